package di

import com.norravan.softphone.analytics.AnalyticsFactory
import com.norravan.softphone.core.service.analytics.Analytics
import org.koin.dsl.module

val analyticsModule = module {
    // init() reads -Dmytracker.sdk.key / MY_TRACKER_SDK_KEY; without a key events are dropped.
    single<Analytics> { get<AnalyticsFactory>().create().also { it.init() } }
}
