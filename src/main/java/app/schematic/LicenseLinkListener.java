/*
 * Opens license text in a browser when a component is clicked: the resource named at construction
 * is written to a fixed HTML file in the temp directory, and FileUtils.browseTo is pointed at that
 * file. Only clicks react; the other mouse events do nothing.
 */
package app.schematic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

final class LicenseLinkListener implements MouseListener{
    // open browser with license information

    private final String resourceName;

    LicenseLinkListener(final String newResourceName){
        this.resourceName = newResourceName;
    }

    @Override
    public final void mouseClicked(final MouseEvent mouseEvent){
        // The file name is always the same, so each click overwrites the previous copy.
        File htmlFile = new File(FileUtils.getTempDir().getAbsolutePath() + FileUtils.fileSeparator + "license_file.html");
        FileUtils.writeTextMode(resourceName, htmlFile, 'n');
        FileUtils.browseTo(htmlFile.getAbsolutePath());
    }

    @Override
    public final void mouseEntered(final MouseEvent m){
    }
    @Override
    public final void mouseExited(final MouseEvent m){
    }
    @Override
    public final void mousePressed(final MouseEvent m){
    }
    @Override
    public final void mouseReleased(final MouseEvent m){
    }
}
