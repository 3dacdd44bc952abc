package app.ui;

import java.awt.Dimension;

/**
 * The sizes shared by the windows and their widgets.
 */
public interface ModelView {
	/** size of a window if nothing else is given */
	Dimension defaultSize = new Dimension(400, 300);
	/** footer size and size of components without a computed preferred size */
	Dimension fallbackSize = new Dimension(200, 34);
	/** a text field for a path or value */
	Dimension fieldSize = new Dimension(300, 24);
	Dimension FIELD_SIZE = fieldSize;
	/** a label in front of a field */
	Dimension labelSize = new Dimension(120, 24);
	/** a button with text and icon */
	Dimension buttonSize = new Dimension(120, 28);
	Dimension BUTTON_SIZE = buttonSize;
	/** a button showing only an icon */
	Dimension iconSize = new Dimension(28, 28);
	/** an entry of a selection list */
	Dimension itemSize = new Dimension(200, 40);
	/** the file list of a file chooser */
	Dimension listSize = new Dimension(420, 200);
	/** the smallest size of an option label */
	Dimension minimumSize = new Dimension(100, 20);
	/** the size of an option field */
	Dimension preferredSize = new Dimension(260, 24);
}
