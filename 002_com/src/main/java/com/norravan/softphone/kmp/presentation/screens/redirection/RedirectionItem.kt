/*
 * Renders one lazy-list row by casting the item at index to a CompositeDid and handing it to
 * ForwardingNumberCard. Each card callback becomes a RedirectionVM event keyed by that DID's id.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.norravan.softphone.core.model.telephony.CompositeDid

@Composable
fun LazyItemScope.RedirectionItem(
    items: List<Any?>,
    resetInputs: Boolean,
    busy: Boolean,
    viewModel: RedirectionVM,
    index: Int
) {
    // Precondition: the item at this index must be a CompositeDid, or this cast throws.
    val did = items[index] as CompositeDid
    // Each callback is remembered per viewModel and did, so recompositions reuse the same lambda
    // until either one changes. Content edits send UpdateTarget when the input already has an id,
    // and AddTarget otherwise.
    ForwardingNumberCard(
        composite = did,
        resetInputs = resetInputs,
        actionsDisabled = busy,
        onSimulRingContentChange = remember(viewModel, did) {
            { value: String, hasId: Boolean ->
                if (hasId) viewModel.obtainEvent(
                    RedirectionVMEvent.UpdateTarget(did.id, value)
                ) else viewModel.obtainEvent(
                    RedirectionVMEvent.AddTarget(did.id, value)
                )
            }
        },
        onSimulRingToggleChange = remember(viewModel, did) {
            { on: Boolean ->
                viewModel.obtainEvent(RedirectionVMEvent.ToggleForward(did.id, on))
            }
        },
        onDeleteClick = remember(viewModel, did) {
            {
                // Delete sends only the DID id and no entered value.
                viewModel.obtainEvent(RedirectionVMEvent.RemoveTarget(did.id))
            }
        },
    )
}
