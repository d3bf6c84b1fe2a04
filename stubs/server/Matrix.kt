// Stands in for the Matrix homeserver (client-server API subset).
package stubs.server

import io.ktor.server.routing.Route

fun Route.matrixRoutes() {
}
