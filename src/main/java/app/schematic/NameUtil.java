package app.schematic;

import java.text.Normalizer;

/**
 * Makes names comparable in searches.
 */
public abstract class NameUtil {

	/** @return the name without accents and surrounding blanks */
	public static String normalize(final String name) {
		return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim();
	}
}
