package app.schematic;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.ui.SelectableLabel;

/**
 * Base of the bar below the schematic: it spans the content of the main window
 * and turns its labels into buttons.
 */
public abstract class InfoPanel extends JPanel {
	/** the content of the main window, whose width the bar takes */
	final Component content;

	/** passes clicks on the styled buttons to {@link #onButtonClick(SelectableLabel)} */
	private final MouseAdapter buttonListener = new MouseAdapter() {
		@Override
		public void mouseClicked(final MouseEvent e) {
			onButtonClick((SelectableLabel) e.getComponent());
		}
	};

	InfoPanel(final MainFrame frame) {
		content = frame.getContentPane();
	}

	/** centres the label, shows it as a button and lets it react to clicks */
	final void styleButton(final SelectableLabel button) {
		button.setHorizontalAlignment(JLabel.CENTER);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		if (!Arrays.asList(button.getMouseListeners()).contains(buttonListener)) {
			button.addMouseListener(buttonListener);
		}
	}

	/** called when a styled button is clicked */
	abstract void onButtonClick(SelectableLabel button);
}
