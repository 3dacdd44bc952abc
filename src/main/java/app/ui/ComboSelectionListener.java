package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This Listener reacts to every change to the
 * model combo box and therefore changes the display of the
 * data
 * 
 *
 */
public final class ComboSelectionListener implements ActionListener {
    private ModelPanel owner;
    /**
     * default constructor
     */
    protected ComboSelectionListener(ModelPanel owner)
    {
    	this.owner = owner;
    }
    public final void actionPerformed(ActionEvent e) {
    	int i = owner.modelCombo.getSelectedIndex();
		if(e.getSource() == owner.modelCombo)
		{
			// user selected a new component
			owner.showModel(i);
		}
    }
}
