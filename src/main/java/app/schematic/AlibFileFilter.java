/*
 * Lets a Swing file chooser show only regular files whose names end in ".alib", ignoring case and
 * trailing spaces. It rejects a file if any directory above it has "only" in its name but lacks
 * the tag for the current schematic format. When filterByName is set, the normalized lower-case
 * file name must also contain searchText.
 */
package app.schematic;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class AlibFileFilter extends FileFilter {
    private final String searchText;
    /**
     * When false, any .alib file that passes the directory check is accepted whatever searchText
     * holds.
     */
    boolean filterByName = true;

    public AlibFileFilter(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public final boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        if (!file.getName().toLowerCase().trim().endsWith(".alib")) {
            return false;
        }
        // Pastas com "only" no nome valem so para a ferramenta nelas indicada
        for (File parentFile = file.getParentFile(); parentFile != null; parentFile = parentFile.getParentFile()) {
            String dirName;
            if ((dirName = parentFile.getName().toLowerCase()).contains("only")) {
                if (Schematic.getType() == SchematicFormat.EAGLE && !dirName.contains("eagle")) {
                    return false;
                }
                if ((Schematic.getType() == SchematicFormat.EESCHEMA_5 || Schematic.getType() == SchematicFormat.EESCHEMA_6) && !dirName.contains("kicad")
                        && !dirName.contains("eeschema")) {
                    return false;
                }
            }
        }
        if (filterByName) {
            // searchText is compared exactly as stored; it is neither lowered nor normalized here.
            if (NameUtil.normalize(file.getName().toLowerCase()).contains(searchText)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final String getDescription() {
        return null;
    }
}
