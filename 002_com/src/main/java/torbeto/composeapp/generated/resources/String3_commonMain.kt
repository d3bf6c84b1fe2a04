/*
 * Builds lazily created string descriptors for 500 keys. Each descriptor names its key in two
 * converted value files, a default one and a Russian one under values-ru, at fixed byte positions.
 * A private helper assembles each descriptor, and a private object holds all of them as lazy
 * properties. A collector copies them into a caller's map by key, and one getter per key on
 * Res.string hands the same instance to code elsewhere. Reading any getter or running the
 * collector first creates the object, then the requested lazy property, so each descriptor is
 * built once and reused. No call order is needed between the collector and the getters.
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
 * Assembles one descriptor from five numbers. The id becomes "string:" plus the key, the key is
 * also kept bare, and the item set holds a default item with no qualifiers and a Russian item
 * qualified by language "ru". For init("aicc_tags_add", 103686, 33, 138366, 53), the default text
 * is bytes 103686 to 103718 of the values file and the Russian text is bytes 138366 to 138418 of
 * the values-ru file. The resource library picks the item whose qualifiers fit the environment and
 * otherwise uses the empty-qualifier item. The numbers stay right only while both .cvr files stay
 * exactly as they are.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Holds one lazy property per key, 500 in all, sorted by key so that byte offsets rise in the same
 * order in both files. As a private object it is visible only inside this file, so the getters
 * below and the collector are the only ways out. Kotlin creates the object on first access, and
 * each by lazy uses the default synchronized mode, so a descriptor is built at most once even when
 * two threads ask at once. Each entry begins one byte after the previous one ends, in both files,
 * so the numbers hold only as a set: a size change in one entry moves every later offset.
 */
private object CommonMainString3 {
    // First entry: default bytes 94994 to 95082 (94994 + 89 - 1), Russian bytes 126446 to 126558.
    // The Russian offset lies 31452 bytes further along than the default one. That distance is not
    // fixed: it grows to 43716 by the last entry, so one offset can never be computed from the
    // other.
    val aicc_srv_error_mail_attachments_too_large: StringResource by lazy { init("aicc_srv_error_mail_attachments_too_large", 94994, 89, 126446, 113) }
    // Starts at 95084 = 94994 + 89 + 1 and, in Russian, at 126560 = 126446 + 113 + 1. Each entry
    // begins one byte past the end of the one before it, which is the check to run when one of
    // these numbers looks off.
    val aicc_srv_error_mail_bad_address: StringResource by lazy { init("aicc_srv_error_mail_bad_address", 95084, 67, 126560, 87) }
    val aicc_srv_error_mail_connector_id: StringResource by lazy { init("aicc_srv_error_mail_connector_id", 95152, 64, 126648, 84) }
    // Default 90 bytes (95217 to 95306), Russian 110 bytes (126733 to 126842). The Russian form of
    // an entry is sized on its own and here runs 20 bytes longer.
    val aicc_srv_error_mail_connector_inactive: StringResource by lazy { init("aicc_srv_error_mail_connector_inactive", 95217, 90, 126733, 110) }
    val aicc_srv_error_mail_connector_missing: StringResource by lazy { init("aicc_srv_error_mail_connector_missing", 95308, 77, 126844, 105) }
    val aicc_srv_error_mail_create_failed: StringResource by lazy { init("aicc_srv_error_mail_create_failed", 95386, 77, 126950, 105) }
    // Default bytes 95464 to 95544, Russian bytes 127056 to 127176. The next key,
    // aicc_srv_error_mail_draft_missing, picks up at 95546 and 127178.
    val aicc_srv_error_mail_delete_only_draft: StringResource by lazy { init("aicc_srv_error_mail_delete_only_draft", 95464, 81, 127056, 121) }
    val aicc_srv_error_mail_draft_missing: StringResource by lazy { init("aicc_srv_error_mail_draft_missing", 95546, 61, 127178, 89) }
    val aicc_srv_error_mail_draft_storage_off: StringResource by lazy { init("aicc_srv_error_mail_draft_storage_off", 95608, 81, 127268, 121) }
    val aicc_srv_error_mail_email_missing: StringResource by lazy { init("aicc_srv_error_mail_email_missing", 95690, 65, 127390, 85) }
    // Russian 113 bytes against 57 default, one byte short of double. The two sizes are not tied
    // by any ratio, so each must come from its own file.
    val aicc_srv_error_mail_field_bcc: StringResource by lazy { init("aicc_srv_error_mail_field_bcc", 95756, 57, 127476, 113) }
    // Same default size as the next entry (56) but a different Russian size (92 against 88), so
    // equal default sizes say nothing about the Russian ones. Default bytes 95814 to 95869,
    // Russian bytes 127590 to 127681.
    val aicc_srv_error_mail_field_cc: StringResource by lazy { init("aicc_srv_error_mail_field_cc", 95814, 56, 127590, 92) }
    val aicc_srv_error_mail_field_to: StringResource by lazy { init("aicc_srv_error_mail_field_to", 95871, 56, 127683, 88) }
    val aicc_srv_error_mail_mailbox_fixed: StringResource by lazy { init("aicc_srv_error_mail_mailbox_fixed", 95928, 81, 127772, 117) }
    val aicc_srv_error_mail_mailbox_taken: StringResource by lazy { init("aicc_srv_error_mail_mailbox_taken", 96010, 81, 127890, 113) }
    // One of the shorter mail entries: default bytes 96092 to 96143 (52 bytes), Russian bytes
    // 128004 to 128087 (84 bytes).
    val aicc_srv_error_mail_mode: StringResource by lazy { init("aicc_srv_error_mail_mode", 96092, 52, 128004, 84) }
    // Shares its sizes, 77 and 121, with the next entry. The two stay apart only by key and
    // offset: default 96145 against 96223, Russian 128089 against 128211.
    val aicc_srv_error_mail_new_no_source: StringResource by lazy { init("aicc_srv_error_mail_new_no_source", 96145, 77, 128089, 121) }
    val aicc_srv_error_mail_no_credential: StringResource by lazy { init("aicc_srv_error_mail_no_credential", 96223, 77, 128211, 121) }
    val aicc_srv_error_mail_no_recipients: StringResource by lazy { init("aicc_srv_error_mail_no_recipients", 96301, 61, 128333, 93) }
    // Default bytes 96363 to 96432 (70 bytes), Russian bytes 128427 to 128516 (90 bytes).
    val aicc_srv_error_mail_not_configured: StringResource by lazy { init("aicc_srv_error_mail_not_configured", 96363, 70, 128427, 90) }
    val aicc_srv_error_mail_original_missing: StringResource by lazy { init("aicc_srv_error_mail_original_missing", 96434, 88, 128518, 112) }
    val aicc_srv_error_mail_rename_failed: StringResource by lazy { init("aicc_srv_error_mail_rename_failed", 96523, 65, 128631, 105) }
    // Russian runs 52 bytes past the default here, 134 against 82. Default bytes 96589 to 96670,
    // Russian bytes 128737 to 128870.
    val aicc_srv_error_mail_reply_from_mailbox: StringResource by lazy { init("aicc_srv_error_mail_reply_from_mailbox", 96589, 82, 128737, 134) }
    val aicc_srv_error_mail_source_required: StringResource by lazy { init("aicc_srv_error_mail_source_required", 96672, 63, 128872, 87) }
    val aicc_srv_error_mail_too_many_recipients: StringResource by lazy { init("aicc_srv_error_mail_too_many_recipients", 96736, 75, 128960, 111) }
    // First aicc_srv_error_messages_ key. Its default start 96812 equals 96736 + 75 + 1 from the
    // last mail key, so the change of group adds no extra bytes. Russian bytes 129072 to 129136.
    val aicc_srv_error_messages_action_delete: StringResource by lazy { init("aicc_srv_error_messages_action_delete", 96812, 53, 129072, 65) }
    val aicc_srv_error_messages_action_edit: StringResource by lazy { init("aicc_srv_error_messages_action_edit", 96866, 51, 129138, 67) }
    val aicc_srv_error_messages_call_no_send: StringResource by lazy { init("aicc_srv_error_messages_call_no_send", 96918, 52, 129206, 68) }
    // Default bytes 96971 to 97064 (94 bytes), Russian bytes 129275 to 129396 (122 bytes).
    val aicc_srv_error_messages_channel_cannot: StringResource by lazy { init("aicc_srv_error_messages_channel_cannot", 96971, 94, 129275, 122) }
    // First entry in the object whose default size passes 100 bytes: 104 bytes, spanning 97066 to
    // 97169. Russian 140 bytes, spanning 129398 to 129537.
    val aicc_srv_error_messages_channel_no_reactions: StringResource by lazy { init("aicc_srv_error_messages_channel_no_reactions", 97066, 104, 129398, 140) }
    val aicc_srv_error_messages_connector_state_change: StringResource by lazy { init("aicc_srv_error_messages_connector_state_change", 97171, 62, 129539, 78) }
    // Among the largest entries here, 132 default and 156 Russian bytes: default 97234 to 97365,
    // Russian 129618 to 129773. The next entry begins at 97367 and 129775.
    val aicc_srv_error_messages_connector_state_reaction: StringResource by lazy { init("aicc_srv_error_messages_connector_state_reaction", 97234, 132, 129618, 156) }
    val aicc_srv_error_messages_connector_state_send: StringResource by lazy { init("aicc_srv_error_messages_connector_state_send", 97367, 60, 129775, 76) }
    // Default bytes 97428 to 97498 (71 bytes), Russian bytes 129852 to 129934 (83 bytes).
    val aicc_srv_error_messages_deleted: StringResource by lazy { init("aicc_srv_error_messages_deleted", 97428, 71, 129852, 83) }
    val aicc_srv_error_messages_edit_caption_long: StringResource by lazy { init("aicc_srv_error_messages_edit_caption_long", 97500, 81, 129936, 109) }
    val aicc_srv_error_messages_email_editor_only: StringResource by lazy { init("aicc_srv_error_messages_email_editor_only", 97582, 105, 130046, 149) }
    // Default 121 bytes (97688 to 97808), Russian 145 bytes (130196 to 130340). The Russian
    // surplus of 24 is smaller than in many shorter entries, so size differences follow no
    // pattern.
    val aicc_srv_error_messages_email_missing_or_sent: StringResource by lazy { init("aicc_srv_error_messages_email_missing_or_sent", 97688, 121, 130196, 145) }
    // The digits in the key are ordinary key characters to init and end up unchanged in the id
    // "string:aicc_srv_error_messages_expired_48h". Default bytes 97810 to 97916, Russian bytes
    // 130342 to 130484.
    val aicc_srv_error_messages_expired_48h: StringResource by lazy { init("aicc_srv_error_messages_expired_48h", 97810, 107, 130342, 143) }
    val aicc_srv_error_messages_not_ours: StringResource by lazy { init("aicc_srv_error_messages_not_ours", 97918, 72, 130486, 92) }
    val aicc_srv_error_messages_participant_channel: StringResource by lazy { init("aicc_srv_error_messages_participant_channel", 97991, 99, 130579, 139) }
    val aicc_srv_error_messages_reactions_foreign: StringResource by lazy { init("aicc_srv_error_messages_reactions_foreign", 98091, 105, 130719, 125) }
    // Default bytes 98197 to 98303 (107 bytes), Russian bytes 130845 to 130983 (139 bytes).
    val aicc_srv_error_messages_telegram_delete_refused: StringResource by lazy { init("aicc_srv_error_messages_telegram_delete_refused", 98197, 107, 130845, 139) }
    val aicc_srv_error_messages_telegram_empty: StringResource by lazy { init("aicc_srv_error_messages_telegram_empty", 98305, 102, 130985, 134) }
    // Single key between the messages and reply_reason prefixes: default bytes 98408 to 98481,
    // Russian bytes 131120 to 131213.
    val aicc_srv_error_monitoring_disabled: StringResource by lazy { init("aicc_srv_error_monitoring_disabled", 98408, 74, 131120, 94) }
    val aicc_srv_error_reply_reason_call_only: StringResource by lazy { init("aicc_srv_error_reply_reason_call_only", 98483, 65, 131215, 93) }
    val aicc_srv_error_reply_reason_no_channel: StringResource by lazy { init("aicc_srv_error_reply_reason_no_channel", 98549, 82, 131309, 98) }
    val aicc_srv_error_reply_reason_no_device: StringResource by lazy { init("aicc_srv_error_reply_reason_no_device", 98632, 77, 131408, 109) }
    // Default 99 bytes (98710 to 98808), Russian 155 bytes (131518 to 131672), 56 more.
    val aicc_srv_error_stat_access_any_user: StringResource by lazy { init("aicc_srv_error_stat_access_any_user", 98710, 99, 131518, 155) }
    val aicc_srv_error_stat_actor_unknown: StringResource by lazy { init("aicc_srv_error_stat_actor_unknown", 98810, 57, 131674, 105) }
    val aicc_srv_error_stat_content_type: StringResource by lazy { init("aicc_srv_error_stat_content_type", 98868, 64, 131780, 104) }
    // Default bytes 98933 to 99004, Russian bytes 131885 to 131972. The following stat key starts
    // at 99006 and 131974.
    val aicc_srv_error_stat_down: StringResource by lazy { init("aicc_srv_error_stat_down", 98933, 72, 131885, 88) }
    val aicc_srv_error_stat_mcn_only: StringResource by lazy { init("aicc_srv_error_stat_mcn_only", 99006, 96, 131974, 140) }
    val aicc_srv_error_stat_not_configured: StringResource by lazy { init("aicc_srv_error_stat_not_configured", 99103, 78, 132115, 102) }
    val aicc_srv_error_stat_not_found: StringResource by lazy { init("aicc_srv_error_stat_not_found", 99182, 65, 132218, 93) }
    // Russian 117 bytes against 69 default, 48 more: default 99248 to 99316, Russian 132312 to
    // 132428.
    val aicc_srv_error_stat_sort_too_wide: StringResource by lazy { init("aicc_srv_error_stat_sort_too_wide", 99248, 69, 132312, 117) }
    val aicc_srv_error_studio_binding_missing: StringResource by lazy { init("aicc_srv_error_studio_binding_missing", 99318, 81, 132430, 117) }
    val aicc_srv_error_studio_graph_invalid: StringResource by lazy { init("aicc_srv_error_studio_graph_invalid", 99400, 79, 132548, 95) }
    val aicc_srv_error_studio_scenario_missing: StringResource by lazy { init("aicc_srv_error_studio_scenario_missing", 99480, 70, 132644, 94) }
    val aicc_srv_error_studio_version_missing: StringResource by lazy { init("aicc_srv_error_studio_version_missing", 99551, 81, 132739, 113) }
    // First of the aicc_srv_error_tags_ keys: default bytes 99633 to 99689, Russian bytes 132853
    // to 132933.
    val aicc_srv_error_tags_color: StringResource by lazy { init("aicc_srv_error_tags_color", 99633, 57, 132853, 81) }
    val aicc_srv_error_tags_ids: StringResource by lazy { init("aicc_srv_error_tags_ids", 99691, 51, 132935, 71) }
    val aicc_srv_error_tags_missing: StringResource by lazy { init("aicc_srv_error_tags_missing", 99743, 55, 133007, 67) }
    val aicc_srv_error_tags_name_empty: StringResource by lazy { init("aicc_srv_error_tags_name_empty", 99799, 62, 133075, 94) }
    val aicc_srv_error_tags_name_long: StringResource by lazy { init("aicc_srv_error_tags_name_long", 99862, 69, 133170, 113) }
    // Default bytes 99932 to 100009, so this entry runs past 100000. Offsets are Long and nothing
    // changes at that mark. Russian bytes 133284 to 133397.
    val aicc_srv_error_tags_name_taken: StringResource by lazy { init("aicc_srv_error_tags_name_taken", 99932, 78, 133284, 114) }
    val aicc_srv_error_tags_patch_empty: StringResource by lazy { init("aicc_srv_error_tags_patch_empty", 100011, 79, 133399, 95) }
    val aicc_srv_error_tags_unparsed: StringResource by lazy { init("aicc_srv_error_tags_unparsed", 100091, 72, 133495, 100) }
    val aicc_srv_error_techlog_call_id: StringResource by lazy { init("aicc_srv_error_techlog_call_id", 100164, 58, 133596, 82) }
    // Default bytes 100223 to 100273 (51 bytes), Russian bytes 133679 to 133749 (71 bytes).
    val aicc_srv_error_techlog_date: StringResource by lazy { init("aicc_srv_error_techlog_date", 100223, 51, 133679, 71) }
    val aicc_srv_error_techlog_from_after_to: StringResource by lazy { init("aicc_srv_error_techlog_from_after_to", 100275, 92, 133751, 124) }
    val aicc_srv_error_techlog_prod_down: StringResource by lazy { init("aicc_srv_error_techlog_prod_down", 100368, 84, 133876, 108) }
    val aicc_srv_error_techlog_prod_off: StringResource by lazy { init("aicc_srv_error_techlog_prod_off", 100453, 79, 133985, 103) }
    // Default 74 bytes (100533 to 100606), Russian 126 bytes (134089 to 134214), 52 more.
    val aicc_srv_error_techlog_prod_status: StringResource by lazy { init("aicc_srv_error_techlog_prod_status", 100533, 74, 134089, 126) }
    val aicc_srv_error_techlog_session_id: StringResource by lazy { init("aicc_srv_error_techlog_session_id", 100608, 65, 134216, 85) }
    // Default bytes 100674 to 100743, Russian bytes 134302 to 134391. It follows the shorter
    // session_id key, which ends at 100672 and 134300, again with one byte between.
    val aicc_srv_error_techlog_session_id_uuid: StringResource by lazy { init("aicc_srv_error_techlog_session_id_uuid", 100674, 70, 134302, 90) }
    val aicc_srv_error_templates_missing: StringResource by lazy { init("aicc_srv_error_templates_missing", 100745, 64, 134393, 80) }
    val aicc_srv_error_templates_name_taken: StringResource by lazy { init("aicc_srv_error_templates_name_taken", 100810, 91, 134474, 127) }
    val aicc_srv_error_tenant_unknown: StringResource by lazy { init("aicc_srv_error_tenant_unknown", 100902, 65, 134602, 97) }
    // Russian 143 bytes against 83 default, 60 more: default 100968 to 101050, Russian 134700 to
    // 134842.
    val aicc_srv_error_visits_before_cursor: StringResource by lazy { init("aicc_srv_error_visits_before_cursor", 100968, 83, 134700, 143) }
    // First entry where both sizes are equal, 74 and 74: default 101052 to 101125, Russian 134844
    // to 134917. Equal sizes do not line the offsets up, since the two files are 33792 bytes apart
    // at this point.
    val aicc_srv_error_visits_mcn_id_empty: StringResource by lazy { init("aicc_srv_error_visits_mcn_id_empty", 101052, 74, 134844, 74) }
    // First of the 13 aicc_srv_name_ keys: default bytes 101127 to 101176, Russian bytes 134919 to
    // 134972.
    val aicc_srv_name_ai_agent: StringResource by lazy { init("aicc_srv_name_ai_agent", 101127, 50, 134919, 54) }
    val aicc_srv_name_ai_assistant: StringResource by lazy { init("aicc_srv_name_ai_assistant", 101178, 50, 134974, 62) }
    // A short entry of 29 and 33 bytes: default 101229 to 101257, Russian 135037 to 135069.
    val aicc_srv_name_bot: StringResource by lazy { init("aicc_srv_name_bot", 101229, 29, 135037, 33) }
    val aicc_srv_name_call: StringResource by lazy { init("aicc_srv_name_call", 101259, 34, 135071, 42) }
    val aicc_srv_name_client: StringResource by lazy { init("aicc_srv_name_client", 101294, 36, 135114, 44) }
    val aicc_srv_name_lk_user: StringResource by lazy { init("aicc_srv_name_lk_user", 101331, 41, 135159, 69) }
    val aicc_srv_name_operator: StringResource by lazy { init("aicc_srv_name_operator", 101373, 42, 135229, 54) }
    val aicc_srv_name_operator_number: StringResource by lazy { init("aicc_srv_name_operator_number", 101416, 57, 135284, 65) }
    val aicc_srv_name_scenario: StringResource by lazy { init("aicc_srv_name_scenario", 101474, 42, 135350, 54) }
    val aicc_srv_name_scenario_named: StringResource by lazy { init("aicc_srv_name_scenario_named", 101517, 56, 135405, 64) }
    // Russian 86 bytes against 46 default, 40 more: default 101574 to 101619, Russian 135470 to
    // 135555.
    val aicc_srv_name_seat: StringResource by lazy { init("aicc_srv_name_seat", 101574, 46, 135470, 86) }
    // Default 28 bytes (101621 to 101648), Russian 32 bytes (135557 to 135588), among the smallest
    // in the object.
    val aicc_srv_name_us: StringResource by lazy { init("aicc_srv_name_us", 101621, 28, 135557, 32) }
    val aicc_srv_name_widget: StringResource by lazy { init("aicc_srv_name_widget", 101650, 44, 135590, 52) }
    // First of the 28 aicc_srv_visits_summary_ keys: default bytes 101695 to 101759, Russian bytes
    // 135643 to 135735.
    val aicc_srv_visits_summary_anonymous: StringResource by lazy { init("aicc_srv_visits_summary_anonymous", 101695, 65, 135643, 93) }
    val aicc_srv_visits_summary_base_anonymous: StringResource by lazy { init("aicc_srv_visits_summary_base_anonymous", 101761, 86, 135737, 106) }
    // Default 91 bytes (101848 to 101938), Russian 127 bytes (135844 to 135970).
    val aicc_srv_visits_summary_base_anonymous_showcase: StringResource by lazy { init("aicc_srv_visits_summary_base_anonymous_showcase", 101848, 91, 135844, 127) }
    val aicc_srv_visits_summary_base_known: StringResource by lazy { init("aicc_srv_visits_summary_base_known", 101940, 78, 135972, 102) }
    val aicc_srv_visits_summary_base_not_asked: StringResource by lazy { init("aicc_srv_visits_summary_base_not_asked", 102019, 82, 136075, 122) }
    val aicc_srv_visits_summary_base_not_found: StringResource by lazy { init("aicc_srv_visits_summary_base_not_found", 102102, 86, 136198, 114) }
    val aicc_srv_visits_summary_base_unavailable: StringResource by lazy { init("aicc_srv_visits_summary_base_unavailable", 102189, 84, 136313, 116) }
    // Default bytes 102274 to 102371 (98 bytes), Russian bytes 136430 to 136559 (130 bytes).
    val aicc_srv_visits_summary_base_unavailable_error: StringResource by lazy { init("aicc_srv_visits_summary_base_unavailable_error", 102274, 98, 136430, 130) }
    val aicc_srv_visits_summary_client_found: StringResource by lazy { init("aicc_srv_visits_summary_client_found", 102373, 60, 136561, 80) }
    val aicc_srv_visits_summary_client_found_named: StringResource by lazy { init("aicc_srv_visits_summary_client_found_named", 102434, 66, 136642, 86) }
    val aicc_srv_visits_summary_directory_unavailable: StringResource by lazy { init("aicc_srv_visits_summary_directory_unavailable", 102501, 81, 136729, 109) }
    // Equal sizes again, 44 and 44: default 102583 to 102626, Russian 136839 to 136882.
    val aicc_srv_visits_summary_from: StringResource by lazy { init("aicc_srv_visits_summary_from", 102583, 44, 136839, 44) }
    val aicc_srv_visits_summary_lk_not_asked: StringResource by lazy { init("aicc_srv_visits_summary_lk_not_asked", 102628, 72, 136884, 116) }
    val aicc_srv_visits_summary_lk_user: StringResource by lazy { init("aicc_srv_visits_summary_lk_user", 102701, 55, 137001, 115) }
    // Russian 158 bytes against 78 default, two bytes more than double: default 102757 to 102834,
    // Russian 137117 to 137274.
    val aicc_srv_visits_summary_lk_user_contragent: StringResource by lazy { init("aicc_srv_visits_summary_lk_user_contragent", 102757, 78, 137117, 158) }
    val aicc_srv_visits_summary_named: StringResource by lazy { init("aicc_srv_visits_summary_named", 102836, 57, 137276, 85) }
    val aicc_srv_visits_summary_room_contragent: StringResource by lazy { init("aicc_srv_visits_summary_room_contragent", 102894, 75, 137362, 103) }
    val aicc_srv_visits_summary_room_contragent_named: StringResource by lazy { init("aicc_srv_visits_summary_room_contragent_named", 102970, 81, 137466, 109) }
    // Default bytes 103052 to 103111, Russian bytes 137576 to 137671. Its _named variant follows
    // at 103113 and 137673.
    val aicc_srv_visits_summary_room_own: StringResource by lazy { init("aicc_srv_visits_summary_room_own", 103052, 60, 137576, 96) }
    val aicc_srv_visits_summary_room_own_named: StringResource by lazy { init("aicc_srv_visits_summary_room_own_named", 103113, 66, 137673, 102) }
    val aicc_srv_visits_summary_room_showcase: StringResource by lazy { init("aicc_srv_visits_summary_room_showcase", 103180, 73, 137776, 89) }
    val aicc_srv_visits_summary_room_showcase_named: StringResource by lazy { init("aicc_srv_visits_summary_room_showcase_named", 103254, 79, 137866, 95) }
    // Default 44 bytes (103334 to 103377), Russian 52 bytes (137962 to 138013).
    val aicc_srv_visits_summary_then: StringResource by lazy { init("aicc_srv_visits_summary_then", 103334, 44, 137962, 52) }
    val aicc_srv_visits_summary_widget_id: StringResource by lazy { init("aicc_srv_visits_summary_widget_id", 103379, 49, 138015, 57) }
    val aicc_srv_visits_summary_widget_named: StringResource by lazy { init("aicc_srv_visits_summary_widget_named", 103429, 52, 138073, 60) }
    val aicc_srv_visits_summary_widget_on_site: StringResource by lazy { init("aicc_srv_visits_summary_widget_on_site", 103482, 70, 138134, 86) }
    // Equal sizes, 63 and 63: default 103553 to 103615, Russian 138221 to 138283.
    val aicc_srv_visits_summary_with_thread: StringResource by lazy { init("aicc_srv_visits_summary_with_thread", 103553, 63, 138221, 63) }
    // Last aicc_srv_ key: default bytes 103617 to 103684, Russian bytes 138285 to 138364.
    // aicc_tags_add then starts at 103686 and 138366.
    val aicc_srv_visits_summary_with_visitor: StringResource by lazy { init("aicc_srv_visits_summary_with_visitor", 103617, 68, 138285, 80) }
    val aicc_tags_add: StringResource by lazy { init("aicc_tags_add", 103686, 33, 138366, 53) }
    val aicc_tags_cancel: StringResource by lazy { init("aicc_tags_cancel", 103720, 32, 138420, 40) }
    // Default bytes 103753 to 103824 (72 bytes), Russian bytes 138461 to 138572 (112 bytes).
    val aicc_tags_checking_existing_tags: StringResource by lazy { init("aicc_tags_checking_existing_tags", 103753, 72, 138461, 112) }
    val aicc_tags_column_color: StringResource by lazy { init("aicc_tags_column_color", 103826, 38, 138574, 42) }
    val aicc_tags_column_name: StringResource by lazy { init("aicc_tags_column_name", 103865, 37, 138617, 53) }
    val aicc_tags_create_failed: StringResource by lazy { init("aicc_tags_create_failed", 103903, 63, 138671, 87) }
    // Default bytes 103967 to 104007 (41 bytes), Russian bytes 138759 to 138811 (53 bytes).
    val aicc_tags_created: StringResource by lazy { init("aicc_tags_created", 103967, 41, 138759, 53) }
    val aicc_tags_delete: StringResource by lazy { init("aicc_tags_delete", 104009, 32, 138813, 44) }
    val aicc_tags_delete_action: StringResource by lazy { init("aicc_tags_delete_action", 104042, 39, 138858, 51) }
    val aicc_tags_delete_text: StringResource by lazy { init("aicc_tags_delete_text", 104082, 57, 138910, 85) }
    val aicc_tags_delete_title: StringResource by lazy { init("aicc_tags_delete_title", 104140, 46, 138996, 62) }
    // Same default size as aicc_tags_created (41) but Russian 57 against 53: default 104187 to
    // 104227, Russian 139059 to 139115.
    val aicc_tags_deleted: StringResource by lazy { init("aicc_tags_deleted", 104187, 41, 139059, 57) }
    val aicc_tags_dialog_color_label: StringResource by lazy { init("aicc_tags_dialog_color_label", 104229, 44, 139117, 48) }
    val aicc_tags_dialog_name_label: StringResource by lazy { init("aicc_tags_dialog_name_label", 104274, 43, 139166, 59) }
    val aicc_tags_empty: StringResource by lazy { init("aicc_tags_empty", 104318, 35, 139226, 47) }
    // Default 69 bytes (104354 to 104422), Russian 101 bytes (139274 to 139374).
    val aicc_tags_load_failed: StringResource by lazy { init("aicc_tags_load_failed", 104354, 69, 139274, 101) }
    val aicc_tags_name_placeholder: StringResource by lazy { init("aicc_tags_name_placeholder", 104424, 46, 139376, 70) }
    val aicc_tags_not_found: StringResource by lazy { init("aicc_tags_not_found", 104471, 47, 139447, 67) }
    val aicc_tags_room_button: StringResource by lazy { init("aicc_tags_room_button", 104519, 41, 139515, 61) }
    val aicc_tags_room_empty: StringResource by lazy { init("aicc_tags_room_empty", 104561, 40, 139577, 56) }
    // Default bytes 104602 to 104631, Russian bytes 139634 to 139679.
    val aicc_tags_save: StringResource by lazy { init("aicc_tags_save", 104602, 30, 139634, 46) }
    val aicc_tags_search_placeholder: StringResource by lazy { init("aicc_tags_search_placeholder", 104633, 48, 139681, 56) }
    val aicc_tags_select: StringResource by lazy { init("aicc_tags_select", 104682, 40, 139738, 52) }
    // Default 31 bytes (104723 to 104753), Russian 35 bytes (139791 to 139825).
    val aicc_tags_title: StringResource by lazy { init("aicc_tags_title", 104723, 31, 139791, 35) }
    val aicc_tags_updated: StringResource by lazy { init("aicc_tags_updated", 104755, 41, 139827, 57) }
    // A separate cancel entry from aicc_tags_cancel, with its own bytes: 37 default (104797 to
    // 104833) and 45 Russian (139885 to 139929), against 32 and 40 there.
    val aicc_templates_cancel: StringResource by lazy { init("aicc_templates_cancel", 104797, 37, 139885, 45) }
    val aicc_templates_card_actions: StringResource by lazy { init("aicc_templates_card_actions", 104835, 47, 139931, 59) }
    val aicc_templates_card_open: StringResource by lazy { init("aicc_templates_card_open", 104883, 44, 139991, 60) }
    val aicc_templates_create_button: StringResource by lazy { init("aicc_templates_create_button", 104928, 44, 140052, 56) }
    val aicc_templates_create_title: StringResource by lazy { init("aicc_templates_create_title", 104973, 51, 140109, 67) }
    // Default bytes 105025 to 105061, Russian bytes 140177 to 140225.
    val aicc_templates_delete: StringResource by lazy { init("aicc_templates_delete", 105025, 37, 140177, 49) }
    val aicc_templates_delete_text: StringResource by lazy { init("aicc_templates_delete_text", 105063, 86, 140227, 94) }
    val aicc_templates_delete_title: StringResource by lazy { init("aicc_templates_delete_title", 105150, 59, 140322, 75) }
    val aicc_templates_deleted: StringResource by lazy { init("aicc_templates_deleted", 105210, 54, 140398, 66) }
    val aicc_templates_edit: StringResource by lazy { init("aicc_templates_edit", 105265, 35, 140465, 51) }
    val aicc_templates_edit_title: StringResource by lazy { init("aicc_templates_edit_title", 105301, 57, 140517, 81) }
    val aicc_templates_empty: StringResource by lazy { init("aicc_templates_empty", 105359, 44, 140599, 60) }
    // Default 70 bytes (105404 to 105473), Russian 82 bytes (140660 to 140741).
    val aicc_templates_error_forbidden: StringResource by lazy { init("aicc_templates_error_forbidden", 105404, 70, 140660, 82) }
    val aicc_templates_error_name_long: StringResource by lazy { init("aicc_templates_error_name_long", 105475, 66, 140743, 102) }
    val aicc_templates_error_name_required: StringResource by lazy { init("aicc_templates_error_name_required", 105542, 58, 140846, 86) }
    val aicc_templates_error_name_taken: StringResource by lazy { init("aicc_templates_error_name_taken", 105601, 75, 140933, 99) }
    // Default 88 bytes (105677 to 105764), Russian 124 bytes (141033 to 141156).
    val aicc_templates_error_network: StringResource by lazy { init("aicc_templates_error_network", 105677, 88, 141033, 124) }
    // Default exactly 100 bytes (105766 to 105865), Russian 112 bytes (141158 to 141269).
    val aicc_templates_error_session: StringResource by lazy { init("aicc_templates_error_session", 105766, 100, 141158, 112) }
    val aicc_templates_error_text_required: StringResource by lazy { init("aicc_templates_error_text_required", 105867, 62, 141271, 78) }
    val aicc_templates_error_unknown: StringResource by lazy { init("aicc_templates_error_unknown", 105930, 64, 141350, 84) }
    val aicc_templates_field_body: StringResource by lazy { init("aicc_templates_field_body", 105995, 49, 141435, 65) }
    val aicc_templates_field_name: StringResource by lazy { init("aicc_templates_field_name", 106045, 41, 141501, 57) }
    val aicc_templates_load_failed: StringResource by lazy { init("aicc_templates_load_failed", 106087, 82, 141559, 114) }
    val aicc_templates_not_found: StringResource by lazy { init("aicc_templates_not_found", 106170, 56, 141674, 80) }
    val aicc_templates_request_rejected: StringResource by lazy { init("aicc_templates_request_rejected", 106227, 67, 141755, 87) }
    // Largest default size in the object, 146 bytes from 106295 to 106440. Russian 222 bytes from
    // 141843 to 142064.
    val aicc_templates_rich_notice: StringResource by lazy { init("aicc_templates_rich_notice", 106295, 146, 141843, 222) }
    val aicc_templates_save: StringResource by lazy { init("aicc_templates_save", 106442, 35, 142066, 51) }
    val aicc_templates_saved: StringResource by lazy { init("aicc_templates_saved", 106478, 48, 142118, 68) }
    val aicc_templates_search_placeholder: StringResource by lazy { init("aicc_templates_search_placeholder", 106527, 53, 142187, 61) }
    // Last of the 30 aicc_templates_ keys: default bytes 106581 to 106620, Russian bytes 142249 to
    // 142296.
    val aicc_templates_title: StringResource by lazy { init("aicc_templates_title", 106581, 40, 142249, 48) }
    // First of the 27 aicc_unidentified_ keys: default bytes 106622 to 106671, Russian bytes
    // 142298 to 142351.
    val aicc_unidentified_bind: StringResource by lazy { init("aicc_unidentified_bind", 106622, 50, 142298, 54) }
    val aicc_unidentified_bind_by_account: StringResource by lazy { init("aicc_unidentified_bind_by_account", 106673, 65, 142353, 97) }
    val aicc_unidentified_bind_by_contragent: StringResource by lazy { init("aicc_unidentified_bind_by_contragent", 106739, 68, 142451, 108) }
    val aicc_unidentified_bind_by_inn: StringResource by lazy { init("aicc_unidentified_bind_by_inn", 106808, 73, 142560, 81) }
    val aicc_unidentified_bind_by_name: StringResource by lazy { init("aicc_unidentified_bind_by_name", 106882, 58, 142642, 86) }
    val aicc_unidentified_bind_failed: StringResource by lazy { init("aicc_unidentified_bind_failed", 106941, 73, 142729, 101) }
    // Russian 151 bytes against 83 default, 68 more: default 107015 to 107097, Russian 142831 to
    // 142981.
    val aicc_unidentified_bind_hint: StringResource by lazy { init("aicc_unidentified_bind_hint", 107015, 83, 142831, 151) }
    val aicc_unidentified_bind_label_accounts: StringResource by lazy { init("aicc_unidentified_bind_label_accounts", 107099, 57, 142983, 69) }
    val aicc_unidentified_bind_label_contragent: StringResource by lazy { init("aicc_unidentified_bind_label_contragent", 107157, 59, 143053, 75) }
    // First entry whose Russian size is below the default one, 48 against 64. Default 107217 to
    // 107280, Russian 143129 to 143176. A shorter Russian form is allowed, since the two sizes
    // carry no order.
    val aicc_unidentified_bind_label_inn: StringResource by lazy { init("aicc_unidentified_bind_label_inn", 107217, 64, 143129, 48) }
    val aicc_unidentified_bind_none: StringResource by lazy { init("aicc_unidentified_bind_none", 107282, 59, 143178, 83) }
    val aicc_unidentified_bind_search: StringResource by lazy { init("aicc_unidentified_bind_search", 107342, 57, 143262, 73) }
    val aicc_unidentified_bind_searching: StringResource by lazy { init("aicc_unidentified_bind_searching", 107400, 56, 143336, 60) }
    val aicc_unidentified_bind_submit: StringResource by lazy { init("aicc_unidentified_bind_submit", 107457, 45, 143397, 61) }
    val aicc_unidentified_cancel: StringResource by lazy { init("aicc_unidentified_cancel", 107503, 40, 143459, 48) }
    val aicc_unidentified_create: StringResource by lazy { init("aicc_unidentified_create", 107544, 52, 143508, 64) }
    // Russian again shorter, 50 against 54: default 107597 to 107650, Russian 143573 to 143622.
    val aicc_unidentified_create_full_name: StringResource by lazy { init("aicc_unidentified_create_full_name", 107597, 54, 143573, 50) }
    val aicc_unidentified_create_legal: StringResource by lazy { init("aicc_unidentified_create_legal", 107652, 50, 143624, 54) }
    val aicc_unidentified_create_legal_type: StringResource by lazy { init("aicc_unidentified_create_legal_type", 107703, 59, 143679, 71) }
    val aicc_unidentified_create_name: StringResource by lazy { init("aicc_unidentified_create_name", 107763, 53, 143751, 89) }
    val aicc_unidentified_create_owner_name: StringResource by lazy { init("aicc_unidentified_create_owner_name", 107817, 59, 143841, 79) }
    val aicc_unidentified_create_person: StringResource by lazy { init("aicc_unidentified_create_person", 107877, 55, 143921, 59) }
    val aicc_unidentified_create_submit: StringResource by lazy { init("aicc_unidentified_create_submit", 107933, 47, 143981, 59) }
    // Default bytes 107981 to 108027, Russian bytes 144041 to 144103.
    val aicc_unidentified_hot_badge: StringResource by lazy { init("aicc_unidentified_hot_badge", 107981, 47, 144041, 63) }
    val aicc_unidentified_identify_again: StringResource by lazy { init("aicc_unidentified_identify_again", 108029, 60, 144105, 108) }
    // Same default size as the key before it (60) but Russian 80 against 108: default 108090 to
    // 108149, Russian 144214 to 144293.
    val aicc_unidentified_identify_again_confirm: StringResource by lazy { init("aicc_unidentified_identify_again_confirm", 108090, 60, 144214, 80) }
    val aicc_unidentified_identify_again_title: StringResource by lazy { init("aicc_unidentified_identify_again_title", 108151, 74, 144295, 122) }
    // First of the 17 aicc_verdict_ keys: default 108226 to 108319 (94 bytes), Russian 144418 to
    // 144543 (126 bytes).
    val aicc_verdict_account_different: StringResource by lazy { init("aicc_verdict_account_different", 108226, 94, 144418, 126) }
    val aicc_verdict_account_expected: StringResource by lazy { init("aicc_verdict_account_expected", 108321, 89, 144545, 129) }
    val aicc_verdict_account_unknown: StringResource by lazy { init("aicc_verdict_account_unknown", 108411, 68, 144675, 84) }
    val aicc_verdict_cookies_none: StringResource by lazy { init("aicc_verdict_cookies_none", 108480, 57, 144760, 69) }
    val aicc_verdict_cookies_with_session: StringResource by lazy { init("aicc_verdict_cookies_with_session", 108538, 69, 144830, 85) }
    val aicc_verdict_cookies_without_session: StringResource by lazy { init("aicc_verdict_cookies_without_session", 108608, 92, 144916, 116) }
    val aicc_verdict_host_allowed: StringResource by lazy { init("aicc_verdict_host_allowed", 108701, 77, 145033, 97) }
    // Default 85 bytes (108779 to 108863), Russian 113 bytes (145131 to 145243).
    val aicc_verdict_host_not_allowed: StringResource by lazy { init("aicc_verdict_host_not_allowed", 108779, 85, 145131, 113) }
    val aicc_verdict_host_not_configured: StringResource by lazy { init("aicc_verdict_host_not_configured", 108865, 68, 145245, 80) }
    val aicc_verdict_http_forbidden: StringResource by lazy { init("aicc_verdict_http_forbidden", 108934, 55, 145326, 75) }
    // Russian 132 bytes against 84 default, 48 more: default 108990 to 109073, Russian 145402 to
    // 145533.
    val aicc_verdict_http_forbidden_contract: StringResource by lazy { init("aicc_verdict_http_forbidden_contract", 108990, 84, 145402, 132) }
    // Default bytes 109075 to 109126, Russian bytes 145535 to 145602.
    val aicc_verdict_http_ok: StringResource by lazy { init("aicc_verdict_http_ok", 109075, 52, 145535, 68) }
    val aicc_verdict_http_redirect: StringResource by lazy { init("aicc_verdict_http_redirect", 109128, 62, 145604, 106) }
    val aicc_verdict_http_server_error: StringResource by lazy { init("aicc_verdict_http_server_error", 109191, 54, 145711, 74) }
    val aicc_verdict_http_unauthorized: StringResource by lazy { init("aicc_verdict_http_unauthorized", 109246, 94, 145786, 126) }
    val aicc_verdict_http_unexpected: StringResource by lazy { init("aicc_verdict_http_unexpected", 109341, 72, 145913, 100) }
    // Last aicc_verdict_ key: default bytes 109414 to 109486, Russian bytes 146014 to 146094.
    // aicc_visits_col_base follows at 109488 and 146096.
    val aicc_verdict_http_unreachable: StringResource by lazy { init("aicc_verdict_http_unreachable", 109414, 73, 146014, 81) }
    val aicc_visits_col_base: StringResource by lazy { init("aicc_visits_col_base", 109488, 48, 146096, 68) }
    val aicc_visits_col_contragent: StringResource by lazy { init("aicc_visits_col_contragent", 109537, 46, 146165, 62) }
    // Equal sizes, 43 and 43: default 109584 to 109626, Russian 146228 to 146270.
    val aicc_visits_col_journey: StringResource by lazy { init("aicc_visits_col_journey", 109584, 43, 146228, 43) }
    // Equal sizes again, 34 and 34: default 109628 to 109661, Russian 146272 to 146305. Two equal
    // pairs in a row still sit at different offsets in each file.
    val aicc_visits_col_mcn_id: StringResource by lazy { init("aicc_visits_col_mcn_id", 109628, 34, 146272, 34) }
    val aicc_visits_col_summary: StringResource by lazy { init("aicc_visits_col_summary", 109663, 43, 146307, 47) }
    val aicc_visits_col_time: StringResource by lazy { init("aicc_visits_col_time", 109707, 36, 146355, 44) }
    val aicc_visits_col_widget: StringResource by lazy { init("aicc_visits_col_widget", 109744, 38, 146400, 46) }
    val aicc_visits_copy_all: StringResource by lazy { init("aicc_visits_copy_all", 109783, 40, 146447, 64) }
    val aicc_visits_copy_json: StringResource by lazy { init("aicc_visits_copy_json", 109824, 41, 146512, 65) }
    val aicc_visits_error_offline: StringResource by lazy { init("aicc_visits_error_offline", 109866, 53, 146578, 89) }
    val aicc_visits_error_other: StringResource by lazy { init("aicc_visits_error_other", 109920, 47, 146668, 55) }
    val aicc_visits_error_rejected: StringResource by lazy { init("aicc_visits_error_rejected", 109968, 62, 146724, 82) }
    val aicc_visits_error_unavailable: StringResource by lazy { init("aicc_visits_error_unavailable", 110031, 69, 146807, 81) }
    val aicc_visits_filter_all: StringResource by lazy { init("aicc_visits_filter_all", 110101, 34, 146889, 38) }
    val aicc_visits_key_first_message: StringResource by lazy { init("aicc_visits_key_first_message", 110136, 57, 146928, 81) }
    val aicc_visits_key_first_seen: StringResource by lazy { init("aicc_visits_key_first_seen", 110194, 50, 147010, 66) }
    val aicc_visits_key_last_seen: StringResource by lazy { init("aicc_visits_key_last_seen", 110245, 45, 147077, 73) }
    val aicc_visits_key_page: StringResource by lazy { init("aicc_visits_key_page", 110291, 36, 147151, 52) }
    // Smallest entry in the object in both files: 26 default bytes (110328 to 110353) and 30
    // Russian bytes (147204 to 147233).
    val aicc_visits_no: StringResource by lazy { init("aicc_visits_no", 110328, 26, 147204, 30) }
    val aicc_visits_now: StringResource by lazy { init("aicc_visits_now", 110355, 27, 147235, 39) }
    val aicc_visits_open_room: StringResource by lazy { init("aicc_visits_open_room", 110383, 41, 147275, 65) }
    // Russian four bytes shorter, 38 against 42: default 110425 to 110466, Russian 147341 to
    // 147378.
    val aicc_visits_quoted: StringResource by lazy { init("aicc_visits_quoted", 110425, 42, 147341, 38) }
    val aicc_visits_recheck: StringResource by lazy { init("aicc_visits_recheck", 110468, 43, 147380, 67) }
    val aicc_visits_recheck_failed: StringResource by lazy { init("aicc_visits_recheck_failed", 110512, 70, 147448, 110) }
    val aicc_visits_rechecking: StringResource by lazy { init("aicc_visits_rechecking", 110583, 46, 147559, 58) }
    val aicc_visits_room_contragent: StringResource by lazy { init("aicc_visits_room_contragent", 110630, 51, 147618, 83) }
    val aicc_visits_room_own: StringResource by lazy { init("aicc_visits_room_own", 110682, 40, 147702, 76) }
    val aicc_visits_room_showcase: StringResource by lazy { init("aicc_visits_room_showcase", 110723, 53, 147779, 69) }
    val aicc_visits_room_thread: StringResource by lazy { init("aicc_visits_room_thread", 110777, 55, 147849, 59) }
    val aicc_visits_section_base: StringResource by lazy { init("aicc_visits_section_base", 110833, 52, 147909, 72) }
    // Default 74 bytes (110886 to 110959), Russian 122 bytes (147982 to 148103).
    val aicc_visits_section_base_fresh: StringResource by lazy { init("aicc_visits_section_base_fresh", 110886, 74, 147982, 122) }
    val aicc_visits_section_base_saved: StringResource by lazy { init("aicc_visits_section_base_saved", 110961, 66, 148105, 106) }
    // Russian 111 bytes against 51 default, nine more than double: default 111028 to 111078,
    // Russian 148212 to 148322.
    val aicc_visits_section_lk_user: StringResource by lazy { init("aicc_visits_section_lk_user", 111028, 51, 148212, 111) }
    val aicc_visits_section_route: StringResource by lazy { init("aicc_visits_section_route", 111080, 41, 148324, 53) }
    val aicc_visits_section_visit: StringResource by lazy { init("aicc_visits_section_visit", 111122, 41, 148378, 49) }
    val aicc_visits_section_widget: StringResource by lazy { init("aicc_visits_section_widget", 111164, 42, 148428, 50) }
    val aicc_visits_stage_missed: StringResource by lazy { init("aicc_visits_stage_missed", 111207, 40, 148479, 56) }
    val aicc_visits_stage_opened: StringResource by lazy { init("aicc_visits_stage_opened", 111248, 40, 148536, 48) }
    val aicc_visits_stage_room: StringResource by lazy { init("aicc_visits_stage_room", 111289, 38, 148585, 46) }
    val aicc_visits_stage_waiting: StringResource by lazy { init("aicc_visits_stage_waiting", 111328, 45, 148632, 57) }
    val aicc_visits_status_anonymous: StringResource by lazy { init("aicc_visits_status_anonymous", 111374, 48, 148690, 52) }
    val aicc_visits_status_found: StringResource by lazy { init("aicc_visits_status_found", 111423, 40, 148743, 48) }
    val aicc_visits_status_not_checked: StringResource by lazy { init("aicc_visits_status_not_checked", 111464, 54, 148792, 66) }
    val aicc_visits_status_not_found: StringResource by lazy { init("aicc_visits_status_not_found", 111519, 48, 148859, 60) }
    val aicc_visits_status_unavailable: StringResource by lazy { init("aicc_visits_status_unavailable", 111568, 58, 148920, 66) }
    val aicc_visits_step_creating: StringResource by lazy { init("aicc_visits_step_creating", 111627, 53, 148987, 77) }
    val aicc_visits_step_missed: StringResource by lazy { init("aicc_visits_step_missed", 111681, 39, 149065, 55) }
    val aicc_visits_step_not_wrote: StringResource by lazy { init("aicc_visits_step_not_wrote", 111721, 50, 149121, 62) }
    val aicc_visits_step_opened: StringResource by lazy { init("aicc_visits_step_opened", 111772, 55, 149184, 67) }
    val aicc_visits_step_session: StringResource by lazy { init("aicc_visits_step_session", 111828, 52, 149252, 68) }
    val aicc_visits_step_wrote: StringResource by lazy { init("aicc_visits_step_wrote", 111881, 38, 149321, 50) }
    val aicc_visits_trace: StringResource by lazy { init("aicc_visits_trace", 111920, 37, 149372, 61) }
    // Last aicc_ key: default bytes 111958 to 111984, Russian bytes 149434 to 149464.
    // app_already_running starts at 111986 and 149466.
    val aicc_visits_yes: StringResource by lazy { init("aicc_visits_yes", 111958, 27, 149434, 31) }
    // Default bytes 111986 to 112048, Russian bytes 149466 to 149552.
    val app_already_running: StringResource by lazy { init("app_already_running", 111986, 63, 149466, 87) }
    // Russian 167 bytes against 95 default, 72 more: default 112050 to 112144, Russian 149554 to
    // 149720.
    val app_menu_entry_add_desc: StringResource by lazy { init("app_menu_entry_add_desc", 112050, 95, 149554, 167) }
    val app_menu_entry_add_title: StringResource by lazy { init("app_menu_entry_add_title", 112146, 64, 149722, 100) }
    val app_menu_entry_remove_desc: StringResource by lazy { init("app_menu_entry_remove_desc", 112211, 98, 149823, 154) }
    val app_menu_entry_remove_title: StringResource by lazy { init("app_menu_entry_remove_title", 112310, 75, 149978, 99) }
    // First of the eight audio_settings_ keys: default bytes 112386 to 112422, Russian bytes
    // 150078 to 150118.
    val audio_settings_header: StringResource by lazy { init("audio_settings_header", 112386, 37, 150078, 41) }
    val audio_settings_input_section: StringResource by lazy { init("audio_settings_input_section", 112424, 44, 150120, 48) }
    val audio_settings_no_devices: StringResource by lazy { init("audio_settings_no_devices", 112469, 57, 150169, 89) }
    val audio_settings_output_section: StringResource by lazy { init("audio_settings_output_section", 112527, 45, 150259, 53) }
    val audio_settings_select_input: StringResource by lazy { init("audio_settings_select_input", 112573, 63, 150313, 79) }
    val audio_settings_select_output: StringResource by lazy { init("audio_settings_select_output", 112637, 60, 150393, 80) }
    val audio_settings_stop_btn: StringResource by lazy { init("audio_settings_stop_btn", 112698, 39, 150474, 43) }
    val audio_settings_test_btn: StringResource by lazy { init("audio_settings_test_btn", 112738, 39, 150518, 55) }
    // Sorted before the backoffice_ keys because "_" orders below "o". Default bytes 112778 to
    // 112809, Russian bytes 150574 to 150617.
    val back_office_chat: StringResource by lazy { init("back_office_chat", 112778, 32, 150574, 44) }
    val backoffice_conn_access_denied: StringResource by lazy { init("backoffice_conn_access_denied", 112811, 69, 150619, 93) }
    val backoffice_conn_core: StringResource by lazy { init("backoffice_conn_core", 112881, 44, 150713, 48) }
    val backoffice_conn_details: StringResource by lazy { init("backoffice_conn_details", 112926, 55, 150762, 87) }
    // Russian exactly 100 bytes longer, 221 against 121: default 112982 to 113102, Russian 150850
    // to 151070.
    val backoffice_conn_diag_hint: StringResource by lazy { init("backoffice_conn_diag_hint", 112982, 121, 150850, 221) }
    val backoffice_conn_initial_processing: StringResource by lazy { init("backoffice_conn_initial_processing", 113104, 86, 151072, 130) }
    val backoffice_conn_initial_server: StringResource by lazy { init("backoffice_conn_initial_server", 113191, 94, 151203, 114) }
    val backoffice_conn_initial_slow: StringResource by lazy { init("backoffice_conn_initial_slow", 113286, 88, 151318, 132) }
    // Russian four bytes shorter, 45 against 49: default 113375 to 113423, Russian 151451 to
    // 151495.
    val backoffice_conn_login: StringResource by lazy { init("backoffice_conn_login", 113375, 49, 151451, 45) }
    val backoffice_conn_login_failing: StringResource by lazy { init("backoffice_conn_login_failing", 113425, 57, 151497, 77) }
    // Default 86 bytes (113483 to 113568), Russian 118 bytes (151575 to 151692).
    val backoffice_conn_login_retry_in: StringResource by lazy { init("backoffice_conn_login_retry_in", 113483, 86, 151575, 118) }
    val backoffice_conn_no_response: StringResource by lazy { init("backoffice_conn_no_response", 113570, 83, 151694, 99) }
    val backoffice_conn_retry: StringResource by lazy { init("backoffice_conn_retry", 113654, 53, 151794, 73) }
    val backoffice_conn_session_expired: StringResource by lazy { init("backoffice_conn_session_expired", 113708, 79, 151868, 111) }
    // First of the 60 backoffice_knowledge_ keys: default bytes 113788 to 113870, Russian bytes
    // 151980 to 152098.
    val backoffice_knowledge_absent: StringResource by lazy { init("backoffice_knowledge_absent", 113788, 83, 151980, 119) }
    val backoffice_knowledge_add_title: StringResource by lazy { init("backoffice_knowledge_add_title", 113872, 66, 152100, 94) }
    val backoffice_knowledge_agent: StringResource by lazy { init("backoffice_knowledge_agent", 113939, 42, 152195, 50) }
    val backoffice_knowledge_agent_ask: StringResource by lazy { init("backoffice_knowledge_agent_ask", 113982, 42, 152246, 62) }
    // Russian 168 bytes against 88 default, 80 more: default 114025 to 114112, Russian 152309 to
    // 152476.
    val backoffice_knowledge_agent_error: StringResource by lazy { init("backoffice_knowledge_agent_error", 114025, 88, 152309, 168) }
    val backoffice_knowledge_agent_lost: StringResource by lazy { init("backoffice_knowledge_agent_lost", 114114, 79, 152478, 115) }
    val backoffice_knowledge_agent_question: StringResource by lazy { init("backoffice_knowledge_agent_question", 114194, 55, 152594, 59) }
    val backoffice_knowledge_agent_question_placeholder: StringResource by lazy { init("backoffice_knowledge_agent_question_placeholder", 114250, 87, 152654, 111) }
    val backoffice_knowledge_agent_silent: StringResource by lazy { init("backoffice_knowledge_agent_silent", 114338, 85, 152766, 101) }
    val backoffice_knowledge_agent_waiting: StringResource by lazy { init("backoffice_knowledge_agent_waiting", 114424, 86, 152868, 102) }
    val backoffice_knowledge_archive: StringResource by lazy { init("backoffice_knowledge_archive", 114511, 48, 152971, 56) }
    val backoffice_knowledge_archive_confirm: StringResource by lazy { init("backoffice_knowledge_archive_confirm", 114560, 56, 153028, 64) }
    val backoffice_knowledge_archive_error: StringResource by lazy { init("backoffice_knowledge_archive_error", 114617, 78, 153093, 130) }
    val backoffice_knowledge_archive_title: StringResource by lazy { init("backoffice_knowledge_archive_title", 114696, 70, 153224, 106) }
    val backoffice_knowledge_archived_notice: StringResource by lazy { init("backoffice_knowledge_archived_notice", 114767, 64, 153331, 108) }
    // Default 43 bytes (114832 to 114874), Russian 47 bytes (153440 to 153486).
    val backoffice_knowledge_author_bot: StringResource by lazy { init("backoffice_knowledge_author_bot", 114832, 43, 153440, 47) }
    val backoffice_knowledge_back: StringResource by lazy { init("backoffice_knowledge_back", 114876, 41, 153488, 49) }
    val backoffice_knowledge_cancel: StringResource by lazy { init("backoffice_knowledge_cancel", 114918, 43, 153538, 51) }
    val backoffice_knowledge_collapse_wide: StringResource by lazy { init("backoffice_knowledge_collapse_wide", 114962, 54, 153590, 66) }
    val backoffice_knowledge_copy_markdown: StringResource by lazy { init("backoffice_knowledge_copy_markdown", 115017, 66, 153657, 90) }
    val backoffice_knowledge_create_entity: StringResource by lazy { init("backoffice_knowledge_create_entity", 115084, 54, 153748, 74) }
    val backoffice_knowledge_create_error: StringResource by lazy { init("backoffice_knowledge_create_error", 115139, 77, 153823, 105) }
    val backoffice_knowledge_create_label: StringResource by lazy { init("backoffice_knowledge_create_label", 115217, 49, 153929, 61) }
    val backoffice_knowledge_create_question_answer: StringResource by lazy { init("backoffice_knowledge_create_question_answer", 115267, 83, 153991, 103) }
    val backoffice_knowledge_description_placeholder: StringResource by lazy { init("backoffice_knowledge_description_placeholder", 115351, 84, 154095, 100) }
    val backoffice_knowledge_detached: StringResource by lazy { init("backoffice_knowledge_detached", 115436, 97, 154196, 129) }
    val backoffice_knowledge_discard_close: StringResource by lazy { init("backoffice_knowledge_discard_close", 115534, 54, 154326, 74) }
    // Default 92 bytes (115589 to 115680), Russian 144 bytes (154401 to 154544).
    val backoffice_knowledge_discard_confirm: StringResource by lazy { init("backoffice_knowledge_discard_confirm", 115589, 92, 154401, 144) }
    val backoffice_knowledge_discard_stay: StringResource by lazy { init("backoffice_knowledge_discard_stay", 115682, 57, 154546, 109) }
    val backoffice_knowledge_discard_title: StringResource by lazy { init("backoffice_knowledge_discard_title", 115740, 66, 154656, 90) }
    val backoffice_knowledge_draft_reset: StringResource by lazy { init("backoffice_knowledge_draft_reset", 115807, 60, 154747, 84) }
    val backoffice_knowledge_draft_restored: StringResource by lazy { init("backoffice_knowledge_draft_restored", 115868, 75, 154832, 135) }
    val backoffice_knowledge_edit: StringResource by lazy { init("backoffice_knowledge_edit", 115944, 41, 154968, 57) }
    val backoffice_knowledge_entry_not_found: StringResource by lazy { init("backoffice_knowledge_entry_not_found", 115986, 80, 155026, 116) }
    val backoffice_knowledge_expand: StringResource by lazy { init("backoffice_knowledge_expand", 116067, 43, 155143, 63) }
    // Russian 193 bytes against 109 default, 84 more: default 116111 to 116219, Russian 155207 to
    // 155399.
    val backoffice_knowledge_expand_offer: StringResource by lazy { init("backoffice_knowledge_expand_offer", 116111, 109, 155207, 193) }
    val backoffice_knowledge_expand_wide: StringResource by lazy { init("backoffice_knowledge_expand_wide", 116221, 52, 155401, 76) }
    val backoffice_knowledge_field_description: StringResource by lazy { init("backoffice_knowledge_field_description", 116274, 62, 155478, 70) }
    val backoffice_knowledge_field_name: StringResource by lazy { init("backoffice_knowledge_field_name", 116337, 47, 155549, 63) }
    val backoffice_knowledge_field_required: StringResource by lazy { init("backoffice_knowledge_field_required", 116385, 63, 155613, 87) }
    val backoffice_knowledge_field_title: StringResource by lazy { init("backoffice_knowledge_field_title", 116449, 48, 155701, 64) }
    val backoffice_knowledge_name_placeholder: StringResource by lazy { init("backoffice_knowledge_name_placeholder", 116498, 61, 155766, 85) }
    val backoffice_knowledge_open_window: StringResource by lazy { init("backoffice_knowledge_open_window", 116560, 76, 155852, 100) }
    // Default bytes 116637 to 116687, Russian bytes 155953 to 156019.
    val backoffice_knowledge_return: StringResource by lazy { init("backoffice_knowledge_return", 116637, 51, 155953, 67) }
    val backoffice_knowledge_save: StringResource by lazy { init("backoffice_knowledge_save", 116689, 41, 156021, 57) }
    val backoffice_knowledge_save_failed: StringResource by lazy { init("backoffice_knowledge_save_failed", 116731, 60, 156079, 92) }
    val backoffice_knowledge_save_markdown: StringResource by lazy { init("backoffice_knowledge_save_markdown", 116792, 70, 156172, 102) }
    val backoffice_knowledge_save_to_knowledge: StringResource by lazy { init("backoffice_knowledge_save_to_knowledge", 116863, 78, 156275, 106) }
    val backoffice_knowledge_saved_file: StringResource by lazy { init("backoffice_knowledge_saved_file", 116942, 55, 156382, 75) }
    val backoffice_knowledge_saved_to_room: StringResource by lazy { init("backoffice_knowledge_saved_to_room", 116998, 90, 156458, 122) }
    val backoffice_knowledge_shortcut_wide: StringResource by lazy { init("backoffice_knowledge_shortcut_wide", 117089, 74, 156581, 114) }
    val backoffice_knowledge_show_window: StringResource by lazy { init("backoffice_knowledge_show_window", 117164, 68, 156696, 104) }
    val backoffice_knowledge_tab: StringResource by lazy { init("backoffice_knowledge_tab", 117233, 44, 156801, 48) }
    // Default bytes 117278 to 117323, Russian bytes 156850 to 156899.
    val backoffice_knowledge_title: StringResource by lazy { init("backoffice_knowledge_title", 117278, 46, 156850, 50) }
    val backoffice_knowledge_title_placeholder: StringResource by lazy { init("backoffice_knowledge_title_placeholder", 117325, 62, 156901, 90) }
    val backoffice_knowledge_unavailable: StringResource by lazy { init("backoffice_knowledge_unavailable", 117388, 84, 156992, 120) }
    val backoffice_knowledge_update_document: StringResource by lazy { init("backoffice_knowledge_update_document", 117473, 64, 157113, 88) }
    val backoffice_knowledge_update_entity: StringResource by lazy { init("backoffice_knowledge_update_entity", 117538, 58, 157202, 82) }
    val backoffice_knowledge_update_error: StringResource by lazy { init("backoffice_knowledge_update_error", 117597, 69, 157285, 117) }
    // Last backoffice_knowledge_ key: default 117667 to 117751 (85 bytes), Russian 157403 to
    // 157495 (93 bytes).
    val backoffice_knowledge_window_title: StringResource by lazy { init("backoffice_knowledge_window_title", 117667, 85, 157403, 93) }
    val backoffice_notifications_empty: StringResource by lazy { init("backoffice_notifications_empty", 117753, 62, 157497, 78) }
    val backoffice_notifications_load_failed: StringResource by lazy { init("backoffice_notifications_load_failed", 117816, 80, 157576, 128) }
    // Russian 168 bytes against 96 default: default 117897 to 117992, Russian 157705 to 157872.
    val backoffice_notifications_mark_all_failed: StringResource by lazy { init("backoffice_notifications_mark_all_failed", 117897, 96, 157705, 168) }
    val backoffice_notifications_mark_all_read: StringResource by lazy { init("backoffice_notifications_mark_all_read", 117994, 70, 157874, 118) }
    val backoffice_notifications_retry: StringResource by lazy { init("backoffice_notifications_retry", 118065, 46, 157993, 62) }
    val backoffice_notifications_time_days: StringResource by lazy { init("backoffice_notifications_time_days", 118112, 58, 158056, 70) }
    val backoffice_notifications_time_hours: StringResource by lazy { init("backoffice_notifications_time_hours", 118171, 59, 158127, 67) }
    val backoffice_notifications_time_minutes: StringResource by lazy { init("backoffice_notifications_time_minutes", 118231, 61, 158195, 77) }
    // Default bytes 118293 to 118345, Russian bytes 158273 to 158341.
    val backoffice_notifications_time_now: StringResource by lazy { init("backoffice_notifications_time_now", 118293, 53, 158273, 69) }
    val backoffice_notifications_title: StringResource by lazy { init("backoffice_notifications_title", 118347, 58, 158343, 70) }
    val backoffice_notifications_unread: StringResource by lazy { init("backoffice_notifications_unread", 118406, 47, 158414, 75) }
    val backoffice_room_entry_failed: StringResource by lazy { init("backoffice_room_entry_failed", 118454, 76, 158490, 112) }
    val backoffice_room_entry_offline: StringResource by lazy { init("backoffice_room_entry_offline", 118531, 89, 158603, 145) }
    // Default 124 bytes (118621 to 118744), Russian 212 bytes (158749 to 158960), 88 more.
    val backoffice_room_sync_pending: StringResource by lazy { init("backoffice_room_sync_pending", 118621, 124, 158749, 212) }
    val backoffice_ws_back: StringResource by lazy { init("backoffice_ws_back", 118746, 34, 158962, 42) }
    val backoffice_ws_chat_expand: StringResource by lazy { init("backoffice_ws_chat_expand", 118781, 49, 159005, 69) }
    val backoffice_ws_close: StringResource by lazy { init("backoffice_ws_close", 118831, 35, 159075, 47) }
    // Default 36 bytes (118867 to 118902), Russian 60 bytes (159123 to 159182).
    val backoffice_ws_copied: StringResource by lazy { init("backoffice_ws_copied", 118867, 36, 159123, 60) }
    val backoffice_ws_copy: StringResource by lazy { init("backoffice_ws_copy", 118904, 34, 159184, 54) }
    val backoffice_ws_open: StringResource by lazy { init("backoffice_ws_open", 118939, 34, 159239, 46) }
    val backoffice_ws_resize: StringResource by lazy { init("backoffice_ws_resize", 118974, 44, 159286, 84) }
    // Last backoffice_ key: default bytes 119019 to 119053, Russian bytes 159371 to 159421.
    val backoffice_ws_unpin: StringResource by lazy { init("backoffice_ws_unpin", 119019, 35, 159371, 51) }
    // Default 89 bytes (119055 to 119143), Russian 113 bytes (159423 to 159535).
    val biometric_login_auth_method_error: StringResource by lazy { init("biometric_login_auth_method_error", 119055, 89, 159423, 113) }
    val biometric_login_error: StringResource by lazy { init("biometric_login_error", 119145, 61, 159537, 101) }
    // The single bo_act_ key in this object: default bytes 119207 to 119241, Russian bytes 159639
    // to 159681.
    val bo_act_remove_label: StringResource by lazy { init("bo_act_remove_label", 119207, 35, 159639, 43) }
    val bo_agents_access_token: StringResource by lazy { init("bo_agents_access_token", 119243, 46, 159683, 66) }
    val bo_agents_active: StringResource by lazy { init("bo_agents_active", 119290, 44, 159750, 64) }
    val bo_agents_already_exists: StringResource by lazy { init("bo_agents_already_exists", 119335, 84, 159815, 108) }
    val bo_agents_archive: StringResource by lazy { init("bo_agents_archive", 119420, 37, 159924, 41) }
    val bo_agents_archive_action: StringResource by lazy { init("bo_agents_archive_action", 119458, 44, 159966, 52) }
    val bo_agents_archive_empty: StringResource by lazy { init("bo_agents_archive_empty", 119503, 55, 160019, 83) }
    val bo_agents_archive_failed: StringResource by lazy { init("bo_agents_archive_failed", 119559, 92, 160103, 140) }
    val bo_agents_archive_message: StringResource by lazy { init("bo_agents_archive_message", 119652, 109, 160244, 173) }
    val bo_agents_archive_title: StringResource by lazy { init("bo_agents_archive_title", 119762, 55, 160418, 95) }
    val bo_agents_archived: StringResource by lazy { init("bo_agents_archived", 119818, 58, 160514, 86) }
    val bo_agents_col_archived_at: StringResource by lazy { init("bo_agents_col_archived_at", 119877, 45, 160601, 57) }
    val bo_agents_col_duty: StringResource by lazy { init("bo_agents_col_duty", 119923, 38, 160659, 50) }
    val bo_agents_col_mxid: StringResource by lazy { init("bo_agents_col_mxid", 119962, 38, 160710, 46) }
    // Equal sizes, 34 and 34: default 120001 to 120034, Russian 160757 to 160790.
    val bo_agents_col_name: StringResource by lazy { init("bo_agents_col_name", 120001, 34, 160757, 34) }
    val bo_agents_copied: StringResource by lazy { init("bo_agents_copied", 120036, 32, 160792, 56) }
    val bo_agents_create_confirm: StringResource by lazy { init("bo_agents_create_confirm", 120069, 80, 160849, 96) }
    val bo_agents_create_failed: StringResource by lazy { init("bo_agents_create_failed", 120150, 67, 160946, 95) }
    val bo_agents_create_open: StringResource by lazy { init("bo_agents_create_open", 120218, 41, 161042, 57) }
    val bo_agents_create_submit: StringResource by lazy { init("bo_agents_create_submit", 120260, 39, 161100, 51) }
    val bo_agents_duty_assign: StringResource by lazy { init("bo_agents_duty_assign", 120300, 45, 161152, 77) }
    val bo_agents_duty_badge: StringResource by lazy { init("bo_agents_duty_badge", 120346, 40, 161230, 52) }
    val bo_agents_duty_failed: StringResource by lazy { init("bo_agents_duty_failed", 120387, 77, 161283, 121) }
    val bo_agents_duty_hint: StringResource by lazy { init("bo_agents_duty_hint", 120465, 63, 161405, 75) }
    val bo_agents_duty_moves_from: StringResource by lazy { init("bo_agents_duty_moves_from", 120529, 61, 161481, 77) }
    val bo_agents_duty_policy: StringResource by lazy { init("bo_agents_duty_policy", 120591, 45, 161559, 73) }
    // Russian 177 bytes against 89 default, one short of double: default 120637 to 120725, Russian
    // 161633 to 161809.
    val bo_agents_duty_policy_default: StringResource by lazy { init("bo_agents_duty_policy_default", 120637, 89, 161633, 177) }
    val bo_agents_duty_policy_edit: StringResource by lazy { init("bo_agents_duty_policy_edit", 120727, 42, 161811, 58) }
    val bo_agents_duty_policy_hint: StringResource by lazy { init("bo_agents_duty_policy_hint", 120770, 74, 161870, 106) }
    val bo_agents_duty_title: StringResource by lazy { init("bo_agents_duty_title", 120845, 36, 161977, 52) }
    val bo_agents_duty_unassign: StringResource by lazy { init("bo_agents_duty_unassign", 120882, 51, 162030, 75) }
    val bo_agents_empty: StringResource by lazy { init("bo_agents_empty", 120934, 35, 162106, 51) }
    val bo_agents_field_slug: StringResource by lazy { init("bo_agents_field_slug", 120970, 40, 162158, 48) }
    val bo_agents_issue_confirm: StringResource by lazy { init("bo_agents_issue_confirm", 121011, 71, 162207, 99) }
    val bo_agents_issue_failed: StringResource by lazy { init("bo_agents_issue_failed", 121083, 66, 162307, 90) }
    val bo_agents_issue_token: StringResource by lazy { init("bo_agents_issue_token", 121150, 45, 162398, 61) }
    val bo_agents_load_failed: StringResource by lazy { init("bo_agents_load_failed", 121196, 57, 162460, 101) }
    val bo_agents_not_archived: StringResource by lazy { init("bo_agents_not_archived", 121254, 66, 162562, 74) }
    val bo_agents_not_found: StringResource by lazy { init("bo_agents_not_found", 121321, 51, 162637, 67) }
    val bo_agents_purge: StringResource by lazy { init("bo_agents_purge", 121373, 43, 162705, 67) }
    // Default 127 bytes (121417 to 121543), Russian 207 bytes (162773 to 162979).
    val bo_agents_purge_message: StringResource by lazy { init("bo_agents_purge_message", 121417, 127, 162773, 207) }
    val bo_agents_purge_title: StringResource by lazy { init("bo_agents_purge_title", 121545, 65, 162981, 89) }
    val bo_agents_purged: StringResource by lazy { init("bo_agents_purged", 121611, 60, 163071, 80) }
    val bo_agents_restore: StringResource by lazy { init("bo_agents_restore", 121672, 37, 163152, 57) }
    val bo_agents_restored: StringResource by lazy { init("bo_agents_restored", 121710, 46, 163210, 74) }
    val bo_agents_save: StringResource by lazy { init("bo_agents_save", 121757, 30, 163285, 46) }
    // Default 108 bytes (121788 to 121895), Russian 184 bytes (163332 to 163515).
    val bo_agents_setup_autojoin: StringResource by lazy { init("bo_agents_setup_autojoin", 121788, 108, 163332, 184) }
    val bo_agents_setup_dedicated_room: StringResource by lazy { init("bo_agents_setup_dedicated_room", 121897, 82, 163517, 122) }
    val bo_agents_setup_files: StringResource by lazy { init("bo_agents_setup_files", 121980, 73, 163640, 109) }
    val bo_agents_setup_title: StringResource by lazy { init("bo_agents_setup_title", 122054, 37, 163750, 53) }
    val bo_agents_setup_version: StringResource by lazy { init("bo_agents_setup_version", 122092, 87, 163804, 143) }
    val bo_agents_slug_hint: StringResource by lazy { init("bo_agents_slug_hint", 122180, 59, 163948, 87) }
    // Largest Russian entry in the object, 258 bytes (164036 to 164293), against 142 default bytes
    // (122240 to 122381). The next entry starts at 122383 and 164295.
    val bo_agents_slug_invalid: StringResource by lazy { init("bo_agents_slug_invalid", 122240, 142, 164036, 258) }
    val bo_agents_subtitle: StringResource by lazy { init("bo_agents_subtitle", 122383, 34, 164295, 42) }
    val bo_agents_token_not_issued: StringResource by lazy { init("bo_agents_token_not_issued", 122418, 102, 164338, 142) }
    // Default 94 bytes (122521 to 122614), Russian 162 bytes (164481 to 164642).
    val bo_agents_token_shown_once: StringResource by lazy { init("bo_agents_token_shown_once", 122521, 94, 164481, 162) }
    val bo_agents_token_title: StringResource by lazy { init("bo_agents_token_title", 122616, 45, 164644, 65) }
    // First of the 59 bo_cat_ keys: default bytes 122662 to 122699, Russian bytes 164710 to
    // 164755.
    val bo_cat_agent_badge: StringResource by lazy { init("bo_cat_agent_badge", 122662, 38, 164710, 46) }
    val bo_cat_archive: StringResource by lazy { init("bo_cat_archive", 122701, 34, 164757, 42) }
    val bo_cat_archive_confirm: StringResource by lazy { init("bo_cat_archive_confirm", 122736, 42, 164800, 50) }
    val bo_cat_archive_message: StringResource by lazy { init("bo_cat_archive_message", 122779, 66, 164851, 122) }
    val bo_cat_archive_places: StringResource by lazy { init("bo_cat_archive_places", 122846, 77, 164974, 101) }
    val bo_cat_archive_thread_message: StringResource by lazy { init("bo_cat_archive_thread_message", 122924, 77, 165076, 121) }
    val bo_cat_archive_thread_places: StringResource by lazy { init("bo_cat_archive_thread_places", 123002, 84, 165198, 108) }
    val bo_cat_archive_thread_title: StringResource by lazy { init("bo_cat_archive_thread_title", 123087, 55, 165307, 79) }
    val bo_cat_archive_threads: StringResource by lazy { init("bo_cat_archive_threads", 123143, 98, 165387, 166) }
    val bo_cat_archive_title: StringResource by lazy { init("bo_cat_archive_title", 123242, 44, 165554, 80) }
    val bo_cat_archive_topics_elsewhere: StringResource by lazy { init("bo_cat_archive_topics_elsewhere", 123287, 83, 165635, 131) }
    val bo_cat_archive_with_threads: StringResource by lazy { init("bo_cat_archive_with_threads", 123371, 63, 165767, 91) }
    val bo_cat_cancel: StringResource by lazy { init("bo_cat_cancel", 123435, 29, 165859, 37) }
    // Default 27 bytes (123465 to 123491), Russian 35 bytes (165897 to 165931).
    val bo_cat_done: StringResource by lazy { init("bo_cat_done", 123465, 27, 165897, 35) }
    val bo_cat_draft: StringResource by lazy { init("bo_cat_draft", 123493, 28, 165933, 44) }
    val bo_cat_edit: StringResource by lazy { init("bo_cat_edit", 123522, 27, 165978, 43) }
    // First bo_cat_err_ key: default 103 bytes (123550 to 123652), Russian 135 bytes (166022 to
    // 166156).
    val bo_cat_err_conflict: StringResource by lazy { init("bo_cat_err_conflict", 123550, 103, 166022, 135) }
    val bo_cat_err_delete_forbidden: StringResource by lazy { init("bo_cat_err_delete_forbidden", 123654, 71, 166158, 115) }
    val bo_cat_err_edit_forbidden: StringResource by lazy { init("bo_cat_err_edit_forbidden", 123726, 65, 166274, 117) }
    val bo_cat_err_favorite: StringResource by lazy { init("bo_cat_err_favorite", 123792, 71, 166392, 107) }
    val bo_cat_err_forbidden: StringResource by lazy { init("bo_cat_err_forbidden", 123864, 76, 166500, 100) }
    val bo_cat_err_group_archived: StringResource by lazy { init("bo_cat_err_group_archived", 123941, 65, 166601, 77) }
    val bo_cat_err_has_threads: StringResource by lazy { init("bo_cat_err_has_threads", 124007, 66, 166679, 98) }
    val bo_cat_err_icon_invalid: StringResource by lazy { init("bo_cat_err_icon_invalid", 124074, 63, 166778, 111) }
    val bo_cat_err_icon_thread: StringResource by lazy { init("bo_cat_err_icon_thread", 124138, 74, 166890, 114) }
    val bo_cat_err_kind_mismatch: StringResource by lazy { init("bo_cat_err_kind_mismatch", 124213, 76, 167005, 108) }
    val bo_cat_err_member_invalid: StringResource by lazy { init("bo_cat_err_member_invalid", 124290, 69, 167114, 113) }
    val bo_cat_err_member_open_room: StringResource by lazy { init("bo_cat_err_member_open_room", 124360, 91, 167228, 135) }
    val bo_cat_err_member_protected: StringResource by lazy { init("bo_cat_err_member_protected", 124452, 75, 167364, 111) }
    val bo_cat_err_move_forbidden: StringResource by lazy { init("bo_cat_err_move_forbidden", 124528, 69, 167476, 117) }
    val bo_cat_err_network: StringResource by lazy { init("bo_cat_err_network", 124598, 58, 167594, 110) }
    // Equal sizes, 59 and 59: default 124657 to 124715, Russian 167705 to 167763.
    val bo_cat_err_not_a_thread: StringResource by lazy { init("bo_cat_err_not_a_thread", 124657, 59, 167705, 59) }
    val bo_cat_err_not_archived: StringResource by lazy { init("bo_cat_err_not_archived", 124717, 67, 167765, 87) }
    val bo_cat_err_not_found: StringResource by lazy { init("bo_cat_err_not_found", 124785, 48, 167853, 76) }
    val bo_cat_err_parent_archived: StringResource by lazy { init("bo_cat_err_parent_archived", 124834, 70, 167930, 110) }
    val bo_cat_err_purge_forbidden: StringResource by lazy { init("bo_cat_err_purge_forbidden", 124905, 86, 168041, 118) }
    val bo_cat_err_request_conflict: StringResource by lazy { init("bo_cat_err_request_conflict", 124992, 87, 168160, 99) }
    val bo_cat_err_request_not_found: StringResource by lazy { init("bo_cat_err_request_not_found", 125080, 60, 168260, 76) }
    val bo_cat_err_roles_unavailable: StringResource by lazy { init("bo_cat_err_roles_unavailable", 125141, 96, 168337, 144) }
    val bo_cat_err_room_archived: StringResource by lazy { init("bo_cat_err_room_archived", 125238, 60, 168482, 84) }
    val bo_cat_err_same_parent: StringResource by lazy { init("bo_cat_err_same_parent", 125299, 74, 168567, 86) }
    // Russian four bytes shorter, 70 against 74: default 125374 to 125447, Russian 168654 to
    // 168723.
    val bo_cat_err_topic_already_there: StringResource by lazy { init("bo_cat_err_topic_already_there", 125374, 74, 168654, 70) }
    val bo_cat_err_topic_cycle: StringResource by lazy { init("bo_cat_err_topic_cycle", 125449, 82, 168725, 114) }
    val bo_cat_err_topic_main_room: StringResource by lazy { init("bo_cat_err_topic_main_room", 125532, 94, 168840, 138) }
    val bo_cat_err_topic_place_not_found: StringResource by lazy { init("bo_cat_err_topic_place_not_found", 125627, 60, 168979, 80) }
    // Last bo_cat_err_ key: default bytes 125688 to 125759, Russian bytes 169060 to 169179.
    val bo_cat_err_unhandled: StringResource by lazy { init("bo_cat_err_unhandled", 125688, 72, 169060, 120) }
    val bo_cat_favorite_add: StringResource by lazy { init("bo_cat_favorite_add", 125761, 51, 169181, 79) }
    val bo_cat_favorite_move_down: StringResource by lazy { init("bo_cat_favorite_move_down", 125813, 45, 169261, 77) }
    val bo_cat_favorite_move_up: StringResource by lazy { init("bo_cat_favorite_move_up", 125859, 43, 169339, 75) }
    val bo_cat_favorite_remove: StringResource by lazy { init("bo_cat_favorite_remove", 125903, 58, 169415, 86) }
    val bo_cat_folder_root: StringResource by lazy { init("bo_cat_folder_root", 125962, 38, 169502, 66) }
    val bo_cat_form_name_required: StringResource by lazy { init("bo_cat_form_name_required", 126001, 49, 169569, 77) }
    val bo_cat_form_save: StringResource by lazy { init("bo_cat_form_save", 126051, 32, 169647, 48) }
    // Default 27 bytes (126084 to 126110), Russian 35 bytes (169696 to 169730).
    val bo_cat_icon: StringResource by lazy { init("bo_cat_icon", 126084, 27, 169696, 35) }
    val bo_cat_icon_reset: StringResource by lazy { init("bo_cat_icon_reset", 126112, 41, 169732, 65) }
    val bo_cat_loading: StringResource by lazy { init("bo_cat_loading", 126154, 38, 169798, 50) }
    val bo_cat_mark_read: StringResource by lazy { init("bo_cat_mark_read", 126193, 40, 169849, 88) }
    val bo_cat_members: StringResource by lazy { init("bo_cat_members", 126234, 34, 169938, 46) }
    // Last entry: default bytes 126269 to 126319, Russian bytes 169985 to 170067. No later entry
    // in this object follows, so here the size alone marks where the text ends.
    val bo_cat_members_add_hint: StringResource by lazy { init("bo_cat_members_add_hint", 126269, 51, 169985, 83) }
}

@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String, StringResource>) {
    // Reading the property on the right runs its lazy initializer, so by the end of this function
    // all 500 descriptors exist whether or not anything else reads them. MutableMap.put replaces
    // any value already stored under the same key, and its return value is dropped here. A second
    // registration of a key therefore replaces the first without notice.
    map.put("aicc_srv_error_mail_attachments_too_large", CommonMainString3.aicc_srv_error_mail_attachments_too_large)
    map.put("aicc_srv_error_mail_bad_address", CommonMainString3.aicc_srv_error_mail_bad_address)
    map.put("aicc_srv_error_mail_connector_id", CommonMainString3.aicc_srv_error_mail_connector_id)
    map.put("aicc_srv_error_mail_connector_inactive", CommonMainString3.aicc_srv_error_mail_connector_inactive)
    map.put("aicc_srv_error_mail_connector_missing", CommonMainString3.aicc_srv_error_mail_connector_missing)
    map.put("aicc_srv_error_mail_create_failed", CommonMainString3.aicc_srv_error_mail_create_failed)
    map.put("aicc_srv_error_mail_delete_only_draft", CommonMainString3.aicc_srv_error_mail_delete_only_draft)
    map.put("aicc_srv_error_mail_draft_missing", CommonMainString3.aicc_srv_error_mail_draft_missing)
    map.put("aicc_srv_error_mail_draft_storage_off", CommonMainString3.aicc_srv_error_mail_draft_storage_off)
    map.put("aicc_srv_error_mail_email_missing", CommonMainString3.aicc_srv_error_mail_email_missing)
    map.put("aicc_srv_error_mail_field_bcc", CommonMainString3.aicc_srv_error_mail_field_bcc)
    map.put("aicc_srv_error_mail_field_cc", CommonMainString3.aicc_srv_error_mail_field_cc)
    map.put("aicc_srv_error_mail_field_to", CommonMainString3.aicc_srv_error_mail_field_to)
    map.put("aicc_srv_error_mail_mailbox_fixed", CommonMainString3.aicc_srv_error_mail_mailbox_fixed)
    map.put("aicc_srv_error_mail_mailbox_taken", CommonMainString3.aicc_srv_error_mail_mailbox_taken)
    map.put("aicc_srv_error_mail_mode", CommonMainString3.aicc_srv_error_mail_mode)
    map.put("aicc_srv_error_mail_new_no_source", CommonMainString3.aicc_srv_error_mail_new_no_source)
    map.put("aicc_srv_error_mail_no_credential", CommonMainString3.aicc_srv_error_mail_no_credential)
    map.put("aicc_srv_error_mail_no_recipients", CommonMainString3.aicc_srv_error_mail_no_recipients)
    map.put("aicc_srv_error_mail_not_configured", CommonMainString3.aicc_srv_error_mail_not_configured)
    map.put("aicc_srv_error_mail_original_missing", CommonMainString3.aicc_srv_error_mail_original_missing)
    map.put("aicc_srv_error_mail_rename_failed", CommonMainString3.aicc_srv_error_mail_rename_failed)
    map.put("aicc_srv_error_mail_reply_from_mailbox", CommonMainString3.aicc_srv_error_mail_reply_from_mailbox)
    map.put("aicc_srv_error_mail_source_required", CommonMainString3.aicc_srv_error_mail_source_required)
    map.put("aicc_srv_error_mail_too_many_recipients", CommonMainString3.aicc_srv_error_mail_too_many_recipients)
    // Map keys are the bare key, while the descriptor's id carries the "string:" prefix. After
    // this line the map sends "aicc_srv_error_messages_action_delete" to a descriptor whose id is
    // "string:aicc_srv_error_messages_action_delete". This starts the 18 aicc_srv_error_messages_
    // puts.
    map.put("aicc_srv_error_messages_action_delete", CommonMainString3.aicc_srv_error_messages_action_delete)
    map.put("aicc_srv_error_messages_action_edit", CommonMainString3.aicc_srv_error_messages_action_edit)
    map.put("aicc_srv_error_messages_call_no_send", CommonMainString3.aicc_srv_error_messages_call_no_send)
    map.put("aicc_srv_error_messages_channel_cannot", CommonMainString3.aicc_srv_error_messages_channel_cannot)
    map.put("aicc_srv_error_messages_channel_no_reactions", CommonMainString3.aicc_srv_error_messages_channel_no_reactions)
    map.put("aicc_srv_error_messages_connector_state_change", CommonMainString3.aicc_srv_error_messages_connector_state_change)
    map.put("aicc_srv_error_messages_connector_state_reaction", CommonMainString3.aicc_srv_error_messages_connector_state_reaction)
    map.put("aicc_srv_error_messages_connector_state_send", CommonMainString3.aicc_srv_error_messages_connector_state_send)
    map.put("aicc_srv_error_messages_deleted", CommonMainString3.aicc_srv_error_messages_deleted)
    map.put("aicc_srv_error_messages_edit_caption_long", CommonMainString3.aicc_srv_error_messages_edit_caption_long)
    map.put("aicc_srv_error_messages_email_editor_only", CommonMainString3.aicc_srv_error_messages_email_editor_only)
    map.put("aicc_srv_error_messages_email_missing_or_sent", CommonMainString3.aicc_srv_error_messages_email_missing_or_sent)
    map.put("aicc_srv_error_messages_expired_48h", CommonMainString3.aicc_srv_error_messages_expired_48h)
    map.put("aicc_srv_error_messages_not_ours", CommonMainString3.aicc_srv_error_messages_not_ours)
    map.put("aicc_srv_error_messages_participant_channel", CommonMainString3.aicc_srv_error_messages_participant_channel)
    map.put("aicc_srv_error_messages_reactions_foreign", CommonMainString3.aicc_srv_error_messages_reactions_foreign)
    map.put("aicc_srv_error_messages_telegram_delete_refused", CommonMainString3.aicc_srv_error_messages_telegram_delete_refused)
    map.put("aicc_srv_error_messages_telegram_empty", CommonMainString3.aicc_srv_error_messages_telegram_empty)
    // The literal here, the property name and the key inside init must all spell the same key. If
    // the literal drifted, a lookup by name would miss, or would return a descriptor whose own key
    // differs from the one asked for.
    map.put("aicc_srv_error_monitoring_disabled", CommonMainString3.aicc_srv_error_monitoring_disabled)
    map.put("aicc_srv_error_reply_reason_call_only", CommonMainString3.aicc_srv_error_reply_reason_call_only)
    map.put("aicc_srv_error_reply_reason_no_channel", CommonMainString3.aicc_srv_error_reply_reason_no_channel)
    map.put("aicc_srv_error_reply_reason_no_device", CommonMainString3.aicc_srv_error_reply_reason_no_device)
    map.put("aicc_srv_error_stat_access_any_user", CommonMainString3.aicc_srv_error_stat_access_any_user)
    map.put("aicc_srv_error_stat_actor_unknown", CommonMainString3.aicc_srv_error_stat_actor_unknown)
    map.put("aicc_srv_error_stat_content_type", CommonMainString3.aicc_srv_error_stat_content_type)
    map.put("aicc_srv_error_stat_down", CommonMainString3.aicc_srv_error_stat_down)
    map.put("aicc_srv_error_stat_mcn_only", CommonMainString3.aicc_srv_error_stat_mcn_only)
    map.put("aicc_srv_error_stat_not_configured", CommonMainString3.aicc_srv_error_stat_not_configured)
    map.put("aicc_srv_error_stat_not_found", CommonMainString3.aicc_srv_error_stat_not_found)
    map.put("aicc_srv_error_stat_sort_too_wide", CommonMainString3.aicc_srv_error_stat_sort_too_wide)
    map.put("aicc_srv_error_studio_binding_missing", CommonMainString3.aicc_srv_error_studio_binding_missing)
    map.put("aicc_srv_error_studio_graph_invalid", CommonMainString3.aicc_srv_error_studio_graph_invalid)
    map.put("aicc_srv_error_studio_scenario_missing", CommonMainString3.aicc_srv_error_studio_scenario_missing)
    map.put("aicc_srv_error_studio_version_missing", CommonMainString3.aicc_srv_error_studio_version_missing)
    // Start of the eight aicc_srv_error_tags_ puts. Keys the map already held under other names
    // stay as they were, because nothing is removed.
    map.put("aicc_srv_error_tags_color", CommonMainString3.aicc_srv_error_tags_color)
    map.put("aicc_srv_error_tags_ids", CommonMainString3.aicc_srv_error_tags_ids)
    map.put("aicc_srv_error_tags_missing", CommonMainString3.aicc_srv_error_tags_missing)
    map.put("aicc_srv_error_tags_name_empty", CommonMainString3.aicc_srv_error_tags_name_empty)
    map.put("aicc_srv_error_tags_name_long", CommonMainString3.aicc_srv_error_tags_name_long)
    map.put("aicc_srv_error_tags_name_taken", CommonMainString3.aicc_srv_error_tags_name_taken)
    map.put("aicc_srv_error_tags_patch_empty", CommonMainString3.aicc_srv_error_tags_patch_empty)
    map.put("aicc_srv_error_tags_unparsed", CommonMainString3.aicc_srv_error_tags_unparsed)
    // Puts run in the same alphabetical order as the object. A plain hash map ignores that order,
    // and only a map that keeps insertion order would show it when iterated.
    map.put("aicc_srv_error_techlog_call_id", CommonMainString3.aicc_srv_error_techlog_call_id)
    map.put("aicc_srv_error_techlog_date", CommonMainString3.aicc_srv_error_techlog_date)
    map.put("aicc_srv_error_techlog_from_after_to", CommonMainString3.aicc_srv_error_techlog_from_after_to)
    map.put("aicc_srv_error_techlog_prod_down", CommonMainString3.aicc_srv_error_techlog_prod_down)
    map.put("aicc_srv_error_techlog_prod_off", CommonMainString3.aicc_srv_error_techlog_prod_off)
    map.put("aicc_srv_error_techlog_prod_status", CommonMainString3.aicc_srv_error_techlog_prod_status)
    map.put("aicc_srv_error_techlog_session_id", CommonMainString3.aicc_srv_error_techlog_session_id)
    map.put("aicc_srv_error_techlog_session_id_uuid", CommonMainString3.aicc_srv_error_techlog_session_id_uuid)
    map.put("aicc_srv_error_templates_missing", CommonMainString3.aicc_srv_error_templates_missing)
    map.put("aicc_srv_error_templates_name_taken", CommonMainString3.aicc_srv_error_templates_name_taken)
    map.put("aicc_srv_error_tenant_unknown", CommonMainString3.aicc_srv_error_tenant_unknown)
    map.put("aicc_srv_error_visits_before_cursor", CommonMainString3.aicc_srv_error_visits_before_cursor)
    map.put("aicc_srv_error_visits_mcn_id_empty", CommonMainString3.aicc_srv_error_visits_mcn_id_empty)
    // The map ends up holding the same instances the getters return, since both read the one lazy
    // property. A map value compared with Res.string.aicc_srv_name_ai_agent by reference is
    // therefore the same object.
    map.put("aicc_srv_name_ai_agent", CommonMainString3.aicc_srv_name_ai_agent)
    map.put("aicc_srv_name_ai_assistant", CommonMainString3.aicc_srv_name_ai_assistant)
    map.put("aicc_srv_name_bot", CommonMainString3.aicc_srv_name_bot)
    map.put("aicc_srv_name_call", CommonMainString3.aicc_srv_name_call)
    map.put("aicc_srv_name_client", CommonMainString3.aicc_srv_name_client)
    map.put("aicc_srv_name_lk_user", CommonMainString3.aicc_srv_name_lk_user)
    map.put("aicc_srv_name_operator", CommonMainString3.aicc_srv_name_operator)
    map.put("aicc_srv_name_operator_number", CommonMainString3.aicc_srv_name_operator_number)
    map.put("aicc_srv_name_scenario", CommonMainString3.aicc_srv_name_scenario)
    map.put("aicc_srv_name_scenario_named", CommonMainString3.aicc_srv_name_scenario_named)
    map.put("aicc_srv_name_seat", CommonMainString3.aicc_srv_name_seat)
    map.put("aicc_srv_name_us", CommonMainString3.aicc_srv_name_us)
    map.put("aicc_srv_name_widget", CommonMainString3.aicc_srv_name_widget)
    // Calling the collector a second time on the same map builds nothing new, because every lazy
    // already holds its value; the puts simply store the same instances again. The 28
    // aicc_srv_visits_summary_ puts start here.
    map.put("aicc_srv_visits_summary_anonymous", CommonMainString3.aicc_srv_visits_summary_anonymous)
    map.put("aicc_srv_visits_summary_base_anonymous", CommonMainString3.aicc_srv_visits_summary_base_anonymous)
    map.put("aicc_srv_visits_summary_base_anonymous_showcase", CommonMainString3.aicc_srv_visits_summary_base_anonymous_showcase)
    map.put("aicc_srv_visits_summary_base_known", CommonMainString3.aicc_srv_visits_summary_base_known)
    map.put("aicc_srv_visits_summary_base_not_asked", CommonMainString3.aicc_srv_visits_summary_base_not_asked)
    map.put("aicc_srv_visits_summary_base_not_found", CommonMainString3.aicc_srv_visits_summary_base_not_found)
    map.put("aicc_srv_visits_summary_base_unavailable", CommonMainString3.aicc_srv_visits_summary_base_unavailable)
    map.put("aicc_srv_visits_summary_base_unavailable_error", CommonMainString3.aicc_srv_visits_summary_base_unavailable_error)
    map.put("aicc_srv_visits_summary_client_found", CommonMainString3.aicc_srv_visits_summary_client_found)
    map.put("aicc_srv_visits_summary_client_found_named", CommonMainString3.aicc_srv_visits_summary_client_found_named)
    map.put("aicc_srv_visits_summary_directory_unavailable", CommonMainString3.aicc_srv_visits_summary_directory_unavailable)
    map.put("aicc_srv_visits_summary_from", CommonMainString3.aicc_srv_visits_summary_from)
    map.put("aicc_srv_visits_summary_lk_not_asked", CommonMainString3.aicc_srv_visits_summary_lk_not_asked)
    map.put("aicc_srv_visits_summary_lk_user", CommonMainString3.aicc_srv_visits_summary_lk_user)
    map.put("aicc_srv_visits_summary_lk_user_contragent", CommonMainString3.aicc_srv_visits_summary_lk_user_contragent)
    map.put("aicc_srv_visits_summary_named", CommonMainString3.aicc_srv_visits_summary_named)
    map.put("aicc_srv_visits_summary_room_contragent", CommonMainString3.aicc_srv_visits_summary_room_contragent)
    map.put("aicc_srv_visits_summary_room_contragent_named", CommonMainString3.aicc_srv_visits_summary_room_contragent_named)
    map.put("aicc_srv_visits_summary_room_own", CommonMainString3.aicc_srv_visits_summary_room_own)
    map.put("aicc_srv_visits_summary_room_own_named", CommonMainString3.aicc_srv_visits_summary_room_own_named)
    map.put("aicc_srv_visits_summary_room_showcase", CommonMainString3.aicc_srv_visits_summary_room_showcase)
    map.put("aicc_srv_visits_summary_room_showcase_named", CommonMainString3.aicc_srv_visits_summary_room_showcase_named)
    map.put("aicc_srv_visits_summary_then", CommonMainString3.aicc_srv_visits_summary_then)
    map.put("aicc_srv_visits_summary_widget_id", CommonMainString3.aicc_srv_visits_summary_widget_id)
    map.put("aicc_srv_visits_summary_widget_named", CommonMainString3.aicc_srv_visits_summary_widget_named)
    map.put("aicc_srv_visits_summary_widget_on_site", CommonMainString3.aicc_srv_visits_summary_widget_on_site)
    map.put("aicc_srv_visits_summary_with_thread", CommonMainString3.aicc_srv_visits_summary_with_thread)
    map.put("aicc_srv_visits_summary_with_visitor", CommonMainString3.aicc_srv_visits_summary_with_visitor)
    // Start of the 25 aicc_tags_ puts. As everywhere in this function, the key stored is exactly
    // the name passed to init, so the descriptor's id is that key with "string:" in front.
    map.put("aicc_tags_add", CommonMainString3.aicc_tags_add)
    map.put("aicc_tags_cancel", CommonMainString3.aicc_tags_cancel)
    map.put("aicc_tags_checking_existing_tags", CommonMainString3.aicc_tags_checking_existing_tags)
    map.put("aicc_tags_column_color", CommonMainString3.aicc_tags_column_color)
    map.put("aicc_tags_column_name", CommonMainString3.aicc_tags_column_name)
    map.put("aicc_tags_create_failed", CommonMainString3.aicc_tags_create_failed)
    map.put("aicc_tags_created", CommonMainString3.aicc_tags_created)
    map.put("aicc_tags_delete", CommonMainString3.aicc_tags_delete)
    map.put("aicc_tags_delete_action", CommonMainString3.aicc_tags_delete_action)
    map.put("aicc_tags_delete_text", CommonMainString3.aicc_tags_delete_text)
    map.put("aicc_tags_delete_title", CommonMainString3.aicc_tags_delete_title)
    map.put("aicc_tags_deleted", CommonMainString3.aicc_tags_deleted)
    map.put("aicc_tags_dialog_color_label", CommonMainString3.aicc_tags_dialog_color_label)
    map.put("aicc_tags_dialog_name_label", CommonMainString3.aicc_tags_dialog_name_label)
    map.put("aicc_tags_empty", CommonMainString3.aicc_tags_empty)
    map.put("aicc_tags_load_failed", CommonMainString3.aicc_tags_load_failed)
    map.put("aicc_tags_name_placeholder", CommonMainString3.aicc_tags_name_placeholder)
    map.put("aicc_tags_not_found", CommonMainString3.aicc_tags_not_found)
    map.put("aicc_tags_room_button", CommonMainString3.aicc_tags_room_button)
    map.put("aicc_tags_room_empty", CommonMainString3.aicc_tags_room_empty)
    map.put("aicc_tags_save", CommonMainString3.aicc_tags_save)
    map.put("aicc_tags_search_placeholder", CommonMainString3.aicc_tags_search_placeholder)
    map.put("aicc_tags_select", CommonMainString3.aicc_tags_select)
    map.put("aicc_tags_title", CommonMainString3.aicc_tags_title)
    map.put("aicc_tags_updated", CommonMainString3.aicc_tags_updated)
    // The 30 aicc_templates_ puts. This group has its own cancel, delete and save keys; each maps
    // to a separate descriptor with separate bytes, distinct from the aicc_tags_ ones.
    map.put("aicc_templates_cancel", CommonMainString3.aicc_templates_cancel)
    map.put("aicc_templates_card_actions", CommonMainString3.aicc_templates_card_actions)
    map.put("aicc_templates_card_open", CommonMainString3.aicc_templates_card_open)
    map.put("aicc_templates_create_button", CommonMainString3.aicc_templates_create_button)
    map.put("aicc_templates_create_title", CommonMainString3.aicc_templates_create_title)
    map.put("aicc_templates_delete", CommonMainString3.aicc_templates_delete)
    map.put("aicc_templates_delete_text", CommonMainString3.aicc_templates_delete_text)
    map.put("aicc_templates_delete_title", CommonMainString3.aicc_templates_delete_title)
    map.put("aicc_templates_deleted", CommonMainString3.aicc_templates_deleted)
    map.put("aicc_templates_edit", CommonMainString3.aicc_templates_edit)
    map.put("aicc_templates_edit_title", CommonMainString3.aicc_templates_edit_title)
    map.put("aicc_templates_empty", CommonMainString3.aicc_templates_empty)
    map.put("aicc_templates_error_forbidden", CommonMainString3.aicc_templates_error_forbidden)
    map.put("aicc_templates_error_name_long", CommonMainString3.aicc_templates_error_name_long)
    map.put("aicc_templates_error_name_required", CommonMainString3.aicc_templates_error_name_required)
    map.put("aicc_templates_error_name_taken", CommonMainString3.aicc_templates_error_name_taken)
    map.put("aicc_templates_error_network", CommonMainString3.aicc_templates_error_network)
    map.put("aicc_templates_error_session", CommonMainString3.aicc_templates_error_session)
    map.put("aicc_templates_error_text_required", CommonMainString3.aicc_templates_error_text_required)
    map.put("aicc_templates_error_unknown", CommonMainString3.aicc_templates_error_unknown)
    map.put("aicc_templates_field_body", CommonMainString3.aicc_templates_field_body)
    map.put("aicc_templates_field_name", CommonMainString3.aicc_templates_field_name)
    map.put("aicc_templates_load_failed", CommonMainString3.aicc_templates_load_failed)
    map.put("aicc_templates_not_found", CommonMainString3.aicc_templates_not_found)
    map.put("aicc_templates_request_rejected", CommonMainString3.aicc_templates_request_rejected)
    map.put("aicc_templates_rich_notice", CommonMainString3.aicc_templates_rich_notice)
    map.put("aicc_templates_save", CommonMainString3.aicc_templates_save)
    map.put("aicc_templates_saved", CommonMainString3.aicc_templates_saved)
    map.put("aicc_templates_search_placeholder", CommonMainString3.aicc_templates_search_placeholder)
    map.put("aicc_templates_title", CommonMainString3.aicc_templates_title)
    // Each put stores the whole descriptor with both its default and its Russian item, with no
    // filtering by locale. The choice between the two happens later, when the string is read
    // through the item set. 27 aicc_unidentified_ puts follow.
    map.put("aicc_unidentified_bind", CommonMainString3.aicc_unidentified_bind)
    map.put("aicc_unidentified_bind_by_account", CommonMainString3.aicc_unidentified_bind_by_account)
    map.put("aicc_unidentified_bind_by_contragent", CommonMainString3.aicc_unidentified_bind_by_contragent)
    map.put("aicc_unidentified_bind_by_inn", CommonMainString3.aicc_unidentified_bind_by_inn)
    map.put("aicc_unidentified_bind_by_name", CommonMainString3.aicc_unidentified_bind_by_name)
    map.put("aicc_unidentified_bind_failed", CommonMainString3.aicc_unidentified_bind_failed)
    map.put("aicc_unidentified_bind_hint", CommonMainString3.aicc_unidentified_bind_hint)
    map.put("aicc_unidentified_bind_label_accounts", CommonMainString3.aicc_unidentified_bind_label_accounts)
    map.put("aicc_unidentified_bind_label_contragent", CommonMainString3.aicc_unidentified_bind_label_contragent)
    map.put("aicc_unidentified_bind_label_inn", CommonMainString3.aicc_unidentified_bind_label_inn)
    map.put("aicc_unidentified_bind_none", CommonMainString3.aicc_unidentified_bind_none)
    map.put("aicc_unidentified_bind_search", CommonMainString3.aicc_unidentified_bind_search)
    map.put("aicc_unidentified_bind_searching", CommonMainString3.aicc_unidentified_bind_searching)
    map.put("aicc_unidentified_bind_submit", CommonMainString3.aicc_unidentified_bind_submit)
    map.put("aicc_unidentified_cancel", CommonMainString3.aicc_unidentified_cancel)
    map.put("aicc_unidentified_create", CommonMainString3.aicc_unidentified_create)
    map.put("aicc_unidentified_create_full_name", CommonMainString3.aicc_unidentified_create_full_name)
    map.put("aicc_unidentified_create_legal", CommonMainString3.aicc_unidentified_create_legal)
    map.put("aicc_unidentified_create_legal_type", CommonMainString3.aicc_unidentified_create_legal_type)
    map.put("aicc_unidentified_create_name", CommonMainString3.aicc_unidentified_create_name)
    map.put("aicc_unidentified_create_owner_name", CommonMainString3.aicc_unidentified_create_owner_name)
    map.put("aicc_unidentified_create_person", CommonMainString3.aicc_unidentified_create_person)
    map.put("aicc_unidentified_create_submit", CommonMainString3.aicc_unidentified_create_submit)
    map.put("aicc_unidentified_hot_badge", CommonMainString3.aicc_unidentified_hot_badge)
    map.put("aicc_unidentified_identify_again", CommonMainString3.aicc_unidentified_identify_again)
    map.put("aicc_unidentified_identify_again_confirm", CommonMainString3.aicc_unidentified_identify_again_confirm)
    map.put("aicc_unidentified_identify_again_title", CommonMainString3.aicc_unidentified_identify_again_title)
    // Start of the 17 aicc_verdict_ puts. The map grows by exactly one entry for each key it did
    // not yet hold, and not at all for a key already present.
    map.put("aicc_verdict_account_different", CommonMainString3.aicc_verdict_account_different)
    map.put("aicc_verdict_account_expected", CommonMainString3.aicc_verdict_account_expected)
    map.put("aicc_verdict_account_unknown", CommonMainString3.aicc_verdict_account_unknown)
    map.put("aicc_verdict_cookies_none", CommonMainString3.aicc_verdict_cookies_none)
    map.put("aicc_verdict_cookies_with_session", CommonMainString3.aicc_verdict_cookies_with_session)
    map.put("aicc_verdict_cookies_without_session", CommonMainString3.aicc_verdict_cookies_without_session)
    map.put("aicc_verdict_host_allowed", CommonMainString3.aicc_verdict_host_allowed)
    map.put("aicc_verdict_host_not_allowed", CommonMainString3.aicc_verdict_host_not_allowed)
    map.put("aicc_verdict_host_not_configured", CommonMainString3.aicc_verdict_host_not_configured)
    map.put("aicc_verdict_http_forbidden", CommonMainString3.aicc_verdict_http_forbidden)
    map.put("aicc_verdict_http_forbidden_contract", CommonMainString3.aicc_verdict_http_forbidden_contract)
    map.put("aicc_verdict_http_ok", CommonMainString3.aicc_verdict_http_ok)
    map.put("aicc_verdict_http_redirect", CommonMainString3.aicc_verdict_http_redirect)
    map.put("aicc_verdict_http_server_error", CommonMainString3.aicc_verdict_http_server_error)
    map.put("aicc_verdict_http_unauthorized", CommonMainString3.aicc_verdict_http_unauthorized)
    map.put("aicc_verdict_http_unexpected", CommonMainString3.aicc_verdict_http_unexpected)
    map.put("aicc_verdict_http_unreachable", CommonMainString3.aicc_verdict_http_unreachable)
    // Start of the 53 aicc_visits_ puts. aicc_visits_room_showcase and
    // aicc_srv_visits_summary_room_showcase are different keys with different descriptors, and
    // both end up in the map.
    map.put("aicc_visits_col_base", CommonMainString3.aicc_visits_col_base)
    map.put("aicc_visits_col_contragent", CommonMainString3.aicc_visits_col_contragent)
    map.put("aicc_visits_col_journey", CommonMainString3.aicc_visits_col_journey)
    map.put("aicc_visits_col_mcn_id", CommonMainString3.aicc_visits_col_mcn_id)
    map.put("aicc_visits_col_summary", CommonMainString3.aicc_visits_col_summary)
    map.put("aicc_visits_col_time", CommonMainString3.aicc_visits_col_time)
    map.put("aicc_visits_col_widget", CommonMainString3.aicc_visits_col_widget)
    map.put("aicc_visits_copy_all", CommonMainString3.aicc_visits_copy_all)
    map.put("aicc_visits_copy_json", CommonMainString3.aicc_visits_copy_json)
    map.put("aicc_visits_error_offline", CommonMainString3.aicc_visits_error_offline)
    map.put("aicc_visits_error_other", CommonMainString3.aicc_visits_error_other)
    map.put("aicc_visits_error_rejected", CommonMainString3.aicc_visits_error_rejected)
    map.put("aicc_visits_error_unavailable", CommonMainString3.aicc_visits_error_unavailable)
    map.put("aicc_visits_filter_all", CommonMainString3.aicc_visits_filter_all)
    map.put("aicc_visits_key_first_message", CommonMainString3.aicc_visits_key_first_message)
    map.put("aicc_visits_key_first_seen", CommonMainString3.aicc_visits_key_first_seen)
    map.put("aicc_visits_key_last_seen", CommonMainString3.aicc_visits_key_last_seen)
    map.put("aicc_visits_key_page", CommonMainString3.aicc_visits_key_page)
    map.put("aicc_visits_no", CommonMainString3.aicc_visits_no)
    map.put("aicc_visits_now", CommonMainString3.aicc_visits_now)
    map.put("aicc_visits_open_room", CommonMainString3.aicc_visits_open_room)
    map.put("aicc_visits_quoted", CommonMainString3.aicc_visits_quoted)
    map.put("aicc_visits_recheck", CommonMainString3.aicc_visits_recheck)
    map.put("aicc_visits_recheck_failed", CommonMainString3.aicc_visits_recheck_failed)
    map.put("aicc_visits_rechecking", CommonMainString3.aicc_visits_rechecking)
    map.put("aicc_visits_room_contragent", CommonMainString3.aicc_visits_room_contragent)
    map.put("aicc_visits_room_own", CommonMainString3.aicc_visits_room_own)
    map.put("aicc_visits_room_showcase", CommonMainString3.aicc_visits_room_showcase)
    map.put("aicc_visits_room_thread", CommonMainString3.aicc_visits_room_thread)
    map.put("aicc_visits_section_base", CommonMainString3.aicc_visits_section_base)
    map.put("aicc_visits_section_base_fresh", CommonMainString3.aicc_visits_section_base_fresh)
    map.put("aicc_visits_section_base_saved", CommonMainString3.aicc_visits_section_base_saved)
    map.put("aicc_visits_section_lk_user", CommonMainString3.aicc_visits_section_lk_user)
    map.put("aicc_visits_section_route", CommonMainString3.aicc_visits_section_route)
    map.put("aicc_visits_section_visit", CommonMainString3.aicc_visits_section_visit)
    map.put("aicc_visits_section_widget", CommonMainString3.aicc_visits_section_widget)
    map.put("aicc_visits_stage_missed", CommonMainString3.aicc_visits_stage_missed)
    map.put("aicc_visits_stage_opened", CommonMainString3.aicc_visits_stage_opened)
    map.put("aicc_visits_stage_room", CommonMainString3.aicc_visits_stage_room)
    map.put("aicc_visits_stage_waiting", CommonMainString3.aicc_visits_stage_waiting)
    map.put("aicc_visits_status_anonymous", CommonMainString3.aicc_visits_status_anonymous)
    map.put("aicc_visits_status_found", CommonMainString3.aicc_visits_status_found)
    map.put("aicc_visits_status_not_checked", CommonMainString3.aicc_visits_status_not_checked)
    map.put("aicc_visits_status_not_found", CommonMainString3.aicc_visits_status_not_found)
    map.put("aicc_visits_status_unavailable", CommonMainString3.aicc_visits_status_unavailable)
    map.put("aicc_visits_step_creating", CommonMainString3.aicc_visits_step_creating)
    map.put("aicc_visits_step_missed", CommonMainString3.aicc_visits_step_missed)
    map.put("aicc_visits_step_not_wrote", CommonMainString3.aicc_visits_step_not_wrote)
    map.put("aicc_visits_step_opened", CommonMainString3.aicc_visits_step_opened)
    map.put("aicc_visits_step_session", CommonMainString3.aicc_visits_step_session)
    map.put("aicc_visits_step_wrote", CommonMainString3.aicc_visits_step_wrote)
    map.put("aicc_visits_trace", CommonMainString3.aicc_visits_trace)
    map.put("aicc_visits_yes", CommonMainString3.aicc_visits_yes)
    // First key outside the aicc_ prefix. The function does not group by prefix; all keys go into
    // one flat map.
    map.put("app_already_running", CommonMainString3.app_already_running)
    map.put("app_menu_entry_add_desc", CommonMainString3.app_menu_entry_add_desc)
    map.put("app_menu_entry_add_title", CommonMainString3.app_menu_entry_add_title)
    map.put("app_menu_entry_remove_desc", CommonMainString3.app_menu_entry_remove_desc)
    map.put("app_menu_entry_remove_title", CommonMainString3.app_menu_entry_remove_title)
    // Eight puts for the audio_settings_ keys, matching the eight lazy properties with that
    // prefix.
    map.put("audio_settings_header", CommonMainString3.audio_settings_header)
    map.put("audio_settings_input_section", CommonMainString3.audio_settings_input_section)
    map.put("audio_settings_no_devices", CommonMainString3.audio_settings_no_devices)
    map.put("audio_settings_output_section", CommonMainString3.audio_settings_output_section)
    map.put("audio_settings_select_input", CommonMainString3.audio_settings_select_input)
    map.put("audio_settings_select_output", CommonMainString3.audio_settings_select_output)
    map.put("audio_settings_stop_btn", CommonMainString3.audio_settings_stop_btn)
    map.put("audio_settings_test_btn", CommonMainString3.audio_settings_test_btn)
    // back_office_chat and the backoffice_ keys that follow are separate keys despite the
    // near-identical spelling, and the map treats them as unrelated strings.
    map.put("back_office_chat", CommonMainString3.back_office_chat)
    map.put("backoffice_conn_access_denied", CommonMainString3.backoffice_conn_access_denied)
    map.put("backoffice_conn_core", CommonMainString3.backoffice_conn_core)
    map.put("backoffice_conn_details", CommonMainString3.backoffice_conn_details)
    map.put("backoffice_conn_diag_hint", CommonMainString3.backoffice_conn_diag_hint)
    map.put("backoffice_conn_initial_processing", CommonMainString3.backoffice_conn_initial_processing)
    map.put("backoffice_conn_initial_server", CommonMainString3.backoffice_conn_initial_server)
    map.put("backoffice_conn_initial_slow", CommonMainString3.backoffice_conn_initial_slow)
    map.put("backoffice_conn_login", CommonMainString3.backoffice_conn_login)
    map.put("backoffice_conn_login_failing", CommonMainString3.backoffice_conn_login_failing)
    map.put("backoffice_conn_login_retry_in", CommonMainString3.backoffice_conn_login_retry_in)
    map.put("backoffice_conn_no_response", CommonMainString3.backoffice_conn_no_response)
    map.put("backoffice_conn_retry", CommonMainString3.backoffice_conn_retry)
    map.put("backoffice_conn_session_expired", CommonMainString3.backoffice_conn_session_expired)
    // 60 puts for the backoffice_knowledge_ keys, from backoffice_knowledge_absent through
    // backoffice_knowledge_window_title.
    map.put("backoffice_knowledge_absent", CommonMainString3.backoffice_knowledge_absent)
    map.put("backoffice_knowledge_add_title", CommonMainString3.backoffice_knowledge_add_title)
    map.put("backoffice_knowledge_agent", CommonMainString3.backoffice_knowledge_agent)
    map.put("backoffice_knowledge_agent_ask", CommonMainString3.backoffice_knowledge_agent_ask)
    map.put("backoffice_knowledge_agent_error", CommonMainString3.backoffice_knowledge_agent_error)
    map.put("backoffice_knowledge_agent_lost", CommonMainString3.backoffice_knowledge_agent_lost)
    map.put("backoffice_knowledge_agent_question", CommonMainString3.backoffice_knowledge_agent_question)
    map.put("backoffice_knowledge_agent_question_placeholder", CommonMainString3.backoffice_knowledge_agent_question_placeholder)
    map.put("backoffice_knowledge_agent_silent", CommonMainString3.backoffice_knowledge_agent_silent)
    map.put("backoffice_knowledge_agent_waiting", CommonMainString3.backoffice_knowledge_agent_waiting)
    map.put("backoffice_knowledge_archive", CommonMainString3.backoffice_knowledge_archive)
    map.put("backoffice_knowledge_archive_confirm", CommonMainString3.backoffice_knowledge_archive_confirm)
    map.put("backoffice_knowledge_archive_error", CommonMainString3.backoffice_knowledge_archive_error)
    map.put("backoffice_knowledge_archive_title", CommonMainString3.backoffice_knowledge_archive_title)
    map.put("backoffice_knowledge_archived_notice", CommonMainString3.backoffice_knowledge_archived_notice)
    map.put("backoffice_knowledge_author_bot", CommonMainString3.backoffice_knowledge_author_bot)
    map.put("backoffice_knowledge_back", CommonMainString3.backoffice_knowledge_back)
    map.put("backoffice_knowledge_cancel", CommonMainString3.backoffice_knowledge_cancel)
    map.put("backoffice_knowledge_collapse_wide", CommonMainString3.backoffice_knowledge_collapse_wide)
    map.put("backoffice_knowledge_copy_markdown", CommonMainString3.backoffice_knowledge_copy_markdown)
    map.put("backoffice_knowledge_create_entity", CommonMainString3.backoffice_knowledge_create_entity)
    map.put("backoffice_knowledge_create_error", CommonMainString3.backoffice_knowledge_create_error)
    map.put("backoffice_knowledge_create_label", CommonMainString3.backoffice_knowledge_create_label)
    map.put("backoffice_knowledge_create_question_answer", CommonMainString3.backoffice_knowledge_create_question_answer)
    map.put("backoffice_knowledge_description_placeholder", CommonMainString3.backoffice_knowledge_description_placeholder)
    map.put("backoffice_knowledge_detached", CommonMainString3.backoffice_knowledge_detached)
    map.put("backoffice_knowledge_discard_close", CommonMainString3.backoffice_knowledge_discard_close)
    map.put("backoffice_knowledge_discard_confirm", CommonMainString3.backoffice_knowledge_discard_confirm)
    map.put("backoffice_knowledge_discard_stay", CommonMainString3.backoffice_knowledge_discard_stay)
    map.put("backoffice_knowledge_discard_title", CommonMainString3.backoffice_knowledge_discard_title)
    map.put("backoffice_knowledge_draft_reset", CommonMainString3.backoffice_knowledge_draft_reset)
    map.put("backoffice_knowledge_draft_restored", CommonMainString3.backoffice_knowledge_draft_restored)
    map.put("backoffice_knowledge_edit", CommonMainString3.backoffice_knowledge_edit)
    map.put("backoffice_knowledge_entry_not_found", CommonMainString3.backoffice_knowledge_entry_not_found)
    map.put("backoffice_knowledge_expand", CommonMainString3.backoffice_knowledge_expand)
    map.put("backoffice_knowledge_expand_offer", CommonMainString3.backoffice_knowledge_expand_offer)
    map.put("backoffice_knowledge_expand_wide", CommonMainString3.backoffice_knowledge_expand_wide)
    map.put("backoffice_knowledge_field_description", CommonMainString3.backoffice_knowledge_field_description)
    map.put("backoffice_knowledge_field_name", CommonMainString3.backoffice_knowledge_field_name)
    map.put("backoffice_knowledge_field_required", CommonMainString3.backoffice_knowledge_field_required)
    map.put("backoffice_knowledge_field_title", CommonMainString3.backoffice_knowledge_field_title)
    map.put("backoffice_knowledge_name_placeholder", CommonMainString3.backoffice_knowledge_name_placeholder)
    map.put("backoffice_knowledge_open_window", CommonMainString3.backoffice_knowledge_open_window)
    map.put("backoffice_knowledge_return", CommonMainString3.backoffice_knowledge_return)
    map.put("backoffice_knowledge_save", CommonMainString3.backoffice_knowledge_save)
    map.put("backoffice_knowledge_save_failed", CommonMainString3.backoffice_knowledge_save_failed)
    map.put("backoffice_knowledge_save_markdown", CommonMainString3.backoffice_knowledge_save_markdown)
    map.put("backoffice_knowledge_save_to_knowledge", CommonMainString3.backoffice_knowledge_save_to_knowledge)
    map.put("backoffice_knowledge_saved_file", CommonMainString3.backoffice_knowledge_saved_file)
    map.put("backoffice_knowledge_saved_to_room", CommonMainString3.backoffice_knowledge_saved_to_room)
    map.put("backoffice_knowledge_shortcut_wide", CommonMainString3.backoffice_knowledge_shortcut_wide)
    map.put("backoffice_knowledge_show_window", CommonMainString3.backoffice_knowledge_show_window)
    map.put("backoffice_knowledge_tab", CommonMainString3.backoffice_knowledge_tab)
    map.put("backoffice_knowledge_title", CommonMainString3.backoffice_knowledge_title)
    map.put("backoffice_knowledge_title_placeholder", CommonMainString3.backoffice_knowledge_title_placeholder)
    map.put("backoffice_knowledge_unavailable", CommonMainString3.backoffice_knowledge_unavailable)
    map.put("backoffice_knowledge_update_document", CommonMainString3.backoffice_knowledge_update_document)
    map.put("backoffice_knowledge_update_entity", CommonMainString3.backoffice_knowledge_update_entity)
    map.put("backoffice_knowledge_update_error", CommonMainString3.backoffice_knowledge_update_error)
    map.put("backoffice_knowledge_window_title", CommonMainString3.backoffice_knowledge_window_title)
    // 11 puts for the backoffice_notifications_ keys.
    map.put("backoffice_notifications_empty", CommonMainString3.backoffice_notifications_empty)
    map.put("backoffice_notifications_load_failed", CommonMainString3.backoffice_notifications_load_failed)
    map.put("backoffice_notifications_mark_all_failed", CommonMainString3.backoffice_notifications_mark_all_failed)
    map.put("backoffice_notifications_mark_all_read", CommonMainString3.backoffice_notifications_mark_all_read)
    map.put("backoffice_notifications_retry", CommonMainString3.backoffice_notifications_retry)
    map.put("backoffice_notifications_time_days", CommonMainString3.backoffice_notifications_time_days)
    map.put("backoffice_notifications_time_hours", CommonMainString3.backoffice_notifications_time_hours)
    map.put("backoffice_notifications_time_minutes", CommonMainString3.backoffice_notifications_time_minutes)
    map.put("backoffice_notifications_time_now", CommonMainString3.backoffice_notifications_time_now)
    map.put("backoffice_notifications_title", CommonMainString3.backoffice_notifications_title)
    map.put("backoffice_notifications_unread", CommonMainString3.backoffice_notifications_unread)
    map.put("backoffice_room_entry_failed", CommonMainString3.backoffice_room_entry_failed)
    map.put("backoffice_room_entry_offline", CommonMainString3.backoffice_room_entry_offline)
    map.put("backoffice_room_sync_pending", CommonMainString3.backoffice_room_sync_pending)
    // Eight puts for the backoffice_ws_ keys.
    map.put("backoffice_ws_back", CommonMainString3.backoffice_ws_back)
    map.put("backoffice_ws_chat_expand", CommonMainString3.backoffice_ws_chat_expand)
    map.put("backoffice_ws_close", CommonMainString3.backoffice_ws_close)
    map.put("backoffice_ws_copied", CommonMainString3.backoffice_ws_copied)
    map.put("backoffice_ws_copy", CommonMainString3.backoffice_ws_copy)
    map.put("backoffice_ws_open", CommonMainString3.backoffice_ws_open)
    map.put("backoffice_ws_resize", CommonMainString3.backoffice_ws_resize)
    map.put("backoffice_ws_unpin", CommonMainString3.backoffice_ws_unpin)
    // Two biometric_login_ keys. As with all the others, the map values are descriptors, not text;
    // the text is read later from the .cvr files through each descriptor's items.
    map.put("biometric_login_auth_method_error", CommonMainString3.biometric_login_auth_method_error)
    map.put("biometric_login_error", CommonMainString3.biometric_login_error)
    map.put("bo_act_remove_label", CommonMainString3.bo_act_remove_label)
    // 56 puts for the bo_agents_ keys, from bo_agents_access_token to bo_agents_token_title.
    map.put("bo_agents_access_token", CommonMainString3.bo_agents_access_token)
    map.put("bo_agents_active", CommonMainString3.bo_agents_active)
    map.put("bo_agents_already_exists", CommonMainString3.bo_agents_already_exists)
    map.put("bo_agents_archive", CommonMainString3.bo_agents_archive)
    map.put("bo_agents_archive_action", CommonMainString3.bo_agents_archive_action)
    map.put("bo_agents_archive_empty", CommonMainString3.bo_agents_archive_empty)
    map.put("bo_agents_archive_failed", CommonMainString3.bo_agents_archive_failed)
    map.put("bo_agents_archive_message", CommonMainString3.bo_agents_archive_message)
    map.put("bo_agents_archive_title", CommonMainString3.bo_agents_archive_title)
    map.put("bo_agents_archived", CommonMainString3.bo_agents_archived)
    map.put("bo_agents_col_archived_at", CommonMainString3.bo_agents_col_archived_at)
    map.put("bo_agents_col_duty", CommonMainString3.bo_agents_col_duty)
    map.put("bo_agents_col_mxid", CommonMainString3.bo_agents_col_mxid)
    map.put("bo_agents_col_name", CommonMainString3.bo_agents_col_name)
    map.put("bo_agents_copied", CommonMainString3.bo_agents_copied)
    map.put("bo_agents_create_confirm", CommonMainString3.bo_agents_create_confirm)
    map.put("bo_agents_create_failed", CommonMainString3.bo_agents_create_failed)
    map.put("bo_agents_create_open", CommonMainString3.bo_agents_create_open)
    map.put("bo_agents_create_submit", CommonMainString3.bo_agents_create_submit)
    map.put("bo_agents_duty_assign", CommonMainString3.bo_agents_duty_assign)
    map.put("bo_agents_duty_badge", CommonMainString3.bo_agents_duty_badge)
    map.put("bo_agents_duty_failed", CommonMainString3.bo_agents_duty_failed)
    map.put("bo_agents_duty_hint", CommonMainString3.bo_agents_duty_hint)
    map.put("bo_agents_duty_moves_from", CommonMainString3.bo_agents_duty_moves_from)
    map.put("bo_agents_duty_policy", CommonMainString3.bo_agents_duty_policy)
    map.put("bo_agents_duty_policy_default", CommonMainString3.bo_agents_duty_policy_default)
    map.put("bo_agents_duty_policy_edit", CommonMainString3.bo_agents_duty_policy_edit)
    map.put("bo_agents_duty_policy_hint", CommonMainString3.bo_agents_duty_policy_hint)
    map.put("bo_agents_duty_title", CommonMainString3.bo_agents_duty_title)
    map.put("bo_agents_duty_unassign", CommonMainString3.bo_agents_duty_unassign)
    map.put("bo_agents_empty", CommonMainString3.bo_agents_empty)
    map.put("bo_agents_field_slug", CommonMainString3.bo_agents_field_slug)
    map.put("bo_agents_issue_confirm", CommonMainString3.bo_agents_issue_confirm)
    map.put("bo_agents_issue_failed", CommonMainString3.bo_agents_issue_failed)
    map.put("bo_agents_issue_token", CommonMainString3.bo_agents_issue_token)
    map.put("bo_agents_load_failed", CommonMainString3.bo_agents_load_failed)
    map.put("bo_agents_not_archived", CommonMainString3.bo_agents_not_archived)
    map.put("bo_agents_not_found", CommonMainString3.bo_agents_not_found)
    map.put("bo_agents_purge", CommonMainString3.bo_agents_purge)
    map.put("bo_agents_purge_message", CommonMainString3.bo_agents_purge_message)
    map.put("bo_agents_purge_title", CommonMainString3.bo_agents_purge_title)
    map.put("bo_agents_purged", CommonMainString3.bo_agents_purged)
    map.put("bo_agents_restore", CommonMainString3.bo_agents_restore)
    map.put("bo_agents_restored", CommonMainString3.bo_agents_restored)
    map.put("bo_agents_save", CommonMainString3.bo_agents_save)
    map.put("bo_agents_setup_autojoin", CommonMainString3.bo_agents_setup_autojoin)
    map.put("bo_agents_setup_dedicated_room", CommonMainString3.bo_agents_setup_dedicated_room)
    map.put("bo_agents_setup_files", CommonMainString3.bo_agents_setup_files)
    map.put("bo_agents_setup_title", CommonMainString3.bo_agents_setup_title)
    map.put("bo_agents_setup_version", CommonMainString3.bo_agents_setup_version)
    map.put("bo_agents_slug_hint", CommonMainString3.bo_agents_slug_hint)
    map.put("bo_agents_slug_invalid", CommonMainString3.bo_agents_slug_invalid)
    map.put("bo_agents_subtitle", CommonMainString3.bo_agents_subtitle)
    map.put("bo_agents_token_not_issued", CommonMainString3.bo_agents_token_not_issued)
    map.put("bo_agents_token_shown_once", CommonMainString3.bo_agents_token_shown_once)
    map.put("bo_agents_token_title", CommonMainString3.bo_agents_token_title)
    // The remaining 59 puts, all bo_cat_ keys, run to the end of the function.
    map.put("bo_cat_agent_badge", CommonMainString3.bo_cat_agent_badge)
    map.put("bo_cat_archive", CommonMainString3.bo_cat_archive)
    map.put("bo_cat_archive_confirm", CommonMainString3.bo_cat_archive_confirm)
    map.put("bo_cat_archive_message", CommonMainString3.bo_cat_archive_message)
    map.put("bo_cat_archive_places", CommonMainString3.bo_cat_archive_places)
    map.put("bo_cat_archive_thread_message", CommonMainString3.bo_cat_archive_thread_message)
    map.put("bo_cat_archive_thread_places", CommonMainString3.bo_cat_archive_thread_places)
    map.put("bo_cat_archive_thread_title", CommonMainString3.bo_cat_archive_thread_title)
    map.put("bo_cat_archive_threads", CommonMainString3.bo_cat_archive_threads)
    map.put("bo_cat_archive_title", CommonMainString3.bo_cat_archive_title)
    map.put("bo_cat_archive_topics_elsewhere", CommonMainString3.bo_cat_archive_topics_elsewhere)
    map.put("bo_cat_archive_with_threads", CommonMainString3.bo_cat_archive_with_threads)
    map.put("bo_cat_cancel", CommonMainString3.bo_cat_cancel)
    map.put("bo_cat_done", CommonMainString3.bo_cat_done)
    map.put("bo_cat_draft", CommonMainString3.bo_cat_draft)
    map.put("bo_cat_edit", CommonMainString3.bo_cat_edit)
    // 30 puts for the bo_cat_err_ keys.
    map.put("bo_cat_err_conflict", CommonMainString3.bo_cat_err_conflict)
    map.put("bo_cat_err_delete_forbidden", CommonMainString3.bo_cat_err_delete_forbidden)
    map.put("bo_cat_err_edit_forbidden", CommonMainString3.bo_cat_err_edit_forbidden)
    map.put("bo_cat_err_favorite", CommonMainString3.bo_cat_err_favorite)
    map.put("bo_cat_err_forbidden", CommonMainString3.bo_cat_err_forbidden)
    map.put("bo_cat_err_group_archived", CommonMainString3.bo_cat_err_group_archived)
    map.put("bo_cat_err_has_threads", CommonMainString3.bo_cat_err_has_threads)
    map.put("bo_cat_err_icon_invalid", CommonMainString3.bo_cat_err_icon_invalid)
    map.put("bo_cat_err_icon_thread", CommonMainString3.bo_cat_err_icon_thread)
    map.put("bo_cat_err_kind_mismatch", CommonMainString3.bo_cat_err_kind_mismatch)
    map.put("bo_cat_err_member_invalid", CommonMainString3.bo_cat_err_member_invalid)
    map.put("bo_cat_err_member_open_room", CommonMainString3.bo_cat_err_member_open_room)
    map.put("bo_cat_err_member_protected", CommonMainString3.bo_cat_err_member_protected)
    map.put("bo_cat_err_move_forbidden", CommonMainString3.bo_cat_err_move_forbidden)
    map.put("bo_cat_err_network", CommonMainString3.bo_cat_err_network)
    map.put("bo_cat_err_not_a_thread", CommonMainString3.bo_cat_err_not_a_thread)
    map.put("bo_cat_err_not_archived", CommonMainString3.bo_cat_err_not_archived)
    map.put("bo_cat_err_not_found", CommonMainString3.bo_cat_err_not_found)
    map.put("bo_cat_err_parent_archived", CommonMainString3.bo_cat_err_parent_archived)
    map.put("bo_cat_err_purge_forbidden", CommonMainString3.bo_cat_err_purge_forbidden)
    map.put("bo_cat_err_request_conflict", CommonMainString3.bo_cat_err_request_conflict)
    map.put("bo_cat_err_request_not_found", CommonMainString3.bo_cat_err_request_not_found)
    map.put("bo_cat_err_roles_unavailable", CommonMainString3.bo_cat_err_roles_unavailable)
    map.put("bo_cat_err_room_archived", CommonMainString3.bo_cat_err_room_archived)
    map.put("bo_cat_err_same_parent", CommonMainString3.bo_cat_err_same_parent)
    map.put("bo_cat_err_topic_already_there", CommonMainString3.bo_cat_err_topic_already_there)
    map.put("bo_cat_err_topic_cycle", CommonMainString3.bo_cat_err_topic_cycle)
    map.put("bo_cat_err_topic_main_room", CommonMainString3.bo_cat_err_topic_main_room)
    map.put("bo_cat_err_topic_place_not_found", CommonMainString3.bo_cat_err_topic_place_not_found)
    map.put("bo_cat_err_unhandled", CommonMainString3.bo_cat_err_unhandled)
    // Four bo_cat_favorite_ puts, each with its own descriptor and bytes, even where the keys
    // differ only in the last word.
    map.put("bo_cat_favorite_add", CommonMainString3.bo_cat_favorite_add)
    map.put("bo_cat_favorite_move_down", CommonMainString3.bo_cat_favorite_move_down)
    map.put("bo_cat_favorite_move_up", CommonMainString3.bo_cat_favorite_move_up)
    map.put("bo_cat_favorite_remove", CommonMainString3.bo_cat_favorite_remove)
    map.put("bo_cat_folder_root", CommonMainString3.bo_cat_folder_root)
    map.put("bo_cat_form_name_required", CommonMainString3.bo_cat_form_name_required)
    map.put("bo_cat_form_save", CommonMainString3.bo_cat_form_save)
    map.put("bo_cat_icon", CommonMainString3.bo_cat_icon)
    map.put("bo_cat_icon_reset", CommonMainString3.bo_cat_icon_reset)
    map.put("bo_cat_loading", CommonMainString3.bo_cat_loading)
    map.put("bo_cat_mark_read", CommonMainString3.bo_cat_mark_read)
    map.put("bo_cat_members", CommonMainString3.bo_cat_members)
    // Last put. After it the function returns, having written 500 keys into the map.
    map.put("bo_cat_members_add_hint", CommonMainString3.bo_cat_members_add_hint)
}

/**
 * Extension properties cannot hold a backing field, so this getter and every one after it read the
 * object's lazy property on each call. The first read of any getter creates CommonMainString3;
 * later reads return the descriptor already built. The Res.string receiver only scopes the name,
 * and the value always comes from the private object.
 */
internal val Res.string.aicc_srv_error_mail_attachments_too_large: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_attachments_too_large

internal val Res.string.aicc_srv_error_mail_bad_address: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_bad_address

/**
 * Resolves to the descriptor covering default bytes 95152 to 95215 and Russian bytes 126648 to
 * 126731.
 */
internal val Res.string.aicc_srv_error_mail_connector_id: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_connector_id

internal val Res.string.aicc_srv_error_mail_connector_inactive: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_connector_inactive

internal val Res.string.aicc_srv_error_mail_connector_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_connector_missing

/**
 * Has the same sizes, 77 and 105, as the connector_missing key before it. The descriptor covers
 * default bytes 95386 to 95462 and Russian bytes 126950 to 127054.
 */
internal val Res.string.aicc_srv_error_mail_create_failed: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_create_failed

internal val Res.string.aicc_srv_error_mail_delete_only_draft: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_delete_only_draft

internal val Res.string.aicc_srv_error_mail_draft_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_draft_missing

/**
 * Has the same sizes, 81 and 121, as delete_only_draft. The descriptor covers default bytes 95608
 * to 95688 and Russian bytes 127268 to 127388.
 */
internal val Res.string.aicc_srv_error_mail_draft_storage_off: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_draft_storage_off

internal val Res.string.aicc_srv_error_mail_email_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_email_missing

internal val Res.string.aicc_srv_error_mail_field_bcc: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_field_bcc

internal val Res.string.aicc_srv_error_mail_field_cc: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_field_cc

internal val Res.string.aicc_srv_error_mail_field_to: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_field_to

/**
 * Returns the descriptor for default bytes 95928 to 96008 and Russian bytes 127772 to 127888.
 */
internal val Res.string.aicc_srv_error_mail_mailbox_fixed: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_mailbox_fixed

internal val Res.string.aicc_srv_error_mail_mailbox_taken: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_mailbox_taken

internal val Res.string.aicc_srv_error_mail_mode: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_mode

internal val Res.string.aicc_srv_error_mail_new_no_source: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_new_no_source

internal val Res.string.aicc_srv_error_mail_no_credential: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_no_credential

/**
 * Returns the descriptor for default bytes 96301 to 96361 and Russian bytes 128333 to 128425.
 */
internal val Res.string.aicc_srv_error_mail_no_recipients: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_no_recipients

internal val Res.string.aicc_srv_error_mail_not_configured: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_not_configured

internal val Res.string.aicc_srv_error_mail_original_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_original_missing

/**
 * Returns the descriptor for default bytes 96523 to 96587 and Russian bytes 128631 to 128735.
 */
internal val Res.string.aicc_srv_error_mail_rename_failed: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_rename_failed

internal val Res.string.aicc_srv_error_mail_reply_from_mailbox: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_reply_from_mailbox

internal val Res.string.aicc_srv_error_mail_source_required: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_source_required

/**
 * Last of the 25 aicc_srv_error_mail_ getters. Its descriptor covers default bytes 96736 to 96810
 * and Russian bytes 128960 to 129070.
 */
internal val Res.string.aicc_srv_error_mail_too_many_recipients: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_too_many_recipients

internal val Res.string.aicc_srv_error_messages_action_delete: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_action_delete

internal val Res.string.aicc_srv_error_messages_action_edit: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_action_edit

/**
 * Returns the descriptor for default bytes 96918 to 96969 and Russian bytes 129206 to 129273.
 */
internal val Res.string.aicc_srv_error_messages_call_no_send: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_call_no_send

internal val Res.string.aicc_srv_error_messages_channel_cannot: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_channel_cannot

internal val Res.string.aicc_srv_error_messages_channel_no_reactions: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_channel_no_reactions

/**
 * Returns the descriptor for default bytes 97171 to 97232 and Russian bytes 129539 to 129616.
 */
internal val Res.string.aicc_srv_error_messages_connector_state_change: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_connector_state_change

internal val Res.string.aicc_srv_error_messages_connector_state_reaction: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_connector_state_reaction

internal val Res.string.aicc_srv_error_messages_connector_state_send: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_connector_state_send

internal val Res.string.aicc_srv_error_messages_deleted: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_deleted

/**
 * Returns the descriptor for default bytes 97500 to 97580 and Russian bytes 129936 to 130044.
 */
internal val Res.string.aicc_srv_error_messages_edit_caption_long: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_edit_caption_long

internal val Res.string.aicc_srv_error_messages_email_editor_only: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_email_editor_only

internal val Res.string.aicc_srv_error_messages_email_missing_or_sent: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_email_missing_or_sent

internal val Res.string.aicc_srv_error_messages_expired_48h: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_expired_48h

/**
 * Returns the descriptor for default bytes 97918 to 97989 and Russian bytes 130486 to 130577.
 */
internal val Res.string.aicc_srv_error_messages_not_ours: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_not_ours

internal val Res.string.aicc_srv_error_messages_participant_channel: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_participant_channel

/**
 * Returns the descriptor for default bytes 98091 to 98195 and Russian bytes 130719 to 130843.
 */
internal val Res.string.aicc_srv_error_messages_reactions_foreign: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_reactions_foreign

internal val Res.string.aicc_srv_error_messages_telegram_delete_refused: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_telegram_delete_refused

internal val Res.string.aicc_srv_error_messages_telegram_empty: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_telegram_empty

internal val Res.string.aicc_srv_error_monitoring_disabled: StringResource
    get() = CommonMainString3.aicc_srv_error_monitoring_disabled

/**
 * Returns the descriptor for default bytes 98483 to 98547 and Russian bytes 131215 to 131307.
 */
internal val Res.string.aicc_srv_error_reply_reason_call_only: StringResource
    get() = CommonMainString3.aicc_srv_error_reply_reason_call_only

internal val Res.string.aicc_srv_error_reply_reason_no_channel: StringResource
    get() = CommonMainString3.aicc_srv_error_reply_reason_no_channel

internal val Res.string.aicc_srv_error_reply_reason_no_device: StringResource
    get() = CommonMainString3.aicc_srv_error_reply_reason_no_device

internal val Res.string.aicc_srv_error_stat_access_any_user: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_access_any_user

/**
 * Returns the descriptor for default bytes 98810 to 98866 and Russian bytes 131674 to 131778.
 */
internal val Res.string.aicc_srv_error_stat_actor_unknown: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_actor_unknown

internal val Res.string.aicc_srv_error_stat_content_type: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_content_type

internal val Res.string.aicc_srv_error_stat_down: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_down

internal val Res.string.aicc_srv_error_stat_mcn_only: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_mcn_only

/**
 * Returns the descriptor for default bytes 99103 to 99180 and Russian bytes 132115 to 132216.
 */
internal val Res.string.aicc_srv_error_stat_not_configured: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_not_configured

internal val Res.string.aicc_srv_error_stat_not_found: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_not_found

internal val Res.string.aicc_srv_error_stat_sort_too_wide: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_sort_too_wide

internal val Res.string.aicc_srv_error_studio_binding_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_studio_binding_missing

/**
 * Returns the descriptor for default bytes 99400 to 99478 and Russian bytes 132548 to 132642.
 */
internal val Res.string.aicc_srv_error_studio_graph_invalid: StringResource
    get() = CommonMainString3.aicc_srv_error_studio_graph_invalid

internal val Res.string.aicc_srv_error_studio_scenario_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_studio_scenario_missing

internal val Res.string.aicc_srv_error_studio_version_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_studio_version_missing

internal val Res.string.aicc_srv_error_tags_color: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_color

internal val Res.string.aicc_srv_error_tags_ids: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_ids

/**
 * Returns the descriptor for default bytes 99743 to 99797 and Russian bytes 133007 to 133073.
 */
internal val Res.string.aicc_srv_error_tags_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_missing

internal val Res.string.aicc_srv_error_tags_name_empty: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_name_empty

internal val Res.string.aicc_srv_error_tags_name_long: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_name_long

internal val Res.string.aicc_srv_error_tags_name_taken: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_name_taken

internal val Res.string.aicc_srv_error_tags_patch_empty: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_patch_empty

/**
 * Returns the descriptor for default bytes 100091 to 100162 and Russian bytes 133495 to 133594.
 */
internal val Res.string.aicc_srv_error_tags_unparsed: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_unparsed

internal val Res.string.aicc_srv_error_techlog_call_id: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_call_id

internal val Res.string.aicc_srv_error_techlog_date: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_date

internal val Res.string.aicc_srv_error_techlog_from_after_to: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_from_after_to

/**
 * Returns the descriptor for default bytes 100368 to 100451 and Russian bytes 133876 to 133983.
 */
internal val Res.string.aicc_srv_error_techlog_prod_down: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_prod_down

internal val Res.string.aicc_srv_error_techlog_prod_off: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_prod_off

internal val Res.string.aicc_srv_error_techlog_prod_status: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_prod_status

internal val Res.string.aicc_srv_error_techlog_session_id: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_session_id

internal val Res.string.aicc_srv_error_techlog_session_id_uuid: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_session_id_uuid

internal val Res.string.aicc_srv_error_templates_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_templates_missing

/**
 * Returns the descriptor for default bytes 100810 to 100900 and Russian bytes 134474 to 134600.
 */
internal val Res.string.aicc_srv_error_templates_name_taken: StringResource
    get() = CommonMainString3.aicc_srv_error_templates_name_taken

internal val Res.string.aicc_srv_error_tenant_unknown: StringResource
    get() = CommonMainString3.aicc_srv_error_tenant_unknown

internal val Res.string.aicc_srv_error_visits_before_cursor: StringResource
    get() = CommonMainString3.aicc_srv_error_visits_before_cursor

internal val Res.string.aicc_srv_error_visits_mcn_id_empty: StringResource
    get() = CommonMainString3.aicc_srv_error_visits_mcn_id_empty

internal val Res.string.aicc_srv_name_ai_agent: StringResource
    get() = CommonMainString3.aicc_srv_name_ai_agent

internal val Res.string.aicc_srv_name_ai_assistant: StringResource
    get() = CommonMainString3.aicc_srv_name_ai_assistant

internal val Res.string.aicc_srv_name_bot: StringResource
    get() = CommonMainString3.aicc_srv_name_bot

internal val Res.string.aicc_srv_name_call: StringResource
    get() = CommonMainString3.aicc_srv_name_call

/**
 * Returns the descriptor for default bytes 101294 to 101329 and Russian bytes 135114 to 135157.
 */
internal val Res.string.aicc_srv_name_client: StringResource
    get() = CommonMainString3.aicc_srv_name_client

internal val Res.string.aicc_srv_name_lk_user: StringResource
    get() = CommonMainString3.aicc_srv_name_lk_user

internal val Res.string.aicc_srv_name_operator: StringResource
    get() = CommonMainString3.aicc_srv_name_operator

/**
 * Returns the descriptor for default bytes 101416 to 101472 and Russian bytes 135284 to 135348.
 */
internal val Res.string.aicc_srv_name_operator_number: StringResource
    get() = CommonMainString3.aicc_srv_name_operator_number

internal val Res.string.aicc_srv_name_scenario: StringResource
    get() = CommonMainString3.aicc_srv_name_scenario

internal val Res.string.aicc_srv_name_scenario_named: StringResource
    get() = CommonMainString3.aicc_srv_name_scenario_named

internal val Res.string.aicc_srv_name_seat: StringResource
    get() = CommonMainString3.aicc_srv_name_seat

internal val Res.string.aicc_srv_name_us: StringResource
    get() = CommonMainString3.aicc_srv_name_us

internal val Res.string.aicc_srv_name_widget: StringResource
    get() = CommonMainString3.aicc_srv_name_widget

internal val Res.string.aicc_srv_visits_summary_anonymous: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_anonymous

internal val Res.string.aicc_srv_visits_summary_base_anonymous: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_base_anonymous

internal val Res.string.aicc_srv_visits_summary_base_anonymous_showcase: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_base_anonymous_showcase

internal val Res.string.aicc_srv_visits_summary_base_known: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_base_known

/**
 * Returns the descriptor for default bytes 102019 to 102100 and Russian bytes 136075 to 136196.
 */
internal val Res.string.aicc_srv_visits_summary_base_not_asked: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_base_not_asked

internal val Res.string.aicc_srv_visits_summary_base_not_found: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_base_not_found

internal val Res.string.aicc_srv_visits_summary_base_unavailable: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_base_unavailable

internal val Res.string.aicc_srv_visits_summary_base_unavailable_error: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_base_unavailable_error

internal val Res.string.aicc_srv_visits_summary_client_found: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_client_found

/**
 * Returns the descriptor for default bytes 102434 to 102499 and Russian bytes 136642 to 136727.
 */
internal val Res.string.aicc_srv_visits_summary_client_found_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_client_found_named

internal val Res.string.aicc_srv_visits_summary_directory_unavailable: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_directory_unavailable

internal val Res.string.aicc_srv_visits_summary_from: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_from

internal val Res.string.aicc_srv_visits_summary_lk_not_asked: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_lk_not_asked

internal val Res.string.aicc_srv_visits_summary_lk_user: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_lk_user

internal val Res.string.aicc_srv_visits_summary_lk_user_contragent: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_lk_user_contragent

internal val Res.string.aicc_srv_visits_summary_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_named

/**
 * Returns the descriptor for default bytes 102894 to 102968 and Russian bytes 137362 to 137464.
 */
internal val Res.string.aicc_srv_visits_summary_room_contragent: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_contragent

internal val Res.string.aicc_srv_visits_summary_room_contragent_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_contragent_named

internal val Res.string.aicc_srv_visits_summary_room_own: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_own

internal val Res.string.aicc_srv_visits_summary_room_own_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_own_named

/**
 * Not the same as Res.string.aicc_visits_room_showcase. This one resolves to default bytes 103180
 * to 103252 and Russian bytes 137776 to 137864.
 */
internal val Res.string.aicc_srv_visits_summary_room_showcase: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_showcase

internal val Res.string.aicc_srv_visits_summary_room_showcase_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_showcase_named

internal val Res.string.aicc_srv_visits_summary_then: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_then

internal val Res.string.aicc_srv_visits_summary_widget_id: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_widget_id

/**
 * Returns the descriptor for default bytes 103429 to 103480 and Russian bytes 138073 to 138132.
 */
internal val Res.string.aicc_srv_visits_summary_widget_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_widget_named

internal val Res.string.aicc_srv_visits_summary_widget_on_site: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_widget_on_site

internal val Res.string.aicc_srv_visits_summary_with_thread: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_with_thread

internal val Res.string.aicc_srv_visits_summary_with_visitor: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_with_visitor

internal val Res.string.aicc_tags_add: StringResource
    get() = CommonMainString3.aicc_tags_add

internal val Res.string.aicc_tags_cancel: StringResource
    get() = CommonMainString3.aicc_tags_cancel

internal val Res.string.aicc_tags_checking_existing_tags: StringResource
    get() = CommonMainString3.aicc_tags_checking_existing_tags

internal val Res.string.aicc_tags_column_color: StringResource
    get() = CommonMainString3.aicc_tags_column_color

/**
 * Returns the descriptor for default bytes 103865 to 103901 and Russian bytes 138617 to 138669.
 */
internal val Res.string.aicc_tags_column_name: StringResource
    get() = CommonMainString3.aicc_tags_column_name

internal val Res.string.aicc_tags_create_failed: StringResource
    get() = CommonMainString3.aicc_tags_create_failed

internal val Res.string.aicc_tags_created: StringResource
    get() = CommonMainString3.aicc_tags_created

internal val Res.string.aicc_tags_delete: StringResource
    get() = CommonMainString3.aicc_tags_delete

internal val Res.string.aicc_tags_delete_action: StringResource
    get() = CommonMainString3.aicc_tags_delete_action

/**
 * Returns the descriptor for default bytes 104082 to 104138 and Russian bytes 138910 to 138994.
 */
internal val Res.string.aicc_tags_delete_text: StringResource
    get() = CommonMainString3.aicc_tags_delete_text

internal val Res.string.aicc_tags_delete_title: StringResource
    get() = CommonMainString3.aicc_tags_delete_title

internal val Res.string.aicc_tags_deleted: StringResource
    get() = CommonMainString3.aicc_tags_deleted

internal val Res.string.aicc_tags_dialog_color_label: StringResource
    get() = CommonMainString3.aicc_tags_dialog_color_label

internal val Res.string.aicc_tags_dialog_name_label: StringResource
    get() = CommonMainString3.aicc_tags_dialog_name_label

/**
 * Returns the descriptor for default bytes 104318 to 104352 and Russian bytes 139226 to 139272.
 */
internal val Res.string.aicc_tags_empty: StringResource
    get() = CommonMainString3.aicc_tags_empty

internal val Res.string.aicc_tags_load_failed: StringResource
    get() = CommonMainString3.aicc_tags_load_failed

internal val Res.string.aicc_tags_name_placeholder: StringResource
    get() = CommonMainString3.aicc_tags_name_placeholder

internal val Res.string.aicc_tags_not_found: StringResource
    get() = CommonMainString3.aicc_tags_not_found

/**
 * Returns the descriptor for default bytes 104519 to 104559 and Russian bytes 139515 to 139575.
 */
internal val Res.string.aicc_tags_room_button: StringResource
    get() = CommonMainString3.aicc_tags_room_button

internal val Res.string.aicc_tags_room_empty: StringResource
    get() = CommonMainString3.aicc_tags_room_empty

internal val Res.string.aicc_tags_save: StringResource
    get() = CommonMainString3.aicc_tags_save

internal val Res.string.aicc_tags_search_placeholder: StringResource
    get() = CommonMainString3.aicc_tags_search_placeholder

/**
 * Returns the descriptor for default bytes 104682 to 104721 and Russian bytes 139738 to 139789.
 */
internal val Res.string.aicc_tags_select: StringResource
    get() = CommonMainString3.aicc_tags_select

internal val Res.string.aicc_tags_title: StringResource
    get() = CommonMainString3.aicc_tags_title

internal val Res.string.aicc_tags_updated: StringResource
    get() = CommonMainString3.aicc_tags_updated

internal val Res.string.aicc_templates_cancel: StringResource
    get() = CommonMainString3.aicc_templates_cancel

internal val Res.string.aicc_templates_card_actions: StringResource
    get() = CommonMainString3.aicc_templates_card_actions

internal val Res.string.aicc_templates_card_open: StringResource
    get() = CommonMainString3.aicc_templates_card_open

/**
 * Returns the descriptor for default bytes 104928 to 104971 and Russian bytes 140052 to 140107.
 */
internal val Res.string.aicc_templates_create_button: StringResource
    get() = CommonMainString3.aicc_templates_create_button

internal val Res.string.aicc_templates_create_title: StringResource
    get() = CommonMainString3.aicc_templates_create_title

internal val Res.string.aicc_templates_delete: StringResource
    get() = CommonMainString3.aicc_templates_delete

internal val Res.string.aicc_templates_delete_text: StringResource
    get() = CommonMainString3.aicc_templates_delete_text

internal val Res.string.aicc_templates_delete_title: StringResource
    get() = CommonMainString3.aicc_templates_delete_title

/**
 * Returns the descriptor for default bytes 105210 to 105263 and Russian bytes 140398 to 140463.
 */
internal val Res.string.aicc_templates_deleted: StringResource
    get() = CommonMainString3.aicc_templates_deleted

internal val Res.string.aicc_templates_edit: StringResource
    get() = CommonMainString3.aicc_templates_edit

internal val Res.string.aicc_templates_edit_title: StringResource
    get() = CommonMainString3.aicc_templates_edit_title

internal val Res.string.aicc_templates_empty: StringResource
    get() = CommonMainString3.aicc_templates_empty

internal val Res.string.aicc_templates_error_forbidden: StringResource
    get() = CommonMainString3.aicc_templates_error_forbidden

internal val Res.string.aicc_templates_error_name_long: StringResource
    get() = CommonMainString3.aicc_templates_error_name_long

/**
 * Returns the descriptor for default bytes 105542 to 105599 and Russian bytes 140846 to 140931.
 */
internal val Res.string.aicc_templates_error_name_required: StringResource
    get() = CommonMainString3.aicc_templates_error_name_required

internal val Res.string.aicc_templates_error_name_taken: StringResource
    get() = CommonMainString3.aicc_templates_error_name_taken

internal val Res.string.aicc_templates_error_network: StringResource
    get() = CommonMainString3.aicc_templates_error_network

internal val Res.string.aicc_templates_error_session: StringResource
    get() = CommonMainString3.aicc_templates_error_session

internal val Res.string.aicc_templates_error_text_required: StringResource
    get() = CommonMainString3.aicc_templates_error_text_required

internal val Res.string.aicc_templates_error_unknown: StringResource
    get() = CommonMainString3.aicc_templates_error_unknown

/**
 * Returns the descriptor for default bytes 105995 to 106043 and Russian bytes 141435 to 141499.
 */
internal val Res.string.aicc_templates_field_body: StringResource
    get() = CommonMainString3.aicc_templates_field_body

internal val Res.string.aicc_templates_field_name: StringResource
    get() = CommonMainString3.aicc_templates_field_name

internal val Res.string.aicc_templates_load_failed: StringResource
    get() = CommonMainString3.aicc_templates_load_failed

/**
 * Returns the descriptor for default bytes 106170 to 106225 and Russian bytes 141674 to 141753.
 */
internal val Res.string.aicc_templates_not_found: StringResource
    get() = CommonMainString3.aicc_templates_not_found

internal val Res.string.aicc_templates_request_rejected: StringResource
    get() = CommonMainString3.aicc_templates_request_rejected

internal val Res.string.aicc_templates_rich_notice: StringResource
    get() = CommonMainString3.aicc_templates_rich_notice

internal val Res.string.aicc_templates_save: StringResource
    get() = CommonMainString3.aicc_templates_save

/**
 * Returns the descriptor for default bytes 106478 to 106525 and Russian bytes 142118 to 142185.
 */
internal val Res.string.aicc_templates_saved: StringResource
    get() = CommonMainString3.aicc_templates_saved

internal val Res.string.aicc_templates_search_placeholder: StringResource
    get() = CommonMainString3.aicc_templates_search_placeholder

internal val Res.string.aicc_templates_title: StringResource
    get() = CommonMainString3.aicc_templates_title

internal val Res.string.aicc_unidentified_bind: StringResource
    get() = CommonMainString3.aicc_unidentified_bind

internal val Res.string.aicc_unidentified_bind_by_account: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_by_account

internal val Res.string.aicc_unidentified_bind_by_contragent: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_by_contragent

/**
 * Returns the descriptor for default bytes 106808 to 106880 and Russian bytes 142560 to 142640.
 */
internal val Res.string.aicc_unidentified_bind_by_inn: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_by_inn

internal val Res.string.aicc_unidentified_bind_by_name: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_by_name

internal val Res.string.aicc_unidentified_bind_failed: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_failed

internal val Res.string.aicc_unidentified_bind_hint: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_hint

/**
 * Returns the descriptor for default bytes 107099 to 107155 and Russian bytes 142983 to 143051.
 */
internal val Res.string.aicc_unidentified_bind_label_accounts: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_label_accounts

internal val Res.string.aicc_unidentified_bind_label_contragent: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_label_contragent

internal val Res.string.aicc_unidentified_bind_label_inn: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_label_inn

internal val Res.string.aicc_unidentified_bind_none: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_none

internal val Res.string.aicc_unidentified_bind_search: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_search

/**
 * Returns the descriptor for default bytes 107400 to 107455 and Russian bytes 143336 to 143395.
 */
internal val Res.string.aicc_unidentified_bind_searching: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_searching

internal val Res.string.aicc_unidentified_bind_submit: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_submit

internal val Res.string.aicc_unidentified_cancel: StringResource
    get() = CommonMainString3.aicc_unidentified_cancel

internal val Res.string.aicc_unidentified_create: StringResource
    get() = CommonMainString3.aicc_unidentified_create

internal val Res.string.aicc_unidentified_create_full_name: StringResource
    get() = CommonMainString3.aicc_unidentified_create_full_name

internal val Res.string.aicc_unidentified_create_legal: StringResource
    get() = CommonMainString3.aicc_unidentified_create_legal

internal val Res.string.aicc_unidentified_create_legal_type: StringResource
    get() = CommonMainString3.aicc_unidentified_create_legal_type

/**
 * Returns the descriptor for default bytes 107763 to 107815 and Russian bytes 143751 to 143839.
 */
internal val Res.string.aicc_unidentified_create_name: StringResource
    get() = CommonMainString3.aicc_unidentified_create_name

internal val Res.string.aicc_unidentified_create_owner_name: StringResource
    get() = CommonMainString3.aicc_unidentified_create_owner_name

internal val Res.string.aicc_unidentified_create_person: StringResource
    get() = CommonMainString3.aicc_unidentified_create_person

internal val Res.string.aicc_unidentified_create_submit: StringResource
    get() = CommonMainString3.aicc_unidentified_create_submit

internal val Res.string.aicc_unidentified_hot_badge: StringResource
    get() = CommonMainString3.aicc_unidentified_hot_badge

internal val Res.string.aicc_unidentified_identify_again: StringResource
    get() = CommonMainString3.aicc_unidentified_identify_again

internal val Res.string.aicc_unidentified_identify_again_confirm: StringResource
    get() = CommonMainString3.aicc_unidentified_identify_again_confirm

/**
 * Last aicc_unidentified_ getter. Its descriptor covers default bytes 108151 to 108224 and Russian
 * bytes 144295 to 144416.
 */
internal val Res.string.aicc_unidentified_identify_again_title: StringResource
    get() = CommonMainString3.aicc_unidentified_identify_again_title

internal val Res.string.aicc_verdict_account_different: StringResource
    get() = CommonMainString3.aicc_verdict_account_different

internal val Res.string.aicc_verdict_account_expected: StringResource
    get() = CommonMainString3.aicc_verdict_account_expected

internal val Res.string.aicc_verdict_account_unknown: StringResource
    get() = CommonMainString3.aicc_verdict_account_unknown

internal val Res.string.aicc_verdict_cookies_none: StringResource
    get() = CommonMainString3.aicc_verdict_cookies_none

/**
 * Returns the descriptor for default bytes 108538 to 108606 and Russian bytes 144830 to 144914.
 */
internal val Res.string.aicc_verdict_cookies_with_session: StringResource
    get() = CommonMainString3.aicc_verdict_cookies_with_session

internal val Res.string.aicc_verdict_cookies_without_session: StringResource
    get() = CommonMainString3.aicc_verdict_cookies_without_session

internal val Res.string.aicc_verdict_host_allowed: StringResource
    get() = CommonMainString3.aicc_verdict_host_allowed

internal val Res.string.aicc_verdict_host_not_allowed: StringResource
    get() = CommonMainString3.aicc_verdict_host_not_allowed

internal val Res.string.aicc_verdict_host_not_configured: StringResource
    get() = CommonMainString3.aicc_verdict_host_not_configured

internal val Res.string.aicc_verdict_http_forbidden: StringResource
    get() = CommonMainString3.aicc_verdict_http_forbidden

internal val Res.string.aicc_verdict_http_forbidden_contract: StringResource
    get() = CommonMainString3.aicc_verdict_http_forbidden_contract

internal val Res.string.aicc_verdict_http_ok: StringResource
    get() = CommonMainString3.aicc_verdict_http_ok

internal val Res.string.aicc_verdict_http_redirect: StringResource
    get() = CommonMainString3.aicc_verdict_http_redirect

internal val Res.string.aicc_verdict_http_server_error: StringResource
    get() = CommonMainString3.aicc_verdict_http_server_error

/**
 * Returns the descriptor for default bytes 109246 to 109339 and Russian bytes 145786 to 145911.
 */
internal val Res.string.aicc_verdict_http_unauthorized: StringResource
    get() = CommonMainString3.aicc_verdict_http_unauthorized

internal val Res.string.aicc_verdict_http_unexpected: StringResource
    get() = CommonMainString3.aicc_verdict_http_unexpected

internal val Res.string.aicc_verdict_http_unreachable: StringResource
    get() = CommonMainString3.aicc_verdict_http_unreachable

internal val Res.string.aicc_visits_col_base: StringResource
    get() = CommonMainString3.aicc_visits_col_base

internal val Res.string.aicc_visits_col_contragent: StringResource
    get() = CommonMainString3.aicc_visits_col_contragent

internal val Res.string.aicc_visits_col_journey: StringResource
    get() = CommonMainString3.aicc_visits_col_journey

internal val Res.string.aicc_visits_col_mcn_id: StringResource
    get() = CommonMainString3.aicc_visits_col_mcn_id

internal val Res.string.aicc_visits_col_summary: StringResource
    get() = CommonMainString3.aicc_visits_col_summary

internal val Res.string.aicc_visits_col_time: StringResource
    get() = CommonMainString3.aicc_visits_col_time

internal val Res.string.aicc_visits_col_widget: StringResource
    get() = CommonMainString3.aicc_visits_col_widget

/**
 * Returns the descriptor for default bytes 109783 to 109822 and Russian bytes 146447 to 146510.
 */
internal val Res.string.aicc_visits_copy_all: StringResource
    get() = CommonMainString3.aicc_visits_copy_all

internal val Res.string.aicc_visits_copy_json: StringResource
    get() = CommonMainString3.aicc_visits_copy_json

internal val Res.string.aicc_visits_error_offline: StringResource
    get() = CommonMainString3.aicc_visits_error_offline

internal val Res.string.aicc_visits_error_other: StringResource
    get() = CommonMainString3.aicc_visits_error_other

/**
 * Returns the descriptor for default bytes 109968 to 110029 and Russian bytes 146724 to 146805.
 */
internal val Res.string.aicc_visits_error_rejected: StringResource
    get() = CommonMainString3.aicc_visits_error_rejected

internal val Res.string.aicc_visits_error_unavailable: StringResource
    get() = CommonMainString3.aicc_visits_error_unavailable

internal val Res.string.aicc_visits_filter_all: StringResource
    get() = CommonMainString3.aicc_visits_filter_all

internal val Res.string.aicc_visits_key_first_message: StringResource
    get() = CommonMainString3.aicc_visits_key_first_message

internal val Res.string.aicc_visits_key_first_seen: StringResource
    get() = CommonMainString3.aicc_visits_key_first_seen

/**
 * Returns the descriptor for default bytes 110245 to 110289 and Russian bytes 147077 to 147149.
 */
internal val Res.string.aicc_visits_key_last_seen: StringResource
    get() = CommonMainString3.aicc_visits_key_last_seen

internal val Res.string.aicc_visits_key_page: StringResource
    get() = CommonMainString3.aicc_visits_key_page

internal val Res.string.aicc_visits_no: StringResource
    get() = CommonMainString3.aicc_visits_no

internal val Res.string.aicc_visits_now: StringResource
    get() = CommonMainString3.aicc_visits_now

internal val Res.string.aicc_visits_open_room: StringResource
    get() = CommonMainString3.aicc_visits_open_room

internal val Res.string.aicc_visits_quoted: StringResource
    get() = CommonMainString3.aicc_visits_quoted

internal val Res.string.aicc_visits_recheck: StringResource
    get() = CommonMainString3.aicc_visits_recheck

/**
 * Returns the descriptor for default bytes 110512 to 110581 and Russian bytes 147448 to 147557.
 */
internal val Res.string.aicc_visits_recheck_failed: StringResource
    get() = CommonMainString3.aicc_visits_recheck_failed

internal val Res.string.aicc_visits_rechecking: StringResource
    get() = CommonMainString3.aicc_visits_rechecking

internal val Res.string.aicc_visits_room_contragent: StringResource
    get() = CommonMainString3.aicc_visits_room_contragent

internal val Res.string.aicc_visits_room_own: StringResource
    get() = CommonMainString3.aicc_visits_room_own

/**
 * Distinct from Res.string.aicc_srv_visits_summary_room_showcase. This one resolves to default
 * bytes 110723 to 110775 and Russian bytes 147779 to 147847.
 */
internal val Res.string.aicc_visits_room_showcase: StringResource
    get() = CommonMainString3.aicc_visits_room_showcase

internal val Res.string.aicc_visits_room_thread: StringResource
    get() = CommonMainString3.aicc_visits_room_thread

internal val Res.string.aicc_visits_section_base: StringResource
    get() = CommonMainString3.aicc_visits_section_base

internal val Res.string.aicc_visits_section_base_fresh: StringResource
    get() = CommonMainString3.aicc_visits_section_base_fresh

internal val Res.string.aicc_visits_section_base_saved: StringResource
    get() = CommonMainString3.aicc_visits_section_base_saved

internal val Res.string.aicc_visits_section_lk_user: StringResource
    get() = CommonMainString3.aicc_visits_section_lk_user

internal val Res.string.aicc_visits_section_route: StringResource
    get() = CommonMainString3.aicc_visits_section_route

internal val Res.string.aicc_visits_section_visit: StringResource
    get() = CommonMainString3.aicc_visits_section_visit

internal val Res.string.aicc_visits_section_widget: StringResource
    get() = CommonMainString3.aicc_visits_section_widget

internal val Res.string.aicc_visits_stage_missed: StringResource
    get() = CommonMainString3.aicc_visits_stage_missed

/**
 * Returns the descriptor for default bytes 111248 to 111287 and Russian bytes 148536 to 148583.
 */
internal val Res.string.aicc_visits_stage_opened: StringResource
    get() = CommonMainString3.aicc_visits_stage_opened

internal val Res.string.aicc_visits_stage_room: StringResource
    get() = CommonMainString3.aicc_visits_stage_room

internal val Res.string.aicc_visits_stage_waiting: StringResource
    get() = CommonMainString3.aicc_visits_stage_waiting

internal val Res.string.aicc_visits_status_anonymous: StringResource
    get() = CommonMainString3.aicc_visits_status_anonymous

internal val Res.string.aicc_visits_status_found: StringResource
    get() = CommonMainString3.aicc_visits_status_found

/**
 * Returns the descriptor for default bytes 111464 to 111517 and Russian bytes 148792 to 148857.
 */
internal val Res.string.aicc_visits_status_not_checked: StringResource
    get() = CommonMainString3.aicc_visits_status_not_checked

internal val Res.string.aicc_visits_status_not_found: StringResource
    get() = CommonMainString3.aicc_visits_status_not_found

internal val Res.string.aicc_visits_status_unavailable: StringResource
    get() = CommonMainString3.aicc_visits_status_unavailable

internal val Res.string.aicc_visits_step_creating: StringResource
    get() = CommonMainString3.aicc_visits_step_creating

internal val Res.string.aicc_visits_step_missed: StringResource
    get() = CommonMainString3.aicc_visits_step_missed

/**
 * Returns the descriptor for default bytes 111721 to 111770 and Russian bytes 149121 to 149182.
 */
internal val Res.string.aicc_visits_step_not_wrote: StringResource
    get() = CommonMainString3.aicc_visits_step_not_wrote

internal val Res.string.aicc_visits_step_opened: StringResource
    get() = CommonMainString3.aicc_visits_step_opened

internal val Res.string.aicc_visits_step_session: StringResource
    get() = CommonMainString3.aicc_visits_step_session

internal val Res.string.aicc_visits_step_wrote: StringResource
    get() = CommonMainString3.aicc_visits_step_wrote

internal val Res.string.aicc_visits_trace: StringResource
    get() = CommonMainString3.aicc_visits_trace

internal val Res.string.aicc_visits_yes: StringResource
    get() = CommonMainString3.aicc_visits_yes

internal val Res.string.app_already_running: StringResource
    get() = CommonMainString3.app_already_running

internal val Res.string.app_menu_entry_add_desc: StringResource
    get() = CommonMainString3.app_menu_entry_add_desc

internal val Res.string.app_menu_entry_add_title: StringResource
    get() = CommonMainString3.app_menu_entry_add_title

/**
 * Returns the descriptor for default bytes 112211 to 112308 and Russian bytes 149823 to 149976.
 */
internal val Res.string.app_menu_entry_remove_desc: StringResource
    get() = CommonMainString3.app_menu_entry_remove_desc

internal val Res.string.app_menu_entry_remove_title: StringResource
    get() = CommonMainString3.app_menu_entry_remove_title

internal val Res.string.audio_settings_header: StringResource
    get() = CommonMainString3.audio_settings_header

internal val Res.string.audio_settings_input_section: StringResource
    get() = CommonMainString3.audio_settings_input_section

internal val Res.string.audio_settings_no_devices: StringResource
    get() = CommonMainString3.audio_settings_no_devices

internal val Res.string.audio_settings_output_section: StringResource
    get() = CommonMainString3.audio_settings_output_section

/**
 * Returns the descriptor for default bytes 112573 to 112635 and Russian bytes 150313 to 150391.
 */
internal val Res.string.audio_settings_select_input: StringResource
    get() = CommonMainString3.audio_settings_select_input

internal val Res.string.audio_settings_select_output: StringResource
    get() = CommonMainString3.audio_settings_select_output

internal val Res.string.audio_settings_stop_btn: StringResource
    get() = CommonMainString3.audio_settings_stop_btn

internal val Res.string.audio_settings_test_btn: StringResource
    get() = CommonMainString3.audio_settings_test_btn

internal val Res.string.back_office_chat: StringResource
    get() = CommonMainString3.back_office_chat

/**
 * First of the 13 backoffice_conn_ getters. Its descriptor covers default bytes 112811 to 112879
 * and Russian bytes 150619 to 150711.
 */
internal val Res.string.backoffice_conn_access_denied: StringResource
    get() = CommonMainString3.backoffice_conn_access_denied

internal val Res.string.backoffice_conn_core: StringResource
    get() = CommonMainString3.backoffice_conn_core

internal val Res.string.backoffice_conn_details: StringResource
    get() = CommonMainString3.backoffice_conn_details

internal val Res.string.backoffice_conn_diag_hint: StringResource
    get() = CommonMainString3.backoffice_conn_diag_hint

internal val Res.string.backoffice_conn_initial_processing: StringResource
    get() = CommonMainString3.backoffice_conn_initial_processing

/**
 * Returns the descriptor for default bytes 113191 to 113284 and Russian bytes 151203 to 151316.
 */
internal val Res.string.backoffice_conn_initial_server: StringResource
    get() = CommonMainString3.backoffice_conn_initial_server

internal val Res.string.backoffice_conn_initial_slow: StringResource
    get() = CommonMainString3.backoffice_conn_initial_slow

internal val Res.string.backoffice_conn_login: StringResource
    get() = CommonMainString3.backoffice_conn_login

internal val Res.string.backoffice_conn_login_failing: StringResource
    get() = CommonMainString3.backoffice_conn_login_failing

internal val Res.string.backoffice_conn_login_retry_in: StringResource
    get() = CommonMainString3.backoffice_conn_login_retry_in

internal val Res.string.backoffice_conn_no_response: StringResource
    get() = CommonMainString3.backoffice_conn_no_response

internal val Res.string.backoffice_conn_retry: StringResource
    get() = CommonMainString3.backoffice_conn_retry

/**
 * Last backoffice_conn_ getter. Its descriptor covers default bytes 113708 to 113786 and Russian
 * bytes 151868 to 151978.
 */
internal val Res.string.backoffice_conn_session_expired: StringResource
    get() = CommonMainString3.backoffice_conn_session_expired

internal val Res.string.backoffice_knowledge_absent: StringResource
    get() = CommonMainString3.backoffice_knowledge_absent

internal val Res.string.backoffice_knowledge_add_title: StringResource
    get() = CommonMainString3.backoffice_knowledge_add_title

internal val Res.string.backoffice_knowledge_agent: StringResource
    get() = CommonMainString3.backoffice_knowledge_agent

internal val Res.string.backoffice_knowledge_agent_ask: StringResource
    get() = CommonMainString3.backoffice_knowledge_agent_ask

internal val Res.string.backoffice_knowledge_agent_error: StringResource
    get() = CommonMainString3.backoffice_knowledge_agent_error

internal val Res.string.backoffice_knowledge_agent_lost: StringResource
    get() = CommonMainString3.backoffice_knowledge_agent_lost

internal val Res.string.backoffice_knowledge_agent_question: StringResource
    get() = CommonMainString3.backoffice_knowledge_agent_question

/**
 * Returns the descriptor for default bytes 114250 to 114336 and Russian bytes 152654 to 152764.
 */
internal val Res.string.backoffice_knowledge_agent_question_placeholder: StringResource
    get() = CommonMainString3.backoffice_knowledge_agent_question_placeholder

internal val Res.string.backoffice_knowledge_agent_silent: StringResource
    get() = CommonMainString3.backoffice_knowledge_agent_silent

internal val Res.string.backoffice_knowledge_agent_waiting: StringResource
    get() = CommonMainString3.backoffice_knowledge_agent_waiting

internal val Res.string.backoffice_knowledge_archive: StringResource
    get() = CommonMainString3.backoffice_knowledge_archive

internal val Res.string.backoffice_knowledge_archive_confirm: StringResource
    get() = CommonMainString3.backoffice_knowledge_archive_confirm

/**
 * Returns the descriptor for default bytes 114617 to 114694 and Russian bytes 153093 to 153222.
 */
internal val Res.string.backoffice_knowledge_archive_error: StringResource
    get() = CommonMainString3.backoffice_knowledge_archive_error

internal val Res.string.backoffice_knowledge_archive_title: StringResource
    get() = CommonMainString3.backoffice_knowledge_archive_title

internal val Res.string.backoffice_knowledge_archived_notice: StringResource
    get() = CommonMainString3.backoffice_knowledge_archived_notice

internal val Res.string.backoffice_knowledge_author_bot: StringResource
    get() = CommonMainString3.backoffice_knowledge_author_bot

internal val Res.string.backoffice_knowledge_back: StringResource
    get() = CommonMainString3.backoffice_knowledge_back

internal val Res.string.backoffice_knowledge_cancel: StringResource
    get() = CommonMainString3.backoffice_knowledge_cancel

internal val Res.string.backoffice_knowledge_collapse_wide: StringResource
    get() = CommonMainString3.backoffice_knowledge_collapse_wide

internal val Res.string.backoffice_knowledge_copy_markdown: StringResource
    get() = CommonMainString3.backoffice_knowledge_copy_markdown

internal val Res.string.backoffice_knowledge_create_entity: StringResource
    get() = CommonMainString3.backoffice_knowledge_create_entity

/**
 * Returns the descriptor for default bytes 115139 to 115215 and Russian bytes 153823 to 153927.
 */
internal val Res.string.backoffice_knowledge_create_error: StringResource
    get() = CommonMainString3.backoffice_knowledge_create_error

internal val Res.string.backoffice_knowledge_create_label: StringResource
    get() = CommonMainString3.backoffice_knowledge_create_label

internal val Res.string.backoffice_knowledge_create_question_answer: StringResource
    get() = CommonMainString3.backoffice_knowledge_create_question_answer

internal val Res.string.backoffice_knowledge_description_placeholder: StringResource
    get() = CommonMainString3.backoffice_knowledge_description_placeholder

internal val Res.string.backoffice_knowledge_detached: StringResource
    get() = CommonMainString3.backoffice_knowledge_detached

internal val Res.string.backoffice_knowledge_discard_close: StringResource
    get() = CommonMainString3.backoffice_knowledge_discard_close

internal val Res.string.backoffice_knowledge_discard_confirm: StringResource
    get() = CommonMainString3.backoffice_knowledge_discard_confirm

internal val Res.string.backoffice_knowledge_discard_stay: StringResource
    get() = CommonMainString3.backoffice_knowledge_discard_stay

internal val Res.string.backoffice_knowledge_discard_title: StringResource
    get() = CommonMainString3.backoffice_knowledge_discard_title

internal val Res.string.backoffice_knowledge_draft_reset: StringResource
    get() = CommonMainString3.backoffice_knowledge_draft_reset

/**
 * Returns the descriptor for default bytes 115868 to 115942 and Russian bytes 154832 to 154966.
 */
internal val Res.string.backoffice_knowledge_draft_restored: StringResource
    get() = CommonMainString3.backoffice_knowledge_draft_restored

internal val Res.string.backoffice_knowledge_edit: StringResource
    get() = CommonMainString3.backoffice_knowledge_edit

internal val Res.string.backoffice_knowledge_entry_not_found: StringResource
    get() = CommonMainString3.backoffice_knowledge_entry_not_found

internal val Res.string.backoffice_knowledge_expand: StringResource
    get() = CommonMainString3.backoffice_knowledge_expand

internal val Res.string.backoffice_knowledge_expand_offer: StringResource
    get() = CommonMainString3.backoffice_knowledge_expand_offer

internal val Res.string.backoffice_knowledge_expand_wide: StringResource
    get() = CommonMainString3.backoffice_knowledge_expand_wide

internal val Res.string.backoffice_knowledge_field_description: StringResource
    get() = CommonMainString3.backoffice_knowledge_field_description

internal val Res.string.backoffice_knowledge_field_name: StringResource
    get() = CommonMainString3.backoffice_knowledge_field_name

/**
 * Returns the descriptor for default bytes 116385 to 116447 and Russian bytes 155613 to 155699.
 */
internal val Res.string.backoffice_knowledge_field_required: StringResource
    get() = CommonMainString3.backoffice_knowledge_field_required

internal val Res.string.backoffice_knowledge_field_title: StringResource
    get() = CommonMainString3.backoffice_knowledge_field_title

internal val Res.string.backoffice_knowledge_name_placeholder: StringResource
    get() = CommonMainString3.backoffice_knowledge_name_placeholder

internal val Res.string.backoffice_knowledge_open_window: StringResource
    get() = CommonMainString3.backoffice_knowledge_open_window

internal val Res.string.backoffice_knowledge_return: StringResource
    get() = CommonMainString3.backoffice_knowledge_return

internal val Res.string.backoffice_knowledge_save: StringResource
    get() = CommonMainString3.backoffice_knowledge_save

internal val Res.string.backoffice_knowledge_save_failed: StringResource
    get() = CommonMainString3.backoffice_knowledge_save_failed

internal val Res.string.backoffice_knowledge_save_markdown: StringResource
    get() = CommonMainString3.backoffice_knowledge_save_markdown

internal val Res.string.backoffice_knowledge_save_to_knowledge: StringResource
    get() = CommonMainString3.backoffice_knowledge_save_to_knowledge

/**
 * Returns the descriptor for default bytes 116942 to 116996 and Russian bytes 156382 to 156456.
 */
internal val Res.string.backoffice_knowledge_saved_file: StringResource
    get() = CommonMainString3.backoffice_knowledge_saved_file

internal val Res.string.backoffice_knowledge_saved_to_room: StringResource
    get() = CommonMainString3.backoffice_knowledge_saved_to_room

internal val Res.string.backoffice_knowledge_shortcut_wide: StringResource
    get() = CommonMainString3.backoffice_knowledge_shortcut_wide

internal val Res.string.backoffice_knowledge_show_window: StringResource
    get() = CommonMainString3.backoffice_knowledge_show_window

internal val Res.string.backoffice_knowledge_tab: StringResource
    get() = CommonMainString3.backoffice_knowledge_tab

internal val Res.string.backoffice_knowledge_title: StringResource
    get() = CommonMainString3.backoffice_knowledge_title

internal val Res.string.backoffice_knowledge_title_placeholder: StringResource
    get() = CommonMainString3.backoffice_knowledge_title_placeholder

/**
 * Returns the descriptor for default bytes 117388 to 117471 and Russian bytes 156992 to 157111.
 */
internal val Res.string.backoffice_knowledge_unavailable: StringResource
    get() = CommonMainString3.backoffice_knowledge_unavailable

internal val Res.string.backoffice_knowledge_update_document: StringResource
    get() = CommonMainString3.backoffice_knowledge_update_document

internal val Res.string.backoffice_knowledge_update_entity: StringResource
    get() = CommonMainString3.backoffice_knowledge_update_entity

internal val Res.string.backoffice_knowledge_update_error: StringResource
    get() = CommonMainString3.backoffice_knowledge_update_error

internal val Res.string.backoffice_knowledge_window_title: StringResource
    get() = CommonMainString3.backoffice_knowledge_window_title

internal val Res.string.backoffice_notifications_empty: StringResource
    get() = CommonMainString3.backoffice_notifications_empty

/**
 * Returns the descriptor for default bytes 117816 to 117895 and Russian bytes 157576 to 157703.
 */
internal val Res.string.backoffice_notifications_load_failed: StringResource
    get() = CommonMainString3.backoffice_notifications_load_failed

internal val Res.string.backoffice_notifications_mark_all_failed: StringResource
    get() = CommonMainString3.backoffice_notifications_mark_all_failed

internal val Res.string.backoffice_notifications_mark_all_read: StringResource
    get() = CommonMainString3.backoffice_notifications_mark_all_read

internal val Res.string.backoffice_notifications_retry: StringResource
    get() = CommonMainString3.backoffice_notifications_retry

internal val Res.string.backoffice_notifications_time_days: StringResource
    get() = CommonMainString3.backoffice_notifications_time_days

/**
 * Returns the descriptor for default bytes 118171 to 118229 and Russian bytes 158127 to 158193.
 */
internal val Res.string.backoffice_notifications_time_hours: StringResource
    get() = CommonMainString3.backoffice_notifications_time_hours

internal val Res.string.backoffice_notifications_time_minutes: StringResource
    get() = CommonMainString3.backoffice_notifications_time_minutes

internal val Res.string.backoffice_notifications_time_now: StringResource
    get() = CommonMainString3.backoffice_notifications_time_now

internal val Res.string.backoffice_notifications_title: StringResource
    get() = CommonMainString3.backoffice_notifications_title

internal val Res.string.backoffice_notifications_unread: StringResource
    get() = CommonMainString3.backoffice_notifications_unread

/**
 * Returns the descriptor for default bytes 118454 to 118529 and Russian bytes 158490 to 158601.
 */
internal val Res.string.backoffice_room_entry_failed: StringResource
    get() = CommonMainString3.backoffice_room_entry_failed

internal val Res.string.backoffice_room_entry_offline: StringResource
    get() = CommonMainString3.backoffice_room_entry_offline

internal val Res.string.backoffice_room_sync_pending: StringResource
    get() = CommonMainString3.backoffice_room_sync_pending

internal val Res.string.backoffice_ws_back: StringResource
    get() = CommonMainString3.backoffice_ws_back

internal val Res.string.backoffice_ws_chat_expand: StringResource
    get() = CommonMainString3.backoffice_ws_chat_expand

internal val Res.string.backoffice_ws_close: StringResource
    get() = CommonMainString3.backoffice_ws_close

internal val Res.string.backoffice_ws_copied: StringResource
    get() = CommonMainString3.backoffice_ws_copied

internal val Res.string.backoffice_ws_copy: StringResource
    get() = CommonMainString3.backoffice_ws_copy

/**
 * Returns the descriptor for default bytes 118939 to 118972 and Russian bytes 159239 to 159284.
 */
internal val Res.string.backoffice_ws_open: StringResource
    get() = CommonMainString3.backoffice_ws_open

internal val Res.string.backoffice_ws_resize: StringResource
    get() = CommonMainString3.backoffice_ws_resize

internal val Res.string.backoffice_ws_unpin: StringResource
    get() = CommonMainString3.backoffice_ws_unpin

internal val Res.string.biometric_login_auth_method_error: StringResource
    get() = CommonMainString3.biometric_login_auth_method_error

/**
 * Returns the descriptor for default bytes 119145 to 119205 and Russian bytes 159537 to 159637.
 */
internal val Res.string.biometric_login_error: StringResource
    get() = CommonMainString3.biometric_login_error

internal val Res.string.bo_act_remove_label: StringResource
    get() = CommonMainString3.bo_act_remove_label

internal val Res.string.bo_agents_access_token: StringResource
    get() = CommonMainString3.bo_agents_access_token

internal val Res.string.bo_agents_active: StringResource
    get() = CommonMainString3.bo_agents_active

/**
 * Returns the descriptor for default bytes 119335 to 119418 and Russian bytes 159815 to 159922.
 */
internal val Res.string.bo_agents_already_exists: StringResource
    get() = CommonMainString3.bo_agents_already_exists

internal val Res.string.bo_agents_archive: StringResource
    get() = CommonMainString3.bo_agents_archive

internal val Res.string.bo_agents_archive_action: StringResource
    get() = CommonMainString3.bo_agents_archive_action

internal val Res.string.bo_agents_archive_empty: StringResource
    get() = CommonMainString3.bo_agents_archive_empty

internal val Res.string.bo_agents_archive_failed: StringResource
    get() = CommonMainString3.bo_agents_archive_failed

/**
 * Returns the descriptor for default bytes 119652 to 119760 and Russian bytes 160244 to 160416.
 */
internal val Res.string.bo_agents_archive_message: StringResource
    get() = CommonMainString3.bo_agents_archive_message

internal val Res.string.bo_agents_archive_title: StringResource
    get() = CommonMainString3.bo_agents_archive_title

internal val Res.string.bo_agents_archived: StringResource
    get() = CommonMainString3.bo_agents_archived

internal val Res.string.bo_agents_col_archived_at: StringResource
    get() = CommonMainString3.bo_agents_col_archived_at

internal val Res.string.bo_agents_col_duty: StringResource
    get() = CommonMainString3.bo_agents_col_duty

internal val Res.string.bo_agents_col_mxid: StringResource
    get() = CommonMainString3.bo_agents_col_mxid

internal val Res.string.bo_agents_col_name: StringResource
    get() = CommonMainString3.bo_agents_col_name

internal val Res.string.bo_agents_copied: StringResource
    get() = CommonMainString3.bo_agents_copied

internal val Res.string.bo_agents_create_confirm: StringResource
    get() = CommonMainString3.bo_agents_create_confirm

/**
 * Separate from Res.string.aicc_tags_create_failed. This one resolves to default bytes 120150 to
 * 120216 and Russian bytes 160946 to 161040.
 */
internal val Res.string.bo_agents_create_failed: StringResource
    get() = CommonMainString3.bo_agents_create_failed

internal val Res.string.bo_agents_create_open: StringResource
    get() = CommonMainString3.bo_agents_create_open

internal val Res.string.bo_agents_create_submit: StringResource
    get() = CommonMainString3.bo_agents_create_submit

internal val Res.string.bo_agents_duty_assign: StringResource
    get() = CommonMainString3.bo_agents_duty_assign

internal val Res.string.bo_agents_duty_badge: StringResource
    get() = CommonMainString3.bo_agents_duty_badge

/**
 * Returns the descriptor for default bytes 120387 to 120463 and Russian bytes 161283 to 161403.
 */
internal val Res.string.bo_agents_duty_failed: StringResource
    get() = CommonMainString3.bo_agents_duty_failed

internal val Res.string.bo_agents_duty_hint: StringResource
    get() = CommonMainString3.bo_agents_duty_hint

internal val Res.string.bo_agents_duty_moves_from: StringResource
    get() = CommonMainString3.bo_agents_duty_moves_from

internal val Res.string.bo_agents_duty_policy: StringResource
    get() = CommonMainString3.bo_agents_duty_policy

internal val Res.string.bo_agents_duty_policy_default: StringResource
    get() = CommonMainString3.bo_agents_duty_policy_default

internal val Res.string.bo_agents_duty_policy_edit: StringResource
    get() = CommonMainString3.bo_agents_duty_policy_edit

internal val Res.string.bo_agents_duty_policy_hint: StringResource
    get() = CommonMainString3.bo_agents_duty_policy_hint

internal val Res.string.bo_agents_duty_title: StringResource
    get() = CommonMainString3.bo_agents_duty_title

internal val Res.string.bo_agents_duty_unassign: StringResource
    get() = CommonMainString3.bo_agents_duty_unassign

internal val Res.string.bo_agents_empty: StringResource
    get() = CommonMainString3.bo_agents_empty

internal val Res.string.bo_agents_field_slug: StringResource
    get() = CommonMainString3.bo_agents_field_slug

/**
 * Returns the descriptor for default bytes 121011 to 121081 and Russian bytes 162207 to 162305.
 */
internal val Res.string.bo_agents_issue_confirm: StringResource
    get() = CommonMainString3.bo_agents_issue_confirm

internal val Res.string.bo_agents_issue_failed: StringResource
    get() = CommonMainString3.bo_agents_issue_failed

internal val Res.string.bo_agents_issue_token: StringResource
    get() = CommonMainString3.bo_agents_issue_token

internal val Res.string.bo_agents_load_failed: StringResource
    get() = CommonMainString3.bo_agents_load_failed

/**
 * Returns the descriptor for default bytes 121254 to 121319 and Russian bytes 162562 to 162635.
 */
internal val Res.string.bo_agents_not_archived: StringResource
    get() = CommonMainString3.bo_agents_not_archived

internal val Res.string.bo_agents_not_found: StringResource
    get() = CommonMainString3.bo_agents_not_found

internal val Res.string.bo_agents_purge: StringResource
    get() = CommonMainString3.bo_agents_purge

internal val Res.string.bo_agents_purge_message: StringResource
    get() = CommonMainString3.bo_agents_purge_message

internal val Res.string.bo_agents_purge_title: StringResource
    get() = CommonMainString3.bo_agents_purge_title

internal val Res.string.bo_agents_purged: StringResource
    get() = CommonMainString3.bo_agents_purged

/**
 * Returns the descriptor for default bytes 121672 to 121708 and Russian bytes 163152 to 163208.
 */
internal val Res.string.bo_agents_restore: StringResource
    get() = CommonMainString3.bo_agents_restore

internal val Res.string.bo_agents_restored: StringResource
    get() = CommonMainString3.bo_agents_restored

internal val Res.string.bo_agents_save: StringResource
    get() = CommonMainString3.bo_agents_save

internal val Res.string.bo_agents_setup_autojoin: StringResource
    get() = CommonMainString3.bo_agents_setup_autojoin

internal val Res.string.bo_agents_setup_dedicated_room: StringResource
    get() = CommonMainString3.bo_agents_setup_dedicated_room

internal val Res.string.bo_agents_setup_files: StringResource
    get() = CommonMainString3.bo_agents_setup_files

internal val Res.string.bo_agents_setup_title: StringResource
    get() = CommonMainString3.bo_agents_setup_title

/**
 * Returns the descriptor for default bytes 122092 to 122178 and Russian bytes 163804 to 163946.
 */
internal val Res.string.bo_agents_setup_version: StringResource
    get() = CommonMainString3.bo_agents_setup_version

internal val Res.string.bo_agents_slug_hint: StringResource
    get() = CommonMainString3.bo_agents_slug_hint

internal val Res.string.bo_agents_slug_invalid: StringResource
    get() = CommonMainString3.bo_agents_slug_invalid

internal val Res.string.bo_agents_subtitle: StringResource
    get() = CommonMainString3.bo_agents_subtitle

internal val Res.string.bo_agents_token_not_issued: StringResource
    get() = CommonMainString3.bo_agents_token_not_issued

internal val Res.string.bo_agents_token_shown_once: StringResource
    get() = CommonMainString3.bo_agents_token_shown_once

/**
 * Last bo_agents_ getter. Its descriptor covers default bytes 122616 to 122660 and Russian bytes
 * 164644 to 164708.
 */
internal val Res.string.bo_agents_token_title: StringResource
    get() = CommonMainString3.bo_agents_token_title

internal val Res.string.bo_cat_agent_badge: StringResource
    get() = CommonMainString3.bo_cat_agent_badge

internal val Res.string.bo_cat_archive: StringResource
    get() = CommonMainString3.bo_cat_archive

internal val Res.string.bo_cat_archive_confirm: StringResource
    get() = CommonMainString3.bo_cat_archive_confirm

internal val Res.string.bo_cat_archive_message: StringResource
    get() = CommonMainString3.bo_cat_archive_message

/**
 * Returns the descriptor for default bytes 122846 to 122922 and Russian bytes 164974 to 165074.
 */
internal val Res.string.bo_cat_archive_places: StringResource
    get() = CommonMainString3.bo_cat_archive_places

internal val Res.string.bo_cat_archive_thread_message: StringResource
    get() = CommonMainString3.bo_cat_archive_thread_message

internal val Res.string.bo_cat_archive_thread_places: StringResource
    get() = CommonMainString3.bo_cat_archive_thread_places

internal val Res.string.bo_cat_archive_thread_title: StringResource
    get() = CommonMainString3.bo_cat_archive_thread_title

/**
 * Returns the descriptor for default bytes 123143 to 123240 and Russian bytes 165387 to 165552.
 */
internal val Res.string.bo_cat_archive_threads: StringResource
    get() = CommonMainString3.bo_cat_archive_threads

internal val Res.string.bo_cat_archive_title: StringResource
    get() = CommonMainString3.bo_cat_archive_title

internal val Res.string.bo_cat_archive_topics_elsewhere: StringResource
    get() = CommonMainString3.bo_cat_archive_topics_elsewhere

internal val Res.string.bo_cat_archive_with_threads: StringResource
    get() = CommonMainString3.bo_cat_archive_with_threads

internal val Res.string.bo_cat_cancel: StringResource
    get() = CommonMainString3.bo_cat_cancel

internal val Res.string.bo_cat_done: StringResource
    get() = CommonMainString3.bo_cat_done

internal val Res.string.bo_cat_draft: StringResource
    get() = CommonMainString3.bo_cat_draft

internal val Res.string.bo_cat_edit: StringResource
    get() = CommonMainString3.bo_cat_edit

internal val Res.string.bo_cat_err_conflict: StringResource
    get() = CommonMainString3.bo_cat_err_conflict

internal val Res.string.bo_cat_err_delete_forbidden: StringResource
    get() = CommonMainString3.bo_cat_err_delete_forbidden

internal val Res.string.bo_cat_err_edit_forbidden: StringResource
    get() = CommonMainString3.bo_cat_err_edit_forbidden

/**
 * Returns the descriptor for default bytes 123792 to 123862 and Russian bytes 166392 to 166498.
 */
internal val Res.string.bo_cat_err_favorite: StringResource
    get() = CommonMainString3.bo_cat_err_favorite

internal val Res.string.bo_cat_err_forbidden: StringResource
    get() = CommonMainString3.bo_cat_err_forbidden

internal val Res.string.bo_cat_err_group_archived: StringResource
    get() = CommonMainString3.bo_cat_err_group_archived

internal val Res.string.bo_cat_err_has_threads: StringResource
    get() = CommonMainString3.bo_cat_err_has_threads

internal val Res.string.bo_cat_err_icon_invalid: StringResource
    get() = CommonMainString3.bo_cat_err_icon_invalid

internal val Res.string.bo_cat_err_icon_thread: StringResource
    get() = CommonMainString3.bo_cat_err_icon_thread

/**
 * Returns the descriptor for default bytes 124213 to 124288 and Russian bytes 167005 to 167112.
 */
internal val Res.string.bo_cat_err_kind_mismatch: StringResource
    get() = CommonMainString3.bo_cat_err_kind_mismatch

internal val Res.string.bo_cat_err_member_invalid: StringResource
    get() = CommonMainString3.bo_cat_err_member_invalid

internal val Res.string.bo_cat_err_member_open_room: StringResource
    get() = CommonMainString3.bo_cat_err_member_open_room

internal val Res.string.bo_cat_err_member_protected: StringResource
    get() = CommonMainString3.bo_cat_err_member_protected

internal val Res.string.bo_cat_err_move_forbidden: StringResource
    get() = CommonMainString3.bo_cat_err_move_forbidden

/**
 * Returns the descriptor for default bytes 124598 to 124655 and Russian bytes 167594 to 167703.
 */
internal val Res.string.bo_cat_err_network: StringResource
    get() = CommonMainString3.bo_cat_err_network

internal val Res.string.bo_cat_err_not_a_thread: StringResource
    get() = CommonMainString3.bo_cat_err_not_a_thread

internal val Res.string.bo_cat_err_not_archived: StringResource
    get() = CommonMainString3.bo_cat_err_not_archived

internal val Res.string.bo_cat_err_not_found: StringResource
    get() = CommonMainString3.bo_cat_err_not_found

internal val Res.string.bo_cat_err_parent_archived: StringResource
    get() = CommonMainString3.bo_cat_err_parent_archived

/**
 * Returns the descriptor for default bytes 124905 to 124990 and Russian bytes 168041 to 168158.
 */
internal val Res.string.bo_cat_err_purge_forbidden: StringResource
    get() = CommonMainString3.bo_cat_err_purge_forbidden

internal val Res.string.bo_cat_err_request_conflict: StringResource
    get() = CommonMainString3.bo_cat_err_request_conflict

internal val Res.string.bo_cat_err_request_not_found: StringResource
    get() = CommonMainString3.bo_cat_err_request_not_found

internal val Res.string.bo_cat_err_roles_unavailable: StringResource
    get() = CommonMainString3.bo_cat_err_roles_unavailable

internal val Res.string.bo_cat_err_room_archived: StringResource
    get() = CommonMainString3.bo_cat_err_room_archived

internal val Res.string.bo_cat_err_same_parent: StringResource
    get() = CommonMainString3.bo_cat_err_same_parent

internal val Res.string.bo_cat_err_topic_already_there: StringResource
    get() = CommonMainString3.bo_cat_err_topic_already_there

/**
 * Returns the descriptor for default bytes 125449 to 125530 and Russian bytes 168725 to 168838.
 */
internal val Res.string.bo_cat_err_topic_cycle: StringResource
    get() = CommonMainString3.bo_cat_err_topic_cycle

internal val Res.string.bo_cat_err_topic_main_room: StringResource
    get() = CommonMainString3.bo_cat_err_topic_main_room

internal val Res.string.bo_cat_err_topic_place_not_found: StringResource
    get() = CommonMainString3.bo_cat_err_topic_place_not_found

internal val Res.string.bo_cat_err_unhandled: StringResource
    get() = CommonMainString3.bo_cat_err_unhandled

internal val Res.string.bo_cat_favorite_add: StringResource
    get() = CommonMainString3.bo_cat_favorite_add

internal val Res.string.bo_cat_favorite_move_down: StringResource
    get() = CommonMainString3.bo_cat_favorite_move_down

/**
 * Returns the descriptor for default bytes 125859 to 125901 and Russian bytes 169339 to 169413.
 */
internal val Res.string.bo_cat_favorite_move_up: StringResource
    get() = CommonMainString3.bo_cat_favorite_move_up

internal val Res.string.bo_cat_favorite_remove: StringResource
    get() = CommonMainString3.bo_cat_favorite_remove

internal val Res.string.bo_cat_folder_root: StringResource
    get() = CommonMainString3.bo_cat_folder_root

internal val Res.string.bo_cat_form_name_required: StringResource
    get() = CommonMainString3.bo_cat_form_name_required

internal val Res.string.bo_cat_form_save: StringResource
    get() = CommonMainString3.bo_cat_form_save

internal val Res.string.bo_cat_icon: StringResource
    get() = CommonMainString3.bo_cat_icon

/**
 * Returns the descriptor for default bytes 126112 to 126152 and Russian bytes 169732 to 169796.
 */
internal val Res.string.bo_cat_icon_reset: StringResource
    get() = CommonMainString3.bo_cat_icon_reset

internal val Res.string.bo_cat_loading: StringResource
    get() = CommonMainString3.bo_cat_loading

internal val Res.string.bo_cat_mark_read: StringResource
    get() = CommonMainString3.bo_cat_mark_read

internal val Res.string.bo_cat_members: StringResource
    get() = CommonMainString3.bo_cat_members

/**
 * Last of the 500 getters, matching the last lazy property and the last put. Adding a key means
 * adding all three, plus an init call whose offsets fit the one-byte spacing of its neighbours.
 */
internal val Res.string.bo_cat_members_add_hint: StringResource
    get() = CommonMainString3.bo_cat_members_add_hint
