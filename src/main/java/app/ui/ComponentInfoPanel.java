/*
 * Empty panel holding its model chooser; ModelChooserDialog.select fills and relays it out.
 */
package app.ui;

import javax.swing.JPanel;

final class ComponentInfoPanel extends JPanel {
	ModelChooserDialog dialog;

    ComponentInfoPanel(final ModelChooserDialog dialog) {
        this.dialog = dialog;
    }
}
