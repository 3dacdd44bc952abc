package app.schematic;

import app.ui.MessageDialog;
import app.ui.OptionDialogs;
import app.ui.PathSettingsDialog;
import java.io.File;
import java.io.FileNotFoundException;

public final class DescriptionLoader
{
	private final String name,argument;

	public DescriptionLoader(final String name,final String argument)
	{
		this.name = name.toLowerCase().trim();
		this.argument = argument;
	}

	public final boolean matches()
	{
		final String match = this.findContents();
		if (match == null) return false;
		final String result = ShellHelper.runCommand(TextUtils.isNullOrBlank(this.argument)?match:(match+" "+this.argument));
		if ((result != null)&&result.startsWith(ShellHelper.getPrefix()))
		{
			return true;
		}
		return false;
	}

	private String findContents()
	{
		File datFile;
		{
			File f=null;
			final String root = ByteTextBuilder.rootHeader(false);
			final File dir = new File(root);
			if(dir.isDirectory())
			{
				f=new File(dir, this.name+".txt");
				if(!f.isFile())
				{
					MessageDialog.display(f.getAbsolutePath(), new byte[] {}, 0);
					f = null;
				}
			}
			else
			{
				MessageDialog.display(root, new byte[] {}, 0);
			}
			datFile = f;
		}
		if (datFile==null)
		{
			showMissingDialog();
			return null;
		}
		String[]linesUNIX;
		try
		{
			linesUNIX = TextUtils.readFileLinesArray(datFile);
		}
		catch(@SuppressWarnings("unused") final FileNotFoundException e)
		{
			linesUNIX = null;
		}
		if ((linesUNIX==null)||linesUNIX.length==0)
		{
			showMissingDialog();
			return null;
		}
		boolean found = false;
		String tmp = null;
		if (linesUNIX.length==1)	// preemptive: we will be happy with what we got
		{
			tmp = linesUNIX[0];
			found = true;
		}
		else
		{
			final String name_ = this.name.toLowerCase().trim();
			for (int i=0;i<linesUNIX.length;i++)
			{
				if (!linesUNIX[i].toLowerCase().contains(name_))
				{
					continue;
				}
				tmp = linesUNIX[i];
				found = true;
				break;
			}
			if (!found)
			{
				tmp = null;
				showMissingDialog();
			}
		}
		if (tmp==null)
		{
			return null;
		}
		if (new File(tmp).exists())
		{
			return TextUtils.quoteIfNeeded(tmp);
		}
		final String exp = TextUtils.expandSystemProperties(tmp);
		if (new File(exp).exists())
		{
			return TextUtils.quoteIfNeeded(exp);
		}
		return tmp;
	}

	private void showMissingDialog()
	{
		final TextBuilder sb = new TextBuilder();{
		sb.appendLocalized(new byte [][]{});
		sb.append(this.name);
		sb.appendLocalized(new byte [][]{});
		}
		final int choice = OptionDialogs.ask(sb.buffer.toString(),(String) null);

		switch(choice)
		{

		// Yes
		case(0):{
			new PathSettingsDialog().setVisible(true);
			break;
		}

		// No (or just nothing)
		default:
		{
			return;
		}
		}
	}


}
