/*
 * Common base type for the document and separator view holders, so one adapter can hold both
 * kinds.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.viewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EjDocumentViewHolderBase extends RecyclerView.ViewHolder {
    public EjDocumentViewHolderBase(@NonNull View itemView) {
        super(itemView);
    }
}
