package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.presentation.screens.showcase.AdaptiveSelectionSheet
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_phone_numbers_step_1_select_number
import org.jetbrains.compose.resources.stringResource

/**
 * Each hasMultiple flag controls whether its picker button is enabled. The beauty button ignores
 * its flag.
 */
data class PhoneNumberSelectionSectionParams(
    val onCountryClick: () -> Unit,
    val onCityClick: () -> Unit,
    val onNumberClick: () -> Unit,
    val onBeautyClick: () -> Unit,
    val onNumberTypeClick: () -> Unit,
    val selectedCountry: WebRTCCountry?,
    val selectedCity: WebRTCCity?,
    val selectedPhoneNumber: WebRTCPhoneNumber?,
    val selectedPhoneNumbers: List<WebRTCPhoneNumber?>,
    val selectedBeautyLevel: WebRTCBeautyLevel?,
    val selectedNdcType: WebRTCNdcType?,
    val countries: List<WebRTCCountry?>,
    val cities: List<WebRTCCity?>,
    val phoneNumbers: List<WebRTCPhoneNumber?>,
    val beautyLevels: List<WebRTCBeautyLevel?>,
    val ndcTypes: List<WebRTCNdcType?>,
    val onCountrySelected: (WebRTCCountry?) -> Unit,
    val onCitySelected: (WebRTCCity?) -> Unit,
    val onNumberSelected: (WebRTCPhoneNumber?) -> Unit,
    val onBeautyLevelSelected: (WebRTCBeautyLevel?) -> Unit,
    val onNdcTypeSelected: (WebRTCNdcType?) -> Unit,

    val hasMultipleCountries: Boolean,
    val hasMultipleCities: Boolean,
    val hasMultiplePhoneNumbers: Boolean,
    val hasMultipleBeautyLevels: Boolean,
    val hasMultipleNdcTypes: Boolean,

    val isCityLoading: Boolean = false,
    val isPhoneNumberLoading: Boolean = false,
)

/**
 * Identifies which picker the single shared bottom sheet shows. Only one can be open at a time.
 */
enum class BottomSheetContentTypes{
    COUNTRY, CITY, NUMBER, NUMBER_TYPE, BEAUTY
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneNumberSelectionSection(
    params: PhoneNumberSelectionSectionParams
) {

    // Sheet show and hide are suspend calls, so they need a scope. This one is cancelled when the
    // section leaves composition.
    val scope = rememberCoroutineScope()
    // With partial expansion skipped, the sheet opens straight to full height and has no
    // half-height stop.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Which picker sheet is open; null means none. rememberSaveable keeps the open sheet across
    // configuration changes, and an enum can be saved without a custom Saver.
    var sheetType by rememberSaveable { mutableStateOf<BottomSheetContentTypes?>(null) }

    // Step 1: select a phone number
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(Theme.spacers.x3),
        modifier = Modifier
            .padding(horizontal = Defaults.primaryScreenHorizontalPadding)
    ) {
        Text(
            text = stringResource(Res.string.showcase_phone_numbers_step_1_select_number),
            style = Theme.typography.medium18,
            color = Theme.colors.primaryTextColor
        )
        // Weights are relative, so three equal 0.3f weights split the row's width into thirds
        // after spacing.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Theme.spacers.x3),
            verticalAlignment = Alignment.Top
        ) {
            // Country
            BottomSheetButton(
                modifier = Modifier.weight(0.3f),
                enabled = params.hasMultipleCountries,
                onClick = { sheetType = BottomSheetContentTypes.COUNTRY },
            ) { countryButtonContent(params) }
            // BC Level
            BottomSheetButton(
                modifier = Modifier.weight(0.3f),
                onClick = { sheetType = BottomSheetContentTypes.BEAUTY },
            ) { beautyButtonContent(params) }
            // Number Type
            BottomSheetButton(
                modifier = Modifier.weight(0.3f),
                enabled = params.hasMultipleNdcTypes,
                onClick = { sheetType = BottomSheetContentTypes.NUMBER_TYPE },
            ) { numberTypeButtonContent(params) }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // City
            BottomSheetButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = params.hasMultipleCities,
                onClick = { sheetType = BottomSheetContentTypes.CITY },
            ) { cityButtonContent(params) }
        }
        // The number button gets no width modifier, so it sizes to its content, unlike the
        // full-width city button above.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Number
            BottomSheetButton(
                enabled = params.hasMultiplePhoneNumbers,
                onClick = { sheetType = BottomSheetContentTypes.NUMBER },
            ) { numberButtonContent(params) }
        }
    }
    // The sheet is composed only while a type is set. Dismissing clears it, which removes the
    // sheet from composition.
    sheetType?.let{ type ->
        AdaptiveSelectionSheet(
            onDismissRequest = { sheetType = null },
            sheetState = bottomSheetState,
            backgroundColor = Theme.colors.primaryBackgroundColor,
            scrimColor = Theme.colors.backDropColor
        ) {
            SheetContent(
                params = params,
                sheetType = sheetType,
                scope = scope,
                sheetState = bottomSheetState
            )
        }
    }
}
