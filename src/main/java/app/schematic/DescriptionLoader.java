/*
 * Finds and launches an external editor program for a named kind of file. openInEditor asks
 * findEditorCommand for a command line, adds the optional argument and runs it through
 * ShellHelper. findEditorCommand reads "<name>.txt" from the files directory and picks one line
 * from it. Whenever no usable line is found, showMissingDialog offers to open the path settings.
 */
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
		// Lowercased and trimmed so the file name and the line matching share one form; for
		// example " Viewer " looks for viewer.txt.
		this.name = name.toLowerCase().trim();
		this.argument = argument;
	}

	public final boolean openInEditor()
	{
		final String command = this.findEditorCommand();
		if (command==null)
		{
			return false;
		}
		// A null or blank argument runs the bare command; otherwise command and argument are
		// joined with one space. Only a result that starts with ShellHelper's prefix counts as
		// success, and a null result counts as failure.
		final String result = ShellHelper.runCommand(TextUtils.isNullOrBlank(this.argument)?command:(command+" "+this.argument));
		if ((result != null)&&result.startsWith(ShellHelper.getPrefix()))
		{
			return true;
		}
		return false;
	}

	private String findEditorCommand()
	{
		File datFile;
		{
			File f=null;
			final String root = ByteTextBuilder.pathFilesDir(false);
			final File dir = new File(root);
			if(dir.isDirectory())
			{
				f=new File(dir, this.name+".txt");
				if(!f.isFile())
				{
					MessageDialog.display(f.getAbsolutePath(), new byte[] {26, 19, 22, 25, 95, 24, 17, 22, 12, 12, 22, 18}, 0); // missing file
					f = null;
				}
			}
			else
			{
				MessageDialog.display(root, new byte[] {13, 26, 27, 19, 16, 25, 95, 24, 17, 22, 12, 12, 22, 18}, 0); // missing folder
			}
			datFile = f;
		}
		if (datFile==null)
		{
			// After the missing-file or missing-folder message, this dialog follows as a second
			// one.
			showMissingDialog();
			return null;
		}
		String[]lines;
		try
		{
			lines = TextUtils.readFileLinesArray(datFile);
		}
		catch(@SuppressWarnings("unused") final FileNotFoundException e)
		{
			lines = null;
		}
		if ((lines==null)||lines.length==0)
		{
			showMissingDialog();
			return null;
		}
		boolean found = false;
		String command = null;
		if (lines.length==1)	// preemptive: we will be happy with what we got
		{
			command = lines[0];
			found = true;
		}
		else
		{
			final String wantedName = this.name.toLowerCase().trim();
			for (int i=0;i<lines.length;i++)
			{
				// Matching is a case-insensitive substring test, and the first hit wins. With
				// lines "/opt/a/viewer" and "/opt/b/editor" and the name "editor", the second line
				// is taken.
				if (!lines[i].toLowerCase().contains(wantedName))
				{
					continue;
				}
				command = lines[i];
				found = true;
				break;
			}
			if (!found)
			{
				command = null;
				showMissingDialog();
			}
		}
		if (command==null)
		{
			return null;
		}
		// The line is tried as a path first and then with system properties expanded. An existing
		// path is returned quoted if needed; if neither exists, the raw line is returned
		// unchanged.
		if (new File(command).exists())
		{
			return TextUtils.quoteIfNeeded(command);
		}
		final String expanded = TextUtils.expandSystemProperties(command);
		if (new File(expanded).exists())
		{
			return TextUtils.quoteIfNeeded(expanded);
		}
		return command;
	}

	private void showMissingDialog()
	{
		final TextBuilder sb = new TextBuilder();{
		sb.appendLocalized(new byte [][]{{ 52, 78, 111, 32, 101, 100, 105, 116, 111, 114, 32, 112, 114, 111, 103, 114, 97, 109, 32, 105, 115, 32, 115, 116, 111, 114, 101, 100, 32, 102, 111, 114, 32 }, // No editor program is stored for 
			{ 87, 70, -61, -68, 114, 32 }}); // Für 
		sb.append(this.name);
		sb.appendLocalized(new byte [][]{{ 89, 46, 32, 83, 101, 116, 32, 116, 104, 101, 32, 101, 100, 105, 116, 111, 114, 32, 112, 114, 111, 103, 114, 97, 109, 32, 112, 97, 116, 104, 115, 32, 110, 111, 119, 63 }, // . Set the editor program paths now?
			{ 116, 32, 105, 115, 116, 32, 107, 101, 105, 110, 32, 69, 100, 105, 116, 111, 114, 112, 114, 111, 103, 114, 97, 109, 109, 32, 103, 101, 115, 112, 101, 105, 99, 104, 101, 114, 116, 46, 32, 74, 101, 116, 122, 116, 32, 100, 105, 101, 32, 69, 100, 105, 116, 111, 114, 112, 102, 97, 100, 101, 32, 101, 105, 110, 115, 116, 101, 108, 108, 101, 110, 63 }}); //  ist kein Editorprogramm gespeichert. Jetzt die Editorpfade einstellen?
		}
		// Only choice 0 opens the path settings; any other answer just returns.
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
