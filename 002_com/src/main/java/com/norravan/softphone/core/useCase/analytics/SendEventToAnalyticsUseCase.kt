/*
 * Forwards an analytics event to the Analytics service and skips the call when the event is null,
 * so callers can pass an optional event without checking it.
 */
package com.norravan.softphone.core.useCase.analytics

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.analytics.Analytics
import com.norravan.softphone.core.service.analytics.Event

class SendEventToAnalyticsUseCase(
    private val analytics: Analytics
) : UseCase<Event?, Unit> {
    override operator fun invoke(param: Event?) {
        param?.let {
            analytics.setEvent(it)
        }
    }
}
