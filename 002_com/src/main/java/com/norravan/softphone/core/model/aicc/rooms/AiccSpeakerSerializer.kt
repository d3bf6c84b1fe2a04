package com.norravan.softphone.core.model.aicc.rooms

/** [AiccSpeaker.UNKNOWN] (wire "") — для неизвестных значений; известный пишется своим wire. */
object AiccSpeakerSerializer :
    AiccWireEnumSerializer<AiccSpeaker>("aicc.RoomSpeaker", AiccSpeaker.entries, AiccSpeaker.UNKNOWN)
