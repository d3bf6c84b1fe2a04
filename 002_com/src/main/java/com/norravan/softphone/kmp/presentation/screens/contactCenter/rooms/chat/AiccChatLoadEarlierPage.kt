package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * Loads the earlier page of the timeline, returning the view model's result.
 */
internal class AiccChatLoadEarlierPage(private val vm: AiccChatVM)
    : suspend () -> Boolean {
    /**
     * The result is loadEarlierPage's own Boolean, returned unchanged; the caller stays suspended
     * until it returns.
     */
    override suspend fun invoke(): Boolean = vm.loadEarlierPage()
}
