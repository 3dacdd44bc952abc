package app.schematic;

import app.ui.HoverLabel;

import java.awt.Component;
import java.util.LinkedList;

/**
 * The buy links of a component, read from the purchase section of its library entry.
 * Each line of the section is one entry: either a plain url, or a url with a title
 * and a detail, written as &lt;url&gt;...&lt;/url&gt; &lt;title&gt;...&lt;/title&gt; &lt;detail&gt;...&lt;/detail&gt;.
 */
public final class ComponentValue {

	/** the entries that have a url, in the order of the purchase section */
	final LinkedList<SearchResult> entries = new LinkedList<SearchResult>();

	/**
	 * @param purchaseText the text of the purchase section
	 */
	public ComponentValue(String purchaseText) {
		for (String line : purchaseText.split("\n")) {
			if (TextUtils.isBlank(line)) continue;
			SearchResult entry = new SearchResult(line.trim());
			if (entry.url != null) entries.add(entry);
		}
	}

	/**
	 * @return one link label for each entry, opened by a {@link RecentEntryMouseListener},, labelled with the title of the entry, or its url if it has no title
	 */
	public final Component[] getComponents() {
		Component[] links = new Component[entries.size()];
		int i = 0;
		for (SearchResult entry : entries) {
			String label = TextUtils.isNullOrBlank(entry.title) ? entry.url : entry.title;
			HoverLabel link = new HoverLabel(label);
			link.setToolTipText(entry.url);
			link.addMouseListener(new RecentEntryMouseListener(this, (byte) i, (byte) 0));
			links[i++] = link;
		}
		return links;
	}
}
