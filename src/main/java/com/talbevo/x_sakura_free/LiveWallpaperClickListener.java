/*
 * Sends the user to the system live wallpaper screen for CubeWallpaperService. On API 16 and above
 * the change-live-wallpaper intent names the service directly, and when an interstitial is loaded
 * that intent starts only after the ad closes, through AdCloseStartIntent. Below API 16, or when
 * anything throws, a help dialog is shown with the generic chooser intent.
 */
package com.talbevo.x_sakura_free;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class LiveWallpaperClickListener implements View.OnClickListener {
	final AppMenu menu;
	LiveWallpaperClickListener(AppMenu menu) {
		this.menu=menu;
	}

	public void onClick(View v) {
		try {
			if(Build.VERSION.SDK_INT>=16) {
				// 4.1接口,直接使用CHANGE_LIVE_WALLPAPER跳转,使用指定的ComponentName.
				Intent intent=new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				String pkgName=CubeWallpaperService.class.getPackage().getName();
				String cName=CubeWallpaperService.class.getCanonicalName();
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkgName, cName));
				// 插页广告已加载时先展示,关闭后再跳转.
				final InterstitialAd interstitialAd=menu.adManager.getInterstitial();
				if (interstitialAd != null&&interstitialAd.isLoaded()) {
					final AdListener pd=interstitialAd.getAdListener();
					interstitialAd.setAdListener(new AdCloseStartIntent(this, interstitialAd, pd, intent));
					// The returned flag is not used; navigation depends only on the close
					// callback.
					menu.adManager.showInterstitial(true);
				} else {
					if(interstitialAd==null)
						// 未初始化时触发加载
						menu.adManager.showInterstitial(true);
					
					menu.startActivity(intent);
				}
				// Reached after both the ad branch and the direct-start branch.
				menu.adShown=true;
			} else {
				// 显示说明后再切入选择页面
				NameSettings.showDialog(menu, menu.getString(R.string.setlwphelp)+" "+menu.getString(R.string.app_name), new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), true, true);
			}
		} catch (Exception e) {
			// An exception from the fallback dialog is caught so it does not propagate from the
			// click handler.
			try {
				// 失败,显示使用活动壁纸的说明,并尝试跳转到选择页面.
				NameSettings.showDialog(menu, menu.getString(R.string.setlwphelp)+" "+menu.getString(R.string.app_name), new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), true, true);
			} catch (Exception e2) {}
		}
	}
}
