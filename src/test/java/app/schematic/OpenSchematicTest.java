/*
 * Opens example schematics from the fixture's data folder through ProjectController.openProject
 * and checks their nets, Spice lines and model bindings, along with the error paths for bad input.
 * Opening can show modal messages and wait for them, so most tests run it on a pool thread.
 * Meanwhile the test thread uses await to poll Window.getWindows, and dismiss to read a message
 * into the shared lastMessage and close it, which later assertions then read. find walks a
 * container tree for components, and click delivers a mouse click straight to a button's
 * listeners.
 */
package app.schematic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.ui.MessageDialog;
import app.ui.ModelChooserDialog;
import app.ui.WrappedTextArea;

/**
 * Opening a schematic in each of its four formats through ProjectController.openProject, as the menu does:
 * the nets it joins and the parts it binds to the .alib models; a file that is no schematic;
 * a part without a model, for which the model chooser writes a new model into libraries/.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class OpenSchematicTest {

	/** opens the example and checks its net names and the Spice lines of its parts, in which the nets are joined */
	private static void assertOpens(String example, Set<String> nets, Set<String> spiceLines) throws Exception {
		Schematic project = ProgramFixture.open(example);
		assertNotNull(project, "opened within the limits of the unregistered edition");
		Set<String> netNames = new TreeSet<>();
		// getNodes is static, so the nets come from the schematic opened last; they arrive as
		// Object and are cast to Net.
		for (Object net : Schematic.getNodes())
			netNames.add(((Net) net).name);
		assertEquals(nets, netNames);
		Set<String> lines = new TreeSet<>();
		for (Object part : project.getComponents()) {
			LibraryComponent component = (LibraryComponent) part;
			assertNotNull(component.section, component.name + " bound to its model");
			if (!component.spiceText.startsWith("connect")) // the ground flag names net 0
				lines.add(component.spiceText.trim());
		}
		// Set equality ignores order; TreeSet only keeps the failure text sorted.
		assertEquals(spiceLines, lines);
		// Opening also places the file at the head of the recent-files list.
		assertEquals(project.file.getAbsolutePath(), RecentFilesFrame.getRecentFiles().getFirst());
	}

	@Test
	void kicad6() throws Exception {
		assertOpens("rc_divider.kicad_sch", Set.of("0", "node_1", "node_2"),
				Set.of("V_V1 node_1 0 dc 10", "R_R1 node_1 node_2 1k", "R_R2 node_2 0 1k", "C_C1 node_2 0 100n"));
		assertEquals(SchematicFormat.EESCHEMA_6, Schematic.getType());
	}

	@Test
	void kicad5() throws Exception {
		assertOpens("rc_divider_kicad5.sch", Set.of("0", "node_1", "node_2"),
				Set.of("V_V1 node_1 0 dc 10", "R_R1 node_1 node_2 1k", "R_R2 node_2 0 1k", "C_C1 node_2 0 100n"));
		assertEquals(SchematicFormat.EESCHEMA_5, Schematic.getType());
	}

	@Test
	void qucs() throws Exception {
		// Here R2 and C1 list net 0 as their first node, so the expected lines differ from the
		// other formats even though the nets are the same.
		assertOpens("rc_divider_qucs.sch", Set.of("0", "node_1", "node_2"),
				Set.of("V_V1 node_1 0 dc 10", "R_R1 node_1 node_2 1k", "R_R2 0 node_2 1k", "C_C1 0 node_2 100n"));
		assertEquals(SchematicFormat.QUCS, Schematic.getType());
	}

	@Test
	void eagle() throws Exception {
		// This format names its nets N_1 and N_2 instead of node_1 and node_2.
		assertOpens("rc_divider_eagle.sch", Set.of("0", "N_1", "N_2"),
				Set.of("V_V1 N_1 0 dc 10", "R_R1 N_1 N_2 1k", "R_R2 N_2 0 1k", "C_C1 N_2 0 100n"));
		assertEquals(SchematicFormat.EAGLE, Schematic.getType());
	}

	@Test
	void aFileThatIsNoSchematicIsRefusedWithAMessage() throws Exception {
		ProgramFixture.open("rc_divider_qucs.sch");
		File notes = new File(ProgramFixture.dataDir, "notes.txt");
		Files.writeString(notes.toPath(), "no circuit here\n");
		// openProject waits on a modal error message, so it runs on a pool thread while dismiss
		// closes the message.
		CompletableFuture<Void> opening = CompletableFuture.runAsync(() -> ProjectController.openProject(notes));
		assertEquals("error", dismiss(MessageDialog.class).getTitle());
		assertEquals("not a valid schematic file", lastMessage);
		// the reader leaves by its null file, as the first commit has it; no project stays open
		assertThrows(Exception.class, () -> opening.get(30, TimeUnit.SECONDS));
		assertNull(AppState.getCurrentProject());
	}

	@Test
	void theTextOfARotatedLabelTurnsWithItsOutline() throws Exception {
		ProgramFixture.start();
		for (int rotation = 0; rotation < 4; rotation++) {
			// For each of the four rotations an input label is drawn at the origin; the first line
			// is its outline and the second its text, and fields 1 and 2 hold x and y.
			List<String> drawing = SchematicLabel.buildDrawing('l', PinType.INPUT, 0, 0, rotation, "VOUT");
			// the outline of an input label starts at the reference point, where its text is put
			String[] outline = drawing.get(0).split(" "), text = drawing.get(1).split(" ");
			// Parsing both as float makes "0" and "0.0" compare equal.
			assertEquals(Float.parseFloat(outline[1]), Float.parseFloat(text[1]), "x at rotation " + rotation);
			assertEquals(Float.parseFloat(outline[2]), Float.parseFloat(text[2]), "y at rotation " + rotation);
		}
	}

	@Test
	void aLibraryEntryWhoseSchematicSectionIsNotClosedIsReportedAndThePartsBindToTheOthers() throws Exception {
		ProgramFixture.start();
		File library = new File(ProgramFixture.dataDir, "libraries" + File.separator + "examples.alib");
		String kept = Files.readString(library.toPath());
		try {
			// The entry prepended here never closes its schematic section; the shipped entries
			// follow it unchanged, so the example's parts can still bind to them.
			Files.writeString(library.toPath(), "<Component>\n<eeschema_sch>\nL Device:R_Small\n</Component>\n" + kept);
			CompletableFuture<Void> opening = CompletableFuture.runAsync(() -> ProjectController.openProject(
					new File(ProgramFixture.dataDir, "example_circuits" + File.separator + "rc_divider_kicad5.sch")));
			assertEquals("Missing descriptor or missing description", dismiss(MessageDialog.class).getTitle());
			// The open completes once the message is closed; any exception it threw would surface
			// here.
			opening.get(30, TimeUnit.SECONDS);
		} finally {
			// Restoring in finally keeps later tests reading the shipped library even if an
			// assertion fails.
			Files.writeString(library.toPath(), kept);
		}
		for (Object part : AppState.getCurrentProject().getComponents())
			assertNotNull(((LibraryComponent) part).section);
	}

	/** the net names of the kicad5 example with a second ground flag at R2 and C1, apart from V1's ground without the wire between */
	private static List<String> netsWithTwoGroundFlags(String name, boolean apart) throws Exception {
		ProgramFixture.start();
		String text = Files.readString(new File(ProgramFixture.dataDir, "example_circuits" + File.separator + "rc_divider_kicad5.sch").toPath());
		// The ground flag block runs from the first power:GND component up to the first wire. Its
		// copy is renamed #PWR02 and moved from 2000 3000 to 3000 3000. When apart, the wire
		// between those two points is removed, so the flags no longer touch; otherwise replace("",
		// "") leaves the text unchanged.
		String ground = text.substring(text.indexOf("$Comp\nL power:GND"), text.indexOf("Wire Wire Line"));
		CompletableFuture<Void> opening = openChanged("rc_divider_kicad5.sch", name, text, text.replace(ground, ground
				+ ground.replace("#PWR01", "#PWR02").replace("2000 3000", "3000 3000")).replace(apart ? "Wire Wire Line\n\t2000 3000 3000 3000\n" : "", ""));
		// Only two flags on one node produce this message; flags that are apart produce none.
		if (!apart)
			assertEquals("Same flag twice at same node", dismiss(MessageDialog.class).getTitle());
		opening.get(30, TimeUnit.SECONDS);
		List<String> names = new ArrayList<>();
		for (Object net : Schematic.getNodes())
			names.add(((Net) net).name);
		// sort(null) uses the natural order of the names, so the list can be compared to a fixed
		// one.
		names.sort(null);
		return names;
	}

	@Test
	void twoGroundFlagsApartJoinTheirNetsAndTwoOnOneNetKeepIt() throws Exception {
		// Either way there is a single net 0: flags that are apart are joined into it, and a
		// second flag on the same node adds no net.
		assertEquals(List.of("0", "node_1", "node_2"), netsWithTwoGroundFlags("flags_apart_kicad5.sch", true));
		assertEquals(List.of("0", "node_1", "node_2"), netsWithTwoGroundFlags("flags_together_kicad5.sch", false));
	}

	@Test
	void aPartWithoutModelGetsANewModelWrittenByTheModelChooser() throws Exception {
		// C1's symbol becomes an inductor L1, which no library entry models, so opening stops at
		// the model chooser.
		CompletableFuture<Void> opening = openChanged("rc_divider_kicad5.sch", "inductor_kicad5.sch", "L Device:C C1", "L Device:L L1");

		ModelChooserDialog chooser = (ModelChooserDialog) await(ModelChooserDialog.class);
		JButton[] setModel = new JButton[1];
		SwingUtilities.invokeAndWait(() -> {
			// The dialog's components are read and changed on the event thread.
			JTabbedPane tabs = (JTabbedPane) find(chooser, JTabbedPane.class, null).get(0);
			Container newModel = (Container) ((JScrollPane) tabs.getComponentAt(tabs.indexOfTab("new Model"))).getViewport().getView();
			List<Component> areas = find(newModel, JTextArea.class, null);
			((JTextArea) areas.get(FormatTag.eeschema_sch.ordinal())).setText("L Device:L");
			((JTextArea) areas.get(FormatTag.eeschema_symbol.ordinal())).setText("DRAW\nA 0 0 50 -899 899 0 1 0 N 0 -50 0 50\n"
					+ "X ~ 1 0 150 100 D 50 50 1 1 P\nX ~ 2 0 -150 100 U 50 50 1 1 P\nENDDRAW");
			((JTextArea) areas.get(FormatTag.Spice.ordinal())).setText("L_[name] [pin1] [pin2] [value]");
			setModel[0] = (JButton) find(newModel, JButton.class, "set Model").get(0);
		});
		assertTrue(setModel[0].isVisible());
		// invokeLater rather than invokeAndWait, because the click opens the modal "Model set"
		// message, which would block the call until dismiss closes it.
		SwingUtilities.invokeLater(() -> click(setModel[0]));
		assertEquals("Model set", dismiss(MessageDialog.class).getTitle());
		// "okay" finishes the chooser, which then shows the closing message checked below.
		SwingUtilities.invokeLater(() -> click(find(chooser, JButton.class, "okay").get(0)));
		dismiss(MessageDialog.class);
		assertEquals("All components have their models now.", lastMessage);
		opening.get(30, TimeUnit.SECONDS);

		String library = Files.readString(new File(ProgramFixture.dataDir, "libraries" + File.separator + "new_models.alib").toPath());
		// The new model is written to new_models.alib in the libraries folder.
		assertTrue(library.contains("<eeschema_sch>\nL Device:L\n</eeschema_sch>"), library);
		Set<String> lines = new TreeSet<>();
		for (Object part : AppState.getCurrentProject().getComponents())
			lines.add(((LibraryComponent) part).spiceText.trim());
		// L1 takes over C1's nodes and value, node_2, 0 and 100n, through the Spice template set
		// above.
		assertTrue(lines.contains("L_L1 node_2 0 100n"), lines.toString());
	}

	/** "open in schematic editor" with no editor program stored for the format: the message, the question answered "no", nothing run */
	@Test
	void withNoEditorProgramStoredTheEditorLookupRunsNothing() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		// openInEditor waits on modal dialogs, so it runs on a pool thread; the type's name
		// selects the format.
		CompletableFuture<Boolean> opening = CompletableFuture.supplyAsync(new DescriptionLoader(Schematic.getType().name(), null)::openInEditor);
		dismiss(MessageDialog.class); // the missing eeschema_6.txt
		JButton no = null;
		// Up to 100 rounds with a 100 ms sleep after each, looking for any showing window that is
		// not a MessageDialog and has a "no" button.
		for (int i = 0; i < 100 && no == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && !(w instanceof MessageDialog) && !find(w, JButton.class, "no").isEmpty())
					no = (JButton) find(w, JButton.class, "no").get(0);
		assertNotNull(no, "no question about the editor program paths");
		SwingUtilities.invokeAndWait(no::doClick);
		// After "no", openInEditor must return false within thirty seconds.
		assertFalse(opening.get(30, TimeUnit.SECONDS));
	}

	@Test
	void libraryTextsAreReadWithTheirPatternsPropertiesAndAliases() throws Exception {
		ProgramFixture.open("rc_divider_kicad5.sch");
		// "1k" matches [0-9]+k, so the THEN branch is taken; the spaces around big are kept in the
		// result.
		assertEquals(" big ", ConditionalText.resolveAll("IF \"1k\" MATCHES \"[0-9]+k\" THEN big ELSE small ENDIF", null));
		String symbol = SymbolConverter.convertSymbols("(symbol \"R\"\n (property \"Reference\" \"R\" (id 0) (at 0 0 0))\n"
				+ " (property \"Value\" \"R\" (id 1) (at 0 0 0)))", "lib.kicad_sym");
		// Each property becomes an F line numbered by its id, in order: Reference as 0, Value as
		// 1.
		assertTrue(symbol.endsWith("\nF 0 \"Reference\" \"R\"\nF 1 \"Value\" \"R\"\n"), symbol);
		// The name on the L line comes first and the ALIAS names follow it.
		assertEquals(List.of("Device:R", "Device:R_Small"), LibraryComponent2.parseModelNames("L Device:R\nALIAS Device:R_Small",
				LibraryPaths.LIBRARIES_DIR + File.separator + "examples.alib"));
		ProgramFixture.open("rc_divider_eagle.sch");
		// a long pin is drawn 7.5 long, after short 2.5 and middle 5.0
		assertTrue(SymbolConverter.convertSymbolToLines("<symbol name=\"X\">\n<pin name=\"1\" x=\"0\" y=\"0\" length=\"long\"/>\n</symbol>")
				.contains("<Line 0.0 0.0 7.5 0.0 "));
	}

	@Test
	void librariesAreFoundInListedFoldersAndOnlyInTheFoldersOfTheirFormat(@TempDir File folder) throws Exception {
		ProgramFixture.open("rc_divider_qucs.sch");
		List<String> excluded = new ArrayList<>();
		// With this format open, folders meant only for other formats are added to the excluded
		// list: eeschema_only is listed and qucs_only is not.
		LibraryPaths.addOnlyVariantPaths(excluded);
		assertTrue(excluded.contains(LibraryPaths.LIBRARIES_DIR + File.separator + "eeschema_only"), excluded.toString());
		assertFalse(excluded.contains(LibraryPaths.LIBRARIES_DIR + File.separator + "qucs_only"));
		File list = new File(LibraryPaths.LIBRARIES_LIST_FILE);
		String listed = Files.readString(list.toPath());
		try {
			// The temporary folder is appended to the list of library folders; the finally block
			// restores the list.
			Files.writeString(list.toPath(), listed + folder.getPath() + "\n");
			File library = new File(folder, "mine.alib");
			// the warning for a file outside the libraries would wait for a click
			assertTrue(CompletableFuture.supplyAsync(() -> LibraryPaths.isInLibraries(library)).get(30, TimeUnit.SECONDS));
		} finally {
			Files.writeString(list.toPath(), listed);
		}
	}

	@Test
	void aPartWhoseLibraryEntryHasNeitherSymbolNorDescriptionIsReportedAsALibraryError() throws Exception {
		ProgramFixture.start();
		File library = new File(LibraryPaths.LIBRARIES_DIR, "widget.alib");
		// The entry has a schematic line and a Spice template but neither a symbol nor a
		// description section.
		Files.writeString(library.toPath(), "<Component>\n<eeschema_sch>\nL Device:Widget\n</eeschema_sch>\n"
				+ "<Spice>\nC_[name] [pin1] [pin2] [value]\n</Spice>\n</Component>\n");
		try {
			// The quotes limit the replacement to the library reference "Device:C".
			CompletableFuture<Void> opening = openChanged("rc_divider.kicad_sch", "widget.kicad_sch", "\"Device:C\"", "\"Device:Widget\"");
			assertEquals("Error in Library", dismiss(MessageDialog.class).getTitle());
			assertTrue(lastMessage.contains("<Symbol> and </Symbol>"), lastMessage);
			// After the library error the open ends with an exception.
			assertThrows(Exception.class, () -> opening.get(30, TimeUnit.SECONDS));
		} finally {
			// The entry is deleted in finally so later opens never see it.
			library.delete();
		}
	}

	/** opens beside the test a copy of the example in which one text is replaced */
	private static CompletableFuture<Void> openChanged(String example, String copyName, String text, String replacement) throws Exception {
		// Starting first makes sure dataDir is set before it is used.
		ProgramFixture.start();
		File source = new File(ProgramFixture.dataDir, "example_circuits" + File.separator + example);
		File copy = new File(source.getParentFile(), copyName);
		// The copy is written beside the original, replacing any earlier copy of that name, so the
		// schematic resolves its paths as the example does.
		Files.writeString(copy.toPath(), Files.readString(source.toPath()).replace(text, replacement));
		return CompletableFuture.runAsync(() -> ProjectController.openProject(copy));
	}

	/** the text of the last message dismissed */
	private static String lastMessage;

	/** waits for a window of the type to show, reads its message and closes it */
	private static Dialog dismiss(Class<? extends Dialog> type) throws Exception {
		Dialog window = (Dialog) await(type);
		SwingUtilities.invokeAndWait(() -> {
			List<Component> texts = find(window, WrappedTextArea.class, null);
			// The first WrappedTextArea holds the message; lastMessage becomes null when there is
			// none. Reading and disposing both happen on the event thread.
			lastMessage = texts.isEmpty() ? null : ((JTextArea) texts.get(0)).getText();
			window.dispose();
		});
		return window;
	}

	private static Window await(Class<? extends Window> type) throws InterruptedException {
		// Up to 300 rounds of 100 ms, about thirty seconds. The windows are checked before each
		// sleep, so one that is already showing is returned at once.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed");
	}

	/** the components of the type inside the container, in their order; with a text, only buttons showing it */
	private static List<Component> find(Container in, Class<?> type, String text) {
		List<Component> found = new ArrayList<>();
		for (Component c : in.getComponents()) {
			// A text may only be passed when type is JButton or a subclass, because any match is
			// cast to JButton.
			if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText())))
				found.add(c);
			// The search recurses depth-first, so nested components follow their container in the
			// list.
			if (c instanceof Container)
				found.addAll(find((Container) c, type, text));
		}
		return found;
	}

	/** a click as the buttons' mouse listeners receive it */
	private static void click(Component c) {
		// A single left click at (1,1), handed straight to each mouse listener rather than through
		// the event queue. This reaches buttons that act in mouseClicked, which doClick would not
		// do, since it fires action listeners.
		MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : c.getMouseListeners())
			l.mouseClicked(e);
	}
}
