/*
 * Maps each NdcTypes value to a bottom-sheet label and an outline icon. The Id functions are
 * exhaustive when lookups that return resource handles usable outside composition.
 * getNdcStringResource and getNdcPainterResource resolve those handles, so they must be called
 * from a Composable.
 */
package com.norravan.softphone.kmp.presentation.extensions

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.telephony.NdcTypes
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_outline_city_phone
import torbeto.composeapp.generated.resources.ic_outline_mobile
import torbeto.composeapp.generated.resources.ic_outline_phone
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_type_bottom_sheet_freephone
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_type_bottom_sheet_geographic
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_type_bottom_sheet_mobile
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_type_bottom_sheet_nomadic
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_type_bottom_sheet_unknown
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun NdcTypes.getNdcStringResource() = stringResource(getNdcStringResourceId())

@Composable
fun NdcTypes.getNdcPainterResource() = painterResource(getNdcPainterResourceId())

/**
 * Every constant, UNKNOWN included, has its own label. Since there is no else branch, a new
 * NdcTypes constant breaks compilation until it is mapped here and in getNdcPainterResourceId.
 */
fun NdcTypes.getNdcStringResourceId() = when (this) {
    NdcTypes.GEOGRAPHIC -> Res.string.showcase_phone_numbers_number_type_bottom_sheet_geographic
    NdcTypes.MOBILE -> Res.string.showcase_phone_numbers_number_type_bottom_sheet_mobile
    NdcTypes.NOMADIC -> Res.string.showcase_phone_numbers_number_type_bottom_sheet_nomadic
    NdcTypes.FREEPHONE -> Res.string.showcase_phone_numbers_number_type_bottom_sheet_freephone
    NdcTypes.UNKNOWN -> Res.string.showcase_phone_numbers_number_type_bottom_sheet_unknown
}

/**
 * Only GEOGRAPHIC and MOBILE get distinct icons. NOMADIC, FREEPHONE and UNKNOWN share the generic
 * phone outline and differ only by their label.
 */
fun NdcTypes.getNdcPainterResourceId() = when (this) {
    NdcTypes.GEOGRAPHIC -> Res.drawable.ic_outline_city_phone
    NdcTypes.MOBILE -> Res.drawable.ic_outline_mobile
    NdcTypes.NOMADIC -> Res.drawable.ic_outline_phone
    NdcTypes.FREEPHONE -> Res.drawable.ic_outline_phone
    NdcTypes.UNKNOWN -> Res.drawable.ic_outline_phone
}
