/*
 * Declares ShoppingStateHolder as a class with no members or state.
 */
package app.shopping.state

class ShoppingStateHolder
