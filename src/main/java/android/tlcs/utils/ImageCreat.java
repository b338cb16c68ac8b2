package android.tlcs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.tlcs.main.TLCSActivity;

import java.io.IOException;
import java.io.InputStream;

public class ImageCreat {

	/**
	 * Decodes an image from the APK assets: "/gui/u_22.png" is read from assets/gui/u_22.png.
	 * Returns null when the file cannot be read.
	 */
	public static Bitmap createImage(String path) {
		InputStream in = null;
		try {
			in = TLCSActivity.getInstance().getAssets().open(path.startsWith("/") ? path.substring(1) : path);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
