/*
 * Defines the full set of events that the phone-number showcase view model accepts. Payload-free
 * objects signal the start, loading more numbers, buying, and clearing the purchase status, cart
 * or toast. Data classes each carry one new choice: tariff, beauty, country, city, number type,
 * number, the SIM-card flag, or the delivery form state.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryFormState

/**
 * Because the class is sealed, its subclasses form a closed set, so a when over an event can be
 * exhaustive without an else branch.
 */
sealed class ShowcasePhoneNumbersVMEvent {
    data object Init : ShowcasePhoneNumbersVMEvent()

    // для справочника телефонных номеров
    data object LoadMorePhoneNumbers : ShowcasePhoneNumbersVMEvent()
    /**
     * Each data object is a single shared instance with no payload, so two occurrences of it
     * always compare equal.
     */
    data object BuyPhoneNumber : ShowcasePhoneNumbersVMEvent()
    data object ResetPurchaseStatus : ShowcasePhoneNumbersVMEvent() // сброс статуса покупки
    data object ResetCart : ShowcasePhoneNumbersVMEvent()
    data object ResetToastNotification : ShowcasePhoneNumbersVMEvent()

    /**
     * Each data class holds exactly one value, and two events of the same type with equal values
     * compare equal.
     */
    data class SetTariff(val tariff: TariffShowcase) : ShowcasePhoneNumbersVMEvent()
    data class SetBeauty(val beauty: ShowcaseBeauties) : ShowcasePhoneNumbersVMEvent()
    data class SetCountry(val country: ShowcaseCountry) : ShowcasePhoneNumbersVMEvent()
    data class SetCity(val city: ShowcaseCity) : ShowcasePhoneNumbersVMEvent()
    data class SetNumberType(val ndcType: NdcTypes) : ShowcasePhoneNumbersVMEvent()
    data class SetPhoneNumber(val phoneNumber: ShowcasePhoneNumber) : ShowcasePhoneNumbersVMEvent()
    data class SetNeedToAddSimCard(val needToAddSimCard: Boolean) : ShowcasePhoneNumbersVMEvent()
    data class UpdateDeliveryForm(val formState: DeliveryFormState) : ShowcasePhoneNumbersVMEvent()
}
