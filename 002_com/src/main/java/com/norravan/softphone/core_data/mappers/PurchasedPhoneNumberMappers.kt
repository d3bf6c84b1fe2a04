package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.core_data.network.shopApi.dto.NumberDto

/**
 * voipNumber is turned into a string only for formatting, and the raw value stays in voipNumber. The
 * currency code is turned into its symbol.
 */
fun NumberDto.toPurchasedPhoneNumberDomain() =
    ShowcasePhoneNumber(
        formattedPhoneNumber = PhoneNumberUtils.formatToInternationalPhoneNumber(voipNumber.toString()),
        voipNumber = voipNumber,
        price = price,
        currencySymbol = CommonUtils.getCurrencySymbol(currency),
        regionId = region
    )
