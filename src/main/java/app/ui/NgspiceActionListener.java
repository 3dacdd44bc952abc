package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.HoverHighlighter;

/** @see HoverHighlighter */
final class NgspiceActionListener extends HoverHighlighter{
	private ExternalProgramsPanel panel;
	
	NgspiceActionListener(ExternalProgramsPanel panel1) {
		super();
		this.panel=panel1;
	}//end of constructor
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		String buttonText=((HoverLabel)e.getComponent()).getText();
		if (buttonText.contentEquals(new String("save"))){
			panel.saveNgspicePath(panel.ngspicePathField.getText(),
					'a');
			panel.updateStatus('n');
		}else if (buttonText.contentEquals(new String("select"))){
			panel.selectProgram('n');
		}else {
			MessageDialog.display("unknown action");
		}
	}//end of method mouseClicked
	
}//end of class NgspiceActionListener
