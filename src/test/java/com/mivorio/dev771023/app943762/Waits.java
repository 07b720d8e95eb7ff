/*
 * Test helpers for asynchronous photo loading. until keeps draining the main looper while polling
 * a condition, and newPhotoPipeline clears the static loader and Glide singletons so the next
 * screen builds a fresh pipeline. Call newPhotoPipeline before opening the screen.
 */
package com.mivorio.dev771023.app943762;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, where Glide hands its results, until the condition holds.
 */
final class Waits {
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each followed by a 10 ms sleep, so it waits about five seconds plus
        // the looper work before failing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so success on the final round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Starts the photo pipeline as in a new process: the singletons outlive a test within one
     * sandbox, and a Glide job left by an earlier test, whose result went to a reset looper, would
     * hold later requests for the same photo for ever.
     */
    static void newPhotoPipeline() {
        // The fields are set by name through reflection, so renaming them fails only when the test
        // runs.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }
}
