/*
 * Callback from CellButtonImageDownloadTask, called only after a successful download.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellButtonLogic;

interface CellButtonImageDownloadListener {
    void onDownloadFinished(CellButtonLogic cellButton);
}
