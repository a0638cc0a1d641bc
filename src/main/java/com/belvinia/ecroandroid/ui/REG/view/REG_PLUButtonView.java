/*
 * Button view for a PLU key: each constructor inflates the PLU button layout through
 * BaseButtonView and then looks up its image view, which the setters color and fill.
 */
package com.belvinia.ecroandroid.ui.REG.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvinia.ecroandroid.R;

public class REG_PLUButtonView extends BaseButtonView {

    private ImageView pluImageView;

    public REG_PLUButtonView(Context context) {
        super(context, R.layout.layout_plu_button);
        pluImageView = (ImageView)findViewById(R.id.plu_image_view);
    }

    public REG_PLUButtonView(Context context, AttributeSet attrs) {
        super(context, R.layout.layout_plu_button, attrs);
        pluImageView = (ImageView)findViewById(R.id.plu_image_view);
    }

    public REG_PLUButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, R.layout.layout_plu_button, attrs, defStyle);
        pluImageView = (ImageView)findViewById(R.id.plu_image_view);
    }


    /**
     * Overrides the View method so the color goes onto the image view rather than the whole
     * button.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        pluImageView.setBackgroundColor(color);
    }

    public void setIcon(Drawable drawable)
    {
        pluImageView.setImageDrawable(drawable);
    }

    public void setTextColor(int color)
    {
        // label is inherited from BaseButtonView.
        label.setTextColor(color);
    }

}
