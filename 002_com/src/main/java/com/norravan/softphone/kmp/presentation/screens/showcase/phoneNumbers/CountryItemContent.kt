/*
 * Draws one country row for a phone-number list: a flag, the country title and, when selected, a
 * check mark. The class keeps the selection flag and the country, and its invoke must run inside a
 * RowScope owned by the caller. Using that scope, an inner row takes all leftover width, so the
 * check mark, emitted into the outer row after it, ends up at the trailing edge.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_check_mark
import torbeto.composeapp.generated.resources.cd_country_flag
import torbeto.composeapp.generated.resources.ic_check_mark
import torbeto.composeapp.generated.resources.ic_flag_world

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Both values are fixed at construction, so showing a different selection or country needs a new
 * instance.
 */
internal class CountryItemContent(
    private val isSelected: Boolean,
    private val country: ShowcaseCountry
) {

    /**
     * The rowScope parameter is needed because weight is only available inside a RowScope;
     * weight(1f) makes the inner row fill whatever width the outer row has left.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Row(
            modifier = with(rowScope) { Modifier.weight(1f) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Flag
            Box(
                modifier = Modifier
                    .shadow(4.dp, RoundedCornerShape(2.dp))
                    .height(20.dp)
                    .width(26.dp),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false,
            ) {
                // A country with no flag falls back to the world drawable. Both branches fill the
                // 26x20 box and crop, so a flag with a different aspect ratio is clipped rather
                // than letterboxed.
                when (val flag = country.flagResId ?: FlagResource.Drawable(Res.drawable.ic_flag_world)) {
                    is FlagResource.Vector -> Image(
                        imageVector = flag.imageVector,
                        contentDescription = stringResource(Res.string.cd_country_flag),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                    is FlagResource.Drawable -> Image(
                        painter = painterResource(flag.resId),
                        contentDescription = stringResource(Res.string.cd_country_flag),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            DefaultSpacer(vertical = false, dp = Theme.spacers.x3)
            // Country title
            Text(
                country.countryTitle,
                color = Theme.colors.primaryTextColor,
                style = if (isSelected) Theme.typography.medium14 else Theme.typography.regular14,
            )
        }
        // Being selected changes the row in two places: the title style above and this icon.
        // Color.Unspecified leaves the icon's own colours untinted.
        if (isSelected) {
            Icon(
                painter = painterResource(Res.drawable.ic_check_mark),
                contentDescription = stringResource(Res.string.cd_check_mark),
                tint = Color.Unspecified,
            )
        }
    }
}
