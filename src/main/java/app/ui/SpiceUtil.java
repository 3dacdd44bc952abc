package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.ByteTextBuilder;
import app.schematic.FileUtils;
import app.schematic.LicenseFile;
import app.schematic.Net;
import app.schematic.Palette;
import app.schematic.ProjectController;
import app.schematic.ResourceSetup;
import app.schematic.ShellHelper;
import app.schematic.SpiceResult;
import app.schematic.SweepSource;
import app.schematic.Terminal;
import app.schematic.TextUtils;
import app.schematic.Wire;

/**
 * Static helpers shared by most windows: SpringLayout placement, small array and
 * math helpers, colours, drawing, the drawn curves ("wires"), the external programs
 * and the store file.
 * <p>
 * It is also the base of the string tables (Labels, MessageTable, ...): a subclass
 * fills {@link #entries} in {@link #init()}, which the constructor calls. Each
 * {@link ByteGrid} holds the id of one text in its type and one row per language
 * (0 = English, 1 = German), each row encoded as {@link Component2#unscramble} reads it.
 */
public abstract class SpiceUtil {

	/** the gap between neighbouring components in a SpringLayout */
	private static final int GAP = 2;

	/** the earliest timestamp a store may carry (as in LicenseFile and TrialExpiry) */
	private static final long MIN_TIMESTAMP = 1629378672327L;

	/** the curves drawn on the schematic; null while none was chosen */
	public static LinkedList<SweepSource> wires = null;

	// ---------------------------------------------------------------- string table

	/** the texts of this table, set by {@link #init()} */
	protected ByteGrid[] entries;

	/**
	 * init runs from this constructor, before any field initialiser of the subclass. An init that
	 * reads the subclass's own fields sees their default values.
	 */
	protected SpiceUtil() {
		init();
	}

	/** sets {@link #entries} */
	protected abstract void init();

	/**
	 * @return the rows (one per language) of the text with the given id
	 * @throws IllegalArgumentException if this table has no such text
	 */
	public final byte[][] findStrings(final byte id) {
		if (entries != null) {
			// Null entries are skipped. The first entry with the id wins, so a duplicate id hides
			// any later entry.
			for (ByteGrid entry : entries) {
				if (entry != null && entry.type == id) return entry.grid;
			}
		}
		throw new IllegalArgumentException("no text " + id + " in " + getClass().getSimpleName());
	}

	/** @return the text of the current GUI language among the given rows */
	public final String translate(final byte[][] texts) {
		return Component2.translate(texts);
	}

	/** @return the text with the given id in the current GUI language */
	public final String getText(final byte id) {
		return translate(findStrings(id));
	}

	/** @return the text with the given id in the current GUI language */
	public final String translateFor(final byte id) {
		return Component2.translateFor(id, this);
	}

	// ---------------------------------------------------------------- SpringLayout

	/** adds c at the top left corner of parent */
	public static void pinTopLeftDefault(final Component c, final Container parent, final SpringLayout layout) {
		pinTopLeft(c, parent, layout, GAP);
	}

	/** adds c at the top left corner of parent, gap pixels from both edges */
	public static void pinTopLeft(final Component c, final Container parent, final SpringLayout layout, final int gap) {
		parent.add(c);
		layout.putConstraint(SpringLayout.WEST, c, gap, SpringLayout.WEST, parent);
		layout.putConstraint(SpringLayout.NORTH, c, gap, SpringLayout.NORTH, parent);
	}

	/** adds c at the top right corner of parent */
	public static void pinTopRight(final Component c, final Container parent, final SpringLayout layout) {
		parent.add(c);
		layout.putConstraint(SpringLayout.EAST, c, -GAP, SpringLayout.EAST, parent);
		layout.putConstraint(SpringLayout.NORTH, c, GAP, SpringLayout.NORTH, parent);
	}

	/** adds c at the bottom left corner of parent */
	public static void pinBottomLeft(final Component c, final Container parent, final SpringLayout layout) {
		parent.add(c);
		layout.putConstraint(SpringLayout.WEST, c, GAP, SpringLayout.WEST, parent);
		layout.putConstraint(SpringLayout.SOUTH, c, -GAP, SpringLayout.SOUTH, parent);
	}

	/** stretches c to gap pixels before the right edge of parent */
	public static void pinRightEdge(final Component c, final Container parent, final SpringLayout layout, final int gap) {
		layout.putConstraint(SpringLayout.EAST, c, -gap, SpringLayout.EAST, parent);
	}

	/** adds c below above, left aligned with it */
	public static void attachBelow(final Component c, final Component above, final Container parent, final SpringLayout layout) {
		attachBelowOffset(c, above, parent, layout, GAP);
	}

	/** adds c offset pixels below above, left aligned with it */
	public static void attachBelowOffset(final Component c, final Component above, final Container parent,
			final SpringLayout layout, final int offset) {
		parent.add(c);
		layout.putConstraint(SpringLayout.WEST, c, 0, SpringLayout.WEST, above);
		layout.putConstraint(SpringLayout.NORTH, c, offset, SpringLayout.SOUTH, above);
	}

	/** adds c below above, at the left edge of parent */
	public static void attachBelowAtLeft(final Component c, final Component above, final Container parent,
			final SpringLayout layout) {
		parent.add(c);
		layout.putConstraint(SpringLayout.WEST, c, GAP, SpringLayout.WEST, parent);
		layout.putConstraint(SpringLayout.NORTH, c, GAP, SpringLayout.SOUTH, above);
	}

	/** adds c right of left, top aligned with it */
	public static void attachRight(final Component c, final Component left, final Container parent, final SpringLayout layout) {
		parent.add(c);
		layout.putConstraint(SpringLayout.WEST, c, GAP, SpringLayout.EAST, left);
		layout.putConstraint(SpringLayout.NORTH, c, 0, SpringLayout.NORTH, left);
	}

	/** adds c with its vertical centre on the one of other */
	public static void alignVertically(final Component c, final Component other, final Container parent,
			final SpringLayout layout) {
		parent.add(c);
		layout.putConstraint(SpringLayout.VERTICAL_CENTER, c, 0, SpringLayout.VERTICAL_CENTER, other);
	}

	/** puts the bottom of c on the bottom of other (a neighbour or the parent) */
	public static void alignBottom(final Component c, final Component other, final SpringLayout layout) {
		// Against the parent the bottom keeps the GAP margin; against a neighbour the bottoms line
		// up exactly.
		final int gap = other == c.getParent() ? -GAP : 0;
		layout.putConstraint(SpringLayout.SOUTH, c, gap, SpringLayout.SOUTH, other);
	}

	/** places c gap pixels below above, left aligned with it */
	public static void placeBelow(final Component c, final Component above, final SpringLayout layout, final int gap) {
		layout.putConstraint(SpringLayout.WEST, c, 0, SpringLayout.WEST, above);
		layout.putConstraint(SpringLayout.NORTH, c, gap, SpringLayout.SOUTH, above);
	}

	/** places c gap pixels right of left, top aligned with it */
	public static void placeRight(final Component c, final Component left, final SpringLayout layout, final int gap) {
		layout.putConstraint(SpringLayout.WEST, c, gap, SpringLayout.EAST, left);
		layout.putConstraint(SpringLayout.NORTH, c, 0, SpringLayout.NORTH, left);
	}

	/** keeps space pixels above c in its parent */
	public static void setSpacingAbove(final Component c, final int space, final SpringLayout layout) {
		// Gives c a fixed y spring, which takes the place of an earlier NORTH constraint of c.
		layout.getConstraints(c).setY(Spring.constant(space));
	}

	// ---------------------------------------------------------------- arrays and math

	public static int maxInt(final int a, final int b) {
		return a > b ? a : b;
	}

	public static int minInt(final int a, final int b) {
		return a < b ? a : b;
	}

	/** @return the larger value, NaN if one is NaN */
	public static double maxDouble(final double a, final double b) {
		return Math.max(a, b);
	}

	/** @return the index of the first value greater than value */
	public static int firstGreaterIndex(final int value, final int[] values) {
		// Throws when no value is greater, so callers must know that one exists.
		for (int i = 0; i < values.length; i++) {
			if (values[i] > value) return i;
		}
		throw new IllegalArgumentException("no value greater than " + value);
	}

	/** @return the index of the last value less than value */
	public static int lastLessIndex(final int value, final int[] values) {
		for (int i = values.length - 1; i >= 0; i--) {
			if (values[i] < value) return i;
		}
		throw new IllegalArgumentException("no value less than " + value);
	}

	/** @return the smallest id from start on that is not in used; it is added to used */
	public static int nextFreeId(final int start, final LinkedList<Integer> used) {
		// Example: start 3 with used [3, 4, 6] returns 5 and leaves used as [3, 4, 6, 5].
		int id = start;
		while (used.contains(Integer.valueOf(id))) id++;
		used.add(Integer.valueOf(id));
		return id;
	}

	/** @return the index of text in texts, -1 if absent */
	public static int indexOfString(final String[] texts, final String text) {
		if (texts == null) return -1;
		for (int i = 0; i < texts.length; i++) {
			// A null text matches a null entry.
			if (texts[i] == null ? text == null : texts[i].equals(text)) return i;
		}
		return -1;
	}

	/** @return a copy of texts with text added at the end */
	public static String[] appendString(final String[] texts, final String text) {
		final int n = texts == null ? 0 : texts.length;
		final String[] out = new String[n + 1];
		if (n > 0) System.arraycopy(texts, 0, out, 0, n);
		out[n] = text;
		return out;
	}

	/** @return a copy of flags with flag added at the end */
	public static Boolean[] appendBool(final Boolean[] flags, final boolean flag) {
		final int n = flags == null ? 0 : flags.length;
		final Boolean[] out = new Boolean[n + 1];
		if (n > 0) System.arraycopy(flags, 0, out, 0, n);
		out[n] = Boolean.valueOf(flag);
		return out;
	}

	/** @return a copy of texts without the entry at index */
	public static String[] removeStringAt(final int index, final String[] texts) {
		// Index must lie in 0 .. length - 1, else arraycopy throws.
		final String[] out = new String[texts.length - 1];
		System.arraycopy(texts, 0, out, 0, index);
		System.arraycopy(texts, index + 1, out, index, texts.length - index - 1);
		return out;
	}

	/** @return a copy of flags without the entry at index */
	public static Boolean[] removeBoolAt(final int index, final Boolean[] flags) {
		final Boolean[] out = new Boolean[flags.length - 1];
		System.arraycopy(flags, 0, out, 0, index);
		System.arraycopy(flags, index + 1, out, index, flags.length - index - 1);
		return out;
	}

	/** @return texts with text at index; the array grows (with null entries) if needed */
	public static String[] setStringAt(final String text, final int index, final String[] texts) {
		if (index < 0) throw new IllegalArgumentException("index " + index);
		// The same array is returned when it is long enough, so callers must use the return value.
		// Example: index 4 on a length-2 array gives length 5 with nulls at 2 and 3.
		String[] out = texts == null ? new String[0] : texts;
		if (index >= out.length) {
			final String[] grown = new String[index + 1];
			System.arraycopy(out, 0, grown, 0, out.length);
			out = grown;
		}
		out[index] = text;
		return out;
	}

	public static Terminal[] toTerminalArray(final LinkedList<Terminal> terminals) {
		return terminals.toArray(new Terminal[terminals.size()]);
	}

	// ---------------------------------------------------------------- colours

	private static final Color[] BLACK_WHITE = { Color.black, Color.white };

	/** @return black on light colours, white on dark ones */
	public static Color contrastOf(final Color c) {
		// Weighted by the common luma weights. Pure blue (0, 0, 255) gives about 29 and gets
		// white; yellow (255, 255, 0) gives about 226 and gets black.
		final double luminance = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
		return luminance >= 128 ? Color.black : Color.white;
	}

	/** @return the squared distance of two colours in RGB space */
	private static int distance(final Color a, final Color b) {
		final int r = a.getRed() - b.getRed();
		final int g = a.getGreen() - b.getGreen();
		final int bl = a.getBlue() - b.getBlue();
		// At most 3 * 255 * 255 = 195075, which fits an int.
		return r * r + g * g + bl * bl;
	}

	/**
	 * @return the candidate (black or white if null) closest to the contrasting colour
	 *         of c, i.e. the one to write on c
	 */
	public static Color closestColor(final Color c, final Color[] candidates) {
		final Color[] list = candidates == null ? BLACK_WHITE : candidates;
		// A null colour takes the first candidate, which is black for the default list.
		if (c == null) return list[0]; // no background yet: the first (black) one
		final Color target = contrastOf(c);
		Color best = list[0];
		for (Color candidate : list) {
			// The strict comparison keeps the earliest candidate on a tie.
			if (distance(candidate, target) < distance(best, target)) best = candidate;
		}
		return best;
	}

	/** @return the candidate (black or white if null) at the greatest distance from c */
	public static Color farthestColor(final Color c, final Color[] candidates) {
		final Color[] list = candidates == null ? BLACK_WHITE : candidates;
		Color best = list[0];
		for (Color candidate : list) {
			if (distance(candidate, c) > distance(best, c)) best = candidate;
		}
		return best;
	}

	/** @return whether green is the strongest part of c (fields turn green when valid) */
	public static boolean isGreenDominant(final Color c) {
		return c.getGreen() > c.getRed() && c.getGreen() > c.getBlue();
	}

	// ---------------------------------------------------------------- drawing

	/**
	 * draws a filled arrow head of the given width centred at x, y, pointing
	 * 'r'ight, 'l'eft, 'u'p or 'd'own
	 */
	public static void drawArrow(final Graphics2D g, final int x, final int y, final char direction, final int width) {
		// h is at least 1, so widths 0 and 1 still draw a triangle. Width 10 gives h 5 and a
		// triangle 10 pixels across.
		final int h = maxInt(width / 2, 1);
		final int[] xs, ys;
		switch (direction) {
		case 'r':
			xs = new int[] { x + h, x - h, x - h };
			ys = new int[] { y, y - h, y + h };
			break;
		case 'l':
			xs = new int[] { x - h, x + h, x + h };
			ys = new int[] { y, y - h, y + h };
			break;
		case 'u':
			xs = new int[] { x, x - h, x + h };
			ys = new int[] { y - h, y + h, y + h };
			break;
		case 'd':
			xs = new int[] { x, x - h, x + h };
			ys = new int[] { y + h, y - h, y - h };
			break;
		default:
			throw new IllegalArgumentException("direction " + direction);
		}
		g.fillPolygon(xs, ys, 3);
	}

	/** draws text from x, y downwards, turned by 90 degrees */
	public static void drawStringVertical(final Graphics2D g, final String text, final int x, final int y) {
		// The saved transform is restored so later drawing is not turned. The rotation turns
		// around x, y.
		final AffineTransform saved = g.getTransform();
		g.rotate(Math.PI / 2, x, y);
		g.drawString(text, x, y);
		g.setTransform(saved);
	}

	// ---------------------------------------------------------------- drawn curves

	/** @return the terminal that stands for the whole net (the one of its main wire) */
	public static Terminal firstTerminal(final Net net) {
		// Falls back to the first wire when there is no main wire. A net without wires gives null.
		Wire w = net.findMainWire();
		if (w == null && !net.wires.isEmpty()) w = net.wires.getFirst();
		if (w == null) return null;
		return w.getPins()[0];
	}

	/** @return the terminal a curve of t is keyed by */
	private static Terminal keyOf(final Terminal t) {
		// A terminal on a wire stands for its whole net, so all wires of one net share one curve.
		if (t != null && t.component instanceof Wire) return firstTerminal(((Wire) t.component).netLabel);
		return t;
	}

	/** @return the curve drawn for start (and end, if not null), null if none */
	public static SweepSource findWire(final Terminal start, final Terminal end) {
		// The list is null until the first curve is connected.
		if (wires == null || start == null) return null;
		final Terminal in = keyOf(start);
		final Terminal out = keyOf(end);
		for (SweepSource w : wires) {
			// Terminals are compared by identity against the keyed terminals. A null end matches a
			// curve with any output.
			if (w.input2 == in && (end == null || w.output2 == out)) return w;
		}
		return null;
	}

	/** @return whether a curve is drawn for start (and end, if not null) */
	public static boolean isWired(final Terminal start, final Terminal end) {
		return findWire(start, end) != null;
	}

	/** @return whether a curve is drawn for the net */
	public static boolean hasWireFor(final Net net) {
		return isWired(firstTerminal(net), null);
	}

	/** starts drawing a curve for start (and end); returns it */
	public static SweepSource connect(final Terminal start, final Terminal end) {
		final SweepSource w = new SweepSource(start, end);
		// Created on the first curve; null means none was ever chosen.
		if (wires == null) wires = new LinkedList<SweepSource>();
		wires.add(w);
		// The preview is redrawn after every change to the curves.
		ProjectController.renderPreview(Palette.getCnsFrameColor());
		return w;
	}

	/** stops drawing the curves of start */
	public static void disconnect(final Terminal start) {
		if (wires == null) return;
		final Terminal in = keyOf(start);
		for (Iterator<SweepSource> i = wires.iterator(); i.hasNext();) {
			// Removes every curve with this input, whatever its output.
			if (i.next().input2 == in) i.remove();
		}
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}

	/** stops drawing the given curve */
	public static void removeWire(final SweepSource curve) {
		if (wires == null) return;
		wires.remove(curve);
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}

	// ---------------------------------------------------------------- external programs

	/**
	 * @return the file named in the path-link text file of the given name
	 *         (its first line that is neither blank nor a // comment), null if there is none
	 */
	public static File fileFromBytes(final byte[] linkName) {
		final File link = new File(ByteTextBuilder.bytesToString(linkName));
		if (!link.isFile()) return null;
		try {
			for (String line : TextUtils.readFileLinesArray(link)) {
				// Blank lines and // lines are skipped. The first other line, trimmed, names the
				// file.
				if (TextUtils.isNullOrBlank(line) || line.trim().startsWith("//")) continue;
				return new File(line.trim());
			}
		} catch (FileNotFoundException e) {
			return null;
		}
		return null;
	}

	/** @return whether the program answers to the given command with exit code 0 */
	private static boolean answers(final String command) {
		final String result = ShellHelper.runCommand(command);
		// Only output starting with ShellHelper's prefix counts. A null result is false.
		return result != null && result.startsWith(ShellHelper.getPrefix());
	}

	/** @return whether ngspice can be run by its name */
	public static boolean hasNgspice() {
		return answers("ngspice --version");
	}

	/** @return whether ffmpeg can be run by its name */
	public static boolean hasFfmpeg() {
		return answers("ffmpeg -version");
	}

	/** @return the command that runs ngspice in batch mode on cir, writing the raw file */
	public static String buildCommand(final String raw, final String cir) {
		// The linked program is used when the link names an existing file, else the plain name
		// ngspice is run. Every path is quoted for the shell so spaces survive.
		final File linked = fileFromBytes(ByteTextBuilder.ngspiceFileName);
		final String exe = linked != null && linked.isFile()
				? FileUtils.quoteForShell(linked.getAbsolutePath()) : "ngspice";
		return exe + " -b -r " + FileUtils.quoteForShell(raw) + " " + FileUtils.quoteForShell(cir);
	}

	/** asks for a CSV file and writes all variables of the loaded result into it */
	public static void exportCsv() {
		final SpiceResult result = AppState.getCurrentDocument();
		// No result, or one without variables, gets a message and no file dialog.
		if (result == null || result.values == null || result.values.length == 0) {
			MessageDialog.display("You need to make an analysis first");
			return;
		}
		File dir = null;
		if (AppState.getLoadedProject() != null && AppState.getLoadedProject().file != null) {
			dir = AppState.getLoadedProject().file.getParentFile();
		}
		final File file = FileUtils.promptNewFileIn(".csv", dir);
		if (file == null) return;
		// The file dialog starts in the loaded project's folder when there is one. Every variable
		// is exported.
		final boolean[] columns = new boolean[result.values.length];
		java.util.Arrays.fill(columns, true);
		exportCsv(file, columns);
	}

	/**
	 * writes the chosen variables and all points of the loaded result as CSV, as SpiceResult reads it
	 * @param columns for each variable, whether it is written
	 * @return whether the file is written
	 */
	public static boolean exportCsv(final File file, final boolean[] columns) {
		// Reads the current document again. columns may not be longer than the variables, and
		// variableTypes must not be null.
		final SpiceResult result = AppState.getCurrentDocument();
		final StringBuilder csv = new StringBuilder("idx");
		// Any type other than voltage or current is headed "time".
		for (int v = 0; v < columns.length; v++)
			if (columns[v]) csv.append(';').append(result.variableTypes[v].equals("voltage") ? "v(" + result.variableNames[v] + ")"
					: result.variableTypes[v].equals("current") ? "i(" + result.variableNames[v] + ")" : "time");
		csv.append('\n');
		final int points = result.values[0].length;
		for (int p = 0; p < points; p++) {
			csv.append(p);
			// The first column is the point index. Example: header "idx;time;v(out)" and row
			// "0;0.0;1.5". Values are written with Double.toString, e.g. 1.0E-5.
			for (int v = 0; v < columns.length; v++)
				if (columns[v]) csv.append(';').append(result.values[v][p]);
			csv.append('\n');
		}
		if (FileUtils.writeTextMode(csv.toString(), file, 's')) {
			MessageDialog.display("CSV file written:\n" + file.getAbsolutePath(), "CSV export", JOptionPane.INFORMATION_MESSAGE, file);
			return true;
		}
		MessageDialog.display("Can not write the CSV file:\n" + file.getAbsolutePath(), "CSV export", JOptionPane.ERROR_MESSAGE, file);
		return false;
	}

	// ---------------------------------------------------------------- store

	/** @return the timestamp written by {@link #formatKey(long)} */
	public static long parseKey(final String text) {
		// A non-numeric text throws NumberFormatException, which timeOf turns into -1.
		return Long.parseLong(text.trim());
	}

	/** @return the text of a timestamp in the store */
	public static String formatKey(final long time) {
		return Long.toString(time);
	}

	/** @return the number of characters of text that can not stand in a store line; null counts as many */
	public static int countMismatches(final String text) {
		if (text == null) return Integer.MAX_VALUE;
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			// Control characters, undefined code points and the replacement character each count
			// once. Example: "ab\tc" gives 1.
			if (Character.isISOControl(c) || !Character.isDefined(c) || c == '\uFFFD') count++;
		}
		return count;
	}

	/** @return whether the name line and the timestamp line of a store can be used */
	public static boolean verifyKey(final String name, final long time) {
		// Only checks time > 0, not the MIN_TIMESTAMP bound of isValidTime.
		return !TextUtils.isNullOrBlank(name) && countMismatches(name) == 0 && time > 0;
	}

	/** @return the bytes of the trimmed, lower case name */
	public static byte[] splitKey(final String name) {
		try {
			// Every Java platform supports UTF-8, so the exception branch is not reached in
			// practice.
			return name.trim().toLowerCase().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the digest of the fields */
	public static byte[] decryptFields(final byte[] fields) {
		try {
			// Every Java platform provides MD5, which yields 16 bytes.
			return MessageDigest.getInstance("MD5").digest(fields);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the fields as hexadecimal digits */
	public static String encodeFields(final byte[] fields) {
		final StringBuilder out = new StringBuilder();
		for (byte b : fields) {
			// High half first, lower-case digits. Example: byte -1 gives "ff" and 10 gives "0a".
			out.append(Character.forDigit((b >> 4) & 0xF, 16));
			out.append(Character.forDigit(b & 0xF, 16));
		}
		return out.toString();
	}

	/** @return the value of a hexadecimal digit, -1 for any other character */
	public static byte hexDigit(final char c) {
		// Character.digit also accepts upper case and gives -1 for any other character, cast to
		// (byte) -1.
		return (byte) Character.digit(c, 16);
	}

	/** the name of the unregistered store, under which its first run is recorded */
	public static final String UNREGISTERED = "unregistered";

	/** @return whether time is a timestamp a store may carry */
	private static boolean isValidTime(final long time) {
		// Rejects timestamps at or below MIN_TIMESTAMP and those in the future.
		return time > MIN_TIMESTAMP && time <= System.currentTimeMillis();
	}

	private static long timeOf(final String[] lines) {
		try {
			// A missing, null or non-numeric first line ends in a RuntimeException and gives -1,
			// which isValidTime rejects.
			return parseKey(lines[0]);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * Writes the unregistered store and returns its file. The lines come from the
	 * default store shipped in path_files; where that is the store file itself or
	 * missing, they are the unregistered store's own lines. No key is ever written.
	 *
	 * @param keepStart keep the older timestamp of the present store, so that an
	 *            expired trial stays expired
	 * @return the store file
	 */
	public static File confirmFile(final boolean keepStart) {
		final File store = new File(ByteTextBuilder.bytesToString(ByteTextBuilder.blankF));
		String[] present = null;
		try {
			// An unreadable present store is treated as absent.
			if (store.isFile()) present = TextUtils.readFileLinesArray(store);
		} catch (FileNotFoundException e) {
			present = null;
		}
		String[] lines = null;
		final File root = ResourceSetup.findRootDir(FileUtils.userDir);
		if (root != null) {
			final File shipped = new File(ByteTextBuilder.pathFor(ByteTextBuilder.blankF, new File(root, "path_files")));
			// Compares normalised absolute paths, so the shipped file is not read when it is the
			// store itself.
			if (shipped.isFile() && !shipped.getAbsoluteFile().toPath().normalize()
					.equals(store.getAbsoluteFile().toPath().normalize())) {
				try {
					lines = TextUtils.readFileLinesArray(shipped);
				} catch (FileNotFoundException e) {
					lines = null;
				}
			}
		}
		if (lines == null) {
			// With nothing shipped and no present store, nothing is written and the file is
			// returned as it is.
			if (present == null) return store; // nothing to restore from
			lines = new String[] { "", UNREGISTERED, "", "0" }; // as the shipped store
		}
		// Pads to three lines so that lines[2] exists. Example: ["123"] becomes ["123", "", ""].
		if (lines.length < 3) {
			final String[] grown = new String[3];
			for (int i = 0; i < 3; i++) grown[i] = i < lines.length ? lines[i] : "";
			lines = grown;
		}
		lines[2] = ""; // unregistered: no key
		// Example: the default first line "0" fails isValidTime and is replaced by the current
		// time.
		if (!isValidTime(timeOf(lines))) lines[0] = formatKey(System.currentTimeMillis()); // a new store starts now
		if (keepStart && present != null) {
			final long old = timeOf(present);
			final long now = timeOf(lines);
			// The older valid timestamp wins, so a rewrite never makes a store look newer than it
			// was.
			if (isValidTime(old) && (!isValidTime(now) || old < now)) lines[0] = formatKey(old);
		}
		final StringBuilder text = new StringBuilder();
		for (String line : lines) text.append(line).append('\n');
		// Written only when the parent folder exists or can be made. A failed write is silent and
		// the file is returned anyway.
		if (LicenseFile.ensureParentDir(store)) FileUtils.writeTextMode(text.toString(), store, 'n');
		return store;
	}

	/** asks, then returns the store to the unregistered state and reloads it */
	public static void confirmAndReset() {
		// Only answer 0 goes on; any other answer leaves the store untouched.
		if (OptionDialogs.ask("Remove the registration from this computer?", "Reset registration") != 0) return;
		confirmFile(true);
		// Cleared before hasValidStore is called, so no earlier store value remains.
		AppState.projectStore = null;
		AppState.hasValidStore();
		MessageDialog.display("The registration was removed.", "Reset registration", 1);
	}
}
