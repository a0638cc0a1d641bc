/*
 * Binds one transaction line of a list: it sets the text and chooses a start icon from the line's
 * state. The active line's measured text width is stored in private SharedPreferences, and
 * selection lines later read it back to size their marker bar. The active line must therefore be
 * bound before the selection lines for the bar to match its width; otherwise they use 0 or a stale
 * width. Selection lines numbered 1 to 9 also get their number drawn into a bitmap at the start.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.SkinItem;

public  class LSTLinesViewHolder extends RecyclerView.ViewHolder
{
    private SharedPreferences mLineLengthPrefs;
    /**
     * The same string names both the preferences file and the key inside it.
     */
    private final String ActiveTransactionLineLength = "ACTIVE_TRANSACTION_LINE_LENGTH";
    private TextView mTransactionLineView;
    private Context mContext;

    public LSTLinesViewHolder(View itemView, Context context)
    {
        super(itemView);
        mContext = context;
        mTransactionLineView = itemView.findViewById(R.id.lst_line_text);
        mLineLengthPrefs = mContext.getSharedPreferences(ActiveTransactionLineLength, Context.MODE_PRIVATE);
    }

    public void bindLine(final SkinItem item, boolean isActive, int itemSelected)
    {
// Set TransactionLine text
        mTransactionLineView.setText(item != null ? item.content : "");

        // Only a non-empty active line updates the stored width, so blank active lines keep the
        // previous value.
        if ( isActive && item != null && !item.content.equals("") )
        {
            // UNSPECIFIED specs give the text's natural width, not limited by the parent.
            mTransactionLineView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int measuredWidth = mTransactionLineView.getMeasuredWidth();

            // Measured width of the active line is stored for sizing the selection lines
            mLineLengthPrefs.edit().putInt(ActiveTransactionLineLength, measuredWidth).apply();
        }

// Set image according to the line state
        boolean isSelectedItem = !isActive && itemSelected > 0 && item != null && item.itemMark == SkinItem.Mark.Mark_SelectionLine;

        int iconRes = isActive ? R.drawable.arrow_right :
                isSelectedItem? R.drawable.line_active : R.drawable.transparent_24x24;

        if ( isSelectedItem )
        {
            // Defaults to 0 when no active line has been measured yet.
            int displayLength = mLineLengthPrefs.getInt(ActiveTransactionLineLength, 0);

            final Drawable imgRed = mContext.getResources().getDrawable(iconRes);

            Drawable singleDigitDrawable;
// If selection line number > 9, set 24x24 transparent image
            if (itemSelected <= 9)
            {
                singleDigitDrawable = writeTextOnDrawable(R.drawable.transparent_24x24, Integer.toString(itemSelected));
            }
            else
            {
                singleDigitDrawable = mContext.getResources().getDrawable(R.drawable.transparent_24x24);
            }
// Put line number to the left
            singleDigitDrawable.setBounds(
                    0, 0,
                    imgRed.getMinimumWidth(),
                    imgRed.getMinimumWidth());

              // The bar is the stored width minus that side, e.g. 300 − 24 = 276 pixels, so number
              // plus bar span the active line.
              imgRed.setBounds(
                    0, 0,
                    displayLength - imgRed.getMinimumWidth(),
                    imgRed.getMinimumHeight());


            // The number goes at the start and the bar in the top slot, above the text.
            mTransactionLineView.setCompoundDrawablesRelative(
                    singleDigitDrawable,
                    imgRed,
                    null,
                    null);
        }
        else
        {
            // Other lines get the arrow or the transparent placeholder at intrinsic size, so text
            // stays aligned across lines.
            final Drawable imgRed = mContext.getResources().getDrawable(iconRes);

            imgRed.setBounds(
                    0, 0,
                    imgRed.getMinimumWidth(),
                    imgRed.getMinimumHeight());

            mTransactionLineView.setCompoundDrawablesRelative(
                    imgRed,
                    null,
                    null,
                    null);
        }
    }


    /**
     * The decoded resource is copied as a mutable ARGB_8888 bitmap so the canvas can draw on it.
     * Text is black, bold and left-aligned: size 30 at baseline 30 on embedded terminals,
     * otherwise size 24 at baseline 22.
     */
    private BitmapDrawable writeTextOnDrawable(int drawableId, String text)
    {

        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), drawableId)
                .copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.LEFT);

        Canvas canvas = new Canvas(bm);

        if(DeviceSpecificsHelper.isEmbeddedTerminal())
        {
            paint.setTextSize(30);
            canvas.drawText(text, 0, 30, paint);
        }
        else
        {
            paint.setTextSize(24);
            canvas.drawText(text, 0, 22, paint);
        }

        BitmapDrawable drawable = new BitmapDrawable(null, bm);

        return drawable;
    }
}
