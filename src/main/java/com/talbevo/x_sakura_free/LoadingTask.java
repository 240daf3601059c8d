/*
 * Timer task that updates the menu's percent text on the UI thread every 200 ms while the
 * interstitial is loading, then posts a refresh. The counter is kept on the menu, and the loop
 * ends at 100 steps (about 20 seconds) or when loading stops.
 */
package com.talbevo.x_sakura_free;

import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.TimerTask;

class LoadingTask extends TimerTask {
	final AppMenu menu;
	final InterstitialAd interstitialAd;
	LoadingTask(AppMenu menu, InterstitialAd interstitialAd) {
		this.menu=menu;
		this.interstitialAd=interstitialAd;
	}
	public void run() {
		menu.counter=0;
		final TextView texLoading= (TextView) menu.findViewById(R.id.loading);
		long now=System.currentTimeMillis();
		while(menu.counter<100&&interstitialAd.isLoading()) {
			menu.runOnUiThread(new PercentTextRunnable(this, texLoading));
			menu.counter++;
			Log.i("CubeWallpaper", "loading "+menu.counter+"%");
			// 计数超过15次后检查网络,无网络则提前退出.
			if(menu.counter>15&&!menu.adManager.isNetworkAvailable()) {
				break;
			}

			try {Thread.sleep(200L);} catch (Exception e1) {}
		}
		menu.runOnUiThread(new RefreshRunnable(this));
		Log.i("CubeWallpaper", "loading thread exiting...");
	}
}
