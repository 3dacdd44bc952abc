/*
 * Reads the file at the same path as LicenseFile, but takes the second line as a lower-cased key
 * and the third as the owner. It runs the same reload and timestamp checks, then keeps only the
 * state and level chosen by applyState. CheckThread reads that level to cap the input size. Any
 * exception sets state 0.
 */
package app.schematic;

import java.io.File;
import java.io.FileNotFoundException;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public final class LicenseReader
{
	private String owner;
	private String[] lines;
	private long expiry;
	private String key;

	public LicenseReader()
	{
		File file = new File(ByteTextBuilder.bytesToString(ByteTextBuilder.blankF));
		try
		{
			if(!file.isFile())
			{
				//ensure parent directory
				final File par = file.getParentFile();
				boolean success;
				// Missing parent folders are made. If that fails, the constructor returns and
				// level stays 0, which CheckThread treats as no limit.
				if(par.isDirectory()) success = true;
				else if(par.mkdirs()) success = true;
				else
				{
					MessageDialog.display(ArrayUtil.quoteText(file.getAbsolutePath()), ArrayUtil.quoteText(ArrayUtil.MKDIR_ERROR));
					success = false;
				}
				if(!success) return;
				file = SpiceUtil.confirmFile(false);
			}
			loadLines(file);
			if(TextUtils.isNullOrBlank(key))
			{
				loadLines(SpiceUtil.confirmFile(false));
			}
			if(SpiceUtil.countMismatches(key) > 1)
			{
				loadLines(SpiceUtil.confirmFile(false));
			}
			if(!SpiceUtil.verifyKey(key, expiry)) loadLines(SpiceUtil.confirmFile(false));
			// Either timestamp check clears goK, and so does a blank owner. Then state 0 goes to
			// applyState instead of the verified state.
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
			goK = goK && !TextUtils.isNullOrBlank(owner);
			applyState((goK)
				? KeyVerifier.verifyKey(key, owner)
				: (byte) 0
			);
		}
		catch(Exception e)
		{
			/* no logging */
			applyState((byte) 0);
		}
	}

	/**
	 * Line one is the timestamp, or -1 if it is missing or not a number. Line two is the key and
	 * line three the owner. The fourth line is only parsed; if it is missing, owner is cleared,
	 * which later forces state 0.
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
			key = lines[1].toLowerCase().trim();
		}
		catch(IndexOutOfBoundsException x)
		{
			key = null;
		}
		try
		{
			owner = lines[2].trim();
		}
		catch(IndexOutOfBoundsException x)
		{
			owner = null;
		}
		try
		{
			SpiceUtil.parseKey(lines[3].trim());
		}
		catch(IndexOutOfBoundsException x)
		{
			owner = null;
		}
	}

	int level;
	byte state;
	/**
	 * Only state and level are kept. The other lookups still run, so an IndexOutOfBoundsException
	 * from any of them restarts the loop with state 0.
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
				ByteTable.packedC(method);
				ByteTable.packedE(method);
				ByteTable.packedG(method);
				// level comes from tensOf, the same entry LicenseFile stores as its threshold.
				this.level = ByteTable.tensOf(method);
				byte[] periods = ByteTable.emptyBytes;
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
	 * Package-visible so CheckThread can map a state to its ByteTable.tableM text. Unknown bytes
	 * map to index 0.
	 */
	static int indexOfState(byte b)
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
