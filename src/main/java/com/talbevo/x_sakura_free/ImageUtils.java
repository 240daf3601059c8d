/*
 * Static bitmap and buffer helpers: loading an asset image, recoloring it through a canvas color
 * filter, mirroring and rescaling it through a matrix, building native-order float buffers and
 * checking the app's requested permissions. The methods share no state between calls, and
 * toFloatBuffer chains allocateFloatBuffer and then fillBuffer.
 */
package com.talbevo.x_sakura_free;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Random;

public class ImageUtils {
	public static Random random = new Random(System.currentTimeMillis());
	static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();

	/**
	 * Returns null when the asset is missing or cannot be decoded, because every exception is
	 * swallowed; RGB_565 uses 2 bytes per pixel and keeps no alpha channel.
	 */
	public static Bitmap loadAssetBitmap(Context context, String bmPath) {
		Bitmap ret = null;
		InputStream is = null;
		AssetManager am = context.getAssets();
		try {
			is = am.open(bmPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			ret = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	public static Bitmap adjustColor(Bitmap bitmapSrc, float brightness, float shift) {
		// This is a row-major 4x5 color matrix: each of R, G and B becomes channel*brightness +
		// shift, and alpha passes through unchanged; for example, brightness 0.5 and shift 20 turn
		// a red value of 200 into 120.
		float mat[] = { brightness, 0, 0, 0, shift, 0, brightness, 0, 0, shift, 0, 0, brightness, 0, shift, 0, 0, 0, 1, 0 };
		ColorMatrix cm = new ColorMatrix(mat);
		Bitmap bitmapResult = Bitmap.createBitmap(bitmapSrc.getWidth(), bitmapSrc.getHeight(), bitmapSrc.getConfig());
		Canvas canvasResult = new Canvas(bitmapResult);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvasResult.drawBitmap(bitmapSrc, 0, 0, paint);
		return bitmapResult;
	}

	public static Bitmap flipBitmap(Bitmap src, int direction) {
		int w = src.getWidth();
		int h = src.getHeight();
		Matrix matrix = new Matrix();
		// Direction 1 mirrors left to right and 2 mirrors top to bottom; any other value leaves
		// the matrix as identity, so the image stays unflipped.
		if (direction == 1) {
			// horizontal flip
			matrix.postScale(-1, 1);
			// The negative x scale maps x into [-w, 0], and translating by w moves it back to [0,
			// w].
			matrix.postTranslate(w, 0);
		} else if (direction == 2) {
			matrix.postScale(1, -1);
			matrix.postTranslate(0, h);
		}
		Bitmap ret = Bitmap.createBitmap(src, 0, 0, w, h, matrix, false);
		return ret;
	}

	/**
	 * The parameters come height first, then width; each scale factor is target over source, so
	 * 512x256 scaled to 1024x1024 gives x2 horizontally and x4 vertically.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix m = new Matrix();
		m.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
	}

	static public FloatBuffer allocateFloatBuffer(float[] vertices) {
		// Four bytes per float; the direct buffer uses native byte order and is returned empty, so
		// callers must fill it themselves, as fillBuffer does.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		return vbb.asFloatBuffer();
	}

	static public void log(String info) {
		// Debug output is disabled; messages are discarded.
	}

	/**
	 * The buffer needs room for all of vertices, or put throws BufferOverflowException; rewinding
	 * to 0 lets readers start at the first value, while the limit stays at capacity.
	 */
	public static void fillBuffer(FloatBuffer buffer, float[] vertices) {
		buffer.clear();
		buffer.put(vertices);
		buffer.position(0);
	}

	static public FloatBuffer toFloatBuffer(float[] array) {
		FloatBuffer buffer = allocateFloatBuffer(array);
		fillBuffer(buffer, array);
		return buffer;
	}

	static public boolean hasPermission(Context context, String permission) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			// This is a substring match, so "INTERNET" matches "android.permission.INTERNET"; any
			// exception, including a null list when the app requests no permissions, leads to
			// false.
			for (String p : pi.requestedPermissions) {
				if (p.indexOf(permission) >= 0) {
					return true;
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}
}
