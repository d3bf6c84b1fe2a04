package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.repository.AiccObserveState
import com.norravan.softphone.core.repository.aiccEnterDelay

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

// Enters [roomId] when it is absent and no enter error is pending. With `observed`, first waits
// for the delay from [aiccEnterDelay], and skips the enter when that delay is null. A failed
// enter is stored in [enterError].
internal suspend fun enterRoomIfAbsent(
    repository: AiccChatRepositoryImpl,
    pair: Pair<Boolean, AiccObserveState>,
    roomId: String,
    observed: Boolean,
    enterError: MutableStateFlow<AiccChatFailure?>,
) {
    val (absent, observe) = pair
    // A stored enter error blocks every later attempt until something outside this function clears
    // enterError.
    if (!(absent && enterError.value == null)) return
    val wait: Long?
    if (observed) {
        wait = aiccEnterDelay(observe, repository.enterAfterMs, repository.enterAfterObservedMs)
    } else {
        wait = 0L
    }
    // A null delay means this observe state must not enter the room at all.
    if (wait == null) return
    // Zero or negative waits enter at once.
    if (wait > 0) delay(wait)
    val result = repository.session.enter(roomId)
    if (result is AiccChatResult.Failure) {
        // Only failures are written; a successful enter leaves enterError unchanged.
        enterError.value = result.failure
    }
}
