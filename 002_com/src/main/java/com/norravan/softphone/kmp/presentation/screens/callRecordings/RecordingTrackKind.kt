/*
 * Names the three kinds of track a call recording can have.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

enum class RecordingTrackKind {
    LOCAL,
    REMOTE,
    MIXED,
}
