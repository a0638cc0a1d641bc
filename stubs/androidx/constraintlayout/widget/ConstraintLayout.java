// Stand-in for androidx.constraintlayout:constraintlayout (not served by Maven Central): a
// ViewGroup that stacks its children from the top in order; a child whose top is constrained (by
// ConstraintSet) to another view's top or bottom is placed there instead.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            bottom = Math.max(bottom, top(child) + child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(bottom + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = getPaddingTop() + top(child);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** Top of a measured child, relative to the padding: its constraint, or below the previous child. */
    private int top(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int index = indexOfChild(child);
        View anchor = null;
        boolean toBottom = true;
        if (lp.topToBottom != 0) {
            anchor = lp.topToBottom == getId() ? null : findViewById(lp.topToBottom);
        } else if (lp.topToTop != 0) {
            toBottom = false;
            anchor = lp.topToTop == getId() ? null : findViewById(lp.topToTop);
            if (anchor == null) {
                return 0;
            }
        } else {
            for (int i = index - 1; i >= 0 && anchor == null; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    anchor = getChildAt(i);
                }
            }
        }
        if (anchor == null || anchor == child || anchor.getParent() != this) {
            return 0;
        }
        return top(anchor) + (toBottom ? anchor.getMeasuredHeight() : 0);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        /** Id of the view whose top (topToTop) or bottom (topToBottom) this view's top is joined to; 0 = none. */
        public int topToTop;
        public int topToBottom;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
