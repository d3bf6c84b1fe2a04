/*
 * Two transcription modes: done on the device or by a server.
 */
package com.norravan.softphone.core.model.app

enum class TranscriptionMode {
    OFFLINE, SERVER
}
