/*
 * Builds the per-row lambda for a lazy list of tariff periods. Each row shows the period's amount
 * text and is marked selected when its id equals the shared selectedPeriodId state.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.simCard.StatTariffPeriod
import com.norravan.superapp.designsystem.components.KitSheetRow

/**
 * A click writes the row's id into selectedPeriodId, so every row whose id matches shows as
 * selected. Only index 0 gets first = true, and an index outside the list throws.
 */
internal fun esimTopUpSheetItemContent(
    list: List<StatTariffPeriod>,
    selectedPeriodId: MutableState<String>,
): @Composable LazyItemScope.(Int) -> Unit =
    { index ->
        val period = list[index]
        KitSheetRow(
            title = period.amountText(),
            selected = period.id == selectedPeriodId.value,
            onClick = { selectedPeriodId.value = period.id },
            first = index == 0,
        )
    }
