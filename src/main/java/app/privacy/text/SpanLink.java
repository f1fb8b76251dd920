/*
 * Pairs the text to find in the rendered string with the span applied there.
 */
package app.privacy.text;

import android.text.style.ClickableSpan;

/**
 * 链接文本及其对应的ClickableSpan
 */
public class SpanLink {
    public String linkText;

    /**
     * A null span makes applySpan skip the link entirely, including the typeface.
     */
    public ClickableSpan span;

    public SpanLink(String linkText, ClickableSpan span) {
        this.linkText = linkText;
        this.span = span;
    }

    public ClickableSpan getSpan() {
        return span;
    }

    public String getText() {
        return linkText;
    }
}
