package app.ui;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import app.schematic.LibraryComponent2;
import app.schematic.TextUtils;

/**
 * Static class to centralize the formatting of components for serialization
 * and the creation of the section text areas of a {@link ModelPanel}.
 * 
 */
public abstract class ComponentFormatter 
{
	static final Dimension buttonSize = new Dimension(100,20);
	static final Dimension areaSize = new Dimension(200,20);
	
	/**
	 * Format the given sections to a serializable component, each non-blank section enclosed in its tags.
	 * @return one serializable component
	 * @see LibraryComponent2#openTag(int)
	 * @see LibraryComponent2#closeTag(int)
	 */
	/* package-private */ static String formatComponent(String[] sections)
	{
		StringBuilder s = new StringBuilder("<Component>");
		String section;
		s.append("\n");
		for(int i=0; i<sections.length; i++)
		{
			section = sections[i];
			if(section != null && !TextUtils.isBlank(section))
			{
				String open = LibraryComponent2.openTag(i);
				String close = LibraryComponent2.closeTag(i);
				s.append(open).append("\n");
				s.append(section).append("\n");
				s.append(close).append("\n");				
			}
		}
		s.append("</Component>");
		s.append("\n");
		return s.toString();
	}	

	/**
	 * creates a label, a scrollable text area and a "+" button for every section
	 * and lays them out underneath each other, starting below the given component.
	 * 
	 * @param layout the layout of the owner
	 * @param owner the panel to add the components to
	 * @param paneSize the preferred size of every scroll pane
	 * @param parent the component below which the first label is placed
	 * @return the created text areas
	 */
	static JTextArea[] createTextAreas(SpringLayout layout, ModelPanel owner, Dimension paneSize, JComponent parent) {
		JTextArea[] texts = new JTextArea[11];
		JLabel[] labels = new JLabel[11];
	    JScrollPane[] panes = new JScrollPane[11];
	    JButton[] buttons = new JButton[11];
	    TextAreaButtonListener listener = new TextAreaButtonListener(texts, buttons);
	    for(int i=0; i<11;i++)
		{
	    	// formatting of the label
	    	labels[i] = new JLabel(LibraryComponent2.sectionNames[i]);
	    	labels[i].setPreferredSize(ComponentFormatter.areaSize);

	    	// formatting of the textarea i
	    	texts[i] = new JTextArea("please select a model");
	    	texts[i].setRows(60);
			texts[i].setColumns(20);	// width in characters
			int size = texts[i].getFont().getSize();
			texts[i].setSize(new Dimension(paneSize.width-10, size*60));			

	        panes[i] = new JScrollPane(texts[i], JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	        panes[i].setPreferredSize(paneSize);

	        buttons[i] = new JButton("+");
	        buttons[i].setPreferredSize(ComponentFormatter.buttonSize);
	        buttons[i].addMouseListener(listener);
			// setup swing layout

			owner.add(labels[i]);
	        owner.add(panes[i]);
	        owner.add(buttons[i]);
	        if(i == 0)
	        {
	        	layout.putConstraint(SpringLayout.NORTH, labels[i], 2, SpringLayout.SOUTH, parent);
	        	layout.putConstraint(SpringLayout.WEST, labels[i], 2, SpringLayout.WEST, owner);
	        }
			else
			{
				layout.putConstraint(SpringLayout.NORTH, labels[i], 2, SpringLayout.SOUTH, panes[i-1]);
				layout.putConstraint(SpringLayout.WEST, labels[i], 0, SpringLayout.WEST, panes[i-1]);
			}
	        layout.putConstraint(SpringLayout.NORTH, panes[i], 2, SpringLayout.SOUTH, labels[i]);
	        layout.putConstraint(SpringLayout.WEST, panes[i], 0, SpringLayout.WEST, labels[i]);
	        layout.putConstraint(SpringLayout.EAST, panes[i], 0, SpringLayout.EAST, owner);
	        layout.putConstraint(SpringLayout.NORTH, buttons[i], 0, SpringLayout.NORTH, labels[i]);
	        layout.putConstraint(SpringLayout.WEST, buttons[i], 2, SpringLayout.EAST, labels[i]);			
		}
		return texts;
	}
}
