/*
 * Two states, ON or OFF, for a redirection setting.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

enum class RedirectionStatuses {
    ON, OFF
}
