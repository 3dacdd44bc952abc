package app.schematic;

import java.io.File;
import java.io.IOException;

import app.ui.MessageDialog;

/**
 * Starts another copy of this program with the same java, class path and working directory.
 */
final class ProgramInstance {

	ProgramInstance() {
		final String java = System.getProperty("java.home") + FileUtils.fileSeparator + "bin" + FileUtils.fileSeparator + "java";
		final ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Launcher.class.getName());
		pb.directory(new File(FileUtils.userDir));
		pb.inheritIO();
		try {
			pb.start();
		} catch (final IOException e) {
			MessageDialog.display("Can not start a new instance of the program:\n" + e.getLocalizedMessage(), "New instance");
		}
	}
}
