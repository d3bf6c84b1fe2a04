package com.norravan.softphone.core.model.aicc.connectors

/** Which source the connector list is loaded from. */
enum class AiccConnectorsListSource {
    /**
     * Carried by AiccConnectorsListView.Error to show which load failed.
     */
    CHANNELS,

    CONNECTORS,
}
