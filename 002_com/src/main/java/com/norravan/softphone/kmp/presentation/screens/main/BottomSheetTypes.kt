/*
 * Enumerates three bottom-sheet kinds: selectors for an account, SIP accounts and callback SIP.
 */
package com.norravan.softphone.kmp.presentation.screens.main

enum class BottomSheetTypes {
    ACCOUNT_SELECTOR,

    SIP_ACCOUNTS_SELECTOR,

    CALLBACK_SIP_SELECTOR,
}
