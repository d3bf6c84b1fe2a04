/*
 * Turns one GetShowcasePhoneNumbersParam into a paged phone-number query on the repository and
 * returns its Result as given.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.showcase.GetShowcasePhoneNumbersParam
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.repository.ShowcaseRepository

class GetShowcasePhoneNumbersUseCase(
    private val showcaseRepository: ShowcaseRepository
) : UseCaseSuspendedWithParam<GetShowcasePhoneNumbersParam, Result<ShowcasePhoneNumbersPage>> {
    override suspend operator fun invoke(param: GetShowcasePhoneNumbersParam): Result<ShowcasePhoneNumbersPage> {
        // The param object is unpacked into five positional arguments, and their order must follow
        // the repository method's parameter order.
        return showcaseRepository.getShowcasePhoneNumbers(
            param.countryCode,
            param.cityId,
            param.ndcTypeId,
            param.beauty,
            param.page
        )
    }
}
