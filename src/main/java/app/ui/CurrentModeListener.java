package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.schematic.ComplexKind;
import app.schematic.Settings;

/***************************************************************************************************************************
 *MouseListener which reacts on clicking a button assigning a current drawing mode to the {@link AnalysisChooser}
 *object and calls the respective method in this object.
 **************************************************************************************************************************/
final public class CurrentModeListener implements MouseListener
{
	/**
	 * Selects the initial mode on construction, which highlights through
	 * chooser.currentModeButtons, so those buttons must already exist.
	 */
	protected CurrentModeListener(AnalysisChooser object)
	{
		chooser=object;
		// A registered chooser's mode wins; the stored CURRENT_DRAWING_MODE setting applies only
		// when none is registered.
		chooser.setCurrentMode(
			AnalysisChooser.getInstance()==null?
			Settings.getByteSetting(ComplexKind.CURRENT_DRAWING_MODE):
			AnalysisChooser.getInstance().currentMode);
	}//end (constructor)
	
/***************************************************************************************************************************
 *not implemented by {@link CurrentModeListener}
 **************************************************************************************************************************/
	@Override
	public final void mousePressed(MouseEvent mousePress)
	{
		return;
	}//end method mousePressed
	
	
	
/***************************************************************************************************************************
 *not implemented by {@link CurrentModeListener}
 **************************************************************************************************************************/
	@Override
	public final void mouseReleased(MouseEvent mouseRelease)
	{
		return;
	}//end method mouseReleased
	
	
	
/***************************************************************************************************************************
 *defines how to act when clicking the mouse, calls {@link AnalysisChooser#setCurrentMode(byte)}
 *@param mouseClick
 *the {@link java.awt.event.MouseEvent} that triggers the event
 **************************************************************************************************************************/
	@Override
	public final void mouseClicked(MouseEvent mouseClick)
	{
		// Matches by identity against the chooser's buttons, so a click on any other component
		// changes nothing. The index i becomes the mode, so the button order fixes the mode
		// numbers.
		for (byte i=0;i<chooser.currentModeButtons.length;i++)
			if (mouseClick.getComponent()==chooser.currentModeButtons[i])
				chooser.setCurrentMode(i);
	}//end method mouseClicked
	
	
	
/***************************************************************************************************************************
 *not implemented by {@link CurrentModeListener}
 **************************************************************************************************************************/
	@Override
	public final void mouseEntered(MouseEvent mouseEnter)
	{
		return;
	}//end method mouseEntered
	
	
	
/***************************************************************************************************************************
 *not implemented by {@link CurrentModeListener}
 **************************************************************************************************************************/
	@Override
	public final void mouseExited(MouseEvent mouseExit)
	{
		return;
	}//end method mouseExited
	
	
/***************************************************************************************************************************
 *the {@link AnalysisChooser} instance which will be affected with a call to one of its methods
 **************************************************************************************************************************/
	private AnalysisChooser chooser;
}//end class CurrentModeListener
