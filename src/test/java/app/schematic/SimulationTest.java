/*
 * Runs transient and AC analyses of the rc divider example through the analysis dialog with
 * ngspice. It checks the result's values, its round trip through the raw file and a CSV, and how
 * bad analysis text and ngspice errors are reported. It also checks how a drawn line is shifted
 * for an animation frame. Before each test a daemon thread starts that records the title and text
 * of every showing MessageDialog into messages and disposes the dialog, so messages never wait for
 * a user and tests can assert on what was said. The thread is interrupted after each test. analyse
 * and load drive the dialog and the file chooser through the event thread.
 */
package app.schematic;

import static app.schematic.PlaybackTest.find;
import static app.schematic.PlaybackTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.ui.AnalysisDialog;
import app.ui.FileChooser2;
import app.ui.MessageDialog;

/** runs analyses of the rc divider example (V1 10 V, R1 = R2 = 1k, C1 100n at R2) with real ngspice */
class SimulationTest {
	/** title and text of every message shown while a test runs; the messages are closed at once */
	private final List<String> messages = new Vector<>();
	/**
	 * Started anew before each test and interrupted after it.
	 */
	private Thread closer;

	@BeforeEach
	void closeMessages() {
		closer = new Thread(() -> {
			// An interrupt during sleep clears the flag and throws, so the catch below returns to
			// end the thread.
			while (!Thread.interrupted()) {
				for (Window w : Window.getWindows())
					if (w instanceof MessageDialog && w.isShowing()) {
						String text = ((JDialog) w).getTitle();
						for (JTextComponent t : find(((JDialog) w).getContentPane(), JTextComponent.class, ""))
							text += "\n" + t.getText();
						messages.add(text);
						// Disposed on the event thread, as Swing windows must be.
						SwingUtilities.invokeLater(w::dispose);
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// As a daemon it cannot keep the JVM running.
		closer.setDaemon(true);
		closer.start();
	}

	@AfterEach
	void stopClosing() {
		closer.interrupt();
	}

	/** key m on the example, the analysis type chosen, then "okay" */
	private static SpiceResult analyse(int type) throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		SwingUtilities.invokeLater(ProjectController::openAnalysisDialog);
		final AnalysisDialog dialog = waitFor(AnalysisDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// The tests use index 0 for the transient analysis and 1 for the AC analysis.
			dialog.analysisTypeBox.setSelectedIndex(type);
			find(dialog, AbstractButton.class, "okay").get(0).doClick();
		});
		assertNotNull(AppState.getCurrentDocument(), "ngspice gave no result");
		return AppState.getCurrentDocument();
	}

	/** key d with the given file, then "okay"; returns the chooser */
	private static FileChooser2 load(File file) throws Exception {
		SwingUtilities.invokeLater(ProjectController::openResultFile);
		final FileChooser2 chooser = waitFor(FileChooser2.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.fileField.setText(file.getPath());
			find(chooser, AbstractButton.class, "okay").get(0).doClick();
		});
		return chooser;
	}

	private static double last(SpiceResult r, String name) {
		// values[0] is the first variable (time or frequency); its length is the point count, so
		// this is the value at the last point.
		return r.getValue(name, r.values[0].length - 1);
	}

	@Test
	void transientEndsWithHalfTheSourceAtTheDividerAndItsCurrentsSolved() throws Exception {
		final SpiceResult r = analyse(0);
		// At steady state node_1 carries the 10 V source, and the equal resistors divide it to 5 V
		// at node_2.
		assertEquals(10.0, last(r, "node_1"), 1e-6);
		assertEquals(5.0, last(r, "node_2"), 1e-3);
		assertEquals(5e-3, last(r, "vmeas_r1_[pin1]"), 1e-6, "10 V over 2k");
		assertEquals(0.0, last(r, "vmeas_c1_[pin1]"), 1e-6, "the capacitor is charged");
		assertNotNull(r.runner, "branch currents");
	}

	@Test
	void aStopTimeWithAnUppercaseExponentEndsTheTransientThere() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		SwingUtilities.invokeLater(ProjectController::openAnalysisDialog);
		final AnalysisDialog dialog = waitFor(AnalysisDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.analysisTypeBox.setSelectedIndex(0);
			// The stop time is written with an uppercase E; the last time point must be 1e-3
			// within 1e-9.
			dialog.stopField.setText("1E-3");
			find(dialog, AbstractButton.class, "okay").get(0).doClick();
		});
		final SpiceResult r = AppState.getCurrentDocument();
		assertEquals(1e-3, r.values[0][r.values[0].length - 1], 1e-9);
	}

	@Test
	void acHalvesTheSignalBelowTheCornerAndDampsItAbove() throws Exception {
		final SpiceResult r = analyse(1); // .ac dec 10 1 1e6 with V1 as ac source of amplitude 1
		// The sweep starts at 1 Hz.
		assertEquals(1.0, r.values[0][0], 1e-9);
		// At 1 Hz |Zc| ≈ 1.59 MΩ, far above 1k, so node_2 is about 0.5 and R1 carries 1 / 2000 =
		// 0.5 mA.
		assertEquals(0.5, r.getValue("node_2", 0), 1e-4);
		assertEquals(0.5e-3, r.getValue("vmeas_r1_[pin1]", 0), 1e-6, "the current of R1 in the .ac analysis");
		// 1 MHz: |Zc| = 1/(2 pi f C) = 1.59 ohm against R1
		assertEquals(1 / (2 * Math.PI * 1e6 * 100e-9) / 1000, last(r, "node_2"), 1e-5);
		assertEquals(1.0, last(r, "node_1"), 1e-9);
	}

	@Test
	void aLibraryComponentWithAFrequencyAnalysisIsTakenWithoutAMessage() throws Exception {
		// The first component of the example is a LibraryComponent; its spice model is swapped for
		// this test.
		final LibraryComponent c = (LibraryComponent) ProgramFixture.open("rc_divider.kicad_sch").getComponents().getFirst();
		final String model = c.spiceModel;
		messages.clear();
		// An .ac line in the parenthesised, comma-separated form.
		c.spiceModel = ".ac (dec, 10, 1, 1e6)\n";
		try {
			final List<?>[] taken = new List<?>[1];
			SwingUtilities.invokeAndWait(() -> taken[0] = AnalysisDialog.loadAnalysisComponents());
			assertEquals(List.of(c), taken[0]);
		} finally {
			// The model is restored even when an assertion fails.
			c.spiceModel = model;
		}
		// An empty list shows that the component was accepted without any message.
		assertEquals(List.of(), messages);
	}

	/** the spice text of the frequency analysis typed over: too short, then of the other analysis */
	@Test
	void aSpiceTextThatDoesNotFitTheFrequencyAnalysisIsRefusedWithAMessage() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		final SpiceResult before = AppState.getCurrentDocument();
		SwingUtilities.invokeLater(ProjectController::openAnalysisDialog);
		final AnalysisDialog dialog = waitFor(AnalysisDialog.class);
		messages.clear();
		SwingUtilities.invokeAndWait(() -> {
			dialog.analysisTypeBox.setSelectedIndex(1);
			// .ac needs four arguments (sweep type, points, start, stop); only three are given.
			dialog.analysisTextField.setText(".ac dec 10 1"); // no stop frequency
			find(dialog, AbstractButton.class, "okay").get(0).doClick();
		});
		assertTrue(messages.get(0).contains("needs at least \n4 arguments"), messages.get(0));
		messages.clear();
		// invokeLater, with messages then polled up to 5 s for the refusal.
		SwingUtilities.invokeLater(() -> {
			dialog.analysisTextField.setText(".tran 1e-5 1e-3");
			find(dialog, AbstractButton.class, "okay").get(0).doClick();
		});
		for (int i = 0; i < 100 && messages.isEmpty(); i++)
			Thread.sleep(50);
		assertTrue(messages.get(0).endsWith("can not replace time parameters for analysis type \".tran\""), messages.get(0));
		// A refused analysis leaves the earlier result in place.
		assertSame(before, AppState.getCurrentDocument());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void aLineOfAPartsAnimationIsShiftedWholeByTheOriginOfTheFrame() throws Exception {
		final LibraryComponent part = (LibraryComponent) ProgramFixture.open("rc_divider.kicad_sch").getComponents().getFirst();
		// A red line from (0,0) to (40,20).
		final DrawLine line = new DrawLine(part, "Line 0 0 40 20 #FF0000 1 1"); // as paintSample draws the animation section
		line.resolvePoints();
		final SchematicCanvas plain = new SchematicCanvas(SchematicCanvas.computeBounds()), frame = new SchematicCanvas(SchematicCanvas.computeBounds());
		line.draw(plain, part);
		// The same line drawn with an offset of 30 px right and 10 px down.
		line.drawAt(frame, part, 30, 10);
		int drawn = 0;
		// The loops stop 30 and 10 px short of the edges, so the shifted point (x+30, y+10) stays
		// inside the frame canvas.
		for (int x = 0; x < plain.getWidth() - 30; x++)
			for (int y = 0; y < plain.getHeight() - 10; y++)
				if (plain.getRGB(x, y) != 0) {
					drawn++;
					assertEquals(plain.getRGB(x, y), frame.getRGB(x + 30, y + 10), x + "|" + y);
				}
		// More than 40 coloured pixels show that the line was really drawn.
		assertTrue(drawn > 40);
	}

	@Test
	void theWrittenRawAndACsvOfItLoadTheSameValues() throws Exception {
		final SpiceResult simulated = analyse(0);
		// The raw file the analysis wrote, named after the example.
		final File raw = FileUtils.tempFile("rc_divider.kicad_sch.raw");
		// the csv: the names of the raw file, then idx and the values per point
		final List<String> rawLines = Files.readAllLines(raw.toPath());
		final StringBuilder csv = new StringBuilder("idx");
		// Each line between "Variables:" and "Values:" is split on whitespace; its second field is
		// the variable name.
		for (String line : rawLines.subList(rawLines.indexOf("Variables:") + 1, rawLines.indexOf("Values:")))
			csv.append(';').append(line.trim().split("\\s+")[1]);
		// One row per point: its index, then the value of each variable, separated by semicolons.
		for (int p = 0; p < simulated.values[0].length; p++) {
			csv.append('\n').append(p);
			for (double[] variable : simulated.values)
				csv.append(';').append(variable[p]);
		}
		final File csvFile = new File(ProgramFixture.dataDir, "divider.csv");
		Files.writeString(csvFile.toPath(), csv);
		messages.clear(); // opening the example may have loaded its saved analysis again

		for (File file : new File[] { raw, csvFile }) {
			// Each file is loaded through the chooser, and its names and values must equal the
			// simulation's within 1e-12.
			load(file);
			final SpiceResult loaded = AppState.getCurrentDocument();
			assertNotSame(simulated, loaded);
			assertArrayEquals(simulated.variableNames, loaded.variableNames, file.getName());
			for (int v = 0; v < simulated.values.length; v++)
				assertArrayEquals(simulated.values[v], loaded.values[v], 1e-12, file.getName());
			assertNotNull(loaded.runner);
		}
		assertEquals(List.of(), messages);
	}

	@Test
	void anErrorOfNgspiceInTheNetlistIsShownAndLoadsNoResult() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		final SpiceResult before = AppState.getCurrentDocument();
		messages.clear();
		final File cir = new File(ProgramFixture.dataDir, "broken.cir");
		// The netlist calls a subcircuit "nosuch" that it never defines, so ngspice stops with an
		// error.
		Files.writeString(cir.toPath(), "broken\nV1 a 0 dc 10\nX1 a 0 nosuch\n.tran 1e-5 1e-3\n.end\n");

		final FileChooser2 chooser = load(cir);
		// The recorded message starts with the dialog title and then the exit code.
		assertTrue(messages.get(0).startsWith("Ngspice reports an error\nexit=1"), messages.get(0));
		assertTrue(messages.get(0).contains("nosuch"), "ngspice's own message");
		assertSame(before, AppState.getCurrentDocument());
		// The chooser remains showing after the error and is disposed here.
		assertTrue(chooser.isShowing(), "the chooser stays open to pick another file");
		SwingUtilities.invokeAndWait(chooser::dispose);
	}
}
