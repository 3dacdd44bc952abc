/*
 * Searches a folder in the background for files accepted by the owner dialog's filter, then puts
 * the chosen path into the dialog's text field. A thread writes its result only while it is still
 * the dialog's searchThread. A search replaced by a newer one therefore ends without touching the
 * field.
 */
package app.ui;

import java.io.File;
import java.util.LinkedList;

import app.schematic.FileUtils;

final class FileSearchThread extends Thread {
    private AutoSearchDialog owner;
    private File searchDir;

    FileSearchThread(AutoSearchDialog owner, File dir ) {
        super();
        this.owner = owner;
        this.searchDir = dir;
    }

    @Override
    public final void run(){
        // A null or missing folder falls back to the user's home folder, and a file is replaced by
        // its parent folder.
        if( this.searchDir == null || !this.searchDir.exists() ){
            this.searchDir = new File(System.getProperty("user.home"));
        }
        if( this.searchDir.isFile() ){
            this.searchDir = this.searchDir.getParentFile();
        }
        LinkedList<File> matches;
        matches = FileUtils.collectFiles((byte) 3, this.searchDir, null, this.owner.acceptFilter);
        File firstFound = null;
        // With no match, the field shows the searched folder, so the user sees where nothing was
        // found.
        if( matches == null || matches.size() == 0 ){
            MessageDialog.display("no matching file found");
            if (this == this.owner.searchThread) {
                this.owner.textField.setText(this.searchDir.getAbsolutePath());
                this.owner.validatePath();
            }
            return;
        } else {
            if( matches.size() == 1 ){
                firstFound = matches.getFirst();
            } else {
                // Several matches go to findBestMatch. If it returns null, every path is listed
                // and the first match is used.
                firstFound = AutoSearchDialog.findBestMatch(this.owner, matches);
                if( firstFound == null ) {
                    StringBuilder msg = new StringBuilder("multiple matching files found:");
                    for (File res : matches){
                        msg.append("\n");
                        msg.append(res.getAbsolutePath());
                    }
                    MessageDialog.display(msg.toString(),"using the first one by default");
                    firstFound = matches.getFirst();
                }
            }
        }
        if (this == this.owner.searchThread) {
            this.owner.textField.setText(firstFound.getAbsolutePath());
            this.owner.validatePath();
        }
    }

}
