/*
 * Binds each UI string key to a StringResource that points at one byte slice of a converted values
 * file for the default language and another for Russian. Each property in the private holder is
 * built by init on first read. _collectCommonMainString0Resources reads every property to fill a
 * key-to-resource map, and the Res.string getters hand out the same instances one key at a time.
 * Both routes share the lazy holders, so an entry is constructed at most once, whichever route
 * reaches it first. Nothing here reads the files; the stored path, offset and size are all the
 * library later gets.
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
 * Builds the id as "string:" plus the key, with both items under the MD prefix but in different
 * folders. For example, init("k", 10, 5, 20, 8) yields an unqualified item reading bytes 10–14 of
 * values/strings.commonMain.cvr and a ru-qualified item reading bytes 20–27 of
 * values-ru/strings.commonMain.cvr. Nothing checks the numbers, so a swapped offset and size pair
 * silently points a key at other bytes.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Holds one lazily built resource per key and is private, so callers reach entries only through
 * the map filler or the Res.string getters. Kotlin's lazy defaults to its synchronized mode, so
 * concurrent first reads still produce a single instance. In both files the offsets rise in
 * declaration order, and each entry starts two bytes past the previous entry's last byte.
 */
private object CommonMainString0 {
    // Starts both files at byte 0: the default slice covers 0–68 and the Russian slice 0–92. The
    // next entries begin at 70 and 94.
    val about_screen_go_to_knowledge_base: StringResource by lazy { init("about_screen_go_to_knowledge_base", 0, 69, 0, 93) }
    // Reads bytes 70–123 of values/ and 94–155 of values-ru/.
    val about_screen_softphone_description: StringResource by lazy { init("about_screen_softphone_description", 70, 54, 94, 62) }
    // Default 125–194, Russian 157–242; the Russian slice is 16 bytes longer.
    val about_screen_softphone_version: StringResource by lazy { init("about_screen_softphone_version", 125, 70, 157, 86) }
    // Bytes 196–263 in values/ and 244–343 in values-ru/, exactly 100 Russian bytes.
    val about_screen_write_to_developers: StringResource by lazy { init("about_screen_write_to_developers", 196, 68, 244, 100) }
    // Default 265–320, Russian 345–412; 56 and 68 bytes are read for the two languages.
    val account_number_label: StringResource by lazy { init("account_number_label", 265, 56, 345, 68) }
    // Default 322–348, only 27 bytes and the shortest so far, with Russian at 414–456.
    val action_save: StringResource by lazy { init("action_save", 322, 27, 414, 43) }
    // Default 350–385, Russian 458–501; 36 and 44 bytes.
    val ai_agent_mode_always: StringResource by lazy { init("ai_agent_mode_always", 350, 36, 458, 44) }
    // Reads bytes 387–424 of values/ and 503–556 of values-ru/.
    val ai_agent_mode_busy: StringResource by lazy { init("ai_agent_mode_busy", 387, 38, 503, 54) }
    // Default 426–460 (35 bytes), Russian 558–604 (47 bytes); byte 461 separates it from the next
    // key at 462.
    val ai_agent_mode_never: StringResource by lazy { init("ai_agent_mode_never", 426, 35, 558, 47) }
    // Default 462–516, Russian 606–676; 55 and 71 bytes.
    val ai_agent_mode_no_answer: StringResource by lazy { init("ai_agent_mode_no_answer", 462, 55, 606, 71) }
    // Default 518–590, Russian 678–782; the 105-byte Russian text is 32 longer.
    val ai_agent_mode_not_in_contacts: StringResource by lazy { init("ai_agent_mode_not_in_contacts", 518, 73, 678, 105) }
    // Bytes 592–654 in values/, 784–866 in values-ru/.
    val ai_agent_mode_title: StringResource by lazy { init("ai_agent_mode_title", 592, 63, 784, 83) }
    // Default 656–705, Russian 868–933; these numbers must match the converted files, because
    // nothing recalculates them.
    val ai_agent_select_number: StringResource by lazy { init("ai_agent_select_number", 656, 50, 868, 66) }
    // Default 707–751, Russian 935–987; 45 and 53 bytes.
    val aicc_assistant_answer: StringResource by lazy { init("aicc_assistant_answer", 707, 45, 935, 53) }
    // Bytes 753–811 in values/ and 989–1063 in values-ru/, 59 against 75.
    val aicc_assistant_answer_about: StringResource by lazy { init("aicc_assistant_answer_about", 753, 59, 989, 75) }
    // Default 813–862, Russian 1065–1142; the Russian side is 28 bytes longer.
    val aicc_assistant_ask: StringResource by lazy { init("aicc_assistant_ask", 813, 50, 1065, 78) }
    // Both slices are 59 bytes: default 864–922, Russian 1144–1202.
    val aicc_assistant_audience: StringResource by lazy { init("aicc_assistant_audience", 864, 59, 1144, 59) }
    // Default 924–981, Russian 1204–1269; 58 and 66 bytes.
    val aicc_assistant_audience_client: StringResource by lazy { init("aicc_assistant_audience_client", 924, 58, 1204, 66) }
    // Default 983–1024, Russian 1271–1324; byte 1025 lies before the next key at 1026.
    val aicc_assistant_audience_me: StringResource by lazy { init("aicc_assistant_audience_me", 983, 42, 1271, 54) }
    // Default 1026–1103, Russian 1326–1419; 78 and 94 bytes.
    val aicc_assistant_client_warn: StringResource by lazy { init("aicc_assistant_client_warn", 1026, 78, 1326, 94) }
    // Default 1105–1141 (37 bytes), Russian 1421–1481 (61 bytes).
    val aicc_assistant_copied: StringResource by lazy { init("aicc_assistant_copied", 1105, 37, 1421, 61) }
    // Default 1143–1177, Russian 1483–1537; 35 and 55 bytes.
    val aicc_assistant_copy: StringResource by lazy { init("aicc_assistant_copy", 1143, 35, 1483, 55) }
    // Default 1179–1224, Russian 1539–1596; 46 and 58 bytes.
    val aicc_assistant_heading: StringResource by lazy { init("aicc_assistant_heading", 1179, 46, 1539, 58) }
    // Default 1226–1278, Russian 1598–1666; 53 and 69 bytes.
    val aicc_assistant_insert: StringResource by lazy { init("aicc_assistant_insert", 1226, 53, 1598, 69) }
    // Default 1280–1346, Russian 1668–1746; the Russian slice is 12 bytes longer.
    val aicc_assistant_insert_email: StringResource by lazy { init("aicc_assistant_insert_email", 1280, 67, 1668, 79) }
    // Default 1348–1390, Russian 1748–1814; 43 and 67 bytes.
    val aicc_assistant_not_sent: StringResource by lazy { init("aicc_assistant_not_sent", 1348, 43, 1748, 67) }
    // Default 1392–1459, Russian 1816–1899; 68 and 84 bytes.
    val aicc_assistant_not_sent_head: StringResource by lazy { init("aicc_assistant_not_sent_head", 1392, 68, 1816, 84) }
    // Default 1461–1514, Russian 1901–1974; 54 and 74 bytes.
    val aicc_assistant_own: StringResource by lazy { init("aicc_assistant_own", 1461, 54, 1901, 74) }
    // Default 1516–1570, Russian 1976–2054; 55 against 79 bytes.
    val aicc_assistant_pick: StringResource by lazy { init("aicc_assistant_pick", 1516, 55, 1976, 79) }
    // Default 1572–1629, Russian 2056–2141; 58 and 86 bytes.
    val aicc_assistant_placeholder: StringResource by lazy { init("aicc_assistant_placeholder", 1572, 58, 2056, 86) }
    // Default 1631–1699, Russian 2143–2243; a 101-byte Russian slice against 69.
    val aicc_assistant_placeholder_client: StringResource by lazy { init("aicc_assistant_placeholder_client", 1631, 69, 2143, 101) }
    // Default 1701–1770, Russian 2245–2358; 70 and 114 bytes.
    val aicc_assistant_private: StringResource by lazy { init("aicc_assistant_private", 1701, 70, 2245, 114) }
    // Default 1772–1807, Russian 2360–2411; 36 and 52 bytes.
    val aicc_assistant_retry: StringResource by lazy { init("aicc_assistant_retry", 1772, 36, 2360, 52) }
    // Default 1809–1843, Russian 2413–2463; 35 and 51 bytes.
    val aicc_assistant_send: StringResource by lazy { init("aicc_assistant_send", 1809, 35, 2413, 51) }
    // Default 1845–1905, Russian 2465–2549; the next Russian key starts at 2551.
    val aicc_assistant_sent_to_client: StringResource by lazy { init("aicc_assistant_sent_to_client", 1845, 61, 2465, 85) }
    // Default 1907–1957, Russian 2551–2613; 51 and 63 bytes.
    val aicc_assistant_subject_collapse: StringResource by lazy { init("aicc_assistant_subject_collapse", 1907, 51, 2551, 63) }
    // Default 1959–2003, Russian 2615–2679; 45 and 65 bytes.
    val aicc_assistant_subject_expand: StringResource by lazy { init("aicc_assistant_subject_expand", 1959, 45, 2615, 65) }
    // Default 2005–2075, Russian 2681–2755; 71 and 75 bytes.
    val aicc_assistant_subject_help: StringResource by lazy { init("aicc_assistant_subject_help", 2005, 71, 2681, 75) }
    // Default 2077–2127, Russian 2757–2811; the two lengths, 51 and 55, differ by only four.
    val aicc_assistant_subject_none: StringResource by lazy { init("aicc_assistant_subject_none", 2077, 51, 2757, 55) }
    // Default 2129–2178, Russian 2813–2886; 50 and 74 bytes.
    val aicc_assistant_suggest: StringResource by lazy { init("aicc_assistant_suggest", 2129, 50, 2813, 74) }
    // Default 2180–2242, Russian 2888–2966; 63 and 79 bytes.
    val aicc_assistant_thinking: StringResource by lazy { init("aicc_assistant_thinking", 2180, 63, 2888, 79) }
    // Default 2244–2315, Russian 2968–3047; 72 and 80 bytes.
    val aicc_assistant_wait_hint: StringResource by lazy { init("aicc_assistant_wait_hint", 2244, 72, 2968, 80) }
    // Default 2317–2344, only 28 bytes, and Russian 3049–3084 at 36.
    val aicc_cc_back: StringResource by lazy { init("aicc_cc_back", 2317, 28, 3049, 36) }
    // Default 2346–2388, Russian 3086–3148; 43 and 63 bytes.
    val aicc_cc_expand_chat: StringResource by lazy { init("aicc_cc_expand_chat", 2346, 43, 3086, 63) }
    // Default 2390–2443, Russian 3150–3243; the 94-byte Russian slice is 40 longer.
    val aicc_cc_expand_context: StringResource by lazy { init("aicc_cc_expand_context", 2390, 54, 3150, 94) }
    // Default 2445–2474, Russian 3245–3282; 30 and 38 bytes.
    val aicc_cc_layout: StringResource by lazy { init("aicc_cc_layout", 2445, 30, 3245, 38) }
    // Default 2476–2528, Russian 3284–3348; 53 and 65 bytes.
    val aicc_cc_layout_center: StringResource by lazy { init("aicc_cc_layout_center", 2476, 53, 3284, 65) }
    // Default 2530–2598, Russian 3350–3430; 69 and 81 bytes.
    val aicc_cc_layout_center_context: StringResource by lazy { init("aicc_cc_layout_center_context", 2530, 69, 3350, 81) }
    // Default 2600–2661, Russian 3432–3505; 62 and 74 bytes.
    val aicc_cc_layout_list_center: StringResource by lazy { init("aicc_cc_layout_list_center", 2600, 62, 3432, 74) }
    // Default 2663–2744, Russian 3507–3612; 82 and 106 bytes.
    val aicc_cc_layout_list_center_context: StringResource by lazy { init("aicc_cc_layout_list_center_context", 2663, 82, 3507, 106) }
    // Default 2746–2781, Russian 3614–3657; 36 and 44 bytes.
    val aicc_cc_layout_panes: StringResource by lazy { init("aicc_cc_layout_panes", 2746, 36, 3614, 44) }
    // Equal 33-byte slices: default 2783–2815, Russian 3659–3691.
    val aicc_cc_pane_chat: StringResource by lazy { init("aicc_cc_pane_chat", 2783, 33, 3659, 33) }
    // Default 2817–2915 (99 bytes), Russian 3693–3839 (147 bytes).
    val aicc_cc_preview_row_caption: StringResource by lazy { init("aicc_cc_preview_row_caption", 2817, 99, 3693, 147) }
    // Default 2917–2981, Russian 3841–3969; the 129 Russian bytes nearly double the 65 default
    // ones.
    val aicc_cc_preview_row_title: StringResource by lazy { init("aicc_cc_preview_row_title", 2917, 65, 3841, 129) }
    // Default 2983–3028, Russian 3971–4028; 46 and 58 bytes.
    val aicc_cc_tab_connectors: StringResource by lazy { init("aicc_cc_tab_connectors", 2983, 46, 3971, 58) }
    // Default 3030–3084, Russian 4030–4100; the Russian offset is exactly 1000 higher.
    val aicc_cc_tab_email_templates: StringResource by lazy { init("aicc_cc_tab_email_templates", 3030, 55, 4030, 71) }
    // Default 3086–3119, Russian 4102–4143; 34 and 42 bytes.
    val aicc_cc_tab_groups: StringResource by lazy { init("aicc_cc_tab_groups", 3086, 34, 4102, 42) }
    // Default 3121–3166, Russian 4145–4202; 46 and 58 bytes.
    val aicc_cc_tab_monitoring: StringResource by lazy { init("aicc_cc_tab_monitoring", 3121, 46, 4145, 58) }
    // Default 3168–3200, Russian 4204–4248; 33 and 45 bytes.
    val aicc_cc_tab_rooms: StringResource by lazy { init("aicc_cc_tab_rooms", 3168, 33, 4204, 45) }
    // Default 3202–3233, Russian 4250–4285; 32 and 36 bytes.
    val aicc_cc_tab_tags: StringResource by lazy { init("aicc_cc_tab_tags", 3202, 32, 4250, 36) }
    // Default 3235–3287, Russian 4287–4363; here the Russian offset leads the default one by 1052.
    val aicc_cc_tab_widget_visits: StringResource by lazy { init("aicc_cc_tab_widget_visits", 3235, 53, 4287, 77) }
    // Default 3289–3368, Russian 4365–4492; 80 and 128 bytes.
    val aicc_chat_action_unsupported: StringResource by lazy { init("aicc_chat_action_unsupported", 3289, 80, 4365, 128) }
    // Default 3370–3426, Russian 4494–4558; 57 and 65 bytes.
    val aicc_chat_bot_mode_active: StringResource by lazy { init("aicc_chat_bot_mode_active", 3370, 57, 4494, 65) }
    // Default 3428–3498, Russian 4560–4658; 71 and 99 bytes.
    val aicc_chat_bot_mode_hint: StringResource by lazy { init("aicc_chat_bot_mode_hint", 3428, 71, 4560, 99) }
    // Default 3500–3543, Russian 4660–4719; 44 and 60 bytes.
    val aicc_chat_bot_mode_label: StringResource by lazy { init("aicc_chat_bot_mode_label", 3500, 44, 4660, 60) }
    // Default 3545–3594, Russian 4721–4782; 50 and 62 bytes.
    val aicc_chat_bot_mode_off: StringResource by lazy { init("aicc_chat_bot_mode_off", 3545, 50, 4721, 62) }
    // Default 3596–3627, Russian 4784–4823; 32 and 40 bytes.
    val aicc_chat_cancel: StringResource by lazy { init("aicc_chat_cancel", 3596, 32, 4784, 40) }
    // Default 3629–3697, Russian 4825–4937; 69 and 113 bytes.
    val aicc_chat_card_failed: StringResource by lazy { init("aicc_chat_card_failed", 3629, 69, 4825, 113) }
    // Default 3699–3729, Russian 4939–4981; 31 and 43 bytes.
    val aicc_chat_close: StringResource by lazy { init("aicc_chat_close", 3699, 31, 4939, 43) }
    // Default 3731–3781, Russian 4983–5049; 51 and 67 bytes.
    val aicc_chat_connector_all: StringResource by lazy { init("aicc_chat_connector_all", 3731, 51, 4983, 67) }
    // Default 3783–3828, Russian 5051–5108; 46 and 58 bytes.
    val aicc_chat_connector_filter: StringResource by lazy { init("aicc_chat_connector_filter", 3783, 46, 5051, 58) }
    // Default 3830–3861, Russian 5110–5153; 32 and 44 bytes.
    val aicc_chat_delete: StringResource by lazy { init("aicc_chat_delete", 3830, 32, 5110, 44) }
    // Default 3863–3941, Russian 5155–5265; the 111-byte Russian slice is 32 longer than the
    // default 79.
    val aicc_chat_delete_failed: StringResource by lazy { init("aicc_chat_delete_failed", 3863, 79, 5155, 111) }
    // Default 3943–3992, Russian 5267–5344; 50 and 78 bytes.
    val aicc_chat_delete_title: StringResource by lazy { init("aicc_chat_delete_title", 3943, 50, 5267, 78) }
    // Default 3994–4041, Russian 5346–5409; 48 and 64 bytes.
    val aicc_chat_delivery_delivered: StringResource by lazy { init("aicc_chat_delivery_delivered", 3994, 48, 5346, 64) }
    // Default 4043–4105, Russian 5411–5489; 63 and 79 bytes.
    val aicc_chat_delivery_delivered_at: StringResource by lazy { init("aicc_chat_delivery_delivered_at", 4043, 63, 5411, 79) }
    // Default 4107–4159, Russian 5491–5559; 53 and 69 bytes.
    val aicc_chat_delivery_failed: StringResource by lazy { init("aicc_chat_delivery_failed", 4107, 53, 5491, 69) }
    // Default 4161–4228, Russian 5561–5644; 68 and 84 bytes.
    val aicc_chat_delivery_failed_reason: StringResource by lazy { init("aicc_chat_delivery_failed_reason", 4161, 68, 5561, 84) }
    // Default 4230–4268, Russian 5646–5700; 39 and 55 bytes.
    val aicc_chat_delivery_read: StringResource by lazy { init("aicc_chat_delivery_read", 4230, 39, 5646, 55) }
    // Default 4270–4331, Russian 5702–5775; 62 and 74 bytes.
    val aicc_chat_delivery_read_by: StringResource by lazy { init("aicc_chat_delivery_read_by", 4270, 62, 5702, 74) }
    // Default 4333–4371, Russian 5777–5835; 39 and 59 bytes.
    val aicc_chat_delivery_sent: StringResource by lazy { init("aicc_chat_delivery_sent", 4333, 39, 5777, 59) }
    // Default 4373–4422, Russian 5837–5910; 50 and 74 bytes.
    val aicc_chat_delivery_sent_at: StringResource by lazy { init("aicc_chat_delivery_sent_at", 4373, 50, 5837, 74) }
    // Default 4424–4496, Russian 5912–6024; 73 and 113 bytes.
    val aicc_chat_edit_failed: StringResource by lazy { init("aicc_chat_edit_failed", 4424, 73, 5912, 113) }
    // Default 4498–4562, Russian 6026–6098; 65 and 73 bytes.
    val aicc_chat_email_attachments_count: StringResource by lazy { init("aicc_chat_email_attachments_count", 4498, 65, 6026, 73) }
    // Default 4564–4649, Russian 6100–6225; 86 and 126 bytes.
    val aicc_chat_email_bind_not_candidate: StringResource by lazy { init("aicc_chat_email_bind_not_candidate", 4564, 86, 6100, 126) }
    // Default 4651–4733, Russian 6227–6345; 83 and 119 bytes.
    val aicc_chat_email_bind_not_served: StringResource by lazy { init("aicc_chat_email_bind_not_served", 4651, 83, 6227, 119) }
    // Default 4735–4806, Russian 6347–6462; 72 and 116 bytes.
    val aicc_chat_email_bind_refused: StringResource by lazy { init("aicc_chat_email_bind_refused", 4735, 72, 6347, 116) }
    // Default 4808–4888, Russian 6464–6568; 81 and 105 bytes.
    val aicc_chat_email_bind_rejected: StringResource by lazy { init("aicc_chat_email_bind_rejected", 4808, 81, 6464, 105) }
    // Default 4890–4981, Russian 6570–6693; 92 and 124 bytes.
    val aicc_chat_email_bind_unavailable: StringResource by lazy { init("aicc_chat_email_bind_unavailable", 4890, 92, 6570, 124) }
    // Default 4983–5063, Russian 6695–6823; 81 and 129 bytes.
    val aicc_chat_email_bind_unknown_room: StringResource by lazy { init("aicc_chat_email_bind_unknown_room", 4983, 81, 6695, 129) }
    // Default 5065–5113, Russian 6825–6889; 49 and 65 bytes.
    val aicc_chat_email_bound: StringResource by lazy { init("aicc_chat_email_bound", 5065, 49, 6825, 65) }
    // Equal 46-byte slices: default 5115–5160, Russian 6891–6936.
    val aicc_chat_email_from_short: StringResource by lazy { init("aicc_chat_email_from_short", 5115, 46, 6891, 46) }
    // Default 5162–5211, Russian 6938–6991; 50 and 54 bytes.
    val aicc_chat_email_no_subject: StringResource by lazy { init("aicc_chat_email_no_subject", 5162, 50, 6938, 54) }
    // Default 5213–5253, Russian 6993–7053; 41 and 61 bytes.
    val aicc_chat_email_out_short: StringResource by lazy { init("aicc_chat_email_out_short", 5213, 41, 6993, 61) }
    // Default 5255–5292, Russian 7055–7120; the 66-byte Russian slice is 28 longer than the
    // 38-byte default.
    val aicc_chat_email_reopen: StringResource by lazy { init("aicc_chat_email_reopen", 5255, 38, 7055, 66) }
    // Default 5294–5390, Russian 7122–7226; 97 and 105 bytes.
    val aicc_chat_email_reopen_chain_open: StringResource by lazy { init("aicc_chat_email_reopen_chain_open", 5294, 97, 7122, 105) }
    // Default 5392–5480, Russian 7228–7352; 89 and 125 bytes.
    val aicc_chat_email_reopen_failed: StringResource by lazy { init("aicc_chat_email_reopen_failed", 5392, 89, 7228, 125) }
    // Default 5482–5549, Russian 7354–7445; 68 and 92 bytes.
    val aicc_chat_email_reopened: StringResource by lazy { init("aicc_chat_email_reopened", 5482, 68, 7354, 92) }
    // Default 5551–5611, Russian 7447–7535; 61 and 89 bytes.
    val aicc_chat_email_take_to_reply: StringResource by lazy { init("aicc_chat_email_take_to_reply", 5551, 61, 7447, 89) }
    // Default 5613–5677, Russian 7537–7645; 65 and 109 bytes.
    val aicc_chat_enter_failed_reason: StringResource by lazy { init("aicc_chat_enter_failed_reason", 5613, 65, 7537, 109) }
    // Default 5679–5729, Russian 7647–7709; 51 and 63 bytes.
    val aicc_chat_file_download: StringResource by lazy { init("aicc_chat_file_download", 5679, 51, 7647, 63) }
    // Default 5731–5806, Russian 7711–7798; 76 and 88 bytes.
    val aicc_chat_filter_no_sessions: StringResource by lazy { init("aicc_chat_filter_no_sessions", 5731, 76, 7711, 88) }
    // Default 5808–5846, Russian 7800–7846; 39 and 47 bytes.
    val aicc_chat_filter_search: StringResource by lazy { init("aicc_chat_filter_search", 5808, 39, 7800, 47) }
    // Default 5848–5878, Russian 7848–7886; the Russian offset is exactly 2000 higher.
    val aicc_chat_guest: StringResource by lazy { init("aicc_chat_guest", 5848, 31, 7848, 39) }
    // Default 5880–5925, Russian 7888–7941; 46 and 54 bytes.
    val aicc_chat_handler_ai_agent: StringResource by lazy { init("aicc_chat_handler_ai_agent", 5880, 46, 7888, 54) }
    // Default 5927–5986, Russian 7943–8018; 60 and 76 bytes.
    val aicc_chat_handler_external_agent: StringResource by lazy { init("aicc_chat_handler_external_agent", 5927, 60, 7943, 76) }
    // Default 5988–6049, Russian 8020–8113; 62 and 94 bytes.
    val aicc_chat_handler_n8n_flow: StringResource by lazy { init("aicc_chat_handler_n8n_flow", 5988, 62, 8020, 94) }
    // Default 6051–6096, Russian 8115–8172; 46 and 58 bytes.
    val aicc_chat_handler_operator: StringResource by lazy { init("aicc_chat_handler_operator", 6051, 46, 8115, 58) }
    // Default 6098–6157, Russian 8174–8261; 60 and 88 bytes.
    val aicc_chat_handler_operator_queue: StringResource by lazy { init("aicc_chat_handler_operator_queue", 6098, 60, 8174, 88) }
    // Default 6159–6212, Russian 8263–8336; 54 and 74 bytes.
    val aicc_chat_handler_scenario_bot: StringResource by lazy { init("aicc_chat_handler_scenario_bot", 6159, 54, 8263, 74) }
    // Default 6214–6281, Russian 8338–8453; 68 and 116 bytes.
    val aicc_chat_history_failed: StringResource by lazy { init("aicc_chat_history_failed", 6214, 68, 8338, 116) }
    // Default 6283–6331, Russian 8455–8511; 49 and 57 bytes.
    val aicc_chat_kc1_history: StringResource by lazy { init("aicc_chat_kc1_history", 6283, 49, 8455, 57) }
    // Default 6333–6406, Russian 8513–8638; 74 and 126 bytes.
    val aicc_chat_kc1_readonly: StringResource by lazy { init("aicc_chat_kc1_readonly", 6333, 74, 8513, 126) }
    // Default 6408–6446, Russian 8640–8694; 39 and 55 bytes.
    val aicc_chat_leave: StringResource by lazy { init("aicc_chat_leave", 6408, 39, 8640, 55) }
    // Default 6448–6562, a 115-byte slice, and Russian 8696–8826 at 131 bytes.
    val aicc_chat_leave_blocked_waiting: StringResource by lazy { init("aicc_chat_leave_blocked_waiting", 6448, 115, 8696, 131) }
    // Default 6564–6602, Russian 8828–8874; 39 and 47 bytes.
    val aicc_chat_leave_confirm: StringResource by lazy { init("aicc_chat_leave_confirm", 6564, 39, 8828, 47) }
    // Default 6604–6679, Russian 8876–8963; 76 and 88 bytes.
    val aicc_chat_leave_text: StringResource by lazy { init("aicc_chat_leave_text", 6604, 76, 8876, 88) }
    // Default 6681–6729, Russian 8965–9025; 49 and 61 bytes.
    val aicc_chat_leave_title: StringResource by lazy { init("aicc_chat_leave_title", 6681, 49, 8965, 61) }
    // Default 6731–6774, Russian 9027–9074; 44 and 48 bytes.
    val aicc_chat_led_by: StringResource by lazy { init("aicc_chat_led_by", 6731, 44, 9027, 48) }
    // Default 6776–6828, Russian 9076–9152; 53 and 77 bytes.
    val aicc_chat_loading: StringResource by lazy { init("aicc_chat_loading", 6776, 53, 9076, 77) }
    // Default 6830–6902, Russian 9154–9242; 73 and 89 bytes.
    val aicc_chat_matrix_rejected: StringResource by lazy { init("aicc_chat_matrix_rejected", 6830, 73, 9154, 89) }
    // Default 6904–6967, Russian 9244–9315; 64 and 72 bytes.
    val aicc_chat_matrix_unavailable: StringResource by lazy { init("aicc_chat_matrix_unavailable", 6904, 64, 9244, 72) }
    // Default 6969–7017, Russian 9317–9393; 49 and 77 bytes.
    val aicc_chat_no_messages: StringResource by lazy { init("aicc_chat_no_messages", 6969, 49, 9317, 77) }
    // Default 7019–7056, Russian 9395–9444; 38 and 50 bytes.
    val aicc_chat_operator: StringResource by lazy { init("aicc_chat_operator", 7019, 38, 9395, 50) }
    // Default 7058–7097, Russian 9446–9521; the 76-byte Russian slice nearly doubles the 40-byte
    // default.
    val aicc_chat_owner_none: StringResource by lazy { init("aicc_chat_owner_none", 7058, 40, 9446, 76) }
    // Default 7099–7134, Russian 9523–9586; 36 and 64 bytes.
    val aicc_chat_owner_seat: StringResource by lazy { init("aicc_chat_owner_seat", 7099, 36, 9523, 64) }
    // Default 7136–7166, Russian 9588–9634; 31 and 47 bytes.
    val aicc_chat_retry: StringResource by lazy { init("aicc_chat_retry", 7136, 31, 9588, 47) }
    // Default 7168–7228, Russian 9636–9728; 61 and 93 bytes.
    val aicc_chat_save_failed: StringResource by lazy { init("aicc_chat_save_failed", 7168, 61, 9636, 93) }
    // Default 7230–7268, Russian 9730–9784; 39 and 55 bytes.
    val aicc_chat_saved: StringResource by lazy { init("aicc_chat_saved", 7230, 39, 9730, 55) }
    // Default 7270–7313, Russian 9786–9841; 44 and 56 bytes.
    val aicc_chat_search: StringResource by lazy { init("aicc_chat_search", 7270, 44, 9786, 56) }
    // Default 7315–7360, Russian 9843–9892; 46 and 50 bytes.
    val aicc_chat_search_count: StringResource by lazy { init("aicc_chat_search_count", 7315, 46, 9843, 50) }
    // Default 7362–7406, Russian 9894–9974; 45 and 81 bytes.
    val aicc_chat_search_next: StringResource by lazy { init("aicc_chat_search_next", 7362, 45, 9894, 81) }
    // Default 7408–7452, Russian 9976–10040; this is the first Russian slice here to end past byte
    // 10000.
    val aicc_chat_search_none: StringResource by lazy { init("aicc_chat_search_none", 7408, 45, 9976, 65) }
    // Default 7454–7502, Russian 10042–10126; 49 and 85 bytes.
    val aicc_chat_search_prev: StringResource by lazy { init("aicc_chat_search_prev", 7454, 49, 10042, 85) }
    // Default 7504–7557, Russian 10128–10205; 54 and 78 bytes.
    val aicc_chat_session_bind: StringResource by lazy { init("aicc_chat_session_bind", 7504, 54, 10128, 78) }
    // Default 7559–7640, Russian 10207–10292; 82 and 86 bytes.
    val aicc_chat_session_client_waits: StringResource by lazy { init("aicc_chat_session_client_waits", 7559, 82, 10207, 86) }
    // Default 7642–7692, Russian 10294–10348; 51 and 55 bytes.
    val aicc_chat_session_count: StringResource by lazy { init("aicc_chat_session_count", 7642, 51, 10294, 55) }
    // Default 7694–7753, Russian 10350–10417; 60 and 68 bytes.
    val aicc_chat_session_duplicates: StringResource by lazy { init("aicc_chat_session_duplicates", 7694, 60, 10350, 68) }
    // Default 7755–7815, Russian 10419–10487; 61 and 69 bytes.
    val aicc_chat_session_expired_relogin: StringResource by lazy { init("aicc_chat_session_expired_relogin", 7755, 61, 10419, 69) }
    // Default 7817–7918, Russian 10489–10602; 102 and 114 bytes.
    val aicc_chat_session_expired_text: StringResource by lazy { init("aicc_chat_session_expired_text", 7817, 102, 10489, 114) }
    // Default 7920–7978, Russian 10604–10678; 59 and 75 bytes.
    val aicc_chat_session_expired_title: StringResource by lazy { init("aicc_chat_session_expired_title", 7920, 59, 10604, 75) }
    // Default 7980–8019, Russian 10680–10735; 40 and 56 bytes.
    val aicc_chat_session_finish: StringResource by lazy { init("aicc_chat_session_finish", 7980, 40, 10680, 56) }
    // Default 8021–8144, Russian 10737–10888; at 124 and 152 bytes these are larger than any slice
    // declared before them.
    val aicc_chat_session_finish_blocked_waiting: StringResource by lazy { init("aicc_chat_session_finish_blocked_waiting", 8021, 124, 10737, 152) }
    // Default 8146–8230, Russian 10890–10998; 85 and 109 bytes.
    val aicc_chat_session_finish_body: StringResource by lazy { init("aicc_chat_session_finish_body", 8146, 85, 10890, 109) }
    // Default 8232–8279, Russian 11000–11063; 48 and 64 bytes.
    val aicc_chat_session_finish_confirm: StringResource by lazy { init("aicc_chat_session_finish_confirm", 8232, 48, 11000, 64) }
    // Default 8281–8359, Russian 11065–11171; 79 and 107 bytes.
    val aicc_chat_session_finish_failed: StringResource by lazy { init("aicc_chat_session_finish_failed", 8281, 79, 11065, 107) }
    // Default 8361–8430, Russian 11173–11254; 70 and 82 bytes.
    val aicc_chat_session_finish_title: StringResource by lazy { init("aicc_chat_session_finish_title", 8361, 70, 11173, 82) }
    // Default 8432–8477, Russian 11256–11317; 46 and 62 bytes.
    val aicc_chat_session_maximize: StringResource by lazy { init("aicc_chat_session_maximize", 8432, 46, 11256, 62) }
    // Default 8479–8532, Russian 11319–11388; 54 and 70 bytes.
    val aicc_chat_session_no_reply: StringResource by lazy { init("aicc_chat_session_no_reply", 8479, 54, 11319, 70) }
    // Default 8534–8622, Russian 11390–11522; 89 and 133 bytes.
    val aicc_chat_session_no_reply_failed: StringResource by lazy { init("aicc_chat_session_no_reply_failed", 8534, 89, 11390, 133) }
    // Default 8624–8668, Russian 11524–11588; 45 and 65 bytes.
    val aicc_chat_session_restore: StringResource by lazy { init("aicc_chat_session_restore", 8624, 45, 11524, 65) }
    // Default 8670–8720, Russian 11590–11644; 51 and 55 bytes.
    val aicc_chat_session_state_bot: StringResource by lazy { init("aicc_chat_session_state_bot", 8670, 51, 11590, 55) }
    // Default 8722–8767, Russian 11646–11703; 46 and 58 bytes.
    val aicc_chat_session_state_closed: StringResource by lazy { init("aicc_chat_session_state_closed", 8722, 46, 11646, 58) }
    // Default 8769–8829, Russian 11705–11777; 61 and 73 bytes.
    val aicc_chat_session_state_closed_at: StringResource by lazy { init("aicc_chat_session_state_closed_at", 8769, 61, 11705, 73) }
    // Default 8831–8885, Russian 11779–11837; 55 and 59 bytes.
    val aicc_chat_session_state_current: StringResource by lazy { init("aicc_chat_session_state_current", 8831, 55, 11779, 59) }
    // Default 8887–8932, Russian 11839–11900; 46 and 62 bytes.
    val aicc_chat_session_state_missed: StringResource by lazy { init("aicc_chat_session_state_missed", 8887, 46, 11839, 62) }
    // Default 8934–8972, Russian 11902–11952; 39 and 51 bytes.
    val aicc_chat_session_state_new: StringResource by lazy { init("aicc_chat_session_state_new", 8934, 39, 11902, 51) }
    // Equal 65-byte slices: default 8974–9038, Russian 11954–12018.
    val aicc_chat_session_we_wait: StringResource by lazy { init("aicc_chat_session_we_wait", 8974, 65, 11954, 65) }
    // Default 9040–9128, Russian 12020–12140; 89 and 121 bytes.
    val aicc_chat_session_work_failed: StringResource by lazy { init("aicc_chat_session_work_failed", 9040, 89, 12020, 121) }
    // Default 9130–9192, Russian 12142–12208; 63 and 67 bytes.
    val aicc_chat_session_work_mine: StringResource by lazy { init("aicc_chat_session_work_mine", 9130, 63, 12142, 67) }
    // Default 9194–9242, Russian 12210–12266; 49 and 57 bytes.
    val aicc_chat_session_work_return: StringResource by lazy { init("aicc_chat_session_work_return", 9194, 49, 12210, 57) }
    // Default 9244–9286, Russian 12268–12318; 43 and 51 bytes.
    val aicc_chat_session_work_take: StringResource by lazy { init("aicc_chat_session_work_take", 9244, 43, 12268, 51) }
    // Default 9288–9342, Russian 12320–12390; 55 and 71 bytes.
    val aicc_chat_sessions_collapse_all: StringResource by lazy { init("aicc_chat_sessions_collapse_all", 9288, 55, 12320, 71) }
    // Default 9344–9398, Russian 12392–12474; 55 and 83 bytes.
    val aicc_chat_srv_call_answered: StringResource by lazy { init("aicc_chat_srv_call_answered", 9344, 55, 12392, 83) }
    // Default 9400–9486, Russian 12476–12626; 87 and 151 bytes, a 64-byte difference.
    val aicc_chat_srv_call_answered_ext: StringResource by lazy { init("aicc_chat_srv_call_answered_ext", 9400, 87, 12476, 151) }
    // Default 9488–9559, Russian 12628–12727; 72 and 100 bytes.
    val aicc_chat_srv_call_answered_name: StringResource by lazy { init("aicc_chat_srv_call_answered_name", 9488, 72, 12628, 100) }
    // Default 9561–9664, Russian 12729–12896; the 168 Russian bytes exceed every earlier Russian
    // size in this holder.
    val aicc_chat_srv_call_answered_name_ext: StringResource by lazy { init("aicc_chat_srv_call_answered_name_ext", 9561, 104, 12729, 168) }
    // Default 9666–9706, Russian 12898–12946; 41 and 49 bytes.
    val aicc_chat_srv_call_author: StringResource by lazy { init("aicc_chat_srv_call_author", 9666, 41, 12898, 49) }
    // Default 9708–9755, Russian 12948–13019; 48 and 72 bytes.
    val aicc_chat_srv_call_ended: StringResource by lazy { init("aicc_chat_srv_call_ended", 9708, 48, 12948, 72) }
    // Default 9757–9833, Russian 13021–13129; 77 and 109 bytes.
    val aicc_chat_srv_call_ended_duration: StringResource by lazy { init("aicc_chat_srv_call_ended_duration", 9757, 77, 13021, 109) }
    // Default 9835–9917, Russian 13131–13241; 83 and 111 bytes.
    val aicc_chat_srv_call_ended_unanswered: StringResource by lazy { init("aicc_chat_srv_call_ended_unanswered", 9835, 83, 13131, 111) }
    // Default 9919–10022, Russian 13243–13390; 104 and 148 bytes.
    val aicc_chat_srv_call_ended_unanswered_duration: StringResource by lazy { init("aicc_chat_srv_call_ended_unanswered_duration", 9919, 104, 13243, 148) }
    // Default 10024–10112, Russian 13392–13504; this is the first default slice to start past byte
    // 10000.
    val aicc_chat_srv_call_started_in: StringResource by lazy { init("aicc_chat_srv_call_started_in", 10024, 89, 13392, 113) }
    // Default 10114–10203, Russian 13506–13619; 90 and 114 bytes.
    val aicc_chat_srv_call_started_out: StringResource by lazy { init("aicc_chat_srv_call_started_out", 10114, 90, 13506, 114) }
    // Default 10205–10260, Russian 13621–13732; the 112-byte Russian slice is twice the 56-byte
    // default.
    val aicc_chat_srv_call_timed_out: StringResource by lazy { init("aicc_chat_srv_call_timed_out", 10205, 56, 13621, 112) }
    // Default 10262–10334, Russian 13734–13814; 73 and 81 bytes.
    val aicc_chat_srv_feed_agent_down: StringResource by lazy { init("aicc_chat_srv_feed_agent_down", 10262, 73, 13734, 81) }
    // Default 10336–10426, Russian 13816–13918; 91 and 103 bytes.
    val aicc_chat_srv_feed_agent_down_reply: StringResource by lazy { init("aicc_chat_srv_feed_agent_down_reply", 10336, 91, 13816, 103) }
    // Default 10428–10492, Russian 13920–14012; 65 and 93 bytes.
    val aicc_chat_srv_feed_agent_hint: StringResource by lazy { init("aicc_chat_srv_feed_agent_hint", 10428, 65, 13920, 93) }
    // Default 10494–10589, Russian 14014–14137; 96 and 124 bytes.
    val aicc_chat_srv_feed_agent_hint_qa: StringResource by lazy { init("aicc_chat_srv_feed_agent_hint_qa", 10494, 96, 14014, 124) }
    // Default 10591–10664, Russian 14139–14220; 74 and 82 bytes.
    val aicc_chat_srv_feed_agent_no_answer: StringResource by lazy { init("aicc_chat_srv_feed_agent_no_answer", 10591, 74, 14139, 82) }
    // Default 10666–10757, Russian 14222–14329; 92 and 108 bytes.
    val aicc_chat_srv_feed_agent_no_answer_reply: StringResource by lazy { init("aicc_chat_srv_feed_agent_no_answer_reply", 10666, 92, 14222, 108) }
    // Default 10759–10814, Russian 14331–14394; 56 and 64 bytes.
    val aicc_chat_srv_feed_analysis_channel_call: StringResource by lazy { init("aicc_chat_srv_feed_analysis_channel_call", 10759, 56, 14331, 64) }
    // Default 10816–10872 and Russian 14396–14452, each 57 bytes long.
    val aicc_chat_srv_feed_analysis_channel_email: StringResource by lazy { init("aicc_chat_srv_feed_analysis_channel_email", 10816, 57, 14396, 57) }
    // Default 10874–10944, Russian 14454–14548; 71 and 95 bytes.
    val aicc_chat_srv_feed_analysis_channel_unknown: StringResource by lazy { init("aicc_chat_srv_feed_analysis_channel_unknown", 10874, 71, 14454, 95) }
    // Default 10946–11015, Russian 14550–14639; 70 and 90 bytes.
    val aicc_chat_srv_feed_analysis_channel_widget: StringResource by lazy { init("aicc_chat_srv_feed_analysis_channel_widget", 10946, 70, 14550, 90) }
    // Default 11017–11064, Russian 14641–14720; 48 and 80 bytes.
    val aicc_chat_srv_feed_analysis_join: StringResource by lazy { init("aicc_chat_srv_feed_analysis_join", 11017, 48, 14641, 80) }
    // Equal 58-byte slices: default 11066–11123, Russian 14722–14779.
    val aicc_chat_srv_feed_analysis_led_by: StringResource by lazy { init("aicc_chat_srv_feed_analysis_led_by", 11066, 58, 14722, 58) }
    // Default 11125–11172, Russian 14781–14836; 48 and 56 bytes.
    val aicc_chat_srv_feed_analysis_line: StringResource by lazy { init("aicc_chat_srv_feed_analysis_line", 11125, 48, 14781, 56) }
    // Default 11174–11238, Russian 14838–14918; 65 and 81 bytes.
    val aicc_chat_srv_feed_analysis_line_link: StringResource by lazy { init("aicc_chat_srv_feed_analysis_line_link", 11174, 65, 14838, 81) }
    // Default 11240–11289, Russian 14920–14981; 50 and 62 bytes.
    val aicc_chat_srv_feed_analysis_reason: StringResource by lazy { init("aicc_chat_srv_feed_analysis_reason", 11240, 50, 14920, 62) }
    // Default 11291–11363, Russian 14983–15079; 73 and 97 bytes.
    val aicc_chat_srv_feed_analysis_reason_call_ended: StringResource by lazy { init("aicc_chat_srv_feed_analysis_reason_call_ended", 11291, 73, 14983, 97) }
    // Default 11365–11445, Russian 15081–15213; 81 and 133 bytes.
    val aicc_chat_srv_feed_analysis_reason_call_timed_out: StringResource by lazy { init("aicc_chat_srv_feed_analysis_reason_call_timed_out", 11365, 81, 15081, 133) }
    // Default 11447–11520, Russian 15215–15296; 74 and 82 bytes.
    val aicc_chat_srv_feed_analysis_reason_client_left: StringResource by lazy { init("aicc_chat_srv_feed_analysis_reason_client_left", 11447, 74, 15215, 82) }
    // Default 11522–11590, Russian 15298–15386; 69 and 89 bytes.
    val aicc_chat_srv_feed_analysis_reason_manual: StringResource by lazy { init("aicc_chat_srv_feed_analysis_reason_manual", 11522, 69, 15298, 89) }
    // Default 11592–11653, Russian 15388–15461; 62 and 74 bytes.
    val aicc_chat_srv_feed_analysis_reason_silence: StringResource by lazy { init("aicc_chat_srv_feed_analysis_reason_silence", 11592, 62, 15388, 74) }
    // Default 11655–11730, Russian 15463–15566; 76 and 104 bytes.
    val aicc_chat_srv_feed_analysis_reason_smart: StringResource by lazy { init("aicc_chat_srv_feed_analysis_reason_smart", 11655, 76, 15463, 104) }
    // Default 11732–11786, Russian 15568–15626; 55 and 59 bytes.
    val aicc_chat_srv_feed_analysis_session: StringResource by lazy { init("aicc_chat_srv_feed_analysis_session", 11732, 55, 15568, 59) }
    // Default 11788–11849, Russian 15628–15705; 62 and 78 bytes.
    val aicc_chat_srv_feed_analysis_session_at: StringResource by lazy { init("aicc_chat_srv_feed_analysis_session_at", 11788, 62, 15628, 78) }
    // Default 11851–11912, Russian 15707–15772; 62 and 66 bytes.
    val aicc_chat_srv_feed_analysis_session_id: StringResource by lazy { init("aicc_chat_srv_feed_analysis_session_id", 11851, 62, 15707, 66) }
    // Default 11914–12003, Russian 15774–15891; 90 and 118 bytes.
    val aicc_chat_srv_feed_bind_suggestion: StringResource by lazy { init("aicc_chat_srv_feed_bind_suggestion", 11914, 90, 15774, 118) }
    // Default 12005–12074, Russian 15893–15994; 70 and 102 bytes.
    val aicc_chat_srv_feed_buttons: StringResource by lazy { init("aicc_chat_srv_feed_buttons", 12005, 70, 15893, 102) }
    // Default 12076–12164, Russian 15996–16096; 89 and 101 bytes.
    val aicc_chat_srv_feed_buttons_after_text: StringResource by lazy { init("aicc_chat_srv_feed_buttons_after_text", 12076, 89, 15996, 101) }
    // Default 12166–12246, Russian 16098–16194; 81 and 97 bytes.
    val aicc_chat_srv_feed_closed_ai_farewell: StringResource by lazy { init("aicc_chat_srv_feed_closed_ai_farewell", 12166, 81, 16098, 97) }
    // Default 12248–12324, Russian 16196–16292; 77 and 97 bytes.
    val aicc_chat_srv_feed_closed_client_left: StringResource by lazy { init("aicc_chat_srv_feed_closed_client_left", 12248, 77, 16196, 97) }
    // Default 12326–12412, Russian 16294–16396; 87 and 103 bytes.
    val aicc_chat_srv_feed_closed_client_silent: StringResource by lazy { init("aicc_chat_srv_feed_closed_client_silent", 12326, 87, 16294, 103) }
    // Default 12414–12522, Russian 16398–16518; 109 and 121 bytes.
    val aicc_chat_srv_feed_closed_client_silent_after: StringResource by lazy { init("aicc_chat_srv_feed_closed_client_silent_after", 12414, 109, 16398, 121) }
    // Default 12524–12600, Russian 16520–16624; 77 and 105 bytes.
    val aicc_chat_srv_feed_closed_cutover: StringResource by lazy { init("aicc_chat_srv_feed_closed_cutover", 12524, 77, 16520, 105) }
    // Default 12602–12667, Russian 16626–16715; 66 and 90 bytes.
    val aicc_chat_srv_feed_closed_imported: StringResource by lazy { init("aicc_chat_srv_feed_closed_imported", 12602, 66, 16626, 90) }
    // Default 12669–12755, Russian 16717–16819; 87 and 103 bytes.
    val aicc_chat_srv_feed_closed_moved: StringResource by lazy { init("aicc_chat_srv_feed_closed_moved", 12669, 87, 16717, 103) }
    // Default 12757–12830, Russian 16821–16918; 74 and 98 bytes.
    val aicc_chat_srv_feed_closed_no_reply: StringResource by lazy { init("aicc_chat_srv_feed_closed_no_reply", 12757, 74, 16821, 98) }
    // Default 12832–12913, Russian 16920–17033; 82 and 114 bytes.
    val aicc_chat_srv_feed_closed_notification: StringResource by lazy { init("aicc_chat_srv_feed_closed_notification", 12832, 82, 16920, 114) }
    // Default 12915–12984, Russian 17035–17124; 70 and 90 bytes.
    val aicc_chat_srv_feed_closed_operator: StringResource by lazy { init("aicc_chat_srv_feed_closed_operator", 12915, 70, 17035, 90) }
    // Default 12986–13054, Russian 17126–17218; 69 and 93 bytes.
    val aicc_chat_srv_feed_closed_replied: StringResource by lazy { init("aicc_chat_srv_feed_closed_replied", 12986, 69, 17126, 93) }
    // Default 13056–13113, Russian 17220–17297; 58 and 78 bytes.
    val aicc_chat_srv_feed_closed_spam: StringResource by lazy { init("aicc_chat_srv_feed_closed_spam", 13056, 58, 17220, 78) }
    // Default 13115–13170, Russian 17299–17366; same 56 and 68 sizes as the next entry.
    val aicc_chat_srv_feed_decision_assigned: StringResource by lazy { init("aicc_chat_srv_feed_decision_assigned", 13115, 56, 17299, 68) }
    // Default 13172–13227, Russian 17368–17435; 56 and 68 bytes.
    val aicc_chat_srv_feed_decision_declined: StringResource by lazy { init("aicc_chat_srv_feed_decision_declined", 13172, 56, 17368, 68) }
    // Default 13229–13300, Russian 17437–17512; 72 and 76 bytes.
    val aicc_chat_srv_feed_decision_escalated_ai: StringResource by lazy { init("aicc_chat_srv_feed_decision_escalated_ai", 13229, 72, 17437, 76) }
    // Default 13302–13377, Russian 17514–17601; 76 and 88 bytes.
    val aicc_chat_srv_feed_decision_escalated_people: StringResource by lazy { init("aicc_chat_srv_feed_decision_escalated_people", 13302, 76, 17514, 88) }
    // Default 13379–13433, Russian 17603–17669; 55 and 67 bytes.
    val aicc_chat_srv_feed_decision_revoked: StringResource by lazy { init("aicc_chat_srv_feed_decision_revoked", 13379, 55, 17603, 67) }
    // Default 13435–13513, Russian 17671–17777; 79 and 107 bytes.
    val aicc_chat_srv_feed_email_failed: StringResource by lazy { init("aicc_chat_srv_feed_email_failed", 13435, 79, 17671, 107) }
    // Default 13515–13586, Russian 17779–17874; 72 and 96 bytes.
    val aicc_chat_srv_feed_ident_history: StringResource by lazy { init("aicc_chat_srv_feed_ident_history", 13515, 72, 17779, 96) }
    // Default 13588–13648, Russian 17876–17972; 61 and 97 bytes.
    val aicc_chat_srv_feed_identified: StringResource by lazy { init("aicc_chat_srv_feed_identified", 13588, 61, 17876, 97) }
    // Default 13650–13716, Russian 17974–18076; 67 and 103 bytes.
    val aicc_chat_srv_feed_identified_named: StringResource by lazy { init("aicc_chat_srv_feed_identified_named", 13650, 67, 17974, 103) }
    // Default 13718–13804, Russian 18078–18204; 87 and 127 bytes.
    val aicc_chat_srv_feed_notice_abandoned: StringResource by lazy { init("aicc_chat_srv_feed_notice_abandoned", 13718, 87, 18078, 127) }
    // Default 13806–13854, Russian 18206–18278; 49 and 73 bytes.
    val aicc_chat_srv_feed_notice_default: StringResource by lazy { init("aicc_chat_srv_feed_notice_default", 13806, 49, 18206, 73) }
    // Default 13856–13931, Russian 18280–18363; 76 and 84 bytes.
    val aicc_chat_srv_feed_notice_needs_operator: StringResource by lazy { init("aicc_chat_srv_feed_notice_needs_operator", 13856, 76, 18280, 84) }
    // Default 13933–14028, Russian 18365–18480; 96 and 116 bytes.
    val aicc_chat_srv_feed_notice_operator_requested: StringResource by lazy { init("aicc_chat_srv_feed_notice_operator_requested", 13933, 96, 18365, 116) }
    // Default 14030–14083, Russian 18482–18555; 54 and 74 bytes.
    val aicc_chat_srv_feed_notice_released: StringResource by lazy { init("aicc_chat_srv_feed_notice_released", 14030, 54, 18482, 74) }
    // Default 14085–14131, Russian 18557–18607; 47 and 51 bytes.
    val aicc_chat_srv_feed_notice_topic: StringResource by lazy { init("aicc_chat_srv_feed_notice_topic", 14085, 47, 18557, 51) }
    // Default 14133–14191, Russian 18609–18675; 59 and 67 bytes.
    val aicc_chat_srv_feed_party_ai_agent_named: StringResource by lazy { init("aicc_chat_srv_feed_party_ai_agent_named", 14133, 59, 18609, 67) }
    // Default 14193–14240, Russian 18677–18740; 48 and 64 bytes.
    val aicc_chat_srv_feed_party_n8n: StringResource by lazy { init("aicc_chat_srv_feed_party_n8n", 14193, 48, 18677, 64) }
    // Default 14242–14294, Russian 18742–18806; 53 and 65 bytes.
    val aicc_chat_srv_feed_party_operator: StringResource by lazy { init("aicc_chat_srv_feed_party_operator", 14242, 53, 18742, 65) }
    // Default 14296–14362, Russian 18808–18902; 67 and 95 bytes.
    val aicc_chat_srv_feed_party_operator_queue: StringResource by lazy { init("aicc_chat_srv_feed_party_operator_queue", 14296, 67, 18808, 95) }
    // Default 14364–14416, Russian 18904–18968; the same 53 and 65 sizes as two lines earlier.
    val aicc_chat_srv_feed_party_scenario: StringResource by lazy { init("aicc_chat_srv_feed_party_scenario", 14364, 53, 18904, 65) }
    // Default 14418–14476, Russian 18970–19040; 59 and 71 bytes.
    val aicc_chat_srv_feed_party_scenario_named: StringResource by lazy { init("aicc_chat_srv_feed_party_scenario_named", 14418, 59, 18970, 71) }
    // Default 14478–14522, Russian 19042–19114; 45 and 73 bytes.
    val aicc_chat_srv_feed_party_seat: StringResource by lazy { init("aicc_chat_srv_feed_party_seat", 14478, 45, 19042, 73) }
    // Default 14524–14562, Russian 19116–19158; 39 and 43 bytes.
    val aicc_chat_srv_feed_party_us: StringResource by lazy { init("aicc_chat_srv_feed_party_us", 14524, 39, 19116, 43) }
    // Default 14564–14625, Russian 19160–19237; 62 and 78 bytes.
    val aicc_chat_srv_feed_pressed_payload: StringResource by lazy { init("aicc_chat_srv_feed_pressed_payload", 14564, 62, 19160, 78) }
    // Default 14627–14702, Russian 19239–19326; 76 and 88 bytes.
    val aicc_chat_srv_feed_pressed_title: StringResource by lazy { init("aicc_chat_srv_feed_pressed_title", 14627, 76, 19239, 88) }
    // Default 14704–14783, Russian 19328–19419; 80 and 92 bytes.
    val aicc_chat_srv_feed_reason_agent_transfer: StringResource by lazy { init("aicc_chat_srv_feed_reason_agent_transfer", 14704, 80, 19328, 92) }
    // Default 14785–14860, Russian 19421–19516; 76 and 96 bytes.
    val aicc_chat_srv_feed_rehome_backoffice: StringResource by lazy { init("aicc_chat_srv_feed_rehome_backoffice", 14785, 76, 19421, 96) }
    // Default 14862–14946, Russian 19518–19626; 85 and 109 bytes.
    val aicc_chat_srv_feed_rehome_bot_missing: StringResource by lazy { init("aicc_chat_srv_feed_rehome_bot_missing", 14862, 85, 19518, 109) }
    // Default 14948–15025, Russian 19628–19745; 78 and 118 bytes.
    val aicc_chat_srv_feed_reply_call_only: StringResource by lazy { init("aicc_chat_srv_feed_reply_call_only", 14948, 78, 19628, 118) }
    // Default 15027–15089, Russian 19747–19833; 63 and 87 bytes.
    val aicc_chat_srv_feed_reply_failed: StringResource by lazy { init("aicc_chat_srv_feed_reply_failed", 15027, 63, 19747, 87) }
    // Default 15091–15169, Russian 19835–19929; 79 and 95 bytes.
    val aicc_chat_srv_feed_reply_no_channel: StringResource by lazy { init("aicc_chat_srv_feed_reply_no_channel", 15091, 79, 19835, 95) }
    // Default 15171–15244, Russian 19931–20036; 74 and 106 bytes.
    val aicc_chat_srv_feed_reply_no_device: StringResource by lazy { init("aicc_chat_srv_feed_reply_no_device", 15171, 74, 19931, 106) }
    // Default 15246–15341, Russian 20038–20193; the 156-byte Russian slice is 60 longer than the
    // default.
    val aicc_chat_srv_feed_reply_to_imported: StringResource by lazy { init("aicc_chat_srv_feed_reply_to_imported", 15246, 96, 20038, 156) }
    // Default 15343–15417, Russian 20195–20281; 75 and 87 bytes.
    val aicc_chat_srv_feed_session_finished: StringResource by lazy { init("aicc_chat_srv_feed_session_finished", 15343, 75, 20195, 87) }
    // Both slices 48 bytes: default 15419–15466, Russian 20283–20330.
    val aicc_chat_srv_feed_span_days: StringResource by lazy { init("aicc_chat_srv_feed_span_days", 15419, 48, 20283, 48) }
    // Default 15468–15533, Russian 20332–20401; 66 and 70 bytes.
    val aicc_chat_srv_feed_span_days_hours: StringResource by lazy { init("aicc_chat_srv_feed_span_days_hours", 15468, 66, 20332, 70) }
    // Default 15535–15583, Russian 20403–20455; 49 and 53 bytes.
    val aicc_chat_srv_feed_span_hours: StringResource by lazy { init("aicc_chat_srv_feed_span_hours", 15535, 49, 20403, 53) }
    // Default 15585–15661, Russian 20457–20537; 77 and 81 bytes.
    val aicc_chat_srv_feed_span_hours_minutes: StringResource by lazy { init("aicc_chat_srv_feed_span_hours_minutes", 15585, 77, 20457, 81) }
    // Default 15663–15721, Russian 20539–20601; 59 and 63 bytes.
    val aicc_chat_srv_feed_span_minutes: StringResource by lazy { init("aicc_chat_srv_feed_span_minutes", 15663, 59, 20539, 63) }
    // Default 15723–15784, Russian 20603–20696; 62 and 94 bytes.
    val aicc_chat_srv_feed_unknown_command: StringResource by lazy { init("aicc_chat_srv_feed_unknown_command", 15723, 62, 20603, 94) }
    // Default 15786–15843, Russian 20698–20763; 58 and 66 bytes.
    val aicc_chat_srv_feed_with_reason: StringResource by lazy { init("aicc_chat_srv_feed_with_reason", 15786, 58, 20698, 66) }
    // Default 15845–15896, Russian 20765–20820; 52 and 56 bytes.
    val aicc_chat_thread_answers: StringResource by lazy { init("aicc_chat_thread_answers", 15845, 52, 20765, 56) }
    // Default 15898–15950, Russian 20822–20890; 53 and 69 bytes.
    val aicc_chat_thread_collapse: StringResource by lazy { init("aicc_chat_thread_collapse", 15898, 53, 20822, 69) }
    // Default 15952–16002, Russian 20892–20966; 51 and 75 bytes.
    val aicc_chat_thread_expand: StringResource by lazy { init("aicc_chat_thread_expand", 15952, 51, 20892, 75) }
    // Default 16004–16055, Russian 20968–21023; 52 and 56 bytes.
    val aicc_chat_thread_replies: StringResource by lazy { init("aicc_chat_thread_replies", 16004, 52, 20968, 56) }
    // Default 16057–16102, Russian 21025–21082; 46 and 58 bytes.
    val aicc_chat_thread_status_closed: StringResource by lazy { init("aicc_chat_thread_status_closed", 16057, 46, 21025, 58) }
    // Default 16104–16141, Russian 21084–21129; 38 and 46 bytes.
    val aicc_chat_thread_title: StringResource by lazy { init("aicc_chat_thread_title", 16104, 38, 21084, 46) }
    // Default 16143–16194, Russian 21131–21202; 52 and 72 bytes.
    val aicc_chat_thread_to_room: StringResource by lazy { init("aicc_chat_thread_to_room", 16143, 52, 21131, 72) }
    // Default 16196–16248, Russian 21204–21296; 53 and 93 bytes.
    val aicc_chat_transcript_copy: StringResource by lazy { init("aicc_chat_transcript_copy", 16196, 53, 21204, 93) }
    // Default 16250–16306, Russian 21298–21374; 57 and 77 bytes.
    val aicc_chat_transcript_duration: StringResource by lazy { init("aicc_chat_transcript_duration", 16250, 57, 21298, 77) }
    // Default 16308–16364, Russian 21376–21468; 57 and 93 bytes.
    val aicc_chat_transcript_save_txt: StringResource by lazy { init("aicc_chat_transcript_save_txt", 16308, 57, 21376, 93) }
    // Default 16366–16415, Russian 21470–21535; 50 and 66 bytes.
    val aicc_chat_transcript_title: StringResource by lazy { init("aicc_chat_transcript_title", 16366, 50, 21470, 66) }
    // Default 16417–16464, Russian 21537–21592; 48 and 56 bytes.
    val aicc_chat_typing: StringResource by lazy { init("aicc_chat_typing", 16417, 48, 21537, 56) }
    // Default 16466–16510, Russian 21594–21658; 45 and 65 bytes.
    val aicc_chat_visitor_all: StringResource by lazy { init("aicc_chat_visitor_all", 16466, 45, 21594, 65) }
    // Default 16512–16555, Russian 21660–21719; 44 and 60 bytes.
    val aicc_chat_visitor_filter: StringResource by lazy { init("aicc_chat_visitor_filter", 16512, 44, 21660, 60) }
    // Only 25 default bytes at 16557–16581 and 29 Russian at 21721–21749.
    val aicc_chat_you: StringResource by lazy { init("aicc_chat_you", 16557, 25, 21721, 29) }
    // Default 16583–16620, Russian 21751–21796; 38 and 46 bytes.
    val aicc_check_account: StringResource by lazy { init("aicc_check_account", 16583, 38, 21751, 46) }
    // Default 16622–16666, Russian 21798–21854; 45 and 57 bytes.
    val aicc_check_connectors: StringResource by lazy { init("aicc_check_connectors", 16622, 45, 21798, 57) }
    // Default 16668–16705, Russian 21856–21905; 38 and 50 bytes.
    val aicc_check_cookies: StringResource by lazy { init("aicc_check_cookies", 16668, 38, 21856, 50) }
    // Default 16707–16751, Russian 21907–21975; 45 and 69 bytes.
    val aicc_check_health: StringResource by lazy { init("aicc_check_health", 16707, 45, 21907, 69) }
    // Default 16753–16783, Russian 21977–22011; 31 and 35 bytes.
    val aicc_check_host: StringResource by lazy { init("aicc_check_host", 16753, 31, 21977, 35) }
    // Default 16785–16816, Russian 22013–22056; 32 and 44 bytes.
    val aicc_check_rooms: StringResource by lazy { init("aicc_check_rooms", 16785, 32, 22013, 44) }
    // Default 16818–16861, Russian 22058–22129; 44 and 72 bytes.
    val aicc_composer_attach: StringResource by lazy { init("aicc_composer_attach", 16818, 44, 22058, 72) }
    // Default 16863–16918, Russian 22131–22206; 56 and 76 bytes.
    val aicc_composer_attach_tooltip: StringResource by lazy { init("aicc_composer_attach_tooltip", 16863, 56, 22131, 76) }
    // Default 16920–17001, Russian 22208–22325; 82 and 118 bytes.
    val aicc_composer_comment_mode: StringResource by lazy { init("aicc_composer_comment_mode", 16920, 82, 22208, 118) }
    // Default 17003–17063, Russian 22327–22419; 61 and 93 bytes.
    val aicc_composer_comment_placeholder: StringResource by lazy { init("aicc_composer_comment_placeholder", 17003, 61, 22327, 93) }
    // Default 17065–17107, Russian 22421–22487; 43 and 67 bytes.
    val aicc_composer_emoji: StringResource by lazy { init("aicc_composer_emoji", 17065, 43, 22421, 67) }
    // Default 17109–17215, Russian 22489–22639; 107 and 151 bytes.
    val aicc_composer_mention_internal_hint: StringResource by lazy { init("aicc_composer_mention_internal_hint", 17109, 107, 22489, 151) }
    // Default 17217–17288, Russian 22641–22728; 72 and 88 bytes.
    val aicc_composer_mention_not_seated: StringResource by lazy { init("aicc_composer_mention_not_seated", 17217, 72, 22641, 88) }
    // Default 17290–17355, Russian 22730–22799; 66 and 70 bytes.
    val aicc_composer_mention_room_all: StringResource by lazy { init("aicc_composer_mention_room_all", 17290, 66, 22730, 70) }
    // Default 17357–17413, Russian 22801–22869; 57 and 69 bytes.
    val aicc_composer_mention_unnamed: StringResource by lazy { init("aicc_composer_mention_unnamed", 17357, 57, 22801, 69) }
    // Equal 70-byte slices: default 17415–17484, Russian 22871–22940.
    val aicc_composer_not_open: StringResource by lazy { init("aicc_composer_not_open", 17415, 70, 22871, 70) }
    // Default 17486–17546, Russian 22942–23010; 61 and 69 bytes.
    val aicc_composer_reply_label: StringResource by lazy { init("aicc_composer_reply_label", 17486, 61, 22942, 69) }
    // Default 17548–17606, Russian 23012–23086; 59 and 75 bytes.
    val aicc_composer_reply_placeholder: StringResource by lazy { init("aicc_composer_reply_placeholder", 17548, 59, 23012, 75) }
    // Default 17608–17641, Russian 23088–23137; 34 and 50 bytes.
    val aicc_composer_send: StringResource by lazy { init("aicc_composer_send", 17608, 34, 23088, 50) }
    // Default 17643–17691, Russian 23139–23203; 49 and 65 bytes.
    val aicc_composer_send_blocked_upload: StringResource by lazy { init("aicc_composer_send_blocked_upload", 17643, 49, 23139, 65) }
    // Default 17693–17734, Russian 23205–23262; 42 and 58 bytes.
    val aicc_composer_send_tooltip: StringResource by lazy { init("aicc_composer_send_tooltip", 17693, 42, 23205, 58) }
    // Default 17736–17782, Russian 23264–23322; 47 and 59 bytes.
    val aicc_composer_stories_label: StringResource by lazy { init("aicc_composer_stories_label", 17736, 47, 23264, 59) }
    // Default 17784–17844, Russian 23324–23412; 61 and 89 bytes.
    val aicc_composer_stories_placeholder: StringResource by lazy { init("aicc_composer_stories_placeholder", 17784, 61, 23324, 89) }
    // Default 17846–17910, Russian 23414–23498; 65 and 85 bytes.
    val aicc_composer_stories_placeholder_bot: StringResource by lazy { init("aicc_composer_stories_placeholder_bot", 17846, 65, 23414, 85) }
    // Default 17912–17979, Russian 23500–23587; 68 and 88 bytes.
    val aicc_composer_stories_thread_placeholder: StringResource by lazy { init("aicc_composer_stories_thread_placeholder", 17912, 68, 23500, 88) }
    // Default 17981–18052, Russian 23589–23684; 72 and 96 bytes.
    val aicc_composer_thread_comment_placeholder: StringResource by lazy { init("aicc_composer_thread_comment_placeholder", 17981, 72, 23589, 96) }
    // Default 18054–18113, Russian 23686–23765; 60 and 80 bytes.
    val aicc_composer_thread_placeholder: StringResource by lazy { init("aicc_composer_thread_placeholder", 18054, 60, 23686, 80) }
    // Default 18115–18176, Russian 23767–23860; 62 and 94 bytes.
    val aicc_composer_too_long: StringResource by lazy { init("aicc_composer_too_long", 18115, 62, 23767, 94) }
    // Default 18178–18248, Russian 23862–23960; 71 and 99 bytes.
    val aicc_connectors_ai_answer_after: StringResource by lazy { init("aicc_connectors_ai_answer_after", 18178, 71, 23862, 99) }
    // Default 18250–18321, Russian 23962–24049; 72 and 88 bytes.
    val aicc_connectors_ai_answer_after_hint: StringResource by lazy { init("aicc_connectors_ai_answer_after_hint", 18250, 72, 23962, 88) }
    // Default 18323–18374, Russian 24051–24110; same 52 and 60 sizes as the entry after it.
    val aicc_connectors_ai_answer_after_less: StringResource by lazy { init("aicc_connectors_ai_answer_after_less", 18323, 52, 24051, 60) }
    // Default 18376–18427, Russian 24112–24171; 52 and 60 bytes.
    val aicc_connectors_ai_answer_after_more: StringResource by lazy { init("aicc_connectors_ai_answer_after_more", 18376, 52, 24112, 60) }
    // Default 18429–18521, Russian 24173–24281; 93 and 109 bytes.
    val aicc_connectors_ai_answer_after_range: StringResource by lazy { init("aicc_connectors_ai_answer_after_range", 18429, 93, 24173, 109) }
    // Default 18523–18613, Russian 24283–24405; 91 and 123 bytes.
    val aicc_connectors_ai_answers_hint: StringResource by lazy { init("aicc_connectors_ai_answers_hint", 18523, 91, 24283, 123) }
    // Default 18615–18658, Russian 24407–24454; 44 and 48 bytes.
    val aicc_connectors_ai_bot_label: StringResource by lazy { init("aicc_connectors_ai_bot_label", 18615, 44, 24407, 48) }
    // Default 18660–18702, Russian 24456–24510; 43 and 55 bytes.
    val aicc_connectors_ai_bot_none: StringResource by lazy { init("aicc_connectors_ai_bot_none", 18660, 43, 24456, 55) }
    // Default 18704–18764, Russian 24512–24596; 61 and 85 bytes.
    val aicc_connectors_ai_choice_answers: StringResource by lazy { init("aicc_connectors_ai_choice_answers", 18704, 61, 24512, 85) }
    // Default 18766–18824, Russian 24598–24688; 59 and 91 bytes.
    val aicc_connectors_ai_choice_hints: StringResource by lazy { init("aicc_connectors_ai_choice_hints", 18766, 59, 24598, 91) }
    // Default 18826–18865, Russian 24690–24733; 40 and 44 bytes.
    val aicc_connectors_ai_empty: StringResource by lazy { init("aicc_connectors_ai_empty", 18826, 40, 24690, 44) }
    // Default 18867–18951, Russian 24735–24855; 85 and 121 bytes.
    val aicc_connectors_ai_hints_hint: StringResource by lazy { init("aicc_connectors_ai_hints_hint", 18867, 85, 24735, 121) }
    // Default 18953–19028, Russian 24857–24968; 76 and 112 bytes.
    val aicc_connectors_ai_intro: StringResource by lazy { init("aicc_connectors_ai_intro", 18953, 76, 24857, 112) }
    // Default 19030–19082, Russian 24970–25046; 53 and 77 bytes.
    val aicc_connectors_ai_mode_label: StringResource by lazy { init("aicc_connectors_ai_mode_label", 19030, 53, 24970, 77) }
    // Default 19084–19178, Russian 25048–25170; 95 and 123 bytes.
    val aicc_connectors_ai_no_answers_email: StringResource by lazy { init("aicc_connectors_ai_no_answers_email", 19084, 95, 25048, 123) }
    // Default 19180–19279, Russian 25172–25315; 100 and 144 bytes.
    val aicc_connectors_ai_no_hints_call: StringResource by lazy { init("aicc_connectors_ai_no_hints_call", 19180, 100, 25172, 144) }
    // Default 19281–19366, Russian 25317–25442; 86 and 126 bytes.
    val aicc_connectors_ai_save_failed: StringResource by lazy { init("aicc_connectors_ai_save_failed", 19281, 86, 25317, 126) }
    // Equal 36-byte slices: default 19368–19403, Russian 25444–25479.
    val aicc_connectors_ai_title: StringResource by lazy { init("aicc_connectors_ai_title", 19368, 36, 25444, 36) }
    // Default 19405–19460, Russian 25481–25552; 56 and 72 bytes.
    val aicc_connectors_botfather_create: StringResource by lazy { init("aicc_connectors_botfather_create", 19405, 56, 25481, 72) }
    // Default 19462–19563, Russian 25554–25719; 102 and 166 bytes.
    val aicc_connectors_botfather_hint: StringResource by lazy { init("aicc_connectors_botfather_hint", 19462, 102, 25554, 166) }
    // Default 19565–19624, Russian 25721–25796; 60 and 76 bytes.
    val aicc_connectors_breadcrumbs_root: StringResource by lazy { init("aicc_connectors_breadcrumbs_root", 19565, 60, 25721, 76) }
    // Default 19626–19682, Russian 25798–25874; 57 and 77 bytes.
    val aicc_connectors_call_dialog_title: StringResource by lazy { init("aicc_connectors_call_dialog_title", 19626, 57, 25798, 77) }
    // Default 19684–19764, Russian 25876–25960; 81 and 85 bytes.
    val aicc_connectors_call_error_number_invalid: StringResource by lazy { init("aicc_connectors_call_error_number_invalid", 19684, 81, 25876, 85) }
    // Default 19766–19835, Russian 25962–26047; 70 and 86 bytes.
    val aicc_connectors_call_error_number_required: StringResource by lazy { init("aicc_connectors_call_error_number_required", 19766, 70, 25962, 86) }
    // Default 19837–19915, Russian 26049–26155; 79 and 107 bytes.
    val aicc_connectors_call_error_schemas_required: StringResource by lazy { init("aicc_connectors_call_error_schemas_required", 19837, 79, 26049, 107) }
    // Default 19917–19983, Russian 26157–26251; 67 and 95 bytes.
    val aicc_connectors_call_field_name_placeholder: StringResource by lazy { init("aicc_connectors_call_field_name_placeholder", 19917, 67, 26157, 95) }
    // Default 19985–20063, Russian 26253–26379; 79 and 127 bytes.
    val aicc_connectors_call_field_name_tip: StringResource by lazy { init("aicc_connectors_call_field_name_tip", 19985, 79, 26253, 127) }
    // Default 20065–20119, Russian 26381–26455; 55 and 75 bytes.
    val aicc_connectors_call_kind_phone: StringResource by lazy { init("aicc_connectors_call_kind_phone", 20065, 55, 26381, 75) }
    // Default 20121–20174, Russian 26457–26534; 54 and 78 bytes.
    val aicc_connectors_call_kind_vpbx: StringResource by lazy { init("aicc_connectors_call_kind_vpbx", 20121, 54, 26457, 78) }
    // Default 20176–20236, Russian 26536–26620; 61 and 85 bytes.
    val aicc_connectors_call_name_placeholder: StringResource by lazy { init("aicc_connectors_call_name_placeholder", 20176, 61, 26536, 85) }
    // Default 20238–20295, Russian 26622–26703; 58 and 82 bytes.
    val aicc_connectors_call_no_schema: StringResource by lazy { init("aicc_connectors_call_no_schema", 20238, 58, 26622, 82) }
    // Default 20297–20358, Russian 26705–26782; 62 and 78 bytes.
    val aicc_connectors_call_number_search: StringResource by lazy { init("aicc_connectors_call_number_search", 20297, 62, 26705, 78) }
    // Default 20360–20432, Russian 26784–26884; 73 and 101 bytes.
    val aicc_connectors_call_preview_down: StringResource by lazy { init("aicc_connectors_call_preview_down", 20360, 73, 26784, 101) }
    // Default 20434–20540, Russian 26886–27056; 107 and 171 bytes, and 171 is the largest Russian
    // size in this holder.
    val aicc_connectors_call_preview_kind_phone: StringResource by lazy { init("aicc_connectors_call_preview_kind_phone", 20434, 107, 26886, 171) }
    // Default 20542–20603, Russian 27058–27143; 62 and 86 bytes.
    val aicc_connectors_call_preview_kind_vpbx: StringResource by lazy { init("aicc_connectors_call_preview_kind_vpbx", 20542, 62, 27058, 86) }
    // Default 20605–20690, Russian 27145–27278; 86 and 134 bytes.
    val aicc_connectors_call_preview_not_found: StringResource by lazy { init("aicc_connectors_call_preview_not_found", 20605, 86, 27145, 134) }
    // Default 20692–20747, Russian 27280–27351; 56 and 72 bytes.
    val aicc_connectors_call_preview_unknown: StringResource by lazy { init("aicc_connectors_call_preview_unknown", 20692, 56, 27280, 72) }
    // Default 20749–20831, Russian 27353–27455; 83 and 103 bytes.
    val aicc_connectors_call_schema_missing: StringResource by lazy { init("aicc_connectors_call_schema_missing", 20749, 83, 27353, 103) }
    // Default 20833–20918, Russian 27457–27570; 86 and 114 bytes.
    val aicc_connectors_call_schema_no_numbers: StringResource by lazy { init("aicc_connectors_call_schema_no_numbers", 20833, 86, 27457, 114) }
    // Default 20920–21014, Russian 27572–27694; 95 and 123 bytes.
    val aicc_connectors_call_schema_not_checked: StringResource by lazy { init("aicc_connectors_call_schema_not_checked", 20920, 95, 27572, 123) }
    // Default 21016–21073, Russian 27696–27761; 58 and 66 bytes.
    val aicc_connectors_call_schema_remove: StringResource by lazy { init("aicc_connectors_call_schema_remove", 21016, 58, 27696, 66) }
    // Default 21075–21167, Russian 27763–27887; 93 and 125 bytes.
    val aicc_connectors_call_schema_taken: StringResource by lazy { init("aicc_connectors_call_schema_taken", 21075, 93, 27763, 125) }
    // Default 21169–21231, Russian 27889–27979; 63 and 91 bytes.
    val aicc_connectors_call_schema_unnamed: StringResource by lazy { init("aicc_connectors_call_schema_unnamed", 21169, 63, 27889, 91) }
    // Default 21233–21296, Russian 27981–28076; 64 and 96 bytes.
    val aicc_connectors_call_schemas_add: StringResource by lazy { init("aicc_connectors_call_schemas_add", 21233, 64, 27981, 96) }
    // Default 21298–21374, Russian 28078–28170; 77 and 93 bytes.
    val aicc_connectors_call_schemas_all_selected: StringResource by lazy { init("aicc_connectors_call_schemas_all_selected", 21298, 77, 28078, 93) }
    // Default 21376–21437, Russian 28172–28253; 62 and 82 bytes.
    val aicc_connectors_call_schemas_empty: StringResource by lazy { init("aicc_connectors_call_schemas_empty", 21376, 62, 28172, 82) }
    // Default 21439–21535, Russian 28255–28415; 97 and 161 bytes.
    val aicc_connectors_call_schemas_hint: StringResource by lazy { init("aicc_connectors_call_schemas_hint", 21439, 97, 28255, 161) }
    // Default 21537–21594, Russian 28417–28494; 58 and 78 bytes.
    val aicc_connectors_call_schemas_label: StringResource by lazy { init("aicc_connectors_call_schemas_label", 21537, 58, 28417, 78) }
    // Default 21596–21662, Russian 28496–28578; 67 and 83 bytes.
    val aicc_connectors_call_schemas_legacy: StringResource by lazy { init("aicc_connectors_call_schemas_legacy", 21596, 67, 28496, 83) }
    // Default 21664–21728, Russian 28580–28648; 65 and 69 bytes.
    val aicc_connectors_call_schemas_more: StringResource by lazy { init("aicc_connectors_call_schemas_more", 21664, 65, 28580, 69) }
    // Default 21730–21817, Russian 28650–28761; 88 and 112 bytes.
    val aicc_connectors_call_schemas_unavailable: StringResource by lazy { init("aicc_connectors_call_schemas_unavailable", 21730, 88, 28650, 112) }
    // Default 21819–21859, Russian 28763–28839; 41 and 77 bytes.
    val aicc_connectors_call_sync: StringResource by lazy { init("aicc_connectors_call_sync", 21819, 41, 28763, 77) }
    // Default 21861–21932, Russian 28841–28940; 72 and 100 bytes.
    val aicc_connectors_call_sync_checked_at: StringResource by lazy { init("aicc_connectors_call_sync_checked_at", 21861, 72, 28841, 100) }
    // Default 21934–21991, Russian 28942–29039; 58 and 98 bytes.
    val aicc_connectors_call_sync_done: StringResource by lazy { init("aicc_connectors_call_sync_done", 21934, 58, 28942, 98) }
    // Default 21993–22058, Russian 29041–29142; 66 and 102 bytes.
    val aicc_connectors_call_sync_down: StringResource by lazy { init("aicc_connectors_call_sync_down", 21993, 66, 29041, 102) }
    // Default 22060–22123, Russian 29144–29243; 64 and 100 bytes.
    val aicc_connectors_call_sync_failed: StringResource by lazy { init("aicc_connectors_call_sync_failed", 22060, 64, 29144, 100) }
    // Default 22125–22179, Russian 29245–29343; the 99-byte Russian slice is 44 longer than the
    // 55-byte default.
    val aicc_connectors_call_sync_never: StringResource by lazy { init("aicc_connectors_call_sync_never", 22125, 55, 29245, 99) }
    // Default 22181–22276, Russian 29345–29480; 96 and 136 bytes.
    val aicc_connectors_call_sync_schema_missing: StringResource by lazy { init("aicc_connectors_call_sync_schema_missing", 22181, 96, 29345, 136) }
    // Default 22278–22336, Russian 29482–29548; 59 and 67 bytes.
    val aicc_connectors_capability_attachments_file: StringResource by lazy { init("aicc_connectors_capability_attachments_file", 22278, 59, 29482, 67) }
    // Default 22338–22397, Russian 29550–29633; 60 and 84 bytes.
    val aicc_connectors_capability_attachments_image: StringResource by lazy { init("aicc_connectors_capability_attachments_image", 22338, 60, 29550, 84) }
    // Default 22399–22446, Russian 29635–29690; 48 and 56 bytes.
    val aicc_connectors_capability_audio: StringResource by lazy { init("aicc_connectors_capability_audio", 22399, 48, 29635, 56) }
    // Default 22448–22524, Russian 29692–29788; 77 and 97 bytes.
    val aicc_connectors_capability_buttons_inline: StringResource by lazy { init("aicc_connectors_capability_buttons_inline", 22448, 77, 29692, 97) }
    // Default 22526–22600, Russian 29790–29884; 75 and 95 bytes.
    val aicc_connectors_capability_buttons_keyboard: StringResource by lazy { init("aicc_connectors_capability_buttons_keyboard", 22526, 75, 29790, 95) }
    // Default 22602–22690, Russian 29886–30010; 89 and 125 bytes.
    val aicc_connectors_capability_client_deletes: StringResource by lazy { init("aicc_connectors_capability_client_deletes", 22602, 89, 29886, 125) }
    // Default 22692–22778, Russian 30012–30138; 87 and 127 bytes.
    val aicc_connectors_capability_client_edits: StringResource by lazy { init("aicc_connectors_capability_client_edits", 22692, 87, 30012, 127) }
    // Default 22780–22849, Russian 30140–30237; 70 and 98 bytes.
    val aicc_connectors_capability_delete_messages: StringResource by lazy { init("aicc_connectors_capability_delete_messages", 22780, 70, 30140, 98) }
    // Default 22851–22918, Russian 30239–30338; 68 and 100 bytes.
    val aicc_connectors_capability_edit_messages: StringResource by lazy { init("aicc_connectors_capability_edit_messages", 22851, 68, 30239, 100) }
    // Default 22920–23004, Russian 30340–30448; 85 and 109 bytes.
    val aicc_connectors_capability_proactive_send: StringResource by lazy { init("aicc_connectors_capability_proactive_send", 22920, 85, 30340, 109) }
    // Default 23006–23061, Russian 30450–30513; 56 and 64 bytes.
    val aicc_connectors_capability_reactions: StringResource by lazy { init("aicc_connectors_capability_reactions", 23006, 56, 30450, 64) }
    // Default 23063–23130, Russian 30515–30610; 68 and 96 bytes.
    val aicc_connectors_capability_read_receipts: StringResource by lazy { init("aicc_connectors_capability_read_receipts", 23063, 68, 30515, 96) }
    // Default 23132–23185, Russian 30612–30669; 54 and 58 bytes.
    val aicc_connectors_capability_replies: StringResource by lazy { init("aicc_connectors_capability_replies", 23132, 54, 30612, 58) }
    // Default 23187–23250, Russian 30671–30770; 64 and 100 bytes.
    val aicc_connectors_capability_rich_text: StringResource by lazy { init("aicc_connectors_capability_rich_text", 23187, 64, 30671, 100) }
    // Default 23252–23324, Russian 30772–30860; 73 and 89 bytes.
    val aicc_connectors_capability_session_window: StringResource by lazy { init("aicc_connectors_capability_session_window", 23252, 73, 30772, 89) }
    // Default 23326–23401, Russian 30862–30945; 76 and 84 bytes.
    val aicc_connectors_capability_template_required: StringResource by lazy { init("aicc_connectors_capability_template_required", 23326, 76, 30862, 84) }
    // Default 23403–23457, Russian 30947–31017; 55 and 71 bytes.
    val aicc_connectors_capability_text: StringResource by lazy { init("aicc_connectors_capability_text", 23403, 55, 30947, 71) }
    // Default 23459–23512, Russian 31019–31076; 54 and 58 bytes.
    val aicc_connectors_capability_threads: StringResource by lazy { init("aicc_connectors_capability_threads", 23459, 54, 31019, 58) }
    // Default 23514–23588, Russian 31078–31188; 75 and 111 bytes.
    val aicc_connectors_capability_typing_indicator: StringResource by lazy { init("aicc_connectors_capability_typing_indicator", 23514, 75, 31078, 111) }
    // Default 23590–23637, Russian 31190–31249; 48 and 60 bytes.
    val aicc_connectors_card_actions: StringResource by lazy { init("aicc_connectors_card_actions", 23590, 48, 31190, 60) }
    // Both slices are 43 bytes: default 23639–23681, Russian 31251–31293.
    val aicc_connectors_card_id: StringResource by lazy { init("aicc_connectors_card_id", 23639, 43, 31251, 43) }
    // Default 23683–23731, Russian 31295–31351; 49 and 57 bytes.
    val aicc_connectors_card_mode: StringResource by lazy { init("aicc_connectors_card_mode", 23683, 49, 31295, 57) }
    // Default 23733–23777, Russian 31353–31413; 45 and 61 bytes.
    val aicc_connectors_card_open: StringResource by lazy { init("aicc_connectors_card_open", 23733, 45, 31353, 61) }
    // Default 23779–23822, Russian 31415–31466; 44 and 52 bytes.
    val aicc_connectors_channel_call: StringResource by lazy { init("aicc_connectors_channel_call", 23779, 44, 31415, 52) }
    // Both 45 bytes long: default 23824–23868, Russian 31468–31512.
    val aicc_connectors_channel_email: StringResource by lazy { init("aicc_connectors_channel_email", 23824, 45, 31468, 45) }
    // Default 23870–23927, Russian 31514–31591; 58 and 78 bytes.
    val aicc_connectors_channel_widget: StringResource by lazy { init("aicc_connectors_channel_widget", 23870, 58, 31514, 78) }
    // Default 23929–23972, Russian 31593–31640; 44 and 48 bytes.
    val aicc_connectors_channels: StringResource by lazy { init("aicc_connectors_channels", 23929, 44, 31593, 48) }
    // Default 23974–24026, Russian 31642–31714; 53 and 73 bytes.
    val aicc_connectors_channels_list: StringResource by lazy { init("aicc_connectors_channels_list", 23974, 53, 31642, 73) }
    // Default 24028–24079, Russian 31716–31775; 52 and 60 bytes.
    val aicc_connectors_collapse: StringResource by lazy { init("aicc_connectors_collapse", 24028, 52, 31716, 60) }
    // Default 24081–24118, Russian 31777–31834; 38 and 58 bytes.
    val aicc_connectors_common_add: StringResource by lazy { init("aicc_connectors_common_add", 24081, 38, 31777, 58) }
    // Default 24120–24164, Russian 31836–31888; 45 and 53 bytes.
    val aicc_connectors_common_cancel: StringResource by lazy { init("aicc_connectors_common_cancel", 24120, 45, 31836, 53) }
    // Default 24166–24210, Russian 31890–31958; 45 and 69 bytes.
    val aicc_connectors_common_copied: StringResource by lazy { init("aicc_connectors_common_copied", 24166, 45, 31890, 69) }
    // Default 24212–24254, Russian 31960–32022; 43 and 63 bytes.
    val aicc_connectors_common_copy: StringResource by lazy { init("aicc_connectors_common_copy", 24212, 43, 31960, 63) }
    // Default 24256–24298, Russian 32024–32074; 43 and 51 bytes.
    val aicc_connectors_common_done: StringResource by lazy { init("aicc_connectors_common_done", 24256, 43, 32024, 51) }
    // Default 24300–24352, Russian 32076–32148; 53 and 73 bytes.
    val aicc_connectors_common_failed_to_copy: StringResource by lazy { init("aicc_connectors_common_failed_to_copy", 24300, 53, 32076, 73) }
    // Default 24354–24407, Russian 32150–32215; 54 and 66 bytes.
    val aicc_connectors_common_loading: StringResource by lazy { init("aicc_connectors_common_loading", 24354, 54, 32150, 66) }
    // Default 24409–24483, Russian 32217–32311; 75 and 95 bytes.
    val aicc_connectors_common_request_rejected: StringResource by lazy { init("aicc_connectors_common_request_rejected", 24409, 75, 32217, 95) }
    // Default 24485–24527, Russian 32313–32371; 43 and 59 bytes.
    val aicc_connectors_common_save: StringResource by lazy { init("aicc_connectors_common_save", 24485, 43, 32313, 59) }
    // Default 24529–24571, Russian 32373–32431; same 43 and 59 sizes as the entry just before.
    val aicc_connectors_common_send: StringResource by lazy { init("aicc_connectors_common_send", 24529, 43, 32373, 59) }
    // Default 24573–24617, Russian 32433–32489; 45 and 57 bytes.
    val aicc_connectors_create_button: StringResource by lazy { init("aicc_connectors_create_button", 24573, 45, 32433, 57) }
    // Default 24619–24670, Russian 32491–32558; 52 and 68 bytes.
    val aicc_connectors_create_connected: StringResource by lazy { init("aicc_connectors_create_connected", 24619, 52, 32491, 68) }
    // Default 24672–24759, Russian 32560–32675; 88 and 116 bytes.
    val aicc_connectors_create_groups_failed: StringResource by lazy { init("aicc_connectors_create_groups_failed", 24672, 88, 32560, 116) }
    // Default 24761–24805, Russian 32677–32733; 45 and 57 bytes.
    val aicc_connectors_create_submit: StringResource by lazy { init("aicc_connectors_create_submit", 24761, 45, 32677, 57) }
    // Default 24807–24866, Russian 32735–32806; 60 and 72 bytes.
    val aicc_connectors_create_title: StringResource by lazy { init("aicc_connectors_create_title", 24807, 60, 32735, 72) }
    // Default 24868–24969, Russian 32808–32957; 102 and 150 bytes.
    val aicc_connectors_create_unsupported: StringResource by lazy { init("aicc_connectors_create_unsupported", 24868, 102, 32808, 150) }
    // Default 24971–25025, Russian 32959–33033; 55 and 75 bytes.
    val aicc_connectors_created: StringResource by lazy { init("aicc_connectors_created", 24971, 55, 32959, 75) }
    // Default 25027–25095, Russian 33035–33127; 69 and 93 bytes.
    val aicc_connectors_delete_failed: StringResource by lazy { init("aicc_connectors_delete_failed", 25027, 69, 33035, 93) }
    // Default 25097–25181, Russian 33129–33237; 85 and 109 bytes.
    val aicc_connectors_delete_groups: StringResource by lazy { init("aicc_connectors_delete_groups", 25097, 85, 33129, 109) }
    // Default 25183–25227, Russian 33239–33295; 45 and 57 bytes.
    val aicc_connectors_delete_submit: StringResource by lazy { init("aicc_connectors_delete_submit", 25183, 45, 33239, 57) }
    // Default 25229–25279, Russian 33297–33359; 51 and 63 bytes.
    val aicc_connectors_delete_text: StringResource by lazy { init("aicc_connectors_delete_text", 25229, 51, 33297, 63) }
    // Default 25281–25324, Russian 33361–33420; 44 and 60 bytes.
    val aicc_connectors_delete_title: StringResource by lazy { init("aicc_connectors_delete_title", 25281, 44, 33361, 60) }
    // Default 25326–25380, Russian 33422–33496; 55 and 75 bytes.
    val aicc_connectors_deleted: StringResource by lazy { init("aicc_connectors_deleted", 25326, 55, 33422, 75) }
    // Default 25382–25482, Russian 33498–33638; 101 and 141 bytes.
    val aicc_connectors_deleted_unbind_failed: StringResource by lazy { init("aicc_connectors_deleted_unbind_failed", 25382, 101, 33498, 141) }
    // Default 25484–25535, Russian 33640–33699; 52 and 60 bytes.
    val aicc_connectors_dialog_title: StringResource by lazy { init("aicc_connectors_dialog_title", 25484, 52, 33640, 60) }
    // Default 25537–25605, Russian 33701–33773; 69 and 73 bytes.
    val aicc_connectors_dialog_title_telegram: StringResource by lazy { init("aicc_connectors_dialog_title_telegram", 25537, 69, 33701, 73) }
    // Default 25607–25720, Russian 33775–33936; 114 and 162 bytes.
    val aicc_connectors_email_after_create: StringResource by lazy { init("aicc_connectors_email_after_create", 25607, 114, 33775, 162) }
    // Default 25722–25779, Russian 33938–34023; 58 and 86 bytes.
    val aicc_connectors_email_display_name: StringResource by lazy { init("aicc_connectors_email_display_name", 25722, 58, 33938, 86) }
    // Default 25781–25829, Russian 34025–34081; 49 and 57 bytes.
    val aicc_connectors_email_dns: StringResource by lazy { init("aicc_connectors_email_dns", 25781, 49, 34025, 57) }
    // Default 25831–25876, Russian 34083–34132; 46 and 50 bytes.
    val aicc_connectors_email_dns_host: StringResource by lazy { init("aicc_connectors_email_dns_host", 25831, 46, 34083, 50) }
    // Default 25878–25963, Russian 34134–34259; 86 and 126 bytes.
    val aicc_connectors_email_dns_need_address: StringResource by lazy { init("aicc_connectors_email_dns_need_address", 25878, 86, 34134, 126) }
    // Both 46 bytes: default 25965–26010, Russian 34261–34306.
    val aicc_connectors_email_dns_type: StringResource by lazy { init("aicc_connectors_email_dns_type", 25965, 46, 34261, 46) }
    // Default 26012–26058, Russian 34308–34370; 47 and 63 bytes.
    val aicc_connectors_email_dns_value: StringResource by lazy { init("aicc_connectors_email_dns_value", 26012, 47, 34308, 63) }
    // Default 26060–26144, Russian 34372–34492; 85 and 121 bytes.
    val aicc_connectors_email_error_display_name_required: StringResource by lazy { init("aicc_connectors_email_error_display_name_required", 26060, 85, 34372, 121) }
    // Default 26146–26247, Russian 34494–34615; 102 and 122 bytes.
    val aicc_connectors_email_error_public_address_invalid: StringResource by lazy { init("aicc_connectors_email_error_public_address_invalid", 26146, 102, 34494, 122) }
    // Default 26249–26311, Russian 34617–34691; 63 and 75 bytes.
    val aicc_connectors_email_flood: StringResource by lazy { init("aicc_connectors_email_flood", 26249, 63, 34617, 75) }
    // Default 26313–26356, Russian 34693–34744; 44 and 52 bytes.
    val aicc_connectors_email_health: StringResource by lazy { init("aicc_connectors_email_health", 26313, 44, 34693, 52) }
    // Default 26358–26431, Russian 34746–34823; 74 and 78 bytes.
    val aicc_connectors_email_health_error: StringResource by lazy { init("aicc_connectors_email_health_error", 26358, 74, 34746, 78) }
    // Default 26433–26494, Russian 34825–34906; 62 and 82 bytes.
    val aicc_connectors_email_health_never: StringResource by lazy { init("aicc_connectors_email_health_never", 26433, 62, 34825, 82) }
    // Default 26496–26554, Russian 34908–34978; 59 and 71 bytes.
    val aicc_connectors_email_health_ok: StringResource by lazy { init("aicc_connectors_email_health_ok", 26496, 59, 34908, 71) }
    // Default 26556–26631, Russian 34980–35099; 76 and 120 bytes.
    val aicc_connectors_email_humans: StringResource by lazy { init("aicc_connectors_email_humans", 26556, 76, 34980, 120) }
    // Default 26633–26708, Russian 35101–35212; 76 and 112 bytes.
    val aicc_connectors_email_humans_placeholder: StringResource by lazy { init("aicc_connectors_email_humans_placeholder", 26633, 76, 35101, 112) }
    // Default 26710–26758, Russian 35214–35286; 49 and 73 bytes.
    val aicc_connectors_email_mailbox: StringResource by lazy { init("aicc_connectors_email_mailbox", 26710, 49, 35214, 73) }
    // Default 26760–26877, Russian 35288–35441; 118 and 154 bytes.
    val aicc_connectors_email_mailbox_hint: StringResource by lazy { init("aicc_connectors_email_mailbox_hint", 26760, 118, 35288, 154) }
    // Default 26879–26942, Russian 35443–35526; 64 and 84 bytes.
    val aicc_connectors_email_public_address: StringResource by lazy { init("aicc_connectors_email_public_address", 26879, 64, 35443, 84) }
    // Default 26944–27027, Russian 35528–35631; 84 and 104 bytes.
    val aicc_connectors_email_public_address_placeholder: StringResource by lazy { init("aicc_connectors_email_public_address_placeholder", 26944, 84, 35528, 104) }
    // Default 27029–27071, Russian 35633–35683; 43 and 51 bytes.
    val aicc_connectors_email_quota: StringResource by lazy { init("aicc_connectors_email_quota", 27029, 43, 35633, 51) }
    // Default 27073–27129, Russian 35685–35745; 57 and 61 bytes.
    val aicc_connectors_email_quota_value: StringResource by lazy { init("aicc_connectors_email_quota_value", 27073, 57, 35685, 61) }
    // Default 27131–27213, Russian 35747–35885; 83 and 139 bytes.
    val aicc_connectors_email_robots_filter: StringResource by lazy { init("aicc_connectors_email_robots_filter", 27131, 83, 35747, 139) }
    // Default 27215–27276, Russian 35887–35984; 62 and 98 bytes.
    val aicc_connectors_email_save: StringResource by lazy { init("aicc_connectors_email_save", 27215, 62, 35887, 98) }
    // Default 27278–27334, Russian 35986–36062; 57 and 77 bytes.
    val aicc_connectors_email_section: StringResource by lazy { init("aicc_connectors_email_section", 27278, 57, 35986, 77) }
    // Default 27336–27398, Russian 36064–36146; 63 and 83 bytes.
    val aicc_connectors_email_signature: StringResource by lazy { init("aicc_connectors_email_signature", 27336, 63, 36064, 83) }
    // Default 27400–27495, Russian 36148–36267; 96 and 120 bytes.
    val aicc_connectors_email_signature_hint: StringResource by lazy { init("aicc_connectors_email_signature_hint", 27400, 96, 36148, 120) }
    // Default 27497–27563, Russian 36269–36343; 67 and 75 bytes.
    val aicc_connectors_email_signature_placeholder: StringResource by lazy { init("aicc_connectors_email_signature_placeholder", 27497, 67, 36269, 75) }
    // Default 27565–27645, Russian 36345–36437; 81 and 93 bytes.
    val aicc_connectors_email_unavailable: StringResource by lazy { init("aicc_connectors_email_unavailable", 27565, 81, 36345, 93) }
    // Default 27647–27706, Russian 36439–36542; 60 and 104 bytes.
    val aicc_connectors_embed_copied: StringResource by lazy { init("aicc_connectors_embed_copied", 27647, 60, 36439, 104) }
    // Default 27708–27788, Russian 36544–36680; 81 and 137 bytes.
    val aicc_connectors_embed_copy_failed: StringResource by lazy { init("aicc_connectors_embed_copy_failed", 27708, 81, 36544, 137) }
    // Default 27790–27863, Russian 36682–36783; 74 and 102 bytes.
    val aicc_connectors_empty_type: StringResource by lazy { init("aicc_connectors_empty_type", 27790, 74, 36682, 102) }
    val aicc_connectors_enabled: StringResource by lazy { init("aicc_connectors_enabled", 27865, 55, 36785, 75) }
    val aicc_connectors_error_name_long: StringResource by lazy { init("aicc_connectors_error_name_long", 27921, 67, 36861, 103) }
    val aicc_connectors_error_name_required: StringResource by lazy { init("aicc_connectors_error_name_required", 27989, 59, 36965, 87) }
    val aicc_connectors_error_network: StringResource by lazy { init("aicc_connectors_error_network", 28049, 89, 37053, 125) }
    val aicc_connectors_error_token_required: StringResource by lazy { init("aicc_connectors_error_token_required", 28139, 64, 37179, 80) }
    val aicc_connectors_error_unauthorized: StringResource by lazy { init("aicc_connectors_error_unauthorized", 28204, 62, 37260, 82) }
    val aicc_connectors_error_unexpected: StringResource by lazy { init("aicc_connectors_error_unexpected", 28267, 68, 37343, 88) }
    val aicc_connectors_expand: StringResource by lazy { init("aicc_connectors_expand", 28336, 46, 37432, 66) }
    val aicc_connectors_fact_copy_id: StringResource by lazy { init("aicc_connectors_fact_copy_id", 28383, 48, 37499, 68) }
    val aicc_connectors_fact_id_copied: StringResource by lazy { init("aicc_connectors_fact_id_copied", 28432, 50, 37568, 70) }
    val aicc_connectors_fact_name: StringResource by lazy { init("aicc_connectors_fact_name", 28483, 41, 37639, 57) }
    val aicc_connectors_field_api_base: StringResource by lazy { init("aicc_connectors_field_api_base", 28525, 54, 37697, 58) }
    val aicc_connectors_field_api_base_placeholder: StringResource by lazy { init("aicc_connectors_field_api_base_placeholder", 28580, 82, 37756, 82) }
    val aicc_connectors_field_bot_token: StringResource by lazy { init("aicc_connectors_field_bot_token", 28663, 51, 37839, 67) }
    val aicc_connectors_field_bot_token_replace: StringResource by lazy { init("aicc_connectors_field_bot_token_replace", 28715, 91, 37907, 155) }
    val aicc_connectors_field_name: StringResource by lazy { init("aicc_connectors_field_name", 28807, 42, 38063, 58) }
    val aicc_connectors_field_name_placeholder: StringResource by lazy { init("aicc_connectors_field_name_placeholder", 28850, 62, 38122, 86) }
    val aicc_connectors_load_channels_failed: StringResource by lazy { init("aicc_connectors_load_channels_failed", 28913, 88, 38209, 120) }
    val aicc_connectors_load_failed: StringResource by lazy { init("aicc_connectors_load_failed", 29002, 63, 38330, 95) }
    val aicc_connectors_menu_activate: StringResource by lazy { init("aicc_connectors_menu_activate", 29066, 49, 38426, 69) }
    val aicc_connectors_menu_delete: StringResource by lazy { init("aicc_connectors_menu_delete", 29116, 43, 38496, 55) }
    val aicc_connectors_menu_edit: StringResource by lazy { init("aicc_connectors_menu_edit", 29160, 41, 38552, 57) }
    val aicc_connectors_menu_embed: StringResource by lazy { init("aicc_connectors_menu_embed", 29202, 50, 38610, 74) }
    val aicc_connectors_menu_open: StringResource by lazy { init("aicc_connectors_menu_open", 29253, 41, 38685, 53) }
    val aicc_connectors_menu_rename: StringResource by lazy { init("aicc_connectors_menu_rename", 29295, 43, 38739, 71) }
    val aicc_connectors_menu_send: StringResource by lazy { init("aicc_connectors_menu_send", 29339, 41, 38811, 57) }
    val aicc_connectors_menu_suspend: StringResource by lazy { init("aicc_connectors_menu_suspend", 29381, 48, 38869, 72) }
    val aicc_connectors_mode_polling: StringResource by lazy { init("aicc_connectors_mode_polling", 29430, 48, 38942, 52) }
    val aicc_connectors_mode_webhook: StringResource by lazy { init("aicc_connectors_mode_webhook", 29479, 48, 38995, 48) }
    val aicc_connectors_no_channels: StringResource by lazy { init("aicc_connectors_no_channels", 29528, 51, 39044, 63) }
    val aicc_connectors_no_name: StringResource by lazy { init("aicc_connectors_no_name", 29580, 43, 39108, 63) }
    val aicc_connectors_not_found: StringResource by lazy { init("aicc_connectors_not_found", 29624, 53, 39172, 77) }
    val aicc_connectors_page_title: StringResource by lazy { init("aicc_connectors_page_title", 29678, 50, 39250, 62) }
    val aicc_connectors_refresh: StringResource by lazy { init("aicc_connectors_refresh", 29729, 43, 39313, 55) }
    val aicc_connectors_rename_title: StringResource by lazy { init("aicc_connectors_rename_title", 29773, 44, 39369, 76) }
    val aicc_connectors_renamed: StringResource by lazy { init("aicc_connectors_renamed", 29818, 55, 39446, 91) }
    val aicc_connectors_retry: StringResource by lazy { init("aicc_connectors_retry", 29874, 37, 39538, 53) }
    val aicc_connectors_search_placeholder: StringResource by lazy { init("aicc_connectors_search_placeholder", 29912, 54, 39592, 62) }
    val aicc_connectors_send_accepted: StringResource by lazy { init("aicc_connectors_send_accepted", 29967, 53, 39655, 89) }
    val aicc_connectors_send_already: StringResource by lazy { init("aicc_connectors_send_already", 30021, 76, 39745, 108) }
    val aicc_connectors_send_failed: StringResource by lazy { init("aicc_connectors_send_failed", 30098, 63, 39854, 95) }
    val aicc_connectors_send_recipient: StringResource by lazy { init("aicc_connectors_send_recipient", 30162, 50, 39950, 66) }
    val aicc_connectors_send_recipient_empty: StringResource by lazy { init("aicc_connectors_send_recipient_empty", 30213, 68, 40017, 96) }
    val aicc_connectors_send_recipient_placeholder: StringResource by lazy { init("aicc_connectors_send_recipient_placeholder", 30282, 74, 40114, 98) }
    val aicc_connectors_send_text: StringResource by lazy { init("aicc_connectors_send_text", 30357, 45, 40213, 57) }
    val aicc_connectors_send_text_placeholder: StringResource by lazy { init("aicc_connectors_send_text_placeholder", 30403, 73, 40271, 105) }
    val aicc_connectors_send_title: StringResource by lazy { init("aicc_connectors_send_title", 30477, 54, 40377, 86) }
    val aicc_connectors_session_close_client_left_grace: StringResource by lazy { init("aicc_connectors_session_close_client_left_grace", 30532, 95, 40464, 119) }
    val aicc_connectors_session_close_operator_idle: StringResource by lazy { init("aicc_connectors_session_close_operator_idle", 30628, 95, 40584, 143) }
    val aicc_connectors_session_close_out_of_range: StringResource by lazy { init("aicc_connectors_session_close_out_of_range", 30724, 98, 40728, 138) }
    val aicc_connectors_session_close_unit_h: StringResource by lazy { init("aicc_connectors_session_close_unit_h", 30823, 48, 40867, 48) }
    val aicc_connectors_session_close_unit_min: StringResource by lazy { init("aicc_connectors_session_close_unit_min", 30872, 50, 40916, 54) }
    val aicc_connectors_session_close_wait_client: StringResource by lazy { init("aicc_connectors_session_close_wait_client", 30923, 77, 40971, 85) }
    val aicc_connectors_session_close_warn_before: StringResource by lazy { init("aicc_connectors_session_close_warn_before", 31001, 77, 41057, 113) }
    val aicc_connectors_session_close_warn_too_late: StringResource by lazy { init("aicc_connectors_session_close_warn_too_late", 31079, 87, 41171, 151) }
    val aicc_connectors_settings_saved: StringResource by lazy { init("aicc_connectors_settings_saved", 31167, 58, 41323, 90) }
    val aicc_connectors_shortcuts_hint: StringResource by lazy { init("aicc_connectors_shortcuts_hint", 31226, 110, 41414, 142) }
}

@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
    map.put("about_screen_go_to_knowledge_base", CommonMainString0.about_screen_go_to_knowledge_base)
    map.put("about_screen_softphone_description", CommonMainString0.about_screen_softphone_description)
    map.put("about_screen_softphone_version", CommonMainString0.about_screen_softphone_version)
    map.put("about_screen_write_to_developers", CommonMainString0.about_screen_write_to_developers)
    map.put("account_number_label", CommonMainString0.account_number_label)
    map.put("action_save", CommonMainString0.action_save)
    map.put("ai_agent_mode_always", CommonMainString0.ai_agent_mode_always)
    map.put("ai_agent_mode_busy", CommonMainString0.ai_agent_mode_busy)
    map.put("ai_agent_mode_never", CommonMainString0.ai_agent_mode_never)
    map.put("ai_agent_mode_no_answer", CommonMainString0.ai_agent_mode_no_answer)
    map.put("ai_agent_mode_not_in_contacts", CommonMainString0.ai_agent_mode_not_in_contacts)
    map.put("ai_agent_mode_title", CommonMainString0.ai_agent_mode_title)
    map.put("ai_agent_select_number", CommonMainString0.ai_agent_select_number)
    map.put("aicc_assistant_answer", CommonMainString0.aicc_assistant_answer)
    map.put("aicc_assistant_answer_about", CommonMainString0.aicc_assistant_answer_about)
    map.put("aicc_assistant_ask", CommonMainString0.aicc_assistant_ask)
    map.put("aicc_assistant_audience", CommonMainString0.aicc_assistant_audience)
    map.put("aicc_assistant_audience_client", CommonMainString0.aicc_assistant_audience_client)
    map.put("aicc_assistant_audience_me", CommonMainString0.aicc_assistant_audience_me)
    map.put("aicc_assistant_client_warn", CommonMainString0.aicc_assistant_client_warn)
    map.put("aicc_assistant_copied", CommonMainString0.aicc_assistant_copied)
    map.put("aicc_assistant_copy", CommonMainString0.aicc_assistant_copy)
    map.put("aicc_assistant_heading", CommonMainString0.aicc_assistant_heading)
    map.put("aicc_assistant_insert", CommonMainString0.aicc_assistant_insert)
    map.put("aicc_assistant_insert_email", CommonMainString0.aicc_assistant_insert_email)
    map.put("aicc_assistant_not_sent", CommonMainString0.aicc_assistant_not_sent)
    map.put("aicc_assistant_not_sent_head", CommonMainString0.aicc_assistant_not_sent_head)
    map.put("aicc_assistant_own", CommonMainString0.aicc_assistant_own)
    map.put("aicc_assistant_pick", CommonMainString0.aicc_assistant_pick)
    map.put("aicc_assistant_placeholder", CommonMainString0.aicc_assistant_placeholder)
    map.put("aicc_assistant_placeholder_client", CommonMainString0.aicc_assistant_placeholder_client)
    map.put("aicc_assistant_private", CommonMainString0.aicc_assistant_private)
    map.put("aicc_assistant_retry", CommonMainString0.aicc_assistant_retry)
    map.put("aicc_assistant_send", CommonMainString0.aicc_assistant_send)
    map.put("aicc_assistant_sent_to_client", CommonMainString0.aicc_assistant_sent_to_client)
    map.put("aicc_assistant_subject_collapse", CommonMainString0.aicc_assistant_subject_collapse)
    map.put("aicc_assistant_subject_expand", CommonMainString0.aicc_assistant_subject_expand)
    map.put("aicc_assistant_subject_help", CommonMainString0.aicc_assistant_subject_help)
    map.put("aicc_assistant_subject_none", CommonMainString0.aicc_assistant_subject_none)
    map.put("aicc_assistant_suggest", CommonMainString0.aicc_assistant_suggest)
    map.put("aicc_assistant_thinking", CommonMainString0.aicc_assistant_thinking)
    map.put("aicc_assistant_wait_hint", CommonMainString0.aicc_assistant_wait_hint)
    map.put("aicc_cc_back", CommonMainString0.aicc_cc_back)
    map.put("aicc_cc_expand_chat", CommonMainString0.aicc_cc_expand_chat)
    map.put("aicc_cc_expand_context", CommonMainString0.aicc_cc_expand_context)
    map.put("aicc_cc_layout", CommonMainString0.aicc_cc_layout)
    map.put("aicc_cc_layout_center", CommonMainString0.aicc_cc_layout_center)
    map.put("aicc_cc_layout_center_context", CommonMainString0.aicc_cc_layout_center_context)
    map.put("aicc_cc_layout_list_center", CommonMainString0.aicc_cc_layout_list_center)
    map.put("aicc_cc_layout_list_center_context", CommonMainString0.aicc_cc_layout_list_center_context)
    map.put("aicc_cc_layout_panes", CommonMainString0.aicc_cc_layout_panes)
    map.put("aicc_cc_pane_chat", CommonMainString0.aicc_cc_pane_chat)
    map.put("aicc_cc_preview_row_caption", CommonMainString0.aicc_cc_preview_row_caption)
    map.put("aicc_cc_preview_row_title", CommonMainString0.aicc_cc_preview_row_title)
    map.put("aicc_cc_tab_connectors", CommonMainString0.aicc_cc_tab_connectors)
    map.put("aicc_cc_tab_email_templates", CommonMainString0.aicc_cc_tab_email_templates)
    map.put("aicc_cc_tab_groups", CommonMainString0.aicc_cc_tab_groups)
    map.put("aicc_cc_tab_monitoring", CommonMainString0.aicc_cc_tab_monitoring)
    map.put("aicc_cc_tab_rooms", CommonMainString0.aicc_cc_tab_rooms)
    map.put("aicc_cc_tab_tags", CommonMainString0.aicc_cc_tab_tags)
    map.put("aicc_cc_tab_widget_visits", CommonMainString0.aicc_cc_tab_widget_visits)
    map.put("aicc_chat_action_unsupported", CommonMainString0.aicc_chat_action_unsupported)
    map.put("aicc_chat_bot_mode_active", CommonMainString0.aicc_chat_bot_mode_active)
    map.put("aicc_chat_bot_mode_hint", CommonMainString0.aicc_chat_bot_mode_hint)
    map.put("aicc_chat_bot_mode_label", CommonMainString0.aicc_chat_bot_mode_label)
    map.put("aicc_chat_bot_mode_off", CommonMainString0.aicc_chat_bot_mode_off)
    map.put("aicc_chat_cancel", CommonMainString0.aicc_chat_cancel)
    map.put("aicc_chat_card_failed", CommonMainString0.aicc_chat_card_failed)
    map.put("aicc_chat_close", CommonMainString0.aicc_chat_close)
    map.put("aicc_chat_connector_all", CommonMainString0.aicc_chat_connector_all)
    map.put("aicc_chat_connector_filter", CommonMainString0.aicc_chat_connector_filter)
    map.put("aicc_chat_delete", CommonMainString0.aicc_chat_delete)
    map.put("aicc_chat_delete_failed", CommonMainString0.aicc_chat_delete_failed)
    map.put("aicc_chat_delete_title", CommonMainString0.aicc_chat_delete_title)
    map.put("aicc_chat_delivery_delivered", CommonMainString0.aicc_chat_delivery_delivered)
    map.put("aicc_chat_delivery_delivered_at", CommonMainString0.aicc_chat_delivery_delivered_at)
    map.put("aicc_chat_delivery_failed", CommonMainString0.aicc_chat_delivery_failed)
    map.put("aicc_chat_delivery_failed_reason", CommonMainString0.aicc_chat_delivery_failed_reason)
    map.put("aicc_chat_delivery_read", CommonMainString0.aicc_chat_delivery_read)
    map.put("aicc_chat_delivery_read_by", CommonMainString0.aicc_chat_delivery_read_by)
    map.put("aicc_chat_delivery_sent", CommonMainString0.aicc_chat_delivery_sent)
    map.put("aicc_chat_delivery_sent_at", CommonMainString0.aicc_chat_delivery_sent_at)
    map.put("aicc_chat_edit_failed", CommonMainString0.aicc_chat_edit_failed)
    map.put("aicc_chat_email_attachments_count", CommonMainString0.aicc_chat_email_attachments_count)
    map.put("aicc_chat_email_bind_not_candidate", CommonMainString0.aicc_chat_email_bind_not_candidate)
    map.put("aicc_chat_email_bind_not_served", CommonMainString0.aicc_chat_email_bind_not_served)
    map.put("aicc_chat_email_bind_refused", CommonMainString0.aicc_chat_email_bind_refused)
    map.put("aicc_chat_email_bind_rejected", CommonMainString0.aicc_chat_email_bind_rejected)
    map.put("aicc_chat_email_bind_unavailable", CommonMainString0.aicc_chat_email_bind_unavailable)
    map.put("aicc_chat_email_bind_unknown_room", CommonMainString0.aicc_chat_email_bind_unknown_room)
    map.put("aicc_chat_email_bound", CommonMainString0.aicc_chat_email_bound)
    map.put("aicc_chat_email_from_short", CommonMainString0.aicc_chat_email_from_short)
    map.put("aicc_chat_email_no_subject", CommonMainString0.aicc_chat_email_no_subject)
    map.put("aicc_chat_email_out_short", CommonMainString0.aicc_chat_email_out_short)
    map.put("aicc_chat_email_reopen", CommonMainString0.aicc_chat_email_reopen)
    map.put("aicc_chat_email_reopen_chain_open", CommonMainString0.aicc_chat_email_reopen_chain_open)
    map.put("aicc_chat_email_reopen_failed", CommonMainString0.aicc_chat_email_reopen_failed)
    map.put("aicc_chat_email_reopened", CommonMainString0.aicc_chat_email_reopened)
    map.put("aicc_chat_email_take_to_reply", CommonMainString0.aicc_chat_email_take_to_reply)
    map.put("aicc_chat_enter_failed_reason", CommonMainString0.aicc_chat_enter_failed_reason)
    map.put("aicc_chat_file_download", CommonMainString0.aicc_chat_file_download)
    map.put("aicc_chat_filter_no_sessions", CommonMainString0.aicc_chat_filter_no_sessions)
    map.put("aicc_chat_filter_search", CommonMainString0.aicc_chat_filter_search)
    map.put("aicc_chat_guest", CommonMainString0.aicc_chat_guest)
    map.put("aicc_chat_handler_ai_agent", CommonMainString0.aicc_chat_handler_ai_agent)
    map.put("aicc_chat_handler_external_agent", CommonMainString0.aicc_chat_handler_external_agent)
    map.put("aicc_chat_handler_n8n_flow", CommonMainString0.aicc_chat_handler_n8n_flow)
    map.put("aicc_chat_handler_operator", CommonMainString0.aicc_chat_handler_operator)
    map.put("aicc_chat_handler_operator_queue", CommonMainString0.aicc_chat_handler_operator_queue)
    map.put("aicc_chat_handler_scenario_bot", CommonMainString0.aicc_chat_handler_scenario_bot)
    map.put("aicc_chat_history_failed", CommonMainString0.aicc_chat_history_failed)
    map.put("aicc_chat_kc1_history", CommonMainString0.aicc_chat_kc1_history)
    map.put("aicc_chat_kc1_readonly", CommonMainString0.aicc_chat_kc1_readonly)
    map.put("aicc_chat_leave", CommonMainString0.aicc_chat_leave)
    map.put("aicc_chat_leave_blocked_waiting", CommonMainString0.aicc_chat_leave_blocked_waiting)
    map.put("aicc_chat_leave_confirm", CommonMainString0.aicc_chat_leave_confirm)
    map.put("aicc_chat_leave_text", CommonMainString0.aicc_chat_leave_text)
    map.put("aicc_chat_leave_title", CommonMainString0.aicc_chat_leave_title)
    map.put("aicc_chat_led_by", CommonMainString0.aicc_chat_led_by)
    map.put("aicc_chat_loading", CommonMainString0.aicc_chat_loading)
    map.put("aicc_chat_matrix_rejected", CommonMainString0.aicc_chat_matrix_rejected)
    map.put("aicc_chat_matrix_unavailable", CommonMainString0.aicc_chat_matrix_unavailable)
    map.put("aicc_chat_no_messages", CommonMainString0.aicc_chat_no_messages)
    map.put("aicc_chat_operator", CommonMainString0.aicc_chat_operator)
    map.put("aicc_chat_owner_none", CommonMainString0.aicc_chat_owner_none)
    map.put("aicc_chat_owner_seat", CommonMainString0.aicc_chat_owner_seat)
    map.put("aicc_chat_retry", CommonMainString0.aicc_chat_retry)
    map.put("aicc_chat_save_failed", CommonMainString0.aicc_chat_save_failed)
    map.put("aicc_chat_saved", CommonMainString0.aicc_chat_saved)
    map.put("aicc_chat_search", CommonMainString0.aicc_chat_search)
    map.put("aicc_chat_search_count", CommonMainString0.aicc_chat_search_count)
    map.put("aicc_chat_search_next", CommonMainString0.aicc_chat_search_next)
    map.put("aicc_chat_search_none", CommonMainString0.aicc_chat_search_none)
    map.put("aicc_chat_search_prev", CommonMainString0.aicc_chat_search_prev)
    map.put("aicc_chat_session_bind", CommonMainString0.aicc_chat_session_bind)
    map.put("aicc_chat_session_client_waits", CommonMainString0.aicc_chat_session_client_waits)
    map.put("aicc_chat_session_count", CommonMainString0.aicc_chat_session_count)
    map.put("aicc_chat_session_duplicates", CommonMainString0.aicc_chat_session_duplicates)
    map.put("aicc_chat_session_expired_relogin", CommonMainString0.aicc_chat_session_expired_relogin)
    map.put("aicc_chat_session_expired_text", CommonMainString0.aicc_chat_session_expired_text)
    map.put("aicc_chat_session_expired_title", CommonMainString0.aicc_chat_session_expired_title)
    map.put("aicc_chat_session_finish", CommonMainString0.aicc_chat_session_finish)
    map.put("aicc_chat_session_finish_blocked_waiting", CommonMainString0.aicc_chat_session_finish_blocked_waiting)
    map.put("aicc_chat_session_finish_body", CommonMainString0.aicc_chat_session_finish_body)
    map.put("aicc_chat_session_finish_confirm", CommonMainString0.aicc_chat_session_finish_confirm)
    map.put("aicc_chat_session_finish_failed", CommonMainString0.aicc_chat_session_finish_failed)
    map.put("aicc_chat_session_finish_title", CommonMainString0.aicc_chat_session_finish_title)
    map.put("aicc_chat_session_maximize", CommonMainString0.aicc_chat_session_maximize)
    map.put("aicc_chat_session_no_reply", CommonMainString0.aicc_chat_session_no_reply)
    map.put("aicc_chat_session_no_reply_failed", CommonMainString0.aicc_chat_session_no_reply_failed)
    map.put("aicc_chat_session_restore", CommonMainString0.aicc_chat_session_restore)
    map.put("aicc_chat_session_state_bot", CommonMainString0.aicc_chat_session_state_bot)
    map.put("aicc_chat_session_state_closed", CommonMainString0.aicc_chat_session_state_closed)
    map.put("aicc_chat_session_state_closed_at", CommonMainString0.aicc_chat_session_state_closed_at)
    map.put("aicc_chat_session_state_current", CommonMainString0.aicc_chat_session_state_current)
    map.put("aicc_chat_session_state_missed", CommonMainString0.aicc_chat_session_state_missed)
    map.put("aicc_chat_session_state_new", CommonMainString0.aicc_chat_session_state_new)
    map.put("aicc_chat_session_we_wait", CommonMainString0.aicc_chat_session_we_wait)
    map.put("aicc_chat_session_work_failed", CommonMainString0.aicc_chat_session_work_failed)
    map.put("aicc_chat_session_work_mine", CommonMainString0.aicc_chat_session_work_mine)
    map.put("aicc_chat_session_work_return", CommonMainString0.aicc_chat_session_work_return)
    map.put("aicc_chat_session_work_take", CommonMainString0.aicc_chat_session_work_take)
    map.put("aicc_chat_sessions_collapse_all", CommonMainString0.aicc_chat_sessions_collapse_all)
    map.put("aicc_chat_srv_call_answered", CommonMainString0.aicc_chat_srv_call_answered)
    map.put("aicc_chat_srv_call_answered_ext", CommonMainString0.aicc_chat_srv_call_answered_ext)
    map.put("aicc_chat_srv_call_answered_name", CommonMainString0.aicc_chat_srv_call_answered_name)
    map.put("aicc_chat_srv_call_answered_name_ext", CommonMainString0.aicc_chat_srv_call_answered_name_ext)
    map.put("aicc_chat_srv_call_author", CommonMainString0.aicc_chat_srv_call_author)
    map.put("aicc_chat_srv_call_ended", CommonMainString0.aicc_chat_srv_call_ended)
    map.put("aicc_chat_srv_call_ended_duration", CommonMainString0.aicc_chat_srv_call_ended_duration)
    map.put("aicc_chat_srv_call_ended_unanswered", CommonMainString0.aicc_chat_srv_call_ended_unanswered)
    map.put("aicc_chat_srv_call_ended_unanswered_duration", CommonMainString0.aicc_chat_srv_call_ended_unanswered_duration)
    map.put("aicc_chat_srv_call_started_in", CommonMainString0.aicc_chat_srv_call_started_in)
    map.put("aicc_chat_srv_call_started_out", CommonMainString0.aicc_chat_srv_call_started_out)
    map.put("aicc_chat_srv_call_timed_out", CommonMainString0.aicc_chat_srv_call_timed_out)
    map.put("aicc_chat_srv_feed_agent_down", CommonMainString0.aicc_chat_srv_feed_agent_down)
    map.put("aicc_chat_srv_feed_agent_down_reply", CommonMainString0.aicc_chat_srv_feed_agent_down_reply)
    map.put("aicc_chat_srv_feed_agent_hint", CommonMainString0.aicc_chat_srv_feed_agent_hint)
    map.put("aicc_chat_srv_feed_agent_hint_qa", CommonMainString0.aicc_chat_srv_feed_agent_hint_qa)
    map.put("aicc_chat_srv_feed_agent_no_answer", CommonMainString0.aicc_chat_srv_feed_agent_no_answer)
    map.put("aicc_chat_srv_feed_agent_no_answer_reply", CommonMainString0.aicc_chat_srv_feed_agent_no_answer_reply)
    map.put("aicc_chat_srv_feed_analysis_channel_call", CommonMainString0.aicc_chat_srv_feed_analysis_channel_call)
    map.put("aicc_chat_srv_feed_analysis_channel_email", CommonMainString0.aicc_chat_srv_feed_analysis_channel_email)
    map.put("aicc_chat_srv_feed_analysis_channel_unknown", CommonMainString0.aicc_chat_srv_feed_analysis_channel_unknown)
    map.put("aicc_chat_srv_feed_analysis_channel_widget", CommonMainString0.aicc_chat_srv_feed_analysis_channel_widget)
    map.put("aicc_chat_srv_feed_analysis_join", CommonMainString0.aicc_chat_srv_feed_analysis_join)
    map.put("aicc_chat_srv_feed_analysis_led_by", CommonMainString0.aicc_chat_srv_feed_analysis_led_by)
    map.put("aicc_chat_srv_feed_analysis_line", CommonMainString0.aicc_chat_srv_feed_analysis_line)
    map.put("aicc_chat_srv_feed_analysis_line_link", CommonMainString0.aicc_chat_srv_feed_analysis_line_link)
    map.put("aicc_chat_srv_feed_analysis_reason", CommonMainString0.aicc_chat_srv_feed_analysis_reason)
    map.put("aicc_chat_srv_feed_analysis_reason_call_ended", CommonMainString0.aicc_chat_srv_feed_analysis_reason_call_ended)
    map.put("aicc_chat_srv_feed_analysis_reason_call_timed_out", CommonMainString0.aicc_chat_srv_feed_analysis_reason_call_timed_out)
    map.put("aicc_chat_srv_feed_analysis_reason_client_left", CommonMainString0.aicc_chat_srv_feed_analysis_reason_client_left)
    map.put("aicc_chat_srv_feed_analysis_reason_manual", CommonMainString0.aicc_chat_srv_feed_analysis_reason_manual)
    map.put("aicc_chat_srv_feed_analysis_reason_silence", CommonMainString0.aicc_chat_srv_feed_analysis_reason_silence)
    map.put("aicc_chat_srv_feed_analysis_reason_smart", CommonMainString0.aicc_chat_srv_feed_analysis_reason_smart)
    map.put("aicc_chat_srv_feed_analysis_session", CommonMainString0.aicc_chat_srv_feed_analysis_session)
    map.put("aicc_chat_srv_feed_analysis_session_at", CommonMainString0.aicc_chat_srv_feed_analysis_session_at)
    map.put("aicc_chat_srv_feed_analysis_session_id", CommonMainString0.aicc_chat_srv_feed_analysis_session_id)
    map.put("aicc_chat_srv_feed_bind_suggestion", CommonMainString0.aicc_chat_srv_feed_bind_suggestion)
    map.put("aicc_chat_srv_feed_buttons", CommonMainString0.aicc_chat_srv_feed_buttons)
    map.put("aicc_chat_srv_feed_buttons_after_text", CommonMainString0.aicc_chat_srv_feed_buttons_after_text)
    map.put("aicc_chat_srv_feed_closed_ai_farewell", CommonMainString0.aicc_chat_srv_feed_closed_ai_farewell)
    map.put("aicc_chat_srv_feed_closed_client_left", CommonMainString0.aicc_chat_srv_feed_closed_client_left)
    map.put("aicc_chat_srv_feed_closed_client_silent", CommonMainString0.aicc_chat_srv_feed_closed_client_silent)
    map.put("aicc_chat_srv_feed_closed_client_silent_after", CommonMainString0.aicc_chat_srv_feed_closed_client_silent_after)
    map.put("aicc_chat_srv_feed_closed_cutover", CommonMainString0.aicc_chat_srv_feed_closed_cutover)
    map.put("aicc_chat_srv_feed_closed_imported", CommonMainString0.aicc_chat_srv_feed_closed_imported)
    map.put("aicc_chat_srv_feed_closed_moved", CommonMainString0.aicc_chat_srv_feed_closed_moved)
    map.put("aicc_chat_srv_feed_closed_no_reply", CommonMainString0.aicc_chat_srv_feed_closed_no_reply)
    map.put("aicc_chat_srv_feed_closed_notification", CommonMainString0.aicc_chat_srv_feed_closed_notification)
    map.put("aicc_chat_srv_feed_closed_operator", CommonMainString0.aicc_chat_srv_feed_closed_operator)
    map.put("aicc_chat_srv_feed_closed_replied", CommonMainString0.aicc_chat_srv_feed_closed_replied)
    map.put("aicc_chat_srv_feed_closed_spam", CommonMainString0.aicc_chat_srv_feed_closed_spam)
    map.put("aicc_chat_srv_feed_decision_assigned", CommonMainString0.aicc_chat_srv_feed_decision_assigned)
    map.put("aicc_chat_srv_feed_decision_declined", CommonMainString0.aicc_chat_srv_feed_decision_declined)
    map.put("aicc_chat_srv_feed_decision_escalated_ai", CommonMainString0.aicc_chat_srv_feed_decision_escalated_ai)
    map.put("aicc_chat_srv_feed_decision_escalated_people", CommonMainString0.aicc_chat_srv_feed_decision_escalated_people)
    map.put("aicc_chat_srv_feed_decision_revoked", CommonMainString0.aicc_chat_srv_feed_decision_revoked)
    map.put("aicc_chat_srv_feed_email_failed", CommonMainString0.aicc_chat_srv_feed_email_failed)
    map.put("aicc_chat_srv_feed_ident_history", CommonMainString0.aicc_chat_srv_feed_ident_history)
    map.put("aicc_chat_srv_feed_identified", CommonMainString0.aicc_chat_srv_feed_identified)
    map.put("aicc_chat_srv_feed_identified_named", CommonMainString0.aicc_chat_srv_feed_identified_named)
    map.put("aicc_chat_srv_feed_notice_abandoned", CommonMainString0.aicc_chat_srv_feed_notice_abandoned)
    map.put("aicc_chat_srv_feed_notice_default", CommonMainString0.aicc_chat_srv_feed_notice_default)
    map.put("aicc_chat_srv_feed_notice_needs_operator", CommonMainString0.aicc_chat_srv_feed_notice_needs_operator)
    map.put("aicc_chat_srv_feed_notice_operator_requested", CommonMainString0.aicc_chat_srv_feed_notice_operator_requested)
    map.put("aicc_chat_srv_feed_notice_released", CommonMainString0.aicc_chat_srv_feed_notice_released)
    map.put("aicc_chat_srv_feed_notice_topic", CommonMainString0.aicc_chat_srv_feed_notice_topic)
    map.put("aicc_chat_srv_feed_party_ai_agent_named", CommonMainString0.aicc_chat_srv_feed_party_ai_agent_named)
    map.put("aicc_chat_srv_feed_party_n8n", CommonMainString0.aicc_chat_srv_feed_party_n8n)
    map.put("aicc_chat_srv_feed_party_operator", CommonMainString0.aicc_chat_srv_feed_party_operator)
    map.put("aicc_chat_srv_feed_party_operator_queue", CommonMainString0.aicc_chat_srv_feed_party_operator_queue)
    map.put("aicc_chat_srv_feed_party_scenario", CommonMainString0.aicc_chat_srv_feed_party_scenario)
    map.put("aicc_chat_srv_feed_party_scenario_named", CommonMainString0.aicc_chat_srv_feed_party_scenario_named)
    map.put("aicc_chat_srv_feed_party_seat", CommonMainString0.aicc_chat_srv_feed_party_seat)
    map.put("aicc_chat_srv_feed_party_us", CommonMainString0.aicc_chat_srv_feed_party_us)
    map.put("aicc_chat_srv_feed_pressed_payload", CommonMainString0.aicc_chat_srv_feed_pressed_payload)
    map.put("aicc_chat_srv_feed_pressed_title", CommonMainString0.aicc_chat_srv_feed_pressed_title)
    map.put("aicc_chat_srv_feed_reason_agent_transfer", CommonMainString0.aicc_chat_srv_feed_reason_agent_transfer)
    map.put("aicc_chat_srv_feed_rehome_backoffice", CommonMainString0.aicc_chat_srv_feed_rehome_backoffice)
    map.put("aicc_chat_srv_feed_rehome_bot_missing", CommonMainString0.aicc_chat_srv_feed_rehome_bot_missing)
    map.put("aicc_chat_srv_feed_reply_call_only", CommonMainString0.aicc_chat_srv_feed_reply_call_only)
    map.put("aicc_chat_srv_feed_reply_failed", CommonMainString0.aicc_chat_srv_feed_reply_failed)
    map.put("aicc_chat_srv_feed_reply_no_channel", CommonMainString0.aicc_chat_srv_feed_reply_no_channel)
    map.put("aicc_chat_srv_feed_reply_no_device", CommonMainString0.aicc_chat_srv_feed_reply_no_device)
    map.put("aicc_chat_srv_feed_reply_to_imported", CommonMainString0.aicc_chat_srv_feed_reply_to_imported)
    map.put("aicc_chat_srv_feed_session_finished", CommonMainString0.aicc_chat_srv_feed_session_finished)
    map.put("aicc_chat_srv_feed_span_days", CommonMainString0.aicc_chat_srv_feed_span_days)
    map.put("aicc_chat_srv_feed_span_days_hours", CommonMainString0.aicc_chat_srv_feed_span_days_hours)
    map.put("aicc_chat_srv_feed_span_hours", CommonMainString0.aicc_chat_srv_feed_span_hours)
    map.put("aicc_chat_srv_feed_span_hours_minutes", CommonMainString0.aicc_chat_srv_feed_span_hours_minutes)
    map.put("aicc_chat_srv_feed_span_minutes", CommonMainString0.aicc_chat_srv_feed_span_minutes)
    map.put("aicc_chat_srv_feed_unknown_command", CommonMainString0.aicc_chat_srv_feed_unknown_command)
    map.put("aicc_chat_srv_feed_with_reason", CommonMainString0.aicc_chat_srv_feed_with_reason)
    map.put("aicc_chat_thread_answers", CommonMainString0.aicc_chat_thread_answers)
    map.put("aicc_chat_thread_collapse", CommonMainString0.aicc_chat_thread_collapse)
    map.put("aicc_chat_thread_expand", CommonMainString0.aicc_chat_thread_expand)
    map.put("aicc_chat_thread_replies", CommonMainString0.aicc_chat_thread_replies)
    map.put("aicc_chat_thread_status_closed", CommonMainString0.aicc_chat_thread_status_closed)
    map.put("aicc_chat_thread_title", CommonMainString0.aicc_chat_thread_title)
    map.put("aicc_chat_thread_to_room", CommonMainString0.aicc_chat_thread_to_room)
    map.put("aicc_chat_transcript_copy", CommonMainString0.aicc_chat_transcript_copy)
    map.put("aicc_chat_transcript_duration", CommonMainString0.aicc_chat_transcript_duration)
    map.put("aicc_chat_transcript_save_txt", CommonMainString0.aicc_chat_transcript_save_txt)
    map.put("aicc_chat_transcript_title", CommonMainString0.aicc_chat_transcript_title)
    map.put("aicc_chat_typing", CommonMainString0.aicc_chat_typing)
    map.put("aicc_chat_visitor_all", CommonMainString0.aicc_chat_visitor_all)
    map.put("aicc_chat_visitor_filter", CommonMainString0.aicc_chat_visitor_filter)
    map.put("aicc_chat_you", CommonMainString0.aicc_chat_you)
    map.put("aicc_check_account", CommonMainString0.aicc_check_account)
    map.put("aicc_check_connectors", CommonMainString0.aicc_check_connectors)
    map.put("aicc_check_cookies", CommonMainString0.aicc_check_cookies)
    map.put("aicc_check_health", CommonMainString0.aicc_check_health)
    map.put("aicc_check_host", CommonMainString0.aicc_check_host)
    map.put("aicc_check_rooms", CommonMainString0.aicc_check_rooms)
    map.put("aicc_composer_attach", CommonMainString0.aicc_composer_attach)
    map.put("aicc_composer_attach_tooltip", CommonMainString0.aicc_composer_attach_tooltip)
    map.put("aicc_composer_comment_mode", CommonMainString0.aicc_composer_comment_mode)
    map.put("aicc_composer_comment_placeholder", CommonMainString0.aicc_composer_comment_placeholder)
    map.put("aicc_composer_emoji", CommonMainString0.aicc_composer_emoji)
    map.put("aicc_composer_mention_internal_hint", CommonMainString0.aicc_composer_mention_internal_hint)
    map.put("aicc_composer_mention_not_seated", CommonMainString0.aicc_composer_mention_not_seated)
    map.put("aicc_composer_mention_room_all", CommonMainString0.aicc_composer_mention_room_all)
    map.put("aicc_composer_mention_unnamed", CommonMainString0.aicc_composer_mention_unnamed)
    map.put("aicc_composer_not_open", CommonMainString0.aicc_composer_not_open)
    map.put("aicc_composer_reply_label", CommonMainString0.aicc_composer_reply_label)
    map.put("aicc_composer_reply_placeholder", CommonMainString0.aicc_composer_reply_placeholder)
    map.put("aicc_composer_send", CommonMainString0.aicc_composer_send)
    map.put("aicc_composer_send_blocked_upload", CommonMainString0.aicc_composer_send_blocked_upload)
    map.put("aicc_composer_send_tooltip", CommonMainString0.aicc_composer_send_tooltip)
    map.put("aicc_composer_stories_label", CommonMainString0.aicc_composer_stories_label)
    map.put("aicc_composer_stories_placeholder", CommonMainString0.aicc_composer_stories_placeholder)
    map.put("aicc_composer_stories_placeholder_bot", CommonMainString0.aicc_composer_stories_placeholder_bot)
    map.put("aicc_composer_stories_thread_placeholder", CommonMainString0.aicc_composer_stories_thread_placeholder)
    map.put("aicc_composer_thread_comment_placeholder", CommonMainString0.aicc_composer_thread_comment_placeholder)
    map.put("aicc_composer_thread_placeholder", CommonMainString0.aicc_composer_thread_placeholder)
    map.put("aicc_composer_too_long", CommonMainString0.aicc_composer_too_long)
    map.put("aicc_connectors_ai_answer_after", CommonMainString0.aicc_connectors_ai_answer_after)
    map.put("aicc_connectors_ai_answer_after_hint", CommonMainString0.aicc_connectors_ai_answer_after_hint)
    map.put("aicc_connectors_ai_answer_after_less", CommonMainString0.aicc_connectors_ai_answer_after_less)
    map.put("aicc_connectors_ai_answer_after_more", CommonMainString0.aicc_connectors_ai_answer_after_more)
    map.put("aicc_connectors_ai_answer_after_range", CommonMainString0.aicc_connectors_ai_answer_after_range)
    map.put("aicc_connectors_ai_answers_hint", CommonMainString0.aicc_connectors_ai_answers_hint)
    map.put("aicc_connectors_ai_bot_label", CommonMainString0.aicc_connectors_ai_bot_label)
    map.put("aicc_connectors_ai_bot_none", CommonMainString0.aicc_connectors_ai_bot_none)
    map.put("aicc_connectors_ai_choice_answers", CommonMainString0.aicc_connectors_ai_choice_answers)
    map.put("aicc_connectors_ai_choice_hints", CommonMainString0.aicc_connectors_ai_choice_hints)
    map.put("aicc_connectors_ai_empty", CommonMainString0.aicc_connectors_ai_empty)
    map.put("aicc_connectors_ai_hints_hint", CommonMainString0.aicc_connectors_ai_hints_hint)
    map.put("aicc_connectors_ai_intro", CommonMainString0.aicc_connectors_ai_intro)
    map.put("aicc_connectors_ai_mode_label", CommonMainString0.aicc_connectors_ai_mode_label)
    map.put("aicc_connectors_ai_no_answers_email", CommonMainString0.aicc_connectors_ai_no_answers_email)
    map.put("aicc_connectors_ai_no_hints_call", CommonMainString0.aicc_connectors_ai_no_hints_call)
    map.put("aicc_connectors_ai_save_failed", CommonMainString0.aicc_connectors_ai_save_failed)
    map.put("aicc_connectors_ai_title", CommonMainString0.aicc_connectors_ai_title)
    map.put("aicc_connectors_botfather_create", CommonMainString0.aicc_connectors_botfather_create)
    map.put("aicc_connectors_botfather_hint", CommonMainString0.aicc_connectors_botfather_hint)
    map.put("aicc_connectors_breadcrumbs_root", CommonMainString0.aicc_connectors_breadcrumbs_root)
    map.put("aicc_connectors_call_dialog_title", CommonMainString0.aicc_connectors_call_dialog_title)
    map.put("aicc_connectors_call_error_number_invalid", CommonMainString0.aicc_connectors_call_error_number_invalid)
    map.put("aicc_connectors_call_error_number_required", CommonMainString0.aicc_connectors_call_error_number_required)
    map.put("aicc_connectors_call_error_schemas_required", CommonMainString0.aicc_connectors_call_error_schemas_required)
    map.put("aicc_connectors_call_field_name_placeholder", CommonMainString0.aicc_connectors_call_field_name_placeholder)
    map.put("aicc_connectors_call_field_name_tip", CommonMainString0.aicc_connectors_call_field_name_tip)
    map.put("aicc_connectors_call_kind_phone", CommonMainString0.aicc_connectors_call_kind_phone)
    map.put("aicc_connectors_call_kind_vpbx", CommonMainString0.aicc_connectors_call_kind_vpbx)
    map.put("aicc_connectors_call_name_placeholder", CommonMainString0.aicc_connectors_call_name_placeholder)
    map.put("aicc_connectors_call_no_schema", CommonMainString0.aicc_connectors_call_no_schema)
    map.put("aicc_connectors_call_number_search", CommonMainString0.aicc_connectors_call_number_search)
    map.put("aicc_connectors_call_preview_down", CommonMainString0.aicc_connectors_call_preview_down)
    map.put("aicc_connectors_call_preview_kind_phone", CommonMainString0.aicc_connectors_call_preview_kind_phone)
    map.put("aicc_connectors_call_preview_kind_vpbx", CommonMainString0.aicc_connectors_call_preview_kind_vpbx)
    map.put("aicc_connectors_call_preview_not_found", CommonMainString0.aicc_connectors_call_preview_not_found)
    map.put("aicc_connectors_call_preview_unknown", CommonMainString0.aicc_connectors_call_preview_unknown)
    map.put("aicc_connectors_call_schema_missing", CommonMainString0.aicc_connectors_call_schema_missing)
    map.put("aicc_connectors_call_schema_no_numbers", CommonMainString0.aicc_connectors_call_schema_no_numbers)
    map.put("aicc_connectors_call_schema_not_checked", CommonMainString0.aicc_connectors_call_schema_not_checked)
    map.put("aicc_connectors_call_schema_remove", CommonMainString0.aicc_connectors_call_schema_remove)
    map.put("aicc_connectors_call_schema_taken", CommonMainString0.aicc_connectors_call_schema_taken)
    map.put("aicc_connectors_call_schema_unnamed", CommonMainString0.aicc_connectors_call_schema_unnamed)
    map.put("aicc_connectors_call_schemas_add", CommonMainString0.aicc_connectors_call_schemas_add)
    map.put("aicc_connectors_call_schemas_all_selected", CommonMainString0.aicc_connectors_call_schemas_all_selected)
    map.put("aicc_connectors_call_schemas_empty", CommonMainString0.aicc_connectors_call_schemas_empty)
    map.put("aicc_connectors_call_schemas_hint", CommonMainString0.aicc_connectors_call_schemas_hint)
    map.put("aicc_connectors_call_schemas_label", CommonMainString0.aicc_connectors_call_schemas_label)
    map.put("aicc_connectors_call_schemas_legacy", CommonMainString0.aicc_connectors_call_schemas_legacy)
    map.put("aicc_connectors_call_schemas_more", CommonMainString0.aicc_connectors_call_schemas_more)
    map.put("aicc_connectors_call_schemas_unavailable", CommonMainString0.aicc_connectors_call_schemas_unavailable)
    map.put("aicc_connectors_call_sync", CommonMainString0.aicc_connectors_call_sync)
    map.put("aicc_connectors_call_sync_checked_at", CommonMainString0.aicc_connectors_call_sync_checked_at)
    map.put("aicc_connectors_call_sync_done", CommonMainString0.aicc_connectors_call_sync_done)
    map.put("aicc_connectors_call_sync_down", CommonMainString0.aicc_connectors_call_sync_down)
    map.put("aicc_connectors_call_sync_failed", CommonMainString0.aicc_connectors_call_sync_failed)
    map.put("aicc_connectors_call_sync_never", CommonMainString0.aicc_connectors_call_sync_never)
    map.put("aicc_connectors_call_sync_schema_missing", CommonMainString0.aicc_connectors_call_sync_schema_missing)
    map.put("aicc_connectors_capability_attachments_file", CommonMainString0.aicc_connectors_capability_attachments_file)
    map.put("aicc_connectors_capability_attachments_image", CommonMainString0.aicc_connectors_capability_attachments_image)
    map.put("aicc_connectors_capability_audio", CommonMainString0.aicc_connectors_capability_audio)
    map.put("aicc_connectors_capability_buttons_inline", CommonMainString0.aicc_connectors_capability_buttons_inline)
    map.put("aicc_connectors_capability_buttons_keyboard", CommonMainString0.aicc_connectors_capability_buttons_keyboard)
    map.put("aicc_connectors_capability_client_deletes", CommonMainString0.aicc_connectors_capability_client_deletes)
    map.put("aicc_connectors_capability_client_edits", CommonMainString0.aicc_connectors_capability_client_edits)
    map.put("aicc_connectors_capability_delete_messages", CommonMainString0.aicc_connectors_capability_delete_messages)
    map.put("aicc_connectors_capability_edit_messages", CommonMainString0.aicc_connectors_capability_edit_messages)
    map.put("aicc_connectors_capability_proactive_send", CommonMainString0.aicc_connectors_capability_proactive_send)
    map.put("aicc_connectors_capability_reactions", CommonMainString0.aicc_connectors_capability_reactions)
    map.put("aicc_connectors_capability_read_receipts", CommonMainString0.aicc_connectors_capability_read_receipts)
    map.put("aicc_connectors_capability_replies", CommonMainString0.aicc_connectors_capability_replies)
    map.put("aicc_connectors_capability_rich_text", CommonMainString0.aicc_connectors_capability_rich_text)
    map.put("aicc_connectors_capability_session_window", CommonMainString0.aicc_connectors_capability_session_window)
    map.put("aicc_connectors_capability_template_required", CommonMainString0.aicc_connectors_capability_template_required)
    map.put("aicc_connectors_capability_text", CommonMainString0.aicc_connectors_capability_text)
    map.put("aicc_connectors_capability_threads", CommonMainString0.aicc_connectors_capability_threads)
    map.put("aicc_connectors_capability_typing_indicator", CommonMainString0.aicc_connectors_capability_typing_indicator)
    map.put("aicc_connectors_card_actions", CommonMainString0.aicc_connectors_card_actions)
    map.put("aicc_connectors_card_id", CommonMainString0.aicc_connectors_card_id)
    map.put("aicc_connectors_card_mode", CommonMainString0.aicc_connectors_card_mode)
    map.put("aicc_connectors_card_open", CommonMainString0.aicc_connectors_card_open)
    map.put("aicc_connectors_channel_call", CommonMainString0.aicc_connectors_channel_call)
    map.put("aicc_connectors_channel_email", CommonMainString0.aicc_connectors_channel_email)
    map.put("aicc_connectors_channel_widget", CommonMainString0.aicc_connectors_channel_widget)
    map.put("aicc_connectors_channels", CommonMainString0.aicc_connectors_channels)
    map.put("aicc_connectors_channels_list", CommonMainString0.aicc_connectors_channels_list)
    map.put("aicc_connectors_collapse", CommonMainString0.aicc_connectors_collapse)
    map.put("aicc_connectors_common_add", CommonMainString0.aicc_connectors_common_add)
    map.put("aicc_connectors_common_cancel", CommonMainString0.aicc_connectors_common_cancel)
    map.put("aicc_connectors_common_copied", CommonMainString0.aicc_connectors_common_copied)
    map.put("aicc_connectors_common_copy", CommonMainString0.aicc_connectors_common_copy)
    map.put("aicc_connectors_common_done", CommonMainString0.aicc_connectors_common_done)
    map.put("aicc_connectors_common_failed_to_copy", CommonMainString0.aicc_connectors_common_failed_to_copy)
    map.put("aicc_connectors_common_loading", CommonMainString0.aicc_connectors_common_loading)
    map.put("aicc_connectors_common_request_rejected", CommonMainString0.aicc_connectors_common_request_rejected)
    map.put("aicc_connectors_common_save", CommonMainString0.aicc_connectors_common_save)
    map.put("aicc_connectors_common_send", CommonMainString0.aicc_connectors_common_send)
    map.put("aicc_connectors_create_button", CommonMainString0.aicc_connectors_create_button)
    map.put("aicc_connectors_create_connected", CommonMainString0.aicc_connectors_create_connected)
    map.put("aicc_connectors_create_groups_failed", CommonMainString0.aicc_connectors_create_groups_failed)
    map.put("aicc_connectors_create_submit", CommonMainString0.aicc_connectors_create_submit)
    map.put("aicc_connectors_create_title", CommonMainString0.aicc_connectors_create_title)
    map.put("aicc_connectors_create_unsupported", CommonMainString0.aicc_connectors_create_unsupported)
    map.put("aicc_connectors_created", CommonMainString0.aicc_connectors_created)
    map.put("aicc_connectors_delete_failed", CommonMainString0.aicc_connectors_delete_failed)
    map.put("aicc_connectors_delete_groups", CommonMainString0.aicc_connectors_delete_groups)
    map.put("aicc_connectors_delete_submit", CommonMainString0.aicc_connectors_delete_submit)
    map.put("aicc_connectors_delete_text", CommonMainString0.aicc_connectors_delete_text)
    map.put("aicc_connectors_delete_title", CommonMainString0.aicc_connectors_delete_title)
    map.put("aicc_connectors_deleted", CommonMainString0.aicc_connectors_deleted)
    map.put("aicc_connectors_deleted_unbind_failed", CommonMainString0.aicc_connectors_deleted_unbind_failed)
    map.put("aicc_connectors_dialog_title", CommonMainString0.aicc_connectors_dialog_title)
    map.put("aicc_connectors_dialog_title_telegram", CommonMainString0.aicc_connectors_dialog_title_telegram)
    map.put("aicc_connectors_email_after_create", CommonMainString0.aicc_connectors_email_after_create)
    map.put("aicc_connectors_email_display_name", CommonMainString0.aicc_connectors_email_display_name)
    map.put("aicc_connectors_email_dns", CommonMainString0.aicc_connectors_email_dns)
    map.put("aicc_connectors_email_dns_host", CommonMainString0.aicc_connectors_email_dns_host)
    map.put("aicc_connectors_email_dns_need_address", CommonMainString0.aicc_connectors_email_dns_need_address)
    map.put("aicc_connectors_email_dns_type", CommonMainString0.aicc_connectors_email_dns_type)
    map.put("aicc_connectors_email_dns_value", CommonMainString0.aicc_connectors_email_dns_value)
    map.put("aicc_connectors_email_error_display_name_required", CommonMainString0.aicc_connectors_email_error_display_name_required)
    map.put("aicc_connectors_email_error_public_address_invalid", CommonMainString0.aicc_connectors_email_error_public_address_invalid)
    map.put("aicc_connectors_email_flood", CommonMainString0.aicc_connectors_email_flood)
    map.put("aicc_connectors_email_health", CommonMainString0.aicc_connectors_email_health)
    map.put("aicc_connectors_email_health_error", CommonMainString0.aicc_connectors_email_health_error)
    map.put("aicc_connectors_email_health_never", CommonMainString0.aicc_connectors_email_health_never)
    map.put("aicc_connectors_email_health_ok", CommonMainString0.aicc_connectors_email_health_ok)
    map.put("aicc_connectors_email_humans", CommonMainString0.aicc_connectors_email_humans)
    map.put("aicc_connectors_email_humans_placeholder", CommonMainString0.aicc_connectors_email_humans_placeholder)
    map.put("aicc_connectors_email_mailbox", CommonMainString0.aicc_connectors_email_mailbox)
    map.put("aicc_connectors_email_mailbox_hint", CommonMainString0.aicc_connectors_email_mailbox_hint)
    map.put("aicc_connectors_email_public_address", CommonMainString0.aicc_connectors_email_public_address)
    map.put("aicc_connectors_email_public_address_placeholder", CommonMainString0.aicc_connectors_email_public_address_placeholder)
    map.put("aicc_connectors_email_quota", CommonMainString0.aicc_connectors_email_quota)
    map.put("aicc_connectors_email_quota_value", CommonMainString0.aicc_connectors_email_quota_value)
    map.put("aicc_connectors_email_robots_filter", CommonMainString0.aicc_connectors_email_robots_filter)
    map.put("aicc_connectors_email_save", CommonMainString0.aicc_connectors_email_save)
    map.put("aicc_connectors_email_section", CommonMainString0.aicc_connectors_email_section)
    map.put("aicc_connectors_email_signature", CommonMainString0.aicc_connectors_email_signature)
    map.put("aicc_connectors_email_signature_hint", CommonMainString0.aicc_connectors_email_signature_hint)
    map.put("aicc_connectors_email_signature_placeholder", CommonMainString0.aicc_connectors_email_signature_placeholder)
    map.put("aicc_connectors_email_unavailable", CommonMainString0.aicc_connectors_email_unavailable)
    map.put("aicc_connectors_embed_copied", CommonMainString0.aicc_connectors_embed_copied)
    map.put("aicc_connectors_embed_copy_failed", CommonMainString0.aicc_connectors_embed_copy_failed)
    map.put("aicc_connectors_empty_type", CommonMainString0.aicc_connectors_empty_type)
    map.put("aicc_connectors_enabled", CommonMainString0.aicc_connectors_enabled)
    map.put("aicc_connectors_error_name_long", CommonMainString0.aicc_connectors_error_name_long)
    map.put("aicc_connectors_error_name_required", CommonMainString0.aicc_connectors_error_name_required)
    map.put("aicc_connectors_error_network", CommonMainString0.aicc_connectors_error_network)
    map.put("aicc_connectors_error_token_required", CommonMainString0.aicc_connectors_error_token_required)
    map.put("aicc_connectors_error_unauthorized", CommonMainString0.aicc_connectors_error_unauthorized)
    map.put("aicc_connectors_error_unexpected", CommonMainString0.aicc_connectors_error_unexpected)
    map.put("aicc_connectors_expand", CommonMainString0.aicc_connectors_expand)
    map.put("aicc_connectors_fact_copy_id", CommonMainString0.aicc_connectors_fact_copy_id)
    map.put("aicc_connectors_fact_id_copied", CommonMainString0.aicc_connectors_fact_id_copied)
    map.put("aicc_connectors_fact_name", CommonMainString0.aicc_connectors_fact_name)
    map.put("aicc_connectors_field_api_base", CommonMainString0.aicc_connectors_field_api_base)
    map.put("aicc_connectors_field_api_base_placeholder", CommonMainString0.aicc_connectors_field_api_base_placeholder)
    map.put("aicc_connectors_field_bot_token", CommonMainString0.aicc_connectors_field_bot_token)
    map.put("aicc_connectors_field_bot_token_replace", CommonMainString0.aicc_connectors_field_bot_token_replace)
    map.put("aicc_connectors_field_name", CommonMainString0.aicc_connectors_field_name)
    map.put("aicc_connectors_field_name_placeholder", CommonMainString0.aicc_connectors_field_name_placeholder)
    map.put("aicc_connectors_load_channels_failed", CommonMainString0.aicc_connectors_load_channels_failed)
    map.put("aicc_connectors_load_failed", CommonMainString0.aicc_connectors_load_failed)
    map.put("aicc_connectors_menu_activate", CommonMainString0.aicc_connectors_menu_activate)
    map.put("aicc_connectors_menu_delete", CommonMainString0.aicc_connectors_menu_delete)
    map.put("aicc_connectors_menu_edit", CommonMainString0.aicc_connectors_menu_edit)
    map.put("aicc_connectors_menu_embed", CommonMainString0.aicc_connectors_menu_embed)
    map.put("aicc_connectors_menu_open", CommonMainString0.aicc_connectors_menu_open)
    map.put("aicc_connectors_menu_rename", CommonMainString0.aicc_connectors_menu_rename)
    map.put("aicc_connectors_menu_send", CommonMainString0.aicc_connectors_menu_send)
    map.put("aicc_connectors_menu_suspend", CommonMainString0.aicc_connectors_menu_suspend)
    map.put("aicc_connectors_mode_polling", CommonMainString0.aicc_connectors_mode_polling)
    map.put("aicc_connectors_mode_webhook", CommonMainString0.aicc_connectors_mode_webhook)
    map.put("aicc_connectors_no_channels", CommonMainString0.aicc_connectors_no_channels)
    map.put("aicc_connectors_no_name", CommonMainString0.aicc_connectors_no_name)
    map.put("aicc_connectors_not_found", CommonMainString0.aicc_connectors_not_found)
    map.put("aicc_connectors_page_title", CommonMainString0.aicc_connectors_page_title)
    map.put("aicc_connectors_refresh", CommonMainString0.aicc_connectors_refresh)
    map.put("aicc_connectors_rename_title", CommonMainString0.aicc_connectors_rename_title)
    map.put("aicc_connectors_renamed", CommonMainString0.aicc_connectors_renamed)
    map.put("aicc_connectors_retry", CommonMainString0.aicc_connectors_retry)
    map.put("aicc_connectors_search_placeholder", CommonMainString0.aicc_connectors_search_placeholder)
    map.put("aicc_connectors_send_accepted", CommonMainString0.aicc_connectors_send_accepted)
    map.put("aicc_connectors_send_already", CommonMainString0.aicc_connectors_send_already)
    map.put("aicc_connectors_send_failed", CommonMainString0.aicc_connectors_send_failed)
    map.put("aicc_connectors_send_recipient", CommonMainString0.aicc_connectors_send_recipient)
    map.put("aicc_connectors_send_recipient_empty", CommonMainString0.aicc_connectors_send_recipient_empty)
    map.put("aicc_connectors_send_recipient_placeholder", CommonMainString0.aicc_connectors_send_recipient_placeholder)
    map.put("aicc_connectors_send_text", CommonMainString0.aicc_connectors_send_text)
    map.put("aicc_connectors_send_text_placeholder", CommonMainString0.aicc_connectors_send_text_placeholder)
    map.put("aicc_connectors_send_title", CommonMainString0.aicc_connectors_send_title)
    map.put("aicc_connectors_session_close_client_left_grace", CommonMainString0.aicc_connectors_session_close_client_left_grace)
    map.put("aicc_connectors_session_close_operator_idle", CommonMainString0.aicc_connectors_session_close_operator_idle)
    map.put("aicc_connectors_session_close_out_of_range", CommonMainString0.aicc_connectors_session_close_out_of_range)
    map.put("aicc_connectors_session_close_unit_h", CommonMainString0.aicc_connectors_session_close_unit_h)
    map.put("aicc_connectors_session_close_unit_min", CommonMainString0.aicc_connectors_session_close_unit_min)
    map.put("aicc_connectors_session_close_wait_client", CommonMainString0.aicc_connectors_session_close_wait_client)
    map.put("aicc_connectors_session_close_warn_before", CommonMainString0.aicc_connectors_session_close_warn_before)
    map.put("aicc_connectors_session_close_warn_too_late", CommonMainString0.aicc_connectors_session_close_warn_too_late)
    map.put("aicc_connectors_settings_saved", CommonMainString0.aicc_connectors_settings_saved)
    map.put("aicc_connectors_shortcuts_hint", CommonMainString0.aicc_connectors_shortcuts_hint)
}

internal val Res.string.about_screen_go_to_knowledge_base: StringResource
    get() = CommonMainString0.about_screen_go_to_knowledge_base

internal val Res.string.about_screen_softphone_description: StringResource
    get() = CommonMainString0.about_screen_softphone_description

internal val Res.string.about_screen_softphone_version: StringResource
    get() = CommonMainString0.about_screen_softphone_version

internal val Res.string.about_screen_write_to_developers: StringResource
    get() = CommonMainString0.about_screen_write_to_developers

internal val Res.string.account_number_label: StringResource
    get() = CommonMainString0.account_number_label

internal val Res.string.action_save: StringResource
    get() = CommonMainString0.action_save

internal val Res.string.ai_agent_mode_always: StringResource
    get() = CommonMainString0.ai_agent_mode_always

internal val Res.string.ai_agent_mode_busy: StringResource
    get() = CommonMainString0.ai_agent_mode_busy

internal val Res.string.ai_agent_mode_never: StringResource
    get() = CommonMainString0.ai_agent_mode_never

internal val Res.string.ai_agent_mode_no_answer: StringResource
    get() = CommonMainString0.ai_agent_mode_no_answer

internal val Res.string.ai_agent_mode_not_in_contacts: StringResource
    get() = CommonMainString0.ai_agent_mode_not_in_contacts

internal val Res.string.ai_agent_mode_title: StringResource
    get() = CommonMainString0.ai_agent_mode_title

internal val Res.string.ai_agent_select_number: StringResource
    get() = CommonMainString0.ai_agent_select_number

internal val Res.string.aicc_assistant_answer: StringResource
    get() = CommonMainString0.aicc_assistant_answer

internal val Res.string.aicc_assistant_answer_about: StringResource
    get() = CommonMainString0.aicc_assistant_answer_about

internal val Res.string.aicc_assistant_ask: StringResource
    get() = CommonMainString0.aicc_assistant_ask

internal val Res.string.aicc_assistant_audience: StringResource
    get() = CommonMainString0.aicc_assistant_audience

internal val Res.string.aicc_assistant_audience_client: StringResource
    get() = CommonMainString0.aicc_assistant_audience_client

internal val Res.string.aicc_assistant_audience_me: StringResource
    get() = CommonMainString0.aicc_assistant_audience_me

internal val Res.string.aicc_assistant_client_warn: StringResource
    get() = CommonMainString0.aicc_assistant_client_warn

internal val Res.string.aicc_assistant_copied: StringResource
    get() = CommonMainString0.aicc_assistant_copied

internal val Res.string.aicc_assistant_copy: StringResource
    get() = CommonMainString0.aicc_assistant_copy

internal val Res.string.aicc_assistant_heading: StringResource
    get() = CommonMainString0.aicc_assistant_heading

internal val Res.string.aicc_assistant_insert: StringResource
    get() = CommonMainString0.aicc_assistant_insert

internal val Res.string.aicc_assistant_insert_email: StringResource
    get() = CommonMainString0.aicc_assistant_insert_email

internal val Res.string.aicc_assistant_not_sent: StringResource
    get() = CommonMainString0.aicc_assistant_not_sent

internal val Res.string.aicc_assistant_not_sent_head: StringResource
    get() = CommonMainString0.aicc_assistant_not_sent_head

internal val Res.string.aicc_assistant_own: StringResource
    get() = CommonMainString0.aicc_assistant_own

internal val Res.string.aicc_assistant_pick: StringResource
    get() = CommonMainString0.aicc_assistant_pick

internal val Res.string.aicc_assistant_placeholder: StringResource
    get() = CommonMainString0.aicc_assistant_placeholder

internal val Res.string.aicc_assistant_placeholder_client: StringResource
    get() = CommonMainString0.aicc_assistant_placeholder_client

internal val Res.string.aicc_assistant_private: StringResource
    get() = CommonMainString0.aicc_assistant_private

internal val Res.string.aicc_assistant_retry: StringResource
    get() = CommonMainString0.aicc_assistant_retry

internal val Res.string.aicc_assistant_send: StringResource
    get() = CommonMainString0.aicc_assistant_send

internal val Res.string.aicc_assistant_sent_to_client: StringResource
    get() = CommonMainString0.aicc_assistant_sent_to_client

internal val Res.string.aicc_assistant_subject_collapse: StringResource
    get() = CommonMainString0.aicc_assistant_subject_collapse

internal val Res.string.aicc_assistant_subject_expand: StringResource
    get() = CommonMainString0.aicc_assistant_subject_expand

internal val Res.string.aicc_assistant_subject_help: StringResource
    get() = CommonMainString0.aicc_assistant_subject_help

internal val Res.string.aicc_assistant_subject_none: StringResource
    get() = CommonMainString0.aicc_assistant_subject_none

internal val Res.string.aicc_assistant_suggest: StringResource
    get() = CommonMainString0.aicc_assistant_suggest

internal val Res.string.aicc_assistant_thinking: StringResource
    get() = CommonMainString0.aicc_assistant_thinking

internal val Res.string.aicc_assistant_wait_hint: StringResource
    get() = CommonMainString0.aicc_assistant_wait_hint

internal val Res.string.aicc_cc_back: StringResource
    get() = CommonMainString0.aicc_cc_back

internal val Res.string.aicc_cc_expand_chat: StringResource
    get() = CommonMainString0.aicc_cc_expand_chat

internal val Res.string.aicc_cc_expand_context: StringResource
    get() = CommonMainString0.aicc_cc_expand_context

internal val Res.string.aicc_cc_layout: StringResource
    get() = CommonMainString0.aicc_cc_layout

internal val Res.string.aicc_cc_layout_center: StringResource
    get() = CommonMainString0.aicc_cc_layout_center

internal val Res.string.aicc_cc_layout_center_context: StringResource
    get() = CommonMainString0.aicc_cc_layout_center_context

internal val Res.string.aicc_cc_layout_list_center: StringResource
    get() = CommonMainString0.aicc_cc_layout_list_center

internal val Res.string.aicc_cc_layout_list_center_context: StringResource
    get() = CommonMainString0.aicc_cc_layout_list_center_context

internal val Res.string.aicc_cc_layout_panes: StringResource
    get() = CommonMainString0.aicc_cc_layout_panes

internal val Res.string.aicc_cc_pane_chat: StringResource
    get() = CommonMainString0.aicc_cc_pane_chat

internal val Res.string.aicc_cc_preview_row_caption: StringResource
    get() = CommonMainString0.aicc_cc_preview_row_caption

internal val Res.string.aicc_cc_preview_row_title: StringResource
    get() = CommonMainString0.aicc_cc_preview_row_title

internal val Res.string.aicc_cc_tab_connectors: StringResource
    get() = CommonMainString0.aicc_cc_tab_connectors

internal val Res.string.aicc_cc_tab_email_templates: StringResource
    get() = CommonMainString0.aicc_cc_tab_email_templates

internal val Res.string.aicc_cc_tab_groups: StringResource
    get() = CommonMainString0.aicc_cc_tab_groups

internal val Res.string.aicc_cc_tab_monitoring: StringResource
    get() = CommonMainString0.aicc_cc_tab_monitoring

internal val Res.string.aicc_cc_tab_rooms: StringResource
    get() = CommonMainString0.aicc_cc_tab_rooms

internal val Res.string.aicc_cc_tab_tags: StringResource
    get() = CommonMainString0.aicc_cc_tab_tags

internal val Res.string.aicc_cc_tab_widget_visits: StringResource
    get() = CommonMainString0.aicc_cc_tab_widget_visits

internal val Res.string.aicc_chat_action_unsupported: StringResource
    get() = CommonMainString0.aicc_chat_action_unsupported

internal val Res.string.aicc_chat_bot_mode_active: StringResource
    get() = CommonMainString0.aicc_chat_bot_mode_active

internal val Res.string.aicc_chat_bot_mode_hint: StringResource
    get() = CommonMainString0.aicc_chat_bot_mode_hint

internal val Res.string.aicc_chat_bot_mode_label: StringResource
    get() = CommonMainString0.aicc_chat_bot_mode_label

internal val Res.string.aicc_chat_bot_mode_off: StringResource
    get() = CommonMainString0.aicc_chat_bot_mode_off

internal val Res.string.aicc_chat_cancel: StringResource
    get() = CommonMainString0.aicc_chat_cancel

internal val Res.string.aicc_chat_card_failed: StringResource
    get() = CommonMainString0.aicc_chat_card_failed

internal val Res.string.aicc_chat_close: StringResource
    get() = CommonMainString0.aicc_chat_close

internal val Res.string.aicc_chat_connector_all: StringResource
    get() = CommonMainString0.aicc_chat_connector_all

internal val Res.string.aicc_chat_connector_filter: StringResource
    get() = CommonMainString0.aicc_chat_connector_filter

internal val Res.string.aicc_chat_delete: StringResource
    get() = CommonMainString0.aicc_chat_delete

internal val Res.string.aicc_chat_delete_failed: StringResource
    get() = CommonMainString0.aicc_chat_delete_failed

internal val Res.string.aicc_chat_delete_title: StringResource
    get() = CommonMainString0.aicc_chat_delete_title

internal val Res.string.aicc_chat_delivery_delivered: StringResource
    get() = CommonMainString0.aicc_chat_delivery_delivered

internal val Res.string.aicc_chat_delivery_delivered_at: StringResource
    get() = CommonMainString0.aicc_chat_delivery_delivered_at

internal val Res.string.aicc_chat_delivery_failed: StringResource
    get() = CommonMainString0.aicc_chat_delivery_failed

internal val Res.string.aicc_chat_delivery_failed_reason: StringResource
    get() = CommonMainString0.aicc_chat_delivery_failed_reason

internal val Res.string.aicc_chat_delivery_read: StringResource
    get() = CommonMainString0.aicc_chat_delivery_read

internal val Res.string.aicc_chat_delivery_read_by: StringResource
    get() = CommonMainString0.aicc_chat_delivery_read_by

internal val Res.string.aicc_chat_delivery_sent: StringResource
    get() = CommonMainString0.aicc_chat_delivery_sent

internal val Res.string.aicc_chat_delivery_sent_at: StringResource
    get() = CommonMainString0.aicc_chat_delivery_sent_at

internal val Res.string.aicc_chat_edit_failed: StringResource
    get() = CommonMainString0.aicc_chat_edit_failed

internal val Res.string.aicc_chat_email_attachments_count: StringResource
    get() = CommonMainString0.aicc_chat_email_attachments_count

internal val Res.string.aicc_chat_email_bind_not_candidate: StringResource
    get() = CommonMainString0.aicc_chat_email_bind_not_candidate

internal val Res.string.aicc_chat_email_bind_not_served: StringResource
    get() = CommonMainString0.aicc_chat_email_bind_not_served

internal val Res.string.aicc_chat_email_bind_refused: StringResource
    get() = CommonMainString0.aicc_chat_email_bind_refused

internal val Res.string.aicc_chat_email_bind_rejected: StringResource
    get() = CommonMainString0.aicc_chat_email_bind_rejected

internal val Res.string.aicc_chat_email_bind_unavailable: StringResource
    get() = CommonMainString0.aicc_chat_email_bind_unavailable

internal val Res.string.aicc_chat_email_bind_unknown_room: StringResource
    get() = CommonMainString0.aicc_chat_email_bind_unknown_room

internal val Res.string.aicc_chat_email_bound: StringResource
    get() = CommonMainString0.aicc_chat_email_bound

internal val Res.string.aicc_chat_email_from_short: StringResource
    get() = CommonMainString0.aicc_chat_email_from_short

internal val Res.string.aicc_chat_email_no_subject: StringResource
    get() = CommonMainString0.aicc_chat_email_no_subject

internal val Res.string.aicc_chat_email_out_short: StringResource
    get() = CommonMainString0.aicc_chat_email_out_short

internal val Res.string.aicc_chat_email_reopen: StringResource
    get() = CommonMainString0.aicc_chat_email_reopen

internal val Res.string.aicc_chat_email_reopen_chain_open: StringResource
    get() = CommonMainString0.aicc_chat_email_reopen_chain_open

internal val Res.string.aicc_chat_email_reopen_failed: StringResource
    get() = CommonMainString0.aicc_chat_email_reopen_failed

internal val Res.string.aicc_chat_email_reopened: StringResource
    get() = CommonMainString0.aicc_chat_email_reopened

internal val Res.string.aicc_chat_email_take_to_reply: StringResource
    get() = CommonMainString0.aicc_chat_email_take_to_reply

internal val Res.string.aicc_chat_enter_failed_reason: StringResource
    get() = CommonMainString0.aicc_chat_enter_failed_reason

internal val Res.string.aicc_chat_file_download: StringResource
    get() = CommonMainString0.aicc_chat_file_download

internal val Res.string.aicc_chat_filter_no_sessions: StringResource
    get() = CommonMainString0.aicc_chat_filter_no_sessions

internal val Res.string.aicc_chat_filter_search: StringResource
    get() = CommonMainString0.aicc_chat_filter_search

internal val Res.string.aicc_chat_guest: StringResource
    get() = CommonMainString0.aicc_chat_guest

internal val Res.string.aicc_chat_handler_ai_agent: StringResource
    get() = CommonMainString0.aicc_chat_handler_ai_agent

internal val Res.string.aicc_chat_handler_external_agent: StringResource
    get() = CommonMainString0.aicc_chat_handler_external_agent

internal val Res.string.aicc_chat_handler_n8n_flow: StringResource
    get() = CommonMainString0.aicc_chat_handler_n8n_flow

internal val Res.string.aicc_chat_handler_operator: StringResource
    get() = CommonMainString0.aicc_chat_handler_operator

internal val Res.string.aicc_chat_handler_operator_queue: StringResource
    get() = CommonMainString0.aicc_chat_handler_operator_queue

internal val Res.string.aicc_chat_handler_scenario_bot: StringResource
    get() = CommonMainString0.aicc_chat_handler_scenario_bot

internal val Res.string.aicc_chat_history_failed: StringResource
    get() = CommonMainString0.aicc_chat_history_failed

internal val Res.string.aicc_chat_kc1_history: StringResource
    get() = CommonMainString0.aicc_chat_kc1_history

internal val Res.string.aicc_chat_kc1_readonly: StringResource
    get() = CommonMainString0.aicc_chat_kc1_readonly

internal val Res.string.aicc_chat_leave: StringResource
    get() = CommonMainString0.aicc_chat_leave

internal val Res.string.aicc_chat_leave_blocked_waiting: StringResource
    get() = CommonMainString0.aicc_chat_leave_blocked_waiting

internal val Res.string.aicc_chat_leave_confirm: StringResource
    get() = CommonMainString0.aicc_chat_leave_confirm

internal val Res.string.aicc_chat_leave_text: StringResource
    get() = CommonMainString0.aicc_chat_leave_text

internal val Res.string.aicc_chat_leave_title: StringResource
    get() = CommonMainString0.aicc_chat_leave_title

internal val Res.string.aicc_chat_led_by: StringResource
    get() = CommonMainString0.aicc_chat_led_by

internal val Res.string.aicc_chat_loading: StringResource
    get() = CommonMainString0.aicc_chat_loading

internal val Res.string.aicc_chat_matrix_rejected: StringResource
    get() = CommonMainString0.aicc_chat_matrix_rejected

internal val Res.string.aicc_chat_matrix_unavailable: StringResource
    get() = CommonMainString0.aicc_chat_matrix_unavailable

internal val Res.string.aicc_chat_no_messages: StringResource
    get() = CommonMainString0.aicc_chat_no_messages

internal val Res.string.aicc_chat_operator: StringResource
    get() = CommonMainString0.aicc_chat_operator

internal val Res.string.aicc_chat_owner_none: StringResource
    get() = CommonMainString0.aicc_chat_owner_none

internal val Res.string.aicc_chat_owner_seat: StringResource
    get() = CommonMainString0.aicc_chat_owner_seat

internal val Res.string.aicc_chat_retry: StringResource
    get() = CommonMainString0.aicc_chat_retry

internal val Res.string.aicc_chat_save_failed: StringResource
    get() = CommonMainString0.aicc_chat_save_failed

internal val Res.string.aicc_chat_saved: StringResource
    get() = CommonMainString0.aicc_chat_saved

internal val Res.string.aicc_chat_search: StringResource
    get() = CommonMainString0.aicc_chat_search

internal val Res.string.aicc_chat_search_count: StringResource
    get() = CommonMainString0.aicc_chat_search_count

internal val Res.string.aicc_chat_search_next: StringResource
    get() = CommonMainString0.aicc_chat_search_next

internal val Res.string.aicc_chat_search_none: StringResource
    get() = CommonMainString0.aicc_chat_search_none

internal val Res.string.aicc_chat_search_prev: StringResource
    get() = CommonMainString0.aicc_chat_search_prev

internal val Res.string.aicc_chat_session_bind: StringResource
    get() = CommonMainString0.aicc_chat_session_bind

internal val Res.string.aicc_chat_session_client_waits: StringResource
    get() = CommonMainString0.aicc_chat_session_client_waits

internal val Res.string.aicc_chat_session_count: StringResource
    get() = CommonMainString0.aicc_chat_session_count

internal val Res.string.aicc_chat_session_duplicates: StringResource
    get() = CommonMainString0.aicc_chat_session_duplicates

internal val Res.string.aicc_chat_session_expired_relogin: StringResource
    get() = CommonMainString0.aicc_chat_session_expired_relogin

internal val Res.string.aicc_chat_session_expired_text: StringResource
    get() = CommonMainString0.aicc_chat_session_expired_text

internal val Res.string.aicc_chat_session_expired_title: StringResource
    get() = CommonMainString0.aicc_chat_session_expired_title

internal val Res.string.aicc_chat_session_finish: StringResource
    get() = CommonMainString0.aicc_chat_session_finish

internal val Res.string.aicc_chat_session_finish_blocked_waiting: StringResource
    get() = CommonMainString0.aicc_chat_session_finish_blocked_waiting

internal val Res.string.aicc_chat_session_finish_body: StringResource
    get() = CommonMainString0.aicc_chat_session_finish_body

internal val Res.string.aicc_chat_session_finish_confirm: StringResource
    get() = CommonMainString0.aicc_chat_session_finish_confirm

internal val Res.string.aicc_chat_session_finish_failed: StringResource
    get() = CommonMainString0.aicc_chat_session_finish_failed

internal val Res.string.aicc_chat_session_finish_title: StringResource
    get() = CommonMainString0.aicc_chat_session_finish_title

internal val Res.string.aicc_chat_session_maximize: StringResource
    get() = CommonMainString0.aicc_chat_session_maximize

internal val Res.string.aicc_chat_session_no_reply: StringResource
    get() = CommonMainString0.aicc_chat_session_no_reply

internal val Res.string.aicc_chat_session_no_reply_failed: StringResource
    get() = CommonMainString0.aicc_chat_session_no_reply_failed

internal val Res.string.aicc_chat_session_restore: StringResource
    get() = CommonMainString0.aicc_chat_session_restore

internal val Res.string.aicc_chat_session_state_bot: StringResource
    get() = CommonMainString0.aicc_chat_session_state_bot

internal val Res.string.aicc_chat_session_state_closed: StringResource
    get() = CommonMainString0.aicc_chat_session_state_closed

internal val Res.string.aicc_chat_session_state_closed_at: StringResource
    get() = CommonMainString0.aicc_chat_session_state_closed_at

internal val Res.string.aicc_chat_session_state_current: StringResource
    get() = CommonMainString0.aicc_chat_session_state_current

internal val Res.string.aicc_chat_session_state_missed: StringResource
    get() = CommonMainString0.aicc_chat_session_state_missed

internal val Res.string.aicc_chat_session_state_new: StringResource
    get() = CommonMainString0.aicc_chat_session_state_new

internal val Res.string.aicc_chat_session_we_wait: StringResource
    get() = CommonMainString0.aicc_chat_session_we_wait

internal val Res.string.aicc_chat_session_work_failed: StringResource
    get() = CommonMainString0.aicc_chat_session_work_failed

internal val Res.string.aicc_chat_session_work_mine: StringResource
    get() = CommonMainString0.aicc_chat_session_work_mine

internal val Res.string.aicc_chat_session_work_return: StringResource
    get() = CommonMainString0.aicc_chat_session_work_return

internal val Res.string.aicc_chat_session_work_take: StringResource
    get() = CommonMainString0.aicc_chat_session_work_take

internal val Res.string.aicc_chat_sessions_collapse_all: StringResource
    get() = CommonMainString0.aicc_chat_sessions_collapse_all

internal val Res.string.aicc_chat_srv_call_answered: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_answered

internal val Res.string.aicc_chat_srv_call_answered_ext: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_answered_ext

internal val Res.string.aicc_chat_srv_call_answered_name: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_answered_name

internal val Res.string.aicc_chat_srv_call_answered_name_ext: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_answered_name_ext

internal val Res.string.aicc_chat_srv_call_author: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_author

internal val Res.string.aicc_chat_srv_call_ended: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_ended

internal val Res.string.aicc_chat_srv_call_ended_duration: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_ended_duration

internal val Res.string.aicc_chat_srv_call_ended_unanswered: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_ended_unanswered

internal val Res.string.aicc_chat_srv_call_ended_unanswered_duration: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_ended_unanswered_duration

internal val Res.string.aicc_chat_srv_call_started_in: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_started_in

internal val Res.string.aicc_chat_srv_call_started_out: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_started_out

internal val Res.string.aicc_chat_srv_call_timed_out: StringResource
    get() = CommonMainString0.aicc_chat_srv_call_timed_out

internal val Res.string.aicc_chat_srv_feed_agent_down: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_agent_down

internal val Res.string.aicc_chat_srv_feed_agent_down_reply: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_agent_down_reply

internal val Res.string.aicc_chat_srv_feed_agent_hint: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_agent_hint

internal val Res.string.aicc_chat_srv_feed_agent_hint_qa: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_agent_hint_qa

internal val Res.string.aicc_chat_srv_feed_agent_no_answer: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_agent_no_answer

internal val Res.string.aicc_chat_srv_feed_agent_no_answer_reply: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_agent_no_answer_reply

internal val Res.string.aicc_chat_srv_feed_analysis_channel_call: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_channel_call

internal val Res.string.aicc_chat_srv_feed_analysis_channel_email: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_channel_email

internal val Res.string.aicc_chat_srv_feed_analysis_channel_unknown: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_channel_unknown

internal val Res.string.aicc_chat_srv_feed_analysis_channel_widget: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_channel_widget

internal val Res.string.aicc_chat_srv_feed_analysis_join: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_join

internal val Res.string.aicc_chat_srv_feed_analysis_led_by: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_led_by

internal val Res.string.aicc_chat_srv_feed_analysis_line: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_line

internal val Res.string.aicc_chat_srv_feed_analysis_line_link: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_line_link

internal val Res.string.aicc_chat_srv_feed_analysis_reason: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_reason

internal val Res.string.aicc_chat_srv_feed_analysis_reason_call_ended: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_reason_call_ended

internal val Res.string.aicc_chat_srv_feed_analysis_reason_call_timed_out: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_reason_call_timed_out

internal val Res.string.aicc_chat_srv_feed_analysis_reason_client_left: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_reason_client_left

internal val Res.string.aicc_chat_srv_feed_analysis_reason_manual: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_reason_manual

internal val Res.string.aicc_chat_srv_feed_analysis_reason_silence: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_reason_silence

internal val Res.string.aicc_chat_srv_feed_analysis_reason_smart: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_reason_smart

internal val Res.string.aicc_chat_srv_feed_analysis_session: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_session

internal val Res.string.aicc_chat_srv_feed_analysis_session_at: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_session_at

internal val Res.string.aicc_chat_srv_feed_analysis_session_id: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_analysis_session_id

internal val Res.string.aicc_chat_srv_feed_bind_suggestion: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_bind_suggestion

internal val Res.string.aicc_chat_srv_feed_buttons: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_buttons

internal val Res.string.aicc_chat_srv_feed_buttons_after_text: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_buttons_after_text

internal val Res.string.aicc_chat_srv_feed_closed_ai_farewell: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_ai_farewell

internal val Res.string.aicc_chat_srv_feed_closed_client_left: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_client_left

internal val Res.string.aicc_chat_srv_feed_closed_client_silent: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_client_silent

internal val Res.string.aicc_chat_srv_feed_closed_client_silent_after: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_client_silent_after

internal val Res.string.aicc_chat_srv_feed_closed_cutover: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_cutover

internal val Res.string.aicc_chat_srv_feed_closed_imported: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_imported

internal val Res.string.aicc_chat_srv_feed_closed_moved: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_moved

internal val Res.string.aicc_chat_srv_feed_closed_no_reply: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_no_reply

internal val Res.string.aicc_chat_srv_feed_closed_notification: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_notification

internal val Res.string.aicc_chat_srv_feed_closed_operator: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_operator

internal val Res.string.aicc_chat_srv_feed_closed_replied: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_replied

internal val Res.string.aicc_chat_srv_feed_closed_spam: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_closed_spam

internal val Res.string.aicc_chat_srv_feed_decision_assigned: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_decision_assigned

internal val Res.string.aicc_chat_srv_feed_decision_declined: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_decision_declined

internal val Res.string.aicc_chat_srv_feed_decision_escalated_ai: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_decision_escalated_ai

internal val Res.string.aicc_chat_srv_feed_decision_escalated_people: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_decision_escalated_people

internal val Res.string.aicc_chat_srv_feed_decision_revoked: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_decision_revoked

internal val Res.string.aicc_chat_srv_feed_email_failed: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_email_failed

internal val Res.string.aicc_chat_srv_feed_ident_history: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_ident_history

internal val Res.string.aicc_chat_srv_feed_identified: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_identified

internal val Res.string.aicc_chat_srv_feed_identified_named: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_identified_named

internal val Res.string.aicc_chat_srv_feed_notice_abandoned: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_notice_abandoned

internal val Res.string.aicc_chat_srv_feed_notice_default: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_notice_default

internal val Res.string.aicc_chat_srv_feed_notice_needs_operator: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_notice_needs_operator

internal val Res.string.aicc_chat_srv_feed_notice_operator_requested: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_notice_operator_requested

internal val Res.string.aicc_chat_srv_feed_notice_released: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_notice_released

internal val Res.string.aicc_chat_srv_feed_notice_topic: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_notice_topic

internal val Res.string.aicc_chat_srv_feed_party_ai_agent_named: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_party_ai_agent_named

internal val Res.string.aicc_chat_srv_feed_party_n8n: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_party_n8n

internal val Res.string.aicc_chat_srv_feed_party_operator: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_party_operator

internal val Res.string.aicc_chat_srv_feed_party_operator_queue: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_party_operator_queue

internal val Res.string.aicc_chat_srv_feed_party_scenario: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_party_scenario

internal val Res.string.aicc_chat_srv_feed_party_scenario_named: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_party_scenario_named

internal val Res.string.aicc_chat_srv_feed_party_seat: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_party_seat

internal val Res.string.aicc_chat_srv_feed_party_us: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_party_us

internal val Res.string.aicc_chat_srv_feed_pressed_payload: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_pressed_payload

internal val Res.string.aicc_chat_srv_feed_pressed_title: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_pressed_title

internal val Res.string.aicc_chat_srv_feed_reason_agent_transfer: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_reason_agent_transfer

internal val Res.string.aicc_chat_srv_feed_rehome_backoffice: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_rehome_backoffice

internal val Res.string.aicc_chat_srv_feed_rehome_bot_missing: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_rehome_bot_missing

internal val Res.string.aicc_chat_srv_feed_reply_call_only: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_reply_call_only

internal val Res.string.aicc_chat_srv_feed_reply_failed: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_reply_failed

internal val Res.string.aicc_chat_srv_feed_reply_no_channel: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_reply_no_channel

internal val Res.string.aicc_chat_srv_feed_reply_no_device: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_reply_no_device

internal val Res.string.aicc_chat_srv_feed_reply_to_imported: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_reply_to_imported

internal val Res.string.aicc_chat_srv_feed_session_finished: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_session_finished

internal val Res.string.aicc_chat_srv_feed_span_days: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_span_days

internal val Res.string.aicc_chat_srv_feed_span_days_hours: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_span_days_hours

internal val Res.string.aicc_chat_srv_feed_span_hours: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_span_hours

internal val Res.string.aicc_chat_srv_feed_span_hours_minutes: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_span_hours_minutes

internal val Res.string.aicc_chat_srv_feed_span_minutes: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_span_minutes

internal val Res.string.aicc_chat_srv_feed_unknown_command: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_unknown_command

internal val Res.string.aicc_chat_srv_feed_with_reason: StringResource
    get() = CommonMainString0.aicc_chat_srv_feed_with_reason

internal val Res.string.aicc_chat_thread_answers: StringResource
    get() = CommonMainString0.aicc_chat_thread_answers

internal val Res.string.aicc_chat_thread_collapse: StringResource
    get() = CommonMainString0.aicc_chat_thread_collapse

internal val Res.string.aicc_chat_thread_expand: StringResource
    get() = CommonMainString0.aicc_chat_thread_expand

internal val Res.string.aicc_chat_thread_replies: StringResource
    get() = CommonMainString0.aicc_chat_thread_replies

internal val Res.string.aicc_chat_thread_status_closed: StringResource
    get() = CommonMainString0.aicc_chat_thread_status_closed

internal val Res.string.aicc_chat_thread_title: StringResource
    get() = CommonMainString0.aicc_chat_thread_title

internal val Res.string.aicc_chat_thread_to_room: StringResource
    get() = CommonMainString0.aicc_chat_thread_to_room

internal val Res.string.aicc_chat_transcript_copy: StringResource
    get() = CommonMainString0.aicc_chat_transcript_copy

internal val Res.string.aicc_chat_transcript_duration: StringResource
    get() = CommonMainString0.aicc_chat_transcript_duration

internal val Res.string.aicc_chat_transcript_save_txt: StringResource
    get() = CommonMainString0.aicc_chat_transcript_save_txt

internal val Res.string.aicc_chat_transcript_title: StringResource
    get() = CommonMainString0.aicc_chat_transcript_title

internal val Res.string.aicc_chat_typing: StringResource
    get() = CommonMainString0.aicc_chat_typing

internal val Res.string.aicc_chat_visitor_all: StringResource
    get() = CommonMainString0.aicc_chat_visitor_all

internal val Res.string.aicc_chat_visitor_filter: StringResource
    get() = CommonMainString0.aicc_chat_visitor_filter

internal val Res.string.aicc_chat_you: StringResource
    get() = CommonMainString0.aicc_chat_you

internal val Res.string.aicc_check_account: StringResource
    get() = CommonMainString0.aicc_check_account

internal val Res.string.aicc_check_connectors: StringResource
    get() = CommonMainString0.aicc_check_connectors

internal val Res.string.aicc_check_cookies: StringResource
    get() = CommonMainString0.aicc_check_cookies

internal val Res.string.aicc_check_health: StringResource
    get() = CommonMainString0.aicc_check_health

internal val Res.string.aicc_check_host: StringResource
    get() = CommonMainString0.aicc_check_host

internal val Res.string.aicc_check_rooms: StringResource
    get() = CommonMainString0.aicc_check_rooms

internal val Res.string.aicc_composer_attach: StringResource
    get() = CommonMainString0.aicc_composer_attach

internal val Res.string.aicc_composer_attach_tooltip: StringResource
    get() = CommonMainString0.aicc_composer_attach_tooltip

internal val Res.string.aicc_composer_comment_mode: StringResource
    get() = CommonMainString0.aicc_composer_comment_mode

internal val Res.string.aicc_composer_comment_placeholder: StringResource
    get() = CommonMainString0.aicc_composer_comment_placeholder

internal val Res.string.aicc_composer_emoji: StringResource
    get() = CommonMainString0.aicc_composer_emoji

internal val Res.string.aicc_composer_mention_internal_hint: StringResource
    get() = CommonMainString0.aicc_composer_mention_internal_hint

internal val Res.string.aicc_composer_mention_not_seated: StringResource
    get() = CommonMainString0.aicc_composer_mention_not_seated

internal val Res.string.aicc_composer_mention_room_all: StringResource
    get() = CommonMainString0.aicc_composer_mention_room_all

internal val Res.string.aicc_composer_mention_unnamed: StringResource
    get() = CommonMainString0.aicc_composer_mention_unnamed

internal val Res.string.aicc_composer_not_open: StringResource
    get() = CommonMainString0.aicc_composer_not_open

internal val Res.string.aicc_composer_reply_label: StringResource
    get() = CommonMainString0.aicc_composer_reply_label

internal val Res.string.aicc_composer_reply_placeholder: StringResource
    get() = CommonMainString0.aicc_composer_reply_placeholder

internal val Res.string.aicc_composer_send: StringResource
    get() = CommonMainString0.aicc_composer_send

internal val Res.string.aicc_composer_send_blocked_upload: StringResource
    get() = CommonMainString0.aicc_composer_send_blocked_upload

internal val Res.string.aicc_composer_send_tooltip: StringResource
    get() = CommonMainString0.aicc_composer_send_tooltip

internal val Res.string.aicc_composer_stories_label: StringResource
    get() = CommonMainString0.aicc_composer_stories_label

internal val Res.string.aicc_composer_stories_placeholder: StringResource
    get() = CommonMainString0.aicc_composer_stories_placeholder

internal val Res.string.aicc_composer_stories_placeholder_bot: StringResource
    get() = CommonMainString0.aicc_composer_stories_placeholder_bot

internal val Res.string.aicc_composer_stories_thread_placeholder: StringResource
    get() = CommonMainString0.aicc_composer_stories_thread_placeholder

internal val Res.string.aicc_composer_thread_comment_placeholder: StringResource
    get() = CommonMainString0.aicc_composer_thread_comment_placeholder

internal val Res.string.aicc_composer_thread_placeholder: StringResource
    get() = CommonMainString0.aicc_composer_thread_placeholder

internal val Res.string.aicc_composer_too_long: StringResource
    get() = CommonMainString0.aicc_composer_too_long

internal val Res.string.aicc_connectors_ai_answer_after: StringResource
    get() = CommonMainString0.aicc_connectors_ai_answer_after

internal val Res.string.aicc_connectors_ai_answer_after_hint: StringResource
    get() = CommonMainString0.aicc_connectors_ai_answer_after_hint

internal val Res.string.aicc_connectors_ai_answer_after_less: StringResource
    get() = CommonMainString0.aicc_connectors_ai_answer_after_less

internal val Res.string.aicc_connectors_ai_answer_after_more: StringResource
    get() = CommonMainString0.aicc_connectors_ai_answer_after_more

internal val Res.string.aicc_connectors_ai_answer_after_range: StringResource
    get() = CommonMainString0.aicc_connectors_ai_answer_after_range

internal val Res.string.aicc_connectors_ai_answers_hint: StringResource
    get() = CommonMainString0.aicc_connectors_ai_answers_hint

internal val Res.string.aicc_connectors_ai_bot_label: StringResource
    get() = CommonMainString0.aicc_connectors_ai_bot_label

internal val Res.string.aicc_connectors_ai_bot_none: StringResource
    get() = CommonMainString0.aicc_connectors_ai_bot_none

internal val Res.string.aicc_connectors_ai_choice_answers: StringResource
    get() = CommonMainString0.aicc_connectors_ai_choice_answers

internal val Res.string.aicc_connectors_ai_choice_hints: StringResource
    get() = CommonMainString0.aicc_connectors_ai_choice_hints

internal val Res.string.aicc_connectors_ai_empty: StringResource
    get() = CommonMainString0.aicc_connectors_ai_empty

internal val Res.string.aicc_connectors_ai_hints_hint: StringResource
    get() = CommonMainString0.aicc_connectors_ai_hints_hint

internal val Res.string.aicc_connectors_ai_intro: StringResource
    get() = CommonMainString0.aicc_connectors_ai_intro

internal val Res.string.aicc_connectors_ai_mode_label: StringResource
    get() = CommonMainString0.aicc_connectors_ai_mode_label

internal val Res.string.aicc_connectors_ai_no_answers_email: StringResource
    get() = CommonMainString0.aicc_connectors_ai_no_answers_email

internal val Res.string.aicc_connectors_ai_no_hints_call: StringResource
    get() = CommonMainString0.aicc_connectors_ai_no_hints_call

internal val Res.string.aicc_connectors_ai_save_failed: StringResource
    get() = CommonMainString0.aicc_connectors_ai_save_failed

internal val Res.string.aicc_connectors_ai_title: StringResource
    get() = CommonMainString0.aicc_connectors_ai_title

internal val Res.string.aicc_connectors_botfather_create: StringResource
    get() = CommonMainString0.aicc_connectors_botfather_create

internal val Res.string.aicc_connectors_botfather_hint: StringResource
    get() = CommonMainString0.aicc_connectors_botfather_hint

internal val Res.string.aicc_connectors_breadcrumbs_root: StringResource
    get() = CommonMainString0.aicc_connectors_breadcrumbs_root

internal val Res.string.aicc_connectors_call_dialog_title: StringResource
    get() = CommonMainString0.aicc_connectors_call_dialog_title

internal val Res.string.aicc_connectors_call_error_number_invalid: StringResource
    get() = CommonMainString0.aicc_connectors_call_error_number_invalid

internal val Res.string.aicc_connectors_call_error_number_required: StringResource
    get() = CommonMainString0.aicc_connectors_call_error_number_required

internal val Res.string.aicc_connectors_call_error_schemas_required: StringResource
    get() = CommonMainString0.aicc_connectors_call_error_schemas_required

internal val Res.string.aicc_connectors_call_field_name_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_call_field_name_placeholder

internal val Res.string.aicc_connectors_call_field_name_tip: StringResource
    get() = CommonMainString0.aicc_connectors_call_field_name_tip

internal val Res.string.aicc_connectors_call_kind_phone: StringResource
    get() = CommonMainString0.aicc_connectors_call_kind_phone

internal val Res.string.aicc_connectors_call_kind_vpbx: StringResource
    get() = CommonMainString0.aicc_connectors_call_kind_vpbx

internal val Res.string.aicc_connectors_call_name_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_call_name_placeholder

internal val Res.string.aicc_connectors_call_no_schema: StringResource
    get() = CommonMainString0.aicc_connectors_call_no_schema

internal val Res.string.aicc_connectors_call_number_search: StringResource
    get() = CommonMainString0.aicc_connectors_call_number_search

internal val Res.string.aicc_connectors_call_preview_down: StringResource
    get() = CommonMainString0.aicc_connectors_call_preview_down

internal val Res.string.aicc_connectors_call_preview_kind_phone: StringResource
    get() = CommonMainString0.aicc_connectors_call_preview_kind_phone

internal val Res.string.aicc_connectors_call_preview_kind_vpbx: StringResource
    get() = CommonMainString0.aicc_connectors_call_preview_kind_vpbx

internal val Res.string.aicc_connectors_call_preview_not_found: StringResource
    get() = CommonMainString0.aicc_connectors_call_preview_not_found

internal val Res.string.aicc_connectors_call_preview_unknown: StringResource
    get() = CommonMainString0.aicc_connectors_call_preview_unknown

internal val Res.string.aicc_connectors_call_schema_missing: StringResource
    get() = CommonMainString0.aicc_connectors_call_schema_missing

internal val Res.string.aicc_connectors_call_schema_no_numbers: StringResource
    get() = CommonMainString0.aicc_connectors_call_schema_no_numbers

internal val Res.string.aicc_connectors_call_schema_not_checked: StringResource
    get() = CommonMainString0.aicc_connectors_call_schema_not_checked

internal val Res.string.aicc_connectors_call_schema_remove: StringResource
    get() = CommonMainString0.aicc_connectors_call_schema_remove

internal val Res.string.aicc_connectors_call_schema_taken: StringResource
    get() = CommonMainString0.aicc_connectors_call_schema_taken

internal val Res.string.aicc_connectors_call_schema_unnamed: StringResource
    get() = CommonMainString0.aicc_connectors_call_schema_unnamed

internal val Res.string.aicc_connectors_call_schemas_add: StringResource
    get() = CommonMainString0.aicc_connectors_call_schemas_add

internal val Res.string.aicc_connectors_call_schemas_all_selected: StringResource
    get() = CommonMainString0.aicc_connectors_call_schemas_all_selected

internal val Res.string.aicc_connectors_call_schemas_empty: StringResource
    get() = CommonMainString0.aicc_connectors_call_schemas_empty

internal val Res.string.aicc_connectors_call_schemas_hint: StringResource
    get() = CommonMainString0.aicc_connectors_call_schemas_hint

internal val Res.string.aicc_connectors_call_schemas_label: StringResource
    get() = CommonMainString0.aicc_connectors_call_schemas_label

internal val Res.string.aicc_connectors_call_schemas_legacy: StringResource
    get() = CommonMainString0.aicc_connectors_call_schemas_legacy

internal val Res.string.aicc_connectors_call_schemas_more: StringResource
    get() = CommonMainString0.aicc_connectors_call_schemas_more

internal val Res.string.aicc_connectors_call_schemas_unavailable: StringResource
    get() = CommonMainString0.aicc_connectors_call_schemas_unavailable

internal val Res.string.aicc_connectors_call_sync: StringResource
    get() = CommonMainString0.aicc_connectors_call_sync

internal val Res.string.aicc_connectors_call_sync_checked_at: StringResource
    get() = CommonMainString0.aicc_connectors_call_sync_checked_at

internal val Res.string.aicc_connectors_call_sync_done: StringResource
    get() = CommonMainString0.aicc_connectors_call_sync_done

internal val Res.string.aicc_connectors_call_sync_down: StringResource
    get() = CommonMainString0.aicc_connectors_call_sync_down

internal val Res.string.aicc_connectors_call_sync_failed: StringResource
    get() = CommonMainString0.aicc_connectors_call_sync_failed

internal val Res.string.aicc_connectors_call_sync_never: StringResource
    get() = CommonMainString0.aicc_connectors_call_sync_never

internal val Res.string.aicc_connectors_call_sync_schema_missing: StringResource
    get() = CommonMainString0.aicc_connectors_call_sync_schema_missing

internal val Res.string.aicc_connectors_capability_attachments_file: StringResource
    get() = CommonMainString0.aicc_connectors_capability_attachments_file

internal val Res.string.aicc_connectors_capability_attachments_image: StringResource
    get() = CommonMainString0.aicc_connectors_capability_attachments_image

internal val Res.string.aicc_connectors_capability_audio: StringResource
    get() = CommonMainString0.aicc_connectors_capability_audio

internal val Res.string.aicc_connectors_capability_buttons_inline: StringResource
    get() = CommonMainString0.aicc_connectors_capability_buttons_inline

internal val Res.string.aicc_connectors_capability_buttons_keyboard: StringResource
    get() = CommonMainString0.aicc_connectors_capability_buttons_keyboard

internal val Res.string.aicc_connectors_capability_client_deletes: StringResource
    get() = CommonMainString0.aicc_connectors_capability_client_deletes

internal val Res.string.aicc_connectors_capability_client_edits: StringResource
    get() = CommonMainString0.aicc_connectors_capability_client_edits

internal val Res.string.aicc_connectors_capability_delete_messages: StringResource
    get() = CommonMainString0.aicc_connectors_capability_delete_messages

internal val Res.string.aicc_connectors_capability_edit_messages: StringResource
    get() = CommonMainString0.aicc_connectors_capability_edit_messages

internal val Res.string.aicc_connectors_capability_proactive_send: StringResource
    get() = CommonMainString0.aicc_connectors_capability_proactive_send

internal val Res.string.aicc_connectors_capability_reactions: StringResource
    get() = CommonMainString0.aicc_connectors_capability_reactions

internal val Res.string.aicc_connectors_capability_read_receipts: StringResource
    get() = CommonMainString0.aicc_connectors_capability_read_receipts

internal val Res.string.aicc_connectors_capability_replies: StringResource
    get() = CommonMainString0.aicc_connectors_capability_replies

internal val Res.string.aicc_connectors_capability_rich_text: StringResource
    get() = CommonMainString0.aicc_connectors_capability_rich_text

internal val Res.string.aicc_connectors_capability_session_window: StringResource
    get() = CommonMainString0.aicc_connectors_capability_session_window

internal val Res.string.aicc_connectors_capability_template_required: StringResource
    get() = CommonMainString0.aicc_connectors_capability_template_required

internal val Res.string.aicc_connectors_capability_text: StringResource
    get() = CommonMainString0.aicc_connectors_capability_text

internal val Res.string.aicc_connectors_capability_threads: StringResource
    get() = CommonMainString0.aicc_connectors_capability_threads

internal val Res.string.aicc_connectors_capability_typing_indicator: StringResource
    get() = CommonMainString0.aicc_connectors_capability_typing_indicator

internal val Res.string.aicc_connectors_card_actions: StringResource
    get() = CommonMainString0.aicc_connectors_card_actions

internal val Res.string.aicc_connectors_card_id: StringResource
    get() = CommonMainString0.aicc_connectors_card_id

internal val Res.string.aicc_connectors_card_mode: StringResource
    get() = CommonMainString0.aicc_connectors_card_mode

internal val Res.string.aicc_connectors_card_open: StringResource
    get() = CommonMainString0.aicc_connectors_card_open

internal val Res.string.aicc_connectors_channel_call: StringResource
    get() = CommonMainString0.aicc_connectors_channel_call

internal val Res.string.aicc_connectors_channel_email: StringResource
    get() = CommonMainString0.aicc_connectors_channel_email

internal val Res.string.aicc_connectors_channel_widget: StringResource
    get() = CommonMainString0.aicc_connectors_channel_widget

internal val Res.string.aicc_connectors_channels: StringResource
    get() = CommonMainString0.aicc_connectors_channels

internal val Res.string.aicc_connectors_channels_list: StringResource
    get() = CommonMainString0.aicc_connectors_channels_list

internal val Res.string.aicc_connectors_collapse: StringResource
    get() = CommonMainString0.aicc_connectors_collapse

internal val Res.string.aicc_connectors_common_add: StringResource
    get() = CommonMainString0.aicc_connectors_common_add

internal val Res.string.aicc_connectors_common_cancel: StringResource
    get() = CommonMainString0.aicc_connectors_common_cancel

internal val Res.string.aicc_connectors_common_copied: StringResource
    get() = CommonMainString0.aicc_connectors_common_copied

internal val Res.string.aicc_connectors_common_copy: StringResource
    get() = CommonMainString0.aicc_connectors_common_copy

internal val Res.string.aicc_connectors_common_done: StringResource
    get() = CommonMainString0.aicc_connectors_common_done

internal val Res.string.aicc_connectors_common_failed_to_copy: StringResource
    get() = CommonMainString0.aicc_connectors_common_failed_to_copy

internal val Res.string.aicc_connectors_common_loading: StringResource
    get() = CommonMainString0.aicc_connectors_common_loading

internal val Res.string.aicc_connectors_common_request_rejected: StringResource
    get() = CommonMainString0.aicc_connectors_common_request_rejected

internal val Res.string.aicc_connectors_common_save: StringResource
    get() = CommonMainString0.aicc_connectors_common_save

internal val Res.string.aicc_connectors_common_send: StringResource
    get() = CommonMainString0.aicc_connectors_common_send

internal val Res.string.aicc_connectors_create_button: StringResource
    get() = CommonMainString0.aicc_connectors_create_button

internal val Res.string.aicc_connectors_create_connected: StringResource
    get() = CommonMainString0.aicc_connectors_create_connected

internal val Res.string.aicc_connectors_create_groups_failed: StringResource
    get() = CommonMainString0.aicc_connectors_create_groups_failed

internal val Res.string.aicc_connectors_create_submit: StringResource
    get() = CommonMainString0.aicc_connectors_create_submit

internal val Res.string.aicc_connectors_create_title: StringResource
    get() = CommonMainString0.aicc_connectors_create_title

internal val Res.string.aicc_connectors_create_unsupported: StringResource
    get() = CommonMainString0.aicc_connectors_create_unsupported

internal val Res.string.aicc_connectors_created: StringResource
    get() = CommonMainString0.aicc_connectors_created

internal val Res.string.aicc_connectors_delete_failed: StringResource
    get() = CommonMainString0.aicc_connectors_delete_failed

internal val Res.string.aicc_connectors_delete_groups: StringResource
    get() = CommonMainString0.aicc_connectors_delete_groups

internal val Res.string.aicc_connectors_delete_submit: StringResource
    get() = CommonMainString0.aicc_connectors_delete_submit

internal val Res.string.aicc_connectors_delete_text: StringResource
    get() = CommonMainString0.aicc_connectors_delete_text

internal val Res.string.aicc_connectors_delete_title: StringResource
    get() = CommonMainString0.aicc_connectors_delete_title

internal val Res.string.aicc_connectors_deleted: StringResource
    get() = CommonMainString0.aicc_connectors_deleted

internal val Res.string.aicc_connectors_deleted_unbind_failed: StringResource
    get() = CommonMainString0.aicc_connectors_deleted_unbind_failed

internal val Res.string.aicc_connectors_dialog_title: StringResource
    get() = CommonMainString0.aicc_connectors_dialog_title

internal val Res.string.aicc_connectors_dialog_title_telegram: StringResource
    get() = CommonMainString0.aicc_connectors_dialog_title_telegram

internal val Res.string.aicc_connectors_email_after_create: StringResource
    get() = CommonMainString0.aicc_connectors_email_after_create

internal val Res.string.aicc_connectors_email_display_name: StringResource
    get() = CommonMainString0.aicc_connectors_email_display_name

internal val Res.string.aicc_connectors_email_dns: StringResource
    get() = CommonMainString0.aicc_connectors_email_dns

internal val Res.string.aicc_connectors_email_dns_host: StringResource
    get() = CommonMainString0.aicc_connectors_email_dns_host

internal val Res.string.aicc_connectors_email_dns_need_address: StringResource
    get() = CommonMainString0.aicc_connectors_email_dns_need_address

internal val Res.string.aicc_connectors_email_dns_type: StringResource
    get() = CommonMainString0.aicc_connectors_email_dns_type

internal val Res.string.aicc_connectors_email_dns_value: StringResource
    get() = CommonMainString0.aicc_connectors_email_dns_value

internal val Res.string.aicc_connectors_email_error_display_name_required: StringResource
    get() = CommonMainString0.aicc_connectors_email_error_display_name_required

internal val Res.string.aicc_connectors_email_error_public_address_invalid: StringResource
    get() = CommonMainString0.aicc_connectors_email_error_public_address_invalid

internal val Res.string.aicc_connectors_email_flood: StringResource
    get() = CommonMainString0.aicc_connectors_email_flood

internal val Res.string.aicc_connectors_email_health: StringResource
    get() = CommonMainString0.aicc_connectors_email_health

internal val Res.string.aicc_connectors_email_health_error: StringResource
    get() = CommonMainString0.aicc_connectors_email_health_error

internal val Res.string.aicc_connectors_email_health_never: StringResource
    get() = CommonMainString0.aicc_connectors_email_health_never

internal val Res.string.aicc_connectors_email_health_ok: StringResource
    get() = CommonMainString0.aicc_connectors_email_health_ok

internal val Res.string.aicc_connectors_email_humans: StringResource
    get() = CommonMainString0.aicc_connectors_email_humans

internal val Res.string.aicc_connectors_email_humans_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_email_humans_placeholder

internal val Res.string.aicc_connectors_email_mailbox: StringResource
    get() = CommonMainString0.aicc_connectors_email_mailbox

internal val Res.string.aicc_connectors_email_mailbox_hint: StringResource
    get() = CommonMainString0.aicc_connectors_email_mailbox_hint

internal val Res.string.aicc_connectors_email_public_address: StringResource
    get() = CommonMainString0.aicc_connectors_email_public_address

internal val Res.string.aicc_connectors_email_public_address_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_email_public_address_placeholder

internal val Res.string.aicc_connectors_email_quota: StringResource
    get() = CommonMainString0.aicc_connectors_email_quota

internal val Res.string.aicc_connectors_email_quota_value: StringResource
    get() = CommonMainString0.aicc_connectors_email_quota_value

internal val Res.string.aicc_connectors_email_robots_filter: StringResource
    get() = CommonMainString0.aicc_connectors_email_robots_filter

internal val Res.string.aicc_connectors_email_save: StringResource
    get() = CommonMainString0.aicc_connectors_email_save

internal val Res.string.aicc_connectors_email_section: StringResource
    get() = CommonMainString0.aicc_connectors_email_section

internal val Res.string.aicc_connectors_email_signature: StringResource
    get() = CommonMainString0.aicc_connectors_email_signature

internal val Res.string.aicc_connectors_email_signature_hint: StringResource
    get() = CommonMainString0.aicc_connectors_email_signature_hint

internal val Res.string.aicc_connectors_email_signature_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_email_signature_placeholder

internal val Res.string.aicc_connectors_email_unavailable: StringResource
    get() = CommonMainString0.aicc_connectors_email_unavailable

internal val Res.string.aicc_connectors_embed_copied: StringResource
    get() = CommonMainString0.aicc_connectors_embed_copied

internal val Res.string.aicc_connectors_embed_copy_failed: StringResource
    get() = CommonMainString0.aicc_connectors_embed_copy_failed

internal val Res.string.aicc_connectors_empty_type: StringResource
    get() = CommonMainString0.aicc_connectors_empty_type

internal val Res.string.aicc_connectors_enabled: StringResource
    get() = CommonMainString0.aicc_connectors_enabled

internal val Res.string.aicc_connectors_error_name_long: StringResource
    get() = CommonMainString0.aicc_connectors_error_name_long

internal val Res.string.aicc_connectors_error_name_required: StringResource
    get() = CommonMainString0.aicc_connectors_error_name_required

internal val Res.string.aicc_connectors_error_network: StringResource
    get() = CommonMainString0.aicc_connectors_error_network

internal val Res.string.aicc_connectors_error_token_required: StringResource
    get() = CommonMainString0.aicc_connectors_error_token_required

internal val Res.string.aicc_connectors_error_unauthorized: StringResource
    get() = CommonMainString0.aicc_connectors_error_unauthorized

internal val Res.string.aicc_connectors_error_unexpected: StringResource
    get() = CommonMainString0.aicc_connectors_error_unexpected

internal val Res.string.aicc_connectors_expand: StringResource
    get() = CommonMainString0.aicc_connectors_expand

internal val Res.string.aicc_connectors_fact_copy_id: StringResource
    get() = CommonMainString0.aicc_connectors_fact_copy_id

internal val Res.string.aicc_connectors_fact_id_copied: StringResource
    get() = CommonMainString0.aicc_connectors_fact_id_copied

internal val Res.string.aicc_connectors_fact_name: StringResource
    get() = CommonMainString0.aicc_connectors_fact_name

internal val Res.string.aicc_connectors_field_api_base: StringResource
    get() = CommonMainString0.aicc_connectors_field_api_base

internal val Res.string.aicc_connectors_field_api_base_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_field_api_base_placeholder

internal val Res.string.aicc_connectors_field_bot_token: StringResource
    get() = CommonMainString0.aicc_connectors_field_bot_token

internal val Res.string.aicc_connectors_field_bot_token_replace: StringResource
    get() = CommonMainString0.aicc_connectors_field_bot_token_replace

internal val Res.string.aicc_connectors_field_name: StringResource
    get() = CommonMainString0.aicc_connectors_field_name

internal val Res.string.aicc_connectors_field_name_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_field_name_placeholder

internal val Res.string.aicc_connectors_load_channels_failed: StringResource
    get() = CommonMainString0.aicc_connectors_load_channels_failed

internal val Res.string.aicc_connectors_load_failed: StringResource
    get() = CommonMainString0.aicc_connectors_load_failed

internal val Res.string.aicc_connectors_menu_activate: StringResource
    get() = CommonMainString0.aicc_connectors_menu_activate

internal val Res.string.aicc_connectors_menu_delete: StringResource
    get() = CommonMainString0.aicc_connectors_menu_delete

internal val Res.string.aicc_connectors_menu_edit: StringResource
    get() = CommonMainString0.aicc_connectors_menu_edit

internal val Res.string.aicc_connectors_menu_embed: StringResource
    get() = CommonMainString0.aicc_connectors_menu_embed

internal val Res.string.aicc_connectors_menu_open: StringResource
    get() = CommonMainString0.aicc_connectors_menu_open

internal val Res.string.aicc_connectors_menu_rename: StringResource
    get() = CommonMainString0.aicc_connectors_menu_rename

internal val Res.string.aicc_connectors_menu_send: StringResource
    get() = CommonMainString0.aicc_connectors_menu_send

internal val Res.string.aicc_connectors_menu_suspend: StringResource
    get() = CommonMainString0.aicc_connectors_menu_suspend

internal val Res.string.aicc_connectors_mode_polling: StringResource
    get() = CommonMainString0.aicc_connectors_mode_polling

internal val Res.string.aicc_connectors_mode_webhook: StringResource
    get() = CommonMainString0.aicc_connectors_mode_webhook

internal val Res.string.aicc_connectors_no_channels: StringResource
    get() = CommonMainString0.aicc_connectors_no_channels

internal val Res.string.aicc_connectors_no_name: StringResource
    get() = CommonMainString0.aicc_connectors_no_name

internal val Res.string.aicc_connectors_not_found: StringResource
    get() = CommonMainString0.aicc_connectors_not_found

internal val Res.string.aicc_connectors_page_title: StringResource
    get() = CommonMainString0.aicc_connectors_page_title

internal val Res.string.aicc_connectors_refresh: StringResource
    get() = CommonMainString0.aicc_connectors_refresh

internal val Res.string.aicc_connectors_rename_title: StringResource
    get() = CommonMainString0.aicc_connectors_rename_title

internal val Res.string.aicc_connectors_renamed: StringResource
    get() = CommonMainString0.aicc_connectors_renamed

internal val Res.string.aicc_connectors_retry: StringResource
    get() = CommonMainString0.aicc_connectors_retry

internal val Res.string.aicc_connectors_search_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_search_placeholder

internal val Res.string.aicc_connectors_send_accepted: StringResource
    get() = CommonMainString0.aicc_connectors_send_accepted

internal val Res.string.aicc_connectors_send_already: StringResource
    get() = CommonMainString0.aicc_connectors_send_already

internal val Res.string.aicc_connectors_send_failed: StringResource
    get() = CommonMainString0.aicc_connectors_send_failed

internal val Res.string.aicc_connectors_send_recipient: StringResource
    get() = CommonMainString0.aicc_connectors_send_recipient

internal val Res.string.aicc_connectors_send_recipient_empty: StringResource
    get() = CommonMainString0.aicc_connectors_send_recipient_empty

internal val Res.string.aicc_connectors_send_recipient_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_send_recipient_placeholder

internal val Res.string.aicc_connectors_send_text: StringResource
    get() = CommonMainString0.aicc_connectors_send_text

internal val Res.string.aicc_connectors_send_text_placeholder: StringResource
    get() = CommonMainString0.aicc_connectors_send_text_placeholder

internal val Res.string.aicc_connectors_send_title: StringResource
    get() = CommonMainString0.aicc_connectors_send_title

internal val Res.string.aicc_connectors_session_close_client_left_grace: StringResource
    get() = CommonMainString0.aicc_connectors_session_close_client_left_grace

internal val Res.string.aicc_connectors_session_close_operator_idle: StringResource
    get() = CommonMainString0.aicc_connectors_session_close_operator_idle

internal val Res.string.aicc_connectors_session_close_out_of_range: StringResource
    get() = CommonMainString0.aicc_connectors_session_close_out_of_range

internal val Res.string.aicc_connectors_session_close_unit_h: StringResource
    get() = CommonMainString0.aicc_connectors_session_close_unit_h

internal val Res.string.aicc_connectors_session_close_unit_min: StringResource
    get() = CommonMainString0.aicc_connectors_session_close_unit_min

internal val Res.string.aicc_connectors_session_close_wait_client: StringResource
    get() = CommonMainString0.aicc_connectors_session_close_wait_client

internal val Res.string.aicc_connectors_session_close_warn_before: StringResource
    get() = CommonMainString0.aicc_connectors_session_close_warn_before

internal val Res.string.aicc_connectors_session_close_warn_too_late: StringResource
    get() = CommonMainString0.aicc_connectors_session_close_warn_too_late

internal val Res.string.aicc_connectors_settings_saved: StringResource
    get() = CommonMainString0.aicc_connectors_settings_saved

internal val Res.string.aicc_connectors_shortcuts_hint: StringResource
    get() = CommonMainString0.aicc_connectors_shortcuts_hint
