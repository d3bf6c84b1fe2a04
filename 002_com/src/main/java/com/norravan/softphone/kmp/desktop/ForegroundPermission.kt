/*
 * Exposes the native AllowSetForegroundWindow function to Kotlin through a JNA library mapping.
 */
package com.norravan.softphone.kmp.desktop

import com.sun.jna.Library

interface ForegroundPermission : Library {
    fun AllowSetForegroundWindow(processId: Int): Boolean
}
