/*
 * Draws one tariff card for the showcase inside a themed card whose content is always 100 dp tall.
 * With no tariff, it shows only a centered spinner while loading, or an empty-state message
 * otherwise. With a tariff, it shows a top row with the name, sale label and price per period.
 * Below that come a divider and the connection cost row. The isSale flag drives three places at
 * once: the sale label, an extra accent-colored setup amount, and the strike-through styling of
 * the regular setup amount.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultCard
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.kmp.presentation.extensions.getPeriodStringResource

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_phone_numbers_tariff_card_connection_cost
import torbeto.composeapp.generated.resources.showcase_phone_numbers_tariff_card_empty
import torbeto.composeapp.generated.resources.showcase_phone_numbers_tariff_card_sale
import torbeto.composeapp.generated.resources.showcase_phone_numbers_tariff_card_subscription_fee

import org.jetbrains.compose.resources.stringResource

/**
 * Every parameter except isDarkTheme has a default, so a bare call renders the empty-state card.
 * isLoading only changes the output when tariff is null. A non-null tariff is drawn in full even
 * while loading.
 */
@Composable
fun ShowcaseTariffItem(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    isLoading: Boolean = false,
    tariff: TariffShowcase? = null,
    onClick: (() -> Unit)? = null,
) {
    // The third argument is true only when a tariff is present and not loading. The spinner, empty
    // and still-loading states all pass false. onClick is forwarded unchanged and may be null.
    DefaultCard(
        modifier,
        isDarkTheme,
        tariff != null && !isLoading,
        onClick,
    ) {
        // The fixed 100 dp height keeps the card the same size across the loading, empty and
        // filled states.
        Column(modifier = Modifier.fillMaxWidth().height(100.dp)) {
            if (tariff == null) {
                // weight(1f) makes the box fill the whole fixed height, so the spinner or message
                // is also centered vertically.
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Theme.colors.circularProgressIndicatorColor,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            text = stringResource(
                                Res.string.showcase_phone_numbers_tariff_card_empty
                            ),
                            color = Theme.colors.secondaryTextColor,
                            style = Theme.typography.medium16,
                        )
                    }
                }
            } else {
                // Tariff name and price
                Row(
                    modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 52.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // This column is the only weighted child of the row. It gets all the width
                    // left after the spacer and the unweighted price column are measured. A long
                    // name therefore wraps to two lines and then ends in an ellipsis, instead of
                    // pushing the price off the card.
                    Column(modifier = Modifier.weight(0.7f)) {
                        Text(
                            text = tariff.name,
                            color = Theme.colors.primaryTextColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = Theme.typography.medium20,
                        )
                        // The sale label appears under the name only when isSale is true.
                        // Otherwise the column holds just the name.
                        if (tariff.isSale)
                            Text(
                                text = stringResource(
                                    Res.string.showcase_phone_numbers_tariff_card_sale
                                ),
                                color = Theme.colors.errorAccentColor,
                                style = Theme.typography.medium12,
                            )
                    }
                    DefaultSpacer(vertical = false, dp = Theme.spacers.x3)
                    Column {
                        // Bottom alignment lines up the smaller unit text with the bottom of the
                        // larger price.
                        Row(verticalAlignment = Alignment.Bottom) {
                            Text(
                                text = tariff.price,
                                color = Theme.colors.primaryTextColor,
                                style = Theme.typography.medium20,
                            )
                            DefaultSpacer(vertical = false, dp = Theme.spacers.x1)
                            // Joins the currency symbol and the period text with a slash. For
                            // example, symbol "€" and period text "month" give "€/month".
                            Text(
                                text = "${tariff.currencySymbol}/${
                                    tariff.period.getPeriodStringResource()
                                }",
                                color = Theme.colors.primaryTextColor,
                                style = Theme.typography.medium12,
                            )
                        }
                        Text(
                            text = stringResource(
                                Res.string.showcase_phone_numbers_tariff_card_subscription_fee
                            ),
                            color = Theme.colors.primaryTextColor,
                            style = Theme.typography.medium12,
                        )
                    }
                }
                // Equal spacers above and below the divider separate the price block from the
                // connection cost row.
                DefaultSpacer(dp = Theme.spacers.x2)
                HorizontalDivider(
                    color = Theme.colors.borderColorPrimary,
                )
                DefaultSpacer(dp = Theme.spacers.x2)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the label take all the free width, which pushes the setup
                    // amounts to the right edge.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = stringResource(
                            Res.string.showcase_phone_numbers_tariff_card_connection_cost
                        ),
                        color = Theme.colors.primaryTextColor,
                        style = Theme.typography.regular14,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // On sale, the accent-colored amount is drawn first. The text after it
                        // then becomes a smaller, struck-through, secondary-colored amount.
                        // Without a sale, only that second text appears, at full size in the
                        // primary color.
                        if (tariff.isSale) {
                            Text(
                                text = "${tariff.periodPriceSetup} ${tariff.currencySymbol}",
                                color = Theme.colors.errorAccentColor,
                                style = Theme.typography.medium18,
                            )
                            DefaultSpacer(vertical = false, dp = Theme.spacers.x1)
                        }
                        Text(
                            text = "${tariff.periodPriceSetup} ${tariff.currencySymbol}",
                            color = if (tariff.isSale) Theme.colors.secondaryTextColor
                            else Theme.colors.primaryTextColor,
                            textDecoration = if (tariff.isSale) TextDecoration.LineThrough
                            else TextDecoration.None,
                            style =
                                if (tariff.isSale) Theme.typography.medium12
                                else Theme.typography.medium18,
                        )
                    }
                }
            }
        }
    }
}
