package com.norravan.softphone.kmp.core.organisms.sectionList

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance

/**
 * A KMP Compose organism that renders a generic section list with lazy loading.
 *
 * It uses generics to provide type-safe rendering of any data type.
 *
 * @param T The type of data items contained in each section.
 * @param data The list of sections, where each section contains a title and a list of items.
 * @param renderItem Composable function for rendering a data item with its scope.
 * @param renderTitle Composable function for rendering a section title with its scope.
 * @param state The [LazyListState] for managing scroll state.
 * @param contentPadding The padding values for the content inside the list.
 */
@Composable
fun <T> SectionList(
    data: List<SectionListItem<T>>,
    renderItem: @Composable LazyItemScope.(T) -> Unit,
    renderTitle: @Composable LazyItemScope.(String, Int) -> Unit,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(bottom = updatedDesignBottomClearance()),
) {
    LazyColumn(
        state = state,
        contentPadding = contentPadding
    ) {
        // With no key, each section is tracked by position, so inserting a section shifts
        // remembered state to later ones.
        data.forEachIndexed { index, sectionListItem ->
            item {
                // index is the section's position in data; an empty section still shows its title.
                renderTitle(sectionListItem.title, index)

                // All rows of a section compose inside the title's single lazy item, so laziness
                // works per section, not per row.
                sectionListItem.data.forEach { item ->
                    renderItem(item)
                }
            }
        }
    }
}
