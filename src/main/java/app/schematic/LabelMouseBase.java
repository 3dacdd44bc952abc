/*
 * Container base that keeps the main frame, so subclasses can attach the frame's shared label
 * mouse listener to their labels.
 */
package app.schematic;

import java.awt.Container;

import javax.swing.JLabel;

abstract class LabelMouseBase extends Container {
    MainFrame frame;

    public LabelMouseBase(MainFrame frame) {
        this.frame = frame;
    }

    protected final void attachMouseListener(JLabel label) {
        label.addMouseListener(this.frame.labelListener);
    }
}
