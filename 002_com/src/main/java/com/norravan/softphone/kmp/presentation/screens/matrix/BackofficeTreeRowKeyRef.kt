package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlin.reflect.KProperty1

/** Ссылка на свойство `BackofficeTreeRow.key`. */
internal object BackofficeTreeRowKeyRef : KProperty1<BackofficeTreeRow, String> by BackofficeTreeRow::key
