package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import app.schematic.CurveFunction;
import app.schematic.HoverHighlighter;
import app.schematic.Palette;
import app.schematic.ParameterKey;
import app.schematic.ParameterStore;
import app.schematic.ProjectController;
import app.schematic.Settings;
import app.schematic.LanguageKey;

/**
 * A mouse listener for the buttons next to the textfield belonging to a VoltageDrawingDialog.
 */
final class VoltageDrawingListener
implements MouseListener {

	// === members =====================================================================================================
	private VoltageDrawingDialog dialog;

	/**
	 * Create a listener for the button belonging to the VoltageDrawingDialog.
	 * @param voltageDrawingDialog
	 */
	VoltageDrawingListener(final VoltageDrawingDialog voltageDrawingDialog) {
		this.dialog = voltageDrawingDialog;
	}

	/*
	 * Either set the drawing function from the textfield, or reset the textfield and remove the drawing function.
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		final String text = ((JButton) e.getComponent()).getText();
		Settings.getLanguageCode(LanguageKey.guiLang);
		if (text.contentEquals("set")) {
			if (this.dialog.drawing.type == null) {
				this.dialog.drawing.type = new CurveFunction();

			}
			this.dialog.drawing.type.parse(this.dialog.fields[0].getText(), null, true);

		} else if (text.contentEquals("reset")) {
			this.dialog.fields[0].setText(ParameterStore.getHintFor(ParameterKey.V_AQUEDUCT_HEIGHT));
			this.dialog.drawing.type = null;
			ProjectController.renderPreview(Palette.getCnsFrameColor());
		} else {
			MessageDialog.display("action not defined for ".concat(String.valueOf(text)), "unknown action");
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		/* do nothing */
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		/* do nothing */
	}

	/**
	 * Highlight the border of this button.
	 */
	@Override
	public final void mouseEntered(final MouseEvent e) {
		HoverHighlighter.highlight(e.getComponent());
	}

	/**
	 * Reset the border of this button.
	 */
	@Override
	public final void mouseExited(final MouseEvent e) {
		HoverHighlighter.unhighlight(e.getComponent());
	}
}
