package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdaterTest {
	@Test
	void theUpdateCopiesTheChosenFoldersAndMarksAMissingOneAsFailed(@TempDir File install, @TempDir File empty) throws Exception {
		ProgramFixture.start();
		new File(install, "path_files").mkdir();
		new File(install, "libraries").mkdir();
		Files.writeString(new File(install, "libraries/update_test.alib").toPath(), "<Component>\n</Component>\n");
		// no example_circuits in this install folder
		final File copied = new File(FileUtils.dataDirPath, "libraries" + File.separator + "update_test.alib");
		try {
			// as Updater.checkForUpdates: the install folder is found from a folder chosen inside it
			final File root = ResourceSetup.findRootDir(new File(install, "libraries").getPath());
			assertEquals(install.getAbsoluteFile(), root.getAbsoluteFile());
			final ResourceSetup setup = new ResourceSetup(root, null);
			setup.pathFilesBox = new JCheckBox("", false);
			setup.librariesBox = new JCheckBox("", true);
			setup.examplesBox = new JCheckBox("", true);
			ResourceSetup.copySelectedFolders(setup);
			assertTrue(copied.isFile());
			assertEquals(Color.green, setup.librariesBox.getBackground());
			assertEquals(Color.red, setup.examplesBox.getBackground());
			// a folder without path_files and libraries is no install folder: "no update found"
			assertNull(ResourceSetup.findRootDir(empty.getPath()));
		} finally {
			copied.delete();
		}
	}
}
