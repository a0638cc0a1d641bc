/*
 * Paged adapter with two view types. Documents inflate ej_document and are bound to their text
 * lines, while separators inflate ej_document_separator and get no binding. The type is chosen per
 * position: a not-yet-loaded (null) item or a separator item becomes a separator, and anything
 * else becomes a document. By default the diff comes from EjDocument.DIFF_CALLBACK.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.viewHolders.EjDocumentSeparatorViewHolder;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.viewHolders.EjDocumentViewHolder;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.viewHolders.EjDocumentViewHolderBase;

/**
 * Adapter for showing a paged list of EJ documents and separators.
 */
public class EjDocumentsAdapter extends PagedListAdapter<EjDocument, EjDocumentViewHolderBase> {

    public static final int VIEW_TYPE_DOCUMENT = 1;
    public static final int VIEW_TYPE_DOCUMENT_SEPARATOR = 2;

    /**
     * Lets a subclass supply its own item diff callback.
     */
    protected EjDocumentsAdapter(@NonNull DiffUtil.ItemCallback<EjDocument> diffCallback) {
        super(diffCallback);
    }

    public EjDocumentsAdapter() {
        super(EjDocument.DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public EjDocumentViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_DOCUMENT: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ej_document, null);
                return new EjDocumentViewHolder(view);
            }
            case VIEW_TYPE_DOCUMENT_SEPARATOR: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ej_document_separator, null);
                return new EjDocumentSeparatorViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull EjDocumentViewHolderBase holder, int position) {
        // Separator holders have nothing to bind.
        int itemViewType = holder.getItemViewType();
        if (itemViewType != VIEW_TYPE_DOCUMENT)
            return;

        // getItem on a paged list may also trigger loading of neighbouring pages.
        EjDocument ejDocument = getItem(position);
        // A null item clears the holder so it shows no lines left over from a recycled document.
        if (ejDocument == null) {
            ((EjDocumentViewHolder) holder).clear();
        } else {
            ((EjDocumentViewHolder) holder).bindTo(ejDocument.textLines);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null covers placeholders, so unloaded positions render as separators until their
        // document arrives.
        EjDocument ejDocument = getItem(position);
        if (ejDocument == null)
            return VIEW_TYPE_DOCUMENT_SEPARATOR;
        else if (ejDocument.isSeparator)
            return VIEW_TYPE_DOCUMENT_SEPARATOR;
        else
            return VIEW_TYPE_DOCUMENT;
    }
}
