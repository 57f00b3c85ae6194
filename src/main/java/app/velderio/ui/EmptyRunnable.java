/*
 * Supplies one shared Runnable whose run only reads the static MainActivity.state.
 */
package app.velderio.ui;

import com.kalkulatorkredytowy.MainActivity;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
        int state = MainActivity.state;
    }
}
