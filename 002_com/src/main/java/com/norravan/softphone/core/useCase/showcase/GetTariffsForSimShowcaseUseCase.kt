/*
 * Loads the tariff list for a SIM showcase by unpacking a GetTariffsParam into a repository tariff
 * query and returns the repository's Result unchanged.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.showcase.GetTariffsParam
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.repository.ShowcaseRepository

class GetTariffsForSimShowcaseUseCase(
    private val showcaseRepository: ShowcaseRepository
) : UseCaseSuspendedWithParam<GetTariffsParam, Result<List<TariffShowcase>>> {
    override suspend operator fun invoke(param: GetTariffsParam): Result<List<TariffShowcase>> {
        // Only statProduct's id is sent, and the argument order must follow the repository's
        // signature.
        return showcaseRepository.getTariffs(
            param.countryCode,
            param.statProduct.id,
            param.voipNumber,
            param.cityId
        )
    }
}
