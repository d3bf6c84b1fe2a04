package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.core_ui.views.DefaultSpacer
import kotlinx.collections.immutable.ImmutableList

@Composable
private fun CitiesBottomSheetContent(
    modifier: Modifier = Modifier,
    selectedCity: ShowcaseCity?,
    cities: ImmutableList<ShowcaseCity>,
    onClick: (ShowcaseCity) -> Unit
) {
    DefaultBottomSheetContent(modifier = modifier) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Compose rejects duplicate keys, so city ids must be unique in the list.
            itemsIndexed(
                items = cities,
                key = { _, city -> city.id }) { index, city ->
                CityItem(
                    index = index,
                    city = city,
                    onClick = onClick,
                    selectedCity = selectedCity
                )
            }
        }
    }
}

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
        // derivedStateOf recomposes only when the boolean flips, not on every scroll frame.
        derivedStateOf {
            // With nothing laid out, this is 0 >= 0 - 1, so an empty list asks for more at once.
            // The sticky header and loading row count as items: with a header and 20 numbers,
            // index 20 must be visible.
            val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 1
        }
    }

    // Keyed on the boolean, so onLoadMore runs once per false-to-true change, not again while the
    // end stays visible.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) onLoadMore()
    }

    DefaultBottomSheetContent {
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState
        ) {

            stickyHeader {
                numbersStickyHeader(modifier)
            }

            itemsIndexed(
                items = phoneNumbers.numbers,
                key = { index, number -> numberKey(index, number) }) { index, number ->

                NumberItem(
                    index = index,
                    onSelect = onSelect,
                    selectedPhoneNumber = selectedPhoneNumber,
                    number = number,
                    modifier = modifier,
                    beauty = selectedBeauty
                )
            }

            if (isLoadingMore) {
                item {
                    LoadingItem()
                }
            }
        }

        DefaultSpacer(dp = Theme.spacers.x3)
    }
}
