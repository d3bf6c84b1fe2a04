/*
 * Completes a login by storing the given cookies and then fetching the common data.
 */
package com.norravan.softphone.kmp.presentation.screens.esia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.useCase.FetchAllCommonDataUseCase
import com.norravan.softphone.core.useCase.auth.SetCookieUseCase
import kotlinx.coroutines.launch

class EsiaVM(
    private val setCookieUseCase: SetCookieUseCase,
    private val fetchAllCommonDataUseCase: FetchAllCommonDataUseCase,
) : ViewModel() {

    fun login(cookies: Set<String>) {
        // Runs in viewModelScope, so the work is cancelled if the ViewModel is cleared; the fetch
        // starts only after setCookieUseCase returns.
        viewModelScope.launch {
            setCookieUseCase(cookies)
            fetchAllCommonDataUseCase()
        }
    }
}
