/*
 * Appends a suffix to a given builder, then shows the result in a TextView.
 */
package app.velderio.ui;

import android.widget.TextView;

public final class TextAppender {

    public static void appendToView(StringBuilder builder, String text, TextView view) {
        builder.append(text);
        view.setText(builder.toString());
    }
}
