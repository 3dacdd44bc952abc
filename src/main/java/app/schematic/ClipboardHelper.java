package app.schematic;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import app.ui.MessageDialog;

/**
 * Wraps the system clipboard for plain text and images.
 */
public final class ClipboardHelper implements ClipboardOwner {

  public final Clipboard clipboard;

  /** Binds to the default system clipboard. */
  public ClipboardHelper() {
    clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
  }

  /**
   * Places an image on the clipboard.
   *
   * <p>With a {@code null} image a dialog is shown for {@code 'n'} and {@code 'a'}. After copying,
   * a dialog is shown for {@code 'a'} and {@code 'p'}, or whenever {@code ShellHelper.isWindows()} is false.</p>
   *
   * @param screen image to place
   * @param mode controls the dialog feedback
   */
  public final void putImage(final Image screen,final char mode) {
    if(screen == null) {
      if('n' == mode||'a' == mode) {
        byte[] txt={81, 6, 15, 16, 28, 95, 16, 11, 95, 26, 24, 30, 18, 22, 95, 16, 17, 95, 12, 22, 95, 26, 13, 26, 23, 43};
        MessageDialog.display(txt, new byte[] {27, 13, 30, 16, 29, 15, 22, 19, 60}, 64);
      }
    } else {
      ImageTransferable clip = new ImageTransferable(screen);
      this.clipboard.setContents(clip, this);
      if('a' == mode||'p' == mode||ShellHelper.isWindows() == false)
        MessageDialog.display(new byte[] {81, 27, 13, 30, 16, 29, 15, 22, 19, 28, 95, 26, 23, 11, 95, 16, 11, 95, 27, 26, 22, 15, 16, 28, 95, 12, 22, 95, 26, 24, 30, 18, 22, 95, 26, 23, 43});
    }
  }

  /**
   * Pulls the current image payload from the clipboard.
   *
   * <p>Any failure shows a dialog and yields {@code null}.</p>
   *
   * @return retrieved image, or {@code null} when no usable image was available
   */
  public final Image getImage()
  {
    Image result;
    try {
      result = (Image) (clipboard.getData(DataFlavor.imageFlavor));
    }
    catch (Exception e)
    {
      result = null;
      MessageDialog.display(new byte[] {81, 27, 13, 30, 16, 29, 15, 22, 19, 28, 95, 26, 23, 11, 95, 17, 22, 95, 26, 24, 30, 18, 22, 95, 16, 17, 95, 12, 22, 95, 26, 13, 26, 23, 43}); // There is no image in the clipboard.
    }
    return result;
  }

  /**
   * Copies plain text onto the clipboard.
   *
   * @param text characters to place
   * @param mode controls the dialog feedback
   */
  public final void putText(final String text, final char mode) {
    if(text == null) {
      if('a' == mode||'n' == mode) {
        byte[] txt={81, 6, 15, 16, 28, 95, 16, 11, 95, 11, 7, 26, 11, 95, 16, 17, 95, 12, 22, 95, 26, 13, 26, 23, 43}; // There is no text to copy.
        MessageDialog.display(txt, new byte[] {27, 13, 30, 16, 29, 15, 22, 19, 60}, 64); // Clipboard
      }
    } else {
      StringSelection clip = new StringSelection(text);
      this.clipboard.setContents(clip, this);
      if('a' == mode||'p' == mode||ShellHelper.isWindows() == false)
        MessageDialog.display(text, new byte[] {27, 13, 30, 16, 29, 15, 22, 19, 28, 95, 26, 23, 11, 95, 16, 11, 95, 27, 26, 22, 15, 16, 28, 95, 11, 7, 26, 43}); // Text copied to the clipboard
    }
  }

  /**
   * Reads plain text from the clipboard, returning {@code null} when no text payload exists.
   */
  public final String getText()
  {
    String result;
    try {
      result = (String)(clipboard.getData(DataFlavor.stringFlavor));
    } catch (Exception e) {
      result = null;
    }
    return result;

  }

  @Override
  public final void lostOwnership(final Clipboard clipboard,final Transferable transferable) {
  }

}
