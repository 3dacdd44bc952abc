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
		if(e.getComponent() == panel.okayButton)
		{
			if(panel.owner.allModelsSet())
				panel.owner.closeWindow();
			else
			{
				MessageDialog.display(new byte[]{});
			}
		}
		else if(e.getComponent() == panel.helpButton)
			FileUtils.openDocument("model_chooser.html");
		else
			MessageDialog.display(new byte[]{});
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
