package app.ui;

import app.schematic.UpdateListener;

final class SearchResultListener extends UpdateListener {

    private AutoSearchDialog owner;

    SearchResultListener( AutoSearchDialog dialog ) {
        this.owner = dialog;
    }

    @Override
    public final void onSearchUpdate() {
        this.owner.validatePath();
    }

}
