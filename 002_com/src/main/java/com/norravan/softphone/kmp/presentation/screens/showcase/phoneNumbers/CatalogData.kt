/*
 * Holds the catalog lists for picking a number; each list starts empty and the number page starts
 * as page 1 of 1 with no numbers. The flags are recomputed from the lists on every read, so they
 * stay in step with any copy.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.model.simCard.SimCard

data class CatalogData(
    val countries: List<ShowcaseCountry> = emptyList(),
    val cities: List<ShowcaseCity> = emptyList(),
    val tariffs: List<TariffShowcase> = emptyList(),
    val phoneNumbersPage: ShowcasePhoneNumbersPage = ShowcasePhoneNumbersPage(1, 1, emptyList()),
    val simCards: List<SimCard> = emptyList(),
) {
    val hasMultipleCountries: Boolean get() = countries.size > 1
    val hasMultipleCities: Boolean get() = cities.size > 1
    val hasMultiplePhoneNumbers: Boolean get() = phoneNumbersPage.numbers.size > 1
    /**
     * With the default page 1 of 1, current equals count, so no further page is reported; page 2
     * of 5 would report more.
     */
    val hasMorePhoneNumbers: Boolean get() = phoneNumbersPage.current < phoneNumbersPage.count
}
