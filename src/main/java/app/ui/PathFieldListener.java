/*
 * Runs on path-field edits. Text naming an existing directory opens it; an existing file is
 * selected when files are selectable, otherwise its parent is opened. Text that names nothing yet,
 * as while typing, is ignored.
 */
package app.ui;

import java.io.File;

import app.schematic.DocumentAction;

final class PathFieldListener extends DocumentAction
   {
   private FileChooser dialog;

   PathFieldListener ( final FileChooser dialog )
      {
      super ();
      this.dialog = dialog;
      }

   @Override
   public final void run ()
      {
      final String text;
      text = this.dialog.pathField.getText ().trim ();
      final File file = new File ( text );
      // Skipping the current selection keeps select from running again for the file it just chose.
      if ( file.exists () && ! file.equals ( this.dialog.selected ) )
         if ( file.isDirectory () )
            this.dialog.changeDirectory ( file );
         else if ( file.isFile () )
            if ( ( this.dialog.selectionMode & 2 ) == 2 )
               this.dialog.select ( file );
            else
               this.dialog.changeDirectory ( file.getParentFile () );
         else
            ;
      }
   }
