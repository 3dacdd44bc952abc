/*
 * A settings editor that shows one labelled field per setting, grouped under a bold caption per
 * settings-file line. Each addLine call stacks its caption and rows below the previously placed
 * component, using the shared previous and contentHeight state, so the call order fixes the
 * vertical order and the final content height. fields[line] keeps the widgets so that save can
 * rebuild that line by joining their values with ";". save merges these lines with the rest of the
 * existing file, writes it, and then calls Settings.loadSettings.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Array;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.schematic.ComplexKind;
import app.schematic.DimensionSetting;
import app.schematic.FileUtils;
import app.schematic.FloatSetting;
import app.schematic.LanguageKey;
import app.schematic.ScaleConstant;
import app.schematic.ScaleKey;
import app.schematic.SettingKey;
import app.schematic.Settings;
import app.schematic.TextBuilder;
import app.schematic.SettingKey2;
import app.schematic.TextUtils;

/**
 * The settings editor: one field per program setting that Settings holds (byte, limited and unlimited integer,
 * float and on/off settings, the two palette colours, the dimensions and the texts). Saving writes them into the
 * settings file in the layout Settings.loadSettings reads (lines 2-9, ";"-separated) and reloads them.
 */
public final class HelpWindow extends BaseFrame {

	/** the fields of the settings file lines 2 to 9, indexed by the line number */
	private final JComponent[][] fields = new JComponent[10][];

	/**
	 * The component placed last; the next one is attached below it, and null means the next one
	 * goes to the top-left corner.
	 */
	private JComponent previous = null;

	/**
	 * Running total of gaps and preferred row heights, used to size the content pane once all
	 * lines are added.
	 */
	private int contentHeight = 0;

	final JButton saveButton, closeButton;

	public HelpWindow() {
		super(640, 480);
		setTitle("settings");

		// For each line, the values array must be at least as long as its keys array, because
		// addLine reads values[i] for every key.
		addLine(2, "byte settings", ComplexKind.values(), texts(Settings.byteValues));
		addLine(3, "limited integer settings", ScaleKey.values(), texts(Settings.intValues));
		addLine(4, "integer settings", ScaleConstant.values(), texts(Settings.intOptions));
		addLine(5, "number settings", FloatSetting.values(), texts(Settings.floatValues));
		addLine(6, "on/off settings", SettingKey.values(), null);
		final String[] colors = new String[Settings.paletteColors.length];
		for (int i = 0; i < colors.length; i++)
			colors[i] = String.format("#%06x", Settings.getPaletteColor(i).getRGB() & 0xffffff);
		addLine(7, "colours", new String[] { "default colour", "active colour" }, colors);
		final String[] sizes = new String[DimensionSetting.values().length];
		for (int i = 0; i < sizes.length; i++) {
			final Dimension d = Settings.getDimensionSetting(DimensionSetting.values()[i]);
			// A missing dimension is shown as the text "null"; otherwise 800 by 600 is shown as
			// "800x600".
			sizes[i] = d == null ? "null" : d.width + "x" + d.height;
		}
		addLine(8, "sizes (width x height)", DimensionSetting.values(), sizes);
		final String[] textValues = new String[SettingKey2.values().length];
		for (int i = 0; i < textValues.length; i++) {
			final String text = Settings.getTextSetting(SettingKey2.values()[i]);
			// A missing text setting is shown as an empty field.
			textValues[i] = text == null ? "" : text;
		}
		addLine(9, "texts", SettingKey2.values(), textValues);
		this.contentPane.setPreferredSize(new Dimension(300, this.contentHeight));

		final HelpWindowListener listener = new HelpWindowListener();
		this.saveButton = new JButton("save");
		LinkButton.setSaveIcon(this.saveButton);
		this.saveButton.addActionListener(listener);
		SpiceUtil.pinTopLeftDefault(this.saveButton, this.buttonPanel, this.buttonLayout);
		this.buttonLayout.putConstraint(SpringLayout.SOUTH, this.saveButton, -2, SpringLayout.SOUTH, this.buttonPanel);
		this.closeButton = new JButton("close");
		LinkButton.setCloseIcon(this.closeButton);
		this.closeButton.addActionListener(listener);
		SpiceUtil.attachRight(this.closeButton, this.saveButton, this.buttonPanel, this.buttonLayout);
		this.buttonLayout.putConstraint(SpringLayout.SOUTH, this.closeButton, 0, SpringLayout.SOUTH, this.saveButton);
		this.buttonPanel.setPreferredSize(fallbackSize);
	}

	/**
	 * Uses reflection so that any array, including primitive ones, can be turned into texts; for
	 * example, {3, 7} becomes {"3", "7"}.
	 */
	private static String[] texts(final Object array) {
		final String[] result = new String[Array.getLength(array)];
		for (int i = 0; i < result.length; i++)
			result[i] = String.valueOf(Array.get(array, i));
		return result;
	}

	/** adds a caption and one labelled field per key; a null values array makes check boxes of the on/off settings */
	private void addLine(final int line, final String caption, final Object[] keys, final String[] values) {
		final JLabel header = new JLabel(caption);
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		// The first caption is pinned at the top; every later caption leaves a 12 px gap, which
		// separates the groups.
		place(header, this.previous == null ? 4 : 12);
		this.fields[line] = new JComponent[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// The key's text is lower-cased and underscores become spaces, so a key printing as
			// MAX_POINTS is labelled "max points".
			final JLabel label = new JLabel(keys[i].toString().toLowerCase().replace('_', ' '));
			label.setPreferredSize(new Dimension(240, labelSize.height));
			place(label, 2);
			final JComponent field;
			// Check boxes take their state from Settings.booleanValues by position, so the on/off
			// keys must line up with that array.
			if (values == null) field = new JCheckBox("", Settings.booleanValues[i]);
			else field = new JTextField(values[i]);
			field.setPreferredSize(fieldSize);
			SpiceUtil.attachRight(field, label, this.contentPane, this.layout);
			SpiceUtil.pinRightEdge(field, this.contentPane, this.layout, 2);
			// Aligning the label's bottom to the field's bottom puts both on one row.
			this.layout.putConstraint(SpringLayout.SOUTH, label, 0, SpringLayout.SOUTH, field);
			// place already counted the label's height, so only the difference is added here; a 24
			// px label beside a 28 px field adds 4.
			this.contentHeight += field.getPreferredSize().height - label.getPreferredSize().height;
			this.fields[line][i] = field;
			this.previous = field;
		}
	}

	private void place(final JComponent c, final int gap) {
		if (this.previous == null) SpiceUtil.pinTopLeftDefault(c, this.contentPane, this.layout);
		else SpiceUtil.attachBelowOffset(c, this.previous, this.contentPane, this.layout, gap);
		// Every placed component starts 4 px from the left edge.
		this.layout.putConstraint(SpringLayout.WEST, c, 4, SpringLayout.WEST, this.contentPane);
		this.contentHeight += gap + c.getPreferredSize().height;
		this.previous = c;
	}

	/** writes the fields into the settings file, keeping its other lines, and reloads the settings */
	final boolean save() {
		String[] oldLines;
		try {
			// A missing settings file is treated as empty, so every line gets written from
			// scratch.
			oldLines = TextUtils.readFileLinesArray(new File(Settings.settingsFilePath));
		} catch (final FileNotFoundException e) {
			oldLines = new String[0];
		}
		final TextBuilder buffer = new TextBuilder();
		for (int line = 0; line < Math.max(10, oldLines.length); line++) {
			if (line < this.fields.length && this.fields[line] != null) {
				final StringBuilder text = new StringBuilder();
				for (int i = 0; i < this.fields[line].length; i++) {
					final JComponent field = this.fields[line][i];
					if (i > 0) text.append(';');
					// On/off settings are written as 1 or 0.
					if (field instanceof JCheckBox) text.append(((JCheckBox) field).isSelected() ? "1" : "0");
					else if (line == 9) text.append(((JTextField) field).getText()); // texts are kept as typed
					else text.append(((JTextField) field).getText().trim());
				}
				buffer.appendLine(text.toString());
			} else if (line < oldLines.length) buffer.appendLine(oldLines[line]);
			else if (line == 1) {
				// The language codes are joined with ";" in enum order; two keys give "a;b".
				final StringBuilder text = new StringBuilder();
				for (final LanguageKey key : LanguageKey.values())
					text.append(key.ordinal() > 0 ? ";" : "").append(Settings.getLanguageCode(key));
				buffer.appendLine(text.toString());
			} else buffer.appendLine("// settings");
		}
		// On failure nothing is reloaded, so the settings in memory stay unchanged.
		if (!FileUtils.writeTextMode(buffer.buffer.toString(), new File(Settings.settingsFilePath), 's')) {
			MessageDialog.display("could not write the settings file:\n" + Settings.settingsFilePath, "settings not saved", 0);
			return false;
		}
		// Reloading makes the running program use the values just saved.
		Settings.loadSettings();
		return true;
	}

	private final class HelpWindowListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// The save button turns green only after a successful save; any other source, which is
			// the close button, closes the window.
			if (e.getSource() == HelpWindow.this.saveButton) {
				if (save()) HelpWindow.this.saveButton.setBackground(Color.green);
			} else HelpWindow.this.dispose();
		}
	}
}
