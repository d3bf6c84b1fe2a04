/*
 * Works out the current authentication state from stored cookies, credentials and auth method, and
 * from a live auth check in the repository. A true result gives AUTHINTICATED. A false result or
 * an HTTP 401 goes to resolveUnauthenticatedState, which separates an expired password session
 * from no session. Other failures count as authenticated only when a stored cookie contains the
 * session id; otherwise the failure is returned. An exception thrown while gathering the inputs
 * gives NOT_AUTHINTICATED.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.AuthStates
import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.repository.AuthRepository
import kotlinx.coroutines.flow.first

class GetAuthUseCase(private val authRepository: AuthRepository) : UseCaseSuspended<Result<AuthStates>> {
    private companion object {
        const val HTTP_UNAUTHORIZED = 401
        const val SESSION_COOKIE_ID = "mcn_uid"
    }

    override suspend fun invoke(): Result<AuthStates> {
        return try {
            // A failed cookie read becomes an empty set, so hasCookies is false instead of an
            // error.
            val cookies = authRepository.getCookie().getOrNull().orEmpty()
            val hasCookies = cookies.isNotEmpty()
            // This is a substring match, so a whole "name=value" cookie string that includes the
            // id counts.
            val hasSessionCookie = cookies.any { it.contains(SESSION_COOKIE_ID) }
            val login = authRepository.getLogin().getOrNull()
            val pass = authRepository.getPass().getOrNull()
            // first() suspends until the auth-info flow emits once.
            val authMethod = authRepository.getAuthInfo().first().authMethod
            val authResult = authRepository.getAuth()

            authResult.fold(
                onSuccess = { isAuth ->
                    if (isAuth) {
                        Result.success(AuthStates.AUTHINTICATED)
                    } else {
                        Result.success(resolveUnauthenticatedState(hasCookies, login, pass, authMethod))
                    }
                },
                onFailure = { throwable ->
                    val httpCode = (throwable as? RemoteHttpException)?.code
                    if (httpCode == HTTP_UNAUTHORIZED) {
                        Result.success(resolveUnauthenticatedState(hasCookies, login, pass, authMethod))
                    } else {
                        // On errors other than 401, a stored session cookie is treated as a valid session
                        if (hasSessionCookie) {
                            Result.success(AuthStates.AUTHINTICATED)
                        } else {
                            Result.failure(throwable)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            println("❌ [GetAuthUseCase] Error: ${e.message}")
            // Exceptions thrown while gathering the inputs end up here as NOT_AUTHINTICATED, never
            // as a failure Result.
            Result.success(AuthStates.NOT_AUTHINTICATED)
        }
    }

    private fun resolveUnauthenticatedState(
        hasCookies: Boolean,
        login: String?,
        pass: String?,
        authMethod: AuthMethods?
    ): AuthStates {
        // All four conditions must hold. For example, cookies and both credentials stored with a
        // method other than PSW still give NOT_AUTHINTICATED.
        if (hasCookies && login != null && pass != null && authMethod == AuthMethods.PSW) {
            return AuthStates.AUTHINTICATE_EXPIRED
        }
        return AuthStates.NOT_AUTHINTICATED
    }
}
