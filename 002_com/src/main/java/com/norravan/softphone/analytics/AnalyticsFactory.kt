/*
 * Builds the Analytics implementation; each create call returns a new instance.
 */
package com.norravan.softphone.analytics

import com.norravan.softphone.core.service.analytics.Analytics

class AnalyticsFactory {
    fun create(): Analytics {
        return AnalyticsImpl()
    }
}
