// Stand-in for the ad service's event listener (not the real SDK), under the names the app overrides:
// a closed, H clicked, b impression, c left the application, d loaded, e opened.
package com.google.android.gms.ads;

public class AdListener {
	public void a() {}
	public void H() {}
	public void b() {}
	public void c() {}
	public void d() {}
	public void e() {}
	public void onAdFailedToLoad(int errorCode) {}
}
