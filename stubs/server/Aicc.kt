// Stands in for the AICC bridge and back office.
package stubs.server

import io.ktor.server.routing.Route

fun Route.aiccRoutes() {
}
