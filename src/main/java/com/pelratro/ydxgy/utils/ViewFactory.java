/*
 * Builds a banner ImageView from a layout and starts loading the given image address into it with
 * the shared Universal Image Loader instance.
 */
package com.pelratro.ydxgy.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelratro.ydxgy.R;

import andr.data.adHttpBean;

/**
 * 生成广告条的图片View
 */
public class ViewFactory {

	/**
	 * 生成一个ImageView，并由ImageLoader加载url（可为assets://、file://或http://地址）
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader loader = ImageLoader.getInstance();
		// The loader singleton must be configured before displayImage; if nothing has configured
		// it yet, a default configuration is built here.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		loader.displayImage(adHttpBean.serverUrl(url), imageView);
		return imageView;
	}
}
