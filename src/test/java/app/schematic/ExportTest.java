/*
 * Tests the exports of an analysed example, each started from its menu item on the event thread:
 * saved and numbered images, the clipboard copy, CSV written by key and by dialog and then loaded
 * back, and a video counted with ffprobe. Before each test the example is opened and analysed anew
 * into result. After each test every showing window but the main one is disposed, so the next
 * awaitWindow cannot find a window left over. The helpers at the end poll the component tree or
 * the window list every 100 ms, and they push input through invokeLater or invokeAndWait.
 */
package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import app.ui.AnalysisDialog;
import app.ui.CsvExportDialog;
import app.ui.FileChooser;
import app.ui.FileChooser2;
import app.ui.MessageDialog;
import app.ui.PathTextField;
import app.ui.VideoCreator;

/**
 * Images, clipboard, CSV and video of an analysed example, each started from its menu item as a user does.
 * The video needs Debian's ffmpeg (ffmpeg and ffprobe).
 */
class ExportTest {
	/**
	 * Static and set anew before each test, so the nested classes read the result of their own
	 * run.
	 */
	private static SpiceResult result;

	/** the example as the analysis window's okay button leaves it: opened and analysed by ngspice */
	@BeforeEach
	void analyse() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		// The result must be built on the event thread; it takes its analysis settings from a new
		// AnalysisDialog.
		SwingUtilities.invokeAndWait(() -> AppState.setCurrentDocument(new SpiceResult(new AnalysisDialog())));
		result = AppState.getCurrentDocument();
		// More than ten points, so the exports have several rows and video frames.
		assertTrue(result.values[0].length > 10);
	}

	@AfterEach
	void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w != AppState.mainWindow && w.isShowing())
					w.dispose();
		});
	}

	@Nested
	class Images {
		@Test
		void savedImageIsTheDrawnSheet() throws Exception {
			menu(EncodedStrings.saveImageMenu);
			Window chooser = awaitWindow(FileChooser.class);
			List<Component> fields = all(chooser, c -> c instanceof PathTextField);
			// The last PathTextField in the chooser is the name field; the image is then expected
			// as sheet.png in the data directory.
			type((JTextComponent) fields.get(fields.size() - 1), "sheet"); // the name field under the list
			click(button(chooser, "save"));
			File saved = new File(ProgramFixture.dataDir, "sheet.png");
			// Waits for the chooser to close, then for the save queued behind it, before the file
			// is read.
			await(() -> !chooser.isShowing());
			idle();
			assertShowsTheSheet(ImageIO.read(saved));
		}

		@Test
		void arrowDownAfterATypedNameSelectsTheNextEntryOfTheList() throws Exception {
			menu(EncodedStrings.saveImageMenu);
			FileChooser chooser = (FileChooser) awaitWindow(FileChooser.class);
			// The list loader adds each label before its listener, so the test waits for two
			// entries and a listener on the second.
			await(() -> chooser.listPanel.getComponentCount() > 1 && chooser.listPanel.getComponent(1).getMouseListeners().length > 0);
			String first = ((JLabel) chooser.listPanel.getComponent(0)).getText(), second = ((JLabel) chooser.listPanel.getComponent(1)).getText();
			List<Component> fields = all(chooser, c -> c instanceof PathTextField);
			JTextComponent name = (JTextComponent) fields.get(fields.size() - 1);
			// Typing an entry's full name selects it; Down then moves to the next entry and writes
			// its name into the field.
			type(name, first); // selects the entry of that name
			SwingUtilities.invokeAndWait(() -> name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
			assertEquals(second, name.getText());
		}

		@Test
		void numberedImagesGoIntoTheChosenFolderAndCount() throws Exception {
			File folder = chooseImageFolder("numbered");
			menu(EncodedStrings.saveNumberedImageMenu);
			menu(EncodedStrings.saveNumberedImageMenu);
			idle();
			// Names are rc_divider_<n>.png; the two numbers, read by the pattern and sorted, must
			// follow each other, for the count goes on over the session instead of starting at a
			// fixed value.
			int[] numbers = Arrays.stream(folder.list()) // the count goes on over the session
					.mapToInt(name -> Integer.parseInt(name.replaceAll("rc_divider_(\\d+)\\.png", "$1"))).sorted().toArray();
			assertEquals(2, numbers.length);
			assertEquals(numbers[0] + 1, numbers[1]);
			for (int n : numbers)
				assertShowsTheSheet(ImageIO.read(new File(folder, "rc_divider_" + n + ".png")));
		}

		@Test
		void numberedImageIntoAFolderThatIsGoneShowsTheErrorAndWritesNothing() throws Exception {
			File folder = chooseImageFolder("gone");
			// The chosen folder is removed before saving; the save must show a message and not
			// make the folder again.
			assertTrue(folder.delete());
			menu(EncodedStrings.saveNumberedImageMenu);
			Window message = awaitWindow(MessageDialog.class);
			assertEquals("Message", ((MessageDialog) message).getTitle());
			assertFalse(folder.exists());
		}

		@Test
		void copiedImageIsReadBackFromTheClipboard() throws Exception {
			menu(EncodedStrings.copyToClipboardMenu);
			// Waits for the "copied" message, so this expects the platform to show it.
			SwingUtilities.invokeAndWait(awaitWindow(MessageDialog.class)::dispose); // "copied", off Windows
			assertShowsTheSheet(new ClipboardHelper().getImage());
		}

		/** the picture is, pixel for pixel, the sheet as the program draws it now, and that drawing is not blank */
		private void assertShowsTheSheet(Image picture) {
			// The picture is drawn into an ARGB image with the Src rule, so its pixels, alpha
			// included, are copied and not blended; more than one distinct pixel keeps a blank
			// canvas from passing.
			BufferedImage canvas = ImageSaver.getCurrentImage();
			int w = canvas.getWidth(), h = canvas.getHeight();
			assertEquals(w, picture.getWidth(null));
			assertEquals(h, picture.getHeight(null));
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setComposite(AlphaComposite.Src);
			g.drawImage(picture, 0, 0, null);
			g.dispose();
			int[] drawn = canvas.getRGB(0, 0, w, h, null, 0, w);
			assertTrue(Arrays.stream(drawn).distinct().count() > 1, "the drawing is blank");
			assertArrayEquals(drawn, image.getRGB(0, 0, w, h, null, 0, w));
		}

		private File chooseImageFolder(String name) throws Exception {
			File folder = new File(ProgramFixture.dataDir, name);
			folder.mkdir();
			menu(EncodedStrings.imageDirectoryMenu);
			Window chooser = awaitWindow(FileChooser.class);
			// The label is clicked only once it has a listener, and idle lets the menu's action
			// take the folder after the chooser returns.
			click(await(chooser, c -> c instanceof JLabel && name.equals(((JLabel) c).getText()) && c.getMouseListeners().length > 0)); // the list loader adds the label before its listener
			click(button(chooser, "select"));
			await(() -> !chooser.isShowing());
			idle(); // the menu's action takes the folder once the chooser has returned
			return folder;
		}
	}

	@Nested
	class Csv {
		@Test
		void keyTWritesTheValuesOfTheRawFile() throws Exception {
			menu(EncodedStrings.exportCsvMenu);
			Window chooser = awaitWindow(FileChooser.class);
			List<Component> fields = all(chooser, c -> c instanceof PathTextField);
			type((JTextComponent) fields.get(fields.size() - 1), "all"); // in the schematic's folder, where the chooser opens
			click(button(chooser, "save"));
			SwingUtilities.invokeAndWait(awaitWindow(MessageDialog.class)::dispose); // "CSV file written"
			List<String> csv = Files.readAllLines(new File(AppState.getCurrentProject().file.getParentFile(), "all.csv").toPath());
			// The raw file is looked for in the temp folder under the schematic's file name plus
			// .raw.
			double[][] raw = readAsciiRaw(FileUtils.tempFile(AppState.getCurrentProject().file.getName() + ".raw"));
			// One header line, then one line per point: its index, then each value, within a
			// relative 1e-12 of the raw value, so a zero must match exactly.
			assertEquals(raw.length + 1, csv.size());
			for (int p = 0; p < raw.length; p++) {
				String[] line = csv.get(p + 1).split(";");
				assertEquals(String.valueOf(p), line[0]);
				assertEquals(raw[p].length, line.length - 1);
				for (int v = 0; v < raw[p].length; v++)
					assertEquals(raw[p][v], Double.parseDouble(line[v + 1]), Math.abs(raw[p][v]) * 1e-12, "point " + p + ", variable " + v);
			}
			// loaded back as "Load result file" (key d) does: no message, the same values and drawing scale
			menu(EncodedStrings.loadResultMenu);
			FileChooser2 loader = (FileChooser2) awaitWindow(FileChooser2.class);
			type(loader.fileField, new File(AppState.getCurrentProject().file.getParentFile(), "all.csv").getPath());
			click(button(loader, "okay"));
			idle();
			for (Window w : Window.getWindows())
				assertFalse(w instanceof MessageDialog && w.isShowing(), () -> ((MessageDialog) w).getTitle());
			SpiceResult loaded = AppState.getCurrentDocument();
			assertNotSame(result, loaded);
			assertEquals(result.getValue("node_2", 5), loaded.getValue("node_2", 5));
			assertEquals(result.getValue("vmeas_r1_[pin1]", 5), loaded.getValue("vmeas_r1_[pin1]", 5));
			assertEquals(result.voltageRange(), loaded.voltageRange());
			assertEquals(result.currentRange(), loaded.currentRange());
		}

		@Test
		void dialogWritesOnlyTheChosenVariables() throws Exception {
			menu(EncodedStrings.csvExportDialogMenu);
			Window dialog = awaitWindow(CsvExportDialog.class);
			String dropped = result.variableNames[2];
			click(await(dialog, c -> c instanceof JCheckBox && dropped.equals(((JCheckBox) c).getText())));
			File file = new File(ProgramFixture.dataDir, "chosen.csv");
			type((JTextComponent) await(dialog, c -> c instanceof PathTextField), file.getPath());
			click(button(dialog, "export"));
			SwingUtilities.invokeAndWait(awaitWindow(MessageDialog.class)::dispose);
			List<String> csv = Files.readAllLines(file.toPath());
			assertEquals("idx;time;v(node_1);i(v_v1);i(vmeas_r1_[pin1]);i(vmeas_r1_[pin2]);i(vmeas_r2_[pin1]);i(vmeas_r2_[pin2]);"
					+ "i(vmeas_c1_[pin1]);i(vmeas_c1_[pin2])", csv.get(0)); // without v(node_2), as SpiceResult reads it
			assertEquals(result.values[3][5], Double.parseDouble(csv.get(6).split(";")[3]));
			idle();
			// The dialog closes itself once the export is done.
			assertFalse(dialog.isDisplayable());
		}

		/** the points of an ngspice ASCII raw file (the program runs ngspice with SPICE_ASCIIRAWFILE=1) */
		private double[][] readAsciiRaw(File raw) throws Exception {
			// The variable count follows the 14 characters of "No. Variables:"; with 3 variables,
			// point 2's first value is token 2*4+1, that is 9, since each point starts with its
			// index.
			List<String> lines = Files.readAllLines(raw.toPath());
			int variables = 0, at = 0;
			while (!lines.get(at).startsWith("Values:")) {
				if (lines.get(at).startsWith("No. Variables:"))
					variables = Integer.parseInt(lines.get(at).substring(14).trim());
				at++;
			}
			String[] tokens = String.join(" ", lines.subList(at + 1, lines.size())).trim().split("\\s+");
			double[][] points = new double[tokens.length / (variables + 1)][variables];
			for (int p = 0; p < points.length; p++) // each point: its index, then the values
				for (int v = 0; v < variables; v++)
					points[p][v] = Double.parseDouble(tokens[p * (variables + 1) + 1 + v]);
			return points;
		}
	}

	@Nested
	class Video {
		@Test
		void videoFromSeveralWorkersHasOneFramePerPoint() throws Exception {
			SidePanel side = AppState.mainWindow.sidePanel;
			// A set options panel means one thread; false gives one frame worker per processor,
			// and finally puts the choice back.
			boolean singleThread = side.optionsPanel.enabled;
			side.optionsPanel.enabled = false; // one frame worker per processor
			try {
				menu(EncodedStrings.videoCreatorMenu);
				Window creator = awaitWindow(VideoCreator.class);
				File video = new File(ProgramFixture.dataDir, "animation.mp4");
				type((JTextComponent) await(creator, c -> c instanceof PathTextField), video.getPath());
				click(button(creator, "create"));
				Window done = awaitWindow(MessageDialog.class, 300);
				assertEquals("Creation of Video is complete", ((MessageDialog) done).getTitle());
				SwingUtilities.invokeAndWait(done::dispose);
				// Prints only the number of frames decoded from the first video stream, which must
				// equal the number of points.
				Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
						"-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", video.getPath()).start();
				assertEquals(String.valueOf(result.values[0].length), new String(probe.getInputStream().readAllBytes()).trim());
			} finally {
				side.optionsPanel.enabled = singleThread;
			}
		}
	}

	// ---------------------------------------------------------------- driving the windows

	private static void menu(byte[][] item) {
		// invokeLater so that a window the item opens, even a modal one, cannot block the test
		// thread.
		SwingUtilities.invokeLater(() -> AppState.mainWindow.findButton(item).doClick());
	}

	/** a full mouse click, for the buttons that listen to the mouse and for those that listen to actions */
	private static void click(Component c) {
		// The three events are sent in order in one queued task, at point 2,2 with the first
		// button and a click count of 1.
		SwingUtilities.invokeLater(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** waits until the event thread has done what is queued */
	private static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void type(JTextComponent field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	private static Component button(Container in, String text) throws Exception {
		return await(in, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}

	private static Window awaitWindow(Class<? extends Window> type) throws Exception {
		return awaitWindow(type, 20);
	}

	/**
	 * Polls ten times a second for the given number of seconds and returns the first showing
	 * window of the type.
	 */
	private static Window awaitWindow(Class<? extends Window> type, int seconds) throws Exception {
		for (int i = 0; i < seconds * 10; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static Component await(Container in, Predicate<Component> p) throws Exception {
		// Tries 200 times, 100 ms apart, about 20 seconds, and returns the first match in the
		// order of all.
		for (int i = 0; i < 200; i++, Thread.sleep(100)) {
			List<Component> found = all(in, p);
			if (!found.isEmpty())
				return found.get(0);
		}
		throw new AssertionError("component not found in " + in.getName());
	}

	private static void await(java.util.function.BooleanSupplier condition) throws Exception {
		// The condition is asserted once more after the polling, so a timeout fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Depth first with each parent before its children; get(0) is the first match in that order
	 * and the last entry the last.
	 */
	private static List<Component> all(Container in, Predicate<Component> p) {
		List<Component> found = new ArrayList<>();
		for (Component c : in.getComponents()) {
			if (p.test(c))
				found.add(c);
			if (c instanceof Container)
				found.addAll(all((Container) c, p));
		}
		return found;
	}
}
