package app.schematic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import app.ui.MessageDialog;
import app.ui.VoltageDrawingDialog;

/**
 *  listener that opens the draw size dialog for the net
 *  of the selected wire
 */
final class DrawSizeListener implements MouseListener {
	private PropertiesPanel owner;

	DrawSizeListener(final PropertiesPanel owner) {
		this.owner = owner;
	}
	/**
	 *  show the drawsize dialog
	 */
	@Override
	public final void mouseClicked(final MouseEvent arg0) {
		final Wire wire;
			try {
				wire = (Wire) owner.item;
				final CurveFunction[] types = new CurveFunction[] {wire.netLabel.type};
				new VoltageDrawingDialog(wire.netLabel).
				setVisible(true);
			} catch (final Exception ex) {
				MessageDialog.display("can't edit drawsize for "
						+ owner.item.getKind() + " " + owner.item.name, "Error", JOptionPane.ERROR_MESSAGE);
				throw ex;
			}

	}

    /**
     *  highlights the button/field
     */
	@Override
	public final void mouseEntered(final MouseEvent arg0) {
		HoverHighlighter.highlight(arg0.getComponent());

	}

    /**
     *  resets the background color
     */
	@Override
	public final void mouseExited(final MouseEvent arg0) {
		HoverHighlighter.unhighlight(arg0.getComponent());

	}

    /**
     *  do nothing
     */
	@Override
	public final void mousePressed(final MouseEvent arg0) {}

    /**
     *  do nothing
     */
	@Override
	public final void mouseReleased(final MouseEvent arg0) {}
	

}
