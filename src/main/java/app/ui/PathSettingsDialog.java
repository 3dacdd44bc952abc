package app.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;

import app.schematic.SchematicFormat;

/**
 * Shows a dialog for providing paths to external programs.
 */
public final class PathSettingsDialog
extends BaseFrame {
	// === members =====================================================================================================
	private String[] programNames;

	/**
	 * Creates a new dialog for setting the paths to external programs.
	 */
	public PathSettingsDialog() {
		super(640, 300);
		this.programNames = new String[SchematicFormat.values().length];
		for (int i = 0; i < this.programNames.length; i++) {
			this.programNames[i] = SchematicFormat.values()[i].name().toLowerCase().trim();
		}

		// create a label to explain this dialog
		JComponent previous = new InfoLabel(
			"you can set the paths by entering them into the fields and then clicking on the save button",
			"set paths of external programs",
			(byte) 1);
		SpiceUtil.pinTopLeftDefault(previous, this.contentPane, this.layout);

		// render a label and field for each program ...
		for (int index = 0; index < this.programNames.length; index++) {
			final String programName = this.programNames[index];
			final JLabel label = new JLabel(new StringBuilder(String.valueOf(programName)).append(":").toString());
			label.setPreferredSize(labelSize);
			SpiceUtil.attachBelowAtLeft(label, previous, this.contentPane, this.layout);
			// create a text field for displaying the location of this program
			final ProgramPathField pathField = new ProgramPathField(this, programName);
			pathField.addToLayout(label);
			previous = pathField.getBrowseButton();
		}
	}

}
