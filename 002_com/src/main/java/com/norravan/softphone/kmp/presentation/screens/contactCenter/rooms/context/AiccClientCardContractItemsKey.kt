package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Лямбда по умолчанию для элементов списка контрактов: всегда возвращает null. */
internal object AiccClientCardContractItemsKey : (Any) -> Any? {
    /**
     * The item is never read; every element maps to null.
     */
    override fun invoke(item: Any): Any? = null
}
