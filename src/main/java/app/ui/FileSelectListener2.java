/*
 * Lets the user pick the raw output file or the netlist file by clicking a labelled button,
 * telling the two apart by label text. The chosen file is stored on the dialog, and its absolute
 * path is shown in the matching field.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import app.schematic.FileUtils;

final class FileSelectListener2 implements MouseListener {
    private AnalysisDialog dialog;
    
    private FileSelectListener2(final AnalysisDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent event) {
        final String buttonText;
        if ((buttonText = ((HoverLabel)event.getComponent()).getText()).contentEquals("set raw-file")) {
            File file;
            // A null result leaves the earlier file and the displayed path unchanged.
            if ((file = FileUtils.promptNewFile(".raw")) != null) {
                this.dialog.rawFile = file;
                this.dialog.rawPathField.setText(this.dialog.rawFile.getAbsolutePath());
            }
            return;
        }
        if (buttonText.contentEquals("set netlist")) {
            File file;
            if ((file = FileUtils.promptNewFile(".cir")) != null) {
                this.dialog.netlistFile = file;
                this.dialog.netlistPathField.setText(this.dialog.netlistFile.getAbsolutePath());
            }
            return;
        }
        // Any other label text throws, so this listener may only be added to the two file labels.
        throw new IllegalArgumentException();
    }
    
    @Override
    public final void mousePressed(final MouseEvent event) {
    }
    
    @Override
    public final void mouseReleased(final MouseEvent event) {
    }
    
    @Override
    public final void mouseEntered(final MouseEvent event) {
    }
    
    @Override
    public final void mouseExited(final MouseEvent event) {
    }

    /**
     * The byte argument is ignored.
     */
    FileSelectListener2(final AnalysisDialog dialog, final byte b) {
        this(dialog);
    }
}
