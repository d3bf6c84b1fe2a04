/*
 * Gives the screen one AiccComposerHub, built from the chat, rooms, files and store repositories
 * plus two coroutine scopes, and hands the hub's teardown to its dispose when the ViewModel is
 * cleared.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccFilesRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.BackofficeMessagesLocalStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Тонкая обёртка над [AiccComposerHub]: здесь только жизненный цикл экрана.
 */
class AiccComposerVM(
    chat: AiccChatRepository,
    rooms: AiccRoomsRepository,
    files: AiccFilesRepository,
    store: BackofficeMessagesLocalStore
) : ViewModel() {

    /**
     * This scope is not a child of viewModelScope, so clearing the ViewModel does not cancel it;
     * the SupervisorJob keeps one failed job from cancelling its siblings.
     */
    private val persistScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val hub: AiccComposerHub =
        AiccComposerHub(
            viewModelScope,
            persistScope,
            chat,
            rooms,
            files,
            store
        )

    override fun onCleared() {
        hub.dispose()
    }
}
