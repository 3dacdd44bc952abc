/*
 * Tests that an unregistered trial whose first run lies 35 days back is reported as ended and
 * leaves no current project, whether the schematic is opened, restored, or the store file was
 * edited by hand. Each test writes params/first_run.txt in the fixture's data folder as
 * "unregistered" plus a millisecond time, runs the action, and in finally puts back the earlier
 * contents or deletes the file. The shared helper opens the example, waits for the MessageDialog,
 * checks its text, disposes it and polls until AppState has no project.
 */
package app.schematic;

import static app.schematic.PlaybackTest.find;
import static app.schematic.PlaybackTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import app.ui.MessageDialog;

class TrialTest {
	@Test
	void anExpiredTrialIsReportedAndClosesTheSchematic() throws Exception {
		ProgramFixture.start();
		final File record = new File(ProgramFixture.dataDir, "params" + File.separator + "first_run.txt");
		final File example = new File(ProgramFixture.dataDir, "example_circuits" + File.separator + "rc_divider.kicad_sch");
		// Null means no record existed, so finally deletes the file instead of rewriting it.
		final String kept = record.isFile() ? Files.readString(record.toPath()) : null;
		try {
			// the first run 5 weeks ago: past the trial of the unregistered edition
			record.getParentFile().mkdirs();
			// The 35L keeps the product in long arithmetic: 35*24*3600*1000 = 3,024,000,000 ms,
			// more than int's 2,147,483,647, so int math would wrap.
			Files.writeString(record.toPath(), "unregistered " + (System.currentTimeMillis() - 35L * 24 * 3600 * 1000) + "\n");
			assertTheTrialEndsOnOpening(example, "");
		} finally {
			if (kept == null)
				record.delete();
			else
				Files.writeString(record.toPath(), kept);
		}
	}

	@Test
	void restoringTheSchematicWhenTheTrialHasEndedClosesIt() throws Exception {
		PlaybackTest.simulate(); // the analysis that a restore runs again
		final File record = new File(ProgramFixture.dataDir, "params" + File.separator + "first_run.txt");
		final String kept = record.isFile() ? Files.readString(record.toPath()) : null;
		try {
			record.getParentFile().mkdirs();
			Files.writeString(record.toPath(), "unregistered " + (System.currentTimeMillis() - 35L * 24 * 3600 * 1000) + "\n");
			// The restore runs off the event thread so this thread can wait for its dialog; get
			// with a 30 s limit rethrows any failure from the restore.
			final CompletableFuture<Void> restoring = CompletableFuture.runAsync(ProjectController::restoreLastProject); // key r
			SwingUtilities.invokeAndWait(waitFor(MessageDialog.class)::dispose);
			restoring.get(30, TimeUnit.SECONDS);
			assertNull(AppState.getCurrentProject());
		} finally {
			if (kept == null)
				record.delete();
			else
				Files.writeString(record.toPath(), kept);
		}
	}

	@Test
	void editingTheStoresNameOrDateLinesNeitherEndsNorRestartsTheTrial() throws Exception {
		ProgramFixture.start();
		final File record = new File(ProgramFixture.dataDir, "params" + File.separator + "first_run.txt");
		final File store = new File(ProgramFixture.dataDir, "path_files" + File.separator + "store.txt");
		final File example = new File(ProgramFixture.dataDir, "example_circuits" + File.separator + "rc_divider.kicad_sch");
		final String keptRecord = record.isFile() ? Files.readString(record.toPath()) : null;
		// Unlike the record, the store file must already exist, since readString throws when it is
		// absent.
		final String keptStore = Files.readString(store.toPath());
		final long firstRun = System.currentTimeMillis() - 35L * 24 * 3600 * 1000;
		try {
			// the install's first run 5 weeks ago; the store's name line blanked, or its date zeroed and another name written
			for (String edited : new String[] { firstRun + "\n\n\n0\n", "0\nsomeone\n\n0\n" }) {
				record.getParentFile().mkdirs();
				Files.writeString(record.toPath(), "unregistered " + firstRun + "\n");
				Files.writeString(store.toPath(), edited);
				AppState.projectStore = null; // read again, as on the next start
				assertTheTrialEndsOnOpening(example, edited);
				// put back to the unregistered store
				assertEquals("unregistered", Files.readAllLines(store.toPath()).get(1), edited);
			}
		} finally {
			Files.writeString(store.toPath(), keptStore);
			AppState.projectStore = null;
			if (keptRecord == null)
				record.delete();
			else
				Files.writeString(record.toPath(), keptRecord);
		}
	}

	/** opening the example reports the ended trial, and closing that message closes the schematic */
	private static void assertTheTrialEndsOnOpening(File example, String store) throws Exception {
		// invokeLater returns at once, so this thread can go on to look for the dialog while the
		// event thread handles the open.
		SwingUtilities.invokeLater(() -> ProjectController.openProject(example));
		final MessageDialog message = waitFor(MessageDialog.class);
		String text = "";
		// The texts of every text component are joined, so the phrase is found whichever component
		// holds it.
		for (JTextComponent t : find(message.getContentPane(), JTextComponent.class, ""))
			text += t.getText();
		assertTrue(text.contains("The trial period ended on"), store + ": " + text);
		SwingUtilities.invokeAndWait(message::dispose);
		// Polls up to 50 times at 100 ms, about 5 s, since the project may close after dispose
		// returns.
		for (int i = 0; i < 50 && AppState.getCurrentProject() != null; i++)
			Thread.sleep(100);
		assertNull(AppState.getCurrentProject(), store);
	}
}
