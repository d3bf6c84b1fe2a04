/*
 * Wraps the view model's retryTimeline call as a plain no-argument callback object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal class AiccChatRetryTimelineRef(private val vm: AiccChatVM) : () -> Unit {
    override fun invoke() = vm.retryTimeline()
}
