/*
 * A connection point of a component, holding its position as a ScaledPoint, its component, its
 * schematic and the terminals it is linked to. connectNear links two terminals of the same
 * schematic in both directions when their unscaled coordinates lie within the delta configured for
 * the current schematic type, and connectToSegment applies this to both ends of a wire. isTopmost
 * and isTopLeftmost compare the scaled position with the component's other pins, so every position
 * must have been scaled before they are called.
 */
package app.schematic;

import app.ui.Component2;
import java.util.LinkedList;

/**
 * a connection point of a component at a position of a schematic.
 * Terminals that lie close enough together are connected with each other.
 */
public class Terminal {
    public final ScaledPoint position;
    /**
     * the component this terminal belongs to
     */
    public Component2 component = null;
    /**
     * the label of the terminal
     */
    public String label;

    final Schematic owner;
    /**
     * Filled only by connectNear, which adds each link in both directions and never twice.
     */
    LinkedList connections;

    public final String coordinateKey() {
        // The key uses unscaled coordinates, e.g. (1.5|2.0), so terminals at the same unscaled
        // position get equal keys.
        return new StringBuilder("(").append(this.position.unscaledX).append("|").append(this.position.unscaledY).append(")").toString();
    }

    /**
     * @return the label of the terminal, without any parentheses or quotes
     */
    public final String getLabel() {
        return TextUtils.stripBrackets(TextUtils.stripQuotes(this.label)).trim();
    }

    public Terminal(float x, float y, Component2 component, String label,
                    Schematic owner) {
        this.connections = new LinkedList();
        this.owner = owner;
        this.position = new ScaledPoint(x, y);
        this.component = component;
        this.label = label;

    }

    /**
     * Compares the sums of scaled x and y; e.g. pins at (0,10) and (5,4) sum to 10 and 9, so only
     * the second returns true. Equal sums do not count, so tied pins both return true.
     */
    public final boolean
    isTopLeftmost() {
        Terminal[] pins;
        int count = (pins = this.component.getPins()).length;

        for (int i = 0; i < count; ++i) {
            Terminal t;
            if ((t = pins[i]) != this &&
                    t.position.getScaledX() + t.position.getScaledY() < this.position.getScaledX() + this.position.getScaledY()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only a strictly smaller scaled y on another pin makes this false, so pins sharing the top
     * row all return true.
     */
    public final boolean
    isTopmost() {
        Terminal[] pins;
        int count = (pins = this.component.getPins()).length;

        for (int i = 0; i < count; ++i) {
            Terminal t;
            if ((t = pins[i]) != this && t.position.getScaledY() < this.position.getScaledY()) {
                return false;
            }
        }

        return true;
    }

    /**
     * connects both terminals with each other when they belong to the same schematic and
     * lie within the connection delta configured for the schematic type.
     *
     * @return true if the terminals were connected
     */
    public static boolean
    connectNear(Terminal termA, Terminal termB) {
        // Terminals of different schematics never connect.
        if (termA.owner != termB.owner) {
            return false;
        } else {
            float minDelta;
            switch (Schematic.getType()) {
                case QUCS:
                    minDelta = Settings.getFloatSetting(FloatSetting.DELTA_CONN_QUCS);
                    break;
                case EAGLE:
                    minDelta = Settings.getFloatSetting(FloatSetting.DELTA_CONN_EAGLE);
                    break;
                case EESCHEMA_6:
                case EESCHEMA_5:
                    minDelta = Settings.getFloatSetting(FloatSetting.DELTA_CONN_EESCHEMA);
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            boolean accept;
            // A delta of zero or less needs exactly equal coordinates; otherwise each axis is
            // checked on its own, e.g. with delta 0.5, (1,1) and (1.4,0.6) connect but (1,1) and
            // (1.6,1) do not.
            if (minDelta <= 0.0F) {
                accept = termA.position.unscaledX == termB.position.unscaledX && termA.position.unscaledY == termB.position.unscaledY;
            } else {
                accept = Math.abs(termA.position.unscaledX - termB.position.unscaledX) <= minDelta && Math.abs(termA.position.unscaledY - termB.position.unscaledY) <= minDelta;
            }

            if (accept) {
                // The contains checks keep repeated calls from adding the same link twice.
                if (!termA.connections.contains(termB)) {
                    termA.connections.add(termB);
                }

                if (!termB.connections.contains(termA)) {
                    termB.connections.add(termA);
                }

                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean
    connectToSegment(Terminal cterm, Wire wire) {
        byte count = 0;
        // Both wire ends are tried, so a terminal can link to each end; the result is true when at
        // least one end connected.
        if (connectNear(cterm, wire.getPins()[0])) {
            count = 1;
        }

        if (connectNear(cterm, wire.getPins()[1])) {
            ++count;
        }

        if (count == 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean
    isExternal() {
        return false;
    }

    /**
     * rescale the position
     *
     * @return true
     */
    public final boolean
    rescale() {
        ScaleSettings.getScaleXRatio();
        ScaleSettings.getScaleYRatio();
        // Recomputes the scaled coordinates from the unscaled ones with the current ratios; the
        // method always returns true.
        this.position.updateScaled();
        return true;
    }


}
