/*
 * A HoverLabel whose background and parent color are one fixed color given at construction.
 */
package app.ui;

import java.awt.Color;

public final class ColoredLabel extends HoverLabel {
    private Color color;

    public ColoredLabel(String text, Color color) {
        super(text, null);
        this.color = color;
        setBackground(this.color);
        LinkButton.setColorsIcon(this);
    }

    @Override
    protected final Color parentColor(){
        return this.color;
    }

}
