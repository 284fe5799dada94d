/*
 * Loads images into ImageViews through Glide. When a loader that takes a URL gets an empty one, it
 * shows a local drawable directly. Otherwise a value not starting with "http" is prefixed with
 * Constants.testImageHeaderUrl in the circle loaders or Constants.testImageUrl in the rest, and
 * the drawable becomes the error fallback. The circle loaders add center crop and circle crop,
 * loadImage and loadDefaultImage center crop only, and loadFitXYImage no transform.
 */
package com.jd.campus.user_plugin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import base.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jd.android.sdk.partnerlib.R;

/**
 * Glide image loading helpers.
 */
public class GlideUtil {

    String imageUrl;

    /**
     * 加載對應的圓形圖片
     */
    public static void loadCircleImage(Context mContext, String imageUrl, ImageView view) {
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext).load(R.drawable.baselib_image_default_avatar).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
        } else {
            // startsWith is case-sensitive, so "https" values pass unchanged while "HTTP" ones
            // still get the prefix; reassigning imageUrl changes only this local copy.
            if (!imageUrl.startsWith("http")) {
                imageUrl = Constants.testImageHeaderUrl + imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(R.drawable.baselib_image_default_avatar).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
        }

    }

    /**
     * 加載對應的圓形圖片
     */
    public static void loadCircleImage(Context mContext, String imageUrl, int defaultRes, ImageView view) {
        if (TextUtils.isEmpty(imageUrl)) {
            // With an empty URL the given resource is loaded directly, with no separate error
            // drawable set.
            Glide.with(mContext).load(defaultRes).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
        } else {
            if (!imageUrl.startsWith("http")) {
                imageUrl = Constants.testImageHeaderUrl + imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(defaultRes).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
        }
    }

    /**
     * 加載默認頭像
     */
    public static void loadDefaultHeaderImage(Context mContext, ImageView view) {
        Glide.with(mContext).load(R.drawable.baselib_image_default_avatar).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /**
     * 加載默認圖片
     */
    public static void loadDefaultImage(Context mContext, ImageView view) {
        Glide.with(mContext).load(R.drawable.icon_pic_loading_tag).apply(RequestOptions.centerCropTransform()).into(view);
    }

    /**
     * 加載對應的圖片
     */
    public static void loadImage(Context mContext, String imageUrl, ImageView view) {
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext).load(R.drawable.icon_pic_loading_tag).apply(RequestOptions.centerCropTransform()).into(view);
        } else {
            if (!imageUrl.startsWith("http")) {
                imageUrl = Constants.testImageUrl + imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(R.drawable.icon_pic_loading_tag).apply(RequestOptions.centerCropTransform()).into(view);
        }
    }

    /**
     * 加載對應的圖片
     */
    public static void loadImage(Context mContext, String imageUrl, int defaultRes, ImageView view) {
        if (TextUtils.isEmpty(imageUrl)) {
            // Here defaultRes is also set as the error drawable, unlike the empty-URL case of the
            // circle overload.
            Glide.with(mContext).load(defaultRes).error(defaultRes).apply(RequestOptions.centerCropTransform()).into(view);
        } else {
            if (!imageUrl.startsWith("http")) {
                imageUrl = Constants.testImageUrl + imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(defaultRes).apply(RequestOptions.centerCropTransform()).into(view);
        }
    }

    /**
     * 加載對應的圖片（不裁剪）
     */
    public static void loadFitXYImage(Context mContext, String imageUrl, ImageView view) {
        if (TextUtils.isEmpty(imageUrl)) {
            // Neither branch applies a transform, so the ImageView's own scale type decides how
            // the image fits.
            Glide.with(mContext).load(R.drawable.icon_pic_loading_tag).into(view);
        } else {
            if (!imageUrl.startsWith("http")) {
                imageUrl = Constants.testImageUrl + imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(R.drawable.icon_pic_loading_tag).into(view);
        }
    }
}
