/*
 * Tests of the settings file kept beside a schematic. The first test opens an example copied into
 * a folder with a dot in its name, runs a transient analysis and changes the scale, a net colour,
 * a part's text position and visibility, and a curve. It saves through the menu, then reopens the
 * sheet and checks that each change comes back. The second saves from the sheet dialog with one
 * section unchecked. Both open windows with invokeLater, get them with waitFor and act on them
 * with invokeAndWait; the scale is static, so the first test sets it back to 100 percent at its
 * end.
 */
package app.schematic;

import static app.schematic.PlaybackTest.click;
import static app.schematic.PlaybackTest.find;
import static app.schematic.PlaybackTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import app.ui.AnalysisChooser;
import app.ui.AnalysisDialog;
import app.ui.HoverLabel;
import app.ui.SchematicDialog;
import app.ui.SpiceUtil;

/** the circuit settings file of a sheet (key s, Shift-s, auto-load on opening) */
class CircuitSettingsTest {

	/**
	 * Scans the component list in order, so with duplicate names the first one wins; fail throws,
	 * so a missing name ends the test, and its generic return type lets it stand as the return
	 * value.
	 */
	private static LibraryComponent part(Schematic s, String name) {
		for (LibraryComponent c : (LinkedList<LibraryComponent>) s.getComponents())
			if (c.name.equals(name)) return c;
		return fail(name);
	}

	/**
	 * Looks through every menu of the main window's menu bar; getItem gives null for an entry that
	 * is not a menu item, such as a separator, hence the null check.
	 */
	static JMenuItem menuItem(String text) {
		final JMenuBar bar = AppState.mainWindow.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
				if (bar.getMenu(m).getItem(i) != null && text.equals(bar.getMenu(m).getItem(i).getText()))
					return bar.getMenu(m).getItem(i);
		return fail(text);
	}

	/** the settings of every section saved from the menu come back when the sheet is opened again */
	@Test
	void savingAllSheetsKeepsEverySectionBesideTheSchematicAndReopeningLoadsThem() throws Exception {
		ProgramFixture.start();
		final String dotted = "v1.2" + File.separator + "rc_divider.kicad_sch"; // a folder with a dot in its name
		final File examples = new File(ProgramFixture.dataDir, "example_circuits");
		// The result of mkdir is ignored, so an existing folder is reused, but Files.copy without
		// options throws if the copy is already there, so the data directory must not hold it yet.
		new File(examples, "v1.2").mkdir();
		Files.copy(new File(examples, "rc_divider.kicad_sch").toPath(), new File(examples, dotted).toPath());
		final Schematic opened = ProgramFixture.open(dotted);
		final File schematic = opened.file;
		// Kept to prove afterwards that saving the settings leaves the schematic's bytes as they
		// were.
		final byte[] before = Files.readAllBytes(schematic.toPath());
		// a transient analysis to 2 ms
		SwingUtilities.invokeLater(ProjectController::openAnalysisDialog);
		final AnalysisDialog dialog = waitFor(AnalysisDialog.class);
		// Index 0 is taken as the transient analysis; the analysis text is rebuilt from the fields
		// before okay, and the later expected text .tran 1e-5 2e-3 shows the step staying at 1e-5.
		SwingUtilities.invokeAndWait(() -> {
			dialog.analysisTypeBox.setSelectedIndex(0);
			dialog.stopField.setText("2e-3");
			dialog.analysisTextField.setText(dialog.buildAnalysisText());
			find(dialog, AbstractButton.class, "okay").get(0).doClick();
		});
		assertNotNull(AppState.getCurrentDocument(), "ngspice gave no result");
		// The second node of the list; the same index is read after reopening, so this relies on
		// the nodes coming in the same order on each parse.
		final Net net = (Net) ((LinkedList<?>) Schematic.getNodes()).get(1);
		// Each change falls in another section of the settings: the scale, a net colour, R2's text
		// x and its field 1 shown, and a curve on the first pin of #PWR01.
		SwingUtilities.invokeAndWait(() -> {
			ScaleSettings.setScalePercents(50, 50);
			net.setColor(Color.RED);
			part(opened, "R2").setTextX(400);
			part(opened, "R2").setVisible(1, true);
			SpiceUtil.connect(part(opened, "#PWR01").getPins()[0], null); // the curve of pin [GND]
			menuItem("Save settings of all sheets").doClick();
		});
		// Named after the schematic's file, not its folder, so the dot in v1.2 must not cut the
		// name.
		final File settings = new File(schematic.getParentFile(), "rc_divider.cns");
		assertTrue(settings.isFile(), "no settings file beside the schematic");
		assertArrayEquals(before, Files.readAllBytes(schematic.toPath()), "the schematic was changed");

		assertTrue(Files.readString(settings.toPath()).contains("\nscale=50 50;"));

		final Schematic sheet = ProgramFixture.open(dotted); // parsed anew; auto-load is on in the shipped settings
		assertEquals(50, ScaleSettings.getScaleX());
		assertEquals(400, part(sheet, "R2").textPosition.unscaledX);
		assertTrue(part(sheet, "R2").isVisible(1));
		// R1 was never changed, so this shows that loading sets only what was saved.
		assertFalse(part(sheet, "R1").isVisible(1));
		assertTrue(SpiceUtil.isWired(part(sheet, "#PWR01").getPins()[0], null));
		assertEquals(Color.RED, ((Net) ((LinkedList<?>) Schematic.getNodes()).get(1)).color);
		// With auto-load the saved analysis is run again on opening, giving a result document
		// anew.
		assertNotNull(AppState.getCurrentDocument(), "the analysis was not run again");
		assertEquals(".tran 1e-5 2e-3", ((AnalysisDialog) AnalysisChooser.getInstance()).buildAnalysisText());
		ScaleSettings.setScalePercents(100, 100);
	}

	/** key s: the dialog writes only the sections that stay checked */
	@Test
	void sheetDialogLeavesOutAnUncheckedSection() throws Exception {
		final Schematic sheet = ProgramFixture.open("rc_divider_kicad5.sch");
		SwingUtilities.invokeLater(() -> new SchematicDialog().setVisible(true));
		final SchematicDialog dialog = waitFor(SchematicDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			click(find(dialog, JTextComponent.class, "save component").get(0));
			// The search for "save" can return more than one label, so the one whose text is
			// exactly "save" is clicked.
			click(find(dialog, HoverLabel.class, "save").stream().filter(l -> l.getText().equals("save")).findFirst().get());
		});
		// Node lines start with "node at " and component lines with "comp ", each after a newline;
		// passing the text as message shows the whole file on a failure.
		final String text = Files.readString(new SettingsFile(sheet).toPath());
		assertTrue(text.contains("\nnode at "), text);
		assertFalse(text.contains("\ncomp "), text);
		SwingUtilities.invokeAndWait(dialog::dispose);
	}
}
