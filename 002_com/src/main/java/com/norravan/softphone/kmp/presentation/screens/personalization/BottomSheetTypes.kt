/*
 * Enumerates three bottom-sheet kinds: language, theme and contact source.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

enum class BottomSheetTypes {
    LANGUAGE,
    THEME,
    CONTACT_SOURCE
}
