package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class LauncherTest {
	@Test
	void startShowsTheMainWindowWithAMenuItemForEveryMenuCommand() throws Exception {
		ProgramFixture.start();
		MainFrame frame = AppState.mainWindow;
		assertNotNull(frame);
		assertTrue(frame.isVisible());
		int menus = 0;
		for (Field f : EncodedStrings.class.getDeclaredFields()) {
			if (f.getName().endsWith("Menu") && f.getType() == byte[][].class) {
				assertNotNull(frame.findButton((byte[][]) f.get(null)), f.getName());
				menus++;
			}
		}
		assertTrue(menus > 30);
		assertNotNull(frame.recentMenu);
	}
}
