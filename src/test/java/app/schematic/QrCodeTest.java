/*
 * Exercises the QR features end to end: an image of the open project's path, the capture window
 * that reads a QR code from a clipboard image and opens the named project, and image saving. Each
 * test writes the auto-load mode into Settings.byteValues directly (1 asks, 2 opens). The value in
 * force is saved before each test and restored after it, and QR windows are disposed, because
 * window() keeps the last match in Window.getWindows. paste puts an image on the clipboard, opens
 * a new capture dialog and posts a click on its "paste image" label. await, awaitWindow and find
 * poll and search component trees, and qrOf runs qrencode to make a PNG.
 */
package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.ui.QrCaptureDialog;
import app.ui.QrImageFrame;

/**
 * The QR image of the project path and the QR capture that opens a project, through the QR helper
 * program named in path_files/qrtool.txt (the stand-in stubs/qrtool, which needs Debian's qrencode and zbar-tools).
 */
class QrCodeTest {
	/**
	 * Settings.byteValues is indexed by ComplexKind ordinal; this is the slot of the QR auto-load
	 * mode.
	 */
	private static final int MODE = ComplexKind.QR_AUTO_LOAD_MODE.ordinal();
	private byte shippedMode;

	@BeforeEach
	void start() throws Exception {
		ProgramFixture.start(); // before any class of the program loads, so that it takes the scratch folders
		shippedMode = Settings.byteValues[MODE];
	}

	@AfterEach
	void closeQrWindows() throws Exception {
		// Settings is static and shared by every test of the run, so the mode each test sets must
		// not leak into the next.
		Settings.byteValues[MODE] = shippedMode;
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof QrImageFrame || w instanceof QrCaptureDialog)
					w.dispose();
		});
	}

	@Test
	void qrImageOfTheProjectPathPastedIntoTheCaptureOpensTheProject() throws Exception {
		File kicad = ProgramFixture.open("rc_divider.kicad_sch").file;
		SwingUtilities.invokeAndWait(() -> AppState.mainWindow.findButton(EncodedStrings.qrImageMenu).doClick());
		// A width of at least 60 px skips the small icons and picks the generated QR image.
		JLabel qr = (JLabel) await(window(QrImageFrame.class), // the QR image, not an icon
				c -> c instanceof JLabel && ((JLabel) c).getIcon() != null && ((JLabel) c).getIcon().getIconWidth() >= 60);
		Image image = ((ImageIcon) qr.getIcon()).getImage();

		// Another project is opened first, so a successful load shows as a change of the current
		// project.
		ProgramFixture.open("rc_divider_qucs.sch");
		Settings.byteValues[MODE] = 2; // open
		paste(image, true);
		// Both sides are made canonical, because the path decoded from the QR image may differ in
		// form from the file object.
		assertEquals(kicad.getCanonicalFile(), AppState.getCurrentProject().file.getCanonicalFile());
		// After the project has opened, the capture dialog is disposed and so no longer
		// displayable.
		assertFalse(window(QrCaptureDialog.class).isDisplayable());
	}

	@Test
	void askModeOpensNothingWhenTheUserSaysNo() throws Exception {
		File qucs = ProgramFixture.open("rc_divider_qucs.sch").file;
		Settings.byteValues[MODE] = 1; // ask
		// The code encodes the full path of the eagle example in the scratch data folder.
		BufferedImage image = javax.imageio.ImageIO.read(qrOf(ProgramFixture.dataDir + File.separator
				+ "example_circuits" + File.separator + "rc_divider_eagle.sch"));
		// invokeLater leaves the test thread free to find and answer the question that the click
		// brings up.
		paste(image, false);
		Window question = awaitWindow(w -> w instanceof JDialog && w.isShowing() && "open project?".equals(((JDialog) w).getTitle()));
		AbstractButton no = (AbstractButton) await(question, c -> c instanceof AbstractButton && "no".equals(((AbstractButton) c).getText()));
		SwingUtilities.invokeAndWait(no::doClick);
		// Each empty invokeAndWait returns only after all events queued before it have run, so
		// work queued by the "no" answer is done before the asserts.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(qucs, AppState.getCurrentProject().file);
		assertTrue(window(QrCaptureDialog.class).isDisplayable());
	}

	@Test
	void imageWithoutQrCodeShowsAnErrorAndKeepsTheProject() throws Exception {
		File qucs = ProgramFixture.open("rc_divider_qucs.sch").file;
		Settings.byteValues[MODE] = 2;
		// An image filled in one colour holds no QR code to read.
		BufferedImage blank = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		blank.getGraphics().fillRect(0, 0, 120, 120);
		paste(blank, true);
		assertEquals(qucs, AppState.getCurrentProject().file);
		QrCaptureDialog capture = (QrCaptureDialog) window(QrCaptureDialog.class);
		assertTrue(capture.isDisplayable());
		// The error is shown as a non-empty label with a red background inside the capture window.
		assertNotNull(find(capture, c -> c instanceof JLabel && Color.RED.equals(c.getBackground())
				&& ((JLabel) c).getText() != null && !((JLabel) c).getText().isEmpty()));
	}

	@Test
	void anImageThatNoWriterTakesIsReportedAsNotSaved() throws Exception {
		// saveImage must report false and leave no file at all, not an empty one.
		File jpeg = new File(ProgramFixture.dataDir, "with_alpha.jpg"); // jpeg has no alpha channel
		assertFalse(FileUtils.saveImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), jpeg, "jpg"));
		assertFalse(jpeg.exists());
	}

	@Test
	void aHelperThatListsNoCameraStillOpensTheProjectFromTheClipboard() throws Exception {
		ProgramFixture.open("rc_divider_qucs.sch");
		// qrtool.txt names the helper program the code runs; it is pointed at a wrapper script for
		// this test.
		File link = new File(ProgramFixture.dataDir, "path_files" + File.separator + "qrtool.txt");
		String shipped = java.nio.file.Files.readString(link.toPath());
		File helper = new File(ProgramFixture.dataDir, "qrtool_without_camera");
		// The wrapper exits with 1 when its first argument is CAMlist, so camera listing fails;
		// every other call is passed on with all its arguments to stubs/qrtool.
		java.nio.file.Files.writeString(helper.toPath(), "#!/bin/sh\n[ \"$1\" = CAMlist ] && exit 1\nexec "
				+ new File("stubs/qrtool").getAbsolutePath() + " \"$@\"\n");
		// The program can run the wrapper only if it is executable.
		assertTrue(helper.setExecutable(true));
		java.nio.file.Files.writeString(link.toPath(), helper.getPath() + "\n");
		try {
			Settings.byteValues[MODE] = 2;
			File eagle = new File(ProgramFixture.dataDir, "example_circuits" + File.separator + "rc_divider_eagle.sch");
			paste(javax.imageio.ImageIO.read(qrOf(eagle.getPath())), true);
			assertEquals(eagle.getCanonicalFile(), AppState.getCurrentProject().file.getCanonicalFile());
		} finally {
			// The shipped helper name is written back even when an assertion fails, so other tests
			// use the usual helper.
			java.nio.file.Files.writeString(link.toPath(), shipped);
		}
	}

	/** puts the image on the clipboard, opens the capture window as key q does and clicks on "paste image" */
	private static void paste(Image image, boolean wait) throws Exception {
		// The clipboard must hold the image before the click, since the paste reads it from there.
		new ClipboardHelper().clipboard.setContents(new ImageTransferable(image), null);
		SwingUtilities.invokeAndWait(() -> new QrCaptureDialog().setVisible(true));
		Component button = await(window(QrCaptureDialog.class),
				c -> c instanceof JLabel && "paste image".equals(((JLabel) c).getText()));
		// A left click at (5,5) that names BUTTON1 explicitly, for listeners that check which
		// button was pressed.
		Runnable click = () -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		// With wait set, the click and all it does run on the event thread before paste returns.
		if (wait)
			SwingUtilities.invokeAndWait(click);
		else
			SwingUtilities.invokeLater(click);
	}

	private static File qrOf(String text) throws Exception {
		File png = File.createTempFile("qrcode", ".png");
		png.deleteOnExit();
		// "--" ends qrencode's options, so text starting with "-" is still taken as data; exit
		// code 0 is required.
		assertEquals(0, new ProcessBuilder("qrencode", "-o", png.getPath(), "--", text).start().waitFor());
		return png;
	}

	private static Window window(Class<?> type) {
		Window found = null;
		for (Window w : Window.getWindows())
			if (type.isInstance(w))
				found = w;
		assertNotNull(found, type.getSimpleName());
		return found;
	}

	/**
	 * Checks all windows up to 200 times with 50 ms pauses, about 10 s.
	 */
	private static Window awaitWindow(Predicate<Window> test) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (test.test(w))
					return w;
			Thread.sleep(50);
		}
		return fail("no such window");
	}

	/**
	 * Same polling as awaitWindow, about 10 s, over the components under root.
	 */
	private static Component await(Container root, Predicate<Component> test) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Component c = find(root, test);
			if (c != null)
				return c;
			Thread.sleep(50);
		}
		return fail("no such component");
	}

	/**
	 * Depth-first search that returns the first component passing the test, or null when none
	 * does.
	 */
	private static Component find(Container root, Predicate<Component> test) {
		for (Component c : root.getComponents()) {
			if (test.test(c))
				return c;
			if (c instanceof Container) {
				Component inner = find((Container) c, test);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}
}
