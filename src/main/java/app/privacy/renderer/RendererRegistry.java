package app.privacy.renderer;

import java.util.Optional;

/**
 * Picks the renderer of a privacy item by the item's priority: 0 plain secondary text (keeps its
 * link spans), 1 first-level heading, 2 bullet row, 3 HTML text, 4 bullet row with a bold first line.
 */
public final class RendererRegistry {
    private RendererRegistry() {
    }

    public static Optional<PrivacyTextRenderer> getRenderer(int priority) {
        switch (priority) {
            case 0:
                return Optional.of(new SecondaryTextRenderer());
            case 1:
                return Optional.of(new FirstLevelTextRenderer());
            case 2:
                return Optional.of(new ListItemRenderer());
            case 3:
                return Optional.of(new HtmlTextRenderer());
            case 4:
                return Optional.of(new PrivacyNoticeSection());
            default:
                return Optional.empty();
        }
    }
}
