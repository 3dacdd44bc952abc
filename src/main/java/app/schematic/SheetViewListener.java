package app.schematic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.ui.MessageDialog;

/**
 * listener for the button that opens the sub schematic
 */
final class SheetViewListener implements MouseListener {
	private PropertiesPanel owner;

	SheetViewListener(final PropertiesPanel owner) {
		this.owner = owner;
	}
	/**
	 *  loads the sub schematic of the selected sheet
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		if (e.getSource() == owner.subsheetButton) {
			try {
				AppState.
				setLoadedProject(((SubSheet)owner.item).schematic);
			} catch (final ClassCastException d) {
				MessageDialog.display("can not show schematic," +
						" because the selected element " + owner.item.name +
						" is no sheet");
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
