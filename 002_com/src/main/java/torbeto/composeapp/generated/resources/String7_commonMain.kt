/*
 * Builds the lookup entries for a block of UI strings, where each entry is a StringResource that
 * records where its text sits, as a byte offset and a length, in a default strings file and in a
 * second file tied to the ru language qualifier. A private object keeps one lazily built entry per
 * key. A registration function copies those entries into a caller's map under their key names, and
 * the Res.string extension getters return the same cached entries for use from code. Only paths
 * and byte ranges are recorded here; reading and decoding the bytes is left to the resources
 * library. The file-level opt-in is what allows these calls into the library's internal resource
 * API.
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
 * Builds one StringResource from five values. The id is the key prefixed with string:, so yes_btn
 * gets the id string:yes_btn. The items set holds two locations. The first has no qualifiers and
 * points at the default file; the second is tied to LanguageQualifier("ru") and points at the
 * values-ru file. Each location keeps its own offset and size, and the two are never derived from
 * each other. With MD expanded, the default path reads
 * composeResources/torbeto.composeapp.generated.resources/values/strings.commonMain.cvr. Offsets
 * and sizes pass through unchecked, so they must match the bytes actually in the two files.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Holds every entry of this block as a lazy property, so no StringResource exists until its first
 * read, and each is built at most once. Kotlin's default lazy mode is synchronized, so two threads
 * reading a property for the first time still end up sharing one instance. In the entries shown,
 * default offsets climb from 214240 to a last byte of 241073, and values-ru offsets climb from
 * 296576 to a last byte of 333243. Because the object is private, outside code reaches it only
 * through the map-filling function and the Res.string getters.
 */
private object CommonMainString7 {
    // This is the first entry. Its default text is the 79 bytes 214240 through 214318, and its
    // values-ru text is the 107 bytes 296576 through 296682. The lambda calls init only on the
    // first read of this property, whether that read comes from the registration function or from
    // a getter; every later read returns the stored object.
    val showcase_esim_no_available_profiles: StringResource by lazy { init("showcase_esim_no_available_profiles", 214240, 79, 296576, 107) }
    // The default range starts at 214320, two past the previous entry's last byte of 214318, so
    // byte 214319 lies in neither range. The values-ru side takes the same one-byte step: 296683
    // is skipped before 296684.
    val showcase_esim_selected_country: StringResource by lazy { init("showcase_esim_selected_country", 214320, 62, 296684, 82) }
    // Covers default bytes 214383 through 214431 and values-ru bytes 296767 through 296843. The
    // key passed to init matches the property name, which keeps the map key, the id
    // string:showcase_esim_tariff_cost and the getter name in step.
    val showcase_esim_tariff_cost: StringResource by lazy { init("showcase_esim_tariff_cost", 214383, 49, 296767, 77) }
    // Offsets rise in the same order as the properties. This default start of 214433 is two past
    // 214431, the last byte of the entry above, so an edited size only stays consistent if the
    // following offsets are checked against it.
    val showcase_phone_numbers_beauty_bottom_sheet_bronze: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_bronze", 214433, 65, 296845, 81) }
    // Covers default bytes 214499 through 214561 and values-ru bytes 296927 through 297001. The
    // bronze entry above ends at 214497 and 296925, one byte before each skipped position.
    val showcase_phone_numbers_beauty_bottom_sheet_gold: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_gold", 214499, 63, 296927, 75) }
    // The values-ru size of 87 is 16 more than the default size of 71. The two sizes are
    // independent numbers and never computed from each other, so each must be taken from its own
    // file.
    val showcase_phone_numbers_beauty_bottom_sheet_platinum: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_platinum", 214563, 71, 297003, 87) }
    // Covers default bytes 214635 through 214699 and values-ru bytes 297091 through 297175. The
    // next default entry opens at 214701, so byte 214700 again belongs to no entry.
    val showcase_phone_numbers_beauty_bottom_sheet_silver: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_silver", 214635, 65, 297091, 85) }
    // Covers default bytes 214701 through 214771 and values-ru bytes 297177 through 297267.
    // Because of the lazy delegate, declaring many such properties costs nothing until one is
    // read.
    val showcase_phone_numbers_beauty_bottom_sheet_standard: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_standard", 214701, 71, 297177, 91) }
    // The values-ru range is 297269 through 297368, exactly 100 bytes. The next values-ru entry
    // begins at 297370, two past 297368, which keeps the one-byte step between neighbours.
    val showcase_phone_numbers_beauty_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_beauty_bottom_sheet_title", 214773, 76, 297269, 100) }
    // Covers default bytes 214850 through 214911 and values-ru bytes 297370 through 297439. The
    // entry above ends at 214848 and 297368, each two bytes short of these starts.
    val showcase_phone_numbers_city_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_city_bottom_sheet_title", 214850, 62, 297370, 70) }
    val showcase_phone_numbers_country_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_country_bottom_sheet_title", 214913, 69, 297441, 73) }
    // Covers default bytes 214983 through 215039 and values-ru bytes 297515 through 297595. As
    // with every line in this object, the StringResource is kept after the first read and never
    // rebuilt.
    val showcase_phone_numbers_header: StringResource by lazy { init("showcase_phone_numbers_header", 214983, 57, 297515, 81) }
    val showcase_phone_numbers_i_have_sim_card: StringResource by lazy { init("showcase_phone_numbers_i_have_sim_card", 215041, 82, 297597, 102) }
    // Default and values-ru sizes are both 78 here, but the entry still holds two ResourceItems
    // with different files and offsets (215124 and 297700). Equal sizes do not merge them into
    // one.
    val showcase_phone_numbers_number_bottom_sheet_header_beauty_title: StringResource by lazy { init("showcase_phone_numbers_number_bottom_sheet_header_beauty_title", 215124, 78, 297700, 78) }
    // Covers default bytes 215203 through 215278 and values-ru bytes 297779 through 297858. The id
    // becomes string:showcase_phone_numbers_number_bottom_sheet_header_cost_title.
    val showcase_phone_numbers_number_bottom_sheet_header_cost_title: StringResource by lazy { init("showcase_phone_numbers_number_bottom_sheet_header_cost_title", 215203, 76, 297779, 80) }
    val showcase_phone_numbers_number_bottom_sheet_header_number_title: StringResource by lazy { init("showcase_phone_numbers_number_bottom_sheet_header_number_title", 215280, 78, 297860, 86) }
    // Covers default bytes 215359 through 215430 (72 bytes) and values-ru bytes 297947 through
    // 298038 (92 bytes).
    val showcase_phone_numbers_number_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_number_bottom_sheet_title", 215359, 72, 297947, 92) }
    val showcase_phone_numbers_number_selection_cost: StringResource by lazy { init("showcase_phone_numbers_number_selection_cost", 215432, 68, 298040, 96) }
    // Covers default bytes 215501 through 215577 and values-ru bytes 298137 through 298229. The
    // entry above ends at 215499 and 298135, so the one-byte step holds on both sides.
    val showcase_phone_numbers_number_type_bottom_sheet_freephone: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_freephone", 215501, 77, 298137, 93) }
    val showcase_phone_numbers_number_type_bottom_sheet_geographic: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_geographic", 215579, 82, 298231, 106) }
    val showcase_phone_numbers_number_type_bottom_sheet_mobile: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_mobile", 215662, 70, 298338, 86) }
    // Covers default bytes 215733 through 215807 and values-ru bytes 298425 through 298519. The
    // size values are passed as Long, matching the parameter type of init.
    val showcase_phone_numbers_number_type_bottom_sheet_nomadic: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_nomadic", 215733, 75, 298425, 95) }
    val showcase_phone_numbers_number_type_bottom_sheet_title: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_title", 215809, 77, 298521, 89) }
    val showcase_phone_numbers_number_type_bottom_sheet_unknown: StringResource by lazy { init("showcase_phone_numbers_number_type_bottom_sheet_unknown", 215887, 75, 298611, 95) }
    // Covers default bytes 215963 through 216026 and values-ru bytes 298707 through 298794. The
    // next entries start at 216028 and 298796.
    val showcase_phone_numbers_sim_card_cost: StringResource by lazy { init("showcase_phone_numbers_sim_card_cost", 215963, 64, 298707, 88) }
    val showcase_phone_numbers_step_1_select_number: StringResource by lazy { init("showcase_phone_numbers_step_1_select_number", 216028, 83, 298796, 103) }
    val showcase_phone_numbers_step_2_select_tariff: StringResource by lazy { init("showcase_phone_numbers_step_2_select_tariff", 216112, 83, 298900, 103) }
    // Covers default bytes 216196 through 216288 (93 bytes) and values-ru bytes 299004 through
    // 299116 (113 bytes). The next starts, 216290 and 299118, keep the one-byte step.
    val showcase_phone_numbers_step_3_sim_delivery_method: StringResource by lazy { init("showcase_phone_numbers_step_3_sim_delivery_method", 216196, 93, 299004, 113) }
    val showcase_phone_numbers_tariff_card_connection_cost: StringResource by lazy { init("showcase_phone_numbers_tariff_card_connection_cost", 216290, 78, 299118, 114) }
    // Covers default bytes 216369 through 216444 and values-ru bytes 299233 through 299336. A
    // locale that matches neither item's qualifiers is left to the library's selection between the
    // unqualified and ru items.
    val showcase_phone_numbers_tariff_card_empty: StringResource by lazy { init("showcase_phone_numbers_tariff_card_empty", 216369, 76, 299233, 104) }
    // Covers default bytes 216446 through 216500 and values-ru bytes 299338 through 299400, so
    // both ranges are among the shorter ones in this stretch.
    val showcase_phone_numbers_tariff_card_sale: StringResource by lazy { init("showcase_phone_numbers_tariff_card_sale", 216446, 55, 299338, 63) }
    val showcase_phone_numbers_tariff_card_subscription_fee: StringResource by lazy { init("showcase_phone_numbers_tariff_card_subscription_fee", 216502, 83, 299402, 103) }
    // Both sizes are 109 bytes: default 216586 through 216694, values-ru 299506 through 299614.
    // They are still read from separate files.
    val showcase_phone_numbers_terms_url_business: StringResource by lazy { init("showcase_phone_numbers_terms_url_business", 216586, 109, 299506, 109) }
    // Sizes match again at 105: default 216696 through 216800, values-ru 299616 through 299720.
    // Nothing in init relies on the sizes being equal.
    val showcase_phone_numbers_terms_url_physical: StringResource by lazy { init("showcase_phone_numbers_terms_url_physical", 216696, 105, 299616, 105) }
    // Covers default bytes 216802 through 216932 and values-ru bytes 299722 through 299940. At 219
    // bytes, the values-ru side is 88 bytes longer than the default.
    val showcase_port_number_alert_text: StringResource by lazy { init("showcase_port_number_alert_text", 216802, 131, 299722, 219) }
    // Covers default bytes 216934 through 216997 and values-ru bytes 299942 through 300021. Each
    // starts two past the previous entry's last byte, 216932 and 299940.
    val showcase_port_number_alert_title: StringResource by lazy { init("showcase_port_number_alert_title", 216934, 64, 299942, 80) }
    // Both sides are 93 bytes: default 216999 through 217091, values-ru 300023 through 300115.
    val showcase_port_number_url_business: StringResource by lazy { init("showcase_port_number_url_business", 216999, 93, 300023, 93) }
    // Both sides are 89 bytes: default 217093 through 217181, values-ru 300117 through 300205.
    val showcase_port_number_url_physical: StringResource by lazy { init("showcase_port_number_url_physical", 217093, 89, 300117, 89) }
    // Covers default bytes 217183 through 217234 and values-ru bytes 300207 through 300270. Its
    // neighbours above end at 217181 and 300205.
    val showcase_sim_address: StringResource by lazy { init("showcase_sim_address", 217183, 52, 300207, 64) }
    val showcase_sim_address_living: StringResource by lazy { init("showcase_sim_address_living", 217236, 63, 300272, 79) }
    val showcase_sim_address_other: StringResource by lazy { init("showcase_sim_address_other", 217300, 54, 300352, 66) }
    // Covers default bytes 217355 through 217440 and values-ru bytes 300419 through 300532.
    val showcase_sim_address_other_description: StringResource by lazy { init("showcase_sim_address_other_description", 217355, 86, 300419, 114) }
    // The sizes differ by only 4 bytes, 52 default against 56 values-ru, at offsets 217442 and
    // 300534.
    val showcase_sim_address_placeholder: StringResource by lazy { init("showcase_sim_address_placeholder", 217442, 52, 300534, 56) }
    val showcase_sim_address_registration: StringResource by lazy { init("showcase_sim_address_registration", 217495, 69, 300591, 85) }
    // Covers default bytes 217565 through 217619 and values-ru bytes 300677 through 300747.
    val showcase_sim_address_select: StringResource by lazy { init("showcase_sim_address_select", 217565, 55, 300677, 71) }
    val showcase_sim_address_title: StringResource by lazy { init("showcase_sim_address_title", 217621, 58, 300749, 70) }
    // Covers default bytes 217680 through 217729 and values-ru bytes 300820 through 300893.
    val showcase_sim_card_cost: StringResource by lazy { init("showcase_sim_card_cost", 217680, 50, 300820, 74) }
    val showcase_sim_card_header: StringResource by lazy { init("showcase_sim_card_header", 217731, 44, 300895, 52) }
    // Covers default bytes 217776 through 217829 and values-ru bytes 300948 through 301029.
    val showcase_sim_contact_phone: StringResource by lazy { init("showcase_sim_contact_phone", 217776, 54, 300948, 82) }
    val showcase_sim_contact_phone_placeholder: StringResource by lazy { init("showcase_sim_contact_phone_placeholder", 217831, 62, 301031, 82) }
    // Covers default bytes 217894 through 217949 and values-ru bytes 301114 through 301189. The
    // next starts, 217951 and 301191, follow the one-byte step.
    val showcase_sim_delivery_method: StringResource by lazy { init("showcase_sim_delivery_method", 217894, 56, 301114, 76) }
    val showcase_sim_delivery_other: StringResource by lazy { init("showcase_sim_delivery_other", 217951, 43, 301191, 51) }
    val showcase_sim_delivery_other_placeholder: StringResource by lazy { init("showcase_sim_delivery_other_placeholder", 217995, 71, 301243, 87) }
    // Default 54 bytes from 218067 and values-ru 58 bytes from 301331, so the two ranges end at
    // 218120 and 301388.
    val showcase_sim_delivery_russian_post: StringResource by lazy { init("showcase_sim_delivery_russian_post", 218067, 54, 301331, 58) }
    // Covers default bytes 218122 through 218220 and values-ru bytes 301390 through 301532. The
    // values-ru range of 143 bytes is 44 longer.
    val showcase_sim_delivery_russian_post_cost: StringResource by lazy { init("showcase_sim_delivery_russian_post_cost", 218122, 99, 301390, 143) }
    // Covers default bytes 218222 through 218327 and values-ru bytes 301534 through 301687.
    val showcase_sim_other_delivery_method_description: StringResource by lazy { init("showcase_sim_other_delivery_method_description", 218222, 106, 301534, 154) }
    val showcase_sim_other_delivery_method_label: StringResource by lazy { init("showcase_sim_other_delivery_method_label", 218329, 80, 301689, 104) }
    // Covers default bytes 218410 through 218472 and values-ru bytes 301794 through 301864.
    val showcase_sim_recipient_name: StringResource by lazy { init("showcase_sim_recipient_name", 218410, 63, 301794, 71) }
    // Here the values-ru size, 55, is smaller than the default size of 59. The code sets no rule
    // on which locale's text is longer.
    val showcase_sim_recipient_name_placeholder: StringResource by lazy { init("showcase_sim_recipient_name_placeholder", 218474, 59, 301866, 55) }
    // Covers default bytes 218534 through 218592 and values-ru bytes 301922 through 301992.
    val showcase_sim_select_address: StringResource by lazy { init("showcase_sim_select_address", 218534, 59, 301922, 71) }
    // Both sizes are 70: default 218594 through 218663, values-ru 301994 through 302063.
    val showcase_sim_terms_url: StringResource by lazy { init("showcase_sim_terms_url", 218594, 70, 301994, 70) }
    // Covers default bytes 218665 through 218711 and values-ru bytes 302065 through 302131.
    val showcase_top_up_for: StringResource by lazy { init("showcase_top_up_for", 218665, 47, 302065, 67) }
    // Covers default bytes 218713 through 218762 and values-ru bytes 302133 through 302194. The
    // entry above ends at 218711 and 302131.
    val sim_esim_settings_add_esim: StringResource by lazy { init("sim_esim_settings_add_esim", 218713, 50, 302133, 62) }
    val sim_esim_settings_add_sim: StringResource by lazy { init("sim_esim_settings_add_sim", 218764, 53, 302196, 77) }
    // Covers default bytes 218818 through 218880 and values-ru bytes 302274 through 302344.
    val sim_esim_settings_choose_esim_title: StringResource by lazy { init("sim_esim_settings_choose_esim_title", 218818, 63, 302274, 71) }
    val sim_esim_settings_choose_sim_title: StringResource by lazy { init("sim_esim_settings_choose_sim_title", 218882, 66, 302346, 86) }
    // Covers default bytes 218949 through 219047 and values-ru bytes 302433 through 302567, which
    // is 135 bytes.
    val sim_esim_settings_no_mobile_numbers_description: StringResource by lazy { init("sim_esim_settings_no_mobile_numbers_description", 218949, 99, 302433, 135) }
    val sim_esim_settings_no_mobile_numbers_title: StringResource by lazy { init("sim_esim_settings_no_mobile_numbers_title", 219049, 73, 302569, 105) }
    val sim_esim_settings_sim: StringResource by lazy { init("sim_esim_settings_sim", 219123, 41, 302675, 49) }
    // Both sides are 55 bytes: default 219165 through 219219, values-ru 302725 through 302779.
    val sim_esim_settings_sim_plus_esim: StringResource by lazy { init("sim_esim_settings_sim_plus_esim", 219165, 55, 302725, 55) }
    // Covers default bytes 219221 through 219298 and values-ru bytes 302781 through 302886. Both
    // start two past the entry above.
    val sip_account_creating_error: StringResource by lazy { init("sip_account_creating_error", 219221, 78, 302781, 106) }
    // Covers default bytes 219300 through 219405 and values-ru bytes 302888 through 303045. At 158
    // bytes, the values-ru side is 52 longer.
    val sip_selector_callback_subtitle: StringResource by lazy { init("sip_selector_callback_subtitle", 219300, 106, 302888, 158) }
    val sip_selector_callback_title: StringResource by lazy { init("sip_selector_callback_title", 219407, 71, 303047, 99) }
    // Both sides are 45 bytes: default 219479 through 219523, values-ru 303147 through 303191.
    val sip_selector_item_title_separator: StringResource by lazy { init("sip_selector_item_title_separator", 219479, 45, 303147, 45) }
    // Covers default bytes 219525 through 219586 and values-ru bytes 303193 through 303278.
    val sip_selector_placing_call_a11y: StringResource by lazy { init("sip_selector_placing_call_a11y", 219525, 62, 303193, 86) }
    val sip_selector_selected_a11y: StringResource by lazy { init("sip_selector_selected_a11y", 219588, 46, 303280, 54) }
    val sip_selector_status_error: StringResource by lazy { init("sip_selector_status_error", 219635, 41, 303335, 49) }
    // Covers default bytes 219677 through 219735 and values-ru bytes 303385 through 303459.
    val sip_selector_status_in_progress: StringResource by lazy { init("sip_selector_status_in_progress", 219677, 59, 303385, 75) }
    val sip_selector_status_not_registered: StringResource by lazy { init("sip_selector_status_not_registered", 219737, 62, 303461, 90) }
    val sip_selector_status_registered: StringResource by lazy { init("sip_selector_status_registered", 219800, 54, 303552, 78) }
    // Default is 38 bytes at 219855 and values-ru is 50 bytes at 303631, so the ranges end at
    // 219892 and 303680.
    val sip_selector_title: StringResource by lazy { init("sip_selector_title", 219855, 38, 303631, 50) }
    // Covers default bytes 219894 through 219946 and values-ru bytes 303682 through 303782. The
    // values-ru side is 101 bytes against 53.
    val sms_invalid_sent_time: StringResource by lazy { init("sms_invalid_sent_time", 219894, 53, 303682, 101) }
    // Covers default bytes 219948 through 220020 and values-ru bytes 303784 through 303876.
    val sms_screen_all_sms_bottom_sheet_date_picker_title: StringResource by lazy { init("sms_screen_all_sms_bottom_sheet_date_picker_title", 219948, 73, 303784, 93) }
    val sms_screen_all_sms_date_picker_tab_month: StringResource by lazy { init("sms_screen_all_sms_date_picker_tab_month", 220022, 56, 303878, 64) }
    val sms_screen_all_sms_date_picker_tab_week: StringResource by lazy { init("sms_screen_all_sms_date_picker_tab_week", 220079, 55, 303943, 63) }
    // Covers default bytes 220135 through 220198 and values-ru bytes 304007 through 304074.
    val sms_screen_all_sms_date_picker_tab_yesterday: StringResource by lazy { init("sms_screen_all_sms_date_picker_tab_yesterday", 220135, 64, 304007, 68) }
    val sms_screen_no_sms_description: StringResource by lazy { init("sms_screen_no_sms_description", 220200, 81, 304076, 85) }
    // Covers default bytes 220282 through 220328 and values-ru bytes 304162 through 304220.
    val sms_screen_no_sms_title: StringResource by lazy { init("sms_screen_no_sms_title", 220282, 47, 304162, 59) }
    val sms_screen_sms_not_found_text: StringResource by lazy { init("sms_screen_sms_not_found_text", 220330, 61, 304222, 89) }
    // Covers default bytes 220392 through 220506 and values-ru bytes 304312 through 304502. The
    // next starts, 220508 and 304504, again skip one byte.
    val softphone_screen_default_account_alert_desc: StringResource by lazy { init("softphone_screen_default_account_alert_desc", 220392, 115, 304312, 191) }
    val softphone_screen_default_account_alert_title: StringResource by lazy { init("softphone_screen_default_account_alert_title", 220508, 84, 304504, 132) }
    val softphone_screen_header_top_up_balance: StringResource by lazy { init("softphone_screen_header_top_up_balance", 220593, 66, 304637, 90) }
    // Covers default bytes 220660 through 220749 and values-ru bytes 304728 through 304849.
    val softphone_screen_no_mobile_sip_accounts_view_title: StringResource by lazy { init("softphone_screen_no_mobile_sip_accounts_view_title", 220660, 90, 304728, 122) }
    val softphone_screen_no_selected_sip_accounts_view_btn: StringResource by lazy { init("softphone_screen_no_selected_sip_accounts_view_btn", 220751, 78, 304851, 102) }
    val softphone_screen_no_selected_sip_accounts_view_btn_title: StringResource by lazy { init("softphone_screen_no_selected_sip_accounts_view_btn_title", 220830, 84, 304954, 104) }
    // Covers default bytes 220915 through 221041 and values-ru bytes 305059 through 305233, so the
    // values-ru range is 175 bytes.
    val softphone_screen_no_selected_sip_accounts_view_desc: StringResource by lazy { init("softphone_screen_no_selected_sip_accounts_view_desc", 220915, 127, 305059, 175) }
    val softphone_screen_no_selected_sip_accounts_view_title: StringResource by lazy { init("softphone_screen_no_selected_sip_accounts_view_title", 221043, 92, 305235, 116) }
    val softphone_screen_no_sip_accounts_view_button: StringResource by lazy { init("softphone_screen_no_sip_accounts_view_button", 221136, 72, 305352, 96) }
    // Covers default bytes 221209 through 221299 and values-ru bytes 305449 through 305563.
    val softphone_screen_no_sip_accounts_view_title: StringResource by lazy { init("softphone_screen_no_sip_accounts_view_title", 221209, 91, 305449, 115) }
    val softphone_screen_no_verification_view_text: StringResource by lazy { init("softphone_screen_no_verification_view_text", 221301, 102, 305565, 138) }
    // Covers default bytes 221404 through 221445 and values-ru bytes 305704 through 305761. The
    // entry above ends at 221402 and 305702.
    val superapp_auth_continue: StringResource by lazy { init("superapp_auth_continue", 221404, 42, 305704, 58) }
    val superapp_auth_error_incorrect_code: StringResource by lazy { init("superapp_auth_error_incorrect_code", 221447, 62, 305763, 74) }
    val superapp_auth_error_incorrect_password: StringResource by lazy { init("superapp_auth_error_incorrect_password", 221510, 70, 305838, 86) }
    // Covers default bytes 221581 through 221709 and values-ru bytes 305925 through 306129. The
    // following entry starts at 221711 and 306131.
    val superapp_auth_error_password_reset_after_leak: StringResource by lazy { init("superapp_auth_error_password_reset_after_leak", 221581, 129, 305925, 205) }
    val superapp_auth_error_user_not_found: StringResource by lazy { init("superapp_auth_error_user_not_found", 221711, 62, 306131, 98) }
    // Covers default bytes 221774 through 221831 and values-ru bytes 306230 through 306299.
    val superapp_auth_esia: StringResource by lazy { init("superapp_auth_esia", 221774, 58, 306230, 70) }
    val superapp_auth_esia_error_refused: StringResource by lazy { init("superapp_auth_esia_error_refused", 221833, 80, 306301, 104) }
    val superapp_auth_esia_title: StringResource by lazy { init("superapp_auth_esia_title", 221914, 56, 306406, 72) }
    val superapp_auth_forgot_password: StringResource by lazy { init("superapp_auth_forgot_password", 221971, 61, 306479, 73) }
    // Both sides are 47 bytes: default 222033 through 222079, values-ru 306553 through 306599.
    val superapp_auth_login_email_label: StringResource by lazy { init("superapp_auth_login_email_label", 222033, 47, 306553, 47) }
    val superapp_auth_login_email_placeholder_mcn: StringResource by lazy { init("superapp_auth_login_email_placeholder_mcn", 222081, 73, 306601, 77) }
    val superapp_auth_login_phone_label: StringResource by lazy { init("superapp_auth_login_phone_label", 222155, 55, 306679, 75) }
    // Covers default bytes 222211 through 222291 and values-ru bytes 306755 through 306859.
    val superapp_auth_login_phone_placeholder_mcn: StringResource by lazy { init("superapp_auth_login_phone_placeholder_mcn", 222211, 81, 306755, 105) }
    val superapp_auth_login_switch_to_email: StringResource by lazy { init("superapp_auth_login_switch_to_email", 222293, 71, 306861, 75) }
    val superapp_auth_login_switch_to_phone: StringResource by lazy { init("superapp_auth_login_switch_to_phone", 222365, 79, 306937, 103) }
    val superapp_auth_logo_description_mcn: StringResource by lazy { init("superapp_auth_logo_description_mcn", 222445, 50, 307041, 62) }
    // One of the short entries: 28 default bytes at 222496 through 222523, and 32 values-ru bytes
    // at 307104 through 307135.
    val superapp_auth_or: StringResource by lazy { init("superapp_auth_or", 222496, 28, 307104, 32) }
    // Covers default bytes 222525 through 222583 and values-ru bytes 307137 through 307223. The
    // short entry above ends at 222523 and 307135.
    val superapp_auth_otp_code_sent: StringResource by lazy { init("superapp_auth_otp_code_sent", 222525, 59, 307137, 87) }
    val superapp_auth_otp_enter_other_way: StringResource by lazy { init("superapp_auth_otp_enter_other_way", 222585, 69, 307225, 97) }
    // Covers default bytes 222655 through 222755 and values-ru bytes 307323 through 307475.
    val superapp_auth_otp_enter_via_authenticator: StringResource by lazy { init("superapp_auth_otp_enter_via_authenticator", 222655, 101, 307323, 153) }
    val superapp_auth_otp_resend: StringResource by lazy { init("superapp_auth_otp_resend", 222757, 60, 307477, 84) }
    val superapp_auth_otp_resend_available_announcement: StringResource by lazy { init("superapp_auth_otp_resend_available_announcement", 222818, 95, 307562, 135) }
    // Covers default bytes 222914 through 222984 and values-ru bytes 307698 through 307812.
    val superapp_auth_otp_resend_in: StringResource by lazy { init("superapp_auth_otp_resend_in", 222914, 71, 307698, 115) }
    val superapp_auth_otp_resend_unavailable: StringResource by lazy { init("superapp_auth_otp_resend_unavailable", 222986, 96, 307814, 136) }
    val superapp_auth_otp_set_permanent_password: StringResource by lazy { init("superapp_auth_otp_set_permanent_password", 223083, 80, 307951, 112) }
    val superapp_auth_otp_submitting: StringResource by lazy { init("superapp_auth_otp_submitting", 223164, 64, 308064, 76) }
    // Covers default bytes 223229 through 223325 and values-ru bytes 308141 through 308285.
    val superapp_auth_otp_totp_enter_code: StringResource by lazy { init("superapp_auth_otp_totp_enter_code", 223229, 97, 308141, 145) }
    val superapp_auth_password_label: StringResource by lazy { init("superapp_auth_password_label", 223327, 48, 308287, 52) }
    val superapp_auth_password_placeholder: StringResource by lazy { init("superapp_auth_password_placeholder", 223376, 70, 308340, 78) }
    val superapp_auth_qr: StringResource by lazy { init("superapp_auth_qr", 223447, 52, 308419, 60) }
    // Covers default bytes 223500 through 223562 and values-ru bytes 308480 through 308574.
    val superapp_auth_qr_failed: StringResource by lazy { init("superapp_auth_qr_failed", 223500, 63, 308480, 95) }
    val superapp_auth_qr_invalid: StringResource by lazy { init("superapp_auth_qr_invalid", 223564, 68, 308576, 96) }
    val superapp_auth_qr_success: StringResource by lazy { init("superapp_auth_qr_success", 223633, 64, 308673, 88) }
    val superapp_auth_web_login_cancel: StringResource by lazy { init("superapp_auth_web_login_cancel", 223698, 46, 308762, 54) }
    // Covers default bytes 223745 through 223827 and values-ru bytes 308817 through 308939.
    val superapp_auth_web_login_confirm_message: StringResource by lazy { init("superapp_auth_web_login_confirm_message", 223745, 83, 308817, 123) }
    val superapp_auth_web_login_confirm_title: StringResource by lazy { init("superapp_auth_web_login_confirm_title", 223829, 57, 308941, 81) }
    val superapp_auth_web_login_continue: StringResource by lazy { init("superapp_auth_web_login_continue", 223887, 52, 309023, 68) }
    // Covers default bytes 223940 through 223974 and values-ru bytes 309092 through 309154, which
    // is 63 bytes against 35.
    val teams_logs_copy: StringResource by lazy { init("teams_logs_copy", 223940, 35, 309092, 63) }
    // Covers default bytes 223976 through 224073 and values-ru bytes 309156 through 309329.
    val telecom_mode_settings_screen_self_managed_desc: StringResource by lazy { init("telecom_mode_settings_screen_self_managed_desc", 223976, 98, 309156, 174) }
    val telecom_mode_settings_screen_self_managed_title: StringResource by lazy { init("telecom_mode_settings_screen_self_managed_title", 224075, 71, 309331, 87) }
    // Covers default bytes 224147 through 224260 and values-ru bytes 309419 through 309600.
    val telecom_mode_settings_screen_telecom_provider_desc: StringResource by lazy { init("telecom_mode_settings_screen_telecom_provider_desc", 224147, 114, 309419, 182) }
    val telecom_mode_settings_screen_telecom_provider_title: StringResource by lazy { init("telecom_mode_settings_screen_telecom_provider_title", 224262, 83, 309602, 95) }
    // Covers default bytes 224346 through 224393 and values-ru bytes 309698 through 309757. The
    // entry above ends at 224344 and 309696.
    val telephony_screen_description: StringResource by lazy { init("telephony_screen_description", 224346, 48, 309698, 60) }
    val telephony_screen_edit_account: StringResource by lazy { init("telephony_screen_edit_account", 224395, 53, 309759, 81) }
    val telephony_screen_edit_btn: StringResource by lazy { init("telephony_screen_edit_btn", 224449, 41, 309841, 57) }
    // Covers default bytes 224491 through 224550 and values-ru bytes 309899 through 309982.
    val telephony_screen_internal_number: StringResource by lazy { init("telephony_screen_internal_number", 224491, 60, 309899, 84) }
    // Both sides are 37 bytes: default 224552 through 224588, values-ru 309984 through 310020.
    val telephony_screen_name: StringResource by lazy { init("telephony_screen_name", 224552, 37, 309984, 37) }
    val telephony_screen_number: StringResource by lazy { init("telephony_screen_number", 224590, 39, 310022, 47) }
    val telephony_screen_outgoing_ringtone: StringResource by lazy { init("telephony_screen_outgoing_ringtone", 224630, 62, 310070, 74) }
    val telephony_screen_ringtone: StringResource by lazy { init("telephony_screen_ringtone", 224693, 45, 310145, 53) }
    // Covers default bytes 224739 through 224775 and values-ru bytes 310199 through 310251.
    val telephony_screen_save: StringResource by lazy { init("telephony_screen_save", 224739, 37, 310199, 53) }
    val telephony_screen_select_rbt: StringResource by lazy { init("telephony_screen_select_rbt", 224777, 63, 310253, 87) }
    val telephony_screen_select_ringtone: StringResource by lazy { init("telephony_screen_select_ringtone", 224841, 60, 310341, 80) }
    val telephony_screen_system_ringtone: StringResource by lazy { init("telephony_screen_system_ringtone", 224902, 60, 310422, 84) }
    // Covers default bytes 224963 through 225025 and values-ru bytes 310507 through 310589.
    val temporarily_unavailable: StringResource by lazy { init("temporarily_unavailable", 224963, 63, 310507, 83) }
    val tickets_screen_created_label: StringResource by lazy { init("tickets_screen_created_label", 225027, 48, 310591, 56) }
    val tickets_screen_description_label: StringResource by lazy { init("tickets_screen_description_label", 225076, 56, 310648, 64) }
    val tickets_screen_get_back_to_work: StringResource by lazy { init("tickets_screen_get_back_to_work", 225133, 47, 310713, 75) }
    // Covers default bytes 225181 through 225233 and values-ru bytes 310789 through 310873.
    val tickets_screen_header: StringResource by lazy { init("tickets_screen_header", 225181, 53, 310789, 85) }
    val tickets_screen_no_tickets: StringResource by lazy { init("tickets_screen_no_tickets", 225235, 49, 310875, 69) }
    val tickets_screen_problem_solved: StringResource by lazy { init("tickets_screen_problem_solved", 225285, 57, 310945, 77) }
    val tickets_screen_support_answer_label: StringResource by lazy { init("tickets_screen_support_answer_label", 225343, 63, 311023, 83) }
    val tickets_screen_updated_label: StringResource by lazy { init("tickets_screen_updated_label", 225407, 48, 311107, 60) }
    // Covers default bytes 225456 through 225490 and values-ru bytes 311168 through 311218. The
    // key and the id both keep the short name, so the id is string:to_call.
    val to_call: StringResource by lazy { init("to_call", 225456, 35, 311168, 51) }
    // Covers default bytes 225492 through 225566 and values-ru bytes 311220 through 311346.
    val totp_activation_success: StringResource by lazy { init("totp_activation_success", 225492, 75, 311220, 127) }
    // Covers default bytes 225568 through 225592 (25 bytes) and values-ru bytes 311348 through
    // 311380 (33 bytes).
    val tray_exit: StringResource by lazy { init("tray_exit", 225568, 25, 311348, 33) }
    val tray_hide: StringResource by lazy { init("tray_hide", 225594, 33, 311382, 45) }
    val tray_show: StringResource by lazy { init("tray_show", 225628, 33, 311428, 53) }
    // Both sides are 35 bytes: default 225662 through 225696, values-ru 311482 through 311516.
    val tray_sip_status: StringResource by lazy { init("tray_sip_status", 225662, 35, 311482, 35) }
    val type_fixed_line: StringResource by lazy { init("type_fixed_line", 225698, 35, 311518, 55) }
    // Covers default bytes 225734 through 225790 and values-ru bytes 311574 through 311674.
    val type_fixed_line_or_mobile: StringResource by lazy { init("type_fixed_line_or_mobile", 225734, 57, 311574, 101) }
    val type_mobile: StringResource by lazy { init("type_mobile", 225792, 27, 311676, 43) }
    val type_toll_free: StringResource by lazy { init("type_toll_free", 225820, 34, 311720, 50) }
    // Both sides are 25 bytes: default 225855 through 225879, values-ru 311771 through 311795.
    val type_voip: StringResource by lazy { init("type_voip", 225855, 25, 311771, 25) }
    // Covers default bytes 225881 through 225922 and values-ru bytes 311797 through 311862.
    val unknown_number: StringResource by lazy { init("unknown_number", 225881, 42, 311797, 66) }
    // Covers default bytes 225924 through 225949 and values-ru bytes 311864 through 311925. At 62
    // bytes, the values-ru side is more than twice the default's 26.
    val unmute_mic: StringResource by lazy { init("unmute_mic", 225924, 26, 311864, 62) }
    // Covers default bytes 225951 through 226044 and values-ru bytes 311927 through 312076.
    val vpn_detected_alert_description: StringResource by lazy { init("vpn_detected_alert_description", 225951, 94, 311927, 150) }
    // Covers default bytes 226046 through 226175 and values-ru bytes 312078 through 312331. The
    // next entry starts at 226177 and 312333.
    val whats_new_call_window_body: StringResource by lazy { init("whats_new_call_window_body", 226046, 130, 312078, 254) }
    val whats_new_call_window_title: StringResource by lazy { init("whats_new_call_window_title", 226177, 67, 312333, 91) }
    // Covers default bytes 226245 through 226372 (128 bytes) and values-ru bytes 312425 through
    // 312680 (256 bytes).
    val whats_new_conference_window_body: StringResource by lazy { init("whats_new_conference_window_body", 226245, 128, 312425, 256) }
    val whats_new_conference_window_title: StringResource by lazy { init("whats_new_conference_window_title", 226374, 81, 312682, 109) }
    // Among the longest ranges here: default bytes 226456 through 226597 and values-ru bytes
    // 312792 through 313089. The next values-ru entry begins at 313091.
    val whats_new_desktop_call_window_body: StringResource by lazy { init("whats_new_desktop_call_window_body", 226456, 142, 312792, 298) }
    val whats_new_go_to_app: StringResource by lazy { init("whats_new_go_to_app", 226599, 47, 313091, 79) }
    val whats_new_next: StringResource by lazy { init("whats_new_next", 226647, 30, 313171, 38) }
    // Covers default bytes 226678 through 226794 and values-ru bytes 313210 through 313414.
    val whats_new_page_1_body: StringResource by lazy { init("whats_new_page_1_body", 226678, 117, 313210, 205) }
    val whats_new_page_1_title: StringResource by lazy { init("whats_new_page_1_title", 226796, 46, 313416, 58) }
    // Covers default bytes 226843 through 226951 and values-ru bytes 313475 through 313655.
    val whats_new_page_2_body: StringResource by lazy { init("whats_new_page_2_body", 226843, 109, 313475, 181) }
    val whats_new_page_2_title: StringResource by lazy { init("whats_new_page_2_title", 226953, 54, 313657, 78) }
    // Covers default bytes 227008 through 227104 and values-ru bytes 313736 through 313908.
    val whats_new_page_3_body: StringResource by lazy { init("whats_new_page_3_body", 227008, 97, 313736, 173) }
    val whats_new_page_3_title: StringResource by lazy { init("whats_new_page_3_title", 227106, 58, 313910, 82) }
    // Covers default bytes 227165 through 227225 and values-ru bytes 313993 through 314073.
    val whats_new_page_indicator_a11y: StringResource by lazy { init("whats_new_page_indicator_a11y", 227165, 61, 313993, 81) }
    val whats_new_preview_account_mobile: StringResource by lazy { init("whats_new_preview_account_mobile", 227227, 48, 314075, 64) }
    // Covers default bytes 227276 through 227323 and values-ru bytes 314140 through 314191.
    val whats_new_preview_account_office: StringResource by lazy { init("whats_new_preview_account_office", 227276, 48, 314140, 52) }
    val whats_new_preview_callback_title: StringResource by lazy { init("whats_new_preview_callback_title", 227325, 52, 314193, 80) }
    val whats_new_preview_contact_name: StringResource by lazy { init("whats_new_preview_contact_name", 227378, 54, 314274, 74) }
    val whats_new_preview_sip_registered: StringResource by lazy { init("whats_new_preview_sip_registered", 227433, 56, 314349, 80) }
    // Covers default bytes 227490 through 227519 and values-ru bytes 314430 through 314479.
    val whats_new_skip: StringResource by lazy { init("whats_new_skip", 227490, 30, 314430, 50) }
    // Covers default bytes 227521 through 227564 and values-ru bytes 314481 through 314528. The
    // entry above ends at 227519 and 314479.
    val widget_dashboard_balance: StringResource by lazy { init("widget_dashboard_balance", 227521, 44, 314481, 48) }
    val widget_dashboard_contract: StringResource by lazy { init("widget_dashboard_contract", 227566, 73, 314530, 101) }
    val widget_dashboard_credit: StringResource by lazy { init("widget_dashboard_credit", 227640, 47, 314632, 55) }
    val widget_dashboard_hide: StringResource by lazy { init("widget_dashboard_hide", 227688, 49, 314688, 65) }
    val widget_dashboard_missed_call: StringResource by lazy { init("widget_dashboard_missed_call", 227738, 52, 314754, 84) }
    // Covers default bytes 227791 through 227851 and values-ru bytes 314839 through 314931.
    val widget_dashboard_missed_count: StringResource by lazy { init("widget_dashboard_missed_count", 227791, 61, 314839, 93) }
    val widget_dashboard_no_accounts: StringResource by lazy { init("widget_dashboard_no_accounts", 227853, 52, 314933, 72) }
    val widget_dashboard_no_calls: StringResource by lazy { init("widget_dashboard_no_calls", 227906, 49, 315006, 73) }
    val widget_dashboard_no_data: StringResource by lazy { init("widget_dashboard_no_data", 227956, 44, 315080, 60) }
    val widget_dashboard_recent: StringResource by lazy { init("widget_dashboard_recent", 228001, 47, 315141, 71) }
    // Covers default bytes 228049 through 228089 and values-ru bytes 315213 through 315257.
    val widget_dashboard_show: StringResource by lazy { init("widget_dashboard_show", 228049, 41, 315213, 45) }
    val widget_dashboard_sip_status: StringResource by lazy { init("widget_dashboard_sip_status", 228091, 51, 315259, 59) }
    val widget_dashboard_status_error: StringResource by lazy { init("widget_dashboard_status_error", 228143, 45, 315319, 53) }
    val widget_dashboard_status_offline: StringResource by lazy { init("widget_dashboard_status_offline", 228189, 51, 315373, 63) }
    // Covers default bytes 228241 through 228286 and values-ru bytes 315437 through 315490.
    val widget_dashboard_status_online: StringResource by lazy { init("widget_dashboard_status_online", 228241, 46, 315437, 54) }
    // Covers default bytes 228288 through 228306 (19 bytes) and values-ru bytes 315492 through
    // 315514 (23 bytes). This is the last entry before the offsets jump ahead.
    val yes_btn: StringResource by lazy { init("yes_btn", 228288, 19, 315492, 23) }
    // Offsets jump here. No entry in this object points into default bytes 228307 through 229576,
    // which is 1270 bytes, or into values-ru bytes 315515 through 317582, which is 2068 bytes.
    // This entry then covers 229577 through 229687 and 317583 through 317781.
    val sa_esim_install_warning: StringResource by lazy { init("sa_esim_install_warning", 229577, 111, 317583, 199) }
    // After the jump the one-byte step resumes: 229689 is two past 229687, and 317783 is two past
    // 317781. This entry ends at 229759 and 317885.
    val sa_esim_load_failed: StringResource by lazy { init("sa_esim_load_failed", 229689, 71, 317783, 103) }
    val sa_esim_balance: StringResource by lazy { init("sa_esim_balance", 229761, 35, 317887, 39) }
    val sa_esim_top_up: StringResource by lazy { init("sa_esim_top_up", 229797, 30, 317927, 46) }
    val sa_esim_show_qr: StringResource by lazy { init("sa_esim_show_qr", 229828, 39, 317974, 59) }
    // Covers default bytes 229868 through 229918 and values-ru bytes 318034 through 318100.
    val sa_esim_valid_until: StringResource by lazy { init("sa_esim_valid_until", 229868, 51, 318034, 67) }
    val sa_esim_top_up_title: StringResource by lazy { init("sa_esim_top_up_title", 229920, 44, 318102, 64) }
    // Covers default bytes 229965 through 230066 and values-ru bytes 318167 through 318348.
    val sa_esim_top_up_consent: StringResource by lazy { init("sa_esim_top_up_consent", 229965, 102, 318167, 182) }
    val sa_esim_top_up_confirm: StringResource by lazy { init("sa_esim_top_up_confirm", 230068, 50, 318350, 90) }
    val sa_esim_top_up_deposit: StringResource by lazy { init("sa_esim_top_up_deposit", 230119, 62, 318441, 86) }
    // Covers default bytes 230182 through 230214 and values-ru bytes 318528 through 318568. The
    // entry above ends at 230180 and 318526.
    val matrix_feed_title: StringResource by lazy { init("matrix_feed_title", 230182, 33, 318528, 41) }
    val matrix_feed_section_in_people: StringResource by lazy { init("matrix_feed_section_in_people", 230216, 61, 318570, 69) }
    val matrix_feed_section_in_bots: StringResource by lazy { init("matrix_feed_section_in_bots", 230278, 55, 318640, 67) }
    val matrix_feed_section_in_others: StringResource by lazy { init("matrix_feed_section_in_others", 230334, 61, 318708, 69) }
    val matrix_feed_section_out_people: StringResource by lazy { init("matrix_feed_section_out_people", 230396, 62, 318778, 70) }
    val matrix_feed_section_out_bots: StringResource by lazy { init("matrix_feed_section_out_bots", 230459, 56, 318849, 68) }
    // Covers default bytes 230516 through 230586 and values-ru bytes 318918 through 319012.
    val matrix_feed_section_out_unaddressed: StringResource by lazy { init("matrix_feed_section_out_unaddressed", 230516, 71, 318918, 95) }
    val matrix_feed_filter_all: StringResource by lazy { init("matrix_feed_filter_all", 230588, 34, 319014, 38) }
    val matrix_feed_filter_awaiting: StringResource by lazy { init("matrix_feed_filter_awaiting", 230623, 55, 319053, 63) }
    // Covers default bytes 230679 through 230719 and values-ru bytes 319117 through 319185.
    val matrix_feed_filter_unread: StringResource by lazy { init("matrix_feed_filter_unread", 230679, 41, 319117, 69) }
    val matrix_feed_filter_answered: StringResource by lazy { init("matrix_feed_filter_answered", 230721, 47, 319187, 59) }
    val matrix_feed_answered: StringResource by lazy { init("matrix_feed_answered", 230769, 40, 319247, 56) }
    val matrix_feed_awaiting: StringResource by lazy { init("matrix_feed_awaiting", 230810, 48, 319304, 56) }
    // Covers default bytes 230859 through 230897 and values-ru bytes 319361 through 319415.
    val sa_cc_title: StringResource by lazy { init("sa_cc_title", 230859, 39, 319361, 55) }
    val sa_cc_tab_queue: StringResource by lazy { init("sa_cc_tab_queue", 230899, 31, 319417, 43) }
    val sa_cc_tab_current: StringResource by lazy { init("sa_cc_tab_current", 230931, 41, 319461, 45) }
    val sa_cc_tab_missed: StringResource by lazy { init("sa_cc_tab_missed", 230973, 32, 319507, 56) }
    // Covers default bytes 231006 through 231057 and values-ru bytes 319564 through 319631.
    val sa_cc_search_placeholder: StringResource by lazy { init("sa_cc_search_placeholder", 231006, 52, 319564, 68) }
    val sa_cc_list_empty: StringResource by lazy { init("sa_cc_list_empty", 231059, 44, 319633, 68) }
    val sa_cc_list_error: StringResource by lazy { init("sa_cc_list_error", 231104, 56, 319702, 96) }
    // Covers default bytes 231161 through 231237 and values-ru bytes 319799 through 319895.
    val sa_cc_connection_lost: StringResource by lazy { init("sa_cc_connection_lost", 231161, 77, 319799, 97) }
    val sa_cc_guest: StringResource by lazy { init("sa_cc_guest", 231239, 27, 319897, 35) }
    val sa_cc_guest_masked: StringResource by lazy { init("sa_cc_guest_masked", 231267, 42, 319933, 46) }
    // Both sides are 32 bytes: default 231310 through 231341, values-ru 319980 through 320011.
    val sa_cc_prefix_you: StringResource by lazy { init("sa_cc_prefix_you", 231310, 32, 319980, 32) }
    val sa_cc_prefix_bot: StringResource by lazy { init("sa_cc_prefix_bot", 231343, 32, 320013, 36) }
    // Covers default bytes 231376 through 231416 and values-ru bytes 320050 through 320094.
    val sa_cc_waiting_minutes: StringResource by lazy { init("sa_cc_waiting_minutes", 231376, 41, 320050, 45) }
    val sa_cc_waiting_hours: StringResource by lazy { init("sa_cc_waiting_hours", 231418, 35, 320096, 39) }
    // Covers default bytes 231454 through 231487 and values-ru bytes 320136 through 320173.
    val sa_cc_waiting_days: StringResource by lazy { init("sa_cc_waiting_days", 231454, 34, 320136, 38) }
    val sa_cc_select_dialog: StringResource by lazy { init("sa_cc_select_dialog", 231489, 47, 320175, 67) }
    val sa_cc_load_more: StringResource by lazy { init("sa_cc_load_more", 231537, 35, 320243, 59) }
    // Covers default bytes 231573 through 231604 and values-ru bytes 320303 through 320350. The
    // entry above ends at 231571 and 320301.
    val bo_cat_form_name: StringResource by lazy { init("bo_cat_form_name", 231573, 32, 320303, 48) }
    val bo_cat_form_description: StringResource by lazy { init("bo_cat_form_description", 231606, 47, 320352, 55) }
    val bo_cat_form_folder: StringResource by lazy { init("bo_cat_form_folder", 231654, 34, 320408, 42) }
    val bo_cat_form_mode: StringResource by lazy { init("bo_cat_form_mode", 231689, 32, 320451, 40) }
    // Covers default bytes 231722 through 231753 and values-ru bytes 320492 through 320539.
    val bo_cat_mode_open: StringResource by lazy { init("bo_cat_mode_open", 231722, 32, 320492, 48) }
    val bo_cat_mode_request: StringResource by lazy { init("bo_cat_mode_request", 231755, 43, 320541, 55) }
    val bo_cat_mode_secret: StringResource by lazy { init("bo_cat_mode_secret", 231799, 34, 320597, 50) }
    // Covers default bytes 231834 through 231896 and values-ru bytes 320648 through 320742.
    val bo_cat_topics_empty: StringResource by lazy { init("bo_cat_topics_empty", 231834, 63, 320648, 95) }
    val bo_cat_topics_take: StringResource by lazy { init("bo_cat_topics_take", 231898, 54, 320744, 94) }
    // Covers default bytes 231953 through 232040 and values-ru bytes 320839 through 320958. The
    // entry above ends at 231951 and 320837.
    val aicc_unidentified_bind_moved: StringResource by lazy { init("aicc_unidentified_bind_moved", 231953, 88, 320839, 120) }
    val aicc_unidentified_bind_rejected: StringResource by lazy { init("aicc_unidentified_bind_rejected", 232042, 67, 320960, 87) }
    // Covers default bytes 232110 through 232206 and values-ru bytes 321048 through 321172.
    val aicc_unidentified_unavailable: StringResource by lazy { init("aicc_unidentified_unavailable", 232110, 97, 321048, 125) }
    val aicc_unidentified_not_served: StringResource by lazy { init("aicc_unidentified_not_served", 232208, 80, 321174, 124) }
    val aicc_unidentified_not_candidate: StringResource by lazy { init("aicc_unidentified_not_candidate", 232289, 87, 321299, 119) }
    val aicc_unidentified_unknown_room: StringResource by lazy { init("aicc_unidentified_unknown_room", 232377, 70, 321419, 78) }
    // Covers default bytes 232448 through 232503 and values-ru bytes 321498 through 321605. At 108
    // bytes, the values-ru side is almost twice the default's 56.
    val aicc_unidentified_failed: StringResource by lazy { init("aicc_unidentified_failed", 232448, 56, 321498, 108) }
    val aicc_unidentified_created: StringResource by lazy { init("aicc_unidentified_created", 232505, 57, 321607, 77) }
    // Covers default bytes 232563 through 232660 and values-ru bytes 321685 through 321846.
    val aicc_unidentified_created_bind_pending: StringResource by lazy { init("aicc_unidentified_created_bind_pending", 232563, 98, 321685, 162) }
    // Covers default bytes 232662 through 232767 and values-ru bytes 321848 through 321997.
    val aicc_unidentified_created_bind_refused: StringResource by lazy { init("aicc_unidentified_created_bind_refused", 232662, 106, 321848, 150) }
    val aicc_unidentified_create_refused: StringResource by lazy { init("aicc_unidentified_create_refused", 232769, 72, 321999, 96) }
    val aicc_unidentified_create_pending: StringResource by lazy { init("aicc_unidentified_create_pending", 232842, 68, 322096, 112) }
    val aicc_unidentified_unknown_contact: StringResource by lazy { init("aicc_unidentified_unknown_contact", 232911, 73, 322209, 89) }
    val aicc_unidentified_create_existing: StringResource by lazy { init("aicc_unidentified_create_existing", 232985, 89, 322299, 113) }
    // Covers default bytes 233075 through 233188 and values-ru bytes 322413 through 322586.
    val aicc_unidentified_create_existing_many: StringResource by lazy { init("aicc_unidentified_create_existing_many", 233075, 114, 322413, 174) }
    // Covers default bytes 233190 through 233303 and values-ru bytes 322588 through 322745. Its
    // default size of 114 matches the entry above, but the offsets differ.
    val aicc_unidentified_session_existing: StringResource by lazy { init("aicc_unidentified_session_existing", 233190, 114, 322588, 158) }
    val aicc_unidentified_session_unknown: StringResource by lazy { init("aicc_unidentified_session_unknown", 233305, 81, 322747, 105) }
    val aicc_unidentified_rebind_moved: StringResource by lazy { init("aicc_unidentified_rebind_moved", 233387, 78, 322853, 98) }
    // Covers default bytes 233466 through 233556 and values-ru bytes 322952 through 323054.
    val aicc_unidentified_rebind_reassigned: StringResource by lazy { init("aicc_unidentified_rebind_reassigned", 233466, 91, 322952, 103) }
    val aicc_unidentified_rebind_same_room: StringResource by lazy { init("aicc_unidentified_rebind_same_room", 233558, 90, 323056, 106) }
    // Covers default bytes 233649 through 233738 and values-ru bytes 323163 through 323256.
    val aicc_unidentified_rebind_call_busy: StringResource by lazy { init("aicc_unidentified_rebind_call_busy", 233649, 90, 323163, 94) }
    val aicc_unidentified_identify_moved: StringResource by lazy { init("aicc_unidentified_identify_moved", 233740, 64, 323258, 68) }
    // Covers default bytes 233805 through 233896 and values-ru bytes 323327 through 323458.
    val aicc_unidentified_identify_not_found: StringResource by lazy { init("aicc_unidentified_identify_not_found", 233805, 92, 323327, 132) }
    val aicc_unidentified_public_domain: StringResource by lazy { init("aicc_unidentified_public_domain", 233898, 83, 323460, 119) }
    val aicc_unidentified_not_email: StringResource by lazy { init("aicc_unidentified_not_email", 233982, 83, 323580, 115) }
    val aicc_unidentified_no_mark: StringResource by lazy { init("aicc_unidentified_no_mark", 234066, 65, 323696, 89) }
    val aicc_unidentified_moved_to_room: StringResource by lazy { init("aicc_unidentified_moved_to_room", 234132, 59, 323786, 83) }
    // Covers default bytes 234192 through 234308 and values-ru bytes 323870 through 324070.
    val aicc_unidentified_owner_taken: StringResource by lazy { init("aicc_unidentified_owner_taken", 234192, 117, 323870, 201) }
    val aicc_unidentified_owner_refused: StringResource by lazy { init("aicc_unidentified_owner_refused", 234310, 71, 324072, 95) }
    val aicc_unidentified_owner_phone_invalid: StringResource by lazy { init("aicc_unidentified_owner_phone_invalid", 234382, 81, 324168, 105) }
    // Covers default bytes 234464 through 234560 and values-ru bytes 324274 through 324418.
    val aicc_unidentified_owner_created_phone: StringResource by lazy { init("aicc_unidentified_owner_created_phone", 234464, 97, 324274, 145) }
    val aicc_unidentified_owner_created: StringResource by lazy { init("aicc_unidentified_owner_created", 234562, 79, 324420, 111) }
    // Covers default bytes 234642 through 234700 and values-ru bytes 324532 through 324618.
    val aicc_unidentified_title: StringResource by lazy { init("aicc_unidentified_title", 234642, 59, 324532, 87) }
    val aicc_unidentified_groups: StringResource by lazy { init("aicc_unidentified_groups", 234702, 52, 324620, 76) }
    val aicc_unidentified_group_hot: StringResource by lazy { init("aicc_unidentified_group_hot", 234755, 39, 324697, 55) }
    val aicc_unidentified_group_normal: StringResource by lazy { init("aicc_unidentified_group_normal", 234795, 46, 324753, 58) }
    // Covers default bytes 234842 through 234885 and values-ru bytes 324812 through 324859.
    val aicc_unidentified_group_spam: StringResource by lazy { init("aicc_unidentified_group_spam", 234842, 44, 324812, 48) }
    val aicc_unidentified_filter: StringResource by lazy { init("aicc_unidentified_filter", 234887, 52, 324861, 76) }
    // Covers default bytes 234940 through 235031 and values-ru bytes 324938 through 325077.
    val aicc_unidentified_filter_partial: StringResource by lazy { init("aicc_unidentified_filter_partial", 234940, 92, 324938, 140) }
    val aicc_unidentified_maximize: StringResource by lazy { init("aicc_unidentified_maximize", 235033, 42, 325079, 62) }
    val aicc_unidentified_restore: StringResource by lazy { init("aicc_unidentified_restore", 235076, 45, 325142, 57) }
    val aicc_unidentified_actions: StringResource by lazy { init("aicc_unidentified_actions", 235122, 45, 325200, 57) }
    val aicc_unidentified_move_to: StringResource by lazy { init("aicc_unidentified_move_to", 235168, 49, 325258, 73) }
    // Covers default bytes 235218 through 235283 and values-ru bytes 325332 through 325429.
    val aicc_unidentified_spam_address: StringResource by lazy { init("aicc_unidentified_spam_address", 235218, 66, 325332, 98) }
    val aicc_unidentified_spam_domain: StringResource by lazy { init("aicc_unidentified_spam_domain", 235285, 65, 325431, 97) }
    val aicc_unidentified_unmark: StringResource by lazy { init("aicc_unidentified_unmark", 235351, 56, 325529, 88) }
    // Covers default bytes 235408 through 235447 and values-ru bytes 325618 through 325685.
    val aicc_unidentified_rename: StringResource by lazy { init("aicc_unidentified_rename", 235408, 40, 325618, 68) }
    val aicc_unidentified_save: StringResource by lazy { init("aicc_unidentified_save", 235449, 38, 325687, 54) }
    val aicc_unidentified_sessions: StringResource by lazy { init("aicc_unidentified_sessions", 235488, 54, 325742, 58) }
    val aicc_unidentified_loading: StringResource by lazy { init("aicc_unidentified_loading", 235543, 49, 325801, 61) }
    // Covers default bytes 235593 through 235639 and values-ru bytes 325863 through 325929.
    val aicc_unidentified_empty: StringResource by lazy { init("aicc_unidentified_empty", 235593, 47, 325863, 67) }
    // Covers default bytes 235641 through 235678 and values-ru bytes 325931 through 325984. The
    // entry above ends at 235639 and 325929.
    val aicc_tags_color_orange: StringResource by lazy { init("aicc_tags_color_orange", 235641, 38, 325931, 54) }
    val aicc_tags_color_yellow: StringResource by lazy { init("aicc_tags_color_yellow", 235680, 38, 325986, 46) }
    val aicc_tags_color_green: StringResource by lazy { init("aicc_tags_color_green", 235719, 37, 326033, 49) }
    val aicc_tags_color_turquoise: StringResource by lazy { init("aicc_tags_color_turquoise", 235757, 45, 326083, 57) }
    val aicc_tags_color_violet: StringResource by lazy { init("aicc_tags_color_violet", 235803, 38, 326141, 58) }
    val aicc_tags_color_blue: StringResource by lazy { init("aicc_tags_color_blue", 235842, 36, 326200, 44) }
    // Covers default bytes 235879 through 235909 and values-ru bytes 326245 through 326291.
    val aicc_tags_color_red: StringResource by lazy { init("aicc_tags_color_red", 235879, 31, 326245, 47) }
    val aicc_tags_color_lilac: StringResource by lazy { init("aicc_tags_color_lilac", 235911, 37, 326293, 53) }
    // Covers default bytes 235949 through 235994 and values-ru bytes 326347 through 326420. The
    // key keeps its trailing 2, so the id is string:aicc_tags_color_lilac2.
    val aicc_tags_color_lilac2: StringResource by lazy { init("aicc_tags_color_lilac2", 235949, 46, 326347, 74) }
    // Covers default bytes 235996 through 236032 and values-ru bytes 326422 through 326466.
    val aicc_tags_color_white: StringResource by lazy { init("aicc_tags_color_white", 235996, 37, 326422, 45) }
    val aicc_visits_search_placeholder: StringResource by lazy { init("aicc_visits_search_placeholder", 236034, 58, 326468, 74) }
    // Covers default bytes 236093 through 236129 and values-ru bytes 326543 through 326595.
    val aicc_visits_empty: StringResource by lazy { init("aicc_visits_empty", 236093, 37, 326543, 53) }
    // Covers default bytes 236131 through 236210 and values-ru bytes 326597 through 326688.
    val aicc_assistant_problem_no_answer: StringResource by lazy { init("aicc_assistant_problem_no_answer", 236131, 80, 326597, 92) }
    val aicc_assistant_problem_closed: StringResource by lazy { init("aicc_assistant_problem_closed", 236212, 65, 326690, 73) }
    val aicc_assistant_problem_failed: StringResource by lazy { init("aicc_assistant_problem_failed", 236278, 61, 326764, 85) }
    val aicc_assistant_agent_unnamed: StringResource by lazy { init("aicc_assistant_agent_unnamed", 236340, 48, 326850, 56) }
    // Covers default bytes 236389 through 236437 and values-ru bytes 326907 through 326975.
    val aicc_assistant_agent_stub: StringResource by lazy { init("aicc_assistant_agent_stub", 236389, 49, 326907, 69) }
    // Covers default bytes 236439 through 236507 and values-ru bytes 326977 through 327085. The
    // entry above ends at 236437 and 326975.
    val bo_users_stats_failed: StringResource by lazy { init("bo_users_stats_failed", 236439, 69, 326977, 109) }
    val bo_users_col_incoming: StringResource by lazy { init("bo_users_col_incoming", 236509, 41, 327087, 53) }
    val bo_users_col_outgoing: StringResource by lazy { init("bo_users_col_outgoing", 236551, 41, 327141, 53) }
    val bo_users_col_total: StringResource by lazy { init("bo_users_col_total", 236593, 34, 327195, 42) }
    val bo_users_col_on_time: StringResource by lazy { init("bo_users_col_on_time", 236628, 40, 327238, 48) }
    // Covers default bytes 236669 through 236719 and values-ru bytes 327287 through 327369.
    val bo_users_col_median: StringResource by lazy { init("bo_users_col_median", 236669, 51, 327287, 83) }
    val bo_users_col_waiting: StringResource by lazy { init("bo_users_col_waiting", 236721, 40, 327371, 48) }
    // Covers default bytes 236762 through 236795 and values-ru bytes 327420 through 327457.
    val bo_users_minutes_short: StringResource by lazy { init("bo_users_minutes_short", 236762, 34, 327420, 38) }
    // Both sides are 32 bytes: default 236797 through 236828, values-ru 327459 through 327490.
    val bo_users_hours_short: StringResource by lazy { init("bo_users_hours_short", 236797, 32, 327459, 32) }
    val bo_users_waiting_title: StringResource by lazy { init("bo_users_waiting_title", 236830, 58, 327492, 66) }
    // Covers default bytes 236889 through 236960 and values-ru bytes 327559 through 327662.
    val bo_tree_notice_groups_failed: StringResource by lazy { init("bo_tree_notice_groups_failed", 236889, 72, 327559, 104) }
    val bo_tree_notice_archive_failed: StringResource by lazy { init("bo_tree_notice_archive_failed", 236962, 73, 327664, 105) }
    // Both sides are 64 bytes: default 237036 through 237099, values-ru 327770 through 327833.
    val bo_tree_notice_archive_empty: StringResource by lazy { init("bo_tree_notice_archive_empty", 237036, 64, 327770, 64) }
    // Covers default bytes 237101 through 237146 and values-ru bytes 327835 through 327900. These
    // start two past 237099 and 327833.
    val backoffice_knowledge_mode_live: StringResource by lazy { init("backoffice_knowledge_mode_live", 237101, 46, 327835, 66) }
    val backoffice_knowledge_mode_preview: StringResource by lazy { init("backoffice_knowledge_mode_preview", 237148, 53, 327902, 65) }
    // Covers default bytes 237202 through 237304 and values-ru bytes 327968 through 328126.
    val backoffice_knowledge_image_type: StringResource by lazy { init("backoffice_knowledge_image_type", 237202, 103, 327968, 159) }
    val backoffice_knowledge_image_size: StringResource by lazy { init("backoffice_knowledge_image_size", 237306, 75, 328128, 123) }
    // Covers default bytes 237382 through 237469 and values-ru bytes 328252 through 328403.
    val backoffice_knowledge_image_count: StringResource by lazy { init("backoffice_knowledge_image_count", 237382, 88, 328252, 152) }
    // Covers default bytes 237471 through 237552 and values-ru bytes 328405 through 328542.
    val backoffice_knowledge_too_large: StringResource by lazy { init("backoffice_knowledge_too_large", 237471, 82, 328405, 138) }
    val backoffice_knowledge_add_image: StringResource by lazy { init("backoffice_knowledge_add_image", 237554, 50, 328544, 90) }
    val backoffice_knowledge_image_failed: StringResource by lazy { init("backoffice_knowledge_image_failed", 237605, 61, 328635, 93) }
    val backoffice_knowledge_image_remove: StringResource by lazy { init("backoffice_knowledge_image_remove", 237667, 49, 328729, 61) }
    // Covers default bytes 237717 through 237766 and values-ru bytes 328791 through 328852.
    val backoffice_knowledge_author_manual: StringResource by lazy { init("backoffice_knowledge_author_manual", 237717, 50, 328791, 62) }
    val backoffice_knowledge_sort_newest: StringResource by lazy { init("backoffice_knowledge_sort_newest", 237768, 56, 328854, 76) }
    val backoffice_knowledge_sort_oldest: StringResource by lazy { init("backoffice_knowledge_sort_oldest", 237825, 56, 328931, 76) }
    val backoffice_knowledge_clear_filters: StringResource by lazy { init("backoffice_knowledge_clear_filters", 237882, 62, 329008, 86) }
    // Covers default bytes 237945 through 238007 and values-ru bytes 329095 through 329165. The
    // entry above ends at 237943 and 329093.
    val matrix_feed_addressing_everyone: StringResource by lazy { init("matrix_feed_addressing_everyone", 237945, 63, 329095, 71) }
    val matrix_feed_addressing_others: StringResource by lazy { init("matrix_feed_addressing_others", 238009, 57, 329167, 69) }
    // Covers default bytes 238067 through 238109 and values-ru bytes 329237 through 329295.
    val aicc_chat_mark_internal: StringResource by lazy { init("aicc_chat_mark_internal", 238067, 43, 329237, 59) }
    val aicc_chat_mark_comment: StringResource by lazy { init("aicc_chat_mark_comment", 238111, 42, 329297, 62) }
    val aicc_chat_mark_mentions_me: StringResource by lazy { init("aicc_chat_mark_mentions_me", 238154, 50, 329360, 70) }
    val aicc_chat_menu_react: StringResource by lazy { init("aicc_chat_menu_react", 238205, 36, 329431, 48) }
    // Covers default bytes 238242 through 238291 and values-ru bytes 329480 through 329557.
    val aicc_chat_menu_remove_hint: StringResource by lazy { init("aicc_chat_menu_remove_hint", 238242, 50, 329480, 78) }
    val aicc_chat_menu_resend: StringResource by lazy { init("aicc_chat_menu_resend", 238293, 45, 329559, 73) }
    // Covers default bytes 238339 through 238391 and values-ru bytes 329633 through 329713.
    val aicc_connectors_widget_social: StringResource by lazy { init("aicc_connectors_widget_social", 238339, 53, 329633, 81) }
    val aicc_connectors_widget_social_icon: StringResource by lazy { init("aicc_connectors_widget_social_icon", 238393, 50, 329715, 58) }
    val aicc_connectors_widget_social_icon_own: StringResource by lazy { init("aicc_connectors_widget_social_icon_own", 238444, 58, 329774, 90) }
    // Covers default bytes 238503 through 238552 and values-ru bytes 329865 through 329922.
    val aicc_connectors_widget_social_link: StringResource by lazy { init("aicc_connectors_widget_social_link", 238503, 50, 329865, 58) }
    val aicc_connectors_widget_social_remove: StringResource by lazy { init("aicc_connectors_widget_social_remove", 238554, 52, 329924, 64) }
    val aicc_connectors_widget_social_link_required: StringResource by lazy { init("aicc_connectors_widget_social_link_required", 238607, 67, 329989, 87) }
    // Covers default bytes 238675 through 238784 and values-ru bytes 330077 through 330226.
    val aicc_connectors_widget_social_link_invalid: StringResource by lazy { init("aicc_connectors_widget_social_link_invalid", 238675, 110, 330077, 150) }
    val aicc_connectors_widget_social_icon_required: StringResource by lazy { init("aicc_connectors_widget_social_icon_required", 238786, 71, 330228, 91) }
    // Covers default bytes 238858 through 238930 and values-ru bytes 330320 through 330408.
    val aicc_context_knowledge_search: StringResource by lazy { init("aicc_context_knowledge_search", 238858, 73, 330320, 89) }
    // Both sides are 56 bytes: default 238932 through 238987, values-ru 330410 through 330465.
    val aicc_context_knowledge_slice_private: StringResource by lazy { init("aicc_context_knowledge_slice_private", 238932, 56, 330410, 56) }
    val aicc_context_knowledge_slice_public: StringResource by lazy { init("aicc_context_knowledge_slice_public", 238989, 51, 330467, 55) }
    // Both sides are 58 bytes: default 239041 through 239098, values-ru 330523 through 330580.
    val aicc_context_knowledge_slice_technical: StringResource by lazy { init("aicc_context_knowledge_slice_technical", 239041, 58, 330523, 58) }
    // Covers default bytes 239100 through 239154 and values-ru bytes 330582 through 330660.
    val aicc_context_knowledge_none: StringResource by lazy { init("aicc_context_knowledge_none", 239100, 55, 330582, 79) }
    // Covers default bytes 239156 through 239203 and values-ru bytes 330662 through 330729. These
    // start two past 239154 and 330660.
    val manual_sip_add_title: StringResource by lazy { init("manual_sip_add_title", 239156, 48, 330662, 68) }
    val manual_sip_add_btn: StringResource by lazy { init("manual_sip_add_btn", 239205, 42, 330731, 70) }
    val manual_sip_field_server: StringResource by lazy { init("manual_sip_field_server", 239248, 39, 330802, 47) }
    val manual_sip_field_username: StringResource by lazy { init("manual_sip_field_username", 239288, 41, 330850, 49) }
    // Covers default bytes 239330 through 239386 and values-ru bytes 330900 through 330976.
    val manual_sip_field_outbound_did: StringResource by lazy { init("manual_sip_field_outbound_did", 239330, 57, 330900, 77) }
    val manual_sip_field_lk_number: StringResource by lazy { init("manual_sip_field_lk_number", 239388, 54, 330978, 86) }
    val manual_sip_status_off: StringResource by lazy { init("manual_sip_status_off", 239443, 45, 331065, 53) }
    // Covers default bytes 239489 through 239539 and values-ru bytes 331119 through 331181.
    val matrix_new_dm_dialog_create: StringResource by lazy { init("matrix_new_dm_dialog_create", 239489, 51, 331119, 63) }
    // Covers default bytes 239541 through 239617 and values-ru bytes 331183 through 331291.
    val matrix_room_no_access: StringResource by lazy { init("matrix_room_no_access", 239541, 77, 331183, 109) }
    val matrix_room_access_needed: StringResource by lazy { init("matrix_room_access_needed", 239619, 69, 331293, 121) }
    // Covers default bytes 239689 through 239796 and values-ru bytes 331415 through 331578.
    val matrix_room_access_requested: StringResource by lazy { init("matrix_room_access_requested", 239689, 108, 331415, 164) }
    val matrix_room_request_access: StringResource by lazy { init("matrix_room_request_access", 239798, 54, 331580, 78) }
    // Covers default bytes 239853 through 239916 and values-ru bytes 331659 through 331726.
    val matrix_mention_room_subtitle: StringResource by lazy { init("matrix_mention_room_subtitle", 239853, 64, 331659, 68) }
    // Covers default bytes 239918 through 239956 and values-ru bytes 331728 through 331774. The
    // entry above ends at 239916 and 331726.
    val bo_reaction_term_urgent: StringResource by lazy { init("bo_reaction_term_urgent", 239918, 39, 331728, 47) }
    val bo_reaction_term_hour: StringResource by lazy { init("bo_reaction_term_hour", 239958, 49, 331776, 65) }
    val bo_reaction_term_today: StringResource by lazy { init("bo_reaction_term_today", 240008, 58, 331842, 62) }
    // Covers default bytes 240067 through 240107 and values-ru bytes 331905 through 331949.
    val bo_cat_archive_folder: StringResource by lazy { init("bo_cat_archive_folder", 240067, 41, 331905, 45) }
    // Covers default bytes 240109 through 240164 and values-ru bytes 331951 through 332018.
    val notification_control_quiet_hours: StringResource by lazy { init("notification_control_quiet_hours", 240109, 56, 331951, 68) }
    // The values-ru size of 43 is smaller than the default 47; the ranges are 240166 through
    // 240212 and 332020 through 332062.
    val notification_control_quiet_from: StringResource by lazy { init("notification_control_quiet_from", 240166, 47, 332020, 43) }
    val notification_control_quiet_to: StringResource by lazy { init("notification_control_quiet_to", 240214, 41, 332064, 45) }
    // Covers default bytes 240256 through 240327 and values-ru bytes 332110 through 332197.
    val notification_control_quiet_calls: StringResource by lazy { init("notification_control_quiet_calls", 240256, 72, 332110, 88) }
    val notification_control_show_text: StringResource by lazy { init("notification_control_show_text", 240329, 62, 332199, 106) }
    // Covers default bytes 240392 through 240458 and values-ru bytes 332306 through 332420.
    val notification_control_mute_open_room: StringResource by lazy { init("notification_control_mute_open_room", 240392, 67, 332306, 115) }
    val notification_control_mute_in_call: StringResource by lazy { init("notification_control_mute_in_call", 240460, 65, 332422, 105) }
    val notification_control_group_bursts: StringResource by lazy { init("notification_control_group_bursts", 240526, 69, 332528, 113) }
    // Covers default bytes 240596 through 240674 and values-ru bytes 332642 through 332752.
    val notification_control_per_minute: StringResource by lazy { init("notification_control_per_minute", 240596, 79, 332642, 111) }
    val notification_control_rooms_default: StringResource by lazy { init("notification_control_rooms_default", 240676, 66, 332754, 94) }
    // Covers default bytes 240743 through 240798 and values-ru bytes 332849 through 332916.
    val notification_control_dropped: StringResource by lazy { init("notification_control_dropped", 240743, 56, 332849, 68) }
    // Covers default bytes 240800 through 240853 and values-ru bytes 332918 through 332983. The
    // entry above ends at 240798 and 332916.
    val backoffice_knowledge_type_document: StringResource by lazy { init("backoffice_knowledge_type_document", 240800, 54, 332918, 66) }
    val backoffice_knowledge_type_question_answer: StringResource by lazy { init("backoffice_knowledge_type_question_answer", 240855, 69, 332985, 81) }
    // Covers default bytes 240925 through 240972 and values-ru bytes 333067 through 333130.
    val backoffice_knowledge_type_entity: StringResource by lazy { init("backoffice_knowledge_type_entity", 240925, 48, 333067, 64) }
    val backoffice_knowledge_type_fact: StringResource by lazy { init("backoffice_knowledge_type_fact", 240974, 46, 333132, 50) }
    // This is the last entry: default bytes 241021 through 241073 and values-ru bytes 333183
    // through 333243. These are the highest positions this object refers to in either file.
    val backoffice_knowledge_type_process: StringResource by lazy { init("backoffice_knowledge_type_process", 241021, 53, 333183, 61) }
}

/**
 * Copies each entry of the object into the caller's map, keyed by the same name that init received
 * as its key. Each put reads a lazy property, so a single call builds every StringResource it
 * registers. MutableMap.put replaces any value already stored under a key, so the caller's order
 * of calls across blocks decides which entry wins a shared key. The annotation makes callers opt
 * in to the internal resource API before they can call it.
 */
@InternalResourceApi
internal fun _collectCommonMainString7Resources(map: MutableMap<String, StringResource>) {
    // Reading the property here runs its lazy initializer unless a getter has already done so;
    // either way, the map receives the one shared instance.
    map.put("showcase_esim_no_available_profiles", CommonMainString7.showcase_esim_no_available_profiles)
    // The value put returns, which is the previous entry for the key or null, is discarded, so a
    // replacement is silent.
    map.put("showcase_esim_selected_country", CommonMainString7.showcase_esim_selected_country)
    map.put("showcase_esim_tariff_cost", CommonMainString7.showcase_esim_tariff_cost)
    // Lookups by name find an entry only if the string key here matches exactly what a caller asks
    // for. Here it matches the property name and the key inside init.
    map.put("showcase_phone_numbers_beauty_bottom_sheet_bronze", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_bronze)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_gold", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_gold)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_platinum", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_platinum)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_silver", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_silver)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_standard", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_standard)
    map.put("showcase_phone_numbers_beauty_bottom_sheet_title", CommonMainString7.showcase_phone_numbers_beauty_bottom_sheet_title)
    map.put("showcase_phone_numbers_city_bottom_sheet_title", CommonMainString7.showcase_phone_numbers_city_bottom_sheet_title)
    map.put("showcase_phone_numbers_country_bottom_sheet_title", CommonMainString7.showcase_phone_numbers_country_bottom_sheet_title)
    map.put("showcase_phone_numbers_header", CommonMainString7.showcase_phone_numbers_header)
    // Each line does a key write plus at most one StringResource construction, so the cost of the
    // call grows with the number of lines in it.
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
    // The map stores a reference, not a copy. The same object is returned later by
    // Res.string.showcase_phone_numbers_tariff_card_sale.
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
    // Keys here must equal the key handed to init for the same property. Otherwise a name lookup
    // would return an entry whose id names a different key.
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
    // After this put, the map's entry for superapp_auth_continue is identical to the object
    // returned by the matching getter, because both read the same lazy property.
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
    // A second call of this function with the same map puts the same instances again, so the map's
    // contents are unchanged.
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
    // The key to_call is short but is used exactly as written; no prefix or transformation is
    // applied before it goes into the map.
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
    // The last key of the first, name-ordered run. The keys after it are not in name order, which
    // does not matter for map lookups by key.
    map.put("yes_btn", CommonMainString7.yes_btn)
    // This put reads the entry whose offsets sit after the byte gap in both files; registration is
    // the same as for the entries before the gap.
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
    // Every put from here to the end reads a property whose StringResource may not exist yet, so
    // calling this function early in startup builds all of them at once.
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
    // The names under one prefix are registered together, but the map keeps no grouping; each key
    // is independent.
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
    // The value type is StringResource, so only entries from the object can be added; the function
    // adds nothing else and removes nothing.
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
    // The caller owns the map. If several threads fill or read it at once, their coordination is
    // up to the caller's choice of map, since this function takes no lock of its own.
    map.put("bo_users_stats_failed", CommonMainString7.bo_users_stats_failed)
    map.put("bo_users_col_incoming", CommonMainString7.bo_users_col_incoming)
    map.put("bo_users_col_outgoing", CommonMainString7.bo_users_col_outgoing)
    map.put("bo_users_col_total", CommonMainString7.bo_users_col_total)
    map.put("bo_users_col_on_time", CommonMainString7.bo_users_col_on_time)
    map.put("bo_users_col_median", CommonMainString7.bo_users_col_median)
    map.put("bo_users_col_waiting", CommonMainString7.bo_users_col_waiting)
    map.put("bo_users_minutes_short", CommonMainString7.bo_users_minutes_short)
    map.put("bo_users_hours_short", CommonMainString7.bo_users_hours_short)
    map.put("bo_users_waiting_title", CommonMainString7.bo_users_waiting_title)
    map.put("bo_tree_notice_groups_failed", CommonMainString7.bo_tree_notice_groups_failed)
    map.put("bo_tree_notice_archive_failed", CommonMainString7.bo_tree_notice_archive_failed)
    map.put("bo_tree_notice_archive_empty", CommonMainString7.bo_tree_notice_archive_empty)
    map.put("backoffice_knowledge_mode_live", CommonMainString7.backoffice_knowledge_mode_live)
    map.put("backoffice_knowledge_mode_preview", CommonMainString7.backoffice_knowledge_mode_preview)
    map.put("backoffice_knowledge_image_type", CommonMainString7.backoffice_knowledge_image_type)
    map.put("backoffice_knowledge_image_size", CommonMainString7.backoffice_knowledge_image_size)
    map.put("backoffice_knowledge_image_count", CommonMainString7.backoffice_knowledge_image_count)
    map.put("backoffice_knowledge_too_large", CommonMainString7.backoffice_knowledge_too_large)
    map.put("backoffice_knowledge_add_image", CommonMainString7.backoffice_knowledge_add_image)
    map.put("backoffice_knowledge_image_failed", CommonMainString7.backoffice_knowledge_image_failed)
    map.put("backoffice_knowledge_image_remove", CommonMainString7.backoffice_knowledge_image_remove)
    map.put("backoffice_knowledge_author_manual", CommonMainString7.backoffice_knowledge_author_manual)
    map.put("backoffice_knowledge_sort_newest", CommonMainString7.backoffice_knowledge_sort_newest)
    map.put("backoffice_knowledge_sort_oldest", CommonMainString7.backoffice_knowledge_sort_oldest)
    map.put("backoffice_knowledge_clear_filters", CommonMainString7.backoffice_knowledge_clear_filters)
    // These two keys follow backoffice entries in the list. The position of a put affects only
    // which write happens last when keys collide, not lookup speed.
    map.put("matrix_feed_addressing_everyone", CommonMainString7.matrix_feed_addressing_everyone)
    map.put("matrix_feed_addressing_others", CommonMainString7.matrix_feed_addressing_others)
    map.put("aicc_chat_mark_internal", CommonMainString7.aicc_chat_mark_internal)
    map.put("aicc_chat_mark_comment", CommonMainString7.aicc_chat_mark_comment)
    map.put("aicc_chat_mark_mentions_me", CommonMainString7.aicc_chat_mark_mentions_me)
    map.put("aicc_chat_menu_react", CommonMainString7.aicc_chat_menu_react)
    map.put("aicc_chat_menu_remove_hint", CommonMainString7.aicc_chat_menu_remove_hint)
    map.put("aicc_chat_menu_resend", CommonMainString7.aicc_chat_menu_resend)
    map.put("aicc_connectors_widget_social", CommonMainString7.aicc_connectors_widget_social)
    map.put("aicc_connectors_widget_social_icon", CommonMainString7.aicc_connectors_widget_social_icon)
    map.put("aicc_connectors_widget_social_icon_own", CommonMainString7.aicc_connectors_widget_social_icon_own)
    map.put("aicc_connectors_widget_social_link", CommonMainString7.aicc_connectors_widget_social_link)
    map.put("aicc_connectors_widget_social_remove", CommonMainString7.aicc_connectors_widget_social_remove)
    map.put("aicc_connectors_widget_social_link_required", CommonMainString7.aicc_connectors_widget_social_link_required)
    map.put("aicc_connectors_widget_social_link_invalid", CommonMainString7.aicc_connectors_widget_social_link_invalid)
    map.put("aicc_connectors_widget_social_icon_required", CommonMainString7.aicc_connectors_widget_social_icon_required)
    map.put("aicc_context_knowledge_search", CommonMainString7.aicc_context_knowledge_search)
    map.put("aicc_context_knowledge_slice_private", CommonMainString7.aicc_context_knowledge_slice_private)
    map.put("aicc_context_knowledge_slice_public", CommonMainString7.aicc_context_knowledge_slice_public)
    map.put("aicc_context_knowledge_slice_technical", CommonMainString7.aicc_context_knowledge_slice_technical)
    map.put("aicc_context_knowledge_none", CommonMainString7.aicc_context_knowledge_none)
    // The key written here, manual_sip_add_title, is the same string used as the map key and
    // inside the id string:manual_sip_add_title.
    map.put("manual_sip_add_title", CommonMainString7.manual_sip_add_title)
    map.put("manual_sip_add_btn", CommonMainString7.manual_sip_add_btn)
    map.put("manual_sip_field_server", CommonMainString7.manual_sip_field_server)
    map.put("manual_sip_field_username", CommonMainString7.manual_sip_field_username)
    map.put("manual_sip_field_outbound_did", CommonMainString7.manual_sip_field_outbound_did)
    map.put("manual_sip_field_lk_number", CommonMainString7.manual_sip_field_lk_number)
    map.put("manual_sip_status_off", CommonMainString7.manual_sip_status_off)
    map.put("matrix_new_dm_dialog_create", CommonMainString7.matrix_new_dm_dialog_create)
    map.put("matrix_room_no_access", CommonMainString7.matrix_room_no_access)
    map.put("matrix_room_access_needed", CommonMainString7.matrix_room_access_needed)
    map.put("matrix_room_access_requested", CommonMainString7.matrix_room_access_requested)
    map.put("matrix_room_request_access", CommonMainString7.matrix_room_request_access)
    map.put("matrix_mention_room_subtitle", CommonMainString7.matrix_mention_room_subtitle)
    map.put("bo_reaction_term_urgent", CommonMainString7.bo_reaction_term_urgent)
    map.put("bo_reaction_term_hour", CommonMainString7.bo_reaction_term_hour)
    map.put("bo_reaction_term_today", CommonMainString7.bo_reaction_term_today)
    map.put("bo_cat_archive_folder", CommonMainString7.bo_cat_archive_folder)
    // A collision with a key from another registration function would let whichever put runs later
    // win, since put overwrites.
    map.put("notification_control_quiet_hours", CommonMainString7.notification_control_quiet_hours)
    map.put("notification_control_quiet_from", CommonMainString7.notification_control_quiet_from)
    map.put("notification_control_quiet_to", CommonMainString7.notification_control_quiet_to)
    map.put("notification_control_quiet_calls", CommonMainString7.notification_control_quiet_calls)
    map.put("notification_control_show_text", CommonMainString7.notification_control_show_text)
    map.put("notification_control_mute_open_room", CommonMainString7.notification_control_mute_open_room)
    map.put("notification_control_mute_in_call", CommonMainString7.notification_control_mute_in_call)
    map.put("notification_control_group_bursts", CommonMainString7.notification_control_group_bursts)
    map.put("notification_control_per_minute", CommonMainString7.notification_control_per_minute)
    map.put("notification_control_rooms_default", CommonMainString7.notification_control_rooms_default)
    map.put("notification_control_dropped", CommonMainString7.notification_control_dropped)
    map.put("backoffice_knowledge_type_document", CommonMainString7.backoffice_knowledge_type_document)
    map.put("backoffice_knowledge_type_question_answer", CommonMainString7.backoffice_knowledge_type_question_answer)
    map.put("backoffice_knowledge_type_entity", CommonMainString7.backoffice_knowledge_type_entity)
    map.put("backoffice_knowledge_type_fact", CommonMainString7.backoffice_knowledge_type_fact)
    // The final put. When it returns, the map holds an entry for every property listed in the
    // object, each built at most once by its lazy delegate.
    map.put("backoffice_knowledge_type_process", CommonMainString7.backoffice_knowledge_type_process)
}

/**
 * An extension property cannot own a backing field, so the getter returns the object's lazy
 * property, and caching stays in the object. The Res.string receiver is never read inside the
 * getter; it only provides the call syntax Res.string.showcase_esim_no_available_profiles.
 */
internal val Res.string.showcase_esim_no_available_profiles: StringResource
    get() = CommonMainString7.showcase_esim_no_available_profiles

/**
 * Returns the same instance the registration function puts under showcase_esim_selected_country,
 * because both paths read one lazy property.
 */
internal val Res.string.showcase_esim_selected_country: StringResource
    get() = CommonMainString7.showcase_esim_selected_country

internal val Res.string.showcase_esim_tariff_cost: StringResource
    get() = CommonMainString7.showcase_esim_tariff_cost

/**
 * The first call builds the entry with default range 214433 through 214497; later calls return the
 * stored object without calling init.
 */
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

/**
 * internal visibility limits this accessor to the same module. The object behind it stays private
 * to the file.
 */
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

/**
 * Because the getter has no body beyond the read, it adds no caching of its own; repeated reads
 * cost only the lazy delegate's check.
 */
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

/**
 * Yields the entry whose default range is 216196 through 216288 and whose values-ru range is
 * 299004 through 299116.
 */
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

/**
 * Yields the entry whose two ranges are both 109 bytes long, read from different files.
 */
internal val Res.string.showcase_phone_numbers_terms_url_business: StringResource
    get() = CommonMainString7.showcase_phone_numbers_terms_url_business

internal val Res.string.showcase_phone_numbers_terms_url_physical: StringResource
    get() = CommonMainString7.showcase_phone_numbers_terms_url_physical

/**
 * Yields the entry whose values-ru range, 299722 through 299940, is longer than its default range,
 * 216802 through 216932.
 */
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

/**
 * Nothing is read from either file when this getter runs; the returned object only describes where
 * the text lies.
 */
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

/**
 * The getter name equals the key, so code that asks for the text by this name and the map entry
 * added by the registration function refer to one object.
 */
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

/**
 * The first read through this getter builds the entry with default bytes 218713 through 218762,
 * unless registration already did.
 */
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

/**
 * Returns the entry whose id is string:sip_account_creating_error; the id is fixed inside init
 * from the key.
 */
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

/**
 * Yields the entry covering default bytes 219855 through 219892.
 */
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

/**
 * Yields the entry covering default bytes 220392 through 220506 and values-ru bytes 304312 through
 * 304502.
 */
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

/**
 * Threads reading this getter for the first time at the same moment get the same instance, because
 * of the lazy delegate's default synchronized mode.
 */
internal val Res.string.superapp_auth_continue: StringResource
    get() = CommonMainString7.superapp_auth_continue

internal val Res.string.superapp_auth_error_incorrect_code: StringResource
    get() = CommonMainString7.superapp_auth_error_incorrect_code

internal val Res.string.superapp_auth_error_incorrect_password: StringResource
    get() = CommonMainString7.superapp_auth_error_incorrect_password

/**
 * Yields the entry covering default bytes 221581 through 221709.
 */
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

/**
 * Yields the 28-byte default entry at 222496; the getter's cost does not depend on the size.
 */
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

/**
 * Yields the entry covering default bytes 223229 through 223325 and values-ru bytes 308141 through
 * 308285.
 */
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

/**
 * Yields the entry with the id string:teams_logs_copy.
 */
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

/**
 * Yields the entry whose two sizes are both 37.
 */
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

/**
 * The receiver Res.string adds nothing to the result; the same object would come from reading
 * CommonMainString7.to_call inside this file.
 */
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

/**
 * Yields the entry whose two sizes are both 25.
 */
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

/**
 * Yields the entry covering default bytes 226456 through 226597 and values-ru bytes 312792 through
 * 313089.
 */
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

/**
 * Yields the entry covering default bytes 227490 through 227519.
 */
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

/**
 * Yields the last entry before the offset gap, covering default bytes 228288 through 228306.
 */
internal val Res.string.yes_btn: StringResource
    get() = CommonMainString7.yes_btn

/**
 * Yields the first entry after the gap, starting at default byte 229577 and values-ru byte 317583.
 */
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

/**
 * Yields the entry covering default bytes 230182 through 230214.
 */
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

/**
 * Returns the stored StringResource on every call after the first; callers may compare it by
 * reference with the map's entry.
 */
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

/**
 * Yields the entry whose two sizes are both 32.
 */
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

/**
 * Yields the entry covering default bytes 231573 through 231604 and values-ru bytes 320303 through
 * 320350.
 */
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

/**
 * Yields the entry covering default bytes 231953 through 232040.
 */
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

/**
 * Yields the entry covering default bytes 233075 through 233188 and values-ru bytes 322413 through
 * 322586.
 */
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

/**
 * Yields the entry covering default bytes 234192 through 234308.
 */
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

/**
 * Yields the entry covering default bytes 234940 through 235031.
 */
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

/**
 * Yields the entry covering default bytes 235593 through 235639 and values-ru bytes 325863 through
 * 325929.
 */
internal val Res.string.aicc_unidentified_empty: StringResource
    get() = CommonMainString7.aicc_unidentified_empty
/**
 * Yields the entry covering default bytes 235641 through 235678. The missing blank line above has
 * no effect on the declarations.
 */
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

/**
 * The getter name keeps the trailing 2 of its key, matching the property aicc_tags_color_lilac2.
 */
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

/**
 * Yields the entry covering default bytes 236439 through 236507.
 */
internal val Res.string.bo_users_stats_failed: StringResource
    get() = CommonMainString7.bo_users_stats_failed

internal val Res.string.bo_users_col_incoming: StringResource
    get() = CommonMainString7.bo_users_col_incoming

internal val Res.string.bo_users_col_outgoing: StringResource
    get() = CommonMainString7.bo_users_col_outgoing

internal val Res.string.bo_users_col_total: StringResource
    get() = CommonMainString7.bo_users_col_total

internal val Res.string.bo_users_col_on_time: StringResource
    get() = CommonMainString7.bo_users_col_on_time

internal val Res.string.bo_users_col_median: StringResource
    get() = CommonMainString7.bo_users_col_median

internal val Res.string.bo_users_col_waiting: StringResource
    get() = CommonMainString7.bo_users_col_waiting

internal val Res.string.bo_users_minutes_short: StringResource
    get() = CommonMainString7.bo_users_minutes_short

/**
 * Yields the entry whose two sizes are both 32.
 */
internal val Res.string.bo_users_hours_short: StringResource
    get() = CommonMainString7.bo_users_hours_short

internal val Res.string.bo_users_waiting_title: StringResource
    get() = CommonMainString7.bo_users_waiting_title

internal val Res.string.bo_tree_notice_groups_failed: StringResource
    get() = CommonMainString7.bo_tree_notice_groups_failed

internal val Res.string.bo_tree_notice_archive_failed: StringResource
    get() = CommonMainString7.bo_tree_notice_archive_failed

/**
 * Yields the entry whose two sizes are both 64, from 237036 and 327770.
 */
internal val Res.string.bo_tree_notice_archive_empty: StringResource
    get() = CommonMainString7.bo_tree_notice_archive_empty
/**
 * Yields the entry covering default bytes 237101 through 237146 and values-ru bytes 327835 through
 * 327900.
 */
internal val Res.string.backoffice_knowledge_mode_live: StringResource
    get() = CommonMainString7.backoffice_knowledge_mode_live

internal val Res.string.backoffice_knowledge_mode_preview: StringResource
    get() = CommonMainString7.backoffice_knowledge_mode_preview

internal val Res.string.backoffice_knowledge_image_type: StringResource
    get() = CommonMainString7.backoffice_knowledge_image_type

internal val Res.string.backoffice_knowledge_image_size: StringResource
    get() = CommonMainString7.backoffice_knowledge_image_size

/**
 * Yields the entry covering default bytes 237382 through 237469.
 */
internal val Res.string.backoffice_knowledge_image_count: StringResource
    get() = CommonMainString7.backoffice_knowledge_image_count

internal val Res.string.backoffice_knowledge_too_large: StringResource
    get() = CommonMainString7.backoffice_knowledge_too_large

internal val Res.string.backoffice_knowledge_add_image: StringResource
    get() = CommonMainString7.backoffice_knowledge_add_image

internal val Res.string.backoffice_knowledge_image_failed: StringResource
    get() = CommonMainString7.backoffice_knowledge_image_failed

internal val Res.string.backoffice_knowledge_image_remove: StringResource
    get() = CommonMainString7.backoffice_knowledge_image_remove

internal val Res.string.backoffice_knowledge_author_manual: StringResource
    get() = CommonMainString7.backoffice_knowledge_author_manual

internal val Res.string.backoffice_knowledge_sort_newest: StringResource
    get() = CommonMainString7.backoffice_knowledge_sort_newest

internal val Res.string.backoffice_knowledge_sort_oldest: StringResource
    get() = CommonMainString7.backoffice_knowledge_sort_oldest

internal val Res.string.backoffice_knowledge_clear_filters: StringResource
    get() = CommonMainString7.backoffice_knowledge_clear_filters

/**
 * Yields the entry covering default bytes 237945 through 238007.
 */
internal val Res.string.matrix_feed_addressing_everyone: StringResource
    get() = CommonMainString7.matrix_feed_addressing_everyone

/**
 * Yields the entry covering values-ru bytes 329167 through 329235.
 */
internal val Res.string.matrix_feed_addressing_others: StringResource
    get() = CommonMainString7.matrix_feed_addressing_others
/**
 * Yields the entry covering default bytes 238067 through 238109.
 */
internal val Res.string.aicc_chat_mark_internal: StringResource
    get() = CommonMainString7.aicc_chat_mark_internal

internal val Res.string.aicc_chat_mark_comment: StringResource
    get() = CommonMainString7.aicc_chat_mark_comment

internal val Res.string.aicc_chat_mark_mentions_me: StringResource
    get() = CommonMainString7.aicc_chat_mark_mentions_me

internal val Res.string.aicc_chat_menu_react: StringResource
    get() = CommonMainString7.aicc_chat_menu_react

internal val Res.string.aicc_chat_menu_remove_hint: StringResource
    get() = CommonMainString7.aicc_chat_menu_remove_hint

/**
 * Yields the entry covering default bytes 238293 through 238337.
 */
internal val Res.string.aicc_chat_menu_resend: StringResource
    get() = CommonMainString7.aicc_chat_menu_resend
/**
 * Yields the entry covering default bytes 238339 through 238391 and values-ru bytes 329633 through
 * 329713.
 */
internal val Res.string.aicc_connectors_widget_social: StringResource
    get() = CommonMainString7.aicc_connectors_widget_social

internal val Res.string.aicc_connectors_widget_social_icon: StringResource
    get() = CommonMainString7.aicc_connectors_widget_social_icon

internal val Res.string.aicc_connectors_widget_social_icon_own: StringResource
    get() = CommonMainString7.aicc_connectors_widget_social_icon_own

internal val Res.string.aicc_connectors_widget_social_link: StringResource
    get() = CommonMainString7.aicc_connectors_widget_social_link

internal val Res.string.aicc_connectors_widget_social_remove: StringResource
    get() = CommonMainString7.aicc_connectors_widget_social_remove

internal val Res.string.aicc_connectors_widget_social_link_required: StringResource
    get() = CommonMainString7.aicc_connectors_widget_social_link_required

/**
 * Yields the entry covering default bytes 238675 through 238784.
 */
internal val Res.string.aicc_connectors_widget_social_link_invalid: StringResource
    get() = CommonMainString7.aicc_connectors_widget_social_link_invalid

internal val Res.string.aicc_connectors_widget_social_icon_required: StringResource
    get() = CommonMainString7.aicc_connectors_widget_social_icon_required

internal val Res.string.aicc_context_knowledge_search: StringResource
    get() = CommonMainString7.aicc_context_knowledge_search

/**
 * Yields the entry whose two sizes are both 56.
 */
internal val Res.string.aicc_context_knowledge_slice_private: StringResource
    get() = CommonMainString7.aicc_context_knowledge_slice_private

internal val Res.string.aicc_context_knowledge_slice_public: StringResource
    get() = CommonMainString7.aicc_context_knowledge_slice_public

internal val Res.string.aicc_context_knowledge_slice_technical: StringResource
    get() = CommonMainString7.aicc_context_knowledge_slice_technical

internal val Res.string.aicc_context_knowledge_none: StringResource
    get() = CommonMainString7.aicc_context_knowledge_none

/**
 * Yields the entry covering default bytes 239156 through 239203.
 */
internal val Res.string.manual_sip_add_title: StringResource
    get() = CommonMainString7.manual_sip_add_title

internal val Res.string.manual_sip_add_btn: StringResource
    get() = CommonMainString7.manual_sip_add_btn

internal val Res.string.manual_sip_field_server: StringResource
    get() = CommonMainString7.manual_sip_field_server

internal val Res.string.manual_sip_field_username: StringResource
    get() = CommonMainString7.manual_sip_field_username

internal val Res.string.manual_sip_field_outbound_did: StringResource
    get() = CommonMainString7.manual_sip_field_outbound_did

internal val Res.string.manual_sip_field_lk_number: StringResource
    get() = CommonMainString7.manual_sip_field_lk_number

/**
 * Yields the entry covering default bytes 239443 through 239487.
 */
internal val Res.string.manual_sip_status_off: StringResource
    get() = CommonMainString7.manual_sip_status_off
/**
 * Yields the entry covering default bytes 239489 through 239539.
 */
internal val Res.string.matrix_new_dm_dialog_create: StringResource
    get() = CommonMainString7.matrix_new_dm_dialog_create

internal val Res.string.matrix_room_no_access: StringResource
    get() = CommonMainString7.matrix_room_no_access

internal val Res.string.matrix_room_access_needed: StringResource
    get() = CommonMainString7.matrix_room_access_needed

/**
 * Yields the entry covering default bytes 239689 through 239796 and values-ru bytes 331415 through
 * 331578.
 */
internal val Res.string.matrix_room_access_requested: StringResource
    get() = CommonMainString7.matrix_room_access_requested

internal val Res.string.matrix_room_request_access: StringResource
    get() = CommonMainString7.matrix_room_request_access

internal val Res.string.matrix_mention_room_subtitle: StringResource
    get() = CommonMainString7.matrix_mention_room_subtitle

/**
 * Yields the entry covering default bytes 239918 through 239956.
 */
internal val Res.string.bo_reaction_term_urgent: StringResource
    get() = CommonMainString7.bo_reaction_term_urgent

internal val Res.string.bo_reaction_term_hour: StringResource
    get() = CommonMainString7.bo_reaction_term_hour

internal val Res.string.bo_reaction_term_today: StringResource
    get() = CommonMainString7.bo_reaction_term_today

internal val Res.string.bo_cat_archive_folder: StringResource
    get() = CommonMainString7.bo_cat_archive_folder

internal val Res.string.notification_control_quiet_hours: StringResource
    get() = CommonMainString7.notification_control_quiet_hours

/**
 * Yields the entry whose values-ru size, 43, is below its default size of 47.
 */
internal val Res.string.notification_control_quiet_from: StringResource
    get() = CommonMainString7.notification_control_quiet_from

internal val Res.string.notification_control_quiet_to: StringResource
    get() = CommonMainString7.notification_control_quiet_to

internal val Res.string.notification_control_quiet_calls: StringResource
    get() = CommonMainString7.notification_control_quiet_calls

internal val Res.string.notification_control_show_text: StringResource
    get() = CommonMainString7.notification_control_show_text

internal val Res.string.notification_control_mute_open_room: StringResource
    get() = CommonMainString7.notification_control_mute_open_room

internal val Res.string.notification_control_mute_in_call: StringResource
    get() = CommonMainString7.notification_control_mute_in_call

internal val Res.string.notification_control_group_bursts: StringResource
    get() = CommonMainString7.notification_control_group_bursts

/**
 * Yields the entry covering default bytes 240596 through 240674.
 */
internal val Res.string.notification_control_per_minute: StringResource
    get() = CommonMainString7.notification_control_per_minute

internal val Res.string.notification_control_rooms_default: StringResource
    get() = CommonMainString7.notification_control_rooms_default

internal val Res.string.notification_control_dropped: StringResource
    get() = CommonMainString7.notification_control_dropped

/**
 * Yields the entry covering default bytes 240800 through 240853.
 */
internal val Res.string.backoffice_knowledge_type_document: StringResource
    get() = CommonMainString7.backoffice_knowledge_type_document

internal val Res.string.backoffice_knowledge_type_question_answer: StringResource
    get() = CommonMainString7.backoffice_knowledge_type_question_answer

internal val Res.string.backoffice_knowledge_type_entity: StringResource
    get() = CommonMainString7.backoffice_knowledge_type_entity

internal val Res.string.backoffice_knowledge_type_fact: StringResource
    get() = CommonMainString7.backoffice_knowledge_type_fact

/**
 * This is the final accessor. It yields the entry at the highest offsets in both files, default
 * 241021 through 241073 and values-ru 333183 through 333243.
 */
internal val Res.string.backoffice_knowledge_type_process: StringResource
    get() = CommonMainString7.backoffice_knowledge_type_process
