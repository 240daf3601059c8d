// Stand-in for the ad service's banner view (not the real SDK): an empty view of the ad size whose
// load completes through the main looper, then tells the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdListener adListener;
	private int heightPx;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId=id;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize size) {
		heightPx=(int) (size.height*getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), heightPx);
	}

	public void setAdListener(AdListener listener) {
		adListener=listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if(adListener!=null) adListener.onAdLoaded();
			}
		});
	}

	public void destroy() {}
	public void pause() {}
	public void resume() {}
}
