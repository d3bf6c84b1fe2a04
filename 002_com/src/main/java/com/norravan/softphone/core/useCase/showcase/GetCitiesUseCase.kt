/*
 * Fetches showcase cities for a country code and an ndcTypeId by unpacking the parameter object
 * into the repository's named arguments and returning its Result unchanged, so callers deal with
 * success and failure themselves.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.showcase.GetCitiesParam
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.repository.ShowcaseRepository

class GetCitiesUseCase constructor(
    private val showcaseRepository: ShowcaseRepository,
) : UseCaseSuspendedWithParam<GetCitiesParam, Result<List<ShowcaseCity>>> {
    override suspend fun invoke(param: GetCitiesParam): Result<List<ShowcaseCity>> {
        return showcaseRepository.getCities(
            countryCode = param.countryCode,
            ndcTypeId = param.ndcTypeId,
        )
    }
}
