package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

/**
 * Contracts through which add-ons plug into the contact-center composer.
 *
 *  - [LocalAiccEmailReplyDock] — an inline reply dock driven by an email
 *    reply request.
 *  - [LocalAiccComposerThreadView] — tells which composer mode is active.
 *  - [LocalAiccComposerAssistant] — a slot for composer-adjacent UI.
 *
 * Everything is optional: the slots default to null and the thread flag
 * to false.
 */

/** Inline reply dock for an email reply request; null when none is provided. */
val LocalAiccEmailReplyDock = staticCompositionLocalOf<
    (@Composable (AiccEmailReplyRequested, Modifier) -> Unit)?
> { null }

/** True when the composer is being used as a thread reply. */
val LocalAiccComposerThreadView = compositionLocalOf { false }

/** Slot for the composer assistant; null means "no assistant". */
val LocalAiccComposerAssistant = staticCompositionLocalOf<
    @Composable ((AiccComposerAssistantScope) -> Unit)?
> { null }
