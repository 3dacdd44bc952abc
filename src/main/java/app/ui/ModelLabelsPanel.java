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
		int I = 0;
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
            owner.modelButtons[I] = new JButton(component.name);
            owner.modelButtons[I].setPreferredSize(owner.cellSize);
            owner.modelButtons[I].setToolTipText(component.name+" of Model "+component.getModel()+" ("+component.position.unscaledX+"|"+component.position.unscaledY+")");
            owner.modelButtons[I].addMouseListener(owner.selectListener);
            owner.componentViews.add(owner.modelButtons[I]);
            add(owner.modelButtons[I]);
            owner.modelLabels[I] = new JLabel("unknown");
            owner.modelLabels[I].setForeground(Color.RED);
            owner.modelLabels[I].repaint();
            owner.modelLabels[I].setPreferredSize(owner.cellSize);
            add(owner.modelLabels[I]);
            if (I == 0)
            {
                springLayout.putConstraint(SpringLayout.NORTH, owner.modelButtons[0], 2, SpringLayout.SOUTH, header1);
                springLayout.putConstraint(SpringLayout.WEST, owner.modelButtons[0], 0, SpringLayout.WEST, header1);
            }
            else
            {
                springLayout.putConstraint(SpringLayout.NORTH, owner.modelButtons[I], 2, SpringLayout.SOUTH, owner.modelButtons[I-1]);
                springLayout.putConstraint(SpringLayout.WEST, owner.modelButtons[I], 0, SpringLayout.WEST, owner.modelButtons[I-1]);
            }
            springLayout.putConstraint(SpringLayout.WEST, owner.modelLabels[I], 2, SpringLayout.EAST, owner.modelButtons[I]);
            springLayout.putConstraint(SpringLayout.NORTH, owner.modelLabels[I], 0, SpringLayout.NORTH, owner.modelButtons[I]);
            I++;
        }
	}
}
