/*
 * Checks timeline playback after a real transient analysis of the rc divider example, and checks
 * that a click on the info strip opens the information window even when the drawing is scrolled.
 * simulate opens the example, opens the analysis dialog, clicks its "okay" on the event thread and
 * returns the result that AppState holds as its current document. The tests then move and read the
 * frame slider of the main window's playback slider. waitFor polls the open windows and find walks
 * a component tree by text prefix; SettingsEditorTest and SimulationTest import both statically.
 */
package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import app.ui.AnalysisDialog;
import app.ui.InfoDialog;

class PlaybackTest {
	/** opens the example and runs its transient analysis as key m and "okay" do; needs ngspice */
	static SpiceResult simulate() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		// invokeLater, not invokeAndWait, so the test thread goes on to poll for the dialog
		// instead of waiting for the call to return.
		SwingUtilities.invokeLater(ProjectController::openAnalysisDialog);
		final AnalysisDialog dialog = waitFor(AnalysisDialog.class);
		// invokeAndWait returns only after doClick and its listeners have run on the event thread,
		// so the assertion below can read the result at once.
		SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, "okay").get(0).doClick());
		assertNotNull(AppState.getCurrentDocument(), "ngspice gave no result");
		return AppState.getCurrentDocument();
	}

	/**
	 * Polls up to 100 times with 100 ms pauses, about 10 s, and returns the first showing window
	 * of the type.
	 */
	static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(100);
		}
		// fail always throws; its generic return type only lets this line compile as a return of
		// T.
		return fail("no " + type.getSimpleName() + " opened");
	}

	/** the components of the type in the container whose text starts with the given one */
	static <T extends Component> List<T> find(Container in, Class<T> type, String text) {
		final List<T> found = new ArrayList<>();
		for (Component c : in.getComponents()) {
			// Text is read only from labels, buttons and text components; any other component
			// gives null and never matches, but its children are still searched. A prefix of ""
			// therefore matches every such component with non-null text.
			final String t = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
			if (type.isInstance(c) && t != null && t.startsWith(text)) found.add(type.cast(c));
			// Every Swing component is a Container, so the whole tree is descended and matches
			// come in depth-first order, a component before its children.
			if (c instanceof Container) found.addAll(find((Container) c, type, text));
		}
		return found;
	}

	/** a mouse click on the component, as the labels and buttons that listen for clicks receive it */
	static void click(Component c) {
		// A single left-button-free click at (1,1) with no modifiers; dispatchEvent delivers it to
		// the component's listeners on the calling thread.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
	}

	private static void press(String toolButton) throws Exception {
		// Takes the first matching button; get(0) throws when no button text starts with
		// toolButton.
		SwingUtilities.invokeAndWait(() -> find(AppState.mainWindow.getContentPane(), AbstractButton.class, toolButton).get(0).doClick());
	}

	@Test
	void keyPPlaysAndPausesAndTheTimelineButtonsMoveTheFrame() throws Exception {
		// The last frame index is the point count of the first variable minus one, so 101 points
		// give frame 100.
		final int last = simulate().values[0].length - 1;
		final PlaybackSlider slider = AppState.mainWindow.playbackSlider;
		press("set end of timeline");
		assertEquals(last, slider.frameSlider.getValue());
		press("set start of timeline");
		assertEquals(0, slider.frameSlider.getValue());

		// The first toggle starts playback and the second, 600 ms later, pauses it, so the frame
		// must lie strictly between start and end.
		slider.togglePlayPause(); // key p
		Thread.sleep(600);
		slider.togglePlayPause();
		final int paused = slider.frameSlider.getValue();
		assertTrue(paused > 0 && paused < last, "frame " + paused);
		assertTrue(slider.pauseButton.selected);
		// Another 300 ms with an unchanged frame shows that a paused slider no longer advances.
		Thread.sleep(300);
		assertEquals(paused, slider.frameSlider.getValue(), "a paused playback stands still");

		press("reset timeline");
		assertEquals(0, slider.frameSlider.getValue());
		assertTrue(slider.stopButton.selected);
	}

	@Test
	void aClickOnTheInfoStripOpensTheInformationWindowAlsoWhenTheDrawingIsScrolledDown() throws Exception {
		simulate();
		final javax.swing.JScrollPane scroll = AppState.mainWindow.imageScroll;
		final JLabel image = AppState.mainWindow.schematicPanel.imageLabel;
		// The point 20 px left of and 5 px below this corner lies inside the strip.
		final int[] strip = SchematicCanvas.getOrigin(); // top right corner of the strip's left part
		final java.awt.Point[] at = new java.awt.Point[1];
		SwingUtilities.invokeAndWait(() -> {
			// Scrolls to the bottom: view y = image height minus viewport height, so the strip's
			// place in the image differs from its place in the window.
			scroll.getViewport().setViewPosition(new java.awt.Point(0, image.getHeight() - scroll.getViewport().getHeight()));
			// convertPoint takes the scrolled offset into account, because the click goes to the
			// scroll pane and not to the image label.
			at[0] = SwingUtilities.convertPoint(image, strip[0] - 20, strip[1] + 5, scroll);
		});
		assertTrue(scroll.getViewport().getViewPosition().y > 0, "the drawing is taller than the window");
		scroll.dispatchEvent(new MouseEvent(scroll, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, at[0].x, at[0].y, 1, false));
		// waitFor fails if no InfoDialog shows; it is disposed on the event thread so later tests
		// do not find it.
		SwingUtilities.invokeAndWait(waitFor(InfoDialog.class)::dispose);
	}

	@Test
	void playbackStopsAtTheLastFrameAndAPositionIsKeptWhenGiven() throws Exception {
		simulate();
		final PlaybackSlider slider = AppState.mainWindow.playbackSlider;
		// A given position is kept exactly; frame 7 is then read back.
		slider.setPosition(false, 7);
		assertEquals(7, slider.frameSlider.getValue());
		slider.setPosition(false, -1);
		slider.play();
		// Waits up to 50 × 100 ms for playback to reach the end and select the stop button; the
		// frame is then expected back at 0.
		for (int i = 0; i < 50 && !slider.stopButton.selected; i++)
			Thread.sleep(100);
		assertTrue(slider.stopButton.selected, "playback ran past the last frame");
		assertEquals(0, slider.frameSlider.getValue());
	}
}
