/*
 * Builds a window with three selection lists: one for the independent value, one for currents and
 * one for voltages. Each list offers every ValueMode with a display name and an icon. Each list
 * starts on the mode that the value readers in AppState use now, or on the saved byte setting when
 * no readers exist yet. Names, icons and defaults are all indexed by ValueMode ordinal, so a
 * selected index maps straight back to a mode. The okay and cancel buttons share one
 * ComplexValueDialogListener, which reads the three selected indices from these fields.
 */
package app.ui;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.ComplexKind;
import app.schematic.Settings;
import app.schematic.ValueMode;

/** 
 * dialog that lets the user choose how <i>complex</i> values from
 * AC-type analyses are displayed, separately for the independent value,
 * currents and voltages.
 * 
 * */
public final class ComplexValueDialog extends BaseFrame {
	/**
	 * Package-visible so that the listener can read selectedIndex from each list when okay is
	 * clicked.
	 */
	SelectionPanel independentBox,currentBox,voltageBox;
	JButton okayButton,cancelButton;
	
	public ComplexValueDialog() {
		super();
		this.setSize(500,550);
		this.setTitle("edit complex value display");
		//build selection lists:
		/** an array of strings as value names, 
		 * one item for each value mode */
		String[] itemNames=new String[ValueMode.values().length];
		// Turns each constant name into a display text, so ANGLE_DEGREE becomes "angle degree";
		// position c stays equal to the constant's ordinal.
		for (int c=0;c<itemNames.length;c=c+1){
			//fetch value from the array
			itemNames[c]=ValueMode.values()[c].name();
			//now edit this text (simplify and lower-case)
			itemNames[c]=itemNames[c].toLowerCase();
			itemNames[c]=itemNames[c].replace('_',' ');
			itemNames[c]=itemNames[c].trim();
		}
		/** an array of icons, one for each value mode */
		Icon[] itemIcons=new Icon[itemNames.length];
		// Picks an icon by ordinal; a mode that the chain below does not name keeps a null icon.
		for (int idx=0;idx<itemIcons.length;idx=idx+1){
			if (idx==ValueMode.AMPLITUDE.ordinal()) {
				itemIcons[idx]=LinkButton.loadIconFile("amplitude");
			}else if (idx==ValueMode.ANGLE_DEGREE.ordinal()) {
				itemIcons[idx]=LinkButton.loadIconFile("complex_degrees");
			}else if (idx==ValueMode.ANGLE_RADIAN.ordinal()) {
				itemIcons[idx]=LinkButton.loadIconFile("complex_angle");
			}else if (idx==ValueMode.IMAGINARY.ordinal()) {
				itemIcons[idx]=LinkButton.loadIconFile("complex_imaginary");
			}else if (idx==ValueMode.REAL.ordinal()) {
				itemIcons[idx]=LinkButton.loadIconFile("complex_real");
			}
		}
		//texts for the intro label:
		final StringBuilder headerText=new StringBuilder()
				.append("<html>complex values are values in AC-type analyses,")
				.append(" which describe the rotation of the value.They")
				.append(" contain a real and an imaginary value.<br>")
				.append("If you do not know what complex values are,")
				.append(" we recommend not to change any settings in ")
				.append("this window.</html>");
		final StringBuilder titleText=new StringBuilder()
				.append("<html><u>complex values:</html></u>");
		//intro label about what to do in this window
		InfoLabel introLabel=new InfoLabel(
				headerText.toString(),titleText.toString(),(byte)0);
		SpiceUtil.pinTopLeftDefault(introLabel,contentPane,layout);
		JLabel independentLabel=new JLabel("independent value");
		SpiceUtil.attachBelow(independentLabel,introLabel,contentPane,layout);
		// With no value readers, the default index is the stored byte setting cast to int.
		// Otherwise it is the generic reader's current mode ordinal, so reopening the dialog shows
		// the modes now in use.
		int defaultIndependent = AppState
				.getValueReaders()==null
				?(int)Settings
				  .getByteSetting(ComplexKind.COMPLEX_INDEPENDENT)
				:AppState
				  .getValueReaders().genericReader.mode.ordinal();
		independentBox=new SelectionPanel(
				itemNames,itemIcons,defaultIndependent);
		independentBox.select(defaultIndependent);
		SpiceUtil.attachRight(independentBox,independentLabel,
				contentPane,layout);
		// Holds the list's right edge 2 px inside the content pane, so the list fills the width
		// left over after its label.
		SpiceUtil.pinRightEdge(independentBox, 
				contentPane, layout, 2);
		JLabel currentLabel=new JLabel("currents");
		contentPane.add(currentLabel);
		layout.putConstraint(SpringLayout.WEST,currentLabel,0,
				SpringLayout.WEST,independentLabel);
		// The label hangs 2 px under the independent box, just as the current box below it does,
		// so label and box start on the same row.
		layout.putConstraint(SpringLayout.NORTH,currentLabel,2,
				SpringLayout.SOUTH,independentBox);
		int defaultCurrent = AppState
				.getValueReaders()==null
				?
				(int)Settings.getByteSetting(ComplexKind.COMPLEX_CURRENT)
				:
				AppState.getValueReaders().currentReader.mode.ordinal();
		currentBox=new SelectionPanel(
				itemNames,itemIcons,defaultCurrent);
		contentPane.add(currentBox);
		layout.putConstraint(SpringLayout.WEST,currentBox,0,
				SpringLayout.WEST,independentBox);
		layout.putConstraint(SpringLayout.NORTH,currentBox,2,
				SpringLayout.SOUTH,independentBox);
		SpiceUtil.pinRightEdge(currentBox, contentPane, layout, 2);
		JLabel voltageLabel=new JLabel("voltages");
		contentPane.add(voltageLabel);
		layout.putConstraint(SpringLayout.WEST,voltageLabel,0,
				SpringLayout.WEST,currentLabel);
		layout.putConstraint(SpringLayout.NORTH,voltageLabel,2,
				SpringLayout.SOUTH,currentBox);
		int defaultVoltage = AppState
				.getValueReaders()==null
				?
				(int)Settings.getByteSetting(ComplexKind.COMPLEX_VOLTAGE)
				:
				AppState.getValueReaders().voltageReader.mode.ordinal();
		voltageBox=new SelectionPanel(
				itemNames,itemIcons,defaultVoltage);
		contentPane.add(voltageBox);
		layout.putConstraint(SpringLayout.WEST,voltageBox,0,
				SpringLayout.WEST,currentBox);
		// Like the voltage label, the voltage box hangs 2 px under the current box.
		layout.putConstraint(SpringLayout.NORTH,voltageBox,2,
				SpringLayout.SOUTH,currentBox);
		SpiceUtil.pinRightEdge(voltageBox, contentPane, layout, 2);
		// Ties the content pane's bottom edge 2 px below the last list, so the pane's height
		// follows the three rows.
		layout.putConstraint(SpringLayout.SOUTH,contentPane,2,
				SpringLayout.SOUTH,voltageBox);
		// One listener serves both buttons and tells them apart by the event source.
		ComplexValueDialogListener dialogListener=
				new ComplexValueDialogListener(this);
		okayButton=new JButton("okay");
		LinkButton.setOkayIcon(okayButton);
		okayButton.addMouseListener(dialogListener);
		SpiceUtil.pinTopLeftDefault(okayButton,buttonPanel,buttonLayout);
		buttonLayout.putConstraint(SpringLayout.SOUTH,okayButton,-2,
				SpringLayout.SOUTH,buttonPanel);
		cancelButton=new JButton("cancel");
		LinkButton.setCloseIcon(cancelButton);
		cancelButton.addMouseListener(dialogListener);
		SpiceUtil.attachRight(cancelButton,okayButton,
				buttonPanel,buttonLayout);
		buttonLayout.putConstraint(SpringLayout.SOUTH,cancelButton,0,
				SpringLayout.SOUTH,okayButton);
		buttonPanel.setPreferredSize(buttonSize);
	}//end of constructor

}//end of form ComplexValueDialog
