package app.ui;

public final class EmptyWire extends SpiceUtil {
    @Override
    protected final void init() {
        entries = new ByteGrid[0];
    }
}
