/*
 * Passes a user id to the Analytics service as its user. A null id makes no call at all.
 */
package com.norravan.softphone.core.useCase.analytics

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.analytics.Analytics

class SetUserIdToAnalyticsUseCase(
    private val analytics: Analytics
) : UseCase<String?, Unit> {
    override operator fun invoke(param: String?) {
        param?.let {
            analytics.setUser(it)
        }
    }
}
