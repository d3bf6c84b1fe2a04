/*
 * Holds, as one immutable value, everything a Compose screen for choosing phone numbers draws
 * from. This covers theme and load status, cart confirmation and price text, the current
 * selections of country, city, NDC type, beauty, tariff and number, the lists offered for each,
 * and flags for paging through further numbers.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.contragent.ContragentInfo
import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryFormState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Immutable
internal data class ShowcasePhoneNumbersScreenViewParams(
    val isDarkTheme: Boolean,
    val initStates: InitStates,
    val loadingStates: LoadingStates,

    val isConfirm: Boolean,
    val isConfirmed: Boolean,
    val isCartPreparing: Boolean,
    val formattedTotalCartPrice: String,
    val needsTopUp: Boolean = false,
    val formattedMissingAmount: String,
    val cart: Cart?,

    val selectedNdcType: NdcTypes?,
    val selectedCountry: ShowcaseCountry?,
    val selectedCity: ShowcaseCity?,
    val selectedBeauty: ShowcaseBeauties,
    val selectedTariff: TariffShowcase?,
    val selectedPhoneNumber: ShowcasePhoneNumber?,

    val tariffs: ImmutableList<TariffShowcase>,
    val countries: ImmutableList<ShowcaseCountry> = persistentListOf(),
    val cities: ImmutableList<ShowcaseCity> = persistentListOf(),
    val ndcTypes: ImmutableList<NdcTypes> = persistentListOf(),
    val simCards: ImmutableList<SimCard> = persistentListOf(),
    val phoneNumbersPage: ShowcasePhoneNumbersPage = ShowcasePhoneNumbersPage(
        1,
        1,
        persistentListOf()
    ),
    val hasMorePhoneNumbers: Boolean = false,
    val isLoadingMorePhoneNumbers: Boolean = false,
    val hasMultipleCountries: Boolean = false,
    val hasMultipleCities: Boolean = false,
    val hasMultipleNdcTypes: Boolean = false,
    val hasMultiplePhoneNumbers: Boolean = false,
    val needToAddSimCard: Boolean = false,
    val deliveryFormState: DeliveryFormState = DeliveryFormState(),
    val contragentInfo: ContragentInfo? = null,
)
