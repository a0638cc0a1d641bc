// Stand-in for androidx.constraintlayout:constraintlayout (not served by Maven Central): vertical
// top constraints copied from and applied to the stand-in ConstraintLayout.
package androidx.constraintlayout.widget;

import android.util.SparseArray;
import android.view.View;

public class ConstraintSet {
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    /** view id -> {topToTop, topToBottom} */
    private final SparseArray<int[]> mTops = new SparseArray<>();

    public void clone(ConstraintLayout layout) {
        mTops.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            if (child.getId() != View.NO_ID) {
                mTops.put(child.getId(), new int[]{lp.topToTop, lp.topToBottom});
            }
        }
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        if (startSide != TOP) {
            return;
        }
        mTops.put(startID, endSide == TOP ? new int[]{endID, 0} : new int[]{0, endID});
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            int[] top = mTops.get(child.getId());
            if (top != null) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
                lp.topToTop = top[0];
                lp.topToBottom = top[1];
            }
        }
        layout.requestLayout();
    }
}
