package app.schematic;

import java.awt.Color;
import java.util.LinkedList;

public final class Net {

	public String name;

	public Color color = Palette.getNetColor();

	// cached result of findMainWire()
	Wire cachedWire;

	public CurveFunction type = null;

	// a Net knows all its wires
	public LinkedList<Wire> wires = new LinkedList<Wire>();

	/**
	 * Wires added through this method get the back-reference and reset the cached main wire;
	 * adding to wires directly skips both.
	 */
	public final void addWire(Wire w) {
		wires.add(w);
		w.netLabel = this;
		cachedWire = null;
	}

	/**
	 * Constructor providing no geometrical
	 * information of wires.
	 */
	public Net() {
		// Every Net registers itself in the schematic's nodes, even if the constructor below then
		// throws.
		Schematic.getNodes().add(this);
	}

	public Net(String captionText, Schematic file) {

		this();

		if (Schematic.getType() == SchematicFormat.EAGLE) {

			try {
				// A missing name attribute leaves name null, and isGroundNet then fails on it.
				name = TextUtils.sanitizeName(TextTransformer.extractWord("name=", captionText));
			} catch (NullPointerException nullEx) {}

			final String[] wireEntries = 
					captionText.replace("<", "\u00df<").split("\u00df");
			for (String wString: wireEntries) {
				if (wString.startsWith("<wire")) {
					this.addWire(new Wire(wString, file, file));
				}
			}

		} else throw new IllegalArgumentException();

	}

	public
	final void setColor(Color color) {
		this.color = color;
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}

	/**
	 * Finds the longest wire of this net that owns its terminals
	 * and whose both terminals belong to the loaded project.
	 * The result is cached until a wire is added.
	 *
	 * @return the longest such wire, or null
	 */
	public final
	Wire findMainWire() {

		// A null cache also means no wire qualified, so that search is repeated on every call.
		if (cachedWire == null) {

			int curLen = -1;
			Wire curWire = null;

			for (Wire w: wires) {

				if (!w.ownsTerminals || w.getPins()[0].owner != AppState.getLoadedProject()
						|| w.getPins()[1].owner != AppState.getLoadedProject())

					continue;

				final int len =	w.getManhattanLength();
				// The strict comparison keeps the first of several wires of equal length.
				if (len > curLen) {

					curLen = len;
					curWire = w;

				} // longer wire

			} // for

			cachedWire = curWire;

		} // only if not yet calculated

		return cachedWire;

	}

	public
	final boolean isGroundNet() {

		// a net named "0" or "gnd"
		final String lowerName = this.name.toLowerCase().trim();
		// The test ignores case and surrounding spaces, e.g. " GND " is a ground net.
		return lowerName.contentEquals("0") || lowerName.contentEquals("gnd");

	}

}
