/*
 * Click handler for the button made by PathTextField.addBrowseButton; it passes the field's text
 * to FileUtils.openParentDirectory at click time, so later edits to the field are used.
 */
package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;

final class OpenTextListener extends HoverHighlighter
   {
   private PathTextField textField;

   OpenTextListener ( final PathTextField textField )
      {
      super ();
      this.textField = textField;
      }

   @Override
   public final void mouseClicked ( final MouseEvent e )
      {
      FileUtils.openParentDirectory ( this.textField.getText () );
      }
   }
