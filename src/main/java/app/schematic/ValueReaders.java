package app.schematic;

public final class ValueReaders {

	public final ValueReader voltageReader, currentReader, genericReader;

	public ValueReaders(int replag, int iamplag, int vamplag) {

		final int max = ValueMode.values().length - 1;

		if (replag < 0 || replag > max) {
			replag = Settings.getByteSetting(ComplexKind.COMPLEX_INDEPENDENT);
		}
		genericReader = new ValueReader(replag);

		if (iamplag < 0 || iamplag > max) {
			iamplag = Settings.getByteSetting(ComplexKind.COMPLEX_CURRENT);
		}
		currentReader = new ValueReader(iamplag);

		if (vamplag < 0 || vamplag > max) {
			vamplag = Settings.getByteSetting(ComplexKind.COMPLEX_VOLTAGE);
		}
		voltageReader = new ValueReader(vamplag);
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

		final String tp = result.variableTypes[varIndex];
		if (tp.contains("current"))
			return currentReader.parse(dv);
		else if (tp.contains("voltage"))
			return voltageReader.parse(dv);
		else
			return genericReader.parse(dv);
	}

}
