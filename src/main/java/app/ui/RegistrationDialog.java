package app.ui;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import app.schematic.ActionDispatcher;
import app.schematic.AppState;
import app.schematic.LicenseFile;
import app.schematic.LocalizedTexts;

/**
 * The dialog for registration data input fields.
 */
public final class RegistrationDialog extends BaseDialog {
   /**
    * The start link.
    */
   final HoverLabel startLink;

   /**
    * The copy id button.
    */
   final JButton copyIdButton;

   /**
    * The close button.
    */
   final JButton closeButton;

   /**
    * The reset button.
    */
   final JButton resetButton;

   /**
    * The details button.
    */
   final JButton detailsButton;
   
   /**
    * The read-only key field.
    */
   private PathTextField keyField;
   
   /**
    * The name key field.
    */
   JTextField nameField;

   /**
    * Language specific string table.
    */
   final MessageTable stringTable = new MessageTable();

   /**
    * Instantiates a new {@code RegistrationDialog}.
    */
   public RegistrationDialog() {
      // Do default initialization of the dialog.
      super(new Dimension(600, 300));
      // Define the dialog's properties.
      setTitle(ActionDispatcher.decodeLocalized(LocalizedTexts.encodedTable38));

      // Create the mouse listener shared by the link and all buttons.
      RegistrationDialogListener listener = new RegistrationDialogListener(this);
      int contentHeight;
      // Add the informational label at the top.
      WrappedTextArea mainLabel = new WrappedTextArea(decode(Component2.unscramble(EncodedStrings.encodedLongTextsL)));
      mainLabel.setPreferredSize(mainLabel.getTextDimension());
      contentHeight = 12 + mainLabel.getTextDimension().height;
      SpiceUtil.pinTopLeftDefault(mainLabel, contentPane, layout);
      // Add the provided license name field.
      JLabel nameLabel = new JLabel(decode(Component2.unscramble(EncodedStrings.encodedUrlPairs)));
      nameLabel.setMinimumSize(labelSize);
      contentHeight += 2 + nameLabel.getMinimumSize().height;
      SpiceUtil.attachBelow(nameLabel, mainLabel, contentPane, layout);
      InfoLabel nameHelpLabel = new InfoLabel(decode(Component2.unscramble(EncodedStrings.encodedParagraphsO)), (byte) 1);
      SpiceUtil.attachRight(nameHelpLabel, nameLabel, contentPane, layout);
      keyField = new PathTextField("", (byte) 0);
      keyField.setPreferredSize(fieldSize);
      contentHeight += 2 + keyField.getPreferredSize().height;
      keyField.setEditable(false);
      keyField.setFocusable(true);
      SpiceUtil.attachBelow(keyField, nameLabel, contentPane, layout);
      SpiceUtil.pinRightEdge(keyField, contentPane, layout, 2);

      // Add the provided license key field.
      JLabel serialLabel = new JLabel(decode(Component2.unscramble(EncodedStrings.encodedNamePairs)));
      serialLabel.setMinimumSize(labelSize);
      contentHeight += keyField.getMinimumSize().height;
      SpiceUtil.attachBelowOffset(serialLabel, keyField, contentPane, layout, 10);
      InfoLabel serialLabelHelp = new InfoLabel(decode(Component2.unscramble(EncodedStrings.encodedParagraphsP)), (byte) 1);
      SpiceUtil.attachRight(serialLabelHelp, serialLabel, contentPane, layout);



      // Add the start link.
      startLink = new HoverLabel(Component2.translateFor((byte) 9, stringTable));
      startLink.setHorizontalAlignment(SwingConstants.RIGHT);
      LinkButton.setSaveIcon(startLink);
      startLink.addMouseListener(listener);
      startLink.setPreferredSize(labelSize);
      contentHeight += 10 + startLink.getPreferredSize().height;
      SpiceUtil.attachBelow(startLink, serialLabel, contentPane, layout);

      nameField = new PathTextField("", true);
      nameField.setFont(PathTextField.createFont('m'));
      nameField.setPreferredSize(fieldSize);
      SpiceUtil.attachRight(nameField, startLink, contentPane, layout);
      SpiceUtil.pinRightEdge(nameField, contentPane, layout, 2);
      {
         RegistrationDialog trialDialog = this;

         // Prefill the name and key fields with the registered values.
         LicenseFile settings = AppState.projectStore;
         trialDialog.keyField.setText(settings == null ? null : settings.getName(false));
         trialDialog.nameField.setText(settings == null ? null : settings.key);
      }

      // Add the proposed content height to the content pane.
      contentPane.setPreferredSize(new Dimension(300, contentHeight));

      // Add the buttons at the bottom.
      copyIdButton = new JButton(Component2.translateFor((byte) 10, stringTable));
      LinkButton.setDocIcon(copyIdButton);
      closeButton = new JButton(Component2.translateFor((byte) 11, stringTable));
      LinkButton.setCloseIcon(closeButton);
      resetButton = new JButton(decode("obnbzo")); // "reset"
      detailsButton = new JButton(decode(Component2.translateFor((byte) 12, stringTable)));
      LinkButton.setWwwIcon(detailsButton);
      LinkButton.setDocIcon(copyIdButton);
      LinkButton.setWarnIcon(resetButton);

      copyIdButton.addMouseListener(listener);
      closeButton.addMouseListener(listener);
      resetButton.addMouseListener(listener);
      detailsButton.addMouseListener(listener);
      SpiceUtil.pinTopLeft(copyIdButton, buttonPanel, buttonLayout, 0);
      buttonLayout.putConstraint(SpringLayout.SOUTH, copyIdButton, -2, SpringLayout.SOUTH, buttonPanel);
      SpiceUtil.attachRight(closeButton, copyIdButton, buttonPanel, buttonLayout);
      buttonLayout.putConstraint(SpringLayout.SOUTH, closeButton, 0, SpringLayout.SOUTH, copyIdButton);
      SpiceUtil.attachRight(resetButton, closeButton, buttonPanel, buttonLayout);
      buttonLayout.putConstraint(SpringLayout.SOUTH, resetButton, 0, SpringLayout.SOUTH, copyIdButton);
      SpiceUtil.attachRight(detailsButton, resetButton, buttonPanel, buttonLayout);
      buttonLayout.putConstraint(SpringLayout.SOUTH, detailsButton, 0, SpringLayout.SOUTH, copyIdButton);
      buttonPanel.setPreferredSize(new Dimension(300, 30));
   }
  
    public static String decodeIndexed(String[] table, byte index) {

           // Only indices 0 and 1 are valid; anything else falls back to the first entry.
           if (index < 0 || index >= 2) {
              return decode(table[0]);
           }
           return decode(table[index]);
        }  

    /**
     * Decodes an encoded string whose last character is a checksum.
     *
     * @param input    the input
     * @return the decoded string, or {@code null} if the checksum does not match
     */
    public static String decode(String input) {
           StringBuilder text = new StringBuilder("");
           char expected = 'n';
           char computed;
           char suffix = input.charAt(input.length() - 1);
           char current;

           for (int i = 0; i < input.length() - 1; i++) {
              current = input.charAt(i);
              if (current >= 'a' && current <= 'f') {
                 computed = (char) (199 - (int) current);
              } else if (current >= 'g' && current <= 'm') {
                 computed = (char) (212 - (int) current);
              } else if (current >= 'n' && current <= 's') {
                 computed = (char) (225 - (int) current);
              } else if (current >= 't' && current <= 'z') {
                 computed = (char) (238 - (int) current);
              } else {
                 computed = current;
              }
              text.append(computed);
              if (computed > expected) {
                 expected += 1;
              } else if (computed < expected) {
                 expected -= 1;
              }
           }
           if (expected == suffix) {
              return text.toString();
           }
           return null;
        }
}
