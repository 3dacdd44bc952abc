package app.schematic;

// window titles, one row per GUI language, as ActionDispatcher.decodeLocalized reads them
public abstract class EncodedTables {
	/**
	 * Kept apart from EncodedStrings.whereToBuyText, a single row whose bytes differ from row 0
	 * here only in the first byte.
	 */
	public static final byte[][] whereToBuyTitles = {
		{ 88, 103, 102, 113, 102, 31, 117, 110, 33, 97, 118, 120 }, // Where to buy
		{ 67, 100, 123, 116, 104, 114, 114, 116, 102, 107, 109, 100, 111 } }; // Bezugsquellen
}
