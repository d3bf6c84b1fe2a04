/*
 * Registers with Koin the knowledge data layer and a ViewModel factory that wraps a freshly built
 * AiccKnowledgeController in AiccKnowledgeVM. Each ViewModel gets its own controller and coroutine
 * scope. The controller is then closed from the ViewModel's onCleared.
 */
@file:JvmName("AiccKnowledgeVMKt")

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.repository.aicc.knowledge.AiccRoomKnowledgeRepository
import com.norravan.softphone.core_data.aicc.knowledge.aiccRoomKnowledgeDataModule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Реестр знания комнаты: подключает общий data-слой [aiccRoomKnowledgeDataModule]
 * и регистрирует фабрику [AiccKnowledgeVM] вместе с его контроллером.
 */
val aiccRoomKnowledgeModule: Module = module {
    // Including the data module lets the get call for AiccRoomKnowledgeRepository below resolve
    // without a separate registration.
    includes(aiccRoomKnowledgeDataModule)
    viewModel {
        // Preferences and the live feed use getOrNull, so the controller receives null when either
        // is absent. The repository and session accounts use get, so resolution fails without
        // them. SupervisorJob keeps one failed child coroutine from cancelling the others.
        // accounts() is called once per ViewModel creation.
        AiccKnowledgeVM(
            AiccKnowledgeController(
                get<AiccRoomKnowledgeRepository>(),
                getOrNull<BackofficeWorkspacePreferencesRepository>(),
                getOrNull<AiccLiveFeed>(),
                CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
                get<AiccSessionAccounts>().accounts(),
            ),
        )
    }
}
