/*
 * Two alert kinds, LOGOUT and QUIT, with no data or behavior.
 */
package com.norravan.softphone.kmp.presentation.screens.more

enum class AlertTypes {
    LOGOUT,
    QUIT,
}
