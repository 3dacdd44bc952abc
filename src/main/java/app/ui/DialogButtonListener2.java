package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

import app.schematic.HoverHighlighter;

/**
 * The listener which determines what happens to the text entry dialog
 * when one of its buttons is clicked.
 */
final class DialogButtonListener2 extends HoverHighlighter{
	private TextEntryDialog dialog;
	
	/**
	 * default constructor. Only needs the {@link #dialog}
	 * @param dialog the dialog whose buttons are handled
	 */
	DialogButtonListener2(TextEntryDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		
		JButton button = (JButton) e.getComponent();
		
		if(button == dialog.okayButton)
			dialog.dispose();
		else if (button == dialog.cancelButton)
		{
			dialog.textField.setText(null);
			dialog.dispose();
		}
	}
}
