/*
 * Calls the controller's rooms.connectors() and returns its result unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal suspend fun loadConnectorsRequest(controller: AiccChatController) = controller.rooms.connectors()
