package com.norravan.softphone.core.model.aicc.chat

/**
 * 일회성 타이머를 거는 추상. [delayMs] 뒤에 [action] 을 실행하고, 반환값으로 취소할 수 있다.
 */
interface AiccTimerScheduler {
    /**
     * Cancelling the returned handle before delayMs elapses keeps action from running.
     */
    fun schedule(delayMs: Long, action: () -> Unit): AiccCancellable
}
