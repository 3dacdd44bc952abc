package app.schematic;

/**
 * Ordinals are the mode numbers ValueReader accepts, so the order must stay.
 */
public enum ValueMode {

	/**
	 * 
	 * x = sqrt(real*real + imaginary*imaginary)
	 */
	AMPLITUDE,

	/**
	 * 
	 * x = real
	 */
	REAL,

	/**
	 * 
	 * x = imaginary
	 */
	IMAGINARY,

	/**
	 * 
	 * x in degree
	 */
	ANGLE_DEGREE,

	/**
	 * 
	 * x in radian
	 */
	ANGLE_RADIAN
}
