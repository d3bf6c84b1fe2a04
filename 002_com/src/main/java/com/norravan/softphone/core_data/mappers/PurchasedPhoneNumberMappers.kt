package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.core_data.network.shopApi.dto.NumberDto

/**
 * voipNumber is turned into a string only for formatting, and the raw value stays in number. The
 * currency code is turned into its symbol.
 */
fun NumberDto.toPurchasedPhoneNumberDomain() =
    ShowcasePhoneNumber(
        formattedNumber = PhoneNumberUtils.formatToInternationalPhoneNumber(voipNumber.toString()),
        number = voipNumber,
        price = price,
        currency = CommonUtils.getCurrencySymbol(currency),
        region = region
    )
