/*
 * Applies a status action to a subdialog through the repository; success carries the returned
 * Dialog, and failures stay wrapped in the Result.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.repository.ContactCenterRepository

class UpdateSubdialogStatusUseCase(private val repository: ContactCenterRepository) {
    suspend operator fun invoke(params: UpdateSubdialogStatusParams): Result<Dialog> =
        repository.updateSubdialogStatus(params.subdialogId, params.action)
}
