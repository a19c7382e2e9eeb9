/*
 * Shows one image file, named by the path in the fragment arguments, with pinch-zoom. onCreateView
 * loads the file through Glide into a fixed-size target, sets the result on the ImageView and then
 * refreshes the PhotoViewAttacher. A tap on the photo asks the host ImagePreviewActivity to toggle
 * its bars, so this fragment must be attached to that activity.
 */
package com.belnovia.imageselctor.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovia.imageselctor.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrira.youxuan.widget.image.GlideImageLoader;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewFragment extends Fragment {

    public static final String PATH = "path";

    /**
     * Build instances here: onCreateView reads the path from the arguments set below, and without
     * them getArguments returns null.
     */
    public static ImagePreviewFragment getInstance(String path) {
        ImagePreviewFragment preview = new ImagePreviewFragment();
        Bundle data = new Bundle();
        data.putString(PATH, path);
        preview.setArguments(data);
        return preview;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_preview, container, false);
        final ImageView imageView = (ImageView) root.findViewById(R.id.preview_image);
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
        // Glide is asked to load the bitmap at 480 by 800 rather than at the view's measured size.
        final SimpleTarget<BitmapDrawable> target = new SimpleTarget<BitmapDrawable>(480, 800) {
            @Override public void onResourceReady(@NonNull BitmapDrawable drawable,
                                                  @Nullable Transition<? super BitmapDrawable> animation) {
                showDrawable(drawable, animation);
            }

            public void showDrawable(@NonNull BitmapDrawable drawable,
                                     @Nullable Transition<? super BitmapDrawable> animation) {
                imageView.setImageDrawable(drawable);
                // The attacher must be updated after the drawable changes so its zoom matrix fits
                // the new image bounds.
                photoViewAttacher.update();
            }
        };
        String path = getArguments().getString(PATH);

        // The load is asynchronous, so the image appears only when the target's onResourceReady
        // runs.
        GlideImageLoader.with(container.getContext()).as(BitmapDrawable.class).load(new File(path)).into(target);
        photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ((ImagePreviewActivity) getActivity()).switchBarVisibility();
            }

            public void onOutsidePhotoTap() {

            }
        });
        return root;
    }
}
