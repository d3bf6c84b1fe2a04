/*
 * Describes 500 strings as StringResource values, each pointing at one byte window in a packed
 * default file and one in a packed values-ru file. The init helper turns a key and two offset/size
 * pairs into a resource whose id is "string:" plus the key. CommonMainString6 holds every resource
 * behind a lazy delegate, so nothing is built until it is first read. The collector function
 * copies all 500 into a caller's map by key, and each Res.string extension property returns one of
 * them. Both paths read the same lazy fields, so either may run first and they share one instance
 * per key.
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
 * The id is "string:" plus the key, while the key itself goes in unchanged, so init("saved", …)
 * yields id "string:saved" and key "saved". The set holds exactly two ResourceItems. The one with
 * an empty qualifier set is the default. The one tagged LanguageQualifier("ru") is the one the
 * resource library matches when the environment language is ru. offset and size apply only to the
 * values path, and ruOffset and ruSize only to the values-ru path; swapping the pairs would read
 * each language's window out of the other file.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Private, so only the collector function and the extension getters below can reach it. The first
 * access to any member creates the object and its 500 Lazy holders, but a StringResource is built
 * only when its own property is read. On the JVM, Kotlin's default lazy is synchronized, so racing
 * first reads still end with one instance per key. Entries run in ascending key order, and their
 * windows follow the same order: from 183995 to 214238 in the base file and from 252023 to 296574
 * in values-ru, each starting one byte after the previous one ends.
 */
private object CommonMainString6 {
    // The base window runs from byte 183995 through 184023 (29 bytes) and the ru window from
    // 252023 through 252059 (37 bytes). Bytes 184024 and 252060 belong to no window, and
    // region_all starts right after them, at 184025 and 252061.
    val region_africa: StringResource by lazy { init("region_africa", 183995, 29, 252023, 37) }
    // The 34 base bytes end at 184058 and the 46 ru bytes end at 252106. After each comes a single
    // byte that no window here covers, and then region_antarctica starts at 184060 and 252108.
    val region_all: StringResource by lazy { init("region_all", 184025, 34, 252061, 46) }
    // The two sizes differ (41 base, 53 ru), which is why each ResourceItem carries its own size.
    // The ru window, 252108 through 252160, is 12 bytes longer than the base one.
    val region_antarctica: StringResource by lazy { init("region_antarctica", 184060, 41, 252108, 53) }
    // At 27 bytes (184102 through 184128), this is the shortest region_ record in the base file;
    // its ru record takes 31 bytes starting at 252162.
    val region_asia: StringResource by lazy { init("region_asia", 184102, 27, 252162, 31) }
    // It has the same base size as region_africa, 29 bytes, but its own window starting at 184130.
    // Matching sizes never mean shared bytes, because the two windows start at different offsets.
    val region_europe: StringResource by lazy { init("region_europe", 184130, 29, 252194, 37) }
    // 48 base bytes at 184160 against 72 ru bytes at 252232, a 3 to 2 ratio. ru sizes vary from
    // key to key and cannot be computed from base sizes, so init stores both pairs.
    val region_north_america: StringResource by lazy { init("region_north_america", 184160, 48, 252232, 72) }
    // The base window runs from 184209 through 184242 and the ru window from 252305 through
    // 252346; the neighbouring region_ keys sit one skipped byte away on either side in each file.
    val region_oceania: StringResource by lazy { init("region_oceania", 184209, 34, 252305, 42) }
    // The eight region_ keys span base bytes from 183995 up to 184293, where
    // registration_device_error begins. Their sizes add up to 290; with one skipped byte after
    // each, that gives 298.
    val region_south_america: StringResource by lazy { init("region_south_america", 184244, 48, 252348, 64) }
    // The ru record is 141 bytes (252413 through 252553) against 73 base bytes, almost double.
    // Comparing ru and base sizes is no check on correctness, since the ratio swings widely from
    // key to key.
    val registration_device_error: StringResource by lazy { init("registration_device_error", 184293, 73, 252413, 141) }
    // The base window is 184367 through 184427 and the ru window 252555 through 252679. This key
    // sorts before every sa_ key because 'r' precedes 's', and its offsets sit before theirs in
    // the same way.
    val restrict_mode: StringResource by lazy { init("restrict_mode", 184367, 61, 252555, 125) }
    // Opens the sa_ai_agent_ run. These keys all precede the sa_ai_agents_ keys because, after the
    // shared prefix, '_' (0x5F) sorts before 's', and the offsets follow the same order.
    val sa_ai_agent_description_label: StringResource by lazy { init("sa_ai_agent_description_label", 184429, 53, 252681, 61) }
    // 75 base bytes at 184483 and 99 ru bytes at 252743. The ru window ends at 252841, and
    // sa_ai_agent_forward_failed starts at 252843.
    val sa_ai_agent_description_placeholder: StringResource by lazy { init("sa_ai_agent_description_placeholder", 184483, 75, 252743, 99) }
    // 94 base bytes from 184559 to 184652 and 166 ru bytes from 252843 to 253008. The next key,
    // sa_ai_agent_forward_retry, starts at 184654 and 253010.
    val sa_ai_agent_forward_failed: StringResource by lazy { init("sa_ai_agent_forward_failed", 184559, 94, 252843, 166) }
    val sa_ai_agent_forward_retry: StringResource by lazy { init("sa_ai_agent_forward_retry", 184654, 41, 253010, 57) }
    // The base window is 184696 through 184751 (56 bytes) and the ru window 253068 through 253159
    // (92 bytes); init takes no format arguments, so any value filled into this text comes from
    // whoever reads the resource.
    val sa_ai_agent_last_updated: StringResource by lazy { init("sa_ai_agent_last_updated", 184696, 56, 253068, 92) }
    // One of five sa_ai_agent_mode_ options (always, busy, never, no_answer, not_in_contacts),
    // with a separate _title key. Each option is its own resource, so a new option needs its own
    // lazy entry, map put and Res.string getter, as well as its own windows in both files.
    val sa_ai_agent_mode_always: StringResource by lazy { init("sa_ai_agent_mode_always", 184753, 39, 253161, 47) }
    val sa_ai_agent_mode_busy: StringResource by lazy { init("sa_ai_agent_mode_busy", 184793, 41, 253209, 57) }
    val sa_ai_agent_mode_never: StringResource by lazy { init("sa_ai_agent_mode_never", 184835, 38, 253267, 50) }
    val sa_ai_agent_mode_no_answer: StringResource by lazy { init("sa_ai_agent_mode_no_answer", 184874, 58, 253318, 74) }
    // 76 base bytes ending at 185008 and 108 ru bytes ending at 253500, the largest of the five
    // mode options in both files.
    val sa_ai_agent_mode_not_in_contacts: StringResource by lazy { init("sa_ai_agent_mode_not_in_contacts", 184933, 76, 253393, 108) }
    // The _title key sorts after every option key because 't' follows all their first letters. Its
    // 66-byte base window starts at 185010 and its 86-byte ru window at 253502.
    val sa_ai_agent_mode_title: StringResource by lazy { init("sa_ai_agent_mode_title", 185010, 66, 253502, 86) }
    // Both windows are 38 bytes: 185077 through 185114 and 253589 through 253626. Equal base and
    // ru sizes occur for some keys, yet each item still needs its own offset because the two files
    // are separate.
    val sa_ai_agent_name_label: StringResource by lazy { init("sa_ai_agent_name_label", 185077, 38, 253589, 38) }
    val sa_ai_agent_name_placeholder: StringResource by lazy { init("sa_ai_agent_name_placeholder", 185116, 52, 253628, 64) }
    val sa_ai_agent_new_title: StringResource by lazy { init("sa_ai_agent_new_title", 185169, 45, 253693, 61) }
    // 58 base bytes from 185215 and 86 ru bytes from 253755; the two windows end at 185272 and
    // 253840.
    val sa_ai_agent_no_numbers: StringResource by lazy { init("sa_ai_agent_no_numbers", 185215, 58, 253755, 86) }
    val sa_ai_agent_number_title: StringResource by lazy { init("sa_ai_agent_number_title", 185274, 48, 253842, 68) }
    val sa_ai_agent_prompt_label: StringResource by lazy { init("sa_ai_agent_prompt_label", 185323, 40, 253911, 48) }
    // 90 base bytes at 185364 and 154 ru bytes at 253960. The ru window ends at 254113, and byte
    // 254114 is skipped before sa_ai_agent_prompt_screen_header at 254115.
    val sa_ai_agent_prompt_placeholder: StringResource by lazy { init("sa_ai_agent_prompt_placeholder", 185364, 90, 253960, 154) }
    val sa_ai_agent_prompt_screen_header: StringResource by lazy { init("sa_ai_agent_prompt_screen_header", 185455, 56, 254115, 68) }
    // 32 base bytes (185512 through 185543) and 48 ru bytes (254184 through 254231); the key
    // "sa_ai_agent_save" is separate from the plain save_btn key further down and has its own
    // windows.
    val sa_ai_agent_save: StringResource by lazy { init("sa_ai_agent_save", 185512, 32, 254184, 48) }
    val sa_ai_agent_search_placeholder: StringResource by lazy { init("sa_ai_agent_search_placeholder", 185545, 46, 254233, 54) }
    val sa_ai_agent_select_number: StringResource by lazy { init("sa_ai_agent_select_number", 185592, 53, 254288, 69) }
    // The key given to init must equal this property name. The map put and the Res.string getter
    // use the same spelling, so a mismatch would leave the resource's key out of step with the
    // name used to find it.
    val sa_ai_agent_voice_default: StringResource by lazy { init("sa_ai_agent_voice_default", 185646, 53, 254358, 81) }
    val sa_ai_agent_voice_label: StringResource by lazy { init("sa_ai_agent_voice_label", 185700, 39, 254440, 47) }
    // The last sa_ai_agent_ key. Its base window, 185740 through 185786, sits directly before
    // sa_ai_agents_create at 185788, with byte 185787 skipped.
    val sa_ai_agent_voice_screen_header: StringResource by lazy { init("sa_ai_agent_voice_screen_header", 185740, 47, 254488, 55) }
    // First of the six sa_ai_agents_ keys: 47 base bytes at 185788 and 67 ru bytes at 254544.
    val sa_ai_agents_create: StringResource by lazy { init("sa_ai_agents_create", 185788, 47, 254544, 67) }
    val sa_ai_agents_empty: StringResource by lazy { init("sa_ai_agents_empty", 185836, 42, 254612, 58) }
    // The ru record takes 171 bytes (254671 through 254841), more than twice the 83 base bytes.
    // The distance between ru and base offsets grows from 68028 at region_africa to 68792 here.
    val sa_ai_agents_empty_subtitle: StringResource by lazy { init("sa_ai_agents_empty_subtitle", 185879, 83, 254671, 171) }
    val sa_ai_agents_search_empty: StringResource by lazy { init("sa_ai_agents_search_empty", 185963, 53, 254843, 77) }
    val sa_ai_agents_select: StringResource by lazy { init("sa_ai_agents_select", 186017, 51, 254921, 71) }
    // The last sa_ai_agents_ key. The base window is 186069 through 186106 and the ru window
    // 254993 through 255038; sa_cc_composer_placeholder follows at 186108 and 255040.
    val sa_ai_agents_title: StringResource by lazy { init("sa_ai_agents_title", 186069, 38, 254993, 46) }
    // Opens the sa_cc_ keys. The sort puts sa_cc_ before sa_cf_ because 'c' precedes 'f', and the
    // offsets follow that order.
    val sa_cc_composer_placeholder: StringResource by lazy { init("sa_cc_composer_placeholder", 186108, 58, 255040, 86) }
    // 31 base bytes at 186167 and 43 ru bytes at 255127. sa_cc_day_yesterday, next, has a
    // different base size (39) but the same ru size (43), which shows the two size columns are
    // independent.
    val sa_cc_day_today: StringResource by lazy { init("sa_cc_day_today", 186167, 31, 255127, 43) }
    val sa_cc_day_yesterday: StringResource by lazy { init("sa_cc_day_yesterday", 186199, 39, 255171, 43) }
    // One of several retry keys (sa_cc_retry, sa_roaming_retry, sa_sim_numbers_retry, sa_sp_retry,
    // sa_top_up_retry). Each is a separate resource with its own windows, and nothing in init
    // links them.
    val sa_cc_retry: StringResource by lazy { init("sa_cc_retry", 186239, 27, 255215, 43) }
    // 26 base bytes from 186267 to 186292 and 42 ru bytes from 255259 to 255300.
    val sa_cc_send: StringResource by lazy { init("sa_cc_send", 186267, 26, 255259, 42) }
    // sa_cc_sender_bot and sa_cc_sender_operator are sibling keys. bot sorts first, so its 28-byte
    // base window at 186294 comes before operator's 41-byte window at 186323.
    val sa_cc_sender_bot: StringResource by lazy { init("sa_cc_sender_bot", 186294, 28, 255302, 32) }
    val sa_cc_sender_operator: StringResource by lazy { init("sa_cc_sender_operator", 186323, 41, 255335, 53) }
    val sa_cc_take_into_work: StringResource by lazy { init("sa_cc_take_into_work", 186365, 48, 255389, 64) }
    // 58 base bytes at 186414 and 98 ru bytes at 255454. The matching _error key follows directly,
    // at 186473 in the base file.
    val sa_cc_thread_empty: StringResource by lazy { init("sa_cc_thread_empty", 186414, 58, 255454, 98) }
    val sa_cc_thread_error: StringResource by lazy { init("sa_cc_thread_error", 186473, 66, 255553, 102) }
    // The last sa_cc_ key. Base bytes 186540 through 186590 are followed by one skipped byte, then
    // sa_cf_active_call at 186592.
    val sa_cc_thread_title_fallback: StringResource by lazy { init("sa_cc_thread_title_fallback", 186540, 51, 255656, 59) }
    // First of 62 sa_cf_ keys: 49 base bytes at 186592 and 65 ru bytes at 255716.
    val sa_cf_active_call: StringResource by lazy { init("sa_cf_active_call", 186592, 49, 255716, 65) }
    // The _reconnecting variant gets its own 70-byte base window at 186642 instead of being built
    // from sa_cf_active_call. init never composes text; it only records where each record lies.
    val sa_cf_active_call_reconnecting: StringResource by lazy { init("sa_cf_active_call_reconnecting", 186642, 70, 255782, 90) }
    // camera_turn_off sorts before camera_turn_on because 'f' precedes 'n'. So the off record
    // (186713, 49 bytes) sits just before the on record at 186763.
    val sa_cf_camera_turn_off: StringResource by lazy { init("sa_cf_camera_turn_off", 186713, 49, 255873, 73) }
    val sa_cf_camera_turn_on: StringResource by lazy { init("sa_cf_camera_turn_on", 186763, 48, 255947, 68) }
    val sa_cf_close: StringResource by lazy { init("sa_cf_close", 186812, 27, 256016, 39) }
    val sa_cf_conference_active: StringResource by lazy { init("sa_cf_conference_active", 186840, 47, 256056, 63) }
    val sa_cf_disconnected: StringResource by lazy { init("sa_cf_disconnected", 186888, 42, 256120, 50) }
    // 84 base bytes from 186931 and 176 ru bytes from 256171. The ru record is more than twice as
    // long and ends at 256346.
    val sa_cf_empty_subtitle: StringResource by lazy { init("sa_cf_empty_subtitle", 186931, 84, 256171, 176) }
    val sa_cf_empty_title: StringResource by lazy { init("sa_cf_empty_title", 187016, 45, 256348, 65) }
    // 53 base bytes (187062 through 187114) against 105 ru bytes (256414 through 256518), close to
    // a factor of two.
    val sa_cf_exit_fullscreen: StringResource by lazy { init("sa_cf_exit_fullscreen", 187062, 53, 256414, 105) }
    val sa_cf_expand_screen_share: StringResource by lazy { init("sa_cf_expand_screen_share", 187116, 61, 256520, 113) }
    val sa_cf_expand_video: StringResource by lazy { init("sa_cf_expand_video", 187178, 42, 256634, 70) }
    val sa_cf_hand_raised_by: StringResource by lazy { init("sa_cf_hand_raised_by", 187221, 52, 256705, 72) }
    val sa_cf_hand_raised_self: StringResource by lazy { init("sa_cf_hand_raised_self", 187274, 58, 256778, 70) }
    // 65 base bytes at 187333 and 125 ru bytes at 256849, ending at 256973. sa_cf_joining follows
    // at 187399 and 256975.
    val sa_cf_join_failed: StringResource by lazy { init("sa_cf_join_failed", 187333, 65, 256849, 125) }
    val sa_cf_joining: StringResource by lazy { init("sa_cf_joining", 187399, 37, 256975, 57) }
    // 27 base bytes and 35 ru bytes. This key has no link to sa_cf_close or sa_cf_minimize; each
    // of these has its own pair of windows.
    val sa_cf_leave: StringResource by lazy { init("sa_cf_leave", 187437, 27, 257033, 35) }
    val sa_cf_lower_hand: StringResource by lazy { init("sa_cf_lower_hand", 187465, 40, 257069, 60) }
    val sa_cf_microphone_off: StringResource by lazy { init("sa_cf_microphone_off", 187506, 56, 257130, 76) }
    val sa_cf_microphone_on: StringResource by lazy { init("sa_cf_microphone_on", 187563, 51, 257207, 71) }
    val sa_cf_minimize: StringResource by lazy { init("sa_cf_minimize", 187615, 34, 257279, 46) }
    // Both windows are 26 bytes: 187650 through 187675 and 257326 through 257351. sa_cf_more_chat,
    // next, also has equal sizes, 31 and 31.
    val sa_cf_more: StringResource by lazy { init("sa_cf_more", 187650, 26, 257326, 26) }
    val sa_cf_more_chat: StringResource by lazy { init("sa_cf_more_chat", 187677, 31, 257353, 31) }
    // The 42 base bytes end at 187750, while sa_cf_open_chat starts at 187752. The 66 ru bytes end
    // at 257450, and the next ru record starts at 257452.
    val sa_cf_more_options: StringResource by lazy { init("sa_cf_more_options", 187709, 42, 257385, 66) }
    val sa_cf_open_chat: StringResource by lazy { init("sa_cf_open_chat", 187752, 35, 257452, 51) }
    // 64 base bytes (187788 through 187851) and 88 ru bytes (257504 through 257591).
    val sa_cf_open_in_window: StringResource by lazy { init("sa_cf_open_in_window", 187788, 64, 257504, 88) }
    // One of four sa_cf_participant_ keys. hand_raised sorts before muted, unmuted and volume_name
    // by letter, and that is also their offset order.
    val sa_cf_participant_hand_raised: StringResource by lazy { init("sa_cf_participant_hand_raised", 187853, 53, 257593, 69) }
    val sa_cf_participant_muted: StringResource by lazy { init("sa_cf_participant_muted", 187907, 51, 257663, 75) }
    val sa_cf_participant_unmuted: StringResource by lazy { init("sa_cf_participant_unmuted", 187959, 53, 257739, 77) }
    val sa_cf_participant_volume_name: StringResource by lazy { init("sa_cf_participant_volume_name", 188013, 57, 257817, 69) }
    // sa_cf_raise_hand and sa_cf_lower_hand are separate records of 40 base bytes each (188071
    // here, 187465 for lower); their ru sizes are 56 and 60.
    val sa_cf_raise_hand: StringResource by lazy { init("sa_cf_raise_hand", 188071, 40, 257887, 56) }
    val sa_cf_reconnecting: StringResource by lazy { init("sa_cf_reconnecting", 188112, 46, 257944, 70) }
    val sa_cf_return_to_call: StringResource by lazy { init("sa_cf_return_to_call", 188159, 48, 258015, 76) }
    val sa_cf_room_participants: StringResource by lazy { init("sa_cf_room_participants", 188208, 47, 258092, 59) }
    // 58 base bytes from 188256, and 90 ru bytes from 258152 ending at 258241.
    val sa_cf_rotate_landscape: StringResource by lazy { init("sa_cf_rotate_landscape", 188256, 58, 258152, 90) }
    val sa_cf_screen_share_start: StringResource by lazy { init("sa_cf_screen_share_start", 188315, 48, 258243, 68) }
    val sa_cf_screen_share_stop: StringResource by lazy { init("sa_cf_screen_share_stop", 188364, 47, 258312, 75) }
    // 68 base bytes against 120 ru bytes. The ru window, 258388 through 258507, is followed by
    // sa_cf_search_empty_title at 258509.
    val sa_cf_search_empty_rooms: StringResource by lazy { init("sa_cf_search_empty_rooms", 188412, 68, 258388, 120) }
    val sa_cf_search_empty_title: StringResource by lazy { init("sa_cf_search_empty_title", 188481, 52, 258509, 76) }
    val sa_cf_select_room: StringResource by lazy { init("sa_cf_select_room", 188534, 45, 258586, 69) }
    // The bare sa_cf_settings key heads four sub-keys (camera, microphone, screen, sound). It
    // sorts first because it is a prefix of each of them.
    val sa_cf_settings: StringResource by lazy { init("sa_cf_settings", 188580, 34, 258656, 46) }
    val sa_cf_settings_camera: StringResource by lazy { init("sa_cf_settings_camera", 188615, 37, 258703, 45) }
    val sa_cf_settings_microphone: StringResource by lazy { init("sa_cf_settings_microphone", 188653, 49, 258749, 57) }
    val sa_cf_settings_screen: StringResource by lazy { init("sa_cf_settings_screen", 188703, 37, 258807, 45) }
    val sa_cf_settings_sound: StringResource by lazy { init("sa_cf_settings_sound", 188741, 40, 258853, 48) }
    // First of seven sa_cf_share_picker_ keys (cancel, empty, screens, share, system, title,
    // windows), stored at rising offsets in that order.
    val sa_cf_share_picker_cancel: StringResource by lazy { init("sa_cf_share_picker_cancel", 188782, 41, 258902, 49) }
    val sa_cf_share_picker_empty: StringResource by lazy { init("sa_cf_share_picker_empty", 188824, 56, 258952, 72) }
    val sa_cf_share_picker_screens: StringResource by lazy { init("sa_cf_share_picker_screens", 188881, 46, 259025, 50) }
    val sa_cf_share_picker_share: StringResource by lazy { init("sa_cf_share_picker_share", 188928, 40, 259076, 56) }
    val sa_cf_share_picker_system: StringResource by lazy { init("sa_cf_share_picker_system", 188969, 53, 259133, 73) }
    val sa_cf_share_picker_title: StringResource by lazy { init("sa_cf_share_picker_title", 189023, 48, 259207, 64) }
    // Both windows are 46 bytes: 189072 through 189117 and 259272 through 259317.
    val sa_cf_share_picker_windows: StringResource by lazy { init("sa_cf_share_picker_windows", 189072, 46, 259272, 46) }
    // Another key with equal sizes, 38 and 38, at base 189119 and ru 259319.
    val sa_cf_shortcut: StringResource by lazy { init("sa_cf_shortcut", 189119, 38, 259319, 38) }
    val sa_cf_sound: StringResource by lazy { init("sa_cf_sound", 189158, 27, 259358, 31) }
    // The four sa_cf_switch_ keys (confirm, message, stay, title) are separate resources. Here the
    // ru size, 84, exceeds the base size, 48, by 36 bytes.
    val sa_cf_switch_confirm: StringResource by lazy { init("sa_cf_switch_confirm", 189186, 48, 259390, 84) }
    val sa_cf_switch_message: StringResource by lazy { init("sa_cf_switch_message", 189235, 64, 259475, 120) }
    val sa_cf_switch_stay: StringResource by lazy { init("sa_cf_switch_stay", 189300, 33, 259596, 49) }
    val sa_cf_switch_title: StringResource by lazy { init("sa_cf_switch_title", 189334, 50, 259646, 78) }
    val sa_cf_thread_replies: StringResource by lazy { init("sa_cf_thread_replies", 189385, 48, 259725, 52) }
    val sa_cf_title: StringResource by lazy { init("sa_cf_title", 189434, 35, 259778, 51) }
    // 36 bytes in each file: 189470 through 189505 and 259830 through 259865. init takes no
    // arguments for substitution, so any value placed into this text comes from whoever reads it.
    val sa_cf_volume_percent: StringResource by lazy { init("sa_cf_volume_percent", 189470, 36, 259830, 36) }
    // 21 base bytes from 189507 to 189527 and 25 ru bytes from 259867 to 259891. sa_sp_rt_you and
    // sa_x_transcript_you are distinct keys with their own windows.
    val sa_cf_you: StringResource by lazy { init("sa_cf_you", 189507, 21, 259867, 25) }
    // 93 base bytes and 157 ru bytes: base 189529 through 189621, ru 259893 through 260049.
    val sa_contact_dev_logcat_caption: StringResource by lazy { init("sa_contact_dev_logcat_caption", 189529, 93, 259893, 157) }
    val sa_contact_dev_sip_logs_title: StringResource by lazy { init("sa_contact_dev_sip_logs_title", 189623, 57, 260051, 89) }
    // First of 11 sa_esim_ keys. The sa_contact_ keys before it sort ahead because 'c' precedes
    // 'e'.
    val sa_esim_account_id: StringResource by lazy { init("sa_esim_account_id", 189681, 42, 260141, 54) }
    val sa_esim_buy: StringResource by lazy { init("sa_esim_buy", 189724, 31, 260196, 43) }
    val sa_esim_empty_subtitle: StringResource by lazy { init("sa_esim_empty_subtitle", 189756, 66, 260240, 86) }
    val sa_esim_empty_title: StringResource by lazy { init("sa_esim_empty_title", 189823, 39, 260327, 43) }
    // Both windows are 37 bytes: 189863 through 189899 and 260371 through 260407.
    val sa_esim_iccid: StringResource by lazy { init("sa_esim_iccid", 189863, 37, 260371, 37) }
    // 103 base bytes from 189901 through 190003 and 171 ru bytes from 260409 through 260579, the
    // largest sa_esim_ record in both files.
    val sa_esim_install_description: StringResource by lazy { init("sa_esim_install_description", 189901, 103, 260409, 171) }
    val sa_esim_install_missing: StringResource by lazy { init("sa_esim_install_missing", 190005, 51, 260581, 63) }
    val sa_esim_install_system: StringResource by lazy { init("sa_esim_install_system", 190057, 62, 260645, 102) }
    val sa_esim_install_title: StringResource by lazy { init("sa_esim_install_title", 190120, 45, 260748, 61) }
    val sa_esim_no_data: StringResource by lazy { init("sa_esim_no_data", 190166, 35, 260810, 51) }
    // The last sa_esim_ key, with 29 bytes in each file. Its base window ends at 190230, and
    // sa_profile_avatar starts at 190232.
    val sa_esim_title: StringResource by lazy { init("sa_esim_title", 190202, 29, 260862, 29) }
    // The bare sa_profile_avatar key sorts before its 15 sub-keys because it is their prefix. Its
    // 45 base bytes begin at 190232.
    val sa_profile_avatar: StringResource by lazy { init("sa_profile_avatar", 190232, 45, 260892, 57) }
    val sa_profile_avatar_delete: StringResource by lazy { init("sa_profile_avatar_delete", 190278, 48, 260950, 64) }
    val sa_profile_avatar_delete_confirm: StringResource by lazy { init("sa_profile_avatar_delete_confirm", 190327, 52, 261015, 72) }
    val sa_profile_avatar_delete_dismiss: StringResource by lazy { init("sa_profile_avatar_delete_dismiss", 190380, 52, 261088, 56) }
    // 76 base bytes at 190433 and 92 ru bytes at 261145. The delete dialog keys confirm, dismiss,
    // message and title each have their own windows.
    val sa_profile_avatar_delete_message: StringResource by lazy { init("sa_profile_avatar_delete_message", 190433, 76, 261145, 92) }
    val sa_profile_avatar_delete_title: StringResource by lazy { init("sa_profile_avatar_delete_title", 190510, 54, 261238, 74) }
    val sa_profile_avatar_deleting: StringResource by lazy { init("sa_profile_avatar_deleting", 190565, 58, 261313, 74) }
    val sa_profile_avatar_edit: StringResource by lazy { init("sa_profile_avatar_edit", 190624, 46, 261388, 66) }
    val sa_profile_avatar_failed_title: StringResource by lazy { init("sa_profile_avatar_failed_title", 190671, 74, 261455, 98) }
    val sa_profile_avatar_format_message: StringResource by lazy { init("sa_profile_avatar_format_message", 190746, 76, 261554, 116) }
    val sa_profile_avatar_format_title: StringResource by lazy { init("sa_profile_avatar_format_title", 190823, 62, 261671, 98) }
    // Both windows are 41 bytes: 190886 through 190926 and 261770 through 261810.
    val sa_profile_avatar_mib: StringResource by lazy { init("sa_profile_avatar_mib", 190886, 41, 261770, 41) }
    val sa_profile_avatar_notice_ok: StringResource by lazy { init("sa_profile_avatar_notice_ok", 190928, 39, 261812, 43) }
    val sa_profile_avatar_pick: StringResource by lazy { init("sa_profile_avatar_pick", 190968, 46, 261856, 62) }
    // 111 base bytes ending at 191125 and 179 ru bytes ending at 262097. It is the longest
    // sa_profile_ base record, and in ru it ties with sa_profile_default_app_hint at 179.
    val sa_profile_avatar_too_large_message: StringResource by lazy { init("sa_profile_avatar_too_large_message", 191015, 111, 261919, 179) }
    val sa_profile_avatar_too_large_title: StringResource by lazy { init("sa_profile_avatar_too_large_title", 191127, 61, 262099, 93) }
    val sa_profile_back: StringResource by lazy { init("sa_profile_back", 191189, 31, 262193, 39) }
    val sa_profile_contact_center: StringResource by lazy { init("sa_profile_contact_center", 191221, 53, 262233, 69) }
    val sa_profile_default_app: StringResource by lazy { init("sa_profile_default_app", 191275, 46, 262303, 90) }
    // 87 base bytes and 179 ru bytes. sa_settings_default_app_hint further down is a separate key
    // of 88 and 180 bytes, so the two hints are stored and located independently.
    val sa_profile_default_app_hint: StringResource by lazy { init("sa_profile_default_app_hint", 191322, 87, 262394, 179) }
    val sa_profile_default_mark: StringResource by lazy { init("sa_profile_default_mark", 191410, 43, 262574, 63) }
    val sa_profile_edit_name: StringResource by lazy { init("sa_profile_edit_name", 191454, 40, 262638, 60) }
    val sa_profile_more: StringResource by lazy { init("sa_profile_more", 191495, 39, 262699, 63) }
    val sa_profile_notifications: StringResource by lazy { init("sa_profile_notifications", 191535, 52, 262763, 64) }
    // The last sa_profile_ key. Its base window, 191588 through 191638, is followed by
    // sa_roaming_failed at 191640.
    val sa_profile_personal_cabinet: StringResource by lazy { init("sa_profile_personal_cabinet", 191588, 51, 262828, 71) }
    // First of 18 sa_roaming_ keys: 61 base bytes and 117 ru bytes.
    val sa_roaming_failed: StringResource by lazy { init("sa_roaming_failed", 191640, 61, 262900, 117) }
    val sa_roaming_in_country: StringResource by lazy { init("sa_roaming_in_country", 191702, 53, 263018, 73) }
    val sa_roaming_no_price: StringResource by lazy { init("sa_roaming_no_price", 191756, 31, 263092, 35) }
    val sa_roaming_out_country: StringResource by lazy { init("sa_roaming_out_country", 191788, 62, 263128, 70) }
    val sa_roaming_pick_country: StringResource by lazy { init("sa_roaming_pick_country", 191851, 55, 263199, 71) }
    val sa_roaming_pick_type: StringResource by lazy { init("sa_roaming_pick_type", 191907, 44, 263271, 56) }
    val sa_roaming_retry: StringResource by lazy { init("sa_roaming_retry", 191952, 36, 263328, 48) }
    val sa_roaming_search_country: StringResource by lazy { init("sa_roaming_search_country", 191989, 53, 263377, 65) }
    // First of six sa_roaming_table_ keys (cost, fix, mobile, operator, premium, subscription),
    // kept in that letter order at rising offsets.
    val sa_roaming_table_cost: StringResource by lazy { init("sa_roaming_table_cost", 192043, 37, 263443, 41) }
    val sa_roaming_table_fix: StringResource by lazy { init("sa_roaming_table_fix", 192081, 40, 263485, 52) }
    val sa_roaming_table_mobile: StringResource by lazy { init("sa_roaming_table_mobile", 192122, 39, 263538, 55) }
    val sa_roaming_table_operator: StringResource by lazy { init("sa_roaming_table_operator", 192162, 45, 263594, 57) }
    val sa_roaming_table_premium: StringResource by lazy { init("sa_roaming_table_premium", 192208, 44, 263652, 52) }
    val sa_roaming_table_subscription: StringResource by lazy { init("sa_roaming_table_subscription", 192253, 45, 263705, 53) }
    // First of four sa_roaming_type_ keys (incoming, internet, outgoing, sms).
    val sa_roaming_type_incoming: StringResource by lazy { init("sa_roaming_type_incoming", 192299, 52, 263759, 72) }
    val sa_roaming_type_internet: StringResource by lazy { init("sa_roaming_type_internet", 192352, 52, 263832, 80) }
    val sa_roaming_type_outgoing: StringResource by lazy { init("sa_roaming_type_outgoing", 192405, 52, 263913, 76) }
    // Both windows are 31 bytes: 192458 through 192488 and 263990 through 264020. This is the last
    // sa_roaming_ key.
    val sa_roaming_type_sms: StringResource by lazy { init("sa_roaming_type_sms", 192458, 31, 263990, 31) }
    // 47 base bytes and 91 ru bytes, close to double. This is a different key from
    // sa_profile_default_app, whose sizes are 46 and 90.
    val sa_settings_default_app: StringResource by lazy { init("sa_settings_default_app", 192490, 47, 264022, 91) }
    val sa_settings_default_app_hint: StringResource by lazy { init("sa_settings_default_app_hint", 192538, 88, 264114, 180) }
    // The bare sa_settings_login_mode key precedes 14 keys that extend it, 15 in all, and sorts
    // first as their prefix.
    val sa_settings_login_mode: StringResource by lazy { init("sa_settings_login_mode", 192627, 50, 264295, 62) }
    val sa_settings_login_mode_2fa: StringResource by lazy { init("sa_settings_login_mode_2fa", 192678, 58, 264358, 66) }
    val sa_settings_login_mode_2fa_description: StringResource by lazy { init("sa_settings_login_mode_2fa_description", 192737, 110, 264425, 134) }
    val sa_settings_login_mode_cancel: StringResource by lazy { init("sa_settings_login_mode_cancel", 192848, 45, 264560, 53) }
    val sa_settings_login_mode_change_failed: StringResource by lazy { init("sa_settings_login_mode_change_failed", 192894, 92, 264614, 124) }
    val sa_settings_login_mode_confirm: StringResource by lazy { init("sa_settings_login_mode_confirm", 192987, 50, 264739, 70) }
    // 147 base bytes (193038 through 193184) and 203 ru bytes (264810 through 265012), the longest
    // of the login-mode keys in both files.
    val sa_settings_login_mode_from_otp_message: StringResource by lazy { init("sa_settings_login_mode_from_otp_message", 193038, 147, 264810, 203) }
    // A variant of the preceding message, stored under its own key: 108 base bytes at 193186 and
    // 140 ru bytes at 265014. A caller has to choose between the two keys, since init holds no
    // logic.
    val sa_settings_login_mode_from_otp_message_no_email: StringResource by lazy { init("sa_settings_login_mode_from_otp_message_no_email", 193186, 108, 265014, 140) }
    val sa_settings_login_mode_from_otp_title: StringResource by lazy { init("sa_settings_login_mode_from_otp_title", 193295, 77, 265155, 89) }
    val sa_settings_login_mode_otp: StringResource by lazy { init("sa_settings_login_mode_otp", 193373, 54, 265245, 74) }
    val sa_settings_login_mode_otp_description: StringResource by lazy { init("sa_settings_login_mode_otp_description", 193428, 118, 265320, 158) }
    val sa_settings_login_mode_psw: StringResource by lazy { init("sa_settings_login_mode_psw", 193547, 46, 265479, 50) }
    // Both windows are 82 bytes: 193594 through 193675 and 265530 through 265611.
    val sa_settings_login_mode_psw_description: StringResource by lazy { init("sa_settings_login_mode_psw_description", 193594, 82, 265530, 82) }
    // 125 base bytes at 193677 and 177 ru bytes at 265613. to_otp sorts after psw because 't'
    // follows 'p'.
    val sa_settings_login_mode_to_otp_message: StringResource by lazy { init("sa_settings_login_mode_to_otp_message", 193677, 125, 265613, 177) }
    val sa_settings_login_mode_to_otp_title: StringResource by lazy { init("sa_settings_login_mode_to_otp_title", 193803, 71, 265791, 83) }
    val sa_settings_notifications: StringResource by lazy { init("sa_settings_notifications", 193875, 53, 265875, 65) }
    // 33 base bytes at 193929 and 45 ru bytes at 265941. This is the only sa_sim_ key outside the
    // sa_sim_numbers_ and sa_sim_sku_ runs.
    val sa_sim_n_sims: StringResource by lazy { init("sa_sim_n_sims", 193929, 33, 265941, 45) }
    val sa_sim_numbers_add_esim: StringResource by lazy { init("sa_sim_numbers_add_esim", 193963, 43, 265987, 59) }
    val sa_sim_numbers_add_sim: StringResource by lazy { init("sa_sim_numbers_add_sim", 194007, 42, 266047, 58) }
    val sa_sim_numbers_buy: StringResource by lazy { init("sa_sim_numbers_buy", 194050, 42, 266106, 70) }
    val sa_sim_numbers_buy_number: StringResource by lazy { init("sa_sim_numbers_buy_number", 194093, 49, 266177, 65) }
    val sa_sim_numbers_cancel: StringResource by lazy { init("sa_sim_numbers_cancel", 194143, 37, 266243, 45) }
    val sa_sim_numbers_choose_esim: StringResource by lazy { init("sa_sim_numbers_choose_esim", 194181, 54, 266289, 62) }
    val sa_sim_numbers_choose_sim: StringResource by lazy { init("sa_sim_numbers_choose_sim", 194236, 49, 266352, 61) }
    val sa_sim_numbers_collapsed: StringResource by lazy { init("sa_sim_numbers_collapsed", 194286, 44, 266414, 56) }
    // 101 base bytes (194331 through 194431) and 165 ru bytes (266471 through 266635).
    val sa_sim_numbers_empty_subtitle: StringResource by lazy { init("sa_sim_numbers_empty_subtitle", 194331, 101, 266471, 165) }
    val sa_sim_numbers_empty_title: StringResource by lazy { init("sa_sim_numbers_empty_title", 194433, 54, 266637, 70) }
    // Both windows are 35 bytes. This key is distinct from sa_sim_numbers_row_esim and
    // sa_sim_sku_esim, which have their own offsets.
    val sa_sim_numbers_esim: StringResource by lazy { init("sa_sim_numbers_esim", 194488, 35, 266708, 35) }
    val sa_sim_numbers_expanded: StringResource by lazy { init("sa_sim_numbers_expanded", 194524, 43, 266744, 59) }
    val sa_sim_numbers_failed: StringResource by lazy { init("sa_sim_numbers_failed", 194568, 57, 266804, 97) }
    val sa_sim_numbers_none_esim_message: StringResource by lazy { init("sa_sim_numbers_none_esim_message", 194626, 76, 266902, 92) }
    val sa_sim_numbers_none_sim_message: StringResource by lazy { init("sa_sim_numbers_none_sim_message", 194703, 71, 266995, 87) }
    val sa_sim_numbers_none_title: StringResource by lazy { init("sa_sim_numbers_none_title", 194775, 57, 267083, 81) }
    val sa_sim_numbers_retry: StringResource by lazy { init("sa_sim_numbers_retry", 194833, 40, 267165, 52) }
    // Both windows are 43 bytes. sa_sim_numbers_row_sim, next, also has equal sizes, 42 and 42.
    val sa_sim_numbers_row_esim: StringResource by lazy { init("sa_sim_numbers_row_esim", 194874, 43, 267218, 43) }
    val sa_sim_numbers_row_sim: StringResource by lazy { init("sa_sim_numbers_row_sim", 194918, 42, 267262, 42) }
    val sa_sim_numbers_search: StringResource by lazy { init("sa_sim_numbers_search", 194961, 49, 267305, 65) }
    val sa_sim_numbers_sim: StringResource by lazy { init("sa_sim_numbers_sim", 195011, 30, 267371, 30) }
    // Both windows are 52 bytes: 195042 through 195093 and 267402 through 267453.
    val sa_sim_numbers_sim_plus_esim: StringResource by lazy { init("sa_sim_numbers_sim_plus_esim", 195042, 52, 267402, 52) }
    val sa_sim_numbers_title: StringResource by lazy { init("sa_sim_numbers_title", 195095, 44, 267455, 52) }
    val sa_sim_numbers_unlink: StringResource by lazy { init("sa_sim_numbers_unlink", 195140, 37, 267508, 53) }
    val sa_sim_numbers_unlink_message: StringResource by lazy { init("sa_sim_numbers_unlink_message", 195178, 89, 267562, 113) }
    val sa_sim_numbers_unlink_no: StringResource by lazy { init("sa_sim_numbers_unlink_no", 195268, 40, 267676, 48) }
    val sa_sim_numbers_unlink_title: StringResource by lazy { init("sa_sim_numbers_unlink_title", 195309, 59, 267725, 79) }
    val sa_sim_numbers_unlink_yes: StringResource by lazy { init("sa_sim_numbers_unlink_yes", 195369, 41, 267805, 57) }
    // Both windows are 31 bytes, while sa_sim_sku_physical, next, differs with 43 base and 59 ru
    // bytes.
    val sa_sim_sku_esim: StringResource by lazy { init("sa_sim_sku_esim", 195411, 31, 267863, 31) }
    val sa_sim_sku_physical: StringResource by lazy { init("sa_sim_sku_physical", 195443, 43, 267895, 59) }
    // First of 135 sa_sp_ keys, the largest prefix group in this object, running from base offset
    // 195487 to the end of sa_sp_tab_sms at 203196.
    val sa_sp_action_copy_name: StringResource by lazy { init("sa_sp_action_copy_name", 195487, 42, 267955, 66) }
    val sa_sp_action_copy_text: StringResource by lazy { init("sa_sp_action_copy_text", 195530, 38, 268022, 58) }
    val sa_sp_action_sms: StringResource by lazy { init("sa_sp_action_sms", 195569, 36, 268081, 56) }
    val sa_sp_balance_unknown: StringResource by lazy { init("sa_sp_balance_unknown", 195606, 49, 268138, 73) }
    // Opens the sa_sp_call_ keys. sa_sp_call_accept and sa_sp_call_answer are separate records of
    // 41 and 33 base bytes.
    val sa_sp_call_accept: StringResource by lazy { init("sa_sp_call_accept", 195656, 41, 268212, 61) }
    val sa_sp_call_answer: StringResource by lazy { init("sa_sp_call_answer", 195698, 33, 268274, 49) }
    val sa_sp_call_cancel: StringResource by lazy { init("sa_sp_call_cancel", 195732, 41, 268324, 65) }
    val sa_sp_call_connected: StringResource by lazy { init("sa_sp_call_connected", 195774, 40, 268390, 52) }
    val sa_sp_call_decline: StringResource by lazy { init("sa_sp_call_decline", 195815, 42, 268443, 70) }
    // 31 base bytes against 51 ru bytes. Base bytes 195858 through 195888 are followed by
    // sa_sp_call_ended at 195890.
    val sa_sp_call_dtmf: StringResource by lazy { init("sa_sp_call_dtmf", 195858, 31, 268514, 51) }
    val sa_sp_call_ended: StringResource by lazy { init("sa_sp_call_ended", 195890, 40, 268566, 64) }
    val sa_sp_call_hangup: StringResource by lazy { init("sa_sp_call_hangup", 195931, 37, 268631, 49) }
    val sa_sp_call_held: StringResource by lazy { init("sa_sp_call_held", 195969, 35, 268681, 55) }
    val sa_sp_call_hold: StringResource by lazy { init("sa_sp_call_hold", 196005, 31, 268737, 47) }
    val sa_sp_call_incoming: StringResource by lazy { init("sa_sp_call_incoming", 196037, 47, 268785, 67) }
    // First of seven sa_sp_call_log_ keys. "call_log" sorts before "call_mic" because 'l' precedes
    // 'm', so these come before sa_sp_call_mic.
    val sa_sp_call_log_action_add_contact: StringResource by lazy { init("sa_sp_call_log_action_add_contact", 196085, 61, 268853, 89) }
    val sa_sp_call_log_action_call: StringResource by lazy { init("sa_sp_call_log_action_call", 196147, 42, 268943, 58) }
    val sa_sp_call_log_action_copy: StringResource by lazy { init("sa_sp_call_log_action_copy", 196190, 42, 269002, 62) }
    val sa_sp_call_log_action_delete: StringResource by lazy { init("sa_sp_call_log_action_delete", 196233, 44, 269065, 56) }
    val sa_sp_call_log_direction_incoming: StringResource by lazy { init("sa_sp_call_log_direction_incoming", 196278, 61, 269122, 81) }
    val sa_sp_call_log_direction_missed: StringResource by lazy { init("sa_sp_call_log_direction_missed", 196340, 55, 269204, 87) }
    val sa_sp_call_log_direction_outgoing: StringResource by lazy { init("sa_sp_call_log_direction_outgoing", 196396, 61, 269292, 85) }
    // 30 base bytes and 70 ru bytes, more than twice as long. The ru window runs from 269378 to
    // 269447.
    val sa_sp_call_mic: StringResource by lazy { init("sa_sp_call_mic", 196458, 30, 269378, 70) }
    val sa_sp_call_speaker: StringResource by lazy { init("sa_sp_call_speaker", 196489, 38, 269449, 46) }
    val sa_sp_contacts_detail_call: StringResource by lazy { init("sa_sp_contacts_detail_call", 196528, 46, 269496, 66) }
    // 73 base bytes at 196575 and 117 ru bytes at 269563.
    val sa_sp_contacts_detail_no_line: StringResource by lazy { init("sa_sp_contacts_detail_no_line", 196575, 73, 269563, 117) }
    val sa_sp_contacts_empty_subtitle: StringResource by lazy { init("sa_sp_contacts_empty_subtitle", 196649, 77, 269681, 109) }
    val sa_sp_contacts_empty_title: StringResource by lazy { init("sa_sp_contacts_empty_title", 196727, 50, 269791, 70) }
    val sa_sp_contacts_nothing_found_subtitle: StringResource by lazy { init("sa_sp_contacts_nothing_found_subtitle", 196778, 81, 269862, 125) }
    val sa_sp_contacts_nothing_found_title: StringResource by lazy { init("sa_sp_contacts_nothing_found_title", 196860, 66, 269988, 90) }
    val sa_sp_contacts_search_placeholder: StringResource by lazy { init("sa_sp_contacts_search_placeholder", 196927, 61, 270079, 81) }
    val sa_sp_contacts_unnamed: StringResource by lazy { init("sa_sp_contacts_unnamed", 196989, 42, 270161, 54) }
    val sa_sp_delete_confirm_confirm: StringResource by lazy { init("sa_sp_delete_confirm_confirm", 197032, 44, 270216, 56) }
    val sa_sp_delete_confirm_dismiss: StringResource by lazy { init("sa_sp_delete_confirm_dismiss", 197077, 44, 270273, 52) }
    // 120 base bytes (197122 through 197241) and 200 ru bytes (270326 through 270525).
    val sa_sp_delete_confirm_message: StringResource by lazy { init("sa_sp_delete_confirm_message", 197122, 120, 270326, 200) }
    val sa_sp_delete_confirm_title: StringResource by lazy { init("sa_sp_delete_confirm_title", 197243, 50, 270527, 74) }
    // sa_sp_dial_ keys sort before sa_sp_dialpad_ keys because '_' precedes 'p'. This record has
    // 64 base and 84 ru bytes.
    val sa_sp_dial_edit_line_content_description: StringResource by lazy { init("sa_sp_dial_edit_line_content_description", 197294, 64, 270602, 84) }
    val sa_sp_dial_pick_line: StringResource by lazy { init("sa_sp_dial_pick_line", 197359, 48, 270687, 64) }
    val sa_sp_dialpad_backspace: StringResource by lazy { init("sa_sp_dialpad_backspace", 197408, 39, 270752, 51) }
    val sa_sp_dialpad_call_sip: StringResource by lazy { init("sa_sp_dialpad_call_sip", 197448, 42, 270804, 54) }
    val sa_sp_dialpad_price: StringResource by lazy { init("sa_sp_dialpad_price", 197491, 39, 270859, 43) }
    val sa_sp_empty_journal_subtitle: StringResource by lazy { init("sa_sp_empty_journal_subtitle", 197531, 72, 270903, 104) }
    val sa_sp_empty_journal_title: StringResource by lazy { init("sa_sp_empty_journal_title", 197604, 49, 271008, 73) }
    val sa_sp_forwarding_badge_off: StringResource by lazy { init("sa_sp_forwarding_badge_off", 197654, 38, 271082, 46) }
    val sa_sp_forwarding_badge_on: StringResource by lazy { init("sa_sp_forwarding_badge_on", 197693, 37, 271129, 45) }
    val sa_sp_forwarding_delete: StringResource by lazy { init("sa_sp_forwarding_delete", 197731, 39, 271175, 51) }
    // 110 base bytes from 197771 to 197880 and 190 ru bytes from 271227 to 271416.
    val sa_sp_forwarding_empty_geographic_subtitle: StringResource by lazy { init("sa_sp_forwarding_empty_geographic_subtitle", 197771, 110, 271227, 190) }
    val sa_sp_forwarding_empty_geographic_title: StringResource by lazy { init("sa_sp_forwarding_empty_geographic_title", 197882, 75, 271418, 103) }
    // The mobile counterpart of the geographic subtitle above: 102 base bytes and 186 ru bytes,
    // each in its own window.
    val sa_sp_forwarding_empty_mobile_subtitle: StringResource by lazy { init("sa_sp_forwarding_empty_mobile_subtitle", 197958, 102, 271522, 186) }
    val sa_sp_forwarding_empty_mobile_title: StringResource by lazy { init("sa_sp_forwarding_empty_mobile_title", 198061, 67, 271709, 99) }
    // 76 base bytes and 144 ru bytes. Only the offsets connect it to its neighbours; nothing in
    // init groups the forwarding keys.
    val sa_sp_forwarding_error_title: StringResource by lazy { init("sa_sp_forwarding_error_title", 198129, 76, 271809, 144) }
    val sa_sp_forwarding_hint_save_first: StringResource by lazy { init("sa_sp_forwarding_hint_save_first", 198206, 76, 271954, 124) }
    val sa_sp_forwarding_page_geographic: StringResource by lazy { init("sa_sp_forwarding_page_geographic", 198283, 56, 272079, 64) }
    val sa_sp_forwarding_page_mobile: StringResource by lazy { init("sa_sp_forwarding_page_mobile", 198340, 44, 272144, 60) }
    val sa_sp_forwarding_save: StringResource by lazy { init("sa_sp_forwarding_save", 198385, 37, 272205, 53) }
    // _no_target and _target are separate keys. The no_target record (71 bytes at 198423) sorts
    // first because 'n' precedes 't'.
    val sa_sp_forwarding_subtitle_no_target: StringResource by lazy { init("sa_sp_forwarding_subtitle_no_target", 198423, 71, 272259, 115) }
    val sa_sp_forwarding_subtitle_target: StringResource by lazy { init("sa_sp_forwarding_subtitle_target", 198495, 60, 272375, 88) }
    val sa_sp_forwarding_target_invalid: StringResource by lazy { init("sa_sp_forwarding_target_invalid", 198556, 75, 272464, 123) }
    val sa_sp_forwarding_target_label: StringResource by lazy { init("sa_sp_forwarding_target_label", 198632, 53, 272588, 81) }
    val sa_sp_forwarding_target_placeholder: StringResource by lazy { init("sa_sp_forwarding_target_placeholder", 198686, 67, 272670, 103) }
    val sa_sp_forwarding_toggle_label: StringResource by lazy { init("sa_sp_forwarding_toggle_label", 198754, 57, 272774, 93) }
    val sa_sp_forwarding_update: StringResource by lazy { init("sa_sp_forwarding_update", 198812, 39, 272868, 55) }
    val sa_sp_journal_account_id: StringResource by lazy { init("sa_sp_journal_account_id", 198852, 48, 272924, 60) }
    val sa_sp_journal_nothing_found_subtitle: StringResource by lazy { init("sa_sp_journal_nothing_found_subtitle", 198901, 80, 272985, 124) }
    val sa_sp_journal_nothing_found_title: StringResource by lazy { init("sa_sp_journal_nothing_found_title", 198982, 61, 273110, 85) }
    val sa_sp_journal_search_placeholder: StringResource by lazy { init("sa_sp_journal_search_placeholder", 199044, 56, 273196, 76) }
    val sa_sp_more_call_forwarding: StringResource by lazy { init("sa_sp_more_call_forwarding", 199101, 54, 273273, 90) }
    val sa_sp_more_permissions: StringResource by lazy { init("sa_sp_more_permissions", 199156, 46, 273364, 58) }
    val sa_sp_more_phone_numbers: StringResource by lazy { init("sa_sp_more_phone_numbers", 199203, 52, 273423, 76) }
    // First of six sa_sp_permission_ keys, a _description and a _title for each of contacts,
    // microphone and notifications.
    val sa_sp_permission_contacts_description: StringResource by lazy { init("sa_sp_permission_contacts_description", 199256, 109, 273500, 189) }
    val sa_sp_permission_contacts_title: StringResource by lazy { init("sa_sp_permission_contacts_title", 199366, 59, 273690, 87) }
    val sa_sp_permission_microphone_description: StringResource by lazy { init("sa_sp_permission_microphone_description", 199426, 107, 273778, 155) }
    val sa_sp_permission_microphone_title: StringResource by lazy { init("sa_sp_permission_microphone_title", 199534, 65, 273934, 89) }
    // 126 base bytes (199600 through 199725) and 210 ru bytes (274024 through 274233).
    val sa_sp_permission_notifications_description: StringResource by lazy { init("sa_sp_permission_notifications_description", 199600, 126, 274024, 210) }
    val sa_sp_permission_notifications_title: StringResource by lazy { init("sa_sp_permission_notifications_title", 199727, 64, 274235, 76) }
    val sa_sp_profile: StringResource by lazy { init("sa_sp_profile", 199792, 33, 274312, 41) }
    val sa_sp_recording_delete_message: StringResource by lazy { init("sa_sp_recording_delete_message", 199826, 98, 274354, 158) }
    val sa_sp_recording_delete_title: StringResource by lazy { init("sa_sp_recording_delete_title", 199925, 60, 274513, 72) }
    // 27 base bytes and 43 ru bytes. It shares the word retry with sa_cc_retry, yet has separate
    // windows.
    val sa_sp_retry: StringResource by lazy { init("sa_sp_retry", 199986, 27, 274586, 43) }
    // First of 23 sa_sp_rt_ keys: 29 base bytes at 200014 and 33 ru bytes at 274630.
    val sa_sp_rt_auto: StringResource by lazy { init("sa_sp_rt_auto", 200014, 29, 274630, 33) }
    val sa_sp_rt_connecting: StringResource by lazy { init("sa_sp_rt_connecting", 200044, 47, 274664, 63) }
    val sa_sp_rt_connection_error: StringResource by lazy { init("sa_sp_rt_connection_error", 200092, 57, 274728, 81) }
    val sa_sp_rt_languages_title: StringResource by lazy { init("sa_sp_rt_languages_title", 200150, 60, 274810, 68) }
    val sa_sp_rt_my_language: StringResource by lazy { init("sa_sp_rt_my_language", 200211, 44, 274879, 48) }
    val sa_sp_rt_peer_language: StringResource by lazy { init("sa_sp_rt_peer_language", 200256, 62, 274928, 74) }
    val sa_sp_rt_reconnecting: StringResource by lazy { init("sa_sp_rt_reconnecting", 200319, 49, 275003, 73) }
    val sa_sp_rt_transcription_active: StringResource by lazy { init("sa_sp_rt_transcription_active", 200369, 53, 275077, 81) }
    val sa_sp_rt_transcription_inactive: StringResource by lazy { init("sa_sp_rt_transcription_inactive", 200423, 67, 275159, 95) }
    val sa_sp_rt_transcription_paused: StringResource by lazy { init("sa_sp_rt_transcription_paused", 200491, 45, 275255, 53) }
    // 103 base bytes and 159 ru bytes. sa_sp_rt_translation_server_error is the matching key, with
    // 101 and 149 bytes at its own offsets.
    val sa_sp_rt_transcription_server_error: StringResource by lazy { init("sa_sp_rt_transcription_server_error", 200537, 103, 275309, 159) }
    val sa_sp_rt_transcription_start_hint: StringResource by lazy { init("sa_sp_rt_transcription_start_hint", 200641, 113, 275469, 169) }
    // 60 base bytes at 200755 and 112 ru bytes at 275639, ending at 275750.
    val sa_sp_rt_transcription_title: StringResource by lazy { init("sa_sp_rt_transcription_title", 200755, 60, 275639, 112) }
    val sa_sp_rt_transcription_waiting: StringResource by lazy { init("sa_sp_rt_transcription_waiting", 200816, 66, 275752, 78) }
    val sa_sp_rt_translation_active: StringResource by lazy { init("sa_sp_rt_translation_active", 200883, 51, 275831, 67) }
    val sa_sp_rt_translation_inactive: StringResource by lazy { init("sa_sp_rt_translation_inactive", 200935, 61, 275899, 81) }
    val sa_sp_rt_translation_paused: StringResource by lazy { init("sa_sp_rt_translation_paused", 200997, 43, 275981, 51) }
    val sa_sp_rt_translation_server_error: StringResource by lazy { init("sa_sp_rt_translation_server_error", 201041, 101, 276033, 149) }
    val sa_sp_rt_translation_start_hint: StringResource by lazy { init("sa_sp_rt_translation_start_hint", 201143, 111, 276183, 163) }
    val sa_sp_rt_translation_title: StringResource by lazy { init("sa_sp_rt_translation_title", 201255, 58, 276347, 102) }
    val sa_sp_rt_translation_waiting: StringResource by lazy { init("sa_sp_rt_translation_waiting", 201314, 64, 276450, 76) }
    // 33 base bytes (201379 through 201411) and 65 ru bytes (276527 through 276591), almost twice
    // as long.
    val sa_sp_rt_with: StringResource by lazy { init("sa_sp_rt_with", 201379, 33, 276527, 65) }
    // 24 base bytes and 28 ru bytes. This is the last sa_sp_rt_ key, and sa_sp_sip_action_register
    // follows at 201438.
    val sa_sp_rt_you: StringResource by lazy { init("sa_sp_rt_you", 201413, 24, 276593, 28) }
    // First of seven sa_sp_sip_ keys: two actions, one selected-line key and four status keys.
    val sa_sp_sip_action_register: StringResource by lazy { init("sa_sp_sip_action_register", 201438, 45, 276622, 61) }
    val sa_sp_sip_action_unregister: StringResource by lazy { init("sa_sp_sip_action_unregister", 201484, 51, 276684, 59) }
    val sa_sp_sip_line_selected: StringResource by lazy { init("sa_sp_sip_line_selected", 201536, 43, 276744, 51) }
    val sa_sp_sip_status_failed: StringResource by lazy { init("sa_sp_sip_status_failed", 201580, 55, 276796, 91) }
    val sa_sp_sip_status_registered: StringResource by lazy { init("sa_sp_sip_status_registered", 201636, 47, 276888, 63) }
    val sa_sp_sip_status_registering: StringResource by lazy { init("sa_sp_sip_status_registering", 201684, 56, 276952, 72) }
    val sa_sp_sip_status_unregistered: StringResource by lazy { init("sa_sp_sip_status_unregistered", 201741, 57, 277025, 73) }
    // First of 24 sa_sp_sms_ keys. "compose_" sorts before "composer" because '_' precedes 'r'.
    val sa_sp_sms_compose_not_found: StringResource by lazy { init("sa_sp_sms_compose_not_found", 201799, 59, 277099, 83) }
    val sa_sp_sms_compose_search_placeholder: StringResource by lazy { init("sa_sp_sms_compose_search_placeholder", 201859, 64, 277183, 76) }
    val sa_sp_sms_compose_send_to: StringResource by lazy { init("sa_sp_sms_compose_send_to", 201924, 49, 277260, 73) }
    val sa_sp_sms_composer_placeholder: StringResource by lazy { init("sa_sp_sms_composer_placeholder", 201974, 50, 277334, 62) }
    val sa_sp_sms_empty_subtitle: StringResource by lazy { init("sa_sp_sms_empty_subtitle", 202025, 76, 277397, 80) }
    val sa_sp_sms_empty_title: StringResource by lazy { init("sa_sp_sms_empty_title", 202102, 45, 277478, 57) }
    val sa_sp_sms_error_title: StringResource by lazy { init("sa_sp_sms_error_title", 202148, 61, 277536, 105) }
    val sa_sp_sms_header_no_numbers: StringResource by lazy { init("sa_sp_sms_header_no_numbers", 202210, 51, 277642, 63) }
    val sa_sp_sms_header_select_number: StringResource by lazy { init("sa_sp_sms_header_select_number", 202262, 58, 277706, 74) }
    val sa_sp_sms_new_message: StringResource by lazy { init("sa_sp_sms_new_message", 202321, 45, 277781, 69) }
    val sa_sp_sms_no_numbers_subtitle: StringResource by lazy { init("sa_sp_sms_no_numbers_subtitle", 202367, 85, 277851, 145) }
    val sa_sp_sms_no_numbers_title: StringResource by lazy { init("sa_sp_sms_no_numbers_title", 202453, 54, 277997, 78) }
    // 38 base bytes and 62 ru bytes, at 202508 and 278076.
    val sa_sp_sms_not_sent: StringResource by lazy { init("sa_sp_sms_not_sent", 202508, 38, 278076, 62) }
    val sa_sp_sms_nothing_found_subtitle: StringResource by lazy { init("sa_sp_sms_nothing_found_subtitle", 202547, 76, 278139, 120) }
    val sa_sp_sms_nothing_found_title: StringResource by lazy { init("sa_sp_sms_nothing_found_title", 202624, 61, 278260, 89) }
    val sa_sp_sms_outbound_sheet_title: StringResource by lazy { init("sa_sp_sms_outbound_sheet_title", 202686, 50, 278350, 86) }
    val sa_sp_sms_pick_date_range: StringResource by lazy { init("sa_sp_sms_pick_date_range", 202737, 53, 278437, 69) }
    val sa_sp_sms_search_placeholder: StringResource by lazy { init("sa_sp_sms_search_placeholder", 202791, 56, 278507, 76) }
    val sa_sp_sms_select_thread_hint: StringResource by lazy { init("sa_sp_sms_select_thread_hint", 202848, 64, 278584, 84) }
    val sa_sp_sms_send: StringResource by lazy { init("sa_sp_sms_send", 202913, 34, 278669, 54) }
    val sa_sp_sms_sending: StringResource by lazy { init("sa_sp_sms_sending", 202948, 41, 278724, 53) }
    val sa_sp_sms_status_error: StringResource by lazy { init("sa_sp_sms_status_error", 202990, 42, 278778, 66) }
    val sa_sp_sms_status_sending: StringResource by lazy { init("sa_sp_sms_status_sending", 203033, 48, 278845, 60) }
    val sa_sp_sms_thread_empty: StringResource by lazy { init("sa_sp_sms_thread_empty", 203082, 50, 278906, 78) }
    val sa_sp_tab_contacts: StringResource by lazy { init("sa_sp_tab_contacts", 203133, 38, 278985, 50) }
    // Both windows are 25 bytes: 203172 through 203196 and 279036 through 279060. This is the last
    // sa_sp_ key.
    val sa_sp_tab_sms: StringResource by lazy { init("sa_sp_tab_sms", 203172, 25, 279036, 25) }
    // Both windows are 61 bytes: 203198 through 203258 and 279062 through 279122.
    val sa_top_up_amount_hint: StringResource by lazy { init("sa_top_up_amount_hint", 203198, 61, 279062, 61) }
    val sa_top_up_amount_label: StringResource by lazy { init("sa_top_up_amount_label", 203260, 46, 279124, 54) }
    val sa_top_up_amount_not_whole: StringResource by lazy { init("sa_top_up_amount_not_whole", 203307, 94, 279179, 118) }
    val sa_top_up_amount_placeholder: StringResource by lazy { init("sa_top_up_amount_placeholder", 203402, 52, 279298, 72) }
    // sa_top_up_amount_too_large and sa_top_up_amount_too_small share an ru size of 114 bytes but
    // have base sizes of 82 and 86. Equal ru sizes still point at different bytes, 279371 and
    // 279486.
    val sa_top_up_amount_too_large: StringResource by lazy { init("sa_top_up_amount_too_large", 203455, 82, 279371, 114) }
    val sa_top_up_amount_too_small: StringResource by lazy { init("sa_top_up_amount_too_small", 203538, 86, 279486, 114) }
    val sa_top_up_link_failed: StringResource by lazy { init("sa_top_up_link_failed", 203625, 69, 279601, 121) }
    val sa_top_up_method_unnamed: StringResource by lazy { init("sa_top_up_method_unnamed", 203695, 60, 279723, 72) }
    val sa_top_up_methods_empty_subtitle: StringResource by lazy { init("sa_top_up_methods_empty_subtitle", 203756, 100, 279796, 120) }
    val sa_top_up_methods_empty_title: StringResource by lazy { init("sa_top_up_methods_empty_title", 203857, 61, 279917, 85) }
    val sa_top_up_methods_failed: StringResource by lazy { init("sa_top_up_methods_failed", 203919, 72, 280003, 120) }
    val sa_top_up_retry: StringResource by lazy { init("sa_top_up_retry", 203992, 35, 280124, 47) }
    val sa_top_up_submit: StringResource by lazy { init("sa_top_up_submit", 204028, 32, 280172, 48) }
    val sa_top_up_title: StringResource by lazy { init("sa_top_up_title", 204061, 43, 280221, 67) }
    // First of seven sa_x_ keys. 'x' sorts after every other letter used in the sa_ group, so
    // these close it.
    val sa_x_audio_default_device: StringResource by lazy { init("sa_x_audio_default_device", 204105, 45, 280289, 65) }
    val sa_x_audio_refresh: StringResource by lazy { init("sa_x_audio_refresh", 204151, 46, 280355, 78) }
    val sa_x_recordings_pick_subtitle: StringResource by lazy { init("sa_x_recordings_pick_subtitle", 204198, 77, 280434, 145) }
    val sa_x_recordings_pick_title: StringResource by lazy { init("sa_x_recordings_pick_title", 204276, 58, 280580, 70) }
    val sa_x_transcript_peer: StringResource by lazy { init("sa_x_transcript_peer", 204335, 44, 280651, 56) }
    val sa_x_transcript_turns: StringResource by lazy { init("sa_x_transcript_turns", 204380, 45, 280708, 53) }
    val sa_x_transcript_you: StringResource by lazy { init("sa_x_transcript_you", 204426, 31, 280762, 35) }
    // First of five safe_mode_offer_ keys. "safe_" sorts before "safet" because '_' precedes 't'.
    val safe_mode_offer_enable: StringResource by lazy { init("safe_mode_offer_enable", 204458, 38, 280798, 54) }
    // 115 base bytes and 235 ru bytes. The next key also has 235 ru bytes but 131 base bytes; ru
    // windows 280853 and 281089 show that equal sizes still sit apart.
    val safe_mode_offer_message: StringResource by lazy { init("safe_mode_offer_message", 204497, 115, 280853, 235) }
    val safe_mode_offer_message_running: StringResource by lazy { init("safe_mode_offer_message_running", 204613, 131, 281089, 235) }
    val safe_mode_offer_normal: StringResource by lazy { init("safe_mode_offer_normal", 204745, 50, 281325, 66) }
    val safe_mode_offer_title: StringResource by lazy { init("safe_mode_offer_title", 204796, 57, 281392, 105) }
    // First of 79 safety_ keys: 235 base bytes at 204854 and 379 ru bytes at 281498.
    val safety_aicc_format_bar_desc: StringResource by lazy { init("safety_aicc_format_bar_desc", 204854, 235, 281498, 379) }
    val safety_aicc_format_bar_title: StringResource by lazy { init("safety_aicc_format_bar_title", 205090, 76, 281878, 116) }
    val safety_aicc_markdown_desc: StringResource by lazy { init("safety_aicc_markdown_desc", 205167, 113, 281995, 209) }
    val safety_aicc_markdown_title: StringResource by lazy { init("safety_aicc_markdown_title", 205281, 82, 282205, 114) }
    val safety_aicc_monitoring_desc: StringResource by lazy { init("safety_aicc_monitoring_desc", 205364, 167, 282320, 303) }
    val safety_aicc_monitoring_title: StringResource by lazy { init("safety_aicc_monitoring_title", 205532, 72, 282624, 100) }
    // 265 base bytes (205605 through 205869) and 525 ru bytes (282725 through 283249), among the
    // largest records here.
    val safety_aicc_realtime_desc: StringResource by lazy { init("safety_aicc_realtime_desc", 205605, 265, 282725, 525) }
    val safety_aicc_realtime_title: StringResource by lazy { init("safety_aicc_realtime_title", 205871, 66, 283251, 114) }
    // 209 base bytes and 417 ru bytes, almost exactly twice. The ru window ends at 283782.
    val safety_backoffice_room_split_desc: StringResource by lazy { init("safety_backoffice_room_split_desc", 205938, 209, 283366, 417) }
    val safety_backoffice_room_split_title: StringResource by lazy { init("safety_backoffice_room_split_title", 206148, 74, 283784, 86) }
    val safety_backoffice_tree_editing_desc: StringResource by lazy { init("safety_backoffice_tree_editing_desc", 206223, 179, 283871, 323) }
    val safety_backoffice_tree_editing_title: StringResource by lazy { init("safety_backoffice_tree_editing_title", 206403, 68, 284195, 116) }
    // 243 base bytes ending at 206714 and 415 ru bytes ending at 284726.
    val safety_backoffice_tree_refresh_desc: StringResource by lazy { init("safety_backoffice_tree_refresh_desc", 206472, 243, 284312, 415) }
    val safety_backoffice_tree_refresh_title: StringResource by lazy { init("safety_backoffice_tree_refresh_title", 206716, 92, 284728, 116) }
    val safety_call_media_on_demand_desc: StringResource by lazy { init("safety_call_media_on_demand_desc", 206809, 104, 284845, 164) }
    val safety_call_media_on_demand_title: StringResource by lazy { init("safety_call_media_on_demand_title", 206914, 73, 285010, 113) }
    val safety_client_access_filter_desc: StringResource by lazy { init("safety_client_access_filter_desc", 206988, 156, 285124, 268) }
    val safety_client_access_filter_title: StringResource by lazy { init("safety_client_access_filter_title", 207145, 77, 285393, 105) }
    val safety_conference_keep_audio_desc: StringResource by lazy { init("safety_conference_keep_audio_desc", 207223, 173, 285499, 345) }
    val safety_conference_keep_audio_title: StringResource by lazy { init("safety_conference_keep_audio_title", 207397, 94, 285845, 162) }
    // 29 base bytes and 53 ru bytes. "safety_copied" sorts before "safety_copy_state" because 'i'
    // precedes 'y'.
    val safety_copied: StringResource by lazy { init("safety_copied", 207492, 29, 286008, 53) }
    val safety_copy_state: StringResource by lazy { init("safety_copy_state", 207522, 41, 286062, 77) }
    val safety_knowledge_window_desc: StringResource by lazy { init("safety_knowledge_window_desc", 207564, 92, 286140, 132) }
    val safety_knowledge_window_title: StringResource by lazy { init("safety_knowledge_window_title", 207657, 65, 286273, 77) }
    val safety_linux_dbus_notifier_desc: StringResource by lazy { init("safety_linux_dbus_notifier_desc", 207723, 99, 286351, 171) }
    val safety_linux_dbus_notifier_title: StringResource by lazy { init("safety_linux_dbus_notifier_title", 207823, 76, 286523, 104) }
    val safety_mac_app_notifier_desc: StringResource by lazy { init("safety_mac_app_notifier_desc", 207900, 80, 286628, 132) }
    val safety_mac_app_notifier_title: StringResource by lazy { init("safety_mac_app_notifier_title", 207981, 73, 286761, 101) }
    val safety_matrix_saved_since_desc: StringResource by lazy { init("safety_matrix_saved_since_desc", 208055, 114, 286863, 222) }
    val safety_matrix_saved_since_title: StringResource by lazy { init("safety_matrix_saved_since_title", 208170, 63, 287086, 119) }
    // 214 base bytes at 208234 and 370 ru bytes at 287206.
    val safety_matrix_soft_logout_desc: StringResource by lazy { init("safety_matrix_soft_logout_desc", 208234, 214, 287206, 370) }
    val safety_matrix_soft_logout_title: StringResource by lazy { init("safety_matrix_soft_logout_title", 208449, 67, 287577, 91) }
    val safety_matrix_sync_watchdog_desc: StringResource by lazy { init("safety_matrix_sync_watchdog_desc", 208517, 84, 287669, 184) }
    val safety_matrix_sync_watchdog_title: StringResource by lazy { init("safety_matrix_sync_watchdog_title", 208602, 65, 287854, 113) }
    val safety_notification_burst_limit_desc: StringResource by lazy { init("safety_notification_burst_limit_desc", 208668, 104, 287968, 184) }
    val safety_notification_burst_limit_title: StringResource by lazy { init("safety_notification_burst_limit_title", 208773, 81, 288153, 125) }
    // 141 base bytes and 301 ru bytes, more than double. The ru window runs from 288279 to 288579.
    val safety_offer_body: StringResource by lazy { init("safety_offer_body", 208855, 141, 288279, 301) }
    val safety_offer_decline: StringResource by lazy { init("safety_offer_decline", 208997, 40, 288581, 52) }
    val safety_offer_enable: StringResource by lazy { init("safety_offer_enable", 209038, 51, 288634, 91) }
    val safety_offer_title: StringResource by lazy { init("safety_offer_title", 209090, 54, 288726, 102) }
    // First of 12 safety_remote_ keys, covering checking states, failure kinds and timestamps as
    // separate records.
    val safety_remote_check_now: StringResource by lazy { init("safety_remote_check_now", 209145, 43, 288829, 75) }
    val safety_remote_checking: StringResource by lazy { init("safety_remote_checking", 209189, 46, 288905, 58) }
    val safety_remote_failed_invalid: StringResource by lazy { init("safety_remote_failed_invalid", 209236, 80, 288964, 116) }
    val safety_remote_failed_not_published: StringResource by lazy { init("safety_remote_failed_not_published", 209317, 86, 289081, 134) }
    val safety_remote_failed_stale: StringResource by lazy { init("safety_remote_failed_stale", 209404, 82, 289216, 106) }
    val safety_remote_failed_unavailable: StringResource by lazy { init("safety_remote_failed_unavailable", 209487, 92, 289323, 120) }
    val safety_remote_hint: StringResource by lazy { init("safety_remote_hint", 209580, 102, 289444, 194) }
    val safety_remote_last_ok: StringResource by lazy { init("safety_remote_last_ok", 209683, 53, 289639, 85) }
    val safety_remote_never: StringResource by lazy { init("safety_remote_never", 209737, 47, 289725, 75) }
    val safety_remote_not_configured: StringResource by lazy { init("safety_remote_not_configured", 209785, 76, 289801, 112) }
    val safety_remote_published: StringResource by lazy { init("safety_remote_published", 209862, 51, 289914, 71) }
    val safety_remote_title: StringResource by lazy { init("safety_remote_title", 209914, 47, 289986, 79) }
    // safety_reset_all and safety_reset_one are distinct keys. all sorts first, so its 36-byte
    // window at 209962 precedes one's 32-byte window at 209999.
    val safety_reset_all: StringResource by lazy { init("safety_reset_all", 209962, 36, 290066, 56) }
    val safety_reset_one: StringResource by lazy { init("safety_reset_one", 209999, 32, 290123, 48) }
    val safety_restart_pending: StringResource by lazy { init("safety_restart_pending", 210032, 70, 290172, 138) }
    val safety_restart_required: StringResource by lazy { init("safety_restart_required", 210103, 55, 290311, 75) }
    // Five safety_safe_mode_ keys follow: disable, enable, off, on and title, each at its own
    // offset.
    val safety_safe_mode_disable: StringResource by lazy { init("safety_safe_mode_disable", 210159, 44, 290387, 56) }
    val safety_safe_mode_enable: StringResource by lazy { init("safety_safe_mode_enable", 210204, 39, 290444, 55) }
    val safety_safe_mode_off: StringResource by lazy { init("safety_safe_mode_off", 210244, 52, 290500, 92) }
    val safety_safe_mode_on: StringResource by lazy { init("safety_safe_mode_on", 210297, 47, 290593, 91) }
    val safety_safe_mode_title: StringResource by lazy { init("safety_safe_mode_title", 210345, 42, 290685, 74) }
    val safety_server_room_silence_desc: StringResource by lazy { init("safety_server_room_silence_desc", 210388, 107, 290760, 215) }
    val safety_server_room_silence_title: StringResource by lazy { init("safety_server_room_silence_title", 210496, 64, 290976, 112) }
    val safety_session_expiry_logout_desc: StringResource by lazy { init("safety_session_expiry_logout_desc", 210561, 89, 291089, 133) }
    val safety_session_expiry_logout_title: StringResource by lazy { init("safety_session_expiry_logout_title", 210651, 66, 291223, 106) }
    val safety_sip_register_pacer_desc: StringResource by lazy { init("safety_sip_register_pacer_desc", 210718, 178, 291330, 342) }
    val safety_sip_register_pacer_title: StringResource by lazy { init("safety_sip_register_pacer_title", 210897, 67, 291673, 127) }
    val safety_sip_requested_accounts_desc: StringResource by lazy { init("safety_sip_requested_accounts_desc", 210965, 178, 291801, 314) }
    val safety_sip_requested_accounts_title: StringResource by lazy { init("safety_sip_requested_accounts_title", 211144, 75, 292116, 115) }
    // First of five safety_source_ keys (default, line, local, remote, safe_mode).
    val safety_source_default: StringResource by lazy { init("safety_source_default", 211220, 41, 292232, 61) }
    val safety_source_line: StringResource by lazy { init("safety_source_line", 211262, 42, 292294, 58) }
    val safety_source_local: StringResource by lazy { init("safety_source_local", 211305, 55, 292353, 91) }
    val safety_source_remote: StringResource by lazy { init("safety_source_remote", 211361, 44, 292445, 68) }
    val safety_source_safe_mode: StringResource by lazy { init("safety_source_safe_mode", 211406, 43, 292514, 75) }
    val safety_switches_hint: StringResource by lazy { init("safety_switches_hint", 211450, 96, 292590, 200) }
    val safety_switches_row_hint: StringResource by lazy { init("safety_switches_row_hint", 211547, 68, 292791, 124) }
    val safety_switches_title: StringResource by lazy { init("safety_switches_title", 211616, 57, 292916, 97) }
    val safety_windows_toast_host_desc: StringResource by lazy { init("safety_windows_toast_host_desc", 211674, 86, 293014, 138) }
    val safety_windows_toast_host_title: StringResource by lazy { init("safety_windows_toast_host_title", 211761, 79, 293153, 107) }
    // 24 base bytes (211841 through 211864) and 40 ru bytes (293261 through 293300).
    val save_btn: StringResource by lazy { init("save_btn", 211841, 24, 293261, 40) }
    // First of 11 save_contact_ keys. "save_" sorts before "saved" because '_' precedes 'd', which
    // places save_btn, these keys and then saved in that order.
    val save_contact_destination_address_book: StringResource by lazy { init("save_contact_destination_address_book", 211866, 73, 293302, 93) }
    val save_contact_destination_both: StringResource by lazy { init("save_contact_destination_both", 211940, 45, 293396, 69) }
    val save_contact_destination_device: StringResource by lazy { init("save_contact_destination_device", 211986, 47, 293466, 67) }
    val save_contact_destination_label: StringResource by lazy { init("save_contact_destination_label", 212034, 50, 293534, 74) }
    val save_contact_error: StringResource by lazy { init("save_contact_error", 212085, 58, 293609, 98) }
    // Both windows are 33 bytes: 212144 through 212176 and 293708 through 293740.
    val save_contact_name: StringResource by lazy { init("save_contact_name", 212144, 33, 293708, 33) }
    val save_contact_name_required: StringResource by lazy { init("save_contact_name_required", 212178, 50, 293742, 62) }
    val save_contact_phone: StringResource by lazy { init("save_contact_phone", 212229, 34, 293805, 46) }
    val save_contact_success: StringResource by lazy { init("save_contact_success", 212264, 48, 293852, 72) }
    val save_contact_surname: StringResource by lazy { init("save_contact_surname", 212313, 40, 293925, 48) }
    val save_contact_title: StringResource by lazy { init("save_contact_title", 212354, 42, 293974, 70) }
    // 21 base bytes (212397 through 212417) and 37 ru bytes (294045 through 294081).
    val saved: StringResource by lazy { init("saved", 212397, 21, 294045, 37) }
    val search_placeholder_text: StringResource by lazy { init("search_placeholder_text", 212419, 43, 294083, 51) }
    val select_account_title: StringResource by lazy { init("select_account_title", 212463, 52, 294135, 72) }
    val server_error: StringResource by lazy { init("server_error", 212516, 36, 294208, 56) }
    // 95 base bytes and 107 ru bytes. Its near neighbours session_expiry_body and
    // session_expiry_title are separate records.
    val session_expired_relogin: StringResource by lazy { init("session_expired_relogin", 212553, 95, 294265, 107) }
    val session_expiry_body: StringResource by lazy { init("session_expiry_body", 212649, 107, 294373, 187) }
    val session_expiry_title: StringResource by lazy { init("session_expiry_title", 212757, 48, 294561, 80) }
    // 51 base bytes and 87 ru bytes. shell_rail_expand, next, is shorter in base (45) but longer
    // in ru (89), so the order of sizes need not match across files.
    val shell_rail_collapse: StringResource by lazy { init("shell_rail_collapse", 212806, 51, 294642, 87) }
    val shell_rail_expand: StringResource by lazy { init("shell_rail_expand", 212858, 45, 294730, 89) }
    // First of 20 showcase_ keys: 44 base bytes at 212904 and 52 ru bytes at 294820.
    val showcase_ai_agent_header: StringResource by lazy { init("showcase_ai_agent_header", 212904, 44, 294820, 52) }
    val showcase_ai_agent_no_tariffs: StringResource by lazy { init("showcase_ai_agent_no_tariffs", 212949, 64, 294873, 92) }
    val showcase_ai_agent_subscription_cost: StringResource by lazy { init("showcase_ai_agent_subscription_cost", 213014, 67, 294966, 91) }
    val showcase_all_ai_agent_description: StringResource by lazy { init("showcase_all_ai_agent_description", 213082, 93, 295058, 149) }
    val showcase_all_ai_agent_title: StringResource by lazy { init("showcase_all_ai_agent_title", 213176, 47, 295208, 55) }
    val showcase_all_buy_number_description: StringResource by lazy { init("showcase_all_buy_number_description", 213224, 75, 295264, 95) }
    val showcase_all_buy_number_title: StringResource by lazy { init("showcase_all_buy_number_title", 213300, 53, 295360, 69) }
    val showcase_all_buy_sim_description: StringResource by lazy { init("showcase_all_buy_sim_description", 213354, 80, 295430, 112) }
    val showcase_all_buy_sim_title: StringResource by lazy { init("showcase_all_buy_sim_title", 213435, 54, 295543, 70) }
    val showcase_all_connect_esim_description: StringResource by lazy { init("showcase_all_connect_esim_description", 213490, 85, 295614, 97) }
    val showcase_all_connect_esim_title: StringResource by lazy { init("showcase_all_connect_esim_title", 213576, 55, 295712, 75) }
    val showcase_all_header: StringResource by lazy { init("showcase_all_header", 213632, 43, 295788, 67) }
    val showcase_all_port_number_description: StringResource by lazy { init("showcase_all_port_number_description", 213676, 92, 295856, 152) }
    val showcase_all_port_number_title: StringResource by lazy { init("showcase_all_port_number_title", 213769, 62, 296009, 78) }
    val showcase_buy_for: StringResource by lazy { init("showcase_buy_for", 213832, 40, 296088, 56) }
    val showcase_esim_choose_country_empty: StringResource by lazy { init("showcase_esim_choose_country_empty", 213873, 66, 296145, 86) }
    // 73 base bytes at 213940 and 93 ru bytes at 296232, ending at 214012 and 296324.
    val showcase_esim_choose_country_region_selection: StringResource by lazy { init("showcase_esim_choose_country_region_selection", 213940, 73, 296232, 93) }
    val showcase_esim_choose_country_search_placeholder: StringResource by lazy { init("showcase_esim_choose_country_search_placeholder", 214014, 79, 296326, 83) }
    val showcase_esim_connect_header: StringResource by lazy { init("showcase_esim_connect_header", 214094, 52, 296410, 72) }
    // The last entry: 92 bytes in each file, 214147 through 214238 and 296483 through 296574.
    // These are the highest offsets in this object.
    val showcase_esim_country_item_price_from_format: StringResource by lazy { init("showcase_esim_country_item_price_from_format", 214147, 92, 296483, 92) }
}

@InternalResourceApi
internal fun _collectCommonMainString6Resources(map: MutableMap<String, StringResource>) {
    // If nothing has read region_africa yet, this access runs init with 183995/29 and 252023/37
    // and caches the result. Later getter reads return that same object.
    map.put("region_africa", CommonMainString6.region_africa)
    // The literal must equal the key given to init, "region_all". A mismatch would file the
    // resource under one name while its own key says another.
    map.put("region_all", CommonMainString6.region_all)
    map.put("region_antarctica", CommonMainString6.region_antarctica)
    map.put("region_asia", CommonMainString6.region_asia)
    map.put("region_europe", CommonMainString6.region_europe)
    // The map key "region_north_america" points to the resource whose id is
    // "string:region_north_america"; map keys and ids differ only by that prefix.
    map.put("region_north_america", CommonMainString6.region_north_america)
    map.put("region_oceania", CommonMainString6.region_oceania)
    map.put("region_south_america", CommonMainString6.region_south_america)
    // Puts run in the same ascending order as the object's properties. With a LinkedHashMap, such
    // as the one mutableMapOf returns, that order survives iteration; with a HashMap it does not.
    map.put("registration_device_error", CommonMainString6.registration_device_error)
    map.put("restrict_mode", CommonMainString6.restrict_mode)
    // If this key was already present, put returns the old value and the call drops it, so for a
    // shared key the last put wins.
    map.put("sa_ai_agent_description_label", CommonMainString6.sa_ai_agent_description_label)
    map.put("sa_ai_agent_description_placeholder", CommonMainString6.sa_ai_agent_description_placeholder)
    map.put("sa_ai_agent_forward_failed", CommonMainString6.sa_ai_agent_forward_failed)
    map.put("sa_ai_agent_forward_retry", CommonMainString6.sa_ai_agent_forward_retry)
    map.put("sa_ai_agent_last_updated", CommonMainString6.sa_ai_agent_last_updated)
    map.put("sa_ai_agent_mode_always", CommonMainString6.sa_ai_agent_mode_always)
    // Reading sa_ai_agent_mode_busy here records its windows, 41 base bytes at 184793 and 57 ru
    // bytes at 253209, in the resource that the map then stores.
    map.put("sa_ai_agent_mode_busy", CommonMainString6.sa_ai_agent_mode_busy)
    map.put("sa_ai_agent_mode_never", CommonMainString6.sa_ai_agent_mode_never)
    map.put("sa_ai_agent_mode_no_answer", CommonMainString6.sa_ai_agent_mode_no_answer)
    map.put("sa_ai_agent_mode_not_in_contacts", CommonMainString6.sa_ai_agent_mode_not_in_contacts)
    map.put("sa_ai_agent_mode_title", CommonMainString6.sa_ai_agent_mode_title)
    map.put("sa_ai_agent_name_label", CommonMainString6.sa_ai_agent_name_label)
    map.put("sa_ai_agent_name_placeholder", CommonMainString6.sa_ai_agent_name_placeholder)
    // Keys in this map are plain strings, so lookups need the exact spelling, including
    // underscores; "sa_ai_agent_new_title" and "sa_ai_agents_title" are different entries.
    map.put("sa_ai_agent_new_title", CommonMainString6.sa_ai_agent_new_title)
    map.put("sa_ai_agent_no_numbers", CommonMainString6.sa_ai_agent_no_numbers)
    map.put("sa_ai_agent_number_title", CommonMainString6.sa_ai_agent_number_title)
    map.put("sa_ai_agent_prompt_label", CommonMainString6.sa_ai_agent_prompt_label)
    map.put("sa_ai_agent_prompt_placeholder", CommonMainString6.sa_ai_agent_prompt_placeholder)
    map.put("sa_ai_agent_prompt_screen_header", CommonMainString6.sa_ai_agent_prompt_screen_header)
    map.put("sa_ai_agent_save", CommonMainString6.sa_ai_agent_save)
    map.put("sa_ai_agent_search_placeholder", CommonMainString6.sa_ai_agent_search_placeholder)
    map.put("sa_ai_agent_select_number", CommonMainString6.sa_ai_agent_select_number)
    map.put("sa_ai_agent_voice_default", CommonMainString6.sa_ai_agent_voice_default)
    map.put("sa_ai_agent_voice_label", CommonMainString6.sa_ai_agent_voice_label)
    map.put("sa_ai_agent_voice_screen_header", CommonMainString6.sa_ai_agent_voice_screen_header)
    // The first sa_ai_agents_ put. It sits after all sa_ai_agent_ puts because the puts follow the
    // object's sorted order.
    map.put("sa_ai_agents_create", CommonMainString6.sa_ai_agents_create)
    map.put("sa_ai_agents_empty", CommonMainString6.sa_ai_agents_empty)
    map.put("sa_ai_agents_empty_subtitle", CommonMainString6.sa_ai_agents_empty_subtitle)
    map.put("sa_ai_agents_search_empty", CommonMainString6.sa_ai_agents_search_empty)
    map.put("sa_ai_agents_select", CommonMainString6.sa_ai_agents_select)
    map.put("sa_ai_agents_title", CommonMainString6.sa_ai_agents_title)
    // If the map already held these sa_cc_ keys from an earlier call of this function, the puts
    // store the same lazy instances again, so the map ends up unchanged.
    map.put("sa_cc_composer_placeholder", CommonMainString6.sa_cc_composer_placeholder)
    map.put("sa_cc_day_today", CommonMainString6.sa_cc_day_today)
    map.put("sa_cc_day_yesterday", CommonMainString6.sa_cc_day_yesterday)
    map.put("sa_cc_retry", CommonMainString6.sa_cc_retry)
    map.put("sa_cc_send", CommonMainString6.sa_cc_send)
    map.put("sa_cc_sender_bot", CommonMainString6.sa_cc_sender_bot)
    map.put("sa_cc_sender_operator", CommonMainString6.sa_cc_sender_operator)
    map.put("sa_cc_take_into_work", CommonMainString6.sa_cc_take_into_work)
    map.put("sa_cc_thread_empty", CommonMainString6.sa_cc_thread_empty)
    map.put("sa_cc_thread_error", CommonMainString6.sa_cc_thread_error)
    map.put("sa_cc_thread_title_fallback", CommonMainString6.sa_cc_thread_title_fallback)
    // One put per key, with no filtering or condition, so every one of the 62 sa_cf_ keys reaches
    // the map on each call.
    map.put("sa_cf_active_call", CommonMainString6.sa_cf_active_call)
    map.put("sa_cf_active_call_reconnecting", CommonMainString6.sa_cf_active_call_reconnecting)
    map.put("sa_cf_camera_turn_off", CommonMainString6.sa_cf_camera_turn_off)
    map.put("sa_cf_camera_turn_on", CommonMainString6.sa_cf_camera_turn_on)
    map.put("sa_cf_close", CommonMainString6.sa_cf_close)
    map.put("sa_cf_conference_active", CommonMainString6.sa_cf_conference_active)
    map.put("sa_cf_disconnected", CommonMainString6.sa_cf_disconnected)
    map.put("sa_cf_empty_subtitle", CommonMainString6.sa_cf_empty_subtitle)
    map.put("sa_cf_empty_title", CommonMainString6.sa_cf_empty_title)
    map.put("sa_cf_exit_fullscreen", CommonMainString6.sa_cf_exit_fullscreen)
    map.put("sa_cf_expand_screen_share", CommonMainString6.sa_cf_expand_screen_share)
    map.put("sa_cf_expand_video", CommonMainString6.sa_cf_expand_video)
    map.put("sa_cf_hand_raised_by", CommonMainString6.sa_cf_hand_raised_by)
    map.put("sa_cf_hand_raised_self", CommonMainString6.sa_cf_hand_raised_self)
    map.put("sa_cf_join_failed", CommonMainString6.sa_cf_join_failed)
    map.put("sa_cf_joining", CommonMainString6.sa_cf_joining)
    map.put("sa_cf_leave", CommonMainString6.sa_cf_leave)
    map.put("sa_cf_lower_hand", CommonMainString6.sa_cf_lower_hand)
    map.put("sa_cf_microphone_off", CommonMainString6.sa_cf_microphone_off)
    map.put("sa_cf_microphone_on", CommonMainString6.sa_cf_microphone_on)
    map.put("sa_cf_minimize", CommonMainString6.sa_cf_minimize)
    // sa_cf_more and sa_cf_more_chat are stored under different keys. A key that is a prefix of
    // another still maps to its own resource.
    map.put("sa_cf_more", CommonMainString6.sa_cf_more)
    map.put("sa_cf_more_chat", CommonMainString6.sa_cf_more_chat)
    map.put("sa_cf_more_options", CommonMainString6.sa_cf_more_options)
    map.put("sa_cf_open_chat", CommonMainString6.sa_cf_open_chat)
    map.put("sa_cf_open_in_window", CommonMainString6.sa_cf_open_in_window)
    map.put("sa_cf_participant_hand_raised", CommonMainString6.sa_cf_participant_hand_raised)
    map.put("sa_cf_participant_muted", CommonMainString6.sa_cf_participant_muted)
    map.put("sa_cf_participant_unmuted", CommonMainString6.sa_cf_participant_unmuted)
    map.put("sa_cf_participant_volume_name", CommonMainString6.sa_cf_participant_volume_name)
    map.put("sa_cf_raise_hand", CommonMainString6.sa_cf_raise_hand)
    map.put("sa_cf_reconnecting", CommonMainString6.sa_cf_reconnecting)
    map.put("sa_cf_return_to_call", CommonMainString6.sa_cf_return_to_call)
    map.put("sa_cf_room_participants", CommonMainString6.sa_cf_room_participants)
    map.put("sa_cf_rotate_landscape", CommonMainString6.sa_cf_rotate_landscape)
    map.put("sa_cf_screen_share_start", CommonMainString6.sa_cf_screen_share_start)
    map.put("sa_cf_screen_share_stop", CommonMainString6.sa_cf_screen_share_stop)
    map.put("sa_cf_search_empty_rooms", CommonMainString6.sa_cf_search_empty_rooms)
    map.put("sa_cf_search_empty_title", CommonMainString6.sa_cf_search_empty_title)
    map.put("sa_cf_select_room", CommonMainString6.sa_cf_select_room)
    map.put("sa_cf_settings", CommonMainString6.sa_cf_settings)
    map.put("sa_cf_settings_camera", CommonMainString6.sa_cf_settings_camera)
    map.put("sa_cf_settings_microphone", CommonMainString6.sa_cf_settings_microphone)
    map.put("sa_cf_settings_screen", CommonMainString6.sa_cf_settings_screen)
    map.put("sa_cf_settings_sound", CommonMainString6.sa_cf_settings_sound)
    map.put("sa_cf_share_picker_cancel", CommonMainString6.sa_cf_share_picker_cancel)
    map.put("sa_cf_share_picker_empty", CommonMainString6.sa_cf_share_picker_empty)
    map.put("sa_cf_share_picker_screens", CommonMainString6.sa_cf_share_picker_screens)
    map.put("sa_cf_share_picker_share", CommonMainString6.sa_cf_share_picker_share)
    map.put("sa_cf_share_picker_system", CommonMainString6.sa_cf_share_picker_system)
    map.put("sa_cf_share_picker_title", CommonMainString6.sa_cf_share_picker_title)
    map.put("sa_cf_share_picker_windows", CommonMainString6.sa_cf_share_picker_windows)
    map.put("sa_cf_shortcut", CommonMainString6.sa_cf_shortcut)
    map.put("sa_cf_sound", CommonMainString6.sa_cf_sound)
    // Each sa_cf_switch_ put reads its own lazy, so the four keys become four distinct resources
    // in the map.
    map.put("sa_cf_switch_confirm", CommonMainString6.sa_cf_switch_confirm)
    map.put("sa_cf_switch_message", CommonMainString6.sa_cf_switch_message)
    map.put("sa_cf_switch_stay", CommonMainString6.sa_cf_switch_stay)
    map.put("sa_cf_switch_title", CommonMainString6.sa_cf_switch_title)
    map.put("sa_cf_thread_replies", CommonMainString6.sa_cf_thread_replies)
    map.put("sa_cf_title", CommonMainString6.sa_cf_title)
    map.put("sa_cf_volume_percent", CommonMainString6.sa_cf_volume_percent)
    map.put("sa_cf_you", CommonMainString6.sa_cf_you)
    // The stored value holds the same two ResourceItems that init built: an unqualified one under
    // values and a ru-qualified one under values-ru.
    map.put("sa_contact_dev_logcat_caption", CommonMainString6.sa_contact_dev_logcat_caption)
    map.put("sa_contact_dev_sip_logs_title", CommonMainString6.sa_contact_dev_sip_logs_title)
    map.put("sa_esim_account_id", CommonMainString6.sa_esim_account_id)
    map.put("sa_esim_buy", CommonMainString6.sa_esim_buy)
    map.put("sa_esim_empty_subtitle", CommonMainString6.sa_esim_empty_subtitle)
    map.put("sa_esim_empty_title", CommonMainString6.sa_esim_empty_title)
    map.put("sa_esim_iccid", CommonMainString6.sa_esim_iccid)
    map.put("sa_esim_install_description", CommonMainString6.sa_esim_install_description)
    map.put("sa_esim_install_missing", CommonMainString6.sa_esim_install_missing)
    map.put("sa_esim_install_system", CommonMainString6.sa_esim_install_system)
    map.put("sa_esim_install_title", CommonMainString6.sa_esim_install_title)
    map.put("sa_esim_no_data", CommonMainString6.sa_esim_no_data)
    map.put("sa_esim_title", CommonMainString6.sa_esim_title)
    // The bare "sa_profile_avatar" key is stored separately from its sub-keys. Nothing here
    // derives one key from another.
    map.put("sa_profile_avatar", CommonMainString6.sa_profile_avatar)
    map.put("sa_profile_avatar_delete", CommonMainString6.sa_profile_avatar_delete)
    map.put("sa_profile_avatar_delete_confirm", CommonMainString6.sa_profile_avatar_delete_confirm)
    map.put("sa_profile_avatar_delete_dismiss", CommonMainString6.sa_profile_avatar_delete_dismiss)
    map.put("sa_profile_avatar_delete_message", CommonMainString6.sa_profile_avatar_delete_message)
    map.put("sa_profile_avatar_delete_title", CommonMainString6.sa_profile_avatar_delete_title)
    map.put("sa_profile_avatar_deleting", CommonMainString6.sa_profile_avatar_deleting)
    map.put("sa_profile_avatar_edit", CommonMainString6.sa_profile_avatar_edit)
    map.put("sa_profile_avatar_failed_title", CommonMainString6.sa_profile_avatar_failed_title)
    map.put("sa_profile_avatar_format_message", CommonMainString6.sa_profile_avatar_format_message)
    map.put("sa_profile_avatar_format_title", CommonMainString6.sa_profile_avatar_format_title)
    map.put("sa_profile_avatar_mib", CommonMainString6.sa_profile_avatar_mib)
    map.put("sa_profile_avatar_notice_ok", CommonMainString6.sa_profile_avatar_notice_ok)
    map.put("sa_profile_avatar_pick", CommonMainString6.sa_profile_avatar_pick)
    map.put("sa_profile_avatar_too_large_message", CommonMainString6.sa_profile_avatar_too_large_message)
    map.put("sa_profile_avatar_too_large_title", CommonMainString6.sa_profile_avatar_too_large_title)
    map.put("sa_profile_back", CommonMainString6.sa_profile_back)
    map.put("sa_profile_contact_center", CommonMainString6.sa_profile_contact_center)
    map.put("sa_profile_default_app", CommonMainString6.sa_profile_default_app)
    map.put("sa_profile_default_app_hint", CommonMainString6.sa_profile_default_app_hint)
    map.put("sa_profile_default_mark", CommonMainString6.sa_profile_default_mark)
    map.put("sa_profile_edit_name", CommonMainString6.sa_profile_edit_name)
    map.put("sa_profile_more", CommonMainString6.sa_profile_more)
    map.put("sa_profile_notifications", CommonMainString6.sa_profile_notifications)
    map.put("sa_profile_personal_cabinet", CommonMainString6.sa_profile_personal_cabinet)
    // Eighteen sa_roaming_ puts start here. Each adds one key, so the map grows by at most 18
    // entries across them, less where keys already existed.
    map.put("sa_roaming_failed", CommonMainString6.sa_roaming_failed)
    map.put("sa_roaming_in_country", CommonMainString6.sa_roaming_in_country)
    map.put("sa_roaming_no_price", CommonMainString6.sa_roaming_no_price)
    map.put("sa_roaming_out_country", CommonMainString6.sa_roaming_out_country)
    map.put("sa_roaming_pick_country", CommonMainString6.sa_roaming_pick_country)
    map.put("sa_roaming_pick_type", CommonMainString6.sa_roaming_pick_type)
    map.put("sa_roaming_retry", CommonMainString6.sa_roaming_retry)
    map.put("sa_roaming_search_country", CommonMainString6.sa_roaming_search_country)
    map.put("sa_roaming_table_cost", CommonMainString6.sa_roaming_table_cost)
    map.put("sa_roaming_table_fix", CommonMainString6.sa_roaming_table_fix)
    map.put("sa_roaming_table_mobile", CommonMainString6.sa_roaming_table_mobile)
    map.put("sa_roaming_table_operator", CommonMainString6.sa_roaming_table_operator)
    map.put("sa_roaming_table_premium", CommonMainString6.sa_roaming_table_premium)
    map.put("sa_roaming_table_subscription", CommonMainString6.sa_roaming_table_subscription)
    map.put("sa_roaming_type_incoming", CommonMainString6.sa_roaming_type_incoming)
    map.put("sa_roaming_type_internet", CommonMainString6.sa_roaming_type_internet)
    map.put("sa_roaming_type_outgoing", CommonMainString6.sa_roaming_type_outgoing)
    map.put("sa_roaming_type_sms", CommonMainString6.sa_roaming_type_sms)
    map.put("sa_settings_default_app", CommonMainString6.sa_settings_default_app)
    map.put("sa_settings_default_app_hint", CommonMainString6.sa_settings_default_app_hint)
    map.put("sa_settings_login_mode", CommonMainString6.sa_settings_login_mode)
    // The key contains a digit, "2fa". Map lookups compare the string as is, so no part of the
    // name is parsed.
    map.put("sa_settings_login_mode_2fa", CommonMainString6.sa_settings_login_mode_2fa)
    map.put("sa_settings_login_mode_2fa_description", CommonMainString6.sa_settings_login_mode_2fa_description)
    map.put("sa_settings_login_mode_cancel", CommonMainString6.sa_settings_login_mode_cancel)
    map.put("sa_settings_login_mode_change_failed", CommonMainString6.sa_settings_login_mode_change_failed)
    map.put("sa_settings_login_mode_confirm", CommonMainString6.sa_settings_login_mode_confirm)
    map.put("sa_settings_login_mode_from_otp_message", CommonMainString6.sa_settings_login_mode_from_otp_message)
    map.put("sa_settings_login_mode_from_otp_message_no_email", CommonMainString6.sa_settings_login_mode_from_otp_message_no_email)
    map.put("sa_settings_login_mode_from_otp_title", CommonMainString6.sa_settings_login_mode_from_otp_title)
    map.put("sa_settings_login_mode_otp", CommonMainString6.sa_settings_login_mode_otp)
    map.put("sa_settings_login_mode_otp_description", CommonMainString6.sa_settings_login_mode_otp_description)
    map.put("sa_settings_login_mode_psw", CommonMainString6.sa_settings_login_mode_psw)
    map.put("sa_settings_login_mode_psw_description", CommonMainString6.sa_settings_login_mode_psw_description)
    map.put("sa_settings_login_mode_to_otp_message", CommonMainString6.sa_settings_login_mode_to_otp_message)
    map.put("sa_settings_login_mode_to_otp_title", CommonMainString6.sa_settings_login_mode_to_otp_title)
    map.put("sa_settings_notifications", CommonMainString6.sa_settings_notifications)
    // The value put here is shared with Res.string.sa_sim_n_sims: both read
    // CommonMainString6.sa_sim_n_sims, so identity checks between them hold.
    map.put("sa_sim_n_sims", CommonMainString6.sa_sim_n_sims)
    map.put("sa_sim_numbers_add_esim", CommonMainString6.sa_sim_numbers_add_esim)
    map.put("sa_sim_numbers_add_sim", CommonMainString6.sa_sim_numbers_add_sim)
    map.put("sa_sim_numbers_buy", CommonMainString6.sa_sim_numbers_buy)
    map.put("sa_sim_numbers_buy_number", CommonMainString6.sa_sim_numbers_buy_number)
    map.put("sa_sim_numbers_cancel", CommonMainString6.sa_sim_numbers_cancel)
    map.put("sa_sim_numbers_choose_esim", CommonMainString6.sa_sim_numbers_choose_esim)
    map.put("sa_sim_numbers_choose_sim", CommonMainString6.sa_sim_numbers_choose_sim)
    map.put("sa_sim_numbers_collapsed", CommonMainString6.sa_sim_numbers_collapsed)
    map.put("sa_sim_numbers_empty_subtitle", CommonMainString6.sa_sim_numbers_empty_subtitle)
    map.put("sa_sim_numbers_empty_title", CommonMainString6.sa_sim_numbers_empty_title)
    map.put("sa_sim_numbers_esim", CommonMainString6.sa_sim_numbers_esim)
    map.put("sa_sim_numbers_expanded", CommonMainString6.sa_sim_numbers_expanded)
    map.put("sa_sim_numbers_failed", CommonMainString6.sa_sim_numbers_failed)
    map.put("sa_sim_numbers_none_esim_message", CommonMainString6.sa_sim_numbers_none_esim_message)
    map.put("sa_sim_numbers_none_sim_message", CommonMainString6.sa_sim_numbers_none_sim_message)
    map.put("sa_sim_numbers_none_title", CommonMainString6.sa_sim_numbers_none_title)
    map.put("sa_sim_numbers_retry", CommonMainString6.sa_sim_numbers_retry)
    map.put("sa_sim_numbers_row_esim", CommonMainString6.sa_sim_numbers_row_esim)
    map.put("sa_sim_numbers_row_sim", CommonMainString6.sa_sim_numbers_row_sim)
    map.put("sa_sim_numbers_search", CommonMainString6.sa_sim_numbers_search)
    map.put("sa_sim_numbers_sim", CommonMainString6.sa_sim_numbers_sim)
    map.put("sa_sim_numbers_sim_plus_esim", CommonMainString6.sa_sim_numbers_sim_plus_esim)
    map.put("sa_sim_numbers_title", CommonMainString6.sa_sim_numbers_title)
    map.put("sa_sim_numbers_unlink", CommonMainString6.sa_sim_numbers_unlink)
    map.put("sa_sim_numbers_unlink_message", CommonMainString6.sa_sim_numbers_unlink_message)
    map.put("sa_sim_numbers_unlink_no", CommonMainString6.sa_sim_numbers_unlink_no)
    map.put("sa_sim_numbers_unlink_title", CommonMainString6.sa_sim_numbers_unlink_title)
    map.put("sa_sim_numbers_unlink_yes", CommonMainString6.sa_sim_numbers_unlink_yes)
    map.put("sa_sim_sku_esim", CommonMainString6.sa_sim_sku_esim)
    map.put("sa_sim_sku_physical", CommonMainString6.sa_sim_sku_physical)
    // The first of 135 sa_sp_ puts, the longest run in this function.
    map.put("sa_sp_action_copy_name", CommonMainString6.sa_sp_action_copy_name)
    map.put("sa_sp_action_copy_text", CommonMainString6.sa_sp_action_copy_text)
    map.put("sa_sp_action_sms", CommonMainString6.sa_sp_action_sms)
    map.put("sa_sp_balance_unknown", CommonMainString6.sa_sp_balance_unknown)
    map.put("sa_sp_call_accept", CommonMainString6.sa_sp_call_accept)
    map.put("sa_sp_call_answer", CommonMainString6.sa_sp_call_answer)
    map.put("sa_sp_call_cancel", CommonMainString6.sa_sp_call_cancel)
    map.put("sa_sp_call_connected", CommonMainString6.sa_sp_call_connected)
    map.put("sa_sp_call_decline", CommonMainString6.sa_sp_call_decline)
    map.put("sa_sp_call_dtmf", CommonMainString6.sa_sp_call_dtmf)
    map.put("sa_sp_call_ended", CommonMainString6.sa_sp_call_ended)
    map.put("sa_sp_call_hangup", CommonMainString6.sa_sp_call_hangup)
    map.put("sa_sp_call_held", CommonMainString6.sa_sp_call_held)
    map.put("sa_sp_call_hold", CommonMainString6.sa_sp_call_hold)
    map.put("sa_sp_call_incoming", CommonMainString6.sa_sp_call_incoming)
    map.put("sa_sp_call_log_action_add_contact", CommonMainString6.sa_sp_call_log_action_add_contact)
    map.put("sa_sp_call_log_action_call", CommonMainString6.sa_sp_call_log_action_call)
    map.put("sa_sp_call_log_action_copy", CommonMainString6.sa_sp_call_log_action_copy)
    map.put("sa_sp_call_log_action_delete", CommonMainString6.sa_sp_call_log_action_delete)
    map.put("sa_sp_call_log_direction_incoming", CommonMainString6.sa_sp_call_log_direction_incoming)
    map.put("sa_sp_call_log_direction_missed", CommonMainString6.sa_sp_call_log_direction_missed)
    map.put("sa_sp_call_log_direction_outgoing", CommonMainString6.sa_sp_call_log_direction_outgoing)
    // Here the lazy for sa_sp_call_mic is forced, unless a getter read it earlier. init gets
    // 196458/30 for the base file and 269378/70 for ru.
    map.put("sa_sp_call_mic", CommonMainString6.sa_sp_call_mic)
    map.put("sa_sp_call_speaker", CommonMainString6.sa_sp_call_speaker)
    map.put("sa_sp_contacts_detail_call", CommonMainString6.sa_sp_contacts_detail_call)
    map.put("sa_sp_contacts_detail_no_line", CommonMainString6.sa_sp_contacts_detail_no_line)
    map.put("sa_sp_contacts_empty_subtitle", CommonMainString6.sa_sp_contacts_empty_subtitle)
    map.put("sa_sp_contacts_empty_title", CommonMainString6.sa_sp_contacts_empty_title)
    map.put("sa_sp_contacts_nothing_found_subtitle", CommonMainString6.sa_sp_contacts_nothing_found_subtitle)
    map.put("sa_sp_contacts_nothing_found_title", CommonMainString6.sa_sp_contacts_nothing_found_title)
    map.put("sa_sp_contacts_search_placeholder", CommonMainString6.sa_sp_contacts_search_placeholder)
    map.put("sa_sp_contacts_unnamed", CommonMainString6.sa_sp_contacts_unnamed)
    map.put("sa_sp_delete_confirm_confirm", CommonMainString6.sa_sp_delete_confirm_confirm)
    map.put("sa_sp_delete_confirm_dismiss", CommonMainString6.sa_sp_delete_confirm_dismiss)
    map.put("sa_sp_delete_confirm_message", CommonMainString6.sa_sp_delete_confirm_message)
    map.put("sa_sp_delete_confirm_title", CommonMainString6.sa_sp_delete_confirm_title)
    map.put("sa_sp_dial_edit_line_content_description", CommonMainString6.sa_sp_dial_edit_line_content_description)
    map.put("sa_sp_dial_pick_line", CommonMainString6.sa_sp_dial_pick_line)
    map.put("sa_sp_dialpad_backspace", CommonMainString6.sa_sp_dialpad_backspace)
    map.put("sa_sp_dialpad_call_sip", CommonMainString6.sa_sp_dialpad_call_sip)
    map.put("sa_sp_dialpad_price", CommonMainString6.sa_sp_dialpad_price)
    map.put("sa_sp_empty_journal_subtitle", CommonMainString6.sa_sp_empty_journal_subtitle)
    map.put("sa_sp_empty_journal_title", CommonMainString6.sa_sp_empty_journal_title)
    map.put("sa_sp_forwarding_badge_off", CommonMainString6.sa_sp_forwarding_badge_off)
    map.put("sa_sp_forwarding_badge_on", CommonMainString6.sa_sp_forwarding_badge_on)
    map.put("sa_sp_forwarding_delete", CommonMainString6.sa_sp_forwarding_delete)
    map.put("sa_sp_forwarding_empty_geographic_subtitle", CommonMainString6.sa_sp_forwarding_empty_geographic_subtitle)
    map.put("sa_sp_forwarding_empty_geographic_title", CommonMainString6.sa_sp_forwarding_empty_geographic_title)
    // The stored resource is found by this literal key alone. Renaming the property without the
    // literal would leave the map pointing at the renamed property under the old name.
    map.put("sa_sp_forwarding_empty_mobile_subtitle", CommonMainString6.sa_sp_forwarding_empty_mobile_subtitle)
    map.put("sa_sp_forwarding_empty_mobile_title", CommonMainString6.sa_sp_forwarding_empty_mobile_title)
    map.put("sa_sp_forwarding_error_title", CommonMainString6.sa_sp_forwarding_error_title)
    map.put("sa_sp_forwarding_hint_save_first", CommonMainString6.sa_sp_forwarding_hint_save_first)
    map.put("sa_sp_forwarding_page_geographic", CommonMainString6.sa_sp_forwarding_page_geographic)
    map.put("sa_sp_forwarding_page_mobile", CommonMainString6.sa_sp_forwarding_page_mobile)
    map.put("sa_sp_forwarding_save", CommonMainString6.sa_sp_forwarding_save)
    map.put("sa_sp_forwarding_subtitle_no_target", CommonMainString6.sa_sp_forwarding_subtitle_no_target)
    map.put("sa_sp_forwarding_subtitle_target", CommonMainString6.sa_sp_forwarding_subtitle_target)
    map.put("sa_sp_forwarding_target_invalid", CommonMainString6.sa_sp_forwarding_target_invalid)
    map.put("sa_sp_forwarding_target_label", CommonMainString6.sa_sp_forwarding_target_label)
    map.put("sa_sp_forwarding_target_placeholder", CommonMainString6.sa_sp_forwarding_target_placeholder)
    map.put("sa_sp_forwarding_toggle_label", CommonMainString6.sa_sp_forwarding_toggle_label)
    map.put("sa_sp_forwarding_update", CommonMainString6.sa_sp_forwarding_update)
    map.put("sa_sp_journal_account_id", CommonMainString6.sa_sp_journal_account_id)
    map.put("sa_sp_journal_nothing_found_subtitle", CommonMainString6.sa_sp_journal_nothing_found_subtitle)
    map.put("sa_sp_journal_nothing_found_title", CommonMainString6.sa_sp_journal_nothing_found_title)
    map.put("sa_sp_journal_search_placeholder", CommonMainString6.sa_sp_journal_search_placeholder)
    map.put("sa_sp_more_call_forwarding", CommonMainString6.sa_sp_more_call_forwarding)
    map.put("sa_sp_more_permissions", CommonMainString6.sa_sp_more_permissions)
    map.put("sa_sp_more_phone_numbers", CommonMainString6.sa_sp_more_phone_numbers)
    map.put("sa_sp_permission_contacts_description", CommonMainString6.sa_sp_permission_contacts_description)
    map.put("sa_sp_permission_contacts_title", CommonMainString6.sa_sp_permission_contacts_title)
    map.put("sa_sp_permission_microphone_description", CommonMainString6.sa_sp_permission_microphone_description)
    map.put("sa_sp_permission_microphone_title", CommonMainString6.sa_sp_permission_microphone_title)
    map.put("sa_sp_permission_notifications_description", CommonMainString6.sa_sp_permission_notifications_description)
    map.put("sa_sp_permission_notifications_title", CommonMainString6.sa_sp_permission_notifications_title)
    map.put("sa_sp_profile", CommonMainString6.sa_sp_profile)
    map.put("sa_sp_recording_delete_message", CommonMainString6.sa_sp_recording_delete_message)
    map.put("sa_sp_recording_delete_title", CommonMainString6.sa_sp_recording_delete_title)
    map.put("sa_sp_retry", CommonMainString6.sa_sp_retry)
    // The first sa_sp_rt_ put. Its map key is "sa_sp_rt_auto" and its resource id is
    // "string:sa_sp_rt_auto".
    map.put("sa_sp_rt_auto", CommonMainString6.sa_sp_rt_auto)
    map.put("sa_sp_rt_connecting", CommonMainString6.sa_sp_rt_connecting)
    map.put("sa_sp_rt_connection_error", CommonMainString6.sa_sp_rt_connection_error)
    map.put("sa_sp_rt_languages_title", CommonMainString6.sa_sp_rt_languages_title)
    map.put("sa_sp_rt_my_language", CommonMainString6.sa_sp_rt_my_language)
    map.put("sa_sp_rt_peer_language", CommonMainString6.sa_sp_rt_peer_language)
    map.put("sa_sp_rt_reconnecting", CommonMainString6.sa_sp_rt_reconnecting)
    map.put("sa_sp_rt_transcription_active", CommonMainString6.sa_sp_rt_transcription_active)
    map.put("sa_sp_rt_transcription_inactive", CommonMainString6.sa_sp_rt_transcription_inactive)
    map.put("sa_sp_rt_transcription_paused", CommonMainString6.sa_sp_rt_transcription_paused)
    map.put("sa_sp_rt_transcription_server_error", CommonMainString6.sa_sp_rt_transcription_server_error)
    map.put("sa_sp_rt_transcription_start_hint", CommonMainString6.sa_sp_rt_transcription_start_hint)
    map.put("sa_sp_rt_transcription_title", CommonMainString6.sa_sp_rt_transcription_title)
    map.put("sa_sp_rt_transcription_waiting", CommonMainString6.sa_sp_rt_transcription_waiting)
    map.put("sa_sp_rt_translation_active", CommonMainString6.sa_sp_rt_translation_active)
    map.put("sa_sp_rt_translation_inactive", CommonMainString6.sa_sp_rt_translation_inactive)
    map.put("sa_sp_rt_translation_paused", CommonMainString6.sa_sp_rt_translation_paused)
    map.put("sa_sp_rt_translation_server_error", CommonMainString6.sa_sp_rt_translation_server_error)
    map.put("sa_sp_rt_translation_start_hint", CommonMainString6.sa_sp_rt_translation_start_hint)
    map.put("sa_sp_rt_translation_title", CommonMainString6.sa_sp_rt_translation_title)
    map.put("sa_sp_rt_translation_waiting", CommonMainString6.sa_sp_rt_translation_waiting)
    map.put("sa_sp_rt_with", CommonMainString6.sa_sp_rt_with)
    map.put("sa_sp_rt_you", CommonMainString6.sa_sp_rt_you)
    // The seven sa_sp_sip_ puts, this one included, insert seven separate resources that share
    // nothing but the two file paths.
    map.put("sa_sp_sip_action_register", CommonMainString6.sa_sp_sip_action_register)
    map.put("sa_sp_sip_action_unregister", CommonMainString6.sa_sp_sip_action_unregister)
    map.put("sa_sp_sip_line_selected", CommonMainString6.sa_sp_sip_line_selected)
    map.put("sa_sp_sip_status_failed", CommonMainString6.sa_sp_sip_status_failed)
    map.put("sa_sp_sip_status_registered", CommonMainString6.sa_sp_sip_status_registered)
    map.put("sa_sp_sip_status_registering", CommonMainString6.sa_sp_sip_status_registering)
    map.put("sa_sp_sip_status_unregistered", CommonMainString6.sa_sp_sip_status_unregistered)
    // "sa_sp_sms_compose_not_found" is put before "sa_sp_sms_composer_placeholder", matching the
    // '_' before 'r' ordering of the properties.
    map.put("sa_sp_sms_compose_not_found", CommonMainString6.sa_sp_sms_compose_not_found)
    map.put("sa_sp_sms_compose_search_placeholder", CommonMainString6.sa_sp_sms_compose_search_placeholder)
    map.put("sa_sp_sms_compose_send_to", CommonMainString6.sa_sp_sms_compose_send_to)
    map.put("sa_sp_sms_composer_placeholder", CommonMainString6.sa_sp_sms_composer_placeholder)
    map.put("sa_sp_sms_empty_subtitle", CommonMainString6.sa_sp_sms_empty_subtitle)
    map.put("sa_sp_sms_empty_title", CommonMainString6.sa_sp_sms_empty_title)
    map.put("sa_sp_sms_error_title", CommonMainString6.sa_sp_sms_error_title)
    map.put("sa_sp_sms_header_no_numbers", CommonMainString6.sa_sp_sms_header_no_numbers)
    map.put("sa_sp_sms_header_select_number", CommonMainString6.sa_sp_sms_header_select_number)
    map.put("sa_sp_sms_new_message", CommonMainString6.sa_sp_sms_new_message)
    map.put("sa_sp_sms_no_numbers_subtitle", CommonMainString6.sa_sp_sms_no_numbers_subtitle)
    map.put("sa_sp_sms_no_numbers_title", CommonMainString6.sa_sp_sms_no_numbers_title)
    map.put("sa_sp_sms_not_sent", CommonMainString6.sa_sp_sms_not_sent)
    map.put("sa_sp_sms_nothing_found_subtitle", CommonMainString6.sa_sp_sms_nothing_found_subtitle)
    map.put("sa_sp_sms_nothing_found_title", CommonMainString6.sa_sp_sms_nothing_found_title)
    map.put("sa_sp_sms_outbound_sheet_title", CommonMainString6.sa_sp_sms_outbound_sheet_title)
    map.put("sa_sp_sms_pick_date_range", CommonMainString6.sa_sp_sms_pick_date_range)
    map.put("sa_sp_sms_search_placeholder", CommonMainString6.sa_sp_sms_search_placeholder)
    map.put("sa_sp_sms_select_thread_hint", CommonMainString6.sa_sp_sms_select_thread_hint)
    map.put("sa_sp_sms_send", CommonMainString6.sa_sp_sms_send)
    map.put("sa_sp_sms_sending", CommonMainString6.sa_sp_sms_sending)
    map.put("sa_sp_sms_status_error", CommonMainString6.sa_sp_sms_status_error)
    map.put("sa_sp_sms_status_sending", CommonMainString6.sa_sp_sms_status_sending)
    map.put("sa_sp_sms_thread_empty", CommonMainString6.sa_sp_sms_thread_empty)
    map.put("sa_sp_tab_contacts", CommonMainString6.sa_sp_tab_contacts)
    // The last sa_sp_ put. The next puts switch to sa_top_up_, in the same order as the object.
    map.put("sa_sp_tab_sms", CommonMainString6.sa_sp_tab_sms)
    // Records for this key have equal sizes, 61 and 61, but the map stores the full resource, so
    // both windows stay available.
    map.put("sa_top_up_amount_hint", CommonMainString6.sa_top_up_amount_hint)
    map.put("sa_top_up_amount_label", CommonMainString6.sa_top_up_amount_label)
    map.put("sa_top_up_amount_not_whole", CommonMainString6.sa_top_up_amount_not_whole)
    map.put("sa_top_up_amount_placeholder", CommonMainString6.sa_top_up_amount_placeholder)
    map.put("sa_top_up_amount_too_large", CommonMainString6.sa_top_up_amount_too_large)
    map.put("sa_top_up_amount_too_small", CommonMainString6.sa_top_up_amount_too_small)
    map.put("sa_top_up_link_failed", CommonMainString6.sa_top_up_link_failed)
    map.put("sa_top_up_method_unnamed", CommonMainString6.sa_top_up_method_unnamed)
    map.put("sa_top_up_methods_empty_subtitle", CommonMainString6.sa_top_up_methods_empty_subtitle)
    map.put("sa_top_up_methods_empty_title", CommonMainString6.sa_top_up_methods_empty_title)
    map.put("sa_top_up_methods_failed", CommonMainString6.sa_top_up_methods_failed)
    map.put("sa_top_up_retry", CommonMainString6.sa_top_up_retry)
    map.put("sa_top_up_submit", CommonMainString6.sa_top_up_submit)
    map.put("sa_top_up_title", CommonMainString6.sa_top_up_title)
    // The first sa_x_ put. Puts keep going in property order rather than grouping by feature.
    map.put("sa_x_audio_default_device", CommonMainString6.sa_x_audio_default_device)
    map.put("sa_x_audio_refresh", CommonMainString6.sa_x_audio_refresh)
    map.put("sa_x_recordings_pick_subtitle", CommonMainString6.sa_x_recordings_pick_subtitle)
    map.put("sa_x_recordings_pick_title", CommonMainString6.sa_x_recordings_pick_title)
    map.put("sa_x_transcript_peer", CommonMainString6.sa_x_transcript_peer)
    map.put("sa_x_transcript_turns", CommonMainString6.sa_x_transcript_turns)
    map.put("sa_x_transcript_you", CommonMainString6.sa_x_transcript_you)
    // "safe_mode_offer_enable" and "safety_safe_mode_enable" are different keys with different
    // resources, even though both names mention enabling.
    map.put("safe_mode_offer_enable", CommonMainString6.safe_mode_offer_enable)
    map.put("safe_mode_offer_message", CommonMainString6.safe_mode_offer_message)
    map.put("safe_mode_offer_message_running", CommonMainString6.safe_mode_offer_message_running)
    map.put("safe_mode_offer_normal", CommonMainString6.safe_mode_offer_normal)
    map.put("safe_mode_offer_title", CommonMainString6.safe_mode_offer_title)
    // The first of 79 safety_ puts. Each _desc key and its _title key are stored under separate
    // entries.
    map.put("safety_aicc_format_bar_desc", CommonMainString6.safety_aicc_format_bar_desc)
    map.put("safety_aicc_format_bar_title", CommonMainString6.safety_aicc_format_bar_title)
    map.put("safety_aicc_markdown_desc", CommonMainString6.safety_aicc_markdown_desc)
    map.put("safety_aicc_markdown_title", CommonMainString6.safety_aicc_markdown_title)
    map.put("safety_aicc_monitoring_desc", CommonMainString6.safety_aicc_monitoring_desc)
    map.put("safety_aicc_monitoring_title", CommonMainString6.safety_aicc_monitoring_title)
    // This put stores the resource whose ru window is 525 bytes long; the size is read only when
    // the string is loaded.
    map.put("safety_aicc_realtime_desc", CommonMainString6.safety_aicc_realtime_desc)
    map.put("safety_aicc_realtime_title", CommonMainString6.safety_aicc_realtime_title)
    map.put("safety_backoffice_room_split_desc", CommonMainString6.safety_backoffice_room_split_desc)
    map.put("safety_backoffice_room_split_title", CommonMainString6.safety_backoffice_room_split_title)
    map.put("safety_backoffice_tree_editing_desc", CommonMainString6.safety_backoffice_tree_editing_desc)
    map.put("safety_backoffice_tree_editing_title", CommonMainString6.safety_backoffice_tree_editing_title)
    map.put("safety_backoffice_tree_refresh_desc", CommonMainString6.safety_backoffice_tree_refresh_desc)
    map.put("safety_backoffice_tree_refresh_title", CommonMainString6.safety_backoffice_tree_refresh_title)
    map.put("safety_call_media_on_demand_desc", CommonMainString6.safety_call_media_on_demand_desc)
    map.put("safety_call_media_on_demand_title", CommonMainString6.safety_call_media_on_demand_title)
    map.put("safety_client_access_filter_desc", CommonMainString6.safety_client_access_filter_desc)
    map.put("safety_client_access_filter_title", CommonMainString6.safety_client_access_filter_title)
    map.put("safety_conference_keep_audio_desc", CommonMainString6.safety_conference_keep_audio_desc)
    map.put("safety_conference_keep_audio_title", CommonMainString6.safety_conference_keep_audio_title)
    // The map keys "safety_copied" and "safety_copy_state" differ after "safety_cop", so they
    // never collide.
    map.put("safety_copied", CommonMainString6.safety_copied)
    map.put("safety_copy_state", CommonMainString6.safety_copy_state)
    map.put("safety_knowledge_window_desc", CommonMainString6.safety_knowledge_window_desc)
    map.put("safety_knowledge_window_title", CommonMainString6.safety_knowledge_window_title)
    map.put("safety_linux_dbus_notifier_desc", CommonMainString6.safety_linux_dbus_notifier_desc)
    map.put("safety_linux_dbus_notifier_title", CommonMainString6.safety_linux_dbus_notifier_title)
    map.put("safety_mac_app_notifier_desc", CommonMainString6.safety_mac_app_notifier_desc)
    map.put("safety_mac_app_notifier_title", CommonMainString6.safety_mac_app_notifier_title)
    map.put("safety_matrix_saved_since_desc", CommonMainString6.safety_matrix_saved_since_desc)
    map.put("safety_matrix_saved_since_title", CommonMainString6.safety_matrix_saved_since_title)
    map.put("safety_matrix_soft_logout_desc", CommonMainString6.safety_matrix_soft_logout_desc)
    map.put("safety_matrix_soft_logout_title", CommonMainString6.safety_matrix_soft_logout_title)
    map.put("safety_matrix_sync_watchdog_desc", CommonMainString6.safety_matrix_sync_watchdog_desc)
    map.put("safety_matrix_sync_watchdog_title", CommonMainString6.safety_matrix_sync_watchdog_title)
    map.put("safety_notification_burst_limit_desc", CommonMainString6.safety_notification_burst_limit_desc)
    map.put("safety_notification_burst_limit_title", CommonMainString6.safety_notification_burst_limit_title)
    map.put("safety_offer_body", CommonMainString6.safety_offer_body)
    map.put("safety_offer_decline", CommonMainString6.safety_offer_decline)
    map.put("safety_offer_enable", CommonMainString6.safety_offer_enable)
    map.put("safety_offer_title", CommonMainString6.safety_offer_title)
    // The first of 12 safety_remote_ puts. Each forces its own lazy if no getter has done so.
    map.put("safety_remote_check_now", CommonMainString6.safety_remote_check_now)
    map.put("safety_remote_checking", CommonMainString6.safety_remote_checking)
    map.put("safety_remote_failed_invalid", CommonMainString6.safety_remote_failed_invalid)
    map.put("safety_remote_failed_not_published", CommonMainString6.safety_remote_failed_not_published)
    map.put("safety_remote_failed_stale", CommonMainString6.safety_remote_failed_stale)
    map.put("safety_remote_failed_unavailable", CommonMainString6.safety_remote_failed_unavailable)
    map.put("safety_remote_hint", CommonMainString6.safety_remote_hint)
    map.put("safety_remote_last_ok", CommonMainString6.safety_remote_last_ok)
    map.put("safety_remote_never", CommonMainString6.safety_remote_never)
    map.put("safety_remote_not_configured", CommonMainString6.safety_remote_not_configured)
    map.put("safety_remote_published", CommonMainString6.safety_remote_published)
    map.put("safety_remote_title", CommonMainString6.safety_remote_title)
    map.put("safety_reset_all", CommonMainString6.safety_reset_all)
    map.put("safety_reset_one", CommonMainString6.safety_reset_one)
    map.put("safety_restart_pending", CommonMainString6.safety_restart_pending)
    map.put("safety_restart_required", CommonMainString6.safety_restart_required)
    map.put("safety_safe_mode_disable", CommonMainString6.safety_safe_mode_disable)
    map.put("safety_safe_mode_enable", CommonMainString6.safety_safe_mode_enable)
    map.put("safety_safe_mode_off", CommonMainString6.safety_safe_mode_off)
    map.put("safety_safe_mode_on", CommonMainString6.safety_safe_mode_on)
    map.put("safety_safe_mode_title", CommonMainString6.safety_safe_mode_title)
    map.put("safety_server_room_silence_desc", CommonMainString6.safety_server_room_silence_desc)
    map.put("safety_server_room_silence_title", CommonMainString6.safety_server_room_silence_title)
    map.put("safety_session_expiry_logout_desc", CommonMainString6.safety_session_expiry_logout_desc)
    map.put("safety_session_expiry_logout_title", CommonMainString6.safety_session_expiry_logout_title)
    map.put("safety_sip_register_pacer_desc", CommonMainString6.safety_sip_register_pacer_desc)
    map.put("safety_sip_register_pacer_title", CommonMainString6.safety_sip_register_pacer_title)
    map.put("safety_sip_requested_accounts_desc", CommonMainString6.safety_sip_requested_accounts_desc)
    map.put("safety_sip_requested_accounts_title", CommonMainString6.safety_sip_requested_accounts_title)
    // The five safety_source_ puts add five entries. No value is shared between them, since each
    // comes from its own init call.
    map.put("safety_source_default", CommonMainString6.safety_source_default)
    map.put("safety_source_line", CommonMainString6.safety_source_line)
    map.put("safety_source_local", CommonMainString6.safety_source_local)
    map.put("safety_source_remote", CommonMainString6.safety_source_remote)
    map.put("safety_source_safe_mode", CommonMainString6.safety_source_safe_mode)
    map.put("safety_switches_hint", CommonMainString6.safety_switches_hint)
    map.put("safety_switches_row_hint", CommonMainString6.safety_switches_row_hint)
    map.put("safety_switches_title", CommonMainString6.safety_switches_title)
    map.put("safety_windows_toast_host_desc", CommonMainString6.safety_windows_toast_host_desc)
    map.put("safety_windows_toast_host_title", CommonMainString6.safety_windows_toast_host_title)
    // "save_btn" is stored under its exact key. A caller looking up "save" or "saved" gets other
    // entries or none.
    map.put("save_btn", CommonMainString6.save_btn)
    map.put("save_contact_destination_address_book", CommonMainString6.save_contact_destination_address_book)
    map.put("save_contact_destination_both", CommonMainString6.save_contact_destination_both)
    map.put("save_contact_destination_device", CommonMainString6.save_contact_destination_device)
    map.put("save_contact_destination_label", CommonMainString6.save_contact_destination_label)
    map.put("save_contact_error", CommonMainString6.save_contact_error)
    map.put("save_contact_name", CommonMainString6.save_contact_name)
    map.put("save_contact_name_required", CommonMainString6.save_contact_name_required)
    map.put("save_contact_phone", CommonMainString6.save_contact_phone)
    map.put("save_contact_success", CommonMainString6.save_contact_success)
    map.put("save_contact_surname", CommonMainString6.save_contact_surname)
    map.put("save_contact_title", CommonMainString6.save_contact_title)
    // "saved" comes after every save_contact_ key, as in the property order, since '_' sorts
    // before 'd'.
    map.put("saved", CommonMainString6.saved)
    map.put("search_placeholder_text", CommonMainString6.search_placeholder_text)
    map.put("select_account_title", CommonMainString6.select_account_title)
    map.put("server_error", CommonMainString6.server_error)
    map.put("session_expired_relogin", CommonMainString6.session_expired_relogin)
    map.put("session_expiry_body", CommonMainString6.session_expiry_body)
    map.put("session_expiry_title", CommonMainString6.session_expiry_title)
    // shell_rail_collapse and shell_rail_expand go in as separate entries, with base windows at
    // 212806 and 212858.
    map.put("shell_rail_collapse", CommonMainString6.shell_rail_collapse)
    map.put("shell_rail_expand", CommonMainString6.shell_rail_expand)
    // The first of 20 showcase_ puts; after the last of them, every one of the 500 properties has
    // been read.
    map.put("showcase_ai_agent_header", CommonMainString6.showcase_ai_agent_header)
    map.put("showcase_ai_agent_no_tariffs", CommonMainString6.showcase_ai_agent_no_tariffs)
    map.put("showcase_ai_agent_subscription_cost", CommonMainString6.showcase_ai_agent_subscription_cost)
    map.put("showcase_all_ai_agent_description", CommonMainString6.showcase_all_ai_agent_description)
    map.put("showcase_all_ai_agent_title", CommonMainString6.showcase_all_ai_agent_title)
    map.put("showcase_all_buy_number_description", CommonMainString6.showcase_all_buy_number_description)
    map.put("showcase_all_buy_number_title", CommonMainString6.showcase_all_buy_number_title)
    map.put("showcase_all_buy_sim_description", CommonMainString6.showcase_all_buy_sim_description)
    map.put("showcase_all_buy_sim_title", CommonMainString6.showcase_all_buy_sim_title)
    map.put("showcase_all_connect_esim_description", CommonMainString6.showcase_all_connect_esim_description)
    map.put("showcase_all_connect_esim_title", CommonMainString6.showcase_all_connect_esim_title)
    map.put("showcase_all_header", CommonMainString6.showcase_all_header)
    map.put("showcase_all_port_number_description", CommonMainString6.showcase_all_port_number_description)
    map.put("showcase_all_port_number_title", CommonMainString6.showcase_all_port_number_title)
    map.put("showcase_buy_for", CommonMainString6.showcase_buy_for)
    map.put("showcase_esim_choose_country_empty", CommonMainString6.showcase_esim_choose_country_empty)
    map.put("showcase_esim_choose_country_region_selection", CommonMainString6.showcase_esim_choose_country_region_selection)
    map.put("showcase_esim_choose_country_search_placeholder", CommonMainString6.showcase_esim_choose_country_search_placeholder)
    map.put("showcase_esim_connect_header", CommonMainString6.showcase_esim_connect_header)
    // The final put. Once it returns, all 500 lazies in this object are initialised, and later
    // getter reads only return cached instances.
    map.put("showcase_esim_country_item_price_from_format", CommonMainString6.showcase_esim_country_item_price_from_format)
}

/**
 * An extension property with no backing field. Each read calls the getter, which reads
 * CommonMainString6.region_africa; after the first read, its lazy returns the cached resource.
 */
internal val Res.string.region_africa: StringResource
    get() = CommonMainString6.region_africa

/**
 * Extension properties are resolved statically, so this getter is chosen at compile time from the
 * declared type of Res.string and cannot be overridden.
 */
internal val Res.string.region_all: StringResource
    get() = CommonMainString6.region_all

/**
 * internal keeps this getter inside the module. Other modules cannot reach it by this path.
 */
internal val Res.string.region_antarctica: StringResource
    get() = CommonMainString6.region_antarctica

/**
 * The getter returns the instance the collector puts under "region_asia", since both read the same
 * lazy property.
 */
internal val Res.string.region_asia: StringResource
    get() = CommonMainString6.region_asia

/**
 * The first read of this getter, if nothing else came first, runs init("region_europe", 184130,
 * 29, 252194, 37).
 */
internal val Res.string.region_europe: StringResource
    get() = CommonMainString6.region_europe

/**
 * The property name matches the key given to init, so Res.string.region_north_america carries key
 * "region_north_america".
 */
internal val Res.string.region_north_america: StringResource
    get() = CommonMainString6.region_north_america

internal val Res.string.region_oceania: StringResource
    get() = CommonMainString6.region_oceania

internal val Res.string.region_south_america: StringResource
    get() = CommonMainString6.region_south_america

/**
 * A call to this getter can be the first access to the private object. That access creates the
 * object's 500 Lazy holders, but this read builds only this one resource.
 */
internal val Res.string.registration_device_error: StringResource
    get() = CommonMainString6.registration_device_error

/**
 * Returns the resource whose base window is 184367 through 184427. The getter does no reading
 * itself; it only hands back the descriptor.
 */
internal val Res.string.restrict_mode: StringResource
    get() = CommonMainString6.restrict_mode

/**
 * The getter takes no arguments and has no side effects beyond the one-time lazy build behind it.
 */
internal val Res.string.sa_ai_agent_description_label: StringResource
    get() = CommonMainString6.sa_ai_agent_description_label

internal val Res.string.sa_ai_agent_description_placeholder: StringResource
    get() = CommonMainString6.sa_ai_agent_description_placeholder

/**
 * Reading this getter and then the map entry "sa_ai_agent_forward_failed" gives one object, as
 * both end at the same lazy.
 */
internal val Res.string.sa_ai_agent_forward_failed: StringResource
    get() = CommonMainString6.sa_ai_agent_forward_failed

internal val Res.string.sa_ai_agent_forward_retry: StringResource
    get() = CommonMainString6.sa_ai_agent_forward_retry

internal val Res.string.sa_ai_agent_last_updated: StringResource
    get() = CommonMainString6.sa_ai_agent_last_updated

/**
 * Each of the five mode option getters returns a separate resource, so comparing two of them never
 * finds them equal by identity.
 */
internal val Res.string.sa_ai_agent_mode_always: StringResource
    get() = CommonMainString6.sa_ai_agent_mode_always

internal val Res.string.sa_ai_agent_mode_busy: StringResource
    get() = CommonMainString6.sa_ai_agent_mode_busy

internal val Res.string.sa_ai_agent_mode_never: StringResource
    get() = CommonMainString6.sa_ai_agent_mode_never

internal val Res.string.sa_ai_agent_mode_no_answer: StringResource
    get() = CommonMainString6.sa_ai_agent_mode_no_answer

internal val Res.string.sa_ai_agent_mode_not_in_contacts: StringResource
    get() = CommonMainString6.sa_ai_agent_mode_not_in_contacts

/**
 * The _title getter is separate from the option getters, and its resource locates 66 base bytes at
 * 185010.
 */
internal val Res.string.sa_ai_agent_mode_title: StringResource
    get() = CommonMainString6.sa_ai_agent_mode_title

internal val Res.string.sa_ai_agent_name_label: StringResource
    get() = CommonMainString6.sa_ai_agent_name_label

internal val Res.string.sa_ai_agent_name_placeholder: StringResource
    get() = CommonMainString6.sa_ai_agent_name_placeholder

internal val Res.string.sa_ai_agent_new_title: StringResource
    get() = CommonMainString6.sa_ai_agent_new_title

internal val Res.string.sa_ai_agent_no_numbers: StringResource
    get() = CommonMainString6.sa_ai_agent_no_numbers

internal val Res.string.sa_ai_agent_number_title: StringResource
    get() = CommonMainString6.sa_ai_agent_number_title

internal val Res.string.sa_ai_agent_prompt_label: StringResource
    get() = CommonMainString6.sa_ai_agent_prompt_label

/**
 * Resolves to the resource with a 154-byte ru window at 253960. A caller that loads it for a ru
 * locale gets bytes from values-ru.
 */
internal val Res.string.sa_ai_agent_prompt_placeholder: StringResource
    get() = CommonMainString6.sa_ai_agent_prompt_placeholder

internal val Res.string.sa_ai_agent_prompt_screen_header: StringResource
    get() = CommonMainString6.sa_ai_agent_prompt_screen_header

internal val Res.string.sa_ai_agent_save: StringResource
    get() = CommonMainString6.sa_ai_agent_save

internal val Res.string.sa_ai_agent_search_placeholder: StringResource
    get() = CommonMainString6.sa_ai_agent_search_placeholder

internal val Res.string.sa_ai_agent_select_number: StringResource
    get() = CommonMainString6.sa_ai_agent_select_number

internal val Res.string.sa_ai_agent_voice_default: StringResource
    get() = CommonMainString6.sa_ai_agent_voice_default

internal val Res.string.sa_ai_agent_voice_label: StringResource
    get() = CommonMainString6.sa_ai_agent_voice_label

internal val Res.string.sa_ai_agent_voice_screen_header: StringResource
    get() = CommonMainString6.sa_ai_agent_voice_screen_header

/**
 * The first sa_ai_agents_ getter. Its name differs from the sa_ai_agent_ getters by the "s", and
 * it returns a different resource.
 */
internal val Res.string.sa_ai_agents_create: StringResource
    get() = CommonMainString6.sa_ai_agents_create

internal val Res.string.sa_ai_agents_empty: StringResource
    get() = CommonMainString6.sa_ai_agents_empty

internal val Res.string.sa_ai_agents_empty_subtitle: StringResource
    get() = CommonMainString6.sa_ai_agents_empty_subtitle

internal val Res.string.sa_ai_agents_search_empty: StringResource
    get() = CommonMainString6.sa_ai_agents_search_empty

internal val Res.string.sa_ai_agents_select: StringResource
    get() = CommonMainString6.sa_ai_agents_select

internal val Res.string.sa_ai_agents_title: StringResource
    get() = CommonMainString6.sa_ai_agents_title

/**
 * The first sa_cc_ getter. It leads to 58 base bytes at 186108 and 86 ru bytes at 255040.
 */
internal val Res.string.sa_cc_composer_placeholder: StringResource
    get() = CommonMainString6.sa_cc_composer_placeholder

/**
 * The getters for today and yesterday return distinct resources, whose ru windows are both 43
 * bytes but start at 255127 and 255171.
 */
internal val Res.string.sa_cc_day_today: StringResource
    get() = CommonMainString6.sa_cc_day_today

internal val Res.string.sa_cc_day_yesterday: StringResource
    get() = CommonMainString6.sa_cc_day_yesterday

/**
 * This getter returns the sa_cc_ retry resource only. Other retry getters with different prefixes
 * lead to other windows.
 */
internal val Res.string.sa_cc_retry: StringResource
    get() = CommonMainString6.sa_cc_retry

internal val Res.string.sa_cc_send: StringResource
    get() = CommonMainString6.sa_cc_send

internal val Res.string.sa_cc_sender_bot: StringResource
    get() = CommonMainString6.sa_cc_sender_bot

internal val Res.string.sa_cc_sender_operator: StringResource
    get() = CommonMainString6.sa_cc_sender_operator

internal val Res.string.sa_cc_take_into_work: StringResource
    get() = CommonMainString6.sa_cc_take_into_work

internal val Res.string.sa_cc_thread_empty: StringResource
    get() = CommonMainString6.sa_cc_thread_empty

internal val Res.string.sa_cc_thread_error: StringResource
    get() = CommonMainString6.sa_cc_thread_error

/**
 * The last sa_cc_ getter. Its resource ends at base byte 186590.
 */
internal val Res.string.sa_cc_thread_title_fallback: StringResource
    get() = CommonMainString6.sa_cc_thread_title_fallback

/**
 * The first of 62 sa_cf_ getters, each a one-line pass-through to the matching lazy.
 */
internal val Res.string.sa_cf_active_call: StringResource
    get() = CommonMainString6.sa_cf_active_call

internal val Res.string.sa_cf_active_call_reconnecting: StringResource
    get() = CommonMainString6.sa_cf_active_call_reconnecting

/**
 * Returns the "off" camera resource (186713, 49 bytes). The "on" getter below returns a separate
 * one at 186763.
 */
internal val Res.string.sa_cf_camera_turn_off: StringResource
    get() = CommonMainString6.sa_cf_camera_turn_off

internal val Res.string.sa_cf_camera_turn_on: StringResource
    get() = CommonMainString6.sa_cf_camera_turn_on

internal val Res.string.sa_cf_close: StringResource
    get() = CommonMainString6.sa_cf_close

internal val Res.string.sa_cf_conference_active: StringResource
    get() = CommonMainString6.sa_cf_conference_active

internal val Res.string.sa_cf_disconnected: StringResource
    get() = CommonMainString6.sa_cf_disconnected

/**
 * Leads to the 176-byte ru window at 256171. The size is recorded in the resource and used only
 * when the string is loaded.
 */
internal val Res.string.sa_cf_empty_subtitle: StringResource
    get() = CommonMainString6.sa_cf_empty_subtitle

internal val Res.string.sa_cf_empty_title: StringResource
    get() = CommonMainString6.sa_cf_empty_title

internal val Res.string.sa_cf_exit_fullscreen: StringResource
    get() = CommonMainString6.sa_cf_exit_fullscreen

internal val Res.string.sa_cf_expand_screen_share: StringResource
    get() = CommonMainString6.sa_cf_expand_screen_share

internal val Res.string.sa_cf_expand_video: StringResource
    get() = CommonMainString6.sa_cf_expand_video

internal val Res.string.sa_cf_hand_raised_by: StringResource
    get() = CommonMainString6.sa_cf_hand_raised_by

internal val Res.string.sa_cf_hand_raised_self: StringResource
    get() = CommonMainString6.sa_cf_hand_raised_self

/**
 * Returns the resource for sa_cf_join_failed, whose ru window (256849 through 256973) is almost
 * twice its base window.
 */
internal val Res.string.sa_cf_join_failed: StringResource
    get() = CommonMainString6.sa_cf_join_failed

internal val Res.string.sa_cf_joining: StringResource
    get() = CommonMainString6.sa_cf_joining

internal val Res.string.sa_cf_leave: StringResource
    get() = CommonMainString6.sa_cf_leave

internal val Res.string.sa_cf_lower_hand: StringResource
    get() = CommonMainString6.sa_cf_lower_hand

internal val Res.string.sa_cf_microphone_off: StringResource
    get() = CommonMainString6.sa_cf_microphone_off

internal val Res.string.sa_cf_microphone_on: StringResource
    get() = CommonMainString6.sa_cf_microphone_on

internal val Res.string.sa_cf_minimize: StringResource
    get() = CommonMainString6.sa_cf_minimize

/**
 * Both windows behind this getter are 26 bytes long. Equal sizes do not make this resource equal
 * to any other.
 */
internal val Res.string.sa_cf_more: StringResource
    get() = CommonMainString6.sa_cf_more

internal val Res.string.sa_cf_more_chat: StringResource
    get() = CommonMainString6.sa_cf_more_chat

internal val Res.string.sa_cf_more_options: StringResource
    get() = CommonMainString6.sa_cf_more_options

internal val Res.string.sa_cf_open_chat: StringResource
    get() = CommonMainString6.sa_cf_open_chat

internal val Res.string.sa_cf_open_in_window: StringResource
    get() = CommonMainString6.sa_cf_open_in_window

/**
 * The first of four sa_cf_participant_ getters, each tied to its own lazy and its own pair of
 * windows.
 */
internal val Res.string.sa_cf_participant_hand_raised: StringResource
    get() = CommonMainString6.sa_cf_participant_hand_raised

internal val Res.string.sa_cf_participant_muted: StringResource
    get() = CommonMainString6.sa_cf_participant_muted

internal val Res.string.sa_cf_participant_unmuted: StringResource
    get() = CommonMainString6.sa_cf_participant_unmuted

internal val Res.string.sa_cf_participant_volume_name: StringResource
    get() = CommonMainString6.sa_cf_participant_volume_name

internal val Res.string.sa_cf_raise_hand: StringResource
    get() = CommonMainString6.sa_cf_raise_hand

internal val Res.string.sa_cf_reconnecting: StringResource
    get() = CommonMainString6.sa_cf_reconnecting

internal val Res.string.sa_cf_return_to_call: StringResource
    get() = CommonMainString6.sa_cf_return_to_call

internal val Res.string.sa_cf_room_participants: StringResource
    get() = CommonMainString6.sa_cf_room_participants

internal val Res.string.sa_cf_rotate_landscape: StringResource
    get() = CommonMainString6.sa_cf_rotate_landscape

internal val Res.string.sa_cf_screen_share_start: StringResource
    get() = CommonMainString6.sa_cf_screen_share_start

internal val Res.string.sa_cf_screen_share_stop: StringResource
    get() = CommonMainString6.sa_cf_screen_share_stop

/**
 * Returns the resource with 68 base bytes and 120 ru bytes, the ru window ending at 258507.
 */
internal val Res.string.sa_cf_search_empty_rooms: StringResource
    get() = CommonMainString6.sa_cf_search_empty_rooms

internal val Res.string.sa_cf_search_empty_title: StringResource
    get() = CommonMainString6.sa_cf_search_empty_title

internal val Res.string.sa_cf_select_room: StringResource
    get() = CommonMainString6.sa_cf_select_room

/**
 * The bare sa_cf_settings getter is separate from the four settings sub-key getters that follow.
 */
internal val Res.string.sa_cf_settings: StringResource
    get() = CommonMainString6.sa_cf_settings

internal val Res.string.sa_cf_settings_camera: StringResource
    get() = CommonMainString6.sa_cf_settings_camera

internal val Res.string.sa_cf_settings_microphone: StringResource
    get() = CommonMainString6.sa_cf_settings_microphone

internal val Res.string.sa_cf_settings_screen: StringResource
    get() = CommonMainString6.sa_cf_settings_screen

internal val Res.string.sa_cf_settings_sound: StringResource
    get() = CommonMainString6.sa_cf_settings_sound

/**
 * The first of seven share picker getters. All seven pass straight through to CommonMainString6.
 */
internal val Res.string.sa_cf_share_picker_cancel: StringResource
    get() = CommonMainString6.sa_cf_share_picker_cancel

internal val Res.string.sa_cf_share_picker_empty: StringResource
    get() = CommonMainString6.sa_cf_share_picker_empty

internal val Res.string.sa_cf_share_picker_screens: StringResource
    get() = CommonMainString6.sa_cf_share_picker_screens

internal val Res.string.sa_cf_share_picker_share: StringResource
    get() = CommonMainString6.sa_cf_share_picker_share

internal val Res.string.sa_cf_share_picker_system: StringResource
    get() = CommonMainString6.sa_cf_share_picker_system

internal val Res.string.sa_cf_share_picker_title: StringResource
    get() = CommonMainString6.sa_cf_share_picker_title

/**
 * Returns the resource whose two windows are 46 bytes each.
 */
internal val Res.string.sa_cf_share_picker_windows: StringResource
    get() = CommonMainString6.sa_cf_share_picker_windows

internal val Res.string.sa_cf_shortcut: StringResource
    get() = CommonMainString6.sa_cf_shortcut

internal val Res.string.sa_cf_sound: StringResource
    get() = CommonMainString6.sa_cf_sound

internal val Res.string.sa_cf_switch_confirm: StringResource
    get() = CommonMainString6.sa_cf_switch_confirm

internal val Res.string.sa_cf_switch_message: StringResource
    get() = CommonMainString6.sa_cf_switch_message

internal val Res.string.sa_cf_switch_stay: StringResource
    get() = CommonMainString6.sa_cf_switch_stay

internal val Res.string.sa_cf_switch_title: StringResource
    get() = CommonMainString6.sa_cf_switch_title

internal val Res.string.sa_cf_thread_replies: StringResource
    get() = CommonMainString6.sa_cf_thread_replies

internal val Res.string.sa_cf_title: StringResource
    get() = CommonMainString6.sa_cf_title

/**
 * This getter returns only the descriptor. Any value placed into the text is supplied when the
 * caller loads it, not here.
 */
internal val Res.string.sa_cf_volume_percent: StringResource
    get() = CommonMainString6.sa_cf_volume_percent

/**
 * Returns the resource for sa_cf_you, 21 base bytes at 189507. sa_sp_rt_you and
 * sa_x_transcript_you have getters of their own.
 */
internal val Res.string.sa_cf_you: StringResource
    get() = CommonMainString6.sa_cf_you

/**
 * Leads to 93 base bytes at 189529 and 157 ru bytes at 259893.
 */
internal val Res.string.sa_contact_dev_logcat_caption: StringResource
    get() = CommonMainString6.sa_contact_dev_logcat_caption

internal val Res.string.sa_contact_dev_sip_logs_title: StringResource
    get() = CommonMainString6.sa_contact_dev_sip_logs_title

/**
 * The first of 11 sa_esim_ getters; reading any of them builds only that key's resource.
 */
internal val Res.string.sa_esim_account_id: StringResource
    get() = CommonMainString6.sa_esim_account_id

internal val Res.string.sa_esim_buy: StringResource
    get() = CommonMainString6.sa_esim_buy

internal val Res.string.sa_esim_empty_subtitle: StringResource
    get() = CommonMainString6.sa_esim_empty_subtitle

internal val Res.string.sa_esim_empty_title: StringResource
    get() = CommonMainString6.sa_esim_empty_title

internal val Res.string.sa_esim_iccid: StringResource
    get() = CommonMainString6.sa_esim_iccid

/**
 * Returns the largest sa_esim_ resource: 103 base bytes and 171 ru bytes.
 */
internal val Res.string.sa_esim_install_description: StringResource
    get() = CommonMainString6.sa_esim_install_description

internal val Res.string.sa_esim_install_missing: StringResource
    get() = CommonMainString6.sa_esim_install_missing

internal val Res.string.sa_esim_install_system: StringResource
    get() = CommonMainString6.sa_esim_install_system

internal val Res.string.sa_esim_install_title: StringResource
    get() = CommonMainString6.sa_esim_install_title

internal val Res.string.sa_esim_no_data: StringResource
    get() = CommonMainString6.sa_esim_no_data

internal val Res.string.sa_esim_title: StringResource
    get() = CommonMainString6.sa_esim_title

/**
 * The bare sa_profile_avatar getter returns its own resource, not a group or list of the sub-keys.
 */
internal val Res.string.sa_profile_avatar: StringResource
    get() = CommonMainString6.sa_profile_avatar

internal val Res.string.sa_profile_avatar_delete: StringResource
    get() = CommonMainString6.sa_profile_avatar_delete

internal val Res.string.sa_profile_avatar_delete_confirm: StringResource
    get() = CommonMainString6.sa_profile_avatar_delete_confirm

internal val Res.string.sa_profile_avatar_delete_dismiss: StringResource
    get() = CommonMainString6.sa_profile_avatar_delete_dismiss

internal val Res.string.sa_profile_avatar_delete_message: StringResource
    get() = CommonMainString6.sa_profile_avatar_delete_message

internal val Res.string.sa_profile_avatar_delete_title: StringResource
    get() = CommonMainString6.sa_profile_avatar_delete_title

internal val Res.string.sa_profile_avatar_deleting: StringResource
    get() = CommonMainString6.sa_profile_avatar_deleting

internal val Res.string.sa_profile_avatar_edit: StringResource
    get() = CommonMainString6.sa_profile_avatar_edit

internal val Res.string.sa_profile_avatar_failed_title: StringResource
    get() = CommonMainString6.sa_profile_avatar_failed_title

internal val Res.string.sa_profile_avatar_format_message: StringResource
    get() = CommonMainString6.sa_profile_avatar_format_message

internal val Res.string.sa_profile_avatar_format_title: StringResource
    get() = CommonMainString6.sa_profile_avatar_format_title

internal val Res.string.sa_profile_avatar_mib: StringResource
    get() = CommonMainString6.sa_profile_avatar_mib

internal val Res.string.sa_profile_avatar_notice_ok: StringResource
    get() = CommonMainString6.sa_profile_avatar_notice_ok

internal val Res.string.sa_profile_avatar_pick: StringResource
    get() = CommonMainString6.sa_profile_avatar_pick

/**
 * Leads to the resource with 111 base bytes ending at 191125 and 179 ru bytes ending at 262097.
 */
internal val Res.string.sa_profile_avatar_too_large_message: StringResource
    get() = CommonMainString6.sa_profile_avatar_too_large_message

internal val Res.string.sa_profile_avatar_too_large_title: StringResource
    get() = CommonMainString6.sa_profile_avatar_too_large_title

internal val Res.string.sa_profile_back: StringResource
    get() = CommonMainString6.sa_profile_back

internal val Res.string.sa_profile_contact_center: StringResource
    get() = CommonMainString6.sa_profile_contact_center

internal val Res.string.sa_profile_default_app: StringResource
    get() = CommonMainString6.sa_profile_default_app

/**
 * Returns sa_profile_default_app_hint. The similar sa_settings_default_app_hint getter further
 * down returns a different resource.
 */
internal val Res.string.sa_profile_default_app_hint: StringResource
    get() = CommonMainString6.sa_profile_default_app_hint

internal val Res.string.sa_profile_default_mark: StringResource
    get() = CommonMainString6.sa_profile_default_mark

internal val Res.string.sa_profile_edit_name: StringResource
    get() = CommonMainString6.sa_profile_edit_name

internal val Res.string.sa_profile_more: StringResource
    get() = CommonMainString6.sa_profile_more

internal val Res.string.sa_profile_notifications: StringResource
    get() = CommonMainString6.sa_profile_notifications

internal val Res.string.sa_profile_personal_cabinet: StringResource
    get() = CommonMainString6.sa_profile_personal_cabinet

/**
 * The first of 18 sa_roaming_ getters.
 */
internal val Res.string.sa_roaming_failed: StringResource
    get() = CommonMainString6.sa_roaming_failed

internal val Res.string.sa_roaming_in_country: StringResource
    get() = CommonMainString6.sa_roaming_in_country

internal val Res.string.sa_roaming_no_price: StringResource
    get() = CommonMainString6.sa_roaming_no_price

internal val Res.string.sa_roaming_out_country: StringResource
    get() = CommonMainString6.sa_roaming_out_country

internal val Res.string.sa_roaming_pick_country: StringResource
    get() = CommonMainString6.sa_roaming_pick_country

internal val Res.string.sa_roaming_pick_type: StringResource
    get() = CommonMainString6.sa_roaming_pick_type

internal val Res.string.sa_roaming_retry: StringResource
    get() = CommonMainString6.sa_roaming_retry

internal val Res.string.sa_roaming_search_country: StringResource
    get() = CommonMainString6.sa_roaming_search_country

/**
 * One of six table getters; each returns its own column label resource, with no shared state among
 * them.
 */
internal val Res.string.sa_roaming_table_cost: StringResource
    get() = CommonMainString6.sa_roaming_table_cost

internal val Res.string.sa_roaming_table_fix: StringResource
    get() = CommonMainString6.sa_roaming_table_fix

internal val Res.string.sa_roaming_table_mobile: StringResource
    get() = CommonMainString6.sa_roaming_table_mobile

internal val Res.string.sa_roaming_table_operator: StringResource
    get() = CommonMainString6.sa_roaming_table_operator

internal val Res.string.sa_roaming_table_premium: StringResource
    get() = CommonMainString6.sa_roaming_table_premium

internal val Res.string.sa_roaming_table_subscription: StringResource
    get() = CommonMainString6.sa_roaming_table_subscription

internal val Res.string.sa_roaming_type_incoming: StringResource
    get() = CommonMainString6.sa_roaming_type_incoming

internal val Res.string.sa_roaming_type_internet: StringResource
    get() = CommonMainString6.sa_roaming_type_internet

internal val Res.string.sa_roaming_type_outgoing: StringResource
    get() = CommonMainString6.sa_roaming_type_outgoing

/**
 * Returns the resource with 31 bytes in each file, the last sa_roaming_ key.
 */
internal val Res.string.sa_roaming_type_sms: StringResource
    get() = CommonMainString6.sa_roaming_type_sms

internal val Res.string.sa_settings_default_app: StringResource
    get() = CommonMainString6.sa_settings_default_app

internal val Res.string.sa_settings_default_app_hint: StringResource
    get() = CommonMainString6.sa_settings_default_app_hint

/**
 * The bare login mode getter leads to 50 base bytes at 192627; the 14 keys that extend it have
 * getters of their own.
 */
internal val Res.string.sa_settings_login_mode: StringResource
    get() = CommonMainString6.sa_settings_login_mode

internal val Res.string.sa_settings_login_mode_2fa: StringResource
    get() = CommonMainString6.sa_settings_login_mode_2fa

internal val Res.string.sa_settings_login_mode_2fa_description: StringResource
    get() = CommonMainString6.sa_settings_login_mode_2fa_description

internal val Res.string.sa_settings_login_mode_cancel: StringResource
    get() = CommonMainString6.sa_settings_login_mode_cancel

internal val Res.string.sa_settings_login_mode_change_failed: StringResource
    get() = CommonMainString6.sa_settings_login_mode_change_failed

internal val Res.string.sa_settings_login_mode_confirm: StringResource
    get() = CommonMainString6.sa_settings_login_mode_confirm

/**
 * Returns the longest login mode resource, with 147 base bytes and 203 ru bytes.
 */
internal val Res.string.sa_settings_login_mode_from_otp_message: StringResource
    get() = CommonMainString6.sa_settings_login_mode_from_otp_message

/**
 * The _no_email variant has its own getter. Choosing between it and the previous getter is left to
 * the caller.
 */
internal val Res.string.sa_settings_login_mode_from_otp_message_no_email: StringResource
    get() = CommonMainString6.sa_settings_login_mode_from_otp_message_no_email

internal val Res.string.sa_settings_login_mode_from_otp_title: StringResource
    get() = CommonMainString6.sa_settings_login_mode_from_otp_title

internal val Res.string.sa_settings_login_mode_otp: StringResource
    get() = CommonMainString6.sa_settings_login_mode_otp

internal val Res.string.sa_settings_login_mode_otp_description: StringResource
    get() = CommonMainString6.sa_settings_login_mode_otp_description

internal val Res.string.sa_settings_login_mode_psw: StringResource
    get() = CommonMainString6.sa_settings_login_mode_psw

/**
 * Leads to 82 bytes in each file, 193594 in the base file and 265530 in values-ru.
 */
internal val Res.string.sa_settings_login_mode_psw_description: StringResource
    get() = CommonMainString6.sa_settings_login_mode_psw_description

internal val Res.string.sa_settings_login_mode_to_otp_message: StringResource
    get() = CommonMainString6.sa_settings_login_mode_to_otp_message

internal val Res.string.sa_settings_login_mode_to_otp_title: StringResource
    get() = CommonMainString6.sa_settings_login_mode_to_otp_title

internal val Res.string.sa_settings_notifications: StringResource
    get() = CommonMainString6.sa_settings_notifications

/**
 * Returns the resource with 33 base bytes and 45 ru bytes, the only sa_sim_ key outside the
 * numbers and sku runs.
 */
internal val Res.string.sa_sim_n_sims: StringResource
    get() = CommonMainString6.sa_sim_n_sims

internal val Res.string.sa_sim_numbers_add_esim: StringResource
    get() = CommonMainString6.sa_sim_numbers_add_esim

internal val Res.string.sa_sim_numbers_add_sim: StringResource
    get() = CommonMainString6.sa_sim_numbers_add_sim

internal val Res.string.sa_sim_numbers_buy: StringResource
    get() = CommonMainString6.sa_sim_numbers_buy

internal val Res.string.sa_sim_numbers_buy_number: StringResource
    get() = CommonMainString6.sa_sim_numbers_buy_number

internal val Res.string.sa_sim_numbers_cancel: StringResource
    get() = CommonMainString6.sa_sim_numbers_cancel

internal val Res.string.sa_sim_numbers_choose_esim: StringResource
    get() = CommonMainString6.sa_sim_numbers_choose_esim

internal val Res.string.sa_sim_numbers_choose_sim: StringResource
    get() = CommonMainString6.sa_sim_numbers_choose_sim

internal val Res.string.sa_sim_numbers_collapsed: StringResource
    get() = CommonMainString6.sa_sim_numbers_collapsed

/**
 * Returns the resource whose 101 base bytes run from 194331 to 194431.
 */
internal val Res.string.sa_sim_numbers_empty_subtitle: StringResource
    get() = CommonMainString6.sa_sim_numbers_empty_subtitle

internal val Res.string.sa_sim_numbers_empty_title: StringResource
    get() = CommonMainString6.sa_sim_numbers_empty_title

internal val Res.string.sa_sim_numbers_esim: StringResource
    get() = CommonMainString6.sa_sim_numbers_esim

internal val Res.string.sa_sim_numbers_expanded: StringResource
    get() = CommonMainString6.sa_sim_numbers_expanded

internal val Res.string.sa_sim_numbers_failed: StringResource
    get() = CommonMainString6.sa_sim_numbers_failed

internal val Res.string.sa_sim_numbers_none_esim_message: StringResource
    get() = CommonMainString6.sa_sim_numbers_none_esim_message

internal val Res.string.sa_sim_numbers_none_sim_message: StringResource
    get() = CommonMainString6.sa_sim_numbers_none_sim_message

internal val Res.string.sa_sim_numbers_none_title: StringResource
    get() = CommonMainString6.sa_sim_numbers_none_title

internal val Res.string.sa_sim_numbers_retry: StringResource
    get() = CommonMainString6.sa_sim_numbers_retry

/**
 * The row_esim and row_sim getters each lead to equal-size windows: 43 and 43, then 42 and 42.
 */
internal val Res.string.sa_sim_numbers_row_esim: StringResource
    get() = CommonMainString6.sa_sim_numbers_row_esim

internal val Res.string.sa_sim_numbers_row_sim: StringResource
    get() = CommonMainString6.sa_sim_numbers_row_sim

internal val Res.string.sa_sim_numbers_search: StringResource
    get() = CommonMainString6.sa_sim_numbers_search

internal val Res.string.sa_sim_numbers_sim: StringResource
    get() = CommonMainString6.sa_sim_numbers_sim

/**
 * Returns the resource with 52 bytes in each file.
 */
internal val Res.string.sa_sim_numbers_sim_plus_esim: StringResource
    get() = CommonMainString6.sa_sim_numbers_sim_plus_esim

internal val Res.string.sa_sim_numbers_title: StringResource
    get() = CommonMainString6.sa_sim_numbers_title

internal val Res.string.sa_sim_numbers_unlink: StringResource
    get() = CommonMainString6.sa_sim_numbers_unlink

internal val Res.string.sa_sim_numbers_unlink_message: StringResource
    get() = CommonMainString6.sa_sim_numbers_unlink_message

internal val Res.string.sa_sim_numbers_unlink_no: StringResource
    get() = CommonMainString6.sa_sim_numbers_unlink_no

internal val Res.string.sa_sim_numbers_unlink_title: StringResource
    get() = CommonMainString6.sa_sim_numbers_unlink_title

internal val Res.string.sa_sim_numbers_unlink_yes: StringResource
    get() = CommonMainString6.sa_sim_numbers_unlink_yes

/**
 * The sku getters return two resources of different sizes: 31/31 here, 43/59 for physical.
 */
internal val Res.string.sa_sim_sku_esim: StringResource
    get() = CommonMainString6.sa_sim_sku_esim

internal val Res.string.sa_sim_sku_physical: StringResource
    get() = CommonMainString6.sa_sim_sku_physical

/**
 * The first of 135 sa_sp_ getters, the largest group of pass-throughs here.
 */
internal val Res.string.sa_sp_action_copy_name: StringResource
    get() = CommonMainString6.sa_sp_action_copy_name

internal val Res.string.sa_sp_action_copy_text: StringResource
    get() = CommonMainString6.sa_sp_action_copy_text

internal val Res.string.sa_sp_action_sms: StringResource
    get() = CommonMainString6.sa_sp_action_sms

internal val Res.string.sa_sp_balance_unknown: StringResource
    get() = CommonMainString6.sa_sp_balance_unknown

internal val Res.string.sa_sp_call_accept: StringResource
    get() = CommonMainString6.sa_sp_call_accept

internal val Res.string.sa_sp_call_answer: StringResource
    get() = CommonMainString6.sa_sp_call_answer

internal val Res.string.sa_sp_call_cancel: StringResource
    get() = CommonMainString6.sa_sp_call_cancel

internal val Res.string.sa_sp_call_connected: StringResource
    get() = CommonMainString6.sa_sp_call_connected

internal val Res.string.sa_sp_call_decline: StringResource
    get() = CommonMainString6.sa_sp_call_decline

/**
 * Leads to 31 base bytes and 51 ru bytes, at 195858 and 268514.
 */
internal val Res.string.sa_sp_call_dtmf: StringResource
    get() = CommonMainString6.sa_sp_call_dtmf

internal val Res.string.sa_sp_call_ended: StringResource
    get() = CommonMainString6.sa_sp_call_ended

internal val Res.string.sa_sp_call_hangup: StringResource
    get() = CommonMainString6.sa_sp_call_hangup

internal val Res.string.sa_sp_call_held: StringResource
    get() = CommonMainString6.sa_sp_call_held

internal val Res.string.sa_sp_call_hold: StringResource
    get() = CommonMainString6.sa_sp_call_hold

internal val Res.string.sa_sp_call_incoming: StringResource
    get() = CommonMainString6.sa_sp_call_incoming

/**
 * The first of seven call log getters; each resolves to its own resource.
 */
internal val Res.string.sa_sp_call_log_action_add_contact: StringResource
    get() = CommonMainString6.sa_sp_call_log_action_add_contact

internal val Res.string.sa_sp_call_log_action_call: StringResource
    get() = CommonMainString6.sa_sp_call_log_action_call

internal val Res.string.sa_sp_call_log_action_copy: StringResource
    get() = CommonMainString6.sa_sp_call_log_action_copy

internal val Res.string.sa_sp_call_log_action_delete: StringResource
    get() = CommonMainString6.sa_sp_call_log_action_delete

internal val Res.string.sa_sp_call_log_direction_incoming: StringResource
    get() = CommonMainString6.sa_sp_call_log_direction_incoming

internal val Res.string.sa_sp_call_log_direction_missed: StringResource
    get() = CommonMainString6.sa_sp_call_log_direction_missed

internal val Res.string.sa_sp_call_log_direction_outgoing: StringResource
    get() = CommonMainString6.sa_sp_call_log_direction_outgoing

/**
 * Returns the resource whose ru window is 70 bytes against 30 in base.
 */
internal val Res.string.sa_sp_call_mic: StringResource
    get() = CommonMainString6.sa_sp_call_mic

internal val Res.string.sa_sp_call_speaker: StringResource
    get() = CommonMainString6.sa_sp_call_speaker

internal val Res.string.sa_sp_contacts_detail_call: StringResource
    get() = CommonMainString6.sa_sp_contacts_detail_call

internal val Res.string.sa_sp_contacts_detail_no_line: StringResource
    get() = CommonMainString6.sa_sp_contacts_detail_no_line

internal val Res.string.sa_sp_contacts_empty_subtitle: StringResource
    get() = CommonMainString6.sa_sp_contacts_empty_subtitle

internal val Res.string.sa_sp_contacts_empty_title: StringResource
    get() = CommonMainString6.sa_sp_contacts_empty_title

internal val Res.string.sa_sp_contacts_nothing_found_subtitle: StringResource
    get() = CommonMainString6.sa_sp_contacts_nothing_found_subtitle

internal val Res.string.sa_sp_contacts_nothing_found_title: StringResource
    get() = CommonMainString6.sa_sp_contacts_nothing_found_title

internal val Res.string.sa_sp_contacts_search_placeholder: StringResource
    get() = CommonMainString6.sa_sp_contacts_search_placeholder

internal val Res.string.sa_sp_contacts_unnamed: StringResource
    get() = CommonMainString6.sa_sp_contacts_unnamed

internal val Res.string.sa_sp_delete_confirm_confirm: StringResource
    get() = CommonMainString6.sa_sp_delete_confirm_confirm

internal val Res.string.sa_sp_delete_confirm_dismiss: StringResource
    get() = CommonMainString6.sa_sp_delete_confirm_dismiss

/**
 * Leads to 120 base bytes at 197122 and 200 ru bytes at 270326.
 */
internal val Res.string.sa_sp_delete_confirm_message: StringResource
    get() = CommonMainString6.sa_sp_delete_confirm_message

internal val Res.string.sa_sp_delete_confirm_title: StringResource
    get() = CommonMainString6.sa_sp_delete_confirm_title

/**
 * Returns the content description resource for the dial line edit, 64 base bytes and 84 ru bytes,
 * separate from sa_sp_dial_pick_line.
 */
internal val Res.string.sa_sp_dial_edit_line_content_description: StringResource
    get() = CommonMainString6.sa_sp_dial_edit_line_content_description

internal val Res.string.sa_sp_dial_pick_line: StringResource
    get() = CommonMainString6.sa_sp_dial_pick_line

internal val Res.string.sa_sp_dialpad_backspace: StringResource
    get() = CommonMainString6.sa_sp_dialpad_backspace

internal val Res.string.sa_sp_dialpad_call_sip: StringResource
    get() = CommonMainString6.sa_sp_dialpad_call_sip

internal val Res.string.sa_sp_dialpad_price: StringResource
    get() = CommonMainString6.sa_sp_dialpad_price

internal val Res.string.sa_sp_empty_journal_subtitle: StringResource
    get() = CommonMainString6.sa_sp_empty_journal_subtitle

internal val Res.string.sa_sp_empty_journal_title: StringResource
    get() = CommonMainString6.sa_sp_empty_journal_title

internal val Res.string.sa_sp_forwarding_badge_off: StringResource
    get() = CommonMainString6.sa_sp_forwarding_badge_off

internal val Res.string.sa_sp_forwarding_badge_on: StringResource
    get() = CommonMainString6.sa_sp_forwarding_badge_on

internal val Res.string.sa_sp_forwarding_delete: StringResource
    get() = CommonMainString6.sa_sp_forwarding_delete

/**
 * Returns the resource with 110 base bytes and 190 ru bytes. Its mobile counterpart has a getter
 * of its own.
 */
internal val Res.string.sa_sp_forwarding_empty_geographic_subtitle: StringResource
    get() = CommonMainString6.sa_sp_forwarding_empty_geographic_subtitle

internal val Res.string.sa_sp_forwarding_empty_geographic_title: StringResource
    get() = CommonMainString6.sa_sp_forwarding_empty_geographic_title

internal val Res.string.sa_sp_forwarding_empty_mobile_subtitle: StringResource
    get() = CommonMainString6.sa_sp_forwarding_empty_mobile_subtitle

internal val Res.string.sa_sp_forwarding_empty_mobile_title: StringResource
    get() = CommonMainString6.sa_sp_forwarding_empty_mobile_title

internal val Res.string.sa_sp_forwarding_error_title: StringResource
    get() = CommonMainString6.sa_sp_forwarding_error_title

internal val Res.string.sa_sp_forwarding_hint_save_first: StringResource
    get() = CommonMainString6.sa_sp_forwarding_hint_save_first

internal val Res.string.sa_sp_forwarding_page_geographic: StringResource
    get() = CommonMainString6.sa_sp_forwarding_page_geographic

internal val Res.string.sa_sp_forwarding_page_mobile: StringResource
    get() = CommonMainString6.sa_sp_forwarding_page_mobile

internal val Res.string.sa_sp_forwarding_save: StringResource
    get() = CommonMainString6.sa_sp_forwarding_save

/**
 * The no_target and target subtitle getters return two separate resources, at base 198423 and
 * 198495.
 */
internal val Res.string.sa_sp_forwarding_subtitle_no_target: StringResource
    get() = CommonMainString6.sa_sp_forwarding_subtitle_no_target

internal val Res.string.sa_sp_forwarding_subtitle_target: StringResource
    get() = CommonMainString6.sa_sp_forwarding_subtitle_target

internal val Res.string.sa_sp_forwarding_target_invalid: StringResource
    get() = CommonMainString6.sa_sp_forwarding_target_invalid

internal val Res.string.sa_sp_forwarding_target_label: StringResource
    get() = CommonMainString6.sa_sp_forwarding_target_label

internal val Res.string.sa_sp_forwarding_target_placeholder: StringResource
    get() = CommonMainString6.sa_sp_forwarding_target_placeholder

internal val Res.string.sa_sp_forwarding_toggle_label: StringResource
    get() = CommonMainString6.sa_sp_forwarding_toggle_label

internal val Res.string.sa_sp_forwarding_update: StringResource
    get() = CommonMainString6.sa_sp_forwarding_update

internal val Res.string.sa_sp_journal_account_id: StringResource
    get() = CommonMainString6.sa_sp_journal_account_id

internal val Res.string.sa_sp_journal_nothing_found_subtitle: StringResource
    get() = CommonMainString6.sa_sp_journal_nothing_found_subtitle

internal val Res.string.sa_sp_journal_nothing_found_title: StringResource
    get() = CommonMainString6.sa_sp_journal_nothing_found_title

internal val Res.string.sa_sp_journal_search_placeholder: StringResource
    get() = CommonMainString6.sa_sp_journal_search_placeholder

internal val Res.string.sa_sp_more_call_forwarding: StringResource
    get() = CommonMainString6.sa_sp_more_call_forwarding

internal val Res.string.sa_sp_more_permissions: StringResource
    get() = CommonMainString6.sa_sp_more_permissions

internal val Res.string.sa_sp_more_phone_numbers: StringResource
    get() = CommonMainString6.sa_sp_more_phone_numbers

/**
 * The first of six permission getters.
 */
internal val Res.string.sa_sp_permission_contacts_description: StringResource
    get() = CommonMainString6.sa_sp_permission_contacts_description

internal val Res.string.sa_sp_permission_contacts_title: StringResource
    get() = CommonMainString6.sa_sp_permission_contacts_title

internal val Res.string.sa_sp_permission_microphone_description: StringResource
    get() = CommonMainString6.sa_sp_permission_microphone_description

internal val Res.string.sa_sp_permission_microphone_title: StringResource
    get() = CommonMainString6.sa_sp_permission_microphone_title

/**
 * Leads to 126 base bytes at 199600 and 210 ru bytes at 274024.
 */
internal val Res.string.sa_sp_permission_notifications_description: StringResource
    get() = CommonMainString6.sa_sp_permission_notifications_description

internal val Res.string.sa_sp_permission_notifications_title: StringResource
    get() = CommonMainString6.sa_sp_permission_notifications_title

internal val Res.string.sa_sp_profile: StringResource
    get() = CommonMainString6.sa_sp_profile

internal val Res.string.sa_sp_recording_delete_message: StringResource
    get() = CommonMainString6.sa_sp_recording_delete_message

internal val Res.string.sa_sp_recording_delete_title: StringResource
    get() = CommonMainString6.sa_sp_recording_delete_title

internal val Res.string.sa_sp_retry: StringResource
    get() = CommonMainString6.sa_sp_retry

/**
 * The first of 23 sa_sp_rt_ getters.
 */
internal val Res.string.sa_sp_rt_auto: StringResource
    get() = CommonMainString6.sa_sp_rt_auto

internal val Res.string.sa_sp_rt_connecting: StringResource
    get() = CommonMainString6.sa_sp_rt_connecting

internal val Res.string.sa_sp_rt_connection_error: StringResource
    get() = CommonMainString6.sa_sp_rt_connection_error

internal val Res.string.sa_sp_rt_languages_title: StringResource
    get() = CommonMainString6.sa_sp_rt_languages_title

internal val Res.string.sa_sp_rt_my_language: StringResource
    get() = CommonMainString6.sa_sp_rt_my_language

internal val Res.string.sa_sp_rt_peer_language: StringResource
    get() = CommonMainString6.sa_sp_rt_peer_language

internal val Res.string.sa_sp_rt_reconnecting: StringResource
    get() = CommonMainString6.sa_sp_rt_reconnecting

internal val Res.string.sa_sp_rt_transcription_active: StringResource
    get() = CommonMainString6.sa_sp_rt_transcription_active

internal val Res.string.sa_sp_rt_transcription_inactive: StringResource
    get() = CommonMainString6.sa_sp_rt_transcription_inactive

internal val Res.string.sa_sp_rt_transcription_paused: StringResource
    get() = CommonMainString6.sa_sp_rt_transcription_paused

/**
 * Returns the transcription server error resource (103/159). The translation variant has its own
 * getter with 101/149.
 */
internal val Res.string.sa_sp_rt_transcription_server_error: StringResource
    get() = CommonMainString6.sa_sp_rt_transcription_server_error

internal val Res.string.sa_sp_rt_transcription_start_hint: StringResource
    get() = CommonMainString6.sa_sp_rt_transcription_start_hint

internal val Res.string.sa_sp_rt_transcription_title: StringResource
    get() = CommonMainString6.sa_sp_rt_transcription_title

internal val Res.string.sa_sp_rt_transcription_waiting: StringResource
    get() = CommonMainString6.sa_sp_rt_transcription_waiting

internal val Res.string.sa_sp_rt_translation_active: StringResource
    get() = CommonMainString6.sa_sp_rt_translation_active

internal val Res.string.sa_sp_rt_translation_inactive: StringResource
    get() = CommonMainString6.sa_sp_rt_translation_inactive

internal val Res.string.sa_sp_rt_translation_paused: StringResource
    get() = CommonMainString6.sa_sp_rt_translation_paused

internal val Res.string.sa_sp_rt_translation_server_error: StringResource
    get() = CommonMainString6.sa_sp_rt_translation_server_error

internal val Res.string.sa_sp_rt_translation_start_hint: StringResource
    get() = CommonMainString6.sa_sp_rt_translation_start_hint

internal val Res.string.sa_sp_rt_translation_title: StringResource
    get() = CommonMainString6.sa_sp_rt_translation_title

internal val Res.string.sa_sp_rt_translation_waiting: StringResource
    get() = CommonMainString6.sa_sp_rt_translation_waiting

/**
 * Returns the resource whose ru window, 65 bytes, is nearly twice its 33-byte base window.
 */
internal val Res.string.sa_sp_rt_with: StringResource
    get() = CommonMainString6.sa_sp_rt_with

internal val Res.string.sa_sp_rt_you: StringResource
    get() = CommonMainString6.sa_sp_rt_you

/**
 * The first of seven sip getters.
 */
internal val Res.string.sa_sp_sip_action_register: StringResource
    get() = CommonMainString6.sa_sp_sip_action_register

internal val Res.string.sa_sp_sip_action_unregister: StringResource
    get() = CommonMainString6.sa_sp_sip_action_unregister

internal val Res.string.sa_sp_sip_line_selected: StringResource
    get() = CommonMainString6.sa_sp_sip_line_selected

internal val Res.string.sa_sp_sip_status_failed: StringResource
    get() = CommonMainString6.sa_sp_sip_status_failed

internal val Res.string.sa_sp_sip_status_registered: StringResource
    get() = CommonMainString6.sa_sp_sip_status_registered

internal val Res.string.sa_sp_sip_status_registering: StringResource
    get() = CommonMainString6.sa_sp_sip_status_registering

internal val Res.string.sa_sp_sip_status_unregistered: StringResource
    get() = CommonMainString6.sa_sp_sip_status_unregistered

/**
 * The first of 24 sa_sp_sms_ getters.
 */
internal val Res.string.sa_sp_sms_compose_not_found: StringResource
    get() = CommonMainString6.sa_sp_sms_compose_not_found

internal val Res.string.sa_sp_sms_compose_search_placeholder: StringResource
    get() = CommonMainString6.sa_sp_sms_compose_search_placeholder

internal val Res.string.sa_sp_sms_compose_send_to: StringResource
    get() = CommonMainString6.sa_sp_sms_compose_send_to

internal val Res.string.sa_sp_sms_composer_placeholder: StringResource
    get() = CommonMainString6.sa_sp_sms_composer_placeholder

internal val Res.string.sa_sp_sms_empty_subtitle: StringResource
    get() = CommonMainString6.sa_sp_sms_empty_subtitle

internal val Res.string.sa_sp_sms_empty_title: StringResource
    get() = CommonMainString6.sa_sp_sms_empty_title

internal val Res.string.sa_sp_sms_error_title: StringResource
    get() = CommonMainString6.sa_sp_sms_error_title

internal val Res.string.sa_sp_sms_header_no_numbers: StringResource
    get() = CommonMainString6.sa_sp_sms_header_no_numbers

internal val Res.string.sa_sp_sms_header_select_number: StringResource
    get() = CommonMainString6.sa_sp_sms_header_select_number

internal val Res.string.sa_sp_sms_new_message: StringResource
    get() = CommonMainString6.sa_sp_sms_new_message

internal val Res.string.sa_sp_sms_no_numbers_subtitle: StringResource
    get() = CommonMainString6.sa_sp_sms_no_numbers_subtitle

internal val Res.string.sa_sp_sms_no_numbers_title: StringResource
    get() = CommonMainString6.sa_sp_sms_no_numbers_title

internal val Res.string.sa_sp_sms_not_sent: StringResource
    get() = CommonMainString6.sa_sp_sms_not_sent

internal val Res.string.sa_sp_sms_nothing_found_subtitle: StringResource
    get() = CommonMainString6.sa_sp_sms_nothing_found_subtitle

internal val Res.string.sa_sp_sms_nothing_found_title: StringResource
    get() = CommonMainString6.sa_sp_sms_nothing_found_title

internal val Res.string.sa_sp_sms_outbound_sheet_title: StringResource
    get() = CommonMainString6.sa_sp_sms_outbound_sheet_title

internal val Res.string.sa_sp_sms_pick_date_range: StringResource
    get() = CommonMainString6.sa_sp_sms_pick_date_range

internal val Res.string.sa_sp_sms_search_placeholder: StringResource
    get() = CommonMainString6.sa_sp_sms_search_placeholder

internal val Res.string.sa_sp_sms_select_thread_hint: StringResource
    get() = CommonMainString6.sa_sp_sms_select_thread_hint

internal val Res.string.sa_sp_sms_send: StringResource
    get() = CommonMainString6.sa_sp_sms_send

internal val Res.string.sa_sp_sms_sending: StringResource
    get() = CommonMainString6.sa_sp_sms_sending

internal val Res.string.sa_sp_sms_status_error: StringResource
    get() = CommonMainString6.sa_sp_sms_status_error

internal val Res.string.sa_sp_sms_status_sending: StringResource
    get() = CommonMainString6.sa_sp_sms_status_sending

internal val Res.string.sa_sp_sms_thread_empty: StringResource
    get() = CommonMainString6.sa_sp_sms_thread_empty

internal val Res.string.sa_sp_tab_contacts: StringResource
    get() = CommonMainString6.sa_sp_tab_contacts

/**
 * Returns the last sa_sp_ resource, 25 bytes in each file.
 */
internal val Res.string.sa_sp_tab_sms: StringResource
    get() = CommonMainString6.sa_sp_tab_sms

/**
 * Leads to equal windows of 61 bytes, at 203198 and 279062.
 */
internal val Res.string.sa_top_up_amount_hint: StringResource
    get() = CommonMainString6.sa_top_up_amount_hint

internal val Res.string.sa_top_up_amount_label: StringResource
    get() = CommonMainString6.sa_top_up_amount_label

internal val Res.string.sa_top_up_amount_not_whole: StringResource
    get() = CommonMainString6.sa_top_up_amount_not_whole

internal val Res.string.sa_top_up_amount_placeholder: StringResource
    get() = CommonMainString6.sa_top_up_amount_placeholder

/**
 * The too_large and too_small getters lead to ru windows of the same size, 114 bytes, at 279371
 * and 279486.
 */
internal val Res.string.sa_top_up_amount_too_large: StringResource
    get() = CommonMainString6.sa_top_up_amount_too_large

internal val Res.string.sa_top_up_amount_too_small: StringResource
    get() = CommonMainString6.sa_top_up_amount_too_small

internal val Res.string.sa_top_up_link_failed: StringResource
    get() = CommonMainString6.sa_top_up_link_failed

internal val Res.string.sa_top_up_method_unnamed: StringResource
    get() = CommonMainString6.sa_top_up_method_unnamed

internal val Res.string.sa_top_up_methods_empty_subtitle: StringResource
    get() = CommonMainString6.sa_top_up_methods_empty_subtitle

internal val Res.string.sa_top_up_methods_empty_title: StringResource
    get() = CommonMainString6.sa_top_up_methods_empty_title

internal val Res.string.sa_top_up_methods_failed: StringResource
    get() = CommonMainString6.sa_top_up_methods_failed

internal val Res.string.sa_top_up_retry: StringResource
    get() = CommonMainString6.sa_top_up_retry

internal val Res.string.sa_top_up_submit: StringResource
    get() = CommonMainString6.sa_top_up_submit

internal val Res.string.sa_top_up_title: StringResource
    get() = CommonMainString6.sa_top_up_title

/**
 * The first of seven sa_x_ getters.
 */
internal val Res.string.sa_x_audio_default_device: StringResource
    get() = CommonMainString6.sa_x_audio_default_device

internal val Res.string.sa_x_audio_refresh: StringResource
    get() = CommonMainString6.sa_x_audio_refresh

internal val Res.string.sa_x_recordings_pick_subtitle: StringResource
    get() = CommonMainString6.sa_x_recordings_pick_subtitle

internal val Res.string.sa_x_recordings_pick_title: StringResource
    get() = CommonMainString6.sa_x_recordings_pick_title

internal val Res.string.sa_x_transcript_peer: StringResource
    get() = CommonMainString6.sa_x_transcript_peer

internal val Res.string.sa_x_transcript_turns: StringResource
    get() = CommonMainString6.sa_x_transcript_turns

internal val Res.string.sa_x_transcript_you: StringResource
    get() = CommonMainString6.sa_x_transcript_you

/**
 * The first of five safe_mode_offer_ getters. They are separate from the safety_safe_mode_ getters
 * further down.
 */
internal val Res.string.safe_mode_offer_enable: StringResource
    get() = CommonMainString6.safe_mode_offer_enable

/**
 * Returns the resource with 115 base bytes and 235 ru bytes. The _running getter next has the same
 * ru size but a different window.
 */
internal val Res.string.safe_mode_offer_message: StringResource
    get() = CommonMainString6.safe_mode_offer_message

internal val Res.string.safe_mode_offer_message_running: StringResource
    get() = CommonMainString6.safe_mode_offer_message_running

internal val Res.string.safe_mode_offer_normal: StringResource
    get() = CommonMainString6.safe_mode_offer_normal

internal val Res.string.safe_mode_offer_title: StringResource
    get() = CommonMainString6.safe_mode_offer_title

/**
 * The first of 79 safety_ getters; each title and description has a getter of its own.
 */
internal val Res.string.safety_aicc_format_bar_desc: StringResource
    get() = CommonMainString6.safety_aicc_format_bar_desc

internal val Res.string.safety_aicc_format_bar_title: StringResource
    get() = CommonMainString6.safety_aicc_format_bar_title

internal val Res.string.safety_aicc_markdown_desc: StringResource
    get() = CommonMainString6.safety_aicc_markdown_desc

internal val Res.string.safety_aicc_markdown_title: StringResource
    get() = CommonMainString6.safety_aicc_markdown_title

internal val Res.string.safety_aicc_monitoring_desc: StringResource
    get() = CommonMainString6.safety_aicc_monitoring_desc

internal val Res.string.safety_aicc_monitoring_title: StringResource
    get() = CommonMainString6.safety_aicc_monitoring_title

/**
 * Returns the resource with a 265-byte base window and a 525-byte ru window.
 */
internal val Res.string.safety_aicc_realtime_desc: StringResource
    get() = CommonMainString6.safety_aicc_realtime_desc

internal val Res.string.safety_aicc_realtime_title: StringResource
    get() = CommonMainString6.safety_aicc_realtime_title

internal val Res.string.safety_backoffice_room_split_desc: StringResource
    get() = CommonMainString6.safety_backoffice_room_split_desc

internal val Res.string.safety_backoffice_room_split_title: StringResource
    get() = CommonMainString6.safety_backoffice_room_split_title

internal val Res.string.safety_backoffice_tree_editing_desc: StringResource
    get() = CommonMainString6.safety_backoffice_tree_editing_desc

internal val Res.string.safety_backoffice_tree_editing_title: StringResource
    get() = CommonMainString6.safety_backoffice_tree_editing_title

internal val Res.string.safety_backoffice_tree_refresh_desc: StringResource
    get() = CommonMainString6.safety_backoffice_tree_refresh_desc

internal val Res.string.safety_backoffice_tree_refresh_title: StringResource
    get() = CommonMainString6.safety_backoffice_tree_refresh_title

internal val Res.string.safety_call_media_on_demand_desc: StringResource
    get() = CommonMainString6.safety_call_media_on_demand_desc

internal val Res.string.safety_call_media_on_demand_title: StringResource
    get() = CommonMainString6.safety_call_media_on_demand_title

internal val Res.string.safety_client_access_filter_desc: StringResource
    get() = CommonMainString6.safety_client_access_filter_desc

internal val Res.string.safety_client_access_filter_title: StringResource
    get() = CommonMainString6.safety_client_access_filter_title

internal val Res.string.safety_conference_keep_audio_desc: StringResource
    get() = CommonMainString6.safety_conference_keep_audio_desc

internal val Res.string.safety_conference_keep_audio_title: StringResource
    get() = CommonMainString6.safety_conference_keep_audio_title

/**
 * Returns safety_copied, 29 base bytes at 207492. safety_copy_state has its own getter.
 */
internal val Res.string.safety_copied: StringResource
    get() = CommonMainString6.safety_copied

internal val Res.string.safety_copy_state: StringResource
    get() = CommonMainString6.safety_copy_state

internal val Res.string.safety_knowledge_window_desc: StringResource
    get() = CommonMainString6.safety_knowledge_window_desc

internal val Res.string.safety_knowledge_window_title: StringResource
    get() = CommonMainString6.safety_knowledge_window_title

internal val Res.string.safety_linux_dbus_notifier_desc: StringResource
    get() = CommonMainString6.safety_linux_dbus_notifier_desc

internal val Res.string.safety_linux_dbus_notifier_title: StringResource
    get() = CommonMainString6.safety_linux_dbus_notifier_title

internal val Res.string.safety_mac_app_notifier_desc: StringResource
    get() = CommonMainString6.safety_mac_app_notifier_desc

internal val Res.string.safety_mac_app_notifier_title: StringResource
    get() = CommonMainString6.safety_mac_app_notifier_title

internal val Res.string.safety_matrix_saved_since_desc: StringResource
    get() = CommonMainString6.safety_matrix_saved_since_desc

internal val Res.string.safety_matrix_saved_since_title: StringResource
    get() = CommonMainString6.safety_matrix_saved_since_title

internal val Res.string.safety_matrix_soft_logout_desc: StringResource
    get() = CommonMainString6.safety_matrix_soft_logout_desc

internal val Res.string.safety_matrix_soft_logout_title: StringResource
    get() = CommonMainString6.safety_matrix_soft_logout_title

internal val Res.string.safety_matrix_sync_watchdog_desc: StringResource
    get() = CommonMainString6.safety_matrix_sync_watchdog_desc

internal val Res.string.safety_matrix_sync_watchdog_title: StringResource
    get() = CommonMainString6.safety_matrix_sync_watchdog_title

internal val Res.string.safety_notification_burst_limit_desc: StringResource
    get() = CommonMainString6.safety_notification_burst_limit_desc

internal val Res.string.safety_notification_burst_limit_title: StringResource
    get() = CommonMainString6.safety_notification_burst_limit_title

/**
 * Leads to 141 base bytes and 301 ru bytes.
 */
internal val Res.string.safety_offer_body: StringResource
    get() = CommonMainString6.safety_offer_body

internal val Res.string.safety_offer_decline: StringResource
    get() = CommonMainString6.safety_offer_decline

internal val Res.string.safety_offer_enable: StringResource
    get() = CommonMainString6.safety_offer_enable

internal val Res.string.safety_offer_title: StringResource
    get() = CommonMainString6.safety_offer_title

/**
 * The first of 12 safety_remote_ getters.
 */
internal val Res.string.safety_remote_check_now: StringResource
    get() = CommonMainString6.safety_remote_check_now

internal val Res.string.safety_remote_checking: StringResource
    get() = CommonMainString6.safety_remote_checking

internal val Res.string.safety_remote_failed_invalid: StringResource
    get() = CommonMainString6.safety_remote_failed_invalid

internal val Res.string.safety_remote_failed_not_published: StringResource
    get() = CommonMainString6.safety_remote_failed_not_published

internal val Res.string.safety_remote_failed_stale: StringResource
    get() = CommonMainString6.safety_remote_failed_stale

internal val Res.string.safety_remote_failed_unavailable: StringResource
    get() = CommonMainString6.safety_remote_failed_unavailable

internal val Res.string.safety_remote_hint: StringResource
    get() = CommonMainString6.safety_remote_hint

internal val Res.string.safety_remote_last_ok: StringResource
    get() = CommonMainString6.safety_remote_last_ok

internal val Res.string.safety_remote_never: StringResource
    get() = CommonMainString6.safety_remote_never

internal val Res.string.safety_remote_not_configured: StringResource
    get() = CommonMainString6.safety_remote_not_configured

internal val Res.string.safety_remote_published: StringResource
    get() = CommonMainString6.safety_remote_published

internal val Res.string.safety_remote_title: StringResource
    get() = CommonMainString6.safety_remote_title

/**
 * The reset_all and reset_one getters return two resources at 209962 and 209999.
 */
internal val Res.string.safety_reset_all: StringResource
    get() = CommonMainString6.safety_reset_all

internal val Res.string.safety_reset_one: StringResource
    get() = CommonMainString6.safety_reset_one

internal val Res.string.safety_restart_pending: StringResource
    get() = CommonMainString6.safety_restart_pending

internal val Res.string.safety_restart_required: StringResource
    get() = CommonMainString6.safety_restart_required

internal val Res.string.safety_safe_mode_disable: StringResource
    get() = CommonMainString6.safety_safe_mode_disable

internal val Res.string.safety_safe_mode_enable: StringResource
    get() = CommonMainString6.safety_safe_mode_enable

internal val Res.string.safety_safe_mode_off: StringResource
    get() = CommonMainString6.safety_safe_mode_off

internal val Res.string.safety_safe_mode_on: StringResource
    get() = CommonMainString6.safety_safe_mode_on

internal val Res.string.safety_safe_mode_title: StringResource
    get() = CommonMainString6.safety_safe_mode_title

internal val Res.string.safety_server_room_silence_desc: StringResource
    get() = CommonMainString6.safety_server_room_silence_desc

internal val Res.string.safety_server_room_silence_title: StringResource
    get() = CommonMainString6.safety_server_room_silence_title

internal val Res.string.safety_session_expiry_logout_desc: StringResource
    get() = CommonMainString6.safety_session_expiry_logout_desc

internal val Res.string.safety_session_expiry_logout_title: StringResource
    get() = CommonMainString6.safety_session_expiry_logout_title

internal val Res.string.safety_sip_register_pacer_desc: StringResource
    get() = CommonMainString6.safety_sip_register_pacer_desc

internal val Res.string.safety_sip_register_pacer_title: StringResource
    get() = CommonMainString6.safety_sip_register_pacer_title

internal val Res.string.safety_sip_requested_accounts_desc: StringResource
    get() = CommonMainString6.safety_sip_requested_accounts_desc

internal val Res.string.safety_sip_requested_accounts_title: StringResource
    get() = CommonMainString6.safety_sip_requested_accounts_title

/**
 * The first of five safety_source_ getters.
 */
internal val Res.string.safety_source_default: StringResource
    get() = CommonMainString6.safety_source_default

internal val Res.string.safety_source_line: StringResource
    get() = CommonMainString6.safety_source_line

internal val Res.string.safety_source_local: StringResource
    get() = CommonMainString6.safety_source_local

internal val Res.string.safety_source_remote: StringResource
    get() = CommonMainString6.safety_source_remote

internal val Res.string.safety_source_safe_mode: StringResource
    get() = CommonMainString6.safety_source_safe_mode

internal val Res.string.safety_switches_hint: StringResource
    get() = CommonMainString6.safety_switches_hint

internal val Res.string.safety_switches_row_hint: StringResource
    get() = CommonMainString6.safety_switches_row_hint

internal val Res.string.safety_switches_title: StringResource
    get() = CommonMainString6.safety_switches_title

internal val Res.string.safety_windows_toast_host_desc: StringResource
    get() = CommonMainString6.safety_windows_toast_host_desc

internal val Res.string.safety_windows_toast_host_title: StringResource
    get() = CommonMainString6.safety_windows_toast_host_title

/**
 * Returns save_btn: 24 base bytes at 211841 and 40 ru bytes at 293261.
 */
internal val Res.string.save_btn: StringResource
    get() = CommonMainString6.save_btn

/**
 * The first of 11 save_contact_ getters.
 */
internal val Res.string.save_contact_destination_address_book: StringResource
    get() = CommonMainString6.save_contact_destination_address_book

internal val Res.string.save_contact_destination_both: StringResource
    get() = CommonMainString6.save_contact_destination_both

internal val Res.string.save_contact_destination_device: StringResource
    get() = CommonMainString6.save_contact_destination_device

internal val Res.string.save_contact_destination_label: StringResource
    get() = CommonMainString6.save_contact_destination_label

internal val Res.string.save_contact_error: StringResource
    get() = CommonMainString6.save_contact_error

/**
 * Returns the resource with 33 bytes in each file.
 */
internal val Res.string.save_contact_name: StringResource
    get() = CommonMainString6.save_contact_name

internal val Res.string.save_contact_name_required: StringResource
    get() = CommonMainString6.save_contact_name_required

internal val Res.string.save_contact_phone: StringResource
    get() = CommonMainString6.save_contact_phone

internal val Res.string.save_contact_success: StringResource
    get() = CommonMainString6.save_contact_success

internal val Res.string.save_contact_surname: StringResource
    get() = CommonMainString6.save_contact_surname

internal val Res.string.save_contact_title: StringResource
    get() = CommonMainString6.save_contact_title

/**
 * Returns the resource for "saved", 21 base bytes at 212397 and 37 ru bytes at 294045.
 */
internal val Res.string.saved: StringResource
    get() = CommonMainString6.saved

internal val Res.string.search_placeholder_text: StringResource
    get() = CommonMainString6.search_placeholder_text

internal val Res.string.select_account_title: StringResource
    get() = CommonMainString6.select_account_title

internal val Res.string.server_error: StringResource
    get() = CommonMainString6.server_error

/**
 * Leads to 95 base bytes and 107 ru bytes. The session_expiry_ getters that follow return other
 * resources.
 */
internal val Res.string.session_expired_relogin: StringResource
    get() = CommonMainString6.session_expired_relogin

internal val Res.string.session_expiry_body: StringResource
    get() = CommonMainString6.session_expiry_body

internal val Res.string.session_expiry_title: StringResource
    get() = CommonMainString6.session_expiry_title

/**
 * The collapse and expand getters return resources whose size order flips between files: 51 and 45
 * in base, 87 and 89 in ru.
 */
internal val Res.string.shell_rail_collapse: StringResource
    get() = CommonMainString6.shell_rail_collapse

internal val Res.string.shell_rail_expand: StringResource
    get() = CommonMainString6.shell_rail_expand

/**
 * The first of 20 showcase_ getters.
 */
internal val Res.string.showcase_ai_agent_header: StringResource
    get() = CommonMainString6.showcase_ai_agent_header

internal val Res.string.showcase_ai_agent_no_tariffs: StringResource
    get() = CommonMainString6.showcase_ai_agent_no_tariffs

internal val Res.string.showcase_ai_agent_subscription_cost: StringResource
    get() = CommonMainString6.showcase_ai_agent_subscription_cost

internal val Res.string.showcase_all_ai_agent_description: StringResource
    get() = CommonMainString6.showcase_all_ai_agent_description

internal val Res.string.showcase_all_ai_agent_title: StringResource
    get() = CommonMainString6.showcase_all_ai_agent_title

internal val Res.string.showcase_all_buy_number_description: StringResource
    get() = CommonMainString6.showcase_all_buy_number_description

internal val Res.string.showcase_all_buy_number_title: StringResource
    get() = CommonMainString6.showcase_all_buy_number_title

internal val Res.string.showcase_all_buy_sim_description: StringResource
    get() = CommonMainString6.showcase_all_buy_sim_description

internal val Res.string.showcase_all_buy_sim_title: StringResource
    get() = CommonMainString6.showcase_all_buy_sim_title

internal val Res.string.showcase_all_connect_esim_description: StringResource
    get() = CommonMainString6.showcase_all_connect_esim_description

internal val Res.string.showcase_all_connect_esim_title: StringResource
    get() = CommonMainString6.showcase_all_connect_esim_title

internal val Res.string.showcase_all_header: StringResource
    get() = CommonMainString6.showcase_all_header

internal val Res.string.showcase_all_port_number_description: StringResource
    get() = CommonMainString6.showcase_all_port_number_description

internal val Res.string.showcase_all_port_number_title: StringResource
    get() = CommonMainString6.showcase_all_port_number_title

internal val Res.string.showcase_buy_for: StringResource
    get() = CommonMainString6.showcase_buy_for

internal val Res.string.showcase_esim_choose_country_empty: StringResource
    get() = CommonMainString6.showcase_esim_choose_country_empty

/**
 * Leads to 73 base bytes at 213940 and 93 ru bytes at 296232.
 */
internal val Res.string.showcase_esim_choose_country_region_selection: StringResource
    get() = CommonMainString6.showcase_esim_choose_country_region_selection

internal val Res.string.showcase_esim_choose_country_search_placeholder: StringResource
    get() = CommonMainString6.showcase_esim_choose_country_search_placeholder

internal val Res.string.showcase_esim_connect_header: StringResource
    get() = CommonMainString6.showcase_esim_connect_header

/**
 * The last getter. It returns the resource with the highest offsets here, 214147 and 296483, 92
 * bytes in each file.
 */
internal val Res.string.showcase_esim_country_item_price_from_format: StringResource
    get() = CommonMainString6.showcase_esim_country_item_price_from_format
