/*
 * Runs one effect's update loop on its own thread: update is called, then the thread sleeps about
 * 10 ms, until the effect's stopped flag is seen true.
 */
package com.talbevo.x_sakura_free;

class ParticleUpdateRunnable implements Runnable {
    final ParticleEffect effect;

    ParticleUpdateRunnable(ParticleEffect particleeffect) {
        super();
        effect = particleeffect;
    }

    public void run() {
        ImageUtils.log("**** PE thread started ID: " + Thread.currentThread().getId());
        while(!effect.stopped) {
            effect.update();
            try {
                Thread.sleep(10L);
            }
            catch(Exception exception) { }
        }
        ImageUtils.log("****** PE thread stopped ID: " + Thread.currentThread().getId());
    }
}
