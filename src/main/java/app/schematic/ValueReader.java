package app.schematic;

/**
 * 
 * Spice prints complex numbers like currents or voltages as Spice complex shown
 * as 2 floating point numbers, separated by comma character.
 * 
 * This class translates the numbers to a single floating point number according
 * to a specific scheme.
 * 
 */
public final class ValueReader {

	public ValueMode mode;

	/**
	 * 
	 * @param mode is the index of a @ValueMode
	 */
	public ValueReader(int mode) {
		setMode(mode);
	}

	/**
	 * Accepts only 0 to 4, the ValueMode ordinals.
	 */
	private void setMode(int mode) {

		boolean valid = false;
		for (ValueMode vm : ValueMode.values()) {
			if (vm.ordinal() == mode) {
				this.mode = vm;
				valid = true;
				break;
			}
		}
		if (!valid)
			throw new IllegalArgumentException();

	}

	/**
	 * 
	 * Translates double values like "2.35" and complex values like "0.15,3.1" to a
	 * single double value
	 * 
	 * @return the parsed value
	 */
	public final double parse(String s) {

		int commaCount = 0;
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ',')
					commaCount++;
			}
		}

		// With no comma, the text is read as a plain real number, whatever the mode.
		if (commaCount == 0)
			return Double.parseDouble(s);
		else if (commaCount == 1) {
			// For example, "3, 4" gives 5 as amplitude, 3 real, 4 imaginary, about 0.927 radians
			// or 53.13 degrees. A trailing comma as in "1," leaves one part, so modes reading
			// parts[1] throw an index error.
			String[] parts = s.split(",");
			for (int i = 0; i < parts.length; i++) {
				parts[i] = parts[i].trim();
			}

			switch (mode) {

			case AMPLITUDE:
				final double real = Double.parseDouble(parts[0]);
				final double imag = Double.parseDouble(parts[1]);
				return Math.sqrt(real * real + imag * imag);

			case ANGLE_DEGREE:
				final double a = Double.parseDouble(parts[0]);
				final double b = Double.parseDouble(parts[1]);
				// 57.295 approximates 180/π and turns radians into degrees.
				return Math.atan2(b, a) * 57.295;

			case ANGLE_RADIAN:
				final double aa = Double.parseDouble(parts[0]);
				final double bb = Double.parseDouble(parts[1]);
				return Math.atan2(bb, aa);

			case REAL:
				return Double.parseDouble(parts[0]);

			case IMAGINARY:
				return Double.parseDouble(parts[1]);

			default:
				throw new IllegalArgumentException();
			}
		} else {
			// Two or more commas are rejected.
			throw new IllegalArgumentException();
		}

	}
}
