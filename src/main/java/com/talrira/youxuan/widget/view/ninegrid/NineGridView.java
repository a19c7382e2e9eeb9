/*
 * Shows up to nine pictures. `setAdapter` rebuilds the children: one ImageView per model, each
 * with a tap handler that calls the adapter and each handed to the static ImageLoader shared by
 * all grids. `onMeasure` works out either the size of a single picture or the cell size of the
 * grid and stores it in fields, which `onLayout` reads afterwards, so layout depends on a measure
 * pass having run first. With exactly one child, `onMeasure` reads the adapter's first model, so
 * the adapter must be set by then.
 */
package com.talrira.youxuan.widget.view.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrira.youxuan.model.biz.WrapperMediaModel;

import java.util.List;

/**
 * Up to nine pictures: one alone at its own ratio (at most 200 dp), more in a grid of three
 * square columns. The shared ImageLoader loads each picture.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private static final int SINGLE_MAX_DP = 200;
    private static final int GAP_DP = 4;

    public interface ImageLoader {
        void onDisplayImage(Context context, NineGridView nineGridView, ImageView imageView, WrapperMediaModel model, boolean singleImage);
    }

    /**
     * Static, so one loader serves every grid; while it is null, image views are still added but
     * nothing is loaded into them.
     */
    private static ImageLoader imageLoader;

    private NineGridViewClickAdapter adapter;
    private int cellSize;
    private int singleWidth;
    private int singleHeight;

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<WrapperMediaModel> models = adapter.getMediaModels();
        // Models beyond the ninth are not shown, so tap positions run from 0 to 8.
        int count = Math.min(models.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter field at tap time, so the tap reaches whichever adapter is
                    // current then.
                    NineGridView.this.adapter.onImageItemClick(position);
                }
            });
            addView(imageView);
            if (imageLoader != null) {
                // The last argument tells the loader whether this is the single-picture layout.
                imageLoader.onDisplayImage(getContext(), this, imageView, models.get(i), count == 1);
            }
        }
        // The number of children may have changed, so the size is worked out again.
        requestLayout();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available inside the padding, used for both the single picture and the grid.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            WrapperMediaModel model = adapter.getMediaModels().get(0);
            // The single picture's longer side is capped at 200 dp or the available width,
            // whichever is smaller: at density 3 that is 600 px, or less on a narrower view.
            int max = Math.min(dp(SINGLE_MAX_DP), width);
            if (model.getWidth() > 0 && model.getHeight() > 0) {
                // Scales the longer side down to the cap and never enlarges: 1200x800 with a 600
                // cap gives scale 0.5 and 600x400, while 300x200 stays 300x200.
                float scale = Math.min(1f, max / (float) Math.max(model.getWidth(), model.getHeight()));
                // Keeps each side at least 1 px for very thin pictures.
                singleWidth = Math.max(1, (int) (model.getWidth() * scale));
                singleHeight = Math.max(1, (int) (model.getHeight() * scale));
            } else {
                // Without a known picture size, a square at the cap is used.
                singleWidth = max;
                singleHeight = max;
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(singleWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(singleHeight, MeasureSpec.EXACTLY));
            height = singleHeight;
        } else if (count > 1) {
            // Three equal columns with two gaps: a width of 1000 px with a 12 px gap (4 dp at
            // density 3) gives cells of (1000 - 24) / 3 = 325.
            cellSize = (width - dp(GAP_DP) * (COLUMNS - 1)) / COLUMNS;
            // Rounds up: 4 pictures need 2 rows and 9 need 3.
            int rows = (count + COLUMNS - 1) / COLUMNS;
            int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            // Two rows of 325 px cells with a 12 px gap give a height of 662.
            height = rows * cellSize + (rows - 1) * dp(GAP_DP);
        }
        // The width is always the spec's size, whatever the spec mode; with no children the height
        // is just the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (count == 1) {
            getChildAt(0).layout(left, top, left + singleWidth, top + singleHeight);
            return;
        }
        int gap = dp(GAP_DP);
        for (int i = 0; i < count; i++) {
            // Column is i % 3 and row is i / 3: the fifth picture (i = 4) sits at column 1, row 1,
            // so it starts cellSize + gap to the right of and below the first.
            int x = left + (i % COLUMNS) * (cellSize + gap);
            int y = top + (i / COLUMNS) * (cellSize + gap);
            getChildAt(i).layout(x, y, x + cellSize, y + cellSize);
        }
    }
}
