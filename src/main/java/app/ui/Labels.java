package app.ui;

/**Label strings used by {@link SchematicDialog}.
 */
final  class Labels extends SpiceUtil{
	@Override
	protected final void init() {
		entries = new ByteGrid[] {};
	}
}
