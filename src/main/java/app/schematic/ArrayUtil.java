package app.schematic;

/**
 * Texts of the licence limit messages.
 */
public abstract class ArrayUtil {

	/** message when the folder of the store file can not be made */
	public static final String MKDIR_ERROR = "Can not create the folder";

	/** @return the text in double quotes */
	public static String quoteText(final String text) {
		return "\"" + text + "\"";
	}

	/** @return the ByteTable row decoded and put in double quotes */
	public static String quoteText(final byte[] row) {
		return quoteText(ByteTable.decode(new byte[][] { row }, 0));
	}

	/** @return the message for a schematic with more nodes than the status allows */
	public static String formatLimit(final int count, final int limit, final String status) {
		return "The schematic has " + count + " nodes, but the " + status + " allows only " + limit + ".\n";
	}

	/** @return the message for a schematic with more skipped parts than the status allows */
	public static String formatPeriod(final int count, final int limit, final String status) {
		return "The schematic has " + count + " skipped parts, but the " + status + " allows only " + limit + ".\n";
	}

	/** @return the message for a result with more points than the status allows */
	public static String formatThreshold(final int count, final int limit, final String status) {
		return "The result has " + count + " points, but the " + status + " allows only " + limit + ".\n";
	}

	/** @return the message for a netlist with more lines than the status allows */
	public static String limitMessage(final int count, final int limit, final String status) {
		return "The netlist has " + count + " lines, but the " + status + " allows only " + limit + ".\n";
	}
}
