package app.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A FileFilter which accepts any existing directory whose absolute path contains the specified substrings in the
 *  correct order. This file filter is NOT case sensitive.
 */
public final class SubstringFileFilter
extends FileFilter {
	// === members =====================================================================================================
	/** All the terms are stored this attribute. */
	private String[] terms;
	/** [1, 2] to indicate whether files or folders should be matched. */
	private byte kind;

	/**
	 * Define a new FileFilter, which accepts any directory whose absolute path contains the specified terms in the
	 *  given order.
	 * @param someTerms
	 */
	public SubstringFileFilter(final String[] someTerms) {
		super();
		this.kind = 2;
		this.terms = someTerms;
		// convert all terms to lower case
		for (int i = 0; i < this.terms.length; i++) {
			this.terms[i] = this.terms[i].toLowerCase().trim();
		}
	}

	/**
	 * Get whether a filesystem entity matches the terms of this filter.
	 * @param file
	 * @return TRUE if the entity exists, is of the matched kind and its path contains the terms in order
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	@Override
	public final boolean accept(final File file) {
		if (file.exists()) {
			if (this.kind != 1 || file.isFile()) {
				if (this.kind != 2 || file.isDirectory()) {
					int position = 0;
					String name = file.getAbsolutePath().toLowerCase().trim();
					for (final String term : this.terms) {
						position = name.indexOf(term);
						if (position < 0) {
							return false;
						}
						name = name.substring(position + term.length());
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Not supported by this filter.
	 * @throws NullPointerException always
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	@Override
	public final String getDescription() {
		throw new NullPointerException();
	}

}
