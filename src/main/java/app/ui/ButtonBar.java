/*
 * Places the edit and save buttons of a TextEditDialog side by side in a strip. The dialog must
 * create both buttons before this constructor runs, because it reads them directly.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

final class ButtonBar extends JPanel {
    private SpringLayout layout = new SpringLayout();

    ButtonBar(TextEditDialog dialog){
        super();
        this.setLayout(layout);
        this.add(dialog.editButton);
        dialog.editButton.setPreferredSize(ComponentFormatter.buttonSize);
        this.add(dialog.saveButton);
        dialog.saveButton.setPreferredSize(ComponentFormatter.buttonSize);
        // Both buttons share a top edge 2 pixels below the bar, and the save button sits 2 pixels
        // to the right of the edit button.
        this.layout.putConstraint(SpringLayout.NORTH, dialog.editButton, 2, SpringLayout.NORTH, this);
        this.layout.putConstraint(SpringLayout.NORTH, dialog.saveButton, 0, SpringLayout.NORTH, dialog.editButton);
        this.layout.putConstraint(SpringLayout.WEST, dialog.editButton, 2, SpringLayout.WEST, this);
        this.layout.putConstraint(SpringLayout.WEST, dialog.saveButton,2, SpringLayout.EAST, dialog.editButton);
        // The height is the button height plus 4, which leaves a 2-pixel margin above and below
        // the buttons.
        Dimension preferredSize = new Dimension(dialog.getWidth(), ComponentFormatter.buttonSize.height+4);
        this.setPreferredSize(preferredSize);
        this.setSize(preferredSize);
    }

}
