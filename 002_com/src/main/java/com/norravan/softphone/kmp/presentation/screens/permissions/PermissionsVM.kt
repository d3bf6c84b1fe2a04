/*
 * Keeps an observable map of which app permissions are granted, updated from coroutines in the
 * ViewModel scope. Checks and requests each query the controller wrapper and write one entry. Any
 * failure is stored as false, so observers get a result rather than an error.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.kmp.presentation.screens.permissions.models.AppPermissions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PermissionsVM(
    private val permissionsController: PermissionsControllerWrapper
) : ViewModel() {

    private val _permissionsState = MutableStateFlow<Map<AppPermissions, Boolean>>(emptyMap())
    val permissionsState: StateFlow<Map<AppPermissions, Boolean>> = _permissionsState.asStateFlow()

    fun checkPermission(appPermission: AppPermissions) {
        viewModelScope.launch {
            val isGranted = try {
                permissionsController.isPermissionGranted(appPermission)
            } catch (exception: Exception) {
                false
            }
            // Adding a pair builds a new map that replaces any earlier entry for this key, so the
            // StateFlow sees a changed value and emits.
            _permissionsState.value = _permissionsState.value + (appPermission to isGranted)
        }
    }

    fun requestPermission(appPermission: AppPermissions) {
        viewModelScope.launch {
            try {
                permissionsController.requestPermission(appPermission)
                // The granted flag comes from this second check, not from the status the request
                // returned.
                val isGranted = permissionsController.isPermissionGranted(appPermission)
                _permissionsState.value = _permissionsState.value + (appPermission to isGranted)
            } catch (exception: DeniedException) {
                _permissionsState.value = _permissionsState.value + (appPermission to false)
            } catch (exception: DeniedAlwaysException) {
                _permissionsState.value = _permissionsState.value + (appPermission to false)
                // Only a permanent denial sends the user to app settings.
                permissionsController.openAppSettings()
            } catch (exception: Exception) {
                _permissionsState.value = _permissionsState.value + (appPermission to false)
            }
        }
    }

    fun checkAllPermissions(permissions: List<AppPermissions>) {
        // Each permission runs in its own coroutine, so results arrive independently.
        permissions.forEach { checkPermission(it) }
    }
}
