package app.schematic;

/**
 * What the netlist needs to know about a kind of SPICE element, found by the first letter of its line:
 * how the current of the element counts for each of its pins, and the .save line that makes the
 * simulator write that current.
 * Elements of other kinds get {@link #NONE} and an empty template; their currents are measured
 * by inserted 0V sources instead.
 */
public final class SourceKind {

	/** no known influences: the currents are measured by inserted sources */
	public static final byte[] NONE = new byte[0];

	/** the letter of the SPICE element */
	public final char code;

	/**
	 * for each pin, in the order of the SPICE line, the sign with which the saved current
	 * flows into the element at that pin; 0 for pins that carry no current, e.g. control pins
	 */
	public final byte[] influence;

	/**
	 * the .save line of the current; [name] stands for the element name, [pin] for the label
	 * of each pin: the probe holding [pin] is written once for every pin of the component
	 */
	public final String template;

	private SourceKind(char code, byte[] influence, String template) {
		this.code = code;
		this.influence = influence;
		this.template = template;
	}

	private static final SourceKind[] KINDS = {
		// r, c, f and g are measured by inserted sources: ngspice has no @x[i] of them in an .ac analysis
		// two pins, the simulator saves the device current as @x[id], written as i(@x[id])
		new SourceKind('d', new byte[] {1, -1}, ".save @[name][id]"),
		// elements with a branch current, saved as i(x)
		new SourceKind('v', new byte[] {1, -1}, ".save i([name])"),
		new SourceKind('l', new byte[] {1, -1}, ".save i([name])"),
		new SourceKind('e', new byte[] {1, -1, 0, 0}, ".save i([name])"),
		new SourceKind('h', new byte[] {1, -1}, ".save i([name])"),
		new SourceKind('b', new byte[] {1, -1}, ".save i([name])"),
		// one current into each pin, saved as @x[ic], @x[ib], ... and named by the pin
		new SourceKind('q', new byte[] {1, 1, 1, 1}, ".save @[name][i[pin]]"),
		new SourceKind('j', new byte[] {1, 1, 1}, ".save @[name][i[pin]]"),
		new SourceKind('m', new byte[] {1, 1, 1, 1}, ".save @[name][i[pin]]"),
	};

	/**
	 * @param code the first letter of the SPICE element line, in lower case
	 * @return the kind of that element; a kind with {@link #NONE} and an empty template if it is not known
	 */
	public static SourceKind fromCode(char code) {
		for (SourceKind kind : KINDS) {
			if (kind.code == code) {
				return kind;
			}
		}
		return new SourceKind(code, NONE, "");
	}

	/**
	 * @param comp the component whose SPICE text starts with an element of this kind
	 * @return the .save line of the currents of that element
	 */
	public final String format(LibraryComponent comp) {
		final String name = TextUtils.firstNonEmptyToken(comp.spiceText).toLowerCase();
		final int split = template.indexOf(' ');
		final String probe = template.substring(split + 1).replace("[name]", name);
		final StringBuilder line = new StringBuilder(template.substring(0, split));
		if (probe.contains("[pin]")) {
			for (Terminal pin : comp.getPins()) {
				line.append(' ').append(probe.replace("[pin]", pin.getLabel().toLowerCase()));
			}
		} else {
			line.append(' ').append(probe);
		}
		return line.toString();
	}
}
