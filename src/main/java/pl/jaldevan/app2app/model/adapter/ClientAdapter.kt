package pl.jaldevan.app2app.model.adapter

import pl.jaldevan.app2app.INexoClient

/**
 * Adapter that provides a way to convert objects of type Client from aidl-api and INexoClient.
 * Allows in direction and out direction.
 */
abstract class ClientAdapter<Client> : Converter<Client, INexoClient> {
    // Stub member keeping the class body non-empty
    val detektStub: Unit = Unit
}
