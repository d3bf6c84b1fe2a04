package com.norravan.softphone.core.model.aicc.rooms

/**
 * Wire-serializer for [AiccSessionDirection], with [AiccSessionDirection.IN] passed as the default.
 */
object AiccSessionDirectionSerializer :
    AiccWireEnumSerializer<AiccSessionDirection>("aicc.SessionDirection", AiccSessionDirection.entries, AiccSessionDirection.IN)
