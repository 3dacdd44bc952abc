package app.schematic;

/**
 * 
 * Collects the influences from other components or wire simulation variables to
 * specific properties of each component -- this class contains the summary for
 * how to e.g. calculate the current @i_1 of a specific component connection @c.
 * 
 * 
 */
public final class Collector {

	/*
	 * All arrays must have the same length
	 */
	String[] varNames;	

	byte[] influences;

	int[] varIndices;

	Terminal connection;

	/**
	 * 
	 * Computes and returns the simulation result's value of a Spice property of
	 * this component for the given index
	 * 
	 * @param index is the index in the simulation result's curve
	 * @return the evaluated value
	 */
	public final double evaluate(int index) {

		try {
			// Identity check: only the shared NetlistBuilder.zeroVarNames array marks a pin with
			// no current, so that array must never be copied.
			if (varNames == NetlistBuilder.zeroVarNames) {
				return 0;
			} else if (varNames == null) {
				System.err.println("nan@vars" + connection.coordinateKey());
				return Double.NaN;
			} else if (varIndices == null) {
				System.err.println("nan@varNrs" + connection.coordinateKey());
				return Double.NaN;
			} else if (influences == null) {
				System.err.println("nan@influence" + connection.coordinateKey());
				return Double.NaN;
			} else {
				// Weighted sum of result columns at this index. For example, influences {-1} and a
				// value of 0.5 give -0.5.
				double sum = 0;
				for (int j = 0; j < varIndices.length; j++) {
					sum += influences[j] * AppState.getCurrentDocument().values[varIndices[j]][index];
				}
				return sum;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Any out-of-range variable index yields NaN, including a negative one left by an
			// unresolved name.
			StringBuilder s = new StringBuilder();
			for (int j = 0; j < varNames.length; j++) {
				s.append(varNames[j] + " ");
			}
			return Double.NaN;
		}

	}

}
