/*
 * View holder for separator items, holding nothing beyond the item view.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.viewHolders;

import android.view.View;

public class EjDocumentSeparatorViewHolder extends EjDocumentViewHolderBase {

    public EjDocumentSeparatorViewHolder(View view) {
        super(view);
    }
}
