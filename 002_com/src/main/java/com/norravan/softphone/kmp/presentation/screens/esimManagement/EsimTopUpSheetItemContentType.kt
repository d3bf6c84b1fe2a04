/*
 * Gives every row a null content type; list[it] still throws for an out-of-range index.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import com.norravan.softphone.core.model.simCard.StatTariffPeriod

internal fun esimTopUpSheetItemContentType(list: List<StatTariffPeriod>): (index: Int) -> Any? =
    {
        @Suppress("UNUSED_EXPRESSION")
        list[it]
        null
    }
