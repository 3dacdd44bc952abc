/*
 * Copies the data folders of another install of the program into the current data folder. The user
 * picks a folder, and ResourceSetup.findRootDir finds the install root from it. The choice is
 * rejected if there is no root or if the root is the current data folder. Otherwise one check box
 * is shown for each of the three folders, and ResourceSetup.copySelectedFolders copies the ticked
 * ones.
 */
package app.schematic;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.ui.FileChooser;
import app.ui.MessageDialog;

// updates the data folders (path_files, libraries, example_circuits) from another, newer install folder
public abstract class Updater {

	public static void checkForUpdates() {
		// A cancelled choice gives null and ends the update with no message.
		final File chosen = FileChooser.showDialog((String) null, null, (byte) 1, (byte) 2);
		if (chosen == null) return;
		final File installDir = ResourceSetup.findRootDir(chosen.getAbsolutePath());
		// Both sides are made absolute so that the current data folder is also found when it is
		// named by a relative path; copying it onto itself is refused.
		if (installDir == null || installDir.getAbsoluteFile().equals(new File(FileUtils.dataDirPath).getAbsoluteFile())) {
			MessageDialog.display("no other install folder with path_files and libraries found at:\n" + chosen.getAbsolutePath(),
					"no update found", 2);
			return;
		}
		final ResourceSetup setup = new ResourceSetup(installDir, null);
		// path_files starts unticked, so the store, settings and program paths are kept unless the
		// user asks for them; libraries and examples start ticked.
		setup.pathFilesBox = new JCheckBox("path_files (store, settings, program paths)", false);
		setup.librariesBox = new JCheckBox("libraries", true);
		setup.examplesBox = new JCheckBox("example_circuits", true);
		final JPanel boxes = new JPanel(new GridLayout(3, 1));
		boxes.add(setup.pathFilesBox);
		boxes.add(setup.librariesBox);
		boxes.add(setup.examplesBox);
		// Cancel, or closing the dialog, copies nothing.
		if (JOptionPane.showConfirmDialog(null, boxes, "copy from " + installDir.getAbsolutePath(),
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
		// The copy reads the ticks from the boxes set on the setup object, so they must be set
		// before this call.
		ResourceSetup.copySelectedFolders(setup);
		// the boxes are now green (copied), yellow (copied, not reloaded) or red (failed)
		JOptionPane.showMessageDialog(null, boxes, "update", JOptionPane.INFORMATION_MESSAGE);
	}
}
