/*
 * Lets the user pick an eSIM destination country from the catalog held in ShowcaseEsimVM's view
 * state. The stateful ShowcaseEsimChooseCountry collects that state and keeps the search text and
 * the selected region locally. It recomputes the filtered list off the main thread whenever the
 * typed text settles, or when the source list, the language or the region changes. It passes
 * everything to the stateless ShowcaseEsimChooseCountryView, which shows a loader, an error with
 * retry, or a search field, scrollable region chips and the country list. Tapping a country sends
 * SetCountry to the view model first, and only then navigates to the subscription choice.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.Regions
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.DefaultTextInput
import com.norravan.softphone.core_ui.views.ServerError
import com.norravan.softphone.kmp.presentation.extensions.getStringResource
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseHeader
import com.norravan.superapp.designsystem.SuperAppTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.mb_unit
import torbeto.composeapp.generated.resources.showcase_esim_choose_country_empty
import torbeto.composeapp.generated.resources.showcase_esim_choose_country_region_selection
import torbeto.composeapp.generated.resources.showcase_esim_choose_country_search_placeholder
import torbeto.composeapp.generated.resources.showcase_esim_connect_header

/**
 * Draws a divider in the theme's primary border colour. Because it is declared on LazyItemScope,
 * it can only be called from inside a lazy list item.
 */
@Composable
fun LazyItemScope.CountryListDivider() {
    HorizontalDivider(
        color = Theme.colors.borderColorPrimary
    )
}

/**
 * The view model defaults to one resolved through Koin. The Boolean returned by onGoBack is not
 * used here and is only passed through to the view.
 */
@Composable
fun ShowcaseEsimChooseCountry(
    vm: ShowcaseEsimVM = koinViewModel(),
    onGoBack: () -> Boolean,
    onNavigateToChooseSubscription: () -> Unit,
) {
    val viewState by vm.viewState.collectAsState()
    // When no language is set yet, the screen falls back to English for country names and for
    // filtering.
    val currentLanguage = viewState.currentLanguage ?: Languages.ENGLISH
    val countriesWithBestSubscriptions = viewState.catalogData.countriesWithBestSubscriptions
    
    // The search text and the region use remember, not rememberSaveable, so both start over as an
    // empty query and Regions.ALL each time this composable enters composition.
    var searchQuery by remember { mutableStateOf("") }
    var selectedRegion by remember { mutableStateOf(Regions.ALL) }
    
    // Filtered countries, reset whenever the source list changes
    var filteredCountries by remember(countriesWithBestSubscriptions) { 
        // This starts as the unfiltered list and is only narrowed once the effect below emits. For
        // example, if the catalog reloads while "fra" is typed, the full list shows for about 300
        // ms and then "fra" is applied again.
        mutableStateOf(countriesWithBestSubscriptions) 
    }
    
    // All regions for the filter, without ANTARCTICA
    val regions = remember { Regions.entries.filter { it != Regions.ANTARCTICA } }
    
    // Keyed on Unit, so this runs once per entry into composition. It sends Init only while
    // initStates is still DEFAULT, so coming back to a screen whose data is already loaded or
    // failed does not reload it.
    LaunchedEffect(Unit) {
        if (viewState.initStates == InitStates.DEFAULT) {
            vm.obtainEvent(ShowcaseEsimVMEvent.Init)
        }
    }
    
    // Re-filter on debounced search query changes; restarts when countries, language or region change
    LaunchedEffect(countriesWithBestSubscriptions, currentLanguage, selectedRegion) {
        // snapshotFlow emits the current query first, so every restart re-filters with the text
        // already typed. Typing "g", "ge", "ger" within 300 ms filters only "ger".
        // distinctUntilChanged drops a settled value equal to the previous one: typing "r" after
        // "ge" and deleting it again within 300 ms is ignored. mapLatest cancels an unfinished
        // filter when a newer query arrives, and flowOn runs the filtering on Dispatchers.Default
        // while the collector writes state in the effect's own context.
        snapshotFlow { searchQuery }
            .debounce(300) // 300 ms
            .distinctUntilChanged()
            .mapLatest { query ->
                filterCountries(
                    query = query,
                    countriesWithBestSubscription = countriesWithBestSubscriptions,
                    selectedRegion = selectedRegion,
                    currentLanguage = currentLanguage
                )
            }
            .flowOn(Dispatchers.Default)
            .collectLatest { filtered ->
                filteredCountries = filtered
            }
    }

    // The filtered list is converted to an ImmutableList on every recomposition to match the
    // view's parameters. Refresh re-sends Init. A country tap records the selection in the view
    // model before calling the navigation callback, so the next screen can read it.
    ShowcaseEsimChooseCountryView(
        isDarkTheme = LocalIsDarkTheme.current,
        initStates = viewState.initStates,
        currentLanguage = currentLanguage,
        currencySymbol = viewState.currencySymbol,
        selectedCountry = viewState.selection.countryWithBestSubscription,
        countriesWithBestSubscriptions = filteredCountries.toImmutableList(),
        regions = regions.toImmutableList(),
        selectedRegion = selectedRegion,
        searchQuery = searchQuery,
        onSearchQueryChange = { searchQuery = it },
        onRegionSelected = { selectedRegion = it },
        onGoBack = onGoBack,
        onRefresh = { vm.obtainEvent(ShowcaseEsimVMEvent.Init) },
        onCountryClick = { country ->
            vm.obtainEvent(ShowcaseEsimVMEvent.SetCountry(country))
            onNavigateToChooseSubscription()
        }
    )
}

/**
 * Holds no state of its own: every value and action comes through the parameters, so it can be
 * rendered from fixed inputs.
 */
@Composable
private fun ShowcaseEsimChooseCountryView(
    isDarkTheme: Boolean,
    initStates: InitStates,
    currentLanguage: Languages,
    currencySymbol: String,
    selectedCountry: CountryWithBestSubscription?,
    countriesWithBestSubscriptions: ImmutableList<CountryWithBestSubscription>,
    regions: ImmutableList<Regions>,
    selectedRegion: Regions,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onRegionSelected: (Regions) -> Unit,
    onGoBack: () -> Boolean,
    onRefresh: () -> Unit,
    onCountryClick: (CountryWithBestSubscription) -> Unit,
) {
    // The megabyte unit is resolved once here and handed to each row, instead of being looked up
    // inside every CountryItem.
    val mbUnit = stringResource(Res.string.mb_unit)
    // The chip row's scroll position is remembered, so it survives recompositions caused by typing
    // or by selecting a region.
    val horizontalScrollState = rememberScrollState()

    // The full-screen loader stays up for as long as initStates is DEFAULT, which means until Init
    // has moved it to a loaded or error state.
    DefaultScreen(
        screenBackground = SuperAppTheme.colors.background,
        isScreenLoading = initStates == InitStates.DEFAULT,
        header = {
            ShowcaseHeader(
                title = stringResource(Res.string.showcase_esim_connect_header),
                onGoBack = { onGoBack() },
            )
        },
        content = {
        if (initStates == InitStates.ERROR) {
            // The error view replaces the search field, the chips and the list entirely. Its retry
            // goes through onRefresh, which sends Init again.
            ServerError(onClick = onRefresh, isDarkTheme = isDarkTheme)
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    DefaultSpacer(
                        dp = Defaults.primaryScreenVerticalPadding
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Defaults.primaryScreenHorizontalPadding)
                    ) {
                        Text(
                            text = stringResource(Res.string.showcase_esim_choose_country_region_selection),
                            color = Theme.colors.primaryTextColor,
                            style = Theme.typography.medium18
                        )
                        DefaultSpacer(
                            dp = Theme.spacers.x3
                        )
                        // Only the new text is forwarded, and the second callback argument is
                        // ignored. Each keystroke updates searchQuery at once, while filtering
                        // waits for the debounce.
                        DefaultTextInput(
                            placeholderText = stringResource(Res.string.showcase_esim_choose_country_search_placeholder),
                            value = searchQuery,
                            onChangeValue = { value, _ -> onSearchQueryChange(value) },
                            withSearchLeadingIcon = true,
                        )
                    }
                    DefaultSpacer(
                        dp = Theme.spacers.x3
                    )
                }

                // Region filter
                Row(
                    modifier = Modifier.horizontalScroll(horizontalScrollState),
                    horizontalArrangement = Arrangement.spacedBy(Theme.spacers.x2)
                ) {
                    // The edge spacers give the scrolling row its inset. Because spacedBy also
                    // puts a gap between a spacer and a chip, the first chip starts two x2 steps
                    // from the edge.
                    DefaultSpacer(
                        dp = Theme.spacers.x2
                    )
                    // Exactly one chip is selected, chosen by equality with selectedRegion.
                    // Tapping the chip that is already selected sets the same value again, so
                    // nothing is re-filtered.
                    regions.forEach { region ->
                        val isSelected = selectedRegion == region
                        FilterChip(
                            selected = isSelected,
                            onClick = { onRegionSelected(region) },
                            label = {
                                Text(
                                    text = region.getStringResource(),
                                    style = Theme.typography.regular14
                                )
                            },
                            colors = FilterChipDefaults.filterChipColors(
                                selectedContainerColor = Theme.colors.selectedColor,
                                selectedLabelColor = Theme.colors.onPrimaryTextColor
                            )
                        )
                    }
                    DefaultSpacer(
                        dp = Theme.spacers.x2
                    )
                }

                DefaultSpacer(
                    dp = Theme.spacers.x3
                )

                // This branch covers both an empty catalog and a search or region filter that
                // matches nothing.
                if (countriesWithBestSubscriptions.isEmpty()) {
                    // Empty state
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(Res.string.showcase_esim_choose_country_empty),
                            color = Theme.colors.secondaryTextColor,
                            style = Theme.typography.regular16
                        )
                    }
                } else {
                    // weight(1f) gives the list the height left over below the header and chips,
                    // which bounds the LazyColumn inside this Column.
                    LazyColumn(
                        modifier = Modifier.weight(1f)
                    ) {
                        // A row is highlighted when it equals the view model's current selection,
                        // so a country chosen earlier stays marked when the user comes back.
                        items(countriesWithBestSubscriptions) { countryItem ->
                            CountryItem(
                                countryWithBestSubscription = countryItem,
                                isSelected = countryItem == selectedCountry,
                                currentLanguage = currentLanguage,
                                currencySymbol = currencySymbol,
                                mbUnit = mbUnit,
                                onClick = { onCountryClick(countryItem) },
                            )
                        }
                        // The trailing spacer is a list item, so the bottom padding scrolls with
                        // the content rather than being reserved outside it.
                        item {
                            DefaultSpacer(
                                dp = Defaults.primaryScreenVerticalPadding
                            )
                        }
                    }
                }
            }
        }
        },
    )
}
