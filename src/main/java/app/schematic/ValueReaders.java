package app.schematic;

public final class ValueReaders {

	public final ValueReader voltageReader, currentReader, genericReader;

	/**
	 * Modes outside the ValueMode ordinals fall back to the saved setting. That value is not
	 * range-checked, and ValueReader throws if it is invalid.
	 */
	public ValueReaders(int genericMode, int currentMode, int voltageMode) {

		final int max = ValueMode.values().length - 1;

		if (genericMode < 0 || genericMode > max) {
			genericMode = Settings.getByteSetting(ComplexKind.COMPLEX_INDEPENDENT);
		}
		genericReader = new ValueReader(genericMode);

		if (currentMode < 0 || currentMode > max) {
			currentMode = Settings.getByteSetting(ComplexKind.COMPLEX_CURRENT);
		}
		currentReader = new ValueReader(currentMode);

		if (voltageMode < 0 || voltageMode > max) {
			voltageMode = Settings.getByteSetting(ComplexKind.COMPLEX_VOLTAGE);
		}
		voltageReader = new ValueReader(voltageMode);
	}

	/**
	 * 
	 * Reads the desired value as a number.
	 * 
	 * @param dv       is the DecimalValue as string or complex number like "0.01" or
	 *                 "1.3,0.23"
	 * @param result   is the SpiceResult
	 * 
	 * @param varIndex is the index of the variable of the result that contains the
	 *                 desired value
	 * @return the desired value as a single number
	 */
	public final double read(String dv, SpiceResult result, int varIndex) {

		// "current" is tested before "voltage"; a type containing neither uses the generic reader.
		final String type = result.variableTypes[varIndex];
		if (type.contains("current"))
			return currentReader.parse(dv);
		else if (type.contains("voltage"))
			return voltageReader.parse(dv);
		else
			return genericReader.parse(dv);
	}

}
