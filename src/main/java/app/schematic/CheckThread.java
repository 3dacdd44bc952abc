/*
 * Runs an input-size check on its own thread. It reads the licence level through a new
 * LicenseReader. When the first value row is longer than a positive level, it shows a threshold
 * dialog naming the current state and clears the result's data.
 */
package app.schematic;

import app.ui.MessageDialog;

public final class CheckThread extends Thread
{
	private SpiceResult source;

	public CheckThread(SpiceResult source)
	{
		this.source = source;
	}

	@Override
	public final void run()
	{
		LicenseReader lf = new LicenseReader();
		//refuse to start when the input exceeds the licensed threshold
		int size = source.values[0].length;
		boolean allow_start1;
		// A level of zero or less means there is no size limit.
		if(size > lf.level && lf.level > 0)
		{
			final byte[] dialog_title_bytes = {};
			final byte[] dialog_icon_id_bytes = {};
			int s = LicenseReader.indexOfState(lf.state);
			MessageDialog.display(ArrayUtil.formatThreshold(size, lf.level, ArrayUtil.quoteText(ByteTable.tableM[s])), dialog_title_bytes, -1, dialog_icon_id_bytes);
			allow_start1 = false;
		}
		else allow_start1 = true;
		if(!allow_start1) source.clearData();
	}
}
