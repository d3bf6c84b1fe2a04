/*
 * Turns a tariff field value into display text according to its field type. Prices get the
 * currency symbol, and per-period values also get a localized period label.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.services.Periods
import com.norravan.softphone.core.model.showcase.TariffFieldTypes
import com.norravan.softphone.kmp.presentation.extensions.getPeriodStringResourceId
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun getValueByType(
    value: Any?,
    type: TariffFieldTypes,
    currencySymbol: String,
    period: Periods,
): String {
    return when (type) {
        // Doubles are truncated, not rounded: 12.9 with "$" becomes "12 $/" followed by the period
        // label.
        TariffFieldTypes.PER_PERIOD -> if (value is Double) {
            "${value.toInt()} ${currencySymbol}/${
                stringResource(period.getPeriodStringResourceId())
            }"
        } else "$value $currencySymbol/${stringResource(period.getPeriodStringResourceId())}"

        TariffFieldTypes.UNIT -> if (value is Double) value.toInt().toString() else value.toString()
        // A null value renders as the text "null", here and in the other branches.
        TariffFieldTypes.TEXT -> value.toString()
        TariffFieldTypes.PRICE -> if (value is Double) "${value.toInt()} $currencySymbol" else "$value $currencySymbol"
    }
}
