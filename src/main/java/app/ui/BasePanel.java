package app.ui;

import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.SpiceResult;
import app.schematic.SweepSource;

/**
 * Base of the tabs of the curve editor: a panel laid out by a spring layout,
 * with the drawn curves and the analysis they belong to.
 */
public abstract class BasePanel extends JPanel {
	protected final SpringLayout layout = new SpringLayout();
	/** the drawn curves (the list of {@link SpiceUtil#wires}), null if there are none */
	protected final LinkedList<SweepSource> curveList = SpiceUtil.wires;
	/** the analysis result the curves are drawn from */
	protected final SpiceResult analysis = AppState.getCurrentDocument();

	protected BasePanel() {
		setLayout(layout);
	}
}
