/*
 * Reacts to clicks on the capture dialog's status button after the inherited hover handling has
 * run. It chooses by the button's current text: a match with translated label 11 pastes from the
 * clipboard, a match with label 10 starts the selected camera, and any other text does nothing.
 */
package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.HoverHighlighter;

final class ComponentClickListener extends HoverHighlighter {
	private QrCaptureDialog owner;

	@Override
	public final void mouseClicked(final MouseEvent e) {
		super.mouseClicked(e);
		if (e.getComponent()==owner.statusButton) {
			String title=owner.statusButton.getText();
			if (title.contentEquals(
					Component2.translateFor((byte)11,owner.labels))) {
				owner.pasteFromClipboard();
			}else if (title.contentEquals(
					Component2.translateFor((byte)10,owner.labels))) {
				owner.startCamera(owner.selectedCamera);
			}
		}
	}

	ComponentClickListener(QrCaptureDialog newOwner) {
		super();
		this.owner=newOwner;
	}//end of method constructor

}//end of class ComponentClickListener
