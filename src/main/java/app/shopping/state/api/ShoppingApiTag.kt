package app.shopping.state.api

/**
 * Marker interface with no members. Implementing it adds no behaviour.
 */
interface ShoppingApiTag
