package com.norravan.superapp.designsystem.adaptive

import androidx.compose.runtime.ProvidableCompositionLocal

/** The same local as [LocalShellNavigationVisible], under the name some callers read. */
val localShellNavigationVisible: ProvidableCompositionLocal<Boolean>
    get() = LocalShellNavigationVisible
