/*
 * Holds the application's settings as parallel static arrays, with built-in defaults that stay in
 * effect until loadSettings replaces them from the settings file. loadSettings reads the file
 * lines at indexes 1 through 9; each line holds one group of values separated by semicolons, and
 * each group is parsed into its own array. Every problem is collected into one report, which is
 * then offered to the user in a dialog. saveLanguage rewrites only the line at index 1. The typed
 * getters index the arrays by their key's ordinal, so each array's order must follow its enum's
 * constant order.
 */
package app.schematic;

import app.ui.AnalysisDialog;
import app.ui.HelpWindow;
import app.ui.MessageDialog;
import app.ui.OptionDialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

// controls application state by getting and setting settings
public abstract class Settings {
	public static final Color accentColor = new Color(124, 165, 250), shadeColor = new Color(99, 130, 200);

	public static int defaultWidth = 670, defaultHeight = 480;

	/**
	 * Built once at class initialisation; both loadSettings and saveLanguage read and write this
	 * path.
	 */
	public static final String settingsFilePath = ByteTextBuilder.bytesToString(ByteTextBuilder.settingsFileName);

	/**
	 * Filled by loadSettings from the file line at index 1 and read by getLanguageCode through the
	 * key's ordinal.
	 */
	private static byte[] languageCodes = new byte[1];

	public static final byte[][] byteSettingTable = new byte[][] {};

	// minimum, maximum and current byte values
	public static final byte[] byteMinimums = new byte[] { 0, 0, 0, -2, -2, 0, -25, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	static {
		String[] analysisKeys = AnalysisDialog.analysisCommands;
		String[] analysisLabels = AnalysisDialog.domainNames;
	}

	/**
	 * Three entries take their maximum from the number of ComplexKind constants, so adding a
	 * constant widens those three ranges.
	 */
	public static final byte[] byteMaximums = new byte[] { 20, 2, 2, 2, 2, 3, 25, 99, 48, 5, 3,
			(byte) ComplexKind.values().length, (byte) ComplexKind.values().length, (byte) ComplexKind.values().length,
			2, 100, 1, 99 };
	/**
	 * Defaults replaced from the file line at index 2, for example index 6 defaults to 5 within
	 * its range of -25 to 25.
	 */
	public static final byte[] byteValues = new byte[] { 4, 1, 1, 1, 0, 0, 5, 10, 9, 1, 3, 1, 0, 0, 1, 10, 1, 0 };

	public static final byte[][] intLimitTable = new byte[][] {};

	// minimum, maximum and current limited integer values
	public static final int[] intMinimums = { 20, 0, 1, 10, 10, 10, 10, 10, 10 },
			intMaximums = { 10000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000 },
			intValues = { 100, 100, 30, 100, 100, 100, 100, 100, 100 };

	public static final byte[][] intOptionTable = new byte[][] {};

	// unlimited integer values
	public static final int[] intOptions = { 30, 10, 12, 3, 5 };

	public static final byte[][] floatSettingTable = new byte[][] {};

	/**
	 * Replaced from the file line at index 5, one entry per FloatSetting ordinal, with no range
	 * check.
	 */
	public static final float[] floatValues = new float[] { 1.6f, 0.0001f, 0.0001f, 0.001f };

	public static final byte[][] booleanSettingTable = new byte[][] {};

	/**
	 * Replaced from the file line at index 6, with each item parsed by TextUtils.parseBoolean.
	 */
	public static final boolean[] booleanValues = new boolean[] { true, true, true, true, true, true, false, true,
			false, false, false, true, false, false, true, false, true, true, false, true, true, false, false };

	public static int defaultMode = 0,
			activeMode = 1;

	/**
	 * Exactly two entries, and getPaletteColor indexes them by a raw id, so only 0 and 1 are valid
	 * ids.
	 */
	public static final Color[] paletteColors = { new Color(211, 124, 0), new Color(0, 193, 204) };

	/**
	 * In the file each entry is written as width, "x", height, so "800x600" becomes Dimension(800,
	 * 600); an item containing "null" stores null here, and getDimensionSetting then returns null.
	 */
	public static final Dimension[] dimensions = { new Dimension(800, 600), new Dimension(10, 10) };

	public static final byte[][] textSettingTable = new byte[][] {};

	/**
	 * Some defaults are null, and loadSettings replaces entries with the raw text from the file
	 * line at index 9 without further parsing.
	 */
	public static String[] textValues = { "range [vmin] [vmax]",
			"range [vmin] [vmax]",
			"range [imin] [imax]",
			"constant 1",
			"constant 5",
			"yyyy-MM-dd", "HH:mm:ss", "[user.dir]",
			"[user.dir][file.separator]example_circuits[file.separator]",
			"[user.dir][file.separator]example_videos[file.separator]",
			null,
			"0",
			"", "", "", " 500",
			"",
			null, "", "10 25 50 75 100 150 200 300 400" };

	// -------------------------------------------

	// read the settings file to momentary variables
	public static void loadSettings() {
		// This stays null only if readPathLines returns null, which the check below guards
		// against.
		LinkedList<String> fileLines = null;
		try {
			fileLines = TextUtils.readPathLines(settingsFilePath);
		} catch (final FileNotFoundException e) {
			final TextBuilder errorbuffer = new TextBuilder();
			errorbuffer.appendLineDecoded(new byte[] { 70, 84, 104, 101, 32, 115, 101, 116, 116, 105, 110, 103, 115, 32, 102, 105, 108, 101, 32, 119, 97, 115, 32, 110, 111, 116, 32, 102, 111, 117, 110, 100, 58 });
			errorbuffer.appendLine(settingsFilePath);
			errorbuffer.appendLineDecoded(new byte[] { 76, 84, 104, 101, 32, 100, 101, 102, 97, 117, 108, 116, 32, 115, 101, 116, 116, 105, 110, 103, 115, 32, 97, 114, 101, 32, 117, 115, 101, 100, 46 });
			// When the file is missing, the user is shown its path and the method returns, so
			// every default stays in place.
			MessageDialog.display(errorbuffer.buffer.toString(), new byte[] { 24, 17, 22, 12, 12, 22, 18, 95, 26, 19, 22, 25, 95, 12, 24, 17, 22, 11, 11, 26, 44 },
					2, new File(settingsFilePath));
			return; // can't continue
		}

		if (fileLines != null) {
			// Problems are gathered here rather than thrown, so one bad item does not stop the
			// other items or groups from loading.
			final TextBuilder errorbuffer = new TextBuilder();
			// Anything not caught per item ends the remaining groups at once with a single
			// message, for example a file with fewer than ten lines makes fileLines.get throw;
			// groups parsed before that keep their new values.
			try {

				// The line at index 0 is never read by this method.
				final String[] languageItems = fileLines.get(1).split(";");
				for (int i = 0; i < LanguageKey.values().length; i++)
					try {
						languageCodes[i] = Byte.parseByte(languageItems[i]);
					} catch (final NumberFormatException e) {
						errorbuffer.append("-  the text " + languageItems[i] + " is not a language defining number\n");
					}

				// A value that fails to parse leaves the previous value in place; Byte.parseByte
				// also rejects text outside -128 to 127, such as "200", through
				// NumberFormatException.
				final String[] byteItems = fileLines.get(2).split(";");
				for (int i = 0; i < ComplexKind.values().length; i++) {
					try {
						byteValues[i] = Byte.parseByte(byteItems[i]);
					} catch (final NumberFormatException e) {
						errorbuffer.append(
								"- must be a whole number between " + byteMinimums[i] + " and " + byteMaximums[i] + " but is not:" + byteItems[i] + "\n");
					} catch (final IndexOutOfBoundsException e) {
						errorbuffer.append("- too few arguments to specify all limitable byte values");
					}
					// Out-of-range values are reported but kept, not clamped: "30" at index 0 is
					// stored as 30 and reported as above the maximum of 20.
					if (byteValues[i] < byteMinimums[i]) errorbuffer.append("- must be at least " + byteMinimums[i] + " but is " + byteItems[i]);
					if (byteValues[i] > byteMaximums[i]) errorbuffer.append("- must be at most " + byteMaximums[i] + " but is " + byteItems[i]);
				}

				// The same rules apply as for the bytes: "5" at index 0 is stored and reported as
				// below its minimum of 20.
				final String[] limitItems = fileLines.get(3).split(";");
				for (int i = 0; i < ScaleKey.values().length; i++) {
					try {
						intValues[i] = Integer.parseInt(limitItems[i]);
					} catch (final NumberFormatException e) {
						errorbuffer.append("- must be an integer number between " + intMinimums[i] + " and " + intMaximums[i] + " but is not:" + limitItems[i] + "\n");
					} catch (final IndexOutOfBoundsException e) {
						errorbuffer.append("- too few arguments to specify limitable integer values");
					}
					if (intValues[i] < intMinimums[i]) errorbuffer.append("- must be at least " + intMinimums[i] + " but is " + limitItems[i]);
					if (intValues[i] > intMaximums[i]) errorbuffer.append("- must be at most " + intMaximums[i] + " but is " + limitItems[i]);
				}

				// These integers have no bounds, so only unparsable text or too few items are
				// reported.
				final String[] intItems = fileLines.get(4).split(";");
				for (int i = 0; i < ScaleConstant.values().length; i++) {
					try {
						intOptions[i] = Integer.parseInt(intItems[i]);
					} catch (final NumberFormatException e) {
						errorbuffer.append("- not an integer number: " + intItems[i] + "\n");
					} catch (final IndexOutOfBoundsException e) {
						errorbuffer.append("- too few arguments to specify all integer values");
					}
				}

				// Float.parseFloat also accepts exponent forms, so "1e-4" is read as 0.0001.
				final String[] floatItems = fileLines.get(5).split(";");
				for (int i = 0; i < FloatSetting.values().length; i++) {
					try {
						floatValues[i] = Float.parseFloat(floatItems[i]);
					} catch (final NumberFormatException e) {
						errorbuffer.append("- not a correct number: " + floatItems[i] + "\n");
					} catch (final IndexOutOfBoundsException e) {
						errorbuffer.append("- too few arguments to specify all float values");
					}
				}

				final String[] booleanItems = fileLines.get(6).split(";");
				for (int i = 0; i < SettingKey.values().length; i++) {
					try {
						booleanValues[i] = TextUtils.parseBoolean(booleanItems[i]);
					} catch (final NumberFormatException e) {
						errorbuffer.append("- must be 1 or 0, but is " + booleanItems[i]);
					} catch (final IndexOutOfBoundsException e) {
						errorbuffer.append("- too few arguments to specify all boolean values");
					}
				}

				// Color.decode takes hexadecimal or decimal integer text, so "#FF0000" gives
				// Color(255, 0, 0); a failure leaves that palette entry at its previous color.
				final String[] colorItems = fileLines.get(7).split(";");
				for (int i = 0; i < 2; i++)
					try {
						paletteColors[i] = Color.decode(colorItems[i]);
					} catch (final IndexOutOfBoundsException e) {
						errorbuffer.appendLineDecoded(new byte[] { 85, 45, 32, 116, 111, 111, 32, 102, 101, 119, 32, 99, 111, 108, 111, 117, 114, 115, 32, 103, 105, 118, 101, 110 });
					} catch (final NumberFormatException e) {
						errorbuffer.appendLineDecoded(new byte[] { 13, 45, 32, 110, 111, 116, 32, 97, 32, 99, 111, 108, 111, 117, 114, 58 });
						errorbuffer.appendLine(colorItems[i]);
					} catch (final Exception e) {
						errorbuffer.appendLineDecoded(new byte[] { 109, 45, 32, 99, 97, 110, 32, 110, 111, 116, 32, 114, 101, 97, 100, 32, 116, 104, 101, 32, 99, 111, 108, 111, 117, 114, 32 });
						errorbuffer.append(colorItems[i]);
					}

				final String[] dimensionItems = fileLines.get(8).split(";");
				String[] widthAndHeight;
				// Splitting "800x600x2" gives three parts and is reported; a missing item makes
				// dimensionItems[i] throw, which ends the remaining groups through the outer
				// catch.
				for (int i = 0; i < DimensionSetting.values().length; i++)
					if ((widthAndHeight = dimensionItems[i].split("x")).length == 2) {
						try {
							final int xValue = Integer.parseInt(widthAndHeight[0]), yValue = Integer.parseInt(widthAndHeight[1]);
							dimensions[i] = new Dimension(xValue, yValue);
						} catch (final Exception e) {
							errorbuffer.appendDecoded(new byte[] { 107, 45, 32, 110, 111, 116, 32, 97, 32, 99, 111, 114, 114, 101, 99, 116, 32, 100, 105, 109, 101, 110, 115, 105, 111, 110, 58, 32 });
							errorbuffer.appendLine(DimensionSetting.values()[i].toString());
						}
					} else if ((widthAndHeight.length == 1) && widthAndHeight[0].contains("null")) dimensions[i] = null;
					else errorbuffer.append(
							"- the dimension " + DimensionSetting.values()[i].toString() + " must contain two numbers, separated by \"x\"+\"\n");

				final String[] textItems = fileLines.get(9).split(";");
				// Texts are stored verbatim, so an item may be an empty string.
				for (int i = 0; i < SettingKey2.values().length; i++)
					try {
						textValues[i] = textItems[i];
					} catch (final IndexOutOfBoundsException e) {
						errorbuffer.append("- too few arguments to specify all texts");
					}

			} catch (final Exception e) {
				errorbuffer.appendLineDecoded(new byte[] { 1, 45, 32, 116, 104, 101, 32, 115, 101, 116, 116, 105, 110, 103, 115, 32, 102, 105, 108, 101, 32, 105, 115, 32, 105, 110, 99, 111, 109, 112, 108, 101, 116, 101, 32, 111, 114, 32, 100, 97, 109, 97, 103, 101, 100 });
			}

			String errorReport;
			// if there was a problem reading from the file, show mending dialog
			if (!TextUtils.isBlank(errorReport = errorbuffer.buffer.toString()))
				if (OptionDialogs.ask(errorReport, "settings error. Do you want to change settings?") == 0) new HelpWindow().setVisible(true);
		}
	}

	// write a new language line to the settings file
	public static boolean saveLanguage(final String newLanguage) {
		// Stays false when the file is missing, because that exception is swallowed, so the
		// failure dialog below still appears.
		boolean success = false;
		final TextBuilder buffer = new TextBuilder();
		final File settingsFile = new File(settingsFilePath);
		try {
			final String[] allLines = TextUtils.readFileLinesArray(settingsFile);
			// Copies every line except index 1, which gets newLanguage; a file with only one line
			// is written back unchanged, because the loop never reaches index 1.
			for (int i = 0; i < allLines.length; i++)
				if (i == 1) buffer.appendLine(newLanguage);
				else buffer.appendLine(allLines[i]);
			// The whole file is rebuilt in memory and written in one call, so success depends only
			// on this write.
			success = FileUtils.writeTextMode(buffer.buffer.toString(), settingsFile, 's');
		} catch (final FileNotFoundException e) {}
		if (!success) MessageDialog.display(new byte[] { 81, 27, 26, 9, 30, 12, 95, 26, 29, 95, 11, 16, 17, 95, 27, 19, 10, 16, 28, 95, 26, 24, 30, 10, 24, 17, 30, 19, 95, 26, 23, 43 });
		return success;
	}

	/**
	 * Each getter returns the value currently held in memory, which is a default or the value last
	 * loaded; an array shorter than its enum throws ArrayIndexOutOfBoundsException for the later
	 * keys.
	 */
	public static byte getLanguageCode(final LanguageKey key) {
		return languageCodes[key.ordinal()];
	}

	public static byte getByteSetting(final ComplexKind key) {
		return byteValues[key.ordinal()];
	}

	public static int getIntLimit(final ScaleKey key) {
		return intValues[key.ordinal()];
	}

	public static int getIntSetting(final ScaleConstant key) {
		return intOptions[key.ordinal()];
	}

	public static float getFloatSetting(final FloatSetting key) {
		return floatValues[key.ordinal()];
	}

	public static boolean getBooleanSetting(final SettingKey key) {
		return booleanValues[key.ordinal()];
	}

	/**
	 * Only ids 0 and 1 exist, so any other id throws ArrayIndexOutOfBoundsException.
	 */
	public static Color getPaletteColor(final int id) {
		return paletteColors[id];
	}

	/**
	 * This may return null when the settings file set the entry to "null".
	 */
	public static Dimension getDimensionSetting(final DimensionSetting key) {
		return dimensions[key.ordinal()];
	}

	public static String getTextSetting(final SettingKey2 key) {
		return textValues[key.ordinal()];
	}
}
