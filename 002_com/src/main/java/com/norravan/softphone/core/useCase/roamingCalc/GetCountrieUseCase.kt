/*
 * Builds the country list for display in the app's current language. The work runs on the IO
 * dispatcher: it reads the language once, fetches countries, and passes a repository failure
 * through unchanged. On success it builds one alphabetical list and a second list that puts the
 * code-643 entry first.
 */
package com.norravan.softphone.core.useCase.roamingCalc

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.SortedCountriesData
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.RoamingCalcRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class GetCountrieUseCase(
    private val roamingCalcRepository: RoamingCalcRepository,
    private val appRepository: AppRepository
) : UseCaseSuspended<Result<SortedCountriesData>> {
    override suspend operator fun invoke(): Result<SortedCountriesData> {
        return withContext(Dispatchers.IO) {
            // first() waits for one settings emission and then stops collecting, so a language
            // change during the call has no effect on it.
            val currentLanguage: Languages = appRepository.getAppSettings().first().language
            return@withContext roamingCalcRepository.getCountries().fold(
                onSuccess = { countries ->
                    // 643 is the ISO 3166-1 numeric code of Russia, which is placed first in the output list
                    val (russia, other) = countries.partition { it.countryCode == 643 }
                    val dRussia = russia.firstOrNull()
                    val sortedCountries = 
                        other.sortedBy {
                            // Russian sorts by nameRu and every other language by nameEn. The
                            // code-643 entry is excluded from this list; if several entries share
                            // that code, only the first is kept in the output.
                            when (currentLanguage) {
                                Languages.RUSSIAN -> it.nameRu
                                else -> it.nameEn
                            }
                        }
                    val outCountryList =
                        if (dRussia != null) listOf(dRussia) + sortedCountries 
                        else sortedCountries
                    Result.success(SortedCountriesData(sortedCountries, outCountryList))
                },
                onFailure = { Result.failure(it) }
            )
        }
    }
}
