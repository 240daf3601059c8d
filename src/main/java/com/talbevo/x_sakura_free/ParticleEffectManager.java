/*
 * Loads one ParticleEffect per entry in an asset folder, then fans each lifecycle, draw and touch
 * call out to every effect in array order. Construction needs the GL context, as do initAll,
 * drawAll and stopAll. The lifecycle calls come in pairs of different strength: pauseAll and
 * resumeAll call stop and start, startAll starts each effect's thread, and stopAll destroys each
 * effect with the GL context.
 */
package com.talbevo.x_sakura_free;

import android.content.Context;
import android.content.res.AssetManager;

import javax.microedition.khronos.opengles.GL10;

public class ParticleEffectManager {

	private ParticleEffect effects[];

	public ParticleEffectManager(Context context, GL10 gl10, String s) {
		AssetManager assetmanager = context.getAssets();
		try {
			// Each effect is built from the path folder + "/" + entry; an empty folder gives an
			// empty array, so every loop below does nothing.
			String as[] = assetmanager.list(s);
			effects = new ParticleEffect[as.length];
			for(int i = 0; i < effects.length; i++)
				effects[i] = new ParticleEffect(context, gl10, s+"/"+as[i]);

		}
		catch(Exception exception) {
			// Ignore any exception.
		}
	}

	/**
	 * Linear search comparing s with each getAssetDir; returns the first match, or null when none
	 * matches.
	 */
	public ParticleEffect findEffect(String s) {
		ParticleEffect aparticleeffect[] = effects;
		int i = aparticleeffect.length;
		for(int j = 0; j < i; j++) {
			ParticleEffect particleeffect = aparticleeffect[j];
			if(s.equals(particleeffect.getAssetDir()))
				return particleeffect;
		}

		return null;
	}

	public void pauseAll() {
		ImageUtils.log("**** Pausing all PE ******** ");
		for(ParticleEffect particleeffect : effects)
			particleeffect.stop();
	}

	public void touchDown(float f, float f1) {
		for(ParticleEffect particleeffect : effects)
			particleeffect.touchDown(f, f1);
	}

	public void drawAll(GL10 gl10) {
		for(ParticleEffect particleeffect : effects)
			particleeffect.draw(gl10);
	}

	public void initAll(GL10 gl10, float f, float f1, int i, int j) {
		for(ParticleEffect particleeffect : effects)
			particleeffect.init(gl10, f, f1, i, j);
	}

	public void resumeAll() {
		ImageUtils.log("**** Resuming all PE ********");
		for(ParticleEffect particleeffect : effects) {
			particleeffect.start();
		}
	}

	public void touchMove(float f, float f1) {
		for(ParticleEffect particleeffect : effects)
			particleeffect.touchMove(f, f1);
	}

	public void stopAll(GL10 gl10) {
		ImageUtils.log("**** Stoping all PE ******** ");
		ParticleEffect aparticleeffect[] = effects;
		int i = aparticleeffect.length;
		for(int j = 0; j < i; j++) {
			ParticleEffect particleeffect = aparticleeffect[j];
			particleeffect.destroy(gl10);
		}

	}

	public void startAll() {
		ImageUtils.log("**** Starting all PE ******** ");
		for(ParticleEffect particleeffect : effects)
			particleeffect.startThread();
	}

	public void touchUp(float f, float f1) {
		for(ParticleEffect particleeffect : effects)
			particleeffect.touchUp(f, f1);
	}
}
