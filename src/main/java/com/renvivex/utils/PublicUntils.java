package com.renvivex.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.meimei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 公共方法. The ImageLoader must already be init'ed (the application class does it).
 */
public class PublicUntils {
	// 列表缩略图：加载中、空地址、失败都显示 loading，圆角
	private static final DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading)
			.showImageForEmptyUri(R.drawable.loading)
			.showImageOnFail(R.drawable.loading)
			.cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(5))
			.build();
	// 轮播图和大图：不做圆角
	private static final DisplayImageOptions bigOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading)
			.showImageForEmptyUri(R.drawable.loading)
			.showImageOnFail(R.drawable.loading)
			.cacheInMemory()
			.build();

	/** 验证手机格式: 11 digits, the first one 1. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1\\d{10}");
	}

	/** Loads a list thumbnail. */
	public static void loadThumbImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, thumbOptions);
	}

	/** Loads a carousel page or a large picture. */
	public static void loadBigImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, bigOptions);
	}
}
