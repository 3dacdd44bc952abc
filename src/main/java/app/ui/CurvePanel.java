/*
 * Shows a tab where the user picks two nets and draws the voltage of the first minus the second,
 * with one row per drawn differential curve that has a remove button. The curves are the entries
 * of SpiceUtil.wires that have an output2. Adding one connects the first terminals of the two
 * nets. Every add or remove clears the panel and rebuilds all rows from SpiceUtil.wires.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import app.schematic.Net;
import app.schematic.Schematic;
import app.schematic.SweepSource;
import app.schematic.Terminal;
import app.schematic.Wire;

/**
 * tab "Differential curves" of the {@link CurveEditorFrame}: draws the voltage between two nets as a curve,
 * and lists the drawn differential curves with a button to remove each.
 */
final class CurvePanel extends BasePanel implements ActionListener {

	private final JComboBox firstBox;
	private final JComboBox secondBox;
	private final JButton addButton;
	/** the differential curves shown in the rows, in the order of {@link #removeButtons} */
	private final LinkedList<SweepSource> curves = new LinkedList<SweepSource>();
	private final LinkedList<JButton> removeButtons = new LinkedList<JButton>();
	/**
	 * Parallel to the combo box entries: index i in either box refers to nets.get(i).
	 */
	private final LinkedList<Net> nets = new LinkedList<Net>();

	CurvePanel(CurveEditorFrame frame) {
		LinkedList<String> names = new LinkedList<String>();
		if (Schematic.getNodes() != null) {
			// The same loop fills nets and names, so the combo box indices match the positions in
			// nets.
			for (Net net : (LinkedList<Net>) Schematic.getNodes()) {
				nets.add(net);
				names.add(net.name);
			}
		}
		firstBox = new JComboBox(names.toArray());
		secondBox = new JComboBox(names.toArray());
		addButton = new JButton("draw difference");
		addButton.addActionListener(this);
		layoutRows();
	}

	/** lays out the net choice and a row for every drawn differential curve */
	private void layoutRows() {
		JLabel titleLabel = new JLabel("voltage of net");
		SpiceUtil.pinTopLeftDefault(titleLabel, this, layout);
		SpiceUtil.attachRight(firstBox, titleLabel, this, layout);
		JLabel minusLabel = new JLabel("minus voltage of net");
		SpiceUtil.attachRight(minusLabel, firstBox, this, layout);
		SpiceUtil.attachRight(secondBox, minusLabel, this, layout);
		SpiceUtil.attachRight(addButton, secondBox, this, layout);
		// Both lists are cleared before the rescan, so after each rebuild a remove button and its
		// curve share the same index.
		curves.clear();
		removeButtons.clear();
		Component above = titleLabel;
		if (SpiceUtil.wires != null) {
			for (SweepSource curve : SpiceUtil.wires) {
				// Curves without output2 are not differential and get no row here.
				if (curve.output2 == null)
					continue;
				JLabel nameLabel = new JLabel(((Wire) curve.input2.component).netLabel.name + " - "
						+ ((Wire) curve.output2.component).netLabel.name + ":  " + curve.getText());
				nameLabel.setPreferredSize(new Dimension(400, 20));
				SpiceUtil.attachBelowOffset(nameLabel, above, this, layout, 6);
				JButton removeButton = new JButton("remove");
				LinkButton.setCloseIcon(removeButton);
				removeButton.addActionListener(this);
				SpiceUtil.attachRight(removeButton, nameLabel, this, layout);
				curves.add(curve);
				removeButtons.add(removeButton);
				above = nameLabel;
			}
		}
		if (curves.isEmpty())
			SpiceUtil.attachBelowOffset(new JLabel("no differential curves drawn"), above, this, layout, 6);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton) {
			int a = firstBox.getSelectedIndex(), b = secondBox.getSelectedIndex();
			// An index of -1 means no net is chosen; equal indices would give the difference of a
			// net with itself.
			if (a < 0 || b < 0 || a == b) {
				MessageDialog.display("Please choose two different nets.", "Differential curve", 2);
				return;
			}
			Terminal first = SpiceUtil.firstTerminal(nets.get(a));
			Terminal second = SpiceUtil.firstTerminal(nets.get(b));
			// The isWired check keeps the same pair of terminals from being connected a second
			// time.
			if (!SpiceUtil.isWired(first, second))
				SpiceUtil.connect(first, second);
		} else {
			// Any other source is a remove button, and its position in removeButtons picks the
			// curve at the same position in curves.
			SpiceUtil.removeWire(curves.get(removeButtons.indexOf(e.getSource())));
		}
		// The combo boxes and the add button are fields, so layoutRows adds them again and their
		// selections are kept.
		removeAll();
		layoutRows();
		revalidate();
		repaint();
	}
}
