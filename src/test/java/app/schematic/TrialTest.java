package app.schematic;

import static app.schematic.PlaybackTest.find;
import static app.schematic.PlaybackTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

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
		final String kept = record.isFile() ? Files.readString(record.toPath()) : null;
		try {
			// the first run 5 weeks ago: past the trial of the unregistered edition
			record.getParentFile().mkdirs();
			Files.writeString(record.toPath(), "unregistered " + (System.currentTimeMillis() - 35L * 24 * 3600 * 1000) + "\n");
			SwingUtilities.invokeLater(() -> ProjectController.openProject(example));
			final MessageDialog message = waitFor(MessageDialog.class);
			String text = "";
			for (JTextComponent t : find(message.getContentPane(), JTextComponent.class, ""))
				text += t.getText();
			assertTrue(text.contains("The trial period ended on"), text);
			SwingUtilities.invokeAndWait(message::dispose);
			for (int i = 0; i < 50 && AppState.getCurrentProject() != null; i++)
				Thread.sleep(100);
			assertNull(AppState.getCurrentProject());
		} finally {
			if (kept == null)
				record.delete();
			else
				Files.writeString(record.toPath(), kept);
		}
	}
}
