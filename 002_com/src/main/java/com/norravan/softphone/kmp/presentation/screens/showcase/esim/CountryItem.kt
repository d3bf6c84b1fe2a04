/*
 * Draws one tappable country row with a flag, a text line and an optional check mark. The text is
 * built from the country's name in the chosen language, its price, the currency symbol and the
 * data unit. The caller owns the selection state and the click handling: the row only reads
 * isSelected and forwards taps to onClick. A KitRule sits above the row in the same column, so a
 * list of these items puts one rule before each row.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.softphone.core.utils.toPriceString
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_check_mark
import torbeto.composeapp.generated.resources.cd_country_flag
import torbeto.composeapp.generated.resources.showcase_esim_country_item_price_from_format

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Corner radius in dp used to clip the 20 by 15 dp flag box; it becomes a Dp only at the clip
 * call.
 */
private const val FLAG_RADIUS_DP = 2

/**
 * Every value shown comes from the parameters or the theme, so the same inputs draw the same row,
 * and a new isSelected from the caller redraws it.
 */
@Composable
fun CountryItem(
    countryWithBestSubscription: CountryWithBestSubscription,
    isSelected: Boolean,
    currentLanguage: Languages,
    currencySymbol: String,
    mbUnit: String,
    onClick: () -> Unit
) {
    val colors = SuperAppTheme.colors
    // Only Languages.RUSSIAN picks nameRu; every other language value falls back to nameEn.
    val countryName = if (currentLanguage == Languages.RUSSIAN) {
        countryWithBestSubscription.country.nameRu
    } else countryWithBestSubscription.country.nameEn
    // Formatted once per composition and passed below as the second format argument.
    val priceString = countryWithBestSubscription.price.toPriceString()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        KitRule()
        // The row has a fixed 56 dp height. clickable comes before padding, so the whole width,
        // including the 20 dp side insets, responds to taps. Role.Button reports the row as a
        // button to accessibility services.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clickable(role = Role.Button, onClick = onClick)
                .padding(
                    horizontal = 20.dp,
                )
        ) {

            // The clip keeps the cropped flag image inside the rounded 20 by 15 dp box.
            Box(
                Modifier
                    .width(20.dp)
                    .height(15.dp)
                    .clip(RoundedCornerShape(FLAG_RADIUS_DP.dp))
            ) {
                // The branch depends on the kind of flag resource. A vector is drawn directly, and
                // a drawable is loaded through painterResource; both fill the box and crop to it.
                when (val res = countryWithBestSubscription.country.resId) {
                    is FlagResource.Vector -> {
                        Image(
                            imageVector = res.imageVector,
                            contentDescription = stringResource(Res.string.cd_country_flag),
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                    is FlagResource.Drawable -> {
                        Image(
                            painter = painterResource(res.resId),
                            contentDescription = stringResource(Res.string.cd_country_flag),
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // No flag: the box stays empty.
                    null -> {}
                }
            }
            // Arguments go in the order name, price, currency symbol, unit, so the placeholders in
            // the format string must follow that order. weight(1F) gives the text all the width
            // left after the flag and the icon. Longer text wraps to two lines and then ends in an
            // ellipsis.
            Text(
                text = stringResource(
                    Res.string.showcase_esim_country_item_price_from_format,
                    countryName,
                    priceString,
                    currencySymbol,
                    mbUnit,
                ),
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                modifier = Modifier.weight(1F),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            // When the row is not selected, the icon is left out rather than hidden. The text then
            // widens by the icon's 16 dp plus the 12 dp gap, 28 dp in all.
            if (isSelected) {
                Icon(
                    imageVector = SoftphoneIcons.check,
                    contentDescription = stringResource(Res.string.cd_check_mark),
                    tint = colors.buttonTextAccent,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
