/*
 * Builds the profile area's screenshot list by pairing each shot name, and an optional note, with
 * a composable that renders one fixed state. Three shots show the avatar block: idle, loading and
 * busy. Two shots show the display-scale card inside a settings page, once at the default scale
 * and once at 110 percent. No view model is involved, and every callback is a no-op.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.app.DisplayScale
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.softphone.kmp.presentation.screens.personalization.DisplayScaleCard
import com.norravan.softphone.kmp.presentation.screens.profileNew.ProfileAvatarBlock
import com.norravan.softphone.kmp.presentation.screens.profileNew.ProfileAvatarState

/**
 * Shared area tag for every entry in profileShots, so all five shots group under one area.
 */
private const val AREA = "profile"

/**
 * Fixed name passed to every avatar shot, so those shots differ only by avatar state.
 */
private const val FULL_NAME = "Иван Петров"

@Composable
private fun AvatarBlock(state: ProfileAvatarState) {
    // Only the avatar block: the Profile screen itself needs ProfileVM.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Pick, delete and dismiss do nothing here, so each shot shows only the given avatar state.
        ProfileAvatarBlock(
            state = state,
            fullName = FULL_NAME,
            onPick = {},
            onDelete = {},
            onDismissNotice = {},
        )
    }
}

/**
 * The back action is empty, so the page frame is drawn only as the card's surroundings.
 */
@Composable
private fun DisplayScalePage(scale: DisplayScale) {
    // Personalization is one of the Super App "more" sub-pages.
    SuperAppSettingsPage(title = "Персонализация", onBack = {}) {
        // The three empty positional callbacks make the passed scale the only input that changes
        // what the card shows.
        DisplayScaleCard(
            scale,
            {},
            {},
            {},
        )
    }
}

internal fun profileShots(): List<Shot> = listOf(
    shot(
        area = AREA,
        name = "profile-avatar-monogram",
        note = "Solo el bloque del avatar: la pantalla Profile pide ProfileVM",
    ) {
        // isLoading is false and no busy flag is given, which is the idle state the shot name
        // calls monogram.
        AvatarBlock(ProfileAvatarState(isLoading = false))
    },
    shot(area = AREA, name = "profile-avatar-loading") {
        AvatarBlock(ProfileAvatarState(isLoading = true))
    },
    shot(area = AREA, name = "profile-avatar-busy") {
        // isBusy is set while isLoading stays false, so this shot shows the busy look apart from
        // the loading one.
        AvatarBlock(ProfileAvatarState(isLoading = false, isBusy = true))
    },
    shot(
        area = AREA,
        name = "settings-display-scale-default",
        note = "DisplayScaleCard dentro de SuperAppSettingsPage",
    ) {
        DisplayScalePage(DisplayScale.DEFAULT)
    },
    shot(
        area = AREA,
        name = "settings-display-scale-changed",
    ) {
        // A scale other than DEFAULT gives the card its changed state.
        DisplayScalePage(DisplayScale(zoomPercent = 110))
    },
)
