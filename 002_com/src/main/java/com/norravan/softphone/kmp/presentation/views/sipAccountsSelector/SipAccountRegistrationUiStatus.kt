package com.norravan.softphone.kmp.presentation.views.sipAccountsSelector

/**
 * UI-oriented registration state for [SipAccountSelectorItemUi].
 */
enum class SipAccountRegistrationUiStatus {
    /**
     * Ordinals follow declaration order, so reordering entries changes ordinal and compareTo
     * results.
     */
    REGISTERED,
    IN_PROGRESS,
    NOT_REGISTERED,
    ERROR,
}
