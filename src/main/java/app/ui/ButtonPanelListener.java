/*
 * Handles clicks and hovering on the model chooser's two buttons. Okay closes the owning dialog
 * only once every component has a model and otherwise shows a message; help opens the model
 * chooser help page. Entering and leaving a button toggles its highlight.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;

final class ButtonPanelListener implements MouseListener {
	private ButtonPanel panel;
	ButtonPanelListener(ButtonPanel owner)
	{
		this.panel = owner;
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		// Buttons are told apart by identity with the panel's fields; any other component shows an
		// error message instead.
		if(e.getComponent() == panel.okayButton)
		{
			if(panel.owner.allModelsSet())
				panel.owner.closeWindow();
			else
			{
				MessageDialog.display(new byte[]{81, 11, 12, 13, 22, 25, 95, 11, 17, 26, 17, 16, 15, 18, 16, 28, 95, 6, 13, 26, 9, 26, 95, 13, 16, 25, 95, 19, 26, 27, 16, 18, 95, 30, 95, 11, 26, 12, 95, 26, 12, 30, 26, 19, 47}); // Please set a model for every component first.
			}
		}
		else if(e.getComponent() == panel.helpButton)
			FileUtils.openDocument("model_chooser.html");
		else
			MessageDialog.display(new byte[]{81, 17, 16, 11, 11, 10, 29, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown button.
	}
	@Override
	public final void mousePressed(MouseEvent e) {}
	@Override
	public final void mouseReleased(MouseEvent e) {}
	@Override
	public final void mouseEntered(MouseEvent e) {
		HoverHighlighter.highlight(e.getComponent());
	}
	@Override
	public final void mouseExited(MouseEvent e) {
		HoverHighlighter.unhighlight(e.getComponent());
	}
}
