/*
 * Contract for privacy displays: create2 builds their views from the configured document.
 */
package app.privacy.display;

public interface PrivacyDisplay {
    void create2();
}
