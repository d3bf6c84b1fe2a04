/*
 * Enumerates four permission alert kinds, from lock screen to microphone.
 */
package com.norravan.softphone.kmp.core

enum class PermissionAlertTypes { SHOW_ON_LOCK_SCREEN, USE_FULL_SCREEN, CALL_STATE, MICROPHONE }
