/*
 * Gives each Regions value, ALL included, its localized region name. getStringResourceId is a
 * plain lookup that returns the resource handle, and getStringResource resolves that handle inside
 * composition.
 */
package com.norravan.softphone.kmp.presentation.extensions

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.roamingCalc.Regions
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.region_africa
import torbeto.composeapp.generated.resources.region_all
import torbeto.composeapp.generated.resources.region_antarctica
import torbeto.composeapp.generated.resources.region_asia
import torbeto.composeapp.generated.resources.region_europe
import torbeto.composeapp.generated.resources.region_north_america
import torbeto.composeapp.generated.resources.region_oceania
import torbeto.composeapp.generated.resources.region_south_america
import org.jetbrains.compose.resources.stringResource

@Composable
fun Regions.getStringResource() = stringResource(getStringResourceId())

/**
 * All eight constants map one-to-one to their own string. With no else branch, adding a region
 * fails to compile until it is listed here.
 */
fun Regions.getStringResourceId() = when (this) {
    Regions.ALL -> Res.string.region_all
    Regions.EUROPE -> Res.string.region_europe
    Regions.ASIA -> Res.string.region_asia
    Regions.AFRICA -> Res.string.region_africa
    Regions.NORTH_AMERICA -> Res.string.region_north_america
    Regions.SOUTH_AMERICA -> Res.string.region_south_america
    Regions.OCEANIA -> Res.string.region_oceania
    Regions.ANTARCTICA -> Res.string.region_antarctica
}
