package app.ixbeto.sheet.contract

/**
 * 标记接口。
 */
interface SheetMarker
