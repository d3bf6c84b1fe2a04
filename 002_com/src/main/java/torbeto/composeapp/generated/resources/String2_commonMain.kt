/*
 * Registers 500 string resources for the common source set, each with a default text and a Russian
 * text stored as byte ranges inside two converted resource files. A private helper builds one
 * StringResource from a key and two offset/size pairs. A private object holds each resource behind
 * its own lazy property, so nothing is built until it is first read. Two module-internal paths
 * read those properties: a collector that fills a caller's map keyed by resource name, and one
 * extension getter per key on Res.string. Both paths return the same cached instance for a key.
 * The file-level opt-in lets this file call the library's internal-marked constructors.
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
 * Builds the id as "string:" plus the key, so init("aicc_rooms_apply", …) gives id
 * string:aicc_rooms_apply with key aicc_rooms_apply. The two ResourceItems differ in qualifiers
 * and path. The first has an empty qualifier set and reads MD + "values/strings.commonMain.cvr".
 * The second carries LanguageQualifier("ru") and reads MD + "values-ru/strings.commonMain.cvr".
 * Under the library's qualifier matching, a Russian locale selects the second item and other
 * locales fall back to the unqualified one. Offsets and sizes pass through unchecked, so each pair
 * must exactly bound its own text in its own file.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Holds each resource as a lazy val, so its StringResource and two ResourceItems are created on
 * first read and then reused. Kotlin's default lazy is synchronized, so concurrent first reads
 * still produce one instance. Because the object is private, it is reached only through the
 * collector and the extension getters below. In the entries traced here, each offset equals the
 * previous entry's offset plus its size plus one, which leaves one unread byte between neighbours.
 * For example, 59858 + 55 + 1 = 59914 for the second default entry.
 */
private object CommonMainString2 {
    // Default text spans bytes 59858–59912 (55 bytes) and the Russian text spans 79782–79868 (87
    // bytes). The table starts partway into both files, not at byte 0.
    val aicc_monitoring_missed_hint: StringResource by lazy { init("aicc_monitoring_missed_hint", 59858, 55, 79782, 87) }
    // Starts at 59914, which is 59858 + 55 + 1, so byte 59913 between this entry and the previous
    // one is never read. The Russian side follows the same rule: 79782 + 87 + 1 = 79870.
    val aicc_monitoring_no_base_status: StringResource by lazy { init("aicc_monitoring_no_base_status", 59914, 58, 79870, 78) }
    // Default range 59973–60038, Russian range 79949–80050. The Russian text needs 102 bytes
    // against 66, so each file's size is kept separately instead of shared.
    val aicc_monitoring_no_queue_stats: StringResource by lazy { init("aicc_monitoring_no_queue_stats", 59973, 66, 79949, 102) }
    // A short entry: 45 default bytes ending at 60084 and 57 Russian bytes ending at 80108. The
    // next entry opens at 60086 and 80110, one skipped byte past each end.
    val aicc_monitoring_operators: StringResource by lazy { init("aicc_monitoring_operators", 60040, 45, 80052, 57) }
    // Reads 55 bytes from 60086 and 75 bytes from 80110. Until the lazy initializer runs, this key
    // has no object at all, so an unread key costs nothing but its delegate.
    val aicc_monitoring_operators_empty: StringResource by lazy { init("aicc_monitoring_operators_empty", 60086, 55, 80110, 75) }
    // Default bytes 60142–60223 (82), Russian bytes 80186–80287 (102). Entries are packed back to
    // back, so a change in this text's byte length moves the start of each later entry in that
    // file.
    val aicc_monitoring_operators_in_queue: StringResource by lazy { init("aicc_monitoring_operators_in_queue", 60142, 82, 80186, 102) }
    // Default offset 60225 for 72 bytes, Russian offset 80289 for 96 bytes. The map key and the
    // Res.string getter for this name both resolve to this one lazy instance.
    val aicc_monitoring_operators_in_queue_title: StringResource by lazy { init("aicc_monitoring_operators_in_queue_title", 60225, 72, 80289, 96) }
    // Covers default bytes 60298–60353 and Russian bytes 80386–80457. The skipped bytes on either
    // side are 60297 and 60354 in the default file, and 80385 and 80458 in the Russian one.
    val aicc_monitoring_overdue_hint: StringResource by lazy { init("aicc_monitoring_overdue_hint", 60298, 56, 80386, 72) }
    // 51 default bytes from 60355 against 79 Russian bytes from 80459, a difference of 28. Each
    // ResourceItem therefore carries its own size.
    val aicc_monitoring_overdue_now: StringResource by lazy { init("aicc_monitoring_overdue_now", 60355, 51, 80459, 79) }
    // Default 60407–60465, Russian 80539–80625. For this entry, init builds the id
    // string:aicc_monitoring_polling.
    val aicc_monitoring_polling: StringResource by lazy { init("aicc_monitoring_polling", 60407, 59, 80539, 87) }
    // Reads 67 and 95 bytes from 60467 and 80627. The next default offset, 60535 = 60467 + 67 + 1,
    // confirms the one-byte step.
    val aicc_monitoring_queue_answered_hint: StringResource by lazy { init("aicc_monitoring_queue_answered_hint", 60467, 67, 80627, 95) }
    // Default 60535–60593 (59), Russian 80723–80801 (79). The following queue_title entry has the
    // same 59-byte default size but only 71 Russian bytes.
    val aicc_monitoring_queue_members_empty: StringResource by lazy { init("aicc_monitoring_queue_members_empty", 60535, 59, 80723, 79) }
    // Default 60595–60653, Russian 80803–80873. Its default size equals the entry above, so in the
    // default file only the offset tells the two apart.
    val aicc_monitoring_queue_title: StringResource by lazy { init("aicc_monitoring_queue_title", 60595, 59, 80803, 71) }
    // 73 default bytes from 60655 end at 60727, and 89 Russian bytes from 80875 end at 80963. The
    // next pair begins at 60729 and 80965.
    val aicc_monitoring_queue_waiting: StringResource by lazy { init("aicc_monitoring_queue_waiting", 60655, 73, 80875, 89) }
    // Only 38 default and 50 Russian bytes, at 60729 and 80965. Its neighbours start at 60768 and
    // 81016, one skipped byte past 60766 and 81014.
    val aicc_monitoring_queues: StringResource by lazy { init("aicc_monitoring_queues", 60729, 38, 80965, 50) }
    // Default 60768–60837, Russian 81016–81109. Under a Russian locale the library picks the
    // ru-qualified item and reads the 94 bytes from 81016.
    val aicc_monitoring_refresh_failed: StringResource by lazy { init("aicc_monitoring_refresh_failed", 60768, 70, 81016, 94) }
    // 37 default bytes at 60839 and 53 Russian bytes at 81111, ending at 60875 and 81163.
    val aicc_monitoring_retry: StringResource by lazy { init("aicc_monitoring_retry", 60839, 37, 81111, 53) }
    // Default 60877–60926 (50), Russian 81165–81226 (62). The next entry starts at 60928 and
    // 81228.
    val aicc_monitoring_schedule_daily: StringResource by lazy { init("aicc_monitoring_schedule_daily", 60877, 50, 81165, 62) }
    // Largest in the monitoring group: 93 default bytes to 61020 and 153 Russian bytes to 81380.
    // The Russian range is more than half again as long.
    val aicc_monitoring_schedule_hint: StringResource by lazy { init("aicc_monitoring_schedule_hint", 60928, 93, 81228, 153) }
    // Default 61022–61107 (86), Russian 81382–81511 (130). The starts follow 60928 + 93 + 1 =
    // 61022 and 81228 + 153 + 1 = 81382.
    val aicc_monitoring_schedule_overnight: StringResource by lazy { init("aicc_monitoring_schedule_overnight", 61022, 86, 81382, 130) }
    // Default bytes 61109–61169 (61), Russian bytes 81513–81593 (81). The skipped bytes after this
    // entry are 61170 and 81594.
    val aicc_monitoring_schedule_timezone: StringResource by lazy { init("aicc_monitoring_schedule_timezone", 61109, 61, 81513, 81) }
    // Reads 58 bytes at 61171 and 74 bytes at 81595. The next pair, 61230 and 81670, lies one
    // skipped byte beyond each end (61228, 81668).
    val aicc_monitoring_schedule_value: StringResource by lazy { init("aicc_monitoring_schedule_value", 61171, 58, 81595, 74) }
    // 39 default bytes (61230–61268) and 43 Russian bytes (81670–81712), only four bytes apart in
    // length.
    val aicc_monitoring_seconds: StringResource by lazy { init("aicc_monitoring_seconds", 61230, 39, 81670, 43) }
    // Default 61270–61334 (65), Russian 81714–81794 (81). The next entry has the same 65-byte
    // default size.
    val aicc_monitoring_section_not_found: StringResource by lazy { init("aicc_monitoring_section_not_found", 61270, 65, 81714, 81) }
    // Default 61336–61400, Russian 81796–81880. It shares its 65-byte default size with the entry
    // above but needs 85 Russian bytes against 81.
    val aicc_monitoring_section_operators: StringResource by lazy { init("aicc_monitoring_section_operators", 61336, 65, 81796, 85) }
    // 54 default bytes from 61402 and 66 Russian bytes from 81882, ending at 61455 and 81947.
    val aicc_monitoring_sections_empty: StringResource by lazy { init("aicc_monitoring_sections_empty", 61402, 54, 81882, 66) }
    // Default 61457–61507 (51), Russian 81949–82035 (87). The Russian text is 36 bytes longer.
    val aicc_monitoring_serving_now: StringResource by lazy { init("aicc_monitoring_serving_now", 61457, 51, 81949, 87) }
    // Default 61509–61566 (58), Russian 82037–82106 (70).
    val aicc_monitoring_statistics: StringResource by lazy { init("aicc_monitoring_statistics", 61509, 58, 82037, 70) }
    // 57 default bytes ending at 61624 and 81 Russian bytes ending at 82188. The next entry opens
    // at 61626 and 82190.
    val aicc_monitoring_waiting_chart: StringResource by lazy { init("aicc_monitoring_waiting_chart", 61568, 57, 82108, 81) }
    // Default 61626–61676, Russian 82190–82260. waiting_now has the same 51-byte default size as
    // serving_now three lines up.
    val aicc_monitoring_waiting_now: StringResource by lazy { init("aicc_monitoring_waiting_now", 61626, 51, 82190, 71) }
    // Weekday entries 1 to 7 each read 37 default and 41 Russian bytes, so their starts step by 38
    // and 42: 61678, 61716, … 61906 and 82262, 82304, … 82514.
    val aicc_monitoring_weekday_1: StringResource by lazy { init("aicc_monitoring_weekday_1", 61678, 37, 82262, 41) }
    // Second weekday: 61716 = 61678 + 38 and 82304 = 82262 + 42.
    val aicc_monitoring_weekday_2: StringResource by lazy { init("aicc_monitoring_weekday_2", 61716, 37, 82304, 41) }
    // Third weekday at 61754 and 82346, each one step of 38 or 42 past the day before.
    val aicc_monitoring_weekday_3: StringResource by lazy { init("aicc_monitoring_weekday_3", 61754, 37, 82346, 41) }
    // Fourth weekday: 61678 + 3 × 38 = 61792 and 82262 + 3 × 42 = 82388.
    val aicc_monitoring_weekday_4: StringResource by lazy { init("aicc_monitoring_weekday_4", 61792, 37, 82388, 41) }
    // Fifth weekday: 61678 + 4 × 38 = 61830 and 82262 + 4 × 42 = 82430.
    val aicc_monitoring_weekday_5: StringResource by lazy { init("aicc_monitoring_weekday_5", 61830, 37, 82430, 41) }
    // Sixth weekday at 61868 and 82472, ending at 61904 and 82512.
    val aicc_monitoring_weekday_6: StringResource by lazy { init("aicc_monitoring_weekday_6", 61868, 37, 82472, 41) }
    // Last weekday ends at 61942 and 82554. The next group begins at 61944 and 82556.
    val aicc_monitoring_weekday_7: StringResource by lazy { init("aicc_monitoring_weekday_7", 61906, 37, 82514, 41) }
    // Default 61944–62004 (61), Russian 82556–82696 (141). Here the Russian text needs more than
    // twice the default's bytes.
    val aicc_relatives_failed: StringResource by lazy { init("aicc_relatives_failed", 61944, 61, 82556, 141) }
    // Default 62006–62075 (70), Russian 82698–82815 (118). The skipped bytes after it are 62076
    // and 82816.
    val aicc_relatives_unavailable: StringResource by lazy { init("aicc_relatives_unavailable", 62006, 70, 82698, 118) }
    // Short entry: 32 default bytes to 62108 and 48 Russian bytes to 82864.
    val aicc_rooms_apply: StringResource by lazy { init("aicc_rooms_apply", 62077, 32, 82817, 48) }
    // Default 62110–62165 (56), Russian 82866–82953 (88).
    val aicc_rooms_attention: StringResource by lazy { init("aicc_rooms_attention", 62110, 56, 82866, 88) }
    // 33 default bytes at 62167 and 41 Russian bytes at 82955, ending at 62199 and 82995.
    val aicc_rooms_cancel: StringResource by lazy { init("aicc_rooms_cancel", 62167, 33, 82955, 41) }
    // Default 62201–62251 (51), Russian 82997–83059 (63).
    val aicc_rooms_card_no_sessions: StringResource by lazy { init("aicc_rooms_card_no_sessions", 62201, 51, 82997, 63) }
    // card_sessions_less and card_sessions_more both use 49 default bytes, at 62253 and 62303.
    // Their Russian sizes differ, 61 against 53, at 83061 and 83123.
    val aicc_rooms_card_sessions_less: StringResource by lazy { init("aicc_rooms_card_sessions_less", 62253, 49, 83061, 61) }
    // Default 62303–62351, Russian 83123–83175. Its 49-byte default size matches the entry above,
    // so 62303 − 62253 = 50.
    val aicc_rooms_card_sessions_more: StringResource by lazy { init("aicc_rooms_card_sessions_more", 62303, 49, 83123, 53) }
    // Default 62353–62391 (39), Russian 83177–83223 (47).
    val aicc_rooms_channel_call: StringResource by lazy { init("aicc_rooms_channel_call", 62353, 39, 83177, 47) }
    // 40 default bytes from 62393 and 48 Russian bytes from 83225. Each is one byte longer than
    // the call entry above.
    val aicc_rooms_channel_email: StringResource by lazy { init("aicc_rooms_channel_email", 62393, 40, 83225, 48) }
    // Default 62434–62486 (53), Russian 83274–83338 (65).
    val aicc_rooms_channel_widget: StringResource by lazy { init("aicc_rooms_channel_widget", 62434, 53, 83274, 65) }
    // Default 62488–62535 (48), Russian 83340–83395 (56).
    val aicc_rooms_chat_back: StringResource by lazy { init("aicc_rooms_chat_back", 62488, 48, 83340, 56) }
    // 50 default bytes to 62586 and 62 Russian bytes to 83458.
    val aicc_rooms_chat_select: StringResource by lazy { init("aicc_rooms_chat_select", 62537, 50, 83397, 62) }
    // Default 62588–62658 (71), Russian 83460–83534 (75). The two texts differ by only four bytes
    // here.
    val aicc_rooms_close_reason_ai_farewell: StringResource by lazy { init("aicc_rooms_close_reason_ai_farewell", 62588, 71, 83460, 75) }
    // Default 62660–62721 (62), Russian 83536–83617 (82).
    val aicc_rooms_close_reason_call_ended: StringResource by lazy { init("aicc_rooms_close_reason_call_ended", 62660, 62, 83536, 82) }
    // 70 default bytes to 62792 and 98 Russian bytes to 83716. The next entry opens at 62794 and
    // 83718.
    val aicc_rooms_close_reason_call_timed_out: StringResource by lazy { init("aicc_rooms_close_reason_call_timed_out", 62723, 70, 83619, 98) }
    // Default 62794–62856 (63), Russian 83718–83788 (71).
    val aicc_rooms_close_reason_client_left: StringResource by lazy { init("aicc_rooms_close_reason_client_left", 62794, 63, 83718, 71) }
    // Default 62858–62930 (73), Russian 83790–83870 (81). The two lengths differ by eight bytes.
    val aicc_rooms_close_reason_client_silent: StringResource by lazy { init("aicc_rooms_close_reason_client_silent", 62858, 73, 83790, 81) }
    // Default 62932–62986 (55), Russian 83872–83942 (71).
    val aicc_rooms_close_reason_cutover: StringResource by lazy { init("aicc_rooms_close_reason_cutover", 62932, 55, 83872, 71) }
    // 52 default bytes from 62988 and 72 Russian bytes from 83944.
    val aicc_rooms_close_reason_imported: StringResource by lazy { init("aicc_rooms_close_reason_imported", 62988, 52, 83944, 72) }
    // Default 63041–63085 (45), Russian 84017–84077 (61).
    val aicc_rooms_close_reason_moved: StringResource by lazy { init("aicc_rooms_close_reason_moved", 63041, 45, 84017, 61) }
    // Default 63087–63146 (60), Russian 84079–84166 (88).
    val aicc_rooms_close_reason_no_reply: StringResource by lazy { init("aicc_rooms_close_reason_no_reply", 63087, 60, 84079, 88) }
    // Default 63148–63215 (68), Russian 84168–84259 (92).
    val aicc_rooms_close_reason_notification: StringResource by lazy { init("aicc_rooms_close_reason_notification", 63148, 68, 84168, 92) }
    // Like the entry above, this reads 68 default bytes, so 63217 − 63148 = 69 = 68 + 1. Russian
    // 84261–84344 (84).
    val aicc_rooms_close_reason_operator: StringResource by lazy { init("aicc_rooms_close_reason_operator", 63217, 68, 84261, 84) }
    // Default 63286–63336 (51), Russian 84346–84408 (63).
    val aicc_rooms_close_reason_replied: StringResource by lazy { init("aicc_rooms_close_reason_replied", 63286, 51, 84346, 63) }
    // Default 63338–63381 (44), Russian 84410–84457 (48).
    val aicc_rooms_close_reason_spam: StringResource by lazy { init("aicc_rooms_close_reason_spam", 63338, 44, 84410, 48) }
    // 46 default bytes to 63428 and 74 Russian bytes to 84532.
    val aicc_rooms_expand_list: StringResource by lazy { init("aicc_rooms_expand_list", 63383, 46, 84459, 74) }
    // Default 63430–63467 (38), Russian 84534–84579 (46).
    val aicc_rooms_filters: StringResource by lazy { init("aicc_rooms_filters", 63430, 38, 84534, 46) }
    // Default 63469–63507 (39), Russian 84581–84623 (43). The skipped bytes after it are 63508 and
    // 84624.
    val aicc_rooms_filters_tags: StringResource by lazy { init("aicc_rooms_filters_tags", 63469, 39, 84581, 43) }
    // Default 63509–63562 (54), Russian 84625–84702 (78).
    val aicc_rooms_hide_monitoring: StringResource by lazy { init("aicc_rooms_hide_monitoring", 63509, 54, 84625, 78) }
    // One of the longer rooms texts: 98 default bytes from 63564 to 63661 and 118 Russian bytes
    // from 84704 to 84821.
    val aicc_rooms_idle_exited: StringResource by lazy { init("aicc_rooms_idle_exited", 63564, 98, 84704, 118) }
    // Default 63663–63727 (65), Russian 84823–84899 (77).
    val aicc_rooms_missed_reason_away: StringResource by lazy { init("aicc_rooms_missed_reason_away", 63663, 65, 84823, 77) }
    // Default 63729–63800 (72), Russian 84901–84996 (96).
    val aicc_rooms_missed_reason_offline: StringResource by lazy { init("aicc_rooms_missed_reason_offline", 63729, 72, 84901, 96) }
    // 67 default bytes from 63802 and 75 Russian bytes from 84998.
    val aicc_rooms_missed_reason_silent: StringResource by lazy { init("aicc_rooms_missed_reason_silent", 63802, 67, 84998, 75) }
    // Default 63870–63932 (63), Russian 85074–85156 (83).
    val aicc_rooms_missed_reason_unanswered: StringResource by lazy { init("aicc_rooms_missed_reason_unanswered", 63870, 63, 85074, 83) }
    // The missed_short entries read fewer bytes than their missed_reason counterparts: 44 default
    // bytes here against 65 for the away reason at 63663.
    val aicc_rooms_missed_short_away: StringResource by lazy { init("aicc_rooms_missed_short_away", 63934, 44, 85158, 52) }
    // Default 63979–64029 (51), Russian 85211–85273 (63), against 72 and 96 for the offline
    // reason.
    val aicc_rooms_missed_short_offline: StringResource by lazy { init("aicc_rooms_missed_short_offline", 63979, 51, 85211, 63) }
    // Default 64031–64076 (46), Russian 85275–85336 (62).
    val aicc_rooms_missed_short_silent: StringResource by lazy { init("aicc_rooms_missed_short_silent", 64031, 46, 85275, 62) }
    // 58 default bytes to 64135 and 70 Russian bytes to 85407. The rooms mode entry follows at
    // 64137 and 85409.
    val aicc_rooms_missed_short_unanswered: StringResource by lazy { init("aicc_rooms_missed_short_unanswered", 64078, 58, 85338, 70) }
    // Ties for the shortest default text in the rooms group at 31 bytes (64137–64167), with 35
    // Russian bytes (85409–85443). rooms_open and tags_all are also 31.
    val aicc_rooms_mode_bot: StringResource by lazy { init("aicc_rooms_mode_bot", 64137, 31, 85409, 35) }
    // Default 64169–64218 (50), Russian 85445–85514 (70).
    val aicc_rooms_notify_call: StringResource by lazy { init("aicc_rooms_notify_call", 64169, 50, 85445, 70) }
    // Default 64220–64259 (40), Russian 85516–85563 (48).
    val aicc_rooms_notify_client: StringResource by lazy { init("aicc_rooms_notify_client", 64220, 40, 85516, 48) }
    // 51 default bytes from 64261 and 55 Russian bytes from 85565.
    val aicc_rooms_notify_colleague: StringResource by lazy { init("aicc_rooms_notify_colleague", 64261, 51, 85565, 55) }
    // Default 64313–64369 (57), Russian 85621–85693 (73).
    val aicc_rooms_notify_mention: StringResource by lazy { init("aicc_rooms_notify_mention", 64313, 57, 85621, 73) }
    // Default 64371–64424 (54), Russian 85695–85768 (74).
    val aicc_rooms_notify_mention_room: StringResource by lazy { init("aicc_rooms_notify_mention_room", 64371, 54, 85695, 74) }
    // 38 default bytes from 64426 and 50 Russian bytes from 85770.
    val aicc_rooms_notify_open: StringResource by lazy { init("aicc_rooms_notify_open", 64426, 38, 85770, 50) }
    // Default 64465–64510 (46), Russian 85821–85890 (70).
    val aicc_rooms_notify_text: StringResource by lazy { init("aicc_rooms_notify_text", 64465, 46, 85821, 70) }
    // Default 64512–64542 (31), Russian 85892–85934 (43).
    val aicc_rooms_open: StringResource by lazy { init("aicc_rooms_open", 64512, 31, 85892, 43) }
    // Default 64544–64582 (39), Russian 85936–85986 (51).
    val aicc_rooms_operator: StringResource by lazy { init("aicc_rooms_operator", 64544, 39, 85936, 51) }
    // Default 64584–64637 (54), Russian 85988–86049 (62).
    val aicc_rooms_panel_knowledge: StringResource by lazy { init("aicc_rooms_panel_knowledge", 64584, 54, 85988, 62) }
    // 42 default bytes to 64680 and 54 Russian bytes to 86104.
    val aicc_rooms_panel_plots: StringResource by lazy { init("aicc_rooms_panel_plots", 64639, 42, 86051, 54) }
    // 47 default bytes (64682–64728) but 87 Russian bytes (86106–86192), nearly double.
    val aicc_rooms_panel_resize: StringResource by lazy { init("aicc_rooms_panel_resize", 64682, 47, 86106, 87) }
    // Default 64730–64794 (65), Russian 86194–86270 (77).
    val aicc_rooms_problem_access: StringResource by lazy { init("aicc_rooms_problem_access", 64730, 65, 86194, 77) }
    // Default 64796–64881 (86), Russian 86272–86393 (122).
    val aicc_rooms_problem_network: StringResource by lazy { init("aicc_rooms_problem_network", 64796, 86, 86272, 122) }
    // Default 64883–64943 (61), Russian 86395–86475 (81).
    val aicc_rooms_problem_server: StringResource by lazy { init("aicc_rooms_problem_server", 64883, 61, 86395, 81) }
    // Default 64945–65042 (98), Russian 86477–86586 (110). At 98 bytes it ties idle_exited for the
    // longest default text in the rooms group.
    val aicc_rooms_problem_session: StringResource by lazy { init("aicc_rooms_problem_session", 64945, 98, 86477, 110) }
    // Default 65044–65099 (56), Russian 86588–86659 (72).
    val aicc_rooms_queue_channel: StringResource by lazy { init("aicc_rooms_queue_channel", 65044, 56, 86588, 72) }
    // Default 65101–65161 (61), Russian 86661–86749 (89).
    val aicc_rooms_queue_mode: StringResource by lazy { init("aicc_rooms_queue_mode", 65101, 61, 86661, 89) }
    // 47 default bytes from 65163 and 71 Russian bytes from 86751.
    val aicc_rooms_queue_search: StringResource by lazy { init("aicc_rooms_queue_search", 65163, 47, 86751, 71) }
    // Default 65211–65248 (38), Russian 86823–86872 (50).
    val aicc_rooms_queue_title: StringResource by lazy { init("aicc_rooms_queue_title", 65211, 38, 86823, 50) }
    // Default 65250–65312 (63), Russian 86874–86956 (83).
    val aicc_rooms_request_rejected: StringResource by lazy { init("aicc_rooms_request_rejected", 65250, 63, 86874, 83) }
    // 56 default bytes to 65369 and 84 Russian bytes to 87041.
    val aicc_rooms_session_call_talk: StringResource by lazy { init("aicc_rooms_session_call_talk", 65314, 56, 86958, 84) }
    // Default 65371–65453 (83), Russian 87043–87129 (87).
    val aicc_rooms_session_client_waits: StringResource by lazy { init("aicc_rooms_session_client_waits", 65371, 83, 87043, 87) }
    // Default 65455–65505 (51), Russian 87131–87193 (63).
    val aicc_rooms_session_direction_in: StringResource by lazy { init("aicc_rooms_session_direction_in", 65455, 51, 87131, 63) }
    // direction_in and direction_out sit back to back. This one reads 52 default and 64 Russian
    // bytes, one more than the entry above on each side.
    val aicc_rooms_session_direction_out: StringResource by lazy { init("aicc_rooms_session_direction_out", 65507, 52, 87195, 64) }
    // Default 65560–65634 (75), Russian 87260–87362 (103).
    val aicc_rooms_session_enter_failed: StringResource by lazy { init("aicc_rooms_session_enter_failed", 65560, 75, 87260, 103) }
    // Default 65636–65692 (57), Russian 87364–87440 (77).
    val aicc_rooms_session_invited_by: StringResource by lazy { init("aicc_rooms_session_invited_by", 65636, 57, 87364, 77) }
    // Default 65694–65762 (69), Russian 87442–87526 (85).
    val aicc_rooms_session_person_invited: StringResource by lazy { init("aicc_rooms_session_person_invited", 65694, 69, 87442, 85) }
    // 54 default bytes from 65764 and 66 Russian bytes from 87528.
    val aicc_rooms_session_person_lead: StringResource by lazy { init("aicc_rooms_session_person_lead", 65764, 54, 87528, 66) }
    // 62 default bytes from 65819 and 82 Russian bytes from 87595, ending at 65880 and 87676.
    val aicc_rooms_session_person_observer: StringResource by lazy { init("aicc_rooms_session_person_observer", 65819, 62, 87595, 82) }
    // Default 65882–65950 (69), Russian 87678–87754 (77).
    val aicc_rooms_session_person_participant: StringResource by lazy { init("aicc_rooms_session_person_participant", 65882, 69, 87678, 77) }
    // Default 65952–66018 (67), Russian 87756–87850 (95).
    val aicc_rooms_session_previous: StringResource by lazy { init("aicc_rooms_session_previous", 65952, 67, 87756, 95) }
    // Default 66020–66085 (66), Russian 87852–87929 (78).
    val aicc_rooms_session_we_wait: StringResource by lazy { init("aicc_rooms_session_we_wait", 66020, 66, 87852, 78) }
    // Default 66087–66134 (48), Russian 87931–87986 (56).
    val aicc_rooms_session_work_free: StringResource by lazy { init("aicc_rooms_session_work_free", 66087, 48, 87931, 56) }
    // Default 66136–66185 (50), Russian 87988–88041 (54).
    val aicc_rooms_session_work_in: StringResource by lazy { init("aicc_rooms_session_work_in", 66136, 50, 87988, 54) }
    // Default 66187–66243 (57), Russian 88043–88107 (65). Each is seven or eleven bytes longer
    // than the work_in entry above.
    val aicc_rooms_session_work_in_by: StringResource by lazy { init("aicc_rooms_session_work_in_by", 66187, 57, 88043, 65) }
    // 34 default bytes at 66245 and 38 Russian bytes at 88109.
    val aicc_rooms_speaker_bot: StringResource by lazy { init("aicc_rooms_speaker_bot", 66245, 34, 88109, 38) }
    // Last rooms entry: default 66280–66310, Russian 88148–88182. The settings group starts at
    // 66312 and 88184.
    val aicc_rooms_tags_all: StringResource by lazy { init("aicc_rooms_tags_all", 66280, 31, 88148, 35) }
    // Default 66312–66361 (50), Russian 88184–88245 (62).
    val aicc_settings_session_view: StringResource by lazy { init("aicc_settings_session_view", 66312, 50, 88184, 62) }
    // bubbles reads 54 default bytes, and feed two entries later reads 47. Their Russian sizes are
    // 62 and 55.
    val aicc_settings_session_view_bubbles: StringResource by lazy { init("aicc_settings_session_view_bubbles", 66363, 54, 88247, 62) }
    // Default 66418–66496 (79), Russian 88310–88432 (123).
    val aicc_settings_session_view_bubbles_hint: StringResource by lazy { init("aicc_settings_session_view_bubbles_hint", 66418, 79, 88310, 123) }
    // Default 66498–66544 (47), Russian 88434–88488 (55).
    val aicc_settings_session_view_feed: StringResource by lazy { init("aicc_settings_session_view_feed", 66498, 47, 88434, 55) }
    // Default 66546–66625 (80), Russian 88490–88605 (116).
    val aicc_settings_session_view_feed_hint: StringResource by lazy { init("aicc_settings_session_view_feed_hint", 66546, 80, 88490, 116) }
    // Default 66627–66701 (75), Russian 88607–88713 (107). The next entry starts the dialog-event
    // block at 66703 and 88715.
    val aicc_settings_session_view_hint: StringResource by lazy { init("aicc_settings_session_view_hint", 66627, 75, 88607, 107) }
    // Default 66703–66779 (77), Russian 88715–88803 (89).
    val aicc_srv_dialog_event_agent_asked: StringResource by lazy { init("aicc_srv_dialog_event_agent_asked", 66703, 77, 88715, 89) }
    // 48 default bytes to 66828 and 72 Russian bytes to 88876.
    val aicc_srv_dialog_event_agent_join: StringResource by lazy { init("aicc_srv_dialog_event_agent_join", 66781, 48, 88805, 72) }
    // Default 66830–66878 (49), Russian 88878–88946 (69).
    val aicc_srv_dialog_event_agent_leave: StringResource by lazy { init("aicc_srv_dialog_event_agent_leave", 66830, 49, 88878, 69) }
    // Default 66880–66951 (72), Russian 88948–89035 (88).
    val aicc_srv_dialog_event_analysis_requested: StringResource by lazy { init("aicc_srv_dialog_event_analysis_requested", 66880, 72, 88948, 88) }
    // Default 66953–67002 (50), Russian 89037–89098 (62).
    val aicc_srv_dialog_event_assigned: StringResource by lazy { init("aicc_srv_dialog_event_assigned", 66953, 50, 89037, 62) }
    // Default 67004–67066 (63), Russian 89100–89178 (79).
    val aicc_srv_dialog_event_call_answered: StringResource by lazy { init("aicc_srv_dialog_event_call_answered", 67004, 63, 89100, 79) }
    // Default 67068–67123 (56), Russian 89180–89259 (80).
    val aicc_srv_dialog_event_call_ended: StringResource by lazy { init("aicc_srv_dialog_event_call_ended", 67068, 56, 89180, 80) }
    // Default 67125–67215 (91), Russian 89261–89379 (119).
    val aicc_srv_dialog_event_call_ended_unanswered: StringResource by lazy { init("aicc_srv_dialog_event_call_ended_unanswered", 67125, 91, 89261, 119) }
    // Default 67217–67273 (57), Russian 89381–89457 (77).
    val aicc_srv_dialog_event_call_in: StringResource by lazy { init("aicc_srv_dialog_event_call_in", 67217, 57, 89381, 77) }
    // call_in_via reads 65 default bytes where plain call_in above reads 57. Its Russian text is
    // 97 bytes against 77.
    val aicc_srv_dialog_event_call_in_via: StringResource by lazy { init("aicc_srv_dialog_event_call_in_via", 67275, 65, 89459, 97) }
    // Default 67341–67396 (56), Russian 89557–89656 (100).
    val aicc_srv_dialog_event_call_noted: StringResource by lazy { init("aicc_srv_dialog_event_call_noted", 67341, 56, 89557, 100) }
    // call_noted_bare reads 61 default and 105 Russian bytes, five more on each side than
    // call_noted above (56 and 100).
    val aicc_srv_dialog_event_call_noted_bare: StringResource by lazy { init("aicc_srv_dialog_event_call_noted_bare", 67398, 61, 89658, 105) }
    // Default 67460–67517 (58), Russian 89764–89845 (82).
    val aicc_srv_dialog_event_call_out: StringResource by lazy { init("aicc_srv_dialog_event_call_out", 67460, 58, 89764, 82) }
    // Default 67519–67584 (66), Russian 89847–89944 (98).
    val aicc_srv_dialog_event_call_out_via: StringResource by lazy { init("aicc_srv_dialog_event_call_out_via", 67519, 66, 89847, 98) }
    // Default 67586–67639 (54) and Russian 89946–90003 (58), only four bytes apart in length.
    val aicc_srv_dialog_event_call_ringing: StringResource by lazy { init("aicc_srv_dialog_event_call_ringing", 67586, 54, 89946, 58) }
    // Default 67641–67719 (79), Russian 90005–90095 (91).
    val aicc_srv_dialog_event_call_ringing_operator: StringResource by lazy { init("aicc_srv_dialog_event_call_ringing_operator", 67641, 79, 90005, 91) }
    // Default 67721–67791 (71), Russian 90097–90187 (91).
    val aicc_srv_dialog_event_client_identified: StringResource by lazy { init("aicc_srv_dialog_event_client_identified", 67721, 71, 90097, 91) }
    // 66 default bytes from 67793 and 78 Russian bytes from 90189.
    val aicc_srv_dialog_event_client_wrote: StringResource by lazy { init("aicc_srv_dialog_event_client_wrote", 67793, 66, 90189, 78) }
    // Default 67860–67932 (73), Russian 90268–90356 (89).
    val aicc_srv_dialog_event_client_wrote_in: StringResource by lazy { init("aicc_srv_dialog_event_client_wrote_in", 67860, 73, 90268, 89) }
    // Default 67934–67977 (44), Russian 90358–90413 (56).
    val aicc_srv_dialog_event_closed: StringResource by lazy { init("aicc_srv_dialog_event_closed", 67934, 44, 90358, 56) }
    // Default 67979–68059 (81), Russian 90415–90547 (133).
    val aicc_srv_dialog_event_device_user_changed: StringResource by lazy { init("aicc_srv_dialog_event_device_user_changed", 67979, 81, 90415, 133) }
    // 97 default bytes to 68157 and 149 Russian bytes to 90697.
    val aicc_srv_dialog_event_end_check_requested: StringResource by lazy { init("aicc_srv_dialog_event_end_check_requested", 68061, 97, 90549, 149) }
    // Default 68159–68249 (91), Russian 90699–90825 (127).
    val aicc_srv_dialog_event_error_bot_blocked: StringResource by lazy { init("aicc_srv_dialog_event_error_bot_blocked", 68159, 91, 90699, 127) }
    // Default 68251–68320 (70), Russian 90827–90908 (82).
    val aicc_srv_dialog_event_error_chat_not_found: StringResource by lazy { init("aicc_srv_dialog_event_error_chat_not_found", 68251, 70, 90827, 82) }
    // Default 68322–68377 (56), Russian 90910–90977 (68).
    val aicc_srv_dialog_event_error_conflict: StringResource by lazy { init("aicc_srv_dialog_event_error_conflict", 68322, 56, 90910, 68) }
    // Default 68379–68443 (65), Russian 90979–91063 (85).
    val aicc_srv_dialog_event_error_forbidden: StringResource by lazy { init("aicc_srv_dialog_event_error_forbidden", 68379, 65, 90979, 85) }
    // Default 68445–68507 (63), Russian 91065–91135 (71).
    val aicc_srv_dialog_event_error_network: StringResource by lazy { init("aicc_srv_dialog_event_error_network", 68445, 63, 91065, 71) }
    // Default 68509–68565 (57), Russian 91137–91209 (73).
    val aicc_srv_dialog_event_error_not_found: StringResource by lazy { init("aicc_srv_dialog_event_error_not_found", 68509, 57, 91137, 73) }
    // 112 default bytes (68567–68678) and 148 Russian bytes (91211–91358). This is the longest
    // default text among the error_ entries here; user_deactivated, six lines down, has the longer
    // Russian text at 160 bytes.
    val aicc_srv_dialog_event_error_polling_conflict: StringResource by lazy { init("aicc_srv_dialog_event_error_polling_conflict", 68567, 112, 91211, 148) }
    // Default 68680–68735 (56), Russian 91360–91427 (68).
    val aicc_srv_dialog_event_error_rejected: StringResource by lazy { init("aicc_srv_dialog_event_error_rejected", 68680, 56, 91360, 68) }
    // Default 68737–68794 (58), Russian 91429–91506 (78).
    val aicc_srv_dialog_event_error_server: StringResource by lazy { init("aicc_srv_dialog_event_error_server", 68737, 58, 91429, 78) }
    // 55 default bytes but 99 Russian bytes (91508–91606).
    val aicc_srv_dialog_event_error_timeout: StringResource by lazy { init("aicc_srv_dialog_event_error_timeout", 68796, 55, 91508, 99) }
    // Default 68852–68928 (77), Russian 91608–91716 (109).
    val aicc_srv_dialog_event_error_too_many_requests: StringResource by lazy { init("aicc_srv_dialog_event_error_too_many_requests", 68852, 77, 91608, 109) }
    // Default 68930–68997 (68), Russian 91718–91805 (88).
    val aicc_srv_dialog_event_error_unauthorized: StringResource by lazy { init("aicc_srv_dialog_event_error_unauthorized", 68930, 68, 91718, 88) }
    // Default 68999–69094 (96), Russian 91807–91966 (160).
    val aicc_srv_dialog_event_error_user_deactivated: StringResource by lazy { init("aicc_srv_dialog_event_error_user_deactivated", 68999, 96, 91807, 160) }
    // Default 69096–69146 (51), Russian 91968–92038 (71).
    val aicc_srv_dialog_event_escalated: StringResource by lazy { init("aicc_srv_dialog_event_escalated", 69096, 51, 91968, 71) }
    // Default 69148–69225 (78), Russian 92040–92157 (118).
    val aicc_srv_dialog_event_filler_requested: StringResource by lazy { init("aicc_srv_dialog_event_filler_requested", 69148, 78, 92040, 118) }
    // Default 69227–69296 (70), Russian 92159–92264 (106).
    val aicc_srv_dialog_event_level_chosen: StringResource by lazy { init("aicc_srv_dialog_event_level_chosen", 69227, 70, 92159, 106) }
    // Default 69298–69365 (68), Russian 92266–92353 (88).
    val aicc_srv_dialog_event_offer_made: StringResource by lazy { init("aicc_srv_dialog_event_offer_made", 69298, 68, 92266, 88) }
    // Default 69367–69431 (65), Russian 92355–92451 (97).
    val aicc_srv_dialog_event_offer_withdrawn: StringResource by lazy { init("aicc_srv_dialog_event_offer_withdrawn", 69367, 65, 92355, 97) }
    // Default 69433–69513 (81), Russian 92453–92549 (97). Its Russian size matches the entry
    // above.
    val aicc_srv_dialog_event_opened_call: StringResource by lazy { init("aicc_srv_dialog_event_opened_call", 69433, 81, 92453, 97) }
    // 88 default bytes to 69602 and 108 Russian bytes to 92658.
    val aicc_srv_dialog_event_opened_message: StringResource by lazy { init("aicc_srv_dialog_event_opened_message", 69515, 88, 92551, 108) }
    // Default 69604–69659 (56), Russian 92660–92723 (64).
    val aicc_srv_dialog_event_part_channel_email: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_email", 69604, 56, 92660, 64) }
    // Default 69661–69721 (61), Russian 92725–92793 (69).
    val aicc_srv_dialog_event_part_channel_manual: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_manual", 69661, 61, 92725, 69) }
    // Default 69723–69778 (56), Russian 92795–92862 (68).
    val aicc_srv_dialog_event_part_channel_phone: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_phone", 69723, 56, 92795, 68) }
    // Default 69780–69842 (63), Russian 92864–92942 (79).
    val aicc_srv_dialog_event_part_channel_schedule: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_schedule", 69780, 63, 92864, 79) }
    // Both texts are 57 bytes here (69844–69900 and 92944–93000), yet each file still needs its
    // own offset.
    val aicc_srv_dialog_event_part_channel_tg: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_tg", 69844, 57, 92944, 57) }
    // Default 69902–69971 (70), Russian 93002–93095 (94).
    val aicc_srv_dialog_event_part_channel_unknown: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_unknown", 69902, 70, 93002, 94) }
    // Default 69973–70041 (69), Russian 93097–93177 (81).
    val aicc_srv_dialog_event_part_channel_widget: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_widget", 69973, 69, 93097, 81) }
    // Default 70043–70106 (64), Russian 93179–93250 (72).
    val aicc_srv_dialog_event_part_client_tg: StringResource by lazy { init("aicc_srv_dialog_event_part_client_tg", 70043, 64, 93179, 72) }
    // 76 default bytes from 70108 and 100 Russian bytes from 93252.
    val aicc_srv_dialog_event_part_client_widget: StringResource by lazy { init("aicc_srv_dialog_event_part_client_widget", 70108, 76, 93252, 100) }
    // Default 70185–70243 (59), Russian 93353–93423 (71).
    val aicc_srv_dialog_event_part_connector_active: StringResource by lazy { init("aicc_srv_dialog_event_part_connector_active", 70185, 59, 93353, 71) }
    // Default 70245–70302 (58), Russian 93425–93498 (74).
    val aicc_srv_dialog_event_part_connector_draft: StringResource by lazy { init("aicc_srv_dialog_event_part_connector_draft", 70245, 58, 93425, 74) }
    // Default 70304–70367 (64), Russian 93500–93571 (72).
    val aicc_srv_dialog_event_part_connector_revoked: StringResource by lazy { init("aicc_srv_dialog_event_part_connector_revoked", 70304, 64, 93500, 72) }
    // Default 70369–70434 (66), Russian 93573–93662 (90).
    val aicc_srv_dialog_event_part_connector_suspended: StringResource by lazy { init("aicc_srv_dialog_event_part_connector_suspended", 70369, 66, 93573, 90) }
    // Default 70436–70498 (63), Russian 93664–93734 (71).
    val aicc_srv_dialog_event_part_handler_ai_agent: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_ai_agent", 70436, 63, 93664, 71) }
    // Default 70500–70561 (62), Russian 93736–93825 (90).
    val aicc_srv_dialog_event_part_handler_any: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_any", 70500, 62, 93736, 90) }
    // 77 default bytes to 70639 and 93 Russian bytes to 93919.
    val aicc_srv_dialog_event_part_handler_external_agent: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_external_agent", 70563, 77, 93827, 93) }
    // Default 70641–70703 (63), Russian 93921–93995 (75).
    val aicc_srv_dialog_event_part_handler_managers: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_managers", 70641, 63, 93921, 75) }
    // Default 70705–70762 (58), Russian 93997–94062 (66).
    val aicc_srv_dialog_event_part_handler_n8n: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_n8n", 70705, 58, 93997, 66) }
    // Default 70764–70835 (72), Russian 94064–94167 (104).
    val aicc_srv_dialog_event_part_handler_named: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_named", 70764, 72, 94064, 104) }
    // Default 70837–70899 (63), Russian 94169–94243 (75). These are the same sizes as the managers
    // entry three lines up.
    val aicc_srv_dialog_event_part_handler_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_operator", 70837, 63, 94169, 75) }
    // Default 70901–70977 (77), Russian 94245–94349 (105).
    val aicc_srv_dialog_event_part_handler_operator_queue: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_operator_queue", 70901, 77, 94245, 105) }
    // Default 70979–71035 (57), Russian 94351–94419 (69).
    val aicc_srv_dialog_event_part_handler_person: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_person", 70979, 57, 94351, 69) }
    // Default 71037–71099 (63), Russian 94421–94495 (75).
    val aicc_srv_dialog_event_part_handler_scenario: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_scenario", 71037, 63, 94421, 75) }
    // Equal sizes again: 46 bytes in both files, at 71101–71146 and 94497–94542.
    val aicc_srv_dialog_event_part_item_ai: StringResource by lazy { init("aicc_srv_dialog_event_part_item_ai", 71101, 46, 94497, 46) }
    // Default 71148–71194 (47), Russian 94544–94594 (51).
    val aicc_srv_dialog_event_part_item_bot: StringResource by lazy { init("aicc_srv_dialog_event_part_item_bot", 71148, 47, 94544, 51) }
    // Default 71196–71266 (71), Russian 94596–94682 (87).
    val aicc_srv_dialog_event_part_item_call_client: StringResource by lazy { init("aicc_srv_dialog_event_part_item_call_client", 71196, 71, 94596, 87) }
    // Default 71268–71340 (73), Russian 94684–94780 (97).
    val aicc_srv_dialog_event_part_item_call_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_item_call_operator", 71268, 73, 94684, 97) }
    // call_operator_named reads 79 and 103 bytes, six more on each side than call_operator above
    // (73 and 97).
    val aicc_srv_dialog_event_part_item_call_operator_named: StringResource by lazy { init("aicc_srv_dialog_event_part_item_call_operator_named", 71342, 79, 94782, 103) }
    // Default 71422–71475 (54), Russian 94886–94947 (62).
    val aicc_srv_dialog_event_part_item_client: StringResource by lazy { init("aicc_srv_dialog_event_part_item_client", 71422, 54, 94886, 62) }
    // 60 default bytes (71477–71536) against 96 Russian bytes (94949–95044).
    val aicc_srv_dialog_event_part_item_hint: StringResource by lazy { init("aicc_srv_dialog_event_part_item_hint", 71477, 60, 94949, 96) }
    // Default 71538–71591 (54), Russian 95046–95123 (78).
    val aicc_srv_dialog_event_part_item_notice: StringResource by lazy { init("aicc_srv_dialog_event_part_item_notice", 71538, 54, 95046, 78) }
    // Default 71593–71652 (60), Russian 95125–95196 (72).
    val aicc_srv_dialog_event_part_item_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_item_operator", 71593, 60, 95125, 72) }
    // Default 71654–71707 (54), Russian 95198–95263 (66).
    val aicc_srv_dialog_event_part_item_system: StringResource by lazy { init("aicc_srv_dialog_event_part_item_system", 71654, 54, 95198, 66) }
    // Default 71709–71774 (66), Russian 95265–95346 (82).
    val aicc_srv_dialog_event_part_item_transcript: StringResource by lazy { init("aicc_srv_dialog_event_part_item_transcript", 71709, 66, 95265, 82) }
    // Default 71776–71836 (61), Russian 95348–95416 (69).
    val aicc_srv_dialog_event_part_level_ai_agent: StringResource by lazy { init("aicc_srv_dialog_event_part_level_ai_agent", 71776, 61, 95348, 69) }
    // Default 71838–71890 (53), Russian 95418–95482 (65).
    val aicc_srv_dialog_event_part_level_lead: StringResource by lazy { init("aicc_srv_dialog_event_part_level_lead", 71838, 53, 95418, 65) }
    // Default 71892–71948 (57), Russian 95484–95556 (73).
    val aicc_srv_dialog_event_part_level_none: StringResource by lazy { init("aicc_srv_dialog_event_part_level_none", 71892, 57, 95484, 73) }
    // level_operator and level_scenario both read 61 default and 73 Russian bytes, so their starts
    // differ by exactly 62 and 74: 71950 to 72012 and 95558 to 95632.
    val aicc_srv_dialog_event_part_level_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_level_operator", 71950, 61, 95558, 73) }
    // Default 72012–72072 (61), Russian 95632–95704 (73).
    val aicc_srv_dialog_event_part_level_scenario: StringResource by lazy { init("aicc_srv_dialog_event_part_level_scenario", 72012, 61, 95632, 73) }
    // lines_few, _many, _one and _other are four separate plain StringResource entries (64, 65, 60
    // and 66 default bytes), not one plural resource. The choice among them is made by the code
    // that reads them.
    val aicc_srv_dialog_event_part_lines_few: StringResource by lazy { init("aicc_srv_dialog_event_part_lines_few", 72074, 64, 95706, 72) }
    // Default 72139–72203 (65), Russian 95779–95847 (69).
    val aicc_srv_dialog_event_part_lines_many: StringResource by lazy { init("aicc_srv_dialog_event_part_lines_many", 72139, 65, 95779, 69) }
    // Default 72205–72264 (60), Russian 95849–95920 (72).
    val aicc_srv_dialog_event_part_lines_one: StringResource by lazy { init("aicc_srv_dialog_event_part_lines_one", 72205, 60, 95849, 72) }
    // Default 72266–72331 (66), Russian 95922–95995 (74).
    val aicc_srv_dialog_event_part_lines_other: StringResource by lazy { init("aicc_srv_dialog_event_part_lines_other", 72266, 66, 95922, 74) }
    // Default 72333–72415 (83), Russian 95997–96087 (91).
    val aicc_srv_dialog_event_part_notice_call_answered: StringResource by lazy { init("aicc_srv_dialog_event_part_notice_call_answered", 72333, 83, 95997, 91) }
    // Default 72417–72496 (80), Russian 96089–96196 (108).
    val aicc_srv_dialog_event_part_notice_call_timed_out: StringResource by lazy { init("aicc_srv_dialog_event_part_notice_call_timed_out", 72417, 80, 96089, 108) }
    // Default 72498–72576 (79), Russian 96198–96296 (99).
    val aicc_srv_dialog_event_part_notice_session_ended: StringResource by lazy { init("aicc_srv_dialog_event_part_notice_session_ended", 72498, 79, 96198, 99) }
    // Default 72578–72662 (85), Russian 96298–96394 (97).
    val aicc_srv_dialog_event_part_notice_session_started: StringResource by lazy { init("aicc_srv_dialog_event_part_notice_session_started", 72578, 85, 96298, 97) }
    // 55 default bytes from 72664 and 67 Russian bytes from 96396.
    val aicc_srv_dialog_event_part_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_operator", 72664, 55, 96396, 67) }
    // Default 72720–72790 (71), Russian 96464–96562 (99).
    val aicc_srv_dialog_event_part_operator_ext: StringResource by lazy { init("aicc_srv_dialog_event_part_operator_ext", 72720, 71, 96464, 99) }
    // Default 72792–72868 (77), Russian 96564–96668 (105).
    val aicc_srv_dialog_event_part_operator_named_ext: StringResource by lazy { init("aicc_srv_dialog_event_part_operator_named_ext", 72792, 77, 96564, 105) }
    // Default 72870–72937 (68), Russian 96670–96757 (88).
    val aicc_srv_dialog_event_part_other_manager: StringResource by lazy { init("aicc_srv_dialog_event_part_other_manager", 72870, 68, 96670, 88) }
    // Default 72939–73012 (74), Russian 96759–96844 (86).
    val aicc_srv_dialog_event_part_transcription_async: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_async", 72939, 74, 96759, 86) }
    // Default 73014–73098 (85), Russian 96846–96982 (137).
    val aicc_srv_dialog_event_part_transcription_both: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_both", 73014, 85, 96846, 137) }
    // Default 73100–73176 (77), Russian 96984–97076 (93).
    val aicc_srv_dialog_event_part_transcription_none: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_none", 73100, 77, 96984, 93) }
    // Default 73178–73243 (66), Russian 97078–97183 (106).
    val aicc_srv_dialog_event_part_transcription_streaming: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_streaming", 73178, 66, 97078, 106) }
    // 93 default bytes to 73337 and 121 Russian bytes to 97305.
    val aicc_srv_dialog_event_part_transcription_stt_fail: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_stt_fail", 73245, 93, 97185, 121) }
    // Default 73339–73404 (66), Russian 97307–97384 (78).
    val aicc_srv_dialog_event_part_transcription_unset: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_unset", 73339, 66, 97307, 78) }
    // Default 73406–73461 (56), Russian 97386–97457 (72).
    val aicc_srv_dialog_event_part_via_phone: StringResource by lazy { init("aicc_srv_dialog_event_part_via_phone", 73406, 56, 97386, 72) }
    // Default 73463–73537 (75), Russian 97459–97557 (99).
    val aicc_srv_dialog_event_part_via_vpbx: StringResource by lazy { init("aicc_srv_dialog_event_part_via_vpbx", 73463, 75, 97459, 99) }
    // Default 73539–73595 (57), Russian 97559–97643 (85).
    val aicc_srv_dialog_event_part_wrote_call: StringResource by lazy { init("aicc_srv_dialog_event_part_wrote_call", 73539, 57, 97559, 85) }
    // Default 73597–73654 (58), Russian 97645–97710 (66).
    val aicc_srv_dialog_event_part_wrote_email: StringResource by lazy { init("aicc_srv_dialog_event_part_wrote_email", 73597, 58, 97645, 66) }
    // Another entry with matching sizes, 65 and 65 bytes (73656–73720 and 97712–97776).
    val aicc_srv_dialog_event_part_wrote_telegram: StringResource by lazy { init("aicc_srv_dialog_event_part_wrote_telegram", 73656, 65, 97712, 65) }
    // Default 73722–73796 (75), Russian 97778–97864 (87).
    val aicc_srv_dialog_event_part_wrote_widget: StringResource by lazy { init("aicc_srv_dialog_event_part_wrote_widget", 73722, 75, 97778, 87) }
    // Default 73798–73855 (58), Russian 97866–97927 (62).
    val aicc_srv_dialog_event_reason_abandoned: StringResource by lazy { init("aicc_srv_dialog_event_reason_abandoned", 73798, 58, 97866, 62) }
    // Default 73857–73928 (72), Russian 97929–98024 (96).
    val aicc_srv_dialog_event_reason_ai_fallback: StringResource by lazy { init("aicc_srv_dialog_event_reason_ai_fallback", 73857, 72, 97929, 96) }
    // Default 73930–74005 (76), Russian 98026–98105 (80).
    val aicc_srv_dialog_event_reason_ai_farewell: StringResource by lazy { init("aicc_srv_dialog_event_reason_ai_farewell", 73930, 76, 98026, 80) }
    // Default 74007–74076 (70), Russian 98107–98184 (78).
    val aicc_srv_dialog_event_reason_assistant: StringResource by lazy { init("aicc_srv_dialog_event_reason_assistant", 74007, 70, 98107, 78) }
    // Short reason text: 49 default bytes from 74078 and 57 Russian bytes from 98186.
    val aicc_srv_dialog_event_reason_busy: StringResource by lazy { init("aicc_srv_dialog_event_reason_busy", 74078, 49, 98186, 57) }
    // Default 74128–74194 (67), Russian 98244–98330 (87).
    val aicc_srv_dialog_event_reason_call_ended: StringResource by lazy { init("aicc_srv_dialog_event_reason_call_ended", 74128, 67, 98244, 87) }
    // Default 74196–74270 (75), Russian 98332–98434 (103).
    val aicc_srv_dialog_event_reason_call_timed_out: StringResource by lazy { init("aicc_srv_dialog_event_reason_call_timed_out", 74196, 75, 98332, 103) }
    // Default 74272–74339 (68), Russian 98436–98511 (76).
    val aicc_srv_dialog_event_reason_client_left: StringResource by lazy { init("aicc_srv_dialog_event_reason_client_left", 74272, 68, 98436, 76) }
    // Default 74341–74418 (78), Russian 98513–98598 (86).
    val aicc_srv_dialog_event_reason_client_silent: StringResource by lazy { init("aicc_srv_dialog_event_reason_client_silent", 74341, 78, 98513, 86) }
    // Default 74420–74477 (58), Russian 98600–98669 (70).
    val aicc_srv_dialog_event_reason_completed: StringResource by lazy { init("aicc_srv_dialog_event_reason_completed", 74420, 58, 98600, 70) }
    // Default 74479–74536 (58), Russian 98671–98744 (74). It has the same default size as
    // completed above.
    val aicc_srv_dialog_event_reason_continued: StringResource by lazy { init("aicc_srv_dialog_event_reason_continued", 74479, 58, 98671, 74) }
    // Default 74538–74597 (60), Russian 98746–98821 (76).
    val aicc_srv_dialog_event_reason_cutover: StringResource by lazy { init("aicc_srv_dialog_event_reason_cutover", 74538, 60, 98746, 76) }
    // Default 74599–74655 (57), Russian 98823–98903 (81).
    val aicc_srv_dialog_event_reason_imported: StringResource by lazy { init("aicc_srv_dialog_event_reason_imported", 74599, 57, 98823, 81) }
    // Default 74657–74711 (55), Russian 98905–98967 (63).
    val aicc_srv_dialog_event_reason_manual: StringResource by lazy { init("aicc_srv_dialog_event_reason_manual", 74657, 55, 98905, 63) }
    // Default 74713–74762 (50), Russian 98969–99038 (70).
    val aicc_srv_dialog_event_reason_moved: StringResource by lazy { init("aicc_srv_dialog_event_reason_moved", 74713, 50, 98969, 70) }
    // Default 74764–74842 (79), Russian 99040–99126 (87).
    val aicc_srv_dialog_event_reason_needs_operator: StringResource by lazy { init("aicc_srv_dialog_event_reason_needs_operator", 74764, 79, 99040, 87) }
    // 44 default bytes (74844–74887) and 56 Russian bytes (99128–99183).
    val aicc_srv_dialog_event_reason_new: StringResource by lazy { init("aicc_srv_dialog_event_reason_new", 74844, 44, 99128, 56) }
    // Default 74889–74975 (87), Russian 99185–99275 (91).
    val aicc_srv_dialog_event_reason_no_candidates_left: StringResource by lazy { init("aicc_srv_dialog_event_reason_no_candidates_left", 74889, 87, 99185, 91) }
    // Default 74977–75033 (57), Russian 99277–99349 (73).
    val aicc_srv_dialog_event_reason_no_reply: StringResource by lazy { init("aicc_srv_dialog_event_reason_no_reply", 74977, 57, 99277, 73) }
    // Default 75035–75107 (73), Russian 99351–99435 (85).
    val aicc_srv_dialog_event_reason_not_mine: StringResource by lazy { init("aicc_srv_dialog_event_reason_not_mine", 75035, 73, 99351, 85) }
    // Default 75109–75173 (65), Russian 99437–99517 (81).
    val aicc_srv_dialog_event_reason_notification: StringResource by lazy { init("aicc_srv_dialog_event_reason_notification", 75109, 65, 99437, 81) }
    // Default 75175–75239 (65), Russian 99519–99591 (73).
    val aicc_srv_dialog_event_reason_operator: StringResource by lazy { init("aicc_srv_dialog_event_reason_operator", 75175, 65, 99519, 73) }
    // Default 75241–75322 (82), Russian 99593–99690 (98).
    val aicc_srv_dialog_event_reason_operator_answered: StringResource by lazy { init("aicc_srv_dialog_event_reason_operator_answered", 75241, 82, 99593, 98) }
    // Default 75324–75406 (83), Russian 99692–99794 (103).
    val aicc_srv_dialog_event_reason_operators_busy: StringResource by lazy { init("aicc_srv_dialog_event_reason_operators_busy", 75324, 83, 99692, 103) }
    // Default 75408–75481 (74), Russian 99796–99889 (94).
    val aicc_srv_dialog_event_reason_owner_changed: StringResource by lazy { init("aicc_srv_dialog_event_reason_owner_changed", 75408, 74, 99796, 94) }
    // Default 75483–75572 (90), Russian 99891–99996 (106).
    val aicc_srv_dialog_event_reason_owner_unavailable: StringResource by lazy { init("aicc_srv_dialog_event_reason_owner_unavailable", 75483, 90, 99891, 106) }
    // Its Russian range, 99998–100074, is the first to cross 100000. Offsets and sizes are Long,
    // so much larger files still fit the parameter types.
    val aicc_srv_dialog_event_reason_released: StringResource by lazy { init("aicc_srv_dialog_event_reason_released", 75574, 57, 99998, 77) }
    // Default 75632–75687 (56), Russian 100076–100143 (68).
    val aicc_srv_dialog_event_reason_replied: StringResource by lazy { init("aicc_srv_dialog_event_reason_replied", 75632, 56, 100076, 68) }
    // Default 75689–75771 (83), Russian 100145–100231 (87).
    val aicc_srv_dialog_event_reason_session_closed: StringResource by lazy { init("aicc_srv_dialog_event_reason_session_closed", 75689, 83, 100145, 87) }
    // Default 75773–75828 (56), Russian 100233–100292 (60).
    val aicc_srv_dialog_event_reason_silence: StringResource by lazy { init("aicc_srv_dialog_event_reason_silence", 75773, 56, 100233, 60) }
    // 62 default bytes to 75891 and 94 Russian bytes to 100387.
    val aicc_srv_dialog_event_reason_smart: StringResource by lazy { init("aicc_srv_dialog_event_reason_smart", 75830, 62, 100294, 94) }
    // Default 75893–75941 (49), Russian 100389–100441 (53).
    val aicc_srv_dialog_event_reason_spam: StringResource by lazy { init("aicc_srv_dialog_event_reason_spam", 75893, 49, 100389, 53) }
    // Default 75943–76006 (64), Russian 100443–100538 (96).
    val aicc_srv_dialog_event_reason_unknown: StringResource by lazy { init("aicc_srv_dialog_event_reason_unknown", 75943, 64, 100443, 96) }
    // Default 76008–76070 (63), Russian 100540–100618 (79).
    val aicc_srv_dialog_event_reply_dropped: StringResource by lazy { init("aicc_srv_dialog_event_reply_dropped", 76008, 63, 100540, 79) }
    // reply_dropped_epoch reads 109 default and 149 Russian bytes, which is 46 and 70 more than
    // reply_dropped above (63 and 79).
    val aicc_srv_dialog_event_reply_dropped_epoch: StringResource by lazy { init("aicc_srv_dialog_event_reply_dropped_epoch", 76072, 109, 100620, 149) }
    // Default 76182–76239 (58), Russian 100770–100879 (110).
    val aicc_srv_dialog_event_reply_failed: StringResource by lazy { init("aicc_srv_dialog_event_reply_failed", 76182, 58, 100770, 110) }
    // Default 76241–76296 (56), Russian 100881–100960 (80).
    val aicc_srv_dialog_event_reply_sent: StringResource by lazy { init("aicc_srv_dialog_event_reply_sent", 76241, 56, 100881, 80) }
    // Default 76298–76346 (49), Russian 100962–101022 (61).
    val aicc_srv_dialog_event_revoked: StringResource by lazy { init("aicc_srv_dialog_event_revoked", 76298, 49, 100962, 61) }
    // Default 76348–76410 (63), Russian 101024–101106 (83).
    val aicc_srv_dialog_event_room_assigned: StringResource by lazy { init("aicc_srv_dialog_event_room_assigned", 76348, 63, 101024, 83) }
    // Default 76412–76478 (67), Russian 101108–101194 (87).
    val aicc_srv_dialog_event_room_creating: StringResource by lazy { init("aicc_srv_dialog_event_room_creating", 76412, 67, 101108, 87) }
    // Default 76480–76551 (72), Russian 101196–101287 (92).
    val aicc_srv_dialog_event_room_delivered: StringResource by lazy { init("aicc_srv_dialog_event_room_delivered", 76480, 72, 101196, 92) }
    // Default 76553–76629 (77), Russian 101289–101393 (105).
    val aicc_srv_dialog_event_room_failed: StringResource by lazy { init("aicc_srv_dialog_event_room_failed", 76553, 77, 101289, 105) }
    // Default 76631–76678 (48), Russian 101395–101458 (64).
    val aicc_srv_dialog_event_room_retry: StringResource by lazy { init("aicc_srv_dialog_event_room_retry", 76631, 48, 101395, 64) }
    // 90 default bytes to 76769 and 118 Russian bytes to 101577.
    val aicc_srv_dialog_event_room_waiting_client_room: StringResource by lazy { init("aicc_srv_dialog_event_room_waiting_client_room", 76680, 90, 101460, 118) }
    // Default 76771–76853 (83), Russian 101579–101693 (115).
    val aicc_srv_dialog_event_room_waiting_move: StringResource by lazy { init("aicc_srv_dialog_event_room_waiting_move", 76771, 83, 101579, 115) }
    // Default 76855–76932 (78), Russian 101695–101784 (90).
    val aicc_srv_dialog_event_room_waiting_session: StringResource by lazy { init("aicc_srv_dialog_event_room_waiting_session", 76855, 78, 101695, 90) }
    // rts_closed and rts_opened both read 76 default and 136 Russian bytes, so 77011 − 76934 = 77
    // and 101923 − 101786 = 137.
    val aicc_srv_dialog_event_rts_closed: StringResource by lazy { init("aicc_srv_dialog_event_rts_closed", 76934, 76, 101786, 136) }
    // Default 77011–77086, Russian 101923–102058. The sizes match the entry above.
    val aicc_srv_dialog_event_rts_opened: StringResource by lazy { init("aicc_srv_dialog_event_rts_opened", 77011, 76, 101923, 136) }
    // Default 77088–77165 (78), Russian 102060–102205 (146).
    val aicc_srv_dialog_event_rts_rejected: StringResource by lazy { init("aicc_srv_dialog_event_rts_rejected", 77088, 78, 102060, 146) }
    // Default 77167–77231 (65), Russian 102207–102287 (81).
    val aicc_srv_dialog_event_session_current: StringResource by lazy { init("aicc_srv_dialog_event_session_current", 77167, 65, 102207, 81) }
    // Default 77233–77293 (61), Russian 102289–102365 (77).
    val aicc_srv_dialog_event_session_led: StringResource by lazy { init("aicc_srv_dialog_event_session_led", 77233, 61, 102289, 77) }
    // Default 77295–77366 (72), Russian 102367–102466 (100).
    val aicc_srv_dialog_event_session_reassigned: StringResource by lazy { init("aicc_srv_dialog_event_session_reassigned", 77295, 72, 102367, 100) }
    // Default 77368–77418 (51), Russian 102468–102526 (59).
    val aicc_srv_dialog_event_status_closed: StringResource by lazy { init("aicc_srv_dialog_event_status_closed", 77368, 51, 102468, 59) }
    // Default 77420–77468 (49), Russian 102528–102584 (57).
    val aicc_srv_dialog_event_status_open: StringResource by lazy { init("aicc_srv_dialog_event_status_open", 77420, 49, 102528, 57) }
    // Default 77470–77546 (77), Russian 102586–102686 (101).
    val aicc_srv_dialog_event_transcript_accepted: StringResource by lazy { init("aicc_srv_dialog_event_transcript_accepted", 77470, 77, 102586, 101) }
    // transcript_accepted_fallback reads 94 and 134 bytes, 17 and 33 more than transcript_accepted
    // above.
    val aicc_srv_dialog_event_transcript_accepted_fallback: StringResource by lazy { init("aicc_srv_dialog_event_transcript_accepted_fallback", 77548, 94, 102688, 134) }
    // Default 77643–77714 (72), Russian 102823–102926 (104).
    val aicc_srv_dialog_event_transcript_dropped: StringResource by lazy { init("aicc_srv_dialog_event_transcript_dropped", 77643, 72, 102823, 104) }
    // Default 77716–77801 (86), Russian 102928–103041 (114).
    val aicc_srv_dialog_event_transcription_chosen: StringResource by lazy { init("aicc_srv_dialog_event_transcription_chosen", 77716, 86, 102928, 114) }
    // Default 77803–77859 (57), Russian 103043–103131 (89).
    val aicc_srv_dialog_event_unknown: StringResource by lazy { init("aicc_srv_dialog_event_unknown", 77803, 57, 103043, 89) }
    // Default 77861–77916 (56), Russian 103133–103232 (100).
    val aicc_srv_dialog_event_user_moved: StringResource by lazy { init("aicc_srv_dialog_event_user_moved", 77861, 56, 103133, 100) }
    // Default 77918–78001 (84), Russian 103234–103329 (96).
    val aicc_srv_dialog_event_why_connector_mode: StringResource by lazy { init("aicc_srv_dialog_event_why_connector_mode", 77918, 84, 103234, 96) }
    // Default 78003–78069 (67), Russian 103331–103413 (83).
    val aicc_srv_dialog_event_why_no_schema: StringResource by lazy { init("aicc_srv_dialog_event_why_no_schema", 78003, 67, 103331, 83) }
    // Default 78071–78152 (82), Russian 103415–103516 (102).
    val aicc_srv_dialog_event_why_outgoing: StringResource by lazy { init("aicc_srv_dialog_event_why_outgoing", 78071, 82, 103415, 102) }
    // Default 78154–78228 (75), Russian 103518–103608 (91).
    val aicc_srv_dialog_event_why_phone: StringResource by lazy { init("aicc_srv_dialog_event_why_phone", 78154, 75, 103518, 91) }
    // Equal 60-byte texts in both files: 78230–78289 and 103610–103669.
    val aicc_srv_dialog_event_why_schema: StringResource by lazy { init("aicc_srv_dialog_event_why_schema", 78230, 60, 103610, 60) }
    // Default 78291–78365 (75), Russian 103671–103761 (91). These are the same sizes as the phone
    // entry two lines up.
    val aicc_srv_dialog_event_why_schema_absent: StringResource by lazy { init("aicc_srv_dialog_event_why_schema_absent", 78291, 75, 103671, 91) }
    // Default 78367–78443 (77), Russian 103763–103859 (97).
    val aicc_srv_dialog_event_why_vpbx_failed: StringResource by lazy { init("aicc_srv_dialog_event_why_vpbx_failed", 78367, 77, 103763, 97) }
    // Default 78445–78537 (93), Russian 103861–103985 (125).
    val aicc_srv_dialog_event_why_vpbx_not_configured: StringResource by lazy { init("aicc_srv_dialog_event_why_vpbx_not_configured", 78445, 93, 103861, 125) }
    // Default 78539–78635 (97), Russian 103987–104123 (137).
    val aicc_srv_dialog_event_why_vpbx_schema_unknown: StringResource by lazy { init("aicc_srv_dialog_event_why_vpbx_schema_unknown", 78539, 97, 103987, 137) }
    // Default 78637–78730 (94), Russian 104125–104242 (118).
    val aicc_srv_dialog_event_why_vpbx_unavailable: StringResource by lazy { init("aicc_srv_dialog_event_why_vpbx_unavailable", 78637, 94, 104125, 118) }
    // Default 78732–78792 (61), Russian 104244–104308 (65).
    val aicc_srv_dialog_event_with_button: StringResource by lazy { init("aicc_srv_dialog_event_with_button", 78732, 61, 104244, 65) }
    // Default 78794–78850 (57), Russian 104310–104390 (81).
    val aicc_srv_dialog_event_with_detail: StringResource by lazy { init("aicc_srv_dialog_event_with_detail", 78794, 57, 104310, 81) }
    // 58 default bytes from 78852 and 70 Russian bytes from 104392.
    val aicc_srv_dialog_event_with_ext: StringResource by lazy { init("aicc_srv_dialog_event_with_ext", 78852, 58, 104392, 70) }
    // Default 78911–78965 (55), Russian 104463–104521 (59).
    val aicc_srv_dialog_event_with_file: StringResource by lazy { init("aicc_srv_dialog_event_with_file", 78911, 55, 104463, 59) }
    // Default 78967–79027 (61), Russian 104523–104591 (69).
    val aicc_srv_dialog_event_with_reason: StringResource by lazy { init("aicc_srv_dialog_event_with_reason", 78967, 61, 104523, 69) }
    // Default 79029–79089 (61), Russian 104593–104657 (65).
    val aicc_srv_dialog_event_with_schema: StringResource by lazy { init("aicc_srv_dialog_event_with_schema", 79029, 61, 104593, 65) }
    // Default 79091–79144 (54), Russian 104659–104732 (74).
    val aicc_srv_dialog_event_work_set: StringResource by lazy { init("aicc_srv_dialog_event_work_set", 79091, 54, 104659, 74) }
    // The last dialog-event entry ends at 79201 and 104817. The srv_error block begins at 79203
    // and 104819.
    val aicc_srv_dialog_event_work_unset: StringResource by lazy { init("aicc_srv_dialog_event_work_unset", 79146, 56, 104734, 84) }
    // Default bytes 79203–79295 fall in the same numeric range as the first entries' Russian
    // offsets (from 79782). Each offset indexes only its own file, so the two never refer to the
    // same bytes. Russian 104819–104947 (129).
    val aicc_srv_error_access_contragent_mismatch: StringResource by lazy { init("aicc_srv_error_access_contragent_mismatch", 79203, 93, 104819, 129) }
    // Default 79297–79370 (74), Russian 104949–105066 (118).
    val aicc_srv_error_access_front_secret: StringResource by lazy { init("aicc_srv_error_access_front_secret", 79297, 74, 104949, 118) }
    // Default 79372–79452 (81), Russian 105068–105168 (101).
    val aicc_srv_error_access_gateway_headers: StringResource by lazy { init("aicc_srv_error_access_gateway_headers", 79372, 81, 105068, 101) }
    // Default 79454–79543 (90), Russian 105170–105275 (106).
    val aicc_srv_error_access_no_shared_secret: StringResource by lazy { init("aicc_srv_error_access_no_shared_secret", 79454, 90, 105170, 106) }
    // 102 default bytes (79545–79646) and 130 Russian bytes (105277–105406).
    val aicc_srv_error_access_operator_not_in_contract: StringResource by lazy { init("aicc_srv_error_access_operator_not_in_contract", 79545, 102, 105277, 130) }
    // Default 79648–79741 (94), Russian 105408–105541 (134).
    val aicc_srv_error_access_user_not_in_contract: StringResource by lazy { init("aicc_srv_error_access_user_not_in_contract", 79648, 94, 105408, 134) }
    // Default 79743–79830 (88), Russian 105543–105634 (92).
    val aicc_srv_error_agents_ask_exists: StringResource by lazy { init("aicc_srv_error_agents_ask_exists", 79743, 88, 105543, 92) }
    // Default 79832–79896 (65), Russian 105636–105704 (69).
    val aicc_srv_error_agents_bot_off: StringResource by lazy { init("aicc_srv_error_agents_bot_off", 79832, 65, 105636, 69) }
    // Default 79898–79988 (91), Russian 105706–105836 (131).
    val aicc_srv_error_agents_default_fixed: StringResource by lazy { init("aicc_srv_error_agents_default_fixed", 79898, 91, 105706, 131) }
    // Default 79990–80070 (81), Russian 105838–105942 (105).
    val aicc_srv_error_agents_default_missing: StringResource by lazy { init("aicc_srv_error_agents_default_missing", 79990, 81, 105838, 105) }
    // 106 default bytes to 80177 and 158 Russian bytes to 106101.
    val aicc_srv_error_agents_email_hints_only: StringResource by lazy { init("aicc_srv_error_agents_email_hints_only", 80072, 106, 105944, 158) }
    // Default 80179–80268 (90), Russian 106103–106208 (106).
    val aicc_srv_error_agents_external_missing: StringResource by lazy { init("aicc_srv_error_agents_external_missing", 80179, 90, 106103, 106) }
    // Default 80270–80357 (88), Russian 106210–106325 (116).
    val aicc_srv_error_agents_hints_disabled: StringResource by lazy { init("aicc_srv_error_agents_hints_disabled", 80270, 88, 106210, 116) }
    // Default 80359–80462 (104), Russian 106327–106474 (148).
    val aicc_srv_error_agents_hints_mode: StringResource by lazy { init("aicc_srv_error_agents_hints_mode", 80359, 104, 106327, 148) }
    // Default 80464–80530 (67), Russian 106476–106570 (95).
    val aicc_srv_error_agents_key_short: StringResource by lazy { init("aicc_srv_error_agents_key_short", 80464, 67, 106476, 95) }
    // Default 80532–80610 (79), Russian 106572–106658 (87).
    val aicc_srv_error_agents_no_key_secret: StringResource by lazy { init("aicc_srv_error_agents_no_key_secret", 80532, 79, 106572, 87) }
    // Default 80612–80687 (76), Russian 106660–106767 (108).
    val aicc_srv_error_agents_no_own: StringResource by lazy { init("aicc_srv_error_agents_no_own", 80612, 76, 106660, 108) }
    // Default 80689–80747 (59), Russian 106769–106847 (79).
    val aicc_srv_error_agents_not_found: StringResource by lazy { init("aicc_srv_error_agents_not_found", 80689, 59, 106769, 79) }
    // Default 80749–80836 (88), Russian 106849–106952 (104).
    val aicc_srv_error_agents_not_in_session: StringResource by lazy { init("aicc_srv_error_agents_not_in_session", 80749, 88, 106849, 104) }
    // 87 default bytes from 80838 and 127 Russian bytes from 106954.
    val aicc_srv_error_agents_on_scheme: StringResource by lazy { init("aicc_srv_error_agents_on_scheme", 80838, 87, 106954, 127) }
    // Default 80926–80995 (70), Russian 107082–107163 (82).
    val aicc_srv_error_agents_question_missing: StringResource by lazy { init("aicc_srv_error_agents_question_missing", 80926, 70, 107082, 82) }
    // Default 80997–81082 (86), Russian 107165–107270 (106).
    val aicc_srv_error_agents_replies_disabled: StringResource by lazy { init("aicc_srv_error_agents_replies_disabled", 80997, 86, 107165, 106) }
    // Default 81084–81172 (89), Russian 107272–107404 (133).
    val aicc_srv_error_agents_reply_chat_only: StringResource by lazy { init("aicc_srv_error_agents_reply_chat_only", 81084, 89, 107272, 133) }
    // Default 81174–81259 (86), Russian 107406–107495 (90).
    val aicc_srv_error_agents_stub_missing: StringResource by lazy { init("aicc_srv_error_agents_stub_missing", 81174, 86, 107406, 90) }
    // Default 81261–81331 (71), Russian 107497–107607 (111).
    val aicc_srv_error_agents_text_only: StringResource by lazy { init("aicc_srv_error_agents_text_only", 81261, 71, 107497, 111) }
    // Default 81333–81405 (73), Russian 107609–107693 (85).
    val aicc_srv_error_agents_unavailable: StringResource by lazy { init("aicc_srv_error_agents_unavailable", 81333, 73, 107609, 85) }
    // First bridge error: default 81407–81505 (99), Russian 107695–107821 (127).
    val aicc_srv_error_bridge_address_connector: StringResource by lazy { init("aicc_srv_error_bridge_address_connector", 81407, 99, 107695, 127) }
    // Default 81507–81591 (85), Russian 107823–107919 (97).
    val aicc_srv_error_bridge_address_room_hidden: StringResource by lazy { init("aicc_srv_error_bridge_address_room_hidden", 81507, 85, 107823, 97) }
    // Default 81593–81678 (86), Russian 107921–108030 (110).
    val aicc_srv_error_bridge_address_room_off: StringResource by lazy { init("aicc_srv_error_bridge_address_room_off", 81593, 86, 107921, 110) }
    // Default 81680–81753 (74), Russian 108032–108113 (82).
    val aicc_srv_error_bridge_analysis_off: StringResource by lazy { init("aicc_srv_error_bridge_analysis_off", 81680, 74, 108032, 82) }
    // Default 81755–81849 (95), Russian 108115–108225 (111).
    val aicc_srv_error_bridge_analysis_room_missing: StringResource by lazy { init("aicc_srv_error_bridge_analysis_room_missing", 81755, 95, 108115, 111) }
    // Default 81851–81929 (79), Russian 108227–108321 (95).
    val aicc_srv_error_bridge_base_down: StringResource by lazy { init("aicc_srv_error_bridge_base_down", 81851, 79, 108227, 95) }
    // 71 default bytes to 82001 against 107 Russian bytes to 108429.
    val aicc_srv_error_bridge_bind_keys: StringResource by lazy { init("aicc_srv_error_bridge_bind_keys", 81931, 71, 108323, 107) }
    // Default 82003–82068 (66), Russian 108431–108516 (86).
    val aicc_srv_error_bridge_bind_off: StringResource by lazy { init("aicc_srv_error_bridge_bind_off", 82003, 66, 108431, 86) }
    // Default 82070–82170 (101), Russian 108518–108658 (141).
    val aicc_srv_error_bridge_call_session_finish: StringResource by lazy { init("aicc_srv_error_bridge_call_session_finish", 82070, 101, 108518, 141) }
    // Default 82172–82237 (66), Russian 108660–108749 (90).
    val aicc_srv_error_bridge_channel_kind: StringResource by lazy { init("aicc_srv_error_bridge_channel_kind", 82172, 66, 108660, 90) }
    // Default 82239–82324 (86), Russian 108751–108840 (90).
    val aicc_srv_error_bridge_client_waits: StringResource by lazy { init("aicc_srv_error_bridge_client_waits", 82239, 86, 108751, 90) }
    // Here the Russian text is shorter than the default: 86 bytes (108842–108927) against 90 bytes
    // (82326–82415).
    val aicc_srv_error_bridge_closed_since: StringResource by lazy { init("aicc_srv_error_bridge_closed_since", 82326, 90, 108842, 86) }
    // Default 82417–82505 (89), Russian 108929–109057 (129).
    val aicc_srv_error_bridge_contact_actions_off: StringResource by lazy { init("aicc_srv_error_bridge_contact_actions_off", 82417, 89, 108929, 129) }
    // Default 82507–82608 (102), Russian 109059–109216 (158).
    val aicc_srv_error_bridge_contragent_id_digits: StringResource by lazy { init("aicc_srv_error_bridge_contragent_id_digits", 82507, 102, 109059, 158) }
    // Default 82610–82689 (80), Russian 109218–109329 (112).
    val aicc_srv_error_bridge_contragent_no_room: StringResource by lazy { init("aicc_srv_error_bridge_contragent_no_room", 82610, 80, 109218, 112) }
    // Default 82691–82786 (96), Russian 109331–109458 (128).
    val aicc_srv_error_bridge_contragent_not_in_room: StringResource by lazy { init("aicc_srv_error_bridge_contragent_not_in_room", 82691, 96, 109331, 128) }
    // Default 82788–82862 (75), Russian 109460–109574 (115).
    val aicc_srv_error_bridge_contragent_number: StringResource by lazy { init("aicc_srv_error_bridge_contragent_number", 82788, 75, 109460, 115) }
    // Default 82864–82929 (66), Russian 109576–109669 (94).
    val aicc_srv_error_bridge_create_name_required: StringResource by lazy { init("aicc_srv_error_bridge_create_name_required", 82864, 66, 109576, 94) }
    // 85 default bytes but 149 Russian bytes (109671–109819).
    val aicc_srv_error_bridge_create_not_lead: StringResource by lazy { init("aicc_srv_error_bridge_create_not_lead", 82931, 85, 109671, 149) }
    // Default 83017–83128 (112), Russian 109821–109972 (152).
    val aicc_srv_error_bridge_create_widget_only: StringResource by lazy { init("aicc_srv_error_bridge_create_widget_only", 83017, 112, 109821, 152) }
    // Default 83130–83197 (68), Russian 109974–110073 (100).
    val aicc_srv_error_bridge_cursor_bad: StringResource by lazy { init("aicc_srv_error_bridge_cursor_bad", 83130, 68, 109974, 100) }
    // Default 83199–83305 (107), Russian 110075–110201 (127).
    val aicc_srv_error_bridge_dialog_led_by: StringResource by lazy { init("aicc_srv_error_bridge_dialog_led_by", 83199, 107, 110075, 127) }
    // Default 83307–83407 (101), Russian 110203–110351 (149).
    val aicc_srv_error_bridge_email_closes_itself: StringResource by lazy { init("aicc_srv_error_bridge_email_closes_itself", 83307, 101, 110203, 149) }
    // Default 83409–83480 (72), Russian 110353–110452 (100).
    val aicc_srv_error_bridge_field_text_max: StringResource by lazy { init("aicc_srv_error_bridge_field_text_max", 83409, 72, 110353, 100) }
    // Default 83482–83553 (72), Russian 110454–110545 (92). It has the same default size as
    // field_text_max above.
    val aicc_srv_error_bridge_finish_off: StringResource by lazy { init("aicc_srv_error_bridge_finish_off", 83482, 72, 110454, 92) }
    // Default 83555–83607 (53), Russian 110547–110615 (69).
    val aicc_srv_error_bridge_folders: StringResource by lazy { init("aicc_srv_error_bridge_folders", 83555, 53, 110547, 69) }
    // 90 default bytes from 83609 and 142 Russian bytes from 110617.
    val aicc_srv_error_bridge_group_hot_normal: StringResource by lazy { init("aicc_srv_error_bridge_group_hot_normal", 83609, 90, 110617, 142) }
    // Default 83700–83759 (60), Russian 110760–110843 (84).
    val aicc_srv_error_bridge_group_uuid: StringResource by lazy { init("aicc_srv_error_bridge_group_uuid", 83700, 60, 110760, 84) }
    // Default 83761–83837 (77), Russian 110845–110957 (113).
    val aicc_srv_error_bridge_heartbeat_active_at: StringResource by lazy { init("aicc_srv_error_bridge_heartbeat_active_at", 83761, 77, 110845, 113) }
    // Default 83839–83903 (65), Russian 110959–111067 (109).
    val aicc_srv_error_bridge_heartbeat_rooms: StringResource by lazy { init("aicc_srv_error_bridge_heartbeat_rooms", 83839, 65, 110959, 109) }
    // Default 83905–83996 (92), Russian 111069–111176 (108).
    val aicc_srv_error_bridge_hint_delivered: StringResource by lazy { init("aicc_srv_error_bridge_hint_delivered", 83905, 92, 111069, 108) }
    // Default 83998–84071 (74), Russian 111178–111271 (94).
    val aicc_srv_error_bridge_hint_missing: StringResource by lazy { init("aicc_srv_error_bridge_hint_missing", 83998, 74, 111178, 94) }
    // Default 84073–84149 (77), Russian 111273–111381 (109).
    val aicc_srv_error_bridge_hint_remove_off: StringResource by lazy { init("aicc_srv_error_bridge_hint_remove_off", 84073, 77, 111273, 109) }
    // Default 84151–84220 (70), Russian 111383–111496 (114).
    val aicc_srv_error_bridge_in_work_bool: StringResource by lazy { init("aicc_srv_error_bridge_in_work_bool", 84151, 70, 111383, 114) }
    // Default 84222–84287 (66), Russian 111498–111599 (102).
    val aicc_srv_error_bridge_internal: StringResource by lazy { init("aicc_srv_error_bridge_internal", 84222, 66, 111498, 102) }
    // Default 84289–84355 (67), Russian 111601–111695 (95).
    val aicc_srv_error_bridge_json_only: StringResource by lazy { init("aicc_srv_error_bridge_json_only", 84289, 67, 111601, 95) }
    // Default 84357–84420 (64), Russian 111697–111796 (100).
    val aicc_srv_error_bridge_legal_type: StringResource by lazy { init("aicc_srv_error_bridge_legal_type", 84357, 64, 111697, 100) }
    // Default 84422–84498 (77), Russian 111798–111918 (121).
    val aicc_srv_error_bridge_limit_range: StringResource by lazy { init("aicc_srv_error_bridge_limit_range", 84422, 77, 111798, 121) }
    // Default 84500–84594 (95), Russian 111920–112038 (119).
    val aicc_srv_error_bridge_make_main_off: StringResource by lazy { init("aicc_srv_error_bridge_make_main_off", 84500, 95, 111920, 119) }
    // Default 84596–84680 (85), Russian 112040–112136 (97).
    val aicc_srv_error_bridge_matrix_down: StringResource by lazy { init("aicc_srv_error_bridge_matrix_down", 84596, 85, 112040, 97) }
    // 87 default bytes to 84768 and 107 Russian bytes to 112244.
    val aicc_srv_error_bridge_matrix_failed: StringResource by lazy { init("aicc_srv_error_bridge_matrix_failed", 84682, 87, 112138, 107) }
    // Default 84770–84855 (86), Russian 112246–112351 (106).
    val aicc_srv_error_bridge_move_session_off: StringResource by lazy { init("aicc_srv_error_bridge_move_session_off", 84770, 86, 112246, 106) }
    // Default 84857–84922 (66), Russian 112353–112470 (118).
    val aicc_srv_error_bridge_mxid_unknown: StringResource by lazy { init("aicc_srv_error_bridge_mxid_unknown", 84857, 66, 112353, 118) }
    // The largest entry in the table: 142 default bytes (84924–85065) and 194 Russian bytes
    // (112472–112665).
    val aicc_srv_error_bridge_no_reply_in_work: StringResource by lazy { init("aicc_srv_error_bridge_no_reply_in_work", 84924, 142, 112472, 194) }
    // Default 85067–85178 (112), Russian 112667–112838 (172).
    val aicc_srv_error_bridge_no_reply_not_email: StringResource by lazy { init("aicc_srv_error_bridge_no_reply_not_email", 85067, 112, 112667, 172) }
    // Default 85180–85265 (86), Russian 112840–112973 (134).
    val aicc_srv_error_bridge_no_reply_off: StringResource by lazy { init("aicc_srv_error_bridge_no_reply_off", 85180, 86, 112840, 134) }
    // Default 85267–85340 (74), Russian 112975–113080 (106).
    val aicc_srv_error_bridge_not_hint: StringResource by lazy { init("aicc_srv_error_bridge_not_hint", 85267, 74, 112975, 106) }
    // Default 85342–85448 (107), Russian 113082–113244 (163).
    val aicc_srv_error_bridge_not_synapse_admin: StringResource by lazy { init("aicc_srv_error_bridge_not_synapse_admin", 85342, 107, 113082, 163) }
    // Default 85450–85526 (77), Russian 113246–113346 (101).
    val aicc_srv_error_bridge_operator_banned: StringResource by lazy { init("aicc_srv_error_bridge_operator_banned", 85450, 77, 113246, 101) }
    // Default 85528–85622 (95), Russian 113348–113474 (127).
    val aicc_srv_error_bridge_orchestrator_down: StringResource by lazy { init("aicc_srv_error_bridge_orchestrator_down", 85528, 95, 113348, 127) }
    // Default 85624–85720 (97), Russian 113476–113604 (129).
    val aicc_srv_error_bridge_participant_email_phone: StringResource by lazy { init("aicc_srv_error_bridge_participant_email_phone", 85624, 97, 113476, 129) }
    // Same sizes as the entry above, 97 and 129, so 85722 − 85624 = 98 and 113606 − 113476 = 130.
    val aicc_srv_error_bridge_participant_phone_email: StringResource by lazy { init("aicc_srv_error_bridge_participant_phone_email", 85722, 97, 113606, 129) }
    // Default 85820–85916 (97), Russian 113736–113880 (145).
    val aicc_srv_error_bridge_party_id_digits: StringResource by lazy { init("aicc_srv_error_bridge_party_id_digits", 85820, 97, 113736, 145) }
    // Default 85918–85986 (69), Russian 113882–113982 (101).
    val aicc_srv_error_bridge_path_not_parsed: StringResource by lazy { init("aicc_srv_error_bridge_path_not_parsed", 85918, 69, 113882, 101) }
    // Default 85988–86065 (78), Russian 113984–114097 (114).
    val aicc_srv_error_bridge_query_length: StringResource by lazy { init("aicc_srv_error_bridge_query_length", 85988, 78, 113984, 114) }
    // Default 86067–86138 (72), Russian 114099–114198 (100).
    val aicc_srv_error_bridge_rebind_off: StringResource by lazy { init("aicc_srv_error_bridge_rebind_off", 86067, 72, 114099, 100) }
    // 99 default bytes from 86140 and 143 Russian bytes from 114200.
    val aicc_srv_error_bridge_recipient_room_failed: StringResource by lazy { init("aicc_srv_error_bridge_recipient_room_failed", 86140, 99, 114200, 143) }
    // Default 86240–86327 (88), Russian 114344–114475 (132).
    val aicc_srv_error_bridge_reidentify_off: StringResource by lazy { init("aicc_srv_error_bridge_reidentify_off", 86240, 88, 114344, 132) }
    // Default 86329–86400 (72), Russian 114477–114588 (112).
    val aicc_srv_error_bridge_reopen_off: StringResource by lazy { init("aicc_srv_error_bridge_reopen_off", 86329, 72, 114477, 112) }
    // Default 86402–86459 (58), Russian 114590–114675 (86).
    val aicc_srv_error_bridge_room_ids: StringResource by lazy { init("aicc_srv_error_bridge_room_ids", 86402, 58, 114590, 86) }
    // room_ids_max reads 62 and 98 bytes, 4 and 12 more than room_ids above (58 and 86).
    val aicc_srv_error_bridge_room_ids_max: StringResource by lazy { init("aicc_srv_error_bridge_room_ids_max", 86461, 62, 114677, 98) }
    // Default 86524–86585 (62), Russian 114776–114857 (82).
    val aicc_srv_error_bridge_room_missing: StringResource by lazy { init("aicc_srv_error_bridge_room_missing", 86524, 62, 114776, 82) }
    // Default 86587–86666 (80), Russian 114859–114970 (112).
    val aicc_srv_error_bridge_room_no_contragent: StringResource by lazy { init("aicc_srv_error_bridge_room_no_contragent", 86587, 80, 114859, 112) }
    // Default 86668–86742 (75), Russian 114972–115082 (111).
    val aicc_srv_error_bridge_room_not_read: StringResource by lazy { init("aicc_srv_error_bridge_room_not_read", 86668, 75, 114972, 111) }
    // Default 86744–86853 (110), Russian 115084–115265 (182). Only no_reply_in_work has a longer
    // Russian text in this table.
    val aicc_srv_error_bridge_room_unknown_to_orchestrator: StringResource by lazy { init("aicc_srv_error_bridge_room_unknown_to_orchestrator", 86744, 110, 115084, 182) }
    // Default 86855–86933 (79), Russian 115267–115401 (135).
    val aicc_srv_error_bridge_room_user_ids: StringResource by lazy { init("aicc_srv_error_bridge_room_user_ids", 86855, 79, 115267, 135) }
    // Default 86935–87011 (77), Russian 115403–115503 (101).
    val aicc_srv_error_bridge_route_not_found: StringResource by lazy { init("aicc_srv_error_bridge_route_not_found", 86935, 77, 115403, 101) }
    // Default 87013–87110 (98), Russian 115505–115634 (130).
    val aicc_srv_error_bridge_scope_address_domain: StringResource by lazy { init("aicc_srv_error_bridge_scope_address_domain", 87013, 98, 115505, 130) }
    // Default 87112–87183 (72), Russian 115636–115715 (80).
    val aicc_srv_error_bridge_session_closed: StringResource by lazy { init("aicc_srv_error_bridge_session_closed", 87112, 72, 115636, 80) }
    // Default 87185–87253 (69), Russian 115717–115805 (89).
    val aicc_srv_error_bridge_session_id_uuid: StringResource by lazy { init("aicc_srv_error_bridge_session_id_uuid", 87185, 69, 115717, 89) }
    // Default 87255–87356 (102), Russian 115807–115920 (114).
    val aicc_srv_error_bridge_session_led_by_colleague: StringResource by lazy { init("aicc_srv_error_bridge_session_led_by_colleague", 87255, 102, 115807, 114) }
    // 95 default bytes to 87452 and 115 Russian bytes to 116036.
    val aicc_srv_error_bridge_session_led_by_nobody: StringResource by lazy { init("aicc_srv_error_bridge_session_led_by_nobody", 87358, 95, 115922, 115) }
    // Default 87454–87522 (69), Russian 116038–116126 (89). These are the same sizes as
    // session_id_uuid three lines up.
    val aicc_srv_error_bridge_session_missing: StringResource by lazy { init("aicc_srv_error_bridge_session_missing", 87454, 69, 116038, 89) }
    // Default 87524–87617 (94), Russian 116128–116237 (110).
    val aicc_srv_error_bridge_session_not_finished: StringResource by lazy { init("aicc_srv_error_bridge_session_not_finished", 87524, 94, 116128, 110) }
    // Default 87619–87683 (65), Russian 116239–116331 (93).
    val aicc_srv_error_bridge_session_unknown: StringResource by lazy { init("aicc_srv_error_bridge_session_unknown", 87619, 65, 116239, 93) }
    // Default 87685–87786 (102), Russian 116333–116478 (146).
    val aicc_srv_error_bridge_starting: StringResource by lazy { init("aicc_srv_error_bridge_starting", 87685, 102, 116333, 146) }
    // Default 87788–87845 (58), Russian 116480–116565 (86).
    val aicc_srv_error_bridge_tags_max: StringResource by lazy { init("aicc_srv_error_bridge_tags_max", 87788, 58, 116480, 86) }
    // Default 87847–87914 (68), Russian 116567–116650 (84).
    val aicc_srv_error_bridge_thread_missing: StringResource by lazy { init("aicc_srv_error_bridge_thread_missing", 87847, 68, 116567, 84) }
    // Default 87916–88005 (90), Russian 116652–116777 (126).
    val aicc_srv_error_bridge_thread_root_required: StringResource by lazy { init("aicc_srv_error_bridge_thread_root_required", 87916, 90, 116652, 126) }
    // Default 88007–88100 (94), Russian 116779–116896 (118).
    val aicc_srv_error_bridge_threads_mode: StringResource by lazy { init("aicc_srv_error_bridge_threads_mode", 88007, 94, 116779, 118) }
    // 80 default bytes but 156 Russian bytes (116898–117053), nearly twice as many.
    val aicc_srv_error_bridge_user_ids_range: StringResource by lazy { init("aicc_srv_error_bridge_user_ids_range", 88102, 80, 116898, 156) }
    // Default 88183–88229 (47), Russian 117055–117109 (55).
    val aicc_srv_error_bridge_view_mode: StringResource by lazy { init("aicc_srv_error_bridge_view_mode", 88183, 47, 117055, 55) }
    // Default 88231–88323 (93), Russian 117111–117227 (117).
    val aicc_srv_error_bridge_work_not_returnable: StringResource by lazy { init("aicc_srv_error_bridge_work_not_returnable", 88231, 93, 117111, 117) }
    // The last bridge error ends at 88394 and 117322. The calls entry follows at 88396 and 117324.
    val aicc_srv_error_bridge_work_off: StringResource by lazy { init("aicc_srv_error_bridge_work_off", 88325, 70, 117229, 94) }
    // Default 88396–88466 (71), Russian 117324–117426 (103).
    val aicc_srv_error_calls_schema_missing: StringResource by lazy { init("aicc_srv_error_calls_schema_missing", 88396, 71, 117324, 103) }
    // Default 88468–88515 (48), Russian 117428–117491 (64).
    val aicc_srv_error_change_empty_edit: StringResource by lazy { init("aicc_srv_error_change_empty_edit", 88468, 48, 117428, 64) }
    // Default 88517–88585 (69), Russian 117493–117581 (89).
    val aicc_srv_error_change_expired: StringResource by lazy { init("aicc_srv_error_change_expired", 88517, 69, 117493, 89) }
    // Default 88587–88654 (68), Russian 117583–117666 (84).
    val aicc_srv_error_change_target_missing: StringResource by lazy { init("aicc_srv_error_change_target_missing", 88587, 68, 117583, 84) }
    // Default 88656–88735 (80), Russian 117668–117755 (88).
    val aicc_srv_error_connector_replied: StringResource by lazy { init("aicc_srv_error_connector_replied", 88656, 80, 117668, 88) }
    // connector_replied_detail reads 103 and 135 bytes, 23 and 47 more than connector_replied
    // above (80 and 88).
    val aicc_srv_error_connector_replied_detail: StringResource by lazy { init("aicc_srv_error_connector_replied_detail", 88737, 103, 117757, 135) }
    // Default 88841–88926 (86), Russian 117893–118022 (130).
    val aicc_srv_error_connectors_ai_assistant_bad: StringResource by lazy { init("aicc_srv_error_connectors_ai_assistant_bad", 88841, 86, 117893, 130) }
    // Default 88928–89002 (75), Russian 118024–118134 (111).
    val aicc_srv_error_connectors_call_only: StringResource by lazy { init("aicc_srv_error_connectors_call_only", 88928, 75, 118024, 111) }
    // 86 default bytes from 89004 and 150 Russian bytes from 118136.
    val aicc_srv_error_connectors_call_preview_bad: StringResource by lazy { init("aicc_srv_error_connectors_call_preview_bad", 89004, 86, 118136, 150) }
    // Default 89091–89169 (79), Russian 118287–118405 (119).
    val aicc_srv_error_connectors_call_settings_bad: StringResource by lazy { init("aicc_srv_error_connectors_call_settings_bad", 89091, 79, 118287, 119) }
    // Default 89171–89271 (101), Russian 118407–118543 (137).
    val aicc_srv_error_connectors_channel_unsupported: StringResource by lazy { init("aicc_srv_error_connectors_channel_unsupported", 89171, 101, 118407, 137) }
    // Default 89273–89370 (98), Russian 118545–118678 (134).
    val aicc_srv_error_connectors_email_create_bad: StringResource by lazy { init("aicc_srv_error_connectors_email_create_bad", 89273, 98, 118545, 134) }
    // Default 89372–89447 (76), Russian 118680–118791 (112).
    val aicc_srv_error_connectors_email_only: StringResource by lazy { init("aicc_srv_error_connectors_email_only", 89372, 76, 118680, 112) }
    // Default 89449–89528 (80), Russian 118793–118908 (116).
    val aicc_srv_error_connectors_email_settings_bad: StringResource by lazy { init("aicc_srv_error_connectors_email_settings_bad", 89449, 80, 118793, 116) }
    // Default 89530–89594 (65), Russian 118910–118990 (81).
    val aicc_srv_error_connectors_missing: StringResource by lazy { init("aicc_srv_error_connectors_missing", 89530, 65, 118910, 81) }
    // Default 89596–89668 (73), Russian 118992–119096 (105).
    val aicc_srv_error_connectors_number_busy: StringResource by lazy { init("aicc_srv_error_connectors_number_busy", 89596, 73, 118992, 105) }
    // Default 89670–89755 (86), Russian 119098–119195 (98).
    val aicc_srv_error_connectors_number_taken: StringResource by lazy { init("aicc_srv_error_connectors_number_taken", 89670, 86, 119098, 98) }
    // Default 89757–89838 (82), Russian 119197–119310 (114).
    val aicc_srv_error_connectors_schema_taken: StringResource by lazy { init("aicc_srv_error_connectors_schema_taken", 89757, 82, 119197, 114) }
    // schema_taken_named reads 116 default and 156 Russian bytes, 34 and 42 more than schema_taken
    // above (82 and 114).
    val aicc_srv_error_connectors_schema_taken_named: StringResource by lazy { init("aicc_srv_error_connectors_schema_taken_named", 89840, 116, 119312, 156) }
    // Default 89957–90047 (91), Russian 119469–119607 (139).
    val aicc_srv_error_connectors_session_close_bad: StringResource by lazy { init("aicc_srv_error_connectors_session_close_bad", 89957, 91, 119469, 139) }
    // 87 default bytes, yet the same 139 Russian bytes as the entry above, at 119609–119747.
    val aicc_srv_error_connectors_warn_too_late: StringResource by lazy { init("aicc_srv_error_connectors_warn_too_late", 90049, 87, 119609, 139) }
    // Default 90137–90213 (77), Russian 119749–119857 (109).
    val aicc_srv_error_connectors_widget_only: StringResource by lazy { init("aicc_srv_error_connectors_widget_only", 90137, 77, 119749, 109) }
    // Default 90215–90308 (94), Russian 119859–119992 (134).
    val aicc_srv_error_connectors_widget_too_large: StringResource by lazy { init("aicc_srv_error_connectors_widget_too_large", 90215, 94, 119859, 134) }
    // First core error: default 90310–90371 (62), Russian 119994–120079 (86).
    val aicc_srv_error_core_account_id: StringResource by lazy { init("aicc_srv_error_core_account_id", 90310, 62, 119994, 86) }
    // Default 90373–90432 (60), Russian 120081–120176 (96).
    val aicc_srv_error_core_all_flag: StringResource by lazy { init("aicc_srv_error_core_all_flag", 90373, 60, 120081, 96) }
    // Default 90434–90506 (73), Russian 120178–120278 (101).
    val aicc_srv_error_core_analysis_no_agent: StringResource by lazy { init("aicc_srv_error_core_analysis_no_agent", 90434, 73, 120178, 101) }
    // Default 90508–90579 (72), Russian 120280–120359 (80).
    val aicc_srv_error_core_analysis_off: StringResource by lazy { init("aicc_srv_error_core_analysis_off", 90508, 72, 120280, 80) }
    // Default 90581–90651 (71), Russian 120361–120459 (99).
    val aicc_srv_error_core_archive_before_date: StringResource by lazy { init("aicc_srv_error_core_archive_before_date", 90581, 71, 120361, 99) }
    // Default 90653–90724 (72), Russian 120461–120560 (100).
    val aicc_srv_error_core_archive_pair: StringResource by lazy { init("aicc_srv_error_core_archive_pair", 90653, 72, 120461, 100) }
    // 55 default bytes from 90726 and 75 Russian bytes from 120562.
    val aicc_srv_error_core_before_date: StringResource by lazy { init("aicc_srv_error_core_before_date", 90726, 55, 120562, 75) }
    // Default 90782–90863 (82), Russian 120638–120751 (114).
    val aicc_srv_error_core_client_account_missing: StringResource by lazy { init("aicc_srv_error_core_client_account_missing", 90782, 82, 120638, 114) }
    // Default 90865–90930 (66), Russian 120753–120834 (82).
    val aicc_srv_error_core_client_missing: StringResource by lazy { init("aicc_srv_error_core_client_missing", 90865, 66, 120753, 82) }
    // Same 82/114 sizes as client_account_missing two lines up, so both spans have equal lengths
    // at different offsets: 90932–91013 and 120836–120949.
    val aicc_srv_error_core_client_session_missing: StringResource by lazy { init("aicc_srv_error_core_client_session_missing", 90932, 82, 120836, 114) }
    // Default 91015–91113 (99), Russian 120951–121093 (143).
    val aicc_srv_error_core_close_before_future: StringResource by lazy { init("aicc_srv_error_core_close_before_future", 91015, 99, 120951, 143) }
    // Default 91115–91183 (69), Russian 121095–121183 (89).
    val aicc_srv_error_core_connector_id_uuid: StringResource by lazy { init("aicc_srv_error_core_connector_id_uuid", 91115, 69, 121095, 89) }
    // Default 91185–91256 (72), Russian 121185–121268 (84).
    val aicc_srv_error_core_contracts_hidden: StringResource by lazy { init("aicc_srv_error_core_contracts_hidden", 91185, 72, 121185, 84) }
    // Default 91258–91322 (65), Russian 121270–121366 (97).
    val aicc_srv_error_core_contragent_id: StringResource by lazy { init("aicc_srv_error_core_contragent_id", 91258, 65, 121270, 97) }
    // Default 91324–91412 (89), Russian 121368–121492 (125).
    val aicc_srv_error_core_create_contragent_bad: StringResource by lazy { init("aicc_srv_error_core_create_contragent_bad", 91324, 89, 121368, 125) }
    // Default 91414–91479 (66), Russian 121494–121591 (98).
    val aicc_srv_error_core_cursor_bad: StringResource by lazy { init("aicc_srv_error_core_cursor_bad", 91414, 66, 121494, 98) }
    // Default 91481–91562 (82), Russian 121593–121690 (98).
    val aicc_srv_error_core_directory_down: StringResource by lazy { init("aicc_srv_error_core_directory_down", 91481, 82, 121593, 98) }
    // Default 91564–91625 (62), Russian 121692–121785 (94).
    val aicc_srv_error_core_group_mode: StringResource by lazy { init("aicc_srv_error_core_group_mode", 91564, 62, 121692, 94) }
    // 82 default bytes but 134 Russian bytes (121787–121920).
    val aicc_srv_error_core_include_closed: StringResource by lazy { init("aicc_srv_error_core_include_closed", 91627, 82, 121787, 134) }
    // Default 91710–91784 (75), Russian 121922–122032 (111).
    val aicc_srv_error_core_interaction_missing: StringResource by lazy { init("aicc_srv_error_core_interaction_missing", 91710, 75, 121922, 111) }
    // Default 91786–91867 (82), Russian 122034–122147 (114).
    val aicc_srv_error_core_limit_positive: StringResource by lazy { init("aicc_srv_error_core_limit_positive", 91786, 82, 122034, 114) }
    // Default 91869–91949 (81), Russian 122149–122265 (117).
    val aicc_srv_error_core_not_resettle_room: StringResource by lazy { init("aicc_srv_error_core_not_resettle_room", 91869, 81, 122149, 117) }
    // Default 91951–92045 (95), Russian 122267–122393 (127).
    val aicc_srv_error_core_participant_phone_email: StringResource by lazy { init("aicc_srv_error_core_participant_phone_email", 91951, 95, 122267, 127) }
    // Default 92047–92134 (88), Russian 122395–122514 (120).
    val aicc_srv_error_core_relative_account_missing: StringResource by lazy { init("aicc_srv_error_core_relative_account_missing", 92047, 88, 122395, 120) }
    // Default 92136–92211 (76), Russian 122516–122627 (112).
    val aicc_srv_error_core_relative_missing: StringResource by lazy { init("aicc_srv_error_core_relative_missing", 92136, 76, 122516, 112) }
    // Default 92213–92272 (60), Russian 122629–122708 (80).
    val aicc_srv_error_core_room_missing: StringResource by lazy { init("aicc_srv_error_core_room_missing", 92213, 60, 122629, 80) }
    // Default 92274–92343 (70), Russian 122710–122787 (78).
    val aicc_srv_error_core_session_closed: StringResource by lazy { init("aicc_srv_error_core_session_closed", 92274, 70, 122710, 78) }
    // Default 92345–92411 (67), Russian 122789–122875 (87).
    val aicc_srv_error_core_session_missing: StringResource by lazy { init("aicc_srv_error_core_session_missing", 92345, 67, 122789, 87) }
    // Default 92413–92481 (69), Russian 122877–122965 (89).
    val aicc_srv_error_core_session_not_found: StringResource by lazy { init("aicc_srv_error_core_session_not_found", 92413, 69, 122877, 89) }
    // Default 92483–92563 (81), Russian 122967–123083 (117).
    val aicc_srv_error_core_superscenario_missing: StringResource by lazy { init("aicc_srv_error_core_superscenario_missing", 92483, 81, 122967, 117) }
    // 100 default bytes from 92565 and 140 Russian bytes from 123085.
    val aicc_srv_error_email_chain_other_session: StringResource by lazy { init("aicc_srv_error_email_chain_other_session", 92565, 100, 123085, 140) }
    // Default 92666–92726 (61), Russian 123226–123318 (93).
    val aicc_srv_error_email_no_recipient: StringResource by lazy { init("aicc_srv_error_email_no_recipient", 92666, 61, 123226, 93) }
    // Default 92728–92802 (75), Russian 123320–123426 (107).
    val aicc_srv_error_email_no_session: StringResource by lazy { init("aicc_srv_error_email_no_session", 92728, 75, 123320, 107) }
    // Default 92804–92865 (62), Russian 123428–123509 (82).
    val aicc_srv_error_email_not_found: StringResource by lazy { init("aicc_srv_error_email_not_found", 92804, 62, 123428, 82) }
    // Default 92867–92960 (94), Russian 123511–123668 (158).
    val aicc_srv_error_email_other_mailbox: StringResource by lazy { init("aicc_srv_error_email_other_mailbox", 92867, 94, 123511, 158) }
    // Default 92962–93024 (63), Russian 123670–123760 (91).
    val aicc_srv_error_email_status: StringResource by lazy { init("aicc_srv_error_email_status", 92962, 63, 123670, 91) }
    // Default 93026–93112 (87), Russian 123762–123892 (131).
    val aicc_srv_error_files_account_denied: StringResource by lazy { init("aicc_srv_error_files_account_denied", 93026, 87, 123762, 131) }
    // Default 93114–93171 (58), Russian 123894–123979 (86).
    val aicc_srv_error_files_empty: StringResource by lazy { init("aicc_srv_error_files_empty", 93114, 58, 123894, 86) }
    // Default 93173–93231 (59), Russian 123981–124075 (95).
    val aicc_srv_error_files_icon_limit: StringResource by lazy { init("aicc_srv_error_files_icon_limit", 93173, 59, 123981, 95) }
    // Default 93233–93303 (71), Russian 124077–124175 (99).
    val aicc_srv_error_files_icon_too_large: StringResource by lazy { init("aicc_srv_error_files_icon_too_large", 93233, 71, 124077, 99) }
    // Default 93305–93387 (83), Russian 124177–124299 (123).
    val aicc_srv_error_files_icon_types: StringResource by lazy { init("aicc_srv_error_files_icon_types", 93305, 83, 124177, 123) }
    // 89 default bytes to 93477 and 145 Russian bytes to 124445.
    val aicc_srv_error_files_multipart_broken: StringResource by lazy { init("aicc_srv_error_files_multipart_broken", 93389, 89, 124301, 145) }
    // Default 93479–93543 (65), Russian 124447–124531 (85).
    val aicc_srv_error_files_need_account: StringResource by lazy { init("aicc_srv_error_files_need_account", 93479, 65, 124447, 85) }
    // Default 93545–93602 (58), Russian 124533–124606 (74).
    val aicc_srv_error_files_need_file: StringResource by lazy { init("aicc_srv_error_files_need_file", 93545, 58, 124533, 74) }
    // Same 58/74 sizes as need_file above, so the starts step by 59 and 75, to 93604 and 124608.
    val aicc_srv_error_files_not_found: StringResource by lazy { init("aicc_srv_error_files_not_found", 93604, 58, 124608, 74) }
    // Default 93663–93749 (87), Russian 124683–124789 (107).
    val aicc_srv_error_files_not_in_account: StringResource by lazy { init("aicc_srv_error_files_not_in_account", 93663, 87, 124683, 107) }
    // Default 93751–93820 (70), Russian 124791–124892 (102).
    val aicc_srv_error_files_sound_missing: StringResource by lazy { init("aicc_srv_error_files_sound_missing", 93751, 70, 124791, 102) }
    // Default 93822–93886 (65), Russian 124894–124978 (85).
    val aicc_srv_error_files_storage_id_shape: StringResource by lazy { init("aicc_srv_error_files_storage_id_shape", 93822, 65, 124894, 85) }
    // Default 93888–93963 (76), Russian 124980–125087 (108).
    val aicc_srv_error_files_storage_off: StringResource by lazy { init("aicc_srv_error_files_storage_off", 93888, 76, 124980, 108) }
    // Default 93965–94045 (81), Russian 125089–125193 (105).
    val aicc_srv_error_files_stored_limit: StringResource by lazy { init("aicc_srv_error_files_stored_limit", 93965, 81, 125089, 105) }
    // Default 94047–94112 (66), Russian 125195–125284 (90).
    val aicc_srv_error_files_too_large: StringResource by lazy { init("aicc_srv_error_files_too_large", 94047, 66, 125195, 90) }
    // Default 94114–94176 (63), Russian 125286–125376 (91).
    val aicc_srv_error_files_unknown_widget: StringResource by lazy { init("aicc_srv_error_files_unknown_widget", 94114, 63, 125286, 91) }
    // 82 default bytes against only 86 Russian bytes (125378–125463).
    val aicc_srv_error_functions_body_required: StringResource by lazy { init("aicc_srv_error_functions_body_required", 94178, 82, 125378, 86) }
    // Default 94261–94324 (64), Russian 125465–125556 (92).
    val aicc_srv_error_functions_unknown: StringResource by lazy { init("aicc_srv_error_functions_unknown", 94261, 64, 125465, 92) }
    // Default 94326–94392 (67), Russian 125558–125668 (111).
    val aicc_srv_error_functions_wait_query: StringResource by lazy { init("aicc_srv_error_functions_wait_query", 94326, 67, 125558, 111) }
    // Default 94394–94456 (63), Russian 125670–125756 (87).
    val aicc_srv_error_groups_bound: StringResource by lazy { init("aicc_srv_error_groups_bound", 94394, 63, 125670, 87) }
    // Default 94458–94548 (91), Russian 125758–125860 (103).
    val aicc_srv_error_groups_connector_missing: StringResource by lazy { init("aicc_srv_error_groups_connector_missing", 94458, 91, 125758, 103) }
    // Default 94550–94606 (57), Russian 125862–125942 (81).
    val aicc_srv_error_groups_missing: StringResource by lazy { init("aicc_srv_error_groups_missing", 94550, 57, 125862, 81) }
    // Default 94608–94683 (76), Russian 125944–126043 (100).
    val aicc_srv_error_groups_name_taken: StringResource by lazy { init("aicc_srv_error_groups_name_taken", 94608, 76, 125944, 100) }
    // Default 94685–94763 (79), Russian 126045–126171 (127).
    val aicc_srv_error_groups_unknown_users: StringResource by lazy { init("aicc_srv_error_groups_unknown_users", 94685, 79, 126045, 127) }
    // Default 94765–94832 (68), Russian 126173–126252 (80).
    val aicc_srv_error_mail_address_required: StringResource by lazy { init("aicc_srv_error_mail_address_required", 94765, 68, 126173, 80) }
    // 84 default bytes from 94834 and 96 Russian bytes from 126254.
    val aicc_srv_error_mail_already_sent: StringResource by lazy { init("aicc_srv_error_mail_already_sent", 94834, 84, 126254, 96) }
    // Last entry: the default range ends at 94992 and the Russian range at 126444. Each file must
    // therefore hold at least 94993 and 126445 bytes for this table to read in full.
    val aicc_srv_error_mail_attachment_missing: StringResource by lazy { init("aicc_srv_error_mail_attachment_missing", 94919, 74, 126351, 94) }
}

/**
 * Fills the caller's map with 500 key-to-resource pairs, one put per property. Reading each
 * property runs its lazy initializer, so one call builds every resource in this object, not just
 * the ones later looked up. put overwrites any value already stored under the same key. A second
 * call, or a map that already holds these names, therefore ends with the same instances. The
 * annotation passes the library's internal-API opt-in requirement on to callers.
 */
@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
    // The first put reads CommonMainString2.aicc_monitoring_missed_hint, which runs its
    // initializer. The map thus receives a built resource whose default item points at offset
    // 59858, size 55.
    map.put("aicc_monitoring_missed_hint", CommonMainString2.aicc_monitoring_missed_hint)
    // The literal key and the property name are written separately on each line. Here they match,
    // so a lookup by "aicc_monitoring_no_base_status" returns the instance whose id is
    // string:aicc_monitoring_no_base_status.
    map.put("aicc_monitoring_no_base_status", CommonMainString2.aicc_monitoring_no_base_status)
    map.put("aicc_monitoring_no_queue_stats", CommonMainString2.aicc_monitoring_no_queue_stats)
    // The value stored here is the object the operators getter returns, since both read the same
    // lazy property: one instance, not a copy.
    map.put("aicc_monitoring_operators", CommonMainString2.aicc_monitoring_operators)
    map.put("aicc_monitoring_operators_empty", CommonMainString2.aicc_monitoring_operators_empty)
    map.put("aicc_monitoring_operators_in_queue", CommonMainString2.aicc_monitoring_operators_in_queue)
    // put returns the previous value for the key, or null, and the result is discarded here. A
    // duplicate key in the caller's map is overwritten silently.
    map.put("aicc_monitoring_operators_in_queue_title", CommonMainString2.aicc_monitoring_operators_in_queue_title)
    map.put("aicc_monitoring_overdue_hint", CommonMainString2.aicc_monitoring_overdue_hint)
    map.put("aicc_monitoring_overdue_now", CommonMainString2.aicc_monitoring_overdue_now)
    map.put("aicc_monitoring_polling", CommonMainString2.aicc_monitoring_polling)
    // Stores the resource whose items read 67 bytes at 60467 and 95 bytes at 80627. The map keeps
    // only the reference, and the bytes are read later by whoever resolves the string.
    map.put("aicc_monitoring_queue_answered_hint", CommonMainString2.aicc_monitoring_queue_answered_hint)
    map.put("aicc_monitoring_queue_members_empty", CommonMainString2.aicc_monitoring_queue_members_empty)
    map.put("aicc_monitoring_queue_title", CommonMainString2.aicc_monitoring_queue_title)
    map.put("aicc_monitoring_queue_waiting", CommonMainString2.aicc_monitoring_queue_waiting)
    map.put("aicc_monitoring_queues", CommonMainString2.aicc_monitoring_queues)
    map.put("aicc_monitoring_refresh_failed", CommonMainString2.aicc_monitoring_refresh_failed)
    // The retry resource stored here has the shortest monitoring texts in this block, 37 and 53
    // bytes, at 60839 and 81111.
    map.put("aicc_monitoring_retry", CommonMainString2.aicc_monitoring_retry)
    map.put("aicc_monitoring_schedule_daily", CommonMainString2.aicc_monitoring_schedule_daily)
    map.put("aicc_monitoring_schedule_hint", CommonMainString2.aicc_monitoring_schedule_hint)
    map.put("aicc_monitoring_schedule_overnight", CommonMainString2.aicc_monitoring_schedule_overnight)
    map.put("aicc_monitoring_schedule_timezone", CommonMainString2.aicc_monitoring_schedule_timezone)
    map.put("aicc_monitoring_schedule_value", CommonMainString2.aicc_monitoring_schedule_value)
    // If the caller's map keeps insertion order, as a LinkedHashMap does, this seconds entry lands
    // after the schedule entries, following the order of these lines.
    map.put("aicc_monitoring_seconds", CommonMainString2.aicc_monitoring_seconds)
    map.put("aicc_monitoring_section_not_found", CommonMainString2.aicc_monitoring_section_not_found)
    map.put("aicc_monitoring_section_operators", CommonMainString2.aicc_monitoring_section_operators)
    map.put("aicc_monitoring_sections_empty", CommonMainString2.aicc_monitoring_sections_empty)
    map.put("aicc_monitoring_serving_now", CommonMainString2.aicc_monitoring_serving_now)
    map.put("aicc_monitoring_statistics", CommonMainString2.aicc_monitoring_statistics)
    map.put("aicc_monitoring_waiting_chart", CommonMainString2.aicc_monitoring_waiting_chart)
    map.put("aicc_monitoring_waiting_now", CommonMainString2.aicc_monitoring_waiting_now)
    // The seven weekday puts run in order 1 to 7. In an insertion-ordered map, iteration yields
    // them in that sequence.
    map.put("aicc_monitoring_weekday_1", CommonMainString2.aicc_monitoring_weekday_1)
    map.put("aicc_monitoring_weekday_2", CommonMainString2.aicc_monitoring_weekday_2)
    map.put("aicc_monitoring_weekday_3", CommonMainString2.aicc_monitoring_weekday_3)
    map.put("aicc_monitoring_weekday_4", CommonMainString2.aicc_monitoring_weekday_4)
    map.put("aicc_monitoring_weekday_5", CommonMainString2.aicc_monitoring_weekday_5)
    map.put("aicc_monitoring_weekday_6", CommonMainString2.aicc_monitoring_weekday_6)
    // The weekday_7 entry stored here points at 61906 and 82514, 6 × 38 and 6 × 42 past weekday_1.
    map.put("aicc_monitoring_weekday_7", CommonMainString2.aicc_monitoring_weekday_7)
    // The first relatives entry stored. Its Russian item reads 141 bytes, more than twice the 61
    // default bytes.
    map.put("aicc_relatives_failed", CommonMainString2.aicc_relatives_failed)
    map.put("aicc_relatives_unavailable", CommonMainString2.aicc_relatives_unavailable)
    // Stores rooms_apply under its own name. By this point in the call, the 43 monitoring and
    // relatives resources above it have already been built.
    map.put("aicc_rooms_apply", CommonMainString2.aicc_rooms_apply)
    map.put("aicc_rooms_attention", CommonMainString2.aicc_rooms_attention)
    map.put("aicc_rooms_cancel", CommonMainString2.aicc_rooms_cancel)
    map.put("aicc_rooms_card_no_sessions", CommonMainString2.aicc_rooms_card_no_sessions)
    map.put("aicc_rooms_card_sessions_less", CommonMainString2.aicc_rooms_card_sessions_less)
    map.put("aicc_rooms_card_sessions_more", CommonMainString2.aicc_rooms_card_sessions_more)
    map.put("aicc_rooms_channel_call", CommonMainString2.aicc_rooms_channel_call)
    map.put("aicc_rooms_channel_email", CommonMainString2.aicc_rooms_channel_email)
    map.put("aicc_rooms_channel_widget", CommonMainString2.aicc_rooms_channel_widget)
    map.put("aicc_rooms_chat_back", CommonMainString2.aicc_rooms_chat_back)
    map.put("aicc_rooms_chat_select", CommonMainString2.aicc_rooms_chat_select)
    // Stores the resource for ai_farewell, default 62588/71 and Russian 83460/75.
    map.put("aicc_rooms_close_reason_ai_farewell", CommonMainString2.aicc_rooms_close_reason_ai_farewell)
    map.put("aicc_rooms_close_reason_call_ended", CommonMainString2.aicc_rooms_close_reason_call_ended)
    map.put("aicc_rooms_close_reason_call_timed_out", CommonMainString2.aicc_rooms_close_reason_call_timed_out)
    map.put("aicc_rooms_close_reason_client_left", CommonMainString2.aicc_rooms_close_reason_client_left)
    map.put("aicc_rooms_close_reason_client_silent", CommonMainString2.aicc_rooms_close_reason_client_silent)
    map.put("aicc_rooms_close_reason_cutover", CommonMainString2.aicc_rooms_close_reason_cutover)
    map.put("aicc_rooms_close_reason_imported", CommonMainString2.aicc_rooms_close_reason_imported)
    map.put("aicc_rooms_close_reason_moved", CommonMainString2.aicc_rooms_close_reason_moved)
    map.put("aicc_rooms_close_reason_no_reply", CommonMainString2.aicc_rooms_close_reason_no_reply)
    map.put("aicc_rooms_close_reason_notification", CommonMainString2.aicc_rooms_close_reason_notification)
    map.put("aicc_rooms_close_reason_operator", CommonMainString2.aicc_rooms_close_reason_operator)
    map.put("aicc_rooms_close_reason_replied", CommonMainString2.aicc_rooms_close_reason_replied)
    map.put("aicc_rooms_close_reason_spam", CommonMainString2.aicc_rooms_close_reason_spam)
    map.put("aicc_rooms_expand_list", CommonMainString2.aicc_rooms_expand_list)
    map.put("aicc_rooms_filters", CommonMainString2.aicc_rooms_filters)
    map.put("aicc_rooms_filters_tags", CommonMainString2.aicc_rooms_filters_tags)
    map.put("aicc_rooms_hide_monitoring", CommonMainString2.aicc_rooms_hide_monitoring)
    // Stores idle_exited, whose default item reads 98 bytes from 63564.
    map.put("aicc_rooms_idle_exited", CommonMainString2.aicc_rooms_idle_exited)
    map.put("aicc_rooms_missed_reason_away", CommonMainString2.aicc_rooms_missed_reason_away)
    map.put("aicc_rooms_missed_reason_offline", CommonMainString2.aicc_rooms_missed_reason_offline)
    map.put("aicc_rooms_missed_reason_silent", CommonMainString2.aicc_rooms_missed_reason_silent)
    map.put("aicc_rooms_missed_reason_unanswered", CommonMainString2.aicc_rooms_missed_reason_unanswered)
    map.put("aicc_rooms_missed_short_away", CommonMainString2.aicc_rooms_missed_short_away)
    map.put("aicc_rooms_missed_short_offline", CommonMainString2.aicc_rooms_missed_short_offline)
    map.put("aicc_rooms_missed_short_silent", CommonMainString2.aicc_rooms_missed_short_silent)
    map.put("aicc_rooms_missed_short_unanswered", CommonMainString2.aicc_rooms_missed_short_unanswered)
    // Stores mode_bot, one of the shortest texts here at 31 default bytes.
    map.put("aicc_rooms_mode_bot", CommonMainString2.aicc_rooms_mode_bot)
    map.put("aicc_rooms_notify_call", CommonMainString2.aicc_rooms_notify_call)
    map.put("aicc_rooms_notify_client", CommonMainString2.aicc_rooms_notify_client)
    map.put("aicc_rooms_notify_colleague", CommonMainString2.aicc_rooms_notify_colleague)
    map.put("aicc_rooms_notify_mention", CommonMainString2.aicc_rooms_notify_mention)
    map.put("aicc_rooms_notify_mention_room", CommonMainString2.aicc_rooms_notify_mention_room)
    map.put("aicc_rooms_notify_open", CommonMainString2.aicc_rooms_notify_open)
    map.put("aicc_rooms_notify_text", CommonMainString2.aicc_rooms_notify_text)
    map.put("aicc_rooms_open", CommonMainString2.aicc_rooms_open)
    map.put("aicc_rooms_operator", CommonMainString2.aicc_rooms_operator)
    map.put("aicc_rooms_panel_knowledge", CommonMainString2.aicc_rooms_panel_knowledge)
    map.put("aicc_rooms_panel_plots", CommonMainString2.aicc_rooms_panel_plots)
    map.put("aicc_rooms_panel_resize", CommonMainString2.aicc_rooms_panel_resize)
    map.put("aicc_rooms_problem_access", CommonMainString2.aicc_rooms_problem_access)
    map.put("aicc_rooms_problem_network", CommonMainString2.aicc_rooms_problem_network)
    map.put("aicc_rooms_problem_server", CommonMainString2.aicc_rooms_problem_server)
    // Stores problem_session, whose default and Russian items read 98 and 110 bytes.
    map.put("aicc_rooms_problem_session", CommonMainString2.aicc_rooms_problem_session)
    map.put("aicc_rooms_queue_channel", CommonMainString2.aicc_rooms_queue_channel)
    map.put("aicc_rooms_queue_mode", CommonMainString2.aicc_rooms_queue_mode)
    map.put("aicc_rooms_queue_search", CommonMainString2.aicc_rooms_queue_search)
    map.put("aicc_rooms_queue_title", CommonMainString2.aicc_rooms_queue_title)
    map.put("aicc_rooms_request_rejected", CommonMainString2.aicc_rooms_request_rejected)
    map.put("aicc_rooms_session_call_talk", CommonMainString2.aicc_rooms_session_call_talk)
    map.put("aicc_rooms_session_client_waits", CommonMainString2.aicc_rooms_session_client_waits)
    map.put("aicc_rooms_session_direction_in", CommonMainString2.aicc_rooms_session_direction_in)
    map.put("aicc_rooms_session_direction_out", CommonMainString2.aicc_rooms_session_direction_out)
    map.put("aicc_rooms_session_enter_failed", CommonMainString2.aicc_rooms_session_enter_failed)
    map.put("aicc_rooms_session_invited_by", CommonMainString2.aicc_rooms_session_invited_by)
    map.put("aicc_rooms_session_person_invited", CommonMainString2.aicc_rooms_session_person_invited)
    map.put("aicc_rooms_session_person_lead", CommonMainString2.aicc_rooms_session_person_lead)
    map.put("aicc_rooms_session_person_observer", CommonMainString2.aicc_rooms_session_person_observer)
    map.put("aicc_rooms_session_person_participant", CommonMainString2.aicc_rooms_session_person_participant)
    map.put("aicc_rooms_session_previous", CommonMainString2.aicc_rooms_session_previous)
    map.put("aicc_rooms_session_we_wait", CommonMainString2.aicc_rooms_session_we_wait)
    // The call does not catch anything, so an exception thrown by a lazy initializer would
    // propagate out of the collector and stop the puts that follow. The map would keep only the
    // entries already stored.
    map.put("aicc_rooms_session_work_free", CommonMainString2.aicc_rooms_session_work_free)
    map.put("aicc_rooms_session_work_in", CommonMainString2.aicc_rooms_session_work_in)
    map.put("aicc_rooms_session_work_in_by", CommonMainString2.aicc_rooms_session_work_in_by)
    map.put("aicc_rooms_speaker_bot", CommonMainString2.aicc_rooms_speaker_bot)
    map.put("aicc_rooms_tags_all", CommonMainString2.aicc_rooms_tags_all)
    // Stores the first settings entry, with default offset 66312 and Russian offset 88184.
    map.put("aicc_settings_session_view", CommonMainString2.aicc_settings_session_view)
    map.put("aicc_settings_session_view_bubbles", CommonMainString2.aicc_settings_session_view_bubbles)
    map.put("aicc_settings_session_view_bubbles_hint", CommonMainString2.aicc_settings_session_view_bubbles_hint)
    map.put("aicc_settings_session_view_feed", CommonMainString2.aicc_settings_session_view_feed)
    map.put("aicc_settings_session_view_feed_hint", CommonMainString2.aicc_settings_session_view_feed_hint)
    map.put("aicc_settings_session_view_hint", CommonMainString2.aicc_settings_session_view_hint)
    // Stores the first dialog-event entry, with default bytes 66703–66779 and Russian bytes
    // 88715–88803.
    map.put("aicc_srv_dialog_event_agent_asked", CommonMainString2.aicc_srv_dialog_event_agent_asked)
    map.put("aicc_srv_dialog_event_agent_join", CommonMainString2.aicc_srv_dialog_event_agent_join)
    map.put("aicc_srv_dialog_event_agent_leave", CommonMainString2.aicc_srv_dialog_event_agent_leave)
    map.put("aicc_srv_dialog_event_analysis_requested", CommonMainString2.aicc_srv_dialog_event_analysis_requested)
    map.put("aicc_srv_dialog_event_assigned", CommonMainString2.aicc_srv_dialog_event_assigned)
    map.put("aicc_srv_dialog_event_call_answered", CommonMainString2.aicc_srv_dialog_event_call_answered)
    map.put("aicc_srv_dialog_event_call_ended", CommonMainString2.aicc_srv_dialog_event_call_ended)
    map.put("aicc_srv_dialog_event_call_ended_unanswered", CommonMainString2.aicc_srv_dialog_event_call_ended_unanswered)
    map.put("aicc_srv_dialog_event_call_in", CommonMainString2.aicc_srv_dialog_event_call_in)
    map.put("aicc_srv_dialog_event_call_in_via", CommonMainString2.aicc_srv_dialog_event_call_in_via)
    map.put("aicc_srv_dialog_event_call_noted", CommonMainString2.aicc_srv_dialog_event_call_noted)
    // Stores call_noted_bare separately from call_noted above. Each name maps to its own
    // StringResource with its own byte ranges.
    map.put("aicc_srv_dialog_event_call_noted_bare", CommonMainString2.aicc_srv_dialog_event_call_noted_bare)
    map.put("aicc_srv_dialog_event_call_out", CommonMainString2.aicc_srv_dialog_event_call_out)
    map.put("aicc_srv_dialog_event_call_out_via", CommonMainString2.aicc_srv_dialog_event_call_out_via)
    map.put("aicc_srv_dialog_event_call_ringing", CommonMainString2.aicc_srv_dialog_event_call_ringing)
    map.put("aicc_srv_dialog_event_call_ringing_operator", CommonMainString2.aicc_srv_dialog_event_call_ringing_operator)
    map.put("aicc_srv_dialog_event_client_identified", CommonMainString2.aicc_srv_dialog_event_client_identified)
    map.put("aicc_srv_dialog_event_client_wrote", CommonMainString2.aicc_srv_dialog_event_client_wrote)
    map.put("aicc_srv_dialog_event_client_wrote_in", CommonMainString2.aicc_srv_dialog_event_client_wrote_in)
    map.put("aicc_srv_dialog_event_closed", CommonMainString2.aicc_srv_dialog_event_closed)
    // Stores device_user_changed, whose Russian item reads 133 bytes against 81 default bytes.
    map.put("aicc_srv_dialog_event_device_user_changed", CommonMainString2.aicc_srv_dialog_event_device_user_changed)
    map.put("aicc_srv_dialog_event_end_check_requested", CommonMainString2.aicc_srv_dialog_event_end_check_requested)
    map.put("aicc_srv_dialog_event_error_bot_blocked", CommonMainString2.aicc_srv_dialog_event_error_bot_blocked)
    map.put("aicc_srv_dialog_event_error_chat_not_found", CommonMainString2.aicc_srv_dialog_event_error_chat_not_found)
    map.put("aicc_srv_dialog_event_error_conflict", CommonMainString2.aicc_srv_dialog_event_error_conflict)
    map.put("aicc_srv_dialog_event_error_forbidden", CommonMainString2.aicc_srv_dialog_event_error_forbidden)
    map.put("aicc_srv_dialog_event_error_network", CommonMainString2.aicc_srv_dialog_event_error_network)
    map.put("aicc_srv_dialog_event_error_not_found", CommonMainString2.aicc_srv_dialog_event_error_not_found)
    // Stores polling_conflict, the longest default text among these error entries at 112 bytes.
    map.put("aicc_srv_dialog_event_error_polling_conflict", CommonMainString2.aicc_srv_dialog_event_error_polling_conflict)
    map.put("aicc_srv_dialog_event_error_rejected", CommonMainString2.aicc_srv_dialog_event_error_rejected)
    map.put("aicc_srv_dialog_event_error_server", CommonMainString2.aicc_srv_dialog_event_error_server)
    map.put("aicc_srv_dialog_event_error_timeout", CommonMainString2.aicc_srv_dialog_event_error_timeout)
    map.put("aicc_srv_dialog_event_error_too_many_requests", CommonMainString2.aicc_srv_dialog_event_error_too_many_requests)
    map.put("aicc_srv_dialog_event_error_unauthorized", CommonMainString2.aicc_srv_dialog_event_error_unauthorized)
    map.put("aicc_srv_dialog_event_error_user_deactivated", CommonMainString2.aicc_srv_dialog_event_error_user_deactivated)
    map.put("aicc_srv_dialog_event_escalated", CommonMainString2.aicc_srv_dialog_event_escalated)
    map.put("aicc_srv_dialog_event_filler_requested", CommonMainString2.aicc_srv_dialog_event_filler_requested)
    map.put("aicc_srv_dialog_event_level_chosen", CommonMainString2.aicc_srv_dialog_event_level_chosen)
    map.put("aicc_srv_dialog_event_offer_made", CommonMainString2.aicc_srv_dialog_event_offer_made)
    map.put("aicc_srv_dialog_event_offer_withdrawn", CommonMainString2.aicc_srv_dialog_event_offer_withdrawn)
    map.put("aicc_srv_dialog_event_opened_call", CommonMainString2.aicc_srv_dialog_event_opened_call)
    map.put("aicc_srv_dialog_event_opened_message", CommonMainString2.aicc_srv_dialog_event_opened_message)
    map.put("aicc_srv_dialog_event_part_channel_email", CommonMainString2.aicc_srv_dialog_event_part_channel_email)
    map.put("aicc_srv_dialog_event_part_channel_manual", CommonMainString2.aicc_srv_dialog_event_part_channel_manual)
    map.put("aicc_srv_dialog_event_part_channel_phone", CommonMainString2.aicc_srv_dialog_event_part_channel_phone)
    map.put("aicc_srv_dialog_event_part_channel_schedule", CommonMainString2.aicc_srv_dialog_event_part_channel_schedule)
    // Stores part_channel_tg, whose two items read equal 57-byte spans.
    map.put("aicc_srv_dialog_event_part_channel_tg", CommonMainString2.aicc_srv_dialog_event_part_channel_tg)
    map.put("aicc_srv_dialog_event_part_channel_unknown", CommonMainString2.aicc_srv_dialog_event_part_channel_unknown)
    map.put("aicc_srv_dialog_event_part_channel_widget", CommonMainString2.aicc_srv_dialog_event_part_channel_widget)
    map.put("aicc_srv_dialog_event_part_client_tg", CommonMainString2.aicc_srv_dialog_event_part_client_tg)
    map.put("aicc_srv_dialog_event_part_client_widget", CommonMainString2.aicc_srv_dialog_event_part_client_widget)
    map.put("aicc_srv_dialog_event_part_connector_active", CommonMainString2.aicc_srv_dialog_event_part_connector_active)
    map.put("aicc_srv_dialog_event_part_connector_draft", CommonMainString2.aicc_srv_dialog_event_part_connector_draft)
    map.put("aicc_srv_dialog_event_part_connector_revoked", CommonMainString2.aicc_srv_dialog_event_part_connector_revoked)
    map.put("aicc_srv_dialog_event_part_connector_suspended", CommonMainString2.aicc_srv_dialog_event_part_connector_suspended)
    map.put("aicc_srv_dialog_event_part_handler_ai_agent", CommonMainString2.aicc_srv_dialog_event_part_handler_ai_agent)
    map.put("aicc_srv_dialog_event_part_handler_any", CommonMainString2.aicc_srv_dialog_event_part_handler_any)
    map.put("aicc_srv_dialog_event_part_handler_external_agent", CommonMainString2.aicc_srv_dialog_event_part_handler_external_agent)
    map.put("aicc_srv_dialog_event_part_handler_managers", CommonMainString2.aicc_srv_dialog_event_part_handler_managers)
    map.put("aicc_srv_dialog_event_part_handler_n8n", CommonMainString2.aicc_srv_dialog_event_part_handler_n8n)
    map.put("aicc_srv_dialog_event_part_handler_named", CommonMainString2.aicc_srv_dialog_event_part_handler_named)
    map.put("aicc_srv_dialog_event_part_handler_operator", CommonMainString2.aicc_srv_dialog_event_part_handler_operator)
    map.put("aicc_srv_dialog_event_part_handler_operator_queue", CommonMainString2.aicc_srv_dialog_event_part_handler_operator_queue)
    map.put("aicc_srv_dialog_event_part_handler_person", CommonMainString2.aicc_srv_dialog_event_part_handler_person)
    map.put("aicc_srv_dialog_event_part_handler_scenario", CommonMainString2.aicc_srv_dialog_event_part_handler_scenario)
    // Stores part_item_ai, with 46 bytes in both files at 71101 and 94497.
    map.put("aicc_srv_dialog_event_part_item_ai", CommonMainString2.aicc_srv_dialog_event_part_item_ai)
    map.put("aicc_srv_dialog_event_part_item_bot", CommonMainString2.aicc_srv_dialog_event_part_item_bot)
    map.put("aicc_srv_dialog_event_part_item_call_client", CommonMainString2.aicc_srv_dialog_event_part_item_call_client)
    map.put("aicc_srv_dialog_event_part_item_call_operator", CommonMainString2.aicc_srv_dialog_event_part_item_call_operator)
    map.put("aicc_srv_dialog_event_part_item_call_operator_named", CommonMainString2.aicc_srv_dialog_event_part_item_call_operator_named)
    map.put("aicc_srv_dialog_event_part_item_client", CommonMainString2.aicc_srv_dialog_event_part_item_client)
    map.put("aicc_srv_dialog_event_part_item_hint", CommonMainString2.aicc_srv_dialog_event_part_item_hint)
    map.put("aicc_srv_dialog_event_part_item_notice", CommonMainString2.aicc_srv_dialog_event_part_item_notice)
    map.put("aicc_srv_dialog_event_part_item_operator", CommonMainString2.aicc_srv_dialog_event_part_item_operator)
    map.put("aicc_srv_dialog_event_part_item_system", CommonMainString2.aicc_srv_dialog_event_part_item_system)
    map.put("aicc_srv_dialog_event_part_item_transcript", CommonMainString2.aicc_srv_dialog_event_part_item_transcript)
    map.put("aicc_srv_dialog_event_part_level_ai_agent", CommonMainString2.aicc_srv_dialog_event_part_level_ai_agent)
    map.put("aicc_srv_dialog_event_part_level_lead", CommonMainString2.aicc_srv_dialog_event_part_level_lead)
    map.put("aicc_srv_dialog_event_part_level_none", CommonMainString2.aicc_srv_dialog_event_part_level_none)
    map.put("aicc_srv_dialog_event_part_level_operator", CommonMainString2.aicc_srv_dialog_event_part_level_operator)
    map.put("aicc_srv_dialog_event_part_level_scenario", CommonMainString2.aicc_srv_dialog_event_part_level_scenario)
    // Stores lines_few. The other three lines_ forms are put separately below, so the map holds
    // all four keys side by side.
    map.put("aicc_srv_dialog_event_part_lines_few", CommonMainString2.aicc_srv_dialog_event_part_lines_few)
    map.put("aicc_srv_dialog_event_part_lines_many", CommonMainString2.aicc_srv_dialog_event_part_lines_many)
    map.put("aicc_srv_dialog_event_part_lines_one", CommonMainString2.aicc_srv_dialog_event_part_lines_one)
    // The fourth lines_ form, "other", points at 72266/66 and 95922/74.
    map.put("aicc_srv_dialog_event_part_lines_other", CommonMainString2.aicc_srv_dialog_event_part_lines_other)
    map.put("aicc_srv_dialog_event_part_notice_call_answered", CommonMainString2.aicc_srv_dialog_event_part_notice_call_answered)
    map.put("aicc_srv_dialog_event_part_notice_call_timed_out", CommonMainString2.aicc_srv_dialog_event_part_notice_call_timed_out)
    map.put("aicc_srv_dialog_event_part_notice_session_ended", CommonMainString2.aicc_srv_dialog_event_part_notice_session_ended)
    map.put("aicc_srv_dialog_event_part_notice_session_started", CommonMainString2.aicc_srv_dialog_event_part_notice_session_started)
    map.put("aicc_srv_dialog_event_part_operator", CommonMainString2.aicc_srv_dialog_event_part_operator)
    map.put("aicc_srv_dialog_event_part_operator_ext", CommonMainString2.aicc_srv_dialog_event_part_operator_ext)
    map.put("aicc_srv_dialog_event_part_operator_named_ext", CommonMainString2.aicc_srv_dialog_event_part_operator_named_ext)
    map.put("aicc_srv_dialog_event_part_other_manager", CommonMainString2.aicc_srv_dialog_event_part_other_manager)
    map.put("aicc_srv_dialog_event_part_transcription_async", CommonMainString2.aicc_srv_dialog_event_part_transcription_async)
    map.put("aicc_srv_dialog_event_part_transcription_both", CommonMainString2.aicc_srv_dialog_event_part_transcription_both)
    map.put("aicc_srv_dialog_event_part_transcription_none", CommonMainString2.aicc_srv_dialog_event_part_transcription_none)
    map.put("aicc_srv_dialog_event_part_transcription_streaming", CommonMainString2.aicc_srv_dialog_event_part_transcription_streaming)
    map.put("aicc_srv_dialog_event_part_transcription_stt_fail", CommonMainString2.aicc_srv_dialog_event_part_transcription_stt_fail)
    map.put("aicc_srv_dialog_event_part_transcription_unset", CommonMainString2.aicc_srv_dialog_event_part_transcription_unset)
    map.put("aicc_srv_dialog_event_part_via_phone", CommonMainString2.aicc_srv_dialog_event_part_via_phone)
    map.put("aicc_srv_dialog_event_part_via_vpbx", CommonMainString2.aicc_srv_dialog_event_part_via_vpbx)
    map.put("aicc_srv_dialog_event_part_wrote_call", CommonMainString2.aicc_srv_dialog_event_part_wrote_call)
    map.put("aicc_srv_dialog_event_part_wrote_email", CommonMainString2.aicc_srv_dialog_event_part_wrote_email)
    map.put("aicc_srv_dialog_event_part_wrote_telegram", CommonMainString2.aicc_srv_dialog_event_part_wrote_telegram)
    map.put("aicc_srv_dialog_event_part_wrote_widget", CommonMainString2.aicc_srv_dialog_event_part_wrote_widget)
    // Stores reason_abandoned, default 73798/58 and Russian 97866/62.
    map.put("aicc_srv_dialog_event_reason_abandoned", CommonMainString2.aicc_srv_dialog_event_reason_abandoned)
    map.put("aicc_srv_dialog_event_reason_ai_fallback", CommonMainString2.aicc_srv_dialog_event_reason_ai_fallback)
    map.put("aicc_srv_dialog_event_reason_ai_farewell", CommonMainString2.aicc_srv_dialog_event_reason_ai_farewell)
    map.put("aicc_srv_dialog_event_reason_assistant", CommonMainString2.aicc_srv_dialog_event_reason_assistant)
    map.put("aicc_srv_dialog_event_reason_busy", CommonMainString2.aicc_srv_dialog_event_reason_busy)
    map.put("aicc_srv_dialog_event_reason_call_ended", CommonMainString2.aicc_srv_dialog_event_reason_call_ended)
    map.put("aicc_srv_dialog_event_reason_call_timed_out", CommonMainString2.aicc_srv_dialog_event_reason_call_timed_out)
    map.put("aicc_srv_dialog_event_reason_client_left", CommonMainString2.aicc_srv_dialog_event_reason_client_left)
    map.put("aicc_srv_dialog_event_reason_client_silent", CommonMainString2.aicc_srv_dialog_event_reason_client_silent)
    map.put("aicc_srv_dialog_event_reason_completed", CommonMainString2.aicc_srv_dialog_event_reason_completed)
    map.put("aicc_srv_dialog_event_reason_continued", CommonMainString2.aicc_srv_dialog_event_reason_continued)
    map.put("aicc_srv_dialog_event_reason_cutover", CommonMainString2.aicc_srv_dialog_event_reason_cutover)
    map.put("aicc_srv_dialog_event_reason_imported", CommonMainString2.aicc_srv_dialog_event_reason_imported)
    map.put("aicc_srv_dialog_event_reason_manual", CommonMainString2.aicc_srv_dialog_event_reason_manual)
    // The map's own thread safety governs concurrent collector calls. The lazy properties read
    // here are built once whichever thread reaches them first.
    map.put("aicc_srv_dialog_event_reason_moved", CommonMainString2.aicc_srv_dialog_event_reason_moved)
    map.put("aicc_srv_dialog_event_reason_needs_operator", CommonMainString2.aicc_srv_dialog_event_reason_needs_operator)
    map.put("aicc_srv_dialog_event_reason_new", CommonMainString2.aicc_srv_dialog_event_reason_new)
    map.put("aicc_srv_dialog_event_reason_no_candidates_left", CommonMainString2.aicc_srv_dialog_event_reason_no_candidates_left)
    map.put("aicc_srv_dialog_event_reason_no_reply", CommonMainString2.aicc_srv_dialog_event_reason_no_reply)
    map.put("aicc_srv_dialog_event_reason_not_mine", CommonMainString2.aicc_srv_dialog_event_reason_not_mine)
    map.put("aicc_srv_dialog_event_reason_notification", CommonMainString2.aicc_srv_dialog_event_reason_notification)
    map.put("aicc_srv_dialog_event_reason_operator", CommonMainString2.aicc_srv_dialog_event_reason_operator)
    map.put("aicc_srv_dialog_event_reason_operator_answered", CommonMainString2.aicc_srv_dialog_event_reason_operator_answered)
    map.put("aicc_srv_dialog_event_reason_operators_busy", CommonMainString2.aicc_srv_dialog_event_reason_operators_busy)
    map.put("aicc_srv_dialog_event_reason_owner_changed", CommonMainString2.aicc_srv_dialog_event_reason_owner_changed)
    map.put("aicc_srv_dialog_event_reason_owner_unavailable", CommonMainString2.aicc_srv_dialog_event_reason_owner_unavailable)
    // Stores reason_released. Its Russian range, 99998–100074, is the first in the table to cross
    // 100000.
    map.put("aicc_srv_dialog_event_reason_released", CommonMainString2.aicc_srv_dialog_event_reason_released)
    map.put("aicc_srv_dialog_event_reason_replied", CommonMainString2.aicc_srv_dialog_event_reason_replied)
    map.put("aicc_srv_dialog_event_reason_session_closed", CommonMainString2.aicc_srv_dialog_event_reason_session_closed)
    map.put("aicc_srv_dialog_event_reason_silence", CommonMainString2.aicc_srv_dialog_event_reason_silence)
    map.put("aicc_srv_dialog_event_reason_smart", CommonMainString2.aicc_srv_dialog_event_reason_smart)
    map.put("aicc_srv_dialog_event_reason_spam", CommonMainString2.aicc_srv_dialog_event_reason_spam)
    map.put("aicc_srv_dialog_event_reason_unknown", CommonMainString2.aicc_srv_dialog_event_reason_unknown)
    map.put("aicc_srv_dialog_event_reply_dropped", CommonMainString2.aicc_srv_dialog_event_reply_dropped)
    // Stores reply_dropped_epoch, default 109 bytes and Russian 149 bytes.
    map.put("aicc_srv_dialog_event_reply_dropped_epoch", CommonMainString2.aicc_srv_dialog_event_reply_dropped_epoch)
    map.put("aicc_srv_dialog_event_reply_failed", CommonMainString2.aicc_srv_dialog_event_reply_failed)
    map.put("aicc_srv_dialog_event_reply_sent", CommonMainString2.aicc_srv_dialog_event_reply_sent)
    map.put("aicc_srv_dialog_event_revoked", CommonMainString2.aicc_srv_dialog_event_revoked)
    map.put("aicc_srv_dialog_event_room_assigned", CommonMainString2.aicc_srv_dialog_event_room_assigned)
    map.put("aicc_srv_dialog_event_room_creating", CommonMainString2.aicc_srv_dialog_event_room_creating)
    map.put("aicc_srv_dialog_event_room_delivered", CommonMainString2.aicc_srv_dialog_event_room_delivered)
    map.put("aicc_srv_dialog_event_room_failed", CommonMainString2.aicc_srv_dialog_event_room_failed)
    map.put("aicc_srv_dialog_event_room_retry", CommonMainString2.aicc_srv_dialog_event_room_retry)
    map.put("aicc_srv_dialog_event_room_waiting_client_room", CommonMainString2.aicc_srv_dialog_event_room_waiting_client_room)
    map.put("aicc_srv_dialog_event_room_waiting_move", CommonMainString2.aicc_srv_dialog_event_room_waiting_move)
    map.put("aicc_srv_dialog_event_room_waiting_session", CommonMainString2.aicc_srv_dialog_event_room_waiting_session)
    // Stores rts_closed. rts_opened on the next line has identical sizes at different offsets.
    map.put("aicc_srv_dialog_event_rts_closed", CommonMainString2.aicc_srv_dialog_event_rts_closed)
    map.put("aicc_srv_dialog_event_rts_opened", CommonMainString2.aicc_srv_dialog_event_rts_opened)
    map.put("aicc_srv_dialog_event_rts_rejected", CommonMainString2.aicc_srv_dialog_event_rts_rejected)
    map.put("aicc_srv_dialog_event_session_current", CommonMainString2.aicc_srv_dialog_event_session_current)
    map.put("aicc_srv_dialog_event_session_led", CommonMainString2.aicc_srv_dialog_event_session_led)
    map.put("aicc_srv_dialog_event_session_reassigned", CommonMainString2.aicc_srv_dialog_event_session_reassigned)
    map.put("aicc_srv_dialog_event_status_closed", CommonMainString2.aicc_srv_dialog_event_status_closed)
    map.put("aicc_srv_dialog_event_status_open", CommonMainString2.aicc_srv_dialog_event_status_open)
    map.put("aicc_srv_dialog_event_transcript_accepted", CommonMainString2.aicc_srv_dialog_event_transcript_accepted)
    map.put("aicc_srv_dialog_event_transcript_accepted_fallback", CommonMainString2.aicc_srv_dialog_event_transcript_accepted_fallback)
    map.put("aicc_srv_dialog_event_transcript_dropped", CommonMainString2.aicc_srv_dialog_event_transcript_dropped)
    map.put("aicc_srv_dialog_event_transcription_chosen", CommonMainString2.aicc_srv_dialog_event_transcription_chosen)
    map.put("aicc_srv_dialog_event_unknown", CommonMainString2.aicc_srv_dialog_event_unknown)
    map.put("aicc_srv_dialog_event_user_moved", CommonMainString2.aicc_srv_dialog_event_user_moved)
    map.put("aicc_srv_dialog_event_why_connector_mode", CommonMainString2.aicc_srv_dialog_event_why_connector_mode)
    map.put("aicc_srv_dialog_event_why_no_schema", CommonMainString2.aicc_srv_dialog_event_why_no_schema)
    map.put("aicc_srv_dialog_event_why_outgoing", CommonMainString2.aicc_srv_dialog_event_why_outgoing)
    map.put("aicc_srv_dialog_event_why_phone", CommonMainString2.aicc_srv_dialog_event_why_phone)
    // Stores why_schema, with equal 60-byte spans in both files.
    map.put("aicc_srv_dialog_event_why_schema", CommonMainString2.aicc_srv_dialog_event_why_schema)
    map.put("aicc_srv_dialog_event_why_schema_absent", CommonMainString2.aicc_srv_dialog_event_why_schema_absent)
    map.put("aicc_srv_dialog_event_why_vpbx_failed", CommonMainString2.aicc_srv_dialog_event_why_vpbx_failed)
    map.put("aicc_srv_dialog_event_why_vpbx_not_configured", CommonMainString2.aicc_srv_dialog_event_why_vpbx_not_configured)
    map.put("aicc_srv_dialog_event_why_vpbx_schema_unknown", CommonMainString2.aicc_srv_dialog_event_why_vpbx_schema_unknown)
    map.put("aicc_srv_dialog_event_why_vpbx_unavailable", CommonMainString2.aicc_srv_dialog_event_why_vpbx_unavailable)
    map.put("aicc_srv_dialog_event_with_button", CommonMainString2.aicc_srv_dialog_event_with_button)
    map.put("aicc_srv_dialog_event_with_detail", CommonMainString2.aicc_srv_dialog_event_with_detail)
    map.put("aicc_srv_dialog_event_with_ext", CommonMainString2.aicc_srv_dialog_event_with_ext)
    map.put("aicc_srv_dialog_event_with_file", CommonMainString2.aicc_srv_dialog_event_with_file)
    map.put("aicc_srv_dialog_event_with_reason", CommonMainString2.aicc_srv_dialog_event_with_reason)
    map.put("aicc_srv_dialog_event_with_schema", CommonMainString2.aicc_srv_dialog_event_with_schema)
    map.put("aicc_srv_dialog_event_work_set", CommonMainString2.aicc_srv_dialog_event_work_set)
    map.put("aicc_srv_dialog_event_work_unset", CommonMainString2.aicc_srv_dialog_event_work_unset)
    // Stores the first srv_error entry, default 79203/93 and Russian 104819/129.
    map.put("aicc_srv_error_access_contragent_mismatch", CommonMainString2.aicc_srv_error_access_contragent_mismatch)
    map.put("aicc_srv_error_access_front_secret", CommonMainString2.aicc_srv_error_access_front_secret)
    map.put("aicc_srv_error_access_gateway_headers", CommonMainString2.aicc_srv_error_access_gateway_headers)
    map.put("aicc_srv_error_access_no_shared_secret", CommonMainString2.aicc_srv_error_access_no_shared_secret)
    map.put("aicc_srv_error_access_operator_not_in_contract", CommonMainString2.aicc_srv_error_access_operator_not_in_contract)
    map.put("aicc_srv_error_access_user_not_in_contract", CommonMainString2.aicc_srv_error_access_user_not_in_contract)
    map.put("aicc_srv_error_agents_ask_exists", CommonMainString2.aicc_srv_error_agents_ask_exists)
    map.put("aicc_srv_error_agents_bot_off", CommonMainString2.aicc_srv_error_agents_bot_off)
    map.put("aicc_srv_error_agents_default_fixed", CommonMainString2.aicc_srv_error_agents_default_fixed)
    map.put("aicc_srv_error_agents_default_missing", CommonMainString2.aicc_srv_error_agents_default_missing)
    map.put("aicc_srv_error_agents_email_hints_only", CommonMainString2.aicc_srv_error_agents_email_hints_only)
    map.put("aicc_srv_error_agents_external_missing", CommonMainString2.aicc_srv_error_agents_external_missing)
    map.put("aicc_srv_error_agents_hints_disabled", CommonMainString2.aicc_srv_error_agents_hints_disabled)
    map.put("aicc_srv_error_agents_hints_mode", CommonMainString2.aicc_srv_error_agents_hints_mode)
    map.put("aicc_srv_error_agents_key_short", CommonMainString2.aicc_srv_error_agents_key_short)
    map.put("aicc_srv_error_agents_no_key_secret", CommonMainString2.aicc_srv_error_agents_no_key_secret)
    map.put("aicc_srv_error_agents_no_own", CommonMainString2.aicc_srv_error_agents_no_own)
    map.put("aicc_srv_error_agents_not_found", CommonMainString2.aicc_srv_error_agents_not_found)
    map.put("aicc_srv_error_agents_not_in_session", CommonMainString2.aicc_srv_error_agents_not_in_session)
    map.put("aicc_srv_error_agents_on_scheme", CommonMainString2.aicc_srv_error_agents_on_scheme)
    map.put("aicc_srv_error_agents_question_missing", CommonMainString2.aicc_srv_error_agents_question_missing)
    map.put("aicc_srv_error_agents_replies_disabled", CommonMainString2.aicc_srv_error_agents_replies_disabled)
    map.put("aicc_srv_error_agents_reply_chat_only", CommonMainString2.aicc_srv_error_agents_reply_chat_only)
    map.put("aicc_srv_error_agents_stub_missing", CommonMainString2.aicc_srv_error_agents_stub_missing)
    map.put("aicc_srv_error_agents_text_only", CommonMainString2.aicc_srv_error_agents_text_only)
    map.put("aicc_srv_error_agents_unavailable", CommonMainString2.aicc_srv_error_agents_unavailable)
    // Stores the first bridge error, at 81407 and 107695.
    map.put("aicc_srv_error_bridge_address_connector", CommonMainString2.aicc_srv_error_bridge_address_connector)
    map.put("aicc_srv_error_bridge_address_room_hidden", CommonMainString2.aicc_srv_error_bridge_address_room_hidden)
    map.put("aicc_srv_error_bridge_address_room_off", CommonMainString2.aicc_srv_error_bridge_address_room_off)
    map.put("aicc_srv_error_bridge_analysis_off", CommonMainString2.aicc_srv_error_bridge_analysis_off)
    map.put("aicc_srv_error_bridge_analysis_room_missing", CommonMainString2.aicc_srv_error_bridge_analysis_room_missing)
    map.put("aicc_srv_error_bridge_base_down", CommonMainString2.aicc_srv_error_bridge_base_down)
    map.put("aicc_srv_error_bridge_bind_keys", CommonMainString2.aicc_srv_error_bridge_bind_keys)
    map.put("aicc_srv_error_bridge_bind_off", CommonMainString2.aicc_srv_error_bridge_bind_off)
    map.put("aicc_srv_error_bridge_call_session_finish", CommonMainString2.aicc_srv_error_bridge_call_session_finish)
    map.put("aicc_srv_error_bridge_channel_kind", CommonMainString2.aicc_srv_error_bridge_channel_kind)
    map.put("aicc_srv_error_bridge_client_waits", CommonMainString2.aicc_srv_error_bridge_client_waits)
    // Stores closed_since, whose Russian text (86 bytes) is shorter than its default text (90).
    map.put("aicc_srv_error_bridge_closed_since", CommonMainString2.aicc_srv_error_bridge_closed_since)
    map.put("aicc_srv_error_bridge_contact_actions_off", CommonMainString2.aicc_srv_error_bridge_contact_actions_off)
    map.put("aicc_srv_error_bridge_contragent_id_digits", CommonMainString2.aicc_srv_error_bridge_contragent_id_digits)
    map.put("aicc_srv_error_bridge_contragent_no_room", CommonMainString2.aicc_srv_error_bridge_contragent_no_room)
    map.put("aicc_srv_error_bridge_contragent_not_in_room", CommonMainString2.aicc_srv_error_bridge_contragent_not_in_room)
    map.put("aicc_srv_error_bridge_contragent_number", CommonMainString2.aicc_srv_error_bridge_contragent_number)
    map.put("aicc_srv_error_bridge_create_name_required", CommonMainString2.aicc_srv_error_bridge_create_name_required)
    map.put("aicc_srv_error_bridge_create_not_lead", CommonMainString2.aicc_srv_error_bridge_create_not_lead)
    map.put("aicc_srv_error_bridge_create_widget_only", CommonMainString2.aicc_srv_error_bridge_create_widget_only)
    map.put("aicc_srv_error_bridge_cursor_bad", CommonMainString2.aicc_srv_error_bridge_cursor_bad)
    map.put("aicc_srv_error_bridge_dialog_led_by", CommonMainString2.aicc_srv_error_bridge_dialog_led_by)
    map.put("aicc_srv_error_bridge_email_closes_itself", CommonMainString2.aicc_srv_error_bridge_email_closes_itself)
    map.put("aicc_srv_error_bridge_field_text_max", CommonMainString2.aicc_srv_error_bridge_field_text_max)
    map.put("aicc_srv_error_bridge_finish_off", CommonMainString2.aicc_srv_error_bridge_finish_off)
    map.put("aicc_srv_error_bridge_folders", CommonMainString2.aicc_srv_error_bridge_folders)
    map.put("aicc_srv_error_bridge_group_hot_normal", CommonMainString2.aicc_srv_error_bridge_group_hot_normal)
    map.put("aicc_srv_error_bridge_group_uuid", CommonMainString2.aicc_srv_error_bridge_group_uuid)
    map.put("aicc_srv_error_bridge_heartbeat_active_at", CommonMainString2.aicc_srv_error_bridge_heartbeat_active_at)
    map.put("aicc_srv_error_bridge_heartbeat_rooms", CommonMainString2.aicc_srv_error_bridge_heartbeat_rooms)
    map.put("aicc_srv_error_bridge_hint_delivered", CommonMainString2.aicc_srv_error_bridge_hint_delivered)
    map.put("aicc_srv_error_bridge_hint_missing", CommonMainString2.aicc_srv_error_bridge_hint_missing)
    map.put("aicc_srv_error_bridge_hint_remove_off", CommonMainString2.aicc_srv_error_bridge_hint_remove_off)
    map.put("aicc_srv_error_bridge_in_work_bool", CommonMainString2.aicc_srv_error_bridge_in_work_bool)
    map.put("aicc_srv_error_bridge_internal", CommonMainString2.aicc_srv_error_bridge_internal)
    map.put("aicc_srv_error_bridge_json_only", CommonMainString2.aicc_srv_error_bridge_json_only)
    map.put("aicc_srv_error_bridge_legal_type", CommonMainString2.aicc_srv_error_bridge_legal_type)
    map.put("aicc_srv_error_bridge_limit_range", CommonMainString2.aicc_srv_error_bridge_limit_range)
    map.put("aicc_srv_error_bridge_make_main_off", CommonMainString2.aicc_srv_error_bridge_make_main_off)
    map.put("aicc_srv_error_bridge_matrix_down", CommonMainString2.aicc_srv_error_bridge_matrix_down)
    map.put("aicc_srv_error_bridge_matrix_failed", CommonMainString2.aicc_srv_error_bridge_matrix_failed)
    map.put("aicc_srv_error_bridge_move_session_off", CommonMainString2.aicc_srv_error_bridge_move_session_off)
    map.put("aicc_srv_error_bridge_mxid_unknown", CommonMainString2.aicc_srv_error_bridge_mxid_unknown)
    // Stores no_reply_in_work, the largest entry in the table at 142 and 194 bytes.
    map.put("aicc_srv_error_bridge_no_reply_in_work", CommonMainString2.aicc_srv_error_bridge_no_reply_in_work)
    map.put("aicc_srv_error_bridge_no_reply_not_email", CommonMainString2.aicc_srv_error_bridge_no_reply_not_email)
    map.put("aicc_srv_error_bridge_no_reply_off", CommonMainString2.aicc_srv_error_bridge_no_reply_off)
    map.put("aicc_srv_error_bridge_not_hint", CommonMainString2.aicc_srv_error_bridge_not_hint)
    map.put("aicc_srv_error_bridge_not_synapse_admin", CommonMainString2.aicc_srv_error_bridge_not_synapse_admin)
    map.put("aicc_srv_error_bridge_operator_banned", CommonMainString2.aicc_srv_error_bridge_operator_banned)
    map.put("aicc_srv_error_bridge_orchestrator_down", CommonMainString2.aicc_srv_error_bridge_orchestrator_down)
    map.put("aicc_srv_error_bridge_participant_email_phone", CommonMainString2.aicc_srv_error_bridge_participant_email_phone)
    map.put("aicc_srv_error_bridge_participant_phone_email", CommonMainString2.aicc_srv_error_bridge_participant_phone_email)
    map.put("aicc_srv_error_bridge_party_id_digits", CommonMainString2.aicc_srv_error_bridge_party_id_digits)
    map.put("aicc_srv_error_bridge_path_not_parsed", CommonMainString2.aicc_srv_error_bridge_path_not_parsed)
    map.put("aicc_srv_error_bridge_query_length", CommonMainString2.aicc_srv_error_bridge_query_length)
    map.put("aicc_srv_error_bridge_rebind_off", CommonMainString2.aicc_srv_error_bridge_rebind_off)
    map.put("aicc_srv_error_bridge_recipient_room_failed", CommonMainString2.aicc_srv_error_bridge_recipient_room_failed)
    map.put("aicc_srv_error_bridge_reidentify_off", CommonMainString2.aicc_srv_error_bridge_reidentify_off)
    map.put("aicc_srv_error_bridge_reopen_off", CommonMainString2.aicc_srv_error_bridge_reopen_off)
    map.put("aicc_srv_error_bridge_room_ids", CommonMainString2.aicc_srv_error_bridge_room_ids)
    map.put("aicc_srv_error_bridge_room_ids_max", CommonMainString2.aicc_srv_error_bridge_room_ids_max)
    map.put("aicc_srv_error_bridge_room_missing", CommonMainString2.aicc_srv_error_bridge_room_missing)
    map.put("aicc_srv_error_bridge_room_no_contragent", CommonMainString2.aicc_srv_error_bridge_room_no_contragent)
    map.put("aicc_srv_error_bridge_room_not_read", CommonMainString2.aicc_srv_error_bridge_room_not_read)
    // Stores room_unknown_to_orchestrator, whose Russian item reads 182 bytes from 115084.
    map.put("aicc_srv_error_bridge_room_unknown_to_orchestrator", CommonMainString2.aicc_srv_error_bridge_room_unknown_to_orchestrator)
    map.put("aicc_srv_error_bridge_room_user_ids", CommonMainString2.aicc_srv_error_bridge_room_user_ids)
    map.put("aicc_srv_error_bridge_route_not_found", CommonMainString2.aicc_srv_error_bridge_route_not_found)
    map.put("aicc_srv_error_bridge_scope_address_domain", CommonMainString2.aicc_srv_error_bridge_scope_address_domain)
    map.put("aicc_srv_error_bridge_session_closed", CommonMainString2.aicc_srv_error_bridge_session_closed)
    map.put("aicc_srv_error_bridge_session_id_uuid", CommonMainString2.aicc_srv_error_bridge_session_id_uuid)
    map.put("aicc_srv_error_bridge_session_led_by_colleague", CommonMainString2.aicc_srv_error_bridge_session_led_by_colleague)
    map.put("aicc_srv_error_bridge_session_led_by_nobody", CommonMainString2.aicc_srv_error_bridge_session_led_by_nobody)
    map.put("aicc_srv_error_bridge_session_missing", CommonMainString2.aicc_srv_error_bridge_session_missing)
    map.put("aicc_srv_error_bridge_session_not_finished", CommonMainString2.aicc_srv_error_bridge_session_not_finished)
    map.put("aicc_srv_error_bridge_session_unknown", CommonMainString2.aicc_srv_error_bridge_session_unknown)
    map.put("aicc_srv_error_bridge_starting", CommonMainString2.aicc_srv_error_bridge_starting)
    map.put("aicc_srv_error_bridge_tags_max", CommonMainString2.aicc_srv_error_bridge_tags_max)
    map.put("aicc_srv_error_bridge_thread_missing", CommonMainString2.aicc_srv_error_bridge_thread_missing)
    map.put("aicc_srv_error_bridge_thread_root_required", CommonMainString2.aicc_srv_error_bridge_thread_root_required)
    map.put("aicc_srv_error_bridge_threads_mode", CommonMainString2.aicc_srv_error_bridge_threads_mode)
    map.put("aicc_srv_error_bridge_user_ids_range", CommonMainString2.aicc_srv_error_bridge_user_ids_range)
    map.put("aicc_srv_error_bridge_view_mode", CommonMainString2.aicc_srv_error_bridge_view_mode)
    map.put("aicc_srv_error_bridge_work_not_returnable", CommonMainString2.aicc_srv_error_bridge_work_not_returnable)
    map.put("aicc_srv_error_bridge_work_off", CommonMainString2.aicc_srv_error_bridge_work_off)
    // Stores calls_schema_missing, default 88396/71 and Russian 117324/103.
    map.put("aicc_srv_error_calls_schema_missing", CommonMainString2.aicc_srv_error_calls_schema_missing)
    map.put("aicc_srv_error_change_empty_edit", CommonMainString2.aicc_srv_error_change_empty_edit)
    map.put("aicc_srv_error_change_expired", CommonMainString2.aicc_srv_error_change_expired)
    map.put("aicc_srv_error_change_target_missing", CommonMainString2.aicc_srv_error_change_target_missing)
    map.put("aicc_srv_error_connector_replied", CommonMainString2.aicc_srv_error_connector_replied)
    map.put("aicc_srv_error_connector_replied_detail", CommonMainString2.aicc_srv_error_connector_replied_detail)
    map.put("aicc_srv_error_connectors_ai_assistant_bad", CommonMainString2.aicc_srv_error_connectors_ai_assistant_bad)
    map.put("aicc_srv_error_connectors_call_only", CommonMainString2.aicc_srv_error_connectors_call_only)
    map.put("aicc_srv_error_connectors_call_preview_bad", CommonMainString2.aicc_srv_error_connectors_call_preview_bad)
    map.put("aicc_srv_error_connectors_call_settings_bad", CommonMainString2.aicc_srv_error_connectors_call_settings_bad)
    map.put("aicc_srv_error_connectors_channel_unsupported", CommonMainString2.aicc_srv_error_connectors_channel_unsupported)
    map.put("aicc_srv_error_connectors_email_create_bad", CommonMainString2.aicc_srv_error_connectors_email_create_bad)
    map.put("aicc_srv_error_connectors_email_only", CommonMainString2.aicc_srv_error_connectors_email_only)
    map.put("aicc_srv_error_connectors_email_settings_bad", CommonMainString2.aicc_srv_error_connectors_email_settings_bad)
    map.put("aicc_srv_error_connectors_missing", CommonMainString2.aicc_srv_error_connectors_missing)
    map.put("aicc_srv_error_connectors_number_busy", CommonMainString2.aicc_srv_error_connectors_number_busy)
    map.put("aicc_srv_error_connectors_number_taken", CommonMainString2.aicc_srv_error_connectors_number_taken)
    map.put("aicc_srv_error_connectors_schema_taken", CommonMainString2.aicc_srv_error_connectors_schema_taken)
    map.put("aicc_srv_error_connectors_schema_taken_named", CommonMainString2.aicc_srv_error_connectors_schema_taken_named)
    map.put("aicc_srv_error_connectors_session_close_bad", CommonMainString2.aicc_srv_error_connectors_session_close_bad)
    map.put("aicc_srv_error_connectors_warn_too_late", CommonMainString2.aicc_srv_error_connectors_warn_too_late)
    map.put("aicc_srv_error_connectors_widget_only", CommonMainString2.aicc_srv_error_connectors_widget_only)
    map.put("aicc_srv_error_connectors_widget_too_large", CommonMainString2.aicc_srv_error_connectors_widget_too_large)
    // Stores the first core error, at 90310 and 119994.
    map.put("aicc_srv_error_core_account_id", CommonMainString2.aicc_srv_error_core_account_id)
    map.put("aicc_srv_error_core_all_flag", CommonMainString2.aicc_srv_error_core_all_flag)
    map.put("aicc_srv_error_core_analysis_no_agent", CommonMainString2.aicc_srv_error_core_analysis_no_agent)
    map.put("aicc_srv_error_core_analysis_off", CommonMainString2.aicc_srv_error_core_analysis_off)
    map.put("aicc_srv_error_core_archive_before_date", CommonMainString2.aicc_srv_error_core_archive_before_date)
    map.put("aicc_srv_error_core_archive_pair", CommonMainString2.aicc_srv_error_core_archive_pair)
    map.put("aicc_srv_error_core_before_date", CommonMainString2.aicc_srv_error_core_before_date)
    map.put("aicc_srv_error_core_client_account_missing", CommonMainString2.aicc_srv_error_core_client_account_missing)
    map.put("aicc_srv_error_core_client_missing", CommonMainString2.aicc_srv_error_core_client_missing)
    map.put("aicc_srv_error_core_client_session_missing", CommonMainString2.aicc_srv_error_core_client_session_missing)
    map.put("aicc_srv_error_core_close_before_future", CommonMainString2.aicc_srv_error_core_close_before_future)
    map.put("aicc_srv_error_core_connector_id_uuid", CommonMainString2.aicc_srv_error_core_connector_id_uuid)
    map.put("aicc_srv_error_core_contracts_hidden", CommonMainString2.aicc_srv_error_core_contracts_hidden)
    map.put("aicc_srv_error_core_contragent_id", CommonMainString2.aicc_srv_error_core_contragent_id)
    map.put("aicc_srv_error_core_create_contragent_bad", CommonMainString2.aicc_srv_error_core_create_contragent_bad)
    map.put("aicc_srv_error_core_cursor_bad", CommonMainString2.aicc_srv_error_core_cursor_bad)
    map.put("aicc_srv_error_core_directory_down", CommonMainString2.aicc_srv_error_core_directory_down)
    map.put("aicc_srv_error_core_group_mode", CommonMainString2.aicc_srv_error_core_group_mode)
    // Stores include_closed, default 82 bytes against 134 Russian bytes.
    map.put("aicc_srv_error_core_include_closed", CommonMainString2.aicc_srv_error_core_include_closed)
    map.put("aicc_srv_error_core_interaction_missing", CommonMainString2.aicc_srv_error_core_interaction_missing)
    map.put("aicc_srv_error_core_limit_positive", CommonMainString2.aicc_srv_error_core_limit_positive)
    map.put("aicc_srv_error_core_not_resettle_room", CommonMainString2.aicc_srv_error_core_not_resettle_room)
    map.put("aicc_srv_error_core_participant_phone_email", CommonMainString2.aicc_srv_error_core_participant_phone_email)
    map.put("aicc_srv_error_core_relative_account_missing", CommonMainString2.aicc_srv_error_core_relative_account_missing)
    map.put("aicc_srv_error_core_relative_missing", CommonMainString2.aicc_srv_error_core_relative_missing)
    map.put("aicc_srv_error_core_room_missing", CommonMainString2.aicc_srv_error_core_room_missing)
    map.put("aicc_srv_error_core_session_closed", CommonMainString2.aicc_srv_error_core_session_closed)
    map.put("aicc_srv_error_core_session_missing", CommonMainString2.aicc_srv_error_core_session_missing)
    map.put("aicc_srv_error_core_session_not_found", CommonMainString2.aicc_srv_error_core_session_not_found)
    map.put("aicc_srv_error_core_superscenario_missing", CommonMainString2.aicc_srv_error_core_superscenario_missing)
    // Stores email_chain_other_session, default 100 bytes from 92565.
    map.put("aicc_srv_error_email_chain_other_session", CommonMainString2.aicc_srv_error_email_chain_other_session)
    map.put("aicc_srv_error_email_no_recipient", CommonMainString2.aicc_srv_error_email_no_recipient)
    map.put("aicc_srv_error_email_no_session", CommonMainString2.aicc_srv_error_email_no_session)
    map.put("aicc_srv_error_email_not_found", CommonMainString2.aicc_srv_error_email_not_found)
    map.put("aicc_srv_error_email_other_mailbox", CommonMainString2.aicc_srv_error_email_other_mailbox)
    map.put("aicc_srv_error_email_status", CommonMainString2.aicc_srv_error_email_status)
    // Stores the first files error, at 93026 and 123762.
    map.put("aicc_srv_error_files_account_denied", CommonMainString2.aicc_srv_error_files_account_denied)
    map.put("aicc_srv_error_files_empty", CommonMainString2.aicc_srv_error_files_empty)
    map.put("aicc_srv_error_files_icon_limit", CommonMainString2.aicc_srv_error_files_icon_limit)
    map.put("aicc_srv_error_files_icon_too_large", CommonMainString2.aicc_srv_error_files_icon_too_large)
    map.put("aicc_srv_error_files_icon_types", CommonMainString2.aicc_srv_error_files_icon_types)
    map.put("aicc_srv_error_files_multipart_broken", CommonMainString2.aicc_srv_error_files_multipart_broken)
    map.put("aicc_srv_error_files_need_account", CommonMainString2.aicc_srv_error_files_need_account)
    map.put("aicc_srv_error_files_need_file", CommonMainString2.aicc_srv_error_files_need_file)
    map.put("aicc_srv_error_files_not_found", CommonMainString2.aicc_srv_error_files_not_found)
    map.put("aicc_srv_error_files_not_in_account", CommonMainString2.aicc_srv_error_files_not_in_account)
    map.put("aicc_srv_error_files_sound_missing", CommonMainString2.aicc_srv_error_files_sound_missing)
    map.put("aicc_srv_error_files_storage_id_shape", CommonMainString2.aicc_srv_error_files_storage_id_shape)
    map.put("aicc_srv_error_files_storage_off", CommonMainString2.aicc_srv_error_files_storage_off)
    map.put("aicc_srv_error_files_stored_limit", CommonMainString2.aicc_srv_error_files_stored_limit)
    map.put("aicc_srv_error_files_too_large", CommonMainString2.aicc_srv_error_files_too_large)
    map.put("aicc_srv_error_files_unknown_widget", CommonMainString2.aicc_srv_error_files_unknown_widget)
    // Stores functions_body_required, whose default and Russian sizes are close, 82 and 86.
    map.put("aicc_srv_error_functions_body_required", CommonMainString2.aicc_srv_error_functions_body_required)
    map.put("aicc_srv_error_functions_unknown", CommonMainString2.aicc_srv_error_functions_unknown)
    map.put("aicc_srv_error_functions_wait_query", CommonMainString2.aicc_srv_error_functions_wait_query)
    map.put("aicc_srv_error_groups_bound", CommonMainString2.aicc_srv_error_groups_bound)
    map.put("aicc_srv_error_groups_connector_missing", CommonMainString2.aicc_srv_error_groups_connector_missing)
    map.put("aicc_srv_error_groups_missing", CommonMainString2.aicc_srv_error_groups_missing)
    // Stores groups_name_taken, default 94608/76 and Russian 125944/100.
    map.put("aicc_srv_error_groups_name_taken", CommonMainString2.aicc_srv_error_groups_name_taken)
    map.put("aicc_srv_error_groups_unknown_users", CommonMainString2.aicc_srv_error_groups_unknown_users)
    map.put("aicc_srv_error_mail_address_required", CommonMainString2.aicc_srv_error_mail_address_required)
    map.put("aicc_srv_error_mail_already_sent", CommonMainString2.aicc_srv_error_mail_already_sent)
    // The last put. After it returns, all 500 lazy properties in CommonMainString2 have been
    // initialized.
    map.put("aicc_srv_error_mail_attachment_missing", CommonMainString2.aicc_srv_error_mail_attachment_missing)
}

/**
 * A getter, not a stored field: each read goes to CommonMainString2. The first read anywhere, here
 * or through the collector, builds the resource, and later reads return that same object.
 */
internal val Res.string.aicc_monitoring_missed_hint: StringResource
    get() = CommonMainString2.aicc_monitoring_missed_hint

/**
 * Returns the resource whose default item reads 58 bytes at 59914. Reference equality holds with
 * the map entry under the same name.
 */
internal val Res.string.aicc_monitoring_no_base_status: StringResource
    get() = CommonMainString2.aicc_monitoring_no_base_status

/**
 * Because it is internal, this getter is visible only inside this module; callers elsewhere cannot
 * reach Res.string.aicc_monitoring_no_queue_stats.
 */
internal val Res.string.aicc_monitoring_no_queue_stats: StringResource
    get() = CommonMainString2.aicc_monitoring_no_queue_stats

internal val Res.string.aicc_monitoring_operators: StringResource
    get() = CommonMainString2.aicc_monitoring_operators

internal val Res.string.aicc_monitoring_operators_empty: StringResource
    get() = CommonMainString2.aicc_monitoring_operators_empty

/**
 * Returns the operators_in_queue resource, default 60142/82 and Russian 80186/102.
 */
internal val Res.string.aicc_monitoring_operators_in_queue: StringResource
    get() = CommonMainString2.aicc_monitoring_operators_in_queue

internal val Res.string.aicc_monitoring_operators_in_queue_title: StringResource
    get() = CommonMainString2.aicc_monitoring_operators_in_queue_title

internal val Res.string.aicc_monitoring_overdue_hint: StringResource
    get() = CommonMainString2.aicc_monitoring_overdue_hint

internal val Res.string.aicc_monitoring_overdue_now: StringResource
    get() = CommonMainString2.aicc_monitoring_overdue_now

internal val Res.string.aicc_monitoring_polling: StringResource
    get() = CommonMainString2.aicc_monitoring_polling

internal val Res.string.aicc_monitoring_queue_answered_hint: StringResource
    get() = CommonMainString2.aicc_monitoring_queue_answered_hint

internal val Res.string.aicc_monitoring_queue_members_empty: StringResource
    get() = CommonMainString2.aicc_monitoring_queue_members_empty

internal val Res.string.aicc_monitoring_queue_title: StringResource
    get() = CommonMainString2.aicc_monitoring_queue_title

internal val Res.string.aicc_monitoring_queue_waiting: StringResource
    get() = CommonMainString2.aicc_monitoring_queue_waiting

internal val Res.string.aicc_monitoring_queues: StringResource
    get() = CommonMainString2.aicc_monitoring_queues

internal val Res.string.aicc_monitoring_refresh_failed: StringResource
    get() = CommonMainString2.aicc_monitoring_refresh_failed

/**
 * Returns the retry resource, with 37 default and 53 Russian bytes.
 */
internal val Res.string.aicc_monitoring_retry: StringResource
    get() = CommonMainString2.aicc_monitoring_retry

internal val Res.string.aicc_monitoring_schedule_daily: StringResource
    get() = CommonMainString2.aicc_monitoring_schedule_daily

internal val Res.string.aicc_monitoring_schedule_hint: StringResource
    get() = CommonMainString2.aicc_monitoring_schedule_hint

internal val Res.string.aicc_monitoring_schedule_overnight: StringResource
    get() = CommonMainString2.aicc_monitoring_schedule_overnight

internal val Res.string.aicc_monitoring_schedule_timezone: StringResource
    get() = CommonMainString2.aicc_monitoring_schedule_timezone

internal val Res.string.aicc_monitoring_schedule_value: StringResource
    get() = CommonMainString2.aicc_monitoring_schedule_value

internal val Res.string.aicc_monitoring_seconds: StringResource
    get() = CommonMainString2.aicc_monitoring_seconds

internal val Res.string.aicc_monitoring_section_not_found: StringResource
    get() = CommonMainString2.aicc_monitoring_section_not_found

internal val Res.string.aicc_monitoring_section_operators: StringResource
    get() = CommonMainString2.aicc_monitoring_section_operators

internal val Res.string.aicc_monitoring_sections_empty: StringResource
    get() = CommonMainString2.aicc_monitoring_sections_empty

internal val Res.string.aicc_monitoring_serving_now: StringResource
    get() = CommonMainString2.aicc_monitoring_serving_now

internal val Res.string.aicc_monitoring_statistics: StringResource
    get() = CommonMainString2.aicc_monitoring_statistics

internal val Res.string.aicc_monitoring_waiting_chart: StringResource
    get() = CommonMainString2.aicc_monitoring_waiting_chart

internal val Res.string.aicc_monitoring_waiting_now: StringResource
    get() = CommonMainString2.aicc_monitoring_waiting_now

/**
 * Returns weekday_1, whose items point at 61678 and 82262.
 */
internal val Res.string.aicc_monitoring_weekday_1: StringResource
    get() = CommonMainString2.aicc_monitoring_weekday_1

internal val Res.string.aicc_monitoring_weekday_2: StringResource
    get() = CommonMainString2.aicc_monitoring_weekday_2

internal val Res.string.aicc_monitoring_weekday_3: StringResource
    get() = CommonMainString2.aicc_monitoring_weekday_3

internal val Res.string.aicc_monitoring_weekday_4: StringResource
    get() = CommonMainString2.aicc_monitoring_weekday_4

internal val Res.string.aicc_monitoring_weekday_5: StringResource
    get() = CommonMainString2.aicc_monitoring_weekday_5

internal val Res.string.aicc_monitoring_weekday_6: StringResource
    get() = CommonMainString2.aicc_monitoring_weekday_6

/**
 * Returns weekday_7, at 61906 and 82514. All seven weekday getters return resources of identical
 * byte sizes.
 */
internal val Res.string.aicc_monitoring_weekday_7: StringResource
    get() = CommonMainString2.aicc_monitoring_weekday_7

/**
 * Returns the relatives_failed resource, whose Russian text is 141 bytes long.
 */
internal val Res.string.aicc_relatives_failed: StringResource
    get() = CommonMainString2.aicc_relatives_failed

internal val Res.string.aicc_relatives_unavailable: StringResource
    get() = CommonMainString2.aicc_relatives_unavailable

internal val Res.string.aicc_rooms_apply: StringResource
    get() = CommonMainString2.aicc_rooms_apply

internal val Res.string.aicc_rooms_attention: StringResource
    get() = CommonMainString2.aicc_rooms_attention

internal val Res.string.aicc_rooms_cancel: StringResource
    get() = CommonMainString2.aicc_rooms_cancel

internal val Res.string.aicc_rooms_card_no_sessions: StringResource
    get() = CommonMainString2.aicc_rooms_card_no_sessions

internal val Res.string.aicc_rooms_card_sessions_less: StringResource
    get() = CommonMainString2.aicc_rooms_card_sessions_less

internal val Res.string.aicc_rooms_card_sessions_more: StringResource
    get() = CommonMainString2.aicc_rooms_card_sessions_more

internal val Res.string.aicc_rooms_channel_call: StringResource
    get() = CommonMainString2.aicc_rooms_channel_call

internal val Res.string.aicc_rooms_channel_email: StringResource
    get() = CommonMainString2.aicc_rooms_channel_email

internal val Res.string.aicc_rooms_channel_widget: StringResource
    get() = CommonMainString2.aicc_rooms_channel_widget

internal val Res.string.aicc_rooms_chat_back: StringResource
    get() = CommonMainString2.aicc_rooms_chat_back

internal val Res.string.aicc_rooms_chat_select: StringResource
    get() = CommonMainString2.aicc_rooms_chat_select

/**
 * Returns ai_farewell, resolved through the same lazy val the collector reads.
 */
internal val Res.string.aicc_rooms_close_reason_ai_farewell: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_ai_farewell

internal val Res.string.aicc_rooms_close_reason_call_ended: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_call_ended

internal val Res.string.aicc_rooms_close_reason_call_timed_out: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_call_timed_out

internal val Res.string.aicc_rooms_close_reason_client_left: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_client_left

internal val Res.string.aicc_rooms_close_reason_client_silent: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_client_silent

internal val Res.string.aicc_rooms_close_reason_cutover: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_cutover

internal val Res.string.aicc_rooms_close_reason_imported: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_imported

internal val Res.string.aicc_rooms_close_reason_moved: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_moved

internal val Res.string.aicc_rooms_close_reason_no_reply: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_no_reply

internal val Res.string.aicc_rooms_close_reason_notification: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_notification

internal val Res.string.aicc_rooms_close_reason_operator: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_operator

internal val Res.string.aicc_rooms_close_reason_replied: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_replied

internal val Res.string.aicc_rooms_close_reason_spam: StringResource
    get() = CommonMainString2.aicc_rooms_close_reason_spam

internal val Res.string.aicc_rooms_expand_list: StringResource
    get() = CommonMainString2.aicc_rooms_expand_list

internal val Res.string.aicc_rooms_filters: StringResource
    get() = CommonMainString2.aicc_rooms_filters

internal val Res.string.aicc_rooms_filters_tags: StringResource
    get() = CommonMainString2.aicc_rooms_filters_tags

internal val Res.string.aicc_rooms_hide_monitoring: StringResource
    get() = CommonMainString2.aicc_rooms_hide_monitoring

/**
 * Returns idle_exited, with 98 default bytes from 63564.
 */
internal val Res.string.aicc_rooms_idle_exited: StringResource
    get() = CommonMainString2.aicc_rooms_idle_exited

internal val Res.string.aicc_rooms_missed_reason_away: StringResource
    get() = CommonMainString2.aicc_rooms_missed_reason_away

internal val Res.string.aicc_rooms_missed_reason_offline: StringResource
    get() = CommonMainString2.aicc_rooms_missed_reason_offline

internal val Res.string.aicc_rooms_missed_reason_silent: StringResource
    get() = CommonMainString2.aicc_rooms_missed_reason_silent

internal val Res.string.aicc_rooms_missed_reason_unanswered: StringResource
    get() = CommonMainString2.aicc_rooms_missed_reason_unanswered

internal val Res.string.aicc_rooms_missed_short_away: StringResource
    get() = CommonMainString2.aicc_rooms_missed_short_away

internal val Res.string.aicc_rooms_missed_short_offline: StringResource
    get() = CommonMainString2.aicc_rooms_missed_short_offline

internal val Res.string.aicc_rooms_missed_short_silent: StringResource
    get() = CommonMainString2.aicc_rooms_missed_short_silent

internal val Res.string.aicc_rooms_missed_short_unanswered: StringResource
    get() = CommonMainString2.aicc_rooms_missed_short_unanswered

/**
 * Returns mode_bot, with 31 default and 35 Russian bytes.
 */
internal val Res.string.aicc_rooms_mode_bot: StringResource
    get() = CommonMainString2.aicc_rooms_mode_bot

internal val Res.string.aicc_rooms_notify_call: StringResource
    get() = CommonMainString2.aicc_rooms_notify_call

internal val Res.string.aicc_rooms_notify_client: StringResource
    get() = CommonMainString2.aicc_rooms_notify_client

internal val Res.string.aicc_rooms_notify_colleague: StringResource
    get() = CommonMainString2.aicc_rooms_notify_colleague

internal val Res.string.aicc_rooms_notify_mention: StringResource
    get() = CommonMainString2.aicc_rooms_notify_mention

internal val Res.string.aicc_rooms_notify_mention_room: StringResource
    get() = CommonMainString2.aicc_rooms_notify_mention_room

internal val Res.string.aicc_rooms_notify_open: StringResource
    get() = CommonMainString2.aicc_rooms_notify_open

internal val Res.string.aicc_rooms_notify_text: StringResource
    get() = CommonMainString2.aicc_rooms_notify_text

internal val Res.string.aicc_rooms_open: StringResource
    get() = CommonMainString2.aicc_rooms_open

internal val Res.string.aicc_rooms_operator: StringResource
    get() = CommonMainString2.aicc_rooms_operator

internal val Res.string.aicc_rooms_panel_knowledge: StringResource
    get() = CommonMainString2.aicc_rooms_panel_knowledge

internal val Res.string.aicc_rooms_panel_plots: StringResource
    get() = CommonMainString2.aicc_rooms_panel_plots

internal val Res.string.aicc_rooms_panel_resize: StringResource
    get() = CommonMainString2.aicc_rooms_panel_resize

internal val Res.string.aicc_rooms_problem_access: StringResource
    get() = CommonMainString2.aicc_rooms_problem_access

internal val Res.string.aicc_rooms_problem_network: StringResource
    get() = CommonMainString2.aicc_rooms_problem_network

internal val Res.string.aicc_rooms_problem_server: StringResource
    get() = CommonMainString2.aicc_rooms_problem_server

/**
 * Returns problem_session, whose items read 98 and 110 bytes.
 */
internal val Res.string.aicc_rooms_problem_session: StringResource
    get() = CommonMainString2.aicc_rooms_problem_session

internal val Res.string.aicc_rooms_queue_channel: StringResource
    get() = CommonMainString2.aicc_rooms_queue_channel

internal val Res.string.aicc_rooms_queue_mode: StringResource
    get() = CommonMainString2.aicc_rooms_queue_mode

internal val Res.string.aicc_rooms_queue_search: StringResource
    get() = CommonMainString2.aicc_rooms_queue_search

internal val Res.string.aicc_rooms_queue_title: StringResource
    get() = CommonMainString2.aicc_rooms_queue_title

internal val Res.string.aicc_rooms_request_rejected: StringResource
    get() = CommonMainString2.aicc_rooms_request_rejected

internal val Res.string.aicc_rooms_session_call_talk: StringResource
    get() = CommonMainString2.aicc_rooms_session_call_talk

internal val Res.string.aicc_rooms_session_client_waits: StringResource
    get() = CommonMainString2.aicc_rooms_session_client_waits

internal val Res.string.aicc_rooms_session_direction_in: StringResource
    get() = CommonMainString2.aicc_rooms_session_direction_in

internal val Res.string.aicc_rooms_session_direction_out: StringResource
    get() = CommonMainString2.aicc_rooms_session_direction_out

internal val Res.string.aicc_rooms_session_enter_failed: StringResource
    get() = CommonMainString2.aicc_rooms_session_enter_failed

internal val Res.string.aicc_rooms_session_invited_by: StringResource
    get() = CommonMainString2.aicc_rooms_session_invited_by

internal val Res.string.aicc_rooms_session_person_invited: StringResource
    get() = CommonMainString2.aicc_rooms_session_person_invited

internal val Res.string.aicc_rooms_session_person_lead: StringResource
    get() = CommonMainString2.aicc_rooms_session_person_lead

internal val Res.string.aicc_rooms_session_person_observer: StringResource
    get() = CommonMainString2.aicc_rooms_session_person_observer

internal val Res.string.aicc_rooms_session_person_participant: StringResource
    get() = CommonMainString2.aicc_rooms_session_person_participant

internal val Res.string.aicc_rooms_session_previous: StringResource
    get() = CommonMainString2.aicc_rooms_session_previous

internal val Res.string.aicc_rooms_session_we_wait: StringResource
    get() = CommonMainString2.aicc_rooms_session_we_wait

internal val Res.string.aicc_rooms_session_work_free: StringResource
    get() = CommonMainString2.aicc_rooms_session_work_free

internal val Res.string.aicc_rooms_session_work_in: StringResource
    get() = CommonMainString2.aicc_rooms_session_work_in

internal val Res.string.aicc_rooms_session_work_in_by: StringResource
    get() = CommonMainString2.aicc_rooms_session_work_in_by

internal val Res.string.aicc_rooms_speaker_bot: StringResource
    get() = CommonMainString2.aicc_rooms_speaker_bot

/**
 * Returns tags_all, the last rooms resource, which ends at 66310 and 88182.
 */
internal val Res.string.aicc_rooms_tags_all: StringResource
    get() = CommonMainString2.aicc_rooms_tags_all

/**
 * Returns the first settings resource, at 66312 and 88184.
 */
internal val Res.string.aicc_settings_session_view: StringResource
    get() = CommonMainString2.aicc_settings_session_view

internal val Res.string.aicc_settings_session_view_bubbles: StringResource
    get() = CommonMainString2.aicc_settings_session_view_bubbles

internal val Res.string.aicc_settings_session_view_bubbles_hint: StringResource
    get() = CommonMainString2.aicc_settings_session_view_bubbles_hint

internal val Res.string.aicc_settings_session_view_feed: StringResource
    get() = CommonMainString2.aicc_settings_session_view_feed

internal val Res.string.aicc_settings_session_view_feed_hint: StringResource
    get() = CommonMainString2.aicc_settings_session_view_feed_hint

internal val Res.string.aicc_settings_session_view_hint: StringResource
    get() = CommonMainString2.aicc_settings_session_view_hint

/**
 * Returns the first dialog-event resource, at 66703 and 88715.
 */
internal val Res.string.aicc_srv_dialog_event_agent_asked: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_agent_asked

internal val Res.string.aicc_srv_dialog_event_agent_join: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_agent_join

internal val Res.string.aicc_srv_dialog_event_agent_leave: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_agent_leave

internal val Res.string.aicc_srv_dialog_event_analysis_requested: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_analysis_requested

internal val Res.string.aicc_srv_dialog_event_assigned: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_assigned

internal val Res.string.aicc_srv_dialog_event_call_answered: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_answered

internal val Res.string.aicc_srv_dialog_event_call_ended: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_ended

internal val Res.string.aicc_srv_dialog_event_call_ended_unanswered: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_ended_unanswered

internal val Res.string.aicc_srv_dialog_event_call_in: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_in

internal val Res.string.aicc_srv_dialog_event_call_in_via: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_in_via

internal val Res.string.aicc_srv_dialog_event_call_noted: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_noted

/**
 * Returns call_noted_bare, a distinct resource from call_noted with its own id,
 * string:aicc_srv_dialog_event_call_noted_bare.
 */
internal val Res.string.aicc_srv_dialog_event_call_noted_bare: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_noted_bare

internal val Res.string.aicc_srv_dialog_event_call_out: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_out

internal val Res.string.aicc_srv_dialog_event_call_out_via: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_out_via

internal val Res.string.aicc_srv_dialog_event_call_ringing: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_ringing

internal val Res.string.aicc_srv_dialog_event_call_ringing_operator: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_call_ringing_operator

internal val Res.string.aicc_srv_dialog_event_client_identified: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_client_identified

internal val Res.string.aicc_srv_dialog_event_client_wrote: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_client_wrote

internal val Res.string.aicc_srv_dialog_event_client_wrote_in: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_client_wrote_in

internal val Res.string.aicc_srv_dialog_event_closed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_closed

internal val Res.string.aicc_srv_dialog_event_device_user_changed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_device_user_changed

internal val Res.string.aicc_srv_dialog_event_end_check_requested: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_end_check_requested

internal val Res.string.aicc_srv_dialog_event_error_bot_blocked: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_bot_blocked

internal val Res.string.aicc_srv_dialog_event_error_chat_not_found: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_chat_not_found

internal val Res.string.aicc_srv_dialog_event_error_conflict: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_conflict

internal val Res.string.aicc_srv_dialog_event_error_forbidden: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_forbidden

internal val Res.string.aicc_srv_dialog_event_error_network: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_network

internal val Res.string.aicc_srv_dialog_event_error_not_found: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_not_found

/**
 * Returns polling_conflict, default 112 bytes and Russian 148 bytes.
 */
internal val Res.string.aicc_srv_dialog_event_error_polling_conflict: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_polling_conflict

internal val Res.string.aicc_srv_dialog_event_error_rejected: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_rejected

internal val Res.string.aicc_srv_dialog_event_error_server: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_server

internal val Res.string.aicc_srv_dialog_event_error_timeout: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_timeout

internal val Res.string.aicc_srv_dialog_event_error_too_many_requests: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_too_many_requests

internal val Res.string.aicc_srv_dialog_event_error_unauthorized: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_unauthorized

internal val Res.string.aicc_srv_dialog_event_error_user_deactivated: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_error_user_deactivated

internal val Res.string.aicc_srv_dialog_event_escalated: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_escalated

internal val Res.string.aicc_srv_dialog_event_filler_requested: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_filler_requested

internal val Res.string.aicc_srv_dialog_event_level_chosen: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_level_chosen

internal val Res.string.aicc_srv_dialog_event_offer_made: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_offer_made

internal val Res.string.aicc_srv_dialog_event_offer_withdrawn: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_offer_withdrawn

internal val Res.string.aicc_srv_dialog_event_opened_call: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_opened_call

internal val Res.string.aicc_srv_dialog_event_opened_message: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_opened_message

internal val Res.string.aicc_srv_dialog_event_part_channel_email: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_channel_email

internal val Res.string.aicc_srv_dialog_event_part_channel_manual: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_channel_manual

internal val Res.string.aicc_srv_dialog_event_part_channel_phone: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_channel_phone

internal val Res.string.aicc_srv_dialog_event_part_channel_schedule: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_channel_schedule

/**
 * Returns part_channel_tg, whose two items read equal 57-byte spans.
 */
internal val Res.string.aicc_srv_dialog_event_part_channel_tg: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_channel_tg

internal val Res.string.aicc_srv_dialog_event_part_channel_unknown: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_channel_unknown

internal val Res.string.aicc_srv_dialog_event_part_channel_widget: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_channel_widget

internal val Res.string.aicc_srv_dialog_event_part_client_tg: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_client_tg

internal val Res.string.aicc_srv_dialog_event_part_client_widget: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_client_widget

internal val Res.string.aicc_srv_dialog_event_part_connector_active: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_connector_active

internal val Res.string.aicc_srv_dialog_event_part_connector_draft: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_connector_draft

internal val Res.string.aicc_srv_dialog_event_part_connector_revoked: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_connector_revoked

internal val Res.string.aicc_srv_dialog_event_part_connector_suspended: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_connector_suspended

internal val Res.string.aicc_srv_dialog_event_part_handler_ai_agent: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_ai_agent

internal val Res.string.aicc_srv_dialog_event_part_handler_any: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_any

internal val Res.string.aicc_srv_dialog_event_part_handler_external_agent: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_external_agent

internal val Res.string.aicc_srv_dialog_event_part_handler_managers: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_managers

internal val Res.string.aicc_srv_dialog_event_part_handler_n8n: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_n8n

internal val Res.string.aicc_srv_dialog_event_part_handler_named: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_named

internal val Res.string.aicc_srv_dialog_event_part_handler_operator: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_operator

internal val Res.string.aicc_srv_dialog_event_part_handler_operator_queue: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_operator_queue

internal val Res.string.aicc_srv_dialog_event_part_handler_person: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_person

internal val Res.string.aicc_srv_dialog_event_part_handler_scenario: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_handler_scenario

/**
 * Returns part_item_ai, with 46 bytes in both files.
 */
internal val Res.string.aicc_srv_dialog_event_part_item_ai: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_ai

internal val Res.string.aicc_srv_dialog_event_part_item_bot: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_bot

internal val Res.string.aicc_srv_dialog_event_part_item_call_client: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_call_client

internal val Res.string.aicc_srv_dialog_event_part_item_call_operator: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_call_operator

internal val Res.string.aicc_srv_dialog_event_part_item_call_operator_named: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_call_operator_named

internal val Res.string.aicc_srv_dialog_event_part_item_client: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_client

internal val Res.string.aicc_srv_dialog_event_part_item_hint: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_hint

internal val Res.string.aicc_srv_dialog_event_part_item_notice: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_notice

internal val Res.string.aicc_srv_dialog_event_part_item_operator: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_operator

internal val Res.string.aicc_srv_dialog_event_part_item_system: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_system

internal val Res.string.aicc_srv_dialog_event_part_item_transcript: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_item_transcript

internal val Res.string.aicc_srv_dialog_event_part_level_ai_agent: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_level_ai_agent

internal val Res.string.aicc_srv_dialog_event_part_level_lead: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_level_lead

internal val Res.string.aicc_srv_dialog_event_part_level_none: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_level_none

internal val Res.string.aicc_srv_dialog_event_part_level_operator: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_level_operator

internal val Res.string.aicc_srv_dialog_event_part_level_scenario: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_level_scenario

/**
 * Returns lines_few as a plain StringResource. The four lines_ getters are separate, and none of
 * them picks a form from a count.
 */
internal val Res.string.aicc_srv_dialog_event_part_lines_few: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_lines_few

internal val Res.string.aicc_srv_dialog_event_part_lines_many: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_lines_many

internal val Res.string.aicc_srv_dialog_event_part_lines_one: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_lines_one

/**
 * Returns lines_other, at 72266 and 95922.
 */
internal val Res.string.aicc_srv_dialog_event_part_lines_other: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_lines_other

internal val Res.string.aicc_srv_dialog_event_part_notice_call_answered: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_notice_call_answered

internal val Res.string.aicc_srv_dialog_event_part_notice_call_timed_out: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_notice_call_timed_out

internal val Res.string.aicc_srv_dialog_event_part_notice_session_ended: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_notice_session_ended

internal val Res.string.aicc_srv_dialog_event_part_notice_session_started: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_notice_session_started

internal val Res.string.aicc_srv_dialog_event_part_operator: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_operator

internal val Res.string.aicc_srv_dialog_event_part_operator_ext: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_operator_ext

internal val Res.string.aicc_srv_dialog_event_part_operator_named_ext: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_operator_named_ext

internal val Res.string.aicc_srv_dialog_event_part_other_manager: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_other_manager

internal val Res.string.aicc_srv_dialog_event_part_transcription_async: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_transcription_async

internal val Res.string.aicc_srv_dialog_event_part_transcription_both: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_transcription_both

internal val Res.string.aicc_srv_dialog_event_part_transcription_none: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_transcription_none

internal val Res.string.aicc_srv_dialog_event_part_transcription_streaming: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_transcription_streaming

internal val Res.string.aicc_srv_dialog_event_part_transcription_stt_fail: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_transcription_stt_fail

internal val Res.string.aicc_srv_dialog_event_part_transcription_unset: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_transcription_unset

internal val Res.string.aicc_srv_dialog_event_part_via_phone: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_via_phone

internal val Res.string.aicc_srv_dialog_event_part_via_vpbx: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_via_vpbx

internal val Res.string.aicc_srv_dialog_event_part_wrote_call: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_wrote_call

internal val Res.string.aicc_srv_dialog_event_part_wrote_email: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_wrote_email

/**
 * Returns part_wrote_telegram, with equal 65-byte spans.
 */
internal val Res.string.aicc_srv_dialog_event_part_wrote_telegram: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_wrote_telegram

internal val Res.string.aicc_srv_dialog_event_part_wrote_widget: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_wrote_widget

internal val Res.string.aicc_srv_dialog_event_reason_abandoned: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_abandoned

internal val Res.string.aicc_srv_dialog_event_reason_ai_fallback: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_ai_fallback

internal val Res.string.aicc_srv_dialog_event_reason_ai_farewell: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_ai_farewell

internal val Res.string.aicc_srv_dialog_event_reason_assistant: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_assistant

internal val Res.string.aicc_srv_dialog_event_reason_busy: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_busy

internal val Res.string.aicc_srv_dialog_event_reason_call_ended: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_call_ended

internal val Res.string.aicc_srv_dialog_event_reason_call_timed_out: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_call_timed_out

internal val Res.string.aicc_srv_dialog_event_reason_client_left: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_client_left

internal val Res.string.aicc_srv_dialog_event_reason_client_silent: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_client_silent

internal val Res.string.aicc_srv_dialog_event_reason_completed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_completed

internal val Res.string.aicc_srv_dialog_event_reason_continued: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_continued

internal val Res.string.aicc_srv_dialog_event_reason_cutover: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_cutover

internal val Res.string.aicc_srv_dialog_event_reason_imported: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_imported

internal val Res.string.aicc_srv_dialog_event_reason_manual: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_manual

internal val Res.string.aicc_srv_dialog_event_reason_moved: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_moved

internal val Res.string.aicc_srv_dialog_event_reason_needs_operator: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_needs_operator

internal val Res.string.aicc_srv_dialog_event_reason_new: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_new

internal val Res.string.aicc_srv_dialog_event_reason_no_candidates_left: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_no_candidates_left

internal val Res.string.aicc_srv_dialog_event_reason_no_reply: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_no_reply

internal val Res.string.aicc_srv_dialog_event_reason_not_mine: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_not_mine

internal val Res.string.aicc_srv_dialog_event_reason_notification: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_notification

internal val Res.string.aicc_srv_dialog_event_reason_operator: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_operator

internal val Res.string.aicc_srv_dialog_event_reason_operator_answered: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_operator_answered

internal val Res.string.aicc_srv_dialog_event_reason_operators_busy: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_operators_busy

internal val Res.string.aicc_srv_dialog_event_reason_owner_changed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_owner_changed

internal val Res.string.aicc_srv_dialog_event_reason_owner_unavailable: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_owner_unavailable

/**
 * Returns reason_released, whose Russian range crosses 100000.
 */
internal val Res.string.aicc_srv_dialog_event_reason_released: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_released

internal val Res.string.aicc_srv_dialog_event_reason_replied: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_replied

internal val Res.string.aicc_srv_dialog_event_reason_session_closed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_session_closed

internal val Res.string.aicc_srv_dialog_event_reason_silence: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_silence

internal val Res.string.aicc_srv_dialog_event_reason_smart: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_smart

internal val Res.string.aicc_srv_dialog_event_reason_spam: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_spam

internal val Res.string.aicc_srv_dialog_event_reason_unknown: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reason_unknown

internal val Res.string.aicc_srv_dialog_event_reply_dropped: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reply_dropped

/**
 * Returns reply_dropped_epoch, at 76072/109 and 100620/149.
 */
internal val Res.string.aicc_srv_dialog_event_reply_dropped_epoch: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reply_dropped_epoch

internal val Res.string.aicc_srv_dialog_event_reply_failed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reply_failed

internal val Res.string.aicc_srv_dialog_event_reply_sent: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_reply_sent

internal val Res.string.aicc_srv_dialog_event_revoked: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_revoked

internal val Res.string.aicc_srv_dialog_event_room_assigned: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_room_assigned

internal val Res.string.aicc_srv_dialog_event_room_creating: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_room_creating

internal val Res.string.aicc_srv_dialog_event_room_delivered: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_room_delivered

internal val Res.string.aicc_srv_dialog_event_room_failed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_room_failed

internal val Res.string.aicc_srv_dialog_event_room_retry: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_room_retry

internal val Res.string.aicc_srv_dialog_event_room_waiting_client_room: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_room_waiting_client_room

internal val Res.string.aicc_srv_dialog_event_room_waiting_move: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_room_waiting_move

internal val Res.string.aicc_srv_dialog_event_room_waiting_session: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_room_waiting_session

/**
 * Returns rts_closed. It has the same sizes as rts_opened but different offsets.
 */
internal val Res.string.aicc_srv_dialog_event_rts_closed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_rts_closed

internal val Res.string.aicc_srv_dialog_event_rts_opened: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_rts_opened

internal val Res.string.aicc_srv_dialog_event_rts_rejected: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_rts_rejected

internal val Res.string.aicc_srv_dialog_event_session_current: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_session_current

internal val Res.string.aicc_srv_dialog_event_session_led: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_session_led

internal val Res.string.aicc_srv_dialog_event_session_reassigned: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_session_reassigned

internal val Res.string.aicc_srv_dialog_event_status_closed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_status_closed

internal val Res.string.aicc_srv_dialog_event_status_open: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_status_open

internal val Res.string.aicc_srv_dialog_event_transcript_accepted: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_transcript_accepted

internal val Res.string.aicc_srv_dialog_event_transcript_accepted_fallback: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_transcript_accepted_fallback

internal val Res.string.aicc_srv_dialog_event_transcript_dropped: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_transcript_dropped

internal val Res.string.aicc_srv_dialog_event_transcription_chosen: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_transcription_chosen

internal val Res.string.aicc_srv_dialog_event_unknown: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_unknown

internal val Res.string.aicc_srv_dialog_event_user_moved: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_user_moved

internal val Res.string.aicc_srv_dialog_event_why_connector_mode: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_connector_mode

internal val Res.string.aicc_srv_dialog_event_why_no_schema: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_no_schema

internal val Res.string.aicc_srv_dialog_event_why_outgoing: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_outgoing

internal val Res.string.aicc_srv_dialog_event_why_phone: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_phone

/**
 * Returns why_schema, with equal 60-byte spans in both files.
 */
internal val Res.string.aicc_srv_dialog_event_why_schema: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_schema

internal val Res.string.aicc_srv_dialog_event_why_schema_absent: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_schema_absent

internal val Res.string.aicc_srv_dialog_event_why_vpbx_failed: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_vpbx_failed

internal val Res.string.aicc_srv_dialog_event_why_vpbx_not_configured: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_vpbx_not_configured

internal val Res.string.aicc_srv_dialog_event_why_vpbx_schema_unknown: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_vpbx_schema_unknown

internal val Res.string.aicc_srv_dialog_event_why_vpbx_unavailable: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_why_vpbx_unavailable

internal val Res.string.aicc_srv_dialog_event_with_button: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_with_button

internal val Res.string.aicc_srv_dialog_event_with_detail: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_with_detail

internal val Res.string.aicc_srv_dialog_event_with_ext: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_with_ext

internal val Res.string.aicc_srv_dialog_event_with_file: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_with_file

internal val Res.string.aicc_srv_dialog_event_with_reason: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_with_reason

internal val Res.string.aicc_srv_dialog_event_with_schema: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_with_schema

internal val Res.string.aicc_srv_dialog_event_work_set: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_work_set

/**
 * Returns work_unset, the last dialog-event resource, which ends at 79201 and 104817.
 */
internal val Res.string.aicc_srv_dialog_event_work_unset: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_work_unset

/**
 * Returns the first srv_error resource, at 79203 and 104819.
 */
internal val Res.string.aicc_srv_error_access_contragent_mismatch: StringResource
    get() = CommonMainString2.aicc_srv_error_access_contragent_mismatch

internal val Res.string.aicc_srv_error_access_front_secret: StringResource
    get() = CommonMainString2.aicc_srv_error_access_front_secret

internal val Res.string.aicc_srv_error_access_gateway_headers: StringResource
    get() = CommonMainString2.aicc_srv_error_access_gateway_headers

internal val Res.string.aicc_srv_error_access_no_shared_secret: StringResource
    get() = CommonMainString2.aicc_srv_error_access_no_shared_secret

internal val Res.string.aicc_srv_error_access_operator_not_in_contract: StringResource
    get() = CommonMainString2.aicc_srv_error_access_operator_not_in_contract

internal val Res.string.aicc_srv_error_access_user_not_in_contract: StringResource
    get() = CommonMainString2.aicc_srv_error_access_user_not_in_contract

internal val Res.string.aicc_srv_error_agents_ask_exists: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_ask_exists

internal val Res.string.aicc_srv_error_agents_bot_off: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_bot_off

internal val Res.string.aicc_srv_error_agents_default_fixed: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_default_fixed

internal val Res.string.aicc_srv_error_agents_default_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_default_missing

internal val Res.string.aicc_srv_error_agents_email_hints_only: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_email_hints_only

internal val Res.string.aicc_srv_error_agents_external_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_external_missing

internal val Res.string.aicc_srv_error_agents_hints_disabled: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_hints_disabled

internal val Res.string.aicc_srv_error_agents_hints_mode: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_hints_mode

internal val Res.string.aicc_srv_error_agents_key_short: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_key_short

internal val Res.string.aicc_srv_error_agents_no_key_secret: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_no_key_secret

internal val Res.string.aicc_srv_error_agents_no_own: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_no_own

internal val Res.string.aicc_srv_error_agents_not_found: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_not_found

internal val Res.string.aicc_srv_error_agents_not_in_session: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_not_in_session

internal val Res.string.aicc_srv_error_agents_on_scheme: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_on_scheme

internal val Res.string.aicc_srv_error_agents_question_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_question_missing

internal val Res.string.aicc_srv_error_agents_replies_disabled: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_replies_disabled

internal val Res.string.aicc_srv_error_agents_reply_chat_only: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_reply_chat_only

internal val Res.string.aicc_srv_error_agents_stub_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_stub_missing

internal val Res.string.aicc_srv_error_agents_text_only: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_text_only

internal val Res.string.aicc_srv_error_agents_unavailable: StringResource
    get() = CommonMainString2.aicc_srv_error_agents_unavailable

/**
 * Returns the first bridge error resource, at 81407 and 107695.
 */
internal val Res.string.aicc_srv_error_bridge_address_connector: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_address_connector

internal val Res.string.aicc_srv_error_bridge_address_room_hidden: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_address_room_hidden

internal val Res.string.aicc_srv_error_bridge_address_room_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_address_room_off

internal val Res.string.aicc_srv_error_bridge_analysis_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_analysis_off

internal val Res.string.aicc_srv_error_bridge_analysis_room_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_analysis_room_missing

internal val Res.string.aicc_srv_error_bridge_base_down: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_base_down

internal val Res.string.aicc_srv_error_bridge_bind_keys: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_bind_keys

internal val Res.string.aicc_srv_error_bridge_bind_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_bind_off

internal val Res.string.aicc_srv_error_bridge_call_session_finish: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_call_session_finish

internal val Res.string.aicc_srv_error_bridge_channel_kind: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_channel_kind

internal val Res.string.aicc_srv_error_bridge_client_waits: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_client_waits

/**
 * Returns closed_since, whose Russian text is four bytes shorter than its default.
 */
internal val Res.string.aicc_srv_error_bridge_closed_since: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_closed_since

internal val Res.string.aicc_srv_error_bridge_contact_actions_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_contact_actions_off

internal val Res.string.aicc_srv_error_bridge_contragent_id_digits: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_contragent_id_digits

internal val Res.string.aicc_srv_error_bridge_contragent_no_room: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_contragent_no_room

internal val Res.string.aicc_srv_error_bridge_contragent_not_in_room: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_contragent_not_in_room

internal val Res.string.aicc_srv_error_bridge_contragent_number: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_contragent_number

internal val Res.string.aicc_srv_error_bridge_create_name_required: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_create_name_required

internal val Res.string.aicc_srv_error_bridge_create_not_lead: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_create_not_lead

internal val Res.string.aicc_srv_error_bridge_create_widget_only: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_create_widget_only

internal val Res.string.aicc_srv_error_bridge_cursor_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_cursor_bad

internal val Res.string.aicc_srv_error_bridge_dialog_led_by: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_dialog_led_by

internal val Res.string.aicc_srv_error_bridge_email_closes_itself: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_email_closes_itself

internal val Res.string.aicc_srv_error_bridge_field_text_max: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_field_text_max

internal val Res.string.aicc_srv_error_bridge_finish_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_finish_off

internal val Res.string.aicc_srv_error_bridge_folders: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_folders

internal val Res.string.aicc_srv_error_bridge_group_hot_normal: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_group_hot_normal

internal val Res.string.aicc_srv_error_bridge_group_uuid: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_group_uuid

internal val Res.string.aicc_srv_error_bridge_heartbeat_active_at: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_heartbeat_active_at

internal val Res.string.aicc_srv_error_bridge_heartbeat_rooms: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_heartbeat_rooms

internal val Res.string.aicc_srv_error_bridge_hint_delivered: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_hint_delivered

internal val Res.string.aicc_srv_error_bridge_hint_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_hint_missing

internal val Res.string.aicc_srv_error_bridge_hint_remove_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_hint_remove_off

internal val Res.string.aicc_srv_error_bridge_in_work_bool: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_in_work_bool

internal val Res.string.aicc_srv_error_bridge_internal: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_internal

internal val Res.string.aicc_srv_error_bridge_json_only: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_json_only

internal val Res.string.aicc_srv_error_bridge_legal_type: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_legal_type

internal val Res.string.aicc_srv_error_bridge_limit_range: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_limit_range

internal val Res.string.aicc_srv_error_bridge_make_main_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_make_main_off

internal val Res.string.aicc_srv_error_bridge_matrix_down: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_matrix_down

internal val Res.string.aicc_srv_error_bridge_matrix_failed: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_matrix_failed

internal val Res.string.aicc_srv_error_bridge_move_session_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_move_session_off

internal val Res.string.aicc_srv_error_bridge_mxid_unknown: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_mxid_unknown

/**
 * Returns no_reply_in_work, the largest resource here at 142 and 194 bytes.
 */
internal val Res.string.aicc_srv_error_bridge_no_reply_in_work: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_no_reply_in_work

internal val Res.string.aicc_srv_error_bridge_no_reply_not_email: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_no_reply_not_email

internal val Res.string.aicc_srv_error_bridge_no_reply_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_no_reply_off

internal val Res.string.aicc_srv_error_bridge_not_hint: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_not_hint

internal val Res.string.aicc_srv_error_bridge_not_synapse_admin: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_not_synapse_admin

internal val Res.string.aicc_srv_error_bridge_operator_banned: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_operator_banned

internal val Res.string.aicc_srv_error_bridge_orchestrator_down: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_orchestrator_down

internal val Res.string.aicc_srv_error_bridge_participant_email_phone: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_participant_email_phone

/**
 * Returns participant_phone_email, with the same 97/129 sizes as participant_email_phone above it.
 */
internal val Res.string.aicc_srv_error_bridge_participant_phone_email: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_participant_phone_email

internal val Res.string.aicc_srv_error_bridge_party_id_digits: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_party_id_digits

internal val Res.string.aicc_srv_error_bridge_path_not_parsed: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_path_not_parsed

internal val Res.string.aicc_srv_error_bridge_query_length: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_query_length

internal val Res.string.aicc_srv_error_bridge_rebind_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_rebind_off

internal val Res.string.aicc_srv_error_bridge_recipient_room_failed: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_recipient_room_failed

internal val Res.string.aicc_srv_error_bridge_reidentify_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_reidentify_off

internal val Res.string.aicc_srv_error_bridge_reopen_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_reopen_off

internal val Res.string.aicc_srv_error_bridge_room_ids: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_room_ids

internal val Res.string.aicc_srv_error_bridge_room_ids_max: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_room_ids_max

internal val Res.string.aicc_srv_error_bridge_room_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_room_missing

internal val Res.string.aicc_srv_error_bridge_room_no_contragent: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_room_no_contragent

internal val Res.string.aicc_srv_error_bridge_room_not_read: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_room_not_read

/**
 * Returns room_unknown_to_orchestrator, whose Russian item reads 182 bytes.
 */
internal val Res.string.aicc_srv_error_bridge_room_unknown_to_orchestrator: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_room_unknown_to_orchestrator

internal val Res.string.aicc_srv_error_bridge_room_user_ids: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_room_user_ids

internal val Res.string.aicc_srv_error_bridge_route_not_found: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_route_not_found

internal val Res.string.aicc_srv_error_bridge_scope_address_domain: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_scope_address_domain

internal val Res.string.aicc_srv_error_bridge_session_closed: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_session_closed

internal val Res.string.aicc_srv_error_bridge_session_id_uuid: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_session_id_uuid

internal val Res.string.aicc_srv_error_bridge_session_led_by_colleague: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_session_led_by_colleague

internal val Res.string.aicc_srv_error_bridge_session_led_by_nobody: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_session_led_by_nobody

internal val Res.string.aicc_srv_error_bridge_session_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_session_missing

internal val Res.string.aicc_srv_error_bridge_session_not_finished: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_session_not_finished

internal val Res.string.aicc_srv_error_bridge_session_unknown: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_session_unknown

internal val Res.string.aicc_srv_error_bridge_starting: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_starting

internal val Res.string.aicc_srv_error_bridge_tags_max: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_tags_max

internal val Res.string.aicc_srv_error_bridge_thread_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_thread_missing

internal val Res.string.aicc_srv_error_bridge_thread_root_required: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_thread_root_required

internal val Res.string.aicc_srv_error_bridge_threads_mode: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_threads_mode

/**
 * Returns user_ids_range, default 80 bytes against 156 Russian bytes.
 */
internal val Res.string.aicc_srv_error_bridge_user_ids_range: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_user_ids_range

internal val Res.string.aicc_srv_error_bridge_view_mode: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_view_mode

internal val Res.string.aicc_srv_error_bridge_work_not_returnable: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_work_not_returnable

internal val Res.string.aicc_srv_error_bridge_work_off: StringResource
    get() = CommonMainString2.aicc_srv_error_bridge_work_off

internal val Res.string.aicc_srv_error_calls_schema_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_calls_schema_missing

internal val Res.string.aicc_srv_error_change_empty_edit: StringResource
    get() = CommonMainString2.aicc_srv_error_change_empty_edit

internal val Res.string.aicc_srv_error_change_expired: StringResource
    get() = CommonMainString2.aicc_srv_error_change_expired

internal val Res.string.aicc_srv_error_change_target_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_change_target_missing

internal val Res.string.aicc_srv_error_connector_replied: StringResource
    get() = CommonMainString2.aicc_srv_error_connector_replied

/**
 * Returns connector_replied_detail, a separate resource from connector_replied with larger byte
 * ranges.
 */
internal val Res.string.aicc_srv_error_connector_replied_detail: StringResource
    get() = CommonMainString2.aicc_srv_error_connector_replied_detail

internal val Res.string.aicc_srv_error_connectors_ai_assistant_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_ai_assistant_bad

internal val Res.string.aicc_srv_error_connectors_call_only: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_call_only

internal val Res.string.aicc_srv_error_connectors_call_preview_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_call_preview_bad

internal val Res.string.aicc_srv_error_connectors_call_settings_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_call_settings_bad

internal val Res.string.aicc_srv_error_connectors_channel_unsupported: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_channel_unsupported

internal val Res.string.aicc_srv_error_connectors_email_create_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_email_create_bad

internal val Res.string.aicc_srv_error_connectors_email_only: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_email_only

internal val Res.string.aicc_srv_error_connectors_email_settings_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_email_settings_bad

internal val Res.string.aicc_srv_error_connectors_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_missing

internal val Res.string.aicc_srv_error_connectors_number_busy: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_number_busy

internal val Res.string.aicc_srv_error_connectors_number_taken: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_number_taken

internal val Res.string.aicc_srv_error_connectors_schema_taken: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_schema_taken

/**
 * Returns schema_taken_named, default 116 and Russian 156 bytes.
 */
internal val Res.string.aicc_srv_error_connectors_schema_taken_named: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_schema_taken_named

internal val Res.string.aicc_srv_error_connectors_session_close_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_session_close_bad

internal val Res.string.aicc_srv_error_connectors_warn_too_late: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_warn_too_late

internal val Res.string.aicc_srv_error_connectors_widget_only: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_widget_only

internal val Res.string.aicc_srv_error_connectors_widget_too_large: StringResource
    get() = CommonMainString2.aicc_srv_error_connectors_widget_too_large

/**
 * Returns the first core error resource, at 90310 and 119994.
 */
internal val Res.string.aicc_srv_error_core_account_id: StringResource
    get() = CommonMainString2.aicc_srv_error_core_account_id

internal val Res.string.aicc_srv_error_core_all_flag: StringResource
    get() = CommonMainString2.aicc_srv_error_core_all_flag

internal val Res.string.aicc_srv_error_core_analysis_no_agent: StringResource
    get() = CommonMainString2.aicc_srv_error_core_analysis_no_agent

internal val Res.string.aicc_srv_error_core_analysis_off: StringResource
    get() = CommonMainString2.aicc_srv_error_core_analysis_off

internal val Res.string.aicc_srv_error_core_archive_before_date: StringResource
    get() = CommonMainString2.aicc_srv_error_core_archive_before_date

internal val Res.string.aicc_srv_error_core_archive_pair: StringResource
    get() = CommonMainString2.aicc_srv_error_core_archive_pair

internal val Res.string.aicc_srv_error_core_before_date: StringResource
    get() = CommonMainString2.aicc_srv_error_core_before_date

internal val Res.string.aicc_srv_error_core_client_account_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_client_account_missing

internal val Res.string.aicc_srv_error_core_client_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_client_missing

internal val Res.string.aicc_srv_error_core_client_session_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_client_session_missing

internal val Res.string.aicc_srv_error_core_close_before_future: StringResource
    get() = CommonMainString2.aicc_srv_error_core_close_before_future

internal val Res.string.aicc_srv_error_core_connector_id_uuid: StringResource
    get() = CommonMainString2.aicc_srv_error_core_connector_id_uuid

/**
 * Returns contracts_hidden, default 91185/72 and Russian 121185/84.
 */
internal val Res.string.aicc_srv_error_core_contracts_hidden: StringResource
    get() = CommonMainString2.aicc_srv_error_core_contracts_hidden

internal val Res.string.aicc_srv_error_core_contragent_id: StringResource
    get() = CommonMainString2.aicc_srv_error_core_contragent_id

internal val Res.string.aicc_srv_error_core_create_contragent_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_core_create_contragent_bad

internal val Res.string.aicc_srv_error_core_cursor_bad: StringResource
    get() = CommonMainString2.aicc_srv_error_core_cursor_bad

internal val Res.string.aicc_srv_error_core_directory_down: StringResource
    get() = CommonMainString2.aicc_srv_error_core_directory_down

internal val Res.string.aicc_srv_error_core_group_mode: StringResource
    get() = CommonMainString2.aicc_srv_error_core_group_mode

internal val Res.string.aicc_srv_error_core_include_closed: StringResource
    get() = CommonMainString2.aicc_srv_error_core_include_closed

internal val Res.string.aicc_srv_error_core_interaction_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_interaction_missing

internal val Res.string.aicc_srv_error_core_limit_positive: StringResource
    get() = CommonMainString2.aicc_srv_error_core_limit_positive

internal val Res.string.aicc_srv_error_core_not_resettle_room: StringResource
    get() = CommonMainString2.aicc_srv_error_core_not_resettle_room

internal val Res.string.aicc_srv_error_core_participant_phone_email: StringResource
    get() = CommonMainString2.aicc_srv_error_core_participant_phone_email

internal val Res.string.aicc_srv_error_core_relative_account_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_relative_account_missing

internal val Res.string.aicc_srv_error_core_relative_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_relative_missing

internal val Res.string.aicc_srv_error_core_room_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_room_missing

internal val Res.string.aicc_srv_error_core_session_closed: StringResource
    get() = CommonMainString2.aicc_srv_error_core_session_closed

internal val Res.string.aicc_srv_error_core_session_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_session_missing

internal val Res.string.aicc_srv_error_core_session_not_found: StringResource
    get() = CommonMainString2.aicc_srv_error_core_session_not_found

internal val Res.string.aicc_srv_error_core_superscenario_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_core_superscenario_missing

/**
 * Returns email_chain_other_session, with 100 default bytes.
 */
internal val Res.string.aicc_srv_error_email_chain_other_session: StringResource
    get() = CommonMainString2.aicc_srv_error_email_chain_other_session

internal val Res.string.aicc_srv_error_email_no_recipient: StringResource
    get() = CommonMainString2.aicc_srv_error_email_no_recipient

internal val Res.string.aicc_srv_error_email_no_session: StringResource
    get() = CommonMainString2.aicc_srv_error_email_no_session

internal val Res.string.aicc_srv_error_email_not_found: StringResource
    get() = CommonMainString2.aicc_srv_error_email_not_found

internal val Res.string.aicc_srv_error_email_other_mailbox: StringResource
    get() = CommonMainString2.aicc_srv_error_email_other_mailbox

internal val Res.string.aicc_srv_error_email_status: StringResource
    get() = CommonMainString2.aicc_srv_error_email_status

/**
 * Returns the first files error resource, at 93026 and 123762.
 */
internal val Res.string.aicc_srv_error_files_account_denied: StringResource
    get() = CommonMainString2.aicc_srv_error_files_account_denied

internal val Res.string.aicc_srv_error_files_empty: StringResource
    get() = CommonMainString2.aicc_srv_error_files_empty

internal val Res.string.aicc_srv_error_files_icon_limit: StringResource
    get() = CommonMainString2.aicc_srv_error_files_icon_limit

internal val Res.string.aicc_srv_error_files_icon_too_large: StringResource
    get() = CommonMainString2.aicc_srv_error_files_icon_too_large

internal val Res.string.aicc_srv_error_files_icon_types: StringResource
    get() = CommonMainString2.aicc_srv_error_files_icon_types

internal val Res.string.aicc_srv_error_files_multipart_broken: StringResource
    get() = CommonMainString2.aicc_srv_error_files_multipart_broken

internal val Res.string.aicc_srv_error_files_need_account: StringResource
    get() = CommonMainString2.aicc_srv_error_files_need_account

internal val Res.string.aicc_srv_error_files_need_file: StringResource
    get() = CommonMainString2.aicc_srv_error_files_need_file

internal val Res.string.aicc_srv_error_files_not_found: StringResource
    get() = CommonMainString2.aicc_srv_error_files_not_found

internal val Res.string.aicc_srv_error_files_not_in_account: StringResource
    get() = CommonMainString2.aicc_srv_error_files_not_in_account

internal val Res.string.aicc_srv_error_files_sound_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_files_sound_missing

internal val Res.string.aicc_srv_error_files_storage_id_shape: StringResource
    get() = CommonMainString2.aicc_srv_error_files_storage_id_shape

internal val Res.string.aicc_srv_error_files_storage_off: StringResource
    get() = CommonMainString2.aicc_srv_error_files_storage_off

internal val Res.string.aicc_srv_error_files_stored_limit: StringResource
    get() = CommonMainString2.aicc_srv_error_files_stored_limit

internal val Res.string.aicc_srv_error_files_too_large: StringResource
    get() = CommonMainString2.aicc_srv_error_files_too_large

internal val Res.string.aicc_srv_error_files_unknown_widget: StringResource
    get() = CommonMainString2.aicc_srv_error_files_unknown_widget

/**
 * Returns functions_body_required, whose sizes are 82 and 86.
 */
internal val Res.string.aicc_srv_error_functions_body_required: StringResource
    get() = CommonMainString2.aicc_srv_error_functions_body_required

internal val Res.string.aicc_srv_error_functions_unknown: StringResource
    get() = CommonMainString2.aicc_srv_error_functions_unknown

internal val Res.string.aicc_srv_error_functions_wait_query: StringResource
    get() = CommonMainString2.aicc_srv_error_functions_wait_query

internal val Res.string.aicc_srv_error_groups_bound: StringResource
    get() = CommonMainString2.aicc_srv_error_groups_bound

internal val Res.string.aicc_srv_error_groups_connector_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_groups_connector_missing

internal val Res.string.aicc_srv_error_groups_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_groups_missing

internal val Res.string.aicc_srv_error_groups_name_taken: StringResource
    get() = CommonMainString2.aicc_srv_error_groups_name_taken

/**
 * Returns groups_unknown_users, default 79 bytes and Russian 127.
 */
internal val Res.string.aicc_srv_error_groups_unknown_users: StringResource
    get() = CommonMainString2.aicc_srv_error_groups_unknown_users

internal val Res.string.aicc_srv_error_mail_address_required: StringResource
    get() = CommonMainString2.aicc_srv_error_mail_address_required

internal val Res.string.aicc_srv_error_mail_already_sent: StringResource
    get() = CommonMainString2.aicc_srv_error_mail_already_sent

/**
 * The last getter returns mail_attachment_missing, whose ranges end the table at 94992 and 126444.
 */
internal val Res.string.aicc_srv_error_mail_attachment_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_mail_attachment_missing
