/*
 * Builds WallpaperRenderer as a GL host would, through Scenes.scene with a recording GL10. It then
 * checks the settings the renderer writes into each effect of its themeScene, found by the asset
 * folder pe/myname/N. Each test sets NameSettings fields before calling scene(), because the
 * renderer reads them while it builds the scene, and tests that need a second scene pause the
 * renderer first. Touch, scroll and swipe tests call the renderer's input methods and read effect
 * fields through Scenes.
 */
package com.talbevo.x_sakura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperRendererTest {
    final Context context = RuntimeEnvironment.getApplication();
    WallpaperRenderer renderer;

    /** The settings as the settings screen's defaults give them. */
    @Before
    public void defaults() {
        // readAgain true re-reads the XML's defaults even if they were applied before; it fills
        // only the keys the file does not already hold.
        PreferenceManager.setDefaultValues(context, "ffname20190705", 0, R.xml.settingscreen, true);
        SharedPreferences sp = context.getSharedPreferences("ffname20190705", 0);
        NameSettings.loadPreferences(context, sp, null);
    }

    @After
    public void stop() {
        if (renderer != null) renderer.onPause();
    }

    Properties scene(int width, int height, String effect) {
        renderer = Scenes.scene(new WallpaperRenderer(context), width, height);
        // Returns the effect's live Properties, so reads show what the renderer wrote into them.
        return renderer.themeScene.findEffect("pe/myname/" + effect).getSettings();
    }

    ParticleEffect effect(String n) {
        return renderer.themeScene.findEffect("pe/myname/" + n);
    }

    @Test
    public void sceneComesFromTheEffectFilesTunedBySettingsAndIsDrawnOnceTexturesAreLoaded() throws Exception {
        Properties stars = scene(720, 1280, "1");
        assertEquals("20", stars.getProperty("count"));
        assertEquals("pink1.png,pink2.png,pink3.png", effect("4").getSettings().getProperty("img"));
        assertEquals("seoul_olympic_park.jpg", effect("2").getSettings().getProperty("img"));
        assertEquals("-40", effect("2").getSettings().getProperty("brightness"));
        // Effect 6 starts paused under the default settings.
        assertTrue(effect("6").paused);
        // Only effects passed to Scenes.loaded get particles, so only these can become live or be
        // drawn.
        for (String n : new String[] {"1", "2", "4", "5", "6"}) Scenes.loaded(effect(n));
        Thread.sleep(400);
        assertTrue(Scenes.live(effect("2")) == 1 && Scenes.live(effect("1")) > 0);
        renderer.onDrawFrame(Scenes.gl());
        // Once textures are loaded, a draw reaches glDrawArrays on the recording GL10.
        assertTrue(Scenes.calls.contains("glDrawArrays"));
    }

    @Test
    public void backgroundChoosesThePetalImagesAndNoneGivesAPaletteFromTheThemes() throws Exception {
        NameSettings.moneyBg = "winter.jpg";
        assertEquals("white1.png,snow1.png,snow2.png,snow1.png,snow2.png", scene(720, 1280, "4").getProperty("img"));
        // The touch effect gets the first three images of the petal list, without the repeats.
        assertEquals("white1.png,snow1.png,snow2.png", effect("5").getSettings().getProperty("img"));
        renderer.onPause();

        NameSettings.moneyBg = "NONE";
        String palette = scene(720, 1280, "4").getProperty("filter.colors");
        // With no background, the palette is one of these five lists, and both petal effects share
        // the one chosen.
        assertTrue(Arrays.asList("ffb7c5,ff8fab,fb6f92", "ff0000,ff7f00,ffff00,00ff00,00ffff,0000ff,8b00ff",
                "e25822,f4a460,ffd700", "1693a5,45b5c4,7ececa", "efbbff,d896ff,be29ec").contains(palette));
        assertEquals(palette, effect("5").getSettings().getProperty("filter.colors"));
        assertTrue(effect("2").paused);
    }

    @Test
    public void ownPhotoReplacesTheChosenBackground() throws Exception {
        assertTrue(new File(NameSettings.getInternalFilePath(context, "ownimg.jpg")).createNewFile());
        assertEquals("@ownimg.jpg", scene(720, 1280, "2").getProperty("img"));
    }

    @Test
    public void themeSetsThePetalColoursOverTheBackgroundsPalette() {
        NameSettings.moneyBg = "NONE";
        // "MT" makes myTheme the palette; any other useTheme value, as below, is used as the
        // palette itself.
        NameSettings.useTheme = "MT";
        NameSettings.myTheme = "123456";
        assertEquals("123456", scene(720, 1280, "4").getProperty("filter.colors"));
        renderer.onPause();
        NameSettings.useTheme = "e25822,f4a460";
        assertEquals("e25822,f4a460", scene(720, 1280, "5").getProperty("filter.colors"));
    }

    @Test
    public void windDirectionAndOrientationSetWhereAndHowPetalsMove() {
        NameSettings.windDir = 1;
        Properties portrait = scene(720, 1280, "4");
        // With windDir 1 in portrait, movx.min is −0.002 and initpos.x1 is 1.1. In landscape these
        // become −0.001 and 0.1, and size.max grows from 3.0 to 5.0.
        assertEquals("-0.002", portrait.getProperty("movx.min"));
        assertEquals("1.1", portrait.getProperty("initpos.x1"));
        // size.max is written from a float, so it reads "3.0", not "3".
        assertEquals(String.valueOf(3.0f), portrait.getProperty("size.max"));
        renderer.onPause();

        Properties landscape = scene(1280, 720, "4");
        assertEquals("-0.001", landscape.getProperty("movx.min"));
        assertEquals("0.1", landscape.getProperty("initpos.x1"));
        assertEquals(String.valueOf(5.0f), landscape.getProperty("size.max"));
        renderer.onPause();

        NameSettings.windDir = 0;
        // With windDir 0, the 1.1 start goes to initpos.y1 instead.
        assertEquals("1.1", scene(720, 1280, "4").getProperty("initpos.y1"));
    }

    @Test
    public void amountSetsTheTouchPetalsFromTheTableAndTheFallingPetalsFromHalfTheAmount() {
        NameSettings.moneyAmount = 7;
        Properties petals = scene(720, 1280, "4");
        Properties touch = effect("5").getSettings();
        // Amount 7 gives the touch effect 2 to 3 per pass from the renderer's table. The falling
        // petals get 7 / 2 = 3 by integer division for both bounds.
        assertEquals("2", touch.getProperty("emitnum.min"));
        assertEquals("3", touch.getProperty("emitnum.max"));
        assertEquals("3", petals.getProperty("emitnum.min"));
        assertEquals("3", petals.getProperty("emitnum.max"));
    }

    @Test
    public void flingsPageTheBackgroundWithinTwoPagesEachWayAndChangeTheWind() throws Exception {
        scene(720, 1280, "2");
        ParticleEffect bg = effect("2");
        ParticleEffect petals = Scenes.loaded(effect("4"));
        Thread.sleep(500);
        CubeMesh p = ((CubeMesh[]) Scenes.get(petals, "particles"))[0];
        // A page is a quarter of the difference between bgWidth and scaledBgWidth.
        float page = ((float) Scenes.get(renderer, "bgWidth") - renderer.scaledBgWidth) / 4;
        for (int i = 0; i < 4; i++) renderer.onScroll(100, 0);
        // Four positive flings leave targetX at −2 pages, not −4, because paging stops two pages
        // from the start.
        assertEquals(-2 * page, (float) Scenes.get(bg, "targetX"), 0.001f);
        renderer.onPause();
        float speed = p.velocityX;
        renderer.onScroll(-6000000f, 0);
        // This fast negative fling lowers the petal's x velocity by exactly 1.
        assertEquals(speed - 1f, p.velocityX, 0.0001f);
        for (int i = 0; i < 5; i++) renderer.onScroll(-100, 0);
        // Five flings the other way end at +2 pages, the limit on that side.
        assertEquals(2 * page, (float) Scenes.get(bg, "targetX"), 0.001f);
    }

    @Test
    public void launcherSwipesScrollTheBackgroundAndThenStopThePaging() throws Exception {
        NameSettings.flipWind = false;
        scene(720, 1280, "2");
        ParticleEffect bg = effect("2");
        float overhang = (float) Scenes.get(renderer, "bgWidth") - renderer.scaledBgWidth;
        renderer.onSwipeStart(1f, 0f, 0f, 0f);
        // A swipe whose offset is 0 does not mark the renderer as scrolled.
        assertFalse(renderer.scrolled);
        renderer.onSwipeStart(1f, 0f, 0.25f, 0f);
        // An offset of 0.25 puts the background at half the difference.
        assertEquals(0.5f * overhang, (float) Scenes.get(bg, "targetX"), 0.001f);
        renderer.onScroll(100, 0);
        // Once the launcher has reported offsets, flings no longer page the background.
        assertEquals(0.5f * overhang, (float) Scenes.get(bg, "targetX"), 0.001f);
        // A nonzero difference keeps the checks above from passing as 0 = 0.
        assertNotEquals(0f, overhang, 0.001f);
    }

    @Test
    public void touchMovesAndLiftsReachTheEffectsAsMovesAndLifts() throws Exception {
        NameSettings.touchAdd = true;
        scene(720, 1280, "5");
        ParticleEffect touch = Scenes.loaded(effect("5"));
        renderer.onTouchDown(100, 100);
        // A move sent straight to themeScene after a down keeps the touch effect touching.
        renderer.themeScene.touchMove(200, 300);
        assertTrue(Scenes.get(touch, "touching"));
        renderer.onTouchMove(250, 350);
        assertTrue(Scenes.get(touch, "touching"));
        assertEquals(250f, (float) Scenes.get(touch, "touchX"), 0f);
        renderer.onTouchUp(260, 360);
        // A lift through either the renderer or themeScene ends the touch.
        assertFalse(Scenes.get(touch, "touching"));
        renderer.onTouchDown(100, 100);
        renderer.themeScene.touchUp(100, 100);
        assertFalse(Scenes.get(touch, "touching"));
    }
}
