/*
 * Builds one Branch per wire of the current project so each wire's current can be derived from the
 * simulation result. Each wire is tried from end 0, then end 1, and fails while its neighbouring
 * wires still lack branches. When result.mode is above 1, failed wires are retried in passes until
 * all succeed or a pass adds none. Any wires still left are then listed in a warning.
 */
package app.schematic;

import java.nio.channels.NotYetConnectedException;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import app.ui.MessageDialog;

/**
 * 
 * Computes the currents of all @Branch objects (electrical wires) within a
 * schematic.
 * 
 */
public final class CurrentSolver {

	Branch[] branches;

	
	public CurrentSolver(SpiceResult result) {

		LinkedList<Wire> wires = AppState.getCurrentProject().collectWires(true);
		// Sized for every wire; slots past the number of built branches stay null.
		this.branches = new Branch[wires.size()];
		int addedBranches = 0;
		LinkedList<Wire> failed = new LinkedList<Wire>();
		
		for (Wire w : wires) {
			Branch b = tryBuildBranch(result, w);
			if (b != null) {
				this.branches[addedBranches] = b;
				addedBranches++;
			} else {
				failed.add(w);
			}
		}

		if (result.mode > 1) {

			LinkedList<Wire> added = null;
			// Stops once a full pass builds no new branch, since another pass would see the same
			// set.
			while (failed.size() > 0 && (added == null || added.size() > 0)) {

				added = new LinkedList<Wire>();

				for (Wire w : failed) {
					
					Branch b = tryBuildBranch(result, w);
					if (b != null) {
						added.add(w);
						this.branches[addedBranches] = b;
						addedBranches++;
					}
				}

				for (Wire w : added) {
					failed.remove(w);
				}
			}

			if (failed.size() > 0) {
				StringBuilder wireList = new StringBuilder();
				for (final Wire f : failed) {
					wireList.append("\n    wire from " + f.getPins()[0].coordinateKey() + " to "
							+ f.getPins()[1].coordinateKey());
				}
				
				final byte[] title = { 12, 11, 17, 26, 13, 13, 10, 28, 95, 19, 19, 30, 95, 8, 30, 13, 27, 95, 16, 11,
						95, 17, 16, 22, 11, 30, 18, 13, 16, 25, 17, 22, 95, 24, 17, 22, 12, 12, 22, 50 };
				
				String msg = "For the following wires, the currents can not be drawn:" + wireList.toString();
				
				MessageDialog.display(msg, title, JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
	}

	private Branch tryBuildBranch(SpiceResult result, Wire w) {
		Branch b = null;
		try {
			b = new Branch(this, result, w, 0);
		} catch (NotYetConnectedException e) {
			try {
				b = new Branch(this, result, w, 1);
			} catch (NotYetConnectedException f) {
			}
		}
		return b;
	}

	
	
}
