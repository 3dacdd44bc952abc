/*
 * Builds a dialog where the user picks a target CSV path and ticks the variables of the current
 * analysis result, then passes that path and one flag per variable to SpiceUtil.exportCsv. The
 * constructor fills the scrolled main pane with the path row and one check box per variable, and
 * fills the footer with export and cancel. actionPerformed tells the three buttons apart by the
 * event source.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.FileUtils;
import app.schematic.SpiceResult;
import app.schematic.TextUtils;

/**
 * lets the user choose the CSV file and the variables of the loaded analysis result to export.
 * The file is written by {@link SpiceUtil#exportCsv(File, boolean[])}.
 */
public final class CsvExportDialog extends BaseFrame implements ActionListener {

	/**
	 * The result is read once when the dialog is built, so the boxes list the variables of the
	 * analysis current at that moment.
	 */
	private final SpiceResult result = AppState.getCurrentDocument();
	private final JTextField pathField;
	private final JButton selectButton, exportButton, cancelButton;
	/** one box per variable; the independent variable (index 0) is always written */
	private JCheckBox[] variableBoxes;

	public CsvExportDialog() {
		super(480, 400);
		setTitle("CSV export");
		selectButton = new JButton("select file");
		LinkButton.setDirIcon(selectButton);
		selectButton.addActionListener(this);
		SpiceUtil.pinTopLeftDefault(selectButton, this.contentPane, this.layout);
		// The default path puts a file with the project's base name and a .csv ending in the
		// project's folder, so a project file amp.sch gives amp.csv beside it; with no loaded
		// project file the field starts empty.
		String path = "";
		if (AppState.getLoadedProject() != null && AppState.getLoadedProject().file != null)
			path = new File(AppState.getLoadedProject().file.getParentFile(),
					FileUtils.nameWithoutExtension(AppState.getLoadedProject().file.getName()) + ".csv").getAbsolutePath();
		pathField = new PathTextField(path, true);
		pathField.setPreferredSize(fieldSize);
		SpiceUtil.attachRight(pathField, selectButton, this.contentPane, this.layout);
		SpiceUtil.pinRightEdge(pathField, this.contentPane, this.layout, 2);

		Component above = selectButton;
		// Tracks the height of the main pane so the scroll pane knows when to scroll: each box
		// adds its preferred height plus a 2 px gap, and 40 more is added when the size is set.
		int height = 40;
		// Without a usable result a note replaces the boxes, and the empty array is later the
		// signal for "no analysis" in actionPerformed.
		if (result == null || result.values == null || result.values.length == 0) {
			SpiceUtil.attachBelow(new JLabel("You need to make an analysis first"), above, this.contentPane, this.layout);
			variableBoxes = new JCheckBox[0];
		} else {
			final JLabel variablesLabel = new JLabel("<html><u>variables to export:</u></html>");
			SpiceUtil.attachBelowOffset(variablesLabel, above, this.contentPane, this.layout, 8);
			above = variablesLabel;
			variableBoxes = new JCheckBox[result.variableNames.length];
			for (int i = 0; i < variableBoxes.length; i++) {
				variableBoxes[i] = new JCheckBox(result.variableNames[i], true);
				// Box 0 starts selected and is disabled, so the independent variable cannot be
				// unticked.
				variableBoxes[i].setEnabled(i > 0);
				SpiceUtil.attachBelow(variableBoxes[i], above, this.contentPane, this.layout);
				above = variableBoxes[i];
				height += variableBoxes[i].getPreferredSize().height + 2;
			}
		}
		this.contentPane.setPreferredSize(new Dimension(400, height + 40));

		exportButton = new JButton("export");
		LinkButton.setOkayIcon(exportButton);
		exportButton.addActionListener(this);
		SpiceUtil.pinTopLeftDefault(exportButton, this.footerPane, this.footerLayout);
		cancelButton = new JButton("cancel");
		LinkButton.setCloseIcon(cancelButton);
		cancelButton.addActionListener(this);
		SpiceUtil.attachRight(cancelButton, exportButton, this.footerPane, this.footerLayout);
		// These anchors keep both buttons 2 px above the bottom of the footer.
		this.footerLayout.putConstraint(SpringLayout.SOUTH, exportButton, -2, SpringLayout.SOUTH, this.footerPane);
		this.footerLayout.putConstraint(SpringLayout.SOUTH, cancelButton, -2, SpringLayout.SOUTH, this.footerPane);
		this.footerPane.setPreferredSize(fallbackSize);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (e.getSource() == cancelButton) {
			dispose();
		} else if (e.getSource() == selectButton) {
			// The file chooser starts in the folder of the current path; a blank path gives null
			// and leaves the starting folder to promptNewFileIn.
			final File dir = TextUtils.isNullOrBlank(pathField.getText()) ? null : new File(pathField.getText()).getParentFile();
			final File file = FileUtils.promptNewFileIn(".csv", dir);
			if (file != null) pathField.setText(file.getAbsolutePath());
		} else if (variableBoxes.length == 0) {
			MessageDialog.display("You need to make an analysis first");
		} else if (TextUtils.isNullOrBlank(pathField.getText())) {
			MessageDialog.display("Please select the CSV file first.", "CSV export", 2);
		} else {
			final boolean[] columns = new boolean[variableBoxes.length];
			// The flags follow the order of result.variableNames, and columns[0] is always true
			// because box 0 cannot be changed.
			for (int v = 0; v < columns.length; v++) columns[v] = variableBoxes[v].isSelected();
			// When exportCsv returns false the dialog stays open, so the user can change the path
			// and try again.
			if (SpiceUtil.exportCsv(new File(pathField.getText().trim()), columns)) dispose();
		}
	}
}
