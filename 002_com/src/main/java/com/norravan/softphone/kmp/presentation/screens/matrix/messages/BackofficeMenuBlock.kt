package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Причина блокировки пункта меню.
 */
enum class BackofficeMenuBlock {
    /**
     * Any value set in blockedBy disables the entry, whatever the reason.
     */
    PIN_FORBIDDEN,
}
