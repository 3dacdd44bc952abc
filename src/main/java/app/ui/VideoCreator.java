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

	private final SpringLayout _layout = new SpringLayout();
	private final Container _contentPane;

	final PathTextField _pathField;
	final public PathTextField _inputOptionsField, _outputOptionsField;
	final JComboBox _formatBox;

	final JButton _selectButton, _createButton, _cancelButton, _helpButton, _cmdButton;

	public JSpinner _fpsSpinner;
	private SpinnerNumberModel _spinnerModel;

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
	private static String lastVideoPath = null;

	public static String getLastVideoPath() {
		return lastVideoPath;
	}

	/** The currently set extension to the file */
	public String extension = formats[1];
	public JCheckBox _autoscaleBox;

	public VideoCreator() {

		final ButtonListener2 buttonListener = new ButtonListener2(this, this);
		final FormatListener formatListener = new FormatListener(this);

		setTitle("create a " + SystemReport.getEmptyText() + "-Video");
		setSize(530, 270);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		WindowUtils.setFrameIcon(this);
		WindowUtils.centerOnParent(this);

		_contentPane = getContentPane();
		_contentPane.setLayout(_layout);

		JLabel lFormat = new JLabel("Output-Format:");
		_contentPane.add(lFormat);
		_layout.putConstraint(SpringLayout.WEST, lFormat, 2, SpringLayout.WEST, _contentPane);
		_layout.putConstraint(SpringLayout.NORTH, lFormat, 2, SpringLayout.NORTH, _contentPane);

		_formatBox = new JComboBox<String>(formats);
		_formatBox.setSelectedIndex(1);
		_formatBox.addActionListener(formatListener);
		String formatTooltip = Strings.formatTooltips[Settings.getLanguageCode(LanguageKey.guiLang)];
		formatTooltip = RegistrationDialog.decode(formatTooltip);
		_formatBox.setToolTipText(formatTooltip);
		_layout.putConstraint(SpringLayout.WEST, _formatBox, 2, SpringLayout.EAST, lFormat);
		_layout.putConstraint(SpringLayout.NORTH, _formatBox, 0, SpringLayout.NORTH, lFormat);
		_layout.putConstraint(SpringLayout.SOUTH, lFormat, 0, SpringLayout.SOUTH, _formatBox);
		_contentPane.add(_formatBox);

		_selectButton = new JButton("select");
		_selectButton.addMouseListener(buttonListener);
		LinkButton.setDirIcon(_selectButton);
		_contentPane.add(_selectButton);
		_layout.putConstraint(SpringLayout.WEST, _selectButton, 0, SpringLayout.WEST, lFormat);
		_layout.putConstraint(SpringLayout.NORTH, _selectButton, 2, SpringLayout.SOUTH, _formatBox);

		_pathField = new PathTextField("", true);
		_pathField.getDocument().addDocumentListener(new PathDocumentListener2(this));

		String videoDir = TextUtils.expandSystemProperties(Settings.getTextSetting(SettingKey2.VIDEO_DIR));
		File defaultFile;
		if (!new File(videoDir).isDirectory()) {
			defaultFile = null;
		} else {
			String base = FileUtils.baseName(AppState.getCurrentProject().file.getName());
			/*
			 * a non-existing filename with the currently set extension
			 */
			defaultFile = FileUtils.uniqueFileWithExtension(videoDir, base + extension);
		}
		updateFileState(defaultFile);

		_contentPane.add(_pathField);
		_layout.putConstraint(SpringLayout.NORTH, _pathField, 0, SpringLayout.NORTH, _selectButton);
		_layout.putConstraint(SpringLayout.WEST, _pathField, 2, SpringLayout.EAST, _selectButton);
		_layout.putConstraint(SpringLayout.EAST, _pathField, 0, SpringLayout.EAST, _contentPane);
		_layout.putConstraint(SpringLayout.SOUTH, _pathField, 0, SpringLayout.SOUTH, _selectButton);

		_spinnerModel = new SpinnerNumberModel(30, 1, 120, 1);
		_fpsSpinner = new JSpinner(_spinnerModel);
		JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) _fpsSpinner.getEditor();
		JFormattedTextField f = spinnerEditor.getTextField();
		f.setEditable(false);
		f.setBackground(null);
		_contentPane.add(_fpsSpinner);
		_layout.putConstraint(SpringLayout.NORTH, _fpsSpinner, 2, SpringLayout.SOUTH, _pathField);
		_layout.putConstraint(SpringLayout.WEST, _fpsSpinner, 0, SpringLayout.WEST, lFormat);

		JLabel fpsLabel = new JLabel("images per second");
		_contentPane.add(fpsLabel);
		_layout.putConstraint(SpringLayout.NORTH, fpsLabel, 0, SpringLayout.NORTH, _fpsSpinner);
		_layout.putConstraint(SpringLayout.SOUTH, fpsLabel, 0, SpringLayout.SOUTH, _fpsSpinner);
		_layout.putConstraint(SpringLayout.WEST, fpsLabel, 2, SpringLayout.EAST, _fpsSpinner);

		_autoscaleBox = new JCheckBox("autoscale to usual image-size");
		_contentPane.add(_autoscaleBox);
		_autoscaleBox.addActionListener(formatListener);
		_autoscaleBox.setToolTipText(
				RegistrationDialog.decode(Strings.autoscaleTooltips[Settings.getLanguageCode(LanguageKey.guiLang)]));
		_layout.putConstraint(SpringLayout.NORTH, _autoscaleBox, 2, SpringLayout.SOUTH, fpsLabel);
		_layout.putConstraint(SpringLayout.WEST, _autoscaleBox, 0, SpringLayout.WEST, lFormat);

		String inputOptions = Settings.getTextSetting(SettingKey2.VIDEO_INPUT_OPTIONS);
		JLabel inputLabel = new JLabel("input settings:");
		inputLabel.setMinimumSize(BaseFrame.minimumSize);
		inputLabel.setToolTipText("<html>" + "input settings for ffmpeg.<br>"
				+ "When the standard settings shall be used, then you can leave this field blank.<br>"
				+ "See also help document, chapter \"input and output settings\"." + "</html>");
		_contentPane.add(inputLabel);
		SpiceUtil.attachBelow(inputLabel, _autoscaleBox, _contentPane, _layout);

		_inputOptionsField = new PathTextField((TextUtils.isNullOrBlank(inputOptions)) ? "" : inputOptions, true);
		_inputOptionsField.setToolTipText(
				"<html>" +
				"input settings for ffmpeg.<br>" +
				"When the standard settings shall be used, then you can leave this field blank.<br>" +
				"See also help document, chapter \"input and output settings\"." +
				"</html>" );
		SpiceUtil.attachRight(_inputOptionsField, inputLabel, _contentPane, _layout);
		SpiceUtil.pinRightEdge(_inputOptionsField, _contentPane, _layout, 2);
		_inputOptionsField.setPreferredSize(BaseFrame.preferredSize);
		_layout.putConstraint(SpringLayout.SOUTH, inputLabel, 0, SpringLayout.SOUTH, _inputOptionsField);

		String outputOptions = Settings.getTextSetting(SettingKey2.VIDEO_OUTPUT_OPTIONS);
		JLabel outputLabel = new JLabel("output settings:");
		outputLabel.setMinimumSize(BaseFrame.minimumSize);
		outputLabel.setToolTipText("<html>" + "output settings for ffmpeg.<br>"
				+ "When the standard settings shall be used, then you can leave this field blank.<br>"
				+ "See also help document, chapter \"input and output settings\"." + "</html>");
		_contentPane.add(outputLabel);
		SpiceUtil.attachBelow(outputLabel, inputLabel, _contentPane, _layout);

		_outputOptionsField = new PathTextField((TextUtils.isNullOrBlank(outputOptions)) ? "" : outputOptions, true);
		SpiceUtil.attachRight(_outputOptionsField, outputLabel, _contentPane, _layout);
		SpiceUtil.pinRightEdge(_outputOptionsField, _contentPane, _layout, 2);
		_outputOptionsField.setPreferredSize(BaseFrame.preferredSize);
		_outputOptionsField.setToolTipText(
				"<html>" +
				"output settings for ffmpeg.<br>" +
				"When the standard settings shall be used, then you can leave this field blank.<br>" +
				"See also help document, chapter \"input and output settings\"." +
				"</html>" );
		_layout.putConstraint(SpringLayout.SOUTH, outputLabel, 0, SpringLayout.SOUTH, _outputOptionsField);

		_createButton = new JButton("create");
		_createButton.addMouseListener(buttonListener);
		LinkButton.setVideoIcon(_createButton);
		_contentPane.add(_createButton);
		_layout.putConstraint(SpringLayout.WEST, _createButton, 5, SpringLayout.WEST, _contentPane);
		_layout.putConstraint(SpringLayout.SOUTH, _createButton, 0, SpringLayout.SOUTH, _contentPane);

		_cancelButton = new JButton("cancel");
		_cancelButton.addMouseListener(buttonListener);
		LinkButton.setCloseIcon(_cancelButton);
		_contentPane.add(_cancelButton);
		_layout.putConstraint(SpringLayout.WEST, _cancelButton, 5, SpringLayout.EAST, _createButton);
		_layout.putConstraint(SpringLayout.NORTH, _cancelButton, 0, SpringLayout.NORTH, _createButton);

		_helpButton = new JButton("help");
		_helpButton.addMouseListener(buttonListener);
		LinkButton.setDocIcon(_helpButton);
		_contentPane.add(_helpButton);
		_layout.putConstraint(SpringLayout.WEST, _helpButton, 5, SpringLayout.EAST, _cancelButton);
		_layout.putConstraint(SpringLayout.NORTH, _helpButton, 0, SpringLayout.NORTH, _cancelButton);

		_cmdButton = new JButton("cmd");
		_cmdButton.addMouseListener(buttonListener);
		LinkButton.setMvIcon(_cmdButton);
		_contentPane.add(_cmdButton);
		_layout.putConstraint(SpringLayout.WEST, _cmdButton, 5, SpringLayout.EAST, _helpButton);
		_layout.putConstraint(SpringLayout.NORTH, _cmdButton, 0, SpringLayout.NORTH, _helpButton);

		updateAutoscale();
	}

	/**
	 * Updates the state of the interface, checks the file and sets a warning
	 * if the extension is unknown or the folder does not exist
	 */
	final void updateFileState(File f) {
		videoFile = f;
		if (videoFile != null) { // determine the color of the path field
			byte langCode = Settings.getLanguageCode(LanguageKey.guiLang);
			boolean unknownExtension = true;
			String ending = FileUtils.extensionOf(videoFile.getAbsolutePath()).toLowerCase();
			String[] formats = VideoCreator.formats;
			for (int i = 0; i < formats.length; i++) {
				if (ending.contentEquals(formats[i])) {
					unknownExtension = false;
					break;
				}
			}
			if (unknownExtension) {
				String msg = Strings.unknownFormatMessages[langCode];
				msg = RegistrationDialog.decode(msg);
				formats = VideoCreator.formats;
				for (String s : formats) {
					msg += " " + s;
				}
				_pathField.setToolTipText(msg);
				_pathField.setBackground(Color.yellow);
				_pathField.setForeground(SpiceUtil.contrastOf(_pathField.getBackground()));
			} else if (!videoFile.getParentFile().isDirectory()) {
				_pathField.setToolTipText(
						RegistrationDialog.decode(Strings.missingDirMessages[langCode]) + "\n" + videoFile.getParent());
				_pathField.setBackground(Color.yellow);
				_pathField.setForeground(SpiceUtil.contrastOf(_pathField.getBackground()));
			} else {
				_pathField.setToolTipText(null);
				_pathField.setBackground(Color.GREEN);
				_pathField.setForeground(Color.BLACK);
				lastVideoPath = videoFile.getAbsolutePath();
			}
		} else {
			_pathField.setText("please select a video file");
			_pathField.setToolTipText(null);
			_pathField.setBackground(Color.white);
			_pathField.setForeground(null);
		}
		if (videoFile != null) {
			_pathField.setText(videoFile.getAbsolutePath());
		}
		_pathField.revalidate();
		_pathField.repaint();
	}

	final void updateAutoscale() {
		if (extension.contentEquals(".mpg")) {
			_autoscaleBox.setSelected(true);
			_autoscaleBox.setForeground(new Color(128, 128, 128));
		} else {
			_autoscaleBox.setForeground(null);
		}
		_autoscaleBox.revalidate();
		_autoscaleBox.repaint();
	}

}
