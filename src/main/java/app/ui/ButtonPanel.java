package app.ui;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * ButtonPanel: a little Panel with two Buttons:
 * <ul>
 * <li>help: open the corresponding help page
 * <li> okay: finish the selection, if all models are set.
 * </ul>
 * 
 */
final class ButtonPanel extends JPanel {
	ModelChooserDialog owner;
	final JButton okayButton,
		helpButton;
	/**
	 * all components are layouted properly and the mouse listener is attached. Icons are not set.
	 * 
	 * @param parent the dialog providing the cell size
	 */
	ButtonPanel(ModelChooserDialog parent)
	{
		super();
		owner = parent;
		SpringLayout layout = new SpringLayout();
		ButtonPanelListener listener = new ButtonPanelListener(this);
		this.setLayout(layout);
		okayButton = new JButton("okay");
		helpButton = new JButton("help");
		okayButton.setPreferredSize(parent.cellSize);
		helpButton.setPreferredSize(parent.cellSize);
		this.setPreferredSize(new Dimension(parent.cellSize.width*2+6, parent.cellSize.height+4));
		okayButton.addMouseListener(listener);
		helpButton.addMouseListener(listener);
		add(helpButton);
		add(okayButton);
		layout.putConstraint(SpringLayout.NORTH, okayButton, 2, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.NORTH, helpButton, 0, SpringLayout.NORTH, okayButton);
		layout.putConstraint(SpringLayout.EAST, okayButton, -2, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.WEST, helpButton, 2, SpringLayout.WEST, this);		
		
		
	}
}
