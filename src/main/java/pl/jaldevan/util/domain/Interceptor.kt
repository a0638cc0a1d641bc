package pl.jaldevan.util.domain

/** Sees each message on its way; a failed result stops that message. */
interface Interceptor<T> {
    fun intercept(message: T): Result<T>
}
