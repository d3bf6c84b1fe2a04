/*
 * Names two alert kinds: geographic connection info and connection success.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

enum class AlertTypes {
    GEOGRAPHIC_CONNECTION_INFO,
    CONNECTION_SUCCESS_INFO
}
