/*
 * Carries a list of files through AWT data transfer, offering javaFileListFlavor as its single
 * flavor.
 */
package app.schematic;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

public final class FileListTransferable implements Transferable {
  private List files;

  public FileListTransferable(final List files) {
    this.files = files;
  }
  
  @Override
  public final Object getTransferData(final DataFlavor dataFlavor)
  {
    // Returns the stored list for any requested flavor; no flavor check is made here.
    return this.files;
  }
  
  @Override
  public final DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { DataFlavor.javaFileListFlavor };
  }
  
  @Override
  public final boolean isDataFlavorSupported(final DataFlavor flavor)
  {
    return DataFlavor.javaFileListFlavor.equals(flavor);
  }
}
