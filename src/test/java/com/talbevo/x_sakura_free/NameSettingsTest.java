/*
 * Drives the NameSettings preference activity under Robolectric with native graphics. open builds
 * a fresh activity each time, click finds a preference's row in the root adapter and clicks it as
 * a user would, and press taps a button on the newest dialog. The tests cover the shared row
 * layout and reload on change, the theme colour picker, the own-photo flow from permission through
 * pick and crop to stored files, the rate prompt counted in opencount.dat, the privacy and
 * recommended links, loadPreferences and colour string parsing. Settings live in one preferences
 * file and in static fields of NameSettings, and unpaid resets the paid flag after each test.
 */
package com.talbevo.x_sakura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.widget.ListAdapter;

import com.third.party.IconPreference;
import com.yalantis.ucrop.UCropActivity;

import common.license.app.util.LicenseChecker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameSettingsTest {

    static NameSettings open() {
        // Each call runs onCreate again, so per-open work such as counting opens and showing the
        // rate prompt happens on every call.
        return Robolectric.buildActivity(NameSettings.class).setup().get();
    }

    /** Clicks the preference's row in the settings list, as a user would. */
    static void click(NameSettings settings, String key) {
        Preference pref = settings.findPreference(key);
        ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        // The root adapter flattens categories, so nested preferences also have a position; rows
        // are matched by identity and if none matches nothing is clicked.
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == pref) settings.getListView().performItemClick(null, i, adapter.getItemId(i));
    }

    /** Presses a button of the newest dialog; the dialog handles it through the main looper. */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unpaid() {
        // Tests that set the paid flag must not leak it, so it is cleared after every test.
        LicenseChecker.setPaidForTest(false);
    }

    @Test
    public void settingsListEveryPreferenceInItsRowAndEachChangeReloadsTheSettingAndMayShowTheInterstitial() throws Exception {
        // Forces the private static firstCreate back to true through reflection before the
        // activity is opened.
        java.lang.reflect.Field first = NameSettings.class.getDeclaredField("firstCreate");
        first.setAccessible(true);
        first.set(null, true);
        NameSettings settings = open();
        String[] keys = {"usetheme", "touchadd", "translucent", "flipwind", "winddir", "noti", "rateus", "privacy",
                "moneysize", "moneyamt", "moneymove", "star_show", "star_count", "star_size", "bubble_show",
                "bubble_count", "bubble_size", "moneybg", "bgown", "bgscroll", "bgbrightness", "bgblur", "truecolor"};
        // The key doubles as the failure message, naming the preference whose row layout differs.
        for (String key : keys)
            assertEquals(key, R.layout.preference_layout, settings.findPreference(key).getLayoutResource());
        assertTrue(settings.getListView().getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial finishes loading only once the looper is idled.
        assertTrue(settings.adHelper.getInterstitial().isLoaded());

        ((ListPreference) settings.findPreference("moneysize")).setValue("8");
        assertEquals(8, NameSettings.moneySize);
        assertNull(settings.adHelper.getInterstitial());
        assertEquals("8", settings.getSharedPreferences("ffname20190705", 0).getString("moneysize", null));
    }

    @Test
    public void choosingMyThemeOpensTheColourPickerSeededWithTheCustomColourAndOkStoresIt() {
        NameSettings settings = open();
        // myTheme holds a comma-separated list of hex colours; the picker is seeded with the
        // first, and OK stores just that one colour.
        NameSettings.myTheme = "00ff80,ff0000";
        Preference theme = settings.findPreference("usetheme");
        // Calling the change listener directly with MT accepts the change and opens the colour
        // picker dialog.
        assertTrue(theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "MT"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("00ff80", settings.getSharedPreferences("ffname20190705", 0).getString("name_mytheme", null));
        assertEquals("00ff80", NameSettings.myTheme);
    }

    @Test
    public void ownPhotoAsksForStorageThenPicksCropsAndStoresASquareBackground() throws Exception {
        NameSettings settings = open();
        ShadowActivity shadow = shadowOf(settings);
        click(settings, "bgown");
        // Without the permission, clicking bgown requests READ_EXTERNAL_STORAGE instead of
        // picking.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants the permission and replays the result for request code 1001, which starts the
        // pick intent.
        settings.onRequestPermissionsResult(1001, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(settings.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300 by 200 JPEG stands in as the photo the user picked.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // 69 is the request code the uCrop library uses for its crop activity.
        assertEquals(69, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        // The crop activity's own result is fed back as the crop result.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Bitmap own = BitmapFactory.decodeFile(NameSettings.getInternalFilePath(settings, "ownimg.jpg"));
        // The stored background is 1024 by 1024, while the temporary crop below is 200 px wide,
        // the short side of the 300 by 200 photo.
        assertEquals(1024, own.getWidth());
        assertEquals(1024, own.getHeight());
        Bitmap cropped = BitmapFactory.decodeFile(NameSettings.getInternalFilePath(settings, "ownimgtmp.jpg"));
        assertEquals(200, cropped.getWidth());
        // ownphotoasbg is set to a positive long when the background changes.
        assertTrue(settings.getSharedPreferences("ffname20190705", 0).getLong("ownphotoasbg", 0) > 0);
    }

    @Test
    public void storageRationaleOkRequestsThePermission() {
        NameSettings settings = open();
        // When a rationale is needed, the click shows a dialog and requests nothing until OK is
        // pressed.
        shadowOf(settings.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        click(settings, "bgown");
        assertNull(shadowOf(settings).getLastRequestedPermission());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void choosingAnotherBackgroundDeletesTheOwnPhoto() throws Exception {
        NameSettings settings = open();
        File own = new File(NameSettings.getInternalFilePath(settings, "ownimg.jpg"));
        assertTrue(own.createNewFile());
        Preference bg = settings.findPreference("moneybg");
        // Choosing a built-in background deletes ownimg.jpg and also sets ownphotoasbg.
        assertTrue(bg.getOnPreferenceChangeListener().onPreferenceChange(bg, "winter.jpg"));
        assertFalse(own.exists());
        assertTrue(settings.getSharedPreferences("ffname20190705", 0).getLong("ownphotoasbg", 0) > 0);
    }

    @Test
    public void rateUsShowsTheRateDialogAndRateStores100AndOpensTheStore() throws Exception {
        NameSettings settings = open();
        // A plain open with no stored count shows no prompt, so the dialog comes from the click.
        assertNull(ShadowDialog.getLatestDialog());
        click(settings, "rateus");
        assertEquals(settings.getString(R.string.rateappdetail), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // After Rate, opencount.dat holds 100 as its single byte.
        assertEquals(100, settings.openFileInput("opencount.dat").read());
        Intent store = shadowOf(settings).getNextStartedActivity();
        // Rate opens the app's store page by its package name.
        assertEquals("market://details?id=com.talbevo.x_sakura_free", store.getDataString());
    }

    static void storeOpenCount(int count) throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("opencount.dat", 0)) {
            // Writes the count as one byte in private mode, replacing any earlier file.
            out.write(count);
        }
    }

    @Test
    public void theRatePromptComesAtTheThresholdAndCancelResetsTheCount() throws Exception {
        // From a stored 9 the first open shows no prompt and the second does; Cancel on it writes
        // 0 back.
        storeOpenCount(9);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        NameSettings tenth = open();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, tenth.openFileInput("opencount.dat").read());

        // When paid, from a stored 4 the first open shows no prompt and the second does, so the
        // paid prompt comes earlier; ShadowDialog.reset clears the earlier dialog so the null
        // check means something.
        LicenseChecker.setPaidForTest(true);
        storeOpenCount(4);
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
        open();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theRatePromptNeverComesOnceRatedAndTheCountStopsAt100() throws Exception {
        // From 99 two opens show no prompt and the count stays at 100, the value Rate writes.
        storeOpenCount(99);
        open();
        open();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(100, RuntimeEnvironment.getApplication().openFileInput("opencount.dat").read());
    }

    @Test
    public void privacyOpensThePolicyAddress() {
        NameSettings settings = open();
        click(settings, "privacy");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(settings.getString(R.string.privacy_url), intent.getDataString());
    }

    @Test
    public void recommendedAppsBecomeIconRowsThatOpenTheirUrlAndTheEmptyCategoryGoes() {
        NameSettings settings = open();
        // recommend_bottom has no entries, so the category is removed, while recommend_top keeps
        // two icon rows.
        assertNull(settings.findPreference("recommend_bottom"));
        PreferenceGroup top = (PreferenceCategory) settings.findPreference("recommend_top");
        assertEquals(2, top.getPreferenceCount());
        IconPreference first = (IconPreference) top.getPreference(0);
        assertEquals("More live wallpapers", first.getTitle());
        assertNotNull(first.getIcon());
        // Clicking the first entry opens its store search address.
        first.getOnPreferenceClickListener().onPreferenceClick(first);
        assertEquals("market://search?q=live+wallpaper", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void loadPreferencesReadsOneKeyOrAllOfThem() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("ffname20190705", 0);
        sp.edit().putString("star_count", "8").putString("bgblur", "4").putBoolean("noti", true).commit();
        NameSettings.starCount = 4;
        NameSettings.bgBlur = 0;
        // Loading one key updates only that field: starCount goes from 4 to 8 while bgBlur stays
        // 0.
        NameSettings.loadPreferences(null, sp, "star_count");
        assertEquals(8, NameSettings.starCount);
        assertEquals(0, NameSettings.bgBlur);
        // A null key loads every setting, so bgBlur takes the stored "4" and notification becomes
        // true.
        NameSettings.loadPreferences(null, sp, null);
        assertEquals(4, NameSettings.bgBlur);
        assertTrue(NameSettings.notification);
    }

    @Test
    public void coloursRoundTripAsOpaqueHexLists() {
        // Parsing accepts upper or lower case hex and adds full alpha, while colorsToString writes
        // six lower-case hex digits without alpha.
        int[] colors = NameSettings.parseColors("FFFF00,00ff80");
        assertEquals(0xFFFFFF00, colors[0]);
        assertEquals(0xFF00FF80, colors[1]);
        assertEquals("ffff00,00ff80", NameSettings.colorsToString(colors));
    }
}
