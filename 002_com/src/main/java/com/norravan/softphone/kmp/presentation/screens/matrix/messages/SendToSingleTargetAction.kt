/*
 * Wraps a per-target send as a no-argument callback, so that one target can be forwarded to on its
 * own.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM

import kotlinx.serialization.json.JsonObject

/**
 * Forwards the message to this single target only.
 */
private class SendToSingleTargetAction(
    private val target: BackofficeForwardTarget,
    private val targets: List<BackofficeForwardTarget>,
    private val feature: BackofficeMessagesFeature,
    private val userId: String,
    private val viewModel: MatrixVM,
    private val results: SnapshotStateMap<String, ForwardState>,
    private val notice: MatrixCopyNotice?,
    private val sentText: String,
    private val onDismiss: () -> Unit,
    private val failedText: String,
    private val content: JsonObject,
) : () -> Unit {
    /**
     * All inputs are fixed when the action is built, so repeated invocations send the same content
     * with the same texts and callbacks.
     */
    override fun invoke() {
        // The full targets list is still passed, but selectedRoomIds is a one-element list holding
        // only this target's matrixRoomId.
        sendBackofficeForward(
            targets = targets,
            feature = feature,
            userId = userId,
            viewModel = viewModel,
            results = results,
            notice = notice,
            sentText = sentText,
            onDismiss = onDismiss,
            failedText = failedText,
            content = content,
            selectedRoomIds = listOf(
                target.matrixRoomId,
            ),
        )
    }
}
