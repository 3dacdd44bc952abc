package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.filechooser.FileFilter;

import app.schematic.FileUtils;
import app.schematic.ShellHelper;

/**
 * This dialog is used to auto-search for a certain file, which has to pass a certain filter. <br>
 * <li> if the given file does not exist, or does not pass the {@link #acceptFilter}, the background color turns RED or YELLOW, respectively;
 * a file passing the filter turns it GREEN.
 * <li> the auto search button is only visible while the entered path is a directory.
 */
public final class AutoSearchDialog extends TextEntryDialog  {
	
	/**
	 * a file passing this filter is considered the correct one.
	 */
	FileFilter acceptFilter, 
	/**
	 * used when searching the candidate directories for matching files.
	 */
	directoryFilter;
	private final JButton autoSearchButton;
	FileSearchThread searchThread = null;
	
	public AutoSearchDialog(FileFilter acceptFilter, FileFilter directoryFilter)
	{
		super();
		this.setSize(new Dimension(400,100));
		
		this.acceptFilter = acceptFilter;
		this.directoryFilter = directoryFilter;
		
		if(ShellHelper.isWindows())
			this.textField.setText("");
		else
			this.textField.setText("/usr/share/");
		textField.getDocument().addDocumentListener(new SearchResultListener(this));
		this.autoSearchButton = new JButton("auto search");
		autoSearchButton.setToolTipText("search in the given directory: "+ textField.getText());
		autoSearchButton.addMouseListener(new SearchButtonListener(this));
		LinkButton.setZoomIcon(autoSearchButton);
		SpiceUtil.attachRight(autoSearchButton, this.cancelButton, footerPane, footerLayout);
		this.validatePath();		
	}
	
	final void validatePath()
	{
		String text = this.textField.getText().trim();
		File file = new File(text);
		
		if(!file.exists())
		{
			this.textField.setBackground(Color.red);
			this.textField.setToolTipText("this file does not exist. Please select a different one");
		}
		else if (acceptFilter.accept(file))
		{
			this.textField.setBackground(Color.green);
			this.textField.setToolTipText("this file looks correct.");
		}
		else
		{
			this.textField.setBackground(Color.yellow);
			
			this.textField.setToolTipText("this file exists, but it does not seem to be the correct one.");			
		}
		autoSearchButton.setVisible(file.isDirectory());
	}	

	/**
	 * picks the file of the list which yields the most search results with the dialog's {@link #directoryFilter}.
	 * 
	 * @return the best candidate, or null if none yields any result
	 */
	static File findBestMatch(AutoSearchDialog dialog, LinkedList list)
	{
		int bestCount = 0;
		int bestIndex = -1;
		int index = -1;
		for (File file : (LinkedList<File>) list) {
			index++;
			int size = FileUtils.collectFiles((byte) 3, file, null, dialog.directoryFilter).size();
			if (size > bestCount) {
				bestCount = size;
				bestIndex = index;
			}
		}
		if (bestIndex >= 0) {
			return (File) list.get(bestIndex);
		}
		return null;
	}
}
