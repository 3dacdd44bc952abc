/*
 * Builds the search window on the event thread, types a part name, clicks "search" and collects
 * the result labels. The tests check case-insensitive matching, the message for a name with no
 * match, and a library whose last entry is not closed. labels walks the window and keeps only
 * labels that start with a library name or "no part". Fields and buttons are found with
 * RegistrationTest.find.
 */
package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ui.SearchWindow;

class SearchWindowTest {
	@Test
	void aSearchListsTheLibraryEntriesThatHoldThePartNameIgnoringCase() throws Exception {
		ProgramFixture.start();
		final List<String> rows = new ArrayList<>();
		// All steps run in one invokeAndWait on the event thread, so the results are read right
		// after each doClick.
		SwingUtilities.invokeAndWait(() -> {
			final SearchWindow window = new SearchWindow();
			final JTextField field = RegistrationTest.find(window, JTextField.class, "", true);
			final JButton search = RegistrationTest.find(window, JButton.class, "search", false);
			field.setText("CAPACITOR");
			search.doClick();
			// Both searches add to the same list, so the expected list holds three capacitor rows
			// followed by the no-match message.
			labels(window, rows);
			field.setText("flux capacitor");
			search.doClick();
			labels(window, rows);
			window.dispose();
		});
		// examples.alib holds a capacitor for each of the three formats, and no flux capacitor
		assertEquals(List.of("examples.alib: Capacitor", "examples.alib: Capacitor", "examples.alib: Capacitor",
				"no part entry contains \"flux capacitor\""), rows);
	}

	@Test
	void aLibraryWhoseLastPartIsNotClosedYetListsItsClosedParts() throws Exception {
		ProgramFixture.start();
		final File library = new File(LibraryPaths.LIBRARIES_DIR, "unfinished.alib");
		// The first entry is closed; the second, "Tachyon lens", has no closing tags, so only the
		// diode may be listed.
		Files.writeString(library.toPath(), "<Component>\n<Description>\nTachyon diode\n</Description>\n</Component>\n\n"
				+ "<Component>\n<Description>\nTachyon lens\n");
		final List<String> rows = new ArrayList<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				final SearchWindow window = new SearchWindow();
				RegistrationTest.find(window, JTextField.class, "", true).setText("tachyon");
				RegistrationTest.find(window, JButton.class, "search", false).doClick();
				labels(window, rows);
				window.dispose();
			});
		} finally {
			// Deleted in finally so later searches do not see this library.
			library.delete();
		}
		assertEquals(List.of("unfinished.alib: Tachyon diode"), rows);
	}

	private static void labels(Container in, List<String> out) {
		for (Component c : in.getComponents())
			if (c instanceof JLabel && (((JLabel) c).getText().startsWith("examples.alib") || ((JLabel) c).getText().startsWith("no part")
					|| ((JLabel) c).getText().startsWith("unfinished.alib")))
				out.add(((JLabel) c).getText());
			else if (c instanceof Container) labels((Container) c, out);
	}
}
