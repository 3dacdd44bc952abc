/*
 * Starts the program through ProgramFixture and checks the main window it leaves in AppState. One
 * test checks that each byte[][] field of EncodedStrings whose name ends in "Menu" finds a button
 * in that window; the other checks that a file opened after the recent-files window was built is
 * still listed in the Project menu.
 */
package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LauncherTest {
	@Test
	void startShowsTheMainWindowWithAMenuItemForEveryMenuCommand() throws Exception {
		ProgramFixture.start();
		MainFrame frame = AppState.mainWindow;
		assertNotNull(frame);
		assertTrue(frame.isVisible());
		int menus = 0;
		// Reflection picks up each matching field, so a command added to EncodedStrings is checked
		// without changing this test; get(null) reads the static value.
		for (Field f : EncodedStrings.class.getDeclaredFields()) {
			if (f.getName().endsWith("Menu") && f.getType() == byte[][].class) {
				assertNotNull(frame.findButton((byte[][]) f.get(null)), f.getName());
				menus++;
			}
		}
		// A lower bound rather than an exact count, so a scan that matched nothing fails.
		assertTrue(menus > 30);
		assertNotNull(frame.recentMenu);
	}

	@Test
	void aFileOpenedInTheSessionJoinsTheProjectMenuAlsoWhenTheRecentFilesListWasFilledAtStart() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		// as a start with this file in recent_files.txt: the separator and the submenu of the listed files
		SwingUtilities.invokeAndWait(() -> new RecentFilesFrame().setVisible(true));
		final File examples = new File(ProgramFixture.dataDir, "example_circuits");
		// a file no other test opens, so that it cannot be in the menu already
		Files.copy(new File(examples, "rc_divider_qucs.sch").toPath(), new File(examples, "recent_qucs.sch").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The copy is made under a new name, replacing one left by an earlier run, so its path
		// cannot already be in the menu.
		final String opened = ProgramFixture.open("recent_qucs.sch").file.getAbsolutePath();
		final JMenu menu = AppState.mainWindow.recentMenu;
		boolean listed = false;
		for (int i = 0; i < menu.getItemCount(); i++)
			listed |= menu.getItem(i) != null && opened.equals(menu.getItem(i).getText());
		assertTrue(listed, opened + " in the Project menu");
	}
}
