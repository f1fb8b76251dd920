/*
 * A concrete sentence whose constructors only forward a resource id or format, and an optional
 * type, to BaseSection.
 */
package app.privacy.model;

/**
 * <p> A class to represent a simple sentence.
 */
public class SentenceVariant extends BaseSection {
    public SentenceVariant(int resId) {
        super(resId);
    }

    public SentenceVariant(String format) {
        super(format);
    }

    public SentenceVariant(int resId, int type) {
        super(resId, type);
    }

    public SentenceVariant(String format, int type) {
        super(format, type);
    }
}
