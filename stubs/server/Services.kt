// Stands in for services, shop, AI agents and contact-centre REST.
package stubs.server

fun agentName(id: String): String = "Agent $id"
