package app.schematic;

import static app.schematic.PlaybackTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.ui.FileChooser;
import app.ui.MessageDialog;
import app.ui.PathTextField;
import app.ui.TemplateWindow;

class UpdaterTest {
	/**
	 * Queued without waiting, because the menu actions used here open modal windows.
	 */
	private static void menu(byte[][] item) {
		SwingUtilities.invokeLater(() -> AppState.mainWindow.findButton(item).doClick());
	}

	/** a click with the left button, as the chooser's file list wants it */
	private static void leftClick(Component c) {
		// One click (clickCount 1) with BUTTON1 and no modifiers.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	/** "Check for updates", as the menu runs it, with the given folder chosen in the file chooser */
	private static void checkForUpdatesFrom(File folder) throws Exception {
		menu(EncodedStrings.updateCheckMenu);
		final FileChooser chooser = waitFor(FileChooser.class);
		SwingUtilities.invokeAndWait(() -> find(chooser, PathTextField.class, "").get(0).setText(folder.getParent()));
		// the list loader adds each label before its mouse listener
		for (int i = 0; i < 100 && find(chooser, JLabel.class, folder.getName()).stream().noneMatch(l -> l.getMouseListeners().length > 0); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> leftClick(find(chooser, JLabel.class, folder.getName()).get(0)));
		// Queued, because "select" leads on to a modal option dialog.
		SwingUtilities.invokeLater(() -> leftClick(find(chooser, AbstractButton.class, "select").get(0)));
	}

	/** the option dialog of the updater with the given title */
	private static JDialog optionDialog(String title) throws InterruptedException {
		// Looks for the dialog for up to 100 × 100 ms = 10 s. The sleep sits in the loop's update
		// part.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals(title))
					return (JDialog) w;
		// fail always throws. Its generic return type only satisfies the method's return.
		return fail("no dialog " + title);
	}

	@Test
	void theUpdateCopiesTheChosenFoldersAndMarksAMissingOneAsFailed(@TempDir File install, @TempDir File empty) throws Exception {
		ProgramFixture.start();
		new File(install, "path_files").mkdir();
		new File(install, "libraries").mkdir();
		Files.writeString(new File(install, "libraries/update_test.alib").toPath(), "<Component>\n</Component>\n");
		// no example_circuits in this install folder
		final File copied = new File(FileUtils.dataDirPath, "libraries" + File.separator + "update_test.alib");
		try {
			// the install folder is found from a folder chosen inside it
			checkForUpdatesFrom(new File(install, "libraries"));
			final JDialog confirm = optionDialog("copy from " + install.getAbsolutePath());
			final JCheckBox[] boxes = find(confirm, JCheckBox.class, "").toArray(new JCheckBox[0]);
			// The boxes are path_files, libraries and example_circuits, in the order the asserts
			// below use them.
			assertEquals(3, boxes.length);
			assertFalse(boxes[0].isSelected(), "path_files is left alone unless chosen");
			// The button text is taken from UIManager, so the lookup matches the OK button in any
			// locale.
			SwingUtilities.invokeLater(() -> find(confirm, AbstractButton.class, UIManager.getString("OptionPane.okButtonText")).get(0).doClick());
			final JDialog done = optionDialog("update");
			assertTrue(copied.isFile());
			assertEquals(Color.green, boxes[1].getBackground());
			assertEquals(Color.red, boxes[2].getBackground());
			SwingUtilities.invokeAndWait(done::dispose);
			// a folder without path_files and libraries is no install folder: "no update found"
			checkForUpdatesFrom(empty);
			final MessageDialog none = waitFor(MessageDialog.class);
			assertEquals("no update found", none.getTitle());
			SwingUtilities.invokeAndWait(none::dispose);
		} finally {
			// The copy lands in the real data folder, so it is removed even when an assert fails.
			copied.delete();
		}
	}

	@Test
	void theSetupWizardFinishedFromTheMenuLeavesTheMainWindowOpen() throws Exception {
		ProgramFixture.open("rc_divider_kicad5.sch");
		menu(EncodedStrings.templateMenu); // closed, it only hides: Swing's own listener of an ownerless dialog then stays first in the wizard's
		final Window templates = waitFor(TemplateWindow.class);
		SwingUtilities.invokeAndWait(() -> templates.dispatchEvent(new WindowEvent(templates, WindowEvent.WINDOW_CLOSING)));
		menu(EncodedStrings.setupWizardMenu);
		final SetupWizard wizard = waitFor(SetupWizard.class);
		// Four clicks: three on "next >", then one on "finish". The wizard must still show before
		// each click.
		for (int step = 0; step <= 3; step++) {
			assertTrue(wizard.isShowing(), "step " + step);
			SwingUtilities.invokeAndWait(() -> leftClick(wizard.nextLabel)); // "next >", then "finish"
		}
		assertFalse(wizard.isShowing());
		// Waits until every event queued before this one has run on the event thread.
		SwingUtilities.invokeAndWait(() -> { }); // the wizard's closing events are handled
		assertTrue(AppState.mainWindow.isDisplayable() && AppState.mainWindow.isShowing(), "the main window stays open");
	}
}
