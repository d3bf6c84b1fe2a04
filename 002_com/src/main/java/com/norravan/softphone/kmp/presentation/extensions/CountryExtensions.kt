/*
 * Chooses a flag image for a Country, or returns null when no flag is found.
 */
package com.norravan.softphone.kmp.presentation.extensions

import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.showcase.FlagResource
import dev.carlsen.flagkit.FlagKit
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_flag_eu
import torbeto.composeapp.generated.resources.ic_flag_world

/**
 * Codes 10013 and 10014 use bundled world and EU drawables. Other codes look up FlagKit by alfa2
 * and give null when FlagKit has no flag.
 */
fun Country.getFlagResId() = when (countryCode) {
    10013 -> FlagResource.Drawable(Res.drawable.ic_flag_world)
    10014 -> FlagResource.Drawable(Res.drawable.ic_flag_eu)
    else -> FlagKit.getFlag(alfa2)?.let { FlagResource.Vector(it) }
}
