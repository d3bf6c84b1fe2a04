/*
 * Defines a function that maps every eSIM card to null.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import com.norravan.softphone.core.model.simCard.EsimCard

val EsimBodyDefaultKey: (EsimCard) -> Any? = { null }
