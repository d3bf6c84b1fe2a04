package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.no_data
import org.jetbrains.compose.resources.stringResource

@Composable
private fun RowScope.phoneNumberButtonLabel(params: PhoneNumberSelectionSectionParams) {
    val selectedNumber = params.selectedPhoneNumber
    val priceStyle = Theme.typography.medium16
    // With no selected number, the label shows the no_data string instead of number and price.
    val numberText = selectedNumber?.let { number ->
        buildAnnotatedString {
            append(number.formattedPhoneNumber)
            append(" - ")
            // Only size and family come from medium16, so the price keeps the colour and other
            // attributes that Text gets from regular16 and primaryTextColor.
            withStyle(
                SpanStyle(
                    fontSize = priceStyle.fontSize,
                    fontFamily = priceStyle.fontFamily,
                )
            ) {
                // For a price of 5 and symbol "$", this gives "5 $"; the number, " - " and this
                // text together make one label.
                append("${number.price} ${number.currencySymbol}")
            }
        }
    } ?: buildAnnotatedString { append(stringResource(Res.string.no_data)) }

    Text(
        text = numberText,
        color = Theme.colors.primaryTextColor,
        style = Theme.typography.regular16
    )
}

// Shows the sheet body for the current sheet type; every choice is passed on and then closes the sheet.
@Composable
private fun ColumnScope.phoneNumberSelectionSheetContent(
    params: PhoneNumberSelectionSectionParams,
    sheetType: MutableState<BottomSheetContentTypes?>,
    scope: CoroutineScope,
    bottomSheetState: SheetState
) {
    ConfigureSystemBars(params.isDarkTheme)
    // A null sheet type, or any type without a branch here, shows no sheet content.
    when (sheetType.value) {
        BottomSheetContentTypes.COUNTRY -> {
            val selectedCountry = params.selectedCountry
            val countries = params.countries
            // Each selection callback is remembered with params among its keys, so a new params
            // instance creates a new lambda.
            CountriesBottomSheetContent(
                selectedCountry = selectedCountry,
                countries = countries,
                onCountryChange = remember(params, sheetType, scope, bottomSheetState) {
                    {
                        // The choice is passed on first, then the sheet is closed; every branch
                        // follows this order.
                        params.onCountryChange(it)
                        closeBottomSheet(scope, sheetType, bottomSheetState)
                    }
                }
            )
        }

        BottomSheetContentTypes.BEAUTY -> {
            val selectedBeauty = params.selectedBeauty
            BeautyTypesBottomSheetContent(
                selectedBeauty = selectedBeauty,
                onBeautyChange = remember(params, sheetType, scope, bottomSheetState) {
                    {
                        params.onBeautyChange(it)
                        closeBottomSheet(scope, sheetType, bottomSheetState)
                    }
                }
            )
        }

        BottomSheetContentTypes.CITY -> {
            val selectedCity = params.selectedCity
            val cities = params.cities
            CitiesBottomSheetContent(
                selectedCity = selectedCity,
                cities = cities,
                onCityChange = remember(params, sheetType, scope, bottomSheetState) {
                    {
                        params.onCityChange(it)
                        closeBottomSheet(scope, sheetType, bottomSheetState)
                    }
                }
            )
        }

        BottomSheetContentTypes.NUMBER -> {
            val selectedPhoneNumber = params.selectedPhoneNumber
            // The numbers are turned into an ImmutableList, which Compose treats as stable, and
            // the page is copied with that list.
            val phoneNumbersPage = params.phoneNumbersPage.copy(
                numbers = params.phoneNumbersPage.numbers.toImmutableList()
            )
            val selectedBeauty = params.selectedBeauty
            val isLoadingMore = params.isLoadingMore
            val hasMorePhoneNumbers = params.hasMorePhoneNumbers
            val initStates = params.initStates
            // onLoadMorePhoneNumbers is passed on without wrapping, so loading more numbers leaves
            // the sheet open; only picking a number closes it.
            NumbersBottomSheetContent(
                selectedPhoneNumber = selectedPhoneNumber,
                page = phoneNumbersPage,
                selectedBeauty = selectedBeauty,
                loadingMore = isLoadingMore,
                hasMorePhoneNumbers = hasMorePhoneNumbers,
                initStates = initStates,
                onPhoneNumberChange = remember(params, sheetType, scope, bottomSheetState) {
                    {
                        params.onPhoneNumberChange(it)
                        closeBottomSheet(scope, sheetType, bottomSheetState)
                    }
                },
                onLoadMorePhoneNumbers = params.onLoadMorePhoneNumbers
            )
        }

        BottomSheetContentTypes.NUMBER_TYPE -> {
            val selectedNdcType = params.selectedNdcType
            val ndcTypes = params.ndcTypes
            NumberTypesBottomSheetContent(
                selectedNdcType = selectedNdcType,
                ndcTypes = ndcTypes,
                onNdcTypeChange = remember(params, sheetType, scope, bottomSheetState) {
                    {
                        params.onNdcTypeChange(it)
                        closeBottomSheet(scope, sheetType, bottomSheetState)
                    }
                }
            )
        }

        else -> Unit
    }
}
