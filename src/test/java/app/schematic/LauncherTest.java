package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.KeyboardFocusManager;

import org.junit.jupiter.api.Test;

class LauncherTest {
	@Test
	void startShowsTheMainWindowWithItsMenus() throws Exception {
		ProgramFixture.start();
		MainFrame frame = AppState.mainWindow;
		assertNotNull(frame);
		assertTrue(frame.isVisible());
		assertNotNull(frame.findButton(EncodedStrings.openProjectMenu));
		assertNotNull(frame.recentMenu);
	}
}
