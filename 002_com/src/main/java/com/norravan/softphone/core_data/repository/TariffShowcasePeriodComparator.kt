/*
 * Orders tariffs by ascending period using compareValues, under which a null sorts before any
 * non-null value.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.showcase.TariffShowcase

internal class TariffShowcasePeriodComparator : Comparator<TariffShowcase> {
    override fun compare(a: TariffShowcase, b: TariffShowcase): Int =
        compareValues(a.period, b.period)
}
