/*
 * Runs the owner dialog's path validation each time this document action runs.
 */
package app.ui;

import app.schematic.DocumentAction;

final class SearchResultListener extends DocumentAction {

    private AutoSearchDialog owner;

    SearchResultListener( AutoSearchDialog dialog ) {
        this.owner = dialog;
    }

    @Override
    public final void run() {
        this.owner.validatePath();
    }

}
