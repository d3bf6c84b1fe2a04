package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientRelative
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_relatives
import org.jetbrains.compose.resources.stringResource

private fun LazyListScope.foundRelativeItems(
    found: AiccRelativesLookup.Found,
    context: AiccContextState,
    actions: AiccContextActions,
) {
    // An empty list adds no items, not even the title.
    if (found.relatives.isEmpty()) return
    val ordered = AiccContractsFormat.activeFirst(found.relatives) { it.statusIsActive }
    // Null means no stored choice, so the default open set comes from the ordered list.
    val open = context.relatives.open ?: AiccContractsFormat.unfoldedRelatives(ordered)
    // Never below the loaded count, so the title cannot show fewer than are listed: found.total 3
    // with 5 loaded relatives shows 5.
    val total = maxOf(found.total, ordered.size)
    item(key = "relatives-title") { AiccRelativesTitle(total) }
    // The fold-all toggle appears only for 2 to 20 relatives.
    if (ordered.size in 2..20) {
        item(key = "relatives-fold") {
            RelativesFold(
                expanded = ordered.all { it.contragentId in open },
                onToggle = {
                    actions.onRelativeSet(
                        if (ordered.all { it.contragentId in open }) emptySet()
                        else ordered.mapTo(HashSet()) { it.contragentId }
                    )
                },
            )
        }
    }
    // contragentId is the item key, so it must be unique within the list.
    items(
        ordered,
        key = { it.contragentId },
    ) { relative: AiccClientRelative ->
        AiccRelativeCard(
            relative = relative,
            open = relative.contragentId in open,
            state = context,
            actions = actions,
        )
    }
    // Footer only when the reported total exceeds what was loaded.
    if (total > ordered.size) {
        item(key = "relatives-shown") {
            Text(
                text = AiccContractsFormat.relativesShownLabel(ordered.size, total),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 8.dp),
            )
        }
    }
}

@Composable
private fun AiccRelativesTitle(total: Int) {
    // A total of 0 shows the bare title without a count.
    AiccSectionTitle(
        stringResource(Res.string.aicc_context_relatives).let { base ->
            if (total > 0) "$base · $total" else base
        },
    )
}

/**
 * Заголовок родственников + слот тела.
 */
@Composable
internal fun AiccRelativesBlock(total: Int, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccRelativesTitle(total)
        content()
    }
}
