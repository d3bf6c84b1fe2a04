/*
 * Turns a per-card content-type function into a function from list index to content type.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import com.norravan.softphone.core.model.simCard.EsimCard

class EsimBodyItemContentTypes(
    private val items: List<EsimCard>,
    private val contentType: (EsimCard) -> Any?,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
