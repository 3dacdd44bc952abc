package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;

final class GettingStartedListener extends HoverHighlighter {
   /**
    * The parent dialog.
    */
   private ExportWindow dialog;

   /**
    * Instantiates a new getting started listener.
    *
    * @param parent the parent dialog
    */
   GettingStartedListener(ExportWindow parent) {
      dialog = parent;
   }

   /**
    * {@inheritDoc}
    *
    * Opens the getting started page, closes the dialog, or reports an unexpected source.
    */

   @Override
   public final void mouseClicked(MouseEvent e) {
      // Activate getting started window.
      JButton button = (JButton) e.getComponent();
      if (button == dialog.gettingStartedButton) {
         FileUtils.openDocument(new StringBuilder("getting_started").append(FileUtils.fileSeparator).append("library_set.html").toString());
      } else if (button == dialog.closeButton) {
         dialog.dispose();
      } else {
         MessageDialog.display(new byte[]{81, 17, 16, 11, 11, 10, 29, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown button.
      }
   }
}
