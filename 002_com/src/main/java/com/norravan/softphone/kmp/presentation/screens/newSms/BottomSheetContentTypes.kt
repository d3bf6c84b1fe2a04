/*
 * Enumerates the two kinds of content the bottom sheet can hold.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

enum class BottomSheetContentTypes {
    SIP_ACCOUNTS_SELECTOR,
    DATE_PICKER,
}
