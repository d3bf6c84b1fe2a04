package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorkOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccWorkButton

/**
 * 세션의 작업 결과를 토글한다. 다음 상태는 호출자가 [AiccWorkButton.next] 로 표현하며,
 * 그 값이 `rooms.setSessionWork` 에 그대로 전달된다.
 */
suspend fun AiccChatController.toggleWork(
    roomId: String,
    sessionId: String,
    button: AiccWorkButton,
): AiccResult<AiccSessionWorkOutcome> = rooms.setSessionWork(roomId, sessionId, button.next)
