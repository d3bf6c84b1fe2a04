/*
 * Backs the call-forwarding screen with a single `RedirectionVMState` in a `StateFlow`, plus two
 * Compose flags. `obtainEvent` turns screen events into coroutines. One coroutine loads the user's
 * composite DIDs; the others change one DID's unconditional forward by adding, updating or
 * removing a target, or by toggling it. Each change sets `loadingState` to LOADING and raises a
 * SERVER_ERROR toast on any failed call. On success a change only sets `needRefresh` and leaves
 * LOADING in place. `getCompositeDids` is the only path that clears `needRefresh`, and it sets
 * LOADED whether the load succeeds or fails.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.telephony.AddTargetToForwardParam
import com.norravan.softphone.core.model.telephony.RemoveTargetFromForwardParam
import com.norravan.softphone.core.model.telephony.ToggleForwardParam
import com.norravan.softphone.core.model.telephony.UpdateTargetToForwardParam
import com.norravan.softphone.core.useCase.telephony.AddTargetToForwardUseCase
import com.norravan.softphone.core.useCase.telephony.GetEnabledLineMobileCompositeDidsForUserUseCase
import com.norravan.softphone.core.useCase.telephony.GetSmartFeaturesForCompositeDidUseCase
import com.norravan.softphone.core.useCase.telephony.RemoveTargetFromForwardUseCase
import com.norravan.softphone.core.useCase.telephony.SetCallerIdDiversionToForwardUseCase
import com.norravan.softphone.core.useCase.telephony.ToggleForwardUseCase
import com.norravan.softphone.core.useCase.telephony.UpdateTargetToForwardUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The four use cases declared `internal` can be reached from the same module, while the rest are
 * used only inside this class.
 */
class RedirectionVM
constructor(
    internal val getUserContragentUseCase: GetUserContragentUseCase,
    private val getEnabledLineMobileCompositeDidsForUserUseCase: GetEnabledLineMobileCompositeDidsForUserUseCase,
    internal val getSmartFeaturesForCompositeDidUseCase: GetSmartFeaturesForCompositeDidUseCase,
    internal val removeTargetFromForwardUseCase: RemoveTargetFromForwardUseCase,
    private val addTargetToForwardUseCase: AddTargetToForwardUseCase,
    private val updateTargetToForwardUseCase: UpdateTargetToForwardUseCase,
    private val toggleForwardUseCase: ToggleForwardUseCase,
    private val setCallerIdDiversionToForwardUseCase: SetCallerIdDiversionToForwardUseCase,
) : ViewModel(), EventHandler<RedirectionVMEvent> {

    // Every writer replaces the whole value with a `copy` of the current one. Each write keeps the
    // other fields and changes only the ones it names.
    internal val _viewState: MutableStateFlow<RedirectionVMState> =
        MutableStateFlow(RedirectionVMState())
    // This is a read-only view of `_viewState` for the screen to collect.
    val viewState: StateFlow<RedirectionVMState> = _viewState


    // Set to true after any successful add, update, remove or toggle, and reset to false only when
    // a DID load succeeds. Being Compose state, each change is observed by composables that read
    // it.
    var needRefresh by mutableStateOf<Boolean>(false)
        private set

    // Flipped after each reload so that text fields pick up the new values
    var needRefreshTextFieldValues by mutableStateOf<Boolean>(false)
        private set

    init {

        // The inner launch keeps the contragent collection running as its own child job, which is
        // cancelled together with `viewModelScope`.
        viewModelScope.launch {
            launch {
                // Each emission overwrites only the `userContragent` field, so it never clobbers
                // loading or data changes made by other coroutines.
                getUserContragentUseCase().collect { userContragent ->
                    _viewState.value = _viewState.value.copy(userContragent = userContragent)
                }
            }
        }
    }


    // Each branch starts its own coroutine and returns at once. Two quick events can therefore run
    // at the same time and interleave their `loadingState` writes.
    override fun obtainEvent(event: RedirectionVMEvent) {
        when (event) {
            is RedirectionVMEvent.GetCompositeDids -> getCompositeDids(event.userId)
            is RedirectionVMEvent.RemoveTarget -> {
                removeTarget(event.didId)
            }

            is RedirectionVMEvent.AddTarget -> {
                addTarget(event.didId, event.phone)
            }

            is RedirectionVMEvent.UpdateTarget -> {
                updateTarget(event.didId, event.phone)
            }

            is RedirectionVMEvent.ToggleForward -> {
                toggleForward(event.didId, event.enabled)
            }
        }
    }


    private fun getCompositeDids(userId: String) {
        viewModelScope.launch {

            // On failure only `initState` becomes ERROR. Previously loaded `data` and both flags
            // are left as they were.
            getEnabledLineMobileCompositeDidsForUserUseCase(userId).onFailure {
                _viewState.value = _viewState.value.copy(
                    initState = InitStates.ERROR
                )
            }.onSuccess {
                _viewState.value = _viewState.value.copy(
                    initState = InitStates.INIT,
                    data = it
                )
                // Inverting the value instead of assigning it guarantees a change on every
                // successful load, for example false to true to false over two reloads, even when
                // the loaded data is equal.
                needRefreshTextFieldValues = !needRefreshTextFieldValues
                needRefresh = false
            }


            // This runs after either branch, so loading ends on success and on failure alike.
            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
        }
    }

    // Removal needs the server-side target id, so the DID's smart features are fetched first.
    private fun removeTarget(didId: String) {
        viewModelScope.launch {
            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADING)
            val smartRes = getSmartFeaturesForCompositeDidUseCase(didId).apply {
                if (isFailure) {
                    _viewState.value =
                        _viewState.value.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
            // A failed lookup has already shown a toast in the `apply` above. Here loading just
            // ends without calling remove.
            if (!smartRes.isSuccess) {
                _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
                return@launch
            }

            val smart = smartRes.getOrThrow()
            // Only the first target of the unconditional forward is used. A null or empty target
            // list gives a null id.
            val targetId: String? = smart.forwards.uncond.targets?.firstOrNull()?.id?.toString()
            // With no target to act on, loading ends silently: there is no toast and no refresh.
            if (targetId == null) {
                _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
                return@launch
            }

            val removeTargetRes = removeTargetFromForwardUseCase(
                RemoveTargetFromForwardParam(
                    didId = didId, targetId = targetId
                )
            ).apply {
                if (isFailure) {
                    _viewState.value =
                        _viewState.value.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
            // On success `loadingState` stays LOADING. Only a later `getCompositeDids` sets it
            // back to LOADED.
            if (removeTargetRes.isSuccess) {
                needRefresh = true
                return@launch
            }
            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
        }
    }

    // Adding needs no existing target id, so the number is sent straight to the use case.
    private fun addTarget(didId: String, target: String) {
        viewModelScope.launch {
            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADING)

            val addTargetRes = addTargetToForwardUseCase(
                AddTargetToForwardParam(
                    didId = didId, target = target
                )
            ).apply {
                if (isFailure) {
                    _viewState.value =
                        _viewState.value.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
            if (addTargetRes.isSuccess) {
                needRefresh = true
                return@launch
            }
            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
        }
    }

    // Uses the same first-target lookup as `removeTarget`, then replaces that target's number with
    // `target`.
    private fun updateTarget(didId: String, target: String) {
        viewModelScope.launch {

            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADING)
            val smartRes = getSmartFeaturesForCompositeDidUseCase(didId).apply {
                if (isFailure) {
                    _viewState.value =
                        _viewState.value.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
            if (!smartRes.isSuccess) {
                _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
                return@launch
            }

            val smart = smartRes.getOrThrow()
            val targetId: String? = smart.forwards.uncond.targets?.firstOrNull()?.id?.toString()
            if (targetId == null) {
                _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
                return@launch
            }

            val updateTargetRes = updateTargetToForwardUseCase(
                UpdateTargetToForwardParam(
                    didId = didId, target = target, targetId = targetId
                )
            ).apply {
                if (isFailure) {
                    _viewState.value =
                        _viewState.value.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
            if (updateTargetRes.isSuccess) {
                needRefresh = true
                return@launch
            }
            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
        }
    }

    // Disabling takes one call. Enabling takes two: the toggle, then setting caller-ID diversion.
    private fun toggleForward(didId: String, enabled: Boolean) {
        viewModelScope.launch {
            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADING)
            val toggleRes = toggleForwardUseCase(
                ToggleForwardParam(
                    didId = didId, enabled = enabled
                )
            ).apply {
                if (isFailure) {
                    _viewState.value =
                        _viewState.value.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
            if (!toggleRes.isSuccess) {
                _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)
                return@launch
            }

            // If diversion fails after the toggle succeeded, the toggle is not undone. The user
            // gets a toast and no refresh is requested.
            if (enabled) {
                setCallerIdDiversionToForwardUseCase(didId).apply {
                    if (isSuccess) {
                        needRefresh = true
                        return@launch
                    } else if (isFailure) {

                        _viewState.value =
                            _viewState.value.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                    }
                }
            } else {
                needRefresh = true
                return@launch
            }
            // Reached only when enabling succeeded but setting caller-ID diversion failed.
            _viewState.value = _viewState.value.copy(loadingState = LoadingStates.LOADED)

        }
    }
}
