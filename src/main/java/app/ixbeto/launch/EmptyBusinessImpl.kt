package app.ixbeto.launch

import app.shop.view.ShopBannerMarker

/**
 * Satisfies ShopBannerMarker without adding any members.
 */
class EmptyBusinessImpl : ShopBannerMarker {}
