package com.norravan.softphone.kmp.presentation.screens.defaultStartApp

import com.norravan.softphone.core.model.app.DefaultApp

// A stored default start app, together with whether it has been loaded yet.
internal class SavedDefaultApp(
    val loaded: Boolean,
    val app: DefaultApp?,
)
