/*
 * Tests of the curve functions that ParameterStore keeps for V_AQUEDUCT_HEIGHT. One is set and
 * reset through the drawing parameters dialog. Others check clipping to the drawing's half height,
 * and that a wrong setting text opens a message and keeps the old function. The last checks that
 * the complex value display opens large enough to hold its last voltage row.
 */
package app.schematic;

import static app.schematic.PlaybackTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ui.ComplexValueDialog;
import app.ui.DrawingParamsDialog;
import app.ui.InfoDialog;
import app.ui.MessageDialog;

class DrawingFunctionTest {
	private static final ParameterKey HEIGHT = ParameterKey.V_AQUEDUCT_HEIGHT;

	@Test
	void theDrawingParametersDialogSetsAFunctionAndResetsItToTheLimitsOfTheResult() throws Exception {
		simulate();
		SwingUtilities.invokeLater(() -> AppState.mainWindow.findButton(EncodedStrings.drawingParamsMenu).doClick());
		final DrawingParamsDialog dialog = waitFor(DrawingParamsDialog.class);
		final CurveFunction[] set = new CurveFunction[2];
		SwingUtilities.invokeAndWait(() -> {
			// With evaluate(x, 50), "range 20" maps -20 ... 20 onto -50 ... 50: 20 gives 50, 0
			// gives 0, and -5 gives -12.5, expected as -12.
			dialog.fields[0].setText("range 20");
			click(find(dialog, AbstractButton.class, "set").get(0));
			set[0] = AppState.getPreferences().getCurveFunction(HEIGHT);
			// Reset builds a range from the result's largest voltage, -10.0 10.0 here, and puts
			// the hint back in the field.
			click(find(dialog, AbstractButton.class, "reset").get(0));
			set[1] = AppState.getPreferences().getCurveFunction(HEIGHT);
			dialog.dispose();
		});
		// one limit stands for -20 ... 20, drawn over -50 ... 50 pixels
		assertEquals(50, set[0].evaluate(20, 50));
		assertEquals(0, set[0].evaluate(0, 50));
		assertEquals(-12, set[0].evaluate(-5, 50));
		assertEquals(ParameterStore.getHint(0), dialog.fields[0].getText());
		assertEquals("range -10.0 10.0", set[1].getText(), "the hint takes the largest voltage of the result");
	}

	@Test
	void functionsAreClippedToTheDrawingAndWrongTextsKeepThePreviousFunction() throws Exception {
		ProgramFixture.open("rc_divider.kicad_sch");
		final ParameterStore store = new ParameterStore();
		// 80 lies beyond the half height of 50, so the value is clipped to 50; the keyword is
		// accepted with a capital.
		store.parseSetting(0, "Constant 80");
		assertEquals(50, store.getCurveFunction(HEIGHT).evaluate(0, 50));
		// Traced from the checks: before 0 the value is clipped to -50, from 0 to 1 it is -5, and
		// after 1 it is 5.
		store.parseSetting(0, "step 0 -5 1 5");
		final CurveFunction step = store.getCurveFunction(HEIGHT);
		assertEquals(-50, step.evaluate(-1, 50));
		assertEquals(-5, step.evaluate(0.5, 50));
		assertEquals(5, step.evaluate(2, 50));

		// Each wrong text runs on the event thread because it opens a message titled "wrong text";
		// afterwards the same step object must still be stored.
		for (String wrong : new String[] { "wave 3", "range 1 2 3", "range one", "lin 2 0 1 0", "step 0 1 2", "constant 1 2", "log -2" }) {
			SwingUtilities.invokeLater(() -> store.parseSetting(0, wrong));
			final MessageDialog message = waitFor(MessageDialog.class);
			assertEquals("wrong text", message.getTitle(), wrong);
			SwingUtilities.invokeAndWait(message::dispose);
			assertSame(step, store.getCurveFunction(HEIGHT), wrong);
		}
	}

	@Test
	void everyRowOfTheComplexValueDisplayCanBeScrolledToAtItsOpeningSize() throws Exception {
		simulate();
		SwingUtilities.invokeLater(() -> new InfoDialog().setVisible(true)); // as a click on the info strip opens it
		final InfoDialog info = waitFor(InfoDialog.class);
		SwingUtilities.invokeAndWait(() -> click(find(info, JLabel.class, "complex value display").get(0)));
		final ComplexValueDialog dialog = waitFor(ComplexValueDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// the scrolled pane holds the last voltage row, so the scroll bars reach it
			final JLabel last = find(dialog, JLabel.class, "angle radian").get(2);
			final Rectangle row = SwingUtilities.convertRectangle(last.getParent(), last.getBounds(), dialog.contentPane);
			assertTrue(new Rectangle(dialog.contentPane.getSize()).contains(row), row + " in " + dialog.contentPane.getSize());
			dialog.dispose();
			info.dispose();
		});
	}
}
