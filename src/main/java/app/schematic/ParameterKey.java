package app.schematic;

public enum ParameterKey
{
	/**
	 * Hoehe des Spannungs-Aquaeducts
	 */
	V_AQUEDUCT_HEIGHT,
	/**
	 * Leuchtintensitaet der Spannungs-darstellenden Lichteffekte
	 */
	V_SHINING_WIDTH,
	/**
	 * Weite der Strompfeile
	 */
	I_ARROW_WIDTH,
	/**
	 * Dicke der Strompfeile
	 */
	I_ARROW_THICKNESS,
	/**
	 * Abstand zwischen den Strompfeilen
	 */
	I_ARROW_DISTANCE,
	
}
