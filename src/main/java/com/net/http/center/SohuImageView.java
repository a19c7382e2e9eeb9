/*
 * An ImageView that swaps in a new bitmap only when its hashCode differs from the code stored for
 * the last bitmap shown. setDisplayImage swaps the image at once, while setDisplayImageInAnimation
 * fades it in from transparent over FADE_IN_TIME milliseconds. Both methods read and write the
 * same mCurrentImageCode, so a bitmap already shown by one is skipped by the other. A null bitmap
 * is ignored and the current image stays.
 */
package com.net.http.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * A customized ImageView to handle transition of its displayings. Use method {@link #setDisplayImage(android.graphics.Bitmap) setDisplayImage} and
 * {@link #setDisplayImageInAnimation(android.graphics.Bitmap) setDisplayImageInAnimation} to change displaying image.
 */
public class SohuImageView extends ImageView {

	/**
	 * Time duration of fade in animation.
	 */
    private static final int FADE_IN_TIME = 200;
    /**
     * Code to identify empty image.
     */
    private static final int NULL_BITMAP = 0;

    /**
     * Code of the image to display.
     */
    private int mCurrentImageCode = NULL_BITMAP;

    public SohuImageView(Context context) {
        super(context);
    }

    public SohuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SohuImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Without animation; repeated calls with the same bitmap leave the view untouched, and a
     * different bitmap with an equal hashCode is treated as already shown.
     */
    public void setDisplayImage(Bitmap bitmap) {
        if (bitmap != null) {
            int newImageCode = bitmap.hashCode();
            if (mCurrentImageCode != newImageCode) {
                mCurrentImageCode = newImageCode;
                setImageBitmap(bitmap);
            }
        }
    }

    public void setDisplayImageInAnimation(final Bitmap bitmap) {
        if (bitmap != null) {
            int newImageCode = bitmap.hashCode();
            if (mCurrentImageCode != newImageCode) {
                mCurrentImageCode = newImageCode;
                // Layer 0 is transparent and layer 1 is the bitmap, so the transition shows the
                // bitmap fading in over the empty background.
                TransitionDrawable transitionDrawable = new TransitionDrawable( new Drawable[] {
                        new ColorDrawable(Color.TRANSPARENT),
                        new BitmapDrawable(getResources(), bitmap) });
                WeakReference<TransitionDrawable> weakDrawable = new WeakReference<TransitionDrawable>(
                        transitionDrawable);
                TransitionDrawable transitionDrawableTemp = weakDrawable.get();
                if (transitionDrawableTemp != null) {
                    setImageDrawable(weakDrawable.get());
                    // The transition starts only after the drawable is set on the view, so the 200
                    // ms fade runs on the drawable being displayed.
                    transitionDrawable.startTransition(FADE_IN_TIME);
                } else {
                    setImageBitmap(bitmap);
                }
            }
        }
    }
}
