/*
 * Click handler shared by the buttons of the curve panel, choosing its action from the button text
 * in the current GUI language. The documentation text opens curves.html, a remove-prefixed text
 * deletes the curve and its widget row, and an apply-prefixed text reparses the row's value field
 * into the curve. All other mouse events are ignored.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;

import app.schematic.ByteTable;
import app.schematic.ByteTextBuilder;
import app.schematic.CurveFunction;
import app.schematic.FileUtils;
import app.schematic.LanguageKey;
import app.schematic.Settings;
import app.schematic.SweepSource;

final class CurveRowListener implements MouseListener {

	private CurvesPanel owner;
	private SweepSource curve;

	CurveRowListener(CurvesPanel owner, SweepSource curve) {
		this.owner = owner;
		this.curve = curve;
	}


	@Override
	public final void mouseClicked(MouseEvent me) {
		HoverLabel button = (HoverLabel) me.getComponent();
		String description = button.getText();
		byte currentLanguage = Settings.getLanguageCode(LanguageKey.guiLang);
		// Exact match on the documentation label, the text of the panel's header button, whose
		// listener has a null curve.
		if (description.contentEquals(ByteTable.decode(ByteTable.tableD, currentLanguage))) {
			// The path is the section header followed by the page name.
			String operatingSystemCommand = ByteTextBuilder.sectionHeader(true) + "curves.html";
			FileUtils.openPath(operatingSystemCommand);
		} else if (description.startsWith(Component2.unscramble(EncodedStrings.removeTexts[currentLanguage]))) {
			// The row is found through owner.lists[2], the remove-button list, and then the panel
			// is cleared and laid out again.
			SpiceUtil.removeWire(curve);
			// the lists hold the widgets of the rows, so the row of this button is removed from each
			int row = owner.lists[2].indexOf(button);
			for (LinkedList list : owner.lists) {
				list.remove(row);
			}
			owner.removeAll();
			owner.layoutRows();
			owner.revalidate();
			owner.repaint();
		} else if (description.startsWith(Component2.unscramble(EncodedStrings.applyTexts[currentLanguage]))) {
			// The button is found by identity in editButtons; its position is also used as the row
			// index into SpiceUtil.wires and valueLabels.
			int index = -1;
			for (int i = 0; i < owner.editButtons.size(); i++) {
				Object o = owner.editButtons.get(i);
				if (o == button) {
					index = i;
					break;
				}
			}
			// A button missing from editButtons shows an error dialog and throws.
			if (index < 0) {
				MessageDialog.display("", "Error", 0);
				throw new IllegalArgumentException();
			}
			CurveFunction c = SpiceUtil.wires.get(index);
			String definition = ((PathTextField) owner.valueLabels.get(index)).getText();
			// The value field text is parsed into the curve using the owner's analysis.
			c.parse(definition, owner.analysis, true);
		} else {
			MessageDialog.display("unknown action");
		}
	}


	@Override
	public final void mouseEntered(MouseEvent me) {
		// nothing to do
	}


	@Override
	public final void mouseExited(MouseEvent me) {
		// nothing to do
	}


	@Override
	public final void mousePressed(MouseEvent me) {
		// nothing to do
	}


	@Override
	public final void mouseReleased(MouseEvent me) {
		// nothing to do
	}

}
