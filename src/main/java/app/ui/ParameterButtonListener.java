package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import app.schematic.AppState;
import app.schematic.HoverHighlighter;
import app.schematic.LanguageKey;
import app.schematic.ParameterStore;
import app.schematic.Settings;

/**
 * A mouse listener for buttons next to textfields belonging to a DrawingParamsDialog.
 */
final class ParameterButtonListener
implements MouseListener {

	// === members =====================================================================================================
	/** The parameter dialog that the textfield/button combination belongs to. */
	private DrawingParamsDialog panel;
	/** The index of the parameter and textfield. */
	private final int index;

	/**
	 * Create a listener for the button belonging to the position for the specified parameter within the dialog.
	 * @param aPanel
	 * @param anIndex
	 */
	ParameterButtonListener(final DrawingParamsDialog aPanel, final int anIndex) {
		this.panel = aPanel;
		this.index = anIndex;
	}

	/*
	 * Either set the value of the corresponding parameter from its textfield, or reset both to the parameter's hint.
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		final String text = ((JButton) e.getComponent()).getText();
		Settings.getLanguageCode(LanguageKey.guiLang);
		if (text.contentEquals("set")) {
			AppState.getPreferences().parseSetting(this.index, this.panel.fields[this.index].getText());
		} else if (text.contentEquals("reset")) {
			final String hint = ParameterStore.getHint(this.index);
			this.panel.fields[this.index].setText(hint);
			AppState.getPreferences().parseSetting(this.index, hint);
		} else {
			MessageDialog.display(new StringBuilder(String.valueOf(text)).append(" is not defined").toString(), "unknown action");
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
