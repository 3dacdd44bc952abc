/*
 * One listener serves all buttons of a FileChooser and tells them apart by the event's source
 * component. Cancel clears the result and closes the dialog. Select closes it with the current
 * selection; in save mode it first builds the result from the name field. Up, home, open-folder
 * and new-folder move the chooser through changeDirectory. It shares the dialog's selected and
 * currentDir fields with the other chooser listeners.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;
import app.schematic.TextUtils;

final class ButtonListener extends HoverHighlighter
   {
   private FileChooser dialog;

   ButtonListener ( final FileChooser dialog )
      {
      super ();
      this.dialog = dialog;
      }

   @Override
   public final void mouseClicked ( final MouseEvent e )
      {
      super.mouseClicked ( e );
      final Component c;
      // The check uses identity against the dialog's button fields, so only those exact instances
      // match.
      if ( ( c = e.getComponent () ) == dialog.cancelButton )
         {
         // Clearing selected before dispose makes showDialog return null for a cancel.
         dialog.selected = null;
         dialog.dispose ();
         }
      else if ( c == dialog.selectButton )
         {
         /* determine output */
         if ( dialog.dialogType == 1 )
            {
            final String txt;
            // In save mode the trimmed name is resolved against the current directory, e.g.
            // "out.txt" typed while in /tmp gives /tmp/out.txt. A blank name turns the field red
            // and leaves the dialog open.
            if ( TextUtils.isBlank ( ( txt = dialog.nameField.getText ().trim () ) ) )
               {
               dialog.nameField.setBackground ( Color.RED );
               return;
               }
            else
               dialog.selected = new File ( dialog.currentDir, txt );
            }
         // In the other modes the click closes the dialog only when something is already selected;
         // otherwise it does nothing.
         if ( dialog.selected != null )
            dialog.dispose ();
         }
      else if ( c == dialog.openFolderButton )
         {
         // Only a selected directory is entered; a selected file or no selection leaves the
         // chooser unchanged.
         if ( dialog.selected != null && dialog.selected.isDirectory () )
            dialog.changeDirectory ( dialog.selected );
         else
            ;
         }
      else if ( c == dialog.upButton )
         {
         // At a filesystem root getParentFile returns null, so Up does nothing there.
         final File file = dialog.currentDir.getParentFile ();
         if ( file != null && file.isDirectory () )
            dialog.changeDirectory ( file );
         else
            ;
         }
      else if ( c == dialog.homeButton )
         {
         String property;
         try
            {
            // System.getProperty can throw, for example a SecurityException; the fallback is
            // FileUtils.userDir.
            property = System.getProperty ( "user.home" );
            }
         catch ( final Exception ex )
            {
            property = FileUtils.userDir;
            }
         final File file = new File ( property );
         if ( file.isDirectory () )
            dialog.changeDirectory ( file );
         else
            ;
         }
      else if ( c == dialog.newFolderButton )
         {
         // The entered text is read after setVisible returns. No folder is made when the text is
         // null or blank, when the name already exists, or when mkdir fails; only on success does
         // the chooser move into it.
         final TextEntryDialog input = new TextEntryDialog ();
         WindowUtils.centerOn ( input, dialog );
         input.setVisible ( true );
         String name;
         File newFolder;
         if ( ! TextUtils.isNullOrBlank ( name = input.getEnteredText () ) )
            if ( ! ( newFolder = new File ( dialog.currentDir, name ) ).exists () )
               if ( newFolder.mkdir () )
                  dialog.changeDirectory ( newFolder );
               else
                  ;
         }
      else
         MessageDialog.display ( new byte[] {81, 17, 16, 11, 11, 10, 29, 95, 17, 8, 16, 17, 20, 17, 42} ); // Unknown button.
      }
   }
