/*
 * Lists the six kinds of content a bottom sheet can show.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

enum class BottomSheetContentTypes {
    BEAUTY,
    COUNTRY,
    CITY,
    NUMBER,
    NUMBER_TYPE,
    TARIFF,
}
