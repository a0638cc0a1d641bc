/*
 * Callback told which cell's image has finished downloading to disk.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellButtonLogic;

interface ImageDownloadCallback {
    void onImageDownloaded(CellButtonLogic logic);
}
