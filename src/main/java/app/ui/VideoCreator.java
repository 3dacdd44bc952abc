/*
 * Frame that collects the settings for a video export: output format, output file, images per
 * second, autoscale and ffmpeg input and output options. ButtonListener2 handles its buttons,
 * FormatListener handles the format box and the autoscale box, and PathDocumentListener2 handles
 * typing in the path field. All of them read or write the package-visible fields and call back
 * into updateFileState and updateAutoscale. extension and videoFile hold the current choice. The
 * static lastVideoPath keeps the last valid output path after the window is gone, and
 * DirectoryLocator reads it.
 */
package app.ui;

import java.awt.Color;
import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;

import app.schematic.AppState;
import app.schematic.FileUtils;
import app.schematic.LanguageKey;
import app.schematic.Settings;
import app.schematic.SettingKey2;
import app.schematic.SystemReport;
import app.schematic.TextUtils;

public final class VideoCreator extends JFrame {

	private final SpringLayout layout = new SpringLayout();
	private final Container contentPane;

	/**
	 * Shows the output file's absolute path and is coloured by updateFileState.
	 */
	final PathTextField pathField;
	final public PathTextField inputOptionsField, outputOptionsField;
	final JComboBox formatBox;

	final JButton selectButton, createButton, cancelButton, helpButton, cmdButton;

	public JSpinner fpsSpinner;
	private SpinnerNumberModel spinnerModel;

	/**
	 * The order matters: formatBox is built from this array and FormatListener maps the selected
	 * index back into it.
	 */
	final static String[] formats = { ".avi",
			".mp4",
			".mkv",
			".mov",
			".webm",
			".gif",
			".mpg" };

	public static String[] getFormats() {
		return formats;
	}

	/**
	 * The currently set output file. It is also shown in the text field with its
	 * absolute path.
	 */
	public File videoFile = null;
	/**
	 * Set only when a file has a known extension and an existing parent directory, and shared by
	 * every window.
	 */
	private static String lastVideoPath = null;

	public static String getLastVideoPath() {
		return lastVideoPath;
	}

	/** The currently set extension to the file */
	public String extension = formats[1];
	public JCheckBox autoscaleBox;

	public VideoCreator() {

		final ButtonListener2 buttonListener = new ButtonListener2(this);
		final FormatListener formatListener = new FormatListener(this);

		// The title embeds the text returned by SystemReport.getEmptyText.
		setTitle("create a " + SystemReport.getEmptyText() + "-Video");
		setSize(530, 270);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		WindowUtils.setFrameIcon(this);
		WindowUtils.centerOnParent(this);

		contentPane = getContentPane();
		contentPane.setLayout(layout);

		JLabel formatLabel = new JLabel("Output-Format:");
		contentPane.add(formatLabel);
		layout.putConstraint(SpringLayout.WEST, formatLabel, 2, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, formatLabel, 2, SpringLayout.NORTH, contentPane);

		formatBox = new JComboBox<String>(formats);
		// The index is set before the listener is attached, so no action event reaches
		// FormatListener while autoscaleBox is still null.
		formatBox.setSelectedIndex(1);
		formatBox.addActionListener(formatListener);
		// The tooltip is picked from Strings.formatTooltips by the GUI language code and then
		// passed through RegistrationDialog.decode.
		String formatTooltip = Strings.formatTooltips[Settings.getLanguageCode(LanguageKey.guiLang)];
		formatTooltip = RegistrationDialog.decode(formatTooltip);
		formatBox.setToolTipText(formatTooltip);
		layout.putConstraint(SpringLayout.WEST, formatBox, 2, SpringLayout.EAST, formatLabel);
		layout.putConstraint(SpringLayout.NORTH, formatBox, 0, SpringLayout.NORTH, formatLabel);
		layout.putConstraint(SpringLayout.SOUTH, formatLabel, 0, SpringLayout.SOUTH, formatBox);
		contentPane.add(formatBox);

		selectButton = new JButton("select");
		selectButton.addMouseListener(buttonListener);
		LinkButton.setDirIcon(selectButton);
		contentPane.add(selectButton);
		layout.putConstraint(SpringLayout.WEST, selectButton, 0, SpringLayout.WEST, formatLabel);
		layout.putConstraint(SpringLayout.NORTH, selectButton, 2, SpringLayout.SOUTH, formatBox);

		pathField = new PathTextField("", true);
		// The listener is attached before updateFileState writes the first text into the field.
		pathField.getDocument().addDocumentListener(new PathDocumentListener2(this));

		// When the expanded VIDEO_DIR is not a directory the default file is null, and the field
		// shows the prompt text.
		String videoDir = TextUtils.expandSystemProperties(Settings.getTextSetting(SettingKey2.VIDEO_DIR));
		File defaultFile;
		if (!new File(videoDir).isDirectory()) {
			defaultFile = null;
		} else {
			// The default name is the current project's file name passed through baseName plus the
			// current extension, and uniqueFileWithExtension is asked for a name in videoDir.
			String base = FileUtils.baseName(AppState.getCurrentProject().file.getName());
			/*
			 * a non-existing filename with the currently set extension
			 */
			defaultFile = FileUtils.uniqueFileWithExtension(videoDir, base + extension);
		}
		// updateFileState must run after pathField exists, because it sets the field's text and
		// colours.
		updateFileState(defaultFile);

		contentPane.add(pathField);
		layout.putConstraint(SpringLayout.NORTH, pathField, 0, SpringLayout.NORTH, selectButton);
		layout.putConstraint(SpringLayout.WEST, pathField, 2, SpringLayout.EAST, selectButton);
		layout.putConstraint(SpringLayout.EAST, pathField, 0, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.SOUTH, pathField, 0, SpringLayout.SOUTH, selectButton);

		// Thirty images per second by default, limited to 1 through 120 in steps of 1.
		spinnerModel = new SpinnerNumberModel(30, 1, 120, 1);
		fpsSpinner = new JSpinner(spinnerModel);
		JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) fpsSpinner.getEditor();
		JFormattedTextField f = spinnerEditor.getTextField();
		// The editor is read-only, so the value can move only through the arrows and stays inside
		// the model's range.
		f.setEditable(false);
		f.setBackground(null);
		contentPane.add(fpsSpinner);
		layout.putConstraint(SpringLayout.NORTH, fpsSpinner, 2, SpringLayout.SOUTH, pathField);
		layout.putConstraint(SpringLayout.WEST, fpsSpinner, 0, SpringLayout.WEST, formatLabel);

		JLabel fpsLabel = new JLabel("images per second");
		contentPane.add(fpsLabel);
		layout.putConstraint(SpringLayout.NORTH, fpsLabel, 0, SpringLayout.NORTH, fpsSpinner);
		layout.putConstraint(SpringLayout.SOUTH, fpsLabel, 0, SpringLayout.SOUTH, fpsSpinner);
		layout.putConstraint(SpringLayout.WEST, fpsLabel, 2, SpringLayout.EAST, fpsSpinner);

		autoscaleBox = new JCheckBox("autoscale to usual image-size");
		contentPane.add(autoscaleBox);
		autoscaleBox.addActionListener(formatListener);
		autoscaleBox.setToolTipText(
				RegistrationDialog.decode(Strings.autoscaleTooltips[Settings.getLanguageCode(LanguageKey.guiLang)]));
		layout.putConstraint(SpringLayout.NORTH, autoscaleBox, 2, SpringLayout.SOUTH, fpsLabel);
		layout.putConstraint(SpringLayout.WEST, autoscaleBox, 0, SpringLayout.WEST, formatLabel);

		String inputOptions = Settings.getTextSetting(SettingKey2.VIDEO_INPUT_OPTIONS);
		JLabel inputLabel = new JLabel("input settings:");
		inputLabel.setMinimumSize(BaseFrame.minimumSize);
		inputLabel.setToolTipText("<html>" + "input settings for ffmpeg.<br>"
				+ "When the standard settings shall be used, then you can leave this field blank.<br>"
				+ "See also help document, chapter \"input and output settings\"." + "</html>");
		contentPane.add(inputLabel);
		SpiceUtil.attachBelow(inputLabel, autoscaleBox, contentPane, layout);

		// A null or blank stored option gives an empty field.
		inputOptionsField = new PathTextField((TextUtils.isNullOrBlank(inputOptions)) ? "" : inputOptions, true);
		inputOptionsField.setToolTipText(
				"<html>" +
				"input settings for ffmpeg.<br>" +
				"When the standard settings shall be used, then you can leave this field blank.<br>" +
				"See also help document, chapter \"input and output settings\"." +
				"</html>" );
		SpiceUtil.attachRight(inputOptionsField, inputLabel, contentPane, layout);
		SpiceUtil.pinRightEdge(inputOptionsField, contentPane, layout, 2);
		inputOptionsField.setPreferredSize(BaseFrame.preferredSize);
		layout.putConstraint(SpringLayout.SOUTH, inputLabel, 0, SpringLayout.SOUTH, inputOptionsField);

		String outputOptions = Settings.getTextSetting(SettingKey2.VIDEO_OUTPUT_OPTIONS);
		JLabel outputLabel = new JLabel("output settings:");
		outputLabel.setMinimumSize(BaseFrame.minimumSize);
		outputLabel.setToolTipText("<html>" + "output settings for ffmpeg.<br>"
				+ "When the standard settings shall be used, then you can leave this field blank.<br>"
				+ "See also help document, chapter \"input and output settings\"." + "</html>");
		contentPane.add(outputLabel);
		SpiceUtil.attachBelow(outputLabel, inputLabel, contentPane, layout);

		outputOptionsField = new PathTextField((TextUtils.isNullOrBlank(outputOptions)) ? "" : outputOptions, true);
		SpiceUtil.attachRight(outputOptionsField, outputLabel, contentPane, layout);
		SpiceUtil.pinRightEdge(outputOptionsField, contentPane, layout, 2);
		outputOptionsField.setPreferredSize(BaseFrame.preferredSize);
		outputOptionsField.setToolTipText(
				"<html>" +
				"output settings for ffmpeg.<br>" +
				"When the standard settings shall be used, then you can leave this field blank.<br>" +
				"See also help document, chapter \"input and output settings\"." +
				"</html>" );
		layout.putConstraint(SpringLayout.SOUTH, outputLabel, 0, SpringLayout.SOUTH, outputOptionsField);

		createButton = new JButton("create");
		createButton.addMouseListener(buttonListener);
		LinkButton.setVideoIcon(createButton);
		contentPane.add(createButton);
		// The buttons form a row along the bottom edge, each placed 5 pixels east of the one
		// before and sharing the create button's top.
		layout.putConstraint(SpringLayout.WEST, createButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.SOUTH, createButton, 0, SpringLayout.SOUTH, contentPane);

		cancelButton = new JButton("cancel");
		cancelButton.addMouseListener(buttonListener);
		LinkButton.setCloseIcon(cancelButton);
		contentPane.add(cancelButton);
		layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.EAST, createButton);
		layout.putConstraint(SpringLayout.NORTH, cancelButton, 0, SpringLayout.NORTH, createButton);

		helpButton = new JButton("help");
		helpButton.addMouseListener(buttonListener);
		LinkButton.setDocIcon(helpButton);
		contentPane.add(helpButton);
		layout.putConstraint(SpringLayout.WEST, helpButton, 5, SpringLayout.EAST, cancelButton);
		layout.putConstraint(SpringLayout.NORTH, helpButton, 0, SpringLayout.NORTH, cancelButton);

		cmdButton = new JButton("cmd");
		cmdButton.addMouseListener(buttonListener);
		LinkButton.setMvIcon(cmdButton);
		contentPane.add(cmdButton);
		layout.putConstraint(SpringLayout.WEST, cmdButton, 5, SpringLayout.EAST, helpButton);
		layout.putConstraint(SpringLayout.NORTH, cmdButton, 0, SpringLayout.NORTH, helpButton);

		// This runs last, once autoscaleBox exists, so the default .mp4 leaves the checkbox as it
		// is.
		updateAutoscale();
	}

	/**
	 * Updates the state of the interface, checks the file and sets a warning
	 * if the extension is unknown or the folder does not exist
	 */
	final void updateFileState(File f) {
		// The file is stored before any check, so an invalid file still becomes the current
		// videoFile.
		videoFile = f;
		if (videoFile != null) { // determine the color of the path field
			byte langCode = Settings.getLanguageCode(LanguageKey.guiLang);
			boolean unknownExtension = true;
			// The extension is lowercased before it is compared with the dotted entries of
			// formats, so upper-case endings count as known.
			String ending = FileUtils.extensionOf(videoFile.getAbsolutePath()).toLowerCase();
			for (int i = 0; i < formats.length; i++) {
				if (ending.contentEquals(formats[i])) {
					unknownExtension = false;
					break;
				}
			}
			// An unknown extension turns the field yellow, and its tooltip is the decoded message
			// with every format appended after a space.
			if (unknownExtension) {
				String msg = Strings.unknownFormatMessages[langCode];
				msg = RegistrationDialog.decode(msg);
				for (String s : formats) {
					msg += " " + s;
				}
				pathField.setToolTipText(msg);
				pathField.setBackground(Color.yellow);
				pathField.setForeground(SpiceUtil.contrastOf(pathField.getBackground()));
			} else if (!videoFile.getParentFile().isDirectory()) {
				pathField.setToolTipText(
						RegistrationDialog.decode(Strings.missingDirMessages[langCode]) + "\n" + videoFile.getParent());
				pathField.setBackground(Color.yellow);
				pathField.setForeground(SpiceUtil.contrastOf(pathField.getBackground()));
			} else {
				// Only this branch, a known extension in an existing folder, turns the field green
				// and records lastVideoPath.
				pathField.setToolTipText(null);
				pathField.setBackground(Color.GREEN);
				pathField.setForeground(Color.BLACK);
				lastVideoPath = videoFile.getAbsolutePath();
			}
		} else {
			// A null file shows a prompt on white with default colours.
			pathField.setText("please select a video file");
			pathField.setToolTipText(null);
			pathField.setBackground(Color.white);
			pathField.setForeground(null);
		}
		if (videoFile != null) {
			// The text is written after colouring, and only for a real file, so the prompt from
			// the null branch stays.
			pathField.setText(videoFile.getAbsolutePath());
		}
		pathField.revalidate();
		pathField.repaint();
	}

	final void updateAutoscale() {
		// Choosing .mpg forces autoscale on and greys the label. Any other format restores the
		// colour but keeps the current selection, so the box stays checked after leaving .mpg.
		if (extension.contentEquals(".mpg")) {
			autoscaleBox.setSelected(true);
			autoscaleBox.setForeground(new Color(128, 128, 128));
		} else {
			autoscaleBox.setForeground(null);
		}
		autoscaleBox.revalidate();
		autoscaleBox.repaint();
	}

}
