/*
 * A sub-circuit sheet component whose constructor finds the schematic file it refers to and loads
 * it as a nested Schematic, with the sheet as its parent. The file name is the model when that is
 * a schematic file name; otherwise it is the first schematic file name among the values, and any
 * further one raises an ambiguity dialog. The name is resolved against the folder of the library's
 * file. A missing name, folder or file each shows a dialog and throws, so a constructed sheet
 * always holds a loaded schematic.
 */
package app.schematic;

import app.ui.MessageDialog;
import java.io.File;

/**
 * a sub-circuit sheet whose content is loaded from another schematic file.
 */
public final class SubSheet extends SchematicComponent {


    /**
     * The schematic loaded from the sheet file, set once in the constructor.
     */
    final Schematic schematic;


    /**
     * create a SubSheet and load the schematic file it refers to.
     * Throws IllegalArgumentException when no existing file can be determined.
     */
    public SubSheet(String name, Schematic root) {
        super(name, root);

        // The file search reads model and values, so it runs only after the superclass
        // constructor.
        File sheetFile = findSheetFile();
        schematic = new Schematic(sheetFile, this);
    }

    @Override
    public final char getKind() {
        return 's';
    }

    @Override
    public final String[] getFunctionNames() {
        return null;
    }

    /**
     * determines the schematic file of this sheet from the model or, if the model is no
     * schematic file name, from the first value that is one.
     */
    private File
    findSheetFile() {
        String fileName = null;
        if (!FileUtils.isSchematicFile(model)) {
            String[] names;
            int count = (names = this.values).length;

            for (int i = 0; i < count; ++i) {
                String s;
                if ((s = names[i]) != null && FileUtils.isSchematicFile(s)) {
                    // The first schematic name stays in use; each further one only shows the
                    // ambiguity dialog.
                    if (fileName == null) {
                        fileName = s.trim();
                    } else {
                        MessageDialog.display(new StringBuilder("there are at least two possible names for the sch-file of ").append(this.name).append(":\n  1: ").append(fileName)
                                .append("\n  2: ").append(s).append("\nSo the name of the sch file is not unique, the ").append(SystemReport.getEmptyText())
                                .append(" doesn't know which one to use").toString(), new
                                StringBuilder("Ambiguous list of schematic files for sheet ").append(this.name).toString(), 2, new File(new StringBuilder(String.valueOf(ByteTextBuilder.sectionHeader(true))).append("subsheet.html").toString()));

                    }
                }
            }
        } else {
            fileName = this.model;
        }

        if (fileName == null) {
            MessageDialog.display(new StringBuilder("there is no description of a file for the sheet named \"").append(this.name).append("\"\n").toString(),
                    "Missing file description for sub-circuit sheet", 0);
            throw new IllegalArgumentException();

        } else {
            String path;
            try {
                // The path is the folder of the library's file, the separator and the name, e.g.
                // folder proj with power.sch gives proj plus separator plus power.sch; a failure
                // here shows a dialog and is rethrown.
                path = new StringBuilder(String.valueOf(this.getLibrary().file.getParent())).append(FileUtils.fileSeparator).append(fileName).toString();
            } catch (Exception e) {
                MessageDialog.display(new byte[]{81, 27, 17, 10, 16, 25, 95, 26, 29, 95, 11, 16, 17, 95, 17, 30, 28, 95, 26, 19, 22, 25, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 26, 23, 11, 95, 25, 16, 95, 13, 26, 27, 19, 16, 25, 95, 26, 23, 43}, new byte[]{13, 26, 27, 19, 16, 25, 95, 24, 17, 22, 12, 12, 22, 50}, 0, null); // The folder of the schematic file can not be found. / Missing folder
                throw e;
            }

            File f;
            // isFile is false both for a missing path and for a directory, and either case ends
            // with the exception.
            if (!(f = new File(path)).isFile()) {
                MessageDialog.display(new StringBuilder("The sub-circuit sheet named \"").append(this.name).append("\" relies on a file the following path:\n").append(path)
                        .append("\nBut that a file on does not exist, so the sub-circuit can not be created:\n").toString(), "File for subsheet " + "does not exist", 0, new
                        File(new StringBuilder(String.valueOf(ByteTextBuilder.sectionHeader(true))).append("subsheet.html").toString()));
                throw new IllegalArgumentException();
            } else {
                return f;
            }
        }
    }
}
