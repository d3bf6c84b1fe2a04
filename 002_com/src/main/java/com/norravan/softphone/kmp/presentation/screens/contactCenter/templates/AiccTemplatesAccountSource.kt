package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import kotlinx.coroutines.flow.Flow

/** Source of the active account for the templates feature. */
fun interface AiccTemplatesAccountSource {
    /** Emits the active account's id. */
    fun accountIds(): Flow<String?>
}
