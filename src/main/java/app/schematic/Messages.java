package app.schematic;

// tooltips, one row per GUI language, in the order of TipsFromProperties, as ActionDispatcher.decodeText reads them
public abstract class Messages {

	private static final byte[][][] tips = {
		{ { 116, 111, 102, 100, 101, 31, 112, 101, 33, 115, 105, 100, 33, 111, 109, 96, 122, 97, 98, 98, 108, 43, 33, 104, 111, 31, 113, 100, 115, 98, 102, 109, 117 }, // speed of the playback, in percent
			{ 72, 100, 116, 98, 105, 118, 106, 109, 101, 104, 104, 106, 102, 104, 117, 31, 99, 100, 106, 108, 33, 64, 99, 114, 113, 104, 102, 107, 102, 109, 45, 31, 106, 109, 33, 79, 115, 110, 123, 100, 111, 115 } } // Geschwindigkeit beim Abspielen, in Prozent
	};

	/** @return the tooltip of the given key in the current GUI language */
	public static String get(final TipsFromProperties key) {
		return ActionDispatcher.decodeLocalized(tips[key.ordinal()]);
	}
}
