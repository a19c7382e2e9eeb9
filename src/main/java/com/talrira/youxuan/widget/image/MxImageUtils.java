/*
 * Loads pictures into ImageViews with Glide and builds image-server URLs that ask for a scaled
 * copy. The public display and load methods all lead to `load` or to the avatar and listener
 * loaders, which first check that the view's host is still alive. `load` then applies options
 * (placeholder, error image, optional fixed size, crop or fit) and loads into the view.
 * `displayImageWithSize` and its aliases also rewrite the URL through `getResizedUrl`, while the
 * two-argument `displayImage` loads the URL as given. The list helpers write a screen-wide sized
 * URL into each WrapperMediaModel in place.
 */
package com.talrira.youxuan.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.widget.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's image loading (Glide) and the image server's sized URLs.
 */
public class MxImageUtils {

    /** BANNER keeps the full picture (fit), THUMB fills its box (centre crop). */
    public enum IMAGE_TYPE {
        BANNER, THUMB
    }

    /** URLs of images already loaded once (thumbs and originals), so previews skip the wait. */
    public static final Set<String> cachedUrls = Collections.synchronizedSet(new HashSet<String>());

    /**
     * A null URL is reported as not cached without consulting the shared synchronized set.
     */
    public static boolean isCached(String url) {
        return url != null && cachedUrls.contains(url);
    }

    /**
     * URL of the image scaled by the image server to width x height px (0 = keep ratio from the
     * other side; both 0 = the original).
     */
    public static String getResizedUrl(String url, int width, int height) {
        // Returns the input unchanged for null, empty, no positive side, or anything not starting
        // with "http" (a local path, for example), so only remote URLs get the processing
        // parameter.
        if (url == null || url.length() == 0 || (width <= 0 && height <= 0) || !url.startsWith("http")) {
            return url;
        }
        // The separator depends on whether a query is already present: a URL ending "a.jpg"
        // becomes "a.jpg?x-oss-process=image/resize", while one ending "a.jpg?v=1" gets
        // "&x-oss-process=image/resize" instead.
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&')
                .append("x-oss-process=image/resize");
        // Only positive sides are appended: width 300 and height 0 gives ",w_300", and width 300
        // with height 400 gives ",w_300,h_400".
        if (width > 0) {
            sb.append(",w_").append(width);
        }
        if (height > 0) {
            sb.append(",h_").append(height);
        }
        return sb.toString();
    }

    /**
     * The placeholder doubles as the error image. A fixed Glide size is set only when both sides
     * are positive, so a one-sided request such as 300x0 is scaled by the server but sized by
     * Glide from the view.
     */
    private static RequestOptions options(int placeholder, int width, int height, IMAGE_TYPE type) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        // THUMB crops to fill the box; BANNER, and any other value including null, fits the whole
        // picture inside it.
        return type == IMAGE_TYPE.THUMB ? options.centerCrop() : options.fitCenter();
    }

    /**
     * False for a null view or a view without a context, and for an Activity context that is
     * finishing or destroyed, so no load is started for a page that is going away; any other
     * non-null context counts as alive.
     */
    private static boolean alive(ImageView view) {
        Context context = view == null ? null : view.getContext();
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /**
     * Common path for the sized, URI and plain loaders; a dead host makes it return without
     * loading anything.
     */
    private static void load(ImageView view, Object model, int placeholder, int width, int height, IMAGE_TYPE type) {
        if (!alive(view)) {
            return;
        }
        GlideImageLoader.with(view.getContext()).load(model)
                .apply(options(placeholder, width, height, type)).into(view);
    }

    public static void displayImageWithSize(ImageView view, String url, int width, int height, IMAGE_TYPE type) {
        // The same width and height are used twice: once in the URL for the server and once as
        // Glide's fixed size in `options`.
        load(view, getResizedUrl(url, width, height), R.drawable.bg_default_thumb, width, height, type);
    }

    /**
     * The context argument is not used; the view's own context is used inside `load`.
     */
    public static void displayImage(Context context, ImageView view, String url, int width, int height, IMAGE_TYPE type) {
        displayImageWithSize(view, url, width, height, type);
    }

    public static void loadImage(ImageView view, String url, int width, int height, IMAGE_TYPE type) {
        displayImageWithSize(view, url, width, height, type);
    }

    public static void loadUrl(ImageView view, String url, int width, int height, IMAGE_TYPE type) {
        displayImageWithSize(view, url, width, height, type);
    }

    /** A local picture (for example a cropped file). */
    public static void loadUri(ImageView view, Uri uri, int width, int height, IMAGE_TYPE type) {
        // A Uri is passed to Glide as is, with no server resizing; the sizes only set Glide's
        // fixed size when both are positive.
        load(view, uri, R.drawable.bg_default_thumb, width, height, type);
    }

    public static void displayImage(ImageView view, String url) {
        // The URL is not resized and no fixed size is set, so Glide sizes the picture from the
        // view, with a centre crop.
        load(view, url, R.drawable.bg_default_thumb, 0, 0, IMAGE_TYPE.THUMB);
    }

    public static void loadImage(ImageView view, String url) {
        displayImage(view, url);
    }

    public static void display(ImageView view, String url) {
        displayImage(view, url);
    }

    /** An avatar: cropped to a circle. */
    public static void displayAvatar(ImageView view, String url) {
        if (!alive(view)) {
            return;
        }
        // Circle crop with the avatar placeholder, which also serves as the error image.
        GlideImageLoader.with(view.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.bg_default_avatar)
                        .error(R.drawable.bg_default_avatar)).into(view);
    }

    public static void loadAvatar(ImageView view, String url) {
        displayAvatar(view, url);
    }

    /** Loads into the view and tells the listener how it went. */
    public static void loadImage(final ImageView view, String url, boolean animate, final ImageLoadListener listener) {
        // Same liveness check as `load`; when it fails, the listener is never called.
        if (!alive(view)) {
            return;
        }
        // asBitmap makes the target below receive a Bitmap rather than a Drawable.
        RequestBuilder<Bitmap> request = GlideImageLoader.with(view.getContext()).asBitmap().load(url);
        // dontAnimate is applied only when animation is turned off; otherwise Glide's default
        // transition options stay in place.
        if (!animate) {
            request = request.apply(new RequestOptions().dontAnimate());
        }
        // A SimpleTarget is not tied to the view, so the view is filled by hand in
        // `onResourceReady`; the listener may be null.
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Wrapping the bitmap with the view's resources gives the drawable the screen's
                // density.
                BitmapDrawable drawable = new BitmapDrawable(view.getResources(), resource);
                view.setImageDrawable(drawable);
                if (listener != null) {
                    listener.onLoadSuccess(drawable);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the view keeps whatever it showed before; only the listener hears of
                // the error drawable.
                if (listener != null) {
                    listener.onLoadFailed(errorDrawable);
                }
            }
        });
    }

    /** The URLs to fetch: each model's sized URL if it has one, else its own URL. */
    public static List<String> toImagePaths(List<WrapperMediaModel> models) {
        // Never returns null: a null input list yields an empty list.
        List<String> paths = new ArrayList<>();
        if (models != null) {
            for (WrapperMediaModel model : models) {
                paths.add(model.getThumbUrlFirst());
            }
        }
        return paths;
    }

    /** The models, each given its URL sized to the screen width. */
    public static List<WrapperMediaModel> toWrapperMediaModels(List<WrapperMediaModel> models, int screenWidth) {
        List<WrapperMediaModel> result = new ArrayList<>();
        if (models != null) {
            for (WrapperMediaModel model : models) {
                // Overwrites each model's thumb URL in place, so the caller's models change too,
                // and the returned list holds those same objects; with screenWidth 1080 a remote
                // URL gains ",w_1080".
                model.setThumbUrl(getResizedUrl(model.getUrl(), screenWidth, 0));
                result.add(model);
            }
        }
        return result;
    }

    /** The models for the picture preview: each keeps its thumb, else gets a screen-wide one. */
    public static List<WrapperMediaModel> toPreviewList(List<WrapperMediaModel> models, int screenWidth) {
        List<WrapperMediaModel> result = new ArrayList<>();
        if (models != null) {
            for (WrapperMediaModel model : models) {
                // Only a null or empty thumb is replaced; an existing thumb URL is kept as it is.
                if (model.getThumbUrl() == null || model.getThumbUrl().length() == 0) {
                    model.setThumbUrl(getResizedUrl(model.getUrl(), screenWidth, 0));
                }
                result.add(model);
            }
        }
        return result;
    }
}
