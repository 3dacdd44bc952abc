/*
 * Abstract base for schematic parts: it holds a name and a pin array, and subclasses supply
 * getPins and getKind. Its kind letter drives isWire, isSource and the wording of parse errors.
 * Static helpers turn scrambled byte arrays into display text, picking one row per GUI language.
 * The parse helpers show a dialog before throwing, so callers only need to abort. addPin grows the
 * pin array one entry at a time, and validateFactors rescales every pin once both scale ratios are
 * usable.
 */
package app.ui;

import app.schematic.LanguageKey;
import app.schematic.LibraryComponent2;
import app.schematic.ScaleSettings;
import app.schematic.Settings;
import app.schematic.Terminal;

public abstract class Component2 {

	public String name;

	/**
	 * Stays null until the first addPin call creates it.
	 */
	protected Terminal[] pins;


	// Letters at even positions move back by one, at odd positions forward by one, wrapping within a-z.
	public static String unscramble(byte[] encoded) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < encoded.length; i++) {
			// Bytes are cast straight to char and anything outside a-z is appended unchanged, so
			// for example the bytes "ba" give "ab": index 0 turns 'b' into 'a' and index 1 turns
			// 'a' into 'b'.
			boolean shift = (i & 0x01) == 0;
			char c = (char) encoded[i];
			if (shift) {
				if (c > 'a' && c <= 'z') {
					sb.append((char) (encoded[i] - 1));
				} else if (c == 'a') {
					sb.append('z');
				} else {
					sb.append(c);
				}
			} else {
				if (c >= 'a' && c < 'z') {
					sb.append((char) (encoded[i] + 1));
				} else if (c == 'z') {
					sb.append('a');
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}


	public static String translate(byte[][] collection) {
		// The GUI language code is used as the row index into the collection.
		byte currentLanguage = Settings.getLanguageCode(LanguageKey.guiLang);
		return translateIndex(collection, currentLanguage);
	}


	private static String translateIndex(byte[][] collection, int index) {
		// A language with no row of its own falls back to row 0; with 3 rows and language code 5,
		// row 0 is returned.
		if (index >= collection.length) {
			index = 0;
		}
		return unscramble(collection[index]);
	}


	public static String translateFor(byte wordID, SpiceUtil section) {
		byte currentLanguage = Settings.getLanguageCode(LanguageKey.guiLang);
		return translateWith(wordID, section, currentLanguage);
	}


	public static String translateWith(byte wordID, SpiceUtil section, int desiredLanguage) {
		// The section supplies one scrambled row per language for the given word ID.
		byte[][] collection = section.findStrings(wordID);
		return translateIndex(collection, desiredLanguage);
	}


	public static String[] translateAll(byte[][] collection) {
		// Unscrambles every row in order, so the result index matches the language index.
		String[] result = new String[collection.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = unscramble(collection[i]);
		}
		return result;
	}

	
	public abstract Terminal[] getPins();


	/**
	 * By default a part has no library shape; subclasses may override this.
	 */
	public LibraryComponent2 getShape() {
		return null;
	}


	public abstract char getKind();


	public boolean isMultiPin() {	return false;	}


	public boolean isHidden() {	return false;	}


	public boolean isSource() {
		if (getKind() == 's') {
			return true;
		}
		return false;
	}


	public final boolean isWire() {
		if (getKind() == 'w') {
			return true;
		}
		return false;
	}


	/**
	 * On bad text a dialog names the item kind ('w' gives Wire, 'f' gives Flag, anything else
	 * gives Component), the part name and the optional detail, then a new NumberFormatException is
	 * thrown so the caller stops reading.
	 */
	protected final float parseFloatField(String fieldValue, String detail) {
		try {
			return Float.parseFloat(fieldValue);
		} catch (NumberFormatException nfe) {
			String item = "Component";
			if (getKind() == 'w') {
				item = "Wire";
			} else if (getKind() == 'f') {
				item = "Flag";
			}
			String message = "the word \"" + fieldValue +
					"\" must be float value, but it is not.\n" +
					"See in the description of " + item + " " + name + " in the schematic file";
			if (detail != null) {
				message += "\n see at:\n" + detail;
			}
			MessageDialog.display(message, new byte[]{}, 0);
			throw new NumberFormatException();
		}
	}


	protected final int parseIntField(String fieldValue, String detail) {
		try {
			return Integer.parseInt(fieldValue);
		} catch (NumberFormatException nfe) {
			String item = "Component";
			if (getKind() == 'w') {
				item = "Wire";
			} else if (getKind() == 'f') {
				item = "Flag";
			}
			String message = "the word \"" + fieldValue +
					"\" must be an integer value, but it is not.\n" +
					"See in the description of " + item + " " + name + " in the schematic file";
			if (detail != null) {
				message += "\n see at:\n" + detail;
			}
			MessageDialog.display(message, new byte[]{}, 0);
			throw new NumberFormatException();
		}
	}


	protected final byte parseByteField(String fieldValue, String detail) {
		// Non-integer text is already reported and thrown by parseIntField; the range check runs
		// only after that, so "200" parses but then fails here.
		int nextInt = parseIntField(fieldValue, detail);
		if (nextInt >= -128 && nextInt <= 127) {
			return (byte) nextInt;
		}
		String item = "Component";
		if (getKind() == 'w') {
			item = "Wire";
		} else if (getKind() == 'f') {
			item = "Flag";
		}
		String message = "the word \"" + fieldValue +
				"\" must be a byte value between" +
				"-128 and 127" +
				"but it is not.\n" +
				"See in the description of " + item + " " + name + " in the schematic file";
		if (detail != null) {
			message += "\n see at:\n" + detail;
		}
		MessageDialog.display(message, new byte[]{}, 0);
		throw new NumberFormatException();
	}


	protected final void addPin(Terminal pin) {
		// Copies into a new array one slot longer and puts the new pin last, so pin order follows
		// the order of the calls.
		if (pins == null) {	pins = new Terminal[0];	}
		Terminal[] pins2 = new Terminal[pins.length + 1];
		for (int i = 0; i < pins.length; i++) {
				pins2[i] = pins[i];
		}
		pins2[pins.length] = pin;
		pins = pins2;
	}


	public boolean validateFactors() {
		float fx = ScaleSettings.getScaleXRatio();
		float fy = ScaleSettings.getScaleYRatio();
		// Pins are rescaled only when both ratios are nonzero; otherwise an error dialog is shown
		// and false is returned without touching any pin.
		if (fx != 0f && fy != 0f) {
			for (Terminal pin : pins) {
				pin.rescale();
			}
			return true;
		}
		String message = "factors are fx=" + (fx * 100f) + "" + (fy * 100f) + "% but both must be different from 0";
		MessageDialog.display(message, "error", 0);
		return false;
	}

}
