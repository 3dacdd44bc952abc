package app.ui;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the program when the window telling that the Java version is too old is closed,
 * and holds the colour in which the component descriptions are first drawn.
 */
public final class Viewport extends WindowAdapter {
	/** the first colour of the component descriptions on the schematic */
	private static final Color VIEW_COLOR = new Color(0, 100, 0);

	/** @return the colour of the component descriptions before the user chooses one */
	public static Color getViewColor() {
		return VIEW_COLOR;
	}

	@Override
	public final void windowClosed(final WindowEvent e) {
		System.exit(1);
	}
}
