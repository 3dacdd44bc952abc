package app.schematic;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * starts the program once per test run as Launcher.main does, on a scratch copy of its data folders,
 * so that the tests leave the shipped files unchanged
 */
final class ProgramFixture {
	static File dataDir;

	static synchronized void start() throws IOException {
		// Only the first call sets up. Later calls reuse the same folder and the running program,
		// and synchronized keeps two calls from both starting it.
		if (dataDir != null)
			return;
		File root = new File(System.getProperty("user.dir"));
		dataDir = Files.createTempDirectory("schematic").toFile();
		for (String folder : new String[] { "path_files", "libraries", "example_circuits", "documentation", "imgs", "stubs" }) {
			// Folders missing from the working directory are skipped. Files.walk yields each
			// folder before its contents, so every directory exists before files are copied into
			// it.
			File from = new File(root, folder);
			if (from.isDirectory())
				try (var paths = Files.walk(from.toPath())) {
					// not FileUtils: its folders are fixed when the class loads
					for (var path : (Iterable<java.nio.file.Path>) paths::iterator)
						Files.copy(path, dataDir.toPath().resolve(root.toPath().relativize(path)));
				}
		}
		// These are set before Launcher.main, so the program takes its folders from the copy.
		System.setProperty("user.dir", dataDir.getPath());
		System.setProperty("user.home", dataDir.getPath());
		// a new machine: the trial's first-run record goes beside the temp folder
		File temp = new File(dataDir, "tmp");
		temp.mkdir();
		System.setProperty("java.io.tmpdir", temp.getPath());
		Launcher.main(new String[0]);
	}

	/** opens an example circuit the way the menu does and returns the loaded schematic */
	static Schematic open(String example) throws IOException {
		start();
		// The path points into the scratch copy, not into the shipped examples.
		ProjectController.openProject(new File(dataDir, "example_circuits" + File.separator + example));
		return AppState.getCurrentProject();
	}
}
