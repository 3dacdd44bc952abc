/*
 * Searches the part library files for a text and lists the matches as rows under the search field.
 * search collects every .alib file under the libraries directory and takes each Component section
 * from it. Each section that contains the search text gets a label that opens its library file on
 * a click, followed by one row per component built from the section's purchase sections. Each row
 * is added through addRow and remembered in results, so the next search can remove it. The content
 * pane's preferred height is summed as rows are added.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import app.schematic.ComponentValue;
import app.schematic.FileUtils;
import app.schematic.LibraryPaths;
import app.schematic.TextUtils;

/**
 * Searches the part entries (the &lt;Component&gt; sections of the .alib libraries) for a text and lists the matches:
 * the library file, which opens on a click, and the buy links of the part's purchase section.
 */
public final class SearchWindow extends BaseFrame {

	final PathTextField searchField;
	final JButton searchButton, closeButton;
	/** the rows of the last search, removed by the next one */
	private final LinkedList<Component> results = new LinkedList<Component>();

	public SearchWindow() {
		super(560, 420);
		setTitle("search the libraries");

		this.searchField = new PathTextField("", true);
		this.searchField.setPreferredSize(fieldSize);
		SpiceUtil.pinTopLeftDefault(this.searchField, this.contentPane, this.layout);
		this.searchButton = new JButton("search");
		LinkButton.setZoomIcon(this.searchButton);
		SpiceUtil.attachRight(this.searchButton, this.searchField, this.contentPane, this.layout);
		this.searchButton.addActionListener(e -> search());
		this.searchField.addActionListener(e -> search());

		this.closeButton = new JButton("close");
		LinkButton.setCloseIcon(this.closeButton);
		this.closeButton.addActionListener(e -> dispose());
		SpiceUtil.pinTopLeftDefault(this.closeButton, this.buttonPanel, this.buttonLayout);
		this.buttonLayout.putConstraint(SpringLayout.SOUTH, this.closeButton, -2, SpringLayout.SOUTH, this.buttonPanel);
		this.buttonPanel.setPreferredSize(fallbackSize);
	}

	/** lists the part entries of the libraries whose text contains the search text, ignoring case */
	final void search() {
		// The text is lower-cased once here and each part is lower-cased before the contains test,
		// so matching ignores case; blank text only clears the old rows.
		final String text = this.searchField.getText().trim().toLowerCase();
		// The old rows must leave the pane before the list is cleared, or they would stay on
		// screen.
		for (final Component c : this.results) this.contentPane.remove(c);
		this.results.clear();
		Component above = this.searchField;
		// Each row adds its height plus the 4-pixel offset used by addRow. For example, a 24-pixel
		// field and two 18-pixel rows give 28 + 22 + 22 = 72.
		int height = this.searchField.getPreferredSize().height + 4;
		if (!TextUtils.isBlank(text)) {
			final LinkedList<File> libraries = FileUtils.collectFiles((byte) 2, new File(LibraryPaths.LIBRARIES_DIR), null,
					new ExtensionFileFilter(".alib"));
			for (final File library : libraries) {
				final List<String> parts;
				try {
					parts = TextUtils.extractTagContents("Component", TextUtils.readFileText(library), 's', false);
				} catch (final FileNotFoundException e) {
					// An unreadable library is skipped and the search goes on with the next one.
					continue;
				}
				if (parts == null) continue;
				for (final String part : parts) {
					if (!part.toLowerCase().contains(text)) continue;
					final JLabel fileLabel = new HoverLabel(library.getName() + ": " + describe(part));
					fileLabel.setToolTipText(library.getAbsolutePath());
					fileLabel.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(final MouseEvent e) {
							FileUtils.openFile(library);
						}
					});
					// The new row becomes the anchor, so rows chain downwards.
					above = addRow(fileLabel, above);
					height += fileLabel.getPreferredSize().height + 4;
					final List<String> purchase = TextUtils.extractTagContents("purchase", part, 's', false);
					if (purchase != null) for (final String links : purchase)
						for (final Component link : new ComponentValue(links).getComponents()) {
							above = addRow(link, above);
							height += link.getPreferredSize().height + 4;
						}
				}
			}
			// Every match adds at least its file label, so an empty list here means nothing
			// matched.
			if (this.results.isEmpty()) {
				above = addRow(new JLabel("no part entry contains \"" + text + "\""), above);
				// Here above is the message label just added.
				height += above.getPreferredSize().height + 4;
			}
		}
		this.contentPane.setPreferredSize(new Dimension(300, height));
		// Rows change after the first layout, so the pane must be laid out and painted again.
		this.contentPane.revalidate();
		this.contentPane.repaint();
	}

	private Component addRow(final Component c, final Component above) {
		SpiceUtil.attachBelowOffset(c, above, this.contentPane, this.layout, 4);
		// Puts each row 4 pixels from the pane's left edge, in place of the left alignment that
		// attachBelowOffset gave.
		this.layout.putConstraint(SpringLayout.WEST, c, 4, SpringLayout.WEST, this.contentPane);
		this.results.add(c);
		return c;
	}

	/** the description of the part, else its first line */
	private static String describe(final String part) {
		final List<String> description = TextUtils.extractTagContents("Description", part, 's', false);
		// Takes the first Description section, else the whole part. After trimming, the text is
		// cut at its first line break, so "  Op amp\nlow noise" becomes "Op amp".
		String text = description != null && !description.isEmpty() ? description.get(0) : part;
		text = text.trim();
		final int end = text.indexOf('\n');
		return end < 0 ? text : text.substring(0, end);
	}
}
