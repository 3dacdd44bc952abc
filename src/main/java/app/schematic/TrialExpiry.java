/*
 * Decides whether the program may keep running under a time-limited trial. checkTrial takes the
 * earlier valid time of two: a first-run time that resolveFirstRun keeps in a parameter file, and
 * a time from AppState.projectStore. It adds the store's period and compares the sum with the time
 * this object was built. It warns during the last seven days and, once the period has passed,
 * shows a final message and returns false. Without a valid store it closes the main window and
 * exits the process.
 */
package app.schematic;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public final class TrialExpiry
{
	/**
	 * Captured at construction; checkTrial compares against this rather than the time of the call.
	 */
	private final long startTime = System.currentTimeMillis();

	/**
	 * Static, so after a warning is confirmed no instance warns again in this process.
	 */
	private static boolean reported = false;

	private static final long MIN_TIMESTAMP = 1629378672327L;

	private static final long SEVEN_DAYS = 604800000L;

	/**
	 * Inclusive at both ends; a future time is rejected.
	 */
	private static boolean isValidTimestamp(long ts) { return ts >= MIN_TIMESTAMP && ts <= System.currentTimeMillis(); }

	public final boolean checkTrial()
	{
		String tsKey = null;
		long regDate = 0, lastRun = 0, period = 0, expiry = 0, now = startTime;
		byte[] opts;
		if (AppState.hasValidStore()) {
			// The key names the first-run record; if it is blank, the check is skipped and the
			// program runs.
			if (TextUtils.isNullOrBlank(tsKey = SpiceUtil.UNREGISTERED)) return true;
			regDate = resolveFirstRun(tsKey);
			lastRun = AppState.projectStore.expiry;
			if ((period = AppState.projectStore.periodMillis) <= 0) return true;
			// The strict test rejects both -1 and the MIN_TIMESTAMP that resolveFirstRun returns
			// on an exception. With no valid time, regDate becomes 1, so expiry lies far in the
			// past and the trial counts as ended.
			if (regDate > MIN_TIMESTAMP && lastRun > MIN_TIMESTAMP) regDate = Math.min(regDate, lastRun);
			else if (regDate > MIN_TIMESTAMP) { } // keep regDate
			else if (lastRun > MIN_TIMESTAMP) regDate = lastRun;
			else regDate = 1;
			// A sum that overflows to a negative value skips all messages and lets the program
			// run.
			if ((expiry = regDate + period) >= 0) {
				// warn within the last seven days, or when the clock is set before the minimum date
				if (now > expiry - SEVEN_DAYS || now < MIN_TIMESTAMP) {
					if (now > expiry || now < MIN_TIMESTAMP) {
						TextBuilder into = new TextBuilder();
						into.appendLineLocalized(new byte[][]{ { 81, 84, 104, 101, 32, 116, 114, 105, 97, 108, 32, 112, 101, 114, 105, 111, 100, 32, 101, 110, 100, 101, 100, 32, 111, 110 }, { 115, 68, 105, 101, 32, 84, 101, 115, 116, 122, 101, 105, 116, 32, 101, 110, 100, 101, 116, 101, 32, 97, 109 } }); // The trial period ended on / Die Testzeit endete am
						tsKey = DateFormat.getDateInstance(DateFormat.LONG).format(new Date(expiry));
						into.appendLine(tsKey);
						into.appendLineLocalized(new byte[][]{ { 107, 82, 101, 103, 105, 115, 116, 101, 114, 32, 116, 104, 101, 32, 112, 114, 111, 103, 114, 97, 109, 32, 116, 111, 32, 103, 111, 32, 111, 110, 32, 117, 115, 105, 110, 103, 32, 105, 116, 46 }, { 68, 82, 101, 103, 105, 115, 116, 114, 105, 101, 114, 101, 110, 32, 83, 105, 101, 32, 100, 97, 115, 32, 80, 114, 111, 103, 114, 97, 109, 109, 44, 32, 117, 109, 32, 101, 115, 32, 119, 101, 105, 116, 101, 114, 32, 122, 117, 32, 110, 117, 116, 122, 101, 110, 46 } }); // Register the program to go on using it. / Registrieren Sie das Programm, um es weiter zu nutzen.
						final String fMsg = into.buffer.toString();
						byte[] NULL_ARRAY = new byte[]{};
						opts = new byte[]{27, 16, 22, 13, 26, 15, 95, 19, 30, 22, 13, 43}; // Trial period
						MessageDialog.display(fMsg, opts, 0, NULL_ARRAY);
						SpiceUtil.confirmFile(true);
						return false;
					}
					else if (!reported) {
						TextBuilder into = new TextBuilder();
						into.appendLineLocalized(new byte[][]{ { 125, 84, 104, 101, 32, 116, 114, 105, 97, 108, 32, 112, 101, 114, 105, 111, 100, 32, 101, 110, 100, 115, 32, 111, 110 }, { 86, 68, 105, 101, 32, 84, 101, 115, 116, 122, 101, 105, 116, 32, 101, 110, 100, 101, 116, 32, 97, 109 } }); // The trial period ends on / Die Testzeit endet am
						tsKey = DateFormat.getDateInstance(DateFormat.LONG).format(new Date(expiry));
						into.appendLine(tsKey);
						into.appendLineLocalized(new byte[][]{ { 54, 82, 101, 103, 105, 115, 116, 101, 114, 32, 116, 104, 101, 32, 112, 114, 111, 103, 114, 97, 109, 32, 116, 111, 32, 117, 115, 101, 32, 105, 116, 32, 97, 102, 116, 101, 114, 32, 116, 104, 97, 116, 32, 100, 97, 121, 46 }, { 71, 82, 101, 103, 105, 115, 116, 114, 105, 101, 114, 101, 110, 32, 83, 105, 101, 32, 100, 97, 115, 32, 80, 114, 111, 103, 114, 97, 109, 109, 44, 32, 117, 109, 32, 101, 115, 32, 100, 97, 110, 97, 99, 104, 32, 119, 101, 105, 116, 101, 114, 32, 122, 117, 32, 110, 117, 116, 122, 101, 110, 46 } }); // Register the program to use it after that day. / Registrieren Sie das Programm, um es danach weiter zu nutzen.
						final String fMsg = into.buffer.toString();
						byte[] NULL_ARRAY = new byte[]{};
						opts = new byte[]{27, 16, 22, 13, 26, 15, 95, 19, 30, 22, 13, 43}; // Trial period
						// If the dialog returns false, reported stays false and the warning is
						// shown again on the next call.
						reported = MessageDialog.confirm(fMsg, opts, NULL_ARRAY);
					}
				}
			}
			return true;
		}

		if (AppState.mainWindow != null) AppState.mainWindow.dispose();
		AppState.mainWindow = null;
		System.exit(1);
		return true;
	}

	/**
	 * Returns the stored first-run time, or records the current time on first use; -1 marks a
	 * missing or refused record.
	 */
	private static long resolveFirstRun(String key) {
		try {
			File paramFile = FileUtils.getParamFile(new byte[]{'f','i','r','s','t','_','r','u','n','.','t','x','t'});
			long stored = 0, now = 0;
			String record;
			if (paramFile == null) return -1;
			if (paramFile.isFile()) {
				// When several lines match, the last one that parses wins; a line that fails to
				// parse keeps the previous value.
				for (final String line : TextUtils.readFileLinesArray(paramFile)) {
					if (!TextUtils.isNullOrBlank(key)) {
						if (line.startsWith(key)) {
							record = line.substring(key.length()).trim();
							try {
								stored = Long.parseLong(record);
							} catch (Exception _x) { }
						}
					}
					else {
						try {
							stored = Long.parseLong(line);
						} catch (Exception _x) { }
					}
				}
				if (isValidTimestamp(stored)) return stored;
			}
			// A parsed time that is invalid, such as one in the future, is refused without
			// overwriting the file.
			if (stored > 0) return -1;

			now = System.currentTimeMillis();
			record = TextUtils.isNullOrBlank(key) ? now + "\n" : key + " " + now + "\n";
			// Returns now only if it is valid and was written, so the next run reads back the same
			// time.
			if (isValidTimestamp(now) && FileUtils.writeTextFile(record, paramFile, true, 's')) return now;
			else return -1;
		} catch (final Exception ex) {
			// Any exception yields MIN_TIMESTAMP, which checkTrial treats as no record.
			return MIN_TIMESTAMP;
		}
	}
}
