/*
 * Turns a one-shot toast request into a shown notification, then hands control back to the caller
 * so it can clear the request. The caller holds the current ToastNotificationTypes value as state
 * and passes it in along with a reset callback. A LaunchedEffect keyed on that value runs once per
 * distinct value. It passes the string resource carried by the constant to
 * showNotificationResource, then calls the callback. What the callback does to the caller's state
 * is left to the caller.
 */
package com.norravan.softphone.kmp.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.norravan.softphone.kmp.utils.showNotificationResource

/**
 * Draws no UI of its own and only starts a side effect. A null toast means there is nothing to
 * show. resetNotification runs once after each notification this function shows, and it is never
 * called for null.
 */
@Composable
fun ToastNotificationResolver(toast: ToastNotificationTypes?, resetNotification: () -> Unit) {
    // The effect restarts only when toast changes by equality, so the same constant arriving twice
    // in a row runs the block once. For example, SAVED followed by SAVED shows one toast unless
    // the key passes through another value, such as null, in between. A key change while the
    // effect is running cancels the old coroutine before the new one starts.
    LaunchedEffect(toast) {
        // A null key still launches the effect but falls through here, showing nothing and not
        // calling resetNotification.
        toast?.let {
            // Every branch below makes the same two calls with the constant's own
            // toastStringResId, so the text shown is decided by the enum constant, not by the
            // branch. A constant with no branch here would show nothing and would not be reset.
            when (toast) {
                ToastNotificationTypes.ESIM_ACTIVATION_CODE_COPIED -> {
                    // The notification is shown before the reset, while this effect is still the
                    // current one. If resetNotification changes the key, recomposition cancels
                    // this coroutine, so anything placed after the reset might not run.
                    showNotificationResource(toast.toastStringResId)
                    // Calling back after each shown toast lets the caller move its state away from
                    // this value. That is what allows a later request for the same constant to
                    // restart the effect.
                    resetNotification()
                }
                ToastNotificationTypes.TOTP_ACTIVATION_SUCCESS -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.TEMPORARILY_UNAVAILABLE -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.SERVER_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.DELIVERY_SIM_UNRESOLVED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.ESIM_SMDP_COPIED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.ESIM_CODE_COPIED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.ESIM_QR_GENERATION_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.ESIM_TOKEN_COPIED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                // Error and success constants are handled the same way here, with nothing setting
                // severity or duration. Any difference the user sees comes only from the resource
                // id each constant carries.
                ToastNotificationTypes.UNKNOWN_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.SAVED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.SUCCESS_DELETED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.LOAD_SIP_ACCOUNTS_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.LOAD_PROFILES_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.HAVE_NO_MCN_SIM -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.FETCH_SMS_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.DEVICE_REGISTRATION_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.SIP_ACCOUNT_CREATING_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.BIOMETRIC_LOGIN_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.BIOMETRIC_LOGIN_AUTH_METHOD_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.NOT_SUPPORTED_ON_DEVICE -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.ESIM_ACTIVATION_SUCCESS -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.ESIM_ACTIVATION_CANCELED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.ESIM_ACTIVATION_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.ESIM_ACTIVATION_API_NOT_SUPPORTED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.FETCH_ACCOUNT_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.FETCH_CONTRAGENT_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.DELIVERY_SIM_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.FETCH_COUNTRIES_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.FETCH_CITIES_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.FETCH_PHONE_NUMBERS_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.FETCH_TARIFFS_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.CART_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.QR_CODE_AUTH_INVALID -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.CHANGE_PHONE_NUMBER_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.CONTACT_SAVED_SUCCESS -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.CONTACT_SAVED_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.QR_CODE_AUTH_FAILED -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.QR_CODE_AUTH_WEB_SIGN_IN_CODE -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.PASSWORD_PWNED_RESET -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                ToastNotificationTypes.CALL_ALREADY_IN_PROGRESS -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
                // Adding a new constant means adding a branch with the same show-then-reset pair.
                // Leaving out the reset call would leave the caller's state on that value, so an
                // identical later request would not display.
                ToastNotificationTypes.MAKE_SIP_CALL_ERROR -> {
                    showNotificationResource(toast.toastStringResId)
                    resetNotification()
                }
            }
        }
    }
}
