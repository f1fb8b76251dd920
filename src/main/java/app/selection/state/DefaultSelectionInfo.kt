/*
 * A mutable SelectionInfo made of three flags: validity, whether other selection info should be
 * reset, and long-click. Equality and hash compare all three, and getTag returns a fixed string.
 */
package app.selection.state

class DefaultSelectionInfo(
    @JvmField var isValid: Boolean = false,
    @JvmField var needResetOtherSelectionInfo: Boolean = false,
    @JvmField var isLongClicking: Boolean = false,
) : SelectionInfo {
    /**
     * Satisfies SelectionInfo from the same flag that callers can also set directly through the
     * JvmField.
     */
    override fun isValid(): Boolean {
        return isValid
    }

    fun isLongClicking(): Boolean {
        return isLongClicking
    }

    fun needResetOtherSelectionInfo(): Boolean {
        return needResetOtherSelectionInfo
    }

    /**
     * The fields are mutable, so changing one after the object is stored in a hash-based
     * collection breaks lookup.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultSelectionInfo) return false
        if (isValid != other.isValid) return false
        if (isLongClicking != other.isLongClicking) return false
        return needResetOtherSelectionInfo == other.needResetOtherSelectionInfo
    }

    override fun getTag(): String =
        "DefaultSelectionInfo"

    override fun hashCode(): Int {
        // Example: isValid true and the others false gives 1, then 31, then 961.
        var result = if (isValid) 1 else 0
        result = 31 * result + (if (needResetOtherSelectionInfo) 1 else 0)
        result = 31 * result + (if (isLongClicking) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DefaultSelectionInfo(isValid=$isValid, needResetOtherSelectionInfo=$needResetOtherSelectionInfo, isLongClicking=$isLongClicking)"
    }
}
