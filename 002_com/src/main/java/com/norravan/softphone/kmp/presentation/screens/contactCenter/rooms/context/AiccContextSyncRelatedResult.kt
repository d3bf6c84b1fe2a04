package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread

/** Looks up the related contexts for the client and interaction of [session]. */
internal suspend fun AiccContextController.fetchRelated(session: AiccRoomThread): AiccResult<AiccRelatedLookup> =
    context.related(session.clientKey, session.interactionId)
