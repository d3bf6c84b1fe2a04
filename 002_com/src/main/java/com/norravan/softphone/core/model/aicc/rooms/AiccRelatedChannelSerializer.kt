package com.norravan.softphone.core.model.aicc.rooms

// 알 수 없는 채널은 UNRECOGNIZED 로 폴백한다.
public object AiccRelatedChannelSerializer :
    AiccWireEnumSerializer<AiccRelatedChannel>(
        serialName = "aicc.RelatedChannel",
        values = AiccRelatedChannel.entries,
        fallback = AiccRelatedChannel.UNRECOGNIZED,
    )
