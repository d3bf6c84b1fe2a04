package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SimCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.superapp.designsystem.components.KitBadge
import com.norravan.superapp.designsystem.components.KitBadgeTone
import com.norravan.superapp.designsystem.components.KitListRow
import com.norravan.superapp.designsystem.components.KitSearchField
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sim_n_sims
import torbeto.composeapp.generated.resources.sa_sim_numbers_search
import torbeto.composeapp.generated.resources.sa_sim_sku_esim
import torbeto.composeapp.generated.resources.sa_sim_sku_physical
import org.jetbrains.compose.resources.stringResource

// ── Number list ──────────────────────────────────────────────────────────────

@Composable
private fun NumberList(
    numbers: List<SimCardDid>,
    query: String,
    onQueryChange: (String) -> Unit,
    expanded: Set<String>,
    busy: Boolean,
    esimAddingEnabled: Boolean,
    onToggle: (String) -> Unit,
    onAdd: (SimCardDid, SimTypes) -> Unit,
    onRemove: (String) -> Unit,
) {
    // Filtering reruns only when the numbers or the query change, not on every recomposition.
    val filtered = remember(numbers, query) {
        numbers.filter { simNumberMatches(it.did, it.didFormatted, query) }
    }
    Column(Modifier.fillMaxSize()) {
        KitSearchField(
            query,
            onQueryChange,
            stringResource(Res.string.sa_sim_numbers_search),
            Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        )
        // The same state drives the list and the scrollbar, which keeps the thumb in step with
        // scrolling.
        val listState = rememberLazyListState()
        Box(Modifier.fillMaxSize()) {
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                numberListItems(filtered, expanded, busy, esimAddingEnabled, onToggle, onAdd, onRemove)
            }
            LkVerticalScrollbar(
                listState,
                Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
            )
        }
    }
}

private fun LazyListScope.numberListItems(
    filtered: List<SimCardDid>,
    expanded: Set<String>,
    busy: Boolean,
    esimAddingEnabled: Boolean,
    onToggle: (String) -> Unit,
    onAdd: (SimCardDid, SimTypes) -> Unit,
    onRemove: (String) -> Unit,
) {
    // Keys are the raw did strings, so they must be unique within the list; LazyColumn rejects
    // duplicate keys. Stable keys keep each row's state attached to its number when the filter
    // reorders or drops items.
    items(filtered, key = { it.did }) { did ->
        val sims = did.simCards
        // Only the first physical SIM is used; any further physical cards on this DID are not
        // listed in the expanded rows.
        val phSim = sims.firstOrNull { it.simType.equals("physical", true) }?.simNumber
        // associateBy keeps the last eSIM for each simNumber, so duplicate numbers collapse into
        // one entry. Type matching ignores case.
        val esimByNumber = sims.filter { it.simType.equals("esim", true) }.associateBy { it.simNumber }
        val isExpanded = did.did in expanded

        // A count badge shows how many SIMs this DID holds without adding a new row.
        val trailing: (@Composable () -> Unit)? = if (sims.size > 1) {
            {
                KitBadge(
                    text = stringResource(Res.string.sa_sim_n_sims, sims.size),
                    tone = KitBadgeTone.Info,
                    leadingIcon = Icons.Filled.SimCard,
                )
            }
        } else null

        // A blank formatted number falls back to the raw did, and a blank provider hides the
        // secondary line.
        KitListRow(
            primary = did.didFormatted.ifBlank { did.did },
            secondary = if (did.provider.isBlank()) null else did.provider,
            leadingIcon = Icons.Filled.SimCard,
            trailing = trailing,
            expanded = isExpanded,
            onClick = { onToggle(did.did) },
            expandedContent = {
                Column(
                    Modifier.padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The physical row appears only when a physical SIM already exists; there is
                    // no add entry for a missing one.
                    if (phSim != null) {
                        NumberSkuRow(
                            label = stringResource(Res.string.sa_sim_sku_physical),
                            tone = SimTypes.Physical,
                            sku = phSim,
                            esim = null,
                            busy = busy,
                            onAdd = { onAdd(did, SimTypes.Physical) },
                            onRemove = { onRemove(it) },
                        )
                    }
                    // The eSIM row is shown even when the DID has no eSIM, so that the first one
                    // can still be added from here.
                    NumberSkuRow(
                        label = stringResource(Res.string.sa_sim_sku_esim),
                        tone = SimTypes.Esim,
                        sku = esimByNumber.values.firstOrNull(),
                        esim = esimByNumber,
                        busy = busy,
                        onAdd = { onAdd(did, SimTypes.Esim) },
                        onRemove = { onRemove(it) },
                        // Extra eSIM lines need esimAddingEnabled; the first eSIM add
                        // always stays available.
                        addEnabled = esimByNumber.isEmpty() || esimAddingEnabled,
                    )
                }
            },
        )
    }
}
