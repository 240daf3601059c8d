/*
 * Drives ParticleEffect through its settings, update loop, touch, colours and scrolling under
 * Robolectric. Each test builds an effect with effect(), which overrides named properties, parses
 * them with loadSettings and calls init against a recording GL10. Scenes.loaded then supplies the
 * textures and particle slots, so update() has particles to move. Timed checks use real sleeps;
 * where exact amounts matter, they read elapsed time from the effect's own timestamps.
 */
package com.talbevo.x_sakura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Particles past the licence check (Scenes.loaded), on a stage 8 wide and 12 high shown on 720x1280. */
@RunWith(RobolectricTestRunner.class)
public class ParticleEffectTest {

    static ParticleEffect effect(String dir, String... settings) throws Exception {
        ParticleEffect e = new ParticleEffect(RuntimeEnvironment.getApplication(), null, "pe/myname/" + dir);
        // Settings are read as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < settings.length; i += 2) e.getSettings().setProperty(settings[i], settings[i + 1]);
        // The overrides are set before loadSettings so that it parses them together with the
        // folder's own properties.
        assertTrue(e.loadSettings());
        e.init(Scenes.gl(), 8, 12, 720, 1280);
        // Scenes.loaded sets the textures, one particle slot per particleCount, and the
        // initialized flag, so update has particles to work on.
        return Scenes.loaded(e);
    }

    static CubeMesh[] particles(ParticleEffect e) throws Exception {
        return Scenes.get(e, "particles");
    }

    /**
     * Two updates 40 ms apart, so the second one runs with time elapsed since the first.
     */
    static void step(ParticleEffect e) throws InterruptedException {
        e.update();
        Thread.sleep(40);
        e.update();
    }

    @Test
    public void missingSettingsTakeTheirDefaultsAndABadNumberFailsTheLoad() throws Exception {
        ParticleEffect e = new ParticleEffect(RuntimeEnvironment.getApplication(), null, "pe/myname/1");
        e.getSettings().clear();
        assertTrue(e.loadSettings());
        // With the settings emptied, every value checked here comes from its default; "many" is
        // not a number, so the second load returns false.
        assertEquals(1, (int) Scenes.get(e, "particleCount"));
        assertEquals("full", Scenes.get(e, "initPosition"));
        assertEquals(-1, (int) Scenes.get(e, "emitNumMax"));
        assertEquals(2000, (int) Scenes.get(e, "lifetimeMax"));
        e.getSettings().setProperty("count", "many");
        assertFalse(e.loadSettings());
    }

    @Test
    public void continuousEmissionSpawnsUpToEmitNumAPassAndRespawnsAfterTheLifetime() throws Exception {
        ParticleEffect e = effect("1", "count", "4", "emitnum.min", "3", "emitnum.max", "3",
                "emitdelay.min", "0", "emitdelay.max", "0", "lifetime.min", "300", "lifetime.max", "300");
        step(e);
        assertEquals(3, Scenes.live(e));
        Thread.sleep(320);
        // Scenes.live counts a particle only until 300 ms after its birth, so a 320 ms wait leaves
        // none.
        assertEquals(0, Scenes.live(e));
        step(e);
        // The slots are free again, and count caps the live particles at 4 even though a pass may
        // add 3.
        assertEquals(4, Scenes.live(e));
        e.paused = true;
        Thread.sleep(320);
        // While paused, the expired particles are not replaced, so none are live.
        e.update();
        assertEquals(0, Scenes.live(e));
    }

    @Test
    public void particlesMoveByTheirVelocityAndFadeInAndOut() throws Exception {
        ParticleEffect e = effect("1", "count", "1", "movx.min", "0.001", "movx.max", "0.001",
                "lifetime.min", "1000", "lifetime.max", "1000", "fadein", "0.5", "fadeout", "0.5");
        step(e);
        CubeMesh p = particles(e)[0];
        float x = p.posX;
        long before = Scenes.get(e, "lastUpdateTime");
        Thread.sleep(100);
        e.update();
        // The elapsed time comes from the effect's timestamps rather than the 100 ms sleep, and
        // posX advances by movx for each ms of it: at 100 ms, 0.001 × 100 = 0.1.
        long et = (long) Scenes.get(e, "lastUpdateTime") - before;
        assertEquals(x + 0.001f * et, p.posX, 0.002f);
        // fadein and fadeout are fractions of the 1000 ms lifetime: 0.5 × 1000 = 500 ms for both.
        assertEquals(500, p.fadeInEnd);
        assertEquals(500, p.fadeOutStart);
    }

    @Test
    public void touchEmitsOnlyOnTouchDownAroundTheTouchPoint() throws Exception {
        ParticleEffect e = effect("5");
        step(e);
        assertEquals(0, Scenes.live(e));
        e.touchDown(360, 320);
        assertTrue(Scenes.live(e) >= 1);
        for (CubeMesh p : particles(e)) {
            // birthTime 0 marks a slot that was never spawned.
            if (p.birthTime == 0) continue;
            // The bounds centre on (0, 3). x 360 is mid-width, and y 320 is a quarter of the way
            // down a 12-high stage: 6 − 3 = 3.
            assertTrue(p.posX >= -0.4f && p.posX <= 0.4f);
            assertTrue(p.posY >= 2.4f && p.posY <= 3.6f);
        }
    }

    @Test
    public void filterColoursGiveEachParticleOneOfTheListedColours() throws Exception {
        ParticleEffect e = effect("1", "count", "1", "filter.colors", "ff8000",
                "lifetime.min", "100", "lifetime.max", "100", "emitdelay.min", "0", "emitdelay.max", "0");
        step(e);
        CubeMesh p = particles(e)[0];
        // ff8000 splits into ff, 80 and 00, which give 255/255 = 1, 128/255 and 0.
        assertEquals(1f, p.red, 0.001f);
        assertEquals(128 / 255f, p.green, 0.001f);
        assertEquals(0f, p.blue, 0.001f);
        e.parseColors("0000ff");
        // The 150 ms wait outlasts the 100 ms lifetime, so the next step respawns the particle
        // with the new colour list.
        Thread.sleep(150);
        step(e);
        assertEquals(1f, particles(e)[0].blue, 0.001f);
    }

    @Test
    public void flipModeSendsAboutHalfTheParticlesFromTheOppositeSide() throws Exception {
        ParticleEffect e = effect("6", "count", "40", "flipmode", "1", "emitnum.min", "-1", "emitnum.max", "-1",
                "emitdelay.min", "0", "emitdelay.max", "0");
        step(e);
        int flipped = 0;
        for (CubeMesh p : particles(e)) {
            // Flipped particles start above zero on Y and the others at or below it. With 40
            // particles, both kinds are expected.
            assertEquals(p.flip == 1, p.posY > 0);
            if (p.flip == 1) flipped++;
        }
        assertTrue(flipped > 0 && flipped < 40);
    }

    @Test
    public void scrollingShiftsEachParticleByTheScrollAndKeepsThemApart() throws Exception {
        ParticleEffect e = effect("6", "count", "10", "scroll", "1", "emitnum.min", "-1", "emitnum.max", "-1",
                "emitdelay.min", "0", "emitdelay.max", "0");
        step(e);
        float[] x = new float[10];
        for (int i = 0; i < 10; i++) x[i] = particles(e)[i].posX;
        e.setScrollPos(0.5f, 0);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(35);
            e.update();
        }
        float scroll = Scenes.get(e, "scrollX");
        // After ten updates about 35 ms apart, scrollX has reached 0.45 of the 0.5 that was set.
        assertEquals(0.45f, scroll, 0.001f);
        // Each particle moves by the same scrollX, so the spacing between particles stays the
        // same.
        for (int i = 0; i < 10; i++) assertEquals(x[i] + scroll, particles(e)[i].posX, 0.001f);
    }
}
