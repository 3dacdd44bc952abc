/*
 * Writes small symbol libraries into temporary folders, runs LibraryTransfer on them and reads
 * back what it wrote. The cases check that only the symbols used by the shipped examples.alib are
 * kept, both in the bracketed library format and in the legacy .lib/.dcm pair. They also check
 * that a destination folder holding files brings up a question whose "no" stops the transfer, and
 * that an empty library and a definition without a name are skipped. Transfers that can show modal
 * messages run on a pool thread through transfer, which polls the open windows and closes each
 * message.
 */
package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.ui.MessageDialog;
import app.ui.PathField;
import app.ui.WrappedTextArea;

class LibraryTransferTest {
	/**
	 * Two symbols: R, which has a pin and is used by examples.alib, and Gizmo, which is used
	 * nowhere and so must be missing from the copy.
	 */
	static final String LIBRARY = "(kicad_symbol_lib (version 20211014) (generator test)\n"
			+ "  (symbol \"R\" (in_bom yes) (on_board yes)\n"
			+ "    (property \"Reference\" \"R\" (id 0) (at 0 0 0))\n"
			+ "    (symbol \"R_1_1\" (pin passive line (at 0 3.81 270) (length 1.27)))\n  )\n"
			+ "  (symbol \"Gizmo\" (in_bom yes) (on_board yes)\n"
			+ "    (property \"Reference\" \"U\" (id 0) (at 0 0 0))\n  )\n)\n";

	@Test
	void aSmallLibraryFolderIsTransferredWithTheSymbolsTheLibrariesUse(@TempDir File from, @TempDir File parent) throws Exception {
		ProgramFixture.start();
		Files.writeString(new File(from, "Device.kicad_sym").toPath(), LIBRARY);
		final File to = new File(parent, "kicad_symbols");
		assertTrue(LibraryTransfer.transferLibraries(from.getPath(), to.getPath(), false, null, new StringBuilder()));
		final String copied = TextUtils.readFileText(new File(to, "Device.kicad_sym"));
		// R is used by examples.alib ("L Device:R") and loads from the copy; Gizmo is used nowhere and is left out
		final String symbol = TextUtils.extractBracketGroup("(symbol", copied);
		assertEquals("R", TextUtils.stripChars(TextTransformer.extractWord("(symbol", symbol), true, 'a'));
		assertTrue(symbol.contains("(pin passive"));
		assertFalse(copied.contains("Gizmo"));
	}

	/**
	 * Two legacy definitions that differ only in their names, so which one survives shows whether
	 * the filtering follows use.
	 */
	static final String LEGACY_LIBRARY = "EESchema-LIBRARY Version 2.4\n#encoding utf-8\n"
			+ "#\n# VAC\n#\nDEF VAC V 0 1 Y Y 1 F N\nF0 \"V\" 200 200 50 H V L CNN\nF1 \"VAC\" 200 100 50 H V L CNN\n"
			+ "DRAW\nC 0 0 100 0 1 10 f\nX ~ 1 0 200 100 D 50 50 1 1 P\nX ~ 2 0 -200 100 U 50 50 1 1 P\nENDDRAW\nENDDEF\n"
			+ "#\n# VDC\n#\nDEF VDC V 0 1 Y Y 1 F N\nF0 \"V\" 200 200 50 H V L CNN\nF1 \"VDC\" 200 100 50 H V L CNN\n"
			+ "DRAW\nC 0 0 100 0 1 10 f\nX ~ 1 0 200 100 D 50 50 1 1 P\nX ~ 2 0 -200 100 U 50 50 1 1 P\nENDDRAW\nENDDEF\n"
			+ "#\n#End Library\n";
	/**
	 * A description block for each of the two definitions; the blocks are filtered the same way as
	 * the definitions.
	 */
	static final String LEGACY_DOCS = "EESchema-DOCLIB  Version 2.0\n"
			+ "#\n$CMP VAC\nD Voltage source, AC\nK simulation ac source\n$ENDCMP\n"
			+ "#\n$CMP VDC\nD Voltage source, DC\nK simulation dc source\n$ENDCMP\n"
			+ "#\n#End Doc Library\n";

	@Test
	void aLegacyLibraryPairInAFolderWithADotKeepsThePartsTheLibrariesUse(@TempDir File parent) throws Exception {
		ProgramFixture.start();
		// a dot in a folder of both paths, as in KiCad's own .../KiCad/7.0/...
		final File dotted = new File(parent, "KiCad" + File.separator + "7.0");
		final File from = new File(dotted, "symbols");
		final File to = new File(dotted, "alib_symbols");
		// mkdirs must create both levels here; it returns false if the folders already exist or
		// cannot be made.
		assertTrue(from.mkdirs());
		Files.writeString(new File(from, "Simulation_SPICE.lib").toPath(), LEGACY_LIBRARY);
		Files.writeString(new File(from, "Simulation_SPICE.dcm").toPath(), LEGACY_DOCS);
		// beside the test, as the dialog does: a file that can not be read is reported in a modal message
		transfer(from, to, false);
		// VDC is used by examples.alib ("L Simulation_SPICE:VDC"), VAC is used nowhere
		final String lib = TextUtils.readFileText(new File(to, "Simulation_SPICE.lib"));
		// The definition line and both field lines are compared together, so VDC must be copied
		// unchanged.
		assertTrue(lib.contains("DEF VDC V 0 1 Y Y 1 F N\nF0 \"V\" 200 200 50 H V L CNN\nF1 \"VDC\""));
		assertFalse(lib.contains("DEF VAC"));
		final String docs = TextUtils.readFileText(new File(to, "Simulation_SPICE.dcm"));
		assertTrue(docs.contains("$CMP VDC\nD Voltage source, DC\n"));
		assertFalse(docs.contains("$CMP VAC"));
		assertFalse(new File(parent, "KiCad" + File.separator + "7.dcm").exists());
	}

	@Test
	void aDestinationFolderThatIsNotEmptyAsksAndNoStopsTheTransfer(@TempDir File from, @TempDir File to) throws Exception {
		ProgramFixture.start();
		Files.writeString(new File(from, "Device.kicad_sym").toPath(), LIBRARY);
		Files.writeString(new File(to, "Old.kicad_sym").toPath(), LIBRARY);
		// The two PathFields share one panel and layout only because their constructor takes them;
		// needsTransfer reads the source and destination paths from them.
		final JPanel panel = new JPanel();
		final SpringLayout layout = new SpringLayout();
		final PathField source = new PathField(from.getPath(), panel, layout);
		final PathField dest = new PathField(to.getPath(), panel, layout);
		// needsTransfer waits for the answer to its modal question, so it runs on a pool thread
		// while this thread looks for the dialog.
		final CompletableFuture<Boolean> proceed = CompletableFuture.supplyAsync(() -> LibraryTransfer.needsTransfer((byte) 0, source, dest));
		JDialog question = null;
		// Polls up to 100 times at 100 ms, about ten seconds, for a showing JDialog whose option
		// pane has exactly this message.
		for (int i = 0; i < 100 && question == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				final JOptionPane pane = w instanceof JDialog && w.isShowing() ? RegistrationTest.find((JDialog) w, JOptionPane.class, "", false) : null;
				if (pane != null && String.valueOf(pane.getMessage()).equals(to.getPath() + "\nis not empty, files in it may be replaced."))
					question = (JDialog) w;
			}
		}
		assertNotNull(question, "the transfer asks before writing into a folder that is not empty");
		final JButton no = RegistrationTest.find(question, JButton.class, "no", false);
		SwingUtilities.invokeAndWait(no::doClick);
		// Answering "no" must make needsTransfer return false within ten seconds.
		assertFalse(proceed.get(10, TimeUnit.SECONDS));
	}

	/** runs the transfer beside the test, as the dialog does, closes each message it shows and returns their texts */
	private static List<String> transfer(File from, File to, boolean toDirectory) throws Exception {
		// The transfer runs on a pool thread so this thread stays free to close the modal messages
		// it may open; otherwise the call would wait for a click that never comes.
		final CompletableFuture<Boolean> done = CompletableFuture.supplyAsync(() -> LibraryTransfer.transferLibraries(from.getPath(), to.getPath(), toDirectory, null, new StringBuilder()));
		final List<String> messages = new ArrayList<>();
		// Polls every 100 ms for at most 300 rounds, about thirty seconds, and stops as soon as
		// the future is done. Each showing MessageDialog has its text recorded and is then
		// disposed on the event thread.
		for (int i = 0; i < 300 && !done.isDone(); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof MessageDialog && w.isShowing()) {
					messages.add(RegistrationTest.find((MessageDialog) w, WrappedTextArea.class, "", false).getText());
					SwingUtilities.invokeAndWait(w::dispose);
				}
		}
		// The recorded messages become the failure text, so a failed transfer shows what it
		// reported.
		assertTrue(done.get(1, TimeUnit.SECONDS), messages.toString());
		return messages;
	}

	@Test
	void transferringEachFileByItsKindKeepsTheLegacyCopyAndNeedsNoDescriptionsForSymbolLibraries(@TempDir File from, @TempDir File to) throws Exception {
		ProgramFixture.start();
		Files.writeString(new File(from, "Device.kicad_sym").toPath(), LIBRARY);
		Files.writeString(new File(from, "Simulation_SPICE.lib").toPath(), LEGACY_LIBRARY);
		Files.writeString(new File(from, "Simulation_SPICE.dcm").toPath(), LEGACY_DOCS);
		// With toDirectory true each file is handled by its kind; an empty list means no message
		// was shown, even though the .kicad_sym file has no description file beside it.
		assertEquals(List.of(), transfer(from, to, true));
		assertTrue(TextUtils.readFileText(new File(to, "Simulation_SPICE.lib")).contains("DEF VDC V 0 1 Y Y 1 F N\n"));
		assertTrue(TextUtils.readFileText(new File(to, "Simulation_SPICE.dcm")).contains("$CMP VDC\n"));
		assertTrue(TextUtils.readFileText(new File(to, "Device.kicad_sym")).contains("(symbol \"R\""));
	}

	@Test
	void anEmptyLibraryAndADefinitionWithoutNameAreLeftOutOfTheTransfer(@TempDir File from, @TempDir File to) throws Exception {
		ProgramFixture.start();
		Files.writeString(new File(from, "Empty.lib").toPath(), "");
		Files.writeString(new File(from, "Simulation_SPICE.lib").toPath(), LEGACY_LIBRARY.replace("DEF VAC V 0 1 Y Y 1 F N\n", "DEF\nALIAS VAC\n"));
		Files.writeString(new File(from, "Simulation_SPICE.dcm").toPath(), LEGACY_DOCS);
		final List<String> messages = transfer(from, to, false);
		// Exactly one message is expected, for the nameless definition; the empty library adds
		// none.
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).startsWith("malformed line 6 "), messages.get(0));
		final String lib = TextUtils.readFileText(new File(to, "Simulation_SPICE.lib"));
		assertTrue(lib.contains("DEF VDC V 0 1 Y Y 1 F N\n"));
		// Neither the alias nor the VAC field line of the broken definition may reach the copy,
		// while the valid VDC definition is still written.
		assertFalse(lib.contains("ALIAS VAC") || lib.contains("F1 \"VAC\""));
	}

	@Test
	void theKicadSymbolFolderWithoutAKicadConfigurationIsReportedAsNotWritten() throws Exception {
		ProgramFixture.start(); // its home has no KiCad configuration
		// Both flags returned by writeKicadSymbolDir are false because the fixture's home holds no
		// configuration to write into.
		assertArrayEquals(new boolean[] { false, false }, FileUtils.writeKicadSymbolDir(ProgramFixture.dataDir + File.separator + "libraries"));
	}
}
