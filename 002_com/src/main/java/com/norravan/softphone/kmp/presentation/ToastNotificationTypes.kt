/*
 * Maps each toast the app can show to a Compose Multiplatform string resource from the generated
 * Res accessors. Each constant holds only the resource handle, so the text is looked up later, in
 * whatever language is active then. Several constants point at the same resource, so they show the
 * same text but can still be told apart in code by the constant itself. Renaming or removing a
 * resource key breaks compilation here, because each accessor is a generated property.
 */
package com.norravan.softphone.kmp.presentation

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.server_error
import torbeto.composeapp.generated.resources.fetch_sms_error
import torbeto.composeapp.generated.resources.have_no_sim_card
import torbeto.composeapp.generated.resources.load_sip_accounts_error
import torbeto.composeapp.generated.resources.load_profiles_error
import torbeto.composeapp.generated.resources.sip_account_creating_error
import torbeto.composeapp.generated.resources.registration_device_error
import torbeto.composeapp.generated.resources.default_error
import torbeto.composeapp.generated.resources.biometric_login_error
import torbeto.composeapp.generated.resources.biometric_login_auth_method_error
import torbeto.composeapp.generated.resources.not_supported_on_device
import torbeto.composeapp.generated.resources.saved
import torbeto.composeapp.generated.resources.ok_btn
import torbeto.composeapp.generated.resources.esim_activation_success
import torbeto.composeapp.generated.resources.esim_activation_canceled
import torbeto.composeapp.generated.resources.esim_activation_error
import torbeto.composeapp.generated.resources.esim_activation_api_not_supported
import torbeto.composeapp.generated.resources.esim_qr_generation_error
import torbeto.composeapp.generated.resources.esim_token_copied
import torbeto.composeapp.generated.resources.fetch_account_error
import torbeto.composeapp.generated.resources.fetch_contragent_error
import torbeto.composeapp.generated.resources.delivery_sim_error
import torbeto.composeapp.generated.resources.delivery_sim_unresolved
import torbeto.composeapp.generated.resources.fetch_countries_error
import torbeto.composeapp.generated.resources.fetch_cities_error
import torbeto.composeapp.generated.resources.fetch_phone_numbers_error
import torbeto.composeapp.generated.resources.fetch_tariffs_error
import torbeto.composeapp.generated.resources.cart_error
import torbeto.composeapp.generated.resources.qr_code_invalid
import torbeto.composeapp.generated.resources.qr_code_auth_failed
import torbeto.composeapp.generated.resources.qr_code_login_web_sign_in_code
import torbeto.composeapp.generated.resources.password_is_pwned_reset_error
import torbeto.composeapp.generated.resources.change_phone_number_error
import torbeto.composeapp.generated.resources.temporarily_unavailable
import torbeto.composeapp.generated.resources.esim_activation_code_copied
import torbeto.composeapp.generated.resources.totp_activation_success
import torbeto.composeapp.generated.resources.save_contact_success
import torbeto.composeapp.generated.resources.save_contact_error
import torbeto.composeapp.generated.resources.call_already_in_progress
import torbeto.composeapp.generated.resources.make_sip_call_error

import org.jetbrains.compose.resources.StringResource

/**
 * toastStringResId is a handle, not the resolved text; callers must load it through the Compose
 * resources API before showing it.
 */
enum class ToastNotificationTypes(val toastStringResId: StringResource) {
    SERVER_ERROR(Res.string.server_error),
    FETCH_SMS_ERROR(Res.string.fetch_sms_error),
    /**
     * The constant name and the resource key differ here (have_no_sim_card), so search by the
     * resource key when tracing which text appears.
     */
    HAVE_NO_MCN_SIM(Res.string.have_no_sim_card),
    LOAD_SIP_ACCOUNTS_ERROR(Res.string.load_sip_accounts_error),
    LOAD_PROFILES_ERROR(Res.string.load_profiles_error),
    SIP_ACCOUNT_CREATING_ERROR(Res.string.sip_account_creating_error),
    DEVICE_REGISTRATION_ERROR(Res.string.registration_device_error),
    /**
     * UNKNOWN_ERROR is backed by the default_error resource, not by a resource with its own name.
     */
    UNKNOWN_ERROR(Res.string.default_error),
    BIOMETRIC_LOGIN_ERROR(Res.string.biometric_login_error),
    BIOMETRIC_LOGIN_AUTH_METHOD_ERROR(Res.string.biometric_login_auth_method_error),
    NOT_SUPPORTED_ON_DEVICE(Res.string.not_supported_on_device),

    SAVED(Res.string.saved),
    /**
     * SUCCESS_DELETED shows the ok_btn string, so editing that resource also changes the label
     * wherever ok_btn is used elsewhere.
     */
    SUCCESS_DELETED(Res.string.ok_btn),

    ESIM_ACTIVATION_SUCCESS(Res.string.esim_activation_success),
    ESIM_ACTIVATION_CANCELED(Res.string.esim_activation_canceled),
    ESIM_ACTIVATION_ERROR(Res.string.esim_activation_error),
    ESIM_ACTIVATION_API_NOT_SUPPORTED(Res.string.esim_activation_api_not_supported),
    ESIM_QR_GENERATION_ERROR(Res.string.esim_qr_generation_error),
    /**
     * This resource is also used by ESIM_SMDP_COPIED and ESIM_CODE_COPIED, so all three toasts
     * read identically.
     */
    ESIM_TOKEN_COPIED(Res.string.esim_token_copied),

    FETCH_ACCOUNT_ERROR(Res.string.fetch_account_error),
    FETCH_CONTRAGENT_ERROR(Res.string.fetch_contragent_error),
    DELIVERY_SIM_ERROR(Res.string.delivery_sim_error),
    DELIVERY_SIM_UNRESOLVED(Res.string.delivery_sim_unresolved),

    FETCH_COUNTRIES_ERROR(Res.string.fetch_countries_error),
    FETCH_CITIES_ERROR(Res.string.fetch_cities_error),
    FETCH_PHONE_NUMBERS_ERROR(Res.string.fetch_phone_numbers_error),

    FETCH_TARIFFS_ERROR(Res.string.fetch_tariffs_error),
    CART_ERROR(Res.string.cart_error),

    /**
     * The three QR constants use resource keys that drop the auth part of their names, for example
     * QR_CODE_AUTH_INVALID uses qr_code_invalid.
     */
    QR_CODE_AUTH_INVALID(Res.string.qr_code_invalid),
    QR_CODE_AUTH_FAILED(Res.string.qr_code_auth_failed),
    QR_CODE_AUTH_WEB_SIGN_IN_CODE(Res.string.qr_code_login_web_sign_in_code),

    PASSWORD_PWNED_RESET(Res.string.password_is_pwned_reset_error),

    CHANGE_PHONE_NUMBER_ERROR(Res.string.change_phone_number_error),
    /**
     * Both constants reuse esim_token_copied. To give one of them its own wording, add a new
     * resource and change only that constant's argument, leaving ESIM_TOKEN_COPIED untouched.
     */
    ESIM_SMDP_COPIED(Res.string.esim_token_copied),
    ESIM_CODE_COPIED(Res.string.esim_token_copied),
    TEMPORARILY_UNAVAILABLE(Res.string.temporarily_unavailable),

    /**
     * Unlike ESIM_CODE_COPIED above, this constant has its own resource,
     * esim_activation_code_copied, so its text can differ.
     */
    ESIM_ACTIVATION_CODE_COPIED(Res.string.esim_activation_code_copied),

    TOTP_ACTIVATION_SUCCESS(Res.string.totp_activation_success),

    CONTACT_SAVED_SUCCESS(Res.string.save_contact_success),
    CONTACT_SAVED_ERROR(Res.string.save_contact_error),

    CALL_ALREADY_IN_PROGRESS(Res.string.call_already_in_progress),
    /**
     * Kotlin allows the trailing comma, so new entries can be appended after this line without
     * editing it; values() and ordinal follow declaration order.
     */
    MAKE_SIP_CALL_ERROR(Res.string.make_sip_call_error),
}
