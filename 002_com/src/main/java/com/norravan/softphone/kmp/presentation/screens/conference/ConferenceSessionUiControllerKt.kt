/*
 * Composition locals giving composables the conference view-model store owner and session UI
 * controller; each is null unless a provider supplies it.
 */
@file:JvmName("ConferenceSessionUiControllerKt")

package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModelStoreOwner

val LocalConferenceViewModelStoreOwner = staticCompositionLocalOf<ViewModelStoreOwner?> { null }
val LocalConferenceSessionUiController = staticCompositionLocalOf<ConferenceSessionUiController?> { null }
