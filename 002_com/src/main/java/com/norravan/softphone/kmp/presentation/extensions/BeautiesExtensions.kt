/*
 * Maps each ShowcaseBeauties tier to a display label, an icon and an accent color for showcase
 * phone-number screens. The Id functions are plain exhaustive when lookups that return resource
 * handles. The two Composable functions resolve those handles through Compose resources, so they
 * can only run inside composition, while the Id functions and getBeautyColor work anywhere.
 */
package com.norravan.softphone.kmp.presentation.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_showcase_beauty_levels
import torbeto.composeapp.generated.resources.ic_showcase_beauty_platinum
import torbeto.composeapp.generated.resources.showcase_phone_numbers_beauty_bottom_sheet_bronze
import torbeto.composeapp.generated.resources.showcase_phone_numbers_beauty_bottom_sheet_gold
import torbeto.composeapp.generated.resources.showcase_phone_numbers_beauty_bottom_sheet_platinum
import torbeto.composeapp.generated.resources.showcase_phone_numbers_beauty_bottom_sheet_silver
import torbeto.composeapp.generated.resources.showcase_phone_numbers_beauty_bottom_sheet_standard
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ShowcaseBeauties.getBeautyStringResource() = stringResource(getBeautyStringResourceId())

@Composable
fun ShowcaseBeauties.getBeautyPainterResource() = painterResource(getBeautyPainterResourceId())

/**
 * The when has no else branch, so it must list every constant, and adding a tier fails to compile
 * until each mapping in this file is extended.
 */
fun ShowcaseBeauties.getBeautyStringResourceId() = when (this) {
    ShowcaseBeauties.STANDARD -> Res.string.showcase_phone_numbers_beauty_bottom_sheet_standard
    ShowcaseBeauties.BRONZE -> Res.string.showcase_phone_numbers_beauty_bottom_sheet_bronze
    ShowcaseBeauties.SILVER -> Res.string.showcase_phone_numbers_beauty_bottom_sheet_silver
    ShowcaseBeauties.GOLD -> Res.string.showcase_phone_numbers_beauty_bottom_sheet_gold
    ShowcaseBeauties.PLATINUM -> Res.string.showcase_phone_numbers_beauty_bottom_sheet_platinum
}
/**
 * Only PLATINUM gets its own drawable. The other four tiers share one icon and are told apart only
 * by their label and getBeautyColor.
 */
fun ShowcaseBeauties.getBeautyPainterResourceId() = when (this) {
    ShowcaseBeauties.STANDARD -> Res.drawable.ic_showcase_beauty_levels
    ShowcaseBeauties.BRONZE -> Res.drawable.ic_showcase_beauty_levels
    ShowcaseBeauties.SILVER -> Res.drawable.ic_showcase_beauty_levels
    ShowcaseBeauties.GOLD -> Res.drawable.ic_showcase_beauty_levels
    ShowcaseBeauties.PLATINUM -> Res.drawable.ic_showcase_beauty_platinum
}

fun ShowcaseBeauties.getBeautyColor() = when (this) {
    ShowcaseBeauties.STANDARD -> Color(0xFF4483C1)
    ShowcaseBeauties.BRONZE -> Color(0xFFE07919)
    ShowcaseBeauties.SILVER -> Color(0xFFC4C4C4)
    ShowcaseBeauties.GOLD -> Color(0xFFFFD80A)
    // PLATINUM has no fixed tint, so what it looks like depends on how the consumer treats
    // Color.Unspecified.
    ShowcaseBeauties.PLATINUM -> Color.Unspecified
}
