/*
 * Exercises the settings editor, a HelpWindow, and the settings file. One test saves a changed
 * byte setting and checks both the value in force and what loadSettings reads back. The other
 * corrupts a value in the file and goes through the error question, the editor that "yes" opens,
 * and the editor's save. Byte settings are read from Settings.byteValues by ComplexKind ordinal
 * and found in the editor by the same ordinal among its text fields.
 */
package app.schematic;

import static app.schematic.PlaybackTest.find;
import static app.schematic.PlaybackTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ui.HelpWindow;

/** the settings editor (menu "Settings") and the settings file Settings.loadSettings reads */
class SettingsEditorTest {

	/** the field of a byte setting: the byte settings are the first fields, in ComplexKind order */
	private static JTextField byteField(HelpWindow editor, ComplexKind key) {
		// find with "" returns every text field in depth-first order, so get(ordinal) depends on
		// the byte fields coming first in that order.
		return find(editor, JTextField.class, "").get(key.ordinal());
	}

	@Test
	void editorWritesAValueThatLoadSettingsReadsBack() throws Exception {
		ProgramFixture.start();
		SwingUtilities.invokeLater(() -> new HelpWindow().setVisible(true));
		final HelpWindow editor = waitFor(HelpWindow.class);
		SwingUtilities.invokeAndWait(() -> {
			byteField(editor, ComplexKind.DESCRIPTION_TEXT_SIZE).setText("14");
			find(editor, AbstractButton.class, "save").get(0).doClick();
			editor.dispose();
		});
		// The save must also change the value held in memory.
		assertEquals(14, Settings.getByteSetting(ComplexKind.DESCRIPTION_TEXT_SIZE), "not used after saving");
		// Overwriting it with 9 first proves that the 14 read next comes from the file.
		Settings.byteValues[ComplexKind.DESCRIPTION_TEXT_SIZE.ordinal()] = 9;
		Settings.loadSettings();
		assertEquals(14, Settings.getByteSetting(ComplexKind.DESCRIPTION_TEXT_SIZE));
		Settings.byteValues[ComplexKind.DESCRIPTION_TEXT_SIZE.ordinal()] = 9;
	}

	/** a bad settings file: the error is shown with the question, "yes" opens the editor, its save mends the file */
	@Test
	void aBadSettingsFileOffersTheEditorWhoseSaveMendsIt() throws Exception {
		ProgramFixture.start();
		final File file = new File(Settings.settingsFilePath);
		final String good = Files.readString(file.toPath());
		// Turns the value 4 at the start of the first matching line into "x", which is not a
		// number.
		Files.writeString(file.toPath(), good.replaceFirst("\n4;", "\nx;"));
		// loadSettings runs on its own thread so the test thread stays free to find and answer the
		// question it shows.
		final Thread loading = new Thread(Settings::loadSettings);
		loading.start();
		JDialog question = null;
		// Polls up to 100 times, sleeping 100 ms in the loop update, for a showing dialog titled
		// "settings error".
		for (int i = 0; i < 100 && question == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith("settings error"))
					question = (JDialog) w;
		assertNotNull(question, "no question about the bad settings");
		// The message may be in a label or in a text component, so both are searched.
		assertTrue(find(question, javax.swing.JLabel.class, "").stream().anyMatch(l -> l.getText().contains("is not:x"))
				|| find(question, javax.swing.text.JTextComponent.class, "").stream().anyMatch(t -> t.getText().contains("is not:x")));
		final JDialog asked = question;
		SwingUtilities.invokeAndWait(() -> find(asked, AbstractButton.class, "yes").get(0).doClick());
		// Waits at most 10 s for loading to end after "yes".
		loading.join(10000);
		final HelpWindow editor = waitFor(HelpWindow.class);
		// The editor offers 4, the value in force, not the bad "x" from the file.
		assertEquals("4", byteField(editor, ComplexKind.PARAM_TEXTLENGTH).getText(), "the value in force is offered");
		SwingUtilities.invokeAndWait(() -> {
			find(editor, AbstractButton.class, "save").get(0).doClick();
			editor.dispose();
		});
		// The save writes the line back as "4;1;", replacing "x".
		assertTrue(Files.readString(file.toPath()).contains("\n4;1;"), "the file was not mended");
	}
}
