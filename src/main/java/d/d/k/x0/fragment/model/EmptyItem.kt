/*
 * PageItem variant that carries no data.
 */
package d.d.k.x0.fragment.model

class EmptyItem : PageItem()
