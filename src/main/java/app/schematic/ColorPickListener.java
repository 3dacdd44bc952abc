package app.schematic;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.ui.ColorPicker;
import app.ui.MessageDialog;
import app.ui.SpiceUtil;

/**
 * lets the user select a color for a net via the color picker
 */
final class ColorPickListener implements MouseListener {
	private PropertiesPanel owner;

	ColorPickListener(final PropertiesPanel owner) {
		this.owner = owner;
	}
	/**
	 *  open the color picker and set the net
	 *  and the button in the property box
	 *  to that color if user choosed a color in the dialog
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		if (e.getSource() == owner.colorButton) {

			Wire wire = null;
			try {
				wire = (Wire) owner.item;
			} catch (final Exception s) {}
			if (wire == null) {
				MessageDialog.display(new byte[] {81, 26, 13, 22, 8, 95, 30, 95, 13, 16, 25, 95, 17, 26, 12, 16, 23, 28, 95, 26, 29, 95, 6, 19, 17, 16, 95, 17, 30, 28, 95, 13, 16, 19, 16, 28, 95, 62}); // A color can only be chosen for a wire.
				return;
			}
			final Net labeledSubnet = wire.netLabel;

			Color chosen;
			if ((chosen = new ColorPicker().
					pickColor("select color for "
							+ labeledSubnet.name)) != null) {
				labeledSubnet.setColor(chosen);
				owner.colorButton.setBackground(chosen);
				owner.colorButton.setForeground(SpiceUtil.closestColor(owner.colorButton.getBackground(),new Color[] {Color.BLACK,Color.WHITE}));
				PropertiesPanel.instance.revalidate();
				PropertiesPanel.instance.repaint();
			}
		} else {
			MessageDialog.display(new byte[] {81, 17, 16, 11, 11, 10, 29, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown button.
		}
	}

    /**
     *  do nothing
     */
	@Override
	public final void mouseEntered(final MouseEvent e) {
	}

    /**
     *  do nothing
     */
	@Override
	public final void mouseExited(final MouseEvent e) {

	}

    /**
     *  do nothing
     */
	@Override
	public final void mousePressed(final MouseEvent e) {

	}

    /**
     *  do nothing
     */
	@Override
	public final void mouseReleased(final MouseEvent e) {
	}

}
