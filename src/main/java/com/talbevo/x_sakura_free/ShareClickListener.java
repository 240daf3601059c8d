package com.talbevo.x_sakura_free;

import android.content.Intent;
import android.view.View;

/**
 * Shows a ready interstitial, then opens the share chooser with the app's name and its store page.
 */
class ShareClickListener implements View.OnClickListener {
	final AppMenu menu;
	ShareClickListener(AppMenu menu) {
		this.menu=menu;
	}

	public void onClick(View v) {
		menu.adManager.showInterstitial(true);
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, menu.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, menu.getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+menu.getPackageName());
		menu.startActivity(Intent.createChooser(intent, menu.getString(R.string.share)));
	}
}
