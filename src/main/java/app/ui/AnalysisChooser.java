package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.ByteTextBuilder;
import app.schematic.ComplexKind;
import app.schematic.FileUtils;
import app.schematic.Schematic;
import app.schematic.Settings;

/****************************************************************************************************************************
 *this frame is an abstract class for choosing the analysis. It offers the selection of the text lengths and of
 *the way the currents and voltages have to be drawn over the schematic.<br>
 *    Static method {@link #getInstance()} returns the last chooser registered by {@link #setInstance(AnalysisChooser)},
 *whose settings are used as initial values of a newly built chooser.
 ****************************************************************************************************************************/
public abstract class AnalysisChooser extends JFrame
{
/***************************************************************************************************************************
 *an object extending {@link AnalysisChooser} has been started and the data are available .
 *@return
 *the object {@link AnalysisChooser} with which current drawing mode and independent parameter text length of
 *the {@link app.schematic.Schematic} were defined , or null if none has been set .
 **************************************************************************************************************************/
	public static AnalysisChooser getInstance()
	{
		// Null until some chooser is registered through setInstance; every reader in this package
		// checks for null before falling back to the stored settings.
		return instance;
	}//end method getInstance
	
	
	
	/**
	 * Replaces any earlier registration and is shared by all subclasses, so the returned chooser
	 * may be of a different subclass than the one reading it.
	 */
	public static void setInstance(AnalysisChooser instance)
	{
		AnalysisChooser.instance = instance;
	}//end method setInstance


/***************************************************************************************************************************
 *get length determined within {@link AnalysisChooser}
 *@return
 *number of characters, using which the current must be shown over the respective wire in {@link app.schematic.Schematic}'s
 *parameter text field .
 **************************************************************************************************************************/
	public final byte getCurrentLength()
	{
		// The spinner model is built from int arguments, so its values are Integer; its range of 0
		// to 20 keeps byteValue from wrapping.
		return ((Integer)currentLengthSpinner.getValue()).byteValue();
	}//end method getCurrentLength
	
	
	
/***************************************************************************************************************************
 *get length determined within {@link AnalysisChooser}
 *@return
 *number of characters, using which the voltage must be shown over respective node in {@link app.schematic.Schematic}'s
 *parameter text field .
 **************************************************************************************************************************/
	public final byte getVoltageLength()
	{
		return ((Integer)voltageLengthSpinner.getValue()).byteValue();
	}//end method getVoltageLength
	
	
	
/***************************************************************************************************************************
 *get length determined within {@link AnalysisChooser}
 *@return
 *length of independent parameter at {@link app.schematic.Schematic} (time/frequency/voltage)
 **************************************************************************************************************************/
	public final byte getIndependentLength()
	{
		return ((Integer)independentLengthSpinner.getValue()).byteValue();
	}//end method getIndependentLength


/***************************************************************************************************************************
 *changes current drawing mode in corresponding variable of {@link AnalysisChooser} and highlights the
 *respective button at this dialog .
 *@param newCurrentMode
 *byte value of new current mode <br>
 *listener {@link CurrentModeListener} calls this method on a click on one of the current mode buttons .
 **************************************************************************************************************************/
	public final void setCurrentMode(byte newCurrentMode)
	{
		// The mode is stored even when no button has that index; then every button stays grey.
		// Example: mode 3 with three buttons highlights none.
		currentMode=newCurrentMode;
		for (byte i=0;i<currentModeButtons.length;i++)
			highlightButton(i==newCurrentMode,currentModeButtons[i]);
	}//end method setCurrentMode



/***************************************************************************************************************************
 *changes voltage drawing mode in corresponding variable of {@link AnalysisChooser} and highlights the
 *respective button at this dialog .
 *@param newVoltageMode
 *byte value of new voltage mode <br>
 *listener {@link VoltageModeListener} calls this method on a click on one of the voltage mode buttons .
 **************************************************************************************************************************/
	public final void setVoltageMode(byte newVoltageMode)
	{
		voltageMode=newVoltageMode;
		for (byte i=0;i<voltageModeButtons.length;i++)
			highlightButton(i==newVoltageMode,voltageModeButtons[i]);
	}//end method setVoltageMode


/***************************************************************************************************************************
 *sets title, icon, position and layout of this frame .
 **************************************************************************************************************************/
	protected AnalysisChooser()
	{
		// Subclasses add their components to contentPane after this constructor returns, so the
		// layout has to be set here first.
		setTitle("choose the Analysis");
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The project is read once here; a later change of the current project does not reach this
		// frame.
		project=AppState.getCurrentProject();
		WindowUtils.setFrameIcon(this);
		WindowUtils.centerOnParent(this);
		contentPane=this.getContentPane();
		contentPane.setLayout(layout);
	}//end (constructor)



/***************************************************************************************************************************
 *adds the okay, cancel and help buttons to the bottom of this frame .
 *@param listener
 *the action listener , which will be added to all three added buttons .
 **************************************************************************************************************************/
	protected final void addDialogButtons(ActionListener listener)
	{
	//okayButton,cancelButton,helpButton:
		JButton okayButton=new JButton("okay");
		// The listener tells the three buttons apart by action command, which for a JButton
		// defaults to its text, so "okay", "cancel" and "help" must match the strings checked in
		// FileActionListener.
		LinkButton.setOkayIcon(okayButton);//okay
		okayButton.addActionListener(listener);
		contentPane.add(okayButton);
		layout.putConstraint(SpringLayout.WEST,okayButton,2,SpringLayout.WEST,contentPane);
		layout.putConstraint(SpringLayout.SOUTH,okayButton,-2,SpringLayout.SOUTH,contentPane);
		
		JButton closeButton=new JButton("cancel");
		LinkButton.setCloseIcon(closeButton);//cancel
		closeButton.addActionListener(listener);
		contentPane.add(closeButton);
		SpiceUtil.placeRight(closeButton,okayButton,layout,2);
		// Cancel and help are bottom-aligned with okay, so the three buttons form one row at the
		// lower left edge.
		layout.putConstraint(SpringLayout.SOUTH,closeButton,0,SpringLayout.SOUTH,okayButton);
		
		JButton helpButton=new JButton("help");
		LinkButton.setDocIcon(helpButton);//help
		helpButton.addActionListener(listener);
		contentPane.add(helpButton);
		SpiceUtil.placeRight(helpButton,closeButton,layout,2);
		layout.putConstraint(SpringLayout.SOUTH,helpButton,0,SpringLayout.SOUTH,okayButton);
	}//end method addDialogButtons


	
/***************************************************************************************************************************
 *adds the text length spinners, the current and voltage drawing mode buttons and the check boxes for the automatic
 *setting of the drawing parameters below the given component .
 *@param topComponent
 *the component below which the options are placed
 *@return
 *the last added label , below which further components can be placed
 **************************************************************************************************************************/
	protected final JComponent addAnalysisOptions(Component topComponent)
	{
		// One stored setting seeds all three lengths when no chooser is registered; otherwise each
		// spinner copies the registered chooser's value.
		byte initialTextLength=Settings.getByteSetting(ComplexKind.PARAM_TEXTLENGTH);
	//independent length input
		PathTextField choicePanel=new PathTextField("length of independent parameter:");
		contentPane.add(choicePanel);
		SpiceUtil.placeBelow(choicePanel,topComponent,layout,2);
		SpinnerNumberModel independentLengthModel=new SpinnerNumberModel(
			instance==null?initialTextLength:instance.getIndependentLength(),
			0,20,1);
		independentLengthSpinner=new FormattedSpinner(independentLengthModel);
		JFormattedTextField field=((JSpinner.DefaultEditor)independentLengthSpinner.getEditor()).getTextField();
		// The text field is read-only, so the value changes only through the arrows and stays
		// inside the model's bounds.
		field.setEditable(false);
		field.setBackground(null);
		contentPane.add(independentLengthSpinner);
		SpiceUtil.placeRight(independentLengthSpinner,choicePanel,layout,2);
	//current length input
		JLabel currentDrawLabel=new JLabel("<html><u>Current drawing:</u></html>");
		contentPane.add(currentDrawLabel);
		SpiceUtil.placeBelow(currentDrawLabel,choicePanel,layout,10);
		choicePanel=new PathTextField("length of current-texts");
		contentPane.add(choicePanel);
		SpiceUtil.placeBelow(choicePanel,currentDrawLabel,layout,2);
		SpinnerNumberModel currentLengthModel=new SpinnerNumberModel(
			instance==null?initialTextLength:instance.getCurrentLength(),
			0,20,1);
		currentLengthSpinner=new FormattedSpinner(currentLengthModel);
		contentPane.add(currentLengthSpinner);
		layout.putConstraint(SpringLayout.WEST,currentLengthSpinner,2,SpringLayout.EAST,choicePanel);
		layout.putConstraint(SpringLayout.SOUTH,currentLengthSpinner,0,SpringLayout.SOUTH,choicePanel);
		field=((JSpinner.DefaultEditor)currentLengthSpinner.getEditor()).getTextField();
		field.setEditable(false);
		field.setBackground(null);
	//current mode assignment buttons
		JLabel modeLabel=null;
		Component modeEnd=null;	// the last button or, right of it, its name label
		currentModeButtons=new JButton[3];
		for (int i=0;i<currentModeButtons.length;i++)
		{
			String path=logosPath+currentModeIcons[i];
			// A missing icon file is not an error: the button then shows its index as text and
			// gets a name label to its right.
			if (new File(path).exists())
			{
				ImageIcon icon=new ImageIcon(path);
				currentModeButtons[i]=new JButton(new ImageIcon(path));
				currentModeButtons[i].setOpaque(true);
				// The preferred size is the icon plus one pixel each way, e.g. a 40x20 icon gives
				// a 41x21 button.
				currentModeButtons[i].setPreferredSize(
					new Dimension(icon.getIconWidth()+1,icon.getIconHeight()+1));
			}//end if current mode icon exists
			else
			{
				currentModeButtons[i]=new JButton(""+i);
				currentModeButtons[i].setPreferredSize(smallSize);
				modeLabel=new JLabel(currentModeNames[i]);
				contentPane.add(modeLabel);
				SpiceUtil.placeRight(modeLabel,currentModeButtons[i],layout,2);
			}//end else branch (textual display)
			currentModeButtons[i].setToolTipText(currentModeTips[i]);
			contentPane.add(currentModeButtons[i]);
			
			// The first button starts a row under the length field. Each further one goes right of
			// modeEnd, which is the previous button's name label when that button has no icon, so
			// labels are not covered.
			if (i==0)
				SpiceUtil.placeBelow(currentModeButtons[i],choicePanel,layout,2);
			else
				SpiceUtil.placeRight(currentModeButtons[i],modeEnd,layout,2);
			// A button without an icon got its label just above, so modeLabel here always belongs
			// to this button.
			modeEnd=currentModeButtons[i].getIcon()==null?modeLabel:currentModeButtons[i];
		}//end for all currentModeButtons
		// The listener constructor calls setCurrentMode, which walks over currentModeButtons, so
		// it must be created only after all three buttons exist.
		CurrentModeListener currentListener=new CurrentModeListener(this);
		for (int i=0;i<currentModeButtons.length;i++)
			currentModeButtons[i].addMouseListener(currentListener);
	//current drawing automatic setting:
		PathTextField autoCurrentLabel=new PathTextField("automatically set current drawing parameters");
		// JFrame.add forwards to the content pane, so this ends up in the same container as the
		// other components.
		add(autoCurrentLabel);
		// The mode buttons form one row, so the first one serves as the reference for the row
		// below.
		SpiceUtil.placeBelow(autoCurrentLabel,currentModeButtons[0],layout,2);
		autoCurrentBox=
			new JCheckBox("",instance==null?AppState.getPreferences().currentEnabled:
				instance.autoCurrentBox.isSelected());
		add(autoCurrentBox);
		SpiceUtil.placeRight(autoCurrentBox,autoCurrentLabel,layout,2);
	//voltage length input
		JLabel voltageDrawingLabel=new JLabel("<html><u>Voltage drawing:</u></html>");
		contentPane.add(voltageDrawingLabel);
		SpiceUtil.placeBelow(voltageDrawingLabel,autoCurrentLabel,layout,10);
		choicePanel=new PathTextField("length of voltage-texts");
		contentPane.add(choicePanel);
		SpiceUtil.placeBelow(choicePanel,voltageDrawingLabel,layout,2);
		SpinnerNumberModel voltageLengthModel=new SpinnerNumberModel(
			instance==null?initialTextLength:(instance.getVoltageLength()),
			0,20,1);
		voltageLengthSpinner=new FormattedSpinner(voltageLengthModel);
		contentPane.add(voltageLengthSpinner);
		layout.putConstraint(SpringLayout.WEST,voltageLengthSpinner,2,SpringLayout.EAST,choicePanel);
		layout.putConstraint(SpringLayout.SOUTH,voltageLengthSpinner,0,SpringLayout.SOUTH,choicePanel);
		field=((JSpinner.DefaultEditor)voltageLengthSpinner.getEditor()).getTextField();
		field.setEditable(false);
		field.setBackground(null);
	//voltage mode assignement buttons
		voltageModeButtons=new JButton[3];
		for (int i=0;i<voltageModeButtons.length;i++)
		{
			String path=logosPath+voltageModeIcons[i];
			if (new File(path).exists())
			{
				ImageIcon icon=new ImageIcon(path);
				voltageModeButtons[i]=new JButton(new ImageIcon(path));
				voltageModeButtons[i].setOpaque(true);
				// Voltage buttons get two pixels each way, e.g. a 40x20 icon gives a 42x22 button.
				voltageModeButtons[i].setPreferredSize(
					new Dimension(icon.getIconWidth()+2,icon.getIconHeight()+2));
			}//end if icon file exists
			else
			{
				// Without an icon the button shows '0', 'A' or 'B' from voltageModeLabels rather
				// than its index.
				voltageModeButtons[i]=new JButton(""+voltageModeLabels[i]);
				voltageModeButtons[i].setPreferredSize(smallSize);
				modeLabel=new JLabel(voltageModeNames[i]);
				contentPane.add(modeLabel);
				SpiceUtil.placeRight(modeLabel,voltageModeButtons[i],layout,2);
			}//end if icon file does not exist
			voltageModeButtons[i].setToolTipText(voltageModeTips[i]);
			contentPane.add(voltageModeButtons[i]);
			
			// modeEnd still points into the current mode row here, so the first voltage button
			// must be placed by choicePanel and not by modeEnd.
			if (i==0)
				SpiceUtil.placeBelow(
					voltageModeButtons[i],choicePanel,layout,2);
			else
				SpiceUtil.placeRight(
					voltageModeButtons[i],modeEnd,layout,2);
			modeEnd=voltageModeButtons[i].getIcon()==null?modeLabel:voltageModeButtons[i];
		}//end for all buttons
		// Created after the loop for the same reason as the current mode listener: its constructor
		// highlights through voltageModeButtons.
		VoltageModeListener voltageListener=new VoltageModeListener(this);
		for (int i=0;i<voltageModeButtons.length;i++)
			voltageModeButtons[i].addMouseListener(voltageListener);
	//voltage drawing automatic setting:
		PathTextField autoVoltageLabel=new PathTextField("automatically set voltage drawing parameters");
		add(autoVoltageLabel);
		SpiceUtil.placeBelow(autoVoltageLabel,voltageModeButtons[0],layout,2);
		autoVoltageBox=new JCheckBox("",instance==null?AppState.getPreferences().voltageEnabled:instance.autoVoltageBox.isSelected());
		add(autoVoltageBox);
		SpiceUtil.placeRight(autoVoltageBox,autoVoltageLabel,layout,2);
		// Subclasses can place further rows below this label, the lowest component added here.
		return autoVoltageLabel;
	}//end method addAnalysisOptions


/***************************************************************************************************************************
 *opens the help html file of this dialog .
 **************************************************************************************************************************/
	protected static void showHelp()
	{
		// Static so the action listeners can open the help without holding a chooser.
		String helpLink=ByteTextBuilder.sectionHeader(true)+"analysis_chooser.html";
		FileUtils.browseTo(helpLink);
	}//end method showHelp


/***************************************************************************************************************************
 *changes color of a mode button depending on whether the button is currently selected or not.
 *@param isAssigned
 *boolean value is true if the mode of this button is selected
 *@param button
 *the button to be affected by this method , given by {@link #setCurrentMode(byte)} or {@link #setVoltageMode(byte)}.
 **************************************************************************************************************************/
	private static void highlightButton(boolean isAssigned,JButton button)
	{
		// Yellow marks the selected mode, light grey every other one.
		if (isAssigned)
			button.setBackground(Color.yellow);
		else
			button.setBackground(Color.lightGray);
		// Repaints so the new color shows without waiting for another event.
		button.repaint();
	}//end method highlightButton



/***************************************************************************************************************************
 *the content pane of this frame , to which all components are added .
 **************************************************************************************************************************/
	protected final Container contentPane;

/***************************************************************************************************************************
 *the layout of the content pane of {@link AnalysisChooser} , used for a proper
 *placement of labels and text fields .
 **************************************************************************************************************************/
	protected final SpringLayout layout=new SpringLayout();
/***************************************************************************************************************************
 *the registered chooser , whose settings are used as initial values of a new chooser ; null if none is set .
 **************************************************************************************************************************/
	protected static AnalysisChooser instance=null;

/***************************************************************************************************************************
 *the current project as provided by {@link AppState} at construction of this frame .
 **************************************************************************************************************************/
	public final Schematic project;

/***************************************************************************************************************************
 *used to assign and check current length according to user assigned value
 **************************************************************************************************************************/
	public FormattedSpinner currentLengthSpinner;
/***************************************************************************************************************************
 *used to assign and check voltage length according to user assigned value
 **************************************************************************************************************************/
	public FormattedSpinner voltageLengthSpinner;
/***************************************************************************************************************************
 *used to assign and check independent parameter length according to user assigned value
 **************************************************************************************************************************/
	public FormattedSpinner independentLengthSpinner;
/***************************************************************************************************************************
 *a checkbox which indicates whether the current drawing parameters are set automatically
 *rather than manually by the user
 **************************************************************************************************************************/
	public JCheckBox autoCurrentBox;
/***************************************************************************************************************************
 *a checkbox which indicates whether the voltage drawing parameters are set automatically
 *rather than manually by the user
 **************************************************************************************************************************/
	public JCheckBox autoVoltageBox;
	
/***************************************************************************************************************************
 *array of labels for voltage modes
 **************************************************************************************************************************/
	public final static String[] voltageModeNames={"none","aquaeduct model","shining wire"};
/***************************************************************************************************************************
 *array of labels for current modes
 **************************************************************************************************************************/
	public final static String[] currentModeNames={"none","some","all"};

/***************************************************************************************************************************
 *the selected current drawing mode , the index of the highlighted current mode button .
 **************************************************************************************************************************/
	public byte currentMode;
/***************************************************************************************************************************
 *the selected voltage drawing mode , the index of the highlighted voltage mode button .
 **************************************************************************************************************************/
	public byte voltageMode;

/***************************************************************************************************************************
 *size of a current/voltage drawing mode button shown without icon
 **************************************************************************************************************************/
	public static final Dimension smallSize=new Dimension(50,20);
/***************************************************************************************************************************
 *medium button size
 **************************************************************************************************************************/
	public static final Dimension mediumSize=new Dimension(80,20);
/***************************************************************************************************************************
 *large button size
 **************************************************************************************************************************/
	public static final Dimension largeSize=new Dimension(120,20);

/***************************************************************************************************************************
 *buttons for the current drawing modes
 **************************************************************************************************************************/
	JButton[] currentModeButtons;
/***************************************************************************************************************************
 *buttons for the voltage drawing modes
 **************************************************************************************************************************/
	JButton[] voltageModeButtons;

/***************************************************************************************************************************
 *path of the directory containing the icons of the mode buttons .
 **************************************************************************************************************************/
	private static String logosPath=FileUtils.userDir+FileUtils.fileSeparator+"documentation"+FileUtils.fileSeparator+"logos"+FileUtils.fileSeparator;
/***************************************************************************************************************************
 *icons for current drawing modes
 **************************************************************************************************************************/
	private final static String[] currentModeIcons={"ModelCurrentsNo.png","ModelCurrentsSome.png","ModelCurrentsAll.png"};
/***************************************************************************************************************************
 *icons for voltage drawing modes
 **************************************************************************************************************************/
	private final static String[] voltageModeIcons={"ModelNoVoltages.png","ModelAqueduct.png","ModelShiningWires.png"};
/***************************************************************************************************************************
 *array of strings shown as tooltips to the current mode assignement buttons
 **************************************************************************************************************************/
	private static String[] currentModeTips={"<html>no currents will be drawn over the wires.<br> Also drawing the numeric Ampere value is disabled.<br> This option takes less resources than the following options, especially for large circuits</html>",
		"currents will be drawn only over wires which are directly connected to a component and over most of the other wires",
		"currents for all wires are drawn"};
/***************************************************************************************************************************
 *array of characters shown as text of the voltage mode assignement buttons when their icons are missing
 **************************************************************************************************************************/
	private static char[] voltageModeLabels={'0','A','B'};
/***************************************************************************************************************************
 *array of strings shown as tooltips to the voltage mode assignement buttons
 **************************************************************************************************************************/
	private static String[] voltageModeTips={"voltages are not drawn",
		"<html>Ideal for analog circuits:<br>voltages are drawn over the wires as a 3-dimensional object, called \"aquaeduct\":<br>The higher the voltage of a wire is, the higher is also the distance between the<br>wire and the top of that aquaeduct. Can be used for voltages below ground.</html>",
		"<html>Ideal for digital circuits:<br>voltages are drawn over the wires as if the wires are emmitting shining light:<br>the higher the voltage of a wire is, the stronger is that light.<br>Can not be used for voltages below ground (will not show light for voltages at 0Volts or lower)</html>"};
}//end class AnalysisChooser
