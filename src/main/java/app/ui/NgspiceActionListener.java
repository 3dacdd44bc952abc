/*
 * Routes clicks on the 'n' block's labels by their text. "save" writes the path field's text as
 * the link with mode 'a' and refreshes the status, "select" opens the file chooser, and any other
 * text shows an error message.
 */
package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.HoverHighlighter;

/** @see HoverHighlighter */
final class NgspiceActionListener extends HoverHighlighter{
	private ExternalProgramsPanel panel;
	
	NgspiceActionListener(ExternalProgramsPanel panel) {
		super();
		this.panel=panel;
	}//end of constructor
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		String buttonText=((HoverLabel)e.getComponent()).getText();
		if (buttonText.contentEquals("save")){
			panel.saveNgspicePath(panel.ngspicePathField.getText(),
					'a');
			panel.updateStatus('n');
		}else if (buttonText.contentEquals("select")){
			panel.selectProgram('n');
		}else {
			MessageDialog.display("unknown action");
		}
	}//end of method mouseClicked
	
}//end of class NgspiceActionListener
