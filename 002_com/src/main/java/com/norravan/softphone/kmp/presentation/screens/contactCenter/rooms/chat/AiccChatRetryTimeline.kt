/*
 * Exposes the view model's timeline retry as a plain no-argument function value.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * Retries loading the timeline.
 */
internal class AiccChatRetryTimeline(private val vm: AiccChatVM)
    : () -> Unit {
    /**
     * Each invocation calls the view model once.
     */
    override fun invoke() { vm.retryTimeline() }
}
