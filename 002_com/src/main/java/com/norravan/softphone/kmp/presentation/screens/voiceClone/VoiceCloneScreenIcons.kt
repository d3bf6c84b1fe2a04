/*
 * Composables that draw the design system's add and delete icons. Their contentDescription is
 * null, so accessibility services treat them as decorative.
 */
package com.norravan.softphone.kmp.presentation.screens.voiceClone

import androidx.compose.material3.Icon

@androidx.compose.runtime.Composable
internal fun VoiceCloneAddIcon() =
    Icon(imageVector = com.norravan.superapp.designsystem.icons.SoftphoneIcons.add, contentDescription = null)

@androidx.compose.runtime.Composable
internal fun VoiceCloneDeleteIcon() =
    Icon(imageVector = com.norravan.superapp.designsystem.icons.SoftphoneIcons.delete, contentDescription = null)
