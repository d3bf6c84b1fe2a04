package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccWorkButton
import com.norravan.softphone.core.model.aicc.rooms.AiccWorkView

/**
 * **작업중** 토글 한 번에 그려야 할 것 전부.
 *
 * pending이면 [view]는 요청한 상태를 미리 담는다.
 */
data class AiccSessionWorkUi(
    val view: AiccWorkView,
    val button: AiccWorkButton,
    val pending: Boolean,
)
