package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.SpiceResult;
import app.schematic.TextUtils;

/**
 * shows the information of the loaded analysis result: its independent parameter, its limits and its variables.
 * Opened by a click on the info strip of the canvas.
 */
public final class InfoDialog extends BaseFrame implements ActionListener {

	/**
	 * The text is read from the current document once, while the dialog is built. A result loaded
	 * later shows only when the dialog is opened again.
	 */
	public InfoDialog() {
		super(480, 360);
		setTitle("Analysis information");
		final JTextArea text = new JTextArea(describe(AppState.getCurrentDocument()));
		text.setEditable(false);
		text.setBackground(null);
		SpiceUtil.pinTopLeftDefault(text, this.contentPane, this.layout);
		// The content pane takes the preferred size of the text, so the frame fits every variable
		// line.
		this.contentPane.setPreferredSize(text.getPreferredSize());

		final JButton closeButton = new JButton("close");
		LinkButton.setCloseIcon(closeButton);
		closeButton.addActionListener(this);
		SpiceUtil.pinTopLeftDefault(closeButton, this.footerPane, this.footerLayout);
		// Keeps the close button 2 pixels above the bottom edge of the footer.
		this.footerLayout.putConstraint(SpringLayout.SOUTH, closeButton, -2, SpringLayout.SOUTH, this.footerPane);
		// how complex values of AC-type analyses are shown
		final HoverLabel complexLink = new HoverLabel("complex value display");
		complexLink.addMouseListener(new HelpClickListener());
		SpiceUtil.attachRight(complexLink, closeButton, this.footerPane, this.footerLayout);
		this.footerPane.setPreferredSize(fallbackSize);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The close button is the only source this listener is added to, so any action closes the
		// dialog.
		dispose();
	}

	/**
	 * @return the independent parameter with its range and number of points, the largest voltage and current,
	 * the number of drawn curves and every variable with its type and range
	 */
	static String describe(final SpiceResult result) {
		// A result whose first variable has no points counts as not loaded. This guarantees that
		// x[0] and x[x.length - 1] below exist.
		if (result == null || result.values == null || result.values.length == 0 || result.values[0].length == 0)
			return "no analysis result loaded";
		final double[] x = result.values[0];
		final StringBuilder s = new StringBuilder();
		// Variable 0 is the independent parameter. Its first and last point give the range line,
		// e.g. "time: 0 ... 0.001, 1001 points".
		s.append(result.variableNames[0]).append(": ").append(TextUtils.formatNumber(x[0], 6)).append(" ... ")
			.append(TextUtils.formatNumber(x[x.length - 1], 6)).append(", ").append(x.length).append(" points\n");
		s.append("largest voltage: ").append(TextUtils.formatNumber(result.voltageRange(), 6)).append(" V\n");
		s.append("largest current: ").append(TextUtils.formatNumber(result.currentRange(), 6)).append(" A\n");
		s.append("drawn curves: ").append(SpiceUtil.wires == null ? 0 : SpiceUtil.wires.size()).append("\n\n");
		s.append("variables:\n");
		// Starts at 1 because variable 0 is already listed above.
		for (int v = 1; v < result.values.length; v++) {
			double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
			for (final double d : result.values[v]) {
				min = Math.min(min, d);
				max = Math.max(max, d);
			}
			s.append("  ").append(result.variableNames[v]);
			// Types are optional; a variable without one is listed without parentheses.
			if (result.variableTypes != null && v < result.variableTypes.length)
				s.append(" (").append(result.variableTypes[v]).append(")");
			s.append(": ").append(TextUtils.formatNumber(min, 6)).append(" ... ").append(TextUtils.formatNumber(max, 6)).append("\n");
		}
		return s.toString();
	}
}
