/*
 * Finds an image already saved locally and decodes it; it downloads nothing. getInstance lazily
 * creates one shared loader.
 */
package com.fensanex.xxq.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;

import java.io.File;

/**
 * 本地图片缓存的查找；下载由ChatManager与QuestionReplyHandler发起
 */
public class ImageLoader {
	private static ImageLoader instance = null;

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader();

		return instance;
	}

	/**
	 * 取出已缓存的图片
	 * @return Bitmap: 没有缓存时返回null
	 */
	public Bitmap getBitmap(String url, ImageType type) {
		String path = ImageUtils.getImagePath(url, type);
		// A null path from ImageUtils.getImagePath, or a missing or non-regular file, gives null.
		if (path == null || !new File(path).isFile())
			return null;

		// decodeFile also returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
}
