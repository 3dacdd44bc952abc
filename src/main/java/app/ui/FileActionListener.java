package app.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.schematic.AppState;
import app.schematic.SpiceResult;

/***************************************************************************************************************************
 *listener for the okay, cancel and help buttons of {@link FileChooser2}.
 **************************************************************************************************************************/
final class FileActionListener implements ActionListener
{

/***************************************************************************************************************************
 *constructor to be called by {@link FileChooser2} at preparation for the added buttons .
 *@param dialog
 *the object of type {@link FileChooser2} to be controlled on actions , from which the selected file and
 *the analysis options are read on a press on "okay" .
 **************************************************************************************************************************/
	public FileActionListener(FileChooser2 dialog)
	{
		this.dialog=dialog;
	}//end (constructor)
	
	
	
/***************************************************************************************************************************
 *defines how to act at a press on the buttons at {@link FileChooser2} , that are okay , help and cancel .<br>
 *using argument <font color="blue"> click</font> (of type {@link ActionEvent}) , this method defines response to a
 *press on one of the buttons , identified by the action command <tt>okay</tt> , <tt>help</tt> or <tt>cancel</tt> .
 **************************************************************************************************************************/
	@Override
	public final void actionPerformed(ActionEvent click)
	{
		// The commands are the button texts set in AnalysisChooser.addDialogButtons.
		String command=click.getActionCommand();
		//helpButton
		if (command.contentEquals("help"))
			AnalysisChooser.showHelp();	
		//CloseButton
		else if (command.contentEquals("cancel"))
		{
			dialog.dispose();
		}//end closeButtn
		else if (command.contentEquals("okay"))
		{
			// Only an existing regular file is accepted; a directory or a missing path falls
			// through to the error message.
			if(new File(dialog.fileField.getText()).isFile())
			{
				try
				{
					// If SpiceResult rejects the dialog's data with IllegalArgumentException, the
					// dialog stays open so the user can choose again.
					AppState.setCurrentDocument(new SpiceResult(dialog));
				}//end try
				catch (IllegalArgumentException e)
				{
					return;
				}//end catch
				dialog.dispose();
				return;
			}//end if location is valid
			String names="";
			String[] extensions=dialog.fileExtensions;
			// Reads exactly the first three extensions, giving "  .csv  .raw  .cir" for
			// FileChooser2.
			for (byte k=0;k<3;k++)
				names=names+"  "+extensions[k];
			byte[] encodedBytes={26,19,22,25,95,11,28,26,13,13,16,28,95,11,10,16,23,11,22,8,95,12,22,12,
				6,19,30,17,30,95,11,13,30,11,12,95,11,16,17,95,17,30,60};
			MessageDialog.display("You need to select a file of the following formats:\n"+names,encodedBytes,1);
			// Dark red marks the rejected path; FileBrowseListener sets it back to black when a
			// file is chosen.
			dialog.fileField.setForeground(Color.red.darker());
			dialog.fileField.revalidate();
			dialog.fileField.repaint();
		}//end if okayButton
		else
			MessageDialog.display("unknown command");
	}//end method actionPerformed
	


/***************************************************************************************************************************
 *private reference to the {@link FileChooser2} object which is disposed and read on actions .
 **************************************************************************************************************************/
	private FileChooser2 dialog;
}//end class FileActionListener
