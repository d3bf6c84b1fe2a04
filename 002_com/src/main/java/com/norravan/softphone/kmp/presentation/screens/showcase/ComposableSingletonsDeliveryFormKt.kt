/*
 * Holds fixed composable lambdas that each render one delivery-related widget with hard-coded
 * sample values, so the same widget can be viewed in several states side by side. Each val is
 * created once, when the object is first accessed, and then reused, because none of them reads
 * outer state. Every callback passed in is an empty lambda, so toggles and taps change nothing and
 * each sample stays in the state its arguments set. The DeliveryForm samples vary the address, the
 * checkbox, the client data, the comment and the delivery method one step at a time.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf

// Sample content for DeliveryForm, AddressButton and AddressBottomSheetContent.
@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$DeliveryFormKt` {
    /**
     * Baseline state with every text field empty and the address unchecked. deliveryMethod and
     * stickerPrintType are left out, so the form falls back to its own default values for them.
     */
    internal val `lambda$-189262089`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "",
            isAddressChecked = false,
            clientName = "",
            clientPhone = "",
            clientComment = "",
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Same as the empty baseline, but with address, name and phone filled in. The phone is passed
     * as ten bare digits, with no country code or separators.
     */
    internal val `lambda$-1469389772`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "г. Москва, ул. Ленина, д. 10, кв. 5",
            isAddressChecked = false,
            clientName = "Иванов Иван Иванович",
            clientPhone = "9991234567",
            clientComment = "",
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Checks the address box while every field stays empty, showing the checked state with no
     * data.
     */
    internal val `lambda$-1703023563`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "",
            isAddressChecked = true,
            clientName = "",
            clientPhone = "",
            clientComment = "",
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Filled and checked together, the counterpart of the filled unchecked sample.
     */
    internal val `lambda$-1151355210`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "г. Санкт-Петербург, Невский проспект, д. 25",
            isAddressChecked = true,
            clientName = "Петров Петр Петрович",
            clientPhone = "9123456789",
            clientComment = "",
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Adds a non-empty clientComment to the filled unchecked case. The comment text reuses the
     * address string.
     */
    internal val `lambda$-690204436`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "г. Москва, ул. Ленина, д. 10, кв. 5",
            isAddressChecked = false,
            clientName = "Иванов Иван Иванович",
            clientPhone = "9991234567",
            clientComment = "г. Москва, ул. Ленина, д. 10, кв. 5",
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Switches deliveryMethod to OTHER with everything empty. All four OTHER samples keep
     * addressToDelivery empty.
     */
    internal val `lambda$1707918771`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "",
            isAddressChecked = false,
            clientName = "",
            clientPhone = "",
            clientComment = "",
            deliveryMethod = DeliveryMethod.OTHER,
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Uses OTHER with client data and a long stickerPrintType text, while the address stays
     * unchecked.
     */
    internal val `lambda$1793701526`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "",
            isAddressChecked = false,
            clientName = "Петров Петр Петрович",
            clientPhone = "9123456789",
            clientComment = "",
            deliveryMethod = DeliveryMethod.OTHER,
            stickerPrintType = "Курьерская доставка до двери в будние дни с 9:00 до 18:00",
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Uses OTHER with the address checked and no data entered.
     */
    internal val `lambda$1966114613`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "",
            isAddressChecked = true,
            clientName = "",
            clientPhone = "",
            clientComment = "",
            deliveryMethod = DeliveryMethod.OTHER,
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Uses OTHER, checked and filled, with a different sticker text from the unchecked OTHER
     * sample.
     */
    internal val `lambda$1207838036`: @Composable () -> Unit = {
        DeliveryForm(
            modifier = Modifier.padding(16.dp),
            addressToDelivery = "",
            isAddressChecked = true,
            clientName = "Сидоров Сидор Сидорович",
            clientPhone = "9876543210",
            clientComment = "",
            deliveryMethod = DeliveryMethod.OTHER,
            stickerPrintType = "Доставка через службу экспресс-доставки в выходные дни",
            onChangeAddressIsChecked = {},
        )
    }

    /**
     * Shortest of the three AddressButton addresses.
     */
    internal val `lambda$-1343482096`: @Composable () -> Unit = {
        AddressButton(
            modifier = Modifier.padding(16.dp),
            address = "г. Москва, ул. Ленина, д. 10, кв. 5",
            onClick = {},
        )
    }

    /**
     * Longest AddressButton address, with building, block and flat parts added. It is useful for
     * checking how long text is laid out in the button.
     */
    internal val `lambda$1166956146`: @Composable () -> Unit = {
        AddressButton(
            modifier = Modifier.padding(16.dp),
            address = "г. Санкт-Петербург, Невский проспект, д. 25, корп. 3, строение 1, квартира 145",
            onClick = {},
        )
    }

    /**
     * Address of middle length, between the two AddressButton samples above.
     */
    internal val `lambda$36919096`: @Composable () -> Unit = {
        AddressButton(
            modifier = Modifier.padding(16.dp),
            address = "г. Санкт-Петербург, Невский проспект, д. 25",
            onClick = {},
        )
    }

    /**
     * Three suggestions are shown. currentAddress is exactly the second suggestion's address
     * string, and the third suggestion has an empty address, so the list includes a blank entry.
     */
    internal val `lambda$1905715963`: @Composable () -> Unit = {
        AddressBottomSheetContent(
            suggestions =
                persistentListOf(
                    AddressItem(title = "Адрес регистрации", address = "Самара, ул. Садовая, д.4 стр.1"),
                    AddressItem(
                        title = "Адрес фактического проживания",
                        address = "Омск, ул.Лесная, 12/3, корп.2"
                    ),
                    AddressItem(title = "Другой адрес", address = ""),
                ),
            currentAddress = "Омск, ул.Лесная, 12/3, корп.2",
            onSelect = {},
        )
    }
}
