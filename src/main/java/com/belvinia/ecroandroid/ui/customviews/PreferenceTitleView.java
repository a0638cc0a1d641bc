/*
 * A settings row that inflates an icon, a title and a summary and fills them from
 * PreferenceTitleView XML attributes or from the setters. Both constructors run inflateViews
 * first, which binds the child views. It also records the title's original colour list, so
 * setTitleDefaultTextColor can undo setTitleTextColor.
 */
package com.belvinia.ecroandroid.ui.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;

public class PreferenceTitleView extends LinearLayout {
    ImageView icon;
    TextView title;
    TextView summary;
    Context context;
    ColorStateList titleDefaultTextColors;

    public PreferenceTitleView(Context context) {
        super(context);
        this.context = context;
        inflateViews();
    }

    public PreferenceTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflateViews();

        // attribute indices: 0 icon, 1 title, 2 summary
        TypedArray xmlAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PreferenceTitleView);
        // The icon is set only when the attribute is present; otherwise the image view stays as
        // inflated.
        Drawable iconDrawable = xmlAttributes.getDrawable(0);
        if (iconDrawable != null) {
            setIcon(iconDrawable);
        }
        // A missing title or summary attribute yields null text, and the view shows it as empty.
        title.setText(xmlAttributes.getText(1));
        summary.setText(xmlAttributes.getText(2));

        xmlAttributes.recycle();
    }

    private void inflateViews() {
        inflate(context, R.layout.layout_preference_title_view, this);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        summary = (TextView) findViewById(R.id.summary);
        // Captured right after inflation, before any colour change, so it holds the layout's own
        // colours.
        titleDefaultTextColors = title.getTextColors();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setSummary(String summaryText) {
        summary.setText(summaryText);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    /**
     * Restores the whole ColorStateList, including any state-dependent colours, not just one
     * colour.
     */
    public void setTitleDefaultTextColor() {
        title.setTextColor(titleDefaultTextColors);
    }
}
