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

			MessageDialog.display(new byte[] {}, "idx = " + idx);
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
				MessageDialog.display(new byte[] {});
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
					MessageDialog.display(new byte[] {});
					owner.rows[idx].setState(false);
		            return;
				}
				if (AppState.getCurrentDocument().pointCount == 0) {
					MessageDialog.display(new byte[] {});
					owner.rows[idx].setState(false);
		            return;
				} else {
					SpiceUtil.connect(t, null);
				}
			} else { // already drawn: remove
				SpiceUtil.disconnect(t);
			}
		} else {

			MessageDialog.display(new byte[] {}, "can not draw element type " +
				owner.item.getKind());
		}

	}
}
