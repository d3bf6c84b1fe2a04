/*
 * Calls the controller's channels() and returns its result unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal suspend fun loadChannelsRequest(controller: AiccChatController) = controller.channels()
