package pl.jaldevan.app2app.model.adapter

/** Two-way conversion between a Kotlin IPC interface and its Binder form. */
interface Converter<A, B> {
    fun convertIn(input: A): B

    fun convertOut(input: B): A
}
