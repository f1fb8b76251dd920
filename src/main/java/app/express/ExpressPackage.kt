package app.express

/**
 * ExpressItem declares no members and carries no data.
 */
class ExpressPackage {

    fun getItem(): ExpressItem? = throw NullPointerException()

    class ExpressItem
}
