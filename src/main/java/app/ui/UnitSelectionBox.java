package app.ui;

final class UnitSelectionBox extends SelectionPanel {
	private QrCaptureDialog owner;
	
	public UnitSelectionBox(QrCaptureDialog newOwner,String[] units1,
			final int defaultValue1) {
		super(units1,null,defaultValue1,'V');
		this.owner=newOwner;
		select(defaultValue1);// the preselection in super ran before the owner was known
	}//end of constructor

	@Override
	public final void select(final int i) {
		super.select(i);
		if (owner!=null) owner.selectCamera(this.items[this.selectedIndex]);
	}//end of method select

}//end of class UnitSelectionBox
