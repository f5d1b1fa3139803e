/*
 * Displays images through the shared ImageLoader, either with its default options or clipped to a
 * circle.
 */
package com.torveren.billcore.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 图片加载, on the image loader the application has configured.
 */
public class ImageLogic {

    public static void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadRundImage(String url, ImageView imageView) {
        // New options are built on every call; they cache the bitmap in memory and on disk and
        // draw it clipped to a circle.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
