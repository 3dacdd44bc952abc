package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.SpringLayout;

/**
 * ComponentStack: class to display a stack of GUI components.
 */
public final class ComponentStack extends BaseFrame {
	
	/**
	 * just place these components underneath each other in the window and layout the display.
	 * The minimum size of the main pane is the widest minimum width and the summed preferred heights.
	 * 
	 * @param components display these components; null entries are skipped
	 * @param title the window title, or null to keep the default
	 */
	public ComponentStack(Component components[], String title)
	{
		int y = 4, width = 4;
		Component previous = null;
		
		if(title != null)
			this.setTitle(title);
		
		for(int i=0;i<components.length;i++)
		{
			if(components[i] != null)
			{
				try{
					components[i].setPreferredSize(null);	// fall back to the computed preferred size
				}
				catch(Exception e){
					components[i].setPreferredSize(fallbackSize);
				}
				y += components[i].getPreferredSize().height + 2;
				width = SpiceUtil.maxInt(width, components[i].getMinimumSize().width);
				if(previous==null)
					SpiceUtil.pinTopLeftDefault(components[i], mainPane, mainLayout);
				else
					SpiceUtil.attachBelow(components[i], previous, mainPane, mainLayout);
				SpiceUtil.pinRightEdge(components[i], mainPane, mainLayout, 2);
				previous = components[i];
			}
		}	
		mainPane.setMinimumSize(new Dimension(width, y));
	}

}
