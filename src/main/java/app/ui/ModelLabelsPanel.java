/*
 * Fills the model chooser's left column: a header row reading Component and Model, then one row
 * per component. Each row has a button with the component's name and a label that is red and reads
 * unknown until a model is chosen. The rows are written straight into the owner's modelButtons and
 * modelLabels arrays and appended to its componentViews list, so index i in all three refers to
 * the same component. The owner's arrays must have at least as many slots as the list has
 * components.
 */
package app.ui;

import java.awt.Color;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import app.schematic.LibraryComponent;

/**
 * Panel to surround the labels and names of all Components within the ModelChooserDialog
 * 
 */
final class ModelLabelsPanel extends JPanel {

	/**
	 * Creates a button and a model label for every component and registers the buttons
	 * with the owner's selection listener.
	 * 
	 * @param owner the originator
	 * @param modelComponents
	 *            all components of the schematic, which are known to require a
	 *            specific component definition.
	 */
	ModelLabelsPanel(ModelChooserDialog owner, LinkedList<LibraryComponent> modelComponents)
	{
		// i is both the row number and the index into the owner's arrays; it is raised at the end
		// of each loop pass.
		int i = 0;
        SpringLayout springLayout = new SpringLayout();
        this.setLayout(springLayout);
        
        JLabel header1 = new JLabel("<html><u>Component</u></html>");
        header1.setPreferredSize(owner.cellSize);
        add(header1);
        springLayout.putConstraint(SpringLayout.NORTH, header1, 2, SpringLayout.NORTH, this);
        springLayout.putConstraint(SpringLayout.WEST, header1, 2, SpringLayout.WEST, this);
        JLabel header2 = new JLabel("<html><u>Model</u></html>");
        header2.setPreferredSize(owner.cellSize);
        
        add(header2);
        springLayout.putConstraint(SpringLayout.NORTH, header2, 0, SpringLayout.NORTH, header1);
        springLayout.putConstraint(SpringLayout.WEST, header2, 2, SpringLayout.EAST, header1);
        
        for (LibraryComponent component : modelComponents) {
            owner.modelButtons[i] = new JButton(component.name);
            owner.modelButtons[i].setPreferredSize(owner.cellSize);
            // Example: a component named R1 of model X at unscaled position 40|80 gets the tooltip
            // "R1 of Model X (40|80)".
            owner.modelButtons[i].setToolTipText(component.name+" of Model "+component.getModel()+" ("+component.position.unscaledX+"|"+component.position.unscaledY+")");
            owner.modelButtons[i].addMouseListener(owner.selectListener);
            // Appended in list order, so the position ModelListener counts in componentViews
            // equals i.
            owner.componentViews.add(owner.modelButtons[i]);
            add(owner.modelButtons[i]);
            owner.modelLabels[i] = new JLabel("unknown");
            owner.modelLabels[i].setForeground(Color.RED);
            owner.modelLabels[i].repaint();
            owner.modelLabels[i].setPreferredSize(owner.cellSize);
            add(owner.modelLabels[i]);
            // The first button sits 2 pixels below the Component header; each later one sits 2
            // pixels below the previous button, left-aligned with it.
            if (i == 0)
            {
                springLayout.putConstraint(SpringLayout.NORTH, owner.modelButtons[0], 2, SpringLayout.SOUTH, header1);
                springLayout.putConstraint(SpringLayout.WEST, owner.modelButtons[0], 0, SpringLayout.WEST, header1);
            }
            else
            {
                springLayout.putConstraint(SpringLayout.NORTH, owner.modelButtons[i], 2, SpringLayout.SOUTH, owner.modelButtons[i-1]);
                springLayout.putConstraint(SpringLayout.WEST, owner.modelButtons[i], 0, SpringLayout.WEST, owner.modelButtons[i-1]);
            }
            // Each label sits 2 pixels right of its button, with the top edges aligned.
            springLayout.putConstraint(SpringLayout.WEST, owner.modelLabels[i], 2, SpringLayout.EAST, owner.modelButtons[i]);
            springLayout.putConstraint(SpringLayout.NORTH, owner.modelLabels[i], 0, SpringLayout.NORTH, owner.modelButtons[i]);
            i++;
        }
	}
}
