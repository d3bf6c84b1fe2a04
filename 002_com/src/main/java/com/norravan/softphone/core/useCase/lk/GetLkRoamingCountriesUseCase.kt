/*
 * Returns LkRepository's RoamingCountry list unchanged. Nothing is cached here, so each call goes
 * to the repository again.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.RoamingCountry
import com.norravan.softphone.core.repository.LkRepository

/**
 * Use case — список стран роуминга.
 */
class GetLkRoamingCountriesUseCase(private val repository: LkRepository) {
    suspend operator fun invoke(): List<RoamingCountry> {
        return repository.getRoamingCountries()
    }
}
