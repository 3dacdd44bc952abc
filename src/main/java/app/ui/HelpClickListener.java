/*
 * Each click opens a new ComplexValueDialog; other mouse handling is inherited from
 * HoverHighlighter.
 */
package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.HoverHighlighter;

final class HelpClickListener extends HoverHighlighter {
    @Override
    public final void mouseClicked(final MouseEvent event) {
        new ComplexValueDialog().setVisible(true);
    }
}
