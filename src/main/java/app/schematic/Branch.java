/*
 * Records, for one end of a wire, which terminals meet there and with what sign each one's current
 * counts toward that wire's current. It then sums those signed currents for a simulation point. A
 * neighbouring wire must already own a Branch in the solver, and a component or flag must already
 * have a Collector in the netlist. Otherwise the constructor throws NotYetConnectedException.
 */
package app.schematic;

import java.nio.channels.NotYetConnectedException;

import app.ui.Component2;

public final class Branch {

	private CurrentSolver sol;
	final Wire w;
	Branch(CurrentSolver sol, SpiceResult result, Wire wr, int end) {
		
		this.sol = sol;
		w = wr;
		
		// One slot per terminal attached to the chosen end's pin, and signs stays parallel to
		// connections. A connection of any kind other than wire, component or flag keeps sign 0
		// and adds nothing in computeCurrent.
		this.connections = new Terminal[wr.getPins()[end].connections.size()];
		this.signs = new byte[this.connections.length];
		
		for (int i = 0; i < this.signs.length; i++) {

			this.connections[i] = (Terminal) wr.getPins()[end].connections.get(i);
			Component2 connectedItem = this.connections[i].component;

			if (connectedItem.getKind() == 'w') { // case: infl.conn on a wire

				Wire conWr = (Wire) connectedItem;
				Branch connectedBranch = null;

				for (int j = 0; j < sol.branches.length; j++) {
					if (sol.branches[j] != null && connectedItem == sol.branches[j].w) {
						connectedBranch = sol.branches[j];
						break;
					}
				}

				// Throwing here lets the solver retry this wire from its other end or in a later
				// pass.
				if (connectedBranch == null) {
					// the connected wire needs its current first
					throw new NotYetConnectedException();
				}

				// -10 marks "not found"; if several pins of the neighbour touch this pin, the last
				// one found wins.
				int pinIndex = -10;
				for (Terminal c : conWr.getPins()) {
					if (c.connections.contains(wr.getPins()[end])) {
						pinIndex = conWr.indexOfTerminal(c);
					}
				}

				// Matching end indices mean the wires meet head to head or tail to tail, so the
				// neighbour's current counts the opposite way. For example, end 0 meeting the
				// neighbour's pin 0 gives -1, and meeting its pin 1 gives +1.
				if (pinIndex == end) {
					this.signs[i] = -1;
				} else if (pinIndex == 1 - end) {
					this.signs[i] = 1;
				} else {
					throw new IllegalAccessError("infwire= " 
							+ conWr.name 
							+ "infconn_idx =" 
							+ pinIndex
							+ " | wire=" 
							+ wr.name 
							+ " wireconn_idx"
							+ end);
				}

			} else if (connectedItem.getKind() == 'c' || connectedItem.getKind() == 'f') { // case: infl.conn on a component or flag

				Collector rec = result.netlist.findCollector(this.connections[i]);
				if (rec == null) {
					throw new NotYetConnectedException();
				}

				// Component and flag currents count positive at end 0 and negative at end 1.
				if (end == 0) {
					this.signs[i] = 1;
				} else if (end == 1) {
					this.signs[i] = -1;
				} else {
					throw new IllegalAccessError("wire=" + wr.name + " wireconn_idx" + end);
				}
			}

			// case: hidden connector
		}

	}

	private Terminal[] connections;
	private byte[] signs;

	/**
	 * Adds signs[i] times each connection's current at point index, recursing into neighbour
	 * branches. A null result means a neighbour branch or collector could not be found.
	 */
	final Double computeCurrent(SpiceResult wholeSim, int index) {

		Double val = 0.0;
		for (int i = 0; i < connections.length; i++) {
			Component2 connectedItem = connections[i].component;
			if (connectedItem.isHidden() || connectedItem.isSource()) {
				// processed like any other connection
			}

			if (connectedItem.getKind() == 'w') { // case: infl.conn.on a wire

				Wire conWr = (Wire) connectedItem;
				Branch connectedBranch = null;
				for (Branch branch : sol.branches) {
					if (branch.w == conWr) {
						connectedBranch = branch;
						break;
					}
				}

				if (connectedBranch == null)
					return null;
				else {
					Double curr = connectedBranch.computeCurrent(wholeSim, index);
					if (curr == null)
						return null;
					val = val + this.signs[i] * curr;
				}

			} else if (connectedItem.getKind() == 'c' || connectedItem.getKind() == 'f') { // case: infl.conn on a component or flag

				Collector rec = wholeSim.getResult(this.connections[i]);
				if (rec == null)
					return null; // comp not found; component erroneous in some way

				double dc = rec.evaluate(index);
				val = val + this.signs[i] * dc;
			}
		}
		return val;
	}
}
