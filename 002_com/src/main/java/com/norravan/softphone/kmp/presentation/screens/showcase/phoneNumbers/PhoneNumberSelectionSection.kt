/*
 * Builds the first step of picking a phone number: a grid of outlined buttons shows the current
 * country flag, beauty level, number type, city and number, and a tap on one stores a sheet type
 * in saveable state. While that state is non-null, an adaptive selection sheet is composed, and
 * phoneNumberSelectionSheetContent switches on the state to show the matching list. A choice in
 * that list is first reported through a callback in PhoneNumberSelectionSectionParams, then
 * closeBottomSheet clears the state. On desktop it clears at once; elsewhere it clears after the
 * sheet has hidden. The numbers list asks for more pages through onLoadMore when its last visible
 * row nears the end, and a spinner row appears while loading.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.getNonScaledSp
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultBottomSheetColumnItem
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import com.norravan.softphone.core_ui.views.clickables.DefaultRadioButton
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.extensions.getBeautyColor
import com.norravan.softphone.kmp.presentation.extensions.getBeautyPainterResource
import com.norravan.softphone.kmp.presentation.extensions.getBeautyPainterResourceId
import com.norravan.softphone.kmp.presentation.extensions.getBeautyStringResource
import com.norravan.softphone.kmp.presentation.extensions.getNdcPainterResource
import com.norravan.softphone.kmp.presentation.extensions.getNdcStringResource
import com.norravan.softphone.kmp.presentation.screens.showcase.AdaptiveSelectionSheet
import com.norravan.softphone.kmp.presentation.screens.showcase.usesDesktopSelectionDialog
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.cd_check_mark
import torbeto.composeapp.generated.resources.cd_country_flag
import torbeto.composeapp.generated.resources.cd_number_type
import torbeto.composeapp.generated.resources.ic_arrow
import torbeto.composeapp.generated.resources.ic_flag_world
import torbeto.composeapp.generated.resources.ic_outline_phone
import torbeto.composeapp.generated.resources.no_data
import torbeto.composeapp.generated.resources.showcase_phone_numbers_beauty_bottom_sheet_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_city_bottom_sheet_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_country_bottom_sheet_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_bottom_sheet_header_beauty_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_bottom_sheet_header_cost_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_bottom_sheet_header_number_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_bottom_sheet_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_type_bottom_sheet_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_step_1_select_number

private val mockPhoneNumber = ShowcasePhoneNumber(
    formattedPhoneNumber = "+375 00 555 01 23",
    voipNumber = 375005550123,
    price = 100.0,
    currencySymbol = "$",
    regionId = 1
)
private val mockCity = ShowcaseCity(645, "Нормандия")

/**
 * Outlined button whose content sits at the start of a full-width row and whose arrow sits at the
 * end, pushed apart by SpaceBetween; enabled is passed to the button and also picks the arrow
 * tint.
 */
@Composable
private fun BottomSheetButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    DefaultOutlineButton(modifier = modifier, enabled = enabled, onClick = onClick) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            content()
            // The arrow drawable is rotated by -90 degrees, and its tint switches to the disabled
            // icon colour whenever enabled is false, so a locked button looks locked as well as
            // ignoring taps.
            Icon(
                modifier = Modifier.rotate(-90f),
                painter = painterResource(Res.drawable.ic_arrow),
                contentDescription = stringResource(Res.string.cd_arrow),
                tint = if (enabled) Theme.colors.primaryIconColor else Theme.colors.disabledIconColor
            )
        }
    }
}

/**
 * Owns the UI state of the section: a coroutine scope and sheet state used to hide the sheet, and
 * the type of sheet that is open. Everything chosen is reported through params and is not stored
 * here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneNumberSelectionSection(
    params: PhoneNumberSelectionSectionParams
) {

    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded = true makes the sheet open fully and go straight to hidden, so hide()
    // in closeBottomSheet has a single target state.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The MutableState object is kept, not only its value, because it is handed to the sheet
    // content and closeBottomSheet, which must clear it from outside this function;
    // rememberSaveable keeps the open sheet type across saved and restored state.
    val sheetTypeState = rememberSaveable { mutableStateOf<BottomSheetContentTypes?>(null) }
    // Delegated access for the buttons and onDismiss below; writes through it change the same
    // state that sheetTypeState holds.
    var sheetType by sheetTypeState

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
        // Each of the three buttons has weight 0.3, and weights are relative, so each gets one
        // third of the width left after the x3 spacing. The beauty button sets no enabled flag and
        // stays enabled through the default of true. The country and number type buttons are
        // disabled unless params report more than one option.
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
            ) { CountryFlag(params) }
            // BC Level
            BottomSheetButton(
                modifier = Modifier.weight(0.3f),
                onClick = { sheetType = BottomSheetContentTypes.BEAUTY },
            ) { CheckMarkIcon(params) }
            // Number Type
            BottomSheetButton(
                modifier = Modifier.weight(0.3f),
                enabled = params.hasMultipleNdcTypes,
                onClick = { sheetType = BottomSheetContentTypes.NUMBER_TYPE },
            ) { NumberTypeIcon(params) }
        }
        // The city button fills its own row and is enabled only when params report more than one
        // city.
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
            ) { CityName(params) }
        }
        // The number button opens the NUMBER sheet and is enabled only when params report more
        // than one phone number; its label is built by phoneNumberButtonLabel.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Number
            BottomSheetButton(
                enabled = params.hasMultiplePhoneNumbers,
                onClick = { sheetType = BottomSheetContentTypes.NUMBER },
            ) { phoneNumberButtonLabel(params) }
        }
    }
    // The sheet exists only while sheetType is non-null. A dismiss from the sheet itself sets it
    // back to null, which removes the sheet from composition.
    sheetType?.let{ type ->
        AdaptiveSelectionSheet(
            onDismiss = { sheetType = null },
            sheetState = bottomSheetState,
            containerColor = Theme.colors.primaryBackgroundColor,
            scrimColor = Theme.colors.backDropColor
        ) {
            // The content gets the state object rather than the unwrapped value, so its selection
            // callbacks can clear the sheet type after reporting a choice.
            phoneNumberSelectionSheetContent(
                params = params,
                sheetType = sheetTypeState,
                scope = scope,
                bottomSheetState = bottomSheetState
            )
        }
    }
}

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
    // Rows are keyed by countryCode, and lazy lists need unique keys, so each code may occur only
    // once in countries. A row is marked selected by equality with selectedCountry, so a null
    // selection marks no row.
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_country_bottom_sheet_title),
    ) {
        LazyColumn {
            // contentType uses countryTitle, so rows with the same title share a content type and
            // rows with different titles do not.
            items(
                count = countries.size,
                key = { index -> countries[index].countryCode },
                contentType = { countries[it].countryTitle }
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
    // Lists every ShowcaseBeauties value, whether or not any number of that level exists; a null
    // selectedBeauty leaves every row unselected.
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_beauty_bottom_sheet_title),
    ) {
        // values() returns the enum constants in declaration order, which is the row order; key
        // and contentType both use the constant name, which is unique within an enum.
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
    // Rows are keyed by city id, which must therefore be unique within cities; contentType uses
    // the city name. Selection is decided by equality with selectedCity.
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_city_bottom_sheet_title),
    ) {
        LazyColumn {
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
    // The list state is held here, so the scroll position lives only as long as this sheet content
    // stays composed.
    val listState = rememberLazyListState()

    // Determine if more items should be loaded based on the scroll position and loading state
    val shouldLoadMore by remember(phoneNumbers, isLoadingMore, isNeedMoreButton, initStates) {
        // derivedStateOf re-evaluates only when a state it reads changes, here
        // listState.layoutInfo. The remember keys rebuild it whenever the page, the loading flag,
        // the more-button flag or the init state change, so those plain values are never read
        // stale. Example: with 20 numbers, totalItems - 3 = 17, so loading is wanted once the row
        // at index 17 (the 18th) is the last one visible. An empty page never asks, because
        // totalItems > 0 is required.
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val totalItems = phoneNumbers.numbers.size
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()

            // Loading is also blocked while a load is running, when no more pages exist, and after
            // a NONE_CRITICAL_ERROR state, so a failed page is not requested again by scrolling.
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
        // The effect restarts only when shouldLoadMore changes, so it fires once per turn from
        // false to true. A running load sets isLoadingMore, which turns the value false. After the
        // next page arrives, it fires again only if the last visible row is still within three of
        // the new end.
        if (shouldLoadMore) {
            onLoadMore()
        }
    }

    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_title),
    ) {
        // The list uses listState, whose layoutInfo drives shouldLoadMore.
        LazyColumn(state = listState) {
            // Rows are keyed by voipNumber, so a number must not repeat across loaded pages. The
            // contentType string joins the number and the row index, so no two rows share a
            // content type.
            itemsIndexed(
                items = phoneNumbers.numbers,
                key = { _, item -> item.voipNumber },
                contentType = { index, item -> "${item.voipNumber}$index" }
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
                // The spinner row has a fixed string key, which cannot clash with the voipNumber
                // keys of the number rows, and it is only part of the list while isLoadingMore is
                // true.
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

/**
 * Lists the NDC types given by the caller, one row per type, keyed by ndcId, which must be unique;
 * the row counted as selected is the one equal to selectedNdcType.
 */
@Composable
private fun NumberTypesBottomSheetContent(
    modifier: Modifier = Modifier,
    selectedNdcType: NdcTypes?,
    ndcTypes: ImmutableList<NdcTypes>,
    onClick: (NdcTypes) -> Unit
) {
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_number_type_bottom_sheet_title),
    ) {
        LazyColumn {
            // Rows are keyed by their NDC id.
            itemsIndexed(
                items = ndcTypes,
                key = { _, ndcType -> ndcType.ndcId }
            ) { _, ndcType ->
                NumberTypeBottomSheetItem(
                    ndcType = ndcType,
                    selected = ndcType == selectedNdcType,
                    onClick = onClick
                )
            }
        }
    }
}

// On desktop the selection dialog is dismissed at once; otherwise the sheet is hidden after a short
// delay and the sheet type is cleared only once the sheet is no longer visible.
@OptIn(ExperimentalMaterial3Api::class)
private fun closeBottomSheet(
    scope: CoroutineScope,
    sheetType: MutableState<BottomSheetContentTypes?>,
    bottomSheetState: SheetState
) {
    // In the desktop dialog there is no sheet animation to wait for, so the type is cleared and
    // the function returns.
    if (usesDesktopSelectionDialog()) {
        sheetType.value = null
        return
    }
    // Runs in the section's remembered scope, so the coroutine is cancelled if the section leaves
    // composition.
    scope.launch {
        // The sheet stays on screen for 400 ms after the tap, so the new selection can be seen
        // before hide() animates the sheet away; hide() suspends until that animation ends.
        delay(400L)
        bottomSheetState.hide()
    }.invokeOnCompletion {
        if (!bottomSheetState.isVisible) {
            sheetType.value = null
        }
    }
}

// Row content used in the phone number selection section:
// the country flag, the beauty check mark, the number type icon and the city name.

@Composable
private fun RowScope.CountryFlag(
    params: PhoneNumberSelectionSectionParams
) {
    // With no selected country, the world flag drawable is shown instead of a country flag.
    val flagResId: FlagResource = params.selectedCountry?.flagResId
        ?: FlagResource.Drawable(Res.drawable.ic_flag_world)

    // The flag sits in a fixed 26 x 20 dp frame with a 4 dp shadow and 2 dp rounded corners; the
    // image is cropped to fill that frame whatever its own aspect ratio.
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
        // Vector flags are drawn from their image vector, and drawable flags are drawn through
        // painterResource with their resource id.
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

@Composable
private fun RowScope.CheckMarkIcon(
    params: PhoneNumberSelectionSectionParams
) {
    // Both the icon and its tint come from the selected beauty level, so the button shows the same
    // mark and colour as that level's row in the beauty sheet.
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
    // Without a selected NDC type, the generic outline phone icon is shown, always in the primary
    // icon colour.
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
    // Shows the selected city's name, or the no_data string when no city is selected.
    Text(
        text = params.selectedCity?.name ?: stringResource(Res.string.no_data),
        color = Theme.colors.primaryTextColor,
        style = Theme.typography.medium16,
    )
}

/**
 * Builds the number button's label as "number - price currency". Example: formattedPhoneNumber
 * "+375 00 555 01 23", price 100.0 and symbol "$" give "+375 00 555 01 23 - 100.0 $", because a
 * Double is appended with its default string form. With no selected number, the label is the
 * no_data string.
 */
@Composable
private fun RowScope.phoneNumberButtonLabel(params: PhoneNumberSelectionSectionParams) {
    val selectedNumber = params.selectedPhoneNumber
    val priceStyle = Theme.typography.medium16
    val numberText = selectedNumber?.let { number ->
        buildAnnotatedString {
            append(number.formattedPhoneNumber)
            append(" - ")
            // Only the font size and font family of medium16 are applied to the price part; every
            // other text attribute comes from the regular16 style of the Text below.
            withStyle(
                SpanStyle(
                    fontSize = priceStyle.fontSize,
                    fontFamily = priceStyle.fontFamily,
                )
            ) {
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
    // System bars are configured for params.isDarkTheme each time the sheet content is composed,
    // whichever list it shows.
    ConfigureSystemBars(params.isDarkTheme)
    // Reads the state's value, so the list switches whenever the sheet type changes. A null type
    // matches the else branch and shows nothing.
    when (sheetType.value) {
        BottomSheetContentTypes.COUNTRY -> {
            val selectedCountry = params.selectedCountry
            val countries = params.countries
            // The click lambda is remembered with params, the state, the scope and the sheet state
            // as keys. It is rebuilt when any of them changes, so it never calls the callbacks of
            // an older params.
            CountriesBottomSheetContent(
                selectedCountry = selectedCountry,
                countries = countries,
                onClick = remember(params, sheetType, scope, bottomSheetState) {
                    {
                        // The choice is reported first and the close starts after it, so the new
                        // selection is already in params while the sheet is still visible during
                        // the delay.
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
                onClick = remember(params, sheetType, scope, bottomSheetState) {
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
                onClick = remember(params, sheetType, scope, bottomSheetState) {
                    {
                        params.onCityChange(it)
                        closeBottomSheet(scope, sheetType, bottomSheetState)
                    }
                }
            )
        }

        BottomSheetContentTypes.NUMBER -> {
            val selectedPhoneNumber = params.selectedPhoneNumber
            // The page is copied with its numbers turned into an ImmutableList before it reaches
            // the list content.
            val phoneNumbersPage = params.phoneNumbersPage.copy(
                numbers = params.phoneNumbersPage.numbers.toImmutableList()
            )
            val selectedBeauty = params.selectedBeauty
            val isLoadingMore = params.isLoadingMore
            val hasMorePhoneNumbers = params.hasMorePhoneNumbers
            val initStates = params.initStates
            // Only this sheet can request more data: the selection callback closes the sheet,
            // while onLoadMore is passed straight from params and leaves the sheet open.
            NumbersBottomSheetContent(
                selectedPhoneNumber = selectedPhoneNumber,
                phoneNumbers = phoneNumbersPage,
                selectedBeauty = selectedBeauty,
                isLoadingMore = isLoadingMore,
                isNeedMoreButton = hasMorePhoneNumbers,
                initStates = initStates,
                onSelect = remember(params, sheetType, scope, bottomSheetState) {
                    {
                        params.onPhoneNumberChange(it)
                        closeBottomSheet(scope, sheetType, bottomSheetState)
                    }
                },
                onLoadMore = params.onLoadMorePhoneNumbers
            )
        }

        BottomSheetContentTypes.NUMBER_TYPE -> {
            val selectedNdcType = params.selectedNdcType
            val ndcTypes = params.ndcTypes
            NumberTypesBottomSheetContent(
                selectedNdcType = selectedNdcType,
                ndcTypes = ndcTypes,
                onClick = remember(params, sheetType, scope, bottomSheetState) {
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

// Applies the chosen NDC type and closes the bottom sheet.
internal fun onNdcTypeSelected(
    params: PhoneNumberSelectionSectionParams,
    scope: CoroutineScope,
    sheetType: MutableState<BottomSheetContentTypes?>,
    bottomSheetState: SheetState,
    ndcType: NdcTypes
) {
    // Does the same as the NUMBER_TYPE sheet callback: the type is reported first, then the sheet
    // is closed.
    params.onNdcTypeChange(ndcType)
    closeBottomSheet(scope, sheetType, bottomSheetState)
}

/**
 * A bare lazy list of country rows without a sheet title. Unlike CountriesBottomSheetContent, it
 * needs a non-null selected country.
 */
@Composable
internal fun ColumnScope.countriesSheetBody(
    countries: ImmutableList<ShowcaseCountry>,
    selectedCountry: ShowcaseCountry,
    onCountrySelected: (ShowcaseCountry) -> Unit
) {
    LazyColumn {
        countriesItems(countries, selectedCountry, onCountrySelected)
    }
}

private fun LazyListScope.countriesItems(
    countries: ImmutableList<ShowcaseCountry>,
    selectedCountry: ShowcaseCountry,
    onCountrySelected: (ShowcaseCountry) -> Unit
) {
    // Rows are keyed by countryCode and no contentType is given; a tap reports the row's country
    // even if it is already the selected one.
    itemsIndexed(
        items = countries,
        key = { _, item -> item.countryCode }
    ) { _, item ->
        CountryItem(country = item, isSelected = item == selectedCountry, onClick = { onCountrySelected(item) })
    }
}

@Composable
internal fun ColumnScope.beautyTypesSheetBody(
    selectedType: ShowcaseBeauties,
    onTypeSelected: (ShowcaseBeauties) -> Unit
) {
    // Every enum entry is composed directly into the column in declaration order rather than in a
    // lazy list. The index from forEachIndexed is not used.
    ShowcaseBeauties.entries.forEachIndexed { _, beauty ->
        beautyTypeItem(beauty, selectedType, onTypeSelected)
    }
}

@Composable
private fun ColumnScope.beautyTypeItem(
    beauty: ShowcaseBeauties,
    selectedType: ShowcaseBeauties,
    onTypeSelected: (ShowcaseBeauties) -> Unit
) {
    val isItemSelected = beauty == selectedType
    DefaultBottomSheetColumnItem(
        onClick = {
            // Clicking the already selected type does nothing
            if (!isItemSelected) {
                onTypeSelected(beauty)
            }
        }
    ) {
        // The radio button inside the row calls onTypeSelected on its own click without the
        // isItemSelected check made by the row's onClick above.
        beautyTypeRow(beauty, isItemSelected, onTypeSelected)
    }
}

@Composable
private fun RowScope.beautyTypeRow(
    beauty: ShowcaseBeauties,
    isItemSelected: Boolean,
    onTypeSelected: (ShowcaseBeauties) -> Unit
) {
    // The weight of 1 gives the radio button and label all width left in the row, which pushes the
    // beauty icon below to the end.
    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DefaultRadioButton(
            selected = isItemSelected,
            onClick = { onTypeSelected(beauty) }
        )
        DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
        Text(
            text = beauty.getBeautyStringResource(),
            color = Theme.colors.primaryTextColor,
            style = if (isItemSelected) Theme.typography.medium14 else Theme.typography.regular14
        )
    }
    // The trailing icon uses the beauty level's drawable id and colour; the label text above is
    // medium weight for the selected level and regular otherwise.
    Icon(
        painter = painterResource(beauty.getBeautyPainterResourceId()),
        contentDescription = stringResource(Res.string.cd_check_mark),
        tint = beauty.getBeautyColor()
    )
}

/**
 * Variant of the numbers sheet in which the caller owns the list state and a sticky header labels
 * the columns. Here loading depends only on scroll position, with no checks for more pages, a
 * running load or an error state.
 */
@Composable
fun BoxScope.NumbersBottomSheetContent(
    listState: LazyListState,
    modifier: Modifier,
    phoneNumbers: ShowcasePhoneNumbersPage,
    selectedPhoneNumber: ShowcasePhoneNumber?,
    onSelect: (ShowcasePhoneNumber) -> Unit,
    selectedBeauty: ShowcaseBeauties,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
) {
    // Becomes true once the last item of the list is visible
    val shouldLoadMore by remember(listState) {
        // Remembered with listState as its only key, and it reads only layout info.
        // totalItemsCount also counts the sticky header and any spinner row. Example: header plus
        // 20 numbers is 21 items, so it turns true when index 20, the last number, is visible.
        // When nothing is laid out, the index falls back to 0 and 0 >= totalItemsCount - 1 holds,
        // so a list of 0 or 1 items counts as already at the end.
        derivedStateOf {
            val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 1
        }
    }

    LaunchedEffect(shouldLoadMore) {
        // As in the other numbers sheet, the effect runs only when the flag changes, so onLoadMore
        // is called once per turn to true.
        if (shouldLoadMore) onLoadMore()
    }

    DefaultBottomSheetContent(
        title = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_title),
    ) {
        // weight(1f) lets the list take the height the sheet content leaves after the spacer added
        // below it.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState
        ) {

            // Declared before the numbers, so the header is item 0 and stays pinned at the top
            // while the rows scroll under it.
            stickyHeader { index ->
                numbersStickyHeader(modifier, this, index)
            }

            // The key comes from key(), which ignores the index and returns voipNumber, so numbers
            // must be unique here too.
            itemsIndexed(
                items = phoneNumbers.numbers,
                key = { index, number -> key(index, number) }) { index, number ->

                PhoneNumberItem(
                    modifier = modifier,
                    phoneNumber = number,
                    selectedPhoneNumber = selectedPhoneNumber,
                    selectedBeauty = selectedBeauty,
                    onSelect = onSelect
                )
            }

            // The spinner row has no key, so it gets the list's default key for its position.
            if (isLoadingMore) {
                item {
                    LoadingItem()
                }
            }
        }

        DefaultSpacer(dp = Theme.spacers.x3)
    }
}

// Sticky header of the numbers bottom sheet: column titles for number, beauty and cost.
@Composable
private fun numbersStickyHeader(
    modifier: Modifier,
    scope: LazyItemScope,
    index: Int
) {
    // The LazyItemScope is only used as a receiver. Its background hides rows that scroll beneath
    // the pinned header.
    scope.apply {
        Column(
            modifier = Modifier
                .background(Theme.colors.primaryBackgroundColor)
        ) {
            // Sticky header content
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .height(40.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_header_number_title),
                    modifier = modifier.weight(0.5f),
                    color = Theme.colors.secondaryTextColor,
                    fontSize = getNonScaledSp(12.sp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular12
                )
                Text(
                    text = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_header_beauty_title),
                    modifier = modifier.weight(0.3f),
                    color = Theme.colors.secondaryTextColor,
                    fontSize = getNonScaledSp(12.sp),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular12
                )
                Text(
                    text = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_header_cost_title),
                    modifier = modifier.weight(0.3f),
                    color = Theme.colors.secondaryTextColor,
                    fontSize = getNonScaledSp(12.sp),
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular12
                )
            }
            // Divider underneath
            HorizontalDivider(
                color = Theme.colors.borderColorPrimary
            )
        }
    }
}

// Item key for the numbers list.
private fun key(index: Int, item: ShowcasePhoneNumber): Any = item.voipNumber

@Composable
private fun CountryItem(country: ShowcaseCountry, isSelected: Boolean, onClick: () -> Unit) {
    // The row body is built by CountryItemContent and is applied to this item's scope; the whole
    // row calls onClick.
    DefaultBottomSheetColumnItem(onClick = onClick) { CountryItemContent(isSelected, country)(this) }
}

@Composable
private fun BeautyItem(beauty: ShowcaseBeauties, isSelected: Boolean, onClick: () -> Unit) {
    // The row and its radio button both call onClick, and the radio ignores the beauty it is
    // given. There is no check for the already selected level, unlike beautyTypeItem.
    DefaultBottomSheetColumnItem(onClick = onClick) { beautyTypeRow(beauty, isSelected) { onClick() } }
}

// Radio button and city name; the selected city is set in medium weight.
@Composable
private fun CityItem(city: ShowcaseCity, isSelected: Boolean, onClick: () -> Unit) {
    DefaultBottomSheetColumnItem(onClick = onClick) {
        // The radio button and the whole row share onClick, so both report the city even when it
        // is already selected.
        DefaultRadioButton(selected = isSelected, onClick = onClick)
        DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
        Text(
            text = city.name,
            color = Theme.colors.primaryTextColor,
            style = if (isSelected) Theme.typography.medium14 else Theme.typography.regular14
        )
    }
}

// A tap on the row selects the number unless it is already the selected one.
@Composable
private fun PhoneNumberItem(
    modifier: Modifier,
    phoneNumber: ShowcasePhoneNumber,
    selectedPhoneNumber: ShowcasePhoneNumber?,
    selectedBeauty: ShowcaseBeauties,
    onSelect: (ShowcasePhoneNumber) -> Unit,
) {
    // Selection is decided by equality with selectedPhoneNumber, so a null selection marks no row.
    val isSelected = phoneNumber == selectedPhoneNumber
    DefaultBottomSheetColumnItem(onClick = { if (!isSelected) onSelect(phoneNumber) }) {
        // The row body comes from NumberRowContent, which gets onSelect directly, and is applied
        // to this item's scope.
        NumberRowContent(isSelected, onSelect, phoneNumber, modifier, selectedBeauty)(this)
    }
}

// The row shown at the end of the numbers list while the next page loads.
@Composable
private fun LoadingItem(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = Theme.spacers.x3),
        contentAlignment = Alignment.Center
    ) {
        // A 24 dp spinner in the primary icon colour, centred in a full-width row with x3 vertical
        // padding.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Theme.colors.primaryIconColor)
    }
}

// Radio button, the type's icon and its name.
@Composable
private fun NumberTypeBottomSheetItem(ndcType: NdcTypes, selected: Boolean, onClick: (NdcTypes) -> Unit) {
    // Both the row and its radio button call onClick with this row's type, including when it is
    // already selected; selection only changes the radio state and the label weight.
    DefaultBottomSheetColumnItem(onClick = { onClick(ndcType) }) {
        DefaultRadioButton(selected = selected, onClick = { onClick(ndcType) })
        DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
        Icon(
            painter = ndcType.getNdcPainterResource(),
            contentDescription = stringResource(Res.string.cd_number_type),
            modifier = Modifier.size(24.dp),
            tint = Theme.colors.primaryIconColor,
        )
        DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
        Text(
            text = ndcType.getNdcStringResource(),
            color = Theme.colors.primaryTextColor,
            style = if (selected) Theme.typography.medium14 else Theme.typography.regular14
        )
    }
}
