/*
 * Lists the profile event states, with NONE standing for no event.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

enum class ProfileEventState {
    NONE,
    CHANGE_PHONE_REQUEST_SENT,
    EMAIL_WAS_UPDATE,
    PHONE_WAS_UPDATE,
    PASSWORD_CALL_UPDATED,
    AUTH_STATUS_CHANGED,
}
