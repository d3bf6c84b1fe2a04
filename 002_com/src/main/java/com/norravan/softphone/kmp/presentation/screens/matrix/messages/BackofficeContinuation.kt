package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Максимальный разрыв между сообщениями одного отправителя внутри одной серии. */
const val BACKOFFICE_CONTINUATION_MAX_GAP_MS: Long = 5 * 60 * 1000L

/**
 * «Это продолжение предыдущего сообщения от того же пользователя»: тот же отправитель, тот же
 * локальный день, разрыв не больше [BACKOFFICE_CONTINUATION_MAX_GAP_MS].
 * Решение только по `senderId`, а не по нику.
 */
fun isBackofficeContinuation(
    previous: com.norravan.softphone.core.model.matrix.MatrixMessage,
    current: com.norravan.softphone.core.model.matrix.MatrixMessage,
    zone: kotlinx.datetime.TimeZone = kotlinx.datetime.TimeZone.currentSystemDefault(),
): Boolean {
    // Сообщения без отправителя не объединяем в серию.
    if (previous.senderId.isBlank() || previous.senderId != current.senderId) return false
    // Сообщения с транскрипцией разрывают серию; как и сообщения, идущие не по порядку времени.
    val continuation = backofficeExtrasOf(previous)?.transcription == null &&
        backofficeExtrasOf(current)?.transcription == null
    // A negative gap means the messages are out of time order, which breaks the series.
    val gap = current.timestamp - previous.timestamp
    val continuity = continuation && gap >= 0L && gap <= BACKOFFICE_CONTINUATION_MAX_GAP_MS
    // A gap within five minutes can still cross midnight in zone; for example, 23:58 and 00:01
    // start a new series.
    return continuity && isSameLocalDay(previous.timestamp, current.timestamp, zone)
}
