package com.norravan.superapp.screenshots

import com.norravan.softphone.kmp.presentation.screens.main.superapp.CallLogDirectionUi

/** Datos fijos de una entrada del registro de llamadas. */
internal class FakeCallLog(
    val name: String?,
    val number: String,
    val direction: CallLogDirectionUi,
    val time: String,
    val duration: String?,
)
