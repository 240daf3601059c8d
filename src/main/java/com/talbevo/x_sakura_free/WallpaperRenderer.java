/*
 * OpenGL renderer for the wallpaper. It builds a particle scene from the static values in
 * NameSettings and passes touch and scroll gestures on to that scene. onSurfaceCreated sets fixed
 * GL state. onSurfaceChanged sets the projection and computes the frustum and background sizes,
 * then rebuilds the scene when the size changed or needsReload is set. onDrawFrame clears the
 * buffers and draws themeScene. rebuildScene writes string properties into the effects it looks up
 * by path, then loads, initialises and starts them. The gesture handlers share themeScene, the
 * background sizes and the paging fields.
 */
package com.talbevo.x_sakura_free;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import core.engine.gl.wallpaper.input.TouchListener;

public class WallpaperRenderer implements GLSurfaceView.Renderer,
        TouchListener {

    /**
     * Used to open assets, to resolve the internal own-image path and to build the
     * ParticleEffectManager.
     */
    Context context;

    /**
     * Surface size from the last onSurfaceChanged. It is compared with the new size to decide
     * whether to rebuild, and rebuildScene reads it for portrait and landscape choices.
     */
    int viewWidth;
    int viewHeight;
    float frustumWidth;
    float frustumHeight;
    float bgWidth;
    /**
     * Side of the background quad. bgWidth minus scaledBgWidth, the width visible at the
     * background's depth, is the range the background can scroll.
     */
    float bgHeight;
    float scaledBgWidth;
    float scaledBgHeight;

    /**
     * Null until the first rebuildScene. The gesture, pause and activate methods return early or
     * do nothing while it is null.
     */
    ParticleEffectManager themeScene;

    /**
     * Set by onSwipeStart. Once it is true, onScroll stops paging the background, and nothing in
     * this class resets it.
     */
    boolean scrolled = false;

    /**
     * Forces a rebuild on the next onSurfaceChanged even when the size is unchanged. It starts
     * true so the first surface change builds the scene, and it is cleared after each surface
     * change.
     */
    public boolean needsReload = true;

    /**
     * Fallback comma-separated colour lists used for random colours when the background is NONE.
     * The constructor replaces them with the lists read from the theme asset when that read
     * succeeds.
     */
    private String[] filterColorPresets = {
            "1E9600,FFF200,FF0000",
            "AAFF00,FFAA00,FF00AA,AA00FF,00AAFF",
            "ff0000,ff7f00,ffff00,00ff00,00ffff,0000ff,8b00ff",
            "1693A5,45B5C4,7ECECA,A0DED6,C7EDE8",
            "59A80F,9ED54C,C4ED68,E2FF9E,F0F2DD",
            "fdff05,fff488,fbfbf1,ebf637,c6f610",
            "4b3832,854442,fff4e6,3c2f2f,be9b7b",
            "e53939,ff8f8f,ffb7b7,db1515,fd5f5f",
            "efbbff,d896ff,be29ec,800080,660066",
            "ff00a9,fb9f9f,ff0065,ffbfd3,fb5858",
            "666547,fb2e01,6fcb9f,ffe28a,fffeb3",
            "e1f7d5,ffbdbd,c9c9ff,ffffff,f1cbff,ffd4e5,d4ffea,eecbff,feffa3,dbdcff",
    };

    /**
     * Presets are loaded here, before any GL callback, so rebuildScene and setActive already see
     * the final list.
     */
    public WallpaperRenderer(Context context) {
        this.context = context;

        loadColorsFromAssets();
    }

    /**
     * Stops any old scene, loads a new one from "pe/myname" and configures effects 5, 4, 2, 1 and
     * 6 by setting string properties. Each effect's properties must be set before its loadSettings
     * call, and every effect must be loaded before initAll and startAll.
     */
    private void rebuildScene(GL10 gl, float frustumWidth, float frustumHeight, int viewWidth, int viewHeight) {

        if (themeScene != null) {
            // The old scene is stopped with this GL context before the field is replaced and the
            // old scene is no longer referenced.
            themeScene.stopAll(gl);
        }
        themeScene = new ParticleEffectManager(context, gl, "pe/myname");

        ParticleEffect mMoneyEffect = themeScene.findEffect("pe/myname/5");
        ParticleEffect mPetalEffect = themeScene.findEffect("pe/myname/4");

        // The 4.0f divisor forces float division. For example, moneySize 8 gives 8/4+2 = 4, and
        // landscape later adds 2, giving size 4.2 to 6 for both falling effects.
        float floatBase = NameSettings.moneySize / 4.0f + 2;

        // The background name picks one image list used for both the petal and the money effect.
        // Any name not matched below falls to the pink list.
        if (NameSettings.moneyBg.equals("new_york_central_park.jpg") ||
                NameSettings.moneyBg.equals("japanese.jpg") ||
                NameSettings.moneyBg.equals("fuji.jpg")) {
            mPetalEffect.getSettings().setProperty("img", "white1.png,white2.png,white3.png");
            mMoneyEffect.getSettings().setProperty("img", "white1.png,white2.png,white3.png");
        } else if (NameSettings.moneyBg.equals("winter.jpg")) {
            mPetalEffect.getSettings().setProperty("img", "white1.png,snow1.png,snow2.png,snow1.png,snow2.png");
            mMoneyEffect.getSettings().setProperty("img", "white1.png,snow1.png,snow2.png");
        } else if (NameSettings.moneyBg.equals("seoul_olympic_park.jpg") ||
                NameSettings.moneyBg.equals("close_up.jpg") ||
                NameSettings.moneyBg.equals("OWN_PHOTO")) {
            mPetalEffect.getSettings().setProperty("img", "pink1.png,pink2.png,pink3.png");
            mMoneyEffect.getSettings().setProperty("img", "pink1.png,pink2.png,pink3.png");
        } else if (NameSettings.moneyBg.equals("tokyo_chidorigafuchi.jpg")) {
            //violet
            mPetalEffect.getSettings().setProperty("img", "white1.png,purple2.png,purple3.png");
            mMoneyEffect.getSettings().setProperty("img", "white1.png,purple2.png,purple3.png");
        } else if (NameSettings.moneyBg.equals("washington_monument.jpg")) {
            //violet
            mPetalEffect.getSettings().setProperty("img", "purple1.png,white2.png,white3.png");
            mMoneyEffect.getSettings().setProperty("img", "purple1.png,white2.png,white3.png");
        } else if (NameSettings.moneyBg.equals("NONE")) {
            //random color
            mPetalEffect.getSettings().setProperty("img", "white1.png,white2.png,white3.png");
            mMoneyEffect.getSettings().setProperty("img", "white1.png,white2.png,white3.png");
            // One random index in 0 to length-1 is used for both effects so their colours match. A
            // useTheme other than DF overwrites these colours just below.
            int rnd = ImageUtils.random.nextInt(filterColorPresets.length);
            mPetalEffect.getSettings().setProperty("filter.colors", filterColorPresets[rnd]);
            mMoneyEffect.getSettings().setProperty("filter.colors", filterColorPresets[rnd]);
        } else {//all other backgrounds
            mPetalEffect.getSettings().setProperty("img", "pink1.png,pink2.png,pink3.png");
            mMoneyEffect.getSettings().setProperty("img", "pink1.png,pink2.png,pink3.png");
        }
        // With DF, filter.colors keeps whatever was set above or the effect's own value. MT uses
        // the saved custom colours. Any other value is used directly as the colour list.
        if (!NameSettings.useTheme.equals("DF")) {
            if (NameSettings.useTheme.equals("MT")) {
                mPetalEffect.getSettings().setProperty("filter.colors", NameSettings.myTheme);
                mMoneyEffect.getSettings().setProperty("filter.colors", NameSettings.myTheme);
            } else {
                mPetalEffect.getSettings().setProperty("filter.colors", NameSettings.useTheme);
                mMoneyEffect.getSettings().setProperty("filter.colors", NameSettings.useTheme);
            }
        }
        // Translucent draws the falling effects at opacity 0.6 to 0.9. Otherwise they are fully
        // opaque.
        if (NameSettings.translucent) {
            mPetalEffect.getSettings().setProperty("opacity.min", "0.6");
            mPetalEffect.getSettings().setProperty("opacity.max", "0.9");
            mMoneyEffect.getSettings().setProperty("opacity.min", "0.6");
            mMoneyEffect.getSettings().setProperty("opacity.max", "0.9");
        } else {
            mPetalEffect.getSettings().setProperty("opacity.min", "1");
            mPetalEffect.getSettings().setProperty("opacity.max", "1");
            mMoneyEffect.getSettings().setProperty("opacity.min", "1");
            mMoneyEffect.getSettings().setProperty("opacity.max", "1");
        }
        // moneyMove 1 gives no depth movement. Any other value gives a small drift of 0.001 to
        // 0.003 per step.
        if (NameSettings.moneyMove == 1) {
            mPetalEffect.getSettings().setProperty("movz.min", "" + 0);
            mPetalEffect.getSettings().setProperty("movz.max", "" + 0);
            mMoneyEffect.getSettings().setProperty("movz.min", "" + 0);
            mMoneyEffect.getSettings().setProperty("movz.max", "" + 0);
        } else {
            mPetalEffect.getSettings().setProperty("movz.min", "0.001");
            mPetalEffect.getSettings().setProperty("movz.max", "0.003");
            mMoneyEffect.getSettings().setProperty("movz.min", "0.001");
            mMoneyEffect.getSettings().setProperty("movz.max", "0.003");
        }
        // No wind: a symmetric x drift of -0.001 to 0.001, with petals starting above the top at y
        // 1.1. Portrait widens the start span to -0.1 to 1.1. Only the petal effect gets start
        // positions; the money effect keeps its own.
        if (NameSettings.windDir == 0) {
            if (viewWidth > viewHeight) {//landscape
                mPetalEffect.getSettings().setProperty("movx.min", "-0.001");
                mPetalEffect.getSettings().setProperty("movx.max", "0.001");
                mMoneyEffect.getSettings().setProperty("movx.min", "-0.001");
                mMoneyEffect.getSettings().setProperty("movx.max", "0.001");
                mPetalEffect.getSettings().setProperty("initpos.x1", "0");
                mPetalEffect.getSettings().setProperty("initpos.x2", "1");
            } else {//portrait
                mPetalEffect.getSettings().setProperty("movx.min", "-0.001");
                mPetalEffect.getSettings().setProperty("movx.max", "0.001");
                mMoneyEffect.getSettings().setProperty("movx.min", "-0.001");
                mMoneyEffect.getSettings().setProperty("movx.max", "0.001");
                mPetalEffect.getSettings().setProperty("initpos.x1", "" + -0.1f);
                mPetalEffect.getSettings().setProperty("initpos.x2", "" + 1.1f);
            }
            mPetalEffect.getSettings().setProperty("initpos.y1", "" + 1.1f);
            mPetalEffect.getSettings().setProperty("initpos.y2", "" + 1.1f);
        } else if (NameSettings.windDir == 1) {//<-
            if (viewWidth <= viewHeight) {//portrait
                mPetalEffect.getSettings().setProperty("movx.min", "-0.002");
                mPetalEffect.getSettings().setProperty("movx.max", "-0.0023");
                mMoneyEffect.getSettings().setProperty("movx.min", "-0.002");
                mMoneyEffect.getSettings().setProperty("movx.max", "-0.0023");
                mPetalEffect.getSettings().setProperty("initpos.x1", "" + 1.1f);
                mPetalEffect.getSettings().setProperty("initpos.x2", "" + 1.1f);
                mPetalEffect.getSettings().setProperty("initpos.y1", "" + 1.3f);
                mPetalEffect.getSettings().setProperty("initpos.y2", "" + (0.3f));
            } else {//landscape
                mPetalEffect.getSettings().setProperty("movx.min", "-0.001");
                mPetalEffect.getSettings().setProperty("movx.max", "-0.0013");
                mMoneyEffect.getSettings().setProperty("movx.min", "-0.001");
                mMoneyEffect.getSettings().setProperty("movx.max", "-0.0013");
                mPetalEffect.getSettings().setProperty("initpos.x1", "" + 0.1f);
                mPetalEffect.getSettings().setProperty("initpos.x2", "" + 1.1f);
                mPetalEffect.getSettings().setProperty("initpos.y1", "" + 1.1f);
                mPetalEffect.getSettings().setProperty("initpos.y2", "" + 1.1f);
            }
        } else {//->
            if (viewWidth <= viewHeight) {//portrait
                mPetalEffect.getSettings().setProperty("movx.min", "" + 0.002);
                mPetalEffect.getSettings().setProperty("movx.max", "" + 0.0023);
                mMoneyEffect.getSettings().setProperty("movx.min", "" + 0.002);
                mMoneyEffect.getSettings().setProperty("movx.max", "" + 0.0023);
                mPetalEffect.getSettings().setProperty("initpos.x1", "" + (-0.1f));
                mPetalEffect.getSettings().setProperty("initpos.x2", "" + (-0.1f));
                mPetalEffect.getSettings().setProperty("initpos.y1", "" + 1.3f);
                mPetalEffect.getSettings().setProperty("initpos.y2", "" + (0.3f));
            } else {//landscape
                mPetalEffect.getSettings().setProperty("movx.min", "" + 0.001);
                mPetalEffect.getSettings().setProperty("movx.max", "" + 0.0013);
                mMoneyEffect.getSettings().setProperty("movx.min", "" + 0.001);
                mMoneyEffect.getSettings().setProperty("movx.max", "" + 0.0013);
                mPetalEffect.getSettings().setProperty("initpos.x1", "" + (-0.1f));
                mPetalEffect.getSettings().setProperty("initpos.x2", "" + 0.9f);
                mPetalEffect.getSettings().setProperty("initpos.y1", "" + 1.1f);
                mPetalEffect.getSettings().setProperty("initpos.y2", "" + 1.1f);
            }
        }
        // Landscape adds 2 to the size base, for example 4 becomes 6 and the range is 4.2 to 6.
        if (viewWidth > viewHeight) {//bigger on landscape
            floatBase += 2;
        }
        mPetalEffect.getSettings().setProperty("size.min", String.valueOf(floatBase * 0.7f));
        mPetalEffect.getSettings().setProperty("size.max", String.valueOf(floatBase));
        mMoneyEffect.getSettings().setProperty("size.min", String.valueOf(floatBase * 0.7f));
        mMoneyEffect.getSettings().setProperty("size.max", String.valueOf(floatBase));

        // Integer division maps the amount to a level. For example, 7 gives 3, so emitnum is 2 to
        // 3. A level outside 1 to 5 leaves the petal effect's existing emitnum values.
        switch (NameSettings.moneyAmount / 2) {
            case 1:
                mPetalEffect.getSettings().setProperty("emitnum.min", "1");
                mPetalEffect.getSettings().setProperty("emitnum.max", "1");
                break;
            case 2:
                mPetalEffect.getSettings().setProperty("emitnum.min", "1");
                mPetalEffect.getSettings().setProperty("emitnum.max", "2");
                break;
            case 3:
                mPetalEffect.getSettings().setProperty("emitnum.min", "2");
                mPetalEffect.getSettings().setProperty("emitnum.max", "3");
                break;
            case 4:
                mPetalEffect.getSettings().setProperty("emitnum.min", "3");
                mPetalEffect.getSettings().setProperty("emitnum.max", "4");
                break;
            case 5:
                mPetalEffect.getSettings().setProperty("emitnum.min", "4");
                mPetalEffect.getSettings().setProperty("emitnum.max", "5");
                break;
        }
        //money amount same as petal
        mMoneyEffect.getSettings().setProperty("emitnum.min", mPetalEffect.getSettings().getProperty("emitnum.min"));
        // The money effect copies the range chosen above before the petal range is overwritten, so
        // this step must stay before the two lines that follow it.
        mMoneyEffect.getSettings().setProperty("emitnum.max", mPetalEffect.getSettings().getProperty("emitnum.max"));
        // The petal effect then emits exactly moneyAmount/2. For example, with 7 the money effect
        // emits 2 to 3 and the petal effect emits 3.
        mPetalEffect.getSettings().setProperty("emitnum.min", String.valueOf(NameSettings.moneyAmount / 2));
        mPetalEffect.getSettings().setProperty("emitnum.max", String.valueOf(NameSettings.moneyAmount / 2));

        // loadSettings applies the property values written above to each effect.
        mPetalEffect.loadSettings();
        mMoneyEffect.loadSettings();

        // The money effect runs only when touch adding is enabled, the same setting that gates the
        // touch handlers.
        mMoneyEffect.paused = !NameSettings.touchAdd;

        ParticleEffect bgEffect = themeScene.findEffect("pe/myname/2");
        //background image: own photo or the chosen one

        File own = new File(NameSettings.getInternalFilePath(context, "ownimg.jpg"));
        // An existing own-image file overrides the chosen background name. In that case the
        // background's paused flag is not set here.
        if (own.exists()) {
            bgEffect.getSettings().setProperty("img", "@ownimg.jpg");
        } else {
            bgEffect.getSettings().setProperty("img", NameSettings.moneyBg);
            // A NONE background pauses the background effect.
            bgEffect.paused = NameSettings.moneyBg.equals("NONE");
        }

        // Maps bgBrightness to an offset. For example, 10 gives 0, 15 gives 50 and 5 gives -50.
        bgEffect.getSettings().setProperty("brightness", String.valueOf(NameSettings.bgBrightness * 10 - 100));
        // 0=blur no change
        bgEffect.getSettings().setProperty("blur", String.valueOf(NameSettings.bgBlur));
        // bmpconfig is "1" when trueColor is set and "0" otherwise.
        bgEffect.getSettings().setProperty("bmpconfig", NameSettings.trueColor ? "1" : "0");

        ImageUtils.log("@@@@@@@@@ set bgWidth=" + this.bgWidth);
        // bgWidth here is the value onSurfaceChanged computed just before calling this method. The
        // size is bgWidth/0.2, which is five times bgWidth.
        bgEffect.getSettings().setProperty("size.min", String.valueOf(this.bgWidth / 0.2f));
        bgEffect.getSettings().setProperty("size.max", String.valueOf(this.bgWidth / 0.2f));
        bgEffect.loadSettings();

        ParticleEffect starEffect = themeScene.findEffect("pe/myname/1");
        // The star count is five times the setting. For example, 4 gives 20.
        starEffect.getSettings().setProperty("count", String.valueOf(NameSettings.starCount * 5));

        starEffect.getSettings().setProperty("size.min", String.valueOf(0.5f));
        starEffect.getSettings().setProperty("size.max", String.valueOf(NameSettings.starSize));
        starEffect.getSettings().setProperty("img", "f1.png,f2.png");
        // Stars are still configured and loaded when hidden; starShow only sets their paused flag.
        starEffect.paused = !NameSettings.starShow;
        starEffect.loadSettings();

        ParticleEffect bubbleEffect = themeScene.findEffect("pe/myname/6");
        bubbleEffect.getSettings().setProperty("count", String.valueOf(NameSettings.bubbleCount * 5));

        bubbleEffect.getSettings().setProperty("size.min", String.valueOf(0.5f));
        bubbleEffect.getSettings().setProperty("size.max", String.valueOf(NameSettings.bubbleSize));
        // Bubbles follow the same pattern: the count is five times the setting, and bubbleShow
        // only sets the paused flag.
        bubbleEffect.paused = !NameSettings.bubbleShow;
        bubbleEffect.loadSettings();

        // load the textures and set the stage size
        themeScene.initAll(gl, frustumWidth, frustumHeight, viewWidth, viewHeight);
        // Start all particle effects
        themeScene.startAll();
    }

    /**
     * Reads "tm/theme.txt" line by line as key=value and keeps each value unless it is MT or DF. A
     * line with no '=' or more than one '=' is skipped. For example, "a=ff0000,00ff00" is kept,
     * "b=MT" is dropped and "c=x=y" splits into 3 parts and is dropped.
     */
    private void loadColorsFromAssets() {
        InputStream stream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            stream = context.getAssets().open("tm/theme.txt");
            reader = new InputStreamReader(stream);
            bufferedReader = new BufferedReader(reader);
            List<String> colors = new ArrayList<>();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] parts = line.split("=");
                // keep only the color lists, not the "MT"/"DF" entries
                if (parts != null && parts.length == 2 && !parts[1].equals("MT") && !parts[1].equals("DF")) {
                    colors.add(parts[1]);
                }
            }
            // The field is replaced only after every line has been read, so an exception while
            // opening or reading leaves the built-in presets in place.
            filterColorPresets = new String[colors.size()];
            for (int i = 0; i < filterColorPresets.length; i++) {
                filterColorPresets[i] = colors.get(i);
            }
        } catch (Exception e) {
        } finally {
            // Each close has its own try block, so closing a null or failing stream does not stop
            // the later closes.
            try {
                stream.close();
            } catch (Exception e) {
            }
            try {
                reader.close();
            } catch (Exception e) {
            }
            try {
                bufferedReader.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pauses the scene when it exists; the scene is not stopped or released.
     */
    public void onPause() {
        if (themeScene != null) {
            themeScene.pauseAll();
        }
    }

    public void onTouchHold(float x, float y) {
    }

    /**
     * Acts only when background scrolling is enabled and vx is positive. It sets the background
     * position from x and marks scrolled. For example, with a scroll range of 8, x 0.75 gives
     * (0.25)*8 = 2, and x 0.5 centres it at 0.
     */
    public void onSwipeStart(float x, float y, float vx, float vy) {
        if (themeScene == null || NameSettings.bgScroll == false)
            return;
        if (vx <= 0) return;

        scrolled = true;
        ParticleEffect bgEffect = themeScene.findEffect("pe/myname/2");//background
        if (bgEffect == null) return;

        bgEffect.setScrollPos((x - 0.5f) * (bgWidth - scaledBgWidth), 0);
    }

    /**
     * Activating resumes the scene and, for a NONE background, picks new random colours for the
     * petal effect only. Deactivating pauses the scene.
     */
    public void setActive(boolean active) {
        if (themeScene != null) {
            if (active) {
                themeScene.resumeAll();
                if (NameSettings.moneyBg.equals("NONE")) {
                    //random color
                    ParticleEffect p = themeScene.findEffect("pe/myname/4");
                    int rnd = ImageUtils.random.nextInt(filterColorPresets.length);
                    p.parseColors(filterColorPresets[rnd]);
                }
            } else
                themeScene.pauseAll();
        }
    }

    /**
     * pageIndex limits how far onScroll can page, and mScrollOffset holds the total background
     * offset from scroll steps.
     */
    private int pageIndex = 0;
    private float mScrollOffset = 0;

    /**
     * With flipWind, the wind change is applied before the background checks, so petal speed
     * follows the scroll even when background scrolling is off or a swipe has already happened.
     */
    public void onScroll(float dx, float dy) {
        if (themeScene == null) {
            return;
        }
        if (NameSettings.flipWind) {//wind change
            ParticleEffect mPetalEffect = themeScene.findEffect("pe/myname/4");
            if (mPetalEffect != null) {
                mPetalEffect.changeSpeed(dx, dy);
            }
        }
        if (NameSettings.bgScroll == false || scrolled == true)
            return;

        ParticleEffect bgEffect = themeScene.findEffect("pe/myname/2");//background
        if (bgEffect == null) return;

        // Each scroll step moves a quarter of the range. pageIndex stays within -2 to 2, so the
        // offset stays within half the range either way. For example, with a range of 8 the step
        // is 2 and the offset runs from -4 to 4.
        float pxPerScreen = (bgWidth - scaledBgWidth) / 4;
        // A positive dx moves the background left by one step, unless pageIndex is already at -2.
        if (dx > 0) {//left
            if (pageIndex < -1) return;
            pageIndex--;
            mScrollOffset -= pxPerScreen;//move left
        } else {//right
            if (pageIndex > 1) return;
            pageIndex++;
            mScrollOffset += pxPerScreen;
        }
        bgEffect.setScrollPos(mScrollOffset, 0);
    }

    public void onFling(float velx, float vely) {
    }

    /**
     * Touches reach the scene only when the scene exists and touchAdd is enabled. onTouchMove and
     * onTouchUp use the same checks.
     */
    public void onTouchDown(float x, float y) {
        if (themeScene == null) {
            return;
        }
        if (NameSettings.touchAdd == false) {
            return;
        }
        themeScene.touchDown(x, y);
    }


    public void onTouchMove(float x, float y) {
        if (themeScene == null) {
            return;
        }
        if (NameSettings.touchAdd == false) {
            return;
        }
        themeScene.touchMove(x, y);
    }

    public void onTouchUp(float x, float y) {
        if (themeScene == null) {
            return;
        }
        if (NameSettings.touchAdd == false) {
            return;
        }
        themeScene.touchUp(x, y);
    }

    /**
     * There is no null check. This relies on onSurfaceChanged having built themeScene first, which
     * the initial needsReload = true ensures.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        themeScene.drawAll(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        ImageUtils.log("** ** Renderer: onSurfaceChanged() **** tid=" + Thread.currentThread().getId() + ",reload=" + this.needsReload);

        // Width over height. Portrait gives a ratio below 1, which makes the visible width smaller
        // than the height.
        float ratio = (float) width / height;

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Sets a 45 degree vertical field of view with near plane 0.1 and far plane 100.
        GLU.gluPerspective(gl, 45.0f, ratio, 0.1f, 100.0f);

        gl.glViewport(0, 0, width, height);

        // theta is half of 45 degrees in radians. Each height below is tan(theta)*2*depth, the
        // extent visible at that depth. For example, 0.4142*9.5*2 is about 7.87 and 0.4142*34.5*2
        // is about 28.58.
        double theta = 45.0 * 0.0174532925 / 2.0;
        float frustumHeight = (float) Math.tan(theta) * 9.5f * 2;
        float frustumWidth = ratio * frustumHeight;

        scaledBgHeight = (float) Math.tan(theta) * 34.5f * 2;
        scaledBgWidth = ratio * scaledBgHeight;

        //scale to fill screen
        if (width < height) {//portrait
            bgHeight = scaledBgHeight;
            bgWidth = bgHeight;
        } else {//landscape
            bgWidth = scaledBgWidth * 1.2f;
            bgHeight = bgWidth;
        }

        // The check compares against the previous size, so the fields must be updated only after
        // it runs.
        if (this.viewWidth != width || this.viewHeight != height || this.needsReload) {
            rebuildScene(gl, frustumWidth, frustumHeight, width, height);
        }

        this.viewWidth = width;
        this.viewHeight = height;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;

        ImageUtils.log("####### BG info: " + bgWidth + ", "
                + scaledBgWidth + "x" + scaledBgHeight);

        // Cleared after any rebuild so later surface changes at the same size skip rebuilding.
        this.needsReload = false;
    }

    /**
     * Sets the clear colour, clear depth, depth test with LEQUAL, back-face culling and colour
     * material. This fixed state is set once per GL surface, before any scene is built.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ImageUtils.log("****** Renderer: onSurfaceCreated() ***");

        gl.glClearColor(0, 0, 0, 0);

        gl.glShadeModel(GL10.GL_SMOOTH);

        gl.glClearDepthf(1.0f);

        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        // The blend function adds source colour weighted by its alpha to the existing colour.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    }

}
