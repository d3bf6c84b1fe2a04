/*
 * Loads showcase tariffs by unpacking a GetTariffsParam into the repository's tariff query and
 * returns that Result unchanged.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.showcase.GetTariffsParam
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.repository.ShowcaseRepository

class GetTariffsShowcaseUseCase(
    private val showcaseRepository: ShowcaseRepository
) : UseCaseSuspendedWithParam<GetTariffsParam, Result<List<TariffShowcase>>> {
    override suspend operator fun invoke(param: GetTariffsParam): Result<List<TariffShowcase>> {
        // statProduct is reduced to its id, while countryCode, voipNumber and cityId pass through
        // as they are, so this call matches GetTariffsForSimShowcaseUseCase argument for argument.
        return showcaseRepository.getTariffs(
            param.countryCode,
            param.statProduct.id,
            param.voipNumber,
            param.cityId
        )
    }
}
