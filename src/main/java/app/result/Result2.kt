package app.result

sealed class Result2<out R> {

    data class Success<out T>(val payload: T) : Result2<T>()

    /**
     * Typed as Nothing so a Failure fits any Result2<T>.
     */
    data class Failure(val exception: Exception) : Result2<Nothing>() {

        override fun toString(): String = "Failed(exception=$exception)"

    }

}
