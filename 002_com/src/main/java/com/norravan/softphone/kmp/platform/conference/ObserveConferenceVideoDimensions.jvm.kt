/*
 * On this platform the composable emits nothing and never calls onSizeChanged.
 */
package com.norravan.softphone.kmp.platform.conference

import androidx.compose.runtime.Composable

import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle

@Composable
fun ObserveConferenceVideoDimensions(
    trackHandle: ConferenceVideoTrackHandle?,
    onSizeChanged: (width: Int, height: Int) -> Unit,
) = Unit
