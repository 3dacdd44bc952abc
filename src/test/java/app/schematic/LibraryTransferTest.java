package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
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

import app.ui.PathField;

class LibraryTransferTest {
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

	@Test
	void aDestinationFolderThatIsNotEmptyAsksAndNoStopsTheTransfer(@TempDir File from, @TempDir File to) throws Exception {
		ProgramFixture.start();
		Files.writeString(new File(from, "Device.kicad_sym").toPath(), LIBRARY);
		Files.writeString(new File(to, "Old.kicad_sym").toPath(), LIBRARY);
		final JPanel panel = new JPanel();
		final SpringLayout layout = new SpringLayout();
		final PathField source = new PathField(from.getPath(), panel, layout);
		final PathField dest = new PathField(to.getPath(), panel, layout);
		final CompletableFuture<Boolean> proceed = CompletableFuture.supplyAsync(() -> LibraryTransfer.needsTransfer((byte) 0, source, dest));
		JDialog question = null;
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
		assertFalse(proceed.get(10, TimeUnit.SECONDS));
	}
}
