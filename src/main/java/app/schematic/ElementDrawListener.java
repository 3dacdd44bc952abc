package app.schematic;

import java.awt.event.MouseEvent;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;
import app.ui.ToggleLabel;

/**
 *  toggle row that switches the drawing of the values of the
 *  selected wire's net or of one pin of the selected component
 */
final class ElementDrawListener extends ToggleLabel {
	
	private PropertiesPanel owner;

	public ElementDrawListener(final PropertiesPanel owner,
			final String name, final boolean initialState) {
		super(name, initialState);
		this.owner = owner;
	
	}

    /**
     * starts or stops drawing the values of the terminal of the clicked row
     */
	@Override
	public final void onClick(final MouseEvent e) {
		int idx = -1;
		boolean state = false;
		super.onClick(e);
		for (int i = 0; i < owner.rows.length; i++) {
		   final ToggleLabel row = owner.rows[i];
		   if ((e.getSource() == row.iconLabel || e.getSource() == row.textField)) {
			  idx = i; state = owner.rows[i].enabled;
			   break;
		   }
		}

		if (idx < 0) {

			MessageDialog.display(new byte[] {81, 27, 17, 10, 16, 25, 95, 11, 16, 17, 95, 12, 30, 8, 95, 8, 16, 13, 95, 27, 26, 20, 28, 22, 19, 28, 95, 26, 23, 43}, "idx = " + idx); // The clicked row was not found.
			return;
		}
		Net parentSubnet;
		if (owner.item.isWire()) {
			final Terminal t = SpiceUtil.
					firstTerminal( parentSubnet = ((Wire)owner.item).netLabel);
	    if (state) {
			if (parentSubnet.name.contentEquals("0") ||
					parentSubnet.name.toLowerCase().contentEquals("gnd")) {
				MessageDialog.display(new byte[] {81, 79, 95, 12, 22, 95, 26, 24, 30, 11, 19, 16, 9, 95, 12, 11, 22, 95, 69, 26, 28, 17, 26, 13, 26, 25, 26, 13, 95, 26, 23, 11, 95, 12, 22, 95, 11, 26, 17, 95, 27, 17, 10, 16, 13, 24, 95, 26, 23, 43}, new byte[] {11, 26, 17, 95, 27, 17, 10, 16, 13, 24}, 1); // The ground net is the reference: its voltage is 0. / ground net
				owner.rows[idx].setState(false);
			} else if (AppState.getCurrentDocument() == null) {
				MessageDialog.display("You need to make an analysis first");
				owner.rows[idx].setState(false);
			} else if (AppState.getCurrentDocument().pointCount == 0){
				MessageDialog.display(new byte[] {81, 12, 11, 17, 22, 16, 15, 95, 30, 11, 30, 27, 95, 16, 17, 95, 12, 30, 23, 95, 11, 19, 10, 12, 26, 13, 95, 17, 16, 22, 11, 30, 19, 10, 18, 22, 12, 95, 26, 23, 43}); // The simulation result has no data points.
				owner.rows[idx].setState(false);
			} else {
				SpiceUtil.connect(t, null);
			}
	    } else {
			SpiceUtil.disconnect(t);
	    }

		} else if (owner.item.isMultiPin()) {
			final Terminal t = ((SchematicComponent)owner.item).
					getPins()[idx];
			if (SpiceUtil.wires == null ||

					!SpiceUtil.isWired(t, null)) {

				// only draw the element if there is any point
				if (AppState.getCurrentDocument() == null) {
					MessageDialog.display(new byte[] {81, 11, 12, 13, 22, 25, 95, 12, 22, 12, 6, 19, 30, 17, 30, 95, 17, 30, 95, 26, 20, 30, 18, 95, 16, 11, 95, 27, 26, 26, 17, 95, 10, 16, 38}); // You need to make an analysis first.
					owner.rows[idx].setState(false);
		            return;
				}
				if (AppState.getCurrentDocument().pointCount == 0) {
					MessageDialog.display(new byte[] {81, 12, 11, 17, 22, 16, 15, 95, 30, 11, 30, 27, 95, 16, 17, 95, 12, 30, 23, 95, 11, 19, 10, 12, 26, 13, 95, 17, 16, 22, 11, 30, 19, 10, 18, 22, 12, 95, 26, 23, 43}); // The simulation result has no data points.
					owner.rows[idx].setState(false);
		            return;
				} else {
					SpiceUtil.connect(t, null);
				}
			} else { // already drawn: remove
				SpiceUtil.disconnect(t);
			}
		} else {

			MessageDialog.display(new byte[] {81, 12, 17, 22, 15, 95, 19, 30, 13, 26, 9, 26, 12, 95, 23, 11, 22, 8, 95, 11, 13, 30, 15, 95, 30, 95, 13, 16, 95, 26, 13, 22, 8, 95, 30, 95, 13, 16, 25, 95, 17, 8, 30, 13, 27, 95, 26, 29, 95, 6, 19, 17, 16, 95, 17, 30, 28, 95, 26, 9, 13, 10, 28, 95, 62}, "can not draw element type " + // A curve can only be drawn for a wire or a part with several pins.
				owner.item.getKind());
		}

	}
}
