package com.norravan.softphone.core.model.aicc.connectors

/** Outcome of removing a connector. */
data class AiccConnectorRemoval(val unbound: Boolean)
