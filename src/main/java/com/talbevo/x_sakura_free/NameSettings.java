/*
 * Settings screen whose static fields hold the current effect, background and theme options;
 * loadPreferences copies stored values into them, fully or one key at a time. onCreate names the
 * preference file, inflates the screen, registers itself as change listener, counts launches for
 * the rate prompt, wires preference listeners, loads recommendation entries from assets and sets
 * up ads. A custom background runs requestStoragePermission, then pickImage, then onActivityResult
 * and handlePickResult, which starts a square uCrop, and then handleCropResult, which saves
 * ownimg.jpg and stamps "ownphotoasbg". Lifecycle callbacks forward pause, resume and destroy to
 * the ad view.
 */
package com.talbevo.x_sakura_free;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.third.party.IconPreference;
import com.third.party.ThemePreference;
import com.yalantis.ucrop.UCrop;

import common.license.app.util.LicenseChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class NameSettings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These defaults apply until loadPreferences overwrites them, and each current value also
     * serves as the fallback when a key is not stored.
     */
    public static boolean starShow = true;
    public static int starCount = 4;
    public static int starSize = 4;

    public static boolean bubbleShow = false;
    public static int bubbleCount = 4;
    public static int bubbleSize = 4;

    public static String moneyBg = "seoul_olympic_park.jpg";
    public static int moneyMove = 2;
    public static int moneySize = 4;
    public static int moneyAmount = 8;
    public static int windDir = -1;

    public static String useTheme = "DF";
    public static String myTheme = "FFFF00";
    public static boolean touchAdd = true;
    public static boolean bgScroll = true;
    public static boolean flipWind = true;
    public static boolean translucent = true;
    public static int bgBrightness = 6;
    public static boolean trueColor = false;
    public static int bgBlur = 0;
    public static boolean notification = false;

    /**
     * onCreate lowers this to 1024 on small screens, and handleCropResult reads it to pick the
     * saved image size.
     */
    public static int cropSize = 2048;
    public static boolean bgSetFlag = false;

    /**
     * uCrop.start(this) reports back under this code.
     */
    private static int cropRequestCode = UCrop.REQUEST_CROP;
    /**
     * Set one above the crop code so onActivityResult can tell pick results from crop results.
     */
    private static int pickRequestCode = cropRequestCode + 1;
    /**
     * Toggled on every onCreate and passed to AdManager, so it alternates between true and false
     * across creations within one process.
     */
    private static boolean firstCreate = true;
    private final int storageRequestCode = 1001;
    private final int cameraRequestCode = 1002;
    private final int musicRequestCode = 1003;
    private final int notifyRequestCode = 1004;
    AdView adController;
    AdManager adHelper;
    FrameLayout adContainer;
    /**
     * Holds the launch count read from opencount.dat before this launch's increment;
     * showRateDialog compares it to its threshold.
     */
    int openCount = 0;

    /**
     * Resolves the name under the app's private files directory; nothing is created here.
     */
    public static String getInternalFilePath(Context context, String fileName) {
        File fdir = context.getFilesDir();
        return (new File(fdir, fileName)).getAbsolutePath();
    }

    /**
     * For an opaque color, toHexString yields 8 digits and substring(2) drops the alpha byte:
     * {0xFFFF0000, 0xFF00FF00} becomes "ff0000,00ff00". parseColors reverses this.
     */
    public static String colorsToString(int[] colors) {
        String colorStr = "";
        for (int i = 0; i < colors.length; i++) {
            String str = Integer.toHexString(colors[i]);
            ImageUtils.log("### colors: " + str);
            if (i > 0) {
                colorStr += ",";
            }
            colorStr += str.substring(2);
        }
        ImageUtils.log("#### saving mytheme: " + colorStr);
        return colorStr;
    }

    /**
     * Chooses the entry list by whether the INTERNET permission is requested, then reads
     * ad.title.N, ad.url.N and ad.icon.N from N=0 until an entry lacks a title or URL or its icon
     * fails to load. Entries go to the top category with network and to the bottom one without.
     */
    private void setupAdPreferences() {
        boolean network = ImageUtils.hasPermission(this, "INTERNET");
        int i = 0;
        AssetManager am = getAssets();
        InputStream is = null;
        PreferenceCategory pt = (PreferenceCategory) findPreference("recommend_top");
        PreferenceCategory pb = (PreferenceCategory) findPreference("recommend_bottom");
        pt.setTitle("App by Bluebird Labs");
        pb.setTitle("App by Bluebird Labs");
        String filePath = "ad/ad.ini";

        if (!network) {
            filePath = "ad/adpaid.ini";
        }
        try {
            is = am.open(filePath);
            Properties properties = new Properties();
            properties.load(is);
            while (true) {
                String title = properties.getProperty("ad.title." + i);
                String url = properties.getProperty("ad.url." + i);
                String icon = properties.getProperty("ad.icon." + i);
                Bitmap bmp = ImageUtils.loadAssetBitmap(this, "ad/" + icon);
                // This check ends the loop: if entries 0 and 1 are complete and entry 2 is
                // missing, i ends at 2.
                if (title == null || url == null || bmp == null) {
                    System.out.println("******************** title=" + title);
                    System.out.println("******************** url=" + url);
                    System.out.println("******************** bmp=" + bmp);
                    break;
                }
                IconPreference ap = new IconPreference(this);
                ap.setTitle(title);
                ap.setIcon(new BitmapDrawable(bmp));
                ap.setOnPreferenceClickListener(new UrlClickListener(this, url));

                if (network) {
                    pt.addPreference(ap);
                } else {
                    pb.addPreference(ap);
                }
                i++;
            }
        } catch (Exception e) {
        } finally {
            // Closing is attempted even if the asset never opened; that failure is caught too.
            try {
                is.close();
            } catch (Exception e) {
            }
            // i counts the entries added, even after an exception; with none, both categories are
            // removed, otherwise only the unused one.
            PreferenceScreen ps = (PreferenceScreen) findPreference("prefmain");

            if (i == 0) {
                ps.removePreference(pt);
                ps.removePreference(pb);
            } else {
                if (network) {
                    ps.removePreference(pb);
                } else {
                    ps.removePreference(pt);
                }
            }
        }
    }

    /**
     * When the permission is missing, it shows a rationale dialog or requests directly, and the
     * answer arrives in onRequestPermissionsResult under requestCode. When it is already granted,
     * only the storage code opens the picker at once.
     */
    private void requestStorageAndPick(int requestCode) {
        // Assume thisActivity is the current activity
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionRationale("Permission Needed",
                        "Permission require to access phone storage.",
                        Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
            } else {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
            }
        } else {
            if (requestCode == storageRequestCode) {
                pickImage();
            }
        }
    }

    public static void showDialog(Activity context, String message, Intent intent,
                                  boolean ask, boolean finish) {
        showAlertDialog(context, context.getString(R.string.app_name), message, intent,
                ask, finish);
    }

    /**
     * With ask, OK goes to IntentLaunchListener with the intent and finish flag, and Cancel to a
     * NoOpClickListener. Otherwise the dialog cannot be dismissed by back or outside touch and
     * offers only OK, wired to IntentLaunchFinishListener.
     */
    public static void showAlertDialog(Activity context, String title, String message,
                                       Intent intent, boolean ask, boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        dialog.setMessage(message);
        dialog.setTitle(title);
        if (ask) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    context.getString(android.R.string.ok), new IntentLaunchListener(
                    intent, context, finish));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getString(android.R.string.cancel), new NoOpClickListener());
        } else {
            dialog.setCancelable(false);
            dialog.setButton(context.getString(android.R.string.ok),
                    new IntentLaunchFinishListener(intent, context, finish));
        }
        dialog.show();
    }

    /**
     * A null key reloads every field; otherwise only the field for that key is refreshed, so for
     * "star_count" stored as "6", starCount becomes 6 and all else stays. List values are stored
     * as strings and parsed with parseInt, which throws NumberFormatException on non-numeric text.
     */
    public static void loadPreferences(Context context, SharedPreferences sp,
                                       String key) {
        if (key == null || key.equals("name_mytheme")) {
            myTheme = sp.getString("name_mytheme", myTheme);
        }
        if (key == null || key.equals("usetheme")) {
            useTheme = sp.getString("usetheme", useTheme);
        }
        if (key == null || key.equals("winddir")) {
            windDir = Integer.parseInt(sp.getString("winddir", String.valueOf(windDir)));
        }
        if (key == null || key.equals("truecolor")) {
            trueColor = sp.getBoolean("truecolor", trueColor);
        }
        if (key == null || key.equals("bgblur")) {
            bgBlur = Integer.parseInt(sp.getString("bgblur", String.valueOf(bgBlur)));
        }
        if (key == null || key.equals("bgscroll")) {
            bgScroll = sp.getBoolean("bgscroll", bgScroll);
        }
        if (key == null || key.equals("bgbrightness")) {
            bgBrightness = Integer.parseInt(sp.getString("bgbrightness", String.valueOf(bgBrightness)));
        }
        if (key == null || key.equals("flipwind")) {
            flipWind = sp.getBoolean("flipwind", flipWind);
        }
        if (key == null || key.equals("touchadd")) {
            touchAdd = sp.getBoolean("touchadd", touchAdd);
        }
        if (key == null || key.equals("translucent")) {
            translucent = sp.getBoolean("translucent", translucent);
        }

        if (key == null || key.equals("star_show")) {
            starShow = sp.getBoolean("star_show", starShow);
        }
        if (key == null || key.equals("star_count")) {
            starCount = Integer.parseInt(sp.getString("star_count", "" + starCount));
        }
        if (key == null || key.equals("star_size")) {
            starSize = Integer.parseInt(sp.getString("star_size", "" + starSize));
        }

        if (key == null || key.equals("bubble_show")) {
            bubbleShow = sp.getBoolean("bubble_show", bubbleShow);
        }
        if (key == null || key.equals("bubble_count")) {
            bubbleCount = Integer.parseInt(sp.getString("bubble_count", "" + bubbleCount));
        }
        if (key == null || key.equals("bubble_size")) {
            bubbleSize = Integer.parseInt(sp.getString("bubble_size", "" + bubbleSize));
        }

        if (key == null || key.equals("noti")) {
            notification = sp.getBoolean("noti", notification);
        }
        if (key == null || key.equals("moneybg")) {
            moneyBg = sp.getString("moneybg", moneyBg);
        }
        if (key == null || key.equals("moneymove")) {
            moneyMove = Integer.parseInt(sp.getString("moneymove", String.valueOf(moneyMove)));
        }
        if (key == null || key.equals("moneysize")) {
            moneySize = Integer.parseInt(sp.getString("moneysize", String.valueOf(moneySize)));
        }
        if (key == null || key.equals("moneyamt")) {
            moneyAmount = Integer.parseInt(sp.getString("moneyamt", String.valueOf(moneyAmount)));
        }
    }

    /**
     * Requests one permission; the outcome comes back through onRequestPermissionsResult with the
     * same code.
     */
    void requestPermission(String permissionName, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * The only button is OK, which hands the permission and request code to SettingChoiceListener.
     */
    private void showPermissionRationale(final String title, final String message,
                                         final String permission, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new SettingChoiceListener(this, permission,
                                requestCode));
        builder.create().show();
    }

    /**
     * The threshold is 5 with a paid license, 10 otherwise; the dialog shows when forced or when
     * openCount is in [threshold, 98]. A free install shows it at count 10, but not at 99 or 100,
     * where updateOpenCount's cap keeps it. It cannot be cancelled, so the user must rate or press
     * Cancel, which goes to ResetOpenCountListener.
     */
    void showRateDialog(boolean forced) {
        AlertDialog dialog;
        boolean paidlicense = LicenseChecker.hasPaidLicense(this);
        int threshold = paidlicense ? 5 : 10;
        if (forced || (openCount >= threshold && openCount < 99)) {
            dialog = new AlertDialog.Builder(NameSettings.this)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.rateapp),
                            new RateAppClickListener(NameSettings.this))
                    .setNegativeButton(getString(android.R.string.cancel),
                            new ResetOpenCountListener(NameSettings.this)).create();
            dialog.setMessage(getString(R.string.rateappdetail));
            dialog.setTitle(getString(R.string.rateapptitle));
            dialog.show();
        }
    }

    /**
     * Inverse of colorsToString: each comma-separated hex token gets an opaque alpha byte, so
     * "FFFF00" becomes 0xFFFFFF00; a non-hex token throws NumberFormatException.
     */
    public static int[] parseColors(String colors) {
        String[] tokens = colors.split(",");
        int[] colorValues = new int[tokens.length];
        for (int i = 0; i < colorValues.length; i++) {
            colorValues[i] = 0xff000000 | Integer.parseInt(tokens[i], 16);
        }
        return colorValues;
    }

    /**
     * Passes the storage code so that a granted permission, now or in onRequestPermissionsResult,
     * leads to pickImage.
     */
    final void requestStoragePermission() {
        requestStorageAndPick(storageRequestCode);
    }

    /**
     * Creates an empty ownimgtmp.jpg in private storage first, the same path handlePickResult
     * later uses as the crop destination; the picker's result returns under pickRequestCode.
     */
    private void pickImage() {
        try {
            File f = new File(getInternalFilePath(this, "ownimgtmp.jpg"));
            f.createNewFile();
            f.exists();
        } catch (Exception e) {
        }
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, pickRequestCode);
    }

    /**
     * Reads one byte from opencount.dat, treated as 0 when the file is missing, stores count+1
     * capped at 100, and returns the old value: a file holding 4 returns 4 and then holds 5. The
     * cap keeps the value within a signed byte.
     */
    private int updateOpenCount() {
        int count = 0;
        FileInputStream fin = null;
        FileOutputStream fout = null;
        byte[] tmp = new byte[1];
        try {
            fin = openFileInput("opencount.dat");
            fin.read(tmp);
            count = tmp[0];
        } catch (Exception e) {
        } finally {
            // fin is null when opening failed; the resulting exception is caught like a close
            // failure.
            try {
                fin.close();
            } catch (Exception e) {
            }
        }
        try {
            // write back
            fout = openFileOutput("opencount.dat", MODE_PRIVATE);
            tmp[0] = (byte) (count + 1 > 100 ? 100 : count + 1);
            fout.write(tmp);
        } catch (Exception e) {
        } finally {
            try {
                fout.close();
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * If the picked URI's path is not an existing file, the real path comes from the MediaStore
     * DATA column. Cropping starts only when a file is found, at a 1:1 ratio into ownimgtmp.jpg,
     * and uCrop reports back under cropRequestCode. Any exception, such as a null cursor, ends the
     * method quietly.
     */
    public void handlePickResult(Intent data) {
        try {
            String cropFilePath = getInternalFilePath(NameSettings.this, "ownimgtmp.jpg");

            if (data != null) {
                Uri sourceUri = data.getData();
                Uri destinationUri = Uri.fromFile(new File(cropFilePath));
                String path = sourceUri.getPath();

                if (path == null || !new File(path).exists()) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(sourceUri,
                            projection, null, null, null);
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        path = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }
                if (path != null && new File(path).exists()) {
                    LinearLayout root = (LinearLayout) findViewById(R.id.settingsroot);
                    UCrop.Options opts = new UCrop.Options();
                    opts.setToolbarColor(root.getDrawingCacheBackgroundColor());
                    UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                            .withAspectRatio(1, 1).withOptions(opts);

                    uCrop.start(this);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The target size is 2048 unless the crop is under 2048 wide or cropSize was lowered, and then
     * it is 1024. The crop is scaled to that square either way, so an 800-pixel crop becomes
     * 1024x1024, and it is written as JPEG quality 95 to private ownimg.jpg.
     */
    public void handleCropResult(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        ImageUtils.log("processOwnBG uri: " + (resultUri != null ? resultUri.getPath() : null));
        File imgFile = new File(getInternalFilePath(this, "ownimg.jpg"));

        if (resultUri != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                if (bitmap != null) {
                    int cropsize = 2048;

                    if (bitmap.getWidth() < 2048 || cropSize < 2048) {
                        cropsize = 1024;
                    }

                    ImageUtils.log("temp texture resolution: "
                            + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + ", size=" + cropsize);
                    final Bitmap resizedImg = ImageUtils.scaleBitmap(
                            bitmap, cropsize, cropsize);
                    FileOutputStream fout = openFileOutput("ownimg.jpg",
                            MODE_PRIVATE);
                    resizedImg.compress(Bitmap.CompressFormat.JPEG, 95, fout);
                    fout.close();
                    resizedImg.recycle();

                    SharedPreferences.Editor editor = getPreferenceManager()
                            .getSharedPreferences().edit();
                    // A fresh timestamp makes the stored value differ from the last one, so change
                    // listeners are notified on every new background; commit writes it
                    // synchronously.
                    editor.putLong("ownphotoasbg", System.currentTimeMillis());
                    editor.commit();
                }
                bitmap.recycle();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or crop returns without a result and is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == pickRequestCode) {
            handlePickResult(data);
        } else if (requestCode == cropRequestCode) {
            // After the cropped image is saved, the ad manager may show an interstitial.
            handleCropResult(data);
            adHelper.showInterstitialAuto();
        }
    }

    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The file name must be set before addPreferencesFromResource so that the inflated
        // preferences read and write this file.
        getPreferenceManager().setSharedPreferencesName("ffname20190705");
        addPreferencesFromResource(R.xml.settingscreen);

        // Set up a listener whenever a key changes
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.settings);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // Only when both dimensions are under 1000, such as 720x960, are saved backgrounds limited
        // to 1024.
        if (width < 1000 && height < 1000) {
            cropSize = 1024;
        }
        ImageUtils.log("Device res: " + width + "x" + height + ", CROP_SIZE: " + cropSize);

        String[] categories = {"general", "money", "galaxy", "background"};

        // Gives every preference in these four categories the shared row layout.
        for (int i = 0; i < categories.length; i++) {
            PreferenceCategory pc = (PreferenceCategory) findPreference(categories[i]);
            int counter = pc.getPreferenceCount();

            for (int j = 0; j < counter; j++) {
                Preference pref = pc.getPreference(j);

                pref.setLayoutResource(R.layout.preference_layout);
            }
        }
        // The count must be read before showRateDialog, which compares it to the threshold.
        openCount = updateOpenCount();
        showRateDialog(false);
        ThemePreference pref = (ThemePreference) findPreference("usetheme");

        pref.setOnPreferenceChangeListener(new ThemeChangeListener(this));
        Preference pf = findPreference("bgown");

        pf.setOnPreferenceClickListener(new PreferenceOpenListener(this));

        pf = findPreference("rateus");
        pf.setOnPreferenceClickListener(new PreferenceSaveListener(this));

        pf = findPreference("privacy");
        pf.setOnPreferenceClickListener(new PrivacyClickListener(this));

        ListPreference pref2 = (ListPreference) findPreference("moneybg");
        pref2.setOnPreferenceChangeListener(new ResetBackgroundListener(this));

		// Failures while building recommendation entries are caught so the ad setup below still
		// runs.
		try {
            setupAdPreferences();
        } catch (Exception ex) {
        }

		adHelper = new AdManager(this, firstCreate);
        firstCreate = !firstCreate;
		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

		Display display = getWindowManager().getDefaultDisplay();
		final AdSize adSize = adHelper.computeAdSize(adContainer, display, this);
        adController = new AdView(this);
        // Posting defers the banner load until after onCreate returns, using the size computed
        // from the container and display.
        adContainer.post(new AdLoadRunnable(this, adSize));
    }

	@Override
	public void onDestroy() {
		if (adController != null) {
			adController.destroy();
        }
        // Pairs with the registration in onCreate so the destroyed activity is no longer notified.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

	@Override
	public void onPause() {
		if (adController != null) {
			adController.pause();
        }
        super.onPause();
    }

    @Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Empty results, meaning a cancelled request, are treated as denial, and no picker
            // opens.
            case storageRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }

                return;
            }
            // A denied request unchecks the music preference so the setting matches the
            // permission.
            case musicRequestCode: {
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    CheckBoxPreference mp = (CheckBoxPreference) findPreference("keymusicon");
                    mp.setChecked(false);
                }

                return;
            }
        }

    }
    
	@Override
	public void onResume() {
		super.onResume();
		if (adController != null) {
			adController.resume();
        }
        
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// This listener is registered before adHelper is assigned in onCreate, so changes in that
		// window skip the interstitial.
		if (adHelper != null) {
			adHelper.showInterstitialAuto();
        }
        // Only the changed key is reloaded into the static fields.
        loadPreferences(this, sp, key);
    }

}
