// Test-only: Robolectric 4.18.1 on sdk 35 looks this class up when WallpaperManager is touched.
package android.app.wallpaper;

public final class WallpaperDescription {
}
