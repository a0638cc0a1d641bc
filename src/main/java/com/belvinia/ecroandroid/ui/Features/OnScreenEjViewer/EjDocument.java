/*
 * One item of the paged EJ list: either a separator or a document with a key and its text lines.
 * The document constructor runs the lines through the converter, which edits the same list in
 * place. DIFF_CALLBACK tells the paging adapter that two items are the same when their keys are
 * equal and have the same content when their lines are equal.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

/**
 * One EJ document or a separator item for the paged EJ list.
 */
public class EjDocument {
    public boolean isSeparator;
    public EjDocumentKey key;
    public ArrayList<String> textLines;
    /**
     * A separator leaves key and textLines null.
     */
    public EjDocument() { isSeparator = true; }
    public EjDocument(final EjDocumentKey newKey, final ArrayList<String> newTextLines) {
        key = newKey;
        textLines = newTextLines;
        // Let the optional converter adapt the text for the view
        EjDocumentConverterBase.getInstance().ConvertTextForView(textLines);
    }

    public static final DiffUtil.ItemCallback<EjDocument> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<EjDocument>() {
                @Override
                public boolean areItemsTheSame(@NonNull EjDocument oldEjDocument, @NonNull EjDocument newEjDocument) {
                    return oldEjDocument.key.equals(newEjDocument.key);
                }

                @Override
                public boolean areContentsTheSame(@NonNull EjDocument oldEjDocument, @NonNull EjDocument newEjDocument) {
                    if (oldEjDocument == null) return false;
                    if (newEjDocument == null) return false;
                    // ArrayList.equals compares the lines element by element, in order.
                    return (oldEjDocument.textLines.equals(newEjDocument.textLines));
                }
            };

}
