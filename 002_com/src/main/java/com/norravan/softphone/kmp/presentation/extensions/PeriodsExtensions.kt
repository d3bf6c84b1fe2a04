/*
 * Turns a Periods value into its localized per-period label. The Id function returns only the
 * handle and works outside composition, while getPeriodStringResource resolves it and needs a
 * Composable context.
 */
package com.norravan.softphone.kmp.presentation.extensions

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.services.Periods
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.per_day
import torbeto.composeapp.generated.resources.per_half_year
import torbeto.composeapp.generated.resources.per_month
import torbeto.composeapp.generated.resources.per_quarter
import torbeto.composeapp.generated.resources.per_year
import org.jetbrains.compose.resources.stringResource

@Composable
fun Periods.getPeriodStringResource() = stringResource(getPeriodStringResourceId())

/**
 * Covers all five constants with no else branch, so a new period must be added here before the
 * code compiles.
 */
fun Periods.getPeriodStringResourceId() = when (this) {
    Periods.PER_DAY -> Res.string.per_day
    Periods.PER_MONTH -> Res.string.per_month
    Periods.PER_QUARTER -> Res.string.per_quarter
    Periods.PER_HALF_YEAR -> Res.string.per_half_year
    Periods.PER_YEAR -> Res.string.per_year
}
