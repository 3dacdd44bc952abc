package app.schematic;

/**
 * The SPICE dot-keywords that a library text may hold.
 */
public abstract class ComponentFilter {

	/** lower case; ".ends" stands before ".end" so that upper case is replaced word by word */
	public static final String[] KEYWORDS = {
			".model", ".subckt", ".ends", ".end", ".param", ".include", ".lib", ".tran", ".ac"
	};

	/** @return whether word starts a model definition whose name follows it */
	public static boolean isModelKeyword(final String word) {
		final String w = word.trim().toLowerCase();
		return w.contentEquals(KEYWORDS[0]) || w.contentEquals(KEYWORDS[1]);
	}

	/** @return whether the SPICE text is a dot statement */
	public static boolean accepts(final String text) {
		final String first = text.trim().toLowerCase().split("[\\s(]+", 2)[0];
		for (String keyword : KEYWORDS) {
			if (first.contentEquals(keyword)) return true;
		}
		return false;
	}
}
