/*
 * Maps the shop API's tariff response into the showcase domain model. The currency becomes a
 * symbol via CommonUtils, and period and field type keys become enums with fallbacks. Each field
 * label is stripped from HTML to plain text by removeHtmlTags.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.services.Periods
import com.norravan.softphone.core.model.showcase.TariffField
import com.norravan.softphone.core.model.showcase.TariffFieldTypes
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.model.showcase.TariffTag
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core_data.network.shopApi.dto.FieldDto
import com.norravan.softphone.core_data.network.shopApi.dto.GetTariffsResponse

/**
 * An unknown period key falls back to PER_DAY. Tags whose id TariffTag.from does not recognise are
 * dropped instead of failing.
 */
fun GetTariffsResponse.toTariffDomain(): TariffShowcase {
    return TariffShowcase(
        id = id,
        name = name,
        currencySymbol = CommonUtils.getCurrencySymbol(currency),
        period = Periods.from(periodKey) ?: Periods.PER_DAY,
        price = price,
        fields = fields.map { it.toTariffFieldDomain() },
        periodId = periodId,
        periodPriceSetup = periodPriceSetup,
        tags = tags.mapNotNull { TariffTag.from(it.id) }
    )
}

/**
 * Only the label is cleaned of HTML, and value is kept as sent. An unrecognised type becomes TEXT.
 */
fun FieldDto.toTariffFieldDomain(): TariffField {
    return TariffField(
        label = removeHtmlTags(label),
        value = value,
        type = TariffFieldTypes.from(type) ?: TariffFieldTypes.TEXT
    )
}

/**
 * Tags are removed before entities are decoded, and &amp; before &lt;. So "&amp;lt;b&amp;gt;"
 * comes out as literal "<b>".
 */
private fun removeHtmlTags(html: String): String {
    // Entities other than the six listed stay encoded. The result is trimmed, so a label made only
    // of tags gives "".
    return html
        .replace(Regex("<[^>]*>"), "")
        .replace("&nbsp;", " ")
        .replace("&amp;", "&")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .trim()
}
