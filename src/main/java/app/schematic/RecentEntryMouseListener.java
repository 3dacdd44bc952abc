package app.schematic;

import java.awt.event.MouseEvent;

/**
* The Class {@link RecentEntryMouseListener} opens the url of the clicked entry.
*
*/
final class RecentEntryMouseListener extends HoverHighlighter {

	private ComponentValue owner;
	/**
	 * Position in owner.entries, looked up again at each click. Entries must not be reordered or
	 * removed while this listener is attached.
	 */
	private byte index;

	/**
	 * Instantiates a new listener for one entry.
	 *
	 * @param owner
	 *            the owner of the entries
	 * @param index
	 *            the index of the entry
	 */
	private RecentEntryMouseListener(ComponentValue owner,byte index) {
		this.owner = owner;
		this.index = index;
	}

	/** the last argument is not used */
	RecentEntryMouseListener(ComponentValue owner, byte index, byte accessMarker) {
		this(owner, index);
	}

    @Override
    public final void mouseClicked(MouseEvent evt) {
        // Throws if index is no longer within owner.entries.
        FileUtils.browseTo(owner.entries.get(index).url);
    }
}
