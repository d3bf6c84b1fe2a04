package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

// Another version of numberListItems (SimEsimSettings.kt), moved here: it reads a number model with
// simCards, provider and SIM kinds Physical/Esim and draws NumberSkuRow rows, none of which exist; the
// screen draws the accordion rows (NumberListItemContent) that SimCardDid matches. This file stays out
// of the build.

private fun LazyListScope.numberListItemsBySku(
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
