package app.ui;

final class UnitSelectionBox extends SelectionPanel {
	private QrCaptureDialog owner;
	
	public UnitSelectionBox(QrCaptureDialog owner,String[] cameraNames,
			final int preselected) {
		super(cameraNames,null,preselected,'V');
		this.owner=owner;
		select(preselected);// the preselection in super ran before the owner was known
	}//end of constructor

	@Override
	public final void select(final int i) {
		super.select(i);
		// The owner is still null while the super constructor preselects, so the camera callback
		// is skipped then.
		if (owner!=null) owner.selectCamera(this.items[this.selectedIndex]);
	}//end of method select

}//end of class UnitSelectionBox
