/*
 * Holds one document's text view, fills it from a list of lines and lets the text scroll inside
 * the horizontally scrolling list.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.viewHolders;

import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;

import java.util.ArrayList;

public class EjDocumentViewHolder extends EjDocumentViewHolderBase {

    private TextView mDocumentTextLinesView;

    public EjDocumentViewHolder(View view) {
        super(view);

        mDocumentTextLinesView = view.findViewById(R.id.ej_document_text);

        // Keep the parent from intercepting touches so the document text can scroll
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to normal handling; only the parent's
                // interception is blocked.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        mDocumentTextLinesView.setMovementMethod(new ScrollingMovementMethod());

    }

    /**
     * Appends a newline after each line, so ["A", "B"] gives "A\nB\n"; a null list gives empty
     * text.
     */
    public void bindTo(ArrayList<String> lines) {
        String text = "";
        if (lines != null) {
            for (String line : lines) {
                text += line + "\n";
            }
        }

        mDocumentTextLinesView.setText(text);
        // Recycled holders keep the previous document's scroll offset, so the text is returned to
        // the top.
        mDocumentTextLinesView.scrollTo(0, 0);
    }

    public void clear() {
        mDocumentTextLinesView.invalidate();
    }
}
