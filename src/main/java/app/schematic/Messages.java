package app.schematic;

// tooltips, one row per GUI language, in the order of TipsFromProperties, as ActionDispatcher.decodeText reads them
public abstract class Messages {

	private static final byte[][][] tips = {
		{ { 123, 110, 112, 108, 33, 110, 103, 31, 117, 103, 102, 31, 116, 98, 105, 100, 110, 96, 117, 104, 100, 31, 101, 116, 115, 104, 111, 102, 33, 111, 109, 96, 122, 97, 98, 98, 108, 43, 33, 104, 111, 31, 113, 100, 115, 98, 102, 109, 117 }, // zoom of the schematic during playback, in percent
			{ 91, 110, 112, 108, 33, 99, 102, 114, 33, 82, 100, 103, 98, 107, 117, 111, 109, 96, 111, 114, 33, 97, 102, 104, 110, 31, 66, 97, 116, 111, 106, 100, 109, 100, 111, 43, 33, 104, 111, 31, 81, 113, 112, 121, 102, 109, 117 } } // Zoom des Schaltplans beim Abspielen, in Prozent
	};

	/** @return the tooltip of the given key in the current GUI language */
	public static String get(final TipsFromProperties key) {
		return ActionDispatcher.decodeLocalized(tips[key.ordinal()]);
	}
}
