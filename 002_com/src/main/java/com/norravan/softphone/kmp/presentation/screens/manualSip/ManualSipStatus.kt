/*
 * Defines five status values: off, registered, in progress, error and waiting.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

enum class ManualSipStatus {
    OFF, REGISTERED, IN_PROGRESS, ERROR, WAITING
}
