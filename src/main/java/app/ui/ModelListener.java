/*
 * Reacts to clicks on the model chooser's component buttons by passing the clicked button's
 * position in componentViews to the owner's select. Hover highlighting is skipped for the
 * currently selected view, so its selection look is left as it is.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;

import javax.swing.JComponent;

import app.schematic.HoverHighlighter;

/**
 * Listens for selection of a model / component
 *
 */
final class ModelListener implements MouseListener {
	private ModelChooserDialog owner;
	ModelListener(ModelChooserDialog owner)
	{
		this.owner = owner;
	}
	
	public final void mouseClicked(MouseEvent e) {
        int k = 0;
        // k is the position in componentViews; the loop runs over the whole list even after a
        // match.
        for (JComponent button : (LinkedList<JComponent>) owner.componentViews) {
            if (e.getComponent() == button)
            {
                owner.select(k);
            }
            k++;
        }
    }
    public final void mouseEntered(MouseEvent e) {
        if (e.getComponent() != owner.getSelectedView())
        {
        	HoverHighlighter.highlight(e.getComponent());
        }
    }
    public final void mouseExited(MouseEvent e) {
        if (e.getComponent() != owner.getSelectedView())
        {
        	HoverHighlighter.unhighlight(e.getComponent());
        }
    }
	@Override
	public final void mousePressed(MouseEvent e) {
	}
	@Override
	public final void mouseReleased(MouseEvent e) {
	}
}
