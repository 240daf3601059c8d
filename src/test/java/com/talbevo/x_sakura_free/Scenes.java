package com.talbevo.x_sakura_free;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** Test helpers: a GL10 that records calls, field access, and the particle state past the licence check. */
final class Scenes {
    /** Names of the GL calls made through the returned GL10, in order. */
    static final List<String> calls = new ArrayList<>();

    static GL10 gl() {
        calls.clear();
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });
    }

    /** Builds the renderer's scene as the GL host would: surface created, then sized. */
    static WallpaperRenderer scene(WallpaperRenderer renderer, int width, int height) {
        GL10 gl = gl();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, width, height);
        return renderer;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        return (T) field(o, name).get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }

    private static Field field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /**
     * What ParticleEffect.init leaves once the licence check lets the textures load: one texture per
     * image, 64x64, and the particle slots.
     */
    static ParticleEffect loaded(ParticleEffect e) throws Exception {
        int n = ((String[]) get(e, "textureNames")).length;
        int[] textures = new int[n];
        int[] sizes = new int[n];
        for (int i = 0; i < n; i++) {
            textures[i] = i + 1;
            sizes[i] = 64;
        }
        set(e, "textures", textures);
        set(e, "textureWidths", sizes);
        set(e, "textureHeights", sizes.clone());
        CubeMesh[] particles = new CubeMesh[(Integer) get(e, "particleCount")];
        for (int i = 0; i < particles.length; i++) particles[i] = new CubeMesh(get(e, "doubleSided"), 1, 1);
        set(e, "particles", particles);
        set(e, "initialized", true);
        return e;
    }

    /** Particles of the effect that have been spawned and are not finished. */
    static int live(ParticleEffect e) throws Exception {
        long now = System.currentTimeMillis();
        int n = 0;
        for (CubeMesh p : (CubeMesh[]) get(e, "particles"))
            if (p.birthTime > 0 && (p.lifetime == 0 || now - p.birthTime <= p.lifetime)) n++;
        return n;
    }
}
