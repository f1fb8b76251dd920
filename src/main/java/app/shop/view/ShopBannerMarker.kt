/*
 * Declares no members; it only tags shop banner types.
 */
package app.shop.view

interface ShopBannerMarker
