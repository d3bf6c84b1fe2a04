/*
 * Desktop versions of the picture-in-picture hooks. The mode is always reported as off, the enter
 * action always returns false, and the effect ignores every argument.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberIsInPictureInPictureMode(): Boolean = false

@Composable
fun rememberEnterPictureInPicture(): () -> Boolean = remember { { false } }

@Composable
fun SessionPictureInPictureEffect(
    active: Boolean,
    title: String,
    microphoneEnabled: Boolean,
    onToggleMicrophone: () -> Unit,
    onEndSession: () -> Unit,
    videoWidth: Int,
    videoHeight: Int,
    priority: Int,
    sessionKey: String?,
    sessionAlive: Boolean,
    onRestoreSession: (() -> Unit)?,
) = Unit
