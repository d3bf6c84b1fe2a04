package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult

/** A failure result carrying an [AiccFailure.Unexpected] with no details. */
internal suspend fun unexpectedFailure(): AiccResult.Failure =
    AiccResult.Failure(AiccFailure.Unexpected(null, null))
