// Stand-in for the third-party two-pane widget (a content pane that slides over an actions pane).
package com.tordalia.oxygen.xthird.actioncontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Two panes from its two children: the first is the actions pane, the second the content pane.
 * showActions() shows the actions pane alone; showContent() lays the content pane over it but
 * for a strip on the left, where the actions pane stays visible and takes touches.
 */
public class ActionsContentView extends ViewGroup {
    private final int stripWidth;
    private boolean contentShown;

    public ActionsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stripWidth = (int) (100 * getResources().getDisplayMetrics().density);
    }

    public void showActions() {
        contentShown = false;
        requestLayout();
    }

    public void showContent() {
        contentShown = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width - stripWidth, MeasureSpec.EXACTLY), heightSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Out of content mode the content pane lies beyond the right edge, clipped away.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        int left = contentShown ? stripWidth : width;
        getChildAt(1).layout(left, 0, left + width - stripWidth, height);
    }
}
