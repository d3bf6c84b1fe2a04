/*
 * Delegates a single value to confirmFirstStep on the import repository and returns its Result
 * unchanged.
 */
package com.norravan.softphone.core.useCase.sip.importSip

import com.norravan.softphone.core.repository.ImportSipRepository

class ConfirmImportSessionUseCase(private val repository: ImportSipRepository) {
    suspend operator fun invoke(value: String): Result<Pair<Boolean, List<String>>> =
        repository.confirmFirstStep(value)
}
