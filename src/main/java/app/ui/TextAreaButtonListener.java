package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTextArea;

import app.schematic.HoverHighlighter;

/**
 * This ButtonListener manages the "+" buttons in a ModelPanel:
 * opens a new window, which displays the text area belonging to the clicked button.
 * 
 */
public final class TextAreaButtonListener extends HoverHighlighter {
	/**
	 * these are used to identify the clicked-ons
	 */
	private JTextArea[] areas;
	private JButton[] buttons;
	/**
	 * @param areas the text areas, in the same order as the buttons
	 * @param buttons the buttons this listener is attached to
	 */
	TextAreaButtonListener(JTextArea[] areas, JButton[] buttons)
	{
		this.areas = areas;
		this.buttons = buttons;
	}	

	public final void mouseClicked(MouseEvent e)
	{
		int i = -1;
		for(int j=0; j<buttons.length; j++)
		{
			if(e.getSource() == buttons[j])
			{
				i = j;
				break;
			}
		}
		if(i==-1)
		{
			throw new IllegalArgumentException("this button shall not have this listener!");
		}
		else
		{
			TextViewDialog dialog = new TextViewDialog(areas[i]);
			dialog.setVisible(true);
			
		}
	}
}
