package com.norravan.softphone.kmp.presentation.screens.esimManagement

import com.norravan.softphone.core.model.simCard.StatTariffPeriod

/** Ключ пункта: переданная функция от индекса и периода. */
internal fun esimTopUpSheetItemKey(
    list: List<StatTariffPeriod>,
    key: (index: Int, item: StatTariffPeriod) -> Any,
): (index: Int) -> Any = { index ->
    key(index, list[index])
}
