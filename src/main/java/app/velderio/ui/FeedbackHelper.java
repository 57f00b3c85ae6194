/*
 * A stateless singleton that plays the keyboard-tap haptic on a view, ignoring context and kind.
 */
package app.velderio.ui;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;

public final class FeedbackHelper {
    public static final FeedbackHelper INSTANCE = new FeedbackHelper();

    /**
     * Short haptic feedback on view. Every kind the callers pass gets the same tap.
     */
    public void perform(Context context, int kind, View view) {
        // Android may skip the haptic when the view or system settings turn haptic feedback off.
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }
}
