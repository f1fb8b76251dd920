/*
 * A concrete policy item that adds nothing to PolicyItem.
 */
package app.privacy.model;

public class PlainPolicyItem extends PolicyItem {
}
