/*
 * Starts an automatic file search for an AutoSearchDialog after the user confirms. The field is
 * locked while the question is shown and unlocked for either answer. A confirmed search stores its
 * new FileSearchThread in the dialog, so only the latest search writes back a result.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import app.schematic.HoverHighlighter;
import app.schematic.TextUtils;

final class SearchButtonListener extends HoverHighlighter {
    private AutoSearchDialog owner;

    SearchButtonListener(AutoSearchDialog dialog){
        this.owner = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e){
        super.mouseClicked(e);
        String searchValue = owner.textField.getText();
        File root = null;
        // A blank field leaves the root null, and the search thread then uses the user's home
        // folder.
        if( !TextUtils.isNullOrBlank(searchValue) ) {
            root = new File(searchValue);
        }
        owner.textField.setBackground(null);
        owner.textField.setEditable(false);
        owner.textField.revalidate();
        owner.textField.repaint();
        int decision = OptionDialogs.ask("Searching in "+searchValue+" can take a few minutes.\n Do you want to continue?","Do you want to search?");
        if( decision == JOptionPane.OK_OPTION ) {
            owner.textField.setEditable(true);
            owner.textField.setText("autosearch takes a few minutes. Please wait...");
            this.owner.searchThread = new FileSearchThread(this.owner, root);
            this.owner.searchThread.start();
            this.owner.validatePath();
        } else owner.textField.setEditable(true);
    }
} // SearchButtonListener
