package app.schematic;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import app.ui.HoverLabel;
import app.ui.MessageDialog;
import app.ui.PathTextField;
import app.ui.SelectableLabel;
import app.ui.WindowUtils;

/**
 * Modal wizard of the first start: it finds the program files and copies
 * path_files (settings and the unregistered store), libraries and example_circuits
 * into the working directory, then reloads the store.
 */
public final class SetupWizard extends JDialog {

	/**
	 * Steps run from 0 to 3. Step 3 is the summary page handled by the default case.
	 */
	private static final byte LAST_STEP = 3;

	/**
	 * Stays -1 until the constructor shows step 0, so the step-1 check cannot apply then.
	 */
	byte step = -1;
	/** back, next and help */
	HoverLabel backLabel, nextLabel, helpLabel;
	/** the same labels under the names of the main window's wizard navigation; there is nothing to skip */
	HoverLabel backButton, nextButton, skipButton;
	/** creates a desktop launcher when the wizard ends */
	JCheckBox cleanupCheckBox;
	/** folder of an extracted program archive, enabled when that source is chosen */
	PathTextField folderChooser;
	/**
	 * True selects the extracted-archive folder as the source. It starts true when no program
	 * folder was found.
	 */
	boolean archiveExtracted;

	private final JPanel page = new JPanel();
	/**
	 * Null when no program root is found from the working directory.
	 */
	private final File programDir = ResourceSetup.findRootDir(FileUtils.getWorkingDir());
	private SelectableLabel[] sourceBoxes;
	private ResourceSetup setup;

	public SetupWizard() {
		// No owner and modal, so showing the dialog blocks its caller until the wizard ends.
		super((java.awt.Frame) null, "Setup", true);
		// The close button does not dispose the dialog; SetupWindowListener decides what closing
		// does.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new SetupWindowListener(this));
		WindowUtils.setDialogIcon(this);

		final Container content = getContentPane();
		page.setLayout(new BoxLayout(page, BoxLayout.Y_AXIS));
		content.add(page, BorderLayout.CENTER);

		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		backButton = backLabel = new HoverLabel("< back");
		nextButton = nextLabel = new HoverLabel("next >");
		helpLabel = new HoverLabel("help");
		for (final HoverLabel b : new HoverLabel[] { helpLabel, backLabel, nextLabel }) {
			b.addMouseListener(new WizardNavListener(this, (byte) 0));
			buttons.add(b);
		}
		content.add(buttons, BorderLayout.SOUTH);

		cleanupCheckBox = new JCheckBox("create a desktop launcher when the setup ends");
		folderChooser = new PathTextField("", true);
		folderChooser.setMaximumSize(new Dimension(Short.MAX_VALUE, 28));
		archiveExtracted = programDir == null;

		changeStep((byte) 0, 'n');
		setSize(560, 360);
		WindowUtils.centerOnParent(this);
	}

	final void next() {
		changeStep((byte) (step + 1), 'n');
	}

	final void back() {
		changeStep((byte) (step - 1), 'p');
	}

	final void skip() {
		// Jumps to the summary page instead of ending the wizard, so the store check is still
		// shown.
		changeStep(LAST_STEP, 'n');
	}

	/**
	 * Shows the given step.
	 * @param newStep the step to show; after the last one the wizard ends
	 * @param direction 'n' forwards, 'p' backwards; going forwards checks the page that is left
	 */
	final void changeStep(final byte newStep, final char direction) {
		// A negative step is ignored, so back on step 0 does nothing.
		if (newStep < 0) return;
		// Only forward moves from the source page are checked; going back is always allowed.
		if (direction == 'n' && step == 1 && findSource() == null) {
			MessageDialog.display("No folder with path_files and libraries was found at:\n" + folderChooser.getText(),
					"Choose the program folder");
			return;
		}
		// Only "finish" on the last step gets past it, because next then asks for LAST_STEP + 1.
		if (newStep > LAST_STEP) {
			if (cleanupCheckBox.isSelected()) FileUtils.createDesktopLauncher();
			for (java.awt.event.WindowListener l : getWindowListeners()) if (l instanceof SetupWindowListener) removeWindowListener(l); // its windowClosed ends a main window that opened the wizard
			dispose();
			return;
		}
		// The step changes only after the checks above pass.
		step = newStep;
		// Each page is rebuilt from scratch on every visit.
		page.removeAll();
		switch (step) {
			case 0:
				addText("Welcome to Schematic animator.<br><br>This setup copies the data folders into the folder"
						+ " the program runs in:<br>" + FileUtils.dataDirPath + "<br><br>path_files holds the settings and the"
						+ " store (unregistered until a key is entered), libraries the component models and"
						+ " example_circuits some schematics to start with.");
				page.add(cleanupCheckBox);
				break;
			case 1:
				addText("Where are the program files (path_files and libraries)?");
				// The choice is remembered in archiveExtracted, so the right source is still
				// selected when the page is revisited.
				sourceBoxes = new SelectableLabel[] {
					new SelectableLabel("in the program folder: " + (programDir == null ? "(not found)" : programDir.getAbsolutePath()),
							!archiveExtracted),
					new SelectableLabel("in the folder of an extracted program archive:", archiveExtracted) };
				for (final SelectableLabel box : sourceBoxes) {
					box.addMouseListener(new ScaleSelectionListener(this, sourceBoxes, (byte) 0));
					page.add(box);
				}
				folderChooser.setEnabled(archiveExtracted);
				page.add(folderChooser);
				break;
			case 2:
				final File source = findSource();
				setup = new ResourceSetup(source, null);
				// Normalized absolute paths are compared, so relative paths and "." segments still
				// count as the same folder.
				final boolean elsewhere = !source.getAbsoluteFile().toPath().normalize()
						.equals(new File(FileUtils.dataDirPath).getAbsoluteFile().toPath().normalize());
				addText(elsewhere ? "Copy from " + source.getAbsolutePath() + " to " + FileUtils.dataDirPath + ":"
						: "The data folders are already in " + FileUtils.dataDirPath + ".");
				// With nothing to copy, every box is left unchecked and disabled. libraries and
				// example_circuits are only preselected when missing from the target.
				setup.pathFilesBox = new JCheckBox("path_files (settings and store)", elsewhere && setup.isPathFilesValid());
				setup.librariesBox = new JCheckBox("libraries", elsewhere && !new File(FileUtils.dataDirPath, "libraries").isDirectory());
				setup.examplesBox = new JCheckBox("example_circuits", elsewhere && !new File(FileUtils.dataDirPath, "example_circuits").isDirectory());
				setup.copyButton = new JButton("copy");
				setup.copyButton.addActionListener(e -> ResourceSetup.copySelectedFolders(setup));
				for (final java.awt.Component c : new java.awt.Component[] { setup.pathFilesBox, setup.librariesBox,
						setup.examplesBox, setup.copyButton }) {
					c.setEnabled(elsewhere);
					page.add(c);
				}
				break;
			default:
				// Cleared so that a store held before copying is not taken as the result.
				AppState.projectStore = null;
				addText(AppState.hasValidStore()
						? "The setup is complete. The store is in place: " + AppState.projectStore.getName(false)
						: "There is no store in " + ByteTextBuilder.pathFilesDir(false) + " yet: go back and copy path_files.");
				break;
		}
		backLabel.setEnabled(step > 0);
		nextLabel.setText(step == LAST_STEP ? "finish" : "next >");
		page.revalidate();
		page.repaint();
	}

	/** @return the folder to copy from, null if the chosen one does not hold the program files */
	private File findSource() {
		if (!archiveExtracted) return programDir;
		// Surrounding spaces typed into the field are ignored; a path that is not a directory
		// gives null.
		final File chosen = new File(folderChooser.getText().trim());
		return chosen.isDirectory() ? ResourceSetup.findRootDir(chosen.getAbsolutePath()) : null;
	}

	private void addText(final String html) {
		// Wrapping in html lets the texts use <br> and wrap to the dialog width.
		final JLabel label = new JLabel("<html>" + html + "</html>");
		label.setAlignmentX(LEFT_ALIGNMENT);
		page.add(label);
	}
}
