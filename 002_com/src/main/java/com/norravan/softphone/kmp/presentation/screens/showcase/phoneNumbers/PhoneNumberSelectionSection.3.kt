package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import kotlinx.collections.immutable.ImmutableList
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_phone_numbers_beauty_bottom_sheet_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_city_bottom_sheet_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_country_bottom_sheet_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_bottom_sheet_title
import org.jetbrains.compose.resources.stringResource

/**
 * Composable function that renders the Countries Bottom Sheet Content.
 * This function displays a list of countries in a bottom sheet, allowing users to select a country.
 *
 * @param modifier Modifier to be applied to the layout.
 * @param selectedCountry The currently selected ShowcaseCountry item.
 * @param countries List of ShowcaseCountry objects representing the countries to display.
 * @param onClick Callback function to handle the click event on a country item.
 */
@Composable
fun CountriesBottomSheetContent(
    modifier: Modifier = Modifier,
    selectedCountry: ShowcaseCountry?,
    countries: ImmutableList<ShowcaseCountry>,
    onClick: (ShowcaseCountry) -> Unit
) {
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_country_bottom_sheet_title),
    ) {
        LazyColumn {
            // Country ids act as item keys and must be unique within the list. They keep row
            // identity stable when the list changes.
            items(
                count = countries.size,
                key = { index -> countries[index].id },
                contentType = { countries[it].name }
            ) { index ->
                // Get the current country item from the list
                val country = countries[index]
                // Render the CountryItem with the current country and click callback
                CountryItem(
                    country = country,
                    isSelected = country == selectedCountry,
                    onClick = { onClick(country) }
                )
            }
        }
    }
}

/**
 * Composable function that renders the Beauty Types Bottom Sheet Content.
 * This function displays a list of beauty types in a bottom sheet, allowing users to select a beauty type.
 *
 * @param modifier Modifier to be applied to the layout.
 * @param selectedBeauty The currently selected ShowcaseBeauty item.
 * @param onClick Callback function to handle the click event on a beauty item.
 */
@Composable
fun BeautyTypesBottomSheetContent(
    modifier: Modifier = Modifier,
    selectedBeauty: ShowcaseBeauties?,
    onClick: (ShowcaseBeauties) -> Unit
) {
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_beauty_bottom_sheet_title),
    ) {
        LazyColumn {
            // Iterate through the values of ShowcaseBeauties enum and display them as items
            items(
                items = ShowcaseBeauties.values(),
                key = { it.name },
                contentType = { it.name }
            ) { beauty ->
                // Render the BeautyItem with the current beauty, selection status, and click callback
                BeautyItem(
                    beauty = beauty,
                    isSelected = beauty == selectedBeauty,
                    onClick = { onClick(beauty) }
                )
            }
        }
    }
}

/**
 * Composable function that renders the Cities Bottom Sheet Content.
 * This function displays a list of cities in a bottom sheet, allowing users to select a city.
 *
 * @param modifier Modifier to be applied to the layout.
 * @param selectedCity The currently selected ShowcaseCity item.
 * @param cities List of ShowcaseCity objects representing the cities to display.
 * @param onClick Callback function to handle the click event on a city item.
 */
@Composable
fun CitiesBottomSheetContent(
    modifier: Modifier = Modifier,
    selectedCity: ShowcaseCity?,
    cities: ImmutableList<ShowcaseCity>,
    onClick: (ShowcaseCity) -> Unit
) {
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_city_bottom_sheet_title),
    ) {
        LazyColumn {
            // City ids act as item keys and must be unique within the list, just like the country
            // list.
            items(
                count = cities.size,
                key = { index -> cities[index].id },
                contentType = { cities[it].name }
            ) { index ->
                // Get the current city item from the list
                val city = cities[index]
                // Render the CityItem with the current city and click callback
                CityItem(
                    city = city,
                    isSelected = city == selectedCity,
                    onClick = { onClick(city) }
                )
            }
        }
    }
}

/**
 * Composable function that renders the Numbers Bottom Sheet Content.
 * This function displays a list of phone numbers in a bottom sheet, allowing users to select a phone number.
 *
 * @param modifier Modifier to be applied to the layout.
 * @param selectedPhoneNumber The currently selected ShowcasePhoneNumber item.
 * @param phoneNumbers The list of phone numbers to display.
 * @param selectedBeauty The currently selected ShowcaseBeauties item.
 * @param isLoadingMore Flag indicating if more numbers are being loaded.
 * @param isNeedMoreButton Flag indicating if more numbers can be requested.
 * @param initStates Current loading state; no more numbers are requested after a non-critical error.
 * @param onSelect Callback function to handle the selection of a phone number.
 * @param onLoadMore Callback function to load more phone numbers.
 */
@Composable
fun NumbersBottomSheetContent(
    modifier: Modifier = Modifier,
    selectedPhoneNumber: ShowcasePhoneNumber?,
    phoneNumbers: ShowcasePhoneNumbersPage,
    selectedBeauty: ShowcaseBeauties,
    isLoadingMore: Boolean = false,
    isNeedMoreButton: Boolean,
    initStates: InitStates? = InitStates.DEFAULT,
    onSelect: (ShowcasePhoneNumber) -> Unit,
    onLoadMore: () -> Unit,
) {
    // The state is remembered, so the scroll position survives recomposition when new pages are
    // appended.
    val listState = rememberLazyListState()

    // Determine if more items should be loaded based on the scroll position and loading state
    val shouldLoadMore by remember(phoneNumbers, isLoadingMore, isNeedMoreButton, initStates) {
        // derivedStateOf sees the parameters only as they were captured, so the remember keys
        // above rebuild it whenever the page, the loading flags or initStates change. Without
        // those keys it would keep deciding from stale values.
        derivedStateOf {
            // Reading layoutInfo here makes the derived value recompute as the list scrolls.
            // Recomposition happens only when the Boolean result changes.
            val layoutInfo = listState.layoutInfo
            val totalItems = phoneNumbers.numbers.size
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()

            // This fires once the last visible row is within three of the end. For example, with
            // 20 numbers it fires when index 17 or later is on screen. The loading row is left out
            // of totalItems, and isLoadingMore already blocks a second request while that row is
            // shown. No request is made for an empty page, or after a non-critical error.
            lastVisibleItem != null &&
                    lastVisibleItem.index >= totalItems - 3 &&
                    isNeedMoreButton &&
                    !isLoadingMore &&
                    initStates != InitStates.NONE_CRITICAL_ERROR &&
                    totalItems > 0
        }
    }

    // Trigger the load more callback when scrolled to the bottom of the list
    LaunchedEffect(shouldLoadMore) {
        // The effect is keyed on the Boolean, so onLoadMore runs once each time shouldLoadMore
        // turns from false to true. It does not run on every scroll frame. After a page arrives
        // and isLoadingMore clears, staying near the end triggers the next page.
        if (shouldLoadMore) {
            onLoadMore()
        }
    }

    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_title),
    ) {
        // This must be the same listState the derived check reads. Otherwise the scroll position
        // used for paging would belong to a different list.
        LazyColumn(state = listState) {
            // Keys come from the number string, so each number must appear only once per page.
            // Compose rejects duplicate keys in one lazy list.
            itemsIndexed(
                items = phoneNumbers.numbers,
                key = { _, item -> item.number },
                contentType = { index, item -> item.number + index }
            ) { _, phoneNumber ->
                // Render the PhoneNumberItem for each phone number in the list
                PhoneNumberItem(
                    modifier = modifier,
                    phoneNumber = phoneNumber,
                    selectedPhoneNumber = selectedPhoneNumber,
                    selectedBeauty = selectedBeauty,
                    onSelect = onSelect
                )
            }

            // If more items are being loaded, display a loading item in the list
            if (isLoadingMore) {
                // The loading row goes after all numbers, with a fixed key of its own. It exists
                // only while isLoadingMore is true.
                item(
                    key = "loading_more_numbers",
                    contentType = "loading"
                ) {
                    LoadingItem(
                        modifier = modifier
                    )
                }
            }
        }
    }
}
