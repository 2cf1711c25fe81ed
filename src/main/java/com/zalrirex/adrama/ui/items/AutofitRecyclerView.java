/*
 * Lays out its children in a grid whose column count follows the view's measured width and is
 * worked out again on each measure.
 */
package com.zalrirex.adrama.ui.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid with as many columns of at least android:columnWidth as fit its width (one column when
 * none is given).
 */
public class AutofitRecyclerView extends RecyclerView {

    private final GridLayoutManager manager;
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
        // Stays -1 when the attribute is absent, which leaves the grid at one column.
        columnWidth = array.getDimensionPixelSize(0, -1);
        array.recycle();
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // A width of 1080 px with 300 px columns gives 3 columns; a width below one column
            // gives 0, which is raised to 1.
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }
}
