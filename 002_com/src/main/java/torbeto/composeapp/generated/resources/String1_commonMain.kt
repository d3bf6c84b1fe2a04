/*
 * Builds one localized string handle per key, each backed by two byte slices of converted string
 * tables, one for the default language and one for Russian. The private init helper packs a key
 * and two offset/size pairs into a StringResource whose ResourceItems point into values/ and
 * values-ru/. The private object holds each handle behind a lazy delegate, so no handle is built
 * until it is first read. The collector function copies every handle into a caller's map under its
 * bare key, and the Res.string extension getters give typed access to the same instances. Entries
 * are in ascending key order, and within each table every slice starts one byte past the end of
 * the slice before it.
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
 * Wraps a key and its two byte ranges into a StringResource whose id is the key prefixed with
 * "string:". The first ResourceItem has no qualifiers, so the library falls back to it when no
 * language qualifier matches; the second is chosen when the language is Russian. Both paths are
 * built from MD, so changing that prefix moves every lookup. The function only stores numbers and
 * never reads the files, so a wrong offset or size shows up only when the string is read. Example:
 * init("aicc_diag_run", 51146, 33, 67866, 69) covers default bytes 51146–51178 and Russian bytes
 * 67866–67934.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Holds every handle as a lazy property, so touching the object builds nothing, and each read
 * after the first returns the cached instance. The default lazy mode is synchronized, so
 * concurrent first reads still build a single StringResource. Being private, it is reached only
 * through the collector and the Res.string getters in this file. Properties follow ascending key
 * order and offsets rise in the same order, so under the one-byte-gap layout a size changed for
 * one key means new offsets for every later key in that table.
 */
private object CommonMainString1 {
    // Default text takes 44 bytes, 31337 through 31380, and Russian text 56 bytes, 41557 through
    // 41612; each later entry starts one byte after the previous end in its own table.
    val aicc_connectors_state_active: StringResource by lazy { init("aicc_connectors_state_active", 31337, 44, 41557, 56) }
    // Offsets follow from the entry above: 31337+44+1 = 31382 and 41557+56+1 = 41614. The 127-byte
    // Russian slice is far longer than the 87-byte default, so sizes must be set per table.
    val aicc_connectors_state_change_failed: StringResource by lazy { init("aicc_connectors_state_change_failed", 31382, 87, 41614, 127) }
    // Starts at 31382+87+1 = 31470 in the default table and 41614+127+1 = 41742 in the Russian
    // one.
    val aicc_connectors_state_draft: StringResource by lazy { init("aicc_connectors_state_draft", 31470, 43, 41742, 59) }
    // Starts at 31470+43+1 = 31514; Russian at 41742+59+1 = 41802.
    val aicc_connectors_state_revoked: StringResource by lazy { init("aicc_connectors_state_revoked", 31514, 49, 41802, 57) }
    // Starts at 31514+49+1 = 31564; Russian at 41802+57+1 = 41860.
    val aicc_connectors_state_suspended: StringResource by lazy { init("aicc_connectors_state_suspended", 31564, 51, 41860, 75) }
    // Starts at 31564+51+1 = 31616 in the default table and 41860+75+1 = 41936 in the Russian one.
    val aicc_connectors_state_unknown: StringResource by lazy { init("aicc_connectors_state_unknown", 31616, 49, 41936, 65) }
    // Sorted by key, "state_unknown" comes before "suspended"; offsets 31616+49+1 = 31666 and
    // 41936+65+1 = 42002 confirm the place.
    val aicc_connectors_suspended: StringResource by lazy { init("aicc_connectors_suspended", 31666, 61, 42002, 93) }
    // Both slices are 34 bytes, the first equal pair in the object; offsets 31666+61+1 = 31728 and
    // 42002+93+1 = 42096.
    val aicc_connectors_tab_ai: StringResource by lazy { init("aicc_connectors_tab_ai", 31728, 34, 42096, 34) }
    // Offsets 31728+34+1 = 31763 and 42096+34+1 = 42131; the equal sizes above advance both tables
    // by the same 35.
    val aicc_connectors_tab_general: StringResource by lazy { init("aicc_connectors_tab_general", 31763, 47, 42131, 51) }
    // Starts at 31763+47+1 = 31811; Russian at 42131+51+1 = 42183.
    val aicc_connectors_tab_sessions: StringResource by lazy { init("aicc_connectors_tab_sessions", 31811, 48, 42183, 52) }
    // "tab_sessions" sorts before "tabs" because the underscore has a lower code than "s"; offsets
    // 31811+48+1 = 31860 and 42183+52+1 = 42236.
    val aicc_connectors_tabs: StringResource by lazy { init("aicc_connectors_tabs", 31860, 52, 42236, 80) }
    // Starts at 31860+52+1 = 31913; Russian at 42236+80+1 = 42317.
    val aicc_connectors_telegram_rejected_token: StringResource by lazy { init("aicc_connectors_telegram_rejected_token", 31913, 91, 42317, 99) }
    // Starts at 31913+91+1 = 32005 and 42317+99+1 = 42417.
    val aicc_connectors_transcription_async: StringResource by lazy { init("aicc_connectors_transcription_async", 32005, 63, 42417, 75) }
    // Starts at 32005+63+1 = 32069; Russian at 42417+75+1 = 42493.
    val aicc_connectors_transcription_both: StringResource by lazy { init("aicc_connectors_transcription_both", 32069, 78, 42493, 98) }
    // Starts at 32069+78+1 = 32148; Russian at 42493+98+1 = 42592.
    val aicc_connectors_transcription_streaming: StringResource by lazy { init("aicc_connectors_transcription_streaming", 32148, 67, 42592, 87) }
    // Among the longer slices, 115 default bytes from 32216 and 163 Russian bytes from 42680,
    // reached via 32148+67+1 and 42592+87+1.
    val aicc_connectors_webhook_warning: StringResource by lazy { init("aicc_connectors_webhook_warning", 32216, 115, 42680, 163) }
    // Starts at 32216+115+1 = 32332; Russian at 42680+163+1 = 42844. Its 119-byte default slice is
    // the longest in the object.
    val aicc_connectors_widget_after_create: StringResource by lazy { init("aicc_connectors_widget_after_create", 32332, 119, 42844, 163) }
    // Starts at 32332+119+1 = 32452 and 42844+163+1 = 43008.
    val aicc_connectors_widget_anchor_copied: StringResource by lazy { init("aicc_connectors_widget_anchor_copied", 32452, 64, 43008, 88) }
    // "anchor_copied" precedes "anchor_id_copied" since "c" sorts before "i"; offsets 32452+64+1 =
    // 32517 and 43008+88+1 = 43097.
    val aicc_connectors_widget_anchor_id_copied: StringResource by lazy { init("aicc_connectors_widget_anchor_id_copied", 32517, 71, 43097, 95) }
    // Starts at 32517+71+1 = 32589; Russian at 43097+95+1 = 43193.
    val aicc_connectors_widget_color: StringResource by lazy { init("aicc_connectors_widget_color", 32589, 44, 43193, 48) }
    // The Russian slice (55 bytes) is shorter than the default one (63), so neither size can be
    // derived from the other; offsets 32589+44+1 = 32634 and 43193+48+1 = 43242.
    val aicc_connectors_widget_color_background: StringResource by lazy { init("aicc_connectors_widget_color_background", 32634, 63, 43242, 55) }
    // Starts at 32634+63+1 = 32698; Russian at 43242+55+1 = 43298.
    val aicc_connectors_widget_color_button: StringResource by lazy { init("aicc_connectors_widget_color_button", 32698, 63, 43298, 75) }
    // Starts at 32698+63+1 = 32762; Russian at 43298+75+1 = 43374.
    val aicc_connectors_widget_color_format: StringResource by lazy { init("aicc_connectors_widget_color_format", 32762, 63, 43374, 75) }
    // Starts at 32762+63+1 = 32826 and 43374+75+1 = 43450.
    val aicc_connectors_widget_color_header: StringResource by lazy { init("aicc_connectors_widget_color_header", 32826, 63, 43450, 79) }
    // Starts at 32826+63+1 = 32890; Russian at 43450+79+1 = 43530.
    val aicc_connectors_widget_color_hue: StringResource by lazy { init("aicc_connectors_widget_color_hue", 32890, 44, 43530, 60) }
    // Starts at 32890+44+1 = 32935; Russian at 43530+60+1 = 43591.
    val aicc_connectors_widget_color_icons: StringResource by lazy { init("aicc_connectors_widget_color_icons", 32935, 50, 43591, 58) }
    // Starts at 32935+50+1 = 32986; Russian at 43591+58+1 = 43650.
    val aicc_connectors_widget_color_operator: StringResource by lazy { init("aicc_connectors_widget_color_operator", 32986, 69, 43650, 97) }
    // Starts at 32986+69+1 = 33056; Russian at 43650+97+1 = 43748.
    val aicc_connectors_widget_color_saturation: StringResource by lazy { init("aicc_connectors_widget_color_saturation", 33056, 63, 43748, 79) }
    // Starts at 33056+63+1 = 33120; Russian at 43748+79+1 = 43828.
    val aicc_connectors_widget_color_value: StringResource by lazy { init("aicc_connectors_widget_color_value", 33120, 58, 43828, 78) }
    // "color_value" ends the color keys because "col" sorts before "con"; offsets 33120+58+1 =
    // 33179 and 43828+78+1 = 43907.
    val aicc_connectors_widget_connected: StringResource by lazy { init("aicc_connectors_widget_connected", 33179, 60, 43907, 76) }
    // Starts at 33179+60+1 = 33240; Russian at 43907+76+1 = 43984.
    val aicc_connectors_widget_fix_errors: StringResource by lazy { init("aicc_connectors_widget_fix_errors", 33240, 69, 43984, 105) }
    // Starts at 33240+69+1 = 33310; Russian at 43984+105+1 = 44090.
    val aicc_connectors_widget_font_size: StringResource by lazy { init("aicc_connectors_widget_font_size", 33310, 52, 44090, 76) }
    // Starts at 33310+52+1 = 33363 and 44090+76+1 = 44167.
    val aicc_connectors_widget_palette: StringResource by lazy { init("aicc_connectors_widget_palette", 33363, 50, 44167, 54) }
    // Starts at 33363+50+1 = 33414; Russian at 44167+54+1 = 44222.
    val aicc_connectors_widget_palette_basic: StringResource by lazy { init("aicc_connectors_widget_palette_basic", 33414, 52, 44222, 68) }
    // Starts at 33414+52+1 = 33467; Russian at 44222+68+1 = 44291.
    val aicc_connectors_widget_palette_extended: StringResource by lazy { init("aicc_connectors_widget_palette_extended", 33467, 59, 44291, 79) }
    // Starts at 33467+59+1 = 33527; Russian at 44291+79+1 = 44371.
    val aicc_connectors_widget_palette_mode: StringResource by lazy { init("aicc_connectors_widget_palette_mode", 33527, 55, 44371, 63) }
    // Starts at 33527+55+1 = 33583; Russian at 44371+63+1 = 44435.
    val aicc_connectors_widget_position: StringResource by lazy { init("aicc_connectors_widget_position", 33583, 59, 44435, 83) }
    // Starts at 33583+59+1 = 33643; Russian at 44435+83+1 = 44519.
    val aicc_connectors_widget_position_left: StringResource by lazy { init("aicc_connectors_widget_position_left", 33643, 52, 44519, 60) }
    // Starts at 33643+52+1 = 33696; Russian at 44519+60+1 = 44580.
    val aicc_connectors_widget_position_right: StringResource by lazy { init("aicc_connectors_widget_position_right", 33696, 53, 44580, 61) }
    // Starts at 33696+53+1 = 33750 and 44580+61+1 = 44642.
    val aicc_connectors_widget_position_select: StringResource by lazy { init("aicc_connectors_widget_position_select", 33750, 70, 44642, 94) }
    // Starts at 33750+70+1 = 33821; Russian at 44642+94+1 = 44737.
    val aicc_connectors_widget_preview: StringResource by lazy { init("aicc_connectors_widget_preview", 33821, 50, 44737, 70) }
    // Starts at 33821+50+1 = 33872; Russian at 44737+70+1 = 44808. Its 123-byte Russian slice
    // pushes the next Russian offset to 44932.
    val aicc_connectors_widget_preview_greeting: StringResource by lazy { init("aicc_connectors_widget_preview_greeting", 33872, 79, 44808, 123) }
    // Starts at 33872+79+1 = 33952; Russian at 44808+123+1 = 44932.
    val aicc_connectors_widget_preview_hello: StringResource by lazy { init("aicc_connectors_widget_preview_hello", 33952, 52, 44932, 80) }
    // Starts at 33952+52+1 = 34005; Russian at 44932+80+1 = 45013.
    val aicc_connectors_widget_preview_input: StringResource by lazy { init("aicc_connectors_widget_preview_input", 34005, 68, 45013, 92) }
    // Starts at 34005+68+1 = 34074; Russian at 45013+92+1 = 45106.
    val aicc_connectors_widget_preview_menu: StringResource by lazy { init("aicc_connectors_widget_preview_menu", 34074, 55, 45106, 71) }
    // Starts at 34074+55+1 = 34130; Russian at 45106+71+1 = 45178.
    val aicc_connectors_widget_preview_title: StringResource by lazy { init("aicc_connectors_widget_preview_title", 34130, 60, 45178, 76) }
    // Starts at 34130+60+1 = 34191; Russian at 45178+76+1 = 45255.
    val aicc_connectors_widget_required: StringResource by lazy { init("aicc_connectors_widget_required", 34191, 55, 45255, 83) }
    // Starts at 34191+55+1 = 34247; Russian at 45255+83+1 = 45339.
    val aicc_connectors_widget_tab_extended: StringResource by lazy { init("aicc_connectors_widget_tab_extended", 34247, 55, 45339, 75) }
    // Starts at 34247+55+1 = 34303; Russian at 45339+75+1 = 45415.
    val aicc_connectors_widget_token_copied: StringResource by lazy { init("aicc_connectors_widget_token_copied", 34303, 59, 45415, 87) }
    // Starts at 34303+59+1 = 34363; Russian at 45415+87+1 = 45503.
    val aicc_connectors_widget_upload_failed: StringResource by lazy { init("aicc_connectors_widget_upload_failed", 34363, 84, 45503, 120) }
    // The last connectors key starts at 34363+84+1 = 34448 and 45503+120+1 = 45624, and it ends at
    // 34509 and 45721.
    val aicc_connectors_widget_upload_hint: StringResource by lazy { init("aicc_connectors_widget_upload_hint", 34448, 62, 45624, 98) }
    // "connectors" sorts before "context" because the fourth letters are "n" and "t"; offsets
    // 34448+62+1 = 34511 and 45624+98+1 = 45723.
    val aicc_context_about: StringResource by lazy { init("aicc_context_about", 34511, 34, 45723, 50) }
    // Starts at 34511+34+1 = 34546; Russian at 45723+50+1 = 45774.
    val aicc_context_account_balance: StringResource by lazy { init("aicc_context_account_balance", 34546, 48, 45774, 52) }
    // Starts at 34546+48+1 = 34595; Russian at 45774+52+1 = 45827.
    val aicc_context_account_credit: StringResource by lazy { init("aicc_context_account_credit", 34595, 51, 45827, 59) }
    // Starts at 34595+51+1 = 34647; Russian at 45827+59+1 = 45887.
    val aicc_context_account_fold: StringResource by lazy { init("aicc_context_account_fold", 34647, 45, 45887, 57) }
    // Both slices are 46 bytes; offsets 34647+45+1 = 34693 and 45887+57+1 = 45945.
    val aicc_context_account_label: StringResource by lazy { init("aicc_context_account_label", 34693, 46, 45945, 46) }
    // Starts at 34693+46+1 = 34740 and 45945+46+1 = 45992.
    val aicc_context_account_tab_services: StringResource by lazy { init("aicc_context_account_tab_services", 34740, 53, 45992, 57) }
    // Starts at 34740+53+1 = 34794; Russian at 45992+57+1 = 46050.
    val aicc_context_account_tab_statement: StringResource by lazy { init("aicc_context_account_tab_statement", 34794, 54, 46050, 62) }
    // Starts at 34794+54+1 = 34849; Russian at 46050+62+1 = 46113.
    val aicc_context_account_tabs: StringResource by lazy { init("aicc_context_account_tabs", 34849, 49, 46113, 81) }
    // "account_unfold" sorts after "account_tabs" and before "actor_" ("acc" precedes "act");
    // offsets 34849+49+1 = 34899 and 46113+81+1 = 46195.
    val aicc_context_account_unfold: StringResource by lazy { init("aicc_context_account_unfold", 34899, 43, 46195, 63) }
    // Both slices are 33 bytes; offsets 34899+43+1 = 34943 and 46195+63+1 = 46259.
    val aicc_context_actor_ai: StringResource by lazy { init("aicc_context_actor_ai", 34943, 33, 46259, 33) }
    // Starts at 34943+33+1 = 34977 and 46259+33+1 = 46293.
    val aicc_context_actor_bridge: StringResource by lazy { init("aicc_context_actor_bridge", 34977, 41, 46293, 45) }
    // Starts at 34977+41+1 = 35019; Russian at 46293+45+1 = 46339.
    val aicc_context_actor_connector: StringResource by lazy { init("aicc_context_actor_connector", 35019, 48, 46339, 60) }
    // Starts at 35019+48+1 = 35068; Russian at 46339+60+1 = 46400.
    val aicc_context_actor_matrix: StringResource by lazy { init("aicc_context_actor_matrix", 35068, 49, 46400, 61) }
    // Starts at 35068+49+1 = 35118; Russian at 46400+61+1 = 46462.
    val aicc_context_actor_n8n: StringResource by lazy { init("aicc_context_actor_n8n", 35118, 46, 46462, 66) }
    // Starts at 35118+46+1 = 35165; Russian at 46462+66+1 = 46529.
    val aicc_context_actor_orchestrator: StringResource by lazy { init("aicc_context_actor_orchestrator", 35165, 55, 46529, 71) }
    // Starts at 35165+55+1 = 35221; Russian at 46529+71+1 = 46601.
    val aicc_context_actor_relay: StringResource by lazy { init("aicc_context_actor_relay", 35221, 40, 46601, 64) }
    // The 106-byte Russian slice is nearly double the 54-byte default; offsets 35221+40+1 = 35262
    // and 46601+64+1 = 46666.
    val aicc_context_actor_rts: StringResource by lazy { init("aicc_context_actor_rts", 35262, 54, 46666, 106) }
    // Starts at 35262+54+1 = 35317; Russian at 46666+106+1 = 46773.
    val aicc_context_actor_scenario: StringResource by lazy { init("aicc_context_actor_scenario", 35317, 47, 46773, 59) }
    // Starts at 35317+47+1 = 35365; Russian at 46773+59+1 = 46833.
    val aicc_context_actor_screens: StringResource by lazy { init("aicc_context_actor_screens", 35365, 46, 46833, 50) }
    // Starts at 35365+46+1 = 35412; Russian at 46833+50+1 = 46884.
    val aicc_context_actor_system: StringResource by lazy { init("aicc_context_actor_system", 35412, 41, 46884, 53) }
    // Starts at 35412+41+1 = 35454; Russian at 46884+53+1 = 46938.
    val aicc_context_actor_telephony: StringResource by lazy { init("aicc_context_actor_telephony", 35454, 48, 46938, 60) }
    // Starts at 35454+48+1 = 35503; Russian at 46938+60+1 = 46999.
    val aicc_context_back: StringResource by lazy { init("aicc_context_back", 35503, 41, 46999, 57) }
    // Starts at 35503+41+1 = 35545; Russian at 46999+57+1 = 47057.
    val aicc_context_channels: StringResource by lazy { init("aicc_context_channels", 35545, 41, 47057, 45) }
    // Starts at 35545+41+1 = 35587; Russian at 47057+45+1 = 47103.
    val aicc_context_contacts: StringResource by lazy { init("aicc_context_contacts", 35587, 41, 47103, 53) }
    // Starts at 35587+41+1 = 35629 and 47103+53+1 = 47157.
    val aicc_context_contacts_all: StringResource by lazy { init("aicc_context_contacts_all", 35629, 37, 47157, 41) }
    // Starts at 35629+37+1 = 35667; Russian at 47157+41+1 = 47199.
    val aicc_context_contacts_basis: StringResource by lazy { init("aicc_context_contacts_basis", 35667, 43, 47199, 59) }
    // Both slices are 69 bytes; offsets 35667+43+1 = 35711 and 47199+59+1 = 47259.
    val aicc_context_contacts_basis_business_card: StringResource by lazy { init("aicc_context_contacts_basis_business_card", 35711, 69, 47259, 69) }
    // Starts at 35711+69+1 = 35781 and 47259+69+1 = 47329.
    val aicc_context_contacts_basis_contract: StringResource by lazy { init("aicc_context_contacts_basis_contract", 35781, 56, 47329, 64) }
    // Starts at 35781+56+1 = 35838; Russian at 47329+64+1 = 47394.
    val aicc_context_contacts_basis_conversation: StringResource by lazy { init("aicc_context_contacts_basis_conversation", 35838, 64, 47394, 72) }
    // Starts at 35838+64+1 = 35903; Russian at 47394+72+1 = 47467.
    val aicc_context_contacts_basis_import: StringResource by lazy { init("aicc_context_contacts_basis_import", 35903, 50, 47467, 58) }
    // Starts at 35903+50+1 = 35954 and 47467+58+1 = 47526.
    val aicc_context_contacts_basis_letter: StringResource by lazy { init("aicc_context_contacts_basis_letter", 35954, 50, 47526, 58) }
    // Starts at 35954+50+1 = 36005; Russian at 47526+58+1 = 47585, where a 119-byte slice begins.
    val aicc_context_contacts_basis_lk_user: StringResource by lazy { init("aicc_context_contacts_basis_lk_user", 36005, 67, 47585, 119) }
    // Starts at 36005+67+1 = 36073; Russian at 47585+119+1 = 47705.
    val aicc_context_contacts_basis_public_registry: StringResource by lazy { init("aicc_context_contacts_basis_public_registry", 36073, 71, 47705, 91) }
    // Starts at 36073+71+1 = 36145; Russian at 47705+91+1 = 47797.
    val aicc_context_contacts_basis_purchased_mcn: StringResource by lazy { init("aicc_context_contacts_basis_purchased_mcn", 36145, 73, 47797, 85) }
    // Starts at 36145+73+1 = 36219; Russian at 47797+85+1 = 47883.
    val aicc_context_contacts_basis_third_party: StringResource by lazy { init("aicc_context_contacts_basis_third_party", 36219, 63, 47883, 75) }
    // Starts at 36219+63+1 = 36283; Russian at 47883+75+1 = 47959.
    val aicc_context_contacts_call: StringResource by lazy { init("aicc_context_contacts_call", 36283, 46, 47959, 74) }
    // "call" precedes "call_failed" as its prefix, and "call_failed" precedes "called_before"
    // since "_" sorts before "e"; offsets 36283+46+1 = 36330 and 47959+74+1 = 48034.
    val aicc_context_contacts_call_failed: StringResource by lazy { init("aicc_context_contacts_call_failed", 36330, 61, 48034, 93) }
    // Starts at 36330+61+1 = 36392; Russian at 48034+93+1 = 48128.
    val aicc_context_contacts_called_before: StringResource by lazy { init("aicc_context_contacts_called_before", 36392, 63, 48128, 71) }
    // Starts at 36392+63+1 = 36456; Russian at 48128+71+1 = 48200.
    val aicc_context_contacts_candidate: StringResource by lazy { init("aicc_context_contacts_candidate", 36456, 67, 48200, 99) }
    // Both slices are 51 bytes; offsets 36456+67+1 = 36524 and 48200+99+1 = 48300.
    val aicc_context_contacts_channel_email: StringResource by lazy { init("aicc_context_contacts_channel_email", 36524, 51, 48300, 51) }
    // Starts at 36524+51+1 = 36576 and 48300+51+1 = 48352.
    val aicc_context_contacts_channel_phone: StringResource by lazy { init("aicc_context_contacts_channel_phone", 36576, 51, 48352, 63) }
    // Both slices are 58 bytes, as for whatsapp below; offsets 36576+51+1 = 36628 and 48352+63+1 =
    // 48416.
    val aicc_context_contacts_channel_telegram: StringResource by lazy { init("aicc_context_contacts_channel_telegram", 36628, 58, 48416, 58) }
    // Starts at 36628+58+1 = 36687 and 48416+58+1 = 48475, both tables stepping by 59.
    val aicc_context_contacts_channel_whatsapp: StringResource by lazy { init("aicc_context_contacts_channel_whatsapp", 36687, 58, 48475, 58) }
    // Starts at 36687+58+1 = 36746 and 48475+58+1 = 48534.
    val aicc_context_contacts_directory: StringResource by lazy { init("aicc_context_contacts_directory", 36746, 51, 48534, 67) }
    // Starts at 36746+51+1 = 36798; Russian at 48534+67+1 = 48602.
    val aicc_context_contacts_extension: StringResource by lazy { init("aicc_context_contacts_extension", 36798, 59, 48602, 87) }
    // Starts at 36798+59+1 = 36858; Russian at 48602+87+1 = 48690.
    val aicc_context_contacts_failed: StringResource by lazy { init("aicc_context_contacts_failed", 36858, 80, 48690, 120) }
    // Starts at 36858+80+1 = 36939; Russian at 48690+120+1 = 48811.
    val aicc_context_contacts_filter: StringResource by lazy { init("aicc_context_contacts_filter", 36939, 68, 48811, 100) }
    // Both slices are 46 bytes; offsets 36939+68+1 = 37008 and 48811+100+1 = 48912.
    val aicc_context_contacts_from: StringResource by lazy { init("aicc_context_contacts_from", 37008, 46, 48912, 46) }
    // Starts at 37008+46+1 = 37055 and 48912+46+1 = 48959.
    val aicc_context_contacts_grade_high: StringResource by lazy { init("aicc_context_contacts_grade_high", 37055, 48, 48959, 60) }
    // Starts at 37055+48+1 = 37104; Russian at 48959+60+1 = 49020.
    val aicc_context_contacts_grade_low: StringResource by lazy { init("aicc_context_contacts_grade_low", 37104, 43, 49020, 55) }
    // "grade_mid" comes after "grade_low" by letter order, not by level; offsets 37104+43+1 =
    // 37148 and 49020+55+1 = 49076.
    val aicc_context_contacts_grade_mid: StringResource by lazy { init("aicc_context_contacts_grade_mid", 37148, 47, 49076, 59) }
    // Starts at 37148+47+1 = 37196; Russian at 49076+59+1 = 49136.
    val aicc_context_contacts_kind_card: StringResource by lazy { init("aicc_context_contacts_kind_card", 37196, 47, 49136, 63) }
    // Starts at 37196+47+1 = 37244; Russian at 49136+63+1 = 49200.
    val aicc_context_contacts_kind_email_invoice: StringResource by lazy { init("aicc_context_contacts_kind_email_invoice", 37244, 68, 49200, 84) }
    // Starts at 37244+68+1 = 37313; Russian at 49200+84+1 = 49285.
    val aicc_context_contacts_kind_email_rate: StringResource by lazy { init("aicc_context_contacts_kind_email_rate", 37313, 61, 49285, 85) }
    // Starts at 37313+61+1 = 37375; Russian at 49285+85+1 = 49371.
    val aicc_context_contacts_kind_email_support: StringResource by lazy { init("aicc_context_contacts_kind_email_support", 37375, 68, 49371, 84) }
    // Starts at 37375+68+1 = 37444; Russian at 49371+84+1 = 49456.
    val aicc_context_contacts_kind_fax: StringResource by lazy { init("aicc_context_contacts_kind_fax", 37444, 42, 49456, 50) }
    // Starts at 37444+42+1 = 37487; Russian at 49456+50+1 = 49507.
    val aicc_context_contacts_kind_notification_email: StringResource by lazy { init("aicc_context_contacts_kind_notification_email", 37487, 81, 49507, 101) }
    // Starts at 37487+81+1 = 37569; Russian at 49507+101+1 = 49609.
    val aicc_context_contacts_kind_reseller_exception: StringResource by lazy { init("aicc_context_contacts_kind_reseller_exception", 37569, 77, 49609, 117) }
    // Both slices are 42 bytes; offsets 37569+77+1 = 37647 and 49609+117+1 = 49727.
    val aicc_context_contacts_kind_sms: StringResource by lazy { init("aicc_context_contacts_kind_sms", 37647, 42, 49727, 42) }
    // Starts at 37647+42+1 = 37690 and 49727+42+1 = 49770.
    val aicc_context_contacts_lk_user: StringResource by lazy { init("aicc_context_contacts_lk_user", 37690, 61, 49770, 113) }
    // Starts at 37690+61+1 = 37752; Russian at 49770+113+1 = 49884.
    val aicc_context_contacts_no_counterparty: StringResource by lazy { init("aicc_context_contacts_no_counterparty", 37752, 61, 49884, 77) }
    // Starts at 37752+61+1 = 37814; Russian at 49884+77+1 = 49962.
    val aicc_context_contacts_no_name: StringResource by lazy { init("aicc_context_contacts_no_name", 37814, 49, 49962, 61) }
    // "nobody" sorts after "no_name" since "_" has a lower code than "b"; offsets 37814+49+1 =
    // 37864 and 49962+61+1 = 50024.
    val aicc_context_contacts_nobody: StringResource by lazy { init("aicc_context_contacts_nobody", 37864, 60, 50024, 88) }
    // Starts at 37864+60+1 = 37925; Russian at 50024+88+1 = 50113.
    val aicc_context_contacts_none: StringResource by lazy { init("aicc_context_contacts_none", 37925, 50, 50113, 70) }
    // Starts at 37925+50+1 = 37976; Russian at 50113+70+1 = 50184.
    val aicc_context_contacts_none_open: StringResource by lazy { init("aicc_context_contacts_none_open", 37976, 63, 50184, 103) }
    // Its 99- and 143-byte slices are the largest among the contacts keys; offsets 37976+63+1 =
    // 38040 and 50184+103+1 = 50288.
    val aicc_context_contacts_not_collected: StringResource by lazy { init("aicc_context_contacts_not_collected", 38040, 99, 50288, 143) }
    // Starts at 38040+99+1 = 38140; Russian at 50288+143+1 = 50432.
    val aicc_context_contacts_official: StringResource by lazy { init("aicc_context_contacts_official", 38140, 50, 50432, 70) }
    // Starts at 38140+50+1 = 38191; Russian at 50432+70+1 = 50503.
    val aicc_context_contacts_only_open: StringResource by lazy { init("aicc_context_contacts_only_open", 38191, 63, 50503, 87) }
    // Starts at 38191+63+1 = 38255; Russian at 50503+87+1 = 50591.
    val aicc_context_contacts_own: StringResource by lazy { init("aicc_context_contacts_own", 38255, 37, 50591, 65) }
    // Both slices are 60 bytes; offsets 38255+37+1 = 38293 and 50591+65+1 = 50657.
    val aicc_context_contacts_period: StringResource by lazy { init("aicc_context_contacts_period", 38293, 60, 50657, 60) }
    // Starts at 38293+60+1 = 38354 and 50657+60+1 = 50718.
    val aicc_context_contacts_person: StringResource by lazy { init("aicc_context_contacts_person", 38354, 44, 50718, 48) }
    // The Russian slice is 119 bytes against a 55-byte default; offsets 38354+44+1 = 38399 and
    // 50718+48+1 = 50767.
    val aicc_context_contacts_role_attorney: StringResource by lazy { init("aicc_context_contacts_role_attorney", 38399, 55, 50767, 119) }
    // Starts at 38399+55+1 = 38455; Russian at 50767+119+1 = 50887.
    val aicc_context_contacts_role_contact_person: StringResource by lazy { init("aicc_context_contacts_role_contact_person", 38455, 69, 50887, 89) }
    // Starts at 38455+69+1 = 38525; Russian at 50887+89+1 = 50977.
    val aicc_context_contacts_role_executive: StringResource by lazy { init("aicc_context_contacts_role_executive", 38525, 56, 50977, 76) }
    // Starts at 38525+56+1 = 38582; Russian at 50977+76+1 = 51054.
    val aicc_context_contacts_search: StringResource by lazy { init("aicc_context_contacts_search", 38582, 56, 51054, 76) }
    // Starts at 38582+56+1 = 38639; Russian at 51054+76+1 = 51131.
    val aicc_context_contacts_search_none: StringResource by lazy { init("aicc_context_contacts_search_none", 38639, 65, 51131, 89) }
    // Starts at 38639+65+1 = 38705; Russian at 51131+89+1 = 51221.
    val aicc_context_contacts_shared: StringResource by lazy { init("aicc_context_contacts_shared", 38705, 44, 51221, 52) }
    // Starts at 38705+44+1 = 38750; Russian at 51221+52+1 = 51274.
    val aicc_context_contacts_shown: StringResource by lazy { init("aicc_context_contacts_shown", 38750, 59, 51274, 79) }
    // Starts at 38750+59+1 = 38810; Russian at 51274+79+1 = 51354.
    val aicc_context_contacts_since: StringResource by lazy { init("aicc_context_contacts_since", 38810, 43, 51354, 59) }
    // Starts at 38810+43+1 = 38854 and 51354+59+1 = 51414.
    val aicc_context_contacts_source_addressbook: StringResource by lazy { init("aicc_context_contacts_source_addressbook", 38854, 64, 51414, 84) }
    // Starts at 38854+64+1 = 38919; Russian at 51414+84+1 = 51499.
    val aicc_context_contacts_source_base_card: StringResource by lazy { init("aicc_context_contacts_source_base_card", 38919, 62, 51499, 90) }
    // Starts at 38919+62+1 = 38982; Russian at 51499+90+1 = 51590.
    val aicc_context_contacts_source_base_numbers: StringResource by lazy { init("aicc_context_contacts_source_base_numbers", 38982, 69, 51590, 85) }
    // Starts at 38982+69+1 = 39052; Russian at 51590+85+1 = 51676.
    val aicc_context_contacts_source_base_users: StringResource by lazy { init("aicc_context_contacts_source_base_users", 39052, 63, 51676, 99) }
    // Starts at 39052+63+1 = 39116; Russian at 51676+99+1 = 51776.
    val aicc_context_contacts_source_contact_center: StringResource by lazy { init("aicc_context_contacts_source_contact_center", 39116, 71, 51776, 87) }
    // Starts at 39116+71+1 = 39188; Russian at 51776+87+1 = 51864.
    val aicc_context_contacts_source_stat: StringResource by lazy { init("aicc_context_contacts_source_stat", 39188, 57, 51864, 69) }
    // "sources" follows every "source_" key since "_" sorts before "s"; offsets 39188+57+1 = 39246
    // and 51864+69+1 = 51934.
    val aicc_context_contacts_sources: StringResource by lazy { init("aicc_context_contacts_sources", 39246, 49, 51934, 61) }
    // Starts at 39246+49+1 = 39296; Russian at 51934+61+1 = 51996.
    val aicc_context_contacts_step_anonymous: StringResource by lazy { init("aicc_context_contacts_step_anonymous", 39296, 56, 51996, 68) }
    // Starts at 39296+56+1 = 39353; Russian at 51996+68+1 = 52065.
    val aicc_context_contacts_step_more: StringResource by lazy { init("aicc_context_contacts_step_more", 39353, 47, 52065, 63) }
    // Starts at 39353+47+1 = 39401; Russian at 52065+63+1 = 52129.
    val aicc_context_contacts_step_named: StringResource by lazy { init("aicc_context_contacts_step_named", 39401, 48, 52129, 60) }
    // Starts at 39401+48+1 = 39450; Russian at 52129+60+1 = 52190.
    val aicc_context_contacts_total: StringResource by lazy { init("aicc_context_contacts_total", 39450, 51, 52190, 59) }
    // Starts at 39450+51+1 = 39502; Russian at 52190+59+1 = 52250, where a 117-byte slice begins.
    val aicc_context_contacts_unavailable: StringResource by lazy { init("aicc_context_contacts_unavailable", 39502, 73, 52250, 117) }
    // Starts at 39502+73+1 = 39576; Russian at 52250+117+1 = 52368.
    val aicc_context_contacts_unknown: StringResource by lazy { init("aicc_context_contacts_unknown", 39576, 49, 52368, 65) }
    // Starts at 39576+49+1 = 39626; Russian at 52368+65+1 = 52434.
    val aicc_context_contacts_validity: StringResource by lazy { init("aicc_context_contacts_validity", 39626, 50, 52434, 74) }
    // Both slices are 60 bytes; offsets 39626+50+1 = 39677 and 52434+74+1 = 52509.
    val aicc_context_contacts_validity_value: StringResource by lazy { init("aicc_context_contacts_validity_value", 39677, 60, 52509, 60) }
    // Starts at 39677+60+1 = 39738 and 52509+60+1 = 52570.
    val aicc_context_contacts_was: StringResource by lazy { init("aicc_context_contacts_was", 39738, 49, 52570, 61) }
    // Starts at 39738+49+1 = 39788; Russian at 52570+61+1 = 52632.
    val aicc_context_contacts_who: StringResource by lazy { init("aicc_context_contacts_who", 39788, 53, 52632, 61) }
    // Starts at 39788+53+1 = 39842; Russian at 52632+61+1 = 52694.
    val aicc_context_contacts_write: StringResource by lazy { init("aicc_context_contacts_write", 39842, 55, 52694, 71) }
    // The "contract_" keys follow the contacts keys because "contac" sorts before "contra";
    // offsets 39842+55+1 = 39898 and 52694+71+1 = 52766.
    val aicc_context_contract_active: StringResource by lazy { init("aicc_context_contract_active", 39898, 44, 52766, 56) }
    // Starts at 39898+44+1 = 39943; Russian at 52766+56+1 = 52823.
    val aicc_context_contract_business: StringResource by lazy { init("aicc_context_contract_business", 39943, 62, 52823, 74) }
    // Starts at 39943+62+1 = 40006; Russian at 52823+74+1 = 52898.
    val aicc_context_contract_category: StringResource by lazy { init("aicc_context_contract_category", 40006, 50, 52898, 62) }
    // Starts at 40006+50+1 = 40057; Russian at 52898+62+1 = 52961.
    val aicc_context_contract_creation_date: StringResource by lazy { init("aicc_context_contract_creation_date", 40057, 55, 52961, 59) }
    // Both slices are 46 bytes; offsets 40057+55+1 = 40113 and 52961+59+1 = 53021.
    val aicc_context_contract_from: StringResource by lazy { init("aicc_context_contract_from", 40113, 46, 53021, 46) }
    // Both slices are 43 bytes; offsets 40113+46+1 = 40160 and 53021+46+1 = 53068.
    val aicc_context_contract_iccid: StringResource by lazy { init("aicc_context_contract_iccid", 40160, 43, 53068, 43) }
    // Starts at 40160+43+1 = 40204 and 53068+43+1 = 53112.
    val aicc_context_contract_inactive: StringResource by lazy { init("aicc_context_contract_inactive", 40204, 50, 53112, 62) }
    // Starts at 40204+50+1 = 40255; Russian at 53112+62+1 = 53175.
    val aicc_context_contract_label: StringResource by lazy { init("aicc_context_contract_label", 40255, 47, 53175, 55) }
    // Starts at 40255+47+1 = 40303; Russian at 53175+55+1 = 53231.
    val aicc_context_contract_managers: StringResource by lazy { init("aicc_context_contract_managers", 40303, 50, 53231, 62) }
    // Starts at 40303+50+1 = 40354; Russian at 53231+62+1 = 53294.
    val aicc_context_contract_never_activated: StringResource by lazy { init("aicc_context_contract_never_activated", 40354, 65, 53294, 89) }
    // It has the same 89-byte Russian size as the entry above, so the Russian table steps by 90
    // twice: 53294+89+1 = 53384. Default offset is 40354+65+1 = 40420.
    val aicc_context_contract_no_accounts: StringResource by lazy { init("aicc_context_contract_no_accounts", 40420, 57, 53384, 89) }
    // Starts at 40420+57+1 = 40478; Russian at 53384+89+1 = 53474.
    val aicc_context_contract_number: StringResource by lazy { init("aicc_context_contract_number", 40478, 56, 53474, 72) }
    // Starts at 40478+56+1 = 40535; Russian at 53474+72+1 = 53547.
    val aicc_context_contract_partner: StringResource by lazy { init("aicc_context_contract_partner", 40535, 49, 53547, 57) }
    // Starts at 40535+49+1 = 40585 and 53547+57+1 = 53605.
    val aicc_context_contract_process: StringResource by lazy { init("aicc_context_contract_process", 40585, 49, 53605, 57) }
    // Starts at 40585+49+1 = 40635; Russian at 53605+57+1 = 53663.
    val aicc_context_contract_process_value: StringResource by lazy { init("aicc_context_contract_process_value", 40635, 55, 53663, 63) }
    // Starts at 40635+55+1 = 40691 and 53663+63+1 = 53727.
    val aicc_context_contract_sales_manager: StringResource by lazy { init("aicc_context_contract_sales_manager", 40691, 63, 53727, 95) }
    // Starts at 40691+63+1 = 40755; Russian at 53727+95+1 = 53823.
    val aicc_context_contract_state_checked_copy: StringResource by lazy { init("aicc_context_contract_state_checked_copy", 40755, 56, 53823, 64) }
    // Starts at 40755+56+1 = 40812; Russian at 53823+64+1 = 53888.
    val aicc_context_contract_state_checked_original: StringResource by lazy { init("aicc_context_contract_state_checked_original", 40812, 76, 53888, 96) }
    // Starts at 40812+76+1 = 40889; Russian at 53888+96+1 = 53985.
    val aicc_context_contract_state_offer: StringResource by lazy { init("aicc_context_contract_state_offer", 40889, 49, 53985, 57) }
    // Starts at 40889+49+1 = 40939; Russian at 53985+57+1 = 54043.
    val aicc_context_contract_state_unchecked: StringResource by lazy { init("aicc_context_contract_state_unchecked", 40939, 61, 54043, 73) }
    // Both slices are 44 bytes; offsets 40939+61+1 = 41001 and 54043+73+1 = 54117.
    val aicc_context_contract_to: StringResource by lazy { init("aicc_context_contract_to", 41001, 44, 54117, 44) }
    // "contract_to" precedes "contracts" because "_" sorts before "s"; offsets 41001+44+1 = 41046
    // and 54117+44+1 = 54162.
    val aicc_context_contracts: StringResource by lazy { init("aicc_context_contracts", 41046, 42, 54162, 54) }
    // Starts at 41046+42+1 = 41089; Russian at 54162+54+1 = 54217.
    val aicc_context_contracts_empty: StringResource by lazy { init("aicc_context_contracts_empty", 41089, 52, 54217, 72) }
    // Starts at 41089+52+1 = 41142; Russian at 54217+72+1 = 54290.
    val aicc_context_contracts_error: StringResource by lazy { init("aicc_context_contracts_error", 41142, 68, 54290, 112) }
    // Starts at 41142+68+1 = 41211; Russian at 54290+112+1 = 54403.
    val aicc_context_contracts_failed: StringResource by lazy { init("aicc_context_contracts_failed", 41211, 85, 54403, 121) }
    // Starts at 41211+85+1 = 41297; Russian at 54403+121+1 = 54525.
    val aicc_context_contracts_loading: StringResource by lazy { init("aicc_context_contracts_loading", 41297, 66, 54525, 90) }
    // Starts at 41297+66+1 = 41364; Russian at 54525+90+1 = 54616.
    val aicc_context_contracts_unavailable: StringResource by lazy { init("aicc_context_contracts_unavailable", 41364, 78, 54616, 94) }
    // Starts at 41364+78+1 = 41443; Russian at 54616+94+1 = 54711.
    val aicc_context_copy_client: StringResource by lazy { init("aicc_context_copy_client", 41443, 60, 54711, 96) }
    // Starts at 41443+60+1 = 41504; Russian at 54711+96+1 = 54808.
    val aicc_context_copy_value: StringResource by lazy { init("aicc_context_copy_value", 41504, 39, 54808, 59) }
    // Both slices are 43 bytes, and "copy" sorts before "cp" since "o" precedes "p"; offsets
    // 41504+39+1 = 41544 and 54808+59+1 = 54868.
    val aicc_context_cp_account: StringResource by lazy { init("aicc_context_cp_account", 41544, 43, 54868, 43) }
    // Starts at 41544+43+1 = 41588 and 54868+43+1 = 54912.
    val aicc_context_cp_address: StringResource by lazy { init("aicc_context_cp_address", 41588, 43, 54912, 47) }
    // Starts at 41588+43+1 = 41632; Russian at 54912+47+1 = 54960.
    val aicc_context_cp_base: StringResource by lazy { init("aicc_context_cp_base", 41632, 48, 54960, 68) }
    // Starts at 41632+48+1 = 41681; Russian at 54960+68+1 = 55029, where a 124-byte slice begins.
    val aicc_context_cp_communal: StringResource by lazy { init("aicc_context_cp_communal", 41681, 84, 55029, 124) }
    // Starts at 41681+84+1 = 41766; Russian at 55029+124+1 = 55154.
    val aicc_context_cp_contracts: StringResource by lazy { init("aicc_context_cp_contracts", 41766, 45, 55154, 57) }
    // Starts at 41766+45+1 = 41812; Russian at 55154+57+1 = 55212.
    val aicc_context_cp_contracts_value: StringResource by lazy { init("aicc_context_cp_contracts_value", 41812, 67, 55212, 83) }
    // Starts at 41812+67+1 = 41880; Russian at 55212+83+1 = 55296.
    val aicc_context_cp_failed: StringResource by lazy { init("aicc_context_cp_failed", 41880, 78, 55296, 122) }
    // Starts at 41880+78+1 = 41959; Russian at 55296+122+1 = 55419.
    val aicc_context_cp_manager: StringResource by lazy { init("aicc_context_cp_manager", 41959, 43, 55419, 55) }
    // Starts at 41959+43+1 = 42003; Russian at 55419+55+1 = 55475.
    val aicc_context_cp_status: StringResource by lazy { init("aicc_context_cp_status", 42003, 38, 55475, 46) }
    // Starts at 42003+38+1 = 42042; Russian at 55475+46+1 = 55522.
    val aicc_context_cp_status_client: StringResource by lazy { init("aicc_context_cp_status_client", 42042, 45, 55522, 53) }
    // Starts at 42042+45+1 = 42088; Russian at 55522+53+1 = 55576.
    val aicc_context_cp_status_former: StringResource by lazy { init("aicc_context_cp_status_former", 42088, 57, 55576, 73) }
    // Starts at 42088+57+1 = 42146; Russian at 55576+73+1 = 55650.
    val aicc_context_cp_status_fraud: StringResource by lazy { init("aicc_context_cp_status_fraud", 42146, 44, 55650, 72) }
    // Both slices are 43 bytes; offsets 42146+44+1 = 42191 and 55650+72+1 = 55723.
    val aicc_context_cp_status_lead: StringResource by lazy { init("aicc_context_cp_status_lead", 42191, 43, 55723, 43) }
    // Starts at 42191+43+1 = 42235 and 55723+43+1 = 55767.
    val aicc_context_cp_status_prospect: StringResource by lazy { init("aicc_context_cp_status_prospect", 42235, 51, 55767, 91) }
    // Starts at 42235+51+1 = 42287; Russian at 55767+91+1 = 55859.
    val aicc_context_cp_status_repeat_lead: StringResource by lazy { init("aicc_context_cp_status_repeat_lead", 42287, 58, 55859, 78) }
    // Starts at 42287+58+1 = 42346; Russian at 55859+78+1 = 55938.
    val aicc_context_cp_status_spam: StringResource by lazy { init("aicc_context_cp_status_spam", 42346, 43, 55938, 47) }
    // Starts at 42346+43+1 = 42390; Russian at 55938+47+1 = 55986.
    val aicc_context_cp_status_suspended: StringResource by lazy { init("aicc_context_cp_status_suspended", 42390, 52, 55986, 76) }
    // Starts at 42390+52+1 = 42443; Russian at 55986+76+1 = 56063.
    val aicc_context_cp_title: StringResource by lazy { init("aicc_context_cp_title", 42443, 45, 56063, 57) }
    // Both slices are 36 bytes; offsets 42443+45+1 = 42489 and 56063+57+1 = 56121.
    val aicc_context_cp_type: StringResource by lazy { init("aicc_context_cp_type", 42489, 36, 56121, 36) }
    // The Russian slice is 49 bytes, shorter than the 57-byte default; offsets 42489+36+1 = 42526
    // and 56121+36+1 = 56158.
    val aicc_context_cp_type_entrepreneur: StringResource by lazy { init("aicc_context_cp_type_entrepreneur", 42526, 57, 56158, 49) }
    // Starts at 42526+57+1 = 42584; Russian at 56158+49+1 = 56208.
    val aicc_context_cp_type_legal: StringResource by lazy { init("aicc_context_cp_type_legal", 42584, 50, 56208, 78) }
    // Starts at 42584+50+1 = 42635; Russian at 56208+78+1 = 56287.
    val aicc_context_cp_type_person: StringResource by lazy { init("aicc_context_cp_type_person", 42635, 55, 56287, 75) }
    // Starts at 42635+55+1 = 42691; Russian at 56287+75+1 = 56363.
    val aicc_context_cp_unavailable: StringResource by lazy { init("aicc_context_cp_unavailable", 42691, 87, 56363, 111) }
    // Starts at 42691+87+1 = 42779; Russian at 56363+111+1 = 56475.
    val aicc_context_cp_unknown: StringResource by lazy { init("aicc_context_cp_unknown", 42779, 59, 56475, 79) }
    // Starts at 42779+59+1 = 42839; Russian at 56475+79+1 = 56555.
    val aicc_context_cp_unnamed: StringResource by lazy { init("aicc_context_cp_unnamed", 42839, 59, 56555, 91) }
    // Starts at 42839+59+1 = 42899; Russian at 56555+91+1 = 56647.
    val aicc_context_dialog_call: StringResource by lazy { init("aicc_context_dialog_call", 42899, 40, 56647, 48) }
    // Both slices are 40 bytes; offsets 42899+40+1 = 42940 and 56647+48+1 = 56696.
    val aicc_context_dialog_chat: StringResource by lazy { init("aicc_context_dialog_chat", 42940, 40, 56696, 40) }
    // Starts at 42940+40+1 = 42981 and 56696+40+1 = 56737.
    val aicc_context_events_empty: StringResource by lazy { init("aicc_context_events_empty", 42981, 45, 56737, 61) }
    // Starts at 42981+45+1 = 43027; Russian at 56737+61+1 = 56799.
    val aicc_context_events_failed: StringResource by lazy { init("aicc_context_events_failed", 43027, 78, 56799, 114) }
    // Starts at 43027+78+1 = 43106; Russian at 56799+114+1 = 56914.
    val aicc_context_events_hide: StringResource by lazy { init("aicc_context_events_hide", 43106, 48, 56914, 68) }
    // Starts at 43106+48+1 = 43155; Russian at 56914+68+1 = 56983. Its own slices are 92 and 136
    // bytes.
    val aicc_context_events_kept: StringResource by lazy { init("aicc_context_events_kept", 43155, 92, 56983, 136) }
    // Starts at 43155+92+1 = 43248; Russian at 56983+136+1 = 57120.
    val aicc_context_events_show: StringResource by lazy { init("aicc_context_events_show", 43248, 48, 57120, 76) }
    // Starts at 43248+48+1 = 43297; Russian at 57120+76+1 = 57197.
    val aicc_context_flag_disabled: StringResource by lazy { init("aicc_context_flag_disabled", 43297, 46, 57197, 58) }
    // Starts at 43297+46+1 = 43344; Russian at 57197+58+1 = 57256.
    val aicc_context_flag_finance_blocked: StringResource by lazy { init("aicc_context_flag_finance_blocked", 43344, 73, 57256, 105) }
    // Starts at 43344+73+1 = 43418; Russian at 57256+105+1 = 57362.
    val aicc_context_flag_hidden_in_lk: StringResource by lazy { init("aicc_context_flag_hidden_in_lk", 43418, 70, 57362, 98) }
    // Starts at 43418+70+1 = 43489; Russian at 57362+98+1 = 57461. Its Russian slice is 107 bytes.
    val aicc_context_flag_no_lk: StringResource by lazy { init("aicc_context_flag_no_lk", 43489, 63, 57461, 107) }
    // Starts at 43489+63+1 = 43553; Russian at 57461+107+1 = 57569.
    val aicc_context_handler_ai_agent: StringResource by lazy { init("aicc_context_handler_ai_agent", 43553, 49, 57569, 57) }
    // Starts at 43553+49+1 = 43603; Russian at 57569+57+1 = 57627.
    val aicc_context_handler_external_agent: StringResource by lazy { init("aicc_context_handler_external_agent", 43603, 63, 57627, 79) }
    // Starts at 43603+63+1 = 43667; Russian at 57627+79+1 = 57707.
    val aicc_context_handler_n8n_flow: StringResource by lazy { init("aicc_context_handler_n8n_flow", 43667, 65, 57707, 97) }
    // Starts at 43667+65+1 = 43733; Russian at 57707+97+1 = 57805.
    val aicc_context_handler_operator: StringResource by lazy { init("aicc_context_handler_operator", 43733, 49, 57805, 61) }
    // Starts at 43733+49+1 = 43783; Russian at 57805+61+1 = 57867.
    val aicc_context_handler_operator_queue: StringResource by lazy { init("aicc_context_handler_operator_queue", 43783, 63, 57867, 91) }
    // Starts at 43783+63+1 = 43847; Russian at 57867+91+1 = 57959.
    val aicc_context_handler_scenario_bot: StringResource by lazy { init("aicc_context_handler_scenario_bot", 43847, 57, 57959, 77) }
    // Starts at 43847+57+1 = 43905; Russian at 57959+77+1 = 58037.
    val aicc_context_history: StringResource by lazy { init("aicc_context_history", 43905, 40, 58037, 48) }
    // Starts at 43905+40+1 = 43946; Russian at 58037+48+1 = 58086.
    val aicc_context_history_empty: StringResource by lazy { init("aicc_context_history_empty", 43946, 50, 58086, 62) }
    // Starts at 43946+50+1 = 43997; Russian at 58086+62+1 = 58149.
    val aicc_context_history_failed: StringResource by lazy { init("aicc_context_history_failed", 43997, 79, 58149, 115) }
    // Starts at 43997+79+1 = 44077; Russian at 58149+115+1 = 58265.
    val aicc_context_loading: StringResource by lazy { init("aicc_context_loading", 44077, 44, 58265, 56) }
    // It has the same 44 and 56 sizes as loading above, so the two tables advance by 45 and 57:
    // 44077+45 = 44122 and 58265+57 = 58322.
    val aicc_context_no_data: StringResource by lazy { init("aicc_context_no_data", 44122, 44, 58322, 56) }
    // Starts at 44122+44+1 = 44167; Russian at 58322+56+1 = 58379.
    val aicc_context_no_messages: StringResource by lazy { init("aicc_context_no_messages", 44167, 48, 58379, 68) }
    // "openpanel" sorts between "no_messages" and the "owner_" keys; offsets 44167+48+1 = 44216
    // and 58379+68+1 = 58448.
    val aicc_context_openpanel: StringResource by lazy { init("aicc_context_openpanel", 44216, 54, 58448, 86) }
    // Starts at 44216+54+1 = 44271; Russian at 58448+86+1 = 58535.
    val aicc_context_owner_none: StringResource by lazy { init("aicc_context_owner_none", 44271, 43, 58535, 67) }
    // Starts at 44271+43+1 = 44315; Russian at 58535+67+1 = 58603.
    val aicc_context_owner_seat: StringResource by lazy { init("aicc_context_owner_seat", 44315, 39, 58603, 67) }
    // Starts at 44315+39+1 = 44355; Russian at 58603+67+1 = 58671.
    val aicc_context_panel_height: StringResource by lazy { init("aicc_context_panel_height", 44355, 57, 58671, 81) }
    // Starts at 44355+57+1 = 44413; Russian at 58671+81+1 = 58753.
    val aicc_context_panel_knowledge: StringResource by lazy { init("aicc_context_panel_knowledge", 44413, 56, 58753, 64) }
    // Starts at 44413+56+1 = 44470; Russian at 58753+64+1 = 58818.
    val aicc_context_panel_plots: StringResource by lazy { init("aicc_context_panel_plots", 44470, 44, 58818, 56) }
    // "panels" follows every "panel_" key since "_" sorts before "s"; offsets 44470+44+1 = 44515
    // and 58818+56+1 = 58875.
    val aicc_context_panels: StringResource by lazy { init("aicc_context_panels", 44515, 47, 58875, 71) }
    // Starts at 44515+47+1 = 44563; Russian at 58875+71+1 = 58947.
    val aicc_context_reidentify: StringResource by lazy { init("aicc_context_reidentify", 44563, 51, 58947, 75) }
    // Starts at 44563+51+1 = 44615; Russian at 58947+75+1 = 59023.
    val aicc_context_reidentify_failed: StringResource by lazy { init("aicc_context_reidentify_failed", 44615, 74, 59023, 118) }
    // Starts at 44615+74+1 = 44690; Russian at 59023+118+1 = 59142.
    val aicc_context_reidentify_moved: StringResource by lazy { init("aicc_context_reidentify_moved", 44690, 57, 59142, 73) }
    // Both slices are 68 bytes; offsets 44690+57+1 = 44748 and 59142+73+1 = 59216.
    val aicc_context_reidentify_same: StringResource by lazy { init("aicc_context_reidentify_same", 44748, 68, 59216, 68) }
    // Starts at 44748+68+1 = 44817 and 59216+68+1 = 59285. Its slices are 95 and 139 bytes.
    val aicc_context_reidentify_unavailable: StringResource by lazy { init("aicc_context_reidentify_unavailable", 44817, 95, 59285, 139) }
    // Starts at 44817+95+1 = 44913; Russian at 59285+139+1 = 59425.
    val aicc_context_reidentify_unknown: StringResource by lazy { init("aicc_context_reidentify_unknown", 44913, 79, 59425, 115) }
    // Starts at 44913+79+1 = 44993; Russian at 59425+115+1 = 59541.
    val aicc_context_related: StringResource by lazy { init("aicc_context_related", 44993, 40, 59541, 52) }
    // Starts at 44993+40+1 = 45034; Russian at 59541+52+1 = 59594.
    val aicc_context_related_call_busy: StringResource by lazy { init("aicc_context_related_call_busy", 45034, 70, 59594, 94) }
    // Starts at 45034+70+1 = 45105; Russian at 59594+94+1 = 59689.
    val aicc_context_related_confirm_cancel: StringResource by lazy { init("aicc_context_related_confirm_cancel", 45105, 51, 59689, 59) }
    // Starts at 45105+51+1 = 45157; Russian at 59689+59+1 = 59749. Its slices are 110 and 154
    // bytes.
    val aicc_context_related_confirm_main_text: StringResource by lazy { init("aicc_context_related_confirm_main_text", 45157, 110, 59749, 154) }
    // Starts at 45157+110+1 = 45268; Russian at 59749+154+1 = 59904.
    val aicc_context_related_confirm_main_title: StringResource by lazy { init("aicc_context_related_confirm_main_title", 45268, 91, 59904, 135) }
    // Among the largest slices here, 114 default and 174 Russian bytes, at 45268+91+1 = 45360 and
    // 59904+135+1 = 60040.
    val aicc_context_related_confirm_move_text: StringResource by lazy { init("aicc_context_related_confirm_move_text", 45360, 114, 60040, 174) }
    // Starts at 45360+114+1 = 45475; Russian at 60040+174+1 = 60215.
    val aicc_context_related_confirm_move_title: StringResource by lazy { init("aicc_context_related_confirm_move_title", 45475, 83, 60215, 139) }
    // Starts at 45475+83+1 = 45559; Russian at 60215+139+1 = 60355.
    val aicc_context_related_current: StringResource by lazy { init("aicc_context_related_current", 45559, 48, 60355, 56) }
    // Starts at 45559+48+1 = 45608; Russian at 60355+56+1 = 60412.
    val aicc_context_related_failed: StringResource by lazy { init("aicc_context_related_failed", 45608, 83, 60412, 143) }
    // Starts at 45608+83+1 = 45692; Russian at 60412+143+1 = 60556.
    val aicc_context_related_made_main: StringResource by lazy { init("aicc_context_related_made_main", 45692, 70, 60556, 90) }
    // Starts at 45692+70+1 = 45763; Russian at 60556+90+1 = 60647.
    val aicc_context_related_main: StringResource by lazy { init("aicc_context_related_main", 45763, 41, 60647, 57) }
    // Starts at 45763+41+1 = 45805; Russian at 60647+57+1 = 60705.
    val aicc_context_related_make_main: StringResource by lazy { init("aicc_context_related_make_main", 45805, 50, 60705, 82) }
    // Starts at 45805+50+1 = 45856; Russian at 60705+82+1 = 60788.
    val aicc_context_related_make_main_party: StringResource by lazy { init("aicc_context_related_make_main_party", 45856, 76, 60788, 100) }
    // Starts at 45856+76+1 = 45933; Russian at 60788+100+1 = 60889.
    val aicc_context_related_more: StringResource by lazy { init("aicc_context_related_more", 45933, 45, 60889, 49) }
    // Starts at 45933+45+1 = 45979; Russian at 60889+49+1 = 60939.
    val aicc_context_related_move_here: StringResource by lazy { init("aicc_context_related_move_here", 45979, 50, 60939, 74) }
    // Starts at 45979+50+1 = 46030; Russian at 60939+74+1 = 61014. Its Russian slice is 132 bytes.
    val aicc_context_related_move_here_party: StringResource by lazy { init("aicc_context_related_move_here_party", 46030, 76, 61014, 132) }
    // "moved" follows "move_here_party" because "_" sorts before "d"; offsets 46030+76+1 = 46107
    // and 61014+132+1 = 61147.
    val aicc_context_related_moved: StringResource by lazy { init("aicc_context_related_moved", 46107, 50, 61147, 70) }
    // Starts at 46107+50+1 = 46158; Russian at 61147+70+1 = 61218.
    val aicc_context_related_not_candidate: StringResource by lazy { init("aicc_context_related_not_candidate", 46158, 70, 61218, 90) }
    // Starts at 46158+70+1 = 46229; Russian at 61218+90+1 = 61309.
    val aicc_context_related_open_room: StringResource by lazy { init("aicc_context_related_open_room", 46229, 50, 61309, 74) }
    // Both slices are 49 bytes; offsets 46229+50+1 = 46280 and 61309+74+1 = 61384.
    val aicc_context_related_party_id: StringResource by lazy { init("aicc_context_related_party_id", 46280, 49, 61384, 49) }
    // Starts at 46280+49+1 = 46330 and 61384+49+1 = 61434.
    val aicc_context_related_reassigned: StringResource by lazy { init("aicc_context_related_reassigned", 46330, 63, 61434, 83) }
    // Starts at 46330+63+1 = 46394; Russian at 61434+83+1 = 61518.
    val aicc_context_related_rejected: StringResource by lazy { init("aicc_context_related_rejected", 46394, 57, 61518, 69) }
    // Starts at 46394+57+1 = 46452; Russian at 61518+69+1 = 61588.
    val aicc_context_related_room_missing: StringResource by lazy { init("aicc_context_related_room_missing", 46452, 73, 61588, 81) }
    // Starts at 46452+73+1 = 46526; Russian at 61588+81+1 = 61670.
    val aicc_context_related_same_room: StringResource by lazy { init("aicc_context_related_same_room", 46526, 78, 61670, 94) }
    // Starts at 46526+78+1 = 46605; Russian at 61670+94+1 = 61765.
    val aicc_context_related_sessions_here: StringResource by lazy { init("aicc_context_related_sessions_here", 46605, 62, 61765, 66) }
    // The Russian slice is 46 bytes against a 50-byte default; offsets 46605+62+1 = 46668 and
    // 61765+66+1 = 61832.
    val aicc_context_related_since: StringResource by lazy { init("aicc_context_related_since", 46668, 50, 61832, 46) }
    // Starts at 46668+50+1 = 46719; Russian at 61832+46+1 = 61879.
    val aicc_context_related_unavailable: StringResource by lazy { init("aicc_context_related_unavailable", 46719, 92, 61879, 120) }
    // The "relative_" keys sort after the "related_" keys because "e" precedes "i"; offsets
    // 46719+92+1 = 46812 and 61879+120+1 = 62000.
    val aicc_context_relative_contracts: StringResource by lazy { init("aicc_context_relative_contracts", 46812, 79, 62000, 107) }
    // Starts at 46812+79+1 = 46892; Russian at 62000+107+1 = 62108.
    val aicc_context_relative_inn: StringResource by lazy { init("aicc_context_relative_inn", 46892, 45, 62108, 49) }
    // "relatives" follows "relative_inn" since "_" sorts before "s"; offsets 46892+45+1 = 46938
    // and 62108+49+1 = 62158.
    val aicc_context_relatives: StringResource by lazy { init("aicc_context_relatives", 46938, 62, 62158, 86) }
    // Starts at 46938+62+1 = 47001; Russian at 62158+86+1 = 62245. Its Russian slice is 145 bytes.
    val aicc_context_relatives_failed: StringResource by lazy { init("aicc_context_relatives_failed", 47001, 85, 62245, 145) }
    // Starts at 47001+85+1 = 47087; Russian at 62245+145+1 = 62391.
    val aicc_context_relatives_shown: StringResource by lazy { init("aicc_context_relatives_shown", 47087, 60, 62391, 80) }
    // Starts at 47087+60+1 = 47148; Russian at 62391+80+1 = 62472.
    val aicc_context_request_rejected: StringResource by lazy { init("aicc_context_request_rejected", 47148, 65, 62472, 85) }
    // Starts at 47148+65+1 = 47214; Russian at 62472+85+1 = 62558.
    val aicc_context_services_collapse: StringResource by lazy { init("aicc_context_services_collapse", 47214, 62, 62558, 78) }
    // Starts at 47214+62+1 = 47277; Russian at 62558+78+1 = 62637.
    val aicc_context_services_collapse_all: StringResource by lazy { init("aicc_context_services_collapse_all", 47277, 58, 62637, 74) }
    // Starts at 47277+58+1 = 47336; Russian at 62637+74+1 = 62712.
    val aicc_context_services_expand: StringResource by lazy { init("aicc_context_services_expand", 47336, 56, 62712, 80) }
    // Starts at 47336+56+1 = 47393; Russian at 62712+80+1 = 62793.
    val aicc_context_services_expand_all: StringResource by lazy { init("aicc_context_services_expand_all", 47393, 56, 62793, 76) }
    // Starts at 47393+56+1 = 47450; Russian at 62793+76+1 = 62870.
    val aicc_context_services_failed: StringResource by lazy { init("aicc_context_services_failed", 47450, 80, 62870, 112) }
    // Both slices are 44 bytes; offsets 47450+80+1 = 47531 and 62870+112+1 = 62983.
    val aicc_context_services_id: StringResource by lazy { init("aicc_context_services_id", 47531, 44, 62983, 44) }
    // Starts at 47531+44+1 = 47576 and 62983+44+1 = 63028.
    val aicc_context_services_none: StringResource by lazy { init("aicc_context_services_none", 47576, 50, 63028, 58) }
    // Starts at 47576+50+1 = 47627; Russian at 63028+58+1 = 63087.
    val aicc_context_services_off: StringResource by lazy { init("aicc_context_services_off", 47627, 61, 63087, 85) }
    // The Russian slice is 47 bytes against a 51-byte default; offsets 47627+61+1 = 47689 and
    // 63087+85+1 = 63173.
    val aicc_context_services_since: StringResource by lazy { init("aicc_context_services_since", 47689, 51, 63173, 47) }
    // Starts at 47689+51+1 = 47741; Russian at 63173+47+1 = 63221.
    val aicc_context_services_type_unknown: StringResource by lazy { init("aicc_context_services_type_unknown", 47741, 78, 63221, 106) }
    // Starts at 47741+78+1 = 47820; Russian at 63221+106+1 = 63328.
    val aicc_context_services_unavailable: StringResource by lazy { init("aicc_context_services_unavailable", 47820, 73, 63328, 109) }
    // Starts at 47820+73+1 = 47894; Russian at 63328+109+1 = 63438.
    val aicc_context_statement_act: StringResource by lazy { init("aicc_context_statement_act", 47894, 66, 63438, 90) }
    // Starts at 47894+66+1 = 47961; Russian at 63438+90+1 = 63529.
    val aicc_context_statement_act_correction: StringResource by lazy { init("aicc_context_statement_act_correction", 47961, 77, 63529, 97) }
    // Both slices are 47 bytes; offsets 47961+77+1 = 48039 and 63529+97+1 = 63627.
    val aicc_context_statement_bill: StringResource by lazy { init("aicc_context_statement_bill", 48039, 47, 63627, 47) }
    // Starts at 48039+47+1 = 48087 and 63627+47+1 = 63675.
    val aicc_context_statement_current: StringResource by lazy { init("aicc_context_statement_current", 48087, 50, 63675, 58) }
    // Starts at 48087+50+1 = 48138; Russian at 63675+58+1 = 63734.
    val aicc_context_statement_doc_act: StringResource by lazy { init("aicc_context_statement_doc_act", 48138, 42, 63734, 46) }
    // Starts at 48138+42+1 = 48181; Russian at 63734+46+1 = 63781.
    val aicc_context_statement_doc_bill: StringResource by lazy { init("aicc_context_statement_doc_bill", 48181, 47, 63781, 51) }
    // Starts at 48181+47+1 = 48229; Russian at 63781+51+1 = 63833.
    val aicc_context_statement_doc_invoice: StringResource by lazy { init("aicc_context_statement_doc_invoice", 48229, 54, 63833, 74) }
    // Starts at 48229+54+1 = 48284; Russian at 63833+74+1 = 63908.
    val aicc_context_statement_doc_other: StringResource by lazy { init("aicc_context_statement_doc_other", 48284, 60, 63908, 80) }
    // Starts at 48284+60+1 = 48345; Russian at 63908+80+1 = 63989.
    val aicc_context_statement_doc_statement: StringResource by lazy { init("aicc_context_statement_doc_statement", 48345, 56, 63989, 64) }
    // Starts at 48345+56+1 = 48402; Russian at 63989+64+1 = 64054.
    val aicc_context_statement_doc_upd: StringResource by lazy { init("aicc_context_statement_doc_upd", 48402, 42, 64054, 46) }
    // "document" follows every "doc_" key since "_" sorts before "u"; offsets 48402+42+1 = 48445
    // and 64054+46+1 = 64101.
    val aicc_context_statement_document: StringResource by lazy { init("aicc_context_statement_document", 48445, 51, 64101, 63) }
    // Starts at 48445+51+1 = 48497; Russian at 64101+63+1 = 64165.
    val aicc_context_statement_failed: StringResource by lazy { init("aicc_context_statement_failed", 48497, 85, 64165, 117) }
    // Starts at 48497+85+1 = 48583; Russian at 64165+117+1 = 64283.
    val aicc_context_statement_more: StringResource by lazy { init("aicc_context_statement_more", 48583, 71, 64283, 107) }
    // Starts at 48583+71+1 = 48655; Russian at 64283+107+1 = 64391.
    val aicc_context_statement_none: StringResource by lazy { init("aicc_context_statement_none", 48655, 51, 64391, 63) }
    // Starts at 48655+51+1 = 48707; Russian at 64391+63+1 = 64455.
    val aicc_context_statement_not_paid: StringResource by lazy { init("aicc_context_statement_not_paid", 48707, 51, 64455, 67) }
    // Both slices are 59 bytes; offsets 48707+51+1 = 48759 and 64455+67+1 = 64523.
    val aicc_context_statement_numbered: StringResource by lazy { init("aicc_context_statement_numbered", 48759, 59, 64523, 59) }
    // Starts at 48759+59+1 = 48819 and 64523+59+1 = 64583.
    val aicc_context_statement_off: StringResource by lazy { init("aicc_context_statement_off", 48819, 66, 64583, 90) }
    // Starts at 48819+66+1 = 48886; Russian at 64583+90+1 = 64674.
    val aicc_context_statement_open: StringResource by lazy { init("aicc_context_statement_open", 48886, 47, 64674, 63) }
    // Starts at 48886+47+1 = 48934; Russian at 64674+63+1 = 64738.
    val aicc_context_statement_paid_full: StringResource by lazy { init("aicc_context_statement_paid_full", 48934, 56, 64738, 84) }
    // Starts at 48934+56+1 = 48991; Russian at 64738+84+1 = 64823.
    val aicc_context_statement_paid_partially: StringResource by lazy { init("aicc_context_statement_paid_partially", 48991, 61, 64823, 89) }
    // The "payment_" keys follow the "paid_" keys because "i" precedes "y"; offsets 48991+61+1 =
    // 49053 and 64823+89+1 = 64913.
    val aicc_context_statement_payment_in: StringResource by lazy { init("aicc_context_statement_payment_in", 49053, 65, 64913, 81) }
    // Starts at 49053+65+1 = 49119; Russian at 64913+81+1 = 64995.
    val aicc_context_statement_payment_out: StringResource by lazy { init("aicc_context_statement_payment_out", 49119, 66, 64995, 86) }
    // Starts at 49119+66+1 = 49186; Russian at 64995+86+1 = 65082.
    val aicc_context_statement_rejected: StringResource by lazy { init("aicc_context_statement_rejected", 49186, 51, 65082, 63) }
    // Starts at 49186+51+1 = 49238; Russian at 65082+63+1 = 65146.
    val aicc_context_statement_storno: StringResource by lazy { init("aicc_context_statement_storno", 49238, 49, 65146, 53) }
    // Starts at 49238+49+1 = 49288; Russian at 65146+53+1 = 65200.
    val aicc_context_statement_unavailable: StringResource by lazy { init("aicc_context_statement_unavailable", 49288, 78, 65200, 114) }
    // Starts at 49288+78+1 = 49367; Russian at 65200+114+1 = 65315. Its Russian slice is 126
    // bytes.
    val aicc_context_statement_upd: StringResource by lazy { init("aicc_context_statement_upd", 49367, 70, 65315, 126) }
    // Starts at 49367+70+1 = 49438; Russian at 65315+126+1 = 65442.
    val aicc_context_status_closed: StringResource by lazy { init("aicc_context_status_closed", 49438, 42, 65442, 50) }
    // Starts at 49438+42+1 = 49481; Russian at 65442+50+1 = 65493.
    val aicc_context_status_escalated: StringResource by lazy { init("aicc_context_status_escalated", 49481, 49, 65493, 69) }
    // Starts at 49481+49+1 = 49531; Russian at 65493+69+1 = 65563.
    val aicc_context_status_observed: StringResource by lazy { init("aicc_context_status_observed", 49531, 48, 65563, 76) }
    // Starts at 49531+48+1 = 49580; Russian at 65563+76+1 = 65640.
    val aicc_context_status_routing: StringResource by lazy { init("aicc_context_status_routing", 49580, 47, 65640, 71) }
    // Starts at 49580+47+1 = 49628; Russian at 65640+71+1 = 65712.
    val aicc_context_status_serving: StringResource by lazy { init("aicc_context_status_serving", 49628, 51, 65712, 71) }
    // Starts at 49628+51+1 = 49680 and 65712+71+1 = 65784.
    val aicc_context_stories_bot: StringResource by lazy { init("aicc_context_stories_bot", 49680, 48, 65784, 68) }
    // Starts at 49680+48+1 = 49729; Russian at 65784+68+1 = 65853.
    val aicc_context_stories_bot_empty: StringResource by lazy { init("aicc_context_stories_bot_empty", 49729, 58, 65853, 86) }
    // Starts at 49729+58+1 = 49788; Russian at 65853+86+1 = 65940.
    val aicc_context_stories_bot_hint: StringResource by lazy { init("aicc_context_stories_bot_hint", 49788, 85, 65940, 97) }
    // Starts at 49788+85+1 = 49874; Russian at 65940+97+1 = 66038.
    val aicc_context_stories_bot_offline: StringResource by lazy { init("aicc_context_stories_bot_offline", 49874, 64, 66038, 72) }
    // Starts at 49874+64+1 = 49939; Russian at 66038+72+1 = 66111. Its slices are 88 and 132
    // bytes.
    val aicc_context_stories_bot_save_failed: StringResource by lazy { init("aicc_context_stories_bot_save_failed", 49939, 88, 66111, 132) }
    // Starts at 49939+88+1 = 50028; Russian at 66111+132+1 = 66244.
    val aicc_context_stories_none: StringResource by lazy { init("aicc_context_stories_none", 50028, 49, 66244, 69) }
    // Starts at 50028+49+1 = 50078; Russian at 66244+69+1 = 66314.
    val aicc_context_stories_open_failed: StringResource by lazy { init("aicc_context_stories_open_failed", 50078, 84, 66314, 108) }
    // Starts at 50078+84+1 = 50163; Russian at 66314+108+1 = 66423.
    val aicc_context_stories_thread_replies: StringResource by lazy { init("aicc_context_stories_thread_replies", 50163, 63, 66423, 71) }
    // Starts at 50163+63+1 = 50227; Russian at 66423+71+1 = 66495.
    val aicc_context_stories_to_feed: StringResource by lazy { init("aicc_context_stories_to_feed", 50227, 56, 66495, 76) }
    // Starts at 50227+56+1 = 50284; Russian at 66495+76+1 = 66572. "context_title" closes the
    // context keys ahead of "contracts_".
    val aicc_context_title: StringResource by lazy { init("aicc_context_title", 50284, 38, 66572, 50) }
    // Starts at 50284+38+1 = 50323; Russian at 66572+50+1 = 66623.
    val aicc_contracts_failed: StringResource by lazy { init("aicc_contracts_failed", 50323, 61, 66623, 105) }
    // Starts at 50323+61+1 = 50385; Russian at 66623+105+1 = 66729.
    val aicc_contracts_loading: StringResource by lazy { init("aicc_contracts_loading", 50385, 58, 66729, 82) }
    // Starts at 50385+58+1 = 50444; Russian at 66729+82+1 = 66812.
    val aicc_contracts_none: StringResource by lazy { init("aicc_contracts_none", 50444, 43, 66812, 63) }
    // Starts at 50444+43+1 = 50488; Russian at 66812+63+1 = 66876.
    val aicc_contracts_title: StringResource by lazy { init("aicc_contracts_title", 50488, 40, 66876, 52) }
    // Starts at 50488+40+1 = 50529; Russian at 66876+52+1 = 66929.
    val aicc_contracts_unavailable: StringResource by lazy { init("aicc_contracts_unavailable", 50529, 70, 66929, 86) }
    // Starts at 50529+70+1 = 50600; Russian at 66929+86+1 = 67016.
    val aicc_diag_checked_at: StringResource by lazy { init("aicc_diag_checked_at", 50600, 48, 67016, 64) }
    // Starts at 50600+48+1 = 50649; Russian at 67016+64+1 = 67081.
    val aicc_diag_copied: StringResource by lazy { init("aicc_diag_copied", 50649, 44, 67081, 68) }
    // "copied" precedes "copy" because "i" sorts before "y"; offsets 50649+44+1 = 50694 and
    // 67081+68+1 = 67150.
    val aicc_diag_copy: StringResource by lazy { init("aicc_diag_copy", 50694, 38, 67150, 66) }
    // Starts at 50694+38+1 = 50733; Russian at 67150+66+1 = 67217.
    val aicc_diag_detail: StringResource by lazy { init("aicc_diag_detail", 50733, 44, 67217, 64) }
    // Starts at 50733+44+1 = 50778; Russian at 67217+64+1 = 67282.
    val aicc_diag_empty: StringResource by lazy { init("aicc_diag_empty", 50778, 43, 67282, 79) }
    // Starts at 50778+43+1 = 50822; Russian at 67282+79+1 = 67362. Its Russian slice is 146 bytes.
    val aicc_diag_hint: StringResource by lazy { init("aicc_diag_hint", 50822, 82, 67362, 146) }
    // Both slices are 39 bytes; offsets 50822+82+1 = 50905 and 67362+146+1 = 67509.
    val aicc_diag_http_code: StringResource by lazy { init("aicc_diag_http_code", 50905, 39, 67509, 39) }
    // Starts at 50905+39+1 = 50945 and 67509+39+1 = 67549.
    val aicc_diag_report_title: StringResource by lazy { init("aicc_diag_report_title", 50945, 66, 67549, 114) }
    // Starts at 50945+66+1 = 51012; Russian at 67549+114+1 = 67664.
    val aicc_diag_row_caption: StringResource by lazy { init("aicc_diag_row_caption", 51012, 77, 67664, 113) }
    // Starts at 51012+77+1 = 51090; Russian at 67664+113+1 = 67778.
    val aicc_diag_row_title: StringResource by lazy { init("aicc_diag_row_title", 51090, 55, 67778, 87) }
    // Starts at 51090+55+1 = 51146; Russian at 67778+87+1 = 67866.
    val aicc_diag_run: StringResource by lazy { init("aicc_diag_run", 51146, 33, 67866, 69) }
    // Starts at 51146+33+1 = 51180; Russian at 67866+69+1 = 67936.
    val aicc_diag_status_error: StringResource by lazy { init("aicc_diag_status_error", 51180, 38, 67936, 46) }
    // Its 31-byte default slice ties for the second smallest in the object; offsets 51180+38+1 =
    // 51219 and 67936+46+1 = 67983.
    val aicc_diag_status_ok: StringResource by lazy { init("aicc_diag_status_ok", 51219, 31, 67983, 35) }
    // Starts at 51219+31+1 = 51251 and 67983+35+1 = 68019.
    val aicc_diag_status_warning: StringResource by lazy { init("aicc_diag_status_warning", 51251, 44, 68019, 72) }
    // Starts at 51251+44+1 = 51296; Russian at 68019+72+1 = 68092.
    val aicc_diag_title: StringResource by lazy { init("aicc_diag_title", 51296, 39, 68092, 55) }
    // Starts at 51296+39+1 = 51336; Russian at 68092+55+1 = 68148.
    val aicc_email_attach: StringResource by lazy { init("aicc_email_attach", 51336, 41, 68148, 69) }
    // Starts at 51336+41+1 = 51378; Russian at 68148+69+1 = 68218.
    val aicc_email_attach_total: StringResource by lazy { init("aicc_email_attach_total", 51378, 67, 68218, 75) }
    // "attach_total" precedes "attachments" since "_" sorts before "m"; offsets 51378+67+1 = 51446
    // and 68218+75+1 = 68294.
    val aicc_email_attachments_count: StringResource by lazy { init("aicc_email_attachments_count", 51446, 60, 68294, 68) }
    // Starts at 51446+60+1 = 51507; Russian at 68294+68+1 = 68363.
    val aicc_email_block_invalid: StringResource by lazy { init("aicc_email_block_invalid", 51507, 72, 68363, 104) }
    // Starts at 51507+72+1 = 51580; Russian at 68363+104+1 = 68468.
    val aicc_email_block_no_recipients: StringResource by lazy { init("aicc_email_block_no_recipients", 51580, 74, 68468, 126) }
    // Starts at 51580+74+1 = 51655; Russian at 68468+126+1 = 68595.
    val aicc_email_block_too_large: StringResource by lazy { init("aicc_email_block_too_large", 51655, 66, 68595, 90) }
    // Starts at 51655+66+1 = 51722; Russian at 68595+90+1 = 68686.
    val aicc_email_block_uploading: StringResource by lazy { init("aicc_email_block_uploading", 51722, 74, 68686, 98) }
    // Starts at 51722+74+1 = 51797; Russian at 68686+98+1 = 68785.
    val aicc_email_body: StringResource by lazy { init("aicc_email_body", 51797, 35, 68785, 47) }
    // Starts at 51797+35+1 = 51833; Russian at 68785+47+1 = 68833.
    val aicc_email_bold: StringResource by lazy { init("aicc_email_bold", 51833, 31, 68833, 39) }
    // Starts at 51833+31+1 = 51865; Russian at 68833+39+1 = 68873.
    val aicc_email_cancel: StringResource by lazy { init("aicc_email_cancel", 51865, 33, 68873, 41) }
    // Starts at 51865+33+1 = 51899; Russian at 68873+41+1 = 68915.
    val aicc_email_connector: StringResource by lazy { init("aicc_email_connector", 51899, 52, 68915, 76) }
    // Starts at 51899+52+1 = 51952; Russian at 68915+76+1 = 68992.
    val aicc_email_error_chat_offline: StringResource by lazy { init("aicc_email_error_chat_offline", 51952, 73, 68992, 93) }
    // Starts at 51952+73+1 = 52026; Russian at 68992+93+1 = 69086.
    val aicc_email_error_forbidden: StringResource by lazy { init("aicc_email_error_forbidden", 52026, 66, 69086, 78) }
    // Starts at 52026+66+1 = 52093; Russian at 69086+78+1 = 69165.
    val aicc_email_error_network: StringResource by lazy { init("aicc_email_error_network", 52093, 84, 69165, 120) }
    // Starts at 52093+84+1 = 52178; Russian at 69165+120+1 = 69286.
    val aicc_email_error_session: StringResource by lazy { init("aicc_email_error_session", 52178, 96, 69286, 108) }
    // Starts at 52178+96+1 = 52275; Russian at 69286+108+1 = 69395.
    val aicc_email_error_unknown: StringResource by lazy { init("aicc_email_error_unknown", 52275, 60, 69395, 80) }
    // Starts at 52275+60+1 = 52336; Russian at 69395+80+1 = 69476.
    val aicc_email_format: StringResource by lazy { init("aicc_email_format", 52336, 41, 69476, 65) }
    // Starts at 52336+41+1 = 52378; Russian at 69476+65+1 = 69542.
    val aicc_email_forward: StringResource by lazy { init("aicc_email_forward", 52378, 38, 69542, 50) }
    // Both slices are 31 bytes; offsets 52378+38+1 = 52417 and 69542+50+1 = 69593.
    val aicc_email_from: StringResource by lazy { init("aicc_email_from", 52417, 31, 69593, 31) }
    // Both slices are 41 bytes, right after the equal pair above; offsets 52417+31+1 = 52449 and
    // 69593+31+1 = 69625.
    val aicc_email_from_short: StringResource by lazy { init("aicc_email_from_short", 52449, 41, 69625, 41) }
    val aicc_email_image: StringResource by lazy { init("aicc_email_image", 52491, 32, 69667, 56) }
    val aicc_email_italic: StringResource by lazy { init("aicc_email_italic", 52524, 33, 69724, 41) }
    val aicc_email_link: StringResource by lazy { init("aicc_email_link", 52558, 31, 69766, 39) }
    val aicc_email_link_prompt: StringResource by lazy { init("aicc_email_link_prompt", 52590, 46, 69806, 62) }
    val aicc_email_link_unsafe: StringResource by lazy { init("aicc_email_link_unsafe", 52637, 114, 69869, 182) }
    val aicc_email_link_url: StringResource by lazy { init("aicc_email_link_url", 52752, 39, 70052, 51) }
    val aicc_email_loading: StringResource by lazy { init("aicc_email_loading", 52792, 50, 70104, 70) }
    val aicc_email_new_title: StringResource by lazy { init("aicc_email_new_title", 52843, 44, 70175, 60) }
    val aicc_email_no_connector: StringResource by lazy { init("aicc_email_no_connector", 52888, 55, 70236, 95) }
    val aicc_email_no_subject: StringResource by lazy { init("aicc_email_no_subject", 52944, 45, 70332, 49) }
    val aicc_email_not_open: StringResource by lazy { init("aicc_email_not_open", 52990, 71, 70382, 95) }
    val aicc_email_out_short: StringResource by lazy { init("aicc_email_out_short", 53062, 36, 70478, 56) }
    val aicc_email_remove_file: StringResource by lazy { init("aicc_email_remove_file", 53099, 46, 70535, 58) }
    val aicc_email_remove_recipient: StringResource by lazy { init("aicc_email_remove_recipient", 53146, 51, 70594, 63) }
    val aicc_email_reply: StringResource by lazy { init("aicc_email_reply", 53198, 32, 70658, 48) }
    val aicc_email_reply_all: StringResource by lazy { init("aicc_email_reply_all", 53231, 40, 70707, 40) }
    val aicc_email_reply_label: StringResource by lazy { init("aicc_email_reply_label", 53272, 38, 70748, 46) }
    val aicc_email_request_rejected: StringResource by lazy { init("aicc_email_request_rejected", 53311, 63, 70795, 83) }
    val aicc_email_save: StringResource by lazy { init("aicc_email_save", 53375, 31, 70879, 47) }
    val aicc_email_send: StringResource by lazy { init("aicc_email_send", 53407, 31, 70927, 47) }
    val aicc_email_subject: StringResource by lazy { init("aicc_email_subject", 53439, 38, 70975, 38) }
    val aicc_email_template: StringResource by lazy { init("aicc_email_template", 53478, 39, 71014, 47) }
    val aicc_email_templates_load_failed: StringResource by lazy { init("aicc_email_templates_load_failed", 53518, 88, 71062, 120) }
    val aicc_email_templates_not_found: StringResource by lazy { init("aicc_email_templates_not_found", 53607, 62, 71183, 86) }
    val aicc_email_to: StringResource by lazy { init("aicc_email_to", 53670, 25, 71270, 33) }
    val aicc_email_underline: StringResource by lazy { init("aicc_email_underline", 53696, 40, 71304, 60) }
    val aicc_email_upload_failed: StringResource by lazy { init("aicc_email_upload_failed", 53737, 52, 71365, 84) }
    val aicc_email_uploading: StringResource by lazy { init("aicc_email_uploading", 53790, 52, 71450, 72) }
    val aicc_groups_action_delete: StringResource by lazy { init("aicc_groups_action_delete", 53843, 41, 71523, 53) }
    val aicc_groups_action_edit: StringResource by lazy { init("aicc_groups_action_edit", 53885, 39, 71577, 55) }
    val aicc_groups_cancel: StringResource by lazy { init("aicc_groups_cancel", 53925, 34, 71633, 42) }
    val aicc_groups_card_actions: StringResource by lazy { init("aicc_groups_card_actions", 53960, 44, 71676, 56) }
    val aicc_groups_card_connectors: StringResource by lazy { init("aicc_groups_card_connectors", 54005, 55, 71733, 59) }
    val aicc_groups_card_members: StringResource by lazy { init("aicc_groups_card_members", 54061, 52, 71793, 68) }
    val aicc_groups_card_no_connectors: StringResource by lazy { init("aicc_groups_card_no_connectors", 54114, 54, 71862, 66) }
    val aicc_groups_card_no_members: StringResource by lazy { init("aicc_groups_card_no_members", 54169, 51, 71929, 71) }
    val aicc_groups_card_open: StringResource by lazy { init("aicc_groups_card_open", 54221, 41, 72001, 57) }
    val aicc_groups_close: StringResource by lazy { init("aicc_groups_close", 54263, 33, 72059, 45) }
    val aicc_groups_connector_no_name: StringResource by lazy { init("aicc_groups_connector_no_name", 54297, 57, 72105, 85) }
    val aicc_groups_connector_unknown: StringResource by lazy { init("aicc_groups_connector_unknown", 54355, 65, 72191, 89) }
    val aicc_groups_connectors_bind_hint: StringResource by lazy { init("aicc_groups_connectors_bind_hint", 54421, 108, 72281, 176) }
    val aicc_groups_create_button: StringResource by lazy { init("aicc_groups_create_button", 54530, 41, 72458, 53) }
    val aicc_groups_create_submit: StringResource by lazy { init("aicc_groups_create_submit", 54572, 41, 72512, 53) }
    val aicc_groups_create_title: StringResource by lazy { init("aicc_groups_create_title", 54614, 44, 72566, 64) }
    val aicc_groups_created: StringResource by lazy { init("aicc_groups_created", 54659, 47, 72631, 63) }
    val aicc_groups_delete_bound: StringResource by lazy { init("aicc_groups_delete_bound", 54707, 68, 72695, 84) }
    val aicc_groups_delete_bound_links: StringResource by lazy { init("aicc_groups_delete_bound_links", 54776, 62, 72780, 86) }
    val aicc_groups_delete_submit: StringResource by lazy { init("aicc_groups_delete_submit", 54839, 41, 72867, 53) }
    val aicc_groups_delete_text: StringResource by lazy { init("aicc_groups_delete_text", 54881, 79, 72921, 95) }
    val aicc_groups_delete_title: StringResource by lazy { init("aicc_groups_delete_title", 54961, 52, 73017, 72) }
    val aicc_groups_delete_unbind_submit: StringResource by lazy { init("aicc_groups_delete_unbind_submit", 55014, 64, 73090, 88) }
    val aicc_groups_delete_ungrouped: StringResource by lazy { init("aicc_groups_delete_ungrouped", 55079, 72, 73179, 96) }
    val aicc_groups_deleted: StringResource by lazy { init("aicc_groups_deleted", 55152, 47, 73276, 63) }
    val aicc_groups_edit_title: StringResource by lazy { init("aicc_groups_edit_title", 55200, 50, 73340, 78) }
    val aicc_groups_empty: StringResource by lazy { init("aicc_groups_empty", 55251, 37, 73419, 49) }
    val aicc_groups_error_base_down: StringResource by lazy { init("aicc_groups_error_base_down", 55289, 75, 73469, 91) }
    val aicc_groups_error_forbidden: StringResource by lazy { init("aicc_groups_error_forbidden", 55365, 67, 73561, 79) }
    val aicc_groups_error_name_long: StringResource by lazy { init("aicc_groups_error_name_long", 55433, 63, 73641, 99) }
    val aicc_groups_error_name_required: StringResource by lazy { init("aicc_groups_error_name_required", 55497, 55, 73741, 83) }
    val aicc_groups_error_name_taken: StringResource by lazy { init("aicc_groups_error_name_taken", 55553, 72, 73825, 96) }
    val aicc_groups_error_network: StringResource by lazy { init("aicc_groups_error_network", 55626, 85, 73922, 121) }
    val aicc_groups_error_session: StringResource by lazy { init("aicc_groups_error_session", 55712, 97, 74044, 109) }
    val aicc_groups_error_unknown: StringResource by lazy { init("aicc_groups_error_unknown", 55810, 61, 74154, 81) }
    val aicc_groups_error_unknown_users: StringResource by lazy { init("aicc_groups_error_unknown_users", 55872, 75, 74236, 123) }
    val aicc_groups_field_connectors: StringResource by lazy { init("aicc_groups_field_connectors", 55948, 48, 74360, 52) }
    val aicc_groups_field_members: StringResource by lazy { init("aicc_groups_field_members", 55997, 45, 74413, 57) }
    val aicc_groups_field_name: StringResource by lazy { init("aicc_groups_field_name", 56043, 38, 74471, 54) }
    val aicc_groups_field_name_placeholder: StringResource by lazy { init("aicc_groups_field_name_placeholder", 56082, 58, 74526, 82) }
    val aicc_groups_filter_mine: StringResource by lazy { init("aicc_groups_filter_mine", 56141, 51, 74609, 75) }
    val aicc_groups_load_failed: StringResource by lazy { init("aicc_groups_load_failed", 56193, 75, 74685, 107) }
    val aicc_groups_member_missing: StringResource by lazy { init("aicc_groups_member_missing", 56269, 66, 74793, 90) }
    val aicc_groups_member_unnamed: StringResource by lazy { init("aicc_groups_member_unnamed", 56336, 62, 74884, 90) }
    val aicc_groups_members_empty: StringResource by lazy { init("aicc_groups_members_empty", 56399, 49, 74975, 69) }
    val aicc_groups_members_load_failed: StringResource by lazy { init("aicc_groups_members_load_failed", 56449, 83, 75045, 127) }
    val aicc_groups_members_not_found: StringResource by lazy { init("aicc_groups_members_not_found", 56533, 61, 75173, 89) }
    val aicc_groups_members_search: StringResource by lazy { init("aicc_groups_members_search", 56595, 54, 75263, 78) }
    val aicc_groups_members_selected: StringResource by lazy { init("aicc_groups_members_selected", 56650, 56, 75342, 64) }
    val aicc_groups_not_found: StringResource by lazy { init("aicc_groups_not_found", 56707, 49, 75407, 73) }
    val aicc_groups_request_rejected: StringResource by lazy { init("aicc_groups_request_rejected", 56757, 64, 75481, 84) }
    val aicc_groups_retry: StringResource by lazy { init("aicc_groups_retry", 56822, 33, 75566, 49) }
    val aicc_groups_save: StringResource by lazy { init("aicc_groups_save", 56856, 32, 75616, 48) }
    val aicc_groups_saved: StringResource by lazy { init("aicc_groups_saved", 56889, 41, 75665, 69) }
    val aicc_groups_search_clear: StringResource by lazy { init("aicc_groups_search_clear", 56931, 40, 75735, 56) }
    val aicc_groups_search_placeholder: StringResource by lazy { init("aicc_groups_search_placeholder", 56972, 50, 75792, 58) }
    val aicc_groups_title: StringResource by lazy { init("aicc_groups_title", 57023, 33, 75851, 41) }
    val aicc_knowledge_error_body_long: StringResource by lazy { init("aicc_knowledge_error_body_long", 57057, 66, 75893, 94) }
    val aicc_knowledge_error_conflict: StringResource by lazy { init("aicc_knowledge_error_conflict", 57124, 117, 75988, 201) }
    val aicc_knowledge_error_cursor: StringResource by lazy { init("aicc_knowledge_error_cursor", 57242, 75, 76190, 115) }
    val aicc_knowledge_error_kind: StringResource by lazy { init("aicc_knowledge_error_kind", 57318, 57, 76306, 81) }
    val aicc_knowledge_error_limit: StringResource by lazy { init("aicc_knowledge_error_limit", 57376, 70, 76388, 110) }
    val aicc_knowledge_error_missing: StringResource by lazy { init("aicc_knowledge_error_missing", 57447, 72, 76499, 80) }
    val aicc_knowledge_error_patch_empty: StringResource by lazy { init("aicc_knowledge_error_patch_empty", 57520, 60, 76580, 84) }
    val aicc_knowledge_error_title_empty: StringResource by lazy { init("aicc_knowledge_error_title_empty", 57581, 60, 76665, 84) }
    val aicc_knowledge_error_title_long: StringResource by lazy { init("aicc_knowledge_error_title_long", 57642, 67, 76750, 103) }
    val aicc_knowledge_error_unparsed: StringResource by lazy { init("aicc_knowledge_error_unparsed", 57710, 85, 76854, 125) }
    val aicc_knowledge_error_version: StringResource by lazy { init("aicc_knowledge_error_version", 57796, 92, 76980, 104) }
    val aicc_live_channels: StringResource by lazy { init("aicc_live_channels", 57889, 58, 77085, 66) }
    val aicc_live_error: StringResource by lazy { init("aicc_live_error", 57948, 55, 77152, 95) }
    val aicc_live_last_event: StringResource by lazy { init("aicc_live_last_event", 58004, 52, 77248, 80) }
    val aicc_live_no_event: StringResource by lazy { init("aicc_live_no_event", 58057, 46, 77329, 66) }
    val aicc_live_rejected: StringResource by lazy { init("aicc_live_rejected", 58104, 62, 77396, 106) }
    val aicc_live_retry_at: StringResource by lazy { init("aicc_live_retry_at", 58167, 50, 77503, 54) }
    val aicc_live_state_connecting: StringResource by lazy { init("aicc_live_state_connecting", 58218, 54, 77558, 70) }
    val aicc_live_state_idle: StringResource by lazy { init("aicc_live_state_idle", 58273, 36, 77629, 52) }
    val aicc_live_state_live: StringResource by lazy { init("aicc_live_state_live", 58310, 36, 77682, 44) }
    val aicc_live_state_off: StringResource by lazy { init("aicc_live_state_off", 58347, 31, 77727, 51) }
    val aicc_live_state_reconnecting: StringResource by lazy { init("aicc_live_state_reconnecting", 58379, 56, 77779, 80) }
    val aicc_live_title: StringResource by lazy { init("aicc_live_title", 58436, 31, 77860, 67) }
    val aicc_markdown_bold: StringResource by lazy { init("aicc_markdown_bold", 58468, 34, 77928, 42) }
    val aicc_markdown_code: StringResource by lazy { init("aicc_markdown_code", 58503, 34, 77971, 34) }
    val aicc_markdown_copied: StringResource by lazy { init("aicc_markdown_copied", 58538, 36, 78006, 60) }
    val aicc_markdown_copy: StringResource by lazy { init("aicc_markdown_copy", 58575, 38, 78067, 62) }
    val aicc_markdown_format_bar: StringResource by lazy { init("aicc_markdown_format_bar", 58614, 48, 78130, 72) }
    val aicc_markdown_italic: StringResource by lazy { init("aicc_markdown_italic", 58663, 36, 78203, 44) }
    val aicc_markdown_link: StringResource by lazy { init("aicc_markdown_link", 58700, 34, 78248, 42) }
    val aicc_markdown_quote: StringResource by lazy { init("aicc_markdown_quote", 58735, 35, 78291, 43) }
    val aicc_markdown_strike: StringResource by lazy { init("aicc_markdown_strike", 58771, 48, 78335, 60) }
    val aicc_monitoring_abandoned_hint: StringResource by lazy { init("aicc_monitoring_abandoned_hint", 58820, 62, 78396, 86) }
    val aicc_monitoring_answered: StringResource by lazy { init("aicc_monitoring_answered", 58883, 44, 78483, 60) }
    val aicc_monitoring_answered_chart: StringResource by lazy { init("aicc_monitoring_answered_chart", 58928, 62, 78544, 86) }
    val aicc_monitoring_answered_count: StringResource by lazy { init("aicc_monitoring_answered_count", 58991, 58, 78631, 82) }
    val aicc_monitoring_answered_hint: StringResource by lazy { init("aicc_monitoring_answered_hint", 59050, 61, 78714, 85) }
    val aicc_monitoring_average_waiting_time: StringResource by lazy { init("aicc_monitoring_average_waiting_time", 59112, 72, 78800, 100) }
    val aicc_monitoring_back: StringResource by lazy { init("aicc_monitoring_back", 59185, 36, 78901, 44) }
    val aicc_monitoring_channel: StringResource by lazy { init("aicc_monitoring_channel", 59222, 43, 78946, 47) }
    val aicc_monitoring_channels: StringResource by lazy { init("aicc_monitoring_channels", 59266, 44, 78994, 48) }
    val aicc_monitoring_close: StringResource by lazy { init("aicc_monitoring_close", 59311, 37, 79043, 49) }
    val aicc_monitoring_connecting: StringResource by lazy { init("aicc_monitoring_connecting", 59349, 54, 79093, 70) }
    val aicc_monitoring_connectors: StringResource by lazy { init("aicc_monitoring_connectors", 59404, 50, 79164, 62) }
    val aicc_monitoring_dimension_group: StringResource by lazy { init("aicc_monitoring_dimension_group", 59455, 47, 79227, 55) }
    val aicc_monitoring_dimension_section: StringResource by lazy { init("aicc_monitoring_dimension_section", 59503, 53, 79283, 57) }
    val aicc_monitoring_incoming: StringResource by lazy { init("aicc_monitoring_incoming", 59557, 44, 79341, 56) }
    val aicc_monitoring_live: StringResource by lazy { init("aicc_monitoring_live", 59602, 36, 79398, 44) }
    val aicc_monitoring_load_failed: StringResource by lazy { init("aicc_monitoring_load_failed", 59639, 63, 79443, 95) }
    val aicc_monitoring_missed: StringResource by lazy { init("aicc_monitoring_missed", 59703, 38, 79539, 62) }
    val aicc_monitoring_missed_calls_count: StringResource by lazy { init("aicc_monitoring_missed_calls_count", 59742, 58, 79602, 90) }
    val aicc_monitoring_missed_chart: StringResource by lazy { init("aicc_monitoring_missed_chart", 59801, 56, 79693, 88) }
}

@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
    map.put("aicc_connectors_state_active", CommonMainString1.aicc_connectors_state_active)
    map.put("aicc_connectors_state_change_failed", CommonMainString1.aicc_connectors_state_change_failed)
    map.put("aicc_connectors_state_draft", CommonMainString1.aicc_connectors_state_draft)
    map.put("aicc_connectors_state_revoked", CommonMainString1.aicc_connectors_state_revoked)
    map.put("aicc_connectors_state_suspended", CommonMainString1.aicc_connectors_state_suspended)
    map.put("aicc_connectors_state_unknown", CommonMainString1.aicc_connectors_state_unknown)
    map.put("aicc_connectors_suspended", CommonMainString1.aicc_connectors_suspended)
    map.put("aicc_connectors_tab_ai", CommonMainString1.aicc_connectors_tab_ai)
    map.put("aicc_connectors_tab_general", CommonMainString1.aicc_connectors_tab_general)
    map.put("aicc_connectors_tab_sessions", CommonMainString1.aicc_connectors_tab_sessions)
    map.put("aicc_connectors_tabs", CommonMainString1.aicc_connectors_tabs)
    map.put("aicc_connectors_telegram_rejected_token", CommonMainString1.aicc_connectors_telegram_rejected_token)
    map.put("aicc_connectors_transcription_async", CommonMainString1.aicc_connectors_transcription_async)
    map.put("aicc_connectors_transcription_both", CommonMainString1.aicc_connectors_transcription_both)
    map.put("aicc_connectors_transcription_streaming", CommonMainString1.aicc_connectors_transcription_streaming)
    map.put("aicc_connectors_webhook_warning", CommonMainString1.aicc_connectors_webhook_warning)
    map.put("aicc_connectors_widget_after_create", CommonMainString1.aicc_connectors_widget_after_create)
    map.put("aicc_connectors_widget_anchor_copied", CommonMainString1.aicc_connectors_widget_anchor_copied)
    map.put("aicc_connectors_widget_anchor_id_copied", CommonMainString1.aicc_connectors_widget_anchor_id_copied)
    map.put("aicc_connectors_widget_color", CommonMainString1.aicc_connectors_widget_color)
    map.put("aicc_connectors_widget_color_background", CommonMainString1.aicc_connectors_widget_color_background)
    map.put("aicc_connectors_widget_color_button", CommonMainString1.aicc_connectors_widget_color_button)
    map.put("aicc_connectors_widget_color_format", CommonMainString1.aicc_connectors_widget_color_format)
    map.put("aicc_connectors_widget_color_header", CommonMainString1.aicc_connectors_widget_color_header)
    map.put("aicc_connectors_widget_color_hue", CommonMainString1.aicc_connectors_widget_color_hue)
    map.put("aicc_connectors_widget_color_icons", CommonMainString1.aicc_connectors_widget_color_icons)
    map.put("aicc_connectors_widget_color_operator", CommonMainString1.aicc_connectors_widget_color_operator)
    map.put("aicc_connectors_widget_color_saturation", CommonMainString1.aicc_connectors_widget_color_saturation)
    map.put("aicc_connectors_widget_color_value", CommonMainString1.aicc_connectors_widget_color_value)
    map.put("aicc_connectors_widget_connected", CommonMainString1.aicc_connectors_widget_connected)
    map.put("aicc_connectors_widget_fix_errors", CommonMainString1.aicc_connectors_widget_fix_errors)
    map.put("aicc_connectors_widget_font_size", CommonMainString1.aicc_connectors_widget_font_size)
    map.put("aicc_connectors_widget_palette", CommonMainString1.aicc_connectors_widget_palette)
    map.put("aicc_connectors_widget_palette_basic", CommonMainString1.aicc_connectors_widget_palette_basic)
    map.put("aicc_connectors_widget_palette_extended", CommonMainString1.aicc_connectors_widget_palette_extended)
    map.put("aicc_connectors_widget_palette_mode", CommonMainString1.aicc_connectors_widget_palette_mode)
    map.put("aicc_connectors_widget_position", CommonMainString1.aicc_connectors_widget_position)
    map.put("aicc_connectors_widget_position_left", CommonMainString1.aicc_connectors_widget_position_left)
    map.put("aicc_connectors_widget_position_right", CommonMainString1.aicc_connectors_widget_position_right)
    map.put("aicc_connectors_widget_position_select", CommonMainString1.aicc_connectors_widget_position_select)
    map.put("aicc_connectors_widget_preview", CommonMainString1.aicc_connectors_widget_preview)
    map.put("aicc_connectors_widget_preview_greeting", CommonMainString1.aicc_connectors_widget_preview_greeting)
    map.put("aicc_connectors_widget_preview_hello", CommonMainString1.aicc_connectors_widget_preview_hello)
    map.put("aicc_connectors_widget_preview_input", CommonMainString1.aicc_connectors_widget_preview_input)
    map.put("aicc_connectors_widget_preview_menu", CommonMainString1.aicc_connectors_widget_preview_menu)
    map.put("aicc_connectors_widget_preview_title", CommonMainString1.aicc_connectors_widget_preview_title)
    map.put("aicc_connectors_widget_required", CommonMainString1.aicc_connectors_widget_required)
    map.put("aicc_connectors_widget_tab_extended", CommonMainString1.aicc_connectors_widget_tab_extended)
    map.put("aicc_connectors_widget_token_copied", CommonMainString1.aicc_connectors_widget_token_copied)
    map.put("aicc_connectors_widget_upload_failed", CommonMainString1.aicc_connectors_widget_upload_failed)
    map.put("aicc_connectors_widget_upload_hint", CommonMainString1.aicc_connectors_widget_upload_hint)
    map.put("aicc_context_about", CommonMainString1.aicc_context_about)
    map.put("aicc_context_account_balance", CommonMainString1.aicc_context_account_balance)
    map.put("aicc_context_account_credit", CommonMainString1.aicc_context_account_credit)
    map.put("aicc_context_account_fold", CommonMainString1.aicc_context_account_fold)
    map.put("aicc_context_account_label", CommonMainString1.aicc_context_account_label)
    map.put("aicc_context_account_tab_services", CommonMainString1.aicc_context_account_tab_services)
    map.put("aicc_context_account_tab_statement", CommonMainString1.aicc_context_account_tab_statement)
    map.put("aicc_context_account_tabs", CommonMainString1.aicc_context_account_tabs)
    map.put("aicc_context_account_unfold", CommonMainString1.aicc_context_account_unfold)
    map.put("aicc_context_actor_ai", CommonMainString1.aicc_context_actor_ai)
    map.put("aicc_context_actor_bridge", CommonMainString1.aicc_context_actor_bridge)
    map.put("aicc_context_actor_connector", CommonMainString1.aicc_context_actor_connector)
    map.put("aicc_context_actor_matrix", CommonMainString1.aicc_context_actor_matrix)
    map.put("aicc_context_actor_n8n", CommonMainString1.aicc_context_actor_n8n)
    map.put("aicc_context_actor_orchestrator", CommonMainString1.aicc_context_actor_orchestrator)
    map.put("aicc_context_actor_relay", CommonMainString1.aicc_context_actor_relay)
    map.put("aicc_context_actor_rts", CommonMainString1.aicc_context_actor_rts)
    map.put("aicc_context_actor_scenario", CommonMainString1.aicc_context_actor_scenario)
    map.put("aicc_context_actor_screens", CommonMainString1.aicc_context_actor_screens)
    map.put("aicc_context_actor_system", CommonMainString1.aicc_context_actor_system)
    map.put("aicc_context_actor_telephony", CommonMainString1.aicc_context_actor_telephony)
    map.put("aicc_context_back", CommonMainString1.aicc_context_back)
    map.put("aicc_context_channels", CommonMainString1.aicc_context_channels)
    map.put("aicc_context_contacts", CommonMainString1.aicc_context_contacts)
    map.put("aicc_context_contacts_all", CommonMainString1.aicc_context_contacts_all)
    map.put("aicc_context_contacts_basis", CommonMainString1.aicc_context_contacts_basis)
    map.put("aicc_context_contacts_basis_business_card", CommonMainString1.aicc_context_contacts_basis_business_card)
    map.put("aicc_context_contacts_basis_contract", CommonMainString1.aicc_context_contacts_basis_contract)
    map.put("aicc_context_contacts_basis_conversation", CommonMainString1.aicc_context_contacts_basis_conversation)
    map.put("aicc_context_contacts_basis_import", CommonMainString1.aicc_context_contacts_basis_import)
    map.put("aicc_context_contacts_basis_letter", CommonMainString1.aicc_context_contacts_basis_letter)
    map.put("aicc_context_contacts_basis_lk_user", CommonMainString1.aicc_context_contacts_basis_lk_user)
    map.put("aicc_context_contacts_basis_public_registry", CommonMainString1.aicc_context_contacts_basis_public_registry)
    map.put("aicc_context_contacts_basis_purchased_mcn", CommonMainString1.aicc_context_contacts_basis_purchased_mcn)
    map.put("aicc_context_contacts_basis_third_party", CommonMainString1.aicc_context_contacts_basis_third_party)
    map.put("aicc_context_contacts_call", CommonMainString1.aicc_context_contacts_call)
    map.put("aicc_context_contacts_call_failed", CommonMainString1.aicc_context_contacts_call_failed)
    map.put("aicc_context_contacts_called_before", CommonMainString1.aicc_context_contacts_called_before)
    map.put("aicc_context_contacts_candidate", CommonMainString1.aicc_context_contacts_candidate)
    map.put("aicc_context_contacts_channel_email", CommonMainString1.aicc_context_contacts_channel_email)
    map.put("aicc_context_contacts_channel_phone", CommonMainString1.aicc_context_contacts_channel_phone)
    map.put("aicc_context_contacts_channel_telegram", CommonMainString1.aicc_context_contacts_channel_telegram)
    map.put("aicc_context_contacts_channel_whatsapp", CommonMainString1.aicc_context_contacts_channel_whatsapp)
    map.put("aicc_context_contacts_directory", CommonMainString1.aicc_context_contacts_directory)
    map.put("aicc_context_contacts_extension", CommonMainString1.aicc_context_contacts_extension)
    map.put("aicc_context_contacts_failed", CommonMainString1.aicc_context_contacts_failed)
    map.put("aicc_context_contacts_filter", CommonMainString1.aicc_context_contacts_filter)
    map.put("aicc_context_contacts_from", CommonMainString1.aicc_context_contacts_from)
    map.put("aicc_context_contacts_grade_high", CommonMainString1.aicc_context_contacts_grade_high)
    map.put("aicc_context_contacts_grade_low", CommonMainString1.aicc_context_contacts_grade_low)
    map.put("aicc_context_contacts_grade_mid", CommonMainString1.aicc_context_contacts_grade_mid)
    map.put("aicc_context_contacts_kind_card", CommonMainString1.aicc_context_contacts_kind_card)
    map.put("aicc_context_contacts_kind_email_invoice", CommonMainString1.aicc_context_contacts_kind_email_invoice)
    map.put("aicc_context_contacts_kind_email_rate", CommonMainString1.aicc_context_contacts_kind_email_rate)
    map.put("aicc_context_contacts_kind_email_support", CommonMainString1.aicc_context_contacts_kind_email_support)
    map.put("aicc_context_contacts_kind_fax", CommonMainString1.aicc_context_contacts_kind_fax)
    map.put("aicc_context_contacts_kind_notification_email", CommonMainString1.aicc_context_contacts_kind_notification_email)
    map.put("aicc_context_contacts_kind_reseller_exception", CommonMainString1.aicc_context_contacts_kind_reseller_exception)
    map.put("aicc_context_contacts_kind_sms", CommonMainString1.aicc_context_contacts_kind_sms)
    map.put("aicc_context_contacts_lk_user", CommonMainString1.aicc_context_contacts_lk_user)
    map.put("aicc_context_contacts_no_counterparty", CommonMainString1.aicc_context_contacts_no_counterparty)
    map.put("aicc_context_contacts_no_name", CommonMainString1.aicc_context_contacts_no_name)
    map.put("aicc_context_contacts_nobody", CommonMainString1.aicc_context_contacts_nobody)
    map.put("aicc_context_contacts_none", CommonMainString1.aicc_context_contacts_none)
    map.put("aicc_context_contacts_none_open", CommonMainString1.aicc_context_contacts_none_open)
    map.put("aicc_context_contacts_not_collected", CommonMainString1.aicc_context_contacts_not_collected)
    map.put("aicc_context_contacts_official", CommonMainString1.aicc_context_contacts_official)
    map.put("aicc_context_contacts_only_open", CommonMainString1.aicc_context_contacts_only_open)
    map.put("aicc_context_contacts_own", CommonMainString1.aicc_context_contacts_own)
    map.put("aicc_context_contacts_period", CommonMainString1.aicc_context_contacts_period)
    map.put("aicc_context_contacts_person", CommonMainString1.aicc_context_contacts_person)
    map.put("aicc_context_contacts_role_attorney", CommonMainString1.aicc_context_contacts_role_attorney)
    map.put("aicc_context_contacts_role_contact_person", CommonMainString1.aicc_context_contacts_role_contact_person)
    map.put("aicc_context_contacts_role_executive", CommonMainString1.aicc_context_contacts_role_executive)
    map.put("aicc_context_contacts_search", CommonMainString1.aicc_context_contacts_search)
    map.put("aicc_context_contacts_search_none", CommonMainString1.aicc_context_contacts_search_none)
    map.put("aicc_context_contacts_shared", CommonMainString1.aicc_context_contacts_shared)
    map.put("aicc_context_contacts_shown", CommonMainString1.aicc_context_contacts_shown)
    map.put("aicc_context_contacts_since", CommonMainString1.aicc_context_contacts_since)
    map.put("aicc_context_contacts_source_addressbook", CommonMainString1.aicc_context_contacts_source_addressbook)
    map.put("aicc_context_contacts_source_base_card", CommonMainString1.aicc_context_contacts_source_base_card)
    map.put("aicc_context_contacts_source_base_numbers", CommonMainString1.aicc_context_contacts_source_base_numbers)
    map.put("aicc_context_contacts_source_base_users", CommonMainString1.aicc_context_contacts_source_base_users)
    map.put("aicc_context_contacts_source_contact_center", CommonMainString1.aicc_context_contacts_source_contact_center)
    map.put("aicc_context_contacts_source_stat", CommonMainString1.aicc_context_contacts_source_stat)
    map.put("aicc_context_contacts_sources", CommonMainString1.aicc_context_contacts_sources)
    map.put("aicc_context_contacts_step_anonymous", CommonMainString1.aicc_context_contacts_step_anonymous)
    map.put("aicc_context_contacts_step_more", CommonMainString1.aicc_context_contacts_step_more)
    map.put("aicc_context_contacts_step_named", CommonMainString1.aicc_context_contacts_step_named)
    map.put("aicc_context_contacts_total", CommonMainString1.aicc_context_contacts_total)
    map.put("aicc_context_contacts_unavailable", CommonMainString1.aicc_context_contacts_unavailable)
    map.put("aicc_context_contacts_unknown", CommonMainString1.aicc_context_contacts_unknown)
    map.put("aicc_context_contacts_validity", CommonMainString1.aicc_context_contacts_validity)
    map.put("aicc_context_contacts_validity_value", CommonMainString1.aicc_context_contacts_validity_value)
    map.put("aicc_context_contacts_was", CommonMainString1.aicc_context_contacts_was)
    map.put("aicc_context_contacts_who", CommonMainString1.aicc_context_contacts_who)
    map.put("aicc_context_contacts_write", CommonMainString1.aicc_context_contacts_write)
    map.put("aicc_context_contract_active", CommonMainString1.aicc_context_contract_active)
    map.put("aicc_context_contract_business", CommonMainString1.aicc_context_contract_business)
    map.put("aicc_context_contract_category", CommonMainString1.aicc_context_contract_category)
    map.put("aicc_context_contract_creation_date", CommonMainString1.aicc_context_contract_creation_date)
    map.put("aicc_context_contract_from", CommonMainString1.aicc_context_contract_from)
    map.put("aicc_context_contract_iccid", CommonMainString1.aicc_context_contract_iccid)
    map.put("aicc_context_contract_inactive", CommonMainString1.aicc_context_contract_inactive)
    map.put("aicc_context_contract_label", CommonMainString1.aicc_context_contract_label)
    map.put("aicc_context_contract_managers", CommonMainString1.aicc_context_contract_managers)
    map.put("aicc_context_contract_never_activated", CommonMainString1.aicc_context_contract_never_activated)
    map.put("aicc_context_contract_no_accounts", CommonMainString1.aicc_context_contract_no_accounts)
    map.put("aicc_context_contract_number", CommonMainString1.aicc_context_contract_number)
    map.put("aicc_context_contract_partner", CommonMainString1.aicc_context_contract_partner)
    map.put("aicc_context_contract_process", CommonMainString1.aicc_context_contract_process)
    map.put("aicc_context_contract_process_value", CommonMainString1.aicc_context_contract_process_value)
    map.put("aicc_context_contract_sales_manager", CommonMainString1.aicc_context_contract_sales_manager)
    map.put("aicc_context_contract_state_checked_copy", CommonMainString1.aicc_context_contract_state_checked_copy)
    map.put("aicc_context_contract_state_checked_original", CommonMainString1.aicc_context_contract_state_checked_original)
    map.put("aicc_context_contract_state_offer", CommonMainString1.aicc_context_contract_state_offer)
    map.put("aicc_context_contract_state_unchecked", CommonMainString1.aicc_context_contract_state_unchecked)
    map.put("aicc_context_contract_to", CommonMainString1.aicc_context_contract_to)
    map.put("aicc_context_contracts", CommonMainString1.aicc_context_contracts)
    map.put("aicc_context_contracts_empty", CommonMainString1.aicc_context_contracts_empty)
    map.put("aicc_context_contracts_error", CommonMainString1.aicc_context_contracts_error)
    map.put("aicc_context_contracts_failed", CommonMainString1.aicc_context_contracts_failed)
    map.put("aicc_context_contracts_loading", CommonMainString1.aicc_context_contracts_loading)
    map.put("aicc_context_contracts_unavailable", CommonMainString1.aicc_context_contracts_unavailable)
    map.put("aicc_context_copy_client", CommonMainString1.aicc_context_copy_client)
    map.put("aicc_context_copy_value", CommonMainString1.aicc_context_copy_value)
    map.put("aicc_context_cp_account", CommonMainString1.aicc_context_cp_account)
    map.put("aicc_context_cp_address", CommonMainString1.aicc_context_cp_address)
    map.put("aicc_context_cp_base", CommonMainString1.aicc_context_cp_base)
    map.put("aicc_context_cp_communal", CommonMainString1.aicc_context_cp_communal)
    map.put("aicc_context_cp_contracts", CommonMainString1.aicc_context_cp_contracts)
    map.put("aicc_context_cp_contracts_value", CommonMainString1.aicc_context_cp_contracts_value)
    map.put("aicc_context_cp_failed", CommonMainString1.aicc_context_cp_failed)
    map.put("aicc_context_cp_manager", CommonMainString1.aicc_context_cp_manager)
    map.put("aicc_context_cp_status", CommonMainString1.aicc_context_cp_status)
    map.put("aicc_context_cp_status_client", CommonMainString1.aicc_context_cp_status_client)
    map.put("aicc_context_cp_status_former", CommonMainString1.aicc_context_cp_status_former)
    map.put("aicc_context_cp_status_fraud", CommonMainString1.aicc_context_cp_status_fraud)
    map.put("aicc_context_cp_status_lead", CommonMainString1.aicc_context_cp_status_lead)
    map.put("aicc_context_cp_status_prospect", CommonMainString1.aicc_context_cp_status_prospect)
    map.put("aicc_context_cp_status_repeat_lead", CommonMainString1.aicc_context_cp_status_repeat_lead)
    map.put("aicc_context_cp_status_spam", CommonMainString1.aicc_context_cp_status_spam)
    map.put("aicc_context_cp_status_suspended", CommonMainString1.aicc_context_cp_status_suspended)
    map.put("aicc_context_cp_title", CommonMainString1.aicc_context_cp_title)
    map.put("aicc_context_cp_type", CommonMainString1.aicc_context_cp_type)
    map.put("aicc_context_cp_type_entrepreneur", CommonMainString1.aicc_context_cp_type_entrepreneur)
    map.put("aicc_context_cp_type_legal", CommonMainString1.aicc_context_cp_type_legal)
    map.put("aicc_context_cp_type_person", CommonMainString1.aicc_context_cp_type_person)
    map.put("aicc_context_cp_unavailable", CommonMainString1.aicc_context_cp_unavailable)
    map.put("aicc_context_cp_unknown", CommonMainString1.aicc_context_cp_unknown)
    map.put("aicc_context_cp_unnamed", CommonMainString1.aicc_context_cp_unnamed)
    map.put("aicc_context_dialog_call", CommonMainString1.aicc_context_dialog_call)
    map.put("aicc_context_dialog_chat", CommonMainString1.aicc_context_dialog_chat)
    map.put("aicc_context_events_empty", CommonMainString1.aicc_context_events_empty)
    map.put("aicc_context_events_failed", CommonMainString1.aicc_context_events_failed)
    map.put("aicc_context_events_hide", CommonMainString1.aicc_context_events_hide)
    map.put("aicc_context_events_kept", CommonMainString1.aicc_context_events_kept)
    map.put("aicc_context_events_show", CommonMainString1.aicc_context_events_show)
    map.put("aicc_context_flag_disabled", CommonMainString1.aicc_context_flag_disabled)
    map.put("aicc_context_flag_finance_blocked", CommonMainString1.aicc_context_flag_finance_blocked)
    map.put("aicc_context_flag_hidden_in_lk", CommonMainString1.aicc_context_flag_hidden_in_lk)
    map.put("aicc_context_flag_no_lk", CommonMainString1.aicc_context_flag_no_lk)
    map.put("aicc_context_handler_ai_agent", CommonMainString1.aicc_context_handler_ai_agent)
    map.put("aicc_context_handler_external_agent", CommonMainString1.aicc_context_handler_external_agent)
    map.put("aicc_context_handler_n8n_flow", CommonMainString1.aicc_context_handler_n8n_flow)
    map.put("aicc_context_handler_operator", CommonMainString1.aicc_context_handler_operator)
    map.put("aicc_context_handler_operator_queue", CommonMainString1.aicc_context_handler_operator_queue)
    map.put("aicc_context_handler_scenario_bot", CommonMainString1.aicc_context_handler_scenario_bot)
    map.put("aicc_context_history", CommonMainString1.aicc_context_history)
    map.put("aicc_context_history_empty", CommonMainString1.aicc_context_history_empty)
    map.put("aicc_context_history_failed", CommonMainString1.aicc_context_history_failed)
    map.put("aicc_context_loading", CommonMainString1.aicc_context_loading)
    map.put("aicc_context_no_data", CommonMainString1.aicc_context_no_data)
    map.put("aicc_context_no_messages", CommonMainString1.aicc_context_no_messages)
    map.put("aicc_context_openpanel", CommonMainString1.aicc_context_openpanel)
    map.put("aicc_context_owner_none", CommonMainString1.aicc_context_owner_none)
    map.put("aicc_context_owner_seat", CommonMainString1.aicc_context_owner_seat)
    map.put("aicc_context_panel_height", CommonMainString1.aicc_context_panel_height)
    map.put("aicc_context_panel_knowledge", CommonMainString1.aicc_context_panel_knowledge)
    map.put("aicc_context_panel_plots", CommonMainString1.aicc_context_panel_plots)
    map.put("aicc_context_panels", CommonMainString1.aicc_context_panels)
    map.put("aicc_context_reidentify", CommonMainString1.aicc_context_reidentify)
    map.put("aicc_context_reidentify_failed", CommonMainString1.aicc_context_reidentify_failed)
    map.put("aicc_context_reidentify_moved", CommonMainString1.aicc_context_reidentify_moved)
    map.put("aicc_context_reidentify_same", CommonMainString1.aicc_context_reidentify_same)
    map.put("aicc_context_reidentify_unavailable", CommonMainString1.aicc_context_reidentify_unavailable)
    map.put("aicc_context_reidentify_unknown", CommonMainString1.aicc_context_reidentify_unknown)
    map.put("aicc_context_related", CommonMainString1.aicc_context_related)
    map.put("aicc_context_related_call_busy", CommonMainString1.aicc_context_related_call_busy)
    map.put("aicc_context_related_confirm_cancel", CommonMainString1.aicc_context_related_confirm_cancel)
    map.put("aicc_context_related_confirm_main_text", CommonMainString1.aicc_context_related_confirm_main_text)
    map.put("aicc_context_related_confirm_main_title", CommonMainString1.aicc_context_related_confirm_main_title)
    map.put("aicc_context_related_confirm_move_text", CommonMainString1.aicc_context_related_confirm_move_text)
    map.put("aicc_context_related_confirm_move_title", CommonMainString1.aicc_context_related_confirm_move_title)
    map.put("aicc_context_related_current", CommonMainString1.aicc_context_related_current)
    map.put("aicc_context_related_failed", CommonMainString1.aicc_context_related_failed)
    map.put("aicc_context_related_made_main", CommonMainString1.aicc_context_related_made_main)
    map.put("aicc_context_related_main", CommonMainString1.aicc_context_related_main)
    map.put("aicc_context_related_make_main", CommonMainString1.aicc_context_related_make_main)
    map.put("aicc_context_related_make_main_party", CommonMainString1.aicc_context_related_make_main_party)
    map.put("aicc_context_related_more", CommonMainString1.aicc_context_related_more)
    map.put("aicc_context_related_move_here", CommonMainString1.aicc_context_related_move_here)
    map.put("aicc_context_related_move_here_party", CommonMainString1.aicc_context_related_move_here_party)
    map.put("aicc_context_related_moved", CommonMainString1.aicc_context_related_moved)
    map.put("aicc_context_related_not_candidate", CommonMainString1.aicc_context_related_not_candidate)
    map.put("aicc_context_related_open_room", CommonMainString1.aicc_context_related_open_room)
    map.put("aicc_context_related_party_id", CommonMainString1.aicc_context_related_party_id)
    map.put("aicc_context_related_reassigned", CommonMainString1.aicc_context_related_reassigned)
    map.put("aicc_context_related_rejected", CommonMainString1.aicc_context_related_rejected)
    map.put("aicc_context_related_room_missing", CommonMainString1.aicc_context_related_room_missing)
    map.put("aicc_context_related_same_room", CommonMainString1.aicc_context_related_same_room)
    map.put("aicc_context_related_sessions_here", CommonMainString1.aicc_context_related_sessions_here)
    map.put("aicc_context_related_since", CommonMainString1.aicc_context_related_since)
    map.put("aicc_context_related_unavailable", CommonMainString1.aicc_context_related_unavailable)
    map.put("aicc_context_relative_contracts", CommonMainString1.aicc_context_relative_contracts)
    map.put("aicc_context_relative_inn", CommonMainString1.aicc_context_relative_inn)
    map.put("aicc_context_relatives", CommonMainString1.aicc_context_relatives)
    map.put("aicc_context_relatives_failed", CommonMainString1.aicc_context_relatives_failed)
    map.put("aicc_context_relatives_shown", CommonMainString1.aicc_context_relatives_shown)
    map.put("aicc_context_request_rejected", CommonMainString1.aicc_context_request_rejected)
    map.put("aicc_context_services_collapse", CommonMainString1.aicc_context_services_collapse)
    map.put("aicc_context_services_collapse_all", CommonMainString1.aicc_context_services_collapse_all)
    map.put("aicc_context_services_expand", CommonMainString1.aicc_context_services_expand)
    map.put("aicc_context_services_expand_all", CommonMainString1.aicc_context_services_expand_all)
    map.put("aicc_context_services_failed", CommonMainString1.aicc_context_services_failed)
    map.put("aicc_context_services_id", CommonMainString1.aicc_context_services_id)
    map.put("aicc_context_services_none", CommonMainString1.aicc_context_services_none)
    map.put("aicc_context_services_off", CommonMainString1.aicc_context_services_off)
    map.put("aicc_context_services_since", CommonMainString1.aicc_context_services_since)
    map.put("aicc_context_services_type_unknown", CommonMainString1.aicc_context_services_type_unknown)
    map.put("aicc_context_services_unavailable", CommonMainString1.aicc_context_services_unavailable)
    map.put("aicc_context_statement_act", CommonMainString1.aicc_context_statement_act)
    map.put("aicc_context_statement_act_correction", CommonMainString1.aicc_context_statement_act_correction)
    map.put("aicc_context_statement_bill", CommonMainString1.aicc_context_statement_bill)
    map.put("aicc_context_statement_current", CommonMainString1.aicc_context_statement_current)
    map.put("aicc_context_statement_doc_act", CommonMainString1.aicc_context_statement_doc_act)
    map.put("aicc_context_statement_doc_bill", CommonMainString1.aicc_context_statement_doc_bill)
    map.put("aicc_context_statement_doc_invoice", CommonMainString1.aicc_context_statement_doc_invoice)
    map.put("aicc_context_statement_doc_other", CommonMainString1.aicc_context_statement_doc_other)
    map.put("aicc_context_statement_doc_statement", CommonMainString1.aicc_context_statement_doc_statement)
    map.put("aicc_context_statement_doc_upd", CommonMainString1.aicc_context_statement_doc_upd)
    map.put("aicc_context_statement_document", CommonMainString1.aicc_context_statement_document)
    map.put("aicc_context_statement_failed", CommonMainString1.aicc_context_statement_failed)
    map.put("aicc_context_statement_more", CommonMainString1.aicc_context_statement_more)
    map.put("aicc_context_statement_none", CommonMainString1.aicc_context_statement_none)
    map.put("aicc_context_statement_not_paid", CommonMainString1.aicc_context_statement_not_paid)
    map.put("aicc_context_statement_numbered", CommonMainString1.aicc_context_statement_numbered)
    map.put("aicc_context_statement_off", CommonMainString1.aicc_context_statement_off)
    map.put("aicc_context_statement_open", CommonMainString1.aicc_context_statement_open)
    map.put("aicc_context_statement_paid_full", CommonMainString1.aicc_context_statement_paid_full)
    map.put("aicc_context_statement_paid_partially", CommonMainString1.aicc_context_statement_paid_partially)
    map.put("aicc_context_statement_payment_in", CommonMainString1.aicc_context_statement_payment_in)
    map.put("aicc_context_statement_payment_out", CommonMainString1.aicc_context_statement_payment_out)
    map.put("aicc_context_statement_rejected", CommonMainString1.aicc_context_statement_rejected)
    map.put("aicc_context_statement_storno", CommonMainString1.aicc_context_statement_storno)
    map.put("aicc_context_statement_unavailable", CommonMainString1.aicc_context_statement_unavailable)
    map.put("aicc_context_statement_upd", CommonMainString1.aicc_context_statement_upd)
    map.put("aicc_context_status_closed", CommonMainString1.aicc_context_status_closed)
    map.put("aicc_context_status_escalated", CommonMainString1.aicc_context_status_escalated)
    map.put("aicc_context_status_observed", CommonMainString1.aicc_context_status_observed)
    map.put("aicc_context_status_routing", CommonMainString1.aicc_context_status_routing)
    map.put("aicc_context_status_serving", CommonMainString1.aicc_context_status_serving)
    map.put("aicc_context_stories_bot", CommonMainString1.aicc_context_stories_bot)
    map.put("aicc_context_stories_bot_empty", CommonMainString1.aicc_context_stories_bot_empty)
    map.put("aicc_context_stories_bot_hint", CommonMainString1.aicc_context_stories_bot_hint)
    map.put("aicc_context_stories_bot_offline", CommonMainString1.aicc_context_stories_bot_offline)
    map.put("aicc_context_stories_bot_save_failed", CommonMainString1.aicc_context_stories_bot_save_failed)
    map.put("aicc_context_stories_none", CommonMainString1.aicc_context_stories_none)
    map.put("aicc_context_stories_open_failed", CommonMainString1.aicc_context_stories_open_failed)
    map.put("aicc_context_stories_thread_replies", CommonMainString1.aicc_context_stories_thread_replies)
    map.put("aicc_context_stories_to_feed", CommonMainString1.aicc_context_stories_to_feed)
    map.put("aicc_context_title", CommonMainString1.aicc_context_title)
    map.put("aicc_contracts_failed", CommonMainString1.aicc_contracts_failed)
    map.put("aicc_contracts_loading", CommonMainString1.aicc_contracts_loading)
    map.put("aicc_contracts_none", CommonMainString1.aicc_contracts_none)
    map.put("aicc_contracts_title", CommonMainString1.aicc_contracts_title)
    map.put("aicc_contracts_unavailable", CommonMainString1.aicc_contracts_unavailable)
    map.put("aicc_diag_checked_at", CommonMainString1.aicc_diag_checked_at)
    map.put("aicc_diag_copied", CommonMainString1.aicc_diag_copied)
    map.put("aicc_diag_copy", CommonMainString1.aicc_diag_copy)
    map.put("aicc_diag_detail", CommonMainString1.aicc_diag_detail)
    map.put("aicc_diag_empty", CommonMainString1.aicc_diag_empty)
    map.put("aicc_diag_hint", CommonMainString1.aicc_diag_hint)
    map.put("aicc_diag_http_code", CommonMainString1.aicc_diag_http_code)
    map.put("aicc_diag_report_title", CommonMainString1.aicc_diag_report_title)
    map.put("aicc_diag_row_caption", CommonMainString1.aicc_diag_row_caption)
    map.put("aicc_diag_row_title", CommonMainString1.aicc_diag_row_title)
    map.put("aicc_diag_run", CommonMainString1.aicc_diag_run)
    map.put("aicc_diag_status_error", CommonMainString1.aicc_diag_status_error)
    map.put("aicc_diag_status_ok", CommonMainString1.aicc_diag_status_ok)
    map.put("aicc_diag_status_warning", CommonMainString1.aicc_diag_status_warning)
    map.put("aicc_diag_title", CommonMainString1.aicc_diag_title)
    map.put("aicc_email_attach", CommonMainString1.aicc_email_attach)
    map.put("aicc_email_attach_total", CommonMainString1.aicc_email_attach_total)
    map.put("aicc_email_attachments_count", CommonMainString1.aicc_email_attachments_count)
    map.put("aicc_email_block_invalid", CommonMainString1.aicc_email_block_invalid)
    map.put("aicc_email_block_no_recipients", CommonMainString1.aicc_email_block_no_recipients)
    map.put("aicc_email_block_too_large", CommonMainString1.aicc_email_block_too_large)
    map.put("aicc_email_block_uploading", CommonMainString1.aicc_email_block_uploading)
    map.put("aicc_email_body", CommonMainString1.aicc_email_body)
    map.put("aicc_email_bold", CommonMainString1.aicc_email_bold)
    map.put("aicc_email_cancel", CommonMainString1.aicc_email_cancel)
    map.put("aicc_email_connector", CommonMainString1.aicc_email_connector)
    map.put("aicc_email_error_chat_offline", CommonMainString1.aicc_email_error_chat_offline)
    map.put("aicc_email_error_forbidden", CommonMainString1.aicc_email_error_forbidden)
    map.put("aicc_email_error_network", CommonMainString1.aicc_email_error_network)
    map.put("aicc_email_error_session", CommonMainString1.aicc_email_error_session)
    map.put("aicc_email_error_unknown", CommonMainString1.aicc_email_error_unknown)
    map.put("aicc_email_format", CommonMainString1.aicc_email_format)
    map.put("aicc_email_forward", CommonMainString1.aicc_email_forward)
    map.put("aicc_email_from", CommonMainString1.aicc_email_from)
    map.put("aicc_email_from_short", CommonMainString1.aicc_email_from_short)
    map.put("aicc_email_image", CommonMainString1.aicc_email_image)
    map.put("aicc_email_italic", CommonMainString1.aicc_email_italic)
    map.put("aicc_email_link", CommonMainString1.aicc_email_link)
    map.put("aicc_email_link_prompt", CommonMainString1.aicc_email_link_prompt)
    map.put("aicc_email_link_unsafe", CommonMainString1.aicc_email_link_unsafe)
    map.put("aicc_email_link_url", CommonMainString1.aicc_email_link_url)
    map.put("aicc_email_loading", CommonMainString1.aicc_email_loading)
    map.put("aicc_email_new_title", CommonMainString1.aicc_email_new_title)
    map.put("aicc_email_no_connector", CommonMainString1.aicc_email_no_connector)
    map.put("aicc_email_no_subject", CommonMainString1.aicc_email_no_subject)
    map.put("aicc_email_not_open", CommonMainString1.aicc_email_not_open)
    map.put("aicc_email_out_short", CommonMainString1.aicc_email_out_short)
    map.put("aicc_email_remove_file", CommonMainString1.aicc_email_remove_file)
    map.put("aicc_email_remove_recipient", CommonMainString1.aicc_email_remove_recipient)
    map.put("aicc_email_reply", CommonMainString1.aicc_email_reply)
    map.put("aicc_email_reply_all", CommonMainString1.aicc_email_reply_all)
    map.put("aicc_email_reply_label", CommonMainString1.aicc_email_reply_label)
    map.put("aicc_email_request_rejected", CommonMainString1.aicc_email_request_rejected)
    map.put("aicc_email_save", CommonMainString1.aicc_email_save)
    map.put("aicc_email_send", CommonMainString1.aicc_email_send)
    map.put("aicc_email_subject", CommonMainString1.aicc_email_subject)
    map.put("aicc_email_template", CommonMainString1.aicc_email_template)
    map.put("aicc_email_templates_load_failed", CommonMainString1.aicc_email_templates_load_failed)
    map.put("aicc_email_templates_not_found", CommonMainString1.aicc_email_templates_not_found)
    map.put("aicc_email_to", CommonMainString1.aicc_email_to)
    map.put("aicc_email_underline", CommonMainString1.aicc_email_underline)
    map.put("aicc_email_upload_failed", CommonMainString1.aicc_email_upload_failed)
    map.put("aicc_email_uploading", CommonMainString1.aicc_email_uploading)
    map.put("aicc_groups_action_delete", CommonMainString1.aicc_groups_action_delete)
    map.put("aicc_groups_action_edit", CommonMainString1.aicc_groups_action_edit)
    map.put("aicc_groups_cancel", CommonMainString1.aicc_groups_cancel)
    map.put("aicc_groups_card_actions", CommonMainString1.aicc_groups_card_actions)
    map.put("aicc_groups_card_connectors", CommonMainString1.aicc_groups_card_connectors)
    map.put("aicc_groups_card_members", CommonMainString1.aicc_groups_card_members)
    map.put("aicc_groups_card_no_connectors", CommonMainString1.aicc_groups_card_no_connectors)
    map.put("aicc_groups_card_no_members", CommonMainString1.aicc_groups_card_no_members)
    map.put("aicc_groups_card_open", CommonMainString1.aicc_groups_card_open)
    map.put("aicc_groups_close", CommonMainString1.aicc_groups_close)
    map.put("aicc_groups_connector_no_name", CommonMainString1.aicc_groups_connector_no_name)
    map.put("aicc_groups_connector_unknown", CommonMainString1.aicc_groups_connector_unknown)
    map.put("aicc_groups_connectors_bind_hint", CommonMainString1.aicc_groups_connectors_bind_hint)
    map.put("aicc_groups_create_button", CommonMainString1.aicc_groups_create_button)
    map.put("aicc_groups_create_submit", CommonMainString1.aicc_groups_create_submit)
    map.put("aicc_groups_create_title", CommonMainString1.aicc_groups_create_title)
    map.put("aicc_groups_created", CommonMainString1.aicc_groups_created)
    map.put("aicc_groups_delete_bound", CommonMainString1.aicc_groups_delete_bound)
    map.put("aicc_groups_delete_bound_links", CommonMainString1.aicc_groups_delete_bound_links)
    map.put("aicc_groups_delete_submit", CommonMainString1.aicc_groups_delete_submit)
    map.put("aicc_groups_delete_text", CommonMainString1.aicc_groups_delete_text)
    map.put("aicc_groups_delete_title", CommonMainString1.aicc_groups_delete_title)
    map.put("aicc_groups_delete_unbind_submit", CommonMainString1.aicc_groups_delete_unbind_submit)
    map.put("aicc_groups_delete_ungrouped", CommonMainString1.aicc_groups_delete_ungrouped)
    map.put("aicc_groups_deleted", CommonMainString1.aicc_groups_deleted)
    map.put("aicc_groups_edit_title", CommonMainString1.aicc_groups_edit_title)
    map.put("aicc_groups_empty", CommonMainString1.aicc_groups_empty)
    map.put("aicc_groups_error_base_down", CommonMainString1.aicc_groups_error_base_down)
    map.put("aicc_groups_error_forbidden", CommonMainString1.aicc_groups_error_forbidden)
    map.put("aicc_groups_error_name_long", CommonMainString1.aicc_groups_error_name_long)
    map.put("aicc_groups_error_name_required", CommonMainString1.aicc_groups_error_name_required)
    map.put("aicc_groups_error_name_taken", CommonMainString1.aicc_groups_error_name_taken)
    map.put("aicc_groups_error_network", CommonMainString1.aicc_groups_error_network)
    map.put("aicc_groups_error_session", CommonMainString1.aicc_groups_error_session)
    map.put("aicc_groups_error_unknown", CommonMainString1.aicc_groups_error_unknown)
    map.put("aicc_groups_error_unknown_users", CommonMainString1.aicc_groups_error_unknown_users)
    map.put("aicc_groups_field_connectors", CommonMainString1.aicc_groups_field_connectors)
    map.put("aicc_groups_field_members", CommonMainString1.aicc_groups_field_members)
    map.put("aicc_groups_field_name", CommonMainString1.aicc_groups_field_name)
    map.put("aicc_groups_field_name_placeholder", CommonMainString1.aicc_groups_field_name_placeholder)
    map.put("aicc_groups_filter_mine", CommonMainString1.aicc_groups_filter_mine)
    map.put("aicc_groups_load_failed", CommonMainString1.aicc_groups_load_failed)
    map.put("aicc_groups_member_missing", CommonMainString1.aicc_groups_member_missing)
    map.put("aicc_groups_member_unnamed", CommonMainString1.aicc_groups_member_unnamed)
    map.put("aicc_groups_members_empty", CommonMainString1.aicc_groups_members_empty)
    map.put("aicc_groups_members_load_failed", CommonMainString1.aicc_groups_members_load_failed)
    map.put("aicc_groups_members_not_found", CommonMainString1.aicc_groups_members_not_found)
    map.put("aicc_groups_members_search", CommonMainString1.aicc_groups_members_search)
    map.put("aicc_groups_members_selected", CommonMainString1.aicc_groups_members_selected)
    map.put("aicc_groups_not_found", CommonMainString1.aicc_groups_not_found)
    map.put("aicc_groups_request_rejected", CommonMainString1.aicc_groups_request_rejected)
    map.put("aicc_groups_retry", CommonMainString1.aicc_groups_retry)
    map.put("aicc_groups_save", CommonMainString1.aicc_groups_save)
    map.put("aicc_groups_saved", CommonMainString1.aicc_groups_saved)
    map.put("aicc_groups_search_clear", CommonMainString1.aicc_groups_search_clear)
    map.put("aicc_groups_search_placeholder", CommonMainString1.aicc_groups_search_placeholder)
    map.put("aicc_groups_title", CommonMainString1.aicc_groups_title)
    map.put("aicc_knowledge_error_body_long", CommonMainString1.aicc_knowledge_error_body_long)
    map.put("aicc_knowledge_error_conflict", CommonMainString1.aicc_knowledge_error_conflict)
    map.put("aicc_knowledge_error_cursor", CommonMainString1.aicc_knowledge_error_cursor)
    map.put("aicc_knowledge_error_kind", CommonMainString1.aicc_knowledge_error_kind)
    map.put("aicc_knowledge_error_limit", CommonMainString1.aicc_knowledge_error_limit)
    map.put("aicc_knowledge_error_missing", CommonMainString1.aicc_knowledge_error_missing)
    map.put("aicc_knowledge_error_patch_empty", CommonMainString1.aicc_knowledge_error_patch_empty)
    map.put("aicc_knowledge_error_title_empty", CommonMainString1.aicc_knowledge_error_title_empty)
    map.put("aicc_knowledge_error_title_long", CommonMainString1.aicc_knowledge_error_title_long)
    map.put("aicc_knowledge_error_unparsed", CommonMainString1.aicc_knowledge_error_unparsed)
    map.put("aicc_knowledge_error_version", CommonMainString1.aicc_knowledge_error_version)
    map.put("aicc_live_channels", CommonMainString1.aicc_live_channels)
    map.put("aicc_live_error", CommonMainString1.aicc_live_error)
    map.put("aicc_live_last_event", CommonMainString1.aicc_live_last_event)
    map.put("aicc_live_no_event", CommonMainString1.aicc_live_no_event)
    map.put("aicc_live_rejected", CommonMainString1.aicc_live_rejected)
    map.put("aicc_live_retry_at", CommonMainString1.aicc_live_retry_at)
    map.put("aicc_live_state_connecting", CommonMainString1.aicc_live_state_connecting)
    map.put("aicc_live_state_idle", CommonMainString1.aicc_live_state_idle)
    map.put("aicc_live_state_live", CommonMainString1.aicc_live_state_live)
    map.put("aicc_live_state_off", CommonMainString1.aicc_live_state_off)
    map.put("aicc_live_state_reconnecting", CommonMainString1.aicc_live_state_reconnecting)
    map.put("aicc_live_title", CommonMainString1.aicc_live_title)
    map.put("aicc_markdown_bold", CommonMainString1.aicc_markdown_bold)
    map.put("aicc_markdown_code", CommonMainString1.aicc_markdown_code)
    map.put("aicc_markdown_copied", CommonMainString1.aicc_markdown_copied)
    map.put("aicc_markdown_copy", CommonMainString1.aicc_markdown_copy)
    map.put("aicc_markdown_format_bar", CommonMainString1.aicc_markdown_format_bar)
    map.put("aicc_markdown_italic", CommonMainString1.aicc_markdown_italic)
    map.put("aicc_markdown_link", CommonMainString1.aicc_markdown_link)
    map.put("aicc_markdown_quote", CommonMainString1.aicc_markdown_quote)
    map.put("aicc_markdown_strike", CommonMainString1.aicc_markdown_strike)
    map.put("aicc_monitoring_abandoned_hint", CommonMainString1.aicc_monitoring_abandoned_hint)
    map.put("aicc_monitoring_answered", CommonMainString1.aicc_monitoring_answered)
    map.put("aicc_monitoring_answered_chart", CommonMainString1.aicc_monitoring_answered_chart)
    map.put("aicc_monitoring_answered_count", CommonMainString1.aicc_monitoring_answered_count)
    map.put("aicc_monitoring_answered_hint", CommonMainString1.aicc_monitoring_answered_hint)
    map.put("aicc_monitoring_average_waiting_time", CommonMainString1.aicc_monitoring_average_waiting_time)
    map.put("aicc_monitoring_back", CommonMainString1.aicc_monitoring_back)
    map.put("aicc_monitoring_channel", CommonMainString1.aicc_monitoring_channel)
    map.put("aicc_monitoring_channels", CommonMainString1.aicc_monitoring_channels)
    map.put("aicc_monitoring_close", CommonMainString1.aicc_monitoring_close)
    map.put("aicc_monitoring_connecting", CommonMainString1.aicc_monitoring_connecting)
    map.put("aicc_monitoring_connectors", CommonMainString1.aicc_monitoring_connectors)
    map.put("aicc_monitoring_dimension_group", CommonMainString1.aicc_monitoring_dimension_group)
    map.put("aicc_monitoring_dimension_section", CommonMainString1.aicc_monitoring_dimension_section)
    map.put("aicc_monitoring_incoming", CommonMainString1.aicc_monitoring_incoming)
    map.put("aicc_monitoring_live", CommonMainString1.aicc_monitoring_live)
    map.put("aicc_monitoring_load_failed", CommonMainString1.aicc_monitoring_load_failed)
    map.put("aicc_monitoring_missed", CommonMainString1.aicc_monitoring_missed)
    map.put("aicc_monitoring_missed_calls_count", CommonMainString1.aicc_monitoring_missed_calls_count)
    map.put("aicc_monitoring_missed_chart", CommonMainString1.aicc_monitoring_missed_chart)
}

internal val Res.string.aicc_connectors_state_active: StringResource
    get() = CommonMainString1.aicc_connectors_state_active

internal val Res.string.aicc_connectors_state_change_failed: StringResource
    get() = CommonMainString1.aicc_connectors_state_change_failed

internal val Res.string.aicc_connectors_state_draft: StringResource
    get() = CommonMainString1.aicc_connectors_state_draft

internal val Res.string.aicc_connectors_state_revoked: StringResource
    get() = CommonMainString1.aicc_connectors_state_revoked

internal val Res.string.aicc_connectors_state_suspended: StringResource
    get() = CommonMainString1.aicc_connectors_state_suspended

internal val Res.string.aicc_connectors_state_unknown: StringResource
    get() = CommonMainString1.aicc_connectors_state_unknown

internal val Res.string.aicc_connectors_suspended: StringResource
    get() = CommonMainString1.aicc_connectors_suspended

internal val Res.string.aicc_connectors_tab_ai: StringResource
    get() = CommonMainString1.aicc_connectors_tab_ai

internal val Res.string.aicc_connectors_tab_general: StringResource
    get() = CommonMainString1.aicc_connectors_tab_general

internal val Res.string.aicc_connectors_tab_sessions: StringResource
    get() = CommonMainString1.aicc_connectors_tab_sessions

internal val Res.string.aicc_connectors_tabs: StringResource
    get() = CommonMainString1.aicc_connectors_tabs

internal val Res.string.aicc_connectors_telegram_rejected_token: StringResource
    get() = CommonMainString1.aicc_connectors_telegram_rejected_token

internal val Res.string.aicc_connectors_transcription_async: StringResource
    get() = CommonMainString1.aicc_connectors_transcription_async

internal val Res.string.aicc_connectors_transcription_both: StringResource
    get() = CommonMainString1.aicc_connectors_transcription_both

internal val Res.string.aicc_connectors_transcription_streaming: StringResource
    get() = CommonMainString1.aicc_connectors_transcription_streaming

internal val Res.string.aicc_connectors_webhook_warning: StringResource
    get() = CommonMainString1.aicc_connectors_webhook_warning

internal val Res.string.aicc_connectors_widget_after_create: StringResource
    get() = CommonMainString1.aicc_connectors_widget_after_create

internal val Res.string.aicc_connectors_widget_anchor_copied: StringResource
    get() = CommonMainString1.aicc_connectors_widget_anchor_copied

internal val Res.string.aicc_connectors_widget_anchor_id_copied: StringResource
    get() = CommonMainString1.aicc_connectors_widget_anchor_id_copied

internal val Res.string.aicc_connectors_widget_color: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color

internal val Res.string.aicc_connectors_widget_color_background: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_background

internal val Res.string.aicc_connectors_widget_color_button: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_button

internal val Res.string.aicc_connectors_widget_color_format: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_format

internal val Res.string.aicc_connectors_widget_color_header: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_header

internal val Res.string.aicc_connectors_widget_color_hue: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_hue

internal val Res.string.aicc_connectors_widget_color_icons: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_icons

internal val Res.string.aicc_connectors_widget_color_operator: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_operator

internal val Res.string.aicc_connectors_widget_color_saturation: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_saturation

internal val Res.string.aicc_connectors_widget_color_value: StringResource
    get() = CommonMainString1.aicc_connectors_widget_color_value

internal val Res.string.aicc_connectors_widget_connected: StringResource
    get() = CommonMainString1.aicc_connectors_widget_connected

internal val Res.string.aicc_connectors_widget_fix_errors: StringResource
    get() = CommonMainString1.aicc_connectors_widget_fix_errors

internal val Res.string.aicc_connectors_widget_font_size: StringResource
    get() = CommonMainString1.aicc_connectors_widget_font_size

internal val Res.string.aicc_connectors_widget_palette: StringResource
    get() = CommonMainString1.aicc_connectors_widget_palette

internal val Res.string.aicc_connectors_widget_palette_basic: StringResource
    get() = CommonMainString1.aicc_connectors_widget_palette_basic

internal val Res.string.aicc_connectors_widget_palette_extended: StringResource
    get() = CommonMainString1.aicc_connectors_widget_palette_extended

internal val Res.string.aicc_connectors_widget_palette_mode: StringResource
    get() = CommonMainString1.aicc_connectors_widget_palette_mode

internal val Res.string.aicc_connectors_widget_position: StringResource
    get() = CommonMainString1.aicc_connectors_widget_position

internal val Res.string.aicc_connectors_widget_position_left: StringResource
    get() = CommonMainString1.aicc_connectors_widget_position_left

internal val Res.string.aicc_connectors_widget_position_right: StringResource
    get() = CommonMainString1.aicc_connectors_widget_position_right

internal val Res.string.aicc_connectors_widget_position_select: StringResource
    get() = CommonMainString1.aicc_connectors_widget_position_select

internal val Res.string.aicc_connectors_widget_preview: StringResource
    get() = CommonMainString1.aicc_connectors_widget_preview

internal val Res.string.aicc_connectors_widget_preview_greeting: StringResource
    get() = CommonMainString1.aicc_connectors_widget_preview_greeting

internal val Res.string.aicc_connectors_widget_preview_hello: StringResource
    get() = CommonMainString1.aicc_connectors_widget_preview_hello

internal val Res.string.aicc_connectors_widget_preview_input: StringResource
    get() = CommonMainString1.aicc_connectors_widget_preview_input

internal val Res.string.aicc_connectors_widget_preview_menu: StringResource
    get() = CommonMainString1.aicc_connectors_widget_preview_menu

internal val Res.string.aicc_connectors_widget_preview_title: StringResource
    get() = CommonMainString1.aicc_connectors_widget_preview_title

internal val Res.string.aicc_connectors_widget_required: StringResource
    get() = CommonMainString1.aicc_connectors_widget_required

internal val Res.string.aicc_connectors_widget_tab_extended: StringResource
    get() = CommonMainString1.aicc_connectors_widget_tab_extended

internal val Res.string.aicc_connectors_widget_token_copied: StringResource
    get() = CommonMainString1.aicc_connectors_widget_token_copied

internal val Res.string.aicc_connectors_widget_upload_failed: StringResource
    get() = CommonMainString1.aicc_connectors_widget_upload_failed

internal val Res.string.aicc_connectors_widget_upload_hint: StringResource
    get() = CommonMainString1.aicc_connectors_widget_upload_hint

internal val Res.string.aicc_context_about: StringResource
    get() = CommonMainString1.aicc_context_about

internal val Res.string.aicc_context_account_balance: StringResource
    get() = CommonMainString1.aicc_context_account_balance

internal val Res.string.aicc_context_account_credit: StringResource
    get() = CommonMainString1.aicc_context_account_credit

internal val Res.string.aicc_context_account_fold: StringResource
    get() = CommonMainString1.aicc_context_account_fold

internal val Res.string.aicc_context_account_label: StringResource
    get() = CommonMainString1.aicc_context_account_label

internal val Res.string.aicc_context_account_tab_services: StringResource
    get() = CommonMainString1.aicc_context_account_tab_services

internal val Res.string.aicc_context_account_tab_statement: StringResource
    get() = CommonMainString1.aicc_context_account_tab_statement

internal val Res.string.aicc_context_account_tabs: StringResource
    get() = CommonMainString1.aicc_context_account_tabs

internal val Res.string.aicc_context_account_unfold: StringResource
    get() = CommonMainString1.aicc_context_account_unfold

internal val Res.string.aicc_context_actor_ai: StringResource
    get() = CommonMainString1.aicc_context_actor_ai

internal val Res.string.aicc_context_actor_bridge: StringResource
    get() = CommonMainString1.aicc_context_actor_bridge

internal val Res.string.aicc_context_actor_connector: StringResource
    get() = CommonMainString1.aicc_context_actor_connector

internal val Res.string.aicc_context_actor_matrix: StringResource
    get() = CommonMainString1.aicc_context_actor_matrix

internal val Res.string.aicc_context_actor_n8n: StringResource
    get() = CommonMainString1.aicc_context_actor_n8n

internal val Res.string.aicc_context_actor_orchestrator: StringResource
    get() = CommonMainString1.aicc_context_actor_orchestrator

internal val Res.string.aicc_context_actor_relay: StringResource
    get() = CommonMainString1.aicc_context_actor_relay

internal val Res.string.aicc_context_actor_rts: StringResource
    get() = CommonMainString1.aicc_context_actor_rts

internal val Res.string.aicc_context_actor_scenario: StringResource
    get() = CommonMainString1.aicc_context_actor_scenario

internal val Res.string.aicc_context_actor_screens: StringResource
    get() = CommonMainString1.aicc_context_actor_screens

internal val Res.string.aicc_context_actor_system: StringResource
    get() = CommonMainString1.aicc_context_actor_system

internal val Res.string.aicc_context_actor_telephony: StringResource
    get() = CommonMainString1.aicc_context_actor_telephony

internal val Res.string.aicc_context_back: StringResource
    get() = CommonMainString1.aicc_context_back

internal val Res.string.aicc_context_channels: StringResource
    get() = CommonMainString1.aicc_context_channels

internal val Res.string.aicc_context_contacts: StringResource
    get() = CommonMainString1.aicc_context_contacts

internal val Res.string.aicc_context_contacts_all: StringResource
    get() = CommonMainString1.aicc_context_contacts_all

internal val Res.string.aicc_context_contacts_basis: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis

internal val Res.string.aicc_context_contacts_basis_business_card: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_business_card

internal val Res.string.aicc_context_contacts_basis_contract: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_contract

internal val Res.string.aicc_context_contacts_basis_conversation: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_conversation

internal val Res.string.aicc_context_contacts_basis_import: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_import

internal val Res.string.aicc_context_contacts_basis_letter: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_letter

internal val Res.string.aicc_context_contacts_basis_lk_user: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_lk_user

internal val Res.string.aicc_context_contacts_basis_public_registry: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_public_registry

internal val Res.string.aicc_context_contacts_basis_purchased_mcn: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_purchased_mcn

internal val Res.string.aicc_context_contacts_basis_third_party: StringResource
    get() = CommonMainString1.aicc_context_contacts_basis_third_party

internal val Res.string.aicc_context_contacts_call: StringResource
    get() = CommonMainString1.aicc_context_contacts_call

internal val Res.string.aicc_context_contacts_call_failed: StringResource
    get() = CommonMainString1.aicc_context_contacts_call_failed

internal val Res.string.aicc_context_contacts_called_before: StringResource
    get() = CommonMainString1.aicc_context_contacts_called_before

internal val Res.string.aicc_context_contacts_candidate: StringResource
    get() = CommonMainString1.aicc_context_contacts_candidate

internal val Res.string.aicc_context_contacts_channel_email: StringResource
    get() = CommonMainString1.aicc_context_contacts_channel_email

internal val Res.string.aicc_context_contacts_channel_phone: StringResource
    get() = CommonMainString1.aicc_context_contacts_channel_phone

internal val Res.string.aicc_context_contacts_channel_telegram: StringResource
    get() = CommonMainString1.aicc_context_contacts_channel_telegram

internal val Res.string.aicc_context_contacts_channel_whatsapp: StringResource
    get() = CommonMainString1.aicc_context_contacts_channel_whatsapp

internal val Res.string.aicc_context_contacts_directory: StringResource
    get() = CommonMainString1.aicc_context_contacts_directory

internal val Res.string.aicc_context_contacts_extension: StringResource
    get() = CommonMainString1.aicc_context_contacts_extension

internal val Res.string.aicc_context_contacts_failed: StringResource
    get() = CommonMainString1.aicc_context_contacts_failed

internal val Res.string.aicc_context_contacts_filter: StringResource
    get() = CommonMainString1.aicc_context_contacts_filter

internal val Res.string.aicc_context_contacts_from: StringResource
    get() = CommonMainString1.aicc_context_contacts_from

internal val Res.string.aicc_context_contacts_grade_high: StringResource
    get() = CommonMainString1.aicc_context_contacts_grade_high

internal val Res.string.aicc_context_contacts_grade_low: StringResource
    get() = CommonMainString1.aicc_context_contacts_grade_low

internal val Res.string.aicc_context_contacts_grade_mid: StringResource
    get() = CommonMainString1.aicc_context_contacts_grade_mid

internal val Res.string.aicc_context_contacts_kind_card: StringResource
    get() = CommonMainString1.aicc_context_contacts_kind_card

internal val Res.string.aicc_context_contacts_kind_email_invoice: StringResource
    get() = CommonMainString1.aicc_context_contacts_kind_email_invoice

internal val Res.string.aicc_context_contacts_kind_email_rate: StringResource
    get() = CommonMainString1.aicc_context_contacts_kind_email_rate

internal val Res.string.aicc_context_contacts_kind_email_support: StringResource
    get() = CommonMainString1.aicc_context_contacts_kind_email_support

internal val Res.string.aicc_context_contacts_kind_fax: StringResource
    get() = CommonMainString1.aicc_context_contacts_kind_fax

internal val Res.string.aicc_context_contacts_kind_notification_email: StringResource
    get() = CommonMainString1.aicc_context_contacts_kind_notification_email

internal val Res.string.aicc_context_contacts_kind_reseller_exception: StringResource
    get() = CommonMainString1.aicc_context_contacts_kind_reseller_exception

internal val Res.string.aicc_context_contacts_kind_sms: StringResource
    get() = CommonMainString1.aicc_context_contacts_kind_sms

internal val Res.string.aicc_context_contacts_lk_user: StringResource
    get() = CommonMainString1.aicc_context_contacts_lk_user

internal val Res.string.aicc_context_contacts_no_counterparty: StringResource
    get() = CommonMainString1.aicc_context_contacts_no_counterparty

internal val Res.string.aicc_context_contacts_no_name: StringResource
    get() = CommonMainString1.aicc_context_contacts_no_name

internal val Res.string.aicc_context_contacts_nobody: StringResource
    get() = CommonMainString1.aicc_context_contacts_nobody

internal val Res.string.aicc_context_contacts_none: StringResource
    get() = CommonMainString1.aicc_context_contacts_none

internal val Res.string.aicc_context_contacts_none_open: StringResource
    get() = CommonMainString1.aicc_context_contacts_none_open

internal val Res.string.aicc_context_contacts_not_collected: StringResource
    get() = CommonMainString1.aicc_context_contacts_not_collected

internal val Res.string.aicc_context_contacts_official: StringResource
    get() = CommonMainString1.aicc_context_contacts_official

internal val Res.string.aicc_context_contacts_only_open: StringResource
    get() = CommonMainString1.aicc_context_contacts_only_open

internal val Res.string.aicc_context_contacts_own: StringResource
    get() = CommonMainString1.aicc_context_contacts_own

internal val Res.string.aicc_context_contacts_period: StringResource
    get() = CommonMainString1.aicc_context_contacts_period

internal val Res.string.aicc_context_contacts_person: StringResource
    get() = CommonMainString1.aicc_context_contacts_person

internal val Res.string.aicc_context_contacts_role_attorney: StringResource
    get() = CommonMainString1.aicc_context_contacts_role_attorney

internal val Res.string.aicc_context_contacts_role_contact_person: StringResource
    get() = CommonMainString1.aicc_context_contacts_role_contact_person

internal val Res.string.aicc_context_contacts_role_executive: StringResource
    get() = CommonMainString1.aicc_context_contacts_role_executive

internal val Res.string.aicc_context_contacts_search: StringResource
    get() = CommonMainString1.aicc_context_contacts_search

internal val Res.string.aicc_context_contacts_search_none: StringResource
    get() = CommonMainString1.aicc_context_contacts_search_none

internal val Res.string.aicc_context_contacts_shared: StringResource
    get() = CommonMainString1.aicc_context_contacts_shared

internal val Res.string.aicc_context_contacts_shown: StringResource
    get() = CommonMainString1.aicc_context_contacts_shown

internal val Res.string.aicc_context_contacts_since: StringResource
    get() = CommonMainString1.aicc_context_contacts_since

internal val Res.string.aicc_context_contacts_source_addressbook: StringResource
    get() = CommonMainString1.aicc_context_contacts_source_addressbook

internal val Res.string.aicc_context_contacts_source_base_card: StringResource
    get() = CommonMainString1.aicc_context_contacts_source_base_card

internal val Res.string.aicc_context_contacts_source_base_numbers: StringResource
    get() = CommonMainString1.aicc_context_contacts_source_base_numbers

internal val Res.string.aicc_context_contacts_source_base_users: StringResource
    get() = CommonMainString1.aicc_context_contacts_source_base_users

internal val Res.string.aicc_context_contacts_source_contact_center: StringResource
    get() = CommonMainString1.aicc_context_contacts_source_contact_center

internal val Res.string.aicc_context_contacts_source_stat: StringResource
    get() = CommonMainString1.aicc_context_contacts_source_stat

internal val Res.string.aicc_context_contacts_sources: StringResource
    get() = CommonMainString1.aicc_context_contacts_sources

internal val Res.string.aicc_context_contacts_step_anonymous: StringResource
    get() = CommonMainString1.aicc_context_contacts_step_anonymous

internal val Res.string.aicc_context_contacts_step_more: StringResource
    get() = CommonMainString1.aicc_context_contacts_step_more

internal val Res.string.aicc_context_contacts_step_named: StringResource
    get() = CommonMainString1.aicc_context_contacts_step_named

internal val Res.string.aicc_context_contacts_total: StringResource
    get() = CommonMainString1.aicc_context_contacts_total

internal val Res.string.aicc_context_contacts_unavailable: StringResource
    get() = CommonMainString1.aicc_context_contacts_unavailable

internal val Res.string.aicc_context_contacts_unknown: StringResource
    get() = CommonMainString1.aicc_context_contacts_unknown

internal val Res.string.aicc_context_contacts_validity: StringResource
    get() = CommonMainString1.aicc_context_contacts_validity

internal val Res.string.aicc_context_contacts_validity_value: StringResource
    get() = CommonMainString1.aicc_context_contacts_validity_value

internal val Res.string.aicc_context_contacts_was: StringResource
    get() = CommonMainString1.aicc_context_contacts_was

internal val Res.string.aicc_context_contacts_who: StringResource
    get() = CommonMainString1.aicc_context_contacts_who

internal val Res.string.aicc_context_contacts_write: StringResource
    get() = CommonMainString1.aicc_context_contacts_write

internal val Res.string.aicc_context_contract_active: StringResource
    get() = CommonMainString1.aicc_context_contract_active

internal val Res.string.aicc_context_contract_business: StringResource
    get() = CommonMainString1.aicc_context_contract_business

internal val Res.string.aicc_context_contract_category: StringResource
    get() = CommonMainString1.aicc_context_contract_category

internal val Res.string.aicc_context_contract_creation_date: StringResource
    get() = CommonMainString1.aicc_context_contract_creation_date

internal val Res.string.aicc_context_contract_from: StringResource
    get() = CommonMainString1.aicc_context_contract_from

internal val Res.string.aicc_context_contract_iccid: StringResource
    get() = CommonMainString1.aicc_context_contract_iccid

internal val Res.string.aicc_context_contract_inactive: StringResource
    get() = CommonMainString1.aicc_context_contract_inactive

internal val Res.string.aicc_context_contract_label: StringResource
    get() = CommonMainString1.aicc_context_contract_label

internal val Res.string.aicc_context_contract_managers: StringResource
    get() = CommonMainString1.aicc_context_contract_managers

internal val Res.string.aicc_context_contract_never_activated: StringResource
    get() = CommonMainString1.aicc_context_contract_never_activated

internal val Res.string.aicc_context_contract_no_accounts: StringResource
    get() = CommonMainString1.aicc_context_contract_no_accounts

internal val Res.string.aicc_context_contract_number: StringResource
    get() = CommonMainString1.aicc_context_contract_number

internal val Res.string.aicc_context_contract_partner: StringResource
    get() = CommonMainString1.aicc_context_contract_partner

internal val Res.string.aicc_context_contract_process: StringResource
    get() = CommonMainString1.aicc_context_contract_process

internal val Res.string.aicc_context_contract_process_value: StringResource
    get() = CommonMainString1.aicc_context_contract_process_value

internal val Res.string.aicc_context_contract_sales_manager: StringResource
    get() = CommonMainString1.aicc_context_contract_sales_manager

internal val Res.string.aicc_context_contract_state_checked_copy: StringResource
    get() = CommonMainString1.aicc_context_contract_state_checked_copy

internal val Res.string.aicc_context_contract_state_checked_original: StringResource
    get() = CommonMainString1.aicc_context_contract_state_checked_original

internal val Res.string.aicc_context_contract_state_offer: StringResource
    get() = CommonMainString1.aicc_context_contract_state_offer

internal val Res.string.aicc_context_contract_state_unchecked: StringResource
    get() = CommonMainString1.aicc_context_contract_state_unchecked

internal val Res.string.aicc_context_contract_to: StringResource
    get() = CommonMainString1.aicc_context_contract_to

internal val Res.string.aicc_context_contracts: StringResource
    get() = CommonMainString1.aicc_context_contracts

internal val Res.string.aicc_context_contracts_empty: StringResource
    get() = CommonMainString1.aicc_context_contracts_empty

internal val Res.string.aicc_context_contracts_error: StringResource
    get() = CommonMainString1.aicc_context_contracts_error

internal val Res.string.aicc_context_contracts_failed: StringResource
    get() = CommonMainString1.aicc_context_contracts_failed

internal val Res.string.aicc_context_contracts_loading: StringResource
    get() = CommonMainString1.aicc_context_contracts_loading

internal val Res.string.aicc_context_contracts_unavailable: StringResource
    get() = CommonMainString1.aicc_context_contracts_unavailable

internal val Res.string.aicc_context_copy_client: StringResource
    get() = CommonMainString1.aicc_context_copy_client

internal val Res.string.aicc_context_copy_value: StringResource
    get() = CommonMainString1.aicc_context_copy_value

internal val Res.string.aicc_context_cp_account: StringResource
    get() = CommonMainString1.aicc_context_cp_account

internal val Res.string.aicc_context_cp_address: StringResource
    get() = CommonMainString1.aicc_context_cp_address

internal val Res.string.aicc_context_cp_base: StringResource
    get() = CommonMainString1.aicc_context_cp_base

internal val Res.string.aicc_context_cp_communal: StringResource
    get() = CommonMainString1.aicc_context_cp_communal

internal val Res.string.aicc_context_cp_contracts: StringResource
    get() = CommonMainString1.aicc_context_cp_contracts

internal val Res.string.aicc_context_cp_contracts_value: StringResource
    get() = CommonMainString1.aicc_context_cp_contracts_value

internal val Res.string.aicc_context_cp_failed: StringResource
    get() = CommonMainString1.aicc_context_cp_failed

internal val Res.string.aicc_context_cp_manager: StringResource
    get() = CommonMainString1.aicc_context_cp_manager

internal val Res.string.aicc_context_cp_status: StringResource
    get() = CommonMainString1.aicc_context_cp_status

internal val Res.string.aicc_context_cp_status_client: StringResource
    get() = CommonMainString1.aicc_context_cp_status_client

internal val Res.string.aicc_context_cp_status_former: StringResource
    get() = CommonMainString1.aicc_context_cp_status_former

internal val Res.string.aicc_context_cp_status_fraud: StringResource
    get() = CommonMainString1.aicc_context_cp_status_fraud

internal val Res.string.aicc_context_cp_status_lead: StringResource
    get() = CommonMainString1.aicc_context_cp_status_lead

internal val Res.string.aicc_context_cp_status_prospect: StringResource
    get() = CommonMainString1.aicc_context_cp_status_prospect

internal val Res.string.aicc_context_cp_status_repeat_lead: StringResource
    get() = CommonMainString1.aicc_context_cp_status_repeat_lead

internal val Res.string.aicc_context_cp_status_spam: StringResource
    get() = CommonMainString1.aicc_context_cp_status_spam

internal val Res.string.aicc_context_cp_status_suspended: StringResource
    get() = CommonMainString1.aicc_context_cp_status_suspended

internal val Res.string.aicc_context_cp_title: StringResource
    get() = CommonMainString1.aicc_context_cp_title

internal val Res.string.aicc_context_cp_type: StringResource
    get() = CommonMainString1.aicc_context_cp_type

internal val Res.string.aicc_context_cp_type_entrepreneur: StringResource
    get() = CommonMainString1.aicc_context_cp_type_entrepreneur

internal val Res.string.aicc_context_cp_type_legal: StringResource
    get() = CommonMainString1.aicc_context_cp_type_legal

internal val Res.string.aicc_context_cp_type_person: StringResource
    get() = CommonMainString1.aicc_context_cp_type_person

internal val Res.string.aicc_context_cp_unavailable: StringResource
    get() = CommonMainString1.aicc_context_cp_unavailable

internal val Res.string.aicc_context_cp_unknown: StringResource
    get() = CommonMainString1.aicc_context_cp_unknown

internal val Res.string.aicc_context_cp_unnamed: StringResource
    get() = CommonMainString1.aicc_context_cp_unnamed

internal val Res.string.aicc_context_dialog_call: StringResource
    get() = CommonMainString1.aicc_context_dialog_call

internal val Res.string.aicc_context_dialog_chat: StringResource
    get() = CommonMainString1.aicc_context_dialog_chat

internal val Res.string.aicc_context_events_empty: StringResource
    get() = CommonMainString1.aicc_context_events_empty

internal val Res.string.aicc_context_events_failed: StringResource
    get() = CommonMainString1.aicc_context_events_failed

internal val Res.string.aicc_context_events_hide: StringResource
    get() = CommonMainString1.aicc_context_events_hide

internal val Res.string.aicc_context_events_kept: StringResource
    get() = CommonMainString1.aicc_context_events_kept

internal val Res.string.aicc_context_events_show: StringResource
    get() = CommonMainString1.aicc_context_events_show

internal val Res.string.aicc_context_flag_disabled: StringResource
    get() = CommonMainString1.aicc_context_flag_disabled

internal val Res.string.aicc_context_flag_finance_blocked: StringResource
    get() = CommonMainString1.aicc_context_flag_finance_blocked

internal val Res.string.aicc_context_flag_hidden_in_lk: StringResource
    get() = CommonMainString1.aicc_context_flag_hidden_in_lk

internal val Res.string.aicc_context_flag_no_lk: StringResource
    get() = CommonMainString1.aicc_context_flag_no_lk

internal val Res.string.aicc_context_handler_ai_agent: StringResource
    get() = CommonMainString1.aicc_context_handler_ai_agent

internal val Res.string.aicc_context_handler_external_agent: StringResource
    get() = CommonMainString1.aicc_context_handler_external_agent

internal val Res.string.aicc_context_handler_n8n_flow: StringResource
    get() = CommonMainString1.aicc_context_handler_n8n_flow

internal val Res.string.aicc_context_handler_operator: StringResource
    get() = CommonMainString1.aicc_context_handler_operator

internal val Res.string.aicc_context_handler_operator_queue: StringResource
    get() = CommonMainString1.aicc_context_handler_operator_queue

internal val Res.string.aicc_context_handler_scenario_bot: StringResource
    get() = CommonMainString1.aicc_context_handler_scenario_bot

internal val Res.string.aicc_context_history: StringResource
    get() = CommonMainString1.aicc_context_history

internal val Res.string.aicc_context_history_empty: StringResource
    get() = CommonMainString1.aicc_context_history_empty

internal val Res.string.aicc_context_history_failed: StringResource
    get() = CommonMainString1.aicc_context_history_failed

internal val Res.string.aicc_context_loading: StringResource
    get() = CommonMainString1.aicc_context_loading

internal val Res.string.aicc_context_no_data: StringResource
    get() = CommonMainString1.aicc_context_no_data

internal val Res.string.aicc_context_no_messages: StringResource
    get() = CommonMainString1.aicc_context_no_messages

internal val Res.string.aicc_context_openpanel: StringResource
    get() = CommonMainString1.aicc_context_openpanel

internal val Res.string.aicc_context_owner_none: StringResource
    get() = CommonMainString1.aicc_context_owner_none

internal val Res.string.aicc_context_owner_seat: StringResource
    get() = CommonMainString1.aicc_context_owner_seat

internal val Res.string.aicc_context_panel_height: StringResource
    get() = CommonMainString1.aicc_context_panel_height

internal val Res.string.aicc_context_panel_knowledge: StringResource
    get() = CommonMainString1.aicc_context_panel_knowledge

internal val Res.string.aicc_context_panel_plots: StringResource
    get() = CommonMainString1.aicc_context_panel_plots

internal val Res.string.aicc_context_panels: StringResource
    get() = CommonMainString1.aicc_context_panels

internal val Res.string.aicc_context_reidentify: StringResource
    get() = CommonMainString1.aicc_context_reidentify

internal val Res.string.aicc_context_reidentify_failed: StringResource
    get() = CommonMainString1.aicc_context_reidentify_failed

internal val Res.string.aicc_context_reidentify_moved: StringResource
    get() = CommonMainString1.aicc_context_reidentify_moved

internal val Res.string.aicc_context_reidentify_same: StringResource
    get() = CommonMainString1.aicc_context_reidentify_same

internal val Res.string.aicc_context_reidentify_unavailable: StringResource
    get() = CommonMainString1.aicc_context_reidentify_unavailable

internal val Res.string.aicc_context_reidentify_unknown: StringResource
    get() = CommonMainString1.aicc_context_reidentify_unknown

internal val Res.string.aicc_context_related: StringResource
    get() = CommonMainString1.aicc_context_related

internal val Res.string.aicc_context_related_call_busy: StringResource
    get() = CommonMainString1.aicc_context_related_call_busy

internal val Res.string.aicc_context_related_confirm_cancel: StringResource
    get() = CommonMainString1.aicc_context_related_confirm_cancel

internal val Res.string.aicc_context_related_confirm_main_text: StringResource
    get() = CommonMainString1.aicc_context_related_confirm_main_text

internal val Res.string.aicc_context_related_confirm_main_title: StringResource
    get() = CommonMainString1.aicc_context_related_confirm_main_title

internal val Res.string.aicc_context_related_confirm_move_text: StringResource
    get() = CommonMainString1.aicc_context_related_confirm_move_text

internal val Res.string.aicc_context_related_confirm_move_title: StringResource
    get() = CommonMainString1.aicc_context_related_confirm_move_title

internal val Res.string.aicc_context_related_current: StringResource
    get() = CommonMainString1.aicc_context_related_current

internal val Res.string.aicc_context_related_failed: StringResource
    get() = CommonMainString1.aicc_context_related_failed

internal val Res.string.aicc_context_related_made_main: StringResource
    get() = CommonMainString1.aicc_context_related_made_main

internal val Res.string.aicc_context_related_main: StringResource
    get() = CommonMainString1.aicc_context_related_main

internal val Res.string.aicc_context_related_make_main: StringResource
    get() = CommonMainString1.aicc_context_related_make_main

internal val Res.string.aicc_context_related_make_main_party: StringResource
    get() = CommonMainString1.aicc_context_related_make_main_party

internal val Res.string.aicc_context_related_more: StringResource
    get() = CommonMainString1.aicc_context_related_more

internal val Res.string.aicc_context_related_move_here: StringResource
    get() = CommonMainString1.aicc_context_related_move_here

internal val Res.string.aicc_context_related_move_here_party: StringResource
    get() = CommonMainString1.aicc_context_related_move_here_party

internal val Res.string.aicc_context_related_moved: StringResource
    get() = CommonMainString1.aicc_context_related_moved

internal val Res.string.aicc_context_related_not_candidate: StringResource
    get() = CommonMainString1.aicc_context_related_not_candidate

internal val Res.string.aicc_context_related_open_room: StringResource
    get() = CommonMainString1.aicc_context_related_open_room

internal val Res.string.aicc_context_related_party_id: StringResource
    get() = CommonMainString1.aicc_context_related_party_id

internal val Res.string.aicc_context_related_reassigned: StringResource
    get() = CommonMainString1.aicc_context_related_reassigned

internal val Res.string.aicc_context_related_rejected: StringResource
    get() = CommonMainString1.aicc_context_related_rejected

internal val Res.string.aicc_context_related_room_missing: StringResource
    get() = CommonMainString1.aicc_context_related_room_missing

internal val Res.string.aicc_context_related_same_room: StringResource
    get() = CommonMainString1.aicc_context_related_same_room

internal val Res.string.aicc_context_related_sessions_here: StringResource
    get() = CommonMainString1.aicc_context_related_sessions_here

internal val Res.string.aicc_context_related_since: StringResource
    get() = CommonMainString1.aicc_context_related_since

internal val Res.string.aicc_context_related_unavailable: StringResource
    get() = CommonMainString1.aicc_context_related_unavailable

internal val Res.string.aicc_context_relative_contracts: StringResource
    get() = CommonMainString1.aicc_context_relative_contracts

internal val Res.string.aicc_context_relative_inn: StringResource
    get() = CommonMainString1.aicc_context_relative_inn

internal val Res.string.aicc_context_relatives: StringResource
    get() = CommonMainString1.aicc_context_relatives

internal val Res.string.aicc_context_relatives_failed: StringResource
    get() = CommonMainString1.aicc_context_relatives_failed

internal val Res.string.aicc_context_relatives_shown: StringResource
    get() = CommonMainString1.aicc_context_relatives_shown

internal val Res.string.aicc_context_request_rejected: StringResource
    get() = CommonMainString1.aicc_context_request_rejected

internal val Res.string.aicc_context_services_collapse: StringResource
    get() = CommonMainString1.aicc_context_services_collapse

internal val Res.string.aicc_context_services_collapse_all: StringResource
    get() = CommonMainString1.aicc_context_services_collapse_all

internal val Res.string.aicc_context_services_expand: StringResource
    get() = CommonMainString1.aicc_context_services_expand

internal val Res.string.aicc_context_services_expand_all: StringResource
    get() = CommonMainString1.aicc_context_services_expand_all

internal val Res.string.aicc_context_services_failed: StringResource
    get() = CommonMainString1.aicc_context_services_failed

internal val Res.string.aicc_context_services_id: StringResource
    get() = CommonMainString1.aicc_context_services_id

internal val Res.string.aicc_context_services_none: StringResource
    get() = CommonMainString1.aicc_context_services_none

internal val Res.string.aicc_context_services_off: StringResource
    get() = CommonMainString1.aicc_context_services_off

internal val Res.string.aicc_context_services_since: StringResource
    get() = CommonMainString1.aicc_context_services_since

internal val Res.string.aicc_context_services_type_unknown: StringResource
    get() = CommonMainString1.aicc_context_services_type_unknown

internal val Res.string.aicc_context_services_unavailable: StringResource
    get() = CommonMainString1.aicc_context_services_unavailable

internal val Res.string.aicc_context_statement_act: StringResource
    get() = CommonMainString1.aicc_context_statement_act

internal val Res.string.aicc_context_statement_act_correction: StringResource
    get() = CommonMainString1.aicc_context_statement_act_correction

internal val Res.string.aicc_context_statement_bill: StringResource
    get() = CommonMainString1.aicc_context_statement_bill

internal val Res.string.aicc_context_statement_current: StringResource
    get() = CommonMainString1.aicc_context_statement_current

internal val Res.string.aicc_context_statement_doc_act: StringResource
    get() = CommonMainString1.aicc_context_statement_doc_act

internal val Res.string.aicc_context_statement_doc_bill: StringResource
    get() = CommonMainString1.aicc_context_statement_doc_bill

internal val Res.string.aicc_context_statement_doc_invoice: StringResource
    get() = CommonMainString1.aicc_context_statement_doc_invoice

internal val Res.string.aicc_context_statement_doc_other: StringResource
    get() = CommonMainString1.aicc_context_statement_doc_other

internal val Res.string.aicc_context_statement_doc_statement: StringResource
    get() = CommonMainString1.aicc_context_statement_doc_statement

internal val Res.string.aicc_context_statement_doc_upd: StringResource
    get() = CommonMainString1.aicc_context_statement_doc_upd

internal val Res.string.aicc_context_statement_document: StringResource
    get() = CommonMainString1.aicc_context_statement_document

internal val Res.string.aicc_context_statement_failed: StringResource
    get() = CommonMainString1.aicc_context_statement_failed

internal val Res.string.aicc_context_statement_more: StringResource
    get() = CommonMainString1.aicc_context_statement_more

internal val Res.string.aicc_context_statement_none: StringResource
    get() = CommonMainString1.aicc_context_statement_none

internal val Res.string.aicc_context_statement_not_paid: StringResource
    get() = CommonMainString1.aicc_context_statement_not_paid

internal val Res.string.aicc_context_statement_numbered: StringResource
    get() = CommonMainString1.aicc_context_statement_numbered

internal val Res.string.aicc_context_statement_off: StringResource
    get() = CommonMainString1.aicc_context_statement_off

internal val Res.string.aicc_context_statement_open: StringResource
    get() = CommonMainString1.aicc_context_statement_open

internal val Res.string.aicc_context_statement_paid_full: StringResource
    get() = CommonMainString1.aicc_context_statement_paid_full

internal val Res.string.aicc_context_statement_paid_partially: StringResource
    get() = CommonMainString1.aicc_context_statement_paid_partially

internal val Res.string.aicc_context_statement_payment_in: StringResource
    get() = CommonMainString1.aicc_context_statement_payment_in

internal val Res.string.aicc_context_statement_payment_out: StringResource
    get() = CommonMainString1.aicc_context_statement_payment_out

internal val Res.string.aicc_context_statement_rejected: StringResource
    get() = CommonMainString1.aicc_context_statement_rejected

internal val Res.string.aicc_context_statement_storno: StringResource
    get() = CommonMainString1.aicc_context_statement_storno

internal val Res.string.aicc_context_statement_unavailable: StringResource
    get() = CommonMainString1.aicc_context_statement_unavailable

internal val Res.string.aicc_context_statement_upd: StringResource
    get() = CommonMainString1.aicc_context_statement_upd

internal val Res.string.aicc_context_status_closed: StringResource
    get() = CommonMainString1.aicc_context_status_closed

internal val Res.string.aicc_context_status_escalated: StringResource
    get() = CommonMainString1.aicc_context_status_escalated

internal val Res.string.aicc_context_status_observed: StringResource
    get() = CommonMainString1.aicc_context_status_observed

internal val Res.string.aicc_context_status_routing: StringResource
    get() = CommonMainString1.aicc_context_status_routing

internal val Res.string.aicc_context_status_serving: StringResource
    get() = CommonMainString1.aicc_context_status_serving

internal val Res.string.aicc_context_stories_bot: StringResource
    get() = CommonMainString1.aicc_context_stories_bot

internal val Res.string.aicc_context_stories_bot_empty: StringResource
    get() = CommonMainString1.aicc_context_stories_bot_empty

internal val Res.string.aicc_context_stories_bot_hint: StringResource
    get() = CommonMainString1.aicc_context_stories_bot_hint

internal val Res.string.aicc_context_stories_bot_offline: StringResource
    get() = CommonMainString1.aicc_context_stories_bot_offline

internal val Res.string.aicc_context_stories_bot_save_failed: StringResource
    get() = CommonMainString1.aicc_context_stories_bot_save_failed

internal val Res.string.aicc_context_stories_none: StringResource
    get() = CommonMainString1.aicc_context_stories_none

internal val Res.string.aicc_context_stories_open_failed: StringResource
    get() = CommonMainString1.aicc_context_stories_open_failed

internal val Res.string.aicc_context_stories_thread_replies: StringResource
    get() = CommonMainString1.aicc_context_stories_thread_replies

internal val Res.string.aicc_context_stories_to_feed: StringResource
    get() = CommonMainString1.aicc_context_stories_to_feed

internal val Res.string.aicc_context_title: StringResource
    get() = CommonMainString1.aicc_context_title

internal val Res.string.aicc_contracts_failed: StringResource
    get() = CommonMainString1.aicc_contracts_failed

internal val Res.string.aicc_contracts_loading: StringResource
    get() = CommonMainString1.aicc_contracts_loading

internal val Res.string.aicc_contracts_none: StringResource
    get() = CommonMainString1.aicc_contracts_none

internal val Res.string.aicc_contracts_title: StringResource
    get() = CommonMainString1.aicc_contracts_title

internal val Res.string.aicc_contracts_unavailable: StringResource
    get() = CommonMainString1.aicc_contracts_unavailable

internal val Res.string.aicc_diag_checked_at: StringResource
    get() = CommonMainString1.aicc_diag_checked_at

internal val Res.string.aicc_diag_copied: StringResource
    get() = CommonMainString1.aicc_diag_copied

internal val Res.string.aicc_diag_copy: StringResource
    get() = CommonMainString1.aicc_diag_copy

internal val Res.string.aicc_diag_detail: StringResource
    get() = CommonMainString1.aicc_diag_detail

internal val Res.string.aicc_diag_empty: StringResource
    get() = CommonMainString1.aicc_diag_empty

internal val Res.string.aicc_diag_hint: StringResource
    get() = CommonMainString1.aicc_diag_hint

internal val Res.string.aicc_diag_http_code: StringResource
    get() = CommonMainString1.aicc_diag_http_code

internal val Res.string.aicc_diag_report_title: StringResource
    get() = CommonMainString1.aicc_diag_report_title

internal val Res.string.aicc_diag_row_caption: StringResource
    get() = CommonMainString1.aicc_diag_row_caption

internal val Res.string.aicc_diag_row_title: StringResource
    get() = CommonMainString1.aicc_diag_row_title

internal val Res.string.aicc_diag_run: StringResource
    get() = CommonMainString1.aicc_diag_run

internal val Res.string.aicc_diag_status_error: StringResource
    get() = CommonMainString1.aicc_diag_status_error

internal val Res.string.aicc_diag_status_ok: StringResource
    get() = CommonMainString1.aicc_diag_status_ok

internal val Res.string.aicc_diag_status_warning: StringResource
    get() = CommonMainString1.aicc_diag_status_warning

internal val Res.string.aicc_diag_title: StringResource
    get() = CommonMainString1.aicc_diag_title

internal val Res.string.aicc_email_attach: StringResource
    get() = CommonMainString1.aicc_email_attach

internal val Res.string.aicc_email_attach_total: StringResource
    get() = CommonMainString1.aicc_email_attach_total

internal val Res.string.aicc_email_attachments_count: StringResource
    get() = CommonMainString1.aicc_email_attachments_count

internal val Res.string.aicc_email_block_invalid: StringResource
    get() = CommonMainString1.aicc_email_block_invalid

internal val Res.string.aicc_email_block_no_recipients: StringResource
    get() = CommonMainString1.aicc_email_block_no_recipients

internal val Res.string.aicc_email_block_too_large: StringResource
    get() = CommonMainString1.aicc_email_block_too_large

internal val Res.string.aicc_email_block_uploading: StringResource
    get() = CommonMainString1.aicc_email_block_uploading

internal val Res.string.aicc_email_body: StringResource
    get() = CommonMainString1.aicc_email_body

internal val Res.string.aicc_email_bold: StringResource
    get() = CommonMainString1.aicc_email_bold

internal val Res.string.aicc_email_cancel: StringResource
    get() = CommonMainString1.aicc_email_cancel

internal val Res.string.aicc_email_connector: StringResource
    get() = CommonMainString1.aicc_email_connector

internal val Res.string.aicc_email_error_chat_offline: StringResource
    get() = CommonMainString1.aicc_email_error_chat_offline

internal val Res.string.aicc_email_error_forbidden: StringResource
    get() = CommonMainString1.aicc_email_error_forbidden

internal val Res.string.aicc_email_error_network: StringResource
    get() = CommonMainString1.aicc_email_error_network

internal val Res.string.aicc_email_error_session: StringResource
    get() = CommonMainString1.aicc_email_error_session

internal val Res.string.aicc_email_error_unknown: StringResource
    get() = CommonMainString1.aicc_email_error_unknown

internal val Res.string.aicc_email_format: StringResource
    get() = CommonMainString1.aicc_email_format

internal val Res.string.aicc_email_forward: StringResource
    get() = CommonMainString1.aicc_email_forward

internal val Res.string.aicc_email_from: StringResource
    get() = CommonMainString1.aicc_email_from

internal val Res.string.aicc_email_from_short: StringResource
    get() = CommonMainString1.aicc_email_from_short

internal val Res.string.aicc_email_image: StringResource
    get() = CommonMainString1.aicc_email_image

internal val Res.string.aicc_email_italic: StringResource
    get() = CommonMainString1.aicc_email_italic

internal val Res.string.aicc_email_link: StringResource
    get() = CommonMainString1.aicc_email_link

internal val Res.string.aicc_email_link_prompt: StringResource
    get() = CommonMainString1.aicc_email_link_prompt

internal val Res.string.aicc_email_link_unsafe: StringResource
    get() = CommonMainString1.aicc_email_link_unsafe

internal val Res.string.aicc_email_link_url: StringResource
    get() = CommonMainString1.aicc_email_link_url

internal val Res.string.aicc_email_loading: StringResource
    get() = CommonMainString1.aicc_email_loading

internal val Res.string.aicc_email_new_title: StringResource
    get() = CommonMainString1.aicc_email_new_title

internal val Res.string.aicc_email_no_connector: StringResource
    get() = CommonMainString1.aicc_email_no_connector

internal val Res.string.aicc_email_no_subject: StringResource
    get() = CommonMainString1.aicc_email_no_subject

internal val Res.string.aicc_email_not_open: StringResource
    get() = CommonMainString1.aicc_email_not_open

internal val Res.string.aicc_email_out_short: StringResource
    get() = CommonMainString1.aicc_email_out_short

internal val Res.string.aicc_email_remove_file: StringResource
    get() = CommonMainString1.aicc_email_remove_file

internal val Res.string.aicc_email_remove_recipient: StringResource
    get() = CommonMainString1.aicc_email_remove_recipient

internal val Res.string.aicc_email_reply: StringResource
    get() = CommonMainString1.aicc_email_reply

internal val Res.string.aicc_email_reply_all: StringResource
    get() = CommonMainString1.aicc_email_reply_all

internal val Res.string.aicc_email_reply_label: StringResource
    get() = CommonMainString1.aicc_email_reply_label

internal val Res.string.aicc_email_request_rejected: StringResource
    get() = CommonMainString1.aicc_email_request_rejected

internal val Res.string.aicc_email_save: StringResource
    get() = CommonMainString1.aicc_email_save

internal val Res.string.aicc_email_send: StringResource
    get() = CommonMainString1.aicc_email_send

internal val Res.string.aicc_email_subject: StringResource
    get() = CommonMainString1.aicc_email_subject

internal val Res.string.aicc_email_template: StringResource
    get() = CommonMainString1.aicc_email_template

internal val Res.string.aicc_email_templates_load_failed: StringResource
    get() = CommonMainString1.aicc_email_templates_load_failed

internal val Res.string.aicc_email_templates_not_found: StringResource
    get() = CommonMainString1.aicc_email_templates_not_found

internal val Res.string.aicc_email_to: StringResource
    get() = CommonMainString1.aicc_email_to

internal val Res.string.aicc_email_underline: StringResource
    get() = CommonMainString1.aicc_email_underline

internal val Res.string.aicc_email_upload_failed: StringResource
    get() = CommonMainString1.aicc_email_upload_failed

internal val Res.string.aicc_email_uploading: StringResource
    get() = CommonMainString1.aicc_email_uploading

internal val Res.string.aicc_groups_action_delete: StringResource
    get() = CommonMainString1.aicc_groups_action_delete

internal val Res.string.aicc_groups_action_edit: StringResource
    get() = CommonMainString1.aicc_groups_action_edit

internal val Res.string.aicc_groups_cancel: StringResource
    get() = CommonMainString1.aicc_groups_cancel

internal val Res.string.aicc_groups_card_actions: StringResource
    get() = CommonMainString1.aicc_groups_card_actions

internal val Res.string.aicc_groups_card_connectors: StringResource
    get() = CommonMainString1.aicc_groups_card_connectors

internal val Res.string.aicc_groups_card_members: StringResource
    get() = CommonMainString1.aicc_groups_card_members

internal val Res.string.aicc_groups_card_no_connectors: StringResource
    get() = CommonMainString1.aicc_groups_card_no_connectors

internal val Res.string.aicc_groups_card_no_members: StringResource
    get() = CommonMainString1.aicc_groups_card_no_members

internal val Res.string.aicc_groups_card_open: StringResource
    get() = CommonMainString1.aicc_groups_card_open

internal val Res.string.aicc_groups_close: StringResource
    get() = CommonMainString1.aicc_groups_close

internal val Res.string.aicc_groups_connector_no_name: StringResource
    get() = CommonMainString1.aicc_groups_connector_no_name

internal val Res.string.aicc_groups_connector_unknown: StringResource
    get() = CommonMainString1.aicc_groups_connector_unknown

internal val Res.string.aicc_groups_connectors_bind_hint: StringResource
    get() = CommonMainString1.aicc_groups_connectors_bind_hint

internal val Res.string.aicc_groups_create_button: StringResource
    get() = CommonMainString1.aicc_groups_create_button

internal val Res.string.aicc_groups_create_submit: StringResource
    get() = CommonMainString1.aicc_groups_create_submit

internal val Res.string.aicc_groups_create_title: StringResource
    get() = CommonMainString1.aicc_groups_create_title

internal val Res.string.aicc_groups_created: StringResource
    get() = CommonMainString1.aicc_groups_created

internal val Res.string.aicc_groups_delete_bound: StringResource
    get() = CommonMainString1.aicc_groups_delete_bound

internal val Res.string.aicc_groups_delete_bound_links: StringResource
    get() = CommonMainString1.aicc_groups_delete_bound_links

internal val Res.string.aicc_groups_delete_submit: StringResource
    get() = CommonMainString1.aicc_groups_delete_submit

internal val Res.string.aicc_groups_delete_text: StringResource
    get() = CommonMainString1.aicc_groups_delete_text

internal val Res.string.aicc_groups_delete_title: StringResource
    get() = CommonMainString1.aicc_groups_delete_title

internal val Res.string.aicc_groups_delete_unbind_submit: StringResource
    get() = CommonMainString1.aicc_groups_delete_unbind_submit

internal val Res.string.aicc_groups_delete_ungrouped: StringResource
    get() = CommonMainString1.aicc_groups_delete_ungrouped

internal val Res.string.aicc_groups_deleted: StringResource
    get() = CommonMainString1.aicc_groups_deleted

internal val Res.string.aicc_groups_edit_title: StringResource
    get() = CommonMainString1.aicc_groups_edit_title

internal val Res.string.aicc_groups_empty: StringResource
    get() = CommonMainString1.aicc_groups_empty

internal val Res.string.aicc_groups_error_base_down: StringResource
    get() = CommonMainString1.aicc_groups_error_base_down

internal val Res.string.aicc_groups_error_forbidden: StringResource
    get() = CommonMainString1.aicc_groups_error_forbidden

internal val Res.string.aicc_groups_error_name_long: StringResource
    get() = CommonMainString1.aicc_groups_error_name_long

internal val Res.string.aicc_groups_error_name_required: StringResource
    get() = CommonMainString1.aicc_groups_error_name_required

internal val Res.string.aicc_groups_error_name_taken: StringResource
    get() = CommonMainString1.aicc_groups_error_name_taken

internal val Res.string.aicc_groups_error_network: StringResource
    get() = CommonMainString1.aicc_groups_error_network

internal val Res.string.aicc_groups_error_session: StringResource
    get() = CommonMainString1.aicc_groups_error_session

internal val Res.string.aicc_groups_error_unknown: StringResource
    get() = CommonMainString1.aicc_groups_error_unknown

internal val Res.string.aicc_groups_error_unknown_users: StringResource
    get() = CommonMainString1.aicc_groups_error_unknown_users

internal val Res.string.aicc_groups_field_connectors: StringResource
    get() = CommonMainString1.aicc_groups_field_connectors

internal val Res.string.aicc_groups_field_members: StringResource
    get() = CommonMainString1.aicc_groups_field_members

internal val Res.string.aicc_groups_field_name: StringResource
    get() = CommonMainString1.aicc_groups_field_name

internal val Res.string.aicc_groups_field_name_placeholder: StringResource
    get() = CommonMainString1.aicc_groups_field_name_placeholder

internal val Res.string.aicc_groups_filter_mine: StringResource
    get() = CommonMainString1.aicc_groups_filter_mine

internal val Res.string.aicc_groups_load_failed: StringResource
    get() = CommonMainString1.aicc_groups_load_failed

internal val Res.string.aicc_groups_member_missing: StringResource
    get() = CommonMainString1.aicc_groups_member_missing

internal val Res.string.aicc_groups_member_unnamed: StringResource
    get() = CommonMainString1.aicc_groups_member_unnamed

internal val Res.string.aicc_groups_members_empty: StringResource
    get() = CommonMainString1.aicc_groups_members_empty

internal val Res.string.aicc_groups_members_load_failed: StringResource
    get() = CommonMainString1.aicc_groups_members_load_failed

internal val Res.string.aicc_groups_members_not_found: StringResource
    get() = CommonMainString1.aicc_groups_members_not_found

internal val Res.string.aicc_groups_members_search: StringResource
    get() = CommonMainString1.aicc_groups_members_search

internal val Res.string.aicc_groups_members_selected: StringResource
    get() = CommonMainString1.aicc_groups_members_selected

internal val Res.string.aicc_groups_not_found: StringResource
    get() = CommonMainString1.aicc_groups_not_found

internal val Res.string.aicc_groups_request_rejected: StringResource
    get() = CommonMainString1.aicc_groups_request_rejected

internal val Res.string.aicc_groups_retry: StringResource
    get() = CommonMainString1.aicc_groups_retry

internal val Res.string.aicc_groups_save: StringResource
    get() = CommonMainString1.aicc_groups_save

internal val Res.string.aicc_groups_saved: StringResource
    get() = CommonMainString1.aicc_groups_saved

internal val Res.string.aicc_groups_search_clear: StringResource
    get() = CommonMainString1.aicc_groups_search_clear

internal val Res.string.aicc_groups_search_placeholder: StringResource
    get() = CommonMainString1.aicc_groups_search_placeholder

internal val Res.string.aicc_groups_title: StringResource
    get() = CommonMainString1.aicc_groups_title

internal val Res.string.aicc_knowledge_error_body_long: StringResource
    get() = CommonMainString1.aicc_knowledge_error_body_long

internal val Res.string.aicc_knowledge_error_conflict: StringResource
    get() = CommonMainString1.aicc_knowledge_error_conflict

internal val Res.string.aicc_knowledge_error_cursor: StringResource
    get() = CommonMainString1.aicc_knowledge_error_cursor

internal val Res.string.aicc_knowledge_error_kind: StringResource
    get() = CommonMainString1.aicc_knowledge_error_kind

internal val Res.string.aicc_knowledge_error_limit: StringResource
    get() = CommonMainString1.aicc_knowledge_error_limit

internal val Res.string.aicc_knowledge_error_missing: StringResource
    get() = CommonMainString1.aicc_knowledge_error_missing

internal val Res.string.aicc_knowledge_error_patch_empty: StringResource
    get() = CommonMainString1.aicc_knowledge_error_patch_empty

internal val Res.string.aicc_knowledge_error_title_empty: StringResource
    get() = CommonMainString1.aicc_knowledge_error_title_empty

internal val Res.string.aicc_knowledge_error_title_long: StringResource
    get() = CommonMainString1.aicc_knowledge_error_title_long

internal val Res.string.aicc_knowledge_error_unparsed: StringResource
    get() = CommonMainString1.aicc_knowledge_error_unparsed

internal val Res.string.aicc_knowledge_error_version: StringResource
    get() = CommonMainString1.aicc_knowledge_error_version

internal val Res.string.aicc_live_channels: StringResource
    get() = CommonMainString1.aicc_live_channels

internal val Res.string.aicc_live_error: StringResource
    get() = CommonMainString1.aicc_live_error

internal val Res.string.aicc_live_last_event: StringResource
    get() = CommonMainString1.aicc_live_last_event

internal val Res.string.aicc_live_no_event: StringResource
    get() = CommonMainString1.aicc_live_no_event

internal val Res.string.aicc_live_rejected: StringResource
    get() = CommonMainString1.aicc_live_rejected

internal val Res.string.aicc_live_retry_at: StringResource
    get() = CommonMainString1.aicc_live_retry_at

internal val Res.string.aicc_live_state_connecting: StringResource
    get() = CommonMainString1.aicc_live_state_connecting

internal val Res.string.aicc_live_state_idle: StringResource
    get() = CommonMainString1.aicc_live_state_idle

internal val Res.string.aicc_live_state_live: StringResource
    get() = CommonMainString1.aicc_live_state_live

internal val Res.string.aicc_live_state_off: StringResource
    get() = CommonMainString1.aicc_live_state_off

internal val Res.string.aicc_live_state_reconnecting: StringResource
    get() = CommonMainString1.aicc_live_state_reconnecting

internal val Res.string.aicc_live_title: StringResource
    get() = CommonMainString1.aicc_live_title

internal val Res.string.aicc_markdown_bold: StringResource
    get() = CommonMainString1.aicc_markdown_bold

internal val Res.string.aicc_markdown_code: StringResource
    get() = CommonMainString1.aicc_markdown_code

internal val Res.string.aicc_markdown_copied: StringResource
    get() = CommonMainString1.aicc_markdown_copied

internal val Res.string.aicc_markdown_copy: StringResource
    get() = CommonMainString1.aicc_markdown_copy

internal val Res.string.aicc_markdown_format_bar: StringResource
    get() = CommonMainString1.aicc_markdown_format_bar

internal val Res.string.aicc_markdown_italic: StringResource
    get() = CommonMainString1.aicc_markdown_italic

internal val Res.string.aicc_markdown_link: StringResource
    get() = CommonMainString1.aicc_markdown_link

internal val Res.string.aicc_markdown_quote: StringResource
    get() = CommonMainString1.aicc_markdown_quote

internal val Res.string.aicc_markdown_strike: StringResource
    get() = CommonMainString1.aicc_markdown_strike

internal val Res.string.aicc_monitoring_abandoned_hint: StringResource
    get() = CommonMainString1.aicc_monitoring_abandoned_hint

internal val Res.string.aicc_monitoring_answered: StringResource
    get() = CommonMainString1.aicc_monitoring_answered

internal val Res.string.aicc_monitoring_answered_chart: StringResource
    get() = CommonMainString1.aicc_monitoring_answered_chart

internal val Res.string.aicc_monitoring_answered_count: StringResource
    get() = CommonMainString1.aicc_monitoring_answered_count

internal val Res.string.aicc_monitoring_answered_hint: StringResource
    get() = CommonMainString1.aicc_monitoring_answered_hint

internal val Res.string.aicc_monitoring_average_waiting_time: StringResource
    get() = CommonMainString1.aicc_monitoring_average_waiting_time

internal val Res.string.aicc_monitoring_back: StringResource
    get() = CommonMainString1.aicc_monitoring_back

internal val Res.string.aicc_monitoring_channel: StringResource
    get() = CommonMainString1.aicc_monitoring_channel

internal val Res.string.aicc_monitoring_channels: StringResource
    get() = CommonMainString1.aicc_monitoring_channels

internal val Res.string.aicc_monitoring_close: StringResource
    get() = CommonMainString1.aicc_monitoring_close

internal val Res.string.aicc_monitoring_connecting: StringResource
    get() = CommonMainString1.aicc_monitoring_connecting

internal val Res.string.aicc_monitoring_connectors: StringResource
    get() = CommonMainString1.aicc_monitoring_connectors

internal val Res.string.aicc_monitoring_dimension_group: StringResource
    get() = CommonMainString1.aicc_monitoring_dimension_group

internal val Res.string.aicc_monitoring_dimension_section: StringResource
    get() = CommonMainString1.aicc_monitoring_dimension_section

internal val Res.string.aicc_monitoring_incoming: StringResource
    get() = CommonMainString1.aicc_monitoring_incoming

internal val Res.string.aicc_monitoring_live: StringResource
    get() = CommonMainString1.aicc_monitoring_live

internal val Res.string.aicc_monitoring_load_failed: StringResource
    get() = CommonMainString1.aicc_monitoring_load_failed

internal val Res.string.aicc_monitoring_missed: StringResource
    get() = CommonMainString1.aicc_monitoring_missed

internal val Res.string.aicc_monitoring_missed_calls_count: StringResource
    get() = CommonMainString1.aicc_monitoring_missed_calls_count

internal val Res.string.aicc_monitoring_missed_chart: StringResource
    get() = CommonMainString1.aicc_monitoring_missed_chart
