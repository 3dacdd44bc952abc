/*
 * Handles the delete item of a file label's popup menu. It asks for confirmation naming the
 * label's file, tries to delete it, reports a failure, and then reloads the chooser's current
 * directory so the list matches the disk.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteMenuListener implements ActionListener
   {
   private FileLabelListener fileListener;

   DeleteMenuListener ( final FileLabelListener fileListener )
      {
      this.fileListener = fileListener;
      }

   @Override
   public final void actionPerformed ( final ActionEvent e )
      {
      Object source;
      String txt;
      source = e.getSource ();
      if ( e.getActionCommand ().contentEquals ( "delete" ) )
         {
         // The question wording depends on whether the path is a file, a directory, or neither.
         txt = this.fileListener.file.isFile () ? "do you really want to delete the file"
            : this.fileListener.file.isDirectory () ? "do you really want to delete the directory"
               : "do you really want to delete ";
         // Only an answer of 0 deletes. File.delete fails on a non-empty directory, which leads to
         // the error message.
         if ( OptionDialogs
            .ask ( txt + "?\n" + this.fileListener.file.getAbsolutePath (), "Are you sure?" ) == 0 )
            if ( ! this.fileListener.file.delete () )
               MessageDialog.display ( "could not delete:\n" + this.fileListener.file.getAbsolutePath (), "not deleted" );
         // The reload runs whatever the answer, rebuilding the label list from disk.
         this.fileListener.dialog.changeDirectory ( this.fileListener.dialog.currentDir );
         }
      else
         MessageDialog.display ( new byte[] {81, 17, 16, 22, 11, 28, 30, 95, 17, 8, 16, 17, 20, 17, 42} ); // Unknown action.
      }
   }
