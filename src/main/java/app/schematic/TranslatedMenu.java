package app.schematic;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.ui.PlainStyle;

/**
 * Menu that delegates its text-parameter to
 * {@link ActionDispatcher#decodeLocalized} and gets the plain style.
 */
final class TranslatedMenu extends JMenu
{
  TranslatedMenu(final byte[][] titles)
  {
    // The byte arrays go unchanged to ActionDispatcher.decodeLocalized, and the plain style is
    // applied afterwards.
    super(ActionDispatcher.decodeLocalized(titles));
    PlainStyle.applyPlainStyle(this);
  }

  /**
   * Adds an item with the decoded title and the plain style to the given menu.
   */
  static JMenuItem addItem(final TranslatedMenu menu, final byte[][] titles)
  {
    // The item is added to the menu before it is styled, then returned.
    final JMenuItem item = new JMenuItem(ActionDispatcher.decodeLocalized(titles));
    menu.add(item);
    PlainStyle.applyPlainStyle(item);
    return item;
  }
}
