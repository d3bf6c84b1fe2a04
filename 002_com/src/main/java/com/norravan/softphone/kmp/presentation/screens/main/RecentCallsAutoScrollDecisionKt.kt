@file:JvmName("RecentCallsAutoScrollDecisionKt")

package com.norravan.softphone.kmp.presentation.screens.main

/**
 * Возвращает, нужно ли отмотать список «Недавние звонки» к началу.
 *
 * Отмотка происходит только если в списке есть хотя бы один звонок, id первого
 * элемента изменился и список на момент обновления прокручен к самому началу.
 *
 * Условия:
 * - currentFirstCallLogId != null;
 * - currentFirstCallLogId != previousFirstCallLogId;
 * - isAtListStart.
 */
fun shouldAutoScrollRecentCallsToStart(
    previousFirstCallLogId: String?,
    currentFirstCallLogId: String?,
    isAtListStart: Boolean,
): Boolean {
    // A null id means the list is empty.
    if (currentFirstCallLogId == null) return false
    if(currentFirstCallLogId == previousFirstCallLogId) return false
    // A user scrolled away from the start stays where they are.
    return isAtListStart
}
