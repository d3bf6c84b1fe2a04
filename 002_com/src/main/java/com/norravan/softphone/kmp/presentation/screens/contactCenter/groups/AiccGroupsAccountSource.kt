package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import kotlinx.coroutines.flow.Flow

/**
 * Источник аккаунтов для экрана групп операторов.
 */
fun interface AiccGroupsAccountSource {
    /** Поток id аккаунтов. */
    fun accountIds(): Flow<String?>
}
