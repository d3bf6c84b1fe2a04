/*
 * Sends a subdialog message by unpacking the params into the repository call and returning the
 * repository's Result unchanged.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.repository.ContactCenterRepository

class SendSubdialogMessageUseCase(private val repository: ContactCenterRepository) {
    suspend operator fun invoke(params: SendSubdialogMessageParams): Result<Unit> =
        repository.sendSubdialogMessage(params.subdialogId, params.text, params.isMarkdown)
}
