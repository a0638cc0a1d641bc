/*
 * Binds a button cell's data to a label and an image inside the item view. It sets text, scaled
 * size, colours and padding, and splits space between image and label with LinearLayout weights.
 * The cell comes from the base class's mCell, and the label colour is chosen to contrast with the
 * background.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.adapters.CellButtonImage;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellButton;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellButtonLogic;

public class ButtonViewHolder<T extends CellButtonLogic> extends RecyclerViewHolder<T>
{
    TextView mButtonLabel;
    ImageView mButtonImage;

    public ButtonViewHolder(final View itemView)
    {
        super(itemView);

        mButtonLabel = itemView.findViewById(R.id.button_label);
        mButtonImage = itemView.findViewById(R.id.button_image);
    }

    @Override
    public void bindGridElement()
    {
        super.bindGridElement();

        CellButton cellData  = (CellButton) mCell.getCellData();

        // name must be non-null here. An empty name counts as no text, which collapses the label
        // when an image is shown.
        boolean hasText = cellData.name.length() > 0;
        boolean hasImage = false;
        Drawable image = null;
        // The image is only requested when the data asks for one; a null result falls back to the
        // label-only layout.
        if(cellData.shouldHaveImage())
        {
            image = CellButtonImage.getImage(mCell);
            hasImage = image != null;
        }

        itemView.setContentDescription(cellData.contentDescription);
        mButtonLabel.setText(cellData.name);
        // Size is scaled by the cell scale, e.g. a text size of 14 at scale 1.5 gives 21 dip.
        mButtonLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(cellData.textSize) * mCell.getScale());



        int currentColor = cellData.getBackgroundColor();

        // The label forces full alpha, but the image keeps the colour's own alpha. For example,
        // 0x00336699 gives an opaque label and a transparent image background.
        mButtonLabel.setBackgroundColor(0xFF000000 | currentColor);

        mButtonImage.setBackgroundColor(currentColor);

        mButtonLabel.setTextColor(getDistinctColorFromBackground(currentColor));



        // Defaults: the label wraps its content with no weight, while the image has zero height
        // and weight 1, so it takes whatever space is left.
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
                                                                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                                    0.0f
                );
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                                                                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                                    0,
                                                                                                    1.0f);

        // With an image, the label is zero-height when there is no text. Without one, the label
        // fills the cell with weight 1 while the image stays at zero height with no drawable.
        if( hasImage )
        {
            imageLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            labelLayoutParams.height = hasText ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }
        else
        {
            labelLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            labelLayoutParams.weight = 1.0f;
        }

        mButtonLabel.setLayoutParams(labelLayoutParams);
        mButtonImage.setLayoutParams(imageLayoutParams);

        itemView.setPadding(
                cellData.cellPadding,
                cellData.cellPadding,
                cellData.cellPadding,
                cellData.cellPadding);

        //Release the previously bound resource for garbage collections.
        mButtonImage.setImageDrawable(null);
        mButtonImage.setImageDrawable(image);



    }

    /**
     * Returns white on dark backgrounds and black on light ones, judged by the channel sum, with
     * alpha ignored. For example, 0x336699 sums to 306 (under 384), so white; 0xCCCCCC sums to
     * 612, so black.
     */
    private static int getDistinctColorFromBackground(final int currentColor) {
        int red = (0x00FF0000 & currentColor) >> 16;
        int green = (0x0000FF00 & currentColor) >> 8;
        int blue = (0x000000FF & currentColor);

        if (red + green + blue < 384) {
            return 0xFFFFFFFF;
        }

        return 0xFF000000;
    }
}
