package app.privacy.area

/**
 * 区域持有者
 *
 * 保存当前的区域字符串
 */
class AreaHolder {
    /**
     * Starts empty, and nothing here checks what is assigned.
     */
    var area = ""
}
