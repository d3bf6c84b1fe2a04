/*
 * Asks the showcase repository for the country list and returns its Result unchanged, so any
 * failure reaches the caller inside that Result.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.showcase.ShowcaseCountries
import com.norravan.softphone.core.repository.ShowcaseRepository

class GetCountriesUseCase(
    private val showcaseRepository: ShowcaseRepository
) : UseCaseSuspended<Result<ShowcaseCountries>> {
    override suspend operator fun invoke(): Result<ShowcaseCountries> {
        return showcaseRepository.getCountries()
    }
}
