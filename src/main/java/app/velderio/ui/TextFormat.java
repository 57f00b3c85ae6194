/*
 * Appends a String.format result and a fixed suffix to a caller's builder.
 */
package app.velderio.ui;

public final class TextFormat {

    public static void appendFormatted(String pattern, Object[] args, StringBuilder builder, String suffix) {
        builder.append(String.format(pattern, args));
        builder.append(suffix);
    }
}
