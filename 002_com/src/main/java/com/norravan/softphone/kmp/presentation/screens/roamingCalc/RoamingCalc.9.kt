package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.superapp.designsystem.components.Spinner

// Body of the roaming calculator: a spinner while loading, a retry block on error, and
// otherwise the price list with its selectors and scrollbar.
@Composable
private fun BoxScope.RoamingCalcContent(
    vm: RoamingCalcVM,
    state: State<RoamingCalcVMState>,
    language: Languages,
    contentType: MutableState<RoamingContentType>,
    sheet: MutableState<RoamingCalcSheet>,
) {
    // Only DEFAULT shows the spinner and only ERROR the retry block; every other init state,
    // NEED_FETCH included, renders the list, with skeleton rows while fetching.
    when (state.value.initState) {
        InitStates.DEFAULT -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Spinner() }

        InitStates.ERROR -> RoamingFailureBlock(
            onRetry = { vm.obtainEvent(RoamingCalcVMEvent.ReInit) },
            modifier = Modifier.padding(horizontal = 20.dp),
        )

        else -> {
            // Connected prices first, then the others; rebuilt only when either list changes.
            val rows = remember(
                state.value.connectedPrices,
                state.value.otherPrices,
            ) {
                // The flag marks each row as connected (true) or other (false); the order of each
                // list is kept.
                state.value.connectedPrices.map { RoamingCalcRow(it, true) } +
                    state.value.otherPrices.map { RoamingCalcRow(it, false) }
            }
            // Skeleton rows are shown while a load is running or the first fetch is still pending.
            val isFetching = state.value.loadingState == LoadingStates.LOADING ||
                state.value.initState == InitStates.NEED_FETCH

            // Remembered inside this branch, so switching to the spinner or error block and back
            // drops it and the list starts again at the top.
            val listState = rememberLazyListState()
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
            ) {
                // A fixed key keeps the selectors item's identity when the price rows below
                // change.
                item(key = "selectors") {
                    // Created once so Selectors receives the same onOpen across recompositions.
                    val openSheet: (RoamingCalcSheet) -> Unit = remember {
                        { value -> sheet.value = value }
                    }
                    Selectors(
                        inCountry = state.value.inCountry,
                        outCountry = state.value.outCountry,
                        language = language,
                        type = contentType.value,
                        canChangeType = vm.isChangeRoamingContentTypeEnabled(),
                        onOpen = openSheet,
                    )
                }
                // onSort reads state.value when clicked, so the next sorting is computed from the
                // current sort, not the one captured at composition.
                priceTable(
                    rows = rows,
                    isFetching = isFetching,
                    type = contentType.value,
                    sorting = state.value.sortingState,
                    onSort = { column ->
                        val next = nextSorting(state.value.sortingState, column)
                        // When the next state has no sort type, the clicked column is sent.
                        vm.obtainEvent(
                            RoamingCalcVMEvent.ChangeSorting(
                                next.sortType ?: column,
                                next.sortDirection,
                            ),
                        )
                    },
                )
                // Keeps the last row from ending flush with the bottom edge.
                item(key = "tail") { Spacer(Modifier.height(32.dp)) }
            }
            // Vertical scrollbar overlaying the content on the right.
            LkVerticalScrollbar(
                listState,
                Modifier.align(androidx.compose.ui.Alignment.CenterEnd).fillMaxHeight(),
            )
        }
    }
}
