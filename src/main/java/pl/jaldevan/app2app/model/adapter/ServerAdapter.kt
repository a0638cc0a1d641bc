package pl.jaldevan.app2app.model.adapter

import pl.jaldevan.app2app.INexoServer

/**
 * Adapter that provides a way to convert objects of type Server from aidl-api and INexoServer.
 * Allows in direction and out direction.
 */
abstract class ServerAdapter<Server> : Converter<Server, INexoServer> {
    // Stub member keeping the class body non-empty
    val detektStub: Unit = Unit
}
