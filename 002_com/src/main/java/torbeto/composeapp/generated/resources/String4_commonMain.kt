/*
 * Builds one localized StringResource per key for a block of keys and offers each one two ways: as
 * a typed property on Res.string, and as an entry in a caller's map filled by
 * _collectCommonMainString4Resources. The helper init turns a key and two byte ranges into a
 * resource that pairs a default item with a Russian item, both pointing into converted values
 * files under the MD prefix. CommonMainString4 keeps every resource behind a lazy delegate, so
 * nothing is built until a getter or the collector first reads it, and later reads return that
 * same instance. The getters and the collector need no call order between them, because both read
 * the same cached objects.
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
 * Builds the resource whose id is the key with a "string:" prefix and whose item set holds two
 * entries: one with no qualifiers reading the default values file, and one with
 * LanguageQualifier("ru") reading the values-ru file. The library chooses between them by matching
 * qualifiers against the current environment. offset and size belong to the default file and
 * ruOffset and ruSize to the Russian file; nothing links the two ranges, and init does no checking
 * of its own. For bo_cat_mute (126986, 27, 171142, 55) the id is "string:bo_cat_mute", the default
 * item reads bytes 126986 through 127012 and the Russian item reads 171142 through 171196.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Private to this file, so other code reaches these resources only through the Res.string getters
 * and the collector further down. Touching the object does not run any init call; only reading a
 * property does, and the default lazy mode is synchronized, so two threads reading one property at
 * the same moment still end up sharing a single instance. Each row gives key, default offset,
 * default size, Russian offset and Russian size, and in the rows traced below a row starts one
 * byte past the end of the row above it in the same file.
 */
private object CommonMainString4 {
    // Default bytes run from 126321 through 126367 (126321 + 47 - 1) and Russian bytes from 170069
    // through 170139; the next row begins at 126369 and 170141, leaving one byte between rows that
    // neither range covers.
    val bo_cat_members_add_none: StringResource by lazy { init("bo_cat_members_add_none", 126321, 47, 170069, 71) }
    // The offset 126369 equals 126321 + 47 + 1, the previous row's offset plus size plus one, and
    // the Russian offset 170141 equals 170069 + 71 + 1. Growing a size here without shifting every
    // later offset in that file would make this range run into the next row's bytes.
    val bo_cat_members_empty: StringResource by lazy { init("bo_cat_members_empty", 126369, 44, 170141, 64) }
    val bo_cat_members_joined: StringResource by lazy { init("bo_cat_members_joined", 126414, 45, 170206, 65) }
    // The two sizes are set per file: 70 default bytes (126460 through 126529) against 114 Russian
    // bytes (170272 through 170385), so the Russian range is 44 bytes longer and shares no
    // position with the default one.
    val bo_cat_members_load_failed: StringResource by lazy { init("bo_cat_members_load_failed", 126460, 70, 170272, 114) }
    val bo_cat_members_readonly: StringResource by lazy { init("bo_cat_members_readonly", 126531, 83, 170387, 163) }
    // Default bytes 126615 through 126736, Russian bytes 170551 through 170784. Because Russian
    // sizes run larger in most rows, the distance between the two offsets grows down the list:
    // 43748 at the first row (170069 - 126321) and 43936 here (170551 - 126615).
    val bo_cat_members_readonly_secret: StringResource by lazy { init("bo_cat_members_readonly_secret", 126615, 122, 170551, 234) }
    val bo_cat_members_remove: StringResource by lazy { init("bo_cat_members_remove", 126738, 37, 170786, 49) }
    val bo_cat_members_title: StringResource by lazy { init("bo_cat_members_title", 126776, 40, 170836, 52) }
    val bo_cat_members_you: StringResource by lazy { init("bo_cat_members_you", 126817, 30, 170889, 34) }
    // Reads 126848 through 126882 by default and 170924 through 170982 in Russian, 35 and 59
    // bytes; the row below begins at 126884 and 170984.
    val bo_cat_move_confirm: StringResource by lazy { init("bo_cat_move_confirm", 126848, 35, 170924, 59) }
    val bo_cat_move_from_to: StringResource by lazy { init("bo_cat_move_from_to", 126884, 63, 170984, 87) }
    val bo_cat_move_where: StringResource by lazy { init("bo_cat_move_where", 126948, 37, 171072, 69) }
    // A 27-byte default range (126986 through 127012) and a 55-byte Russian range (171142 through
    // 171196); the next row, bo_cat_no_matches, begins at 127014 and 171198, one byte past each
    // end.
    val bo_cat_mute: StringResource by lazy { init("bo_cat_mute", 126986, 27, 171142, 55) }
    val bo_cat_no_matches: StringResource by lazy { init("bo_cat_no_matches", 127014, 41, 171198, 61) }
    val bo_cat_notice_archived: StringResource by lazy { init("bo_cat_notice_archived", 127056, 50, 171260, 98) }
    // Ends at 127185 in the default file and at 171473 in the Russian file (127107 + 79 - 1 and
    // 171359 + 115 - 1), and the row below starts at 127187 and 171475.
    val bo_cat_notice_favorite_fallback: StringResource by lazy { init("bo_cat_notice_favorite_fallback", 127107, 79, 171359, 115) }
    val bo_cat_notice_favorite_moved: StringResource by lazy { init("bo_cat_notice_favorite_moved", 127187, 60, 171475, 88) }
    val bo_cat_notice_icon_not_saved: StringResource by lazy { init("bo_cat_notice_icon_not_saved", 127248, 64, 171564, 84) }
    // Default bytes 127313 through 127362 and Russian bytes 171649 through 171726; a change to the
    // length of either text moves every later offset in that one file only, the other file's
    // offsets stay as they are.
    val bo_cat_notice_member_added: StringResource by lazy { init("bo_cat_notice_member_added", 127313, 50, 171649, 78) }
    val bo_cat_notice_member_removed: StringResource by lazy { init("bo_cat_notice_member_removed", 127364, 56, 171728, 76) }
    val bo_cat_notice_purged: StringResource by lazy { init("bo_cat_notice_purged", 127421, 52, 171805, 72) }
    val bo_cat_notice_request_approved: StringResource by lazy { init("bo_cat_notice_request_approved", 127474, 62, 171878, 74) }
    // Shares the default size 62 with the approved row above but not its bytes: that row reads
    // 127474 through 127535, this one 127537 through 127598. Its Russian range, 171953 through
    // 172030, is 78 bytes against that row's 74.
    val bo_cat_notice_request_rejected: StringResource by lazy { init("bo_cat_notice_request_rejected", 127537, 62, 171953, 78) }
    val bo_cat_notice_restored: StringResource by lazy { init("bo_cat_notice_restored", 127600, 42, 172032, 66) }
    val bo_cat_notice_room_created: StringResource by lazy { init("bo_cat_notice_room_created", 127643, 50, 172099, 74) }
    val bo_cat_notice_room_updated: StringResource by lazy { init("bo_cat_notice_room_updated", 127694, 50, 172174, 78) }
    // Reads 57 default bytes, 127745 through 127801, and 97 Russian bytes, 172253 through 172349;
    // the row below begins at 127803 and 172351.
    val bo_cat_notice_thread_archived: StringResource by lazy { init("bo_cat_notice_thread_archived", 127745, 57, 172253, 97) }
    val bo_cat_notice_topic_added: StringResource by lazy { init("bo_cat_notice_topic_added", 127803, 49, 172351, 69) }
    val bo_cat_notice_topic_created: StringResource by lazy { init("bo_cat_notice_topic_created", 127853, 55, 172421, 67) }
    val bo_cat_notice_topic_moved: StringResource by lazy { init("bo_cat_notice_topic_moved", 127909, 49, 172489, 73) }
    val bo_cat_notice_topic_removed: StringResource by lazy { init("bo_cat_notice_topic_removed", 127959, 55, 172563, 63) }
    // Default range 128015 through 128054, Russian range 172627 through 172690;
    // bo_cat_purge_message starts right after at 128056 and 172692.
    val bo_cat_purge: StringResource by lazy { init("bo_cat_purge", 128015, 40, 172627, 64) }
    val bo_cat_purge_message: StringResource by lazy { init("bo_cat_purge_message", 128056, 68, 172692, 88) }
    val bo_cat_purge_title: StringResource by lazy { init("bo_cat_purge_title", 128125, 46, 172781, 70) }
    // 51 default bytes (128172 through 128222) and 71 Russian bytes (172852 through 172922).
    val bo_cat_relation_broader: StringResource by lazy { init("bo_cat_relation_broader", 128172, 51, 172852, 71) }
    val bo_cat_relation_same_level: StringResource by lazy { init("bo_cat_relation_same_level", 128224, 54, 172924, 70) }
    val bo_cat_relation_subtopic: StringResource by lazy { init("bo_cat_relation_subtopic", 128279, 44, 172995, 52) }
    val bo_cat_requests_approve: StringResource by lazy { init("bo_cat_requests_approve", 128324, 43, 173048, 55) }
    val bo_cat_requests_approve_all: StringResource by lazy { init("bo_cat_requests_approve_all", 128368, 51, 173104, 67) }
    val bo_cat_requests_menu: StringResource by lazy { init("bo_cat_requests_menu", 128420, 48, 173172, 84) }
    // Default bytes 128469 through 128527 and Russian bytes 173257 through 173335, so the Russian
    // text takes 20 more bytes.
    val bo_cat_requests_proposed_by: StringResource by lazy { init("bo_cat_requests_proposed_by", 128469, 59, 173257, 79) }
    val bo_cat_requests_reject: StringResource by lazy { init("bo_cat_requests_reject", 128529, 38, 173337, 54) }
    val bo_cat_requests_reject_all: StringResource by lazy { init("bo_cat_requests_reject_all", 128568, 50, 173392, 70) }
    val bo_cat_requests_title: StringResource by lazy { init("bo_cat_requests_title", 128619, 49, 173463, 85) }
    val bo_cat_restore: StringResource by lazy { init("bo_cat_restore", 128669, 34, 173549, 54) }
    // A short pair: 28 default bytes from 128704 through 128731 and 44 Russian bytes from 173604
    // through 173647.
    val bo_cat_retry: StringResource by lazy { init("bo_cat_retry", 128704, 28, 173604, 44) }
    val bo_cat_room_create: StringResource by lazy { init("bo_cat_room_create", 128733, 38, 173649, 62) }
    val bo_cat_search_room: StringResource by lazy { init("bo_cat_search_room", 128772, 42, 173712, 58) }
    val bo_cat_topic_add_to_room: StringResource by lazy { init("bo_cat_topic_add_to_room", 128815, 60, 173771, 92) }
    val bo_cat_topic_create: StringResource by lazy { init("bo_cat_topic_create", 128876, 39, 173864, 55) }
    val bo_cat_topic_move: StringResource by lazy { init("bo_cat_topic_move", 128916, 41, 173920, 69) }
    val bo_cat_topic_remove_from_room: StringResource by lazy { init("bo_cat_topic_remove_from_room", 128958, 65, 173990, 93) }
    // The Russian size 40 is only 4 bytes above the default 36: bytes 129024 through 129059 by
    // default and 174084 through 174123 in Russian, with the next row at 129061 and 174125.
    val bo_cat_topics_manage: StringResource by lazy { init("bo_cat_topics_manage", 129024, 36, 174084, 40) }
    val bo_cat_undo: StringResource by lazy { init("bo_cat_undo", 129061, 27, 174125, 43) }
    val bo_cat_unmute: StringResource by lazy { init("bo_cat_unmute", 129089, 29, 174169, 57) }
    // The key prefix changes here, but the offsets keep counting from the row above: bo_cat_unmute
    // ends at 129117 and 174225, and this row starts at 129119 and 174227, running to 129194 and
    // 174362.
    val bo_grp_archive_forbidden: StringResource by lazy { init("bo_grp_archive_forbidden", 129119, 76, 174227, 136) }
    val bo_grp_archive_hidden: StringResource by lazy { init("bo_grp_archive_hidden", 129196, 65, 174364, 85) }
    val bo_grp_archive_message: StringResource by lazy { init("bo_grp_archive_message", 129262, 70, 174450, 118) }
    // Default bytes 129333 through 129421 (89) and Russian bytes 174569 through 174697 (129).
    val bo_grp_archive_shared: StringResource by lazy { init("bo_grp_archive_shared", 129333, 89, 174569, 129) }
    val bo_grp_archive_summary: StringResource by lazy { init("bo_grp_archive_summary", 129423, 70, 174699, 86) }
    val bo_grp_archive_title: StringResource by lazy { init("bo_grp_archive_title", 129494, 48, 174786, 76) }
    val bo_grp_create: StringResource by lazy { init("bo_grp_create", 129543, 37, 174863, 57) }
    val bo_grp_edit_title: StringResource by lazy { init("bo_grp_edit_title", 129581, 41, 174921, 61) }
    // 68 default bytes, 129623 through 129690, and 112 Russian bytes, 174983 through 175094.
    val bo_grp_err_forbidden: StringResource by lazy { init("bo_grp_err_forbidden", 129623, 68, 174983, 112) }
    val bo_grp_err_not_archived: StringResource by lazy { init("bo_grp_err_not_archived", 129692, 67, 175096, 83) }
    val bo_grp_err_not_found: StringResource by lazy { init("bo_grp_err_not_found", 129760, 52, 175180, 68) }
    val bo_grp_err_place_unknown: StringResource by lazy { init("bo_grp_err_place_unknown", 129813, 68, 175249, 88) }
    val bo_grp_err_share_already: StringResource by lazy { init("bo_grp_err_share_already", 129882, 80, 175338, 92) }
    // Default range 129963 through 130052 and Russian range 175431 through 175568; the row below
    // starts at 130054 and 175570.
    val bo_grp_err_share_first: StringResource by lazy { init("bo_grp_err_share_first", 129963, 90, 175431, 138) }
    val bo_grp_err_share_not_found: StringResource by lazy { init("bo_grp_err_share_not_found", 130054, 74, 175570, 94) }
    val bo_grp_err_share_thread: StringResource by lazy { init("bo_grp_err_share_thread", 130129, 79, 175665, 103) }
    // Reads 130209 through 130252 by default and 175769 through 175828 in Russian, 44 and 60
    // bytes.
    val bo_grp_g_done_ok: StringResource by lazy { init("bo_grp_g_done_ok", 130209, 44, 175769, 60) }
    val bo_grp_g_summary: StringResource by lazy { init("bo_grp_g_summary", 130254, 44, 175830, 56) }
    val bo_grp_g_summary_empty: StringResource by lazy { init("bo_grp_g_summary_empty", 130299, 54, 175887, 82) }
    val bo_grp_g_summary_typical: StringResource by lazy { init("bo_grp_g_summary_typical", 130354, 60, 175970, 92) }
    val bo_grp_icon_err_read: StringResource by lazy { init("bo_grp_icon_err_read", 130415, 60, 176063, 96) }
    val bo_grp_icon_err_size: StringResource by lazy { init("bo_grp_icon_err_size", 130476, 64, 176160, 84) }
    val bo_grp_icon_err_too_large: StringResource by lazy { init("bo_grp_icon_err_too_large", 130541, 69, 176245, 101) }
    val bo_grp_icon_err_type: StringResource by lazy { init("bo_grp_icon_err_type", 130611, 80, 176347, 144) }
    // The Russian size here is exactly twice the default, 72 against 36: bytes 130692 through
    // 130727 by default and 176492 through 176563 in Russian.
    val bo_grp_m_add: StringResource by lazy { init("bo_grp_m_add", 130692, 36, 176492, 72) }
    val bo_grp_m_add_empty: StringResource by lazy { init("bo_grp_m_add_empty", 130729, 54, 176565, 66) }
    val bo_grp_m_add_placeholder: StringResource by lazy { init("bo_grp_m_add_placeholder", 130784, 56, 176632, 64) }
    val bo_grp_m_empty: StringResource by lazy { init("bo_grp_m_empty", 130841, 42, 176697, 78) }
    val bo_grp_m_remove: StringResource by lazy { init("bo_grp_m_remove", 130884, 51, 176776, 87) }
    val bo_grp_m_roster: StringResource by lazy { init("bo_grp_m_roster", 130936, 51, 176864, 87) }
    val bo_grp_manage: StringResource by lazy { init("bo_grp_manage", 130988, 41, 176952, 65) }
    val bo_grp_manage_add: StringResource by lazy { init("bo_grp_manage_add", 131030, 41, 177018, 69) }
    // Default bytes 131072 through 131130 and Russian bytes 177088 through 177170; the next row
    // starts at 131132 and 177172.
    val bo_grp_manage_empty: StringResource by lazy { init("bo_grp_manage_empty", 131072, 59, 177088, 83) }
    val bo_grp_manage_first_place: StringResource by lazy { init("bo_grp_manage_first_place", 131132, 49, 177172, 69) }
    val bo_grp_manage_rooms: StringResource by lazy { init("bo_grp_manage_rooms", 131182, 35, 177242, 47) }
    val bo_grp_manage_title: StringResource by lazy { init("bo_grp_manage_title", 131218, 47, 177290, 71) }
    val bo_grp_move: StringResource by lazy { init("bo_grp_move", 131266, 27, 177362, 51) }
    val bo_grp_move_first: StringResource by lazy { init("bo_grp_move_first", 131294, 57, 177414, 85) }
    val bo_grp_move_search: StringResource by lazy { init("bo_grp_move_search", 131352, 46, 177500, 54) }
    // One of the longer pairs in this block: 107 default bytes, 131399 through 131505, and 191
    // Russian bytes, 177555 through 177745, with the row below starting at 131507 and 177747.
    val bo_grp_move_shared_only: StringResource by lazy { init("bo_grp_move_shared_only", 131399, 107, 177555, 191) }
    val bo_grp_move_title_group: StringResource by lazy { init("bo_grp_move_title_group", 131507, 47, 177747, 75) }
    val bo_grp_move_title_room: StringResource by lazy { init("bo_grp_move_title_room", 131555, 42, 177823, 82) }
    val bo_grp_move_with_content: StringResource by lazy { init("bo_grp_move_with_content", 131598, 84, 177906, 148) }
    val bo_grp_move_with_topics: StringResource by lazy { init("bo_grp_move_with_topics", 131683, 71, 178055, 143) }
    // Has the same default size as bo_cat_mute, 27, yet a different range, 131755 through 131781;
    // equal sizes never mean shared bytes, since each row's offset is its own. The Russian range
    // is 178199 through 178241.
    val bo_grp_name: StringResource by lazy { init("bo_grp_name", 131755, 27, 178199, 43) }
    val bo_grp_name_hint: StringResource by lazy { init("bo_grp_name_hint", 131783, 40, 178243, 68) }
    val bo_grp_notice_archived: StringResource by lazy { init("bo_grp_notice_archived", 131824, 50, 178312, 90) }
    val bo_grp_notice_created: StringResource by lazy { init("bo_grp_notice_created", 131875, 49, 178403, 65) }
    val bo_grp_notice_moved: StringResource by lazy { init("bo_grp_notice_moved", 131925, 55, 178469, 75) }
    val bo_grp_notice_purged: StringResource by lazy { init("bo_grp_notice_purged", 131981, 60, 178545, 84) }
    val bo_grp_notice_restored: StringResource by lazy { init("bo_grp_notice_restored", 132042, 50, 178630, 82) }
    val bo_grp_notice_shared: StringResource by lazy { init("bo_grp_notice_shared", 132093, 60, 178713, 92) }
    val bo_grp_notice_unshared: StringResource by lazy { init("bo_grp_notice_unshared", 132154, 70, 178806, 90) }
    val bo_grp_notice_updated: StringResource by lazy { init("bo_grp_notice_updated", 132225, 49, 178897, 69) }
    val bo_grp_parent_hint: StringResource by lazy { init("bo_grp_parent_hint", 132275, 42, 178967, 50) }
    // Default bytes 132318 through 132397 (80) and Russian bytes 179018 through 179129 (112).
    val bo_grp_purge_message: StringResource by lazy { init("bo_grp_purge_message", 132318, 80, 179018, 112) }
    val bo_grp_purge_title: StringResource by lazy { init("bo_grp_purge_title", 132399, 58, 179131, 82) }
    val bo_grp_share_remove: StringResource by lazy { init("bo_grp_share_remove", 132458, 35, 179214, 43) }
    val bo_grp_share_remove_empty: StringResource by lazy { init("bo_grp_share_remove_empty", 132494, 69, 179258, 77) }
    val bo_grp_share_remove_from: StringResource by lazy { init("bo_grp_share_remove_from", 132564, 60, 179336, 68) }
    val bo_grp_share_remove_message: StringResource by lazy { init("bo_grp_share_remove_message", 132625, 79, 179405, 95) }
    val bo_grp_shared_everyone: StringResource by lazy { init("bo_grp_shared_everyone", 132705, 70, 179501, 82) }
    // The row above ends at 132775 and 179500, and this one reads 132776 through 132827 by default
    // and 179584 through 179659 in Russian.
    val bo_head_archived: StringResource by lazy { init("bo_head_archived", 132776, 52, 179584, 76) }
    val bo_hook_close: StringResource by lazy { init("bo_hook_close", 132829, 29, 179661, 41) }
    val bo_hook_copied: StringResource by lazy { init("bo_hook_copied", 132859, 30, 179703, 54) }
    val bo_hook_copy: StringResource by lazy { init("bo_hook_copy", 132890, 28, 179758, 48) }
    val bo_hook_create: StringResource by lazy { init("bo_hook_create", 132919, 42, 179807, 58) }
    val bo_hook_created: StringResource by lazy { init("bo_hook_created", 132962, 43, 179866, 59) }
    val bo_hook_delete: StringResource by lazy { init("bo_hook_delete", 133006, 30, 179926, 42) }
    // A long pair: 134 default bytes, 133037 through 133170, and 222 Russian bytes, 179969 through
    // 180190; the row below begins at 133172 and 180192.
    val bo_hook_delete_confirm: StringResource by lazy { init("bo_hook_delete_confirm", 133037, 134, 179969, 222) }
    val bo_hook_deleted: StringResource by lazy { init("bo_hook_deleted", 133172, 43, 180192, 59) }
    val bo_hook_empty: StringResource by lazy { init("bo_hook_empty", 133216, 41, 180252, 65) }
    // Default range 133258 through 133354 and Russian range 180318 through 180474, so the Russian
    // text takes 60 more bytes.
    val bo_hook_err_bot_not_ready: StringResource by lazy { init("bo_hook_err_bot_not_ready", 133258, 97, 180318, 157) }
    val bo_hook_err_disabled: StringResource by lazy { init("bo_hook_err_disabled", 133356, 60, 180476, 72) }
    val bo_hook_err_failed: StringResource by lazy { init("bo_hook_err_failed", 133417, 58, 180549, 82) }
    val bo_hook_err_manage_forbidden: StringResource by lazy { init("bo_hook_err_manage_forbidden", 133476, 88, 180632, 152) }
    val bo_hook_err_name_invalid: StringResource by lazy { init("bo_hook_err_name_invalid", 133565, 56, 180785, 104) }
    val bo_hook_err_name_taken: StringResource by lazy { init("bo_hook_err_name_taken", 133622, 66, 180890, 90) }
    val bo_hook_err_not_found: StringResource by lazy { init("bo_hook_err_not_found", 133689, 53, 180981, 69) }
    val bo_hook_err_room_archived: StringResource by lazy { init("bo_hook_err_room_archived", 133743, 61, 181051, 85) }
    // Reads 133805 through 133887 by default and 181137 through 181243 in Russian; the next row
    // starts at 133889 and 181245.
    val bo_hook_err_transformation_disabled: StringResource by lazy { init("bo_hook_err_transformation_disabled", 133805, 83, 181137, 107) }
    val bo_hook_err_transformation_too_large: StringResource by lazy { init("bo_hook_err_transformation_too_large", 133889, 84, 181245, 124) }
    val bo_hook_err_unavailable: StringResource by lazy { init("bo_hook_err_unavailable", 133974, 87, 181370, 139) }
    // A close pair in size: 35 default bytes (134062 through 134096) and 39 Russian bytes (181510
    // through 181548).
    val bo_hook_example: StringResource by lazy { init("bo_hook_example", 134062, 35, 181510, 39) }
    val bo_hook_example_copied: StringResource by lazy { init("bo_hook_example_copied", 134098, 50, 181550, 74) }
    val bo_hook_example_curl: StringResource by lazy { init("bo_hook_example_curl", 134149, 64, 181625, 76) }
    // Exactly 100 default bytes, 134214 through 134313, and 176 Russian bytes, 181702 through
    // 181877.
    val bo_hook_hint: StringResource by lazy { init("bo_hook_hint", 134214, 100, 181702, 176) }
    val bo_hook_menu: StringResource by lazy { init("bo_hook_menu", 134315, 32, 181879, 40) }
    val bo_hook_name_hint: StringResource by lazy { init("bo_hook_name_hint", 134348, 41, 181920, 69) }
    val bo_hook_name_label: StringResource by lazy { init("bo_hook_name_label", 134390, 42, 181990, 70) }
    val bo_hook_preview: StringResource by lazy { init("bo_hook_preview", 134433, 35, 182061, 55) }
    val bo_hook_rotate: StringResource by lazy { init("bo_hook_rotate", 134469, 42, 182117, 46) }
    // Default bytes 134512 through 134653 (142) and Russian bytes 182164 through 182393 (230);
    // bo_hook_rotated begins at 134655 and 182395.
    val bo_hook_rotate_confirm: StringResource by lazy { init("bo_hook_rotate_confirm", 134512, 142, 182164, 230) }
    val bo_hook_rotated: StringResource by lazy { init("bo_hook_rotated", 134655, 55, 182395, 67) }
    val bo_hook_title: StringResource by lazy { init("bo_hook_title", 134711, 33, 182463, 41) }
    val bo_hook_transformation: StringResource by lazy { init("bo_hook_transformation", 134745, 50, 182505, 70) }
    val bo_hook_transformation_badge: StringResource by lazy { init("bo_hook_transformation_badge", 134796, 52, 182576, 68) }
    val bo_hook_transformation_configured: StringResource by lazy { init("bo_hook_transformation_configured", 134849, 69, 182645, 105) }
    val bo_hook_transformation_hint: StringResource by lazy { init("bo_hook_transformation_hint", 134919, 71, 182751, 107) }
    val bo_hook_transformation_label: StringResource by lazy { init("bo_hook_transformation_label", 134991, 56, 182859, 76) }
    val bo_hook_transformation_missing: StringResource by lazy { init("bo_hook_transformation_missing", 135048, 62, 182936, 86) }
    val bo_hook_transformation_saved: StringResource by lazy { init("bo_hook_transformation_saved", 135111, 64, 183023, 100) }
    val bo_hook_url_copied: StringResource by lazy { init("bo_hook_url_copied", 135176, 42, 183124, 58) }
    // 70 default bytes from 135219 through 135288 and 118 Russian bytes from 183183 through
    // 183300.
    val bo_mgmt_admin_only: StringResource by lazy { init("bo_mgmt_admin_only", 135219, 70, 183183, 118) }
    val bo_mgmt_ai_agents: StringResource by lazy { init("bo_mgmt_ai_agents", 135290, 37, 183302, 45) }
    val bo_mgmt_cancel: StringResource by lazy { init("bo_mgmt_cancel", 135328, 30, 183348, 38) }
    val bo_mgmt_knowledge_base: StringResource by lazy { init("bo_mgmt_knowledge_base", 135359, 50, 183387, 58) }
    val bo_mgmt_loading: StringResource by lazy { init("bo_mgmt_loading", 135410, 39, 183446, 51) }
    val bo_mgmt_menu: StringResource by lazy { init("bo_mgmt_menu", 135450, 36, 183498, 48) }
    // Default range 135487 through 135569 and Russian range 183547 through 183661.
    val bo_mgmt_purge_forbidden: StringResource by lazy { init("bo_mgmt_purge_forbidden", 135487, 83, 183547, 115) }
    val bo_mgmt_retry: StringResource by lazy { init("bo_mgmt_retry", 135571, 29, 183663, 45) }
    val bo_mgmt_users: StringResource by lazy { init("bo_mgmt_users", 135601, 29, 183709, 53) }
    val bo_msg_ai_agent: StringResource by lazy { init("bo_msg_ai_agent", 135631, 35, 183763, 43) }
    val bo_msg_attach_remove: StringResource by lazy { init("bo_msg_attach_remove", 135667, 36, 183807, 48) }
    val bo_msg_attach_retry: StringResource by lazy { init("bo_msg_attach_retry", 135704, 35, 183856, 51) }
    val bo_msg_attach_upload_failed: StringResource by lazy { init("bo_msg_attach_upload_failed", 135740, 55, 183908, 87) }
    val bo_msg_attach_uploading: StringResource by lazy { init("bo_msg_attach_uploading", 135796, 47, 183996, 59) }
    val bo_msg_cancel: StringResource by lazy { init("bo_msg_cancel", 135844, 29, 184056, 37) }
    val bo_msg_close: StringResource by lazy { init("bo_msg_close", 135874, 28, 184094, 40) }
    val bo_msg_copy_image: StringResource by lazy { init("bo_msg_copy_image", 135903, 41, 184135, 85) }
    val bo_msg_copy_list: StringResource by lazy { init("bo_msg_copy_list", 135945, 36, 184221, 68) }
    val bo_msg_deleted: StringResource by lazy { init("bo_msg_deleted", 135982, 42, 184290, 66) }
    val bo_msg_download: StringResource by lazy { init("bo_msg_download", 136025, 35, 184357, 43) }
    // Reads 27 default bytes, 136061 through 136087, and 31 Russian bytes, 184401 through 184431;
    // the row below starts at 136089 and 184433.
    val bo_msg_file: StringResource by lazy { init("bo_msg_file", 136061, 27, 184401, 31) }
    val bo_msg_forward_failed: StringResource by lazy { init("bo_msg_forward_failed", 136089, 69, 184433, 105) }
    val bo_msg_forward_no_rooms: StringResource by lazy { init("bo_msg_forward_no_rooms", 136159, 51, 184539, 79) }
    val bo_msg_forward_search: StringResource by lazy { init("bo_msg_forward_search", 136211, 45, 184619, 61) }
    val bo_msg_forward_send: StringResource by lazy { init("bo_msg_forward_send", 136257, 39, 184681, 51) }
    val bo_msg_forward_title: StringResource by lazy { init("bo_msg_forward_title", 136297, 48, 184733, 80) }
    val bo_msg_forwarded: StringResource by lazy { init("bo_msg_forwarded", 136346, 48, 184814, 76) }
    val bo_msg_forwarded_from: StringResource by lazy { init("bo_msg_forwarded_from", 136395, 49, 184891, 61) }
    // Default bytes 136445 through 136508 and Russian bytes 184953 through 185056, 64 and 104.
    val bo_msg_go_to_message: StringResource by lazy { init("bo_msg_go_to_message", 136445, 64, 184953, 104) }
    val bo_msg_image: StringResource by lazy { init("bo_msg_image", 136510, 28, 185058, 52) }
    val bo_msg_image_copied: StringResource by lazy { init("bo_msg_image_copied", 136539, 43, 185111, 87) }
    val bo_msg_loading: StringResource by lazy { init("bo_msg_loading", 136583, 38, 185199, 50) }
    val bo_msg_media_load_failed: StringResource by lazy { init("bo_msg_media_load_failed", 136622, 64, 185250, 108) }
    val bo_msg_menu_more_reactions: StringResource by lazy { init("bo_msg_menu_more_reactions", 136687, 54, 185359, 70) }
    val bo_msg_menu_note_archived: StringResource by lazy { init("bo_msg_menu_note_archived", 136742, 61, 185430, 85) }
    val bo_msg_menu_note_pending: StringResource by lazy { init("bo_msg_menu_note_pending", 136804, 64, 185516, 100) }
    // Reads 69 default bytes, 136869 through 136937, and 133 Russian bytes, 185617 through 185749.
    val bo_msg_menu_pin_forbidden: StringResource by lazy { init("bo_msg_menu_pin_forbidden", 136869, 69, 185617, 133) }
    val bo_msg_open: StringResource by lazy { init("bo_msg_open", 136939, 27, 185751, 39) }
    val bo_msg_open_new_tab: StringResource by lazy { init("bo_msg_open_new_tab", 136967, 55, 185791, 95) }
    val bo_msg_pinned_deleted: StringResource by lazy { init("bo_msg_pinned_deleted", 137023, 49, 185887, 73) }
    val bo_msg_pinned_loading: StringResource by lazy { init("bo_msg_pinned_loading", 137073, 45, 185961, 57) }
    val bo_msg_pinned_many: StringResource by lazy { init("bo_msg_pinned_many", 137119, 50, 186019, 90) }
    val bo_msg_pinned_show_all: StringResource by lazy { init("bo_msg_pinned_show_all", 137170, 62, 186110, 122) }
    val bo_msg_pinned_unavailable: StringResource by lazy { init("bo_msg_pinned_unavailable", 137233, 61, 186233, 85) }
    val bo_msg_presence_offline: StringResource by lazy { init("bo_msg_presence_offline", 137295, 55, 186319, 83) }
    val bo_msg_presence_online: StringResource by lazy { init("bo_msg_presence_online", 137351, 54, 186403, 74) }
    val bo_msg_presence_unavailable: StringResource by lazy { init("bo_msg_presence_unavailable", 137406, 55, 186478, 95) }
    val bo_msg_quote_unavailable: StringResource by lazy { init("bo_msg_quote_unavailable", 137462, 72, 186574, 108) }
    val bo_msg_reads_empty: StringResource by lazy { init("bo_msg_reads_empty", 137535, 58, 186683, 78) }
    val bo_msg_reads_failed: StringResource by lazy { init("bo_msg_reads_failed", 137594, 63, 186762, 127) }
    // Default bytes 137658 through 137778 (121) and Russian bytes 186890 through 187078 (189); the
    // row below starts at 137780 and 187080.
    val bo_msg_reads_hint: StringResource by lazy { init("bo_msg_reads_hint", 137658, 121, 186890, 189) }
    val bo_msg_reads_log_empty: StringResource by lazy { init("bo_msg_reads_log_empty", 137780, 70, 187080, 102) }
    val bo_msg_reads_log_since: StringResource by lazy { init("bo_msg_reads_log_since", 137851, 70, 187183, 102) }
    val bo_msg_reads_menu: StringResource by lazy { init("bo_msg_reads_menu", 137922, 37, 187286, 49) }
    val bo_msg_reads_read: StringResource by lazy { init("bo_msg_reads_read", 137960, 33, 187336, 49) }
    val bo_msg_reads_summary: StringResource by lazy { init("bo_msg_reads_summary", 137994, 64, 187386, 80) }
    val bo_msg_reads_unread: StringResource by lazy { init("bo_msg_reads_unread", 138059, 43, 187467, 67) }
    val bo_msg_return_to_live: StringResource by lazy { init("bo_msg_return_to_live", 138103, 49, 187535, 57) }
    val bo_msg_save_to_knowledge: StringResource by lazy { init("bo_msg_save_to_knowledge", 138153, 64, 187593, 92) }
    val bo_msg_search_all_rooms: StringResource by lazy { init("bo_msg_search_all_rooms", 138218, 43, 187686, 59) }
    val bo_msg_search_any_author: StringResource by lazy { init("bo_msg_search_any_author", 138262, 48, 187746, 60) }
    val bo_msg_search_empty: StringResource by lazy { init("bo_msg_search_empty", 138311, 47, 187807, 71) }
    // The Russian size is exactly double the default here, 120 against 60: bytes 138359 through
    // 138418 by default and 187879 through 187998 in Russian.
    val bo_msg_search_failed: StringResource by lazy { init("bo_msg_search_failed", 138359, 60, 187879, 120) }
    val bo_msg_search_hint: StringResource by lazy { init("bo_msg_search_hint", 138420, 62, 188000, 94) }
    val bo_msg_search_messages: StringResource by lazy { init("bo_msg_search_messages", 138483, 42, 188095, 54) }
    val bo_msg_search_order_rank: StringResource by lazy { init("bo_msg_search_order_rank", 138526, 48, 188150, 84) }
    val bo_msg_search_order_recent: StringResource by lazy { init("bo_msg_search_order_recent", 138575, 50, 188235, 70) }
    val bo_msg_search_people: StringResource by lazy { init("bo_msg_search_people", 138626, 36, 188306, 40) }
    val bo_msg_search_period_any: StringResource by lazy { init("bo_msg_search_period_any", 138663, 44, 188347, 64) }
    val bo_msg_search_period_month: StringResource by lazy { init("bo_msg_search_period_month", 138708, 50, 188412, 54) }
    val bo_msg_search_period_today: StringResource by lazy { init("bo_msg_search_period_today", 138759, 42, 188467, 54) }
    val bo_msg_search_period_week: StringResource by lazy { init("bo_msg_search_period_week", 138802, 45, 188522, 57) }
    val bo_msg_search_recent: StringResource by lazy { init("bo_msg_search_recent", 138848, 48, 188580, 72) }
    val bo_msg_search_rooms: StringResource by lazy { init("bo_msg_search_rooms", 138897, 35, 188653, 47) }
    val bo_msg_search_with_files: StringResource by lazy { init("bo_msg_search_with_files", 138933, 48, 188701, 56) }
    val bo_msg_source_manual: StringResource by lazy { init("bo_msg_source_manual", 138982, 44, 188758, 76) }
    // Default range 139027 through 139093 and Russian range 188835 through 188941.
    val bo_msg_source_ws_disconnect: StringResource by lazy { init("bo_msg_source_ws_disconnect", 139027, 67, 188835, 107) }
    val bo_msg_status_at_send: StringResource by lazy { init("bo_msg_status_at_send", 139095, 57, 188943, 73) }
    val bo_msg_status_custom: StringResource by lazy { init("bo_msg_status_custom", 139153, 44, 189017, 52) }
    val bo_msg_status_dnd: StringResource by lazy { init("bo_msg_status_dnd", 139198, 45, 189070, 61) }
    val bo_msg_status_offline: StringResource by lazy { init("bo_msg_status_offline", 139244, 41, 189132, 53) }
    val bo_msg_status_online: StringResource by lazy { init("bo_msg_status_online", 139286, 36, 189186, 44) }
    // The Russian range is the shorter one here, 51 bytes (189231 through 189281) against 55
    // default bytes (139323 through 139377), so nothing in the code assumes one file's size from
    // the other.
    val bo_msg_status_since: StringResource by lazy { init("bo_msg_status_since", 139323, 55, 189231, 51) }
    val bo_msg_status_unknown: StringResource by lazy { init("bo_msg_status_unknown", 139379, 49, 189283, 73) }
    val bo_new_invite_load_failed: StringResource by lazy { init("bo_new_invite_load_failed", 139429, 73, 189357, 141) }
    val bo_new_invite_loading: StringResource by lazy { init("bo_new_invite_loading", 139503, 65, 189499, 113) }
    // Reads 103 default bytes, 139569 through 139671, and 167 Russian bytes, 189613 through
    // 189779; the next row begins at 139673 and 189781.
    val bo_new_notice_conference_failed: StringResource by lazy { init("bo_new_notice_conference_failed", 139569, 103, 189613, 167) }
    val bo_notif_mode_all: StringResource by lazy { init("bo_notif_mode_all", 139673, 41, 189781, 61) }
    val bo_notif_mode_inherit: StringResource by lazy { init("bo_notif_mode_inherit", 139715, 49, 189843, 69) }
    val bo_notif_mode_inherit_default: StringResource by lazy { init("bo_notif_mode_inherit_default", 139765, 57, 189913, 77) }
    val bo_notif_mode_mentions: StringResource by lazy { init("bo_notif_mode_mentions", 139823, 50, 189991, 74) }
    val bo_notif_mode_muted: StringResource by lazy { init("bo_notif_mode_muted", 139874, 35, 190066, 51) }
    val bo_notif_mode_state_all: StringResource by lazy { init("bo_notif_mode_state_all", 139910, 47, 190118, 67) }
    val bo_notif_mode_state_mentions: StringResource by lazy { init("bo_notif_mode_state_mentions", 139958, 56, 190186, 80) }
    val bo_notif_mode_state_muted: StringResource by lazy { init("bo_notif_mode_state_muted", 140015, 41, 190267, 57) }
    val bo_reaction_badge_answered: StringResource by lazy { init("bo_reaction_badge_answered", 140057, 46, 190325, 62) }
    val bo_reaction_badge_no_term: StringResource by lazy { init("bo_reaction_badge_no_term", 140104, 49, 190388, 57) }
    val bo_reaction_badge_overdue: StringResource by lazy { init("bo_reaction_badge_overdue", 140154, 45, 190446, 61) }
    val bo_reaction_badge_partly: StringResource by lazy { init("bo_reaction_badge_partly", 140200, 72, 190508, 88) }
    // A short pair: 35 default bytes (140273 through 140307) and 39 Russian bytes (190597 through
    // 190635).
    val bo_reaction_badge_until: StringResource by lazy { init("bo_reaction_badge_until", 140273, 35, 190597, 39) }
    val bo_reaction_required: StringResource by lazy { init("bo_reaction_required", 140309, 52, 190637, 68) }
    val bo_room_link_unavailable: StringResource by lazy { init("bo_room_link_unavailable", 140362, 76, 190706, 100) }
    val bo_room_tabs_close: StringResource by lazy { init("bo_room_tabs_close", 140439, 38, 190807, 66) }
    val bo_room_tabs_label: StringResource by lazy { init("bo_room_tabs_label", 140478, 42, 190874, 70) }
    val bo_tree_folder_move_down: StringResource by lazy { init("bo_tree_folder_move_down", 140521, 56, 190945, 88) }
    // Default bytes 140578 through 140627 and Russian bytes 191034 through 191123, 50 and 90.
    val bo_tree_folder_move_up: StringResource by lazy { init("bo_tree_folder_move_up", 140578, 50, 191034, 90) }
    val bo_tree_move_down: StringResource by lazy { init("bo_tree_move_down", 140629, 37, 191125, 69) }
    val bo_tree_move_up: StringResource by lazy { init("bo_tree_move_up", 140667, 35, 191195, 67) }
    val bo_tree_notice_place_moved: StringResource by lazy { init("bo_tree_notice_place_moved", 140703, 42, 191263, 62) }
    val bo_users_activity_failed: StringResource by lazy { init("bo_users_activity_failed", 140746, 64, 191326, 112) }
    val bo_users_activity_now: StringResource by lazy { init("bo_users_activity_now", 140811, 33, 191439, 45) }
    val bo_users_activity_person: StringResource by lazy { init("bo_users_activity_person", 140845, 44, 191485, 56) }
    val bo_users_all_departments: StringResource by lazy { init("bo_users_all_departments", 140890, 52, 191542, 60) }
    val bo_users_band_presence: StringResource by lazy { init("bo_users_band_presence", 140943, 42, 191603, 62) }
    val bo_users_band_status: StringResource by lazy { init("bo_users_band_status", 140986, 36, 191666, 44) }
    val bo_users_department_not_found: StringResource by lazy { init("bo_users_department_not_found", 141023, 65, 191711, 77) }
    val bo_users_empty: StringResource by lazy { init("bo_users_empty", 141089, 34, 191789, 66) }
    // Another row whose Russian range is shorter: 25 bytes (191856 through 191880) against 29
    // default bytes (141124 through 141152); the next row starts at 141154 and 191882.
    val bo_users_from: StringResource by lazy { init("bo_users_from", 141124, 29, 191856, 25) }
    val bo_users_journal_answer: StringResource by lazy { init("bo_users_journal_answer", 141154, 43, 191882, 47) }
    val bo_users_journal_closed_room: StringResource by lazy { init("bo_users_journal_closed_room", 141198, 56, 191930, 76) }
    val bo_users_journal_empty: StringResource by lazy { init("bo_users_journal_empty", 141255, 46, 192007, 66) }
    val bo_users_journal_mentioned: StringResource by lazy { init("bo_users_journal_mentioned", 141302, 62, 192074, 82) }
    val bo_users_legend_mentioned: StringResource by lazy { init("bo_users_legend_mentioned", 141365, 45, 192157, 61) }
    val bo_users_legend_offline: StringResource by lazy { init("bo_users_legend_offline", 141411, 43, 192219, 55) }
    val bo_users_legend_offline_hint: StringResource by lazy { init("bo_users_legend_offline_hint", 141455, 48, 192275, 60) }
    val bo_users_legend_online: StringResource by lazy { init("bo_users_legend_online", 141504, 38, 192336, 46) }
    val bo_users_legend_online_hint: StringResource by lazy { init("bo_users_legend_online_hint", 141543, 43, 192383, 51) }
    val bo_users_legend_overdue: StringResource by lazy { init("bo_users_legend_overdue", 141587, 43, 192435, 59) }
    val bo_users_legend_read: StringResource by lazy { init("bo_users_legend_read", 141631, 36, 192495, 52) }
    val bo_users_legend_sent: StringResource by lazy { init("bo_users_legend_sent", 141668, 36, 192548, 56) }
    val bo_users_mark_reads: StringResource by lazy { init("bo_users_mark_reads", 141705, 75, 192605, 107) }
    val bo_users_mode_all: StringResource by lazy { init("bo_users_mode_all", 141781, 41, 192713, 61) }
    val bo_users_mode_reaction: StringResource by lazy { init("bo_users_mode_reaction", 141823, 54, 192775, 66) }
    val bo_users_offline_hint: StringResource by lazy { init("bo_users_offline_hint", 141878, 57, 192842, 85) }
    // Default range 141936 through 142027 (92) and Russian range 192928 through 193039 (112).
    val bo_users_org_unavailable: StringResource by lazy { init("bo_users_org_unavailable", 141936, 92, 192928, 112) }
    val bo_users_period_apply: StringResource by lazy { init("bo_users_period_apply", 142029, 37, 193041, 53) }
    val bo_users_period_custom: StringResource by lazy { init("bo_users_period_custom", 142067, 38, 193095, 58) }
    val bo_users_period_month: StringResource by lazy { init("bo_users_period_month", 142106, 37, 193154, 45) }
    val bo_users_period_today: StringResource by lazy { init("bo_users_period_today", 142144, 37, 193200, 49) }
    val bo_users_period_week: StringResource by lazy { init("bo_users_period_week", 142182, 36, 193250, 44) }
    val bo_users_presence_hint: StringResource by lazy { init("bo_users_presence_hint", 142219, 62, 193295, 86) }
    // Both sizes are 51, yet the ranges sit far apart: 142282 through 142332 by default and 193382
    // through 193432 in Russian, offsets 51100 apart.
    val bo_users_segment_period: StringResource by lazy { init("bo_users_segment_period", 142282, 51, 193382, 51) }
    val bo_users_source_ws_reconnect: StringResource by lazy { init("bo_users_source_ws_reconnect", 142334, 60, 193434, 92) }
    val bo_users_subtitle: StringResource by lazy { init("bo_users_subtitle", 142395, 33, 193527, 57) }
    val bo_users_tab_activity: StringResource by lazy { init("bo_users_tab_activity", 142429, 41, 193585, 57) }
    val bo_users_tab_answers: StringResource by lazy { init("bo_users_tab_answers", 142471, 40, 193643, 44) }
    // Default bytes 142512 through 142534 (23) and Russian bytes 193688 through 193714 (27);
    // bo_users_user_not_found follows at 142536 and 193716.
    val bo_users_to: StringResource by lazy { init("bo_users_to", 142512, 23, 193688, 27) }
    val bo_users_user_not_found: StringResource by lazy { init("bo_users_user_not_found", 142536, 51, 193716, 91) }
    val bottom_nav_bar_contacts: StringResource by lazy { init("bottom_nav_bar_contacts", 142588, 43, 193808, 55) }
    // Equal sizes of 35 in both files: bytes 142632 through 142666 by default and 193864 through
    // 193898 in Russian.
    val bottom_nav_bar_more: StringResource by lazy { init("bottom_nav_bar_more", 142632, 35, 193864, 35) }
    val bottom_nav_bar_phone: StringResource by lazy { init("bottom_nav_bar_phone", 142668, 36, 193900, 48) }
    // Equal sizes again, 30 each: 142705 through 142734 by default and 193949 through 193978 in
    // Russian; btn_close follows at 142736 and 193980.
    val bottom_nav_bar_sms: StringResource by lazy { init("bottom_nav_bar_sms", 142705, 30, 193949, 30) }
    // Default bytes 142736 through 142760 (25) and Russian bytes 193980 through 194016 (37).
    val btn_close: StringResource by lazy { init("btn_close", 142736, 25, 193980, 37) }
    val call_already_in_progress: StringResource by lazy { init("call_already_in_progress", 142762, 64, 194018, 72) }
    val call_detail_recording_title: StringResource by lazy { init("call_detail_recording_title", 142827, 47, 194091, 51) }
    val call_detail_transcribe_call: StringResource by lazy { init("call_detail_transcribe_call", 142875, 55, 194143, 87) }
    val call_detail_transcribing: StringResource by lazy { init("call_detail_transcribing", 142931, 52, 194231, 68) }
    val call_detail_transcription_title: StringResource by lazy { init("call_detail_transcription_title", 142984, 55, 194300, 71) }
    val call_log_add_to_contacts_a11y: StringResource by lazy { init("call_log_add_to_contacts_a11y", 143040, 57, 194372, 85) }
    val call_log_context_add_contact: StringResource by lazy { init("call_log_context_add_contact", 143098, 56, 194458, 84) }
    val call_log_context_copy_number: StringResource by lazy { init("call_log_context_copy_number", 143155, 52, 194543, 80) }
    val call_log_context_delete: StringResource by lazy { init("call_log_context_delete", 143208, 39, 194624, 51) }
    val call_log_copy_number_a11y: StringResource by lazy { init("call_log_copy_number_a11y", 143248, 49, 194676, 77) }
    val call_log_delete_a11y: StringResource by lazy { init("call_log_delete_a11y", 143298, 44, 194754, 64) }
    val call_log_detail_duration: StringResource by lazy { init("call_log_detail_duration", 143343, 44, 194819, 64) }
    val call_log_detail_duration_empty: StringResource by lazy { init("call_log_detail_duration_empty", 143388, 54, 194884, 98) }
    val call_log_make_call_a11y: StringResource by lazy { init("call_log_make_call_a11y", 143443, 39, 194983, 55) }
    val call_on_hold: StringResource by lazy { init("call_on_hold", 143483, 36, 195039, 52) }
    val call_recordings_action_delete: StringResource by lazy { init("call_recordings_action_delete", 143520, 45, 195092, 57) }
    val call_recordings_action_open_detail: StringResource by lazy { init("call_recordings_action_open_detail", 143566, 58, 195150, 94) }
    val call_recordings_action_share: StringResource by lazy { init("call_recordings_action_share", 143625, 44, 195245, 64) }
    val call_recordings_action_transcribe: StringResource by lazy { init("call_recordings_action_transcribe", 143670, 57, 195310, 73) }
    val call_recordings_empty: StringResource by lazy { init("call_recordings_empty", 143728, 53, 195384, 77) }
    val call_recordings_local: StringResource by lazy { init("call_recordings_local", 143782, 41, 195462, 57) }
    val call_recordings_mixed: StringResource by lazy { init("call_recordings_mixed", 143824, 45, 195520, 57) }
    val call_recordings_remote: StringResource by lazy { init("call_recordings_remote", 143870, 46, 195578, 58) }
    val call_recordings_screen_title: StringResource by lazy { init("call_recordings_screen_title", 143917, 56, 195637, 72) }
    val call_recordings_show_all: StringResource by lazy { init("call_recordings_show_all", 143974, 48, 195710, 60) }
    val call_recordings_show_mixed_only: StringResource by lazy { init("call_recordings_show_mixed_only", 144023, 67, 195771, 107) }
    val call_resume_call: StringResource by lazy { init("call_resume_call", 144091, 40, 195879, 72) }
    val call_switching: StringResource by lazy { init("call_switching", 144132, 38, 195952, 58) }
    val call_window_suffix: StringResource by lazy { init("call_window_suffix", 144171, 38, 196011, 50) }
    // A 22-byte default range, 144210 through 144231, and a 30-byte Russian range, 196062 through
    // 196091; cancel_btn starts right after at 144233 and 196093.
    val cancel: StringResource by lazy { init("cancel", 144210, 22, 196062, 30) }
    val cancel_btn: StringResource by lazy { init("cancel_btn", 144233, 26, 196093, 34) }
    val cart_error: StringResource by lazy { init("cart_error", 144260, 54, 196128, 86) }
    val cd_add_contact: StringResource by lazy { init("cd_add_contact", 144315, 38, 196215, 66) }
    val cd_arrow: StringResource by lazy { init("cd_arrow", 144354, 36, 196282, 56) }
    val cd_call_aborted: StringResource by lazy { init("cd_call_aborted", 144391, 39, 196339, 59) }
    val cd_call_contact: StringResource by lazy { init("cd_call_contact", 144431, 39, 196399, 71) }
    val cd_call_direction: StringResource by lazy { init("cd_call_direction", 144471, 45, 196471, 73) }
    val cd_call_missed: StringResource by lazy { init("cd_call_missed", 144517, 38, 196545, 70) }
    val cd_check_mark: StringResource by lazy { init("cd_check_mark", 144556, 33, 196616, 41) }
    val cd_clear_text: StringResource by lazy { init("cd_clear_text", 144590, 29, 196658, 45) }
    val cd_contact_photo: StringResource by lazy { init("cd_contact_photo", 144620, 44, 196704, 60) }
    val cd_country_flag: StringResource by lazy { init("cd_country_flag", 144665, 39, 196765, 51) }
    val cd_delete: StringResource by lazy { init("cd_delete", 144705, 25, 196817, 37) }
    // Default bytes 144731 through 144754 (24) and Russian bytes 196855 through 196886 (32).
    val cd_error: StringResource by lazy { init("cd_error", 144731, 24, 196855, 32) }
    val cd_live_transcription: StringResource by lazy { init("cd_live_transcription", 144756, 53, 196888, 61) }
    val cd_live_translation: StringResource by lazy { init("cd_live_translation", 144810, 51, 196950, 59) }
    val cd_make_call: StringResource by lazy { init("cd_make_call", 144862, 32, 197010, 44) }
    val cd_nav_item: StringResource by lazy { init("cd_nav_item", 144895, 31, 197055, 47) }
    val cd_number_type: StringResource by lazy { init("cd_number_type", 144927, 38, 197103, 50) }
    val cd_open_dialpad: StringResource by lazy { init("cd_open_dialpad", 144966, 39, 197154, 71) }
    val cd_recording_available: StringResource by lazy { init("cd_recording_available", 145006, 50, 197226, 82) }
    val cd_search: StringResource by lazy { init("cd_search", 145057, 25, 197309, 33) }
    val cd_sms_contact: StringResource by lazy { init("cd_sms_contact", 145083, 34, 197343, 54) }
    val cd_terminate_call: StringResource by lazy { init("cd_terminate_call", 145118, 37, 197398, 69) }
    val cd_unknown_contact: StringResource by lazy { init("cd_unknown_contact", 145156, 46, 197468, 78) }
    val cd_verified: StringResource by lazy { init("cd_verified", 145203, 31, 197547, 51) }
    val central_back_office: StringResource by lazy { init("central_back_office", 145235, 55, 197599, 79) }
    // Reads 145291 through 145363 by default and 197679 through 197799 in Russian, 73 and 121
    // bytes.
    val change_phone_number_error: StringResource by lazy { init("change_phone_number_error", 145291, 73, 197679, 121) }
    val conference_access_denied_desc: StringResource by lazy { init("conference_access_denied_desc", 145365, 93, 197801, 129) }
    val conference_access_denied_title: StringResource by lazy { init("conference_access_denied_title", 145459, 58, 197931, 78) }
    val conference_device_none: StringResource by lazy { init("conference_device_none", 145518, 46, 198010, 66) }
    val conference_error_loading_rooms: StringResource by lazy { init("conference_error_loading_rooms", 145565, 70, 198077, 110) }
    val conference_info_left: StringResource by lazy { init("conference_info_left", 145636, 60, 198188, 88) }
    val conference_participant_android_app_a11y: StringResource by lazy { init("conference_participant_android_app_a11y", 145697, 63, 198277, 95) }
    val conference_participant_hand_raised_a11y: StringResource by lazy { init("conference_participant_hand_raised_a11y", 145761, 63, 198373, 79) }
    val conference_participant_ios_a11y: StringResource by lazy { init("conference_participant_ios_a11y", 145825, 51, 198453, 83) }
    // Same size, 49, in both files: 145877 through 145925 by default and 198537 through 198585 in
    // Russian.
    val conference_participant_linux_a11y: StringResource by lazy { init("conference_participant_linux_a11y", 145877, 49, 198537, 49) }
    val conference_participant_mac_a11y: StringResource by lazy { init("conference_participant_mac_a11y", 145927, 47, 198587, 47) }
    val conference_participant_volume_a11y: StringResource by lazy { init("conference_participant_volume_a11y", 145975, 50, 198635, 66) }
    val conference_participant_web_a11y: StringResource by lazy { init("conference_participant_web_a11y", 146026, 43, 198702, 47) }
    // Also equal sizes, 55 each: 146070 through 146124 by default and 198750 through 198804 in
    // Russian; the row below starts at 146126 and 198806.
    val conference_participant_windows_a11y: StringResource by lazy { init("conference_participant_windows_a11y", 146070, 55, 198750, 55) }
    val conference_participants_count: StringResource by lazy { init("conference_participants_count", 146126, 61, 198806, 69) }
    val conference_pip_showing_screen: StringResource by lazy { init("conference_pip_showing_screen", 146188, 89, 198876, 145) }
    val conference_room_control_mic_off_a11y: StringResource by lazy { init("conference_room_control_mic_off_a11y", 146278, 64, 199022, 88) }
    val conference_room_control_mic_on_a11y: StringResource by lazy { init("conference_room_control_mic_on_a11y", 146343, 63, 199111, 87) }
    val conference_title: StringResource by lazy { init("conference_title", 146407, 40, 199199, 56) }
    // Default bytes 146448 through 146473 (26) and Russian bytes 199256 through 199285 (30).
    val conference_you: StringResource by lazy { init("conference_you", 146448, 26, 199256, 30) }
    val contact_book_brand_mcn: StringResource by lazy { init("contact_book_brand_mcn", 146475, 46, 199287, 58) }
    val contact_developers_email_body: StringResource by lazy { init("contact_developers_email_body", 146522, 73, 199346, 97) }
    val contact_developers_email_subject: StringResource by lazy { init("contact_developers_email_subject", 146596, 56, 199444, 88) }
    val contact_developers_include_app_logcat: StringResource by lazy { init("contact_developers_include_app_logcat", 146653, 65, 199533, 109) }
    val contact_developers_screen_choose_email_app: StringResource by lazy { init("contact_developers_screen_choose_email_app", 146719, 74, 199643, 122) }
    // The largest sizes in the rows traced here: 220 default bytes, 146794 through 147013, and 380
    // Russian bytes, 199766 through 200145; the next row starts at 147015 and 200147.
    val contact_developers_screen_disclaimer: StringResource by lazy { init("contact_developers_screen_disclaimer", 146794, 220, 199766, 380) }
    val contact_developers_screen_log_section_description: StringResource by lazy { init("contact_developers_screen_log_section_description", 147015, 109, 200147, 169) }
    val contact_developers_screen_logs_saved_at: StringResource by lazy { init("contact_developers_screen_logs_saved_at", 147125, 71, 200317, 95) }
    val contact_developers_screen_send_button: StringResource by lazy { init("contact_developers_screen_send_button", 147197, 53, 200413, 69) }
    val contact_developers_screen_title: StringResource by lazy { init("contact_developers_screen_title", 147251, 71, 200483, 107) }
    val contact_source_address_book: StringResource by lazy { init("contact_source_address_book", 147323, 51, 200591, 71) }
    // Equal sizes of 35: bytes 147375 through 147409 by default and 200663 through 200697 in
    // Russian.
    val contact_source_both: StringResource by lazy { init("contact_source_both", 147375, 35, 200663, 35) }
    val contact_source_device: StringResource by lazy { init("contact_source_device", 147411, 37, 200699, 57) }
    val contacts_tab_personal: StringResource by lazy { init("contacts_tab_personal", 147449, 41, 200757, 45) }
    val contacts_tab_work: StringResource by lazy { init("contacts_tab_work", 147491, 33, 200803, 45) }
    val continue_btn: StringResource by lazy { init("continue_btn", 147525, 32, 200849, 48) }
    val contract_label: StringResource by lazy { init("contract_label", 147558, 42, 200898, 50) }
    val contragent_verification_alert: StringResource by lazy { init("contragent_verification_alert", 147601, 93, 200949, 133) }
    val credit_label: StringResource by lazy { init("credit_label", 147695, 28, 201083, 36) }
    val credit_text: StringResource by lazy { init("credit_text", 147724, 35, 201120, 43) }
    val decline_btn: StringResource by lazy { init("decline_btn", 147760, 31, 201164, 43) }
    val decline_btn_title: StringResource by lazy { init("decline_btn_title", 147792, 37, 201208, 49) }
    val default_alert_title: StringResource by lazy { init("default_alert_title", 147830, 39, 201258, 51) }
    val default_error: StringResource by lazy { init("default_error", 147870, 49, 201310, 69) }
    val default_start_app_apply: StringResource by lazy { init("default_start_app_apply", 147920, 39, 201380, 55) }
    val delete_btn: StringResource by lazy { init("delete_btn", 147960, 26, 201436, 38) }
    val delivery_sim_error: StringResource by lazy { init("delivery_sim_error", 147987, 66, 201475, 94) }
    val delivery_sim_unresolved: StringResource by lazy { init("delivery_sim_unresolved", 148054, 91, 201570, 115) }
    // Equal sizes of 39: bytes 148146 through 148184 by default and 201686 through 201724 in
    // Russian; the row below starts at 148186 and 201726.
    val desktop_about_brand: StringResource by lazy { init("desktop_about_brand", 148146, 39, 201686, 39) }
    val desktop_about_version: StringResource by lazy { init("desktop_about_version", 148186, 65, 201726, 81) }
    val desktop_call_restore: StringResource by lazy { init("desktop_call_restore", 148252, 52, 201808, 76) }
    val desktop_dialog_cancel: StringResource by lazy { init("desktop_dialog_cancel", 148305, 37, 201885, 45) }
    val desktop_dialog_close: StringResource by lazy { init("desktop_dialog_close", 148343, 36, 201931, 48) }
    val desktop_external_call_confirm: StringResource by lazy { init("desktop_external_call_confirm", 148380, 45, 201980, 61) }
    val desktop_external_call_message: StringResource by lazy { init("desktop_external_call_message", 148426, 53, 202042, 77) }
    val desktop_external_call_title: StringResource by lazy { init("desktop_external_call_title", 148480, 59, 202120, 75) }
    val desktop_key_space: StringResource by lazy { init("desktop_key_space", 148540, 33, 202196, 41) }
    val desktop_link_consent_accept: StringResource by lazy { init("desktop_link_consent_accept", 148574, 43, 202238, 59) }
    val desktop_link_consent_decline: StringResource by lazy { init("desktop_link_consent_decline", 148618, 48, 202298, 60) }
    // Default range 148667 through 148782 (116) and Russian range 202359 through 202574 (216), 100
    // bytes longer.
    val desktop_link_consent_message: StringResource by lazy { init("desktop_link_consent_message", 148667, 116, 202359, 216) }
    val desktop_link_consent_title: StringResource by lazy { init("desktop_link_consent_title", 148784, 54, 202576, 102) }
    val desktop_menu_about: StringResource by lazy { init("desktop_menu_about", 148839, 42, 202679, 62) }
    val desktop_menu_close_window: StringResource by lazy { init("desktop_menu_close_window", 148882, 49, 202742, 65) }
    val desktop_menu_edit: StringResource by lazy { init("desktop_menu_edit", 148932, 33, 202808, 41) }
    val desktop_menu_file: StringResource by lazy { init("desktop_menu_file", 148966, 33, 202850, 37) }
    val desktop_menu_handle_links: StringResource by lazy { init("desktop_menu_handle_links", 149000, 53, 202888, 101) }
    val desktop_menu_help: StringResource by lazy { init("desktop_menu_help", 149054, 33, 202990, 45) }
    val desktop_menu_maximize: StringResource by lazy { init("desktop_menu_maximize", 149088, 41, 203036, 57) }
    val desktop_menu_minimize: StringResource by lazy { init("desktop_menu_minimize", 149130, 41, 203094, 53) }
    val desktop_menu_reconnect: StringResource by lazy { init("desktop_menu_reconnect", 149172, 42, 203148, 74) }
    val desktop_menu_restore: StringResource by lazy { init("desktop_menu_restore", 149215, 40, 203223, 60) }
    val desktop_menu_settings: StringResource by lazy { init("desktop_menu_settings", 149256, 41, 203284, 53) }
    val desktop_menu_shortcuts: StringResource by lazy { init("desktop_menu_shortcuts", 149298, 54, 203338, 74) }
    val desktop_menu_toggle_rail: StringResource by lazy { init("desktop_menu_toggle_rail", 149353, 68, 203413, 120) }
    // Equal sizes of 33: bytes 149422 through 149454 by default and 203534 through 203566 in
    // Russian.
    val desktop_menu_view: StringResource by lazy { init("desktop_menu_view", 149422, 33, 203534, 33) }
    val desktop_menu_window: StringResource by lazy { init("desktop_menu_window", 149456, 35, 203568, 39) }
    // Default bytes 149492 through 149596 (105) and Russian bytes 203608 through 203780 (173); the
    // next row starts at 149598 and 203782.
    val desktop_no_microphone_message: StringResource by lazy { init("desktop_no_microphone_message", 149492, 105, 203608, 173) }
    val desktop_no_microphone_retry: StringResource by lazy { init("desktop_no_microphone_retry", 149598, 47, 203782, 59) }
    val desktop_no_microphone_title: StringResource by lazy { init("desktop_no_microphone_title", 149646, 55, 203842, 71) }
    val desktop_shortcut_activate: StringResource by lazy { init("desktop_shortcut_activate", 149702, 45, 203914, 65) }
    val desktop_shortcut_close_window: StringResource by lazy { init("desktop_shortcut_close_window", 149748, 53, 203980, 69) }
    val desktop_shortcut_conference_camera: StringResource by lazy { init("desktop_shortcut_conference_camera", 149802, 78, 204050, 118) }
    val desktop_shortcut_conference_exit_focus: StringResource by lazy { init("desktop_shortcut_conference_exit_focus", 149881, 70, 204169, 102) }
    val desktop_shortcut_conference_mic: StringResource by lazy { init("desktop_shortcut_conference_mic", 149952, 79, 204272, 119) }
    val desktop_shortcut_copy: StringResource by lazy { init("desktop_shortcut_copy", 150032, 37, 204392, 57) }
    val desktop_shortcut_copy_row: StringResource by lazy { init("desktop_shortcut_copy_row", 150070, 45, 204450, 77) }
    val desktop_shortcut_delete_row: StringResource by lazy { init("desktop_shortcut_delete_row", 150116, 51, 204528, 71) }
    val desktop_shortcut_dial_call: StringResource by lazy { init("desktop_shortcut_dial_call", 150168, 54, 204600, 82) }
    val desktop_shortcut_dial_clear: StringResource by lazy { init("desktop_shortcut_dial_clear", 150223, 59, 204683, 71) }
    // Reads 150283 through 150354 by default and 204755 through 204870 in Russian, 72 and 116
    // bytes.
    val desktop_shortcut_dial_copy_paste: StringResource by lazy { init("desktop_shortcut_dial_copy_paste", 150283, 72, 204755, 116) }
    val desktop_shortcut_dial_digits: StringResource by lazy { init("desktop_shortcut_dial_digits", 150356, 52, 204872, 60) }
    val desktop_shortcut_dial_dtmf: StringResource by lazy { init("desktop_shortcut_dial_dtmf", 150409, 66, 204933, 110) }
    val desktop_shortcut_dial_erase: StringResource by lazy { init("desktop_shortcut_dial_erase", 150476, 55, 205044, 71) }
    val desktop_shortcut_escape: StringResource by lazy { init("desktop_shortcut_escape", 150532, 67, 205116, 111) }
    val desktop_shortcut_focus_next: StringResource by lazy { init("desktop_shortcut_focus_next", 150600, 67, 205228, 119) }
    val desktop_shortcut_list_rows: StringResource by lazy { init("desktop_shortcut_list_rows", 150668, 58, 205348, 102) }
    val desktop_shortcut_list_search: StringResource by lazy { init("desktop_shortcut_list_search", 150727, 52, 205451, 76) }
    val desktop_shortcut_minimize: StringResource by lazy { init("desktop_shortcut_minimize", 150780, 45, 205528, 57) }
    val desktop_shortcut_new: StringResource by lazy { init("desktop_shortcut_new", 150826, 32, 205586, 48) }
    val desktop_shortcut_new_line: StringResource by lazy { init("desktop_shortcut_new_line", 150859, 45, 205635, 65) }
    val desktop_shortcut_open_section: StringResource by lazy { init("desktop_shortcut_open_section", 150905, 53, 205701, 73) }
    val desktop_shortcut_quit: StringResource by lazy { init("desktop_shortcut_quit", 150959, 37, 205775, 45) }
    val desktop_shortcut_rail_arrows: StringResource by lazy { init("desktop_shortcut_rail_arrows", 150997, 64, 205821, 108) }
    val desktop_shortcut_refresh: StringResource by lazy { init("desktop_shortcut_refresh", 151062, 44, 205930, 56) }
    val desktop_shortcut_rooms_feed: StringResource by lazy { init("desktop_shortcut_rooms_feed", 151107, 55, 205987, 71) }
    val desktop_shortcut_rooms_search: StringResource by lazy { init("desktop_shortcut_rooms_search", 151163, 53, 206059, 69) }
    val desktop_shortcut_rooms_switcher: StringResource by lazy { init("desktop_shortcut_rooms_switcher", 151217, 55, 206129, 91) }
    val desktop_shortcut_rooms_tree: StringResource by lazy { init("desktop_shortcut_rooms_tree", 151273, 59, 206221, 91) }
    // Default range 151333 through 151415 and Russian range 206313 through 206427; the next row
    // starts at 151417 and 206429.
    val desktop_shortcut_rooms_tree_folders: StringResource by lazy { init("desktop_shortcut_rooms_tree_folders", 151333, 83, 206313, 115) }
    val desktop_shortcut_rooms_unread: StringResource by lazy { init("desktop_shortcut_rooms_unread", 151417, 61, 206429, 121) }
    val desktop_shortcut_send: StringResource by lazy { init("desktop_shortcut_send", 151479, 37, 206551, 53) }
    val desktop_shortcut_settings: StringResource by lazy { init("desktop_shortcut_settings", 151517, 45, 206605, 57) }
    val desktop_shortcut_show_shortcuts: StringResource by lazy { init("desktop_shortcut_show_shortcuts", 151563, 59, 206663, 103) }
    // Its Russian size exceeds the default by 52 (124 against 72), the same margin as
    // desktop_menu_toggle_rail (120 against 68). Bytes run from 151623 through 151694 by default
    // and from 206767 through 206890 in Russian.
    val desktop_shortcut_toggle_rail: StringResource by lazy { init("desktop_shortcut_toggle_rail", 151623, 72, 206767, 124) }
    val desktop_shortcut_zoom_in: StringResource by lazy { init("desktop_shortcut_zoom_in", 151696, 44, 206892, 56) }
    val desktop_shortcut_zoom_out: StringResource by lazy { init("desktop_shortcut_zoom_out", 151741, 45, 206949, 57) }
    val desktop_shortcut_zoom_reset: StringResource by lazy { init("desktop_shortcut_zoom_reset", 151787, 51, 207007, 79) }
    val desktop_shortcuts_group_conference: StringResource by lazy { init("desktop_shortcuts_group_conference", 151839, 58, 207087, 74) }
    val desktop_shortcuts_group_dialpad: StringResource by lazy { init("desktop_shortcuts_group_dialpad", 151898, 51, 207162, 67) }
    val desktop_shortcuts_group_general: StringResource by lazy { init("desktop_shortcuts_group_general", 151950, 51, 207230, 55) }
    val desktop_shortcuts_group_lists: StringResource by lazy { init("desktop_shortcuts_group_lists", 152002, 45, 207286, 53) }
    val desktop_shortcuts_group_messages: StringResource by lazy { init("desktop_shortcuts_group_messages", 152048, 52, 207340, 64) }
    val desktop_shortcuts_group_rooms: StringResource by lazy { init("desktop_shortcuts_group_rooms", 152101, 45, 207405, 57) }
    val desktop_shortcuts_title: StringResource by lazy { init("desktop_shortcuts_title", 152147, 43, 207463, 75) }
    val desktop_update_available: StringResource by lazy { init("desktop_update_available", 152191, 88, 207539, 96) }
    // Default bytes 152280 through 152401 (122) and Russian bytes 207636 through 207825 (190).
    val desktop_update_blocked_message: StringResource by lazy { init("desktop_update_blocked_message", 152280, 122, 207636, 190) }
    val desktop_update_blocked_title: StringResource by lazy { init("desktop_update_blocked_title", 152403, 56, 207827, 88) }
    val desktop_update_check: StringResource by lazy { init("desktop_update_check", 152460, 52, 207916, 80) }
    val desktop_update_check_failed: StringResource by lazy { init("desktop_update_check_failed", 152513, 71, 207997, 115) }
    val desktop_update_checking: StringResource by lazy { init("desktop_update_checking", 152585, 63, 208113, 87) }
    val desktop_update_dialog_download_error: StringResource by lazy { init("desktop_update_dialog_download_error", 152649, 88, 208201, 120) }
    // The last row ends at 152780 in the default file and at 208372 in the Russian file, so this
    // object's rows span 26460 default bytes (126321 through 152780) and 38304 Russian bytes
    // (170069 through 208372).
    val desktop_update_dialog_later: StringResource by lazy { init("desktop_update_dialog_later", 152738, 43, 208322, 51) }
}

@InternalResourceApi
internal fun _collectCommonMainString4Resources(map: MutableMap<String, StringResource>) {
    // First read of this property inside the collector, unless a getter got there first; after
    // this put the map's "bo_cat_members_add_none" entry has id "string:bo_cat_members_add_none"
    // and a default item starting at byte 126321.
    map.put("bo_cat_members_add_none", CommonMainString4.bo_cat_members_add_none)
    map.put("bo_cat_members_empty", CommonMainString4.bo_cat_members_empty)
    map.put("bo_cat_members_joined", CommonMainString4.bo_cat_members_joined)
    map.put("bo_cat_members_load_failed", CommonMainString4.bo_cat_members_load_failed)
    map.put("bo_cat_members_readonly", CommonMainString4.bo_cat_members_readonly)
    map.put("bo_cat_members_readonly_secret", CommonMainString4.bo_cat_members_readonly_secret)
    map.put("bo_cat_members_remove", CommonMainString4.bo_cat_members_remove)
    map.put("bo_cat_members_title", CommonMainString4.bo_cat_members_title)
    // The map key, the init key and the property name are three separate copies of the same text;
    // if they drifted apart, a lookup by "bo_cat_members_you" would miss or return a resource
    // whose key differs. Today the entry points at bytes 126817 through 126846 by default.
    map.put("bo_cat_members_you", CommonMainString4.bo_cat_members_you)
    map.put("bo_cat_move_confirm", CommonMainString4.bo_cat_move_confirm)
    map.put("bo_cat_move_from_to", CommonMainString4.bo_cat_move_from_to)
    map.put("bo_cat_move_where", CommonMainString4.bo_cat_move_where)
    // Stores the resource that reads 126986 through 127012 by default and 171142 through 171196 in
    // Russian; a later put of "bo_cat_mute" from any caller would overwrite it.
    map.put("bo_cat_mute", CommonMainString4.bo_cat_mute)
    map.put("bo_cat_no_matches", CommonMainString4.bo_cat_no_matches)
    map.put("bo_cat_notice_archived", CommonMainString4.bo_cat_notice_archived)
    map.put("bo_cat_notice_favorite_fallback", CommonMainString4.bo_cat_notice_favorite_fallback)
    map.put("bo_cat_notice_favorite_moved", CommonMainString4.bo_cat_notice_favorite_moved)
    map.put("bo_cat_notice_icon_not_saved", CommonMainString4.bo_cat_notice_icon_not_saved)
    map.put("bo_cat_notice_member_added", CommonMainString4.bo_cat_notice_member_added)
    map.put("bo_cat_notice_member_removed", CommonMainString4.bo_cat_notice_member_removed)
    // Map entry whose resource reads bytes 127421 through 127472 by default and 171805 through
    // 171876 in Russian.
    map.put("bo_cat_notice_purged", CommonMainString4.bo_cat_notice_purged)
    map.put("bo_cat_notice_request_approved", CommonMainString4.bo_cat_notice_request_approved)
    map.put("bo_cat_notice_request_rejected", CommonMainString4.bo_cat_notice_request_rejected)
    map.put("bo_cat_notice_restored", CommonMainString4.bo_cat_notice_restored)
    map.put("bo_cat_notice_room_created", CommonMainString4.bo_cat_notice_room_created)
    map.put("bo_cat_notice_room_updated", CommonMainString4.bo_cat_notice_room_updated)
    map.put("bo_cat_notice_thread_archived", CommonMainString4.bo_cat_notice_thread_archived)
    map.put("bo_cat_notice_topic_added", CommonMainString4.bo_cat_notice_topic_added)
    map.put("bo_cat_notice_topic_created", CommonMainString4.bo_cat_notice_topic_created)
    // Each put runs in statement order, so a map with insertion order keeps these keys in the same
    // sequence as the puts; a hash map keeps no order at all.
    map.put("bo_cat_notice_topic_moved", CommonMainString4.bo_cat_notice_topic_moved)
    map.put("bo_cat_notice_topic_removed", CommonMainString4.bo_cat_notice_topic_removed)
    map.put("bo_cat_purge", CommonMainString4.bo_cat_purge)
    map.put("bo_cat_purge_message", CommonMainString4.bo_cat_purge_message)
    map.put("bo_cat_purge_title", CommonMainString4.bo_cat_purge_title)
    map.put("bo_cat_relation_broader", CommonMainString4.bo_cat_relation_broader)
    map.put("bo_cat_relation_same_level", CommonMainString4.bo_cat_relation_same_level)
    map.put("bo_cat_relation_subtopic", CommonMainString4.bo_cat_relation_subtopic)
    // Stores the resource whose default item reads 128324 through 128366 and whose Russian item
    // reads 173048 through 173102.
    map.put("bo_cat_requests_approve", CommonMainString4.bo_cat_requests_approve)
    map.put("bo_cat_requests_approve_all", CommonMainString4.bo_cat_requests_approve_all)
    map.put("bo_cat_requests_menu", CommonMainString4.bo_cat_requests_menu)
    map.put("bo_cat_requests_proposed_by", CommonMainString4.bo_cat_requests_proposed_by)
    map.put("bo_cat_requests_reject", CommonMainString4.bo_cat_requests_reject)
    map.put("bo_cat_requests_reject_all", CommonMainString4.bo_cat_requests_reject_all)
    map.put("bo_cat_requests_title", CommonMainString4.bo_cat_requests_title)
    map.put("bo_cat_restore", CommonMainString4.bo_cat_restore)
    // The map holds a reference to the lazily built instance, not a copy, so the entry and
    // Res.string.bo_cat_retry compare equal by identity; its bytes run from 128704 through 128731
    // by default.
    map.put("bo_cat_retry", CommonMainString4.bo_cat_retry)
    map.put("bo_cat_room_create", CommonMainString4.bo_cat_room_create)
    map.put("bo_cat_search_room", CommonMainString4.bo_cat_search_room)
    map.put("bo_cat_topic_add_to_room", CommonMainString4.bo_cat_topic_add_to_room)
    map.put("bo_cat_topic_create", CommonMainString4.bo_cat_topic_create)
    map.put("bo_cat_topic_move", CommonMainString4.bo_cat_topic_move)
    map.put("bo_cat_topic_remove_from_room", CommonMainString4.bo_cat_topic_remove_from_room)
    map.put("bo_cat_topics_manage", CommonMainString4.bo_cat_topics_manage)
    map.put("bo_cat_undo", CommonMainString4.bo_cat_undo)
    // Entry whose resource reads 129089 through 129117 by default and 174169 through 174225 in
    // Russian, the last of the bo_cat keys before the bo_grp keys begin.
    map.put("bo_cat_unmute", CommonMainString4.bo_cat_unmute)
    map.put("bo_grp_archive_forbidden", CommonMainString4.bo_grp_archive_forbidden)
    map.put("bo_grp_archive_hidden", CommonMainString4.bo_grp_archive_hidden)
    map.put("bo_grp_archive_message", CommonMainString4.bo_grp_archive_message)
    map.put("bo_grp_archive_shared", CommonMainString4.bo_grp_archive_shared)
    map.put("bo_grp_archive_summary", CommonMainString4.bo_grp_archive_summary)
    // The resource stored here reads 129494 through 129541 by default and 174786 through 174861 in
    // Russian.
    map.put("bo_grp_archive_title", CommonMainString4.bo_grp_archive_title)
    map.put("bo_grp_create", CommonMainString4.bo_grp_create)
    map.put("bo_grp_edit_title", CommonMainString4.bo_grp_edit_title)
    map.put("bo_grp_err_forbidden", CommonMainString4.bo_grp_err_forbidden)
    map.put("bo_grp_err_not_archived", CommonMainString4.bo_grp_err_not_archived)
    map.put("bo_grp_err_not_found", CommonMainString4.bo_grp_err_not_found)
    map.put("bo_grp_err_place_unknown", CommonMainString4.bo_grp_err_place_unknown)
    map.put("bo_grp_err_share_already", CommonMainString4.bo_grp_err_share_already)
    map.put("bo_grp_err_share_first", CommonMainString4.bo_grp_err_share_first)
    map.put("bo_grp_err_share_not_found", CommonMainString4.bo_grp_err_share_not_found)
    map.put("bo_grp_err_share_thread", CommonMainString4.bo_grp_err_share_thread)
    // If a lazy initializer throws, the exception leaves this put unreached and the entries
    // already added stay in the map; the value stored here reads bytes 130209 through 130252 by
    // default.
    map.put("bo_grp_g_done_ok", CommonMainString4.bo_grp_g_done_ok)
    map.put("bo_grp_g_summary", CommonMainString4.bo_grp_g_summary)
    map.put("bo_grp_g_summary_empty", CommonMainString4.bo_grp_g_summary_empty)
    map.put("bo_grp_g_summary_typical", CommonMainString4.bo_grp_g_summary_typical)
    map.put("bo_grp_icon_err_read", CommonMainString4.bo_grp_icon_err_read)
    map.put("bo_grp_icon_err_size", CommonMainString4.bo_grp_icon_err_size)
    map.put("bo_grp_icon_err_too_large", CommonMainString4.bo_grp_icon_err_too_large)
    map.put("bo_grp_icon_err_type", CommonMainString4.bo_grp_icon_err_type)
    // Entry for the resource whose Russian range, 176492 through 176563, is twice the length of
    // its default range, 130692 through 130727.
    map.put("bo_grp_m_add", CommonMainString4.bo_grp_m_add)
    map.put("bo_grp_m_add_empty", CommonMainString4.bo_grp_m_add_empty)
    map.put("bo_grp_m_add_placeholder", CommonMainString4.bo_grp_m_add_placeholder)
    map.put("bo_grp_m_empty", CommonMainString4.bo_grp_m_empty)
    map.put("bo_grp_m_remove", CommonMainString4.bo_grp_m_remove)
    map.put("bo_grp_m_roster", CommonMainString4.bo_grp_m_roster)
    map.put("bo_grp_manage", CommonMainString4.bo_grp_manage)
    map.put("bo_grp_manage_add", CommonMainString4.bo_grp_manage_add)
    map.put("bo_grp_manage_empty", CommonMainString4.bo_grp_manage_empty)
    map.put("bo_grp_manage_first_place", CommonMainString4.bo_grp_manage_first_place)
    map.put("bo_grp_manage_rooms", CommonMainString4.bo_grp_manage_rooms)
    map.put("bo_grp_manage_title", CommonMainString4.bo_grp_manage_title)
    // Stores the resource reading 131266 through 131292 by default and 177362 through 177412 in
    // Russian.
    map.put("bo_grp_move", CommonMainString4.bo_grp_move)
    map.put("bo_grp_move_first", CommonMainString4.bo_grp_move_first)
    map.put("bo_grp_move_search", CommonMainString4.bo_grp_move_search)
    map.put("bo_grp_move_shared_only", CommonMainString4.bo_grp_move_shared_only)
    map.put("bo_grp_move_title_group", CommonMainString4.bo_grp_move_title_group)
    map.put("bo_grp_move_title_room", CommonMainString4.bo_grp_move_title_room)
    map.put("bo_grp_move_with_content", CommonMainString4.bo_grp_move_with_content)
    map.put("bo_grp_move_with_topics", CommonMainString4.bo_grp_move_with_topics)
    // The value under "bo_grp_name" reads bytes 131755 through 131781 by default and 178199
    // through 178241 in Russian.
    map.put("bo_grp_name", CommonMainString4.bo_grp_name)
    map.put("bo_grp_name_hint", CommonMainString4.bo_grp_name_hint)
    map.put("bo_grp_notice_archived", CommonMainString4.bo_grp_notice_archived)
    map.put("bo_grp_notice_created", CommonMainString4.bo_grp_notice_created)
    map.put("bo_grp_notice_moved", CommonMainString4.bo_grp_notice_moved)
    map.put("bo_grp_notice_purged", CommonMainString4.bo_grp_notice_purged)
    map.put("bo_grp_notice_restored", CommonMainString4.bo_grp_notice_restored)
    map.put("bo_grp_notice_shared", CommonMainString4.bo_grp_notice_shared)
    map.put("bo_grp_notice_unshared", CommonMainString4.bo_grp_notice_unshared)
    // Entry whose resource reads 132225 through 132273 by default and 178897 through 178965 in
    // Russian.
    map.put("bo_grp_notice_updated", CommonMainString4.bo_grp_notice_updated)
    map.put("bo_grp_parent_hint", CommonMainString4.bo_grp_parent_hint)
    map.put("bo_grp_purge_message", CommonMainString4.bo_grp_purge_message)
    map.put("bo_grp_purge_title", CommonMainString4.bo_grp_purge_title)
    map.put("bo_grp_share_remove", CommonMainString4.bo_grp_share_remove)
    map.put("bo_grp_share_remove_empty", CommonMainString4.bo_grp_share_remove_empty)
    map.put("bo_grp_share_remove_from", CommonMainString4.bo_grp_share_remove_from)
    map.put("bo_grp_share_remove_message", CommonMainString4.bo_grp_share_remove_message)
    map.put("bo_grp_shared_everyone", CommonMainString4.bo_grp_shared_everyone)
    map.put("bo_head_archived", CommonMainString4.bo_head_archived)
    // Stores the resource for bytes 132829 through 132857 by default and 179661 through 179701 in
    // Russian.
    map.put("bo_hook_close", CommonMainString4.bo_hook_close)
    map.put("bo_hook_copied", CommonMainString4.bo_hook_copied)
    map.put("bo_hook_copy", CommonMainString4.bo_hook_copy)
    map.put("bo_hook_create", CommonMainString4.bo_hook_create)
    map.put("bo_hook_created", CommonMainString4.bo_hook_created)
    map.put("bo_hook_delete", CommonMainString4.bo_hook_delete)
    map.put("bo_hook_delete_confirm", CommonMainString4.bo_hook_delete_confirm)
    map.put("bo_hook_deleted", CommonMainString4.bo_hook_deleted)
    // The entry's resource reads 133216 through 133256 by default and 180252 through 180316 in
    // Russian.
    map.put("bo_hook_empty", CommonMainString4.bo_hook_empty)
    map.put("bo_hook_err_bot_not_ready", CommonMainString4.bo_hook_err_bot_not_ready)
    map.put("bo_hook_err_disabled", CommonMainString4.bo_hook_err_disabled)
    map.put("bo_hook_err_failed", CommonMainString4.bo_hook_err_failed)
    map.put("bo_hook_err_manage_forbidden", CommonMainString4.bo_hook_err_manage_forbidden)
    map.put("bo_hook_err_name_invalid", CommonMainString4.bo_hook_err_name_invalid)
    map.put("bo_hook_err_name_taken", CommonMainString4.bo_hook_err_name_taken)
    map.put("bo_hook_err_not_found", CommonMainString4.bo_hook_err_not_found)
    map.put("bo_hook_err_room_archived", CommonMainString4.bo_hook_err_room_archived)
    map.put("bo_hook_err_transformation_disabled", CommonMainString4.bo_hook_err_transformation_disabled)
    map.put("bo_hook_err_transformation_too_large", CommonMainString4.bo_hook_err_transformation_too_large)
    map.put("bo_hook_err_unavailable", CommonMainString4.bo_hook_err_unavailable)
    // Map value reading 134062 through 134096 by default and 181510 through 181548 in Russian.
    map.put("bo_hook_example", CommonMainString4.bo_hook_example)
    map.put("bo_hook_example_copied", CommonMainString4.bo_hook_example_copied)
    map.put("bo_hook_example_curl", CommonMainString4.bo_hook_example_curl)
    map.put("bo_hook_hint", CommonMainString4.bo_hook_hint)
    map.put("bo_hook_menu", CommonMainString4.bo_hook_menu)
    map.put("bo_hook_name_hint", CommonMainString4.bo_hook_name_hint)
    map.put("bo_hook_name_label", CommonMainString4.bo_hook_name_label)
    map.put("bo_hook_preview", CommonMainString4.bo_hook_preview)
    // Entry for bytes 134469 through 134510 by default and 182117 through 182162 in Russian.
    map.put("bo_hook_rotate", CommonMainString4.bo_hook_rotate)
    map.put("bo_hook_rotate_confirm", CommonMainString4.bo_hook_rotate_confirm)
    map.put("bo_hook_rotated", CommonMainString4.bo_hook_rotated)
    map.put("bo_hook_title", CommonMainString4.bo_hook_title)
    map.put("bo_hook_transformation", CommonMainString4.bo_hook_transformation)
    map.put("bo_hook_transformation_badge", CommonMainString4.bo_hook_transformation_badge)
    map.put("bo_hook_transformation_configured", CommonMainString4.bo_hook_transformation_configured)
    map.put("bo_hook_transformation_hint", CommonMainString4.bo_hook_transformation_hint)
    map.put("bo_hook_transformation_label", CommonMainString4.bo_hook_transformation_label)
    map.put("bo_hook_transformation_missing", CommonMainString4.bo_hook_transformation_missing)
    map.put("bo_hook_transformation_saved", CommonMainString4.bo_hook_transformation_saved)
    map.put("bo_hook_url_copied", CommonMainString4.bo_hook_url_copied)
    // Stores the resource whose default range is 135219 through 135288 and Russian range 183183
    // through 183300.
    map.put("bo_mgmt_admin_only", CommonMainString4.bo_mgmt_admin_only)
    map.put("bo_mgmt_ai_agents", CommonMainString4.bo_mgmt_ai_agents)
    map.put("bo_mgmt_cancel", CommonMainString4.bo_mgmt_cancel)
    map.put("bo_mgmt_knowledge_base", CommonMainString4.bo_mgmt_knowledge_base)
    map.put("bo_mgmt_loading", CommonMainString4.bo_mgmt_loading)
    map.put("bo_mgmt_menu", CommonMainString4.bo_mgmt_menu)
    map.put("bo_mgmt_purge_forbidden", CommonMainString4.bo_mgmt_purge_forbidden)
    map.put("bo_mgmt_retry", CommonMainString4.bo_mgmt_retry)
    map.put("bo_mgmt_users", CommonMainString4.bo_mgmt_users)
    // The collector does no locking of its own, so a map shared with other threads must be guarded
    // by the caller; this entry reads bytes 135631 through 135665 by default.
    map.put("bo_msg_ai_agent", CommonMainString4.bo_msg_ai_agent)
    map.put("bo_msg_attach_remove", CommonMainString4.bo_msg_attach_remove)
    map.put("bo_msg_attach_retry", CommonMainString4.bo_msg_attach_retry)
    map.put("bo_msg_attach_upload_failed", CommonMainString4.bo_msg_attach_upload_failed)
    map.put("bo_msg_attach_uploading", CommonMainString4.bo_msg_attach_uploading)
    map.put("bo_msg_cancel", CommonMainString4.bo_msg_cancel)
    map.put("bo_msg_close", CommonMainString4.bo_msg_close)
    map.put("bo_msg_copy_image", CommonMainString4.bo_msg_copy_image)
    map.put("bo_msg_copy_list", CommonMainString4.bo_msg_copy_list)
    // Entry whose resource reads 135982 through 136023 by default and 184290 through 184355 in
    // Russian.
    map.put("bo_msg_deleted", CommonMainString4.bo_msg_deleted)
    map.put("bo_msg_download", CommonMainString4.bo_msg_download)
    map.put("bo_msg_file", CommonMainString4.bo_msg_file)
    map.put("bo_msg_forward_failed", CommonMainString4.bo_msg_forward_failed)
    map.put("bo_msg_forward_no_rooms", CommonMainString4.bo_msg_forward_no_rooms)
    map.put("bo_msg_forward_search", CommonMainString4.bo_msg_forward_search)
    map.put("bo_msg_forward_send", CommonMainString4.bo_msg_forward_send)
    // Stores the resource reading 136297 through 136344 by default and 184733 through 184812 in
    // Russian.
    map.put("bo_msg_forward_title", CommonMainString4.bo_msg_forward_title)
    map.put("bo_msg_forwarded", CommonMainString4.bo_msg_forwarded)
    map.put("bo_msg_forwarded_from", CommonMainString4.bo_msg_forwarded_from)
    map.put("bo_msg_go_to_message", CommonMainString4.bo_msg_go_to_message)
    map.put("bo_msg_image", CommonMainString4.bo_msg_image)
    map.put("bo_msg_image_copied", CommonMainString4.bo_msg_image_copied)
    map.put("bo_msg_loading", CommonMainString4.bo_msg_loading)
    map.put("bo_msg_media_load_failed", CommonMainString4.bo_msg_media_load_failed)
    map.put("bo_msg_menu_more_reactions", CommonMainString4.bo_msg_menu_more_reactions)
    map.put("bo_msg_menu_note_archived", CommonMainString4.bo_msg_menu_note_archived)
    map.put("bo_msg_menu_note_pending", CommonMainString4.bo_msg_menu_note_pending)
    map.put("bo_msg_menu_pin_forbidden", CommonMainString4.bo_msg_menu_pin_forbidden)
    // The value under "bo_msg_open" reads 136939 through 136965 by default and 185751 through
    // 185789 in Russian.
    map.put("bo_msg_open", CommonMainString4.bo_msg_open)
    map.put("bo_msg_open_new_tab", CommonMainString4.bo_msg_open_new_tab)
    map.put("bo_msg_pinned_deleted", CommonMainString4.bo_msg_pinned_deleted)
    map.put("bo_msg_pinned_loading", CommonMainString4.bo_msg_pinned_loading)
    map.put("bo_msg_pinned_many", CommonMainString4.bo_msg_pinned_many)
    map.put("bo_msg_pinned_show_all", CommonMainString4.bo_msg_pinned_show_all)
    map.put("bo_msg_pinned_unavailable", CommonMainString4.bo_msg_pinned_unavailable)
    map.put("bo_msg_presence_offline", CommonMainString4.bo_msg_presence_offline)
    map.put("bo_msg_presence_online", CommonMainString4.bo_msg_presence_online)
    map.put("bo_msg_presence_unavailable", CommonMainString4.bo_msg_presence_unavailable)
    map.put("bo_msg_quote_unavailable", CommonMainString4.bo_msg_quote_unavailable)
    // Entry for bytes 137535 through 137592 by default and 186683 through 186760 in Russian.
    map.put("bo_msg_reads_empty", CommonMainString4.bo_msg_reads_empty)
    map.put("bo_msg_reads_failed", CommonMainString4.bo_msg_reads_failed)
    map.put("bo_msg_reads_hint", CommonMainString4.bo_msg_reads_hint)
    map.put("bo_msg_reads_log_empty", CommonMainString4.bo_msg_reads_log_empty)
    map.put("bo_msg_reads_log_since", CommonMainString4.bo_msg_reads_log_since)
    map.put("bo_msg_reads_menu", CommonMainString4.bo_msg_reads_menu)
    map.put("bo_msg_reads_read", CommonMainString4.bo_msg_reads_read)
    map.put("bo_msg_reads_summary", CommonMainString4.bo_msg_reads_summary)
    map.put("bo_msg_reads_unread", CommonMainString4.bo_msg_reads_unread)
    // Stores the resource whose default range is 138103 through 138151 and Russian range 187535
    // through 187591.
    map.put("bo_msg_return_to_live", CommonMainString4.bo_msg_return_to_live)
    map.put("bo_msg_save_to_knowledge", CommonMainString4.bo_msg_save_to_knowledge)
    map.put("bo_msg_search_all_rooms", CommonMainString4.bo_msg_search_all_rooms)
    map.put("bo_msg_search_any_author", CommonMainString4.bo_msg_search_any_author)
    map.put("bo_msg_search_empty", CommonMainString4.bo_msg_search_empty)
    map.put("bo_msg_search_failed", CommonMainString4.bo_msg_search_failed)
    map.put("bo_msg_search_hint", CommonMainString4.bo_msg_search_hint)
    map.put("bo_msg_search_messages", CommonMainString4.bo_msg_search_messages)
    map.put("bo_msg_search_order_rank", CommonMainString4.bo_msg_search_order_rank)
    map.put("bo_msg_search_order_recent", CommonMainString4.bo_msg_search_order_recent)
    map.put("bo_msg_search_people", CommonMainString4.bo_msg_search_people)
    // Entry whose resource reads 138663 through 138706 by default and 188347 through 188410 in
    // Russian.
    map.put("bo_msg_search_period_any", CommonMainString4.bo_msg_search_period_any)
    map.put("bo_msg_search_period_month", CommonMainString4.bo_msg_search_period_month)
    map.put("bo_msg_search_period_today", CommonMainString4.bo_msg_search_period_today)
    map.put("bo_msg_search_period_week", CommonMainString4.bo_msg_search_period_week)
    map.put("bo_msg_search_recent", CommonMainString4.bo_msg_search_recent)
    map.put("bo_msg_search_rooms", CommonMainString4.bo_msg_search_rooms)
    map.put("bo_msg_search_with_files", CommonMainString4.bo_msg_search_with_files)
    map.put("bo_msg_source_manual", CommonMainString4.bo_msg_source_manual)
    map.put("bo_msg_source_ws_disconnect", CommonMainString4.bo_msg_source_ws_disconnect)
    map.put("bo_msg_status_at_send", CommonMainString4.bo_msg_status_at_send)
    map.put("bo_msg_status_custom", CommonMainString4.bo_msg_status_custom)
    // Map value reading bytes 139198 through 139242 by default and 189070 through 189130 in
    // Russian.
    map.put("bo_msg_status_dnd", CommonMainString4.bo_msg_status_dnd)
    map.put("bo_msg_status_offline", CommonMainString4.bo_msg_status_offline)
    map.put("bo_msg_status_online", CommonMainString4.bo_msg_status_online)
    map.put("bo_msg_status_since", CommonMainString4.bo_msg_status_since)
    map.put("bo_msg_status_unknown", CommonMainString4.bo_msg_status_unknown)
    map.put("bo_new_invite_load_failed", CommonMainString4.bo_new_invite_load_failed)
    map.put("bo_new_invite_loading", CommonMainString4.bo_new_invite_loading)
    map.put("bo_new_notice_conference_failed", CommonMainString4.bo_new_notice_conference_failed)
    // Stores the resource for 139673 through 139713 by default and 189781 through 189841 in
    // Russian.
    map.put("bo_notif_mode_all", CommonMainString4.bo_notif_mode_all)
    map.put("bo_notif_mode_inherit", CommonMainString4.bo_notif_mode_inherit)
    map.put("bo_notif_mode_inherit_default", CommonMainString4.bo_notif_mode_inherit_default)
    map.put("bo_notif_mode_mentions", CommonMainString4.bo_notif_mode_mentions)
    map.put("bo_notif_mode_muted", CommonMainString4.bo_notif_mode_muted)
    map.put("bo_notif_mode_state_all", CommonMainString4.bo_notif_mode_state_all)
    map.put("bo_notif_mode_state_mentions", CommonMainString4.bo_notif_mode_state_mentions)
    map.put("bo_notif_mode_state_muted", CommonMainString4.bo_notif_mode_state_muted)
    map.put("bo_reaction_badge_answered", CommonMainString4.bo_reaction_badge_answered)
    map.put("bo_reaction_badge_no_term", CommonMainString4.bo_reaction_badge_no_term)
    map.put("bo_reaction_badge_overdue", CommonMainString4.bo_reaction_badge_overdue)
    map.put("bo_reaction_badge_partly", CommonMainString4.bo_reaction_badge_partly)
    // Entry whose resource reads 140273 through 140307 by default and 190597 through 190635 in
    // Russian.
    map.put("bo_reaction_badge_until", CommonMainString4.bo_reaction_badge_until)
    map.put("bo_reaction_required", CommonMainString4.bo_reaction_required)
    map.put("bo_room_link_unavailable", CommonMainString4.bo_room_link_unavailable)
    map.put("bo_room_tabs_close", CommonMainString4.bo_room_tabs_close)
    map.put("bo_room_tabs_label", CommonMainString4.bo_room_tabs_label)
    map.put("bo_tree_folder_move_down", CommonMainString4.bo_tree_folder_move_down)
    map.put("bo_tree_folder_move_up", CommonMainString4.bo_tree_folder_move_up)
    map.put("bo_tree_move_down", CommonMainString4.bo_tree_move_down)
    map.put("bo_tree_move_up", CommonMainString4.bo_tree_move_up)
    map.put("bo_tree_notice_place_moved", CommonMainString4.bo_tree_notice_place_moved)
    // The value under "bo_users_activity_failed" reads 140746 through 140809 by default and 191326
    // through 191437 in Russian.
    map.put("bo_users_activity_failed", CommonMainString4.bo_users_activity_failed)
    map.put("bo_users_activity_now", CommonMainString4.bo_users_activity_now)
    map.put("bo_users_activity_person", CommonMainString4.bo_users_activity_person)
    map.put("bo_users_all_departments", CommonMainString4.bo_users_all_departments)
    map.put("bo_users_band_presence", CommonMainString4.bo_users_band_presence)
    map.put("bo_users_band_status", CommonMainString4.bo_users_band_status)
    map.put("bo_users_department_not_found", CommonMainString4.bo_users_department_not_found)
    map.put("bo_users_empty", CommonMainString4.bo_users_empty)
    // Stores the resource whose Russian range, 191856 through 191880, is shorter than its default
    // range, 141124 through 141152.
    map.put("bo_users_from", CommonMainString4.bo_users_from)
    map.put("bo_users_journal_answer", CommonMainString4.bo_users_journal_answer)
    map.put("bo_users_journal_closed_room", CommonMainString4.bo_users_journal_closed_room)
    map.put("bo_users_journal_empty", CommonMainString4.bo_users_journal_empty)
    map.put("bo_users_journal_mentioned", CommonMainString4.bo_users_journal_mentioned)
    map.put("bo_users_legend_mentioned", CommonMainString4.bo_users_legend_mentioned)
    map.put("bo_users_legend_offline", CommonMainString4.bo_users_legend_offline)
    map.put("bo_users_legend_offline_hint", CommonMainString4.bo_users_legend_offline_hint)
    map.put("bo_users_legend_online", CommonMainString4.bo_users_legend_online)
    map.put("bo_users_legend_online_hint", CommonMainString4.bo_users_legend_online_hint)
    map.put("bo_users_legend_overdue", CommonMainString4.bo_users_legend_overdue)
    map.put("bo_users_legend_read", CommonMainString4.bo_users_legend_read)
    map.put("bo_users_legend_sent", CommonMainString4.bo_users_legend_sent)
    map.put("bo_users_mark_reads", CommonMainString4.bo_users_mark_reads)
    map.put("bo_users_mode_all", CommonMainString4.bo_users_mode_all)
    // Entry for bytes 141823 through 141876 by default and 192775 through 192840 in Russian.
    map.put("bo_users_mode_reaction", CommonMainString4.bo_users_mode_reaction)
    map.put("bo_users_offline_hint", CommonMainString4.bo_users_offline_hint)
    map.put("bo_users_org_unavailable", CommonMainString4.bo_users_org_unavailable)
    map.put("bo_users_period_apply", CommonMainString4.bo_users_period_apply)
    map.put("bo_users_period_custom", CommonMainString4.bo_users_period_custom)
    map.put("bo_users_period_month", CommonMainString4.bo_users_period_month)
    map.put("bo_users_period_today", CommonMainString4.bo_users_period_today)
    map.put("bo_users_period_week", CommonMainString4.bo_users_period_week)
    map.put("bo_users_presence_hint", CommonMainString4.bo_users_presence_hint)
    map.put("bo_users_segment_period", CommonMainString4.bo_users_segment_period)
    map.put("bo_users_source_ws_reconnect", CommonMainString4.bo_users_source_ws_reconnect)
    map.put("bo_users_subtitle", CommonMainString4.bo_users_subtitle)
    map.put("bo_users_tab_activity", CommonMainString4.bo_users_tab_activity)
    map.put("bo_users_tab_answers", CommonMainString4.bo_users_tab_answers)
    map.put("bo_users_to", CommonMainString4.bo_users_to)
    map.put("bo_users_user_not_found", CommonMainString4.bo_users_user_not_found)
    // The key prefix changes from bo_ to bottom_ here, but the map treats every key alike; this
    // entry reads 142588 through 142630 by default.
    map.put("bottom_nav_bar_contacts", CommonMainString4.bottom_nav_bar_contacts)
    map.put("bottom_nav_bar_more", CommonMainString4.bottom_nav_bar_more)
    map.put("bottom_nav_bar_phone", CommonMainString4.bottom_nav_bar_phone)
    map.put("bottom_nav_bar_sms", CommonMainString4.bottom_nav_bar_sms)
    map.put("btn_close", CommonMainString4.btn_close)
    // Stores the resource reading 142762 through 142825 by default and 194018 through 194089 in
    // Russian.
    map.put("call_already_in_progress", CommonMainString4.call_already_in_progress)
    map.put("call_detail_recording_title", CommonMainString4.call_detail_recording_title)
    map.put("call_detail_transcribe_call", CommonMainString4.call_detail_transcribe_call)
    map.put("call_detail_transcribing", CommonMainString4.call_detail_transcribing)
    map.put("call_detail_transcription_title", CommonMainString4.call_detail_transcription_title)
    map.put("call_log_add_to_contacts_a11y", CommonMainString4.call_log_add_to_contacts_a11y)
    map.put("call_log_context_add_contact", CommonMainString4.call_log_context_add_contact)
    map.put("call_log_context_copy_number", CommonMainString4.call_log_context_copy_number)
    map.put("call_log_context_delete", CommonMainString4.call_log_context_delete)
    map.put("call_log_copy_number_a11y", CommonMainString4.call_log_copy_number_a11y)
    map.put("call_log_delete_a11y", CommonMainString4.call_log_delete_a11y)
    map.put("call_log_detail_duration", CommonMainString4.call_log_detail_duration)
    map.put("call_log_detail_duration_empty", CommonMainString4.call_log_detail_duration_empty)
    map.put("call_log_make_call_a11y", CommonMainString4.call_log_make_call_a11y)
    // Entry whose resource reads 143483 through 143518 by default and 195039 through 195090 in
    // Russian.
    map.put("call_on_hold", CommonMainString4.call_on_hold)
    map.put("call_recordings_action_delete", CommonMainString4.call_recordings_action_delete)
    map.put("call_recordings_action_open_detail", CommonMainString4.call_recordings_action_open_detail)
    map.put("call_recordings_action_share", CommonMainString4.call_recordings_action_share)
    map.put("call_recordings_action_transcribe", CommonMainString4.call_recordings_action_transcribe)
    map.put("call_recordings_empty", CommonMainString4.call_recordings_empty)
    map.put("call_recordings_local", CommonMainString4.call_recordings_local)
    map.put("call_recordings_mixed", CommonMainString4.call_recordings_mixed)
    map.put("call_recordings_remote", CommonMainString4.call_recordings_remote)
    map.put("call_recordings_screen_title", CommonMainString4.call_recordings_screen_title)
    map.put("call_recordings_show_all", CommonMainString4.call_recordings_show_all)
    map.put("call_recordings_show_mixed_only", CommonMainString4.call_recordings_show_mixed_only)
    map.put("call_resume_call", CommonMainString4.call_resume_call)
    map.put("call_switching", CommonMainString4.call_switching)
    map.put("call_window_suffix", CommonMainString4.call_window_suffix)
    // The "cancel" and "cancel_btn" keys below are distinct map keys, so both entries stay; this
    // one reads 144210 through 144231 by default.
    map.put("cancel", CommonMainString4.cancel)
    map.put("cancel_btn", CommonMainString4.cancel_btn)
    map.put("cart_error", CommonMainString4.cart_error)
    // Stores the resource for 144315 through 144352 by default and 196215 through 196280 in
    // Russian.
    map.put("cd_add_contact", CommonMainString4.cd_add_contact)
    map.put("cd_arrow", CommonMainString4.cd_arrow)
    map.put("cd_call_aborted", CommonMainString4.cd_call_aborted)
    map.put("cd_call_contact", CommonMainString4.cd_call_contact)
    map.put("cd_call_direction", CommonMainString4.cd_call_direction)
    map.put("cd_call_missed", CommonMainString4.cd_call_missed)
    map.put("cd_check_mark", CommonMainString4.cd_check_mark)
    map.put("cd_clear_text", CommonMainString4.cd_clear_text)
    map.put("cd_contact_photo", CommonMainString4.cd_contact_photo)
    map.put("cd_country_flag", CommonMainString4.cd_country_flag)
    map.put("cd_delete", CommonMainString4.cd_delete)
    map.put("cd_error", CommonMainString4.cd_error)
    map.put("cd_live_transcription", CommonMainString4.cd_live_transcription)
    map.put("cd_live_translation", CommonMainString4.cd_live_translation)
    map.put("cd_make_call", CommonMainString4.cd_make_call)
    map.put("cd_nav_item", CommonMainString4.cd_nav_item)
    map.put("cd_number_type", CommonMainString4.cd_number_type)
    // Entry whose resource reads 144966 through 145004 by default and 197154 through 197224 in
    // Russian.
    map.put("cd_open_dialpad", CommonMainString4.cd_open_dialpad)
    map.put("cd_recording_available", CommonMainString4.cd_recording_available)
    map.put("cd_search", CommonMainString4.cd_search)
    map.put("cd_sms_contact", CommonMainString4.cd_sms_contact)
    map.put("cd_terminate_call", CommonMainString4.cd_terminate_call)
    map.put("cd_unknown_contact", CommonMainString4.cd_unknown_contact)
    map.put("cd_verified", CommonMainString4.cd_verified)
    map.put("central_back_office", CommonMainString4.central_back_office)
    map.put("change_phone_number_error", CommonMainString4.change_phone_number_error)
    map.put("conference_access_denied_desc", CommonMainString4.conference_access_denied_desc)
    map.put("conference_access_denied_title", CommonMainString4.conference_access_denied_title)
    map.put("conference_device_none", CommonMainString4.conference_device_none)
    map.put("conference_error_loading_rooms", CommonMainString4.conference_error_loading_rooms)
    map.put("conference_info_left", CommonMainString4.conference_info_left)
    // Map value reading 145697 through 145759 by default and 198277 through 198371 in Russian.
    map.put("conference_participant_android_app_a11y", CommonMainString4.conference_participant_android_app_a11y)
    map.put("conference_participant_hand_raised_a11y", CommonMainString4.conference_participant_hand_raised_a11y)
    map.put("conference_participant_ios_a11y", CommonMainString4.conference_participant_ios_a11y)
    map.put("conference_participant_linux_a11y", CommonMainString4.conference_participant_linux_a11y)
    map.put("conference_participant_mac_a11y", CommonMainString4.conference_participant_mac_a11y)
    map.put("conference_participant_volume_a11y", CommonMainString4.conference_participant_volume_a11y)
    map.put("conference_participant_web_a11y", CommonMainString4.conference_participant_web_a11y)
    map.put("conference_participant_windows_a11y", CommonMainString4.conference_participant_windows_a11y)
    map.put("conference_participants_count", CommonMainString4.conference_participants_count)
    map.put("conference_pip_showing_screen", CommonMainString4.conference_pip_showing_screen)
    map.put("conference_room_control_mic_off_a11y", CommonMainString4.conference_room_control_mic_off_a11y)
    map.put("conference_room_control_mic_on_a11y", CommonMainString4.conference_room_control_mic_on_a11y)
    map.put("conference_title", CommonMainString4.conference_title)
    map.put("conference_you", CommonMainString4.conference_you)
    map.put("contact_book_brand_mcn", CommonMainString4.contact_book_brand_mcn)
    // Stores the resource whose default range is 146522 through 146594 and Russian range 199346
    // through 199442.
    map.put("contact_developers_email_body", CommonMainString4.contact_developers_email_body)
    map.put("contact_developers_email_subject", CommonMainString4.contact_developers_email_subject)
    map.put("contact_developers_include_app_logcat", CommonMainString4.contact_developers_include_app_logcat)
    map.put("contact_developers_screen_choose_email_app", CommonMainString4.contact_developers_screen_choose_email_app)
    map.put("contact_developers_screen_disclaimer", CommonMainString4.contact_developers_screen_disclaimer)
    map.put("contact_developers_screen_log_section_description", CommonMainString4.contact_developers_screen_log_section_description)
    map.put("contact_developers_screen_logs_saved_at", CommonMainString4.contact_developers_screen_logs_saved_at)
    map.put("contact_developers_screen_send_button", CommonMainString4.contact_developers_screen_send_button)
    map.put("contact_developers_screen_title", CommonMainString4.contact_developers_screen_title)
    map.put("contact_source_address_book", CommonMainString4.contact_source_address_book)
    map.put("contact_source_both", CommonMainString4.contact_source_both)
    map.put("contact_source_device", CommonMainString4.contact_source_device)
    map.put("contacts_tab_personal", CommonMainString4.contacts_tab_personal)
    map.put("contacts_tab_work", CommonMainString4.contacts_tab_work)
    // Entry for bytes 147525 through 147556 by default and 200849 through 200896 in Russian.
    map.put("continue_btn", CommonMainString4.continue_btn)
    map.put("contract_label", CommonMainString4.contract_label)
    map.put("contragent_verification_alert", CommonMainString4.contragent_verification_alert)
    map.put("credit_label", CommonMainString4.credit_label)
    map.put("credit_text", CommonMainString4.credit_text)
    map.put("decline_btn", CommonMainString4.decline_btn)
    map.put("decline_btn_title", CommonMainString4.decline_btn_title)
    map.put("default_alert_title", CommonMainString4.default_alert_title)
    map.put("default_error", CommonMainString4.default_error)
    map.put("default_start_app_apply", CommonMainString4.default_start_app_apply)
    map.put("delete_btn", CommonMainString4.delete_btn)
    map.put("delivery_sim_error", CommonMainString4.delivery_sim_error)
    map.put("delivery_sim_unresolved", CommonMainString4.delivery_sim_unresolved)
    // The resource stored here reads the same number of bytes in both files, 39: 148146 through
    // 148184 and 201686 through 201724.
    map.put("desktop_about_brand", CommonMainString4.desktop_about_brand)
    map.put("desktop_about_version", CommonMainString4.desktop_about_version)
    map.put("desktop_call_restore", CommonMainString4.desktop_call_restore)
    map.put("desktop_dialog_cancel", CommonMainString4.desktop_dialog_cancel)
    map.put("desktop_dialog_close", CommonMainString4.desktop_dialog_close)
    map.put("desktop_external_call_confirm", CommonMainString4.desktop_external_call_confirm)
    map.put("desktop_external_call_message", CommonMainString4.desktop_external_call_message)
    map.put("desktop_external_call_title", CommonMainString4.desktop_external_call_title)
    map.put("desktop_key_space", CommonMainString4.desktop_key_space)
    map.put("desktop_link_consent_accept", CommonMainString4.desktop_link_consent_accept)
    map.put("desktop_link_consent_decline", CommonMainString4.desktop_link_consent_decline)
    map.put("desktop_link_consent_message", CommonMainString4.desktop_link_consent_message)
    map.put("desktop_link_consent_title", CommonMainString4.desktop_link_consent_title)
    map.put("desktop_menu_about", CommonMainString4.desktop_menu_about)
    map.put("desktop_menu_close_window", CommonMainString4.desktop_menu_close_window)
    map.put("desktop_menu_edit", CommonMainString4.desktop_menu_edit)
    map.put("desktop_menu_file", CommonMainString4.desktop_menu_file)
    // Entry whose resource reads 149000 through 149052 by default and 202888 through 202988 in
    // Russian.
    map.put("desktop_menu_handle_links", CommonMainString4.desktop_menu_handle_links)
    map.put("desktop_menu_help", CommonMainString4.desktop_menu_help)
    map.put("desktop_menu_maximize", CommonMainString4.desktop_menu_maximize)
    map.put("desktop_menu_minimize", CommonMainString4.desktop_menu_minimize)
    map.put("desktop_menu_reconnect", CommonMainString4.desktop_menu_reconnect)
    map.put("desktop_menu_restore", CommonMainString4.desktop_menu_restore)
    map.put("desktop_menu_settings", CommonMainString4.desktop_menu_settings)
    map.put("desktop_menu_shortcuts", CommonMainString4.desktop_menu_shortcuts)
    map.put("desktop_menu_toggle_rail", CommonMainString4.desktop_menu_toggle_rail)
    map.put("desktop_menu_view", CommonMainString4.desktop_menu_view)
    map.put("desktop_menu_window", CommonMainString4.desktop_menu_window)
    map.put("desktop_no_microphone_message", CommonMainString4.desktop_no_microphone_message)
    map.put("desktop_no_microphone_retry", CommonMainString4.desktop_no_microphone_retry)
    map.put("desktop_no_microphone_title", CommonMainString4.desktop_no_microphone_title)
    map.put("desktop_shortcut_activate", CommonMainString4.desktop_shortcut_activate)
    map.put("desktop_shortcut_close_window", CommonMainString4.desktop_shortcut_close_window)
    // Stores the resource reading 149802 through 149879 by default and 204050 through 204167 in
    // Russian.
    map.put("desktop_shortcut_conference_camera", CommonMainString4.desktop_shortcut_conference_camera)
    map.put("desktop_shortcut_conference_exit_focus", CommonMainString4.desktop_shortcut_conference_exit_focus)
    map.put("desktop_shortcut_conference_mic", CommonMainString4.desktop_shortcut_conference_mic)
    map.put("desktop_shortcut_copy", CommonMainString4.desktop_shortcut_copy)
    map.put("desktop_shortcut_copy_row", CommonMainString4.desktop_shortcut_copy_row)
    map.put("desktop_shortcut_delete_row", CommonMainString4.desktop_shortcut_delete_row)
    map.put("desktop_shortcut_dial_call", CommonMainString4.desktop_shortcut_dial_call)
    map.put("desktop_shortcut_dial_clear", CommonMainString4.desktop_shortcut_dial_clear)
    map.put("desktop_shortcut_dial_copy_paste", CommonMainString4.desktop_shortcut_dial_copy_paste)
    map.put("desktop_shortcut_dial_digits", CommonMainString4.desktop_shortcut_dial_digits)
    map.put("desktop_shortcut_dial_dtmf", CommonMainString4.desktop_shortcut_dial_dtmf)
    map.put("desktop_shortcut_dial_erase", CommonMainString4.desktop_shortcut_dial_erase)
    map.put("desktop_shortcut_escape", CommonMainString4.desktop_shortcut_escape)
    map.put("desktop_shortcut_focus_next", CommonMainString4.desktop_shortcut_focus_next)
    map.put("desktop_shortcut_list_rows", CommonMainString4.desktop_shortcut_list_rows)
    map.put("desktop_shortcut_list_search", CommonMainString4.desktop_shortcut_list_search)
    map.put("desktop_shortcut_minimize", CommonMainString4.desktop_shortcut_minimize)
    map.put("desktop_shortcut_new", CommonMainString4.desktop_shortcut_new)
    map.put("desktop_shortcut_new_line", CommonMainString4.desktop_shortcut_new_line)
    // Entry for bytes 150905 through 150957 by default and 205701 through 205773 in Russian.
    map.put("desktop_shortcut_open_section", CommonMainString4.desktop_shortcut_open_section)
    map.put("desktop_shortcut_quit", CommonMainString4.desktop_shortcut_quit)
    map.put("desktop_shortcut_rail_arrows", CommonMainString4.desktop_shortcut_rail_arrows)
    map.put("desktop_shortcut_refresh", CommonMainString4.desktop_shortcut_refresh)
    map.put("desktop_shortcut_rooms_feed", CommonMainString4.desktop_shortcut_rooms_feed)
    map.put("desktop_shortcut_rooms_search", CommonMainString4.desktop_shortcut_rooms_search)
    map.put("desktop_shortcut_rooms_switcher", CommonMainString4.desktop_shortcut_rooms_switcher)
    map.put("desktop_shortcut_rooms_tree", CommonMainString4.desktop_shortcut_rooms_tree)
    map.put("desktop_shortcut_rooms_tree_folders", CommonMainString4.desktop_shortcut_rooms_tree_folders)
    map.put("desktop_shortcut_rooms_unread", CommonMainString4.desktop_shortcut_rooms_unread)
    map.put("desktop_shortcut_send", CommonMainString4.desktop_shortcut_send)
    map.put("desktop_shortcut_settings", CommonMainString4.desktop_shortcut_settings)
    map.put("desktop_shortcut_show_shortcuts", CommonMainString4.desktop_shortcut_show_shortcuts)
    map.put("desktop_shortcut_toggle_rail", CommonMainString4.desktop_shortcut_toggle_rail)
    map.put("desktop_shortcut_zoom_in", CommonMainString4.desktop_shortcut_zoom_in)
    map.put("desktop_shortcut_zoom_out", CommonMainString4.desktop_shortcut_zoom_out)
    // Stores the resource whose default range is 151787 through 151837 and Russian range 207007
    // through 207085.
    map.put("desktop_shortcut_zoom_reset", CommonMainString4.desktop_shortcut_zoom_reset)
    map.put("desktop_shortcuts_group_conference", CommonMainString4.desktop_shortcuts_group_conference)
    map.put("desktop_shortcuts_group_dialpad", CommonMainString4.desktop_shortcuts_group_dialpad)
    map.put("desktop_shortcuts_group_general", CommonMainString4.desktop_shortcuts_group_general)
    map.put("desktop_shortcuts_group_lists", CommonMainString4.desktop_shortcuts_group_lists)
    map.put("desktop_shortcuts_group_messages", CommonMainString4.desktop_shortcuts_group_messages)
    map.put("desktop_shortcuts_group_rooms", CommonMainString4.desktop_shortcuts_group_rooms)
    map.put("desktop_shortcuts_title", CommonMainString4.desktop_shortcuts_title)
    map.put("desktop_update_available", CommonMainString4.desktop_update_available)
    map.put("desktop_update_blocked_message", CommonMainString4.desktop_update_blocked_message)
    map.put("desktop_update_blocked_title", CommonMainString4.desktop_update_blocked_title)
    map.put("desktop_update_check", CommonMainString4.desktop_update_check)
    map.put("desktop_update_check_failed", CommonMainString4.desktop_update_check_failed)
    map.put("desktop_update_checking", CommonMainString4.desktop_update_checking)
    map.put("desktop_update_dialog_download_error", CommonMainString4.desktop_update_dialog_download_error)
    // The last put; when it returns, the map holds all 500 keys of this block, each bound to an
    // initialized resource, ending with the one that reads 152738 through 152780 by default and
    // 208322 through 208372 in Russian.
    map.put("desktop_update_dialog_later", CommonMainString4.desktop_update_dialog_later)
}

/**
 * Extension getter with no backing field, so each read goes back to CommonMainString4; the first
 * read runs that row's init, and later reads return the cached instance. It returns the same
 * object that _collectCommonMainString4Resources stores under "bo_cat_members_add_none", so the
 * typed path and the map path agree by identity. Being internal, it is visible only inside this
 * module.
 */
internal val Res.string.bo_cat_members_add_none: StringResource
    get() = CommonMainString4.bo_cat_members_add_none

/**
 * Reading this getter builds only this one resource; the other 499 stay unbuilt until their own
 * getters or the collector read them.
 */
internal val Res.string.bo_cat_members_empty: StringResource
    get() = CommonMainString4.bo_cat_members_empty

/**
 * Returns the resource reading 126414 through 126458 by default and 170206 through 170270 in
 * Russian.
 */
internal val Res.string.bo_cat_members_joined: StringResource
    get() = CommonMainString4.bo_cat_members_joined

internal val Res.string.bo_cat_members_load_failed: StringResource
    get() = CommonMainString4.bo_cat_members_load_failed

/**
 * Yields the instance whose default item spans 126531 through 126613 and Russian item 170387
 * through 170549.
 */
internal val Res.string.bo_cat_members_readonly: StringResource
    get() = CommonMainString4.bo_cat_members_readonly

internal val Res.string.bo_cat_members_readonly_secret: StringResource
    get() = CommonMainString4.bo_cat_members_readonly_secret

/**
 * Returns the resource reading 126738 through 126774 by default and 170786 through 170834 in
 * Russian.
 */
internal val Res.string.bo_cat_members_remove: StringResource
    get() = CommonMainString4.bo_cat_members_remove

/**
 * Yields the instance for bytes 126776 through 126815 by default and 170836 through 170887 in
 * Russian.
 */
internal val Res.string.bo_cat_members_title: StringResource
    get() = CommonMainString4.bo_cat_members_title

internal val Res.string.bo_cat_members_you: StringResource
    get() = CommonMainString4.bo_cat_members_you

internal val Res.string.bo_cat_move_confirm: StringResource
    get() = CommonMainString4.bo_cat_move_confirm

/**
 * Returns the resource reading 126884 through 126946 by default and 170984 through 171070 in
 * Russian.
 */
internal val Res.string.bo_cat_move_from_to: StringResource
    get() = CommonMainString4.bo_cat_move_from_to

/**
 * Yields the instance whose default item spans 126948 through 126984 and Russian item 171072
 * through 171140.
 */
internal val Res.string.bo_cat_move_where: StringResource
    get() = CommonMainString4.bo_cat_move_where

internal val Res.string.bo_cat_mute: StringResource
    get() = CommonMainString4.bo_cat_mute

/**
 * Returns the resource for 127014 through 127054 by default and 171198 through 171258 in Russian.
 */
internal val Res.string.bo_cat_no_matches: StringResource
    get() = CommonMainString4.bo_cat_no_matches

/**
 * Yields the instance reading 127056 through 127105 by default and 171260 through 171357 in
 * Russian.
 */
internal val Res.string.bo_cat_notice_archived: StringResource
    get() = CommonMainString4.bo_cat_notice_archived

internal val Res.string.bo_cat_notice_favorite_fallback: StringResource
    get() = CommonMainString4.bo_cat_notice_favorite_fallback

/**
 * Returns the resource whose default item spans 127187 through 127246 and Russian item 171475
 * through 171562.
 */
internal val Res.string.bo_cat_notice_favorite_moved: StringResource
    get() = CommonMainString4.bo_cat_notice_favorite_moved

/**
 * Yields the instance for bytes 127248 through 127311 by default and 171564 through 171647 in
 * Russian.
 */
internal val Res.string.bo_cat_notice_icon_not_saved: StringResource
    get() = CommonMainString4.bo_cat_notice_icon_not_saved

internal val Res.string.bo_cat_notice_member_added: StringResource
    get() = CommonMainString4.bo_cat_notice_member_added

/**
 * Returns the resource reading 127364 through 127419 by default and 171728 through 171803 in
 * Russian.
 */
internal val Res.string.bo_cat_notice_member_removed: StringResource
    get() = CommonMainString4.bo_cat_notice_member_removed

/**
 * Yields the instance whose default item spans 127421 through 127472 and Russian item 171805
 * through 171876.
 */
internal val Res.string.bo_cat_notice_purged: StringResource
    get() = CommonMainString4.bo_cat_notice_purged

/**
 * Returns the resource reading 127474 through 127535 by default and 171878 through 171951 in
 * Russian.
 */
internal val Res.string.bo_cat_notice_request_approved: StringResource
    get() = CommonMainString4.bo_cat_notice_request_approved

internal val Res.string.bo_cat_notice_request_rejected: StringResource
    get() = CommonMainString4.bo_cat_notice_request_rejected

/**
 * Yields the instance for bytes 127600 through 127641 by default and 172032 through 172097 in
 * Russian.
 */
internal val Res.string.bo_cat_notice_restored: StringResource
    get() = CommonMainString4.bo_cat_notice_restored

internal val Res.string.bo_cat_notice_room_created: StringResource
    get() = CommonMainString4.bo_cat_notice_room_created

internal val Res.string.bo_cat_notice_room_updated: StringResource
    get() = CommonMainString4.bo_cat_notice_room_updated

internal val Res.string.bo_cat_notice_thread_archived: StringResource
    get() = CommonMainString4.bo_cat_notice_thread_archived

internal val Res.string.bo_cat_notice_topic_added: StringResource
    get() = CommonMainString4.bo_cat_notice_topic_added

/**
 * Returns the resource whose default item spans 127853 through 127907 and Russian item 172421
 * through 172487.
 */
internal val Res.string.bo_cat_notice_topic_created: StringResource
    get() = CommonMainString4.bo_cat_notice_topic_created

internal val Res.string.bo_cat_notice_topic_moved: StringResource
    get() = CommonMainString4.bo_cat_notice_topic_moved

/**
 * Yields the instance reading 127959 through 128013 by default and 172563 through 172625 in
 * Russian.
 */
internal val Res.string.bo_cat_notice_topic_removed: StringResource
    get() = CommonMainString4.bo_cat_notice_topic_removed

internal val Res.string.bo_cat_purge: StringResource
    get() = CommonMainString4.bo_cat_purge

/**
 * Returns the resource for 128056 through 128123 by default and 172692 through 172779 in Russian.
 */
internal val Res.string.bo_cat_purge_message: StringResource
    get() = CommonMainString4.bo_cat_purge_message

/**
 * Yields the instance whose default item spans 128125 through 128170 and Russian item 172781
 * through 172850.
 */
internal val Res.string.bo_cat_purge_title: StringResource
    get() = CommonMainString4.bo_cat_purge_title

internal val Res.string.bo_cat_relation_broader: StringResource
    get() = CommonMainString4.bo_cat_relation_broader

internal val Res.string.bo_cat_relation_same_level: StringResource
    get() = CommonMainString4.bo_cat_relation_same_level

/**
 * Returns the resource reading 128279 through 128322 by default and 172995 through 173046 in
 * Russian.
 */
internal val Res.string.bo_cat_relation_subtopic: StringResource
    get() = CommonMainString4.bo_cat_relation_subtopic

internal val Res.string.bo_cat_requests_approve: StringResource
    get() = CommonMainString4.bo_cat_requests_approve

/**
 * Yields the instance for bytes 128368 through 128418 by default and 173104 through 173170 in
 * Russian.
 */
internal val Res.string.bo_cat_requests_approve_all: StringResource
    get() = CommonMainString4.bo_cat_requests_approve_all

internal val Res.string.bo_cat_requests_menu: StringResource
    get() = CommonMainString4.bo_cat_requests_menu

internal val Res.string.bo_cat_requests_proposed_by: StringResource
    get() = CommonMainString4.bo_cat_requests_proposed_by

internal val Res.string.bo_cat_requests_reject: StringResource
    get() = CommonMainString4.bo_cat_requests_reject

internal val Res.string.bo_cat_requests_reject_all: StringResource
    get() = CommonMainString4.bo_cat_requests_reject_all

/**
 * Returns the resource whose default item spans 128619 through 128667 and Russian item 173463
 * through 173547.
 */
internal val Res.string.bo_cat_requests_title: StringResource
    get() = CommonMainString4.bo_cat_requests_title

internal val Res.string.bo_cat_restore: StringResource
    get() = CommonMainString4.bo_cat_restore

internal val Res.string.bo_cat_retry: StringResource
    get() = CommonMainString4.bo_cat_retry

internal val Res.string.bo_cat_room_create: StringResource
    get() = CommonMainString4.bo_cat_room_create

internal val Res.string.bo_cat_search_room: StringResource
    get() = CommonMainString4.bo_cat_search_room

/**
 * Yields the instance reading 128815 through 128874 by default and 173771 through 173862 in
 * Russian.
 */
internal val Res.string.bo_cat_topic_add_to_room: StringResource
    get() = CommonMainString4.bo_cat_topic_add_to_room

internal val Res.string.bo_cat_topic_create: StringResource
    get() = CommonMainString4.bo_cat_topic_create

internal val Res.string.bo_cat_topic_move: StringResource
    get() = CommonMainString4.bo_cat_topic_move

/**
 * Returns the resource for 128958 through 129022 by default and 173990 through 174082 in Russian.
 */
internal val Res.string.bo_cat_topic_remove_from_room: StringResource
    get() = CommonMainString4.bo_cat_topic_remove_from_room

internal val Res.string.bo_cat_topics_manage: StringResource
    get() = CommonMainString4.bo_cat_topics_manage

/**
 * Yields the instance whose default item spans 129061 through 129087 and Russian item 174125
 * through 174167.
 */
internal val Res.string.bo_cat_undo: StringResource
    get() = CommonMainString4.bo_cat_undo

internal val Res.string.bo_cat_unmute: StringResource
    get() = CommonMainString4.bo_cat_unmute

internal val Res.string.bo_grp_archive_forbidden: StringResource
    get() = CommonMainString4.bo_grp_archive_forbidden

internal val Res.string.bo_grp_archive_hidden: StringResource
    get() = CommonMainString4.bo_grp_archive_hidden

internal val Res.string.bo_grp_archive_message: StringResource
    get() = CommonMainString4.bo_grp_archive_message

internal val Res.string.bo_grp_archive_shared: StringResource
    get() = CommonMainString4.bo_grp_archive_shared

internal val Res.string.bo_grp_archive_summary: StringResource
    get() = CommonMainString4.bo_grp_archive_summary

internal val Res.string.bo_grp_archive_title: StringResource
    get() = CommonMainString4.bo_grp_archive_title

internal val Res.string.bo_grp_create: StringResource
    get() = CommonMainString4.bo_grp_create

internal val Res.string.bo_grp_edit_title: StringResource
    get() = CommonMainString4.bo_grp_edit_title

internal val Res.string.bo_grp_err_forbidden: StringResource
    get() = CommonMainString4.bo_grp_err_forbidden

internal val Res.string.bo_grp_err_not_archived: StringResource
    get() = CommonMainString4.bo_grp_err_not_archived

internal val Res.string.bo_grp_err_not_found: StringResource
    get() = CommonMainString4.bo_grp_err_not_found

internal val Res.string.bo_grp_err_place_unknown: StringResource
    get() = CommonMainString4.bo_grp_err_place_unknown

internal val Res.string.bo_grp_err_share_already: StringResource
    get() = CommonMainString4.bo_grp_err_share_already

internal val Res.string.bo_grp_err_share_first: StringResource
    get() = CommonMainString4.bo_grp_err_share_first

internal val Res.string.bo_grp_err_share_not_found: StringResource
    get() = CommonMainString4.bo_grp_err_share_not_found

internal val Res.string.bo_grp_err_share_thread: StringResource
    get() = CommonMainString4.bo_grp_err_share_thread

internal val Res.string.bo_grp_g_done_ok: StringResource
    get() = CommonMainString4.bo_grp_g_done_ok

internal val Res.string.bo_grp_g_summary: StringResource
    get() = CommonMainString4.bo_grp_g_summary

internal val Res.string.bo_grp_g_summary_empty: StringResource
    get() = CommonMainString4.bo_grp_g_summary_empty

internal val Res.string.bo_grp_g_summary_typical: StringResource
    get() = CommonMainString4.bo_grp_g_summary_typical

internal val Res.string.bo_grp_icon_err_read: StringResource
    get() = CommonMainString4.bo_grp_icon_err_read

internal val Res.string.bo_grp_icon_err_size: StringResource
    get() = CommonMainString4.bo_grp_icon_err_size

internal val Res.string.bo_grp_icon_err_too_large: StringResource
    get() = CommonMainString4.bo_grp_icon_err_too_large

/**
 * Returns the resource reading 130611 through 130690 by default and 176347 through 176490 in
 * Russian.
 */
internal val Res.string.bo_grp_icon_err_type: StringResource
    get() = CommonMainString4.bo_grp_icon_err_type

internal val Res.string.bo_grp_m_add: StringResource
    get() = CommonMainString4.bo_grp_m_add

internal val Res.string.bo_grp_m_add_empty: StringResource
    get() = CommonMainString4.bo_grp_m_add_empty

internal val Res.string.bo_grp_m_add_placeholder: StringResource
    get() = CommonMainString4.bo_grp_m_add_placeholder

/**
 * Yields the instance for bytes 130841 through 130882 by default and 176697 through 176774 in
 * Russian.
 */
internal val Res.string.bo_grp_m_empty: StringResource
    get() = CommonMainString4.bo_grp_m_empty

internal val Res.string.bo_grp_m_remove: StringResource
    get() = CommonMainString4.bo_grp_m_remove

internal val Res.string.bo_grp_m_roster: StringResource
    get() = CommonMainString4.bo_grp_m_roster

internal val Res.string.bo_grp_manage: StringResource
    get() = CommonMainString4.bo_grp_manage

internal val Res.string.bo_grp_manage_add: StringResource
    get() = CommonMainString4.bo_grp_manage_add

internal val Res.string.bo_grp_manage_empty: StringResource
    get() = CommonMainString4.bo_grp_manage_empty

internal val Res.string.bo_grp_manage_first_place: StringResource
    get() = CommonMainString4.bo_grp_manage_first_place

/**
 * Returns the resource whose default item spans 131182 through 131216 and Russian item 177242
 * through 177288.
 */
internal val Res.string.bo_grp_manage_rooms: StringResource
    get() = CommonMainString4.bo_grp_manage_rooms

internal val Res.string.bo_grp_manage_title: StringResource
    get() = CommonMainString4.bo_grp_manage_title

internal val Res.string.bo_grp_move: StringResource
    get() = CommonMainString4.bo_grp_move

internal val Res.string.bo_grp_move_first: StringResource
    get() = CommonMainString4.bo_grp_move_first

internal val Res.string.bo_grp_move_search: StringResource
    get() = CommonMainString4.bo_grp_move_search

internal val Res.string.bo_grp_move_shared_only: StringResource
    get() = CommonMainString4.bo_grp_move_shared_only

internal val Res.string.bo_grp_move_title_group: StringResource
    get() = CommonMainString4.bo_grp_move_title_group

internal val Res.string.bo_grp_move_title_room: StringResource
    get() = CommonMainString4.bo_grp_move_title_room

/**
 * Yields the instance reading 131598 through 131681 by default and 177906 through 178053 in
 * Russian.
 */
internal val Res.string.bo_grp_move_with_content: StringResource
    get() = CommonMainString4.bo_grp_move_with_content

/**
 * Returns the resource for 131683 through 131753 by default and 178055 through 178197 in Russian.
 */
internal val Res.string.bo_grp_move_with_topics: StringResource
    get() = CommonMainString4.bo_grp_move_with_topics

internal val Res.string.bo_grp_name: StringResource
    get() = CommonMainString4.bo_grp_name

internal val Res.string.bo_grp_name_hint: StringResource
    get() = CommonMainString4.bo_grp_name_hint

internal val Res.string.bo_grp_notice_archived: StringResource
    get() = CommonMainString4.bo_grp_notice_archived

internal val Res.string.bo_grp_notice_created: StringResource
    get() = CommonMainString4.bo_grp_notice_created

internal val Res.string.bo_grp_notice_moved: StringResource
    get() = CommonMainString4.bo_grp_notice_moved

/**
 * Yields the instance whose default item spans 131981 through 132040 and Russian item 178545
 * through 178628.
 */
internal val Res.string.bo_grp_notice_purged: StringResource
    get() = CommonMainString4.bo_grp_notice_purged

internal val Res.string.bo_grp_notice_restored: StringResource
    get() = CommonMainString4.bo_grp_notice_restored

internal val Res.string.bo_grp_notice_shared: StringResource
    get() = CommonMainString4.bo_grp_notice_shared

internal val Res.string.bo_grp_notice_unshared: StringResource
    get() = CommonMainString4.bo_grp_notice_unshared

internal val Res.string.bo_grp_notice_updated: StringResource
    get() = CommonMainString4.bo_grp_notice_updated

internal val Res.string.bo_grp_parent_hint: StringResource
    get() = CommonMainString4.bo_grp_parent_hint

internal val Res.string.bo_grp_purge_message: StringResource
    get() = CommonMainString4.bo_grp_purge_message

internal val Res.string.bo_grp_purge_title: StringResource
    get() = CommonMainString4.bo_grp_purge_title

internal val Res.string.bo_grp_share_remove: StringResource
    get() = CommonMainString4.bo_grp_share_remove

/**
 * Returns the resource reading 132494 through 132562 by default and 179258 through 179334 in
 * Russian.
 */
internal val Res.string.bo_grp_share_remove_empty: StringResource
    get() = CommonMainString4.bo_grp_share_remove_empty

internal val Res.string.bo_grp_share_remove_from: StringResource
    get() = CommonMainString4.bo_grp_share_remove_from

internal val Res.string.bo_grp_share_remove_message: StringResource
    get() = CommonMainString4.bo_grp_share_remove_message

internal val Res.string.bo_grp_shared_everyone: StringResource
    get() = CommonMainString4.bo_grp_shared_everyone

internal val Res.string.bo_head_archived: StringResource
    get() = CommonMainString4.bo_head_archived

internal val Res.string.bo_hook_close: StringResource
    get() = CommonMainString4.bo_hook_close

internal val Res.string.bo_hook_copied: StringResource
    get() = CommonMainString4.bo_hook_copied

internal val Res.string.bo_hook_copy: StringResource
    get() = CommonMainString4.bo_hook_copy

internal val Res.string.bo_hook_create: StringResource
    get() = CommonMainString4.bo_hook_create

internal val Res.string.bo_hook_created: StringResource
    get() = CommonMainString4.bo_hook_created

internal val Res.string.bo_hook_delete: StringResource
    get() = CommonMainString4.bo_hook_delete

internal val Res.string.bo_hook_delete_confirm: StringResource
    get() = CommonMainString4.bo_hook_delete_confirm

internal val Res.string.bo_hook_deleted: StringResource
    get() = CommonMainString4.bo_hook_deleted

internal val Res.string.bo_hook_empty: StringResource
    get() = CommonMainString4.bo_hook_empty

internal val Res.string.bo_hook_err_bot_not_ready: StringResource
    get() = CommonMainString4.bo_hook_err_bot_not_ready

internal val Res.string.bo_hook_err_disabled: StringResource
    get() = CommonMainString4.bo_hook_err_disabled

internal val Res.string.bo_hook_err_failed: StringResource
    get() = CommonMainString4.bo_hook_err_failed

internal val Res.string.bo_hook_err_manage_forbidden: StringResource
    get() = CommonMainString4.bo_hook_err_manage_forbidden

internal val Res.string.bo_hook_err_name_invalid: StringResource
    get() = CommonMainString4.bo_hook_err_name_invalid

internal val Res.string.bo_hook_err_name_taken: StringResource
    get() = CommonMainString4.bo_hook_err_name_taken

internal val Res.string.bo_hook_err_not_found: StringResource
    get() = CommonMainString4.bo_hook_err_not_found

internal val Res.string.bo_hook_err_room_archived: StringResource
    get() = CommonMainString4.bo_hook_err_room_archived

internal val Res.string.bo_hook_err_transformation_disabled: StringResource
    get() = CommonMainString4.bo_hook_err_transformation_disabled

/**
 * Yields the instance for bytes 133889 through 133972 by default and 181245 through 181368 in
 * Russian.
 */
internal val Res.string.bo_hook_err_transformation_too_large: StringResource
    get() = CommonMainString4.bo_hook_err_transformation_too_large

internal val Res.string.bo_hook_err_unavailable: StringResource
    get() = CommonMainString4.bo_hook_err_unavailable

internal val Res.string.bo_hook_example: StringResource
    get() = CommonMainString4.bo_hook_example

internal val Res.string.bo_hook_example_copied: StringResource
    get() = CommonMainString4.bo_hook_example_copied

/**
 * Returns the resource whose default item spans 134149 through 134212 and Russian item 181625
 * through 181700.
 */
internal val Res.string.bo_hook_example_curl: StringResource
    get() = CommonMainString4.bo_hook_example_curl

internal val Res.string.bo_hook_hint: StringResource
    get() = CommonMainString4.bo_hook_hint

internal val Res.string.bo_hook_menu: StringResource
    get() = CommonMainString4.bo_hook_menu

internal val Res.string.bo_hook_name_hint: StringResource
    get() = CommonMainString4.bo_hook_name_hint

internal val Res.string.bo_hook_name_label: StringResource
    get() = CommonMainString4.bo_hook_name_label

internal val Res.string.bo_hook_preview: StringResource
    get() = CommonMainString4.bo_hook_preview

internal val Res.string.bo_hook_rotate: StringResource
    get() = CommonMainString4.bo_hook_rotate

internal val Res.string.bo_hook_rotate_confirm: StringResource
    get() = CommonMainString4.bo_hook_rotate_confirm

internal val Res.string.bo_hook_rotated: StringResource
    get() = CommonMainString4.bo_hook_rotated

internal val Res.string.bo_hook_title: StringResource
    get() = CommonMainString4.bo_hook_title

internal val Res.string.bo_hook_transformation: StringResource
    get() = CommonMainString4.bo_hook_transformation

internal val Res.string.bo_hook_transformation_badge: StringResource
    get() = CommonMainString4.bo_hook_transformation_badge

/**
 * Yields the instance reading 134849 through 134917 by default and 182645 through 182749 in
 * Russian.
 */
internal val Res.string.bo_hook_transformation_configured: StringResource
    get() = CommonMainString4.bo_hook_transformation_configured

internal val Res.string.bo_hook_transformation_hint: StringResource
    get() = CommonMainString4.bo_hook_transformation_hint

internal val Res.string.bo_hook_transformation_label: StringResource
    get() = CommonMainString4.bo_hook_transformation_label

internal val Res.string.bo_hook_transformation_missing: StringResource
    get() = CommonMainString4.bo_hook_transformation_missing

internal val Res.string.bo_hook_transformation_saved: StringResource
    get() = CommonMainString4.bo_hook_transformation_saved

internal val Res.string.bo_hook_url_copied: StringResource
    get() = CommonMainString4.bo_hook_url_copied

internal val Res.string.bo_mgmt_admin_only: StringResource
    get() = CommonMainString4.bo_mgmt_admin_only

internal val Res.string.bo_mgmt_ai_agents: StringResource
    get() = CommonMainString4.bo_mgmt_ai_agents

/**
 * Returns the resource for 135328 through 135357 by default and 183348 through 183385 in Russian.
 */
internal val Res.string.bo_mgmt_cancel: StringResource
    get() = CommonMainString4.bo_mgmt_cancel

internal val Res.string.bo_mgmt_knowledge_base: StringResource
    get() = CommonMainString4.bo_mgmt_knowledge_base

internal val Res.string.bo_mgmt_loading: StringResource
    get() = CommonMainString4.bo_mgmt_loading

internal val Res.string.bo_mgmt_menu: StringResource
    get() = CommonMainString4.bo_mgmt_menu

internal val Res.string.bo_mgmt_purge_forbidden: StringResource
    get() = CommonMainString4.bo_mgmt_purge_forbidden

internal val Res.string.bo_mgmt_retry: StringResource
    get() = CommonMainString4.bo_mgmt_retry

internal val Res.string.bo_mgmt_users: StringResource
    get() = CommonMainString4.bo_mgmt_users

internal val Res.string.bo_msg_ai_agent: StringResource
    get() = CommonMainString4.bo_msg_ai_agent

internal val Res.string.bo_msg_attach_remove: StringResource
    get() = CommonMainString4.bo_msg_attach_remove

internal val Res.string.bo_msg_attach_retry: StringResource
    get() = CommonMainString4.bo_msg_attach_retry

internal val Res.string.bo_msg_attach_upload_failed: StringResource
    get() = CommonMainString4.bo_msg_attach_upload_failed

internal val Res.string.bo_msg_attach_uploading: StringResource
    get() = CommonMainString4.bo_msg_attach_uploading

internal val Res.string.bo_msg_cancel: StringResource
    get() = CommonMainString4.bo_msg_cancel

internal val Res.string.bo_msg_close: StringResource
    get() = CommonMainString4.bo_msg_close

/**
 * Yields the instance whose default item spans 135903 through 135943 and Russian item 184135
 * through 184219.
 */
internal val Res.string.bo_msg_copy_image: StringResource
    get() = CommonMainString4.bo_msg_copy_image

internal val Res.string.bo_msg_copy_list: StringResource
    get() = CommonMainString4.bo_msg_copy_list

internal val Res.string.bo_msg_deleted: StringResource
    get() = CommonMainString4.bo_msg_deleted

internal val Res.string.bo_msg_download: StringResource
    get() = CommonMainString4.bo_msg_download

internal val Res.string.bo_msg_file: StringResource
    get() = CommonMainString4.bo_msg_file

/**
 * Returns the resource reading 136089 through 136157 by default and 184433 through 184537 in
 * Russian.
 */
internal val Res.string.bo_msg_forward_failed: StringResource
    get() = CommonMainString4.bo_msg_forward_failed

internal val Res.string.bo_msg_forward_no_rooms: StringResource
    get() = CommonMainString4.bo_msg_forward_no_rooms

internal val Res.string.bo_msg_forward_search: StringResource
    get() = CommonMainString4.bo_msg_forward_search

internal val Res.string.bo_msg_forward_send: StringResource
    get() = CommonMainString4.bo_msg_forward_send

internal val Res.string.bo_msg_forward_title: StringResource
    get() = CommonMainString4.bo_msg_forward_title

internal val Res.string.bo_msg_forwarded: StringResource
    get() = CommonMainString4.bo_msg_forwarded

internal val Res.string.bo_msg_forwarded_from: StringResource
    get() = CommonMainString4.bo_msg_forwarded_from

internal val Res.string.bo_msg_go_to_message: StringResource
    get() = CommonMainString4.bo_msg_go_to_message

internal val Res.string.bo_msg_image: StringResource
    get() = CommonMainString4.bo_msg_image

internal val Res.string.bo_msg_image_copied: StringResource
    get() = CommonMainString4.bo_msg_image_copied

internal val Res.string.bo_msg_loading: StringResource
    get() = CommonMainString4.bo_msg_loading

internal val Res.string.bo_msg_media_load_failed: StringResource
    get() = CommonMainString4.bo_msg_media_load_failed

internal val Res.string.bo_msg_menu_more_reactions: StringResource
    get() = CommonMainString4.bo_msg_menu_more_reactions

internal val Res.string.bo_msg_menu_note_archived: StringResource
    get() = CommonMainString4.bo_msg_menu_note_archived

internal val Res.string.bo_msg_menu_note_pending: StringResource
    get() = CommonMainString4.bo_msg_menu_note_pending

internal val Res.string.bo_msg_menu_pin_forbidden: StringResource
    get() = CommonMainString4.bo_msg_menu_pin_forbidden

internal val Res.string.bo_msg_open: StringResource
    get() = CommonMainString4.bo_msg_open

internal val Res.string.bo_msg_open_new_tab: StringResource
    get() = CommonMainString4.bo_msg_open_new_tab

internal val Res.string.bo_msg_pinned_deleted: StringResource
    get() = CommonMainString4.bo_msg_pinned_deleted

internal val Res.string.bo_msg_pinned_loading: StringResource
    get() = CommonMainString4.bo_msg_pinned_loading

internal val Res.string.bo_msg_pinned_many: StringResource
    get() = CommonMainString4.bo_msg_pinned_many

/**
 * Yields the instance for bytes 137170 through 137231 by default and 186110 through 186231 in
 * Russian.
 */
internal val Res.string.bo_msg_pinned_show_all: StringResource
    get() = CommonMainString4.bo_msg_pinned_show_all

internal val Res.string.bo_msg_pinned_unavailable: StringResource
    get() = CommonMainString4.bo_msg_pinned_unavailable

internal val Res.string.bo_msg_presence_offline: StringResource
    get() = CommonMainString4.bo_msg_presence_offline

internal val Res.string.bo_msg_presence_online: StringResource
    get() = CommonMainString4.bo_msg_presence_online

internal val Res.string.bo_msg_presence_unavailable: StringResource
    get() = CommonMainString4.bo_msg_presence_unavailable

internal val Res.string.bo_msg_quote_unavailable: StringResource
    get() = CommonMainString4.bo_msg_quote_unavailable

internal val Res.string.bo_msg_reads_empty: StringResource
    get() = CommonMainString4.bo_msg_reads_empty

/**
 * Returns the resource whose default item spans 137594 through 137656 and Russian item 186762
 * through 186888.
 */
internal val Res.string.bo_msg_reads_failed: StringResource
    get() = CommonMainString4.bo_msg_reads_failed

internal val Res.string.bo_msg_reads_hint: StringResource
    get() = CommonMainString4.bo_msg_reads_hint

internal val Res.string.bo_msg_reads_log_empty: StringResource
    get() = CommonMainString4.bo_msg_reads_log_empty

internal val Res.string.bo_msg_reads_log_since: StringResource
    get() = CommonMainString4.bo_msg_reads_log_since

internal val Res.string.bo_msg_reads_menu: StringResource
    get() = CommonMainString4.bo_msg_reads_menu

internal val Res.string.bo_msg_reads_read: StringResource
    get() = CommonMainString4.bo_msg_reads_read

internal val Res.string.bo_msg_reads_summary: StringResource
    get() = CommonMainString4.bo_msg_reads_summary

internal val Res.string.bo_msg_reads_unread: StringResource
    get() = CommonMainString4.bo_msg_reads_unread

internal val Res.string.bo_msg_return_to_live: StringResource
    get() = CommonMainString4.bo_msg_return_to_live

internal val Res.string.bo_msg_save_to_knowledge: StringResource
    get() = CommonMainString4.bo_msg_save_to_knowledge

internal val Res.string.bo_msg_search_all_rooms: StringResource
    get() = CommonMainString4.bo_msg_search_all_rooms

internal val Res.string.bo_msg_search_any_author: StringResource
    get() = CommonMainString4.bo_msg_search_any_author

internal val Res.string.bo_msg_search_empty: StringResource
    get() = CommonMainString4.bo_msg_search_empty

internal val Res.string.bo_msg_search_failed: StringResource
    get() = CommonMainString4.bo_msg_search_failed

internal val Res.string.bo_msg_search_hint: StringResource
    get() = CommonMainString4.bo_msg_search_hint

internal val Res.string.bo_msg_search_messages: StringResource
    get() = CommonMainString4.bo_msg_search_messages

internal val Res.string.bo_msg_search_order_rank: StringResource
    get() = CommonMainString4.bo_msg_search_order_rank

internal val Res.string.bo_msg_search_order_recent: StringResource
    get() = CommonMainString4.bo_msg_search_order_recent

/**
 * Yields the instance reading 138626 through 138661 by default and 188306 through 188345 in
 * Russian.
 */
internal val Res.string.bo_msg_search_people: StringResource
    get() = CommonMainString4.bo_msg_search_people

internal val Res.string.bo_msg_search_period_any: StringResource
    get() = CommonMainString4.bo_msg_search_period_any

/**
 * Returns the resource for 138708 through 138757 by default and 188412 through 188465 in Russian.
 */
internal val Res.string.bo_msg_search_period_month: StringResource
    get() = CommonMainString4.bo_msg_search_period_month

internal val Res.string.bo_msg_search_period_today: StringResource
    get() = CommonMainString4.bo_msg_search_period_today

internal val Res.string.bo_msg_search_period_week: StringResource
    get() = CommonMainString4.bo_msg_search_period_week

internal val Res.string.bo_msg_search_recent: StringResource
    get() = CommonMainString4.bo_msg_search_recent

internal val Res.string.bo_msg_search_rooms: StringResource
    get() = CommonMainString4.bo_msg_search_rooms

internal val Res.string.bo_msg_search_with_files: StringResource
    get() = CommonMainString4.bo_msg_search_with_files

internal val Res.string.bo_msg_source_manual: StringResource
    get() = CommonMainString4.bo_msg_source_manual

internal val Res.string.bo_msg_source_ws_disconnect: StringResource
    get() = CommonMainString4.bo_msg_source_ws_disconnect

internal val Res.string.bo_msg_status_at_send: StringResource
    get() = CommonMainString4.bo_msg_status_at_send

internal val Res.string.bo_msg_status_custom: StringResource
    get() = CommonMainString4.bo_msg_status_custom

internal val Res.string.bo_msg_status_dnd: StringResource
    get() = CommonMainString4.bo_msg_status_dnd

internal val Res.string.bo_msg_status_offline: StringResource
    get() = CommonMainString4.bo_msg_status_offline

internal val Res.string.bo_msg_status_online: StringResource
    get() = CommonMainString4.bo_msg_status_online

internal val Res.string.bo_msg_status_since: StringResource
    get() = CommonMainString4.bo_msg_status_since

internal val Res.string.bo_msg_status_unknown: StringResource
    get() = CommonMainString4.bo_msg_status_unknown

/**
 * Yields the instance whose default item spans 139429 through 139501 and Russian item 189357
 * through 189497.
 */
internal val Res.string.bo_new_invite_load_failed: StringResource
    get() = CommonMainString4.bo_new_invite_load_failed

internal val Res.string.bo_new_invite_loading: StringResource
    get() = CommonMainString4.bo_new_invite_loading

internal val Res.string.bo_new_notice_conference_failed: StringResource
    get() = CommonMainString4.bo_new_notice_conference_failed

internal val Res.string.bo_notif_mode_all: StringResource
    get() = CommonMainString4.bo_notif_mode_all

internal val Res.string.bo_notif_mode_inherit: StringResource
    get() = CommonMainString4.bo_notif_mode_inherit

internal val Res.string.bo_notif_mode_inherit_default: StringResource
    get() = CommonMainString4.bo_notif_mode_inherit_default

internal val Res.string.bo_notif_mode_mentions: StringResource
    get() = CommonMainString4.bo_notif_mode_mentions

/**
 * Returns the resource reading 139874 through 139908 by default and 190066 through 190116 in
 * Russian.
 */
internal val Res.string.bo_notif_mode_muted: StringResource
    get() = CommonMainString4.bo_notif_mode_muted

internal val Res.string.bo_notif_mode_state_all: StringResource
    get() = CommonMainString4.bo_notif_mode_state_all

internal val Res.string.bo_notif_mode_state_mentions: StringResource
    get() = CommonMainString4.bo_notif_mode_state_mentions

internal val Res.string.bo_notif_mode_state_muted: StringResource
    get() = CommonMainString4.bo_notif_mode_state_muted

internal val Res.string.bo_reaction_badge_answered: StringResource
    get() = CommonMainString4.bo_reaction_badge_answered

internal val Res.string.bo_reaction_badge_no_term: StringResource
    get() = CommonMainString4.bo_reaction_badge_no_term

internal val Res.string.bo_reaction_badge_overdue: StringResource
    get() = CommonMainString4.bo_reaction_badge_overdue

/**
 * Yields the instance for bytes 140200 through 140271 by default and 190508 through 190595 in
 * Russian.
 */
internal val Res.string.bo_reaction_badge_partly: StringResource
    get() = CommonMainString4.bo_reaction_badge_partly

internal val Res.string.bo_reaction_badge_until: StringResource
    get() = CommonMainString4.bo_reaction_badge_until

internal val Res.string.bo_reaction_required: StringResource
    get() = CommonMainString4.bo_reaction_required

/**
 * Returns the resource whose default item spans 140362 through 140437 and Russian item 190706
 * through 190805.
 */
internal val Res.string.bo_room_link_unavailable: StringResource
    get() = CommonMainString4.bo_room_link_unavailable

internal val Res.string.bo_room_tabs_close: StringResource
    get() = CommonMainString4.bo_room_tabs_close

internal val Res.string.bo_room_tabs_label: StringResource
    get() = CommonMainString4.bo_room_tabs_label

internal val Res.string.bo_tree_folder_move_down: StringResource
    get() = CommonMainString4.bo_tree_folder_move_down

internal val Res.string.bo_tree_folder_move_up: StringResource
    get() = CommonMainString4.bo_tree_folder_move_up

internal val Res.string.bo_tree_move_down: StringResource
    get() = CommonMainString4.bo_tree_move_down

internal val Res.string.bo_tree_move_up: StringResource
    get() = CommonMainString4.bo_tree_move_up

internal val Res.string.bo_tree_notice_place_moved: StringResource
    get() = CommonMainString4.bo_tree_notice_place_moved

/**
 * Yields the instance reading 140746 through 140809 by default and 191326 through 191437 in
 * Russian.
 */
internal val Res.string.bo_users_activity_failed: StringResource
    get() = CommonMainString4.bo_users_activity_failed

internal val Res.string.bo_users_activity_now: StringResource
    get() = CommonMainString4.bo_users_activity_now

internal val Res.string.bo_users_activity_person: StringResource
    get() = CommonMainString4.bo_users_activity_person

internal val Res.string.bo_users_all_departments: StringResource
    get() = CommonMainString4.bo_users_all_departments

internal val Res.string.bo_users_band_presence: StringResource
    get() = CommonMainString4.bo_users_band_presence

internal val Res.string.bo_users_band_status: StringResource
    get() = CommonMainString4.bo_users_band_status

internal val Res.string.bo_users_department_not_found: StringResource
    get() = CommonMainString4.bo_users_department_not_found

internal val Res.string.bo_users_empty: StringResource
    get() = CommonMainString4.bo_users_empty

internal val Res.string.bo_users_from: StringResource
    get() = CommonMainString4.bo_users_from

internal val Res.string.bo_users_journal_answer: StringResource
    get() = CommonMainString4.bo_users_journal_answer

internal val Res.string.bo_users_journal_closed_room: StringResource
    get() = CommonMainString4.bo_users_journal_closed_room

internal val Res.string.bo_users_journal_empty: StringResource
    get() = CommonMainString4.bo_users_journal_empty

internal val Res.string.bo_users_journal_mentioned: StringResource
    get() = CommonMainString4.bo_users_journal_mentioned

internal val Res.string.bo_users_legend_mentioned: StringResource
    get() = CommonMainString4.bo_users_legend_mentioned

internal val Res.string.bo_users_legend_offline: StringResource
    get() = CommonMainString4.bo_users_legend_offline

internal val Res.string.bo_users_legend_offline_hint: StringResource
    get() = CommonMainString4.bo_users_legend_offline_hint

internal val Res.string.bo_users_legend_online: StringResource
    get() = CommonMainString4.bo_users_legend_online

internal val Res.string.bo_users_legend_online_hint: StringResource
    get() = CommonMainString4.bo_users_legend_online_hint

internal val Res.string.bo_users_legend_overdue: StringResource
    get() = CommonMainString4.bo_users_legend_overdue

internal val Res.string.bo_users_legend_read: StringResource
    get() = CommonMainString4.bo_users_legend_read

internal val Res.string.bo_users_legend_sent: StringResource
    get() = CommonMainString4.bo_users_legend_sent

internal val Res.string.bo_users_mark_reads: StringResource
    get() = CommonMainString4.bo_users_mark_reads

internal val Res.string.bo_users_mode_all: StringResource
    get() = CommonMainString4.bo_users_mode_all

internal val Res.string.bo_users_mode_reaction: StringResource
    get() = CommonMainString4.bo_users_mode_reaction

internal val Res.string.bo_users_offline_hint: StringResource
    get() = CommonMainString4.bo_users_offline_hint

internal val Res.string.bo_users_org_unavailable: StringResource
    get() = CommonMainString4.bo_users_org_unavailable

internal val Res.string.bo_users_period_apply: StringResource
    get() = CommonMainString4.bo_users_period_apply

internal val Res.string.bo_users_period_custom: StringResource
    get() = CommonMainString4.bo_users_period_custom

internal val Res.string.bo_users_period_month: StringResource
    get() = CommonMainString4.bo_users_period_month

internal val Res.string.bo_users_period_today: StringResource
    get() = CommonMainString4.bo_users_period_today

internal val Res.string.bo_users_period_week: StringResource
    get() = CommonMainString4.bo_users_period_week

internal val Res.string.bo_users_presence_hint: StringResource
    get() = CommonMainString4.bo_users_presence_hint

internal val Res.string.bo_users_segment_period: StringResource
    get() = CommonMainString4.bo_users_segment_period

internal val Res.string.bo_users_source_ws_reconnect: StringResource
    get() = CommonMainString4.bo_users_source_ws_reconnect

internal val Res.string.bo_users_subtitle: StringResource
    get() = CommonMainString4.bo_users_subtitle

internal val Res.string.bo_users_tab_activity: StringResource
    get() = CommonMainString4.bo_users_tab_activity

internal val Res.string.bo_users_tab_answers: StringResource
    get() = CommonMainString4.bo_users_tab_answers

internal val Res.string.bo_users_to: StringResource
    get() = CommonMainString4.bo_users_to

internal val Res.string.bo_users_user_not_found: StringResource
    get() = CommonMainString4.bo_users_user_not_found

/**
 * Returns the resource for 142588 through 142630 by default and 193808 through 193862 in Russian.
 */
internal val Res.string.bottom_nav_bar_contacts: StringResource
    get() = CommonMainString4.bottom_nav_bar_contacts

internal val Res.string.bottom_nav_bar_more: StringResource
    get() = CommonMainString4.bottom_nav_bar_more

internal val Res.string.bottom_nav_bar_phone: StringResource
    get() = CommonMainString4.bottom_nav_bar_phone

internal val Res.string.bottom_nav_bar_sms: StringResource
    get() = CommonMainString4.bottom_nav_bar_sms

internal val Res.string.btn_close: StringResource
    get() = CommonMainString4.btn_close

/**
 * Yields the instance whose default item spans 142762 through 142825 and Russian item 194018
 * through 194089.
 */
internal val Res.string.call_already_in_progress: StringResource
    get() = CommonMainString4.call_already_in_progress

internal val Res.string.call_detail_recording_title: StringResource
    get() = CommonMainString4.call_detail_recording_title

internal val Res.string.call_detail_transcribe_call: StringResource
    get() = CommonMainString4.call_detail_transcribe_call

internal val Res.string.call_detail_transcribing: StringResource
    get() = CommonMainString4.call_detail_transcribing

internal val Res.string.call_detail_transcription_title: StringResource
    get() = CommonMainString4.call_detail_transcription_title

internal val Res.string.call_log_add_to_contacts_a11y: StringResource
    get() = CommonMainString4.call_log_add_to_contacts_a11y

internal val Res.string.call_log_context_add_contact: StringResource
    get() = CommonMainString4.call_log_context_add_contact

internal val Res.string.call_log_context_copy_number: StringResource
    get() = CommonMainString4.call_log_context_copy_number

internal val Res.string.call_log_context_delete: StringResource
    get() = CommonMainString4.call_log_context_delete

internal val Res.string.call_log_copy_number_a11y: StringResource
    get() = CommonMainString4.call_log_copy_number_a11y

internal val Res.string.call_log_delete_a11y: StringResource
    get() = CommonMainString4.call_log_delete_a11y

internal val Res.string.call_log_detail_duration: StringResource
    get() = CommonMainString4.call_log_detail_duration

/**
 * Returns the resource reading 143388 through 143441 by default and 194884 through 194981 in
 * Russian.
 */
internal val Res.string.call_log_detail_duration_empty: StringResource
    get() = CommonMainString4.call_log_detail_duration_empty

internal val Res.string.call_log_make_call_a11y: StringResource
    get() = CommonMainString4.call_log_make_call_a11y

internal val Res.string.call_on_hold: StringResource
    get() = CommonMainString4.call_on_hold

internal val Res.string.call_recordings_action_delete: StringResource
    get() = CommonMainString4.call_recordings_action_delete

internal val Res.string.call_recordings_action_open_detail: StringResource
    get() = CommonMainString4.call_recordings_action_open_detail

internal val Res.string.call_recordings_action_share: StringResource
    get() = CommonMainString4.call_recordings_action_share

internal val Res.string.call_recordings_action_transcribe: StringResource
    get() = CommonMainString4.call_recordings_action_transcribe

internal val Res.string.call_recordings_empty: StringResource
    get() = CommonMainString4.call_recordings_empty

internal val Res.string.call_recordings_local: StringResource
    get() = CommonMainString4.call_recordings_local

internal val Res.string.call_recordings_mixed: StringResource
    get() = CommonMainString4.call_recordings_mixed

internal val Res.string.call_recordings_remote: StringResource
    get() = CommonMainString4.call_recordings_remote

internal val Res.string.call_recordings_screen_title: StringResource
    get() = CommonMainString4.call_recordings_screen_title

internal val Res.string.call_recordings_show_all: StringResource
    get() = CommonMainString4.call_recordings_show_all

/**
 * Yields the instance for bytes 144023 through 144089 by default and 195771 through 195877 in
 * Russian.
 */
internal val Res.string.call_recordings_show_mixed_only: StringResource
    get() = CommonMainString4.call_recordings_show_mixed_only

internal val Res.string.call_resume_call: StringResource
    get() = CommonMainString4.call_resume_call

internal val Res.string.call_switching: StringResource
    get() = CommonMainString4.call_switching

internal val Res.string.call_window_suffix: StringResource
    get() = CommonMainString4.call_window_suffix

internal val Res.string.cancel: StringResource
    get() = CommonMainString4.cancel

internal val Res.string.cancel_btn: StringResource
    get() = CommonMainString4.cancel_btn

/**
 * Returns the resource whose default item spans 144260 through 144313 and Russian item 196128
 * through 196213.
 */
internal val Res.string.cart_error: StringResource
    get() = CommonMainString4.cart_error

internal val Res.string.cd_add_contact: StringResource
    get() = CommonMainString4.cd_add_contact

internal val Res.string.cd_arrow: StringResource
    get() = CommonMainString4.cd_arrow

internal val Res.string.cd_call_aborted: StringResource
    get() = CommonMainString4.cd_call_aborted

internal val Res.string.cd_call_contact: StringResource
    get() = CommonMainString4.cd_call_contact

internal val Res.string.cd_call_direction: StringResource
    get() = CommonMainString4.cd_call_direction

internal val Res.string.cd_call_missed: StringResource
    get() = CommonMainString4.cd_call_missed

internal val Res.string.cd_check_mark: StringResource
    get() = CommonMainString4.cd_check_mark

internal val Res.string.cd_clear_text: StringResource
    get() = CommonMainString4.cd_clear_text

internal val Res.string.cd_contact_photo: StringResource
    get() = CommonMainString4.cd_contact_photo

internal val Res.string.cd_country_flag: StringResource
    get() = CommonMainString4.cd_country_flag

internal val Res.string.cd_delete: StringResource
    get() = CommonMainString4.cd_delete

internal val Res.string.cd_error: StringResource
    get() = CommonMainString4.cd_error

internal val Res.string.cd_live_transcription: StringResource
    get() = CommonMainString4.cd_live_transcription

internal val Res.string.cd_live_translation: StringResource
    get() = CommonMainString4.cd_live_translation

internal val Res.string.cd_make_call: StringResource
    get() = CommonMainString4.cd_make_call

internal val Res.string.cd_nav_item: StringResource
    get() = CommonMainString4.cd_nav_item

internal val Res.string.cd_number_type: StringResource
    get() = CommonMainString4.cd_number_type

internal val Res.string.cd_open_dialpad: StringResource
    get() = CommonMainString4.cd_open_dialpad

internal val Res.string.cd_recording_available: StringResource
    get() = CommonMainString4.cd_recording_available

internal val Res.string.cd_search: StringResource
    get() = CommonMainString4.cd_search

internal val Res.string.cd_sms_contact: StringResource
    get() = CommonMainString4.cd_sms_contact

internal val Res.string.cd_terminate_call: StringResource
    get() = CommonMainString4.cd_terminate_call

internal val Res.string.cd_unknown_contact: StringResource
    get() = CommonMainString4.cd_unknown_contact

internal val Res.string.cd_verified: StringResource
    get() = CommonMainString4.cd_verified

internal val Res.string.central_back_office: StringResource
    get() = CommonMainString4.central_back_office

internal val Res.string.change_phone_number_error: StringResource
    get() = CommonMainString4.change_phone_number_error

/**
 * Yields the instance reading 145365 through 145457 by default and 197801 through 197929 in
 * Russian.
 */
internal val Res.string.conference_access_denied_desc: StringResource
    get() = CommonMainString4.conference_access_denied_desc

internal val Res.string.conference_access_denied_title: StringResource
    get() = CommonMainString4.conference_access_denied_title

internal val Res.string.conference_device_none: StringResource
    get() = CommonMainString4.conference_device_none

internal val Res.string.conference_error_loading_rooms: StringResource
    get() = CommonMainString4.conference_error_loading_rooms

internal val Res.string.conference_info_left: StringResource
    get() = CommonMainString4.conference_info_left

internal val Res.string.conference_participant_android_app_a11y: StringResource
    get() = CommonMainString4.conference_participant_android_app_a11y

internal val Res.string.conference_participant_hand_raised_a11y: StringResource
    get() = CommonMainString4.conference_participant_hand_raised_a11y

internal val Res.string.conference_participant_ios_a11y: StringResource
    get() = CommonMainString4.conference_participant_ios_a11y

internal val Res.string.conference_participant_linux_a11y: StringResource
    get() = CommonMainString4.conference_participant_linux_a11y

internal val Res.string.conference_participant_mac_a11y: StringResource
    get() = CommonMainString4.conference_participant_mac_a11y

internal val Res.string.conference_participant_volume_a11y: StringResource
    get() = CommonMainString4.conference_participant_volume_a11y

internal val Res.string.conference_participant_web_a11y: StringResource
    get() = CommonMainString4.conference_participant_web_a11y

internal val Res.string.conference_participant_windows_a11y: StringResource
    get() = CommonMainString4.conference_participant_windows_a11y

internal val Res.string.conference_participants_count: StringResource
    get() = CommonMainString4.conference_participants_count

/**
 * Returns the resource for 146188 through 146276 by default and 198876 through 199020 in Russian.
 */
internal val Res.string.conference_pip_showing_screen: StringResource
    get() = CommonMainString4.conference_pip_showing_screen

internal val Res.string.conference_room_control_mic_off_a11y: StringResource
    get() = CommonMainString4.conference_room_control_mic_off_a11y

internal val Res.string.conference_room_control_mic_on_a11y: StringResource
    get() = CommonMainString4.conference_room_control_mic_on_a11y

internal val Res.string.conference_title: StringResource
    get() = CommonMainString4.conference_title

internal val Res.string.conference_you: StringResource
    get() = CommonMainString4.conference_you

internal val Res.string.contact_book_brand_mcn: StringResource
    get() = CommonMainString4.contact_book_brand_mcn

internal val Res.string.contact_developers_email_body: StringResource
    get() = CommonMainString4.contact_developers_email_body

internal val Res.string.contact_developers_email_subject: StringResource
    get() = CommonMainString4.contact_developers_email_subject

internal val Res.string.contact_developers_include_app_logcat: StringResource
    get() = CommonMainString4.contact_developers_include_app_logcat

internal val Res.string.contact_developers_screen_choose_email_app: StringResource
    get() = CommonMainString4.contact_developers_screen_choose_email_app

internal val Res.string.contact_developers_screen_disclaimer: StringResource
    get() = CommonMainString4.contact_developers_screen_disclaimer

/**
 * Yields the instance whose default item spans 147015 through 147123 and Russian item 200147
 * through 200315.
 */
internal val Res.string.contact_developers_screen_log_section_description: StringResource
    get() = CommonMainString4.contact_developers_screen_log_section_description

internal val Res.string.contact_developers_screen_logs_saved_at: StringResource
    get() = CommonMainString4.contact_developers_screen_logs_saved_at

internal val Res.string.contact_developers_screen_send_button: StringResource
    get() = CommonMainString4.contact_developers_screen_send_button

internal val Res.string.contact_developers_screen_title: StringResource
    get() = CommonMainString4.contact_developers_screen_title

internal val Res.string.contact_source_address_book: StringResource
    get() = CommonMainString4.contact_source_address_book

internal val Res.string.contact_source_both: StringResource
    get() = CommonMainString4.contact_source_both

internal val Res.string.contact_source_device: StringResource
    get() = CommonMainString4.contact_source_device

internal val Res.string.contacts_tab_personal: StringResource
    get() = CommonMainString4.contacts_tab_personal

internal val Res.string.contacts_tab_work: StringResource
    get() = CommonMainString4.contacts_tab_work

internal val Res.string.continue_btn: StringResource
    get() = CommonMainString4.continue_btn

internal val Res.string.contract_label: StringResource
    get() = CommonMainString4.contract_label

/**
 * Returns the resource reading 147601 through 147693 by default and 200949 through 201081 in
 * Russian.
 */
internal val Res.string.contragent_verification_alert: StringResource
    get() = CommonMainString4.contragent_verification_alert

internal val Res.string.credit_label: StringResource
    get() = CommonMainString4.credit_label

internal val Res.string.credit_text: StringResource
    get() = CommonMainString4.credit_text

internal val Res.string.decline_btn: StringResource
    get() = CommonMainString4.decline_btn

internal val Res.string.decline_btn_title: StringResource
    get() = CommonMainString4.decline_btn_title

internal val Res.string.default_alert_title: StringResource
    get() = CommonMainString4.default_alert_title

/**
 * Yields the instance for bytes 147870 through 147918 by default and 201310 through 201378 in
 * Russian.
 */
internal val Res.string.default_error: StringResource
    get() = CommonMainString4.default_error

internal val Res.string.default_start_app_apply: StringResource
    get() = CommonMainString4.default_start_app_apply

internal val Res.string.delete_btn: StringResource
    get() = CommonMainString4.delete_btn

internal val Res.string.delivery_sim_error: StringResource
    get() = CommonMainString4.delivery_sim_error

/**
 * Returns the resource whose default item spans 148054 through 148144 and Russian item 201570
 * through 201684.
 */
internal val Res.string.delivery_sim_unresolved: StringResource
    get() = CommonMainString4.delivery_sim_unresolved

internal val Res.string.desktop_about_brand: StringResource
    get() = CommonMainString4.desktop_about_brand

internal val Res.string.desktop_about_version: StringResource
    get() = CommonMainString4.desktop_about_version

internal val Res.string.desktop_call_restore: StringResource
    get() = CommonMainString4.desktop_call_restore

internal val Res.string.desktop_dialog_cancel: StringResource
    get() = CommonMainString4.desktop_dialog_cancel

internal val Res.string.desktop_dialog_close: StringResource
    get() = CommonMainString4.desktop_dialog_close

internal val Res.string.desktop_external_call_confirm: StringResource
    get() = CommonMainString4.desktop_external_call_confirm

internal val Res.string.desktop_external_call_message: StringResource
    get() = CommonMainString4.desktop_external_call_message

internal val Res.string.desktop_external_call_title: StringResource
    get() = CommonMainString4.desktop_external_call_title

internal val Res.string.desktop_key_space: StringResource
    get() = CommonMainString4.desktop_key_space

internal val Res.string.desktop_link_consent_accept: StringResource
    get() = CommonMainString4.desktop_link_consent_accept

internal val Res.string.desktop_link_consent_decline: StringResource
    get() = CommonMainString4.desktop_link_consent_decline

internal val Res.string.desktop_link_consent_message: StringResource
    get() = CommonMainString4.desktop_link_consent_message

internal val Res.string.desktop_link_consent_title: StringResource
    get() = CommonMainString4.desktop_link_consent_title

internal val Res.string.desktop_menu_about: StringResource
    get() = CommonMainString4.desktop_menu_about

internal val Res.string.desktop_menu_close_window: StringResource
    get() = CommonMainString4.desktop_menu_close_window

internal val Res.string.desktop_menu_edit: StringResource
    get() = CommonMainString4.desktop_menu_edit

internal val Res.string.desktop_menu_file: StringResource
    get() = CommonMainString4.desktop_menu_file

/**
 * Yields the instance reading 149000 through 149052 by default and 202888 through 202988 in
 * Russian.
 */
internal val Res.string.desktop_menu_handle_links: StringResource
    get() = CommonMainString4.desktop_menu_handle_links

internal val Res.string.desktop_menu_help: StringResource
    get() = CommonMainString4.desktop_menu_help

internal val Res.string.desktop_menu_maximize: StringResource
    get() = CommonMainString4.desktop_menu_maximize

internal val Res.string.desktop_menu_minimize: StringResource
    get() = CommonMainString4.desktop_menu_minimize

internal val Res.string.desktop_menu_reconnect: StringResource
    get() = CommonMainString4.desktop_menu_reconnect

internal val Res.string.desktop_menu_restore: StringResource
    get() = CommonMainString4.desktop_menu_restore

internal val Res.string.desktop_menu_settings: StringResource
    get() = CommonMainString4.desktop_menu_settings

internal val Res.string.desktop_menu_shortcuts: StringResource
    get() = CommonMainString4.desktop_menu_shortcuts

/**
 * Returns the resource for 149353 through 149420 by default and 203413 through 203532 in Russian.
 */
internal val Res.string.desktop_menu_toggle_rail: StringResource
    get() = CommonMainString4.desktop_menu_toggle_rail

internal val Res.string.desktop_menu_view: StringResource
    get() = CommonMainString4.desktop_menu_view

internal val Res.string.desktop_menu_window: StringResource
    get() = CommonMainString4.desktop_menu_window

internal val Res.string.desktop_no_microphone_message: StringResource
    get() = CommonMainString4.desktop_no_microphone_message

internal val Res.string.desktop_no_microphone_retry: StringResource
    get() = CommonMainString4.desktop_no_microphone_retry

internal val Res.string.desktop_no_microphone_title: StringResource
    get() = CommonMainString4.desktop_no_microphone_title

internal val Res.string.desktop_shortcut_activate: StringResource
    get() = CommonMainString4.desktop_shortcut_activate

internal val Res.string.desktop_shortcut_close_window: StringResource
    get() = CommonMainString4.desktop_shortcut_close_window

internal val Res.string.desktop_shortcut_conference_camera: StringResource
    get() = CommonMainString4.desktop_shortcut_conference_camera

internal val Res.string.desktop_shortcut_conference_exit_focus: StringResource
    get() = CommonMainString4.desktop_shortcut_conference_exit_focus

internal val Res.string.desktop_shortcut_conference_mic: StringResource
    get() = CommonMainString4.desktop_shortcut_conference_mic

internal val Res.string.desktop_shortcut_copy: StringResource
    get() = CommonMainString4.desktop_shortcut_copy

internal val Res.string.desktop_shortcut_copy_row: StringResource
    get() = CommonMainString4.desktop_shortcut_copy_row

internal val Res.string.desktop_shortcut_delete_row: StringResource
    get() = CommonMainString4.desktop_shortcut_delete_row

internal val Res.string.desktop_shortcut_dial_call: StringResource
    get() = CommonMainString4.desktop_shortcut_dial_call

internal val Res.string.desktop_shortcut_dial_clear: StringResource
    get() = CommonMainString4.desktop_shortcut_dial_clear

internal val Res.string.desktop_shortcut_dial_copy_paste: StringResource
    get() = CommonMainString4.desktop_shortcut_dial_copy_paste

internal val Res.string.desktop_shortcut_dial_digits: StringResource
    get() = CommonMainString4.desktop_shortcut_dial_digits

internal val Res.string.desktop_shortcut_dial_dtmf: StringResource
    get() = CommonMainString4.desktop_shortcut_dial_dtmf

internal val Res.string.desktop_shortcut_dial_erase: StringResource
    get() = CommonMainString4.desktop_shortcut_dial_erase

/**
 * Yields the instance whose default item spans 150532 through 150598 and Russian item 205116
 * through 205226.
 */
internal val Res.string.desktop_shortcut_escape: StringResource
    get() = CommonMainString4.desktop_shortcut_escape

internal val Res.string.desktop_shortcut_focus_next: StringResource
    get() = CommonMainString4.desktop_shortcut_focus_next

internal val Res.string.desktop_shortcut_list_rows: StringResource
    get() = CommonMainString4.desktop_shortcut_list_rows

internal val Res.string.desktop_shortcut_list_search: StringResource
    get() = CommonMainString4.desktop_shortcut_list_search

internal val Res.string.desktop_shortcut_minimize: StringResource
    get() = CommonMainString4.desktop_shortcut_minimize

internal val Res.string.desktop_shortcut_new: StringResource
    get() = CommonMainString4.desktop_shortcut_new

internal val Res.string.desktop_shortcut_new_line: StringResource
    get() = CommonMainString4.desktop_shortcut_new_line

internal val Res.string.desktop_shortcut_open_section: StringResource
    get() = CommonMainString4.desktop_shortcut_open_section

internal val Res.string.desktop_shortcut_quit: StringResource
    get() = CommonMainString4.desktop_shortcut_quit

internal val Res.string.desktop_shortcut_rail_arrows: StringResource
    get() = CommonMainString4.desktop_shortcut_rail_arrows

internal val Res.string.desktop_shortcut_refresh: StringResource
    get() = CommonMainString4.desktop_shortcut_refresh

internal val Res.string.desktop_shortcut_rooms_feed: StringResource
    get() = CommonMainString4.desktop_shortcut_rooms_feed

internal val Res.string.desktop_shortcut_rooms_search: StringResource
    get() = CommonMainString4.desktop_shortcut_rooms_search

internal val Res.string.desktop_shortcut_rooms_switcher: StringResource
    get() = CommonMainString4.desktop_shortcut_rooms_switcher

internal val Res.string.desktop_shortcut_rooms_tree: StringResource
    get() = CommonMainString4.desktop_shortcut_rooms_tree

internal val Res.string.desktop_shortcut_rooms_tree_folders: StringResource
    get() = CommonMainString4.desktop_shortcut_rooms_tree_folders

/**
 * Returns the resource reading 151417 through 151477 by default and 206429 through 206549 in
 * Russian.
 */
internal val Res.string.desktop_shortcut_rooms_unread: StringResource
    get() = CommonMainString4.desktop_shortcut_rooms_unread

internal val Res.string.desktop_shortcut_send: StringResource
    get() = CommonMainString4.desktop_shortcut_send

internal val Res.string.desktop_shortcut_settings: StringResource
    get() = CommonMainString4.desktop_shortcut_settings

internal val Res.string.desktop_shortcut_show_shortcuts: StringResource
    get() = CommonMainString4.desktop_shortcut_show_shortcuts

internal val Res.string.desktop_shortcut_toggle_rail: StringResource
    get() = CommonMainString4.desktop_shortcut_toggle_rail

internal val Res.string.desktop_shortcut_zoom_in: StringResource
    get() = CommonMainString4.desktop_shortcut_zoom_in

internal val Res.string.desktop_shortcut_zoom_out: StringResource
    get() = CommonMainString4.desktop_shortcut_zoom_out

internal val Res.string.desktop_shortcut_zoom_reset: StringResource
    get() = CommonMainString4.desktop_shortcut_zoom_reset

internal val Res.string.desktop_shortcuts_group_conference: StringResource
    get() = CommonMainString4.desktop_shortcuts_group_conference

internal val Res.string.desktop_shortcuts_group_dialpad: StringResource
    get() = CommonMainString4.desktop_shortcuts_group_dialpad

internal val Res.string.desktop_shortcuts_group_general: StringResource
    get() = CommonMainString4.desktop_shortcuts_group_general

internal val Res.string.desktop_shortcuts_group_lists: StringResource
    get() = CommonMainString4.desktop_shortcuts_group_lists

internal val Res.string.desktop_shortcuts_group_messages: StringResource
    get() = CommonMainString4.desktop_shortcuts_group_messages

internal val Res.string.desktop_shortcuts_group_rooms: StringResource
    get() = CommonMainString4.desktop_shortcuts_group_rooms

/**
 * Yields the instance for bytes 152147 through 152189 by default and 207463 through 207537 in
 * Russian.
 */
internal val Res.string.desktop_shortcuts_title: StringResource
    get() = CommonMainString4.desktop_shortcuts_title

/**
 * Returns the resource whose default item spans 152191 through 152278 and Russian item 207539
 * through 207634.
 */
internal val Res.string.desktop_update_available: StringResource
    get() = CommonMainString4.desktop_update_available

internal val Res.string.desktop_update_blocked_message: StringResource
    get() = CommonMainString4.desktop_update_blocked_message

internal val Res.string.desktop_update_blocked_title: StringResource
    get() = CommonMainString4.desktop_update_blocked_title

internal val Res.string.desktop_update_check: StringResource
    get() = CommonMainString4.desktop_update_check

/**
 * Yields the instance reading 152513 through 152583 by default and 207997 through 208111 in
 * Russian.
 */
internal val Res.string.desktop_update_check_failed: StringResource
    get() = CommonMainString4.desktop_update_check_failed

internal val Res.string.desktop_update_checking: StringResource
    get() = CommonMainString4.desktop_update_checking

/**
 * Returns the resource for 152649 through 152736 by default and 208201 through 208320 in Russian.
 */
internal val Res.string.desktop_update_dialog_download_error: StringResource
    get() = CommonMainString4.desktop_update_dialog_download_error

/**
 * The last getter returns the resource reading 152738 through 152780 by default and 208322 through
 * 208372 in Russian; like the others, it is the same object the collector stores under its key.
 */
internal val Res.string.desktop_update_dialog_later: StringResource
    get() = CommonMainString4.desktop_update_dialog_later
