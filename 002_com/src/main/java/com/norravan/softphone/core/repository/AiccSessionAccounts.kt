package com.norravan.softphone.core.repository

import kotlinx.coroutines.flow.Flow

/** Учётки AICC текущей сессии. */
interface AiccSessionAccounts {
    /**
     * Items may be null, so collectors must handle a null emission.
     */
    fun accounts(): Flow<String?>
}
