/*
 * Four GUI tests on the shared state in SpiceUtil, Settings and MouseHandler. The curve editor's
 * remove buttons must drop both a row and its entry in SpiceUtil.wires, while the row left keeps
 * setting its own curve. A lookup in the middle of a vertical wire, made after a hit on a part's
 * handle, must report no handle. The colour chosen for currents must reach both the side panel's
 * field and the palette the canvas draws with. ComponentStack must skip a null entry and stack the
 * other components from the top down.
 */
package app.schematic;

import static app.schematic.PlaybackTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import app.ui.ComponentStack;
import app.ui.CurveEditorFrame;
import app.ui.SpiceUtil;

class CurveEditorTest {
	@Test
	void removingACurveRowDropsThatRowAndItsCurveAndKeepsTheOthers() throws Exception {
		// simulate leaves an analysed sheet with nets; clearing wires first makes the counts below
		// exact, and wires is null until a curve was first chosen.
		simulate();
		final Net first = (Net) Schematic.getNodes().get(0), second = (Net) Schematic.getNodes().get(1);
		SwingUtilities.invokeAndWait(() -> {
			if (SpiceUtil.wires != null) SpiceUtil.wires.clear();
			// as the "volt graph" boxes of two nets draw their curves
			SpiceUtil.connect(SpiceUtil.firstTerminal(first), null);
			SpiceUtil.connect(SpiceUtil.firstTerminal(second), null);
			click(find(AppState.mainWindow.sidePanel, JLabel.class, "Differential curves").get(0));
		});
		final CurveEditorFrame editor = waitFor(CurveEditorFrame.class);
		// The first remove belongs to the first curve added, so the curve left must be the one
		// whose input2 is the second net's first terminal.
		SwingUtilities.invokeAndWait(() -> click(find(editor, JLabel.class, "remove").get(0)));
		assertEquals(1, SpiceUtil.wires.size());
		assertSame(SpiceUtil.firstTerminal(second), SpiceUtil.wires.get(0).input2);
		assertEquals(1, find(editor, JLabel.class, "remove").size());
		final List<JTextField> names = find(editor, JTextField.class, "node");
		assertEquals(List.of(second.name), names.stream().map(JTextField::getText).toList(), "the row left is the one of the kept curve");
		// The empty text matches the formatted field inside the fill spinner of the one row left;
		// setting that spinner to 55 must reach that row's curve, not another.
		final List<javax.swing.JFormattedTextField> fills = find(editor, javax.swing.JFormattedTextField.class, "");
		assertEquals(1, fills.size());
		SwingUtilities.invokeAndWait(() -> ((javax.swing.JSpinner) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JSpinner.class, fills.get(0))).setValue(55));
		assertEquals(55, SpiceUtil.wires.get(0).curveFill, "the fill of the row left sets its own curve");

		// Removing the last row empties the list, and the editor then shows a "no curves chosen"
		// label in place of the rows.
		SwingUtilities.invokeAndWait(() -> click(find(editor, JLabel.class, "remove").get(0)));
		assertTrue(SpiceUtil.wires.isEmpty());
		assertEquals(1, find(editor, JLabel.class, "no curves chosen").size());
		SwingUtilities.invokeAndWait(editor::dispose);
	}

	@Test
	void pressingOnAVerticalWireAfterAPartsHandleGrabsNoHandle() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		final SchematicComponent part = (SchematicComponent) AppState.getLoadedProject().components.get(0);
		// The handle comes as x1, y1, x2, y2, so its centre is ((0)+(2))/2, ((1)+(3))/2; the hit
		// there sets the handle flag that the wire lookup must clear.
		final int[] handle = SchematicCanvas.expandBounds(part, (byte) 2, null);
		assertSame(part, MouseHandler.findItemAt((handle[0] + handle[2]) / 2, (handle[1] + handle[3]) / 2));
		assertTrue(MouseHandler.isHandleHit());
		// Only a wire that owns its terminals and whose two ends share a scaled x counts; the
		// first such wire ends the test at its midpoint.
		for (Wire w : (List<Wire>) AppState.getLoadedProject().wires) {
			final Terminal[] ends = w.getPins();
			if (w.ownsTerminals && ends[0].position.getScaledX() == ends[1].position.getScaledX()) {
				assertSame(w, MouseHandler.findItemAt(ends[0].position.getScaledX(), (ends[0].position.getScaledY() + ends[1].position.getScaledY()) / 2));
				assertFalse(MouseHandler.isHandleHit());
				return;
			}
		}
		fail("no vertical wire");
	}

	@Test
	void theChosenCurrentColourIsTheOneTheCanvasDrawsTheCurrentsIn() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		final SidePanel side = AppState.mainWindow.sidePanel;
		// Settings is static, so the palette colour of the active mode is kept and put back in
		// finally.
		final Color before = Settings.getPaletteColor(Settings.activeMode);
		// invokeLater leaves the test thread free to find the picker while it is open.
		SwingUtilities.invokeLater(() -> click(side.currentColorField)); // "choose current color"
		JDialog picker = null;
		// Polls up to 100 times, 100 ms apart, for a showing dialog holding the look and feel's
		// okay button of the colour chooser.
		for (int i = 0; picker == null && i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog d && !find(d, AbstractButton.class, UIManager.getString("ColorChooser.okText")).isEmpty()) picker = d;
		assertNotNull(picker, "no colour picker opened");
		final JDialog shown = picker;
		SwingUtilities.invokeAndWait(() -> {
			((JColorChooser) shown.getContentPane().getComponent(0)).setColor(Color.BLUE);
			find(shown, AbstractButton.class, UIManager.getString("ColorChooser.okText")).get(0).doClick();
		});
		// The listener that opened the picker goes on after it closes and stores the colour; the
		// empty task waits until that is done.
		SwingUtilities.invokeAndWait(() -> {}); // the click listener ends after the picker closed
		try {
			assertEquals(Color.BLUE, side.currentColorField.getBackground());
			assertEquals(Color.BLUE, Settings.getPaletteColor(Settings.activeMode), "the colour the canvas draws currents in");
		} finally {
			Settings.paletteColors[Settings.activeMode] = before;
			side.currentColorField.setBackground(before);
		}
	}

	@Test
	void aStackOfComponentsSkipsANullFirstEntryAndShowsTheOthersFromTheTopDown() throws Exception {
		ProgramFixture.start();
		final JLabel first = new JLabel("first link"), second = new JLabel("second link");
		final ComponentStack[] stack = new ComponentStack[1];
		SwingUtilities.invokeAndWait(() -> {
			// The first entry is null, so the stack must begin with the first label.
			stack[0] = new ComponentStack(new java.awt.Component[] { null, first, second }, "links");
			stack[0].setVisible(true);
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(first.getX(), second.getX());
				assertTrue(first.getY() < 10, "the first link at the top: " + first.getY());
				assertTrue(second.getY() >= first.getY() + first.getHeight(), "the second link below the first");
			});
		} finally {
			SwingUtilities.invokeAndWait(stack[0]::dispose);
		}
	}
}
