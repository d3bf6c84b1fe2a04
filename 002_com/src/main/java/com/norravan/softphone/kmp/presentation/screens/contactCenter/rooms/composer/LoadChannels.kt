package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccChannelDescriptor
import com.norravan.softphone.core.repository.AiccConnectorsRepository

/** Fetches the channel descriptors from the connectors repository. */
private suspend fun loadChannels(connectors: AiccConnectorsRepository): AiccResult<List<AiccChannelDescriptor>> =
    connectors.channels()
