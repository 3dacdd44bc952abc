/*
 * Handles clicks on the registration dialog's link and buttons by comparing the clicked component
 * with the owner's fields. The copy-id and details buttons open browser links built from decoded
 * strings, close disposes the dialog, and reset runs a confirm-and-reset step before disposing.
 * The start link reads the entered name and the stored state from AppState.projectStore. If a key
 * is already stored, it first asks for confirmation in a modal three-option pane, then writes a
 * four-line text file and shows a success message. Most texts come from the owner's string table
 * through Component2.translateFor and are passed through RegistrationDialog.decode.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import app.schematic.AppState;
import app.schematic.ByteTextBuilder;
import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;
import app.schematic.LicenseFile;
import app.schematic.TextUtils;

final class RegistrationDialogListener extends HoverHighlighter {
   /**
    * The parent registration dialog.
    */
   private RegistrationDialog owner;

   /**
    * Instantiates a new registration dialog listener.
    *
    * @param parent the parent dialog
    */
   RegistrationDialogListener(RegistrationDialog parent) {
      owner = parent;
   }

   /**
    * {@inheritDoc}
    *
    * Overrides this method to provide specific actions for each button.
    */
   @Override
   public final void mouseClicked(MouseEvent e) {
      // Identify the currently clicked button.
      Component source = e.getComponent();
      // Buttons are matched by identity, so only the exact component instances held by the owner
      // select a branch.
      if (owner.copyIdButton == source) {
         // Open the link built from the section header and the encoded path.
    	  String url = Component2.unscramble(EncodedStrings.encodedLinkPath);
         FileUtils.browseTo(new StringBuilder(String.valueOf(ByteTextBuilder.sectionHeader(true))).append(RegistrationDialog.decode(url)).toString());
      } else if (owner.detailsButton == e.getComponent()) {
         // Open the details link.
    	  FileUtils.browseTo(RegistrationDialog.decode(Component2.translateFor((byte) 13, owner.stringTable)));
         return;
      } else if (owner.closeButton == source) {
         // Close the dialog.
         owner.dispose();
      } else if (owner.startLink == source) {
         // Save the entered name when no key is stored or the user confirms.
         String providedName = owner.nameField.getText().trim();
         // With no stored project data, the key and old name become null and the expiry becomes
         // -1.
         String providedKey = AppState.projectStore == null ? null : AppState.projectStore.key;
         String oldName = AppState.projectStore == null ? null : AppState.projectStore.getName(false);
         long expiryDate = AppState.projectStore == null ? -1L : AppState.projectStore.expiry;
         // A null or blank stored key means saving proceeds without asking the user.
         boolean openDocument = TextUtils.isNullOrBlank(providedKey);
         // Ask the user how to proceed when a key is already stored.
         if (!openDocument) {
            // Option texts are decoded before being set on the pane, so the value returned by
            // getValue can be matched against decodedMessages below.
            String[] buttonMessages = new String[3];
            buttonMessages[0] = Component2.translateFor((byte) 6, owner.stringTable);
            buttonMessages[1] = Component2.translateFor((byte) 7, owner.stringTable);
            buttonMessages[2] = Component2.translateFor((byte) 8, owner.stringTable);
            String[] decodedMessages = new String[3];
            for (int i = 0; i < 3; i++) {
               decodedMessages[i] = RegistrationDialog.decode(buttonMessages[i]);
            }
            String message = RegistrationDialog.decode(Component2.translateFor((byte) 3, owner.stringTable)) + providedName + RegistrationDialog.decode(Component2.translateFor((byte) 4, owner.stringTable));
            String title = RegistrationDialog.decode(Component2.translateFor((byte) 5, owner.stringTable));
            JOptionPane confirm = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
            confirm.setOptions(decodedMessages);
            JDialog confirmPanel = confirm.createDialog(title);
            WindowUtils.setDialogIcon(confirmPanel);
            WindowUtils.centerOnParent(confirmPanel);
            confirmPanel.setModal(true);
            confirmPanel.setVisible(true);
            // Closing the pane without choosing gives null, which leaves openDocument false and
            // skips saving.
            String selected = (String) confirm.getValue();
            if (selected != null) {
               // Only the third option, taken from table entry 8, enables saving; the first two
               // both keep it off.
               if (selected.contentEquals(decodedMessages[2])) {
                  openDocument = true;
               } else if (selected.contentEquals(decodedMessages[1])) {
                  openDocument = false;
               } else if (selected.contentEquals(decodedMessages[0])) {
                  openDocument = false;
               }
            }
         }
         // The saved text has four newline-terminated lines: the expiry (-1 when nothing was
         // stored), the old stored name, the entered name, and the current time formatted by
         // SpiceUtil.formatKey.
         if (openDocument) {
            // Write settings to file, ensure that the directory exists.
            String propertyText = String.valueOf(expiryDate) + "\n" + oldName.trim() + "\n" + providedName.trim() + "\n" + SpiceUtil.formatKey(System.currentTimeMillis()) + "\n";
            File saveLocation = new File(ByteTextBuilder.bytesToString(ByteTextBuilder.blankF));
            // If the parent directory cannot be ensured, nothing is written and no success message
            // appears.
            if (LicenseFile.ensureParentDir(saveLocation)) {
               FileUtils.writeTextMode(propertyText, saveLocation, 'n');
               String successTitle = Component2.translateFor((byte) 1, owner.stringTable);
               String successMessage = Component2.translateFor((byte) 2, owner.stringTable);
               MessageDialog.display(RegistrationDialog.decode(successTitle), RegistrationDialog.decode(successMessage), 1);
            }
         }
      } else if (owner.resetButton == source) {
         // Reset and close the dialog.
         SpiceUtil.confirmAndReset();
         // The dialog is disposed right after confirmAndReset returns, whatever the user chose
         // there.
         owner.dispose();
      } else {
         MessageDialog.display(new byte[]{81, 17, 16, 11, 11, 10, 29, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown button.
      }
   }
}
