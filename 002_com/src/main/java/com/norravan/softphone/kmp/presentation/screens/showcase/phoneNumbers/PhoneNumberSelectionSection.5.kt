package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.presentation.extensions.getBeautyColor
import com.norravan.softphone.kmp.presentation.extensions.getBeautyPainterResource
import com.norravan.softphone.kmp.presentation.extensions.getNdcPainterResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_check_mark
import torbeto.composeapp.generated.resources.cd_country_flag
import torbeto.composeapp.generated.resources.cd_number_type
import torbeto.composeapp.generated.resources.ic_flag_world
import torbeto.composeapp.generated.resources.ic_outline_phone
import torbeto.composeapp.generated.resources.no_data
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Row content used in the phone number selection section:
// the country flag, the beauty check mark, the number type icon and the city name.

@Composable
private fun RowScope.CountryFlag(
    params: PhoneNumberSelectionSectionParams
) {
    // With no selected country, the world flag drawable is shown, so the flag slot is never empty.
    val flagResId: FlagResource = params.selectedCountry?.flagResId
        ?: FlagResource.Drawable(Res.drawable.ic_flag_world)

    // The flag is drawn in a fixed 26x20 dp frame with a 4 dp shadow on a 2 dp rounded shape.
    Box(
        modifier = Modifier
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(2.dp)
            )
            .height(20.dp)
            .width(26.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Both branches fill the frame and crop, so vector and drawable flags get the same size
        // and cropping.
        when (flagResId) {
            is FlagResource.Vector -> {
                Image(
                    imageVector = flagResId.imageVector,
                    contentDescription = stringResource(Res.string.cd_country_flag),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

            is FlagResource.Drawable -> {
                Image(
                    painter = painterResource(flagResId.resId),
                    contentDescription = stringResource(Res.string.cd_country_flag),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * The RowScope receiver means this can only be called inside a Row.
 */
@Composable
private fun RowScope.CheckMarkIcon(
    params: PhoneNumberSelectionSectionParams
) {
    // Both the painter and the tint come from selectedBeauty, so the icon and its color always
    // change together.
    Icon(
        painter = params.selectedBeauty.getBeautyPainterResource(),
        contentDescription = stringResource(Res.string.cd_check_mark),
        modifier = Modifier.size(24.dp),
        tint = params.selectedBeauty.getBeautyColor(),
    )
}

@Composable
private fun RowScope.NumberTypeIcon(
    params: PhoneNumberSelectionSectionParams
) {
    // With no selected number type, the generic phone outline is shown. The tint is the theme
    // color for every type.
    Icon(
        painter = params.selectedNdcType?.getNdcPainterResource()
            ?: painterResource(Res.drawable.ic_outline_phone),
        contentDescription = stringResource(Res.string.cd_number_type),
        modifier = Modifier.size(24.dp),
        tint = Theme.colors.primaryIconColor,
    )
}

@Composable
private fun RowScope.CityName(
    params: PhoneNumberSelectionSectionParams
) {
    // With no selected city, the no_data text is shown instead of a blank.
    Text(
        text = params.selectedCity?.name ?: stringResource(Res.string.no_data),
        color = Theme.colors.primaryTextColor,
        style = Theme.typography.medium16,
    )
}
