package app.ui;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/***************************************************************************************************************************
 *JFrame letting the user select a file of one of the {@link #fileExtensions} and choose the analysis options
 *of {@link AnalysisChooser} .
 **************************************************************************************************************************/
final public class FileChooser2 extends AnalysisChooser
{

/***************************************************************************************************************************
 *builds the file selection row , the analysis options and the dialog buttons .
 **************************************************************************************************************************/
	public FileChooser2()
	{
		this.setSize(new Dimension(696,400));
		// Both listeners only keep a reference to this frame, so they can be built before its
		// fields are filled.
		FileBrowseListener dialogListener=new FileBrowseListener(this);
		FileActionListener actionListener=new FileActionListener(this);
		
		JLabel selectLabel=new JLabel("<html><u>File selection:</u></html>");
		contentPane.add(selectLabel);
		layout.putConstraint(SpringLayout.NORTH,selectLabel,5,SpringLayout.NORTH,contentPane);
		layout.putConstraint(SpringLayout.WEST,selectLabel,2,SpringLayout.WEST,contentPane);
		
		selectButton=new JButton("select file");
		LinkButton.setDirIcon(selectButton);
		contentPane.add(selectButton);
		selectButton.addMouseListener(dialogListener);
		SpiceUtil.placeBelow(selectButton,selectLabel,layout,2);
		try
		{
			// Copies the path of the registered chooser. With none registered, or one that is not
			// a FileChooser2, the resulting NullPointerException or ClassCastException leads to
			// the placeholder text.
			fileField=new PathTextField(((FileChooser2)FileChooser2.getInstance()).fileField.getText(),true);
		}//end try
		catch (Exception e)
		{
			fileField=new PathTextField("please select a file",true);
		}//end catch
		contentPane.add(fileField);
		SpiceUtil.placeRight(fileField,selectButton,layout,2);
		// Stretches the field to the right edge of the frame.
		layout.putConstraint(SpringLayout.EAST,fileField,0,SpringLayout.EAST,contentPane);
		
		// The analysis options stack below the select button, while the dialog buttons are pinned
		// to the bottom on their own.
		addAnalysisOptions(selectButton);
		addDialogButtons(actionListener);
		
	}//end (constructor)
	
	
/***************************************************************************************************************************
 *text field which contains the path of the selected file
 **************************************************************************************************************************/
	public JTextField fileField;
/***************************************************************************************************************************
 *button by which the file selection is opened
 **************************************************************************************************************************/
	JButton selectButton;
	
	/**
	 * FileActionListener lists the first three entries, so the array needs at least three; the
	 * whole array also goes to the file search.
	 */
	final String[] fileExtensions={".csv",".raw",".cir"};
}//end class FileChooser2
