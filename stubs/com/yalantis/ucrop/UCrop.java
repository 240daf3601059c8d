// Replacement for the uCrop image-cropping library (not served here): it starts UCropActivity, which
// crops the source to the asked aspect ratio into the destination.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
	public static final int REQUEST_CROP = 69;
	static final String EXTRA_INPUT = "ucrop.input";
	static final String EXTRA_OUTPUT = "ucrop.output";
	static final String EXTRA_RATIO_X = "ucrop.ratio.x";
	static final String EXTRA_RATIO_Y = "ucrop.ratio.y";

	private final Bundle extras = new Bundle();

	private UCrop(Uri source, Uri destination) {
		extras.putParcelable(EXTRA_INPUT, source);
		extras.putParcelable(EXTRA_OUTPUT, destination);
	}

	public static UCrop of(Uri source, Uri destination) {
		return new UCrop(source, destination);
	}

	public UCrop withAspectRatio(float x, float y) {
		extras.putFloat(EXTRA_RATIO_X, x);
		extras.putFloat(EXTRA_RATIO_Y, y);
		return this;
	}

	public UCrop withOptions(Options options) {
		extras.putAll(options.bundle);
		return this;
	}

	/**
	 * The UCropActivity started here crops the centred region at once, with no screen, unlike
	 * uCrop's activity, where the user adjusts the crop.
	 */
	public void start(Activity activity) {
		Intent intent = new Intent(activity, UCropActivity.class);
		intent.putExtras(extras);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(EXTRA_OUTPUT);
	}

	public static class Options {
		final Bundle bundle = new Bundle();

		public void setToolbarColor(int color) {
			bundle.putInt("ucrop.toolbar.color", color);
		}
	}
}
