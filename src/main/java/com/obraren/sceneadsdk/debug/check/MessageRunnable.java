/*
 * When run, throws VersionAccessError with the stored message, so whichever thread executes it
 * fails with that text.
 */
package com.obraren.sceneadsdk.debug.check;

public final class MessageRunnable implements Runnable {
    public final String message;

    public MessageRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        throw new VersionAccessError(message);
    }
}
