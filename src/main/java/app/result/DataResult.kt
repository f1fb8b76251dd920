package app.result

sealed class DataResult<out R> {

    data class Success<out T>(val payload: T) : DataResult<T>()

    /**
     * Typed as Nothing so a Failure fits any DataResult<T>.
     */
    data class Failure(val exception: Exception) : DataResult<Nothing>() {

        override fun toString(): String = "Failed(exception=$exception)"

    }

}
