package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.window.Dialog
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseEsimChooseCountryRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseSimCardRoute
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.KitBottomSheet
import com.norravan.superapp.designsystem.components.KitSheetHeader
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sim_numbers_choose_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_choose_sim
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AdaptiveSheet(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val windowLayout = LocalWindowLayout.current
    // Only Compact gets a bottom sheet. Every other layout falls through to the dialog.
    if (windowLayout == WindowLayout.Compact) {
        KitBottomSheet(onDismissRequest = onDismiss, content = content)
    } else {
        // Wider layouts show the sheet content as a dialog instead of a bottom sheet.
        Dialog(onDismissRequest = onDismiss) {
            // The content is a ColumnScope extension and Dialog supplies no such scope, so a
            // Column provides one.
            Column {
                content()
            }
        }
    }
}

// Collapses the number when it is expanded, expands it otherwise.
private fun toggleExpanded(expandedState: MutableState<Set<String>>, did: String) {
    // Example: toggling "a" turns {"a", "b"} into {"b"}, and toggling it again gives {"a", "b"}. A
    // Set never holds a did twice.
    expandedState.value =
        if (expandedState.value.contains(did)) expandedState.value - did else expandedState.value + did
}

// Closes the picker and opens the shop page matching the requested SIM kind.
private fun openShop(
    openInSection: (ShellSection, Any) -> Unit,
    request: SimPickerRequest,
    pickerState: MutableState<SimPickerRequest?>,
) {
    pickerState.value = null
    // Every kind other than ESIM opens the SIM card page.
    openInSection(
        ShellSection.SHOP,
        if (request.kind == SimTypes.ESIM) ShowcaseEsimChooseCountryRoute else ShowcaseSimCardRoute,
    )
}

@Composable
private fun pickerSheetContent(
    request: SimPickerRequest,
    options: List<String>,
    viewModel: SimEsimSettingsVM,
    pickerState: MutableState<SimPickerRequest?>,
) {
    KitSheetHeader(
        title = stringResource(
            if (request.kind == SimTypes.ESIM) Res.string.sa_sim_numbers_choose_esim
            else Res.string.sa_sim_numbers_choose_sim,
        ),
    )
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        itemsIndexed(
            options,
            key = { index: Int, id: String -> pickerItemKey(index, id) },
        ) { index: Int, id: String ->
            pickerItem(index, id, viewModel, request, pickerState)
        }
    }
}

/**
 * Only the id is used as the key, and the index is ignored. LazyColumn rejects duplicate keys, so
 * options must not repeat an id.
 */
private fun pickerItemKey(index: Int, id: String): Any = id

private fun LazyListScope.numberListItems(
    visible: List<SimCardDid>,
    expanded: Set<String>,
    busy: Boolean,
    esimAddingEnabled: Boolean,
    onToggle: (String) -> Unit,
    onAdd: (SimCardDid, SimTypes) -> Unit,
    onRemove: (String) -> Unit,
) {
    // Items are keyed by did, so the numbers must have distinct dids. Expansion also follows a
    // number when the list is reordered.
    items(
        items = visible,
        key = { it.did },
    ) { number ->
        val isExpanded = number.did in expanded
        SimNumberAccordion(
            number = number,
            isExpanded = isExpanded,
            busy = busy,
            esimAddingEnabled = esimAddingEnabled,
            onToggle = { onToggle(number.did) },
            onAdd = { kind -> onAdd(number, kind) },
            onRemove = { onRemove(number.did) },
        )
    }
}

// Announces whether the accordion is open or closed.
private fun Modifier.opennessSemantics(openness: String): Modifier =
    semantics { stateDescription = openness }
