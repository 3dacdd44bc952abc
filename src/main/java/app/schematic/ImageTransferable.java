package app.schematic;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Wraps an AWT {@link Image} as a {@link Transferable} so it can be pushed onto the system clipboard.
 * <p>
 * The object accepts only {@code DataFlavor.imageFlavor}.
 */
final class ImageTransferable implements Transferable {

  private Image image;

  public ImageTransferable(final Image image) {
    this.image = image;
  }


  /**
   * Supplies the wrapped image when the requested flavor matches {@code DataFlavor.imageFlavor}.
   *
   * @throws UnsupportedFlavorException if the caller asks for any other flavor or no image is set
   */
  @Override
  public final Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
    if(flavor.equals(DataFlavor.imageFlavor) && this.image != null) {
      return this.image;
    } else 
      throw new UnsupportedFlavorException(flavor);
  }
  
  /**
   * Declares the only supported flavor: {@code DataFlavor.imageFlavor}.
   */
  @Override
  public final DataFlavor[] getTransferDataFlavors() {
    DataFlavor[] flavors={
        DataFlavor.imageFlavor
      };
    return flavors;
  }
  
  /**
   * Reports whether the flavor is one of {@link #getTransferDataFlavors()}.
   */
  @Override
  public final boolean isDataFlavorSupported(final DataFlavor flavor) {
    DataFlavor[] flavors = getTransferDataFlavors();
    for(int i = 0; i < flavors.length;i++)
      if(flavor.equals(flavors[i]))
        return true;
    return false;
  }
  
}
