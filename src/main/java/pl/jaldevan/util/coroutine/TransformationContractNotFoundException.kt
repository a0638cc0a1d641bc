package pl.jaldevan.util.coroutine

/**
 * A shared singleton with no message, used as the Result failure when no contract matches. Its
 * stack trace comes from object initialisation, not from the throw site.
 */
internal object TransformationContractNotFoundException: IllegalStateException() {
    // Keeps the singleton identity after deserialization
    private fun readResolve(): Any = TransformationContractNotFoundException
}
