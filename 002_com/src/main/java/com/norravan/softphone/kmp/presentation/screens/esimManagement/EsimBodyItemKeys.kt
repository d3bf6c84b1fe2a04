/*
 * Turns a per-card key function into a function from list index to key.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import com.norravan.softphone.core.model.simCard.EsimCard

class EsimBodyItemKeys(
    private val items: List<EsimCard>,
    private val key: (EsimCard) -> Any,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
