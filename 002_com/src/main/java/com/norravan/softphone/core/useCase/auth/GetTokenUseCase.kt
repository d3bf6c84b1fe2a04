/*
 * Gets a push token for the current platform from the auth repository and pairs it with its
 * provider, inside runCatching so that a thrown exception becomes a failed Result.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.pushProvider.PushProvider
import com.norravan.softphone.core.model.pushProvider.PushTokenResult
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.utils.PlatformInfo

class GetTokenUseCase(
    private val authRepository: AuthRepository,
    private val platformInfo: PlatformInfo
) : UseCaseSuspended<Result<PushTokenResult>> {

    override suspend operator fun invoke(): Result<PushTokenResult> {
        return runCatching {
            // The platform is matched as an exact string, so any other value, such as "ios" in
            // lower case, falls to the else branch.
            when (platformInfo.platform) {
                "iOS" -> {
                    // getOrNull makes a failed lookup the same as having no token: both produce
                    // PushTokenResult(null, null), not a failure.
                    val token = authRepository.getApnsToken().getOrNull()
                    // An empty APNS token counts as missing, so "" gives (null, null).
                    if (token.isNullOrEmpty()) {
                        PushTokenResult(null, null)
                    } else {
                        PushTokenResult(
                            token = token,
                            provider = PushProvider.APNS
                        )
                    }
                }
                "Android" -> {
                    // Unlike the iOS branch, an empty string is kept here: "" gives token "" with
                    // provider FCM.
                    val token = authRepository.getFcmToken().getOrNull()
                    PushTokenResult(
                        token = token,
                        provider = if (token != null) PushProvider.FCM else null
                    )
                }
                else -> PushTokenResult(null, null)
            }
        }
    }
}
