package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

/**
 * Poll the open card of [roomId]: first wait out what is left of [gap] since
 * [last] (null = fetch at once), measured with [clock], then fetch the card
 * and pause [openCardPollMs] between fetches until cancelled.
 */
internal suspend fun AiccRoomsController.syncOpenCardPoll(
    last: Long?,
    gap: Long,
    roomId: String,
    gen: Int,
) {
    // E.g. last 1000, gap 5000, clock 4000 waits 2000; at clock 7000 the sum goes negative and
    // clamps to 0.
    val wait = if (last == null) 0L else (last + gap - clock()).coerceAtLeast(0L)
    if (wait > 0L) pause(wait)
    while (true) {
        fetchOpenCard(roomId, gen)
        pause(openCardPollMs())
    }
}
