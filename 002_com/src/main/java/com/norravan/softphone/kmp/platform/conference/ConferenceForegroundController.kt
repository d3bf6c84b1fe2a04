/*
 * Every method does nothing and returns Unit; start ignores roomName.
 */
package com.norravan.softphone.kmp.platform.conference

class ConferenceForegroundController {
    fun start(@Suppress("UNUSED_PARAMETER") roomName: String) = Unit
    fun onMediaPermissionsChanged() = Unit
    fun stop() = Unit
}
