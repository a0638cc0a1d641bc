package com.belvinia.ecroandroid.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;

/**
 * @class PreferenceCategoryView
 * <p/>
 * Category view widget used to define groups of settings.
 */
public class PreferenceCategoryView extends LinearLayout {

    TextView title;

    public PreferenceCategoryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The layout is inflated into this view and must contain a view with id title.
        inflate(context, R.layout.layout_preference_category_view, this);
        title = (TextView) findViewById(R.id.title);

        // Shares the PreferenceTitleView styleable with the PreferenceTitleView row. If the title
        // attribute is absent, getText gives null and the title shows empty.
        TypedArray xmlAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PreferenceTitleView);
        // index 1: title attribute
        title.setText(xmlAttributes.getText(1));
        // The TypedArray must not be read after recycle.
        xmlAttributes.recycle();
    }
}
