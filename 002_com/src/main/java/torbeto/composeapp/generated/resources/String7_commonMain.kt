@file:OptIn(InternalResourceApi::class)

package torbeto.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Same prefix as in Res; every item points into the one converted values file, each
 * at its own byte offset and size.
 */
private const val MD: String = "composeResources/torbeto.composeapp.generated.resources/"

private fun init(key: String, offset: Long, size: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size)),
)

private object CommonMainString7 {
    val showcase_esim_no_available_profiles: StringResource by lazy { init("showcase_esim_no_available_profiles", 214244, 79) }
    val showcase_esim_selected_country: StringResource by lazy { init("showcase_esim_selected_country", 214324, 62) }
    val showcase_esim_tariff_cost: StringResource by lazy { init("showcase_esim_tariff_cost", 214387, 49) }
    val showcase_phone_numbers_beauty_bottom_sheet_bronze: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_bronze", 214437, 65) }
    val showcase_phone_numbers_beauty_bottom_sheet_gold: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_gold", 214503, 63) }
    val showcase_phone_numbers_beauty_bottom_sheet_platinum: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_platinum", 214567, 71) }
    val showcase_phone_numbers_beauty_bottom_sheet_silver: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_silver", 214639, 65) }
    val showcase_phone_numbers_beauty_bottom_sheet_standard: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_standard", 214705, 71) }
    val showcase_phone_numbers_beauty_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_title", 214777, 76) }
    val showcase_phone_numbers_city_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_city_bottom_sheet_title", 214854, 62) }
    val showcase_phone_numbers_country_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_country_bottom_sheet_title", 214917, 69) }
    val showcase_phone_numbers_header: StringResource by lazy { init("showcase_phone_numbers_header", 214987, 57) }
    val showcase_phone_numbers_i_have_sim_card: StringResource by lazy { init("showcase_phone_numbers_i_have_sim_card", 215045, 82) }
    val showcase_phone_numbers_number_bottom_sheet_header_beauty_title: StringResource by lazy { init("showcase_phone_numbers_number_bottom_sheet_header_beauty_title", 215128, 78) }
    val showcase_phone_numbers_number_bottom_sheet_header_cost_title: StringResource by lazy { init("showcase_phone_numbers_number_bottom_sheet_header_cost_title", 215207, 76) }
    val showcase_phone_numbers_number_bottom_sheet_header_number_title: StringResource by lazy { init("showcase_phone_numbers_number_bottom_sheet_header_number_title", 215284, 78) }
    val showcase_phone_numbers_number_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_number_bottom_sheet_title", 215363, 72) }
    val showcase_phone_numbers_number_selection_cost: StringResource by lazy { init("showcase_phone_numbers_number_selection_cost", 215436, 68) }
    val showcase_phone_numbers_number_type_bottom_sheet_freephone: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_freephone", 215505, 77) }
    val showcase_phone_numbers_number_type_bottom_sheet_geographic: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_geographic", 215583, 82) }
    val showcase_phone_numbers_number_type_bottom_sheet_mobile: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_mobile", 215666, 70) }
    val showcase_phone_numbers_number_type_bottom_sheet_nomadic: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_nomadic", 215737, 75) }
    val showcase_phone_numbers_number_type_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_title", 215813, 77) }
    val showcase_phone_numbers_number_type_bottom_sheet_unknown: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_unknown", 215891, 75) }
    val showcase_phone_numbers_sim_card_cost: StringResource by lazy { init("showcase_phone_numbers_sim_card_cost", 215967, 64) }
    val showcase_phone_numbers_step_1_select_number: StringResource by lazy { init("showcase_phone_numbers_step_1_select_number", 216032, 83) }
    val showcase_phone_numbers_step_2_select_tariff: StringResource by lazy { init("showcase_phone_numbers_step_2_select_tariff", 216116, 83) }
    val showcase_phone_numbers_step_3_sim_delivery_method: StringResource by lazy { init("showcase_phone_numbers_step_3_sim_delivery_method", 216200, 93) }
    val showcase_phone_numbers_tariff_card_connection_cost: StringResource by lazy { init("showcase_phone_numbers_tariff_card_connection_cost", 216294, 78) }
    val showcase_phone_numbers_tariff_card_empty: StringResource by lazy { init("showcase_phone_numbers_tariff_card_empty", 216373, 76) }
    val showcase_phone_numbers_tariff_card_sale: StringResource by lazy { init("showcase_phone_numbers_tariff_card_sale", 216450, 55) }
    val showcase_phone_numbers_tariff_card_subscription_fee: StringResource by lazy { init("showcase_phone_numbers_tariff_card_subscription_fee", 216506, 83) }
    val showcase_phone_numbers_terms_url_business: StringResource by lazy { init("showcase_phone_numbers_terms_url_business", 216590, 109) }
    val showcase_phone_numbers_terms_url_physical: StringResource by lazy { init("showcase_phone_numbers_terms_url_physical", 216700, 105) }
    val showcase_port_number_alert_text: StringResource by lazy { init("showcase_port_number_alert_text", 216806, 131) }
    val showcase_port_number_alert_title: StringResource by lazy { init("showcase_port_number_alert_title", 216938, 64) }
    val showcase_port_number_url_business: StringResource by lazy { init("showcase_port_number_url_business", 217003, 93) }
    val showcase_port_number_url_physical: StringResource by lazy { init("showcase_port_number_url_physical", 217097, 89) }
    val showcase_sim_address: StringResource by lazy { init("showcase_sim_address", 217187, 52) }
    val showcase_sim_address_living: StringResource by lazy { init("showcase_sim_address_living", 217240, 63) }
    val showcase_sim_address_other: StringResource by lazy { init("showcase_sim_address_other", 217304, 54) }
    val showcase_sim_address_other_description: StringResource by lazy { init("showcase_sim_address_other_description", 217359, 86) }
    val showcase_sim_address_placeholder: StringResource by lazy { init("showcase_sim_address_placeholder", 217446, 52) }
    val showcase_sim_address_registration: StringResource by lazy { init("showcase_sim_address_registration", 217499, 69) }
    val showcase_sim_address_select: StringResource by lazy { init("showcase_sim_address_select", 217569, 55) }
    val showcase_sim_address_title: StringResource by lazy { init("showcase_sim_address_title", 217625, 58) }
    val showcase_sim_card_cost: StringResource by lazy { init("showcase_sim_card_cost", 217684, 50) }
    val showcase_sim_card_header: StringResource by lazy { init("showcase_sim_card_header", 217735, 44) }
    val showcase_sim_contact_phone: StringResource by lazy { init("showcase_sim_contact_phone", 217780, 54) }
    val showcase_sim_contact_phone_placeholder: StringResource by lazy { init("showcase_sim_contact_phone_placeholder", 217835, 62) }
    val showcase_sim_delivery_method: StringResource by lazy { init("showcase_sim_delivery_method", 217898, 56) }
    val showcase_sim_delivery_other: StringResource by lazy { init("showcase_sim_delivery_other", 217955, 43) }
    val showcase_sim_delivery_other_placeholder: StringResource by lazy { init("showcase_sim_delivery_other_placeholder", 217999, 71) }
    val showcase_sim_delivery_russian_post: StringResource by lazy { init("showcase_sim_delivery_russian_post", 218071, 54) }
    val showcase_sim_delivery_russian_post_cost: StringResource by lazy { init("showcase_sim_delivery_russian_post_cost", 218126, 99) }
    val showcase_sim_other_delivery_method_description: StringResource by lazy { init("showcase_sim_other_delivery_method_description", 218226, 106) }
    val showcase_sim_other_delivery_method_label: StringResource by lazy { init("showcase_sim_other_delivery_method_label", 218333, 80) }
    val showcase_sim_recipient_name: StringResource by lazy { init("showcase_sim_recipient_name", 218414, 63) }
    val showcase_sim_recipient_name_placeholder: StringResource by lazy { init("showcase_sim_recipient_name_placeholder", 218478, 59) }
    val showcase_sim_select_address: StringResource by lazy { init("showcase_sim_select_address", 218538, 59) }
    val showcase_sim_terms_url: StringResource by lazy { init("showcase_sim_terms_url", 218598, 70) }
    val showcase_top_up_for: StringResource by lazy { init("showcase_top_up_for", 218669, 47) }
    val sim_esim_settings_add_esim: StringResource by lazy { init("sim_esim_settings_add_esim", 218717, 50) }
    val sim_esim_settings_add_sim: StringResource by lazy { init("sim_esim_settings_add_sim", 218768, 53) }
    val sim_esim_settings_choose_esim_title: StringResource by lazy { init("sim_esim_settings_choose_esim_title", 218822, 63) }
    val sim_esim_settings_choose_sim_title: StringResource by lazy { init("sim_esim_settings_choose_sim_title", 218886, 66) }
    val sim_esim_settings_no_mobile_numbers_description: StringResource by lazy { init("sim_esim_settings_no_mobile_numbers_description", 218953, 99) }
    val sim_esim_settings_no_mobile_numbers_title: StringResource by lazy { init("sim_esim_settings_no_mobile_numbers_title", 219053, 73) }
    val sim_esim_settings_sim: StringResource by lazy { init("sim_esim_settings_sim", 219127, 41) }
    val sim_esim_settings_sim_plus_esim: StringResource by lazy { init("sim_esim_settings_sim_plus_esim", 219169, 55) }
    val sip_account_creating_error: StringResource by lazy { init("sip_account_creating_error", 219225, 78) }
    val sip_selector_callback_subtitle: StringResource by lazy { init("sip_selector_callback_subtitle", 219304, 106) }
    val sip_selector_callback_title: StringResource by lazy { init("sip_selector_callback_title", 219411, 71) }
    val sip_selector_item_title_separator: StringResource by lazy { init("sip_selector_item_title_separator", 219483, 45) }
    val sip_selector_placing_call_a11y: StringResource by lazy { init("sip_selector_placing_call_a11y", 219529, 62) }
    val sip_selector_selected_a11y: StringResource by lazy { init("sip_selector_selected_a11y", 219592, 46) }
    val sip_selector_status_error: StringResource by lazy { init("sip_selector_status_error", 219639, 41) }
    val sip_selector_status_in_progress: StringResource by lazy { init("sip_selector_status_in_progress", 219681, 59) }
    val sip_selector_status_not_registered: StringResource by lazy { init("sip_selector_status_not_registered", 219741, 62) }
    val sip_selector_status_registered: StringResource by lazy { init("sip_selector_status_registered", 219804, 54) }
    val sip_selector_title: StringResource by lazy { init("sip_selector_title", 219859, 38) }
    val sms_invalid_sent_time: StringResource by lazy { init("sms_invalid_sent_time", 219898, 53) }
    val sms_screen_all_sms_bottom_sheet_date_picker_title: StringResource by lazy { init("sms_screen_all_sms_bottom_sheet_date_picker_title", 219952, 73) }
    val sms_screen_all_sms_date_picker_tab_month: StringResource by lazy { init("sms_screen_all_sms_date_picker_tab_month", 220026, 56) }
    val sms_screen_all_sms_date_picker_tab_week: StringResource by lazy { init("sms_screen_all_sms_date_picker_tab_week", 220083, 55) }
    val sms_screen_all_sms_date_picker_tab_yesterday: StringResource by lazy { init("sms_screen_all_sms_date_picker_tab_yesterday", 220139, 64) }
    val sms_screen_no_sms_description: StringResource by lazy { init("sms_screen_no_sms_description", 220204, 81) }
    val sms_screen_no_sms_title: StringResource by lazy { init("sms_screen_no_sms_title", 220286, 47) }
    val sms_screen_sms_not_found_text: StringResource by lazy { init("sms_screen_sms_not_found_text", 220334, 61) }
    val softphone_screen_default_account_alert_desc: StringResource by lazy { init("softphone_screen_default_account_alert_desc", 220396, 115) }
    val softphone_screen_default_account_alert_title: StringResource by lazy { init("softphone_screen_default_account_alert_title", 220512, 84) }
    val softphone_screen_header_top_up_balance: StringResource by lazy { init("softphone_screen_header_top_up_balance", 220597, 66) }
    val softphone_screen_no_mobile_sip_accounts_view_title: StringResource by lazy { init("softphone_screen_no_mobile_sip_accounts_view_title", 220664, 90) }
    val softphone_screen_no_selected_sip_accounts_view_btn: StringResource by lazy { init("softphone_screen_no_selected_sip_accounts_view_btn", 220755, 78) }
    val softphone_screen_no_selected_sip_accounts_view_btn_title: StringResource by lazy { init("softphone_screen_no_selected_sip_accounts_view_btn_title", 220834, 84) }
    val softphone_screen_no_selected_sip_accounts_view_desc: StringResource by lazy { init("softphone_screen_no_selected_sip_accounts_view_desc", 220919, 127) }
    val softphone_screen_no_selected_sip_accounts_view_title: StringResource by lazy { init("softphone_screen_no_selected_sip_accounts_view_title", 221047, 92) }
    val softphone_screen_no_sip_accounts_view_button: StringResource by lazy { init("softphone_screen_no_sip_accounts_view_button", 221140, 72) }
    val softphone_screen_no_sip_accounts_view_title: StringResource by lazy { init("softphone_screen_no_sip_accounts_view_title", 221213, 91) }
    val softphone_screen_no_verification_view_text: StringResource by lazy { init("softphone_screen_no_verification_view_text", 221305, 102) }
    val superapp_auth_continue: StringResource by lazy { init("superapp_auth_continue", 221408, 42) }
    val superapp_auth_error_incorrect_code: StringResource by lazy { init("superapp_auth_error_incorrect_code", 221451, 62) }
    val superapp_auth_error_incorrect_password: StringResource by lazy { init("superapp_auth_error_incorrect_password", 221514, 70) }
    val superapp_auth_error_password_reset_after_leak: StringResource by lazy { init("superapp_auth_error_password_reset_after_leak", 221585, 129) }
    val superapp_auth_error_user_not_found: StringResource by lazy { init("superapp_auth_error_user_not_found", 221715, 62) }
    val superapp_auth_esia: StringResource by lazy { init("superapp_auth_esia", 221778, 58) }
    val superapp_auth_esia_error_refused: StringResource by lazy { init("superapp_auth_esia_error_refused", 221837, 80) }
    val superapp_auth_esia_title: StringResource by lazy { init("superapp_auth_esia_title", 221918, 56) }
    val superapp_auth_forgot_password: StringResource by lazy { init("superapp_auth_forgot_password", 221975, 61) }
    val superapp_auth_login_email_label: StringResource by lazy { init("superapp_auth_login_email_label", 222037, 47) }
    val superapp_auth_login_email_placeholder_mcn: StringResource by lazy { init("superapp_auth_login_email_placeholder_mcn", 222085, 73) }
    val superapp_auth_login_phone_label: StringResource by lazy { init("superapp_auth_login_phone_label", 222159, 55) }
    val superapp_auth_login_phone_placeholder_mcn: StringResource by lazy { init("superapp_auth_login_phone_placeholder_mcn", 222215, 81) }
    val superapp_auth_login_switch_to_email: StringResource by lazy { init("superapp_auth_login_switch_to_email", 222297, 71) }
    val superapp_auth_login_switch_to_phone: StringResource by lazy { init("superapp_auth_login_switch_to_phone", 222369, 79) }
    val superapp_auth_logo_description_mcn: StringResource by lazy { init("superapp_auth_logo_description_mcn", 222449, 50) }
    val superapp_auth_or: StringResource by lazy { init("superapp_auth_or", 222500, 28) }
    val superapp_auth_otp_code_sent: StringResource by lazy { init("superapp_auth_otp_code_sent", 222529, 59) }
    val superapp_auth_otp_enter_other_way: StringResource by lazy { init("superapp_auth_otp_enter_other_way", 222589, 69) }
    val superapp_auth_otp_enter_via_authenticator: StringResource by lazy { init("superapp_auth_otp_enter_via_authenticator", 222659, 101) }
    val superapp_auth_otp_resend: StringResource by lazy { init("superapp_auth_otp_resend", 222761, 60) }
    val superapp_auth_otp_resend_available_announcement: StringResource by lazy { init("superapp_auth_otp_resend_available_announcement", 222822, 95) }
    val superapp_auth_otp_resend_in: StringResource by lazy { init("superapp_auth_otp_resend_in", 222918, 71) }
    val superapp_auth_otp_resend_unavailable: StringResource by lazy { init("superapp_auth_otp_resend_unavailable", 222990, 96) }
    val superapp_auth_otp_set_permanent_password: StringResource by lazy { init("superapp_auth_otp_set_permanent_password", 223087, 80) }
    val superapp_auth_otp_submitting: StringResource by lazy { init("superapp_auth_otp_submitting", 223168, 64) }
    val superapp_auth_otp_totp_enter_code: StringResource by lazy { init("superapp_auth_otp_totp_enter_code", 223233, 97) }
    val superapp_auth_password_label: StringResource by lazy { init("superapp_auth_password_label", 223331, 48) }
    val superapp_auth_password_placeholder: StringResource by lazy { init("superapp_auth_password_placeholder", 223380, 70) }
    val superapp_auth_qr: StringResource by lazy { init("superapp_auth_qr", 223451, 52) }
    val superapp_auth_qr_failed: StringResource by lazy { init("superapp_auth_qr_failed", 223504, 63) }
    val superapp_auth_qr_invalid: StringResource by lazy { init("superapp_auth_qr_invalid", 223568, 68) }
    val superapp_auth_qr_success: StringResource by lazy { init("superapp_auth_qr_success", 223637, 64) }
    val superapp_auth_web_login_cancel: StringResource by lazy { init("superapp_auth_web_login_cancel", 223702, 46) }
    val superapp_auth_web_login_confirm_message: StringResource by lazy { init("superapp_auth_web_login_confirm_message", 223749, 83) }
    val superapp_auth_web_login_confirm_title: StringResource by lazy { init("superapp_auth_web_login_confirm_title", 223833, 57) }
    val superapp_auth_web_login_continue: StringResource by lazy { init("superapp_auth_web_login_continue", 223891, 52) }
    val teams_logs_copy: StringResource by lazy { init("teams_logs_copy", 223944, 35) }
    val telecom_mode_settings_screen_self_managed_desc: StringResource by lazy { init("telecom_mode_settings_screen_self_managed_desc", 223980, 98) }
    val telecom_mode_settings_screen_self_managed_title: StringResource by lazy { init("telecom_mode_settings_screen_self_managed_title", 224079, 71) }
    val telecom_mode_settings_screen_telecom_provider_desc: StringResource by lazy { init("telecom_mode_settings_screen_telecom_provider_desc", 224151, 114) }
    val telecom_mode_settings_screen_telecom_provider_title: StringResource by lazy { init("telecom_mode_settings_screen_telecom_provider_title", 224266, 83) }
    val telephony_screen_description: StringResource by lazy { init("telephony_screen_description", 224350, 48) }
    val telephony_screen_edit_account: StringResource by lazy { init("telephony_screen_edit_account", 224399, 53) }
    val telephony_screen_edit_btn: StringResource by lazy { init("telephony_screen_edit_btn", 224453, 41) }
    val telephony_screen_internal_number: StringResource by lazy { init("telephony_screen_internal_number", 224495, 60) }
    val telephony_screen_name: StringResource by lazy { init("telephony_screen_name", 224556, 37) }
    val telephony_screen_number: StringResource by lazy { init("telephony_screen_number", 224594, 39) }
    val telephony_screen_outgoing_ringtone: StringResource by lazy { init("telephony_screen_outgoing_ringtone", 224634, 62) }
    val telephony_screen_ringtone: StringResource by lazy { init("telephony_screen_ringtone", 224697, 45) }
    val telephony_screen_save: StringResource by lazy { init("telephony_screen_save", 224743, 37) }
    val telephony_screen_select_rbt: StringResource by lazy { init("telephony_screen_select_rbt", 224781, 63) }
    val telephony_screen_select_ringtone: StringResource by lazy { init("telephony_screen_select_ringtone", 224845, 60) }
    val telephony_screen_system_ringtone: StringResource by lazy { init("telephony_screen_system_ringtone", 224906, 60) }
    val temporarily_unavailable: StringResource by lazy { init("temporarily_unavailable", 224967, 63) }
    val tickets_screen_created_label: StringResource by lazy { init("tickets_screen_created_label", 225031, 48) }
    val tickets_screen_description_label: StringResource by lazy { init("tickets_screen_description_label", 225080, 56) }
    val tickets_screen_get_back_to_work: StringResource by lazy { init("tickets_screen_get_back_to_work", 225137, 47) }
    val tickets_screen_header: StringResource by lazy { init("tickets_screen_header", 225185, 53) }
    val tickets_screen_no_tickets: StringResource by lazy { init("tickets_screen_no_tickets", 225239, 49) }
    val tickets_screen_problem_solved: StringResource by lazy { init("tickets_screen_problem_solved", 225289, 57) }
    val tickets_screen_support_answer_label: StringResource by lazy { init("tickets_screen_support_answer_label", 225347, 63) }
    val tickets_screen_updated_label: StringResource by lazy { init("tickets_screen_updated_label", 225411, 48) }
    val to_call: StringResource by lazy { init("to_call", 225460, 35) }
    val totp_activation_success: StringResource by lazy { init("totp_activation_success", 225496, 75) }
    val tray_exit: StringResource by lazy { init("tray_exit", 225572, 25) }
    val tray_hide: StringResource by lazy { init("tray_hide", 225598, 33) }
    val tray_show: StringResource by lazy { init("tray_show", 225632, 33) }
    val tray_sip_status: StringResource by lazy { init("tray_sip_status", 225666, 35) }
    val type_fixed_line: StringResource by lazy { init("type_fixed_line", 225702, 35) }
    val type_fixed_line_or_mobile: StringResource by lazy { init("type_fixed_line_or_mobile", 225738, 57) }
    val type_mobile: StringResource by lazy { init("type_mobile", 225796, 27) }
    val type_toll_free: StringResource by lazy { init("type_toll_free", 225824, 34) }
    val type_voip: StringResource by lazy { init("type_voip", 225859, 25) }
    val unknown_number: StringResource by lazy { init("unknown_number", 225885, 42) }
    val unmute_mic: StringResource by lazy { init("unmute_mic", 225928, 26) }
    val vpn_detected_alert_description: StringResource by lazy { init("vpn_detected_alert_description", 225955, 94) }
    val whats_new_call_window_body: StringResource by lazy { init("whats_new_call_window_body", 226050, 130) }
    val whats_new_call_window_title: StringResource by lazy { init("whats_new_call_window_title", 226181, 67) }
    val whats_new_conference_window_body: StringResource by lazy { init("whats_new_conference_window_body", 226249, 128) }
    val whats_new_conference_window_title: StringResource by lazy { init("whats_new_conference_window_title", 226378, 81) }
    val whats_new_desktop_call_window_body: StringResource by lazy { init("whats_new_desktop_call_window_body", 226460, 142) }
    val whats_new_go_to_app: StringResource by lazy { init("whats_new_go_to_app", 226603, 47) }
    val whats_new_next: StringResource by lazy { init("whats_new_next", 226651, 30) }
    val whats_new_page_1_body: StringResource by lazy { init("whats_new_page_1_body", 226682, 117) }
    val whats_new_page_1_title: StringResource by lazy { init("whats_new_page_1_title", 226800, 46) }
    val whats_new_page_2_body: StringResource by lazy { init("whats_new_page_2_body", 226847, 109) }
    val whats_new_page_2_title: StringResource by lazy { init("whats_new_page_2_title", 226957, 54) }
    val whats_new_page_3_body: StringResource by lazy { init("whats_new_page_3_body", 227012, 97) }
    val whats_new_page_3_title: StringResource by lazy { init("whats_new_page_3_title", 227110, 58) }
    val whats_new_page_indicator_a11y: StringResource by lazy { init("whats_new_page_indicator_a11y", 227169, 61) }
    val whats_new_preview_account_mobile: StringResource by lazy { init("whats_new_preview_account_mobile", 227231, 48) }
    val whats_new_preview_account_office: StringResource by lazy { init("whats_new_preview_account_office", 227280, 48) }
    val whats_new_preview_callback_title: StringResource by lazy { init("whats_new_preview_callback_title", 227329, 52) }
    val whats_new_preview_contact_name: StringResource by lazy { init("whats_new_preview_contact_name", 227382, 54) }
    val whats_new_preview_sip_registered: StringResource by lazy { init("whats_new_preview_sip_registered", 227437, 56) }
    val whats_new_skip: StringResource by lazy { init("whats_new_skip", 227494, 30) }
    val widget_dashboard_balance: StringResource by lazy { init("widget_dashboard_balance", 227525, 44) }
    val widget_dashboard_contract: StringResource by lazy { init("widget_dashboard_contract", 227570, 73) }
    val widget_dashboard_credit: StringResource by lazy { init("widget_dashboard_credit", 227644, 47) }
    val widget_dashboard_hide: StringResource by lazy { init("widget_dashboard_hide", 227692, 49) }
    val widget_dashboard_missed_call: StringResource by lazy { init("widget_dashboard_missed_call", 227742, 52) }
    val widget_dashboard_missed_count: StringResource by lazy { init("widget_dashboard_missed_count", 227795, 61) }
    val widget_dashboard_no_accounts: StringResource by lazy { init("widget_dashboard_no_accounts", 227857, 52) }
    val widget_dashboard_no_calls: StringResource by lazy { init("widget_dashboard_no_calls", 227910, 49) }
    val widget_dashboard_no_data: StringResource by lazy { init("widget_dashboard_no_data", 227960, 44) }
    val widget_dashboard_recent: StringResource by lazy { init("widget_dashboard_recent", 228005, 47) }
    val widget_dashboard_show: StringResource by lazy { init("widget_dashboard_show", 228053, 41) }
    val widget_dashboard_sip_status: StringResource by lazy { init("widget_dashboard_sip_status", 228095, 51) }
    val widget_dashboard_status_error: StringResource by lazy { init("widget_dashboard_status_error", 228147, 45) }
    val widget_dashboard_status_offline: StringResource by lazy { init("widget_dashboard_status_offline", 228193, 51) }
    val widget_dashboard_status_online: StringResource by lazy { init("widget_dashboard_status_online", 228245, 46) }
    val yes_btn: StringResource by lazy { init("yes_btn", 228292, 19) }
    val sa_esim_install_warning: StringResource by lazy { init("sa_esim_install_warning", 229581, 111) }
    val sa_esim_load_failed: StringResource by lazy { init("sa_esim_load_failed", 229693, 71) }
    val sa_esim_balance: StringResource by lazy { init("sa_esim_balance", 229765, 35) }
    val sa_esim_top_up: StringResource by lazy { init("sa_esim_top_up", 229801, 30) }
    val sa_esim_show_qr: StringResource by lazy { init("sa_esim_show_qr", 229832, 39) }
    val sa_esim_valid_until: StringResource by lazy { init("sa_esim_valid_until", 229872, 51) }
    val sa_esim_top_up_title: StringResource by lazy { init("sa_esim_top_up_title", 229924, 44) }
    val sa_esim_top_up_consent: StringResource by lazy { init("sa_esim_top_up_consent", 229969, 102) }
    val sa_esim_top_up_confirm: StringResource by lazy { init("sa_esim_top_up_confirm", 230072, 50) }
    val sa_esim_top_up_deposit: StringResource by lazy { init("sa_esim_top_up_deposit", 230123, 62) }
    val matrix_feed_title: StringResource by lazy { init("matrix_feed_title", 230186, 33) }
    val matrix_feed_section_in_people: StringResource by lazy { init("matrix_feed_section_in_people", 230220, 61) }
    val matrix_feed_section_in_bots: StringResource by lazy { init("matrix_feed_section_in_bots", 230282, 55) }
    val matrix_feed_section_in_others: StringResource by lazy { init("matrix_feed_section_in_others", 230338, 61) }
    val matrix_feed_section_out_people: StringResource by lazy { init("matrix_feed_section_out_people", 230400, 62) }
    val matrix_feed_section_out_bots: StringResource by lazy { init("matrix_feed_section_out_bots", 230463, 56) }
    val matrix_feed_section_out_unaddressed: StringResource by lazy { init("matrix_feed_section_out_unaddressed", 230520, 71) }
    val matrix_feed_filter_all: StringResource by lazy { init("matrix_feed_filter_all", 230592, 34) }
    val matrix_feed_filter_awaiting: StringResource by lazy { init("matrix_feed_filter_awaiting", 230627, 55) }
    val matrix_feed_filter_unread: StringResource by lazy { init("matrix_feed_filter_unread", 230683, 41) }
    val matrix_feed_filter_answered: StringResource by lazy { init("matrix_feed_filter_answered", 230725, 47) }
    val matrix_feed_answered: StringResource by lazy { init("matrix_feed_answered", 230773, 40) }
    val matrix_feed_awaiting: StringResource by lazy { init("matrix_feed_awaiting", 230814, 48) }
    val sa_cc_title: StringResource by lazy { init("sa_cc_title", 230863, 39) }
    val sa_cc_tab_queue: StringResource by lazy { init("sa_cc_tab_queue", 230903, 31) }
    val sa_cc_tab_current: StringResource by lazy { init("sa_cc_tab_current", 230935, 41) }
    val sa_cc_tab_missed: StringResource by lazy { init("sa_cc_tab_missed", 230977, 32) }
    val sa_cc_search_placeholder: StringResource by lazy { init("sa_cc_search_placeholder", 231010, 52) }
    val sa_cc_list_empty: StringResource by lazy { init("sa_cc_list_empty", 231063, 44) }
    val sa_cc_list_error: StringResource by lazy { init("sa_cc_list_error", 231108, 56) }
    val sa_cc_connection_lost: StringResource by lazy { init("sa_cc_connection_lost", 231165, 77) }
    val sa_cc_guest: StringResource by lazy { init("sa_cc_guest", 231243, 27) }
    val sa_cc_guest_masked: StringResource by lazy { init("sa_cc_guest_masked", 231271, 42) }
    val sa_cc_prefix_you: StringResource by lazy { init("sa_cc_prefix_you", 231314, 32) }
    val sa_cc_prefix_bot: StringResource by lazy { init("sa_cc_prefix_bot", 231347, 32) }
    val sa_cc_waiting_minutes: StringResource by lazy { init("sa_cc_waiting_minutes", 231380, 41) }
    val sa_cc_waiting_hours: StringResource by lazy { init("sa_cc_waiting_hours", 231422, 35) }
    val sa_cc_waiting_days: StringResource by lazy { init("sa_cc_waiting_days", 231458, 34) }
    val sa_cc_select_dialog: StringResource by lazy { init("sa_cc_select_dialog", 231493, 47) }
    val sa_cc_load_more: StringResource by lazy { init("sa_cc_load_more", 231541, 35) }
    val bo_cat_form_name: StringResource by lazy { init("bo_cat_form_name", 231577, 32) }
    val bo_cat_form_description: StringResource by lazy { init("bo_cat_form_description", 231610, 47) }
    val bo_cat_form_folder: StringResource by lazy { init("bo_cat_form_folder", 231658, 34) }
    val bo_cat_form_mode: StringResource by lazy { init("bo_cat_form_mode", 231693, 32) }
    val bo_cat_mode_open: StringResource by lazy { init("bo_cat_mode_open", 231726, 32) }
    val bo_cat_mode_request: StringResource by lazy { init("bo_cat_mode_request", 231759, 43) }
    val bo_cat_mode_secret: StringResource by lazy { init("bo_cat_mode_secret", 231803, 34) }
    val bo_cat_topics_empty: StringResource by lazy { init("bo_cat_topics_empty", 231838, 63) }
    val bo_cat_topics_take: StringResource by lazy { init("bo_cat_topics_take", 231902, 54) }
    val aicc_unidentified_bind_moved: StringResource by lazy { init("aicc_unidentified_bind_moved", 231957, 88) }
    val aicc_unidentified_bind_rejected: StringResource by lazy { init("aicc_unidentified_bind_rejected", 232046, 67) }
    val aicc_unidentified_unavailable: StringResource by lazy { init("aicc_unidentified_unavailable", 232114, 97) }
    val aicc_unidentified_not_served: StringResource by lazy { init("aicc_unidentified_not_served", 232212, 80) }
    val aicc_unidentified_not_candidate: StringResource by lazy { init("aicc_unidentified_not_candidate", 232293, 87) }
    val aicc_unidentified_unknown_room: StringResource by lazy { init("aicc_unidentified_unknown_room", 232381, 70) }
    val aicc_unidentified_failed: StringResource by lazy { init("aicc_unidentified_failed", 232452, 56) }
    val aicc_unidentified_created: StringResource by lazy { init("aicc_unidentified_created", 232509, 57) }
    val aicc_unidentified_created_bind_pending: StringResource by lazy { init("aicc_unidentified_created_bind_pending", 232567, 98) }
    val aicc_unidentified_created_bind_refused: StringResource by lazy { init("aicc_unidentified_created_bind_refused", 232666, 106) }
    val aicc_unidentified_create_refused: StringResource by lazy { init("aicc_unidentified_create_refused", 232773, 72) }
    val aicc_unidentified_create_pending: StringResource by lazy { init("aicc_unidentified_create_pending", 232846, 68) }
    val aicc_unidentified_unknown_contact: StringResource by lazy { init("aicc_unidentified_unknown_contact", 232915, 73) }
    val aicc_unidentified_create_existing: StringResource by lazy { init("aicc_unidentified_create_existing", 232989, 89) }
    val aicc_unidentified_create_existing_many: StringResource by lazy { init("aicc_unidentified_create_existing_many", 233079, 114) }
    val aicc_unidentified_session_existing: StringResource by lazy { init("aicc_unidentified_session_existing", 233194, 114) }
    val aicc_unidentified_session_unknown: StringResource by lazy { init("aicc_unidentified_session_unknown", 233309, 81) }
    val aicc_unidentified_rebind_moved: StringResource by lazy { init("aicc_unidentified_rebind_moved", 233391, 78) }
    val aicc_unidentified_rebind_reassigned: StringResource by lazy { init("aicc_unidentified_rebind_reassigned", 233470, 91) }
    val aicc_unidentified_rebind_same_room: StringResource by lazy { init("aicc_unidentified_rebind_same_room", 233562, 90) }
    val aicc_unidentified_rebind_call_busy: StringResource by lazy { init("aicc_unidentified_rebind_call_busy", 233653, 90) }
    val aicc_unidentified_identify_moved: StringResource by lazy { init("aicc_unidentified_identify_moved", 233744, 64) }
    val aicc_unidentified_identify_not_found: StringResource by lazy { init("aicc_unidentified_identify_not_found", 233809, 92) }
    val aicc_unidentified_public_domain: StringResource by lazy { init("aicc_unidentified_public_domain", 233902, 83) }
    val aicc_unidentified_not_email: StringResource by lazy { init("aicc_unidentified_not_email", 233986, 83) }
    val aicc_unidentified_no_mark: StringResource by lazy { init("aicc_unidentified_no_mark", 234070, 65) }
    val aicc_unidentified_moved_to_room: StringResource by lazy { init("aicc_unidentified_moved_to_room", 234136, 59) }
    val aicc_unidentified_owner_taken: StringResource by lazy { init("aicc_unidentified_owner_taken", 234196, 117) }
    val aicc_unidentified_owner_refused: StringResource by lazy { init("aicc_unidentified_owner_refused", 234314, 71) }
    val aicc_unidentified_owner_phone_invalid: StringResource by lazy { init("aicc_unidentified_owner_phone_invalid", 234386, 81) }
    val aicc_unidentified_owner_created_phone: StringResource by lazy { init("aicc_unidentified_owner_created_phone", 234468, 97) }
    val aicc_unidentified_owner_created: StringResource by lazy { init("aicc_unidentified_owner_created", 234566, 79) }
    val aicc_unidentified_title: StringResource by lazy { init("aicc_unidentified_title", 234646, 59) }
    val aicc_unidentified_groups: StringResource by lazy { init("aicc_unidentified_groups", 234706, 52) }
    val aicc_unidentified_group_hot: StringResource by lazy { init("aicc_unidentified_group_hot", 234759, 39) }
    val aicc_unidentified_group_normal: StringResource by lazy { init("aicc_unidentified_group_normal", 234799, 46) }
    val aicc_unidentified_group_spam: StringResource by lazy { init("aicc_unidentified_group_spam", 234846, 44) }
    val aicc_unidentified_filter: StringResource by lazy { init("aicc_unidentified_filter", 234891, 52) }
    val aicc_unidentified_filter_partial: StringResource by lazy { init("aicc_unidentified_filter_partial", 234944, 92) }
    val aicc_unidentified_maximize: StringResource by lazy { init("aicc_unidentified_maximize", 235037, 42) }
    val aicc_unidentified_restore: StringResource by lazy { init("aicc_unidentified_restore", 235080, 45) }
    val aicc_unidentified_actions: StringResource by lazy { init("aicc_unidentified_actions", 235126, 45) }
    val aicc_unidentified_move_to: StringResource by lazy { init("aicc_unidentified_move_to", 235172, 49) }
    val aicc_unidentified_spam_address: StringResource by lazy { init("aicc_unidentified_spam_address", 235222, 66) }
    val aicc_unidentified_spam_domain: StringResource by lazy { init("aicc_unidentified_spam_domain", 235289, 65) }
    val aicc_unidentified_unmark: StringResource by lazy { init("aicc_unidentified_unmark", 235355, 56) }
    val aicc_unidentified_rename: StringResource by lazy { init("aicc_unidentified_rename", 235412, 40) }
    val aicc_unidentified_save: StringResource by lazy { init("aicc_unidentified_save", 235453, 38) }
    val aicc_unidentified_sessions: StringResource by lazy { init("aicc_unidentified_sessions", 235492, 54) }
    val aicc_unidentified_loading: StringResource by lazy { init("aicc_unidentified_loading", 235547, 49) }
    val aicc_unidentified_empty: StringResource by lazy { init("aicc_unidentified_empty", 235597, 47) }
    val aicc_tags_color_orange: StringResource by lazy { init("aicc_tags_color_orange", 235645, 38) }
    val aicc_tags_color_yellow: StringResource by lazy { init("aicc_tags_color_yellow", 235684, 38) }
    val aicc_tags_color_green: StringResource by lazy { init("aicc_tags_color_green", 235723, 37) }
    val aicc_tags_color_turquoise: StringResource by lazy { init("aicc_tags_color_turquoise", 235761, 45) }
    val aicc_tags_color_violet: StringResource by lazy { init("aicc_tags_color_violet", 235807, 38) }
    val aicc_tags_color_blue: StringResource by lazy { init("aicc_tags_color_blue", 235846, 36) }
    val aicc_tags_color_red: StringResource by lazy { init("aicc_tags_color_red", 235883, 31) }
    val aicc_tags_color_lilac: StringResource by lazy { init("aicc_tags_color_lilac", 235915, 37) }
    val aicc_tags_color_lilac2: StringResource by lazy { init("aicc_tags_color_lilac2", 235953, 46) }
    val aicc_tags_color_white: StringResource by lazy { init("aicc_tags_color_white", 236000, 37) }
    val aicc_visits_search_placeholder: StringResource by lazy { init("aicc_visits_search_placeholder", 236038, 58) }
    val aicc_visits_empty: StringResource by lazy { init("aicc_visits_empty", 236097, 37) }
    val aicc_assistant_problem_no_answer: StringResource by lazy { init("aicc_assistant_problem_no_answer", 236135, 80) }
    val aicc_assistant_problem_closed: StringResource by lazy { init("aicc_assistant_problem_closed", 236216, 65) }
    val aicc_assistant_problem_failed: StringResource by lazy { init("aicc_assistant_problem_failed", 236282, 61) }
    val aicc_assistant_agent_unnamed: StringResource by lazy { init("aicc_assistant_agent_unnamed", 236344, 48) }
    val aicc_assistant_agent_stub: StringResource by lazy { init("aicc_assistant_agent_stub", 236393, 49) }
    val matrix_new_dm_dialog_create: StringResource by lazy { init("matrix_new_dm_dialog_create", 236443, 51) }
    val matrix_room_no_access: StringResource by lazy { init("matrix_room_no_access", 236495, 77) }
    val matrix_room_access_needed: StringResource by lazy { init("matrix_room_access_needed", 236573, 69) }
    val matrix_room_access_requested: StringResource by lazy { init("matrix_room_access_requested", 236643, 108) }
    val matrix_room_request_access: StringResource by lazy { init("matrix_room_request_access", 236752, 54) }
    val matrix_mention_room_subtitle: StringResource by lazy { init("matrix_mention_room_subtitle", 236807, 64) }
}

@InternalResourceApi
internal fun _collectCommonMainString7Resources(map: MutableMap<String, StringResource>) {
    map.put("showcase_esim_no_available_profiles", CommonMainString7.showcase_esim_no_available_profiles)
    map.put("showcase_esim_selected_country", CommonMainString7.showcase_esim_selected_country)
    map.put("showcase_esim_tariff_cost", CommonMainString7.showcase_esim_tariff_cost)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_bronze", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_bronze)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_gold", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_gold)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_platinum", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_platinum)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_silver", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_silver)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_standard", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_standard)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_title", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_title)
    map.put("showcase_phone_numbers_city_bottom_sheet_title", CommonMainString7.showcase_phone_numbers_city_bottom_sheet_title)
    map.put("showcase_phone_numbers_country_bottom_sheet_title", CommonMainString7.showcase_phone_numbers_country_bottom_sheet_title)
    map.put("showcase_phone_numbers_header", CommonMainString7.showcase_phone_numbers_header)
    map.put("showcase_phone_numbers_i_have_sim_card", CommonMainString7.showcase_phone_numbers_i_have_sim_card)
    map.put("showcase_phone_numbers_number_bottom_sheet_header_beauty_title", CommonMainString7.showcase_phone_numbers_number_bottom_sheet_header_beauty_title)
    map.put("showcase_phone_numbers_number_bottom_sheet_header_cost_title", CommonMainString7.showcase_phone_numbers_number_bottom_sheet_header_cost_title)
    map.put("showcase_phone_numbers_number_bottom_sheet_header_number_title", CommonMainString7.showcase_phone_numbers_number_bottom_sheet_header_number_title)
    map.put("showcase_phone_numbers_number_bottom_sheet_title", CommonMainString7.showcase_phone_numbers_number_bottom_sheet_title)
    map.put("showcase_phone_numbers_number_selection_cost", CommonMainString7.showcase_phone_numbers_number_selection_cost)
    map.put("showcase_phone_numbers_number_type_bottom_sheet_freephone", CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_freephone)
    map.put("showcase_phone_numbers_number_type_bottom_sheet_geographic", CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_geographic)
    map.put("showcase_phone_numbers_number_type_bottom_sheet_mobile", CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_mobile)
    map.put("showcase_phone_numbers_number_type_bottom_sheet_nomadic", CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_nomadic)
    map.put("showcase_phone_numbers_number_type_bottom_sheet_title", CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_title)
    map.put("showcase_phone_numbers_number_type_bottom_sheet_unknown", CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_unknown)
    map.put("showcase_phone_numbers_sim_card_cost", CommonMainString7.showcase_phone_numbers_sim_card_cost)
    map.put("showcase_phone_numbers_step_1_select_number", CommonMainString7.showcase_phone_numbers_step_1_select_number)
    map.put("showcase_phone_numbers_step_2_select_tariff", CommonMainString7.showcase_phone_numbers_step_2_select_tariff)
    map.put("showcase_phone_numbers_step_3_sim_delivery_method", CommonMainString7.showcase_phone_numbers_step_3_sim_delivery_method)
    map.put("showcase_phone_numbers_tariff_card_connection_cost", CommonMainString7.showcase_phone_numbers_tariff_card_connection_cost)
    map.put("showcase_phone_numbers_tariff_card_empty", CommonMainString7.showcase_phone_numbers_tariff_card_empty)
    map.put("showcase_phone_numbers_tariff_card_sale", CommonMainString7.showcase_phone_numbers_tariff_card_sale)
    map.put("showcase_phone_numbers_tariff_card_subscription_fee", CommonMainString7.showcase_phone_numbers_tariff_card_subscription_fee)
    map.put("showcase_phone_numbers_terms_url_business", CommonMainString7.showcase_phone_numbers_terms_url_business)
    map.put("showcase_phone_numbers_terms_url_physical", CommonMainString7.showcase_phone_numbers_terms_url_physical)
    map.put("showcase_port_number_alert_text", CommonMainString7.showcase_port_number_alert_text)
    map.put("showcase_port_number_alert_title", CommonMainString7.showcase_port_number_alert_title)
    map.put("showcase_port_number_url_business", CommonMainString7.showcase_port_number_url_business)
    map.put("showcase_port_number_url_physical", CommonMainString7.showcase_port_number_url_physical)
    map.put("showcase_sim_address", CommonMainString7.showcase_sim_address)
    map.put("showcase_sim_address_living", CommonMainString7.showcase_sim_address_living)
    map.put("showcase_sim_address_other", CommonMainString7.showcase_sim_address_other)
    map.put("showcase_sim_address_other_description", CommonMainString7.showcase_sim_address_other_description)
    map.put("showcase_sim_address_placeholder", CommonMainString7.showcase_sim_address_placeholder)
    map.put("showcase_sim_address_registration", CommonMainString7.showcase_sim_address_registration)
    map.put("showcase_sim_address_select", CommonMainString7.showcase_sim_address_select)
    map.put("showcase_sim_address_title", CommonMainString7.showcase_sim_address_title)
    map.put("showcase_sim_card_cost", CommonMainString7.showcase_sim_card_cost)
    map.put("showcase_sim_card_header", CommonMainString7.showcase_sim_card_header)
    map.put("showcase_sim_contact_phone", CommonMainString7.showcase_sim_contact_phone)
    map.put("showcase_sim_contact_phone_placeholder", CommonMainString7.showcase_sim_contact_phone_placeholder)
    map.put("showcase_sim_delivery_method", CommonMainString7.showcase_sim_delivery_method)
    map.put("showcase_sim_delivery_other", CommonMainString7.showcase_sim_delivery_other)
    map.put("showcase_sim_delivery_other_placeholder", CommonMainString7.showcase_sim_delivery_other_placeholder)
    map.put("showcase_sim_delivery_russian_post", CommonMainString7.showcase_sim_delivery_russian_post)
    map.put("showcase_sim_delivery_russian_post_cost", CommonMainString7.showcase_sim_delivery_russian_post_cost)
    map.put("showcase_sim_other_delivery_method_description", CommonMainString7.showcase_sim_other_delivery_method_description)
    map.put("showcase_sim_other_delivery_method_label", CommonMainString7.showcase_sim_other_delivery_method_label)
    map.put("showcase_sim_recipient_name", CommonMainString7.showcase_sim_recipient_name)
    map.put("showcase_sim_recipient_name_placeholder", CommonMainString7.showcase_sim_recipient_name_placeholder)
    map.put("showcase_sim_select_address", CommonMainString7.showcase_sim_select_address)
    map.put("showcase_sim_terms_url", CommonMainString7.showcase_sim_terms_url)
    map.put("showcase_top_up_for", CommonMainString7.showcase_top_up_for)
    map.put("sim_esim_settings_add_esim", CommonMainString7.sim_esim_settings_add_esim)
    map.put("sim_esim_settings_add_sim", CommonMainString7.sim_esim_settings_add_sim)
    map.put("sim_esim_settings_choose_esim_title", CommonMainString7.sim_esim_settings_choose_esim_title)
    map.put("sim_esim_settings_choose_sim_title", CommonMainString7.sim_esim_settings_choose_sim_title)
    map.put("sim_esim_settings_no_mobile_numbers_description", CommonMainString7.sim_esim_settings_no_mobile_numbers_description)
    map.put("sim_esim_settings_no_mobile_numbers_title", CommonMainString7.sim_esim_settings_no_mobile_numbers_title)
    map.put("sim_esim_settings_sim", CommonMainString7.sim_esim_settings_sim)
    map.put("sim_esim_settings_sim_plus_esim", CommonMainString7.sim_esim_settings_sim_plus_esim)
    map.put("sip_account_creating_error", CommonMainString7.sip_account_creating_error)
    map.put("sip_selector_callback_subtitle", CommonMainString7.sip_selector_callback_subtitle)
    map.put("sip_selector_callback_title", CommonMainString7.sip_selector_callback_title)
    map.put("sip_selector_item_title_separator", CommonMainString7.sip_selector_item_title_separator)
    map.put("sip_selector_placing_call_a11y", CommonMainString7.sip_selector_placing_call_a11y)
    map.put("sip_selector_selected_a11y", CommonMainString7.sip_selector_selected_a11y)
    map.put("sip_selector_status_error", CommonMainString7.sip_selector_status_error)
    map.put("sip_selector_status_in_progress", CommonMainString7.sip_selector_status_in_progress)
    map.put("sip_selector_status_not_registered", CommonMainString7.sip_selector_status_not_registered)
    map.put("sip_selector_status_registered", CommonMainString7.sip_selector_status_registered)
    map.put("sip_selector_title", CommonMainString7.sip_selector_title)
    map.put("sms_invalid_sent_time", CommonMainString7.sms_invalid_sent_time)
    map.put("sms_screen_all_sms_bottom_sheet_date_picker_title", CommonMainString7.sms_screen_all_sms_bottom_sheet_date_picker_title)
    map.put("sms_screen_all_sms_date_picker_tab_month", CommonMainString7.sms_screen_all_sms_date_picker_tab_month)
    map.put("sms_screen_all_sms_date_picker_tab_week", CommonMainString7.sms_screen_all_sms_date_picker_tab_week)
    map.put("sms_screen_all_sms_date_picker_tab_yesterday", CommonMainString7.sms_screen_all_sms_date_picker_tab_yesterday)
    map.put("sms_screen_no_sms_description", CommonMainString7.sms_screen_no_sms_description)
    map.put("sms_screen_no_sms_title", CommonMainString7.sms_screen_no_sms_title)
    map.put("sms_screen_sms_not_found_text", CommonMainString7.sms_screen_sms_not_found_text)
    map.put("softphone_screen_default_account_alert_desc", CommonMainString7.softphone_screen_default_account_alert_desc)
    map.put("softphone_screen_default_account_alert_title", CommonMainString7.softphone_screen_default_account_alert_title)
    map.put("softphone_screen_header_top_up_balance", CommonMainString7.softphone_screen_header_top_up_balance)
    map.put("softphone_screen_no_mobile_sip_accounts_view_title", CommonMainString7.softphone_screen_no_mobile_sip_accounts_view_title)
    map.put("softphone_screen_no_selected_sip_accounts_view_btn", CommonMainString7.softphone_screen_no_selected_sip_accounts_view_btn)
    map.put("softphone_screen_no_selected_sip_accounts_view_btn_title", CommonMainString7.softphone_screen_no_selected_sip_accounts_view_btn_title)
    map.put("softphone_screen_no_selected_sip_accounts_view_desc", CommonMainString7.softphone_screen_no_selected_sip_accounts_view_desc)
    map.put("softphone_screen_no_selected_sip_accounts_view_title", CommonMainString7.softphone_screen_no_selected_sip_accounts_view_title)
    map.put("softphone_screen_no_sip_accounts_view_button", CommonMainString7.softphone_screen_no_sip_accounts_view_button)
    map.put("softphone_screen_no_sip_accounts_view_title", CommonMainString7.softphone_screen_no_sip_accounts_view_title)
    map.put("softphone_screen_no_verification_view_text", CommonMainString7.softphone_screen_no_verification_view_text)
    map.put("superapp_auth_continue", CommonMainString7.superapp_auth_continue)
    map.put("superapp_auth_error_incorrect_code", CommonMainString7.superapp_auth_error_incorrect_code)
    map.put("superapp_auth_error_incorrect_password", CommonMainString7.superapp_auth_error_incorrect_password)
    map.put("superapp_auth_error_password_reset_after_leak", CommonMainString7.superapp_auth_error_password_reset_after_leak)
    map.put("superapp_auth_error_user_not_found", CommonMainString7.superapp_auth_error_user_not_found)
    map.put("superapp_auth_esia", CommonMainString7.superapp_auth_esia)
    map.put("superapp_auth_esia_error_refused", CommonMainString7.superapp_auth_esia_error_refused)
    map.put("superapp_auth_esia_title", CommonMainString7.superapp_auth_esia_title)
    map.put("superapp_auth_forgot_password", CommonMainString7.superapp_auth_forgot_password)
    map.put("superapp_auth_login_email_label", CommonMainString7.superapp_auth_login_email_label)
    map.put("superapp_auth_login_email_placeholder_mcn", CommonMainString7.superapp_auth_login_email_placeholder_mcn)
    map.put("superapp_auth_login_phone_label", CommonMainString7.superapp_auth_login_phone_label)
    map.put("superapp_auth_login_phone_placeholder_mcn", CommonMainString7.superapp_auth_login_phone_placeholder_mcn)
    map.put("superapp_auth_login_switch_to_email", CommonMainString7.superapp_auth_login_switch_to_email)
    map.put("superapp_auth_login_switch_to_phone", CommonMainString7.superapp_auth_login_switch_to_phone)
    map.put("superapp_auth_logo_description_mcn", CommonMainString7.superapp_auth_logo_description_mcn)
    map.put("superapp_auth_or", CommonMainString7.superapp_auth_or)
    map.put("superapp_auth_otp_code_sent", CommonMainString7.superapp_auth_otp_code_sent)
    map.put("superapp_auth_otp_enter_other_way", CommonMainString7.superapp_auth_otp_enter_other_way)
    map.put("superapp_auth_otp_enter_via_authenticator", CommonMainString7.superapp_auth_otp_enter_via_authenticator)
    map.put("superapp_auth_otp_resend", CommonMainString7.superapp_auth_otp_resend)
    map.put("superapp_auth_otp_resend_available_announcement", CommonMainString7.superapp_auth_otp_resend_available_announcement)
    map.put("superapp_auth_otp_resend_in", CommonMainString7.superapp_auth_otp_resend_in)
    map.put("superapp_auth_otp_resend_unavailable", CommonMainString7.superapp_auth_otp_resend_unavailable)
    map.put("superapp_auth_otp_set_permanent_password", CommonMainString7.superapp_auth_otp_set_permanent_password)
    map.put("superapp_auth_otp_submitting", CommonMainString7.superapp_auth_otp_submitting)
    map.put("superapp_auth_otp_totp_enter_code", CommonMainString7.superapp_auth_otp_totp_enter_code)
    map.put("superapp_auth_password_label", CommonMainString7.superapp_auth_password_label)
    map.put("superapp_auth_password_placeholder", CommonMainString7.superapp_auth_password_placeholder)
    map.put("superapp_auth_qr", CommonMainString7.superapp_auth_qr)
    map.put("superapp_auth_qr_failed", CommonMainString7.superapp_auth_qr_failed)
    map.put("superapp_auth_qr_invalid", CommonMainString7.superapp_auth_qr_invalid)
    map.put("superapp_auth_qr_success", CommonMainString7.superapp_auth_qr_success)
    map.put("superapp_auth_web_login_cancel", CommonMainString7.superapp_auth_web_login_cancel)
    map.put("superapp_auth_web_login_confirm_message", CommonMainString7.superapp_auth_web_login_confirm_message)
    map.put("superapp_auth_web_login_confirm_title", CommonMainString7.superapp_auth_web_login_confirm_title)
    map.put("superapp_auth_web_login_continue", CommonMainString7.superapp_auth_web_login_continue)
    map.put("teams_logs_copy", CommonMainString7.teams_logs_copy)
    map.put("telecom_mode_settings_screen_self_managed_desc", CommonMainString7.telecom_mode_settings_screen_self_managed_desc)
    map.put("telecom_mode_settings_screen_self_managed_title", CommonMainString7.telecom_mode_settings_screen_self_managed_title)
    map.put("telecom_mode_settings_screen_telecom_provider_desc", CommonMainString7.telecom_mode_settings_screen_telecom_provider_desc)
    map.put("telecom_mode_settings_screen_telecom_provider_title", CommonMainString7.telecom_mode_settings_screen_telecom_provider_title)
    map.put("telephony_screen_description", CommonMainString7.telephony_screen_description)
    map.put("telephony_screen_edit_account", CommonMainString7.telephony_screen_edit_account)
    map.put("telephony_screen_edit_btn", CommonMainString7.telephony_screen_edit_btn)
    map.put("telephony_screen_internal_number", CommonMainString7.telephony_screen_internal_number)
    map.put("telephony_screen_name", CommonMainString7.telephony_screen_name)
    map.put("telephony_screen_number", CommonMainString7.telephony_screen_number)
    map.put("telephony_screen_outgoing_ringtone", CommonMainString7.telephony_screen_outgoing_ringtone)
    map.put("telephony_screen_ringtone", CommonMainString7.telephony_screen_ringtone)
    map.put("telephony_screen_save", CommonMainString7.telephony_screen_save)
    map.put("telephony_screen_select_rbt", CommonMainString7.telephony_screen_select_rbt)
    map.put("telephony_screen_select_ringtone", CommonMainString7.telephony_screen_select_ringtone)
    map.put("telephony_screen_system_ringtone", CommonMainString7.telephony_screen_system_ringtone)
    map.put("temporarily_unavailable", CommonMainString7.temporarily_unavailable)
    map.put("tickets_screen_created_label", CommonMainString7.tickets_screen_created_label)
    map.put("tickets_screen_description_label", CommonMainString7.tickets_screen_description_label)
    map.put("tickets_screen_get_back_to_work", CommonMainString7.tickets_screen_get_back_to_work)
    map.put("tickets_screen_header", CommonMainString7.tickets_screen_header)
    map.put("tickets_screen_no_tickets", CommonMainString7.tickets_screen_no_tickets)
    map.put("tickets_screen_problem_solved", CommonMainString7.tickets_screen_problem_solved)
    map.put("tickets_screen_support_answer_label", CommonMainString7.tickets_screen_support_answer_label)
    map.put("tickets_screen_updated_label", CommonMainString7.tickets_screen_updated_label)
    map.put("to_call", CommonMainString7.to_call)
    map.put("totp_activation_success", CommonMainString7.totp_activation_success)
    map.put("tray_exit", CommonMainString7.tray_exit)
    map.put("tray_hide", CommonMainString7.tray_hide)
    map.put("tray_show", CommonMainString7.tray_show)
    map.put("tray_sip_status", CommonMainString7.tray_sip_status)
    map.put("type_fixed_line", CommonMainString7.type_fixed_line)
    map.put("type_fixed_line_or_mobile", CommonMainString7.type_fixed_line_or_mobile)
    map.put("type_mobile", CommonMainString7.type_mobile)
    map.put("type_toll_free", CommonMainString7.type_toll_free)
    map.put("type_voip", CommonMainString7.type_voip)
    map.put("unknown_number", CommonMainString7.unknown_number)
    map.put("unmute_mic", CommonMainString7.unmute_mic)
    map.put("vpn_detected_alert_description", CommonMainString7.vpn_detected_alert_description)
    map.put("whats_new_call_window_body", CommonMainString7.whats_new_call_window_body)
    map.put("whats_new_call_window_title", CommonMainString7.whats_new_call_window_title)
    map.put("whats_new_conference_window_body", CommonMainString7.whats_new_conference_window_body)
    map.put("whats_new_conference_window_title", CommonMainString7.whats_new_conference_window_title)
    map.put("whats_new_desktop_call_window_body", CommonMainString7.whats_new_desktop_call_window_body)
    map.put("whats_new_go_to_app", CommonMainString7.whats_new_go_to_app)
    map.put("whats_new_next", CommonMainString7.whats_new_next)
    map.put("whats_new_page_1_body", CommonMainString7.whats_new_page_1_body)
    map.put("whats_new_page_1_title", CommonMainString7.whats_new_page_1_title)
    map.put("whats_new_page_2_body", CommonMainString7.whats_new_page_2_body)
    map.put("whats_new_page_2_title", CommonMainString7.whats_new_page_2_title)
    map.put("whats_new_page_3_body", CommonMainString7.whats_new_page_3_body)
    map.put("whats_new_page_3_title", CommonMainString7.whats_new_page_3_title)
    map.put("whats_new_page_indicator_a11y", CommonMainString7.whats_new_page_indicator_a11y)
    map.put("whats_new_preview_account_mobile", CommonMainString7.whats_new_preview_account_mobile)
    map.put("whats_new_preview_account_office", CommonMainString7.whats_new_preview_account_office)
    map.put("whats_new_preview_callback_title", CommonMainString7.whats_new_preview_callback_title)
    map.put("whats_new_preview_contact_name", CommonMainString7.whats_new_preview_contact_name)
    map.put("whats_new_preview_sip_registered", CommonMainString7.whats_new_preview_sip_registered)
    map.put("whats_new_skip", CommonMainString7.whats_new_skip)
    map.put("widget_dashboard_balance", CommonMainString7.widget_dashboard_balance)
    map.put("widget_dashboard_contract", CommonMainString7.widget_dashboard_contract)
    map.put("widget_dashboard_credit", CommonMainString7.widget_dashboard_credit)
    map.put("widget_dashboard_hide", CommonMainString7.widget_dashboard_hide)
    map.put("widget_dashboard_missed_call", CommonMainString7.widget_dashboard_missed_call)
    map.put("widget_dashboard_missed_count", CommonMainString7.widget_dashboard_missed_count)
    map.put("widget_dashboard_no_accounts", CommonMainString7.widget_dashboard_no_accounts)
    map.put("widget_dashboard_no_calls", CommonMainString7.widget_dashboard_no_calls)
    map.put("widget_dashboard_no_data", CommonMainString7.widget_dashboard_no_data)
    map.put("widget_dashboard_recent", CommonMainString7.widget_dashboard_recent)
    map.put("widget_dashboard_show", CommonMainString7.widget_dashboard_show)
    map.put("widget_dashboard_sip_status", CommonMainString7.widget_dashboard_sip_status)
    map.put("widget_dashboard_status_error", CommonMainString7.widget_dashboard_status_error)
    map.put("widget_dashboard_status_offline", CommonMainString7.widget_dashboard_status_offline)
    map.put("widget_dashboard_status_online", CommonMainString7.widget_dashboard_status_online)
    map.put("yes_btn", CommonMainString7.yes_btn)
    map.put("sa_esim_install_warning", CommonMainString7.sa_esim_install_warning)
    map.put("sa_esim_load_failed", CommonMainString7.sa_esim_load_failed)
    map.put("sa_esim_balance", CommonMainString7.sa_esim_balance)
    map.put("sa_esim_top_up", CommonMainString7.sa_esim_top_up)
    map.put("sa_esim_show_qr", CommonMainString7.sa_esim_show_qr)
    map.put("sa_esim_valid_until", CommonMainString7.sa_esim_valid_until)
    map.put("sa_esim_top_up_title", CommonMainString7.sa_esim_top_up_title)
    map.put("sa_esim_top_up_consent", CommonMainString7.sa_esim_top_up_consent)
    map.put("sa_esim_top_up_confirm", CommonMainString7.sa_esim_top_up_confirm)
    map.put("sa_esim_top_up_deposit", CommonMainString7.sa_esim_top_up_deposit)
    map.put("matrix_feed_title", CommonMainString7.matrix_feed_title)
    map.put("matrix_feed_section_in_people", CommonMainString7.matrix_feed_section_in_people)
    map.put("matrix_feed_section_in_bots", CommonMainString7.matrix_feed_section_in_bots)
    map.put("matrix_feed_section_in_others", CommonMainString7.matrix_feed_section_in_others)
    map.put("matrix_feed_section_out_people", CommonMainString7.matrix_feed_section_out_people)
    map.put("matrix_feed_section_out_bots", CommonMainString7.matrix_feed_section_out_bots)
    map.put("matrix_feed_section_out_unaddressed", CommonMainString7.matrix_feed_section_out_unaddressed)
    map.put("matrix_feed_filter_all", CommonMainString7.matrix_feed_filter_all)
    map.put("matrix_feed_filter_awaiting", CommonMainString7.matrix_feed_filter_awaiting)
    map.put("matrix_feed_filter_unread", CommonMainString7.matrix_feed_filter_unread)
    map.put("matrix_feed_filter_answered", CommonMainString7.matrix_feed_filter_answered)
    map.put("matrix_feed_answered", CommonMainString7.matrix_feed_answered)
    map.put("matrix_feed_awaiting", CommonMainString7.matrix_feed_awaiting)
    map.put("sa_cc_title", CommonMainString7.sa_cc_title)
    map.put("sa_cc_tab_queue", CommonMainString7.sa_cc_tab_queue)
    map.put("sa_cc_tab_current", CommonMainString7.sa_cc_tab_current)
    map.put("sa_cc_tab_missed", CommonMainString7.sa_cc_tab_missed)
    map.put("sa_cc_search_placeholder", CommonMainString7.sa_cc_search_placeholder)
    map.put("sa_cc_list_empty", CommonMainString7.sa_cc_list_empty)
    map.put("sa_cc_list_error", CommonMainString7.sa_cc_list_error)
    map.put("sa_cc_connection_lost", CommonMainString7.sa_cc_connection_lost)
    map.put("sa_cc_guest", CommonMainString7.sa_cc_guest)
    map.put("sa_cc_guest_masked", CommonMainString7.sa_cc_guest_masked)
    map.put("sa_cc_prefix_you", CommonMainString7.sa_cc_prefix_you)
    map.put("sa_cc_prefix_bot", CommonMainString7.sa_cc_prefix_bot)
    map.put("sa_cc_waiting_minutes", CommonMainString7.sa_cc_waiting_minutes)
    map.put("sa_cc_waiting_hours", CommonMainString7.sa_cc_waiting_hours)
    map.put("sa_cc_waiting_days", CommonMainString7.sa_cc_waiting_days)
    map.put("sa_cc_select_dialog", CommonMainString7.sa_cc_select_dialog)
    map.put("sa_cc_load_more", CommonMainString7.sa_cc_load_more)
    map.put("bo_cat_form_name", CommonMainString7.bo_cat_form_name)
    map.put("bo_cat_form_description", CommonMainString7.bo_cat_form_description)
    map.put("bo_cat_form_folder", CommonMainString7.bo_cat_form_folder)
    map.put("bo_cat_form_mode", CommonMainString7.bo_cat_form_mode)
    map.put("bo_cat_mode_open", CommonMainString7.bo_cat_mode_open)
    map.put("bo_cat_mode_request", CommonMainString7.bo_cat_mode_request)
    map.put("bo_cat_mode_secret", CommonMainString7.bo_cat_mode_secret)
    map.put("bo_cat_topics_empty", CommonMainString7.bo_cat_topics_empty)
    map.put("bo_cat_topics_take", CommonMainString7.bo_cat_topics_take)
    map.put("aicc_unidentified_bind_moved", CommonMainString7.aicc_unidentified_bind_moved)
    map.put("aicc_unidentified_bind_rejected", CommonMainString7.aicc_unidentified_bind_rejected)
    map.put("aicc_unidentified_unavailable", CommonMainString7.aicc_unidentified_unavailable)
    map.put("aicc_unidentified_not_served", CommonMainString7.aicc_unidentified_not_served)
    map.put("aicc_unidentified_not_candidate", CommonMainString7.aicc_unidentified_not_candidate)
    map.put("aicc_unidentified_unknown_room", CommonMainString7.aicc_unidentified_unknown_room)
    map.put("aicc_unidentified_failed", CommonMainString7.aicc_unidentified_failed)
    map.put("aicc_unidentified_created", CommonMainString7.aicc_unidentified_created)
    map.put("aicc_unidentified_created_bind_pending", CommonMainString7.aicc_unidentified_created_bind_pending)
    map.put("aicc_unidentified_created_bind_refused", CommonMainString7.aicc_unidentified_created_bind_refused)
    map.put("aicc_unidentified_create_refused", CommonMainString7.aicc_unidentified_create_refused)
    map.put("aicc_unidentified_create_pending", CommonMainString7.aicc_unidentified_create_pending)
    map.put("aicc_unidentified_unknown_contact", CommonMainString7.aicc_unidentified_unknown_contact)
    map.put("aicc_unidentified_create_existing", CommonMainString7.aicc_unidentified_create_existing)
    map.put("aicc_unidentified_create_existing_many", CommonMainString7.aicc_unidentified_create_existing_many)
    map.put("aicc_unidentified_session_existing", CommonMainString7.aicc_unidentified_session_existing)
    map.put("aicc_unidentified_session_unknown", CommonMainString7.aicc_unidentified_session_unknown)
    map.put("aicc_unidentified_rebind_moved", CommonMainString7.aicc_unidentified_rebind_moved)
    map.put("aicc_unidentified_rebind_reassigned", CommonMainString7.aicc_unidentified_rebind_reassigned)
    map.put("aicc_unidentified_rebind_same_room", CommonMainString7.aicc_unidentified_rebind_same_room)
    map.put("aicc_unidentified_rebind_call_busy", CommonMainString7.aicc_unidentified_rebind_call_busy)
    map.put("aicc_unidentified_identify_moved", CommonMainString7.aicc_unidentified_identify_moved)
    map.put("aicc_unidentified_identify_not_found", CommonMainString7.aicc_unidentified_identify_not_found)
    map.put("aicc_unidentified_public_domain", CommonMainString7.aicc_unidentified_public_domain)
    map.put("aicc_unidentified_not_email", CommonMainString7.aicc_unidentified_not_email)
    map.put("aicc_unidentified_no_mark", CommonMainString7.aicc_unidentified_no_mark)
    map.put("aicc_unidentified_moved_to_room", CommonMainString7.aicc_unidentified_moved_to_room)
    map.put("aicc_unidentified_owner_taken", CommonMainString7.aicc_unidentified_owner_taken)
    map.put("aicc_unidentified_owner_refused", CommonMainString7.aicc_unidentified_owner_refused)
    map.put("aicc_unidentified_owner_phone_invalid", CommonMainString7.aicc_unidentified_owner_phone_invalid)
    map.put("aicc_unidentified_owner_created_phone", CommonMainString7.aicc_unidentified_owner_created_phone)
    map.put("aicc_unidentified_owner_created", CommonMainString7.aicc_unidentified_owner_created)
    map.put("aicc_unidentified_title", CommonMainString7.aicc_unidentified_title)
    map.put("aicc_unidentified_groups", CommonMainString7.aicc_unidentified_groups)
    map.put("aicc_unidentified_group_hot", CommonMainString7.aicc_unidentified_group_hot)
    map.put("aicc_unidentified_group_normal", CommonMainString7.aicc_unidentified_group_normal)
    map.put("aicc_unidentified_group_spam", CommonMainString7.aicc_unidentified_group_spam)
    map.put("aicc_unidentified_filter", CommonMainString7.aicc_unidentified_filter)
    map.put("aicc_unidentified_filter_partial", CommonMainString7.aicc_unidentified_filter_partial)
    map.put("aicc_unidentified_maximize", CommonMainString7.aicc_unidentified_maximize)
    map.put("aicc_unidentified_restore", CommonMainString7.aicc_unidentified_restore)
    map.put("aicc_unidentified_actions", CommonMainString7.aicc_unidentified_actions)
    map.put("aicc_unidentified_move_to", CommonMainString7.aicc_unidentified_move_to)
    map.put("aicc_unidentified_spam_address", CommonMainString7.aicc_unidentified_spam_address)
    map.put("aicc_unidentified_spam_domain", CommonMainString7.aicc_unidentified_spam_domain)
    map.put("aicc_unidentified_unmark", CommonMainString7.aicc_unidentified_unmark)
    map.put("aicc_unidentified_rename", CommonMainString7.aicc_unidentified_rename)
    map.put("aicc_unidentified_save", CommonMainString7.aicc_unidentified_save)
    map.put("aicc_unidentified_sessions", CommonMainString7.aicc_unidentified_sessions)
    map.put("aicc_unidentified_loading", CommonMainString7.aicc_unidentified_loading)
    map.put("aicc_unidentified_empty", CommonMainString7.aicc_unidentified_empty)
    map.put("aicc_tags_color_orange", CommonMainString7.aicc_tags_color_orange)
    map.put("aicc_tags_color_yellow", CommonMainString7.aicc_tags_color_yellow)
    map.put("aicc_tags_color_green", CommonMainString7.aicc_tags_color_green)
    map.put("aicc_tags_color_turquoise", CommonMainString7.aicc_tags_color_turquoise)
    map.put("aicc_tags_color_violet", CommonMainString7.aicc_tags_color_violet)
    map.put("aicc_tags_color_blue", CommonMainString7.aicc_tags_color_blue)
    map.put("aicc_tags_color_red", CommonMainString7.aicc_tags_color_red)
    map.put("aicc_tags_color_lilac", CommonMainString7.aicc_tags_color_lilac)
    map.put("aicc_tags_color_lilac2", CommonMainString7.aicc_tags_color_lilac2)
    map.put("aicc_tags_color_white", CommonMainString7.aicc_tags_color_white)
    map.put("aicc_visits_search_placeholder", CommonMainString7.aicc_visits_search_placeholder)
    map.put("aicc_visits_empty", CommonMainString7.aicc_visits_empty)
    map.put("aicc_assistant_problem_no_answer", CommonMainString7.aicc_assistant_problem_no_answer)
    map.put("aicc_assistant_problem_closed", CommonMainString7.aicc_assistant_problem_closed)
    map.put("aicc_assistant_problem_failed", CommonMainString7.aicc_assistant_problem_failed)
    map.put("aicc_assistant_agent_unnamed", CommonMainString7.aicc_assistant_agent_unnamed)
    map.put("aicc_assistant_agent_stub", CommonMainString7.aicc_assistant_agent_stub)
    map.put("matrix_new_dm_dialog_create", CommonMainString7.matrix_new_dm_dialog_create)
    map.put("matrix_room_no_access", CommonMainString7.matrix_room_no_access)
    map.put("matrix_room_access_needed", CommonMainString7.matrix_room_access_needed)
    map.put("matrix_room_access_requested", CommonMainString7.matrix_room_access_requested)
    map.put("matrix_room_request_access", CommonMainString7.matrix_room_request_access)
    map.put("matrix_mention_room_subtitle", CommonMainString7.matrix_mention_room_subtitle)
}

internal val Res.string.showcase_esim_no_available_profiles: StringResource
    get() = CommonMainString7.showcase_esim_no_available_profiles

internal val Res.string.showcase_esim_selected_country: StringResource
    get() = CommonMainString7.showcase_esim_selected_country

internal val Res.string.showcase_esim_tariff_cost: StringResource
    get() = CommonMainString7.showcase_esim_tariff_cost

internal val Res.string.showcase_phone_numbers_beauty_bottom_sheet_bronze: StringResource
    get() = CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_bronze

internal val Res.string.showcase_phone_numbers_beauty_bottom_sheet_gold: StringResource
    get() = CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_gold

internal val Res.string.showcase_phone_numbers_beauty_bottom_sheet_platinum: StringResource
    get() = CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_platinum

internal val Res.string.showcase_phone_numbers_beauty_bottom_sheet_silver: StringResource
    get() = CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_silver

internal val Res.string.showcase_phone_numbers_beauty_bottom_sheet_standard: StringResource
    get() = CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_standard

internal val Res.string.showcase_phone_numbers_beauty_bottom_sheet_title: StringResource
    get() = CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_title

internal val Res.string.showcase_phone_numbers_city_bottom_sheet_title: StringResource
    get() = CommonMainString7.showcase_phone_numbers_city_bottom_sheet_title

internal val Res.string.showcase_phone_numbers_country_bottom_sheet_title: StringResource
    get() = CommonMainString7.showcase_phone_numbers_country_bottom_sheet_title

internal val Res.string.showcase_phone_numbers_header: StringResource
    get() = CommonMainString7.showcase_phone_numbers_header

internal val Res.string.showcase_phone_numbers_i_have_sim_card: StringResource
    get() = CommonMainString7.showcase_phone_numbers_i_have_sim_card

internal val Res.string.showcase_phone_numbers_number_bottom_sheet_header_beauty_title: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_bottom_sheet_header_beauty_title

internal val Res.string.showcase_phone_numbers_number_bottom_sheet_header_cost_title: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_bottom_sheet_header_cost_title

internal val Res.string.showcase_phone_numbers_number_bottom_sheet_header_number_title: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_bottom_sheet_header_number_title

internal val Res.string.showcase_phone_numbers_number_bottom_sheet_title: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_bottom_sheet_title

internal val Res.string.showcase_phone_numbers_number_selection_cost: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_selection_cost

internal val Res.string.showcase_phone_numbers_number_type_bottom_sheet_freephone: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_freephone

internal val Res.string.showcase_phone_numbers_number_type_bottom_sheet_geographic: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_geographic

internal val Res.string.showcase_phone_numbers_number_type_bottom_sheet_mobile: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_mobile

internal val Res.string.showcase_phone_numbers_number_type_bottom_sheet_nomadic: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_nomadic

internal val Res.string.showcase_phone_numbers_number_type_bottom_sheet_title: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_title

internal val Res.string.showcase_phone_numbers_number_type_bottom_sheet_unknown: StringResource
    get() = CommonMainString7.showcase_phone_numbers_number_type_bottom_sheet_unknown

internal val Res.string.showcase_phone_numbers_sim_card_cost: StringResource
    get() = CommonMainString7.showcase_phone_numbers_sim_card_cost

internal val Res.string.showcase_phone_numbers_step_1_select_number: StringResource
    get() = CommonMainString7.showcase_phone_numbers_step_1_select_number

internal val Res.string.showcase_phone_numbers_step_2_select_tariff: StringResource
    get() = CommonMainString7.showcase_phone_numbers_step_2_select_tariff

internal val Res.string.showcase_phone_numbers_step_3_sim_delivery_method: StringResource
    get() = CommonMainString7.showcase_phone_numbers_step_3_sim_delivery_method

internal val Res.string.showcase_phone_numbers_tariff_card_connection_cost: StringResource
    get() = CommonMainString7.showcase_phone_numbers_tariff_card_connection_cost

internal val Res.string.showcase_phone_numbers_tariff_card_empty: StringResource
    get() = CommonMainString7.showcase_phone_numbers_tariff_card_empty

internal val Res.string.showcase_phone_numbers_tariff_card_sale: StringResource
    get() = CommonMainString7.showcase_phone_numbers_tariff_card_sale

internal val Res.string.showcase_phone_numbers_tariff_card_subscription_fee: StringResource
    get() = CommonMainString7.showcase_phone_numbers_tariff_card_subscription_fee

internal val Res.string.showcase_phone_numbers_terms_url_business: StringResource
    get() = CommonMainString7.showcase_phone_numbers_terms_url_business

internal val Res.string.showcase_phone_numbers_terms_url_physical: StringResource
    get() = CommonMainString7.showcase_phone_numbers_terms_url_physical

internal val Res.string.showcase_port_number_alert_text: StringResource
    get() = CommonMainString7.showcase_port_number_alert_text

internal val Res.string.showcase_port_number_alert_title: StringResource
    get() = CommonMainString7.showcase_port_number_alert_title

internal val Res.string.showcase_port_number_url_business: StringResource
    get() = CommonMainString7.showcase_port_number_url_business

internal val Res.string.showcase_port_number_url_physical: StringResource
    get() = CommonMainString7.showcase_port_number_url_physical

internal val Res.string.showcase_sim_address: StringResource
    get() = CommonMainString7.showcase_sim_address

internal val Res.string.showcase_sim_address_living: StringResource
    get() = CommonMainString7.showcase_sim_address_living

internal val Res.string.showcase_sim_address_other: StringResource
    get() = CommonMainString7.showcase_sim_address_other

internal val Res.string.showcase_sim_address_other_description: StringResource
    get() = CommonMainString7.showcase_sim_address_other_description

internal val Res.string.showcase_sim_address_placeholder: StringResource
    get() = CommonMainString7.showcase_sim_address_placeholder

internal val Res.string.showcase_sim_address_registration: StringResource
    get() = CommonMainString7.showcase_sim_address_registration

internal val Res.string.showcase_sim_address_select: StringResource
    get() = CommonMainString7.showcase_sim_address_select

internal val Res.string.showcase_sim_address_title: StringResource
    get() = CommonMainString7.showcase_sim_address_title

internal val Res.string.showcase_sim_card_cost: StringResource
    get() = CommonMainString7.showcase_sim_card_cost

internal val Res.string.showcase_sim_card_header: StringResource
    get() = CommonMainString7.showcase_sim_card_header

internal val Res.string.showcase_sim_contact_phone: StringResource
    get() = CommonMainString7.showcase_sim_contact_phone

internal val Res.string.showcase_sim_contact_phone_placeholder: StringResource
    get() = CommonMainString7.showcase_sim_contact_phone_placeholder

internal val Res.string.showcase_sim_delivery_method: StringResource
    get() = CommonMainString7.showcase_sim_delivery_method

internal val Res.string.showcase_sim_delivery_other: StringResource
    get() = CommonMainString7.showcase_sim_delivery_other

internal val Res.string.showcase_sim_delivery_other_placeholder: StringResource
    get() = CommonMainString7.showcase_sim_delivery_other_placeholder

internal val Res.string.showcase_sim_delivery_russian_post: StringResource
    get() = CommonMainString7.showcase_sim_delivery_russian_post

internal val Res.string.showcase_sim_delivery_russian_post_cost: StringResource
    get() = CommonMainString7.showcase_sim_delivery_russian_post_cost

internal val Res.string.showcase_sim_other_delivery_method_description: StringResource
    get() = CommonMainString7.showcase_sim_other_delivery_method_description

internal val Res.string.showcase_sim_other_delivery_method_label: StringResource
    get() = CommonMainString7.showcase_sim_other_delivery_method_label

internal val Res.string.showcase_sim_recipient_name: StringResource
    get() = CommonMainString7.showcase_sim_recipient_name

internal val Res.string.showcase_sim_recipient_name_placeholder: StringResource
    get() = CommonMainString7.showcase_sim_recipient_name_placeholder

internal val Res.string.showcase_sim_select_address: StringResource
    get() = CommonMainString7.showcase_sim_select_address

internal val Res.string.showcase_sim_terms_url: StringResource
    get() = CommonMainString7.showcase_sim_terms_url

internal val Res.string.showcase_top_up_for: StringResource
    get() = CommonMainString7.showcase_top_up_for

internal val Res.string.sim_esim_settings_add_esim: StringResource
    get() = CommonMainString7.sim_esim_settings_add_esim

internal val Res.string.sim_esim_settings_add_sim: StringResource
    get() = CommonMainString7.sim_esim_settings_add_sim

internal val Res.string.sim_esim_settings_choose_esim_title: StringResource
    get() = CommonMainString7.sim_esim_settings_choose_esim_title

internal val Res.string.sim_esim_settings_choose_sim_title: StringResource
    get() = CommonMainString7.sim_esim_settings_choose_sim_title

internal val Res.string.sim_esim_settings_no_mobile_numbers_description: StringResource
    get() = CommonMainString7.sim_esim_settings_no_mobile_numbers_description

internal val Res.string.sim_esim_settings_no_mobile_numbers_title: StringResource
    get() = CommonMainString7.sim_esim_settings_no_mobile_numbers_title

internal val Res.string.sim_esim_settings_sim: StringResource
    get() = CommonMainString7.sim_esim_settings_sim

internal val Res.string.sim_esim_settings_sim_plus_esim: StringResource
    get() = CommonMainString7.sim_esim_settings_sim_plus_esim

internal val Res.string.sip_account_creating_error: StringResource
    get() = CommonMainString7.sip_account_creating_error

internal val Res.string.sip_selector_callback_subtitle: StringResource
    get() = CommonMainString7.sip_selector_callback_subtitle

internal val Res.string.sip_selector_callback_title: StringResource
    get() = CommonMainString7.sip_selector_callback_title

internal val Res.string.sip_selector_item_title_separator: StringResource
    get() = CommonMainString7.sip_selector_item_title_separator

internal val Res.string.sip_selector_placing_call_a11y: StringResource
    get() = CommonMainString7.sip_selector_placing_call_a11y

internal val Res.string.sip_selector_selected_a11y: StringResource
    get() = CommonMainString7.sip_selector_selected_a11y

internal val Res.string.sip_selector_status_error: StringResource
    get() = CommonMainString7.sip_selector_status_error

internal val Res.string.sip_selector_status_in_progress: StringResource
    get() = CommonMainString7.sip_selector_status_in_progress

internal val Res.string.sip_selector_status_not_registered: StringResource
    get() = CommonMainString7.sip_selector_status_not_registered

internal val Res.string.sip_selector_status_registered: StringResource
    get() = CommonMainString7.sip_selector_status_registered

internal val Res.string.sip_selector_title: StringResource
    get() = CommonMainString7.sip_selector_title

internal val Res.string.sms_invalid_sent_time: StringResource
    get() = CommonMainString7.sms_invalid_sent_time

internal val Res.string.sms_screen_all_sms_bottom_sheet_date_picker_title: StringResource
    get() = CommonMainString7.sms_screen_all_sms_bottom_sheet_date_picker_title

internal val Res.string.sms_screen_all_sms_date_picker_tab_month: StringResource
    get() = CommonMainString7.sms_screen_all_sms_date_picker_tab_month

internal val Res.string.sms_screen_all_sms_date_picker_tab_week: StringResource
    get() = CommonMainString7.sms_screen_all_sms_date_picker_tab_week

internal val Res.string.sms_screen_all_sms_date_picker_tab_yesterday: StringResource
    get() = CommonMainString7.sms_screen_all_sms_date_picker_tab_yesterday

internal val Res.string.sms_screen_no_sms_description: StringResource
    get() = CommonMainString7.sms_screen_no_sms_description

internal val Res.string.sms_screen_no_sms_title: StringResource
    get() = CommonMainString7.sms_screen_no_sms_title

internal val Res.string.sms_screen_sms_not_found_text: StringResource
    get() = CommonMainString7.sms_screen_sms_not_found_text

internal val Res.string.softphone_screen_default_account_alert_desc: StringResource
    get() = CommonMainString7.softphone_screen_default_account_alert_desc

internal val Res.string.softphone_screen_default_account_alert_title: StringResource
    get() = CommonMainString7.softphone_screen_default_account_alert_title

internal val Res.string.softphone_screen_header_top_up_balance: StringResource
    get() = CommonMainString7.softphone_screen_header_top_up_balance

internal val Res.string.softphone_screen_no_mobile_sip_accounts_view_title: StringResource
    get() = CommonMainString7.softphone_screen_no_mobile_sip_accounts_view_title

internal val Res.string.softphone_screen_no_selected_sip_accounts_view_btn: StringResource
    get() = CommonMainString7.softphone_screen_no_selected_sip_accounts_view_btn

internal val Res.string.softphone_screen_no_selected_sip_accounts_view_btn_title: StringResource
    get() = CommonMainString7.softphone_screen_no_selected_sip_accounts_view_btn_title

internal val Res.string.softphone_screen_no_selected_sip_accounts_view_desc: StringResource
    get() = CommonMainString7.softphone_screen_no_selected_sip_accounts_view_desc

internal val Res.string.softphone_screen_no_selected_sip_accounts_view_title: StringResource
    get() = CommonMainString7.softphone_screen_no_selected_sip_accounts_view_title

internal val Res.string.softphone_screen_no_sip_accounts_view_button: StringResource
    get() = CommonMainString7.softphone_screen_no_sip_accounts_view_button

internal val Res.string.softphone_screen_no_sip_accounts_view_title: StringResource
    get() = CommonMainString7.softphone_screen_no_sip_accounts_view_title

internal val Res.string.softphone_screen_no_verification_view_text: StringResource
    get() = CommonMainString7.softphone_screen_no_verification_view_text

internal val Res.string.superapp_auth_continue: StringResource
    get() = CommonMainString7.superapp_auth_continue

internal val Res.string.superapp_auth_error_incorrect_code: StringResource
    get() = CommonMainString7.superapp_auth_error_incorrect_code

internal val Res.string.superapp_auth_error_incorrect_password: StringResource
    get() = CommonMainString7.superapp_auth_error_incorrect_password

internal val Res.string.superapp_auth_error_password_reset_after_leak: StringResource
    get() = CommonMainString7.superapp_auth_error_password_reset_after_leak

internal val Res.string.superapp_auth_error_user_not_found: StringResource
    get() = CommonMainString7.superapp_auth_error_user_not_found

internal val Res.string.superapp_auth_esia: StringResource
    get() = CommonMainString7.superapp_auth_esia

internal val Res.string.superapp_auth_esia_error_refused: StringResource
    get() = CommonMainString7.superapp_auth_esia_error_refused

internal val Res.string.superapp_auth_esia_title: StringResource
    get() = CommonMainString7.superapp_auth_esia_title

internal val Res.string.superapp_auth_forgot_password: StringResource
    get() = CommonMainString7.superapp_auth_forgot_password

internal val Res.string.superapp_auth_login_email_label: StringResource
    get() = CommonMainString7.superapp_auth_login_email_label

internal val Res.string.superapp_auth_login_email_placeholder_mcn: StringResource
    get() = CommonMainString7.superapp_auth_login_email_placeholder_mcn

internal val Res.string.superapp_auth_login_phone_label: StringResource
    get() = CommonMainString7.superapp_auth_login_phone_label

internal val Res.string.superapp_auth_login_phone_placeholder_mcn: StringResource
    get() = CommonMainString7.superapp_auth_login_phone_placeholder_mcn

internal val Res.string.superapp_auth_login_switch_to_email: StringResource
    get() = CommonMainString7.superapp_auth_login_switch_to_email

internal val Res.string.superapp_auth_login_switch_to_phone: StringResource
    get() = CommonMainString7.superapp_auth_login_switch_to_phone

internal val Res.string.superapp_auth_logo_description_mcn: StringResource
    get() = CommonMainString7.superapp_auth_logo_description_mcn

internal val Res.string.superapp_auth_or: StringResource
    get() = CommonMainString7.superapp_auth_or

internal val Res.string.superapp_auth_otp_code_sent: StringResource
    get() = CommonMainString7.superapp_auth_otp_code_sent

internal val Res.string.superapp_auth_otp_enter_other_way: StringResource
    get() = CommonMainString7.superapp_auth_otp_enter_other_way

internal val Res.string.superapp_auth_otp_enter_via_authenticator: StringResource
    get() = CommonMainString7.superapp_auth_otp_enter_via_authenticator

internal val Res.string.superapp_auth_otp_resend: StringResource
    get() = CommonMainString7.superapp_auth_otp_resend

internal val Res.string.superapp_auth_otp_resend_available_announcement: StringResource
    get() = CommonMainString7.superapp_auth_otp_resend_available_announcement

internal val Res.string.superapp_auth_otp_resend_in: StringResource
    get() = CommonMainString7.superapp_auth_otp_resend_in

internal val Res.string.superapp_auth_otp_resend_unavailable: StringResource
    get() = CommonMainString7.superapp_auth_otp_resend_unavailable

internal val Res.string.superapp_auth_otp_set_permanent_password: StringResource
    get() = CommonMainString7.superapp_auth_otp_set_permanent_password

internal val Res.string.superapp_auth_otp_submitting: StringResource
    get() = CommonMainString7.superapp_auth_otp_submitting

internal val Res.string.superapp_auth_otp_totp_enter_code: StringResource
    get() = CommonMainString7.superapp_auth_otp_totp_enter_code

internal val Res.string.superapp_auth_password_label: StringResource
    get() = CommonMainString7.superapp_auth_password_label

internal val Res.string.superapp_auth_password_placeholder: StringResource
    get() = CommonMainString7.superapp_auth_password_placeholder

internal val Res.string.superapp_auth_qr: StringResource
    get() = CommonMainString7.superapp_auth_qr

internal val Res.string.superapp_auth_qr_failed: StringResource
    get() = CommonMainString7.superapp_auth_qr_failed

internal val Res.string.superapp_auth_qr_invalid: StringResource
    get() = CommonMainString7.superapp_auth_qr_invalid

internal val Res.string.superapp_auth_qr_success: StringResource
    get() = CommonMainString7.superapp_auth_qr_success

internal val Res.string.superapp_auth_web_login_cancel: StringResource
    get() = CommonMainString7.superapp_auth_web_login_cancel

internal val Res.string.superapp_auth_web_login_confirm_message: StringResource
    get() = CommonMainString7.superapp_auth_web_login_confirm_message

internal val Res.string.superapp_auth_web_login_confirm_title: StringResource
    get() = CommonMainString7.superapp_auth_web_login_confirm_title

internal val Res.string.superapp_auth_web_login_continue: StringResource
    get() = CommonMainString7.superapp_auth_web_login_continue

internal val Res.string.teams_logs_copy: StringResource
    get() = CommonMainString7.teams_logs_copy

internal val Res.string.telecom_mode_settings_screen_self_managed_desc: StringResource
    get() = CommonMainString7.telecom_mode_settings_screen_self_managed_desc

internal val Res.string.telecom_mode_settings_screen_self_managed_title: StringResource
    get() = CommonMainString7.telecom_mode_settings_screen_self_managed_title

internal val Res.string.telecom_mode_settings_screen_telecom_provider_desc: StringResource
    get() = CommonMainString7.telecom_mode_settings_screen_telecom_provider_desc

internal val Res.string.telecom_mode_settings_screen_telecom_provider_title: StringResource
    get() = CommonMainString7.telecom_mode_settings_screen_telecom_provider_title

internal val Res.string.telephony_screen_description: StringResource
    get() = CommonMainString7.telephony_screen_description

internal val Res.string.telephony_screen_edit_account: StringResource
    get() = CommonMainString7.telephony_screen_edit_account

internal val Res.string.telephony_screen_edit_btn: StringResource
    get() = CommonMainString7.telephony_screen_edit_btn

internal val Res.string.telephony_screen_internal_number: StringResource
    get() = CommonMainString7.telephony_screen_internal_number

internal val Res.string.telephony_screen_name: StringResource
    get() = CommonMainString7.telephony_screen_name

internal val Res.string.telephony_screen_number: StringResource
    get() = CommonMainString7.telephony_screen_number

internal val Res.string.telephony_screen_outgoing_ringtone: StringResource
    get() = CommonMainString7.telephony_screen_outgoing_ringtone

internal val Res.string.telephony_screen_ringtone: StringResource
    get() = CommonMainString7.telephony_screen_ringtone

internal val Res.string.telephony_screen_save: StringResource
    get() = CommonMainString7.telephony_screen_save

internal val Res.string.telephony_screen_select_rbt: StringResource
    get() = CommonMainString7.telephony_screen_select_rbt

internal val Res.string.telephony_screen_select_ringtone: StringResource
    get() = CommonMainString7.telephony_screen_select_ringtone

internal val Res.string.telephony_screen_system_ringtone: StringResource
    get() = CommonMainString7.telephony_screen_system_ringtone

internal val Res.string.temporarily_unavailable: StringResource
    get() = CommonMainString7.temporarily_unavailable

internal val Res.string.tickets_screen_created_label: StringResource
    get() = CommonMainString7.tickets_screen_created_label

internal val Res.string.tickets_screen_description_label: StringResource
    get() = CommonMainString7.tickets_screen_description_label

internal val Res.string.tickets_screen_get_back_to_work: StringResource
    get() = CommonMainString7.tickets_screen_get_back_to_work

internal val Res.string.tickets_screen_header: StringResource
    get() = CommonMainString7.tickets_screen_header

internal val Res.string.tickets_screen_no_tickets: StringResource
    get() = CommonMainString7.tickets_screen_no_tickets

internal val Res.string.tickets_screen_problem_solved: StringResource
    get() = CommonMainString7.tickets_screen_problem_solved

internal val Res.string.tickets_screen_support_answer_label: StringResource
    get() = CommonMainString7.tickets_screen_support_answer_label

internal val Res.string.tickets_screen_updated_label: StringResource
    get() = CommonMainString7.tickets_screen_updated_label

internal val Res.string.to_call: StringResource
    get() = CommonMainString7.to_call

internal val Res.string.totp_activation_success: StringResource
    get() = CommonMainString7.totp_activation_success

internal val Res.string.tray_exit: StringResource
    get() = CommonMainString7.tray_exit

internal val Res.string.tray_hide: StringResource
    get() = CommonMainString7.tray_hide

internal val Res.string.tray_show: StringResource
    get() = CommonMainString7.tray_show

internal val Res.string.tray_sip_status: StringResource
    get() = CommonMainString7.tray_sip_status

internal val Res.string.type_fixed_line: StringResource
    get() = CommonMainString7.type_fixed_line

internal val Res.string.type_fixed_line_or_mobile: StringResource
    get() = CommonMainString7.type_fixed_line_or_mobile

internal val Res.string.type_mobile: StringResource
    get() = CommonMainString7.type_mobile

internal val Res.string.type_toll_free: StringResource
    get() = CommonMainString7.type_toll_free

internal val Res.string.type_voip: StringResource
    get() = CommonMainString7.type_voip

internal val Res.string.unknown_number: StringResource
    get() = CommonMainString7.unknown_number

internal val Res.string.unmute_mic: StringResource
    get() = CommonMainString7.unmute_mic

internal val Res.string.vpn_detected_alert_description: StringResource
    get() = CommonMainString7.vpn_detected_alert_description

internal val Res.string.whats_new_call_window_body: StringResource
    get() = CommonMainString7.whats_new_call_window_body

internal val Res.string.whats_new_call_window_title: StringResource
    get() = CommonMainString7.whats_new_call_window_title

internal val Res.string.whats_new_conference_window_body: StringResource
    get() = CommonMainString7.whats_new_conference_window_body

internal val Res.string.whats_new_conference_window_title: StringResource
    get() = CommonMainString7.whats_new_conference_window_title

internal val Res.string.whats_new_desktop_call_window_body: StringResource
    get() = CommonMainString7.whats_new_desktop_call_window_body

internal val Res.string.whats_new_go_to_app: StringResource
    get() = CommonMainString7.whats_new_go_to_app

internal val Res.string.whats_new_next: StringResource
    get() = CommonMainString7.whats_new_next

internal val Res.string.whats_new_page_1_body: StringResource
    get() = CommonMainString7.whats_new_page_1_body

internal val Res.string.whats_new_page_1_title: StringResource
    get() = CommonMainString7.whats_new_page_1_title

internal val Res.string.whats_new_page_2_body: StringResource
    get() = CommonMainString7.whats_new_page_2_body

internal val Res.string.whats_new_page_2_title: StringResource
    get() = CommonMainString7.whats_new_page_2_title

internal val Res.string.whats_new_page_3_body: StringResource
    get() = CommonMainString7.whats_new_page_3_body

internal val Res.string.whats_new_page_3_title: StringResource
    get() = CommonMainString7.whats_new_page_3_title

internal val Res.string.whats_new_page_indicator_a11y: StringResource
    get() = CommonMainString7.whats_new_page_indicator_a11y

internal val Res.string.whats_new_preview_account_mobile: StringResource
    get() = CommonMainString7.whats_new_preview_account_mobile

internal val Res.string.whats_new_preview_account_office: StringResource
    get() = CommonMainString7.whats_new_preview_account_office

internal val Res.string.whats_new_preview_callback_title: StringResource
    get() = CommonMainString7.whats_new_preview_callback_title

internal val Res.string.whats_new_preview_contact_name: StringResource
    get() = CommonMainString7.whats_new_preview_contact_name

internal val Res.string.whats_new_preview_sip_registered: StringResource
    get() = CommonMainString7.whats_new_preview_sip_registered

internal val Res.string.whats_new_skip: StringResource
    get() = CommonMainString7.whats_new_skip

internal val Res.string.widget_dashboard_balance: StringResource
    get() = CommonMainString7.widget_dashboard_balance

internal val Res.string.widget_dashboard_contract: StringResource
    get() = CommonMainString7.widget_dashboard_contract

internal val Res.string.widget_dashboard_credit: StringResource
    get() = CommonMainString7.widget_dashboard_credit

internal val Res.string.widget_dashboard_hide: StringResource
    get() = CommonMainString7.widget_dashboard_hide

internal val Res.string.widget_dashboard_missed_call: StringResource
    get() = CommonMainString7.widget_dashboard_missed_call

internal val Res.string.widget_dashboard_missed_count: StringResource
    get() = CommonMainString7.widget_dashboard_missed_count

internal val Res.string.widget_dashboard_no_accounts: StringResource
    get() = CommonMainString7.widget_dashboard_no_accounts

internal val Res.string.widget_dashboard_no_calls: StringResource
    get() = CommonMainString7.widget_dashboard_no_calls

internal val Res.string.widget_dashboard_no_data: StringResource
    get() = CommonMainString7.widget_dashboard_no_data

internal val Res.string.widget_dashboard_recent: StringResource
    get() = CommonMainString7.widget_dashboard_recent

internal val Res.string.widget_dashboard_show: StringResource
    get() = CommonMainString7.widget_dashboard_show

internal val Res.string.widget_dashboard_sip_status: StringResource
    get() = CommonMainString7.widget_dashboard_sip_status

internal val Res.string.widget_dashboard_status_error: StringResource
    get() = CommonMainString7.widget_dashboard_status_error

internal val Res.string.widget_dashboard_status_offline: StringResource
    get() = CommonMainString7.widget_dashboard_status_offline

internal val Res.string.widget_dashboard_status_online: StringResource
    get() = CommonMainString7.widget_dashboard_status_online

internal val Res.string.yes_btn: StringResource
    get() = CommonMainString7.yes_btn

internal val Res.string.sa_esim_install_warning: StringResource
    get() = CommonMainString7.sa_esim_install_warning

internal val Res.string.sa_esim_load_failed: StringResource
    get() = CommonMainString7.sa_esim_load_failed

internal val Res.string.sa_esim_balance: StringResource
    get() = CommonMainString7.sa_esim_balance

internal val Res.string.sa_esim_top_up: StringResource
    get() = CommonMainString7.sa_esim_top_up

internal val Res.string.sa_esim_show_qr: StringResource
    get() = CommonMainString7.sa_esim_show_qr

internal val Res.string.sa_esim_valid_until: StringResource
    get() = CommonMainString7.sa_esim_valid_until

internal val Res.string.sa_esim_top_up_title: StringResource
    get() = CommonMainString7.sa_esim_top_up_title

internal val Res.string.sa_esim_top_up_consent: StringResource
    get() = CommonMainString7.sa_esim_top_up_consent

internal val Res.string.sa_esim_top_up_confirm: StringResource
    get() = CommonMainString7.sa_esim_top_up_confirm

internal val Res.string.sa_esim_top_up_deposit: StringResource
    get() = CommonMainString7.sa_esim_top_up_deposit

internal val Res.string.matrix_feed_title: StringResource
    get() = CommonMainString7.matrix_feed_title

internal val Res.string.matrix_feed_section_in_people: StringResource
    get() = CommonMainString7.matrix_feed_section_in_people

internal val Res.string.matrix_feed_section_in_bots: StringResource
    get() = CommonMainString7.matrix_feed_section_in_bots

internal val Res.string.matrix_feed_section_in_others: StringResource
    get() = CommonMainString7.matrix_feed_section_in_others

internal val Res.string.matrix_feed_section_out_people: StringResource
    get() = CommonMainString7.matrix_feed_section_out_people

internal val Res.string.matrix_feed_section_out_bots: StringResource
    get() = CommonMainString7.matrix_feed_section_out_bots

internal val Res.string.matrix_feed_section_out_unaddressed: StringResource
    get() = CommonMainString7.matrix_feed_section_out_unaddressed

internal val Res.string.matrix_feed_filter_all: StringResource
    get() = CommonMainString7.matrix_feed_filter_all

internal val Res.string.matrix_feed_filter_awaiting: StringResource
    get() = CommonMainString7.matrix_feed_filter_awaiting

internal val Res.string.matrix_feed_filter_unread: StringResource
    get() = CommonMainString7.matrix_feed_filter_unread

internal val Res.string.matrix_feed_filter_answered: StringResource
    get() = CommonMainString7.matrix_feed_filter_answered

internal val Res.string.matrix_feed_answered: StringResource
    get() = CommonMainString7.matrix_feed_answered

internal val Res.string.matrix_feed_awaiting: StringResource
    get() = CommonMainString7.matrix_feed_awaiting

internal val Res.string.sa_cc_title: StringResource
    get() = CommonMainString7.sa_cc_title

internal val Res.string.sa_cc_tab_queue: StringResource
    get() = CommonMainString7.sa_cc_tab_queue

internal val Res.string.sa_cc_tab_current: StringResource
    get() = CommonMainString7.sa_cc_tab_current

internal val Res.string.sa_cc_tab_missed: StringResource
    get() = CommonMainString7.sa_cc_tab_missed

internal val Res.string.sa_cc_search_placeholder: StringResource
    get() = CommonMainString7.sa_cc_search_placeholder

internal val Res.string.sa_cc_list_empty: StringResource
    get() = CommonMainString7.sa_cc_list_empty

internal val Res.string.sa_cc_list_error: StringResource
    get() = CommonMainString7.sa_cc_list_error

internal val Res.string.sa_cc_connection_lost: StringResource
    get() = CommonMainString7.sa_cc_connection_lost

internal val Res.string.sa_cc_guest: StringResource
    get() = CommonMainString7.sa_cc_guest

internal val Res.string.sa_cc_guest_masked: StringResource
    get() = CommonMainString7.sa_cc_guest_masked

internal val Res.string.sa_cc_prefix_you: StringResource
    get() = CommonMainString7.sa_cc_prefix_you

internal val Res.string.sa_cc_prefix_bot: StringResource
    get() = CommonMainString7.sa_cc_prefix_bot

internal val Res.string.sa_cc_waiting_minutes: StringResource
    get() = CommonMainString7.sa_cc_waiting_minutes

internal val Res.string.sa_cc_waiting_hours: StringResource
    get() = CommonMainString7.sa_cc_waiting_hours

internal val Res.string.sa_cc_waiting_days: StringResource
    get() = CommonMainString7.sa_cc_waiting_days

internal val Res.string.sa_cc_select_dialog: StringResource
    get() = CommonMainString7.sa_cc_select_dialog

internal val Res.string.sa_cc_load_more: StringResource
    get() = CommonMainString7.sa_cc_load_more

internal val Res.string.bo_cat_form_name: StringResource
    get() = CommonMainString7.bo_cat_form_name

internal val Res.string.bo_cat_form_description: StringResource
    get() = CommonMainString7.bo_cat_form_description

internal val Res.string.bo_cat_form_folder: StringResource
    get() = CommonMainString7.bo_cat_form_folder

internal val Res.string.bo_cat_form_mode: StringResource
    get() = CommonMainString7.bo_cat_form_mode

internal val Res.string.bo_cat_mode_open: StringResource
    get() = CommonMainString7.bo_cat_mode_open

internal val Res.string.bo_cat_mode_request: StringResource
    get() = CommonMainString7.bo_cat_mode_request

internal val Res.string.bo_cat_mode_secret: StringResource
    get() = CommonMainString7.bo_cat_mode_secret

internal val Res.string.bo_cat_topics_empty: StringResource
    get() = CommonMainString7.bo_cat_topics_empty

internal val Res.string.bo_cat_topics_take: StringResource
    get() = CommonMainString7.bo_cat_topics_take

internal val Res.string.aicc_unidentified_bind_moved: StringResource
    get() = CommonMainString7.aicc_unidentified_bind_moved

internal val Res.string.aicc_unidentified_bind_rejected: StringResource
    get() = CommonMainString7.aicc_unidentified_bind_rejected

internal val Res.string.aicc_unidentified_unavailable: StringResource
    get() = CommonMainString7.aicc_unidentified_unavailable

internal val Res.string.aicc_unidentified_not_served: StringResource
    get() = CommonMainString7.aicc_unidentified_not_served

internal val Res.string.aicc_unidentified_not_candidate: StringResource
    get() = CommonMainString7.aicc_unidentified_not_candidate

internal val Res.string.aicc_unidentified_unknown_room: StringResource
    get() = CommonMainString7.aicc_unidentified_unknown_room

internal val Res.string.aicc_unidentified_failed: StringResource
    get() = CommonMainString7.aicc_unidentified_failed

internal val Res.string.aicc_unidentified_created: StringResource
    get() = CommonMainString7.aicc_unidentified_created

internal val Res.string.aicc_unidentified_created_bind_pending: StringResource
    get() = CommonMainString7.aicc_unidentified_created_bind_pending

internal val Res.string.aicc_unidentified_created_bind_refused: StringResource
    get() = CommonMainString7.aicc_unidentified_created_bind_refused

internal val Res.string.aicc_unidentified_create_refused: StringResource
    get() = CommonMainString7.aicc_unidentified_create_refused

internal val Res.string.aicc_unidentified_create_pending: StringResource
    get() = CommonMainString7.aicc_unidentified_create_pending

internal val Res.string.aicc_unidentified_unknown_contact: StringResource
    get() = CommonMainString7.aicc_unidentified_unknown_contact

internal val Res.string.aicc_unidentified_create_existing: StringResource
    get() = CommonMainString7.aicc_unidentified_create_existing

internal val Res.string.aicc_unidentified_create_existing_many: StringResource
    get() = CommonMainString7.aicc_unidentified_create_existing_many

internal val Res.string.aicc_unidentified_session_existing: StringResource
    get() = CommonMainString7.aicc_unidentified_session_existing

internal val Res.string.aicc_unidentified_session_unknown: StringResource
    get() = CommonMainString7.aicc_unidentified_session_unknown

internal val Res.string.aicc_unidentified_rebind_moved: StringResource
    get() = CommonMainString7.aicc_unidentified_rebind_moved

internal val Res.string.aicc_unidentified_rebind_reassigned: StringResource
    get() = CommonMainString7.aicc_unidentified_rebind_reassigned

internal val Res.string.aicc_unidentified_rebind_same_room: StringResource
    get() = CommonMainString7.aicc_unidentified_rebind_same_room

internal val Res.string.aicc_unidentified_rebind_call_busy: StringResource
    get() = CommonMainString7.aicc_unidentified_rebind_call_busy

internal val Res.string.aicc_unidentified_identify_moved: StringResource
    get() = CommonMainString7.aicc_unidentified_identify_moved

internal val Res.string.aicc_unidentified_identify_not_found: StringResource
    get() = CommonMainString7.aicc_unidentified_identify_not_found

internal val Res.string.aicc_unidentified_public_domain: StringResource
    get() = CommonMainString7.aicc_unidentified_public_domain

internal val Res.string.aicc_unidentified_not_email: StringResource
    get() = CommonMainString7.aicc_unidentified_not_email

internal val Res.string.aicc_unidentified_no_mark: StringResource
    get() = CommonMainString7.aicc_unidentified_no_mark

internal val Res.string.aicc_unidentified_moved_to_room: StringResource
    get() = CommonMainString7.aicc_unidentified_moved_to_room

internal val Res.string.aicc_unidentified_owner_taken: StringResource
    get() = CommonMainString7.aicc_unidentified_owner_taken

internal val Res.string.aicc_unidentified_owner_refused: StringResource
    get() = CommonMainString7.aicc_unidentified_owner_refused

internal val Res.string.aicc_unidentified_owner_phone_invalid: StringResource
    get() = CommonMainString7.aicc_unidentified_owner_phone_invalid

internal val Res.string.aicc_unidentified_owner_created_phone: StringResource
    get() = CommonMainString7.aicc_unidentified_owner_created_phone

internal val Res.string.aicc_unidentified_owner_created: StringResource
    get() = CommonMainString7.aicc_unidentified_owner_created

internal val Res.string.aicc_unidentified_title: StringResource
    get() = CommonMainString7.aicc_unidentified_title

internal val Res.string.aicc_unidentified_groups: StringResource
    get() = CommonMainString7.aicc_unidentified_groups

internal val Res.string.aicc_unidentified_group_hot: StringResource
    get() = CommonMainString7.aicc_unidentified_group_hot

internal val Res.string.aicc_unidentified_group_normal: StringResource
    get() = CommonMainString7.aicc_unidentified_group_normal

internal val Res.string.aicc_unidentified_group_spam: StringResource
    get() = CommonMainString7.aicc_unidentified_group_spam

internal val Res.string.aicc_unidentified_filter: StringResource
    get() = CommonMainString7.aicc_unidentified_filter

internal val Res.string.aicc_unidentified_filter_partial: StringResource
    get() = CommonMainString7.aicc_unidentified_filter_partial

internal val Res.string.aicc_unidentified_maximize: StringResource
    get() = CommonMainString7.aicc_unidentified_maximize

internal val Res.string.aicc_unidentified_restore: StringResource
    get() = CommonMainString7.aicc_unidentified_restore

internal val Res.string.aicc_unidentified_actions: StringResource
    get() = CommonMainString7.aicc_unidentified_actions

internal val Res.string.aicc_unidentified_move_to: StringResource
    get() = CommonMainString7.aicc_unidentified_move_to

internal val Res.string.aicc_unidentified_spam_address: StringResource
    get() = CommonMainString7.aicc_unidentified_spam_address

internal val Res.string.aicc_unidentified_spam_domain: StringResource
    get() = CommonMainString7.aicc_unidentified_spam_domain

internal val Res.string.aicc_unidentified_unmark: StringResource
    get() = CommonMainString7.aicc_unidentified_unmark

internal val Res.string.aicc_unidentified_rename: StringResource
    get() = CommonMainString7.aicc_unidentified_rename

internal val Res.string.aicc_unidentified_save: StringResource
    get() = CommonMainString7.aicc_unidentified_save

internal val Res.string.aicc_unidentified_sessions: StringResource
    get() = CommonMainString7.aicc_unidentified_sessions

internal val Res.string.aicc_unidentified_loading: StringResource
    get() = CommonMainString7.aicc_unidentified_loading

internal val Res.string.aicc_unidentified_empty: StringResource
    get() = CommonMainString7.aicc_unidentified_empty
internal val Res.string.aicc_tags_color_orange: StringResource
    get() = CommonMainString7.aicc_tags_color_orange

internal val Res.string.aicc_tags_color_yellow: StringResource
    get() = CommonMainString7.aicc_tags_color_yellow

internal val Res.string.aicc_tags_color_green: StringResource
    get() = CommonMainString7.aicc_tags_color_green

internal val Res.string.aicc_tags_color_turquoise: StringResource
    get() = CommonMainString7.aicc_tags_color_turquoise

internal val Res.string.aicc_tags_color_violet: StringResource
    get() = CommonMainString7.aicc_tags_color_violet

internal val Res.string.aicc_tags_color_blue: StringResource
    get() = CommonMainString7.aicc_tags_color_blue

internal val Res.string.aicc_tags_color_red: StringResource
    get() = CommonMainString7.aicc_tags_color_red

internal val Res.string.aicc_tags_color_lilac: StringResource
    get() = CommonMainString7.aicc_tags_color_lilac

internal val Res.string.aicc_tags_color_lilac2: StringResource
    get() = CommonMainString7.aicc_tags_color_lilac2

internal val Res.string.aicc_tags_color_white: StringResource
    get() = CommonMainString7.aicc_tags_color_white

internal val Res.string.aicc_visits_search_placeholder: StringResource
    get() = CommonMainString7.aicc_visits_search_placeholder

internal val Res.string.aicc_visits_empty: StringResource
    get() = CommonMainString7.aicc_visits_empty

internal val Res.string.aicc_assistant_problem_no_answer: StringResource
    get() = CommonMainString7.aicc_assistant_problem_no_answer

internal val Res.string.aicc_assistant_problem_closed: StringResource
    get() = CommonMainString7.aicc_assistant_problem_closed

internal val Res.string.aicc_assistant_problem_failed: StringResource
    get() = CommonMainString7.aicc_assistant_problem_failed

internal val Res.string.aicc_assistant_agent_unnamed: StringResource
    get() = CommonMainString7.aicc_assistant_agent_unnamed

internal val Res.string.aicc_assistant_agent_stub: StringResource
    get() = CommonMainString7.aicc_assistant_agent_stub

internal val Res.string.matrix_new_dm_dialog_create: StringResource
    get() = CommonMainString7.matrix_new_dm_dialog_create

internal val Res.string.matrix_room_no_access: StringResource
    get() = CommonMainString7.matrix_room_no_access

internal val Res.string.matrix_room_access_needed: StringResource
    get() = CommonMainString7.matrix_room_access_needed

internal val Res.string.matrix_room_access_requested: StringResource
    get() = CommonMainString7.matrix_room_access_requested

internal val Res.string.matrix_room_request_access: StringResource
    get() = CommonMainString7.matrix_room_request_access

internal val Res.string.matrix_mention_room_subtitle: StringResource
    get() = CommonMainString7.matrix_mention_room_subtitle
