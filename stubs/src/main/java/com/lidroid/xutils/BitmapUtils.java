// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/** Shows images from URLs through Universal Image Loader, with this object's defaults. */
public class BitmapUtils {
    private final DisplayImageOptions.Builder options;
    private Animation animation;
    private ImageSize maxSize;

    public BitmapUtils(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Unlike xUtils, which keeps its own loader and caches, this stub uses the app-wide
        // Universal Image Loader singleton, which every instance shares, and gives it default
        // settings if nothing has initialised it yet.
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer((bitmap, aware, from) -> {
                    aware.setImageBitmap(bitmap);
                    View v = aware.getWrappedView();
                    if (v != null && animation != null) v.startAnimation(animation);
                });
    }

    public void configDefaultLoadingImage(int resId) {
        options.showImageOnLoading(resId);
    }

    /** Also shown for an empty URL. */
    public void configDefaultLoadFailedImage(int resId) {
        options.showImageOnFail(resId).showImageForEmptyUri(resId);
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        options.bitmapConfig(config);
    }

    /** Played on each view when its image arrives. */
    public void configDefaultImageLoadAnimation(Animation animation) {
        this.animation = animation;
    }

    public void configDefaultBitmapMaxSize(int width, int height) {
        maxSize = new ImageSize(width, height);
    }

    public void display(ImageView view, String uri) {
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(view), options.build(), maxSize, null, null);
    }
}
