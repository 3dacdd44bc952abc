/*
 * Routes clicks on the 'f' block's labels by their text. "save" writes the path field's text as
 * the link with mode 'a' and refreshes the status, "select" opens the file chooser, and any other
 * text shows an error message.
 */
package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.HoverHighlighter;

/**
 * @see HoverHighlighter
 */
final class FfmpegActionListener extends HoverHighlighter {
	private ExternalProgramsPanel panel;
	
	FfmpegActionListener(ExternalProgramsPanel panel) {
		super();
		this.panel=panel;
	}//end of constructor
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		String buttonText=((HoverLabel)e.getComponent()).getText();
		if (buttonText.contentEquals(new String("save"))){
			panel.saveFfmpegPath(panel.ffmpegPathField.getText(),
					'a');
			panel.updateStatus('f');
		}else if (buttonText.contentEquals(new String("select"))){
			panel.selectProgram('f');
		}else {
			MessageDialog.display("unknown action");
		}
	}//end of method mouseClicked
	
}//end of class FfmpegActionListener
