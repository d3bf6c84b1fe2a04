/*
 * Maps 500 string keys to StringResource entries whose text sits at fixed byte ranges in two
 * packed files: a default file and a Russian one. The private init helper turns a key and four
 * numbers into a StringResource with one unqualified item and one item tagged with the ru language
 * qualifier. CommonMainString5 holds each entry behind a lazy delegate, so nothing is built until
 * the first read. The internal Res.string getters and the map-filling function both read those
 * same delegates and so share one instance per key. Entries are declared in key order, and in both
 * files each range starts one byte after the previous one ends.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Same prefix as in Res; every item points into the converted values file, with its
 * Russian twin in values-ru beside it, each at its own byte offset and size.
 */
private const val MD: String = "composeResources/torbeto.composeapp.generated.resources/"

/**
 * Builds the id by putting "string:" in front of the key and passes the key again unchanged, so
 * key "mute" gives id "string:mute" and key "mute". The item with the empty qualifier set is the
 * one the library falls back to when the current language does not match ru. The ru item pairs
 * ruOffset and ruSize with the values-ru path. Each offset and size pair is only valid inside its
 * own file, so mixing up the argument order would read the wrong slice. Both paths are built from
 * MD, so a change to MD moves every entry at once.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Holds every entry as a lazy property, so a StringResource and its two ResourceItems are created
 * on first access and then reused. Kotlin's default lazy is synchronized, so concurrent first
 * reads still produce a single instance. The object is private, so code elsewhere reaches it only
 * through the internal collect function and the Res.string getters below. Both of those paths
 * return the very same instance for a given key.
 */
private object CommonMainString5 {
    // First range this object reads: default-file bytes 152782 through 152866 (85 bytes) and
    // Russian-file bytes 208374 through 208490 (117 bytes). The two numbers of each pair only make
    // sense together and only in their own file.
    val desktop_update_dialog_message: StringResource by lazy { init("desktop_update_dialog_message", 152782, 85, 208374, 117) }
    // The offsets here follow from the entry above: 152782 + 85 + 1 = 152868 and 208374 + 117 + 1
    // = 208492. One byte therefore separates the end of one range from the start of the next in
    // both files. Any size change above must shift every later offset by the same amount, or
    // ranges will overlap or leave bytes unread.
    val desktop_update_dialog_title: StringResource by lazy { init("desktop_update_dialog_title", 152868, 59, 208492, 87) }
    val desktop_update_download: StringResource by lazy { init("desktop_update_download", 152928, 43, 208580, 51) }
    // Sizes differ per file (70 default, 94 Russian), so the two offset columns drift apart down
    // the list. Here the Russian offset is 208632 − 152972 = 55660 above the default one, against
    // 208374 − 152782 = 55592 on the first entry. One offset can never be computed from the other.
    val desktop_update_downloading: StringResource by lazy { init("desktop_update_downloading", 152972, 70, 208632, 94) }
    val desktop_update_error: StringResource by lazy { init("desktop_update_error", 153043, 48, 208727, 72) }
    val desktop_update_error_invalid_release: StringResource by lazy { init("desktop_update_error_invalid_release", 153092, 84, 208800, 116) }
    val desktop_update_error_not_configured: StringResource by lazy { init("desktop_update_error_not_configured", 153177, 75, 208917, 103) }
    val desktop_update_error_not_published: StringResource by lazy { init("desktop_update_error_not_published", 153253, 86, 209021, 118) }
    val desktop_update_error_unavailable: StringResource by lazy { init("desktop_update_error_unavailable", 153340, 88, 209140, 112) }
    val desktop_update_install: StringResource by lazy { init("desktop_update_install", 153429, 42, 209253, 58) }
    val desktop_update_install_failed: StringResource by lazy { init("desktop_update_install_failed", 153472, 77, 209312, 121) }
    val desktop_update_install_restart: StringResource by lazy { init("desktop_update_install_restart", 153550, 66, 209434, 106) }
    val desktop_update_installing: StringResource by lazy { init("desktop_update_installing", 153617, 65, 209541, 89) }
    // Default range 153683..153794 and Russian range 209631..209846. At 112 and 216 bytes, the
    // Russian slice is nearly twice as long, so neither size can be inferred from its counterpart.
    val desktop_update_mandatory_message: StringResource by lazy { init("desktop_update_mandatory_message", 153683, 112, 209631, 216) }
    val desktop_update_mandatory_title: StringResource by lazy { init("desktop_update_mandatory_title", 153796, 58, 209848, 90) }
    val desktop_update_not_available: StringResource by lazy { init("desktop_update_not_available", 153855, 104, 209939, 144) }
    val desktop_update_not_registered_message: StringResource by lazy { init("desktop_update_not_registered_message", 153960, 77, 210084, 133) }
    val desktop_update_not_registered_title: StringResource by lazy { init("desktop_update_not_registered_title", 154038, 63, 210218, 83) }
    val desktop_update_published_older: StringResource by lazy { init("desktop_update_published_older", 154102, 118, 210302, 170) }
    val desktop_update_ready_message: StringResource by lazy { init("desktop_update_ready_message", 154221, 80, 210473, 112) }
    val desktop_update_retry: StringResource by lazy { init("desktop_update_retry", 154302, 36, 210586, 52) }
    // Last desktop_update_ key: its ranges end at 154430 and 210790. The next entry starts at
    // 154432 and 210792, leaving the single separating byte at 154431 and 210791.
    val desktop_update_wait_call: StringResource by lazy { init("desktop_update_wait_call", 154339, 92, 210639, 152) }
    // dialog_no_name sorts before every dialogs_ key because at index 6 it has '_' where they have
    // 's', and '_' comes first in character order. Its ranges are 154432..154465 and
    // 210792..210837.
    val dialog_no_name: StringResource by lazy { init("dialog_no_name", 154432, 34, 210792, 46) }
    val dialogs_action_refresh: StringResource by lazy { init("dialogs_action_refresh", 154467, 42, 210839, 54) }
    val dialogs_action_retry: StringResource by lazy { init("dialogs_action_retry", 154510, 36, 210894, 52) }
    val dialogs_detail_no_messages: StringResource by lazy { init("dialogs_detail_no_messages", 154547, 54, 210947, 82) }
    // Both files give 52 bytes here (154602..154653 and 211030..211081). Equal sizes do not mean
    // the items share bytes, since each item reads from its own path at its own offset.
    val dialogs_detail_screen_header: StringResource by lazy { init("dialogs_detail_screen_header", 154602, 52, 211030, 52) }
    val dialogs_screen_empty: StringResource by lazy { init("dialogs_screen_empty", 154655, 44, 211083, 60) }
    val dialogs_screen_header: StringResource by lazy { init("dialogs_screen_header", 154700, 61, 211144, 81) }
    // Another equal-size pair, 39 and 39, at 154762..154800 and 211226..211264. It starts right
    // after dialogs_screen_header, whose default range ends at 154760.
    val display_scale_indicator: StringResource by lazy { init("display_scale_indicator", 154762, 39, 211226, 39) }
    val display_scale_menu_actual_size: StringResource by lazy { init("display_scale_menu_actual_size", 154802, 54, 211266, 78) }
    val display_scale_menu_zoom_in: StringResource by lazy { init("display_scale_menu_zoom_in", 154857, 46, 211345, 58) }
    val display_scale_menu_zoom_out: StringResource by lazy { init("display_scale_menu_zoom_out", 154904, 47, 211404, 59) }
    val display_scale_percent: StringResource by lazy { init("display_scale_percent", 154952, 37, 211464, 37) }
    val display_scale_preview: StringResource by lazy { init("display_scale_preview", 154990, 81, 211502, 125) }
    val display_scale_reset: StringResource by lazy { init("display_scale_reset", 155072, 35, 211628, 51) }
    val display_scale_section_title: StringResource by lazy { init("display_scale_section_title", 155108, 47, 211680, 67) }
    val display_scale_text_caption: StringResource by lazy { init("display_scale_text_caption", 155156, 74, 211748, 110) }
    val display_scale_text_title: StringResource by lazy { init("display_scale_text_title", 155231, 44, 211859, 68) }
    val display_scale_zoom_caption: StringResource by lazy { init("display_scale_zoom_caption", 155276, 86, 211928, 134) }
    val display_scale_zoom_in: StringResource by lazy { init("display_scale_zoom_in", 155363, 41, 212063, 53) }
    val display_scale_zoom_out: StringResource by lazy { init("display_scale_zoom_out", 155405, 42, 212117, 54) }
    val display_scale_zoom_title: StringResource by lazy { init("display_scale_zoom_title", 155448, 40, 212172, 52) }
    val esia_webview_login_link: StringResource by lazy { init("esia_webview_login_link", 155489, 67, 212225, 67) }
    val esia_webview_verify_link: StringResource by lazy { init("esia_webview_verify_link", 155557, 76, 212293, 76) }
    // First esim_ key. Offsets 155634 and 212370 follow directly after the previous ranges, which
    // end at 155632 and 212368. Prefix groups are neither aligned nor padded in either file.
    val esim_activation_api_not_supported: StringResource by lazy { init("esim_activation_api_not_supported", 155634, 101, 212370, 149) }
    val esim_activation_canceled: StringResource by lazy { init("esim_activation_canceled", 155736, 72, 212520, 88) }
    val esim_activation_code_copied: StringResource by lazy { init("esim_activation_code_copied", 155809, 67, 212609, 99) }
    val esim_activation_copy_code: StringResource by lazy { init("esim_activation_copy_code", 155877, 61, 212709, 97) }
    val esim_activation_copy_smdp: StringResource by lazy { init("esim_activation_copy_smdp", 155939, 53, 212807, 57) }
    val esim_activation_error: StringResource by lazy { init("esim_activation_error", 155993, 61, 212865, 97) }
    val esim_activation_success: StringResource by lazy { init("esim_activation_success", 156055, 51, 212963, 71) }
    val esim_activation_success_message: StringResource by lazy { init("esim_activation_success_message", 156107, 75, 213035, 115) }
    val esim_activation_title: StringResource by lazy { init("esim_activation_title", 156183, 49, 213151, 61) }
    val esim_activation_what_is_esim: StringResource by lazy { init("esim_activation_what_is_esim", 156233, 60, 213213, 68) }
    val esim_description_url: StringResource by lazy { init("esim_description_url", 156294, 64, 213282, 64) }
    val esim_qr_generation_error: StringResource by lazy { init("esim_qr_generation_error", 156359, 72, 213347, 92) }
    val esim_token_copied: StringResource by lazy { init("esim_token_copied", 156432, 41, 213440, 61) }
    // A wide ratio: 24 default bytes (156474..156497) against 60 Russian bytes (213502..213561).
    // This is one more reason the Russian size is stored instead of derived.
    val exit_app: StringResource by lazy { init("exit_app", 156474, 24, 213502, 60) }
    // Seven fetch_ entries begin here. They run back to back from 156499 to 156935 in the default
    // file and from 213563 to 214331 in the Russian one.
    val fetch_account_error: StringResource by lazy { init("fetch_account_error", 156499, 59, 213563, 115) }
    val fetch_cities_error: StringResource by lazy { init("fetch_cities_error", 156559, 58, 213679, 114) }
    val fetch_contragent_error: StringResource by lazy { init("fetch_contragent_error", 156618, 66, 213794, 126) }
    val fetch_countries_error: StringResource by lazy { init("fetch_countries_error", 156685, 65, 213921, 109) }
    val fetch_phone_numbers_error: StringResource by lazy { init("fetch_phone_numbers_error", 156751, 73, 214031, 125) }
    val fetch_sms_error: StringResource by lazy { init("fetch_sms_error", 156825, 51, 214157, 79) }
    val fetch_tariffs_error: StringResource by lazy { init("fetch_tariffs_error", 156877, 59, 214237, 95) }
    // Ranges 156937..156984 and 214333..214400. The next entry's offsets, 156986 and 214402, again
    // sit one byte past these ends.
    val have_no_sim_card: StringResource by lazy { init("have_no_sim_card", 156937, 48, 214333, 68) }
    // Ranges 156986..157079 and 214402..214591. The import_sip_2fa_ keys sort ahead of
    // import_sip_confirm_ because the digit '2' comes before every lowercase letter.
    val import_sip_2fa_description: StringResource by lazy { init("import_sip_2fa_description", 156986, 94, 214402, 190) }
    // Same size in both files, 35 bytes: 157081..157115 and 214593..214627.
    val import_sip_2fa_hint: StringResource by lazy { init("import_sip_2fa_hint", 157081, 35, 214593, 35) }
    val import_sip_confirm_desc: StringResource by lazy { init("import_sip_confirm_desc", 157117, 103, 214629, 167) }
    val import_sip_confirm_title: StringResource by lazy { init("import_sip_confirm_title", 157221, 52, 214797, 80) }
    val import_sip_continue_btn: StringResource by lazy { init("import_sip_continue_btn", 157274, 43, 214878, 59) }
    val import_sip_description: StringResource by lazy { init("import_sip_description", 157318, 110, 214938, 166) }
    val import_sip_email_hint: StringResource by lazy { init("import_sip_email_hint", 157429, 37, 215105, 53) }
    val import_sip_error_auth: StringResource by lazy { init("import_sip_error_auth", 157467, 61, 215159, 93) }
    val import_sip_error_network: StringResource by lazy { init("import_sip_error_network", 157529, 84, 215253, 120) }
    val import_sip_fetching: StringResource by lazy { init("import_sip_fetching", 157614, 55, 215374, 79) }
    val import_sip_no_accounts: StringResource by lazy { init("import_sip_no_accounts", 157670, 54, 215454, 78) }
    val import_sip_otp_hint: StringResource by lazy { init("import_sip_otp_hint", 157725, 47, 215533, 67) }
    val import_sip_password_hint: StringResource by lazy { init("import_sip_password_hint", 157773, 44, 215601, 48) }
    val import_sip_save_btn: StringResource by lazy { init("import_sip_save_btn", 157818, 35, 215650, 51) }
    val import_sip_select_title: StringResource by lazy { init("import_sip_select_title", 157854, 39, 215702, 55) }
    val import_sip_title: StringResource by lazy { init("import_sip_title", 157894, 52, 215758, 72) }
    val import_sip_verify_btn: StringResource by lazy { init("import_sip_verify_btn", 157947, 37, 215831, 61) }
    // in_call_with and in_progress_screen_title sort before inactive_current_account_* because at
    // index 2 they have '_' and the others have 'a'. Ranges: 157985..158036 and 215893..215960.
    val in_call_with: StringResource by lazy { init("in_call_with", 157985, 52, 215893, 68) }
    val in_progress_screen_title: StringResource by lazy { init("in_progress_screen_title", 158038, 48, 215962, 48) }
    val inactive_current_account_description: StringResource by lazy { init("inactive_current_account_description", 158087, 112, 216011, 188) }
    val inactive_current_account_title: StringResource by lazy { init("inactive_current_account_title", 158200, 62, 216200, 82) }
    // Ranges 158263..158372 and 216283..216472. The Russian slice is 190 bytes against 110.
    val incoming_call_active_will_hold: StringResource by lazy { init("incoming_call_active_will_hold", 158263, 110, 216283, 190) }
    // Ranges 158374..158432 and 216474..216572. The offsets continue from
    // incoming_call_active_will_hold, which ends at 158372 and 216472.
    val load_profiles_error: StringResource by lazy { init("load_profiles_error", 158374, 59, 216474, 99) }
    val load_sip_accounts_error: StringResource by lazy { init("load_sip_accounts_error", 158434, 67, 216574, 111) }
    val log_diagnostics_open_folder: StringResource by lazy { init("log_diagnostics_open_folder", 158502, 51, 216686, 71) }
    val log_diagnostics_title: StringResource by lazy { init("log_diagnostics_title", 158554, 49, 216758, 81) }
    // Ranges 158604..158714 (111 bytes) and 216840..217046 (207 bytes).
    val log_diagnostics_verbose_caption: StringResource by lazy { init("log_diagnostics_verbose_caption", 158604, 111, 216840, 207) }
    val log_diagnostics_verbose_title: StringResource by lazy { init("log_diagnostics_verbose_title", 158716, 57, 217048, 73) }
    // Ranges 158774..158841 and 217122..217209. A long key does not change the layout; only offset
    // and size decide which bytes are read.
    val login_screen_reset_password_alert_confirm_button: StringResource by lazy { init("login_screen_reset_password_alert_confirm_button", 158774, 68, 217122, 88) }
    val login_screen_reset_password_alert_description: StringResource by lazy { init("login_screen_reset_password_alert_description", 158843, 117, 217211, 153) }
    val login_screen_reset_password_alert_title: StringResource by lazy { init("login_screen_reset_password_alert_title", 158961, 67, 217365, 79) }
    // Ranges 159029..159101 and 217445..217541.
    val main_screen_no_call_logs_desc: StringResource by lazy { init("main_screen_no_call_logs_desc", 159029, 73, 217445, 97) }
    val main_screen_no_call_logs_title: StringResource by lazy { init("main_screen_no_call_logs_title", 159103, 54, 217543, 78) }
    // Ranges 159158..159216 and 217622..217724. The next key starts at 159218 and 217726.
    val make_sip_call_error: StringResource by lazy { init("make_sip_call_error", 159158, 59, 217622, 103) }
    val manual_sip_account_number_text: StringResource by lazy { init("manual_sip_account_number_text", 159218, 54, 217726, 66) }
    // The default slice is 44 bytes (159273..159316) while the Russian one is 116
    // (217793..217908). Entries that look alike by name can still differ widely in size.
    val manual_sip_empty: StringResource by lazy { init("manual_sip_empty", 159273, 44, 217793, 116) }
    val manual_sip_server_value: StringResource by lazy { init("manual_sip_server_value", 159318, 47, 217910, 55) }
    val manual_sip_sip_account_value: StringResource by lazy { init("manual_sip_sip_account_value", 159366, 60, 217966, 68) }
    // First of the matrix_ keys, which continue through matrix_yesterday. This one spans
    // 159427..159460 and 218035..218088.
    val matrix_action_copy: StringResource by lazy { init("matrix_action_copy", 159427, 34, 218035, 54) }
    val matrix_action_copy_link: StringResource by lazy { init("matrix_action_copy_link", 159462, 43, 218090, 75) }
    val matrix_action_delete: StringResource by lazy { init("matrix_action_delete", 159506, 36, 218166, 48) }
    val matrix_action_edit: StringResource by lazy { init("matrix_action_edit", 159543, 34, 218215, 50) }
    val matrix_action_forward: StringResource by lazy { init("matrix_action_forward", 159578, 41, 218266, 53) }
    val matrix_action_pin: StringResource by lazy { init("matrix_action_pin", 159620, 29, 218320, 49) }
    val matrix_action_read_by: StringResource by lazy { init("matrix_action_read_by", 159650, 45, 218370, 61) }
    val matrix_action_reply: StringResource by lazy { init("matrix_action_reply", 159696, 35, 218432, 51) }
    val matrix_action_reply_in_chain: StringResource by lazy { init("matrix_action_reply_in_chain", 159732, 52, 218484, 76) }
    val matrix_action_thread: StringResource by lazy { init("matrix_action_thread", 159785, 36, 218561, 44) }
    // Ranges 159822..159911 and 218606..218715. The next key, matrix_backoffice_chain, starts at
    // 159913 and 218717.
    val matrix_backoffice_auth_unavailable: StringResource by lazy { init("matrix_backoffice_auth_unavailable", 159822, 90, 218606, 110) }
    val matrix_backoffice_chain: StringResource by lazy { init("matrix_backoffice_chain", 159913, 47, 218717, 71) }
    val matrix_chain_load_failed: StringResource by lazy { init("matrix_chain_load_failed", 159961, 68, 218789, 100) }
    val matrix_chain_loading: StringResource by lazy { init("matrix_chain_loading", 160030, 56, 218890, 68) }
    val matrix_chain_no_replies: StringResource by lazy { init("matrix_chain_no_replies", 160087, 51, 218959, 71) }
    val matrix_chain_root_missing: StringResource by lazy { init("matrix_chain_root_missing", 160139, 101, 219031, 129) }
    val matrix_comments_retry: StringResource by lazy { init("matrix_comments_retry", 160241, 37, 219161, 53) }
    // Each of the seven matrix_day_ entries uses 26 default bytes and 30 Russian bytes. Their
    // offsets step by 27 (160279, 160306, … 160441) and by 31 (219215, 219246, … 219401).
    val matrix_day_fri: StringResource by lazy { init("matrix_day_fri", 160279, 26, 219215, 30) }
    val matrix_day_mon: StringResource by lazy { init("matrix_day_mon", 160306, 26, 219246, 30) }
    val matrix_day_sat: StringResource by lazy { init("matrix_day_sat", 160333, 26, 219277, 30) }
    // sun is the fourth weekday key because the order is alphabetical: fri, mon, sat, sun, thu,
    // tue, wed. Its ranges are 160360..160385 and 219308..219337.
    val matrix_day_sun: StringResource by lazy { init("matrix_day_sun", 160360, 26, 219308, 30) }
    val matrix_day_thu: StringResource by lazy { init("matrix_day_thu", 160387, 26, 219339, 30) }
    val matrix_day_tue: StringResource by lazy { init("matrix_day_tue", 160414, 26, 219370, 30) }
    val matrix_day_wed: StringResource by lazy { init("matrix_day_wed", 160441, 26, 219401, 30) }
    // Follows the last weekday entry: 160441 + 26 + 1 = 160468 and 219401 + 30 + 1 = 219432. These
    // are exactly the offsets here.
    val matrix_download_action: StringResource by lazy { init("matrix_download_action", 160468, 42, 219432, 50) }
    val matrix_download_failed: StringResource by lazy { init("matrix_download_failed", 160511, 50, 219483, 78) }
    val matrix_download_saved: StringResource by lazy { init("matrix_download_saved", 160562, 53, 219562, 85) }
    val matrix_emoji_title: StringResource by lazy { init("matrix_emoji_title", 160616, 34, 219648, 42) }
    val matrix_load_older: StringResource by lazy { init("matrix_load_older", 160651, 53, 219691, 109) }
    val matrix_login_button: StringResource by lazy { init("matrix_login_button", 160705, 39, 219801, 43) }
    val matrix_login_subtitle: StringResource by lazy { init("matrix_login_subtitle", 160745, 49, 219845, 113) }
    val matrix_login_title: StringResource by lazy { init("matrix_login_title", 160795, 42, 219959, 50) }
    // Month entries mostly use 28 default bytes and 36 Russian bytes, stepping by 29 and 37 from
    // 160838 and 220010. They are declared apr, aug, dec, feb, jan, jul, jun, mar, may, nov, oct,
    // sep, in key order rather than calendar order.
    val matrix_month_apr: StringResource by lazy { init("matrix_month_apr", 160838, 28, 220010, 36) }
    val matrix_month_aug: StringResource by lazy { init("matrix_month_aug", 160867, 28, 220047, 36) }
    val matrix_month_dec: StringResource by lazy { init("matrix_month_dec", 160896, 28, 220084, 36) }
    val matrix_month_feb: StringResource by lazy { init("matrix_month_feb", 160925, 28, 220121, 36) }
    // jan is the fifth month key (after apr, aug, dec and feb), at 160954..160981 and
    // 220158..220193. Declaration order gives no calendar position, so any month-number mapping
    // must go by key name.
    val matrix_month_jan: StringResource by lazy { init("matrix_month_jan", 160954, 28, 220158, 36) }
    val matrix_month_jul: StringResource by lazy { init("matrix_month_jul", 160983, 28, 220195, 36) }
    val matrix_month_jun: StringResource by lazy { init("matrix_month_jun", 161012, 28, 220232, 36) }
    val matrix_month_mar: StringResource by lazy { init("matrix_month_mar", 161041, 28, 220269, 36) }
    // The Russian size for may is 32 rather than 36. The Russian step after it is therefore 33
    // (220306 to 220339) instead of 37, while the default step stays 29 (161070 to 161099).
    val matrix_month_may: StringResource by lazy { init("matrix_month_may", 161070, 28, 220306, 32) }
    val matrix_month_nov: StringResource by lazy { init("matrix_month_nov", 161099, 28, 220339, 36) }
    val matrix_month_oct: StringResource by lazy { init("matrix_month_oct", 161128, 28, 220376, 36) }
    // Last month key: 161157..161184 and 220413..220448. matrix_new_dm_dialog_help then starts at
    // 161186 and 220450.
    val matrix_month_sep: StringResource by lazy { init("matrix_month_sep", 161157, 28, 220413, 36) }
    // Ranges 161186..161290 (105 bytes) and 220450..220622 (173 bytes).
    val matrix_new_dm_dialog_help: StringResource by lazy { init("matrix_new_dm_dialog_help", 161186, 105, 220450, 173) }
    val matrix_new_dm_dialog_label: StringResource by lazy { init("matrix_new_dm_dialog_label", 161292, 46, 220624, 70) }
    val matrix_new_dm_dialog_title: StringResource by lazy { init("matrix_new_dm_dialog_title", 161339, 54, 220695, 74) }
    val matrix_no_messages: StringResource by lazy { init("matrix_no_messages", 161394, 46, 220770, 74) }
    val matrix_notification_action_open: StringResource by lazy { init("matrix_notification_action_open", 161441, 47, 220845, 59) }
    val matrix_notification_backoffice_title: StringResource by lazy { init("matrix_notification_backoffice_title", 161489, 60, 220905, 64) }
    val matrix_pinned_label: StringResource by lazy { init("matrix_pinned_label", 161550, 47, 220970, 87) }
    val matrix_profile_change_photo: StringResource by lazy { init("matrix_profile_change_photo", 161598, 51, 221058, 71) }
    val matrix_profile_logout: StringResource by lazy { init("matrix_profile_logout", 161650, 41, 221130, 45) }
    val matrix_profile_save: StringResource by lazy { init("matrix_profile_save", 161692, 35, 221176, 51) }
    val matrix_profile_status_offline: StringResource by lazy { init("matrix_profile_status_offline", 161728, 49, 221228, 61) }
    val matrix_profile_status_online: StringResource by lazy { init("matrix_profile_status_online", 161778, 44, 221290, 52) }
    val matrix_profile_title: StringResource by lazy { init("matrix_profile_title", 161823, 40, 221343, 48) }
    val matrix_read_by_empty: StringResource by lazy { init("matrix_read_by_empty", 161864, 60, 221392, 80) }
    val matrix_read_by_title: StringResource by lazy { init("matrix_read_by_title", 161925, 40, 221473, 52) }
    // Ranges 161966..162061 and 221526..221677.
    val matrix_room_notification_save_failed: StringResource by lazy { init("matrix_room_notification_save_failed", 161966, 96, 221526, 152) }
    // Same default size as the entry above (96) but a different Russian size (172 against 152).
    // Its ranges are 162063..162158 and 221679..221850.
    val matrix_room_notification_sync_failed: StringResource by lazy { init("matrix_room_notification_sync_failed", 162063, 96, 221679, 172) }
    val matrix_subtitle_offline: StringResource by lazy { init("matrix_subtitle_offline", 162160, 43, 221852, 55) }
    val matrix_subtitle_online: StringResource by lazy { init("matrix_subtitle_online", 162204, 38, 221908, 46) }
    val matrix_sync_connecting: StringResource by lazy { init("matrix_sync_connecting", 162243, 50, 221955, 66) }
    val matrix_sync_offline: StringResource by lazy { init("matrix_sync_offline", 162294, 39, 222022, 47) }
    val matrix_sync_syncing: StringResource by lazy { init("matrix_sync_syncing", 162334, 43, 222070, 67) }
    val matrix_thread_title: StringResource by lazy { init("matrix_thread_title", 162378, 35, 222138, 43) }
    val matrix_to_reply: StringResource by lazy { init("matrix_to_reply", 162414, 31, 222182, 47) }
    // Ranges 162446..162473 and 222230..222269. It precedes matrix_unknown_sender and
    // matrix_yesterday by key order, not by meaning.
    val matrix_today: StringResource by lazy { init("matrix_today", 162446, 28, 222230, 40) }
    val matrix_unknown_sender: StringResource by lazy { init("matrix_unknown_sender", 162475, 49, 222271, 89) }
    // Last matrix_ key: 162525..162560 and 222361..222400. Its Russian size of 40 matches
    // matrix_today's.
    val matrix_yesterday: StringResource by lazy { init("matrix_yesterday", 162525, 36, 222361, 40) }
    // One of the smallest pairs here, 19 and 23 bytes: 162562..162580 and 222402..222424.
    val mb_unit: StringResource by lazy { init("mb_unit", 162562, 19, 222402, 23) }
    val mcn_business_uri: StringResource by lazy { init("mcn_business_uri", 162582, 60, 222426, 60) }
    val mcn_physical_uri: StringResource by lazy { init("mcn_physical_uri", 162643, 52, 222487, 52) }
    // Ranges 162696..162767 and 222540..222639.
    val missed_call_notification_content: StringResource by lazy { init("missed_call_notification_content", 162696, 72, 222540, 100) }
    // First more_ key, at 162769..162823 and 222641..222711. more_experimental_ sorts before
    // more_screen_ because 'e' comes before 's'.
    val more_experimental_section_title: StringResource by lazy { init("more_experimental_section_title", 162769, 55, 222641, 71) }
    val more_screen_item_about: StringResource by lazy { init("more_screen_item_about", 162825, 38, 222713, 62) }
    val more_screen_item_ai_agent: StringResource by lazy { init("more_screen_item_ai_agent", 162864, 45, 222776, 53) }
    val more_screen_item_audio_settings: StringResource by lazy { init("more_screen_item_audio_settings", 162910, 59, 222830, 79) }
    val more_screen_item_contact_center: StringResource by lazy { init("more_screen_item_contact_center", 162970, 59, 222910, 75) }
    val more_screen_item_default_start_app: StringResource by lazy { init("more_screen_item_default_start_app", 163030, 58, 222986, 82) }
    val more_screen_item_esim_managment: StringResource by lazy { init("more_screen_item_esim_managment", 163089, 59, 223069, 75) }
    val more_screen_item_logout: StringResource by lazy { init("more_screen_item_logout", 163149, 39, 223145, 47) }
    val more_screen_item_manual_sip: StringResource by lazy { init("more_screen_item_manual_sip", 163189, 51, 223193, 63) }
    val more_screen_item_my_mcn: StringResource by lazy { init("more_screen_item_my_mcn", 163241, 35, 223257, 39) }
    val more_screen_item_notification_settings: StringResource by lazy { init("more_screen_item_notification_settings", 163277, 74, 223297, 102) }
    val more_screen_item_permissions: StringResource by lazy { init("more_screen_item_permissions", 163352, 52, 223400, 64) }
    val more_screen_item_personalization: StringResource by lazy { init("more_screen_item_personalization", 163405, 60, 223465, 80) }
    val more_screen_item_push_diagnostics: StringResource by lazy { init("more_screen_item_push_diagnostics", 163466, 65, 223546, 77) }
    // Ranges 163532..163568 (37 bytes) and 223624..223696 (73 bytes).
    val more_screen_item_quit: StringResource by lazy { init("more_screen_item_quit", 163532, 37, 223624, 73) }
    val more_screen_item_redirection: StringResource by lazy { init("more_screen_item_redirection", 163570, 52, 223698, 72) }
    val more_screen_item_roaming_calc: StringResource by lazy { init("more_screen_item_roaming_calc", 163623, 61, 223771, 89) }
    val more_screen_item_showcase: StringResource by lazy { init("more_screen_item_showcase", 163685, 45, 223861, 53) }
    val more_screen_item_sim_esim_settings: StringResource by lazy { init("more_screen_item_sim_esim_settings", 163731, 70, 223915, 82) }
    val more_screen_item_telecom_mode_settings: StringResource by lazy { init("more_screen_item_telecom_mode_settings", 163802, 74, 223998, 114) }
    val more_screen_item_telephony: StringResource by lazy { init("more_screen_item_telephony", 163877, 46, 224113, 58) }
    val more_screen_item_tickets: StringResource by lazy { init("more_screen_item_tickets", 163924, 44, 224172, 56) }
    // The key keeps the spelling lable. The same spelling must appear in the matching put and
    // getter, since lookups compare strings exactly. Ranges: 163969..164029 and 224229..224301.
    val more_screen_profile_card_contragent_lable: StringResource by lazy { init("more_screen_profile_card_contragent_lable", 163969, 61, 224229, 73) }
    val more_screen_profile_card_user_lable: StringResource by lazy { init("more_screen_profile_card_user_lable", 164031, 51, 224303, 75) }
    val more_screen_profile_verify_denied: StringResource by lazy { init("more_screen_profile_verify_denied", 164083, 57, 224379, 77) }
    val more_screen_profile_verify_success: StringResource by lazy { init("more_screen_profile_verify_success", 164141, 54, 224457, 74) }
    // Ranges 164196..164215 (20 bytes) and 224532..224591 (60 bytes). The next key starts at
    // 164217 and 224593.
    val mute: StringResource by lazy { init("mute", 164196, 20, 224532, 60) }
    // Equal sizes of 63 bytes: 164217..164279 and 224593..224655.
    val new_ticket_screen_about_problem_input_label: StringResource by lazy { init("new_ticket_screen_about_problem_input_label", 164217, 63, 224593, 63) }
    val new_ticket_screen_about_problem_input_placeholder: StringResource by lazy { init("new_ticket_screen_about_problem_input_placeholder", 164281, 85, 224657, 93) }
    val new_ticket_screen_description_input_placeholder: StringResource by lazy { init("new_ticket_screen_description_input_placeholder", 164367, 83, 224751, 119) }
    // Ranges 164451..164558 and 224871..225014.
    val new_ticket_screen_file_extension_not_support_alert_title: StringResource by lazy { init("new_ticket_screen_file_extension_not_support_alert_title", 164451, 108, 224871, 144) }
    val new_ticket_screen_header_title: StringResource by lazy { init("new_ticket_screen_header_title", 164560, 54, 225016, 78) }
    val new_ticket_screen_supported_file_extensions_alert_desc: StringResource by lazy { init("new_ticket_screen_supported_file_extensions_alert_desc", 164615, 110, 225095, 150) }
    // Ranges 164726..164743 and 225246..225267. At 18 default bytes, this is among the shortest
    // slices here.
    val no_btn: StringResource by lazy { init("no_btn", 164726, 18, 225246, 22) }
    // Ranges 164745..164771 and 225269..225311. They start one byte after no_btn's ends, 164743
    // and 225267.
    val no_data: StringResource by lazy { init("no_data", 164745, 27, 225269, 43) }
    // Sorts after no_btn and no_data because at index 2 '_' comes before 't'. It sorts before
    // notification_ because at index 3 '_' comes before 'i'. Ranges: 164773..164843 and
    // 225313..225435.
    val not_supported_on_device: StringResource by lazy { init("not_supported_on_device", 164773, 71, 225313, 123) }
    // First of the notification_ keys, which run through notification_type_room_title. Ranges:
    // 164845..164886 and 225437..225490.
    val notification_action_accept: StringResource by lazy { init("notification_action_accept", 164845, 42, 225437, 54) }
    val notification_action_answer: StringResource by lazy { init("notification_action_answer", 164888, 42, 225492, 58) }
    val notification_action_decline: StringResource by lazy { init("notification_action_decline", 164931, 47, 225551, 59) }
    // Ranges 164979..165021 and 225611..225657.
    val notification_burst_more: StringResource by lazy { init("notification_burst_more", 164979, 43, 225611, 47) }
    val notification_burst_overflow: StringResource by lazy { init("notification_burst_overflow", 165023, 67, 225659, 87) }
    // Ranges 165091..165204 (114 bytes) and 225747..225964 (218 bytes).
    val notification_check_caption: StringResource by lazy { init("notification_check_caption", 165091, 114, 225747, 218) }
    val notification_check_sample_body: StringResource by lazy { init("notification_check_sample_body", 165206, 74, 225966, 94) }
    val notification_check_sample_title: StringResource by lazy { init("notification_check_sample_title", 165281, 63, 226061, 91) }
    val notification_check_server_connected: StringResource by lazy { init("notification_check_server_connected", 165345, 91, 226153, 127) }
    val notification_check_server_connecting: StringResource by lazy { init("notification_check_server_connecting", 165437, 100, 226281, 132) }
    val notification_check_server_offline: StringResource by lazy { init("notification_check_server_offline", 165538, 89, 226414, 117) }
    val notification_check_title: StringResource by lazy { init("notification_check_title", 165628, 60, 226532, 84) }
    // Ranges 165689..165777 and 226617..226741.
    val notification_drop_backoffice_disabled: StringResource by lazy { init("notification_drop_backoffice_disabled", 165689, 89, 226617, 125) }
    val notification_drop_burst_grouped: StringResource by lazy { init("notification_drop_burst_grouped", 165779, 83, 226743, 135) }
    val notification_drop_chat_disabled: StringResource by lazy { init("notification_drop_chat_disabled", 165863, 75, 226879, 107) }
    val notification_drop_contact_center_unavailable: StringResource by lazy { init("notification_drop_contact_center_unavailable", 165939, 100, 226987, 116) }
    // Ranges 166040..166109 and 227104..227189.
    val notification_drop_identity: StringResource by lazy { init("notification_drop_identity", 166040, 70, 227104, 86) }
    val notification_drop_in_call: StringResource by lazy { init("notification_drop_in_call", 166111, 61, 227191, 89) }
    val notification_drop_left_to_server: StringResource by lazy { init("notification_drop_left_to_server", 166173, 64, 227281, 84) }
    val notification_drop_master_disabled: StringResource by lazy { init("notification_drop_master_disabled", 166238, 77, 227366, 105) }
    val notification_drop_mentions_only: StringResource by lazy { init("notification_drop_mentions_only", 166316, 71, 227472, 119) }
    val notification_drop_own_message: StringResource by lazy { init("notification_drop_own_message", 166388, 61, 227592, 105) }
    val notification_drop_paused: StringResource by lazy { init("notification_drop_paused", 166450, 64, 227698, 100) }
    val notification_drop_preferences: StringResource by lazy { init("notification_drop_preferences", 166515, 73, 227799, 109) }
    val notification_drop_quiet_hours: StringResource by lazy { init("notification_drop_quiet_hours", 166589, 53, 227909, 65) }
    val notification_drop_rate_limited: StringResource by lazy { init("notification_drop_rate_limited", 166643, 78, 227975, 118) }
    val notification_drop_room_muted: StringResource by lazy { init("notification_drop_room_muted", 166722, 60, 228094, 96) }
    val notification_drop_room_on_screen: StringResource by lazy { init("notification_drop_room_on_screen", 166783, 76, 228191, 104) }
    val notification_drop_service_message: StringResource by lazy { init("notification_drop_service_message", 166860, 61, 228296, 93) }
    // Ranges 166922..166979 and 228390..228499. The Russian slice is nearly double the default
    // one, 110 bytes against 58.
    val notification_drop_sync: StringResource by lazy { init("notification_drop_sync", 166922, 58, 228390, 110) }
    val notification_drop_type_disabled: StringResource by lazy { init("notification_drop_type_disabled", 166981, 83, 228501, 115) }
    val notification_hidden_text: StringResource by lazy { init("notification_hidden_text", 167065, 48, 228617, 72) }
    val notification_in_app_close: StringResource by lazy { init("notification_in_app_close", 167114, 41, 228690, 53) }
    val notification_incoming_call_title: StringResource by lazy { init("notification_incoming_call_title", 167156, 60, 228744, 80) }
    val notification_missed_call_desktop: StringResource by lazy { init("notification_missed_call_desktop", 167217, 56, 228825, 88) }
    val notification_pause_resume: StringResource by lazy { init("notification_pause_resume", 167274, 61, 228914, 93) }
    // Ranges 167336..167397 and 229008..229101. The numeric suffix is part of the key text only
    // and plays no part in the offset arithmetic.
    val notification_pause_tray_30: StringResource by lazy { init("notification_pause_tray_30", 167336, 62, 229008, 94) }
    // Ranges 167399..167456 and 229103..229192. This key sorts after _30 because '6' comes after
    // '3'.
    val notification_pause_tray_60: StringResource by lazy { init("notification_pause_tray_60", 167399, 58, 229103, 90) }
    val notification_pause_tray_tomorrow: StringResource by lazy { init("notification_pause_tray_tomorrow", 167458, 68, 229194, 100) }
    val notification_paused_until: StringResource by lazy { init("notification_paused_until", 167527, 77, 229295, 117) }
    val notification_settings_chat_desc: StringResource by lazy { init("notification_settings_chat_desc", 167605, 63, 229413, 95) }
    // Equal sizes of 48: 167669..167716 and 229509..229556.
    val notification_settings_chat_title: StringResource by lazy { init("notification_settings_chat_title", 167669, 48, 229509, 48) }
    val notification_settings_hint: StringResource by lazy { init("notification_settings_hint", 167718, 82, 229558, 134) }
    val notification_settings_incoming_call_desc: StringResource by lazy { init("notification_settings_incoming_call_desc", 167801, 80, 229693, 88) }
    val notification_settings_incoming_call_title: StringResource by lazy { init("notification_settings_incoming_call_title", 167882, 69, 229782, 89) }
    val notification_settings_missed_call_desc: StringResource by lazy { init("notification_settings_missed_call_desc", 167952, 74, 229872, 114) }
    val notification_settings_missed_call_title: StringResource by lazy { init("notification_settings_missed_call_title", 168027, 63, 229987, 95) }
    val notification_settings_outgoing_call_desc: StringResource by lazy { init("notification_settings_outgoing_call_desc", 168091, 84, 230083, 88) }
    val notification_settings_outgoing_call_title: StringResource by lazy { init("notification_settings_outgoing_call_title", 168176, 69, 230172, 93) }
    val notification_settings_registration_desc: StringResource by lazy { init("notification_settings_registration_desc", 168246, 107, 230266, 159) }
    val notification_settings_registration_title: StringResource by lazy { init("notification_settings_registration_title", 168354, 64, 230426, 80) }
    // One entry where the Russian slice is the shorter one: 58 bytes (230507..230564) against 62
    // (168419..168480).
    val notification_settings_sms_desc: StringResource by lazy { init("notification_settings_sms_desc", 168419, 62, 230507, 58) }
    val notification_settings_sms_title: StringResource by lazy { init("notification_settings_sms_title", 168482, 43, 230566, 43) }
    // Ranges 168526..168579 and 230610..230683.
    val notification_status_detail: StringResource by lazy { init("notification_status_detail", 168526, 54, 230610, 74) }
    val notification_status_issue_connect: StringResource by lazy { init("notification_status_issue_connect", 168581, 101, 230685, 157) }
    val notification_status_issue_no_cookie: StringResource by lazy { init("notification_status_issue_no_cookie", 168683, 99, 230843, 139) }
    val notification_status_issue_rejected: StringResource by lazy { init("notification_status_issue_rejected", 168783, 102, 230983, 130) }
    val notification_status_last_drop: StringResource by lazy { init("notification_status_last_drop", 168886, 73, 231114, 113) }
    val notification_status_last_shown: StringResource by lazy { init("notification_status_last_shown", 168960, 70, 231228, 110) }
    val notification_status_last_shown_never: StringResource by lazy { init("notification_status_last_shown_never", 169031, 80, 231339, 104) }
    val notification_status_matrix_connecting: StringResource by lazy { init("notification_status_matrix_connecting", 169112, 73, 231444, 89) }
    val notification_status_matrix_first_sync: StringResource by lazy { init("notification_status_matrix_first_sync", 169186, 73, 231534, 113) }
    val notification_status_matrix_not_signed_in: StringResource by lazy { init("notification_status_matrix_not_signed_in", 169260, 76, 231648, 100) }
    val notification_status_matrix_ready: StringResource by lazy { init("notification_status_matrix_ready", 169337, 56, 231749, 64) }
    val notification_status_os: StringResource by lazy { init("notification_status_os", 169394, 66, 231814, 94) }
    val notification_status_os_console: StringResource by lazy { init("notification_status_os_console", 169461, 70, 231909, 102) }
    // Equal sizes of 44: 169532..169575 and 232012..232055.
    val notification_status_os_linux: StringResource by lazy { init("notification_status_os_linux", 169532, 44, 232012, 44) }
    val notification_status_os_mac: StringResource by lazy { init("notification_status_os_mac", 169577, 42, 232057, 42) }
    val notification_status_os_unknown: StringResource by lazy { init("notification_status_os_unknown", 169620, 50, 232100, 66) }
    val notification_status_os_windows: StringResource by lazy { init("notification_status_os_windows", 169671, 50, 232167, 50) }
    val notification_status_outcome_blocked: StringResource by lazy { init("notification_status_outcome_blocked", 169722, 55, 232218, 79) }
    val notification_status_outcome_failed: StringResource by lazy { init("notification_status_outcome_failed", 169778, 50, 232298, 58) }
    val notification_status_outcome_identity: StringResource by lazy { init("notification_status_outcome_identity", 169829, 104, 232357, 160) }
    val notification_status_outcome_in_app: StringResource by lazy { init("notification_status_outcome_in_app", 169934, 66, 232518, 98) }
    val notification_status_outcome_none: StringResource by lazy { init("notification_status_outcome_none", 170001, 64, 232617, 104) }
    val notification_status_outcome_system: StringResource by lazy { init("notification_status_outcome_system", 170066, 70, 232722, 86) }
    val notification_status_outcome_tray: StringResource by lazy { init("notification_status_outcome_tray", 170137, 64, 232809, 80) }
    val notification_status_server_last_event: StringResource by lazy { init("notification_status_server_last_event", 170202, 69, 232890, 97) }
    // Ranges 170272..170373 and 232988..233109.
    val notification_status_server_unavailable: StringResource by lazy { init("notification_status_server_unavailable", 170272, 102, 232988, 122) }
    val notification_status_session_probe: StringResource by lazy { init("notification_status_session_probe", 170375, 81, 233111, 101) }
    val notification_status_session_rejected: StringResource by lazy { init("notification_status_session_rejected", 170457, 64, 233213, 88) }
    val notification_status_session_unreachable: StringResource by lazy { init("notification_status_session_unreachable", 170522, 75, 233302, 91) }
    val notification_status_session_valid: StringResource by lazy { init("notification_status_session_valid", 170598, 61, 233394, 77) }
    val notification_status_source_matrix: StringResource by lazy { init("notification_status_source_matrix", 170660, 49, 233472, 49) }
    val notification_status_source_notificator: StringResource by lazy { init("notification_status_source_notificator", 170710, 74, 233522, 94) }
    // Ranges 170785..170845 and 233617..233705.
    val notification_status_title: StringResource by lazy { init("notification_status_title", 170785, 61, 233617, 89) }
    // Ranges 170847..170927 and 233707..233823.
    val notification_type_backoffice_desc: StringResource by lazy { init("notification_type_backoffice_desc", 170847, 81, 233707, 117) }
    val notification_type_backoffice_title: StringResource by lazy { init("notification_type_backoffice_title", 170929, 58, 233825, 62) }
    val notification_type_contact_center_desc: StringResource by lazy { init("notification_type_contact_center_desc", 170988, 93, 233888, 137) }
    val notification_type_contact_center_title: StringResource by lazy { init("notification_type_contact_center_title", 171082, 66, 234026, 82) }
    val notification_type_direct_desc: StringResource by lazy { init("notification_type_direct_desc", 171149, 73, 234109, 125) }
    val notification_type_direct_title: StringResource by lazy { init("notification_type_direct_title", 171223, 58, 234235, 82) }
    val notification_type_mention_desc: StringResource by lazy { init("notification_type_mention_desc", 171282, 74, 234318, 86) }
    val notification_type_mention_title: StringResource by lazy { init("notification_type_mention_title", 171357, 51, 234405, 67) }
    val notification_type_room_desc: StringResource by lazy { init("notification_type_room_desc", 171409, 67, 234473, 111) }
    // Last notification_ key: 171477..171520 and 234585..234640.
    val notification_type_room_title: StringResource by lazy { init("notification_type_room_title", 171477, 44, 234585, 56) }
    // notifications_ keys come after every notification_ key because at index 12 '_' comes before
    // 's'. This one spans 171522..171592 and 234642..234736.
    val notifications_test_body: StringResource by lazy { init("notifications_test_body", 171522, 71, 234642, 95) }
    val notifications_test_button: StringResource by lazy { init("notifications_test_button", 171594, 65, 234738, 113) }
    val notifications_test_sent: StringResource by lazy { init("notifications_test_sent", 171660, 63, 234852, 111) }
    val notifications_test_title: StringResource by lazy { init("notifications_test_title", 171724, 56, 234964, 84) }
    // Same sizes as no_btn (18 and 22) but at different places: 171781..171798 and 235049..235070.
    // Equal lengths never mean shared bytes.
    val ok_btn: StringResource by lazy { init("ok_btn", 171781, 18, 235049, 22) }
    val operator_brand_mcn: StringResource by lazy { init("operator_brand_mcn", 171800, 46, 235072, 70) }
    // Ranges 171847..171930 and 235143..235266.
    val outbound_did_policy_history_a11y: StringResource by lazy { init("outbound_did_policy_history_a11y", 171847, 84, 235143, 124) }
    val outbound_did_policy_history_tooltip: StringResource by lazy { init("outbound_did_policy_history_tooltip", 171932, 87, 235268, 127) }
    // outgoing_call is a prefix of the keys after it and therefore sorts first. Its ranges are
    // 172020..172060 and 235396..235460.
    val outgoing_call: StringResource by lazy { init("outgoing_call", 172020, 41, 235396, 65) }
    val outgoing_call_failure_busy: StringResource by lazy { init("outgoing_call_failure_busy", 172062, 58, 235462, 66) }
    val outgoing_call_failure_declined: StringResource by lazy { init("outgoing_call_failure_declined", 172121, 66, 235529, 78) }
    val outgoing_call_failure_forbidden: StringResource by lazy { init("outgoing_call_failure_forbidden", 172188, 71, 235608, 91) }
    val outgoing_call_failure_network: StringResource by lazy { init("outgoing_call_failure_network", 172260, 89, 235700, 125) }
    // Ranges 172350..172403 and 235826..235895.
    val outgoing_call_failure_not_answered: StringResource by lazy { init("outgoing_call_failure_not_answered", 172350, 54, 235826, 70) }
    val outgoing_call_failure_not_found: StringResource by lazy { init("outgoing_call_failure_not_found", 172405, 71, 235897, 79) }
    val outgoing_call_failure_server_error: StringResource by lazy { init("outgoing_call_failure_server_error", 172477, 82, 235977, 142) }
    val outgoing_call_failure_unavailable: StringResource by lazy { init("outgoing_call_failure_unavailable", 172560, 77, 236120, 85) }
    val outgoing_call_failure_unknown: StringResource by lazy { init("outgoing_call_failure_unknown", 172638, 73, 236206, 105) }
    // Ranges 172712..172763 and 236312..236367.
    val outgoing_call_status_calling: StringResource by lazy { init("outgoing_call_status_calling", 172712, 52, 236312, 56) }
    val outgoing_call_status_preparing: StringResource by lazy { init("outgoing_call_status_preparing", 172765, 66, 236369, 86) }
    val outgoing_call_status_ringing: StringResource by lazy { init("outgoing_call_status_ringing", 172832, 52, 236456, 68) }
    val password_is_pwned_reset_error: StringResource by lazy { init("password_is_pwned_reset_error", 172885, 113, 236525, 181) }
    // The per_ keys run per_day, per_half_year, per_month, per_quarter, per_year, in key order,
    // not by period length. This one spans 172999..173017 and 236707..236733.
    val per_day: StringResource by lazy { init("per_day", 172999, 19, 236707, 27) }
    val per_half_year: StringResource by lazy { init("per_half_year", 173019, 37, 236735, 41) }
    val per_month: StringResource by lazy { init("per_month", 173057, 25, 236777, 33) }
    val per_quarter: StringResource by lazy { init("per_quarter", 173083, 31, 236811, 39) }
    // Equal sizes of 24: 173115..173138 and 236851..236874.
    val per_year: StringResource by lazy { init("per_year", 173115, 24, 236851, 24) }
    // Ranges 173140..173185 and 236876..236925.
    val permissions_screen_calling: StringResource by lazy { init("permissions_screen_calling", 173140, 46, 236876, 50) }
    // Ranges 173187..173292 (106 bytes) and 236927..237124 (198 bytes).
    val permissions_screen_calling_description: StringResource by lazy { init("permissions_screen_calling_description", 173187, 106, 236927, 198) }
    val permissions_screen_camera: StringResource by lazy { init("permissions_screen_camera", 173294, 41, 237126, 49) }
    val permissions_screen_camera_description: StringResource by lazy { init("permissions_screen_camera_description", 173336, 105, 237176, 153) }
    val permissions_screen_contacts: StringResource by lazy { init("permissions_screen_contacts", 173442, 47, 237330, 59) }
    val permissions_screen_contacts_description: StringResource by lazy { init("permissions_screen_contacts_description", 173490, 59, 237390, 71) }
    val permissions_screen_microphone: StringResource by lazy { init("permissions_screen_microphone", 173550, 53, 237462, 61) }
    val permissions_screen_microphone_description: StringResource by lazy { init("permissions_screen_microphone_description", 173604, 65, 237524, 73) }
    val permissions_screen_notifications: StringResource by lazy { init("permissions_screen_notifications", 173670, 60, 237598, 72) }
    val permissions_screen_notifications_description: StringResource by lazy { init("permissions_screen_notifications_description", 173731, 72, 237671, 84) }
    // Ranges 173804..173919 and 237756..237911.
    val personalization_screen_call_waiting_desc: StringResource by lazy { init("personalization_screen_call_waiting_desc", 173804, 116, 237756, 156) }
    val personalization_screen_call_waiting_title: StringResource by lazy { init("personalization_screen_call_waiting_title", 173921, 65, 237913, 89) }
    val personalization_screen_contact_source_bottom_sheet_title: StringResource by lazy { init("personalization_screen_contact_source_bottom_sheet_title", 173987, 88, 238003, 120) }
    val personalization_screen_contact_source_title: StringResource by lazy { init("personalization_screen_contact_source_title", 174076, 71, 238124, 99) }
    // The largest sizes in this object, 185 and 333 bytes: 174148..174332 and 238224..238556.
    val personalization_screen_default_calls_app_instructions: StringResource by lazy { init("personalization_screen_default_calls_app_instructions", 174148, 185, 238224, 333) }
    val personalization_screen_default_calls_app_open_button: StringResource by lazy { init("personalization_screen_default_calls_app_open_button", 174334, 68, 238558, 80) }
    val personalization_screen_default_calls_app_title: StringResource by lazy { init("personalization_screen_default_calls_app_title", 174403, 78, 238639, 142) }
    // Equal sizes of 66: 174482..174547 and 238782..238847. The next key,
    // personalization_screen_lang_title, also has equal sizes (53).
    val personalization_screen_lang_bottom_sheet_title: StringResource by lazy { init("personalization_screen_lang_bottom_sheet_title", 174482, 66, 238782, 66) }
    val personalization_screen_lang_title: StringResource by lazy { init("personalization_screen_lang_title", 174549, 53, 238849, 53) }
    val personalization_screen_launch_with_system_desc: StringResource by lazy { init("personalization_screen_launch_with_system_desc", 174603, 118, 238903, 190) }
    val personalization_screen_launch_with_system_title: StringResource by lazy { init("personalization_screen_launch_with_system_title", 174722, 83, 239094, 115) }
    // Ranges 174806..174913 and 239210..239349.
    val personalization_screen_login_with_biometric_desc: StringResource by lazy { init("personalization_screen_login_with_biometric_desc", 174806, 108, 239210, 140) }
    val personalization_screen_login_with_biometric_title: StringResource by lazy { init("personalization_screen_login_with_biometric_title", 174915, 81, 239351, 109) }
    val personalization_screen_rbt_title: StringResource by lazy { init("personalization_screen_rbt_title", 174997, 60, 239461, 72) }
    val personalization_screen_ringtone_title: StringResource by lazy { init("personalization_screen_ringtone_title", 175058, 57, 239534, 81) }
    val personalization_screen_theme_mode_auto: StringResource by lazy { init("personalization_screen_theme_mode_auto", 175116, 54, 239616, 78) }
    val personalization_screen_theme_mode_bottom_sheet_title: StringResource by lazy { init("personalization_screen_theme_mode_bottom_sheet_title", 175171, 68, 239695, 72) }
    val personalization_screen_theme_mode_dark: StringResource by lazy { init("personalization_screen_theme_mode_dark", 175240, 54, 239768, 62) }
    val personalization_screen_theme_mode_light: StringResource by lazy { init("personalization_screen_theme_mode_light", 175295, 55, 239831, 67) }
    // Ranges 175351..175405 and 239899..239957.
    val personalization_screen_theme_mode_title: StringResource by lazy { init("personalization_screen_theme_mode_title", 175351, 55, 239899, 59) }
    val personalization_screen_updated_design_desc: StringResource by lazy { init("personalization_screen_updated_design_desc", 175407, 90, 239959, 158) }
    val personalization_screen_updated_design_title: StringResource by lazy { init("personalization_screen_updated_design_title", 175498, 67, 240118, 83) }
    // Ranges 175566..175619 and 240202..240275.
    val phone_number_input_placeholder: StringResource by lazy { init("phone_number_input_placeholder", 175566, 54, 240202, 74) }
    // Ranges 175621..175683 and 240277..240395.
    val pip_unavailable: StringResource by lazy { init("pip_unavailable", 175621, 63, 240277, 119) }
    // Ranges 175685..175719 (35 bytes) and 240397..240471 (75 bytes).
    val please_wait: StringResource by lazy { init("please_wait", 175685, 35, 240397, 75) }
    // Ranges 175721..175793 and 240473..240565.
    val post_call_transcription_empty: StringResource by lazy { init("post_call_transcription_empty", 175721, 73, 240473, 93) }
    val post_call_transcription_error_retry: StringResource by lazy { init("post_call_transcription_error_retry", 175795, 51, 240567, 67) }
    val post_call_transcription_loading: StringResource by lazy { init("post_call_transcription_loading", 175847, 75, 240635, 95) }
    val post_call_transcription_screen_title: StringResource by lazy { init("post_call_transcription_screen_title", 175923, 64, 240731, 92) }
    // Ranges 175988..176042 and 240824..240894.
    val processing_purchase: StringResource by lazy { init("processing_purchase", 175988, 55, 240824, 71) }
    // First profile_ key: 176044..176101 and 240896..240965.
    val profile_account_number: StringResource by lazy { init("profile_account_number", 176044, 58, 240896, 70) }
    val profile_avatar_change: StringResource by lazy { init("profile_avatar_change", 176103, 45, 240967, 65) }
    val profile_avatar_change_content_description: StringResource by lazy { init("profile_avatar_change_content_description", 176149, 65, 241033, 85) }
    val profile_avatar_failed: StringResource by lazy { init("profile_avatar_failed", 176215, 65, 241119, 89) }
    val profile_avatar_remove: StringResource by lazy { init("profile_avatar_remove", 176281, 45, 241209, 61) }
    val profile_avatar_retry: StringResource by lazy { init("profile_avatar_retry", 176327, 36, 241271, 52) }
    val profile_contract_number: StringResource by lazy { init("profile_contract_number", 176364, 59, 241324, 75) }
    val profile_screen_change_email_alert_btn_title: StringResource by lazy { init("profile_screen_change_email_alert_btn_title", 176424, 59, 241400, 75) }
    val profile_screen_change_email_alert_desc: StringResource by lazy { init("profile_screen_change_email_alert_desc", 176484, 98, 241476, 154) }
    val profile_screen_change_email_alert_title: StringResource by lazy { init("profile_screen_change_email_alert_title", 176583, 67, 241631, 83) }
    val profile_screen_change_phone_alert_btn_title: StringResource by lazy { init("profile_screen_change_phone_alert_btn_title", 176651, 59, 241715, 75) }
    val profile_screen_change_phone_alert_desc: StringResource by lazy { init("profile_screen_change_phone_alert_desc", 176711, 106, 241791, 182) }
    val profile_screen_change_phone_alert_title: StringResource by lazy { init("profile_screen_change_phone_alert_title", 176818, 75, 241974, 111) }
    // Equal sizes of 48: 176894..176941 and 242086..242133.
    val profile_screen_email_input_label: StringResource by lazy { init("profile_screen_email_input_label", 176894, 48, 242086, 48) }
    val profile_screen_entry_mode_2fa_password_call: StringResource by lazy { init("profile_screen_entry_mode_2fa_password_call", 176943, 79, 242135, 91) }
    // Ranges 177023..177165 and 242227..242413.
    val profile_screen_entry_mode_2fa_password_call_description: StringResource by lazy { init("profile_screen_entry_mode_2fa_password_call_description", 177023, 143, 242227, 187) }
    val profile_screen_entry_mode_2fa_push: StringResource by lazy { init("profile_screen_entry_mode_2fa_push", 177167, 66, 242415, 78) }
    val profile_screen_entry_mode_2fa_push_description: StringResource by lazy { init("profile_screen_entry_mode_2fa_push_description", 177234, 134, 242494, 190) }
    val profile_screen_entry_mode_2fa_totp_description: StringResource by lazy { init("profile_screen_entry_mode_2fa_totp_description", 177369, 118, 242685, 162) }
    val profile_screen_entry_mode_2fa_totp_title: StringResource by lazy { init("profile_screen_entry_mode_2fa_totp_title", 177488, 72, 242848, 116) }
    val profile_screen_entry_mode_title: StringResource by lazy { init("profile_screen_entry_mode_title", 177561, 59, 242965, 71) }
    val profile_screen_phone_input_label: StringResource by lazy { init("profile_screen_phone_input_label", 177621, 56, 243037, 76) }
    val profile_screen_qr_code_scan_prompt: StringResource by lazy { init("profile_screen_qr_code_scan_prompt", 177678, 66, 243114, 90) }
    val profile_screen_title: StringResource by lazy { init("profile_screen_title", 177745, 40, 243205, 48) }
    val profile_screen_totp_code_placeholder: StringResource by lazy { init("profile_screen_totp_code_placeholder", 177786, 52, 243254, 52) }
    val profile_screen_totp_confirm_btn: StringResource by lazy { init("profile_screen_totp_confirm_btn", 177839, 51, 243307, 71) }
    val profile_screen_totp_copy_key_btn: StringResource by lazy { init("profile_screen_totp_copy_key_btn", 177891, 52, 243379, 80) }
    // Ranges 177944..178017 and 243460..243553. The digit in the key sorts after the '_' that
    // other keys have at the same index.
    val profile_screen_totp_enter_6_digits: StringResource by lazy { init("profile_screen_totp_enter_6_digits", 177944, 74, 243460, 94) }
    val profile_screen_totp_manual_key_title: StringResource by lazy { init("profile_screen_totp_manual_key_title", 178019, 72, 243555, 136) }
    val profile_screen_totp_scan_qr: StringResource by lazy { init("profile_screen_totp_scan_qr", 178092, 95, 243692, 155) }
    val profile_screen_update_personal_data_title: StringResource by lazy { init("profile_screen_update_personal_data_title", 178188, 77, 243848, 109) }
    val profile_screen_update_personal_data_toast_success: StringResource by lazy { init("profile_screen_update_personal_data_toast_success", 178266, 97, 243958, 113) }
    val profile_screen_update_phone_number_password_call_text: StringResource by lazy { init("profile_screen_update_phone_number_password_call_text", 178364, 85, 244072, 117) }
    // Ranges 178450..178572 (123 bytes) and 244190..244388 (199 bytes).
    val profile_screen_update_phone_number_text: StringResource by lazy { init("profile_screen_update_phone_number_text", 178450, 123, 244190, 199) }
    val profile_security_details: StringResource by lazy { init("profile_security_details", 178574, 56, 244390, 84) }
    // Ranges 178631..178672 and 244475..244528.
    val profile_settings_title: StringResource by lazy { init("profile_settings_title", 178631, 42, 244475, 54) }
    // First purchase_ key: 178674..178737 and 244530..244617.
    val purchase_acknowledge: StringResource by lazy { init("purchase_acknowledge", 178674, 64, 244530, 88) }
    val purchase_failed: StringResource by lazy { init("purchase_failed", 178739, 43, 244619, 71) }
    val purchase_failed_description: StringResource by lazy { init("purchase_failed_description", 178783, 91, 244691, 123) }
    val purchase_partial: StringResource by lazy { init("purchase_partial", 178875, 76, 244815, 104) }
    // Ranges 178952..179067 and 244920..245099.
    val purchase_partial_description: StringResource by lazy { init("purchase_partial_description", 178952, 116, 244920, 180) }
    val purchase_success: StringResource by lazy { init("purchase_success", 179069, 48, 245101, 68) }
    val purchase_success_description: StringResource by lazy { init("purchase_success_description", 179118, 88, 245170, 116) }
    val purchase_unresolved: StringResource by lazy { init("purchase_unresolved", 179207, 79, 245287, 95) }
    val purchase_unresolved_description: StringResource by lazy { init("purchase_unresolved_description", 179287, 103, 245383, 155) }
    // First push_diag_ key: 179391..179444 and 245539..245604.
    val push_diag_about_button: StringResource by lazy { init("push_diag_about_button", 179391, 54, 245539, 66) }
    val push_diag_action_copy_report: StringResource by lazy { init("push_diag_action_copy_report", 179446, 52, 245606, 80) }
    val push_diag_action_create_callkit: StringResource by lazy { init("push_diag_action_create_callkit", 179499, 63, 245687, 99) }
    val push_diag_action_end_test_call: StringResource by lazy { init("push_diag_action_end_test_call", 179563, 58, 245787, 102) }
    val push_diag_action_force_register: StringResource by lazy { init("push_diag_action_force_register", 179622, 67, 245890, 95) }
    val push_diag_action_testing: StringResource by lazy { init("push_diag_action_testing", 179690, 48, 245986, 60) }
    val push_diag_label_active_accounts: StringResource by lazy { init("push_diag_label_active_accounts", 179739, 59, 246047, 83) }
    val push_diag_label_build: StringResource by lazy { init("push_diag_label_build", 179799, 37, 246131, 45) }
    val push_diag_label_callkit_local: StringResource by lazy { init("push_diag_label_callkit_local", 179837, 61, 246177, 93) }
    val push_diag_label_contact: StringResource by lazy { init("push_diag_label_contact", 179899, 55, 246271, 67) }
    val push_diag_label_contact_sip: StringResource by lazy { init("push_diag_label_contact_sip", 179955, 51, 246339, 51) }
    val push_diag_label_core: StringResource by lazy { init("push_diag_label_core", 180007, 40, 246391, 44) }
    val push_diag_label_length: StringResource by lazy { init("push_diag_label_length", 180048, 46, 246436, 62) }
    val push_diag_label_more_accounts: StringResource by lazy { init("push_diag_label_more_accounts", 180095, 57, 246499, 77) }
    // Ranges 180153..180209 and 246577..246637.
    val push_diag_label_pn_production: StringResource by lazy { init("push_diag_label_pn_production", 180153, 57, 246577, 61) }
    val push_diag_label_provider: StringResource by lazy { init("push_diag_label_provider", 180211, 44, 246639, 56) }
    val push_diag_label_push_permission: StringResource by lazy { init("push_diag_label_push_permission", 180256, 71, 246696, 103) }
    val push_diag_label_sandbox: StringResource by lazy { init("push_diag_label_sandbox", 180328, 43, 246800, 55) }
    val push_diag_label_token: StringResource by lazy { init("push_diag_label_token", 180372, 37, 246856, 45) }
    val push_diag_msg_callkit_created: StringResource by lazy { init("push_diag_msg_callkit_created", 180410, 61, 246902, 93) }
    val push_diag_msg_callkit_failed: StringResource by lazy { init("push_diag_msg_callkit_failed", 180472, 72, 246996, 124) }
    val push_diag_msg_load_error: StringResource by lazy { init("push_diag_msg_load_error", 180545, 68, 247121, 116) }
    val push_diag_msg_no_apns_token: StringResource by lazy { init("push_diag_msg_no_apns_token", 180614, 59, 247238, 79) }
    val push_diag_msg_no_sip_accounts: StringResource by lazy { init("push_diag_msg_no_sip_accounts", 180674, 69, 247318, 105) }
    val push_diag_msg_register_push_error: StringResource by lazy { init("push_diag_msg_register_push_error", 180744, 73, 247424, 97) }
    val push_diag_msg_register_push_failed: StringResource by lazy { init("push_diag_msg_register_push_failed", 180818, 78, 247522, 134) }
    val push_diag_msg_register_push_sent: StringResource by lazy { init("push_diag_msg_register_push_sent", 180897, 72, 247657, 120) }
    val push_diag_msg_report_copied: StringResource by lazy { init("push_diag_msg_report_copied", 180970, 55, 247778, 79) }
    val push_diag_msg_test_call_closed: StringResource by lazy { init("push_diag_msg_test_call_closed", 181026, 58, 247858, 102) }
    val push_diag_msg_with_detail: StringResource by lazy { init("push_diag_msg_with_detail", 181085, 49, 247961, 49) }
    val push_diag_section_log: StringResource by lazy { init("push_diag_section_log", 181135, 41, 248011, 65) }
    // Equal sizes of 33: 181177..181209 and 248077..248109.
    val push_diag_section_sip: StringResource by lazy { init("push_diag_section_sip", 181177, 33, 248077, 33) }
    val push_diag_section_status: StringResource by lazy { init("push_diag_section_status", 181211, 40, 248111, 56) }
    val push_diag_section_tests: StringResource by lazy { init("push_diag_section_tests", 181252, 39, 248168, 55) }
    val push_diag_section_token: StringResource by lazy { init("push_diag_section_token", 181292, 47, 248224, 51) }
    val push_diag_status_available: StringResource by lazy { init("push_diag_status_available", 181340, 46, 248276, 58) }
    val push_diag_status_debug_build: StringResource by lazy { init("push_diag_status_debug_build", 181387, 44, 248335, 64) }
    val push_diag_status_disabled: StringResource by lazy { init("push_diag_status_disabled", 181432, 45, 248400, 57) }
    val push_diag_status_enabled: StringResource by lazy { init("push_diag_status_enabled", 181478, 44, 248458, 56) }
    val push_diag_status_ios_only: StringResource by lazy { init("push_diag_status_ios_only", 181523, 73, 248515, 121) }
    val push_diag_status_no_events: StringResource by lazy { init("push_diag_status_no_events", 181597, 54, 248637, 74) }
    val push_diag_status_no_pn_prid: StringResource by lazy { init("push_diag_status_no_pn_prid", 181652, 51, 248712, 55) }
    val push_diag_status_no_state: StringResource by lazy { init("push_diag_status_no_state", 181704, 45, 248768, 69) }
    val push_diag_status_no_token: StringResource by lazy { init("push_diag_status_no_token", 181750, 45, 248838, 61) }
    // Equal sizes of 37: 181796..181832 and 248900..248936.
    val push_diag_status_none: StringResource by lazy { init("push_diag_status_none", 181796, 37, 248900, 37) }
    val push_diag_status_not_available: StringResource by lazy { init("push_diag_status_not_available", 181834, 58, 248938, 66) }
    val push_diag_status_pn_prid_ready: StringResource by lazy { init("push_diag_status_pn_prid_ready", 181893, 58, 249005, 62) }
    val push_diag_status_release_build: StringResource by lazy { init("push_diag_status_release_build", 181952, 50, 249068, 62) }
    val push_diag_status_release_default: StringResource by lazy { init("push_diag_status_release_default", 182003, 64, 249131, 88) }
    val push_diag_status_token_ready: StringResource by lazy { init("push_diag_status_token_ready", 182068, 52, 249220, 64) }
    // Last push_diag_ key: 182121..182167 and 249285..249359.
    val push_diag_test_call_contact: StringResource by lazy { init("push_diag_test_call_contact", 182121, 47, 249285, 75) }
    // First qr_ key: 182169..182227 and 249361..249451.
    val qr_code_auth_failed: StringResource by lazy { init("qr_code_auth_failed", 182169, 59, 249361, 91) }
    val qr_code_invalid: StringResource by lazy { init("qr_code_invalid", 182229, 59, 249453, 87) }
    val qr_code_login_confirm_hint: StringResource by lazy { init("qr_code_login_confirm_hint", 182289, 78, 249541, 106) }
    val qr_code_login_error_connection_lost: StringResource by lazy { init("qr_code_login_error_connection_lost", 182368, 91, 249648, 143) }
    val qr_code_login_error_refused: StringResource by lazy { init("qr_code_login_error_refused", 182460, 67, 249792, 71) }
    val qr_code_login_error_session: StringResource by lazy { init("qr_code_login_error_session", 182528, 91, 249864, 147) }
    val qr_code_login_error_unreachable: StringResource by lazy { init("qr_code_login_error_unreachable", 182620, 111, 250012, 143) }
    val qr_code_login_expired: StringResource by lazy { init("qr_code_login_expired", 182732, 61, 250156, 93) }
    // Ranges 182794..182861 and 250250..250345.
    val qr_code_login_expires_in: StringResource by lazy { init("qr_code_login_expires_in", 182794, 68, 250250, 96) }
    val qr_code_login_image_description: StringResource by lazy { init("qr_code_login_image_description", 182863, 59, 250347, 75) }
    val qr_code_login_instruction: StringResource by lazy { init("qr_code_login_instruction", 182923, 97, 250423, 157) }
    val qr_code_login_lk_hint: StringResource by lazy { init("qr_code_login_lk_hint", 183021, 105, 250581, 185) }
    val qr_code_login_lk_title: StringResource by lazy { init("qr_code_login_lk_title", 183127, 86, 250767, 114) }
    val qr_code_login_refresh: StringResource by lazy { init("qr_code_login_refresh", 183214, 41, 250882, 53) }
    val qr_code_login_requesting: StringResource by lazy { init("qr_code_login_requesting", 183256, 60, 250936, 76) }
    val qr_code_login_signing_in: StringResource by lazy { init("qr_code_login_signing_in", 183317, 52, 251013, 80) }
    val qr_code_login_title: StringResource by lazy { init("qr_code_login_title", 183370, 55, 251094, 63) }
    // Ranges 183426..183543 and 251158..251355.
    val qr_code_login_web_sign_in_code: StringResource by lazy { init("qr_code_login_web_sign_in_code", 183426, 118, 251158, 198) }
    // Ranges 183545..183645 and 251357..251533.
    val qr_desktop_import_message: StringResource by lazy { init("qr_desktop_import_message", 183545, 101, 251357, 177) }
    val qr_desktop_import_title: StringResource by lazy { init("qr_desktop_import_title", 183647, 51, 251535, 63) }
    val qr_desktop_invalid_message: StringResource by lazy { init("qr_desktop_invalid_message", 183699, 86, 251599, 146) }
    val qr_desktop_invalid_title: StringResource by lazy { init("qr_desktop_invalid_title", 183786, 52, 251746, 88) }
    val qr_desktop_option_open_image: StringResource by lazy { init("qr_desktop_option_open_image", 183839, 52, 251835, 68) }
    // Ranges 183892..183946 and 251904..251966.
    val qr_desktop_option_paste_capture: StringResource by lazy { init("qr_desktop_option_paste_capture", 183892, 55, 251904, 63) }
    // Last range this object reads: 183948..183993 and 251968..252021. Taken together, the object
    // covers default bytes 152782 through 183993 and Russian bytes 208374 through 252021.
    val redirection_screen_input_label: StringResource by lazy { init("redirection_screen_input_label", 183948, 46, 251968, 54) }
}

/**
 * Copies every entry into the caller's map under its key. Each property read forces its lazy
 * initializer, so after one call all 500 StringResource objects exist. The map is not cleared
 * first. The annotation makes any caller opt in to InternalResourceApi before calling.
 */
@InternalResourceApi
internal fun _collectCommonMainString5Resources(map: MutableMap<String, StringResource>) {
    // The literal key must equal the text given to init on the matching property. Callers may look
    // entries up by this string, while the resource itself carries the key from init; here both
    // are desktop_update_dialog_message.
    map.put("desktop_update_dialog_message", CommonMainString5.desktop_update_dialog_message)
    map.put("desktop_update_dialog_title", CommonMainString5.desktop_update_dialog_title)
    map.put("desktop_update_download", CommonMainString5.desktop_update_download)
    map.put("desktop_update_downloading", CommonMainString5.desktop_update_downloading)
    // desktop_update_error is a prefix of four later keys. Map keys are compared as whole strings,
    // so it and desktop_update_error_invalid_release remain separate entries.
    map.put("desktop_update_error", CommonMainString5.desktop_update_error)
    map.put("desktop_update_error_invalid_release", CommonMainString5.desktop_update_error_invalid_release)
    map.put("desktop_update_error_not_configured", CommonMainString5.desktop_update_error_not_configured)
    map.put("desktop_update_error_not_published", CommonMainString5.desktop_update_error_not_published)
    map.put("desktop_update_error_unavailable", CommonMainString5.desktop_update_error_unavailable)
    map.put("desktop_update_install", CommonMainString5.desktop_update_install)
    map.put("desktop_update_install_failed", CommonMainString5.desktop_update_install_failed)
    map.put("desktop_update_install_restart", CommonMainString5.desktop_update_install_restart)
    map.put("desktop_update_installing", CommonMainString5.desktop_update_installing)
    map.put("desktop_update_mandatory_message", CommonMainString5.desktop_update_mandatory_message)
    map.put("desktop_update_mandatory_title", CommonMainString5.desktop_update_mandatory_title)
    map.put("desktop_update_not_available", CommonMainString5.desktop_update_not_available)
    map.put("desktop_update_not_registered_message", CommonMainString5.desktop_update_not_registered_message)
    map.put("desktop_update_not_registered_title", CommonMainString5.desktop_update_not_registered_title)
    map.put("desktop_update_published_older", CommonMainString5.desktop_update_published_older)
    map.put("desktop_update_ready_message", CommonMainString5.desktop_update_ready_message)
    map.put("desktop_update_retry", CommonMainString5.desktop_update_retry)
    map.put("desktop_update_wait_call", CommonMainString5.desktop_update_wait_call)
    // If the property has not been read before, this read runs init for it now. Any later
    // Res.string.dialog_no_name read returns the object stored here.
    map.put("dialog_no_name", CommonMainString5.dialog_no_name)
    map.put("dialogs_action_refresh", CommonMainString5.dialogs_action_refresh)
    map.put("dialogs_action_retry", CommonMainString5.dialogs_action_retry)
    map.put("dialogs_detail_no_messages", CommonMainString5.dialogs_detail_no_messages)
    map.put("dialogs_detail_screen_header", CommonMainString5.dialogs_detail_screen_header)
    map.put("dialogs_screen_empty", CommonMainString5.dialogs_screen_empty)
    map.put("dialogs_screen_header", CommonMainString5.dialogs_screen_header)
    // put replaces any value the map already holds for display_scale_indicator and returns the old
    // one. The return value is dropped here, so a second call simply stores the same instance
    // again.
    map.put("display_scale_indicator", CommonMainString5.display_scale_indicator)
    map.put("display_scale_menu_actual_size", CommonMainString5.display_scale_menu_actual_size)
    map.put("display_scale_menu_zoom_in", CommonMainString5.display_scale_menu_zoom_in)
    map.put("display_scale_menu_zoom_out", CommonMainString5.display_scale_menu_zoom_out)
    map.put("display_scale_percent", CommonMainString5.display_scale_percent)
    map.put("display_scale_preview", CommonMainString5.display_scale_preview)
    map.put("display_scale_reset", CommonMainString5.display_scale_reset)
    map.put("display_scale_section_title", CommonMainString5.display_scale_section_title)
    map.put("display_scale_text_caption", CommonMainString5.display_scale_text_caption)
    map.put("display_scale_text_title", CommonMainString5.display_scale_text_title)
    map.put("display_scale_zoom_caption", CommonMainString5.display_scale_zoom_caption)
    map.put("display_scale_zoom_in", CommonMainString5.display_scale_zoom_in)
    map.put("display_scale_zoom_out", CommonMainString5.display_scale_zoom_out)
    map.put("display_scale_zoom_title", CommonMainString5.display_scale_zoom_title)
    map.put("esia_webview_login_link", CommonMainString5.esia_webview_login_link)
    map.put("esia_webview_verify_link", CommonMainString5.esia_webview_verify_link)
    map.put("esim_activation_api_not_supported", CommonMainString5.esim_activation_api_not_supported)
    map.put("esim_activation_canceled", CommonMainString5.esim_activation_canceled)
    map.put("esim_activation_code_copied", CommonMainString5.esim_activation_code_copied)
    map.put("esim_activation_copy_code", CommonMainString5.esim_activation_copy_code)
    map.put("esim_activation_copy_smdp", CommonMainString5.esim_activation_copy_smdp)
    map.put("esim_activation_error", CommonMainString5.esim_activation_error)
    map.put("esim_activation_success", CommonMainString5.esim_activation_success)
    map.put("esim_activation_success_message", CommonMainString5.esim_activation_success_message)
    map.put("esim_activation_title", CommonMainString5.esim_activation_title)
    map.put("esim_activation_what_is_esim", CommonMainString5.esim_activation_what_is_esim)
    map.put("esim_description_url", CommonMainString5.esim_description_url)
    map.put("esim_qr_generation_error", CommonMainString5.esim_qr_generation_error)
    map.put("esim_token_copied", CommonMainString5.esim_token_copied)
    // The keys in this function are strictly increasing in character order and therefore all
    // distinct. An empty map ends up with 500 entries after one call.
    map.put("exit_app", CommonMainString5.exit_app)
    map.put("fetch_account_error", CommonMainString5.fetch_account_error)
    map.put("fetch_cities_error", CommonMainString5.fetch_cities_error)
    map.put("fetch_contragent_error", CommonMainString5.fetch_contragent_error)
    map.put("fetch_countries_error", CommonMainString5.fetch_countries_error)
    map.put("fetch_phone_numbers_error", CommonMainString5.fetch_phone_numbers_error)
    map.put("fetch_sms_error", CommonMainString5.fetch_sms_error)
    map.put("fetch_tariffs_error", CommonMainString5.fetch_tariffs_error)
    map.put("have_no_sim_card", CommonMainString5.have_no_sim_card)
    map.put("import_sip_2fa_description", CommonMainString5.import_sip_2fa_description)
    map.put("import_sip_2fa_hint", CommonMainString5.import_sip_2fa_hint)
    map.put("import_sip_confirm_desc", CommonMainString5.import_sip_confirm_desc)
    map.put("import_sip_confirm_title", CommonMainString5.import_sip_confirm_title)
    map.put("import_sip_continue_btn", CommonMainString5.import_sip_continue_btn)
    map.put("import_sip_description", CommonMainString5.import_sip_description)
    map.put("import_sip_email_hint", CommonMainString5.import_sip_email_hint)
    map.put("import_sip_error_auth", CommonMainString5.import_sip_error_auth)
    map.put("import_sip_error_network", CommonMainString5.import_sip_error_network)
    map.put("import_sip_fetching", CommonMainString5.import_sip_fetching)
    map.put("import_sip_no_accounts", CommonMainString5.import_sip_no_accounts)
    map.put("import_sip_otp_hint", CommonMainString5.import_sip_otp_hint)
    map.put("import_sip_password_hint", CommonMainString5.import_sip_password_hint)
    map.put("import_sip_save_btn", CommonMainString5.import_sip_save_btn)
    map.put("import_sip_select_title", CommonMainString5.import_sip_select_title)
    map.put("import_sip_title", CommonMainString5.import_sip_title)
    map.put("import_sip_verify_btn", CommonMainString5.import_sip_verify_btn)
    // The literal strings here are not checked by the compiler against property names. A typo
    // would still compile and only show up when a lookup by the correct key finds nothing.
    map.put("in_call_with", CommonMainString5.in_call_with)
    map.put("in_progress_screen_title", CommonMainString5.in_progress_screen_title)
    map.put("inactive_current_account_description", CommonMainString5.inactive_current_account_description)
    map.put("inactive_current_account_title", CommonMainString5.inactive_current_account_title)
    map.put("incoming_call_active_will_hold", CommonMainString5.incoming_call_active_will_hold)
    map.put("load_profiles_error", CommonMainString5.load_profiles_error)
    map.put("load_sip_accounts_error", CommonMainString5.load_sip_accounts_error)
    map.put("log_diagnostics_open_folder", CommonMainString5.log_diagnostics_open_folder)
    map.put("log_diagnostics_title", CommonMainString5.log_diagnostics_title)
    map.put("log_diagnostics_verbose_caption", CommonMainString5.log_diagnostics_verbose_caption)
    map.put("log_diagnostics_verbose_title", CommonMainString5.log_diagnostics_verbose_title)
    map.put("login_screen_reset_password_alert_confirm_button", CommonMainString5.login_screen_reset_password_alert_confirm_button)
    map.put("login_screen_reset_password_alert_description", CommonMainString5.login_screen_reset_password_alert_description)
    map.put("login_screen_reset_password_alert_title", CommonMainString5.login_screen_reset_password_alert_title)
    map.put("main_screen_no_call_logs_desc", CommonMainString5.main_screen_no_call_logs_desc)
    map.put("main_screen_no_call_logs_title", CommonMainString5.main_screen_no_call_logs_title)
    map.put("make_sip_call_error", CommonMainString5.make_sip_call_error)
    map.put("manual_sip_account_number_text", CommonMainString5.manual_sip_account_number_text)
    map.put("manual_sip_empty", CommonMainString5.manual_sip_empty)
    map.put("manual_sip_server_value", CommonMainString5.manual_sip_server_value)
    map.put("manual_sip_sip_account_value", CommonMainString5.manual_sip_sip_account_value)
    // The matrix_action_ puts start here. Their order matches the declarations in
    // CommonMainString5, which keeps the list easy to compare side by side with the properties.
    map.put("matrix_action_copy", CommonMainString5.matrix_action_copy)
    map.put("matrix_action_copy_link", CommonMainString5.matrix_action_copy_link)
    map.put("matrix_action_delete", CommonMainString5.matrix_action_delete)
    map.put("matrix_action_edit", CommonMainString5.matrix_action_edit)
    map.put("matrix_action_forward", CommonMainString5.matrix_action_forward)
    map.put("matrix_action_pin", CommonMainString5.matrix_action_pin)
    map.put("matrix_action_read_by", CommonMainString5.matrix_action_read_by)
    map.put("matrix_action_reply", CommonMainString5.matrix_action_reply)
    map.put("matrix_action_reply_in_chain", CommonMainString5.matrix_action_reply_in_chain)
    map.put("matrix_action_thread", CommonMainString5.matrix_action_thread)
    map.put("matrix_backoffice_auth_unavailable", CommonMainString5.matrix_backoffice_auth_unavailable)
    map.put("matrix_backoffice_chain", CommonMainString5.matrix_backoffice_chain)
    map.put("matrix_chain_load_failed", CommonMainString5.matrix_chain_load_failed)
    map.put("matrix_chain_loading", CommonMainString5.matrix_chain_loading)
    map.put("matrix_chain_no_replies", CommonMainString5.matrix_chain_no_replies)
    map.put("matrix_chain_root_missing", CommonMainString5.matrix_chain_root_missing)
    map.put("matrix_comments_retry", CommonMainString5.matrix_comments_retry)
    // Weekday keys go in as fri, mon, sat, sun, thu, tue, wed. Code that needs weekday order must
    // pick them by name, since neither the map nor the declarations hold calendar order.
    map.put("matrix_day_fri", CommonMainString5.matrix_day_fri)
    map.put("matrix_day_mon", CommonMainString5.matrix_day_mon)
    map.put("matrix_day_sat", CommonMainString5.matrix_day_sat)
    map.put("matrix_day_sun", CommonMainString5.matrix_day_sun)
    map.put("matrix_day_thu", CommonMainString5.matrix_day_thu)
    map.put("matrix_day_tue", CommonMainString5.matrix_day_tue)
    map.put("matrix_day_wed", CommonMainString5.matrix_day_wed)
    map.put("matrix_download_action", CommonMainString5.matrix_download_action)
    map.put("matrix_download_failed", CommonMainString5.matrix_download_failed)
    map.put("matrix_download_saved", CommonMainString5.matrix_download_saved)
    map.put("matrix_emoji_title", CommonMainString5.matrix_emoji_title)
    map.put("matrix_load_older", CommonMainString5.matrix_load_older)
    map.put("matrix_login_button", CommonMainString5.matrix_login_button)
    map.put("matrix_login_subtitle", CommonMainString5.matrix_login_subtitle)
    map.put("matrix_login_title", CommonMainString5.matrix_login_title)
    // Month keys go in alphabetically, apr first. A lookup must use the exact key, such as
    // matrix_month_apr; lookups are case-sensitive for ordinary maps.
    map.put("matrix_month_apr", CommonMainString5.matrix_month_apr)
    map.put("matrix_month_aug", CommonMainString5.matrix_month_aug)
    map.put("matrix_month_dec", CommonMainString5.matrix_month_dec)
    map.put("matrix_month_feb", CommonMainString5.matrix_month_feb)
    map.put("matrix_month_jan", CommonMainString5.matrix_month_jan)
    map.put("matrix_month_jul", CommonMainString5.matrix_month_jul)
    map.put("matrix_month_jun", CommonMainString5.matrix_month_jun)
    map.put("matrix_month_mar", CommonMainString5.matrix_month_mar)
    map.put("matrix_month_may", CommonMainString5.matrix_month_may)
    map.put("matrix_month_nov", CommonMainString5.matrix_month_nov)
    map.put("matrix_month_oct", CommonMainString5.matrix_month_oct)
    map.put("matrix_month_sep", CommonMainString5.matrix_month_sep)
    map.put("matrix_new_dm_dialog_help", CommonMainString5.matrix_new_dm_dialog_help)
    map.put("matrix_new_dm_dialog_label", CommonMainString5.matrix_new_dm_dialog_label)
    map.put("matrix_new_dm_dialog_title", CommonMainString5.matrix_new_dm_dialog_title)
    map.put("matrix_no_messages", CommonMainString5.matrix_no_messages)
    map.put("matrix_notification_action_open", CommonMainString5.matrix_notification_action_open)
    map.put("matrix_notification_backoffice_title", CommonMainString5.matrix_notification_backoffice_title)
    map.put("matrix_pinned_label", CommonMainString5.matrix_pinned_label)
    map.put("matrix_profile_change_photo", CommonMainString5.matrix_profile_change_photo)
    map.put("matrix_profile_logout", CommonMainString5.matrix_profile_logout)
    map.put("matrix_profile_save", CommonMainString5.matrix_profile_save)
    map.put("matrix_profile_status_offline", CommonMainString5.matrix_profile_status_offline)
    map.put("matrix_profile_status_online", CommonMainString5.matrix_profile_status_online)
    map.put("matrix_profile_title", CommonMainString5.matrix_profile_title)
    map.put("matrix_read_by_empty", CommonMainString5.matrix_read_by_empty)
    map.put("matrix_read_by_title", CommonMainString5.matrix_read_by_title)
    map.put("matrix_room_notification_save_failed", CommonMainString5.matrix_room_notification_save_failed)
    map.put("matrix_room_notification_sync_failed", CommonMainString5.matrix_room_notification_sync_failed)
    map.put("matrix_subtitle_offline", CommonMainString5.matrix_subtitle_offline)
    map.put("matrix_subtitle_online", CommonMainString5.matrix_subtitle_online)
    map.put("matrix_sync_connecting", CommonMainString5.matrix_sync_connecting)
    map.put("matrix_sync_offline", CommonMainString5.matrix_sync_offline)
    map.put("matrix_sync_syncing", CommonMainString5.matrix_sync_syncing)
    map.put("matrix_thread_title", CommonMainString5.matrix_thread_title)
    map.put("matrix_to_reply", CommonMainString5.matrix_to_reply)
    map.put("matrix_today", CommonMainString5.matrix_today)
    map.put("matrix_unknown_sender", CommonMainString5.matrix_unknown_sender)
    map.put("matrix_yesterday", CommonMainString5.matrix_yesterday)
    // The map receives the StringResource descriptor, not text. Nothing in this function opens
    // either file, since init only records paths, offsets and sizes.
    map.put("mb_unit", CommonMainString5.mb_unit)
    map.put("mcn_business_uri", CommonMainString5.mcn_business_uri)
    map.put("mcn_physical_uri", CommonMainString5.mcn_physical_uri)
    map.put("missed_call_notification_content", CommonMainString5.missed_call_notification_content)
    map.put("more_experimental_section_title", CommonMainString5.more_experimental_section_title)
    map.put("more_screen_item_about", CommonMainString5.more_screen_item_about)
    map.put("more_screen_item_ai_agent", CommonMainString5.more_screen_item_ai_agent)
    map.put("more_screen_item_audio_settings", CommonMainString5.more_screen_item_audio_settings)
    map.put("more_screen_item_contact_center", CommonMainString5.more_screen_item_contact_center)
    map.put("more_screen_item_default_start_app", CommonMainString5.more_screen_item_default_start_app)
    map.put("more_screen_item_esim_managment", CommonMainString5.more_screen_item_esim_managment)
    map.put("more_screen_item_logout", CommonMainString5.more_screen_item_logout)
    map.put("more_screen_item_manual_sip", CommonMainString5.more_screen_item_manual_sip)
    map.put("more_screen_item_my_mcn", CommonMainString5.more_screen_item_my_mcn)
    map.put("more_screen_item_notification_settings", CommonMainString5.more_screen_item_notification_settings)
    map.put("more_screen_item_permissions", CommonMainString5.more_screen_item_permissions)
    map.put("more_screen_item_personalization", CommonMainString5.more_screen_item_personalization)
    map.put("more_screen_item_push_diagnostics", CommonMainString5.more_screen_item_push_diagnostics)
    map.put("more_screen_item_quit", CommonMainString5.more_screen_item_quit)
    map.put("more_screen_item_redirection", CommonMainString5.more_screen_item_redirection)
    map.put("more_screen_item_roaming_calc", CommonMainString5.more_screen_item_roaming_calc)
    map.put("more_screen_item_showcase", CommonMainString5.more_screen_item_showcase)
    map.put("more_screen_item_sim_esim_settings", CommonMainString5.more_screen_item_sim_esim_settings)
    map.put("more_screen_item_telecom_mode_settings", CommonMainString5.more_screen_item_telecom_mode_settings)
    map.put("more_screen_item_telephony", CommonMainString5.more_screen_item_telephony)
    map.put("more_screen_item_tickets", CommonMainString5.more_screen_item_tickets)
    map.put("more_screen_profile_card_contragent_lable", CommonMainString5.more_screen_profile_card_contragent_lable)
    map.put("more_screen_profile_card_user_lable", CommonMainString5.more_screen_profile_card_user_lable)
    map.put("more_screen_profile_verify_denied", CommonMainString5.more_screen_profile_verify_denied)
    map.put("more_screen_profile_verify_success", CommonMainString5.more_screen_profile_verify_success)
    // Short keys such as mute are looked up exactly as written. A map lookup for Mute or mute_
    // finds nothing from this function.
    map.put("mute", CommonMainString5.mute)
    map.put("new_ticket_screen_about_problem_input_label", CommonMainString5.new_ticket_screen_about_problem_input_label)
    map.put("new_ticket_screen_about_problem_input_placeholder", CommonMainString5.new_ticket_screen_about_problem_input_placeholder)
    map.put("new_ticket_screen_description_input_placeholder", CommonMainString5.new_ticket_screen_description_input_placeholder)
    map.put("new_ticket_screen_file_extension_not_support_alert_title", CommonMainString5.new_ticket_screen_file_extension_not_support_alert_title)
    map.put("new_ticket_screen_header_title", CommonMainString5.new_ticket_screen_header_title)
    map.put("new_ticket_screen_supported_file_extensions_alert_desc", CommonMainString5.new_ticket_screen_supported_file_extensions_alert_desc)
    // no_btn and ok_btn share sizes, but each maps to its own instance with its own offsets.
    // Replacing one entry in the map does not touch the other.
    map.put("no_btn", CommonMainString5.no_btn)
    map.put("no_data", CommonMainString5.no_data)
    map.put("not_supported_on_device", CommonMainString5.not_supported_on_device)
    // The 96 notification_ puts start here and run through notification_type_room_title. The four
    // notifications_ puts follow after them.
    map.put("notification_action_accept", CommonMainString5.notification_action_accept)
    map.put("notification_action_answer", CommonMainString5.notification_action_answer)
    map.put("notification_action_decline", CommonMainString5.notification_action_decline)
    map.put("notification_burst_more", CommonMainString5.notification_burst_more)
    map.put("notification_burst_overflow", CommonMainString5.notification_burst_overflow)
    map.put("notification_check_caption", CommonMainString5.notification_check_caption)
    map.put("notification_check_sample_body", CommonMainString5.notification_check_sample_body)
    map.put("notification_check_sample_title", CommonMainString5.notification_check_sample_title)
    map.put("notification_check_server_connected", CommonMainString5.notification_check_server_connected)
    map.put("notification_check_server_connecting", CommonMainString5.notification_check_server_connecting)
    map.put("notification_check_server_offline", CommonMainString5.notification_check_server_offline)
    map.put("notification_check_title", CommonMainString5.notification_check_title)
    map.put("notification_drop_backoffice_disabled", CommonMainString5.notification_drop_backoffice_disabled)
    map.put("notification_drop_burst_grouped", CommonMainString5.notification_drop_burst_grouped)
    map.put("notification_drop_chat_disabled", CommonMainString5.notification_drop_chat_disabled)
    map.put("notification_drop_contact_center_unavailable", CommonMainString5.notification_drop_contact_center_unavailable)
    map.put("notification_drop_identity", CommonMainString5.notification_drop_identity)
    map.put("notification_drop_in_call", CommonMainString5.notification_drop_in_call)
    map.put("notification_drop_left_to_server", CommonMainString5.notification_drop_left_to_server)
    map.put("notification_drop_master_disabled", CommonMainString5.notification_drop_master_disabled)
    map.put("notification_drop_mentions_only", CommonMainString5.notification_drop_mentions_only)
    map.put("notification_drop_own_message", CommonMainString5.notification_drop_own_message)
    map.put("notification_drop_paused", CommonMainString5.notification_drop_paused)
    map.put("notification_drop_preferences", CommonMainString5.notification_drop_preferences)
    map.put("notification_drop_quiet_hours", CommonMainString5.notification_drop_quiet_hours)
    map.put("notification_drop_rate_limited", CommonMainString5.notification_drop_rate_limited)
    map.put("notification_drop_room_muted", CommonMainString5.notification_drop_room_muted)
    map.put("notification_drop_room_on_screen", CommonMainString5.notification_drop_room_on_screen)
    map.put("notification_drop_service_message", CommonMainString5.notification_drop_service_message)
    map.put("notification_drop_sync", CommonMainString5.notification_drop_sync)
    map.put("notification_drop_type_disabled", CommonMainString5.notification_drop_type_disabled)
    map.put("notification_hidden_text", CommonMainString5.notification_hidden_text)
    map.put("notification_in_app_close", CommonMainString5.notification_in_app_close)
    map.put("notification_incoming_call_title", CommonMainString5.notification_incoming_call_title)
    map.put("notification_missed_call_desktop", CommonMainString5.notification_missed_call_desktop)
    map.put("notification_pause_resume", CommonMainString5.notification_pause_resume)
    map.put("notification_pause_tray_30", CommonMainString5.notification_pause_tray_30)
    map.put("notification_pause_tray_60", CommonMainString5.notification_pause_tray_60)
    map.put("notification_pause_tray_tomorrow", CommonMainString5.notification_pause_tray_tomorrow)
    map.put("notification_paused_until", CommonMainString5.notification_paused_until)
    map.put("notification_settings_chat_desc", CommonMainString5.notification_settings_chat_desc)
    map.put("notification_settings_chat_title", CommonMainString5.notification_settings_chat_title)
    map.put("notification_settings_hint", CommonMainString5.notification_settings_hint)
    map.put("notification_settings_incoming_call_desc", CommonMainString5.notification_settings_incoming_call_desc)
    map.put("notification_settings_incoming_call_title", CommonMainString5.notification_settings_incoming_call_title)
    map.put("notification_settings_missed_call_desc", CommonMainString5.notification_settings_missed_call_desc)
    map.put("notification_settings_missed_call_title", CommonMainString5.notification_settings_missed_call_title)
    map.put("notification_settings_outgoing_call_desc", CommonMainString5.notification_settings_outgoing_call_desc)
    map.put("notification_settings_outgoing_call_title", CommonMainString5.notification_settings_outgoing_call_title)
    map.put("notification_settings_registration_desc", CommonMainString5.notification_settings_registration_desc)
    map.put("notification_settings_registration_title", CommonMainString5.notification_settings_registration_title)
    map.put("notification_settings_sms_desc", CommonMainString5.notification_settings_sms_desc)
    map.put("notification_settings_sms_title", CommonMainString5.notification_settings_sms_title)
    map.put("notification_status_detail", CommonMainString5.notification_status_detail)
    map.put("notification_status_issue_connect", CommonMainString5.notification_status_issue_connect)
    map.put("notification_status_issue_no_cookie", CommonMainString5.notification_status_issue_no_cookie)
    map.put("notification_status_issue_rejected", CommonMainString5.notification_status_issue_rejected)
    map.put("notification_status_last_drop", CommonMainString5.notification_status_last_drop)
    map.put("notification_status_last_shown", CommonMainString5.notification_status_last_shown)
    map.put("notification_status_last_shown_never", CommonMainString5.notification_status_last_shown_never)
    map.put("notification_status_matrix_connecting", CommonMainString5.notification_status_matrix_connecting)
    map.put("notification_status_matrix_first_sync", CommonMainString5.notification_status_matrix_first_sync)
    map.put("notification_status_matrix_not_signed_in", CommonMainString5.notification_status_matrix_not_signed_in)
    map.put("notification_status_matrix_ready", CommonMainString5.notification_status_matrix_ready)
    map.put("notification_status_os", CommonMainString5.notification_status_os)
    map.put("notification_status_os_console", CommonMainString5.notification_status_os_console)
    map.put("notification_status_os_linux", CommonMainString5.notification_status_os_linux)
    map.put("notification_status_os_mac", CommonMainString5.notification_status_os_mac)
    map.put("notification_status_os_unknown", CommonMainString5.notification_status_os_unknown)
    map.put("notification_status_os_windows", CommonMainString5.notification_status_os_windows)
    map.put("notification_status_outcome_blocked", CommonMainString5.notification_status_outcome_blocked)
    map.put("notification_status_outcome_failed", CommonMainString5.notification_status_outcome_failed)
    map.put("notification_status_outcome_identity", CommonMainString5.notification_status_outcome_identity)
    map.put("notification_status_outcome_in_app", CommonMainString5.notification_status_outcome_in_app)
    map.put("notification_status_outcome_none", CommonMainString5.notification_status_outcome_none)
    map.put("notification_status_outcome_system", CommonMainString5.notification_status_outcome_system)
    map.put("notification_status_outcome_tray", CommonMainString5.notification_status_outcome_tray)
    map.put("notification_status_server_last_event", CommonMainString5.notification_status_server_last_event)
    map.put("notification_status_server_unavailable", CommonMainString5.notification_status_server_unavailable)
    map.put("notification_status_session_probe", CommonMainString5.notification_status_session_probe)
    map.put("notification_status_session_rejected", CommonMainString5.notification_status_session_rejected)
    map.put("notification_status_session_unreachable", CommonMainString5.notification_status_session_unreachable)
    map.put("notification_status_session_valid", CommonMainString5.notification_status_session_valid)
    map.put("notification_status_source_matrix", CommonMainString5.notification_status_source_matrix)
    map.put("notification_status_source_notificator", CommonMainString5.notification_status_source_notificator)
    map.put("notification_status_title", CommonMainString5.notification_status_title)
    map.put("notification_type_backoffice_desc", CommonMainString5.notification_type_backoffice_desc)
    map.put("notification_type_backoffice_title", CommonMainString5.notification_type_backoffice_title)
    map.put("notification_type_contact_center_desc", CommonMainString5.notification_type_contact_center_desc)
    map.put("notification_type_contact_center_title", CommonMainString5.notification_type_contact_center_title)
    map.put("notification_type_direct_desc", CommonMainString5.notification_type_direct_desc)
    map.put("notification_type_direct_title", CommonMainString5.notification_type_direct_title)
    map.put("notification_type_mention_desc", CommonMainString5.notification_type_mention_desc)
    map.put("notification_type_mention_title", CommonMainString5.notification_type_mention_title)
    map.put("notification_type_room_desc", CommonMainString5.notification_type_room_desc)
    map.put("notification_type_room_title", CommonMainString5.notification_type_room_title)
    // Keys with the plural prefix land after all singular notification_ keys, mirroring the
    // declaration order.
    map.put("notifications_test_body", CommonMainString5.notifications_test_body)
    map.put("notifications_test_button", CommonMainString5.notifications_test_button)
    map.put("notifications_test_sent", CommonMainString5.notifications_test_sent)
    map.put("notifications_test_title", CommonMainString5.notifications_test_title)
    // Reading CommonMainString5.ok_btn here is the same read the getter performs, so the map value
    // and Res.string.ok_btn are identical (===).
    map.put("ok_btn", CommonMainString5.ok_btn)
    map.put("operator_brand_mcn", CommonMainString5.operator_brand_mcn)
    map.put("outbound_did_policy_history_a11y", CommonMainString5.outbound_did_policy_history_a11y)
    map.put("outbound_did_policy_history_tooltip", CommonMainString5.outbound_did_policy_history_tooltip)
    // outgoing_call and outgoing_call_failure_busy are independent keys. Removing the shorter one
    // from the map leaves the longer one in place.
    map.put("outgoing_call", CommonMainString5.outgoing_call)
    map.put("outgoing_call_failure_busy", CommonMainString5.outgoing_call_failure_busy)
    map.put("outgoing_call_failure_declined", CommonMainString5.outgoing_call_failure_declined)
    map.put("outgoing_call_failure_forbidden", CommonMainString5.outgoing_call_failure_forbidden)
    map.put("outgoing_call_failure_network", CommonMainString5.outgoing_call_failure_network)
    map.put("outgoing_call_failure_not_answered", CommonMainString5.outgoing_call_failure_not_answered)
    map.put("outgoing_call_failure_not_found", CommonMainString5.outgoing_call_failure_not_found)
    map.put("outgoing_call_failure_server_error", CommonMainString5.outgoing_call_failure_server_error)
    map.put("outgoing_call_failure_unavailable", CommonMainString5.outgoing_call_failure_unavailable)
    map.put("outgoing_call_failure_unknown", CommonMainString5.outgoing_call_failure_unknown)
    map.put("outgoing_call_status_calling", CommonMainString5.outgoing_call_status_calling)
    map.put("outgoing_call_status_preparing", CommonMainString5.outgoing_call_status_preparing)
    map.put("outgoing_call_status_ringing", CommonMainString5.outgoing_call_status_ringing)
    map.put("password_is_pwned_reset_error", CommonMainString5.password_is_pwned_reset_error)
    // The per_ keys are stored under exact names; per_half_year sits between per_day and per_month
    // only because of character order.
    map.put("per_day", CommonMainString5.per_day)
    map.put("per_half_year", CommonMainString5.per_half_year)
    map.put("per_month", CommonMainString5.per_month)
    map.put("per_quarter", CommonMainString5.per_quarter)
    map.put("per_year", CommonMainString5.per_year)
    // The permissions_screen_ puts run here in pairs: a name key followed by its _description key,
    // since the longer key sorts right after its prefix.
    map.put("permissions_screen_calling", CommonMainString5.permissions_screen_calling)
    map.put("permissions_screen_calling_description", CommonMainString5.permissions_screen_calling_description)
    map.put("permissions_screen_camera", CommonMainString5.permissions_screen_camera)
    map.put("permissions_screen_camera_description", CommonMainString5.permissions_screen_camera_description)
    map.put("permissions_screen_contacts", CommonMainString5.permissions_screen_contacts)
    map.put("permissions_screen_contacts_description", CommonMainString5.permissions_screen_contacts_description)
    map.put("permissions_screen_microphone", CommonMainString5.permissions_screen_microphone)
    map.put("permissions_screen_microphone_description", CommonMainString5.permissions_screen_microphone_description)
    map.put("permissions_screen_notifications", CommonMainString5.permissions_screen_notifications)
    map.put("permissions_screen_notifications_description", CommonMainString5.permissions_screen_notifications_description)
    map.put("personalization_screen_call_waiting_desc", CommonMainString5.personalization_screen_call_waiting_desc)
    map.put("personalization_screen_call_waiting_title", CommonMainString5.personalization_screen_call_waiting_title)
    map.put("personalization_screen_contact_source_bottom_sheet_title", CommonMainString5.personalization_screen_contact_source_bottom_sheet_title)
    map.put("personalization_screen_contact_source_title", CommonMainString5.personalization_screen_contact_source_title)
    map.put("personalization_screen_default_calls_app_instructions", CommonMainString5.personalization_screen_default_calls_app_instructions)
    map.put("personalization_screen_default_calls_app_open_button", CommonMainString5.personalization_screen_default_calls_app_open_button)
    map.put("personalization_screen_default_calls_app_title", CommonMainString5.personalization_screen_default_calls_app_title)
    map.put("personalization_screen_lang_bottom_sheet_title", CommonMainString5.personalization_screen_lang_bottom_sheet_title)
    map.put("personalization_screen_lang_title", CommonMainString5.personalization_screen_lang_title)
    map.put("personalization_screen_launch_with_system_desc", CommonMainString5.personalization_screen_launch_with_system_desc)
    map.put("personalization_screen_launch_with_system_title", CommonMainString5.personalization_screen_launch_with_system_title)
    map.put("personalization_screen_login_with_biometric_desc", CommonMainString5.personalization_screen_login_with_biometric_desc)
    map.put("personalization_screen_login_with_biometric_title", CommonMainString5.personalization_screen_login_with_biometric_title)
    map.put("personalization_screen_rbt_title", CommonMainString5.personalization_screen_rbt_title)
    map.put("personalization_screen_ringtone_title", CommonMainString5.personalization_screen_ringtone_title)
    map.put("personalization_screen_theme_mode_auto", CommonMainString5.personalization_screen_theme_mode_auto)
    map.put("personalization_screen_theme_mode_bottom_sheet_title", CommonMainString5.personalization_screen_theme_mode_bottom_sheet_title)
    map.put("personalization_screen_theme_mode_dark", CommonMainString5.personalization_screen_theme_mode_dark)
    map.put("personalization_screen_theme_mode_light", CommonMainString5.personalization_screen_theme_mode_light)
    map.put("personalization_screen_theme_mode_title", CommonMainString5.personalization_screen_theme_mode_title)
    map.put("personalization_screen_updated_design_desc", CommonMainString5.personalization_screen_updated_design_desc)
    map.put("personalization_screen_updated_design_title", CommonMainString5.personalization_screen_updated_design_title)
    // If the caller's map keeps insertion order, iterating it shows these keys in the same order
    // as the puts. A hash map gives no such order.
    map.put("phone_number_input_placeholder", CommonMainString5.phone_number_input_placeholder)
    map.put("pip_unavailable", CommonMainString5.pip_unavailable)
    map.put("please_wait", CommonMainString5.please_wait)
    map.put("post_call_transcription_empty", CommonMainString5.post_call_transcription_empty)
    map.put("post_call_transcription_error_retry", CommonMainString5.post_call_transcription_error_retry)
    map.put("post_call_transcription_loading", CommonMainString5.post_call_transcription_loading)
    map.put("post_call_transcription_screen_title", CommonMainString5.post_call_transcription_screen_title)
    map.put("processing_purchase", CommonMainString5.processing_purchase)
    // The profile_ keys start here, and profile_account_number comes before profile_screen_ keys
    // because 'a' comes before 's'.
    map.put("profile_account_number", CommonMainString5.profile_account_number)
    map.put("profile_avatar_change", CommonMainString5.profile_avatar_change)
    map.put("profile_avatar_change_content_description", CommonMainString5.profile_avatar_change_content_description)
    map.put("profile_avatar_failed", CommonMainString5.profile_avatar_failed)
    map.put("profile_avatar_remove", CommonMainString5.profile_avatar_remove)
    map.put("profile_avatar_retry", CommonMainString5.profile_avatar_retry)
    map.put("profile_contract_number", CommonMainString5.profile_contract_number)
    map.put("profile_screen_change_email_alert_btn_title", CommonMainString5.profile_screen_change_email_alert_btn_title)
    map.put("profile_screen_change_email_alert_desc", CommonMainString5.profile_screen_change_email_alert_desc)
    map.put("profile_screen_change_email_alert_title", CommonMainString5.profile_screen_change_email_alert_title)
    map.put("profile_screen_change_phone_alert_btn_title", CommonMainString5.profile_screen_change_phone_alert_btn_title)
    map.put("profile_screen_change_phone_alert_desc", CommonMainString5.profile_screen_change_phone_alert_desc)
    map.put("profile_screen_change_phone_alert_title", CommonMainString5.profile_screen_change_phone_alert_title)
    map.put("profile_screen_email_input_label", CommonMainString5.profile_screen_email_input_label)
    map.put("profile_screen_entry_mode_2fa_password_call", CommonMainString5.profile_screen_entry_mode_2fa_password_call)
    map.put("profile_screen_entry_mode_2fa_password_call_description", CommonMainString5.profile_screen_entry_mode_2fa_password_call_description)
    map.put("profile_screen_entry_mode_2fa_push", CommonMainString5.profile_screen_entry_mode_2fa_push)
    map.put("profile_screen_entry_mode_2fa_push_description", CommonMainString5.profile_screen_entry_mode_2fa_push_description)
    map.put("profile_screen_entry_mode_2fa_totp_description", CommonMainString5.profile_screen_entry_mode_2fa_totp_description)
    map.put("profile_screen_entry_mode_2fa_totp_title", CommonMainString5.profile_screen_entry_mode_2fa_totp_title)
    map.put("profile_screen_entry_mode_title", CommonMainString5.profile_screen_entry_mode_title)
    map.put("profile_screen_phone_input_label", CommonMainString5.profile_screen_phone_input_label)
    map.put("profile_screen_qr_code_scan_prompt", CommonMainString5.profile_screen_qr_code_scan_prompt)
    map.put("profile_screen_title", CommonMainString5.profile_screen_title)
    map.put("profile_screen_totp_code_placeholder", CommonMainString5.profile_screen_totp_code_placeholder)
    map.put("profile_screen_totp_confirm_btn", CommonMainString5.profile_screen_totp_confirm_btn)
    map.put("profile_screen_totp_copy_key_btn", CommonMainString5.profile_screen_totp_copy_key_btn)
    map.put("profile_screen_totp_enter_6_digits", CommonMainString5.profile_screen_totp_enter_6_digits)
    map.put("profile_screen_totp_manual_key_title", CommonMainString5.profile_screen_totp_manual_key_title)
    map.put("profile_screen_totp_scan_qr", CommonMainString5.profile_screen_totp_scan_qr)
    map.put("profile_screen_update_personal_data_title", CommonMainString5.profile_screen_update_personal_data_title)
    map.put("profile_screen_update_personal_data_toast_success", CommonMainString5.profile_screen_update_personal_data_toast_success)
    map.put("profile_screen_update_phone_number_password_call_text", CommonMainString5.profile_screen_update_phone_number_password_call_text)
    map.put("profile_screen_update_phone_number_text", CommonMainString5.profile_screen_update_phone_number_text)
    map.put("profile_security_details", CommonMainString5.profile_security_details)
    map.put("profile_settings_title", CommonMainString5.profile_settings_title)
    // The purchase_ puts pair each status key with its _description key, the same way the prefix
    // rule orders the declarations.
    map.put("purchase_acknowledge", CommonMainString5.purchase_acknowledge)
    map.put("purchase_failed", CommonMainString5.purchase_failed)
    map.put("purchase_failed_description", CommonMainString5.purchase_failed_description)
    map.put("purchase_partial", CommonMainString5.purchase_partial)
    map.put("purchase_partial_description", CommonMainString5.purchase_partial_description)
    map.put("purchase_success", CommonMainString5.purchase_success)
    map.put("purchase_success_description", CommonMainString5.purchase_success_description)
    map.put("purchase_unresolved", CommonMainString5.purchase_unresolved)
    map.put("purchase_unresolved_description", CommonMainString5.purchase_unresolved_description)
    // The push_diag_ puts start here; their sub-groups (action, label, msg, section, status) sort
    // by the word after push_diag_.
    map.put("push_diag_about_button", CommonMainString5.push_diag_about_button)
    map.put("push_diag_action_copy_report", CommonMainString5.push_diag_action_copy_report)
    map.put("push_diag_action_create_callkit", CommonMainString5.push_diag_action_create_callkit)
    map.put("push_diag_action_end_test_call", CommonMainString5.push_diag_action_end_test_call)
    map.put("push_diag_action_force_register", CommonMainString5.push_diag_action_force_register)
    map.put("push_diag_action_testing", CommonMainString5.push_diag_action_testing)
    map.put("push_diag_label_active_accounts", CommonMainString5.push_diag_label_active_accounts)
    map.put("push_diag_label_build", CommonMainString5.push_diag_label_build)
    map.put("push_diag_label_callkit_local", CommonMainString5.push_diag_label_callkit_local)
    map.put("push_diag_label_contact", CommonMainString5.push_diag_label_contact)
    map.put("push_diag_label_contact_sip", CommonMainString5.push_diag_label_contact_sip)
    map.put("push_diag_label_core", CommonMainString5.push_diag_label_core)
    map.put("push_diag_label_length", CommonMainString5.push_diag_label_length)
    map.put("push_diag_label_more_accounts", CommonMainString5.push_diag_label_more_accounts)
    map.put("push_diag_label_pn_production", CommonMainString5.push_diag_label_pn_production)
    map.put("push_diag_label_provider", CommonMainString5.push_diag_label_provider)
    map.put("push_diag_label_push_permission", CommonMainString5.push_diag_label_push_permission)
    map.put("push_diag_label_sandbox", CommonMainString5.push_diag_label_sandbox)
    map.put("push_diag_label_token", CommonMainString5.push_diag_label_token)
    map.put("push_diag_msg_callkit_created", CommonMainString5.push_diag_msg_callkit_created)
    map.put("push_diag_msg_callkit_failed", CommonMainString5.push_diag_msg_callkit_failed)
    map.put("push_diag_msg_load_error", CommonMainString5.push_diag_msg_load_error)
    map.put("push_diag_msg_no_apns_token", CommonMainString5.push_diag_msg_no_apns_token)
    map.put("push_diag_msg_no_sip_accounts", CommonMainString5.push_diag_msg_no_sip_accounts)
    map.put("push_diag_msg_register_push_error", CommonMainString5.push_diag_msg_register_push_error)
    map.put("push_diag_msg_register_push_failed", CommonMainString5.push_diag_msg_register_push_failed)
    map.put("push_diag_msg_register_push_sent", CommonMainString5.push_diag_msg_register_push_sent)
    map.put("push_diag_msg_report_copied", CommonMainString5.push_diag_msg_report_copied)
    map.put("push_diag_msg_test_call_closed", CommonMainString5.push_diag_msg_test_call_closed)
    map.put("push_diag_msg_with_detail", CommonMainString5.push_diag_msg_with_detail)
    map.put("push_diag_section_log", CommonMainString5.push_diag_section_log)
    map.put("push_diag_section_sip", CommonMainString5.push_diag_section_sip)
    map.put("push_diag_section_status", CommonMainString5.push_diag_section_status)
    map.put("push_diag_section_tests", CommonMainString5.push_diag_section_tests)
    map.put("push_diag_section_token", CommonMainString5.push_diag_section_token)
    map.put("push_diag_status_available", CommonMainString5.push_diag_status_available)
    map.put("push_diag_status_debug_build", CommonMainString5.push_diag_status_debug_build)
    map.put("push_diag_status_disabled", CommonMainString5.push_diag_status_disabled)
    map.put("push_diag_status_enabled", CommonMainString5.push_diag_status_enabled)
    map.put("push_diag_status_ios_only", CommonMainString5.push_diag_status_ios_only)
    map.put("push_diag_status_no_events", CommonMainString5.push_diag_status_no_events)
    map.put("push_diag_status_no_pn_prid", CommonMainString5.push_diag_status_no_pn_prid)
    map.put("push_diag_status_no_state", CommonMainString5.push_diag_status_no_state)
    map.put("push_diag_status_no_token", CommonMainString5.push_diag_status_no_token)
    map.put("push_diag_status_none", CommonMainString5.push_diag_status_none)
    map.put("push_diag_status_not_available", CommonMainString5.push_diag_status_not_available)
    map.put("push_diag_status_pn_prid_ready", CommonMainString5.push_diag_status_pn_prid_ready)
    map.put("push_diag_status_release_build", CommonMainString5.push_diag_status_release_build)
    map.put("push_diag_status_release_default", CommonMainString5.push_diag_status_release_default)
    map.put("push_diag_status_token_ready", CommonMainString5.push_diag_status_token_ready)
    map.put("push_diag_test_call_contact", CommonMainString5.push_diag_test_call_contact)
    // The qr_ keys start here; qr_code_ keys come before qr_desktop_ because 'c' comes before 'd'.
    map.put("qr_code_auth_failed", CommonMainString5.qr_code_auth_failed)
    map.put("qr_code_invalid", CommonMainString5.qr_code_invalid)
    map.put("qr_code_login_confirm_hint", CommonMainString5.qr_code_login_confirm_hint)
    map.put("qr_code_login_error_connection_lost", CommonMainString5.qr_code_login_error_connection_lost)
    map.put("qr_code_login_error_refused", CommonMainString5.qr_code_login_error_refused)
    map.put("qr_code_login_error_session", CommonMainString5.qr_code_login_error_session)
    map.put("qr_code_login_error_unreachable", CommonMainString5.qr_code_login_error_unreachable)
    map.put("qr_code_login_expired", CommonMainString5.qr_code_login_expired)
    map.put("qr_code_login_expires_in", CommonMainString5.qr_code_login_expires_in)
    map.put("qr_code_login_image_description", CommonMainString5.qr_code_login_image_description)
    map.put("qr_code_login_instruction", CommonMainString5.qr_code_login_instruction)
    map.put("qr_code_login_lk_hint", CommonMainString5.qr_code_login_lk_hint)
    map.put("qr_code_login_lk_title", CommonMainString5.qr_code_login_lk_title)
    map.put("qr_code_login_refresh", CommonMainString5.qr_code_login_refresh)
    map.put("qr_code_login_requesting", CommonMainString5.qr_code_login_requesting)
    map.put("qr_code_login_signing_in", CommonMainString5.qr_code_login_signing_in)
    map.put("qr_code_login_title", CommonMainString5.qr_code_login_title)
    map.put("qr_code_login_web_sign_in_code", CommonMainString5.qr_code_login_web_sign_in_code)
    map.put("qr_desktop_import_message", CommonMainString5.qr_desktop_import_message)
    map.put("qr_desktop_import_title", CommonMainString5.qr_desktop_import_title)
    map.put("qr_desktop_invalid_message", CommonMainString5.qr_desktop_invalid_message)
    map.put("qr_desktop_invalid_title", CommonMainString5.qr_desktop_invalid_title)
    map.put("qr_desktop_option_open_image", CommonMainString5.qr_desktop_option_open_image)
    map.put("qr_desktop_option_paste_capture", CommonMainString5.qr_desktop_option_paste_capture)
    // Last put. After it returns, every lazy property in the object has been initialized, whatever
    // order earlier reads happened in.
    map.put("redirection_screen_input_label", CommonMainString5.redirection_screen_input_label)
}

/**
 * Has no backing field, so every read runs the getter and returns the lazy property. The first
 * read anywhere in the program builds the entry for offsets 152782 and 208374, and later reads
 * return that same instance.
 */
internal val Res.string.desktop_update_dialog_message: StringResource
    get() = CommonMainString5.desktop_update_dialog_message

/**
 * Reading this twice returns the same object both times. Identity comparison (===) with the value
 * the collect function stored for desktop_update_dialog_title also holds.
 */
internal val Res.string.desktop_update_dialog_title: StringResource
    get() = CommonMainString5.desktop_update_dialog_title

internal val Res.string.desktop_update_download: StringResource
    get() = CommonMainString5.desktop_update_download

internal val Res.string.desktop_update_downloading: StringResource
    get() = CommonMainString5.desktop_update_downloading

/**
 * Getter name, property name and map key all spell desktop_update_error. Renaming the property
 * breaks compilation here, but the map literal would go on compiling with the old text.
 */
internal val Res.string.desktop_update_error: StringResource
    get() = CommonMainString5.desktop_update_error

internal val Res.string.desktop_update_error_invalid_release: StringResource
    get() = CommonMainString5.desktop_update_error_invalid_release

internal val Res.string.desktop_update_error_not_configured: StringResource
    get() = CommonMainString5.desktop_update_error_not_configured

internal val Res.string.desktop_update_error_not_published: StringResource
    get() = CommonMainString5.desktop_update_error_not_published

internal val Res.string.desktop_update_error_unavailable: StringResource
    get() = CommonMainString5.desktop_update_error_unavailable

internal val Res.string.desktop_update_install: StringResource
    get() = CommonMainString5.desktop_update_install

internal val Res.string.desktop_update_install_failed: StringResource
    get() = CommonMainString5.desktop_update_install_failed

internal val Res.string.desktop_update_install_restart: StringResource
    get() = CommonMainString5.desktop_update_install_restart

internal val Res.string.desktop_update_installing: StringResource
    get() = CommonMainString5.desktop_update_installing

internal val Res.string.desktop_update_mandatory_message: StringResource
    get() = CommonMainString5.desktop_update_mandatory_message

internal val Res.string.desktop_update_mandatory_title: StringResource
    get() = CommonMainString5.desktop_update_mandatory_title

internal val Res.string.desktop_update_not_available: StringResource
    get() = CommonMainString5.desktop_update_not_available

internal val Res.string.desktop_update_not_registered_message: StringResource
    get() = CommonMainString5.desktop_update_not_registered_message

internal val Res.string.desktop_update_not_registered_title: StringResource
    get() = CommonMainString5.desktop_update_not_registered_title

internal val Res.string.desktop_update_published_older: StringResource
    get() = CommonMainString5.desktop_update_published_older

internal val Res.string.desktop_update_ready_message: StringResource
    get() = CommonMainString5.desktop_update_ready_message

internal val Res.string.desktop_update_retry: StringResource
    get() = CommonMainString5.desktop_update_retry

internal val Res.string.desktop_update_wait_call: StringResource
    get() = CommonMainString5.desktop_update_wait_call

/**
 * internal limits this getter to the same module. Code outside the module cannot name
 * Res.string.dialog_no_name at all.
 */
internal val Res.string.dialog_no_name: StringResource
    get() = CommonMainString5.dialog_no_name

internal val Res.string.dialogs_action_refresh: StringResource
    get() = CommonMainString5.dialogs_action_refresh

internal val Res.string.dialogs_action_retry: StringResource
    get() = CommonMainString5.dialogs_action_retry

internal val Res.string.dialogs_detail_no_messages: StringResource
    get() = CommonMainString5.dialogs_detail_no_messages

internal val Res.string.dialogs_detail_screen_header: StringResource
    get() = CommonMainString5.dialogs_detail_screen_header

internal val Res.string.dialogs_screen_empty: StringResource
    get() = CommonMainString5.dialogs_screen_empty

internal val Res.string.dialogs_screen_header: StringResource
    get() = CommonMainString5.dialogs_screen_header

/**
 * Returns only the descriptor: reading it opens no file. The bytes at 154762 or 211226 are read
 * later, when the library resolves the resource.
 */
internal val Res.string.display_scale_indicator: StringResource
    get() = CommonMainString5.display_scale_indicator

internal val Res.string.display_scale_menu_actual_size: StringResource
    get() = CommonMainString5.display_scale_menu_actual_size

internal val Res.string.display_scale_menu_zoom_in: StringResource
    get() = CommonMainString5.display_scale_menu_zoom_in

internal val Res.string.display_scale_menu_zoom_out: StringResource
    get() = CommonMainString5.display_scale_menu_zoom_out

internal val Res.string.display_scale_percent: StringResource
    get() = CommonMainString5.display_scale_percent

internal val Res.string.display_scale_preview: StringResource
    get() = CommonMainString5.display_scale_preview

internal val Res.string.display_scale_reset: StringResource
    get() = CommonMainString5.display_scale_reset

internal val Res.string.display_scale_section_title: StringResource
    get() = CommonMainString5.display_scale_section_title

internal val Res.string.display_scale_text_caption: StringResource
    get() = CommonMainString5.display_scale_text_caption

internal val Res.string.display_scale_text_title: StringResource
    get() = CommonMainString5.display_scale_text_title

internal val Res.string.display_scale_zoom_caption: StringResource
    get() = CommonMainString5.display_scale_zoom_caption

internal val Res.string.display_scale_zoom_in: StringResource
    get() = CommonMainString5.display_scale_zoom_in

internal val Res.string.display_scale_zoom_out: StringResource
    get() = CommonMainString5.display_scale_zoom_out

internal val Res.string.display_scale_zoom_title: StringResource
    get() = CommonMainString5.display_scale_zoom_title

/**
 * Declared as an extension on Res.string, so callers write Res.string.esia_webview_login_link. The
 * receiver type gains no stored state, and the value lives in the private object.
 */
internal val Res.string.esia_webview_login_link: StringResource
    get() = CommonMainString5.esia_webview_login_link

internal val Res.string.esia_webview_verify_link: StringResource
    get() = CommonMainString5.esia_webview_verify_link

internal val Res.string.esim_activation_api_not_supported: StringResource
    get() = CommonMainString5.esim_activation_api_not_supported

internal val Res.string.esim_activation_canceled: StringResource
    get() = CommonMainString5.esim_activation_canceled

internal val Res.string.esim_activation_code_copied: StringResource
    get() = CommonMainString5.esim_activation_code_copied

internal val Res.string.esim_activation_copy_code: StringResource
    get() = CommonMainString5.esim_activation_copy_code

internal val Res.string.esim_activation_copy_smdp: StringResource
    get() = CommonMainString5.esim_activation_copy_smdp

internal val Res.string.esim_activation_error: StringResource
    get() = CommonMainString5.esim_activation_error

internal val Res.string.esim_activation_success: StringResource
    get() = CommonMainString5.esim_activation_success

internal val Res.string.esim_activation_success_message: StringResource
    get() = CommonMainString5.esim_activation_success_message

internal val Res.string.esim_activation_title: StringResource
    get() = CommonMainString5.esim_activation_title

internal val Res.string.esim_activation_what_is_esim: StringResource
    get() = CommonMainString5.esim_activation_what_is_esim

internal val Res.string.esim_description_url: StringResource
    get() = CommonMainString5.esim_description_url

internal val Res.string.esim_qr_generation_error: StringResource
    get() = CommonMainString5.esim_qr_generation_error

internal val Res.string.esim_token_copied: StringResource
    get() = CommonMainString5.esim_token_copied

/**
 * On first use from several threads at once, lazy's default synchronized mode lets one init call
 * run, and every caller gets its result.
 */
internal val Res.string.exit_app: StringResource
    get() = CommonMainString5.exit_app

/**
 * The id inside this resource is string:fetch_account_error, built by init from the key. Code that
 * compares ids must use that prefixed form, not the bare key.
 */
internal val Res.string.fetch_account_error: StringResource
    get() = CommonMainString5.fetch_account_error

internal val Res.string.fetch_cities_error: StringResource
    get() = CommonMainString5.fetch_cities_error

internal val Res.string.fetch_contragent_error: StringResource
    get() = CommonMainString5.fetch_contragent_error

internal val Res.string.fetch_countries_error: StringResource
    get() = CommonMainString5.fetch_countries_error

internal val Res.string.fetch_phone_numbers_error: StringResource
    get() = CommonMainString5.fetch_phone_numbers_error

internal val Res.string.fetch_sms_error: StringResource
    get() = CommonMainString5.fetch_sms_error

internal val Res.string.fetch_tariffs_error: StringResource
    get() = CommonMainString5.fetch_tariffs_error

internal val Res.string.have_no_sim_card: StringResource
    get() = CommonMainString5.have_no_sim_card

/**
 * A second top-level extension with this receiver and name in the same package would not compile.
 * That makes getter names unique even though map keys are unchecked strings.
 */
internal val Res.string.import_sip_2fa_description: StringResource
    get() = CommonMainString5.import_sip_2fa_description

internal val Res.string.import_sip_2fa_hint: StringResource
    get() = CommonMainString5.import_sip_2fa_hint

internal val Res.string.import_sip_confirm_desc: StringResource
    get() = CommonMainString5.import_sip_confirm_desc

internal val Res.string.import_sip_confirm_title: StringResource
    get() = CommonMainString5.import_sip_confirm_title

internal val Res.string.import_sip_continue_btn: StringResource
    get() = CommonMainString5.import_sip_continue_btn

internal val Res.string.import_sip_description: StringResource
    get() = CommonMainString5.import_sip_description

internal val Res.string.import_sip_email_hint: StringResource
    get() = CommonMainString5.import_sip_email_hint

internal val Res.string.import_sip_error_auth: StringResource
    get() = CommonMainString5.import_sip_error_auth

internal val Res.string.import_sip_error_network: StringResource
    get() = CommonMainString5.import_sip_error_network

internal val Res.string.import_sip_fetching: StringResource
    get() = CommonMainString5.import_sip_fetching

internal val Res.string.import_sip_no_accounts: StringResource
    get() = CommonMainString5.import_sip_no_accounts

internal val Res.string.import_sip_otp_hint: StringResource
    get() = CommonMainString5.import_sip_otp_hint

internal val Res.string.import_sip_password_hint: StringResource
    get() = CommonMainString5.import_sip_password_hint

internal val Res.string.import_sip_save_btn: StringResource
    get() = CommonMainString5.import_sip_save_btn

internal val Res.string.import_sip_select_title: StringResource
    get() = CommonMainString5.import_sip_select_title

internal val Res.string.import_sip_title: StringResource
    get() = CommonMainString5.import_sip_title

internal val Res.string.import_sip_verify_btn: StringResource
    get() = CommonMainString5.import_sip_verify_btn

/**
 * The same StringResource serves both languages. This getter never picks a locale; the choice
 * between the empty-qualifier item and the ru item happens at resolution time.
 */
internal val Res.string.in_call_with: StringResource
    get() = CommonMainString5.in_call_with

internal val Res.string.in_progress_screen_title: StringResource
    get() = CommonMainString5.in_progress_screen_title

internal val Res.string.inactive_current_account_description: StringResource
    get() = CommonMainString5.inactive_current_account_description

internal val Res.string.inactive_current_account_title: StringResource
    get() = CommonMainString5.inactive_current_account_title

internal val Res.string.incoming_call_active_will_hold: StringResource
    get() = CommonMainString5.incoming_call_active_will_hold

internal val Res.string.load_profiles_error: StringResource
    get() = CommonMainString5.load_profiles_error

internal val Res.string.load_sip_accounts_error: StringResource
    get() = CommonMainString5.load_sip_accounts_error

internal val Res.string.log_diagnostics_open_folder: StringResource
    get() = CommonMainString5.log_diagnostics_open_folder

internal val Res.string.log_diagnostics_title: StringResource
    get() = CommonMainString5.log_diagnostics_title

internal val Res.string.log_diagnostics_verbose_caption: StringResource
    get() = CommonMainString5.log_diagnostics_verbose_caption

internal val Res.string.log_diagnostics_verbose_title: StringResource
    get() = CommonMainString5.log_diagnostics_verbose_title

internal val Res.string.login_screen_reset_password_alert_confirm_button: StringResource
    get() = CommonMainString5.login_screen_reset_password_alert_confirm_button

internal val Res.string.login_screen_reset_password_alert_description: StringResource
    get() = CommonMainString5.login_screen_reset_password_alert_description

internal val Res.string.login_screen_reset_password_alert_title: StringResource
    get() = CommonMainString5.login_screen_reset_password_alert_title

internal val Res.string.main_screen_no_call_logs_desc: StringResource
    get() = CommonMainString5.main_screen_no_call_logs_desc

internal val Res.string.main_screen_no_call_logs_title: StringResource
    get() = CommonMainString5.main_screen_no_call_logs_title

internal val Res.string.make_sip_call_error: StringResource
    get() = CommonMainString5.make_sip_call_error

internal val Res.string.manual_sip_account_number_text: StringResource
    get() = CommonMainString5.manual_sip_account_number_text

internal val Res.string.manual_sip_empty: StringResource
    get() = CommonMainString5.manual_sip_empty

internal val Res.string.manual_sip_server_value: StringResource
    get() = CommonMainString5.manual_sip_server_value

internal val Res.string.manual_sip_sip_account_value: StringResource
    get() = CommonMainString5.manual_sip_sip_account_value

/**
 * The first access to any getter initializes the CommonMainString5 object itself. That creates its
 * lazy delegates but builds no StringResource other than the one read.
 */
internal val Res.string.matrix_action_copy: StringResource
    get() = CommonMainString5.matrix_action_copy

internal val Res.string.matrix_action_copy_link: StringResource
    get() = CommonMainString5.matrix_action_copy_link

internal val Res.string.matrix_action_delete: StringResource
    get() = CommonMainString5.matrix_action_delete

internal val Res.string.matrix_action_edit: StringResource
    get() = CommonMainString5.matrix_action_edit

internal val Res.string.matrix_action_forward: StringResource
    get() = CommonMainString5.matrix_action_forward

internal val Res.string.matrix_action_pin: StringResource
    get() = CommonMainString5.matrix_action_pin

internal val Res.string.matrix_action_read_by: StringResource
    get() = CommonMainString5.matrix_action_read_by

internal val Res.string.matrix_action_reply: StringResource
    get() = CommonMainString5.matrix_action_reply

internal val Res.string.matrix_action_reply_in_chain: StringResource
    get() = CommonMainString5.matrix_action_reply_in_chain

internal val Res.string.matrix_action_thread: StringResource
    get() = CommonMainString5.matrix_action_thread

internal val Res.string.matrix_backoffice_auth_unavailable: StringResource
    get() = CommonMainString5.matrix_backoffice_auth_unavailable

internal val Res.string.matrix_backoffice_chain: StringResource
    get() = CommonMainString5.matrix_backoffice_chain

internal val Res.string.matrix_chain_load_failed: StringResource
    get() = CommonMainString5.matrix_chain_load_failed

internal val Res.string.matrix_chain_loading: StringResource
    get() = CommonMainString5.matrix_chain_loading

internal val Res.string.matrix_chain_no_replies: StringResource
    get() = CommonMainString5.matrix_chain_no_replies

internal val Res.string.matrix_chain_root_missing: StringResource
    get() = CommonMainString5.matrix_chain_root_missing

internal val Res.string.matrix_comments_retry: StringResource
    get() = CommonMainString5.matrix_comments_retry

/**
 * The weekday getters are separate symbols with no index. Code that needs Monday first has to list
 * them in that order itself.
 */
internal val Res.string.matrix_day_fri: StringResource
    get() = CommonMainString5.matrix_day_fri

internal val Res.string.matrix_day_mon: StringResource
    get() = CommonMainString5.matrix_day_mon

internal val Res.string.matrix_day_sat: StringResource
    get() = CommonMainString5.matrix_day_sat

internal val Res.string.matrix_day_sun: StringResource
    get() = CommonMainString5.matrix_day_sun

internal val Res.string.matrix_day_thu: StringResource
    get() = CommonMainString5.matrix_day_thu

internal val Res.string.matrix_day_tue: StringResource
    get() = CommonMainString5.matrix_day_tue

internal val Res.string.matrix_day_wed: StringResource
    get() = CommonMainString5.matrix_day_wed

internal val Res.string.matrix_download_action: StringResource
    get() = CommonMainString5.matrix_download_action

internal val Res.string.matrix_download_failed: StringResource
    get() = CommonMainString5.matrix_download_failed

internal val Res.string.matrix_download_saved: StringResource
    get() = CommonMainString5.matrix_download_saved

internal val Res.string.matrix_emoji_title: StringResource
    get() = CommonMainString5.matrix_emoji_title

internal val Res.string.matrix_load_older: StringResource
    get() = CommonMainString5.matrix_load_older

internal val Res.string.matrix_login_button: StringResource
    get() = CommonMainString5.matrix_login_button

internal val Res.string.matrix_login_subtitle: StringResource
    get() = CommonMainString5.matrix_login_subtitle

internal val Res.string.matrix_login_title: StringResource
    get() = CommonMainString5.matrix_login_title

/**
 * As with the days, the month getters carry no number. Their declaration order here, starting with
 * apr, is alphabetical.
 */
internal val Res.string.matrix_month_apr: StringResource
    get() = CommonMainString5.matrix_month_apr

internal val Res.string.matrix_month_aug: StringResource
    get() = CommonMainString5.matrix_month_aug

internal val Res.string.matrix_month_dec: StringResource
    get() = CommonMainString5.matrix_month_dec

internal val Res.string.matrix_month_feb: StringResource
    get() = CommonMainString5.matrix_month_feb

internal val Res.string.matrix_month_jan: StringResource
    get() = CommonMainString5.matrix_month_jan

internal val Res.string.matrix_month_jul: StringResource
    get() = CommonMainString5.matrix_month_jul

internal val Res.string.matrix_month_jun: StringResource
    get() = CommonMainString5.matrix_month_jun

internal val Res.string.matrix_month_mar: StringResource
    get() = CommonMainString5.matrix_month_mar

internal val Res.string.matrix_month_may: StringResource
    get() = CommonMainString5.matrix_month_may

internal val Res.string.matrix_month_nov: StringResource
    get() = CommonMainString5.matrix_month_nov

internal val Res.string.matrix_month_oct: StringResource
    get() = CommonMainString5.matrix_month_oct

internal val Res.string.matrix_month_sep: StringResource
    get() = CommonMainString5.matrix_month_sep

internal val Res.string.matrix_new_dm_dialog_help: StringResource
    get() = CommonMainString5.matrix_new_dm_dialog_help

internal val Res.string.matrix_new_dm_dialog_label: StringResource
    get() = CommonMainString5.matrix_new_dm_dialog_label

internal val Res.string.matrix_new_dm_dialog_title: StringResource
    get() = CommonMainString5.matrix_new_dm_dialog_title

internal val Res.string.matrix_no_messages: StringResource
    get() = CommonMainString5.matrix_no_messages

internal val Res.string.matrix_notification_action_open: StringResource
    get() = CommonMainString5.matrix_notification_action_open

internal val Res.string.matrix_notification_backoffice_title: StringResource
    get() = CommonMainString5.matrix_notification_backoffice_title

internal val Res.string.matrix_pinned_label: StringResource
    get() = CommonMainString5.matrix_pinned_label

internal val Res.string.matrix_profile_change_photo: StringResource
    get() = CommonMainString5.matrix_profile_change_photo

internal val Res.string.matrix_profile_logout: StringResource
    get() = CommonMainString5.matrix_profile_logout

internal val Res.string.matrix_profile_save: StringResource
    get() = CommonMainString5.matrix_profile_save

internal val Res.string.matrix_profile_status_offline: StringResource
    get() = CommonMainString5.matrix_profile_status_offline

internal val Res.string.matrix_profile_status_online: StringResource
    get() = CommonMainString5.matrix_profile_status_online

internal val Res.string.matrix_profile_title: StringResource
    get() = CommonMainString5.matrix_profile_title

internal val Res.string.matrix_read_by_empty: StringResource
    get() = CommonMainString5.matrix_read_by_empty

internal val Res.string.matrix_read_by_title: StringResource
    get() = CommonMainString5.matrix_read_by_title

internal val Res.string.matrix_room_notification_save_failed: StringResource
    get() = CommonMainString5.matrix_room_notification_save_failed

internal val Res.string.matrix_room_notification_sync_failed: StringResource
    get() = CommonMainString5.matrix_room_notification_sync_failed

internal val Res.string.matrix_subtitle_offline: StringResource
    get() = CommonMainString5.matrix_subtitle_offline

internal val Res.string.matrix_subtitle_online: StringResource
    get() = CommonMainString5.matrix_subtitle_online

internal val Res.string.matrix_sync_connecting: StringResource
    get() = CommonMainString5.matrix_sync_connecting

internal val Res.string.matrix_sync_offline: StringResource
    get() = CommonMainString5.matrix_sync_offline

internal val Res.string.matrix_sync_syncing: StringResource
    get() = CommonMainString5.matrix_sync_syncing

internal val Res.string.matrix_thread_title: StringResource
    get() = CommonMainString5.matrix_thread_title

internal val Res.string.matrix_to_reply: StringResource
    get() = CommonMainString5.matrix_to_reply

internal val Res.string.matrix_today: StringResource
    get() = CommonMainString5.matrix_today

internal val Res.string.matrix_unknown_sender: StringResource
    get() = CommonMainString5.matrix_unknown_sender

internal val Res.string.matrix_yesterday: StringResource
    get() = CommonMainString5.matrix_yesterday

/**
 * Reading this builds one StringResource holding two ResourceItems: 19 bytes at 162562 in the
 * default file and 23 bytes at 222402 in values-ru.
 */
internal val Res.string.mb_unit: StringResource
    get() = CommonMainString5.mb_unit

internal val Res.string.mcn_business_uri: StringResource
    get() = CommonMainString5.mcn_business_uri

internal val Res.string.mcn_physical_uri: StringResource
    get() = CommonMainString5.mcn_physical_uri

internal val Res.string.missed_call_notification_content: StringResource
    get() = CommonMainString5.missed_call_notification_content

/**
 * The more_ getters start here. Each one only forwards to its property, so no getter can return a
 * different resource than the map holds for the same key.
 */
internal val Res.string.more_experimental_section_title: StringResource
    get() = CommonMainString5.more_experimental_section_title

internal val Res.string.more_screen_item_about: StringResource
    get() = CommonMainString5.more_screen_item_about

internal val Res.string.more_screen_item_ai_agent: StringResource
    get() = CommonMainString5.more_screen_item_ai_agent

internal val Res.string.more_screen_item_audio_settings: StringResource
    get() = CommonMainString5.more_screen_item_audio_settings

internal val Res.string.more_screen_item_contact_center: StringResource
    get() = CommonMainString5.more_screen_item_contact_center

internal val Res.string.more_screen_item_default_start_app: StringResource
    get() = CommonMainString5.more_screen_item_default_start_app

internal val Res.string.more_screen_item_esim_managment: StringResource
    get() = CommonMainString5.more_screen_item_esim_managment

internal val Res.string.more_screen_item_logout: StringResource
    get() = CommonMainString5.more_screen_item_logout

internal val Res.string.more_screen_item_manual_sip: StringResource
    get() = CommonMainString5.more_screen_item_manual_sip

internal val Res.string.more_screen_item_my_mcn: StringResource
    get() = CommonMainString5.more_screen_item_my_mcn

internal val Res.string.more_screen_item_notification_settings: StringResource
    get() = CommonMainString5.more_screen_item_notification_settings

internal val Res.string.more_screen_item_permissions: StringResource
    get() = CommonMainString5.more_screen_item_permissions

internal val Res.string.more_screen_item_personalization: StringResource
    get() = CommonMainString5.more_screen_item_personalization

internal val Res.string.more_screen_item_push_diagnostics: StringResource
    get() = CommonMainString5.more_screen_item_push_diagnostics

internal val Res.string.more_screen_item_quit: StringResource
    get() = CommonMainString5.more_screen_item_quit

internal val Res.string.more_screen_item_redirection: StringResource
    get() = CommonMainString5.more_screen_item_redirection

internal val Res.string.more_screen_item_roaming_calc: StringResource
    get() = CommonMainString5.more_screen_item_roaming_calc

internal val Res.string.more_screen_item_showcase: StringResource
    get() = CommonMainString5.more_screen_item_showcase

internal val Res.string.more_screen_item_sim_esim_settings: StringResource
    get() = CommonMainString5.more_screen_item_sim_esim_settings

internal val Res.string.more_screen_item_telecom_mode_settings: StringResource
    get() = CommonMainString5.more_screen_item_telecom_mode_settings

internal val Res.string.more_screen_item_telephony: StringResource
    get() = CommonMainString5.more_screen_item_telephony

internal val Res.string.more_screen_item_tickets: StringResource
    get() = CommonMainString5.more_screen_item_tickets

internal val Res.string.more_screen_profile_card_contragent_lable: StringResource
    get() = CommonMainString5.more_screen_profile_card_contragent_lable

internal val Res.string.more_screen_profile_card_user_lable: StringResource
    get() = CommonMainString5.more_screen_profile_card_user_lable

internal val Res.string.more_screen_profile_verify_denied: StringResource
    get() = CommonMainString5.more_screen_profile_verify_denied

internal val Res.string.more_screen_profile_verify_success: StringResource
    get() = CommonMainString5.more_screen_profile_verify_success

/**
 * Resolves to id string:mute and key mute, with ranges 164196..164215 and 224532..224591 once the
 * library reads it.
 */
internal val Res.string.mute: StringResource
    get() = CommonMainString5.mute

internal val Res.string.new_ticket_screen_about_problem_input_label: StringResource
    get() = CommonMainString5.new_ticket_screen_about_problem_input_label

internal val Res.string.new_ticket_screen_about_problem_input_placeholder: StringResource
    get() = CommonMainString5.new_ticket_screen_about_problem_input_placeholder

internal val Res.string.new_ticket_screen_description_input_placeholder: StringResource
    get() = CommonMainString5.new_ticket_screen_description_input_placeholder

internal val Res.string.new_ticket_screen_file_extension_not_support_alert_title: StringResource
    get() = CommonMainString5.new_ticket_screen_file_extension_not_support_alert_title

internal val Res.string.new_ticket_screen_header_title: StringResource
    get() = CommonMainString5.new_ticket_screen_header_title

internal val Res.string.new_ticket_screen_supported_file_extensions_alert_desc: StringResource
    get() = CommonMainString5.new_ticket_screen_supported_file_extensions_alert_desc

/**
 * no_btn and ok_btn are distinct instances with identical sizes. Code must not assume equal length
 * means equal text.
 */
internal val Res.string.no_btn: StringResource
    get() = CommonMainString5.no_btn

internal val Res.string.no_data: StringResource
    get() = CommonMainString5.no_data

internal val Res.string.not_supported_on_device: StringResource
    get() = CommonMainString5.not_supported_on_device

/**
 * The notification_ getters start here. Their count (96) and order match the notification_
 * properties and puts one for one.
 */
internal val Res.string.notification_action_accept: StringResource
    get() = CommonMainString5.notification_action_accept

internal val Res.string.notification_action_answer: StringResource
    get() = CommonMainString5.notification_action_answer

internal val Res.string.notification_action_decline: StringResource
    get() = CommonMainString5.notification_action_decline

internal val Res.string.notification_burst_more: StringResource
    get() = CommonMainString5.notification_burst_more

internal val Res.string.notification_burst_overflow: StringResource
    get() = CommonMainString5.notification_burst_overflow

internal val Res.string.notification_check_caption: StringResource
    get() = CommonMainString5.notification_check_caption

internal val Res.string.notification_check_sample_body: StringResource
    get() = CommonMainString5.notification_check_sample_body

internal val Res.string.notification_check_sample_title: StringResource
    get() = CommonMainString5.notification_check_sample_title

internal val Res.string.notification_check_server_connected: StringResource
    get() = CommonMainString5.notification_check_server_connected

internal val Res.string.notification_check_server_connecting: StringResource
    get() = CommonMainString5.notification_check_server_connecting

internal val Res.string.notification_check_server_offline: StringResource
    get() = CommonMainString5.notification_check_server_offline

internal val Res.string.notification_check_title: StringResource
    get() = CommonMainString5.notification_check_title

internal val Res.string.notification_drop_backoffice_disabled: StringResource
    get() = CommonMainString5.notification_drop_backoffice_disabled

internal val Res.string.notification_drop_burst_grouped: StringResource
    get() = CommonMainString5.notification_drop_burst_grouped

internal val Res.string.notification_drop_chat_disabled: StringResource
    get() = CommonMainString5.notification_drop_chat_disabled

internal val Res.string.notification_drop_contact_center_unavailable: StringResource
    get() = CommonMainString5.notification_drop_contact_center_unavailable

internal val Res.string.notification_drop_identity: StringResource
    get() = CommonMainString5.notification_drop_identity

internal val Res.string.notification_drop_in_call: StringResource
    get() = CommonMainString5.notification_drop_in_call

internal val Res.string.notification_drop_left_to_server: StringResource
    get() = CommonMainString5.notification_drop_left_to_server

internal val Res.string.notification_drop_master_disabled: StringResource
    get() = CommonMainString5.notification_drop_master_disabled

internal val Res.string.notification_drop_mentions_only: StringResource
    get() = CommonMainString5.notification_drop_mentions_only

internal val Res.string.notification_drop_own_message: StringResource
    get() = CommonMainString5.notification_drop_own_message

internal val Res.string.notification_drop_paused: StringResource
    get() = CommonMainString5.notification_drop_paused

internal val Res.string.notification_drop_preferences: StringResource
    get() = CommonMainString5.notification_drop_preferences

internal val Res.string.notification_drop_quiet_hours: StringResource
    get() = CommonMainString5.notification_drop_quiet_hours

internal val Res.string.notification_drop_rate_limited: StringResource
    get() = CommonMainString5.notification_drop_rate_limited

internal val Res.string.notification_drop_room_muted: StringResource
    get() = CommonMainString5.notification_drop_room_muted

internal val Res.string.notification_drop_room_on_screen: StringResource
    get() = CommonMainString5.notification_drop_room_on_screen

internal val Res.string.notification_drop_service_message: StringResource
    get() = CommonMainString5.notification_drop_service_message

/**
 * notification_drop_sync is matched as a whole name. It is not a prefix-based lookup across the
 * drop group.
 */
internal val Res.string.notification_drop_sync: StringResource
    get() = CommonMainString5.notification_drop_sync

internal val Res.string.notification_drop_type_disabled: StringResource
    get() = CommonMainString5.notification_drop_type_disabled

internal val Res.string.notification_hidden_text: StringResource
    get() = CommonMainString5.notification_hidden_text

internal val Res.string.notification_in_app_close: StringResource
    get() = CommonMainString5.notification_in_app_close

internal val Res.string.notification_incoming_call_title: StringResource
    get() = CommonMainString5.notification_incoming_call_title

internal val Res.string.notification_missed_call_desktop: StringResource
    get() = CommonMainString5.notification_missed_call_desktop

internal val Res.string.notification_pause_resume: StringResource
    get() = CommonMainString5.notification_pause_resume

internal val Res.string.notification_pause_tray_30: StringResource
    get() = CommonMainString5.notification_pause_tray_30

internal val Res.string.notification_pause_tray_60: StringResource
    get() = CommonMainString5.notification_pause_tray_60

internal val Res.string.notification_pause_tray_tomorrow: StringResource
    get() = CommonMainString5.notification_pause_tray_tomorrow

internal val Res.string.notification_paused_until: StringResource
    get() = CommonMainString5.notification_paused_until

internal val Res.string.notification_settings_chat_desc: StringResource
    get() = CommonMainString5.notification_settings_chat_desc

internal val Res.string.notification_settings_chat_title: StringResource
    get() = CommonMainString5.notification_settings_chat_title

internal val Res.string.notification_settings_hint: StringResource
    get() = CommonMainString5.notification_settings_hint

internal val Res.string.notification_settings_incoming_call_desc: StringResource
    get() = CommonMainString5.notification_settings_incoming_call_desc

internal val Res.string.notification_settings_incoming_call_title: StringResource
    get() = CommonMainString5.notification_settings_incoming_call_title

internal val Res.string.notification_settings_missed_call_desc: StringResource
    get() = CommonMainString5.notification_settings_missed_call_desc

internal val Res.string.notification_settings_missed_call_title: StringResource
    get() = CommonMainString5.notification_settings_missed_call_title

internal val Res.string.notification_settings_outgoing_call_desc: StringResource
    get() = CommonMainString5.notification_settings_outgoing_call_desc

internal val Res.string.notification_settings_outgoing_call_title: StringResource
    get() = CommonMainString5.notification_settings_outgoing_call_title

internal val Res.string.notification_settings_registration_desc: StringResource
    get() = CommonMainString5.notification_settings_registration_desc

internal val Res.string.notification_settings_registration_title: StringResource
    get() = CommonMainString5.notification_settings_registration_title

internal val Res.string.notification_settings_sms_desc: StringResource
    get() = CommonMainString5.notification_settings_sms_desc

internal val Res.string.notification_settings_sms_title: StringResource
    get() = CommonMainString5.notification_settings_sms_title

internal val Res.string.notification_status_detail: StringResource
    get() = CommonMainString5.notification_status_detail

internal val Res.string.notification_status_issue_connect: StringResource
    get() = CommonMainString5.notification_status_issue_connect

internal val Res.string.notification_status_issue_no_cookie: StringResource
    get() = CommonMainString5.notification_status_issue_no_cookie

internal val Res.string.notification_status_issue_rejected: StringResource
    get() = CommonMainString5.notification_status_issue_rejected

internal val Res.string.notification_status_last_drop: StringResource
    get() = CommonMainString5.notification_status_last_drop

internal val Res.string.notification_status_last_shown: StringResource
    get() = CommonMainString5.notification_status_last_shown

internal val Res.string.notification_status_last_shown_never: StringResource
    get() = CommonMainString5.notification_status_last_shown_never

internal val Res.string.notification_status_matrix_connecting: StringResource
    get() = CommonMainString5.notification_status_matrix_connecting

internal val Res.string.notification_status_matrix_first_sync: StringResource
    get() = CommonMainString5.notification_status_matrix_first_sync

internal val Res.string.notification_status_matrix_not_signed_in: StringResource
    get() = CommonMainString5.notification_status_matrix_not_signed_in

internal val Res.string.notification_status_matrix_ready: StringResource
    get() = CommonMainString5.notification_status_matrix_ready

internal val Res.string.notification_status_os: StringResource
    get() = CommonMainString5.notification_status_os

internal val Res.string.notification_status_os_console: StringResource
    get() = CommonMainString5.notification_status_os_console

internal val Res.string.notification_status_os_linux: StringResource
    get() = CommonMainString5.notification_status_os_linux

internal val Res.string.notification_status_os_mac: StringResource
    get() = CommonMainString5.notification_status_os_mac

internal val Res.string.notification_status_os_unknown: StringResource
    get() = CommonMainString5.notification_status_os_unknown

internal val Res.string.notification_status_os_windows: StringResource
    get() = CommonMainString5.notification_status_os_windows

internal val Res.string.notification_status_outcome_blocked: StringResource
    get() = CommonMainString5.notification_status_outcome_blocked

internal val Res.string.notification_status_outcome_failed: StringResource
    get() = CommonMainString5.notification_status_outcome_failed

internal val Res.string.notification_status_outcome_identity: StringResource
    get() = CommonMainString5.notification_status_outcome_identity

internal val Res.string.notification_status_outcome_in_app: StringResource
    get() = CommonMainString5.notification_status_outcome_in_app

internal val Res.string.notification_status_outcome_none: StringResource
    get() = CommonMainString5.notification_status_outcome_none

internal val Res.string.notification_status_outcome_system: StringResource
    get() = CommonMainString5.notification_status_outcome_system

internal val Res.string.notification_status_outcome_tray: StringResource
    get() = CommonMainString5.notification_status_outcome_tray

internal val Res.string.notification_status_server_last_event: StringResource
    get() = CommonMainString5.notification_status_server_last_event

internal val Res.string.notification_status_server_unavailable: StringResource
    get() = CommonMainString5.notification_status_server_unavailable

internal val Res.string.notification_status_session_probe: StringResource
    get() = CommonMainString5.notification_status_session_probe

internal val Res.string.notification_status_session_rejected: StringResource
    get() = CommonMainString5.notification_status_session_rejected

internal val Res.string.notification_status_session_unreachable: StringResource
    get() = CommonMainString5.notification_status_session_unreachable

internal val Res.string.notification_status_session_valid: StringResource
    get() = CommonMainString5.notification_status_session_valid

internal val Res.string.notification_status_source_matrix: StringResource
    get() = CommonMainString5.notification_status_source_matrix

internal val Res.string.notification_status_source_notificator: StringResource
    get() = CommonMainString5.notification_status_source_notificator

internal val Res.string.notification_status_title: StringResource
    get() = CommonMainString5.notification_status_title

internal val Res.string.notification_type_backoffice_desc: StringResource
    get() = CommonMainString5.notification_type_backoffice_desc

internal val Res.string.notification_type_backoffice_title: StringResource
    get() = CommonMainString5.notification_type_backoffice_title

internal val Res.string.notification_type_contact_center_desc: StringResource
    get() = CommonMainString5.notification_type_contact_center_desc

internal val Res.string.notification_type_contact_center_title: StringResource
    get() = CommonMainString5.notification_type_contact_center_title

internal val Res.string.notification_type_direct_desc: StringResource
    get() = CommonMainString5.notification_type_direct_desc

internal val Res.string.notification_type_direct_title: StringResource
    get() = CommonMainString5.notification_type_direct_title

internal val Res.string.notification_type_mention_desc: StringResource
    get() = CommonMainString5.notification_type_mention_desc

internal val Res.string.notification_type_mention_title: StringResource
    get() = CommonMainString5.notification_type_mention_title

internal val Res.string.notification_type_room_desc: StringResource
    get() = CommonMainString5.notification_type_room_desc

internal val Res.string.notification_type_room_title: StringResource
    get() = CommonMainString5.notification_type_room_title

internal val Res.string.notifications_test_body: StringResource
    get() = CommonMainString5.notifications_test_body

internal val Res.string.notifications_test_button: StringResource
    get() = CommonMainString5.notifications_test_button

internal val Res.string.notifications_test_sent: StringResource
    get() = CommonMainString5.notifications_test_sent

internal val Res.string.notifications_test_title: StringResource
    get() = CommonMainString5.notifications_test_title

/**
 * Returns the same instance the collect function stored under ok_btn, so a resource taken from
 * either source can be compared by reference.
 */
internal val Res.string.ok_btn: StringResource
    get() = CommonMainString5.ok_btn

internal val Res.string.operator_brand_mcn: StringResource
    get() = CommonMainString5.operator_brand_mcn

internal val Res.string.outbound_did_policy_history_a11y: StringResource
    get() = CommonMainString5.outbound_did_policy_history_a11y

internal val Res.string.outbound_did_policy_history_tooltip: StringResource
    get() = CommonMainString5.outbound_did_policy_history_tooltip

/**
 * outgoing_call and the outgoing_call_failure_ getters point at separate entries. Removing one
 * property would break only its own getter and put.
 */
internal val Res.string.outgoing_call: StringResource
    get() = CommonMainString5.outgoing_call

internal val Res.string.outgoing_call_failure_busy: StringResource
    get() = CommonMainString5.outgoing_call_failure_busy

internal val Res.string.outgoing_call_failure_declined: StringResource
    get() = CommonMainString5.outgoing_call_failure_declined

internal val Res.string.outgoing_call_failure_forbidden: StringResource
    get() = CommonMainString5.outgoing_call_failure_forbidden

internal val Res.string.outgoing_call_failure_network: StringResource
    get() = CommonMainString5.outgoing_call_failure_network

internal val Res.string.outgoing_call_failure_not_answered: StringResource
    get() = CommonMainString5.outgoing_call_failure_not_answered

internal val Res.string.outgoing_call_failure_not_found: StringResource
    get() = CommonMainString5.outgoing_call_failure_not_found

internal val Res.string.outgoing_call_failure_server_error: StringResource
    get() = CommonMainString5.outgoing_call_failure_server_error

internal val Res.string.outgoing_call_failure_unavailable: StringResource
    get() = CommonMainString5.outgoing_call_failure_unavailable

internal val Res.string.outgoing_call_failure_unknown: StringResource
    get() = CommonMainString5.outgoing_call_failure_unknown

internal val Res.string.outgoing_call_status_calling: StringResource
    get() = CommonMainString5.outgoing_call_status_calling

internal val Res.string.outgoing_call_status_preparing: StringResource
    get() = CommonMainString5.outgoing_call_status_preparing

internal val Res.string.outgoing_call_status_ringing: StringResource
    get() = CommonMainString5.outgoing_call_status_ringing

internal val Res.string.password_is_pwned_reset_error: StringResource
    get() = CommonMainString5.password_is_pwned_reset_error

/**
 * Changing the period wording for per_day means changing the bytes in both files. The getter and
 * its offsets only say where to read.
 */
internal val Res.string.per_day: StringResource
    get() = CommonMainString5.per_day

internal val Res.string.per_half_year: StringResource
    get() = CommonMainString5.per_half_year

internal val Res.string.per_month: StringResource
    get() = CommonMainString5.per_month

internal val Res.string.per_quarter: StringResource
    get() = CommonMainString5.per_quarter

internal val Res.string.per_year: StringResource
    get() = CommonMainString5.per_year

/**
 * The permissions_screen_ getters start here, alternating a name and its description in key order.
 */
internal val Res.string.permissions_screen_calling: StringResource
    get() = CommonMainString5.permissions_screen_calling

internal val Res.string.permissions_screen_calling_description: StringResource
    get() = CommonMainString5.permissions_screen_calling_description

internal val Res.string.permissions_screen_camera: StringResource
    get() = CommonMainString5.permissions_screen_camera

internal val Res.string.permissions_screen_camera_description: StringResource
    get() = CommonMainString5.permissions_screen_camera_description

internal val Res.string.permissions_screen_contacts: StringResource
    get() = CommonMainString5.permissions_screen_contacts

internal val Res.string.permissions_screen_contacts_description: StringResource
    get() = CommonMainString5.permissions_screen_contacts_description

internal val Res.string.permissions_screen_microphone: StringResource
    get() = CommonMainString5.permissions_screen_microphone

internal val Res.string.permissions_screen_microphone_description: StringResource
    get() = CommonMainString5.permissions_screen_microphone_description

internal val Res.string.permissions_screen_notifications: StringResource
    get() = CommonMainString5.permissions_screen_notifications

internal val Res.string.permissions_screen_notifications_description: StringResource
    get() = CommonMainString5.permissions_screen_notifications_description

/**
 * The personalization_screen_ getters start here and run through
 * personalization_screen_updated_design_title.
 */
internal val Res.string.personalization_screen_call_waiting_desc: StringResource
    get() = CommonMainString5.personalization_screen_call_waiting_desc

internal val Res.string.personalization_screen_call_waiting_title: StringResource
    get() = CommonMainString5.personalization_screen_call_waiting_title

internal val Res.string.personalization_screen_contact_source_bottom_sheet_title: StringResource
    get() = CommonMainString5.personalization_screen_contact_source_bottom_sheet_title

internal val Res.string.personalization_screen_contact_source_title: StringResource
    get() = CommonMainString5.personalization_screen_contact_source_title

/**
 * Points at the largest slices in this object, 185 and 333 bytes. Any edit to these texts shifts
 * every later offset in both files.
 */
internal val Res.string.personalization_screen_default_calls_app_instructions: StringResource
    get() = CommonMainString5.personalization_screen_default_calls_app_instructions

internal val Res.string.personalization_screen_default_calls_app_open_button: StringResource
    get() = CommonMainString5.personalization_screen_default_calls_app_open_button

internal val Res.string.personalization_screen_default_calls_app_title: StringResource
    get() = CommonMainString5.personalization_screen_default_calls_app_title

internal val Res.string.personalization_screen_lang_bottom_sheet_title: StringResource
    get() = CommonMainString5.personalization_screen_lang_bottom_sheet_title

internal val Res.string.personalization_screen_lang_title: StringResource
    get() = CommonMainString5.personalization_screen_lang_title

internal val Res.string.personalization_screen_launch_with_system_desc: StringResource
    get() = CommonMainString5.personalization_screen_launch_with_system_desc

internal val Res.string.personalization_screen_launch_with_system_title: StringResource
    get() = CommonMainString5.personalization_screen_launch_with_system_title

internal val Res.string.personalization_screen_login_with_biometric_desc: StringResource
    get() = CommonMainString5.personalization_screen_login_with_biometric_desc

internal val Res.string.personalization_screen_login_with_biometric_title: StringResource
    get() = CommonMainString5.personalization_screen_login_with_biometric_title

internal val Res.string.personalization_screen_rbt_title: StringResource
    get() = CommonMainString5.personalization_screen_rbt_title

internal val Res.string.personalization_screen_ringtone_title: StringResource
    get() = CommonMainString5.personalization_screen_ringtone_title

internal val Res.string.personalization_screen_theme_mode_auto: StringResource
    get() = CommonMainString5.personalization_screen_theme_mode_auto

internal val Res.string.personalization_screen_theme_mode_bottom_sheet_title: StringResource
    get() = CommonMainString5.personalization_screen_theme_mode_bottom_sheet_title

internal val Res.string.personalization_screen_theme_mode_dark: StringResource
    get() = CommonMainString5.personalization_screen_theme_mode_dark

internal val Res.string.personalization_screen_theme_mode_light: StringResource
    get() = CommonMainString5.personalization_screen_theme_mode_light

internal val Res.string.personalization_screen_theme_mode_title: StringResource
    get() = CommonMainString5.personalization_screen_theme_mode_title

internal val Res.string.personalization_screen_updated_design_desc: StringResource
    get() = CommonMainString5.personalization_screen_updated_design_desc

internal val Res.string.personalization_screen_updated_design_title: StringResource
    get() = CommonMainString5.personalization_screen_updated_design_title

/**
 * Resolves to id string:phone_number_input_placeholder, with ranges 175566..175619 and
 * 240202..240275.
 */
internal val Res.string.phone_number_input_placeholder: StringResource
    get() = CommonMainString5.phone_number_input_placeholder

internal val Res.string.pip_unavailable: StringResource
    get() = CommonMainString5.pip_unavailable

internal val Res.string.please_wait: StringResource
    get() = CommonMainString5.please_wait

internal val Res.string.post_call_transcription_empty: StringResource
    get() = CommonMainString5.post_call_transcription_empty

internal val Res.string.post_call_transcription_error_retry: StringResource
    get() = CommonMainString5.post_call_transcription_error_retry

internal val Res.string.post_call_transcription_loading: StringResource
    get() = CommonMainString5.post_call_transcription_loading

internal val Res.string.post_call_transcription_screen_title: StringResource
    get() = CommonMainString5.post_call_transcription_screen_title

internal val Res.string.processing_purchase: StringResource
    get() = CommonMainString5.processing_purchase

/**
 * The profile_ getters start here and continue through profile_settings_title.
 */
internal val Res.string.profile_account_number: StringResource
    get() = CommonMainString5.profile_account_number

internal val Res.string.profile_avatar_change: StringResource
    get() = CommonMainString5.profile_avatar_change

internal val Res.string.profile_avatar_change_content_description: StringResource
    get() = CommonMainString5.profile_avatar_change_content_description

internal val Res.string.profile_avatar_failed: StringResource
    get() = CommonMainString5.profile_avatar_failed

internal val Res.string.profile_avatar_remove: StringResource
    get() = CommonMainString5.profile_avatar_remove

internal val Res.string.profile_avatar_retry: StringResource
    get() = CommonMainString5.profile_avatar_retry

internal val Res.string.profile_contract_number: StringResource
    get() = CommonMainString5.profile_contract_number

internal val Res.string.profile_screen_change_email_alert_btn_title: StringResource
    get() = CommonMainString5.profile_screen_change_email_alert_btn_title

internal val Res.string.profile_screen_change_email_alert_desc: StringResource
    get() = CommonMainString5.profile_screen_change_email_alert_desc

internal val Res.string.profile_screen_change_email_alert_title: StringResource
    get() = CommonMainString5.profile_screen_change_email_alert_title

internal val Res.string.profile_screen_change_phone_alert_btn_title: StringResource
    get() = CommonMainString5.profile_screen_change_phone_alert_btn_title

internal val Res.string.profile_screen_change_phone_alert_desc: StringResource
    get() = CommonMainString5.profile_screen_change_phone_alert_desc

internal val Res.string.profile_screen_change_phone_alert_title: StringResource
    get() = CommonMainString5.profile_screen_change_phone_alert_title

internal val Res.string.profile_screen_email_input_label: StringResource
    get() = CommonMainString5.profile_screen_email_input_label

internal val Res.string.profile_screen_entry_mode_2fa_password_call: StringResource
    get() = CommonMainString5.profile_screen_entry_mode_2fa_password_call

internal val Res.string.profile_screen_entry_mode_2fa_password_call_description: StringResource
    get() = CommonMainString5.profile_screen_entry_mode_2fa_password_call_description

internal val Res.string.profile_screen_entry_mode_2fa_push: StringResource
    get() = CommonMainString5.profile_screen_entry_mode_2fa_push

internal val Res.string.profile_screen_entry_mode_2fa_push_description: StringResource
    get() = CommonMainString5.profile_screen_entry_mode_2fa_push_description

internal val Res.string.profile_screen_entry_mode_2fa_totp_description: StringResource
    get() = CommonMainString5.profile_screen_entry_mode_2fa_totp_description

internal val Res.string.profile_screen_entry_mode_2fa_totp_title: StringResource
    get() = CommonMainString5.profile_screen_entry_mode_2fa_totp_title

internal val Res.string.profile_screen_entry_mode_title: StringResource
    get() = CommonMainString5.profile_screen_entry_mode_title

internal val Res.string.profile_screen_phone_input_label: StringResource
    get() = CommonMainString5.profile_screen_phone_input_label

internal val Res.string.profile_screen_qr_code_scan_prompt: StringResource
    get() = CommonMainString5.profile_screen_qr_code_scan_prompt

internal val Res.string.profile_screen_title: StringResource
    get() = CommonMainString5.profile_screen_title

internal val Res.string.profile_screen_totp_code_placeholder: StringResource
    get() = CommonMainString5.profile_screen_totp_code_placeholder

internal val Res.string.profile_screen_totp_confirm_btn: StringResource
    get() = CommonMainString5.profile_screen_totp_confirm_btn

internal val Res.string.profile_screen_totp_copy_key_btn: StringResource
    get() = CommonMainString5.profile_screen_totp_copy_key_btn

internal val Res.string.profile_screen_totp_enter_6_digits: StringResource
    get() = CommonMainString5.profile_screen_totp_enter_6_digits

internal val Res.string.profile_screen_totp_manual_key_title: StringResource
    get() = CommonMainString5.profile_screen_totp_manual_key_title

internal val Res.string.profile_screen_totp_scan_qr: StringResource
    get() = CommonMainString5.profile_screen_totp_scan_qr

internal val Res.string.profile_screen_update_personal_data_title: StringResource
    get() = CommonMainString5.profile_screen_update_personal_data_title

internal val Res.string.profile_screen_update_personal_data_toast_success: StringResource
    get() = CommonMainString5.profile_screen_update_personal_data_toast_success

internal val Res.string.profile_screen_update_phone_number_password_call_text: StringResource
    get() = CommonMainString5.profile_screen_update_phone_number_password_call_text

internal val Res.string.profile_screen_update_phone_number_text: StringResource
    get() = CommonMainString5.profile_screen_update_phone_number_text

internal val Res.string.profile_security_details: StringResource
    get() = CommonMainString5.profile_security_details

internal val Res.string.profile_settings_title: StringResource
    get() = CommonMainString5.profile_settings_title

/**
 * The purchase_ getters start here; each status getter sits directly before its _description
 * partner.
 */
internal val Res.string.purchase_acknowledge: StringResource
    get() = CommonMainString5.purchase_acknowledge

internal val Res.string.purchase_failed: StringResource
    get() = CommonMainString5.purchase_failed

internal val Res.string.purchase_failed_description: StringResource
    get() = CommonMainString5.purchase_failed_description

internal val Res.string.purchase_partial: StringResource
    get() = CommonMainString5.purchase_partial

internal val Res.string.purchase_partial_description: StringResource
    get() = CommonMainString5.purchase_partial_description

internal val Res.string.purchase_success: StringResource
    get() = CommonMainString5.purchase_success

internal val Res.string.purchase_success_description: StringResource
    get() = CommonMainString5.purchase_success_description

internal val Res.string.purchase_unresolved: StringResource
    get() = CommonMainString5.purchase_unresolved

internal val Res.string.purchase_unresolved_description: StringResource
    get() = CommonMainString5.purchase_unresolved_description

/**
 * The push_diag_ getters start here, the longest run of one prefix near the end of this object.
 */
internal val Res.string.push_diag_about_button: StringResource
    get() = CommonMainString5.push_diag_about_button

internal val Res.string.push_diag_action_copy_report: StringResource
    get() = CommonMainString5.push_diag_action_copy_report

internal val Res.string.push_diag_action_create_callkit: StringResource
    get() = CommonMainString5.push_diag_action_create_callkit

internal val Res.string.push_diag_action_end_test_call: StringResource
    get() = CommonMainString5.push_diag_action_end_test_call

internal val Res.string.push_diag_action_force_register: StringResource
    get() = CommonMainString5.push_diag_action_force_register

internal val Res.string.push_diag_action_testing: StringResource
    get() = CommonMainString5.push_diag_action_testing

internal val Res.string.push_diag_label_active_accounts: StringResource
    get() = CommonMainString5.push_diag_label_active_accounts

internal val Res.string.push_diag_label_build: StringResource
    get() = CommonMainString5.push_diag_label_build

internal val Res.string.push_diag_label_callkit_local: StringResource
    get() = CommonMainString5.push_diag_label_callkit_local

internal val Res.string.push_diag_label_contact: StringResource
    get() = CommonMainString5.push_diag_label_contact

internal val Res.string.push_diag_label_contact_sip: StringResource
    get() = CommonMainString5.push_diag_label_contact_sip

internal val Res.string.push_diag_label_core: StringResource
    get() = CommonMainString5.push_diag_label_core

internal val Res.string.push_diag_label_length: StringResource
    get() = CommonMainString5.push_diag_label_length

internal val Res.string.push_diag_label_more_accounts: StringResource
    get() = CommonMainString5.push_diag_label_more_accounts

internal val Res.string.push_diag_label_pn_production: StringResource
    get() = CommonMainString5.push_diag_label_pn_production

internal val Res.string.push_diag_label_provider: StringResource
    get() = CommonMainString5.push_diag_label_provider

internal val Res.string.push_diag_label_push_permission: StringResource
    get() = CommonMainString5.push_diag_label_push_permission

internal val Res.string.push_diag_label_sandbox: StringResource
    get() = CommonMainString5.push_diag_label_sandbox

internal val Res.string.push_diag_label_token: StringResource
    get() = CommonMainString5.push_diag_label_token

internal val Res.string.push_diag_msg_callkit_created: StringResource
    get() = CommonMainString5.push_diag_msg_callkit_created

internal val Res.string.push_diag_msg_callkit_failed: StringResource
    get() = CommonMainString5.push_diag_msg_callkit_failed

internal val Res.string.push_diag_msg_load_error: StringResource
    get() = CommonMainString5.push_diag_msg_load_error

internal val Res.string.push_diag_msg_no_apns_token: StringResource
    get() = CommonMainString5.push_diag_msg_no_apns_token

internal val Res.string.push_diag_msg_no_sip_accounts: StringResource
    get() = CommonMainString5.push_diag_msg_no_sip_accounts

internal val Res.string.push_diag_msg_register_push_error: StringResource
    get() = CommonMainString5.push_diag_msg_register_push_error

internal val Res.string.push_diag_msg_register_push_failed: StringResource
    get() = CommonMainString5.push_diag_msg_register_push_failed

internal val Res.string.push_diag_msg_register_push_sent: StringResource
    get() = CommonMainString5.push_diag_msg_register_push_sent

internal val Res.string.push_diag_msg_report_copied: StringResource
    get() = CommonMainString5.push_diag_msg_report_copied

internal val Res.string.push_diag_msg_test_call_closed: StringResource
    get() = CommonMainString5.push_diag_msg_test_call_closed

internal val Res.string.push_diag_msg_with_detail: StringResource
    get() = CommonMainString5.push_diag_msg_with_detail

internal val Res.string.push_diag_section_log: StringResource
    get() = CommonMainString5.push_diag_section_log

internal val Res.string.push_diag_section_sip: StringResource
    get() = CommonMainString5.push_diag_section_sip

internal val Res.string.push_diag_section_status: StringResource
    get() = CommonMainString5.push_diag_section_status

internal val Res.string.push_diag_section_tests: StringResource
    get() = CommonMainString5.push_diag_section_tests

internal val Res.string.push_diag_section_token: StringResource
    get() = CommonMainString5.push_diag_section_token

internal val Res.string.push_diag_status_available: StringResource
    get() = CommonMainString5.push_diag_status_available

internal val Res.string.push_diag_status_debug_build: StringResource
    get() = CommonMainString5.push_diag_status_debug_build

internal val Res.string.push_diag_status_disabled: StringResource
    get() = CommonMainString5.push_diag_status_disabled

internal val Res.string.push_diag_status_enabled: StringResource
    get() = CommonMainString5.push_diag_status_enabled

internal val Res.string.push_diag_status_ios_only: StringResource
    get() = CommonMainString5.push_diag_status_ios_only

internal val Res.string.push_diag_status_no_events: StringResource
    get() = CommonMainString5.push_diag_status_no_events

internal val Res.string.push_diag_status_no_pn_prid: StringResource
    get() = CommonMainString5.push_diag_status_no_pn_prid

internal val Res.string.push_diag_status_no_state: StringResource
    get() = CommonMainString5.push_diag_status_no_state

internal val Res.string.push_diag_status_no_token: StringResource
    get() = CommonMainString5.push_diag_status_no_token

internal val Res.string.push_diag_status_none: StringResource
    get() = CommonMainString5.push_diag_status_none

internal val Res.string.push_diag_status_not_available: StringResource
    get() = CommonMainString5.push_diag_status_not_available

internal val Res.string.push_diag_status_pn_prid_ready: StringResource
    get() = CommonMainString5.push_diag_status_pn_prid_ready

internal val Res.string.push_diag_status_release_build: StringResource
    get() = CommonMainString5.push_diag_status_release_build

internal val Res.string.push_diag_status_release_default: StringResource
    get() = CommonMainString5.push_diag_status_release_default

internal val Res.string.push_diag_status_token_ready: StringResource
    get() = CommonMainString5.push_diag_status_token_ready

internal val Res.string.push_diag_test_call_contact: StringResource
    get() = CommonMainString5.push_diag_test_call_contact

/**
 * The qr_ getters start here and run to qr_desktop_option_paste_capture.
 */
internal val Res.string.qr_code_auth_failed: StringResource
    get() = CommonMainString5.qr_code_auth_failed

internal val Res.string.qr_code_invalid: StringResource
    get() = CommonMainString5.qr_code_invalid

internal val Res.string.qr_code_login_confirm_hint: StringResource
    get() = CommonMainString5.qr_code_login_confirm_hint

internal val Res.string.qr_code_login_error_connection_lost: StringResource
    get() = CommonMainString5.qr_code_login_error_connection_lost

internal val Res.string.qr_code_login_error_refused: StringResource
    get() = CommonMainString5.qr_code_login_error_refused

internal val Res.string.qr_code_login_error_session: StringResource
    get() = CommonMainString5.qr_code_login_error_session

internal val Res.string.qr_code_login_error_unreachable: StringResource
    get() = CommonMainString5.qr_code_login_error_unreachable

internal val Res.string.qr_code_login_expired: StringResource
    get() = CommonMainString5.qr_code_login_expired

internal val Res.string.qr_code_login_expires_in: StringResource
    get() = CommonMainString5.qr_code_login_expires_in

internal val Res.string.qr_code_login_image_description: StringResource
    get() = CommonMainString5.qr_code_login_image_description

internal val Res.string.qr_code_login_instruction: StringResource
    get() = CommonMainString5.qr_code_login_instruction

internal val Res.string.qr_code_login_lk_hint: StringResource
    get() = CommonMainString5.qr_code_login_lk_hint

internal val Res.string.qr_code_login_lk_title: StringResource
    get() = CommonMainString5.qr_code_login_lk_title

internal val Res.string.qr_code_login_refresh: StringResource
    get() = CommonMainString5.qr_code_login_refresh

internal val Res.string.qr_code_login_requesting: StringResource
    get() = CommonMainString5.qr_code_login_requesting

internal val Res.string.qr_code_login_signing_in: StringResource
    get() = CommonMainString5.qr_code_login_signing_in

internal val Res.string.qr_code_login_title: StringResource
    get() = CommonMainString5.qr_code_login_title

internal val Res.string.qr_code_login_web_sign_in_code: StringResource
    get() = CommonMainString5.qr_code_login_web_sign_in_code

internal val Res.string.qr_desktop_import_message: StringResource
    get() = CommonMainString5.qr_desktop_import_message

internal val Res.string.qr_desktop_import_title: StringResource
    get() = CommonMainString5.qr_desktop_import_title

internal val Res.string.qr_desktop_invalid_message: StringResource
    get() = CommonMainString5.qr_desktop_invalid_message

internal val Res.string.qr_desktop_invalid_title: StringResource
    get() = CommonMainString5.qr_desktop_invalid_title

internal val Res.string.qr_desktop_option_open_image: StringResource
    get() = CommonMainString5.qr_desktop_option_open_image

internal val Res.string.qr_desktop_option_paste_capture: StringResource
    get() = CommonMainString5.qr_desktop_option_paste_capture

/**
 * Last getter. Its entry covers bytes 183948..183993 and 251968..252021, the final ranges this
 * object reads in each file.
 */
internal val Res.string.redirection_screen_input_label: StringResource
    get() = CommonMainString5.redirection_screen_input_label
