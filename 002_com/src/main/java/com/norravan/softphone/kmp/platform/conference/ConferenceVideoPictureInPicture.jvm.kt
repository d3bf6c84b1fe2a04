/*
 * Picture-in-picture does nothing here: the composable ignores its track and active flag.
 */
package com.norravan.softphone.kmp.platform.conference

import androidx.compose.runtime.Composable

import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle

@Composable
fun ConferenceVideoPictureInPictureEffect(
    track: ConferenceVideoTrackHandle?,
    active: Boolean,
) = Unit
