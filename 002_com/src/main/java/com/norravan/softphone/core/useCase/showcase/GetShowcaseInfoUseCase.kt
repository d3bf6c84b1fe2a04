/*
 * Fetches showcase info from the repository for an optional string key and returns the
 * repository's Result untouched.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.showcase.ShowcaseInfo
import com.norravan.softphone.core.repository.ShowcaseRepository

class GetShowcaseInfoUseCase(
    private val showcaseRepository: ShowcaseRepository
) : UseCaseSuspendedWithParam<String?, Result<ShowcaseInfo>> {
    /**
     * A null param is forwarded as is, because this class supplies no default of its own.
     */
    override suspend operator fun invoke(param: String?): Result<ShowcaseInfo> {
        return showcaseRepository.getShowcaseInfo(param)
    }
}
