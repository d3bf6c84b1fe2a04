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
 * Every shot in this list shares this area.
 */
private const val AREA = "profile"

/**
 * One fixed name keeps all avatar shots alike.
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
        // Pick, reload and delete do nothing here, so each shot shows only the given avatar state.
        ProfileAvatarBlock(
            state = state,
            fullName = FULL_NAME,
            onPickAvatar = {},
            onReloadAvatar = {},
            onDeleteAvatar = {},
        )
    }
}

@Composable
private fun DisplayScalePage(scale: DisplayScale) {
    // Personalization is one of the Super App "more" sub-pages.
    SuperAppSettingsPage(title = "Персонализация", onBack = {}) {
        // The three callbacks are passed by position and do nothing, so the card renders its state
        // only and a tap changes nothing in the shot.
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
        AvatarBlock(ProfileAvatarState.Monogram)
    },
    shot(area = AREA, name = "profile-avatar-loading") {
        AvatarBlock(ProfileAvatarState.Loading)
    },
    shot(area = AREA, name = "profile-avatar-busy") {
        AvatarBlock(ProfileAvatarState.Busy)
    },
    shot(
        area = AREA,
        name = "settings-display-scale-default",
        note = "DisplayScaleCard dentro de SuperAppSettingsPage",
    ) {
        DisplayScalePage(DisplayScale.Default)
    },
    shot(
        area = AREA,
        name = "settings-display-scale-changed",
    ) {
        // A scale other than Default gives the card its changed state.
        DisplayScalePage(DisplayScale.X1_10)
    },
)
