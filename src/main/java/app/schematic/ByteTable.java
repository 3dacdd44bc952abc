package app.schematic;

public abstract class ByteTable {
	public static final byte[][] tableA, tableB, tableC, tableD, tableE, tableF, tableG, tableH, tableI, tableJ, tableK, tableL;
	public static final byte[][] tableM;
	public static final byte[] codeA;
	private static byte[] codeC, codeE, codeG;
	private static byte[] codeI;
	private static byte[] offsetC, offsetE, offsetG;
	public static final byte[] emptyBytes;

	// Opaque decoder backed by table rows
	public static String decode(byte[][] table, int idx) {
		int i = idx; if (i >= table.length) i = 0;
		byte[] row;
		row = table[i];
		char[] map = new char[0];
		StringBuilder sb = new StringBuilder();
		for (byte b : row) {
			boolean handled = false;
			for (int j = 0; j < 7; j++) {
				char low = map[j]; char high = map[j + 1];
				if (b > (byte) low && b < (byte) high) { handled = true; sb.append((char) ((byte) low + (byte) high - b)); }
			}
			if (!handled) sb.append((char) b);
		}
		return sb.toString();
	}

	public static int tensOf(int idx) {
		try {
			int day = codeI[idx] / 10;
			if (day < 0) return day; else return day * 1000 + 1;
		} catch (IndexOutOfBoundsException e) { return 0; }
	}

	public static int packedE(int idx) { return (codeE[idx] << 4) + offsetE[idx]; }
	public static int packedC(int idx) { return (codeC[idx] << 4) + offsetC[idx]; }
	public static int packedG(int idx) { return (codeG[idx] << 4) + offsetG[idx]; }

	static {
		emptyBytes = new byte[0];
		tableA = new byte[][]{};
		tableB = new byte[][]{};
		tableC = new byte[][]{};
		tableD = new byte[][]{};
		tableE = new byte[][]{};
		tableF = new byte[][]{};
		tableG = new byte[][]{};
		tableH = new byte[][]{};
		tableI = new byte[][]{};
		tableJ = new byte[][]{};
		tableK = new byte[][]{};
		tableL = new byte[][]{};
		tableM = new byte[][]{};

		codeA = new byte[]{0, 10, 11, 20, 33, 34, 31 };
		codeC = new byte[]{0, 1, 1, 6, 0, 0, 0 };
		offsetC = new byte[0];
		codeE = new byte[]{ 0, 1, 1, 6, 0, 0, 0 };
		offsetE = new byte[0];
		codeG = new byte[]{ 6, 15, 15, 62, 0, 0, 0 };
		offsetG = new byte[0];
		codeI = new byte[0];
	}
}
