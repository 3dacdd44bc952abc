/*
 * Tests the schematic scale: zooming in and the zoom dialog resize the image in proportion to the
 * scale, refresh returns to the starting scale and width, and each zoom step moves to the
 * neighbouring listed scale. The menu helper clicks on the event thread and waits, so each
 * following assert sees the result.
 */
package app.schematic;

import static app.schematic.PlaybackTest.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ui.ZoomDialog;

class ZoomTest {
	private static int imageWidth() {
		return AppState.mainWindow.schematicPanel.imageLabel.getIcon().getIconWidth();
	}

	private static void menu(byte[][] item) throws Exception {
		SwingUtilities.invokeAndWait(() -> AppState.mainWindow.findButton(item).doClick());
	}

	@Test
	void zoomInAndTheZoomDialogScaleTheImageAndRefreshGoesBackToTheSetScale() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		menu(EncodedStrings.refreshScaleMenu);
		// Refreshing first makes scale and width a known baseline.
		final int scale = ScaleSettings.getScaleX(), width = imageWidth();
		menu(EncodedStrings.zoomInMenu); // zoom in, as Ctrl-+
		assertTrue(ScaleSettings.getScaleX() > scale);
		// Expected width is width times new over old scale, within 5%: a 1000-pixel image zoomed
		// from 100 to 150 must be 1500 ± 50.
		assertEquals(width * ScaleSettings.getScaleX() / scale, imageWidth(), width / 20.0);

		// invokeLater, so the event thread is free to show the dialog this thread waits for.
		SwingUtilities.invokeLater(() -> AppState.mainWindow.findButton(EncodedStrings.zoomMenu).doClick());
		final ZoomDialog dialog = waitFor(ZoomDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// Every field gets 50, covering both the x and y scale.
			for (JTextField field : find(dialog, JTextField.class, ""))
				field.setText("50");
			click(find(dialog, AbstractButton.class, "set scaling").get(0));
			dialog.dispose();
		});
		assertEquals(50, ScaleSettings.getScaleX());
		assertEquals(50, ScaleSettings.getScaleY());
		assertEquals(width * 50 / scale, imageWidth(), width / 20.0);

		menu(EncodedStrings.refreshScaleMenu);
		assertEquals(scale, ScaleSettings.getScaleX());
		assertEquals(width, imageWidth());
	}

	@Test
	void zoomStepsGoToTheNextListedScaleAndStopAtTheEndsOfTheList() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		// the listed scales: 10 25 50 75 100 150 200 300 400
		final int[][] fromUpDown = { { 120, 150, 100 }, { 100, 150, 75 }, { 400, 400, 300 }, { 10, 25, 10 } };
		for (int[] c : fromUpDown) {
			ScaleSettings.setScale(c[0], c[0]);
			ScaleSettings.chooseScale(true);
			assertEquals(c[1], ScaleSettings.getScaleX(), "up from " + c[0]);
			assertEquals(c[1], ScaleSettings.getScaleY());
			ScaleSettings.setScale(c[0], c[0]);
			ScaleSettings.chooseScale(false);
			assertEquals(c[2], ScaleSettings.getScaleX(), "down from " + c[0]);
		}
		// Puts back the set scale so the next test starts from it.
		ScaleSettings.refreshScale();
	}
}
