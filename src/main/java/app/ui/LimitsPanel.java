package app.ui;

import javax.swing.JTextArea;

/**
 * tab "Information" of the {@link CurveEditorFrame}: the limits of the analysis the curves are drawn from,
 * as {@link InfoDialog#describe(app.schematic.SpiceResult)} gives them.
 */
final class LimitsPanel extends BasePanel {

	LimitsPanel(CurveEditorFrame frame) {
		JTextArea text = new JTextArea(InfoDialog.describe(analysis));
		text.setEditable(false);
		text.setBackground(null);
		SpiceUtil.pinTopLeftDefault(text, this, layout);
	}
}
