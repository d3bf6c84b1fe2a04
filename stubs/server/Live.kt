// Stands in for the Centrifugo websocket gateway and the socket.io servers.
package stubs.server

import io.ktor.server.routing.Route

fun Route.liveRoutes() {
}

fun startSocketIo() {}
fun stopSocketIo() {}
fun pushEvent(event: String, json: String): String = "[live] $event"
