/*
 * Renders one message search hit in a lazy list: the item at index is cast to
 * BackofficeMessageHit, its sender name is resolved, and MessageHitRow is shown with a remembered
 * click handler that wraps onOpenMessage and the hit. Recomposition skips the whole body when the
 * scope and index are reported unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.norravan.softphone.core.model.matrix.MatrixMessage

public class RoomsListMessageHitItem(
    private val items: List<Any?>,
    private val senderName: (MatrixMessage) -> String,
    private val onOpenMessage: (BackofficeMessageHit) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    public override operator fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        sourceInformation(`$composer`, "C178@8834L22:LazyDsl.kt#428nma")
        var dirty = `$changed`
        // With neither bit of 6 set, the scope's state is unknown, so the composer is asked and 4
        // (changed) or 2 (same) is recorded; the index uses 32 and 16 the same way.
        if ((`$changed` and 6) == 0) {
            dirty = dirty or if (`$composer`.changed(`$this$items`)) 4 else 2
        }
        if ((`$changed` and 0x30) == 0) {
            dirty = dirty or if (`$composer`.changed(index)) 32 else 16
        }
        // Skipping needs dirty masked by 0x93 to equal 146, which includes the same-marks 2 and
        // 16, and the composer to allow skipping.
        if ((dirty and 0x93) == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            val itemChanged = 0xe and dirty
            // Throws if index is out of range or the item is not a BackofficeMessageHit.
            val hit = this.items[index] as BackofficeMessageHit
            `$composer`.startReplaceGroup(1220991158)
            sourceInformation(`$composer`, "CN(hit)*542@27208L22,542@27135L96:BackofficeTreePane.kt#9eigun")
            val name = this.senderName(hit.message)
            sourceInformationMarkerStart(`$composer`, 1701957059, "CC(remember):BackofficeTreePane.kt#9igjgp")
            // Reuse the remembered click handler while neither the callback nor the hit has changed
            val invalid = `$composer`.changed(this.onOpenMessage) or
                ((((itemChanged and 0x70) xor 0x30) > 32 && `$composer`.changedInstance(hit)) ||
                    (itemChanged and 0x30) == 32)
            val remembered = `$composer`.rememberedValue()
            @Suppress("UNCHECKED_CAST")
            val onClick = (
                if (!invalid && remembered !== Composer.Empty) {
                    remembered
                } else {
                    val value = BackofficeRoomsListOpenMessage(this.onOpenMessage, hit)
                    // Storing the handler lets later recompositions get it back from
                    // rememberedValue.
                    `$composer`.updateRememberedValue(value)
                    value
                }
            ) as () -> Unit
            sourceInformationMarkerEnd(`$composer`)
            // itemChanged keeps only bits within 0xe, so shifted right by 3 it is 0 and the flags
            // passed are MatrixMessage.$stable alone.
            MessageHitRow(hit, name, onClick, `$composer`, MatrixMessage.`$stable` or (0xe and (itemChanged shr 3)))
            `$composer`.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
