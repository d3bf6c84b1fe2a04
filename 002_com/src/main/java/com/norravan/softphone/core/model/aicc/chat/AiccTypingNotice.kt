package com.norravan.softphone.core.model.aicc.chat

/**
 * 타이핑 통지 송신 + 유휴 경과 시 정지. 채널엔 의존하지 않고 [send] 로 주입받는다.
 * 입력 중이면 [AICC_TYPING_RESEND_MS] 마다 on 을 다시 보내고, [AICC_TYPING_IDLE_MS] 동안
 * 입력이 없으면 off 를 보낸다.
 */
class AiccTypingNotice(
    private val send: (Boolean) -> Unit,
    private val now: () -> Long,
    private val scheduler: AiccTimerScheduler,
) {
    private var on = false
    private var sentAt = Long.MIN_VALUE
    private var idle: AiccCancellable? = null

    /** 입력 중은 true, 그만둔 건 false. */
    fun input(active: Boolean) {
        if (!active) {
            stop()
            return
        }
        val t = now()
        // Sends on only if it is off or 20 s have passed since the last on, so the server's 30 s
        // expiry is renewed.
        if (!on || sentAt == Long.MIN_VALUE || t - sentAt >= AICC_TYPING_RESEND_MS) {
            on = true
            sentAt = t
            send(true)
        }
        clearIdle()
        // Each input replaces the idle timer, so off follows 6 s after the last input.
        idle = scheduler.schedule(AICC_TYPING_IDLE_MS) { stop() }
    }

    /** 유휴 타이머를 거두고, on 상태였으면 off 를 보낸다. */
    fun stop() {
        clearIdle()
        if (!on) return
        on = false
        send(false)
    }

    private fun clearIdle() {
        idle?.cancel()
        idle = null
    }
}
