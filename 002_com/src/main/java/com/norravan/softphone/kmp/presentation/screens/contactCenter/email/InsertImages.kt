/*
 * Uploads images one after another and places each successful one at the given placement through
 * placeImage. A failed image publishes an Upload problem and the remaining images still proceed.
 * This function only lowers imageUploads and never raises it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailUpload
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import kotlinx.coroutines.flow.update

/**
 * Upload every image and place it at its placement.
 *
 * Whatever the outcome, the placement is released and the image-upload count goes down again.
 */
internal suspend fun AiccEmailComposeController.insertUploadedImages(
    files: List<BackofficeLocalFile>,
    placement: AiccPlacement,
) {
    try {
        // A return inside this inline forEach exits the whole function, so the finally block still
        // runs.
        files.forEach { file ->
            val uploaded = ports.uploadImage(file)
            if (disposed) {
                if (uploaded is AiccResult.Success) ports.forget(uploaded.value.fileId)
                return
            }
            when (uploaded) {
                is AiccResult.Success -> placeImage(placement, uploaded.value, file.name)
                is AiccResult.Failure ->
                    _state.update {
                        it.copy(
                            problem =
                                AiccEmailProblem.Upload(
                                    failure = uploaded.failure,
                                    fileName = file.name,
                                ),
                            problemSerial = it.problemSerial + 1L,
                        )
                    }
            }
        }
    } finally {
        placements.remove(placement)
        // Skipped after disposal, so only the placement is released then; otherwise the count
        // drops by exactly one per call, however many files were passed.
        if (!disposed) _state.update { it.copy(imageUploads = it.imageUploads - 1) }
    }
}
