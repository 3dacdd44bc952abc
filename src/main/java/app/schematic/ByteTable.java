/*
 * Holds encoded interface texts and seven-entry parallel arrays of per-state numbers, and turns
 * them into strings and integers on request. decode picks a row of a text table by language index
 * and maps it to a String by mirroring characters inside fixed ranges. tensOf and the packed
 * methods read the numeric arrays by the same state index that selects an entry of codeA and a row
 * of tableM. Every array is filled once in the static initializer before any method runs.
 */
package app.schematic;

public abstract class ByteTable {
	/**
	 * tableA, tableB, tableG, tableI, tableJ and tableL have no rows, so decode cannot read them;
	 * the others hold one row per language.
	 */
	public static final byte[][] tableA, tableB, tableC, tableD, tableE, tableF, tableG, tableH, tableI, tableJ, tableK, tableL;
	public static final byte[][] tableM;
	/**
	 * Per-state codes, in the same order as the rows of tableM.
	 */
	public static final byte[] codeA;
	/**
	 * High parts of packedC, packedE and packedG, one entry per state.
	 */
	private static byte[] codeC, codeE, codeG;
	private static byte[] codeI;
	/**
	 * Low parts added by the packed methods; with -1 in the last three states, a zero code yields
	 * -1.
	 */
	private static byte[] offsetC, offsetE, offsetG;
	public static final byte[] emptyBytes;
	// texts of buttons and titles, one row per GUI language, as decode reads them
	public static final byte[][] closeMessage = { { 71, 115, 118, 32, 103, 118, 99, 103, 32, 100, 122, 104, 32, 120, 115, 122, 109, 116, 118, 119, 34, 32, 90, 107, 107, 111, 98, 32, 103, 115, 118, 32, 120, 115, 122, 109, 116, 118, 104, 32, 121, 118, 117, 108, 105, 118, 32, 120, 111, 108, 104, 114, 109, 116, 59 }, // The text was changed. Apply the changes before closing?
			{ 87, 118, 105, 32, 71, 118, 99, 103, 32, 100, 102, 105, 119, 118, 32, 116, 118, 122, 118, 109, 119, 118, 105, 103, 34, 32, 87, 114, 118, 32, 90, 118, 109, 119, 118, 105, 102, 109, 116, 118, 109, 32, 101, 108, 105, 32, 119, 118, 110, 32, 72, 120, 115, 111, 114, 118, 104, 104, 118, 109, 32, 102, 118, 121, 118, 105, 109, 118, 115, 110, 118, 109, 59 } }; // Der Text wurde geaendert. Die Aenderungen vor dem Schliessen uebernehmen?
	public static final byte[][] closeTitle = { { 102, 109, 104, 122, 101, 118, 119, 32, 120, 115, 122, 109, 116, 118, 104 }, // unsaved changes
			{ 102, 109, 116, 118, 104, 107, 118, 114, 120, 115, 118, 105, 103, 118, 32, 90, 118, 109, 119, 118, 105, 102, 109, 116, 118, 109 } }; // ungespeicherte Aenderungen
	public static final byte[][] openDocumentLabel = { { 108, 107, 118, 109, 32, 119, 108, 120, 102, 110, 118, 109, 103 }, // open document
			{ 87, 108, 112, 102, 110, 118, 109, 103, 32, 108, 118, 117, 117, 109, 118, 109 } }; // Dokument oeffnen
	public static final byte[][] openFileLabel = { { 108, 107, 118, 109, 32, 117, 114, 111, 118 }, // open file
			{ 87, 122, 103, 118, 114, 32, 108, 118, 117, 117, 109, 118, 109 } }; // Datei oeffnen
	public static final byte[][] openFolderLabel = { { 108, 107, 118, 109, 32, 117, 108, 111, 119, 118, 105 }, // open folder
			{ 76, 105, 119, 109, 118, 105, 32, 108, 118, 117, 117, 109, 118, 109 } }; // Ordner oeffnen
	public static final byte[][] warningTitle = { { 100, 122, 105, 109, 114, 109, 116 }, // warning
			{ 68, 122, 105, 109, 102, 109, 116 } }; // Warnung

	// Opaque decoder backed by table rows
	public static String decode(byte[][] table, int idx) {
		// An index past the end falls back to row zero. A negative index is not caught and throws,
		// and so does an empty table.
		int i = idx; if (i >= table.length) i = 0;
		byte[] row;
		row = table[i];
		// Consecutive pairs bound seven open ranges that meet only at their bounds, so a byte lies
		// in at most one range.
		char[] map = { ' ', '0', ':', '@', '[', '`', '{', '\u007f' };
		StringBuilder sb = new StringBuilder();
		for (byte b : row) {
			boolean handled = false;
			for (int j = 0; j < 7; j++) {
				char low = map[j]; char high = map[j + 1];
				// A byte inside a range becomes low + high - b. For the range between '`' (96) and
				// '{' (123), b becomes 219 - b, so the first letter swaps with the last.
				if (b > (byte) low && b < (byte) high) { handled = true; sb.append((char) ((byte) low + (byte) high - b)); }
			}
			// Bounds, bytes below space and negative bytes are copied unchanged.
			if (!handled) sb.append((char) b);
		}
		return sb.toString();
	}

	/**
	 * Scales the state's codeI entry: 30 gives 30 / 10 = 3, returned as 3001, while -10 gives -1,
	 * returned as is. An index outside the array, negative included, yields 0.
	 */
	public static int tensOf(int idx) {
		try {
			int day = codeI[idx] / 10;
			if (day < 0) return day; else return day * 1000 + 1;
		} catch (IndexOutOfBoundsException e) { return 0; }
	}

	/**
	 * Shifts the code left four bits and adds the offset. For example, codeG[3] = 62 gives 62 * 16
	 * + 15 = 1007. These methods do not check indexes, so one outside 0..6 throws.
	 */
	public static int packedE(int idx) { return (codeE[idx] << 4) + offsetE[idx]; }
	public static int packedC(int idx) { return (codeC[idx] << 4) + offsetC[idx]; }
	public static int packedG(int idx) { return (codeG[idx] << 4) + offsetG[idx]; }

	static {
		emptyBytes = new byte[]{ 4, 0, 0, 0, 0, 0, 0 };//trial period in weeks, <=0: none
		tableA = new byte[][]{};
		tableB = new byte[][]{};
		tableC = new byte[][]{ { 118, 105, 105, 108, 105 }, { 85, 118, 115, 111, 118, 105 } }; // error / Fehler
		tableD = new byte[][]{ { 115, 118, 111, 107 }, { 83, 114, 111, 117, 118 } }; // help / Hilfe
		tableE = new byte[][]{ { 120, 111, 108, 104, 118 }, { 104, 120, 115, 111, 114, 118, 104, 104, 118, 109 } }; // close / schliessen
		tableF = new byte[][]{ { 110, 122, 111, 117, 108, 105, 110, 118, 119, 32, 111, 114, 121, 105, 122, 105, 98 }, { 117, 118, 115, 111, 118, 105, 115, 122, 117, 103, 118, 32, 89, 114, 121, 111, 114, 108, 103, 115, 118, 112 } }; // malformed library / fehlerhafte Bibliothek
		tableG = new byte[][]{};
		tableH = new byte[][]{ { 109, 108, 103, 32, 122, 32, 101, 122, 111, 114, 119, 32, 104, 120, 115, 118, 110, 122, 103, 114, 120, 32, 117, 114, 111, 118 }, { 112, 118, 114, 109, 118, 32, 116, 102, 118, 111, 103, 114, 116, 118, 32, 72, 120, 115, 122, 111, 103, 107, 111, 122, 109, 119, 122, 103, 118, 114 } }; // not a valid schematic file / keine gueltige Schaltplandatei
		tableI = new byte[][]{};
		tableJ = new byte[][]{};
		tableK = new byte[][]{ { 109, 108, 103, 32, 111, 114, 109, 112, 118, 119 }, { 109, 114, 120, 115, 103, 32, 101, 118, 105, 112, 109, 102, 118, 107, 117, 103 } }; // not linked / nicht verknuepft
		tableL = new byte[][]{};
		// status text of each state of codeA, as decode reads it
		tableM = new byte[][]{
			{ 102, 109, 105, 118, 116, 114, 104, 103, 118, 105, 118, 119, 32, 118, 119, 114, 103, 114, 108, 109 }, // unregistered edition
			{ 121, 122, 104, 114, 120, 32, 118, 119, 114, 103, 114, 108, 109 }, // basic edition
			{ 121, 122, 104, 114, 120, 32, 118, 119, 114, 103, 114, 108, 109 }, // basic edition
			{ 104, 103, 122, 109, 119, 122, 105, 119, 32, 118, 119, 114, 103, 114, 108, 109 }, // standard edition
			{ 107, 105, 108, 117, 118, 104, 104, 114, 108, 109, 122, 111, 32, 118, 119, 114, 103, 114, 108, 109 }, // professional edition
			{ 107, 105, 108, 117, 118, 104, 104, 114, 108, 109, 122, 111, 32, 118, 119, 114, 103, 114, 108, 109 }, // professional edition
			{ 107, 105, 108, 117, 118, 104, 104, 114, 108, 109, 122, 111, 32, 118, 119, 114, 103, 114, 108, 109 } // professional edition
		};

		// State order shared by every seven-entry array here and by tableM.
		codeA = new byte[]{0, 10, 11, 20, 33, 34, 31 };
		codeC = new byte[]{0, 1, 1, 6, 0, 0, 0 };
		offsetC = new byte[]{ 15, 15, 15, 15, -1, -1, -1 };
		codeE = new byte[]{ 0, 1, 1, 6, 0, 0, 0 };
		offsetE = new byte[]{ 15, 15, 15, 15, -1, -1, -1 };
		codeG = new byte[]{ 6, 15, 15, 62, 0, 0, 0 };
		offsetG = new byte[]{ 15, 15, 15, 15, -1, -1, -1 };
		codeI = new byte[]{ 30, 100, 100, 120, -10, -10, -10 };
	}
}
