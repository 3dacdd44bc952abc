/*
 * Handles clicks on the dialog's two buttons. Okay builds new ValueReaders from the three selected
 * list indices, installs them in AppState and closes the dialog. Cancel only closes the dialog.
 */
package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.AppState;
import app.schematic.HoverHighlighter;
import app.schematic.ValueReaders;

final class ComplexValueDialogListener extends HoverHighlighter {
	private ComplexValueDialog owner;

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getSource()==owner.okayButton) {
			AppState.setValueReaders(new ValueReaders(
					owner.independentBox.selectedIndex,
					owner.currentBox.selectedIndex,
					owner.voltageBox.selectedIndex
					));
			owner.dispose();
		} else if (e.getSource()==owner.cancelButton) {
			owner.dispose();
		}
	}//end of method mouseClicked

	ComplexValueDialogListener(ComplexValueDialog newOwner) {
		super();
		this.owner=newOwner;
	}//end of constructor

}//end of class ComplexValueDialogListener
