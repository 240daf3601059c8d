// Replacement for the uCrop library's crop screen: it cuts the centred part of the asked aspect ratio
// out of the source image, writes it as JPEG to the destination and returns RESULT_OK with it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT);
		Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
		float ratio = intent.getFloatExtra(UCrop.EXTRA_RATIO_X, 1) / intent.getFloatExtra(UCrop.EXTRA_RATIO_Y, 1);
		try (InputStream in = getContentResolver().openInputStream(source)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int cw = Math.min(w, Math.round(h * ratio)), ch = Math.min(h, Math.round(cw / ratio));
			Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
			try (OutputStream out = getContentResolver().openOutputStream(destination)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
			setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, destination));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
