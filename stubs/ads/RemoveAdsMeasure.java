package ads;

/**
 * Stand-in for the app's ad-removal piece, which is not rebuilt here: it only holds the INSTANCE
 * that the calculator hands to its dialog's Cancel button, and does nothing.
 */
public final class RemoveAdsMeasure {
    public static final RemoveAdsMeasure INSTANCE = new RemoveAdsMeasure();
}
