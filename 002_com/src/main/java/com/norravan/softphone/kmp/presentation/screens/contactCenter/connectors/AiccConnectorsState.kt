/*
 * Immutable snapshot of the connectors workspace that is replaced by copy, with a loading flag and
 * failure for each of the channel, connector and group lists. The derived getters recompute on
 * every read. Channel kinds feed the selected channel, which filters the connectors. The failures
 * and counts then decide the list view, and only an Edit dialog resolves to an opened connector.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.connectors.AiccChannelDescriptor
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorChannels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorsListView

@Immutable
data class AiccConnectorsState(
    val channels: List<AiccChannelDescriptor> = emptyList(),
    val channelsLoading: Boolean = true,
    val channelsFailure: AiccFailure? = null,

    val connectors: List<AiccConnector> = emptyList(),
    val connectorsLoading: Boolean = true,
    val connectorsFailure: AiccFailure? = null,
    val connectorsLoaded: Boolean = false,

    val requestedChannel: String? = null,
    val rememberedChannel: String? = null,

    val query: String = "",
    val sidebarCollapsed: Boolean = false,

    val groups: List<AiccConnectorGroup> = emptyList(),
    val groupsLoading: Boolean = true,
    val groupsFailure: AiccFailure? = null,
    val numbers: AiccNumbersState = AiccNumbersState(),
    val aiBots: List<AiccRoomBot>? = null,

    val dialog: AiccConnectorsDialog? = null,
    val busyConnectorIds: Set<String> = emptySet(),
) {
    val kinds: List<String> get() = channels.map { it.kind }

    val channel: String? get() = AiccConnectorChannels.pickChannel(requestedChannel, kinds, rememberedChannel)

    /**
     * With no selected channel this is an empty list; otherwise the connectors are filtered by
     * that channel and the query.
     */
    val visible: List<AiccConnector> get() = channel?.let { AiccConnectorRules.filterConnectors(connectors, it, query) } ?: emptyList()

    /**
     * Checks every loaded connector against the selected channel and ignores the query, unlike
     * visible.
     */
    val hasAnyOfType: Boolean get() = connectors.any { it.channel == channel }

    /**
     * && binds tighter than ||, so loading means channelsLoading, or connectorsLoading before the
     * first successful connectors load; a later refresh with connectorsLoaded true does not count.
     */
    val listView: AiccConnectorsListView get() = AiccConnectorRules.listView(channelsLoading || connectorsLoading && !connectorsLoaded, channelsFailure, connectorsFailure, kinds, hasAnyOfType, visible.size)

    val opened: AiccConnector? get() {
        val dialog = dialog as? AiccConnectorsDialog.Edit ?: return null
        // Null when the edited id is no longer among the loaded connectors.
        return connectors.firstOrNull { it.id == dialog.connectorId }
    }

    val canCreate: Boolean get() {
        val channel = channel ?: return false
        return AiccConnectorChannels.isCreatable(channel)
    }
}
