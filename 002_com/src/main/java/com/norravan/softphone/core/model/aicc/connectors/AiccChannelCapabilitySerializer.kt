/*
 * Serializes channel capabilities by wire string under the name "aicc.ChannelCapability",
 * supplying UNKNOWN as the fallback entry.
 */
package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

internal object AiccChannelCapabilitySerializer :
    AiccWireEnumSerializer<AiccChannelCapability>("aicc.ChannelCapability", AiccChannelCapability.entries, AiccChannelCapability.UNKNOWN)
