package app.schematic;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener that runs one action on every change of the text.
 */
public abstract class DocumentAction implements DocumentListener {

	/** runs after each insertion, removal or attribute change */
	public abstract void run();

	@Override
	public void insertUpdate(final DocumentEvent e) {
		run();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		run();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		run();
	}
}
