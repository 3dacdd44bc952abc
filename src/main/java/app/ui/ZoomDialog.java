package app.ui;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.schematic.LanguageKey;
import app.schematic.ScaleSettings;
import app.schematic.Settings;

/**
 * A dialog which lets the user set the scaling of the schematic in X and Y direction, in percent.
 */
public final class ZoomDialog
extends BaseFrame {

	JButton closeButton;
	JButton helpButton;
	JButton setButton;

	JTextField xField;
	JTextField yField;

	/**
	 * Create a dialog for defining how much the canvas is zoomed on the editor grounds.
	 */
	public ZoomDialog() {
		super(330, 220);
		setTitle("zooming/scaling");

		final ZoomDialogListener listener = new ZoomDialogListener(this);
		Settings.getLanguageCode(LanguageKey.guiLang);

		// add the label/inputfield for defining how much X is scaled
		final JLabel xLabel = new JLabel("scale X-direction:");
		xField = new PathTextField(new StringBuilder().append(ScaleSettings.getScaleX()).toString(), true);
		xField.setPreferredSize(FIELD_SIZE);

		int contentHeight = 30 + this.xField.getPreferredSize().height + 2;
		final JLabel perXLabel = new JLabel("%");
		SpiceUtil.pinTopLeftDefault(xLabel, this.contentPane, this.layout);
		SpiceUtil.attachRight(this.xField, xLabel, this.contentPane, this.layout);
		SpiceUtil.attachRight(perXLabel, this.xField, this.contentPane, this.layout);
		this.layout.putConstraint(SpringLayout.SOUTH, xLabel, 0, SpringLayout.SOUTH, this.xField);
		this.layout.putConstraint(SpringLayout.SOUTH, perXLabel, 0, SpringLayout.SOUTH, this.xField);

		// add the label/inputfield for defining how much Y is scaled
		final JLabel yLabel = new JLabel("scale Y-direction:");
		yField = new PathTextField(new StringBuilder().append(ScaleSettings.getScaleY()).toString(), true);
		yField.setPreferredSize(FIELD_SIZE);

		contentHeight += 30 + this.yField.getPreferredSize().height + 2;
		final JLabel perYLabel = new JLabel("%");
		SpiceUtil.attachBelow(yLabel, xLabel, this.contentPane, this.layout);
		SpiceUtil.attachRight(this.yField, yLabel, this.contentPane, this.layout);
		SpiceUtil.attachRight(perYLabel, this.yField, this.contentPane, this.layout);
		this.layout.putConstraint(SpringLayout.SOUTH, yLabel, 0, SpringLayout.SOUTH, this.yField);
		this.layout.putConstraint(SpringLayout.SOUTH, perYLabel, 0, SpringLayout.SOUTH, this.yField);

		// add a button for executing the changes to zoom/scaling
		setButton = new JButton("set scaling parameters");
		setButton.addMouseListener(listener);
		LinkButton.setZoomIcon(setButton);
		setButton.setPreferredSize(BUTTON_SIZE);
		SpiceUtil.attachBelow(setButton, yLabel, this.contentPane, this.layout);
		SpiceUtil.pinRightEdge(setButton, this.contentPane, this.layout, 2);
		this.contentPane.setPreferredSize(new Dimension(200, contentHeight));

		// add a button for closing this dialog
		this.closeButton = new JButton("close");
		this.closeButton.addMouseListener(listener);
		LinkButton.setCloseIcon(this.closeButton);
		SpiceUtil.pinTopLeftDefault(this.closeButton, this.footerPane, this.footerLayout);
		this.footerLayout.putConstraint(SpringLayout.SOUTH, this.closeButton, -2, SpringLayout.SOUTH, this.footerPane);

		// add a button for showing help about zooming
		this.helpButton = new JButton("help");
		this.helpButton.addMouseListener(listener);
		LinkButton.setDocIcon(this.helpButton);
		SpiceUtil.attachRight(this.helpButton, this.closeButton, this.footerPane, this.footerLayout);
		this.footerLayout.putConstraint(SpringLayout.SOUTH, this.helpButton, -2, SpringLayout.SOUTH, this.footerPane);
		this.footerPane.setPreferredSize(fallbackSize);
	}

}
