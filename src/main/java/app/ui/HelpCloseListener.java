/*
 * Mouse handler for a dialog's close and help buttons, inheriting hover highlighting from
 * HoverHighlighter. Clicks are dispatched on the button text: close disposes the dialog, help
 * opens the drawing functions page, and any other text shows an unknown-action message.
 */
package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;
import app.schematic.LanguageKey;
import app.schematic.Settings;

public final class HelpCloseListener extends HoverHighlighter {
    private BaseDialog dialog;

    protected HelpCloseListener(final BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(final MouseEvent arg0) {
        // The source must be a JButton; its text is compared verbatim, without translation.
        final String name = ((JButton) arg0.getComponent()).getText();
        byte languageCode = Settings.getLanguageCode(LanguageKey.guiLang);
        if (name.contentEquals("close")) {
            this.dialog.dispose();
        } else if (name.contentEquals("help")) {
            FileUtils.openDocument("drawing_functions.html");
        } else {
            final String text = name + " is not defined";
            final String title = "unknown action";
            MessageDialog.display(text, title);
        }
    }

}
