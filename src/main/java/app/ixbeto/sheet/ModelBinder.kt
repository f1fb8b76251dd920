package app.ixbeto.sheet

/**
 * DataModelBindingControl
 *
 */
interface ModelBinder {
    /**
     * Bind
     *
     * @param item bind model
     */
    fun bind(item: Marker?)
}
