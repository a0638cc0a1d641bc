/*
 * Represents client event codes as singleton objects, each carrying its integer code.
 */
package pl.jaldevan.aidl.kotlin.model

/**
 * Client event code.
 */
sealed class Event private constructor(val code: Int) {
    object UnknownEvent : Event(0)
    object TcpConnectionTimeoutEvent : Event(1)
    object IpcConnectionTimeoutEvent : Event(2)

    companion object{

        /**
         * Any value other than 1 or 2, including 0 and negatives, yields UnknownEvent.
         */
        fun fromValue(value:Int): Event{
            return when(value){
                1 ->  TcpConnectionTimeoutEvent
                2 ->  IpcConnectionTimeoutEvent
                else -> UnknownEvent
            }
        }

    }
}
