/*
 * Either a Success holding typed data, or an Error with a code and an optional message.
 */
package eu.milavia.smartpos.api

public sealed class Response<out T> {
    public class Success<out T>(public val data: T) : Response<T>()
    public data class Error<out T>(val errorCode: String, val errorMessage: String?) : Response<T>()
}
