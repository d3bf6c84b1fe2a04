/*
 * Renders the tariff-choosing step of the phone-number showcase: a heading, a pager of tariff
 * cards and, for the chosen tariff, a details sheet. TariffSelection keeps one saveable flag that
 * decides whether that sheet is shown. Tapping a card raises the flag when a tariff is already
 * selected; otherwise it asks the caller to open its own tariff bottom sheet. When
 * usesDesktopSelectionDialog() returns false, a LaunchedEffect keyed on the flag animates the
 * modal sheet open. TariffDetailsBottomSheetContent then draws the selected tariff's name, price
 * line, optional sale label and one label/value row per field.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.showcase.TariffField
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.extensions.getPeriodStringResourceId
import com.norravan.softphone.kmp.presentation.screens.showcase.AdaptiveSelectionSheet
import com.norravan.softphone.kmp.presentation.screens.showcase.getValueByType
import com.norravan.softphone.kmp.presentation.screens.showcase.usesDesktopSelectionDialog
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseTariffCardsPager
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseTariffItem

import kotlinx.collections.immutable.ImmutableList

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_phone_numbers_step_2_select_tariff
import torbeto.composeapp.generated.resources.showcase_phone_numbers_tariff_card_subscription_fee
import torbeto.composeapp.generated.resources.showcase_phone_numbers_tariff_card_sale

import org.jetbrains.compose.resources.stringResource

@Composable
fun TariffSelection(
    loadingStates: LoadingStates,
    tariffs: ImmutableList<TariffShowcase>,
    selectedTariff: TariffShowcase?,
    isDarkTheme: Boolean,
    onTariffChange: (TariffShowcase) -> Unit,
    onBottomSheetOpen: (BottomSheetContentTypes) -> Unit,
) {
    // Passing true makes the sheet skip its partially expanded state, so show() opens it fully
    // expanded.
    val bottomSheetState = rememberModalBottomSheetState(true)
    // rememberSaveable keeps the flag across configuration changes, so an open details sheet is
    // still requested after, for example, a rotation.
    var showTariffDetails by rememberSaveable { mutableStateOf(false) }

    // Keyed on the flag, the effect reruns only when the flag flips. selectedTariff is read but is
    // not a key, so picking another tariff while the flag stays true does not call show() again.
    // show() suspends, which is why it runs inside the effect's coroutine.
    LaunchedEffect(showTariffDetails) {
        if (!usesDesktopSelectionDialog() && showTariffDetails && selectedTariff != null) {
            bottomSheetState.show()
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier.padding(horizontal = Defaults.primaryScreenHorizontalPadding),
            text = stringResource(Res.string.showcase_phone_numbers_step_2_select_tariff),
            style = Theme.typography.medium18,
            color = Theme.colors.primaryTextColor
        )
        DefaultSpacer(dp = Theme.spacers.x3)
        // The click handler branches on selection: with a tariff chosen it opens the local details
        // sheet, and with none it delegates to onBottomSheetOpen. Swiping reports changes through
        // onTariffChange, and the trailing lambda supplies how each card is drawn.
        ShowcaseTariffCardsPager(
            tariffs = tariffs,
            selectedTariff = selectedTariff,
            isDarkTheme = isDarkTheme,
            onClick = {
                if (selectedTariff != null) {
                    showTariffDetails = true
                } else {
                    // With nothing selected there are no details to show, so the caller's tariff
                    // picker is opened instead.
                    onBottomSheetOpen(BottomSheetContentTypes.TARIFF)
                }
            },
            onTariffChanged = onTariffChange,
            isLoading = loadingStates == LoadingStates.LOADING,
        ) { tariff, onClick, dark -> ShowcaseTariffItem(isDarkTheme = dark, tariff = tariff, onClick = onClick) }
    }

    // The sheet is composed only while both conditions hold, and onDismiss is the only place the
    // flag is cleared.
    if (showTariffDetails && selectedTariff != null) {
        AdaptiveSelectionSheet(
            onDismiss = { showTariffDetails = false },
            sheetState = bottomSheetState,
            containerColor = Theme.colors.primaryBackgroundColor,
            scrimColor = Theme.colors.backDropColor,
            content = {
                ConfigureSystemBars(isDarkTheme = isDarkTheme)
                TariffDetailsBottomSheetContent(tariff = selectedTariff)
            }
        )
    }
}

/**
 * Assumes the tariff is non-null and lays out a header row, a divider, and a padded body with the
 * sale label and field rows.
 */
@Composable
fun TariffDetailsBottomSheetContent(
    modifier: Modifier = Modifier,
    tariff: TariffShowcase,
) {
    Box(
        modifier = modifier.background(Theme.colors.primaryBackgroundColor)
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = Theme.spacers.x3,
                        horizontal = Defaults.primaryScreenHorizontalPadding
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the name whatever width remains after the price column is
                // measured. Long names wrap to two lines and are then ellipsized.
                Text(
                    text = tariff.name,
                    style = Theme.typography.medium18,
                    color = Theme.colors.primaryTextColor,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                Column {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Text(
                            text = tariff.price,
                            style = Theme.typography.medium20,
                            color = Theme.colors.primaryTextColor
                        )
                        DefaultSpacer(vertical = false, dp = Theme.spacers.x1)
                        // The unit is built from the currency symbol and the localized period
                        // text. For example, with a "₽" symbol and a period string of "month", the
                        // unit reads "₽/month" beside the price.
                        Text(
                            text = "${tariff.currencySymbol}/${stringResource(tariff.period.getPeriodStringResourceId())}",
                            style = Theme.typography.medium12,
                            color = Theme.colors.primaryTextColor
                        )
                    }
                    Text(
                        text = stringResource(Res.string.showcase_phone_numbers_tariff_card_subscription_fee),
                        style = Theme.typography.medium12,
                        color = Theme.colors.primaryTextColor
                    )
                }
            }

            HorizontalDivider(
                color = Theme.colors.borderColorPrimary
            )

            Column(
                modifier = Modifier.padding(
                    horizontal = 32.dp
                )
            ) {
                // A sale tariff gets its own x2 gap below the label and then the unconditional x2
                // gap below, so the fields start lower than for a non-sale tariff.
                if (tariff.isSale) {
                    Text(
                        text = stringResource(Res.string.showcase_phone_numbers_tariff_card_sale),
                        style = Theme.typography.medium12,
                        color = Theme.colors.errorAccentColor
                    )
                    DefaultSpacer(dp = Theme.spacers.x2)
                }
                DefaultSpacer(dp = Theme.spacers.x2)
                // One row is drawn per field, in list order. With an empty list the body holds
                // only the spacers.
                tariff.fields.forEach { tariffField: TariffField ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 0.65 and 0.35 weights split the row width between label and value,
                        // regardless of the text lengths.
                        Text(
                            text = tariffField.label,
                            style = Theme.typography.regular14,
                            color = Theme.colors.primaryTextColor,
                            modifier = Modifier.weight(0.65f)
                        )
                        // getValueByType formats the raw value according to the field type, using
                        // the tariff's currency symbol and period, and the result is right-aligned
                        // in its column.
                        Text(
                            text = getValueByType(
                                tariffField.value,
                                tariffField.type,
                                tariff.currencySymbol,
                                tariff.period
                            ),
                            style = Theme.typography.medium18,
                            color = Theme.colors.primaryTextColor,
                            textAlign = TextAlign.End,
                            modifier = Modifier.weight(0.35f)
                        )
                    }
                }
            }
        }
    }
}
