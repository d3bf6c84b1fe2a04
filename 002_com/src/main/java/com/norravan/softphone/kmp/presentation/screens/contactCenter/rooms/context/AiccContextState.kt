package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** The payload of a Ready load, else null. */
internal fun <T> AiccCtxLoad<T>.valueOrNull(): T? = (this as? AiccCtxLoad.Ready<T>)?.value
