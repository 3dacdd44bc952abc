/*
 * SpiceUtil subclass whose init sets entries to an empty ByteGrid array.
 */
package app.ui;

public final class EmptyFlag extends SpiceUtil {

    @Override
    protected final void init() {
        entries = new ByteGrid[0];
    }
}
