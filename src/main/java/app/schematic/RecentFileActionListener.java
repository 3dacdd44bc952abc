package app.schematic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.ui.Component2;
import app.ui.EncodedStrings;
import app.ui.MessageDialog;

/**
 * The Class {@link RecentFileActionListener} opens the file named by the action command of a
 * menu item, or shows a message with its path if it is not a file.
 *
 */
final
class RecentFileActionListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent action) {
        // Menu items are built with the path as their text and no action command, so Swing returns
        // the text here, which is the absolute path.
        final File file=new File(action.getActionCommand());
        // A directory or a path that no longer exists shows the message with the path instead of
        // opening anything.
        if(file.isFile()){
            ProjectController.openProject(file);
        } else {
            final byte langCode=Settings.getLanguageCode(LanguageKey.guiLang);
            MessageDialog.display(Component2.unscramble(EncodedStrings.missingRecentFile[langCode])+"\n"+file.getAbsolutePath(), Component2.unscramble(EncodedStrings.missingRecentFile[langCode]));
        };
    }
}
