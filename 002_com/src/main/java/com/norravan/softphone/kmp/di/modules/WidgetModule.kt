/*
 * Registers one WidgetDataSynchronizer per Koin app: five by-type dependencies, then the
 * ApplicationsScopeIO scope.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.service.widget.WidgetDataSynchronizer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val widgetModule = module {
    single {
        WidgetDataSynchronizer(get(), get(), get(), get(), get(), get(named("ApplicationsScopeIO")))
    }
}
