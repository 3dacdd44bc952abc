/*
 * A combo box that pairs each visible label with a schematic component at the same index.
 */
package app.ui;

import javax.swing.JComboBox;

import app.schematic.SchematicComponent;

public final class SourceComboBox extends JComboBox {
    /**
     * Entry i of the box stands for components[i]; the constructor rejects arrays of different
     * lengths to keep the two aligned.
     */
    SchematicComponent[] components;
    
    public SourceComboBox(final String[] sourceLabels, final SchematicComponent[] sourceComps) {
        super(sourceLabels);
        if (sourceLabels.length != sourceComps.length) {
            throw new IllegalArgumentException("lengthA=" + sourceLabels.length + "  lengthB=" + sourceComps.length);
        }
        this.components = sourceComps;
    }
}
