/*
 * Types a made-up key into the registration dialog and checks how it is stored. The store file,
 * whose path ByteTextBuilder yields, must get four lines. A LicenseFile read afterwards must hold
 * the key but the same state, level and period as one read before saving. The dialog opens through
 * the main window's registration button, and the mouse listeners of the "save key" label are
 * called directly. waitFor and find here are also used by SearchWindowTest.
 */
package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ui.RegistrationDialog;
import app.ui.SpiceUtil;

class RegistrationTest {
	@Test
	void aTypedKeyIsStoredInTheStoreLayoutAndAMadeUpKeyIsRefused() throws Exception {
		ProgramFixture.start();
		final File store = new File(ByteTextBuilder.bytesToString(ByteTextBuilder.blankF));
		// The previous content is kept so that the finally block can write the store back.
		final String before = Files.readString(store.toPath());
		// Read before any saving, as the reference for the values that must not change.
		final LicenseFile unregistered = new LicenseFile();
		try {
			SwingUtilities.invokeLater(() -> AppState.mainWindow.findButton(EncodedStrings.registrationMenu).doClick());
			final RegistrationDialog dialog = waitFor(RegistrationDialog.class);
			final JTextField keyField = find(dialog, JTextField.class, "", true);
			final JLabel saveLink = find(dialog, JLabel.class, "save key", false);
			SwingUtilities.invokeAndWait(() -> keyField.setText("ABCD-1234-MADE-UP"));
			// invokeLater lets the test thread go on to poll the file instead of waiting for the
			// listeners to return.
			SwingUtilities.invokeLater(() -> {
				for (MouseListener l : saveLink.getMouseListeners())
					l.mouseClicked(new MouseEvent(saveLink, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			});
			String[] lines = {};
			// Rereads the store every 100 ms, up to about 10 s, until it has at least four lines.
			for (int i = 0; i < 100 && lines.length < 4; i++) {
				Thread.sleep(100);
				lines = Files.readString(store.toPath()).split("\n");
			}
			// timestamp, ID, key, time of saving
			assertEquals(String.valueOf(unregistered.expiry), lines[0]);
			assertEquals(unregistered.getName(false), lines[1]);
			assertEquals("ABCD-1234-MADE-UP", lines[2]);
			// The fourth line, read by SpiceUtil.parseKey, must lie within a minute of now.
			assertTrue(Math.abs(SpiceUtil.parseKey(lines[3]) - System.currentTimeMillis()) < 60_000);

			final LicenseFile stored = new LicenseFile();
			assertEquals("ABCD-1234-MADE-UP", stored.key);
			assertEquals(unregistered.state, stored.state);
			assertEquals(unregistered.level, stored.level);
			assertEquals(unregistered.periodMillis, stored.periodMillis);
			assertTrue(stored.level > 0 && stored.periodMillis > 0, "limits and trial stay in force");
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w != AppState.mainWindow && w.isDisplayable()) w.dispose();
			});
			Files.writeString(store.toPath(), before);
		}
	}

	/**
	 * Polls up to 100 times with 100 ms pauses and throws an AssertionError directly when nothing
	 * shows.
	 */
	static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError(type.getSimpleName() + " did not open");
	}

	/** the first component of the type whose text starts with the given one (editable only, if asked) */
	static <T extends Component> T find(Container in, Class<T> type, String text, boolean editable) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) {
				// Other component types give "", so they match only the prefix "".
				String t = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextField ? ((JTextField) c).getText()
						: c instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) c).getText() : "";
				// With editable set the component is cast to JTextField, so callers must pass
				// JTextField or a subtype; find(…, JTextField.class, "", true) yields the first
				// editable field.
				if (t != null && t.startsWith(text) && (!editable || ((JTextField) c).isEditable())) return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text, editable);
				if (found != null) return found;
			}
		}
		return null;
	}
}
