package app.ui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import app.schematic.AppState;
import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;

/***************************************************************************************************************************
 *final class to handle mouse events at the file selection button of the {@link FileChooser2} frame .
 **************************************************************************************************************************/
final class FileBrowseListener implements MouseListener
{
/***************************************************************************************************************************
 *@param dialog
 *the {@link FileChooser2} whose file selection button is handled
 **************************************************************************************************************************/
	FileBrowseListener(FileChooser2 dialog)
	{
		this.dialog=dialog;
	}//end (constructor)
	


/***************************************************************************************************************************
 *defines how to act on a click with the mouse on the file selection button at the {@link FileChooser2}
 *@param click
 *contains the {@link java.awt.Component} that has been clicked
 **************************************************************************************************************************/
	@Override
	public final void mouseClicked(MouseEvent click)
	{
		File browseRoot;
		
		if (click.getComponent()==dialog.selectButton)
		{
			File dirFile=null;
			try
			{
				// The start folder is the text field's path if that is a directory, or its parent
				// folder if it is a file.
				if (dialog.fileField!=null)
				{
					File textFile=new File(dialog.fileField.getText());
					if (textFile.isDirectory())
						dirFile=textFile;
					else if (textFile.isFile())
						dirFile=textFile.getParentFile();
				}//end if textField not null
				if (dirFile==null)
				{
					// Falls back to the folder of the current project's file, but this is replaced
					// by the registered FileChooser2's field text whenever that text is non-null,
					// even if it is not a directory.
					dirFile=AppState.getCurrentProject().file.getParentFile();
					if (((FileChooser2)FileChooser2.getInstance()).fileField.getText()!=null)
						dirFile=new File (((FileChooser2)FileChooser2.getInstance()).fileField.getText());
				}//end if no folder from the text field
				
			}//end try
			catch (Exception e)
			{
				// An exception here, such as no current project or a registered chooser that is
				// not a FileChooser2, is printed and leaves dirFile at whatever it held.
				System.err.println(e.getLocalizedMessage());
			}//end catch
			// Anything but an existing directory becomes null, so locateFileIn gets either a
			// directory or null.
			if (dirFile==null||!dirFile.isDirectory())
				browseRoot=null;
			else
				browseRoot=dirFile;
			File chosenFile=FileUtils.locateFileIn(dialog.fileExtensions,browseRoot,(byte)2,(byte)5);
			// A cancelled search or a selection that is not a regular file keeps the old text.
			if (chosenFile!=null&&chosenFile.isFile())
			{
				dialog.fileField.setText(chosenFile.getAbsolutePath());
				// Black undoes the red that FileActionListener sets after a rejected path.
				dialog.fileField.setForeground(Color.black);
				dialog.fileField.revalidate();
				dialog.fileField.repaint();
			}//end valid file selected
		}//end if browse
		else
			MessageDialog.display("unknown action");
	}//end method mouseClicked
	
	
	
/***************************************************************************************************************************
 *changes color of the component on which the mouse is positioned on entering (by calling
 *{@link HoverHighlighter#highlight(java.awt.Component)})
 *@param entry
 *contains the component the mouse is currently entering
 **************************************************************************************************************************/
	@Override
    public final void mouseEntered(MouseEvent entry)
    {
		HoverHighlighter.highlight(entry.getComponent());
	}//end method mouseEntered



/***************************************************************************************************************************
 *restores color of the component given in the {@link MouseEvent} argument to its original
 *color on exiting with the mouse (by calling {@link HoverHighlighter#unhighlight(java.awt.Component)})
 *@param exit
 *contains the component the mouse is currently exiting
 **************************************************************************************************************************/
	@Override
    public final void mouseExited(MouseEvent exit)
    {
		HoverHighlighter.unhighlight(exit.getComponent());
	}//end method mouseExited
	
	
	
/***************************************************************************************************************************
 *not implemented by {@link FileBrowseListener}
 **************************************************************************************************************************/
	@Override
	public final void mousePressed(MouseEvent press)
	{
		return;
	}//end method mousePressed
	
	
	
/***************************************************************************************************************************
 *not implemented by {@link FileBrowseListener}
 **************************************************************************************************************************/
	@Override
	public final void mouseReleased(MouseEvent release)
	{
		return;
	}//end method mouseReleased

	
/***************************************************************************************************************************
 *the {@link FileChooser2} whose file selection is handled
 **************************************************************************************************************************/
	private FileChooser2 dialog;
}//end class FileBrowseListener
