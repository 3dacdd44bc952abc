package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.schematic.ComplexKind;
import app.schematic.Settings;

/***************************************************************************************************************************
 *MouseListener which reacts on clicking a button assigning a voltage drawing mode to the {@link AnalysisChooser}
 *object and calls the respective method in this object.
 **************************************************************************************************************************/
final public class VoltageModeListener implements MouseListener
{
	/**
	 * Selects the initial mode on construction, which highlights through
	 * chooser.voltageModeButtons, so those buttons must already exist.
	 */
	protected VoltageModeListener(AnalysisChooser chooser)
	{
		this.chooser=chooser;
		// A registered chooser's voltage mode wins; the stored VOLTAGE_DRAWING_MODE setting
		// applies only when none is registered.
		chooser.setVoltageMode(
			AnalysisChooser.getInstance()==null?
			Settings.getByteSetting(ComplexKind.VOLTAGE_DRAWING_MODE):
			AnalysisChooser.getInstance().voltageMode);
	}//end (constructor)
	
/***************************************************************************************************************************
 *not implemented by {@link VoltageModeListener}
 **************************************************************************************************************************/
	@Override
	public final void mousePressed(MouseEvent mousePress)
	{
		return;
	}//end method mousePressed
	
	
	
/***************************************************************************************************************************
 *not implemented by {@link VoltageModeListener}
 **************************************************************************************************************************/
	@Override
	public final void mouseReleased(MouseEvent mouseRelease)
	{
		return;
	}//end method mouseReleased
	
	
	
/***************************************************************************************************************************
 *defines how to act when clicking the mouse, calls {@link AnalysisChooser#setVoltageMode(byte)}
 *@param mouseClick
 *the {@link java.awt.event.MouseEvent} that triggers the event
 **************************************************************************************************************************/
	@Override
	public final void mouseClicked(MouseEvent mouseClick)
	{
		// Matches by identity against the chooser's buttons, so a click elsewhere changes nothing.
		// The index becomes the mode: 0 none, 1 aquaeduct model, 2 shining wire, in the order of
		// voltageModeNames.
		for (byte i=0;i<chooser.voltageModeButtons.length;i++)
			if (mouseClick.getComponent()==chooser.voltageModeButtons[i])
				chooser.setVoltageMode(i);
	}//end method mouseClicked
	
	
	
/***************************************************************************************************************************
 *not implemented by {@link VoltageModeListener}
 **************************************************************************************************************************/
	@Override
	public final void mouseEntered(MouseEvent mouseEnter)
	{
		return;
	}//end method mouseEntered
	
	
	
/***************************************************************************************************************************
 *not implemented by {@link VoltageModeListener}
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

}//end class VoltageModeListener
