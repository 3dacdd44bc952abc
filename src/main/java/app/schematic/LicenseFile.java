/*
 * Reads a four-line licence file and turns it into a state byte plus the limits tied to that
 * state. The constructor finds the file and reloads it through a confirmation step when the owner
 * is blank or a SpiceUtil check fails. It then rejects timestamps that lie in the future or at or
 * before the earliest accepted value, and passes the verified state to applyState. Any exception
 * ends in state 0. buildMessage, checkLimit and getStatusText later read the fields that
 * applyState fills.
 */
package app.schematic;

import java.io.File;
import java.io.FileNotFoundException;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public final class LicenseFile
{
	private String owner;
	public long expiry;
	public String key;
	private String[] lines;

	public LicenseFile()
	{
		File file = new File(ByteTextBuilder.bytesToString(ByteTextBuilder.blankF));
		try
		{
			if(!file.isFile())
			{
				// If the parent folder can't be made, the constructor returns before applyState,
				// so state and the limit fields keep their defaults.
				if(!ensureParentDir(file)) return;//failed
				file = SpiceUtil.confirmFile(false);
			}
			loadLines(file);
			if(TextUtils.isNullOrBlank(getName(true))) loadLines(SpiceUtil.confirmFile(false));
			if(SpiceUtil.countMismatches(getName(true)) > 1) loadLines(SpiceUtil.confirmFile(false));
			if(!SpiceUtil.verifyKey(getName(true), expiry)) loadLines(SpiceUtil.confirmFile(false));
			// Either timestamp check clears goK, and both checks always run, so both dialogs can
			// show. A false goK passes state 0 to applyState instead of the verified one.
			boolean goK = true;
			long now = System.currentTimeMillis();
			//reject timestamps in the future or before the earliest accepted one
			if(expiry > now)
			{
				goK = false;
				TextBuilder message = new TextBuilder();
				message.appendDecoded(new byte[]{46, 84, 104, 101, 32, 108, 105, 99, 101, 110, 99, 101, 32, 102, 105, 108, 101, 39, 115, 32, 116, 105, 109, 101, 32, 115, 116, 97, 109, 112, 32}); // The licence file's time stamp
				message.appendLong(expiry);
				message.appendDecoded(new byte[]{81, 32, 105, 115, 32, 108, 97, 116, 101, 114, 32, 116, 104, 97, 110, 32, 116, 104, 101, 32, 116, 105, 109, 101, 32, 110, 111, 119, 44, 32}); // is later than the time now,
				message.appendLong(now);
				MessageDialog.display(message.buffer.toString());
			}
			if(expiry <= 1629378672327L)
			{
				goK = false;
				TextBuilder message = new TextBuilder();
				message.appendDecoded(new byte[]{117, 84, 104, 101, 32, 101, 97, 114, 108, 105, 101, 115, 116, 32, 116, 105, 109, 101, 32, 115, 116, 97, 109, 112, 32, 97, 99, 99, 101, 112, 116, 101, 100, 32, 105, 115, 32}); // The earliest time stamp accepted is
				message.appendLong(1629378672327L);
				message.appendDecoded(new byte[]{77, 44, 32, 98, 117, 116, 32, 116, 104, 101, 32, 108, 105, 99, 101, 110, 99, 101, 32, 102, 105, 108, 101, 32, 104, 111, 108, 100, 115, 32}); // , but the licence file holds
				message.appendLong(expiry);
				MessageDialog.display(message.buffer.toString());
			}
			goK = goK && !TextUtils.isNullOrBlank(key);
			applyState((goK)
				? KeyVerifier.verifyKey(getName(true), key)
				: (byte) 0
			);
		}
		catch(Exception e)
		{
			// Any failure, including a file that can't be read, falls back to state 0.
			applyState((byte) 0);
		}
	}

	/**
	 * A missing line sets its field to a fallback instead of throwing. A missing or unparsable
	 * first line gives expiry -1, and missing lines give a null owner and a null key. A missing
	 * fourth line sets period to 1 and also clears key, so the key check in the constructor then
	 * forces state 0.
	 */
	private void loadLines(File file) throws FileNotFoundException
	{
		lines = TextUtils.readFileLinesArray(file);
		try
		{
			expiry = SpiceUtil.parseKey(lines[0].trim());
		}
		catch(NumberFormatException | IndexOutOfBoundsException x)
		{
			expiry = -1;
		}
		try
		{
			owner = lines[1].trim();
		}
		catch(IndexOutOfBoundsException x)
		{
			owner = null;
		}
		try
		{
			key = lines[2].trim();
		}
		catch(IndexOutOfBoundsException x)
		{
			key = null;
			period = -1;
		}
		try
		{
			period = SpiceUtil.parseKey(lines[3].trim());
		}
		catch(IndexOutOfBoundsException x)
		{
			period = 1;
			key = null;
		}
	}

	/**
	 * Returns true when the parent directory exists or was made. On failure it shows the file path
	 * with an error text and returns false.
	 */
	public static boolean ensureParentDir(File file)
	{
		final File par = file.getParentFile();
		if(!par.isDirectory())
		{
			if(!par.mkdirs())
			{
				MessageDialog.display(ArrayUtil.quoteText(file.getAbsolutePath()), ArrayUtil.quoteText(ArrayUtil.MKDIR_ERROR));
				return false;//failed
			}
		}
		return true;//success
	}

	long period;
	long periodMillis;
	private int firstLimit;
	private int secondLimit;
	int level;
	private int threshold;
	byte state;
	public final String getName(boolean lower)
	{
		if(owner == null) return null;
		if(lower) return owner.toLowerCase();
		return owner;
	}

	/**
	 * Returns null when neither count exceeds its limit. A negative limit keeps that count out of
	 * the outer test. Example: firstLimit 10, secondLimit 20, counts 12 and 5 give only the limit
	 * text.
	 */
	public final String buildMessage(int fileCountInput, int frequencyCountInput)
	{
		if((firstLimit >= 0 && fileCountInput > firstLimit) || (secondLimit >= 0 && frequencyCountInput > secondLimit))
		{
			String message = "";
			if(fileCountInput > firstLimit) message += ArrayUtil.formatLimit(fileCountInput, firstLimit, getStatusText());
			if(frequencyCountInput > secondLimit) message += ArrayUtil.formatPeriod(frequencyCountInput, secondLimit, getStatusText());
			return message;
		}
		return null;
	}

	/**
	 * A threshold of zero or less means no limit. Otherwise a larger size shows a dialog and
	 * returns false. Example: with threshold 100, size 150 returns false and size 100 returns
	 * true.
	 */
	public final boolean checkLimit(int size)
	{
		if(!(size <= threshold || threshold <= 0))
		{
			final byte[] dialog_title_bytes = {};
			final byte[] dialog_icon_id_bytes = {};
			MessageDialog.display(ArrayUtil.formatThreshold(size, threshold, getStatusText()), dialog_title_bytes, -1, dialog_icon_id_bytes);
			return false;
		}
		return true;
	}

	public final String getStatusText()
	{
		int s = indexOfState(state);
		return ArrayUtil.quoteText(ByteTable.tableM[s]);
	}

	/**
	 * Maps the state to its table index and copies that index's entries into the limit fields.
	 * periodMillis keeps zero or negative values as they are and otherwise treats the value as
	 * weeks, so 2 becomes 2*604800000 = 1209600000 ms. An out-of-range lookup makes the loop retry
	 * with state 0.
	 */
	private void applyState(byte b)
	{
		for(;;)
		{
			int method = indexOfState(b);//get index of codeA[method]
			//now find limits
			try
			{
				state = ByteTable.codeA[method];
				secondLimit = ByteTable.packedC(method);
				firstLimit = ByteTable.packedE(method);
				level = ByteTable.packedG(method);
				threshold = ByteTable.tensOf(method);
				long p = ByteTable.emptyBytes[method];
				periodMillis = p <= 0 ? p : (p*7*24*60*60*1000);//weeks to milliseconds
				break;
			}
			catch(IndexOutOfBoundsException e)
			{
				//invalid state, reset
				b = 0;
			}
		}
	}

	/**
	 * Returns the position of b among the seven codeA entries, or 0 when b isn't found, so unknown
	 * states share index 0's limits.
	 */
	private static int indexOfState(byte b)
	{
		int out = 0;
		for(int i = 0; i < 7; i++)
		{
			if(ByteTable.codeA[i] == b)
			{
				out = i;
				break;
			}
		}
		return out;
	}
}
