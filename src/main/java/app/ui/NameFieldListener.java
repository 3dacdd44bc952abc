/*
 * Runs on name-field edits: when the trimmed text names an existing entry of the current
 * directory, that entry is selected and highlighted. A name that does not exist yet, as when
 * saving, changes nothing.
 */
package app.ui;

import java.io.File;

import app.schematic.DocumentAction;
import app.schematic.TextUtils;

final class NameFieldListener extends DocumentAction
   {
   private FileChooser dialog;

   NameFieldListener ( final FileChooser dialog )
      {
      super ();
      this.dialog = dialog;
      }

   @Override
   public final void run ()
      {
      final String txt;
      final File f;
      if ( ! TextUtils.isNullOrBlank ( txt = this.dialog.nameField.getText ().trim () ) )
         if ( ( f = new File ( this.dialog.currentDir, txt ) ).exists () )
            this.dialog.select ( f );
      }
   }
