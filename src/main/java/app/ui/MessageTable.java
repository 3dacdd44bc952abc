package app.ui;

final class MessageTable extends SpiceUtil {

	@Override
	protected final void init() {
		ByteGrid[] cells = new ByteGrid[0];
		super.entries = cells;
	}

}
