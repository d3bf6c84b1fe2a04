/*
 * Wraps a Modifier so that a click shows no ripple, gives a long-press haptic and then calls the
 * removal callback. Calling an instance like a function, via invoke, applies this to an existing
 * modifier. The enabled flag decides whether clicks are handled at all.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * نقرة بدون تأثير تموّج تعطي هزة ثم تنفّذ إزالة المرفق.
 */
internal class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val haptic: HapticFeedback,
    private val onRemoveAttachment: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
    // بدون تأثير تموّج.
    val interactionSource = remember { MutableInteractionSource() }
    // With indication set to null, a click shows no visual feedback. When enabled is false,
    // neither the haptic nor the callback runs.
    return modifier.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onRemoveAttachment()
        },
    )
}
}
