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

private object CommonMainString2 {
    val aicc_monitoring_missed_hint: StringResource by lazy { init("aicc_monitoring_missed_hint", 59814, 55) }
    val aicc_monitoring_no_base_status: StringResource by lazy { init("aicc_monitoring_no_base_status", 59870, 58) }
    val aicc_monitoring_no_queue_stats: StringResource by lazy { init("aicc_monitoring_no_queue_stats", 59929, 66) }
    val aicc_monitoring_operators: StringResource by lazy { init("aicc_monitoring_operators", 59996, 45) }
    val aicc_monitoring_operators_empty: StringResource by lazy { init("aicc_monitoring_operators_empty", 60042, 55) }
    val aicc_monitoring_operators_in_queue: StringResource by lazy { init("aicc_monitoring_operators_in_queue", 60098, 82) }
    val aicc_monitoring_operators_in_queue_title: StringResource by lazy { init("aicc_monitoring_operators_in_queue_title", 60181, 72) }
    val aicc_monitoring_overdue_hint: StringResource by lazy { init("aicc_monitoring_overdue_hint", 60254, 56) }
    val aicc_monitoring_overdue_now: StringResource by lazy { init("aicc_monitoring_overdue_now", 60311, 51) }
    val aicc_monitoring_polling: StringResource by lazy { init("aicc_monitoring_polling", 60363, 59) }
    val aicc_monitoring_queue_answered_hint: StringResource by lazy { init("aicc_monitoring_queue_answered_hint", 60423, 67) }
    val aicc_monitoring_queue_members_empty: StringResource by lazy { init("aicc_monitoring_queue_members_empty", 60491, 59) }
    val aicc_monitoring_queue_title: StringResource by lazy { init("aicc_monitoring_queue_title", 60551, 59) }
    val aicc_monitoring_queue_waiting: StringResource by lazy { init("aicc_monitoring_queue_waiting", 60611, 73) }
    val aicc_monitoring_queues: StringResource by lazy { init("aicc_monitoring_queues", 60685, 38) }
    val aicc_monitoring_refresh_failed: StringResource by lazy { init("aicc_monitoring_refresh_failed", 60724, 70) }
    val aicc_monitoring_retry: StringResource by lazy { init("aicc_monitoring_retry", 60795, 37) }
    val aicc_monitoring_schedule_daily: StringResource by lazy { init("aicc_monitoring_schedule_daily", 60833, 50) }
    val aicc_monitoring_schedule_hint: StringResource by lazy { init("aicc_monitoring_schedule_hint", 60884, 93) }
    val aicc_monitoring_schedule_overnight: StringResource by lazy { init("aicc_monitoring_schedule_overnight", 60978, 86) }
    val aicc_monitoring_schedule_timezone: StringResource by lazy { init("aicc_monitoring_schedule_timezone", 61065, 61) }
    val aicc_monitoring_schedule_value: StringResource by lazy { init("aicc_monitoring_schedule_value", 61127, 58) }
    val aicc_monitoring_seconds: StringResource by lazy { init("aicc_monitoring_seconds", 61186, 39) }
    val aicc_monitoring_section_not_found: StringResource by lazy { init("aicc_monitoring_section_not_found", 61226, 65) }
    val aicc_monitoring_section_operators: StringResource by lazy { init("aicc_monitoring_section_operators", 61292, 65) }
    val aicc_monitoring_sections_empty: StringResource by lazy { init("aicc_monitoring_sections_empty", 61358, 54) }
    val aicc_monitoring_serving_now: StringResource by lazy { init("aicc_monitoring_serving_now", 61413, 51) }
    val aicc_monitoring_statistics: StringResource by lazy { init("aicc_monitoring_statistics", 61465, 58) }
    val aicc_monitoring_waiting_chart: StringResource by lazy { init("aicc_monitoring_waiting_chart", 61524, 57) }
    val aicc_monitoring_waiting_now: StringResource by lazy { init("aicc_monitoring_waiting_now", 61582, 51) }
    val aicc_monitoring_weekday_1: StringResource by lazy { init("aicc_monitoring_weekday_1", 61634, 37) }
    val aicc_monitoring_weekday_2: StringResource by lazy { init("aicc_monitoring_weekday_2", 61672, 37) }
    val aicc_monitoring_weekday_3: StringResource by lazy { init("aicc_monitoring_weekday_3", 61710, 37) }
    val aicc_monitoring_weekday_4: StringResource by lazy { init("aicc_monitoring_weekday_4", 61748, 37) }
    val aicc_monitoring_weekday_5: StringResource by lazy { init("aicc_monitoring_weekday_5", 61786, 37) }
    val aicc_monitoring_weekday_6: StringResource by lazy { init("aicc_monitoring_weekday_6", 61824, 37) }
    val aicc_monitoring_weekday_7: StringResource by lazy { init("aicc_monitoring_weekday_7", 61862, 37) }
    val aicc_relatives_failed: StringResource by lazy { init("aicc_relatives_failed", 61900, 61) }
    val aicc_relatives_unavailable: StringResource by lazy { init("aicc_relatives_unavailable", 61962, 70) }
    val aicc_rooms_apply: StringResource by lazy { init("aicc_rooms_apply", 62033, 32) }
    val aicc_rooms_attention: StringResource by lazy { init("aicc_rooms_attention", 62066, 56) }
    val aicc_rooms_cancel: StringResource by lazy { init("aicc_rooms_cancel", 62123, 33) }
    val aicc_rooms_card_no_sessions: StringResource by lazy { init("aicc_rooms_card_no_sessions", 62157, 51) }
    val aicc_rooms_card_sessions_less: StringResource by lazy { init("aicc_rooms_card_sessions_less", 62209, 49) }
    val aicc_rooms_card_sessions_more: StringResource by lazy { init("aicc_rooms_card_sessions_more", 62259, 49) }
    val aicc_rooms_channel_call: StringResource by lazy { init("aicc_rooms_channel_call", 62309, 39) }
    val aicc_rooms_channel_email: StringResource by lazy { init("aicc_rooms_channel_email", 62349, 40) }
    val aicc_rooms_channel_widget: StringResource by lazy { init("aicc_rooms_channel_widget", 62390, 53) }
    val aicc_rooms_chat_back: StringResource by lazy { init("aicc_rooms_chat_back", 62444, 48) }
    val aicc_rooms_chat_select: StringResource by lazy { init("aicc_rooms_chat_select", 62493, 50) }
    val aicc_rooms_close_reason_ai_farewell: StringResource by lazy { init("aicc_rooms_close_reason_ai_farewell", 62544, 71) }
    val aicc_rooms_close_reason_call_ended: StringResource by lazy { init("aicc_rooms_close_reason_call_ended", 62616, 62) }
    val aicc_rooms_close_reason_call_timed_out: StringResource by lazy { init("aicc_rooms_close_reason_call_timed_out", 62679, 70) }
    val aicc_rooms_close_reason_client_left: StringResource by lazy { init("aicc_rooms_close_reason_client_left", 62750, 63) }
    val aicc_rooms_close_reason_client_silent: StringResource by lazy { init("aicc_rooms_close_reason_client_silent", 62814, 73) }
    val aicc_rooms_close_reason_cutover: StringResource by lazy { init("aicc_rooms_close_reason_cutover", 62888, 55) }
    val aicc_rooms_close_reason_imported: StringResource by lazy { init("aicc_rooms_close_reason_imported", 62944, 52) }
    val aicc_rooms_close_reason_moved: StringResource by lazy { init("aicc_rooms_close_reason_moved", 62997, 45) }
    val aicc_rooms_close_reason_no_reply: StringResource by lazy { init("aicc_rooms_close_reason_no_reply", 63043, 60) }
    val aicc_rooms_close_reason_notification: StringResource by lazy { init("aicc_rooms_close_reason_notification", 63104, 68) }
    val aicc_rooms_close_reason_operator: StringResource by lazy { init("aicc_rooms_close_reason_operator", 63173, 68) }
    val aicc_rooms_close_reason_replied: StringResource by lazy { init("aicc_rooms_close_reason_replied", 63242, 51) }
    val aicc_rooms_close_reason_spam: StringResource by lazy { init("aicc_rooms_close_reason_spam", 63294, 44) }
    val aicc_rooms_expand_list: StringResource by lazy { init("aicc_rooms_expand_list", 63339, 46) }
    val aicc_rooms_filters: StringResource by lazy { init("aicc_rooms_filters", 63386, 38) }
    val aicc_rooms_filters_tags: StringResource by lazy { init("aicc_rooms_filters_tags", 63425, 39) }
    val aicc_rooms_hide_monitoring: StringResource by lazy { init("aicc_rooms_hide_monitoring", 63465, 54) }
    val aicc_rooms_idle_exited: StringResource by lazy { init("aicc_rooms_idle_exited", 63520, 98) }
    val aicc_rooms_missed_reason_away: StringResource by lazy { init("aicc_rooms_missed_reason_away", 63619, 65) }
    val aicc_rooms_missed_reason_offline: StringResource by lazy { init("aicc_rooms_missed_reason_offline", 63685, 72) }
    val aicc_rooms_missed_reason_silent: StringResource by lazy { init("aicc_rooms_missed_reason_silent", 63758, 67) }
    val aicc_rooms_missed_reason_unanswered: StringResource by lazy { init("aicc_rooms_missed_reason_unanswered", 63826, 63) }
    val aicc_rooms_missed_short_away: StringResource by lazy { init("aicc_rooms_missed_short_away", 63890, 44) }
    val aicc_rooms_missed_short_offline: StringResource by lazy { init("aicc_rooms_missed_short_offline", 63935, 51) }
    val aicc_rooms_missed_short_silent: StringResource by lazy { init("aicc_rooms_missed_short_silent", 63987, 46) }
    val aicc_rooms_missed_short_unanswered: StringResource by lazy { init("aicc_rooms_missed_short_unanswered", 64034, 58) }
    val aicc_rooms_mode_bot: StringResource by lazy { init("aicc_rooms_mode_bot", 64093, 31) }
    val aicc_rooms_notify_call: StringResource by lazy { init("aicc_rooms_notify_call", 64125, 50) }
    val aicc_rooms_notify_client: StringResource by lazy { init("aicc_rooms_notify_client", 64176, 40) }
    val aicc_rooms_notify_colleague: StringResource by lazy { init("aicc_rooms_notify_colleague", 64217, 51) }
    val aicc_rooms_notify_mention: StringResource by lazy { init("aicc_rooms_notify_mention", 64269, 57) }
    val aicc_rooms_notify_mention_room: StringResource by lazy { init("aicc_rooms_notify_mention_room", 64327, 54) }
    val aicc_rooms_notify_open: StringResource by lazy { init("aicc_rooms_notify_open", 64382, 38) }
    val aicc_rooms_notify_text: StringResource by lazy { init("aicc_rooms_notify_text", 64421, 46) }
    val aicc_rooms_open: StringResource by lazy { init("aicc_rooms_open", 64468, 31) }
    val aicc_rooms_operator: StringResource by lazy { init("aicc_rooms_operator", 64500, 39) }
    val aicc_rooms_panel_knowledge: StringResource by lazy { init("aicc_rooms_panel_knowledge", 64540, 54) }
    val aicc_rooms_panel_plots: StringResource by lazy { init("aicc_rooms_panel_plots", 64595, 42) }
    val aicc_rooms_panel_resize: StringResource by lazy { init("aicc_rooms_panel_resize", 64638, 47) }
    val aicc_rooms_problem_access: StringResource by lazy { init("aicc_rooms_problem_access", 64686, 65) }
    val aicc_rooms_problem_network: StringResource by lazy { init("aicc_rooms_problem_network", 64752, 86) }
    val aicc_rooms_problem_server: StringResource by lazy { init("aicc_rooms_problem_server", 64839, 61) }
    val aicc_rooms_problem_session: StringResource by lazy { init("aicc_rooms_problem_session", 64901, 98) }
    val aicc_rooms_queue_channel: StringResource by lazy { init("aicc_rooms_queue_channel", 65000, 56) }
    val aicc_rooms_queue_mode: StringResource by lazy { init("aicc_rooms_queue_mode", 65057, 61) }
    val aicc_rooms_queue_search: StringResource by lazy { init("aicc_rooms_queue_search", 65119, 47) }
    val aicc_rooms_queue_title: StringResource by lazy { init("aicc_rooms_queue_title", 65167, 38) }
    val aicc_rooms_request_rejected: StringResource by lazy { init("aicc_rooms_request_rejected", 65206, 63) }
    val aicc_rooms_session_call_talk: StringResource by lazy { init("aicc_rooms_session_call_talk", 65270, 56) }
    val aicc_rooms_session_client_waits: StringResource by lazy { init("aicc_rooms_session_client_waits", 65327, 83) }
    val aicc_rooms_session_direction_in: StringResource by lazy { init("aicc_rooms_session_direction_in", 65411, 51) }
    val aicc_rooms_session_direction_out: StringResource by lazy { init("aicc_rooms_session_direction_out", 65463, 52) }
    val aicc_rooms_session_enter_failed: StringResource by lazy { init("aicc_rooms_session_enter_failed", 65516, 75) }
    val aicc_rooms_session_invited_by: StringResource by lazy { init("aicc_rooms_session_invited_by", 65592, 57) }
    val aicc_rooms_session_person_invited: StringResource by lazy { init("aicc_rooms_session_person_invited", 65650, 69) }
    val aicc_rooms_session_person_lead: StringResource by lazy { init("aicc_rooms_session_person_lead", 65720, 54) }
    val aicc_rooms_session_person_observer: StringResource by lazy { init("aicc_rooms_session_person_observer", 65775, 62) }
    val aicc_rooms_session_person_participant: StringResource by lazy { init("aicc_rooms_session_person_participant", 65838, 69) }
    val aicc_rooms_session_previous: StringResource by lazy { init("aicc_rooms_session_previous", 65908, 67) }
    val aicc_rooms_session_we_wait: StringResource by lazy { init("aicc_rooms_session_we_wait", 65976, 66) }
    val aicc_rooms_session_work_free: StringResource by lazy { init("aicc_rooms_session_work_free", 66043, 48) }
    val aicc_rooms_session_work_in: StringResource by lazy { init("aicc_rooms_session_work_in", 66092, 50) }
    val aicc_rooms_session_work_in_by: StringResource by lazy { init("aicc_rooms_session_work_in_by", 66143, 57) }
    val aicc_rooms_speaker_bot: StringResource by lazy { init("aicc_rooms_speaker_bot", 66201, 34) }
    val aicc_rooms_tags_all: StringResource by lazy { init("aicc_rooms_tags_all", 66236, 31) }
    val aicc_settings_session_view: StringResource by lazy { init("aicc_settings_session_view", 66268, 50) }
    val aicc_settings_session_view_bubbles: StringResource by lazy { init("aicc_settings_session_view_bubbles", 66319, 54) }
    val aicc_settings_session_view_bubbles_hint: StringResource by lazy { init("aicc_settings_session_view_bubbles_hint", 66374, 79) }
    val aicc_settings_session_view_feed: StringResource by lazy { init("aicc_settings_session_view_feed", 66454, 47) }
    val aicc_settings_session_view_feed_hint: StringResource by lazy { init("aicc_settings_session_view_feed_hint", 66502, 80) }
    val aicc_settings_session_view_hint: StringResource by lazy { init("aicc_settings_session_view_hint", 66583, 75) }
    val aicc_srv_dialog_event_agent_asked: StringResource by lazy { init("aicc_srv_dialog_event_agent_asked", 66659, 77) }
    val aicc_srv_dialog_event_agent_join: StringResource by lazy { init("aicc_srv_dialog_event_agent_join", 66737, 48) }
    val aicc_srv_dialog_event_agent_leave: StringResource by lazy { init("aicc_srv_dialog_event_agent_leave", 66786, 49) }
    val aicc_srv_dialog_event_analysis_requested: StringResource by lazy { init("aicc_srv_dialog_event_analysis_requested", 66836, 72) }
    val aicc_srv_dialog_event_assigned: StringResource by lazy { init("aicc_srv_dialog_event_assigned", 66909, 50) }
    val aicc_srv_dialog_event_call_answered: StringResource by lazy { init("aicc_srv_dialog_event_call_answered", 66960, 63) }
    val aicc_srv_dialog_event_call_ended: StringResource by lazy { init("aicc_srv_dialog_event_call_ended", 67024, 56) }
    val aicc_srv_dialog_event_call_ended_unanswered: StringResource by lazy { init("aicc_srv_dialog_event_call_ended_unanswered", 67081, 91) }
    val aicc_srv_dialog_event_call_in: StringResource by lazy { init("aicc_srv_dialog_event_call_in", 67173, 57) }
    val aicc_srv_dialog_event_call_in_via: StringResource by lazy { init("aicc_srv_dialog_event_call_in_via", 67231, 65) }
    val aicc_srv_dialog_event_call_noted: StringResource by lazy { init("aicc_srv_dialog_event_call_noted", 67297, 56) }
    val aicc_srv_dialog_event_call_noted_bare: StringResource by lazy { init("aicc_srv_dialog_event_call_noted_bare", 67354, 61) }
    val aicc_srv_dialog_event_call_out: StringResource by lazy { init("aicc_srv_dialog_event_call_out", 67416, 58) }
    val aicc_srv_dialog_event_call_out_via: StringResource by lazy { init("aicc_srv_dialog_event_call_out_via", 67475, 66) }
    val aicc_srv_dialog_event_call_ringing: StringResource by lazy { init("aicc_srv_dialog_event_call_ringing", 67542, 54) }
    val aicc_srv_dialog_event_call_ringing_operator: StringResource by lazy { init("aicc_srv_dialog_event_call_ringing_operator", 67597, 79) }
    val aicc_srv_dialog_event_client_identified: StringResource by lazy { init("aicc_srv_dialog_event_client_identified", 67677, 71) }
    val aicc_srv_dialog_event_client_wrote: StringResource by lazy { init("aicc_srv_dialog_event_client_wrote", 67749, 66) }
    val aicc_srv_dialog_event_client_wrote_in: StringResource by lazy { init("aicc_srv_dialog_event_client_wrote_in", 67816, 73) }
    val aicc_srv_dialog_event_closed: StringResource by lazy { init("aicc_srv_dialog_event_closed", 67890, 44) }
    val aicc_srv_dialog_event_device_user_changed: StringResource by lazy { init("aicc_srv_dialog_event_device_user_changed", 67935, 81) }
    val aicc_srv_dialog_event_end_check_requested: StringResource by lazy { init("aicc_srv_dialog_event_end_check_requested", 68017, 97) }
    val aicc_srv_dialog_event_error_bot_blocked: StringResource by lazy { init("aicc_srv_dialog_event_error_bot_blocked", 68115, 91) }
    val aicc_srv_dialog_event_error_chat_not_found: StringResource by lazy { init("aicc_srv_dialog_event_error_chat_not_found", 68207, 70) }
    val aicc_srv_dialog_event_error_conflict: StringResource by lazy { init("aicc_srv_dialog_event_error_conflict", 68278, 56) }
    val aicc_srv_dialog_event_error_forbidden: StringResource by lazy { init("aicc_srv_dialog_event_error_forbidden", 68335, 65) }
    val aicc_srv_dialog_event_error_network: StringResource by lazy { init("aicc_srv_dialog_event_error_network", 68401, 63) }
    val aicc_srv_dialog_event_error_not_found: StringResource by lazy { init("aicc_srv_dialog_event_error_not_found", 68465, 57) }
    val aicc_srv_dialog_event_error_polling_conflict: StringResource by lazy { init("aicc_srv_dialog_event_error_polling_conflict", 68523, 112) }
    val aicc_srv_dialog_event_error_rejected: StringResource by lazy { init("aicc_srv_dialog_event_error_rejected", 68636, 56) }
    val aicc_srv_dialog_event_error_server: StringResource by lazy { init("aicc_srv_dialog_event_error_server", 68693, 58) }
    val aicc_srv_dialog_event_error_timeout: StringResource by lazy { init("aicc_srv_dialog_event_error_timeout", 68752, 55) }
    val aicc_srv_dialog_event_error_too_many_requests: StringResource by lazy { init("aicc_srv_dialog_event_error_too_many_requests", 68808, 77) }
    val aicc_srv_dialog_event_error_unauthorized: StringResource by lazy { init("aicc_srv_dialog_event_error_unauthorized", 68886, 68) }
    val aicc_srv_dialog_event_error_user_deactivated: StringResource by lazy { init("aicc_srv_dialog_event_error_user_deactivated", 68955, 96) }
    val aicc_srv_dialog_event_escalated: StringResource by lazy { init("aicc_srv_dialog_event_escalated", 69052, 51) }
    val aicc_srv_dialog_event_filler_requested: StringResource by lazy { init("aicc_srv_dialog_event_filler_requested", 69104, 78) }
    val aicc_srv_dialog_event_level_chosen: StringResource by lazy { init("aicc_srv_dialog_event_level_chosen", 69183, 70) }
    val aicc_srv_dialog_event_offer_made: StringResource by lazy { init("aicc_srv_dialog_event_offer_made", 69254, 68) }
    val aicc_srv_dialog_event_offer_withdrawn: StringResource by lazy { init("aicc_srv_dialog_event_offer_withdrawn", 69323, 65) }
    val aicc_srv_dialog_event_opened_call: StringResource by lazy { init("aicc_srv_dialog_event_opened_call", 69389, 81) }
    val aicc_srv_dialog_event_opened_message: StringResource by lazy { init("aicc_srv_dialog_event_opened_message", 69471, 88) }
    val aicc_srv_dialog_event_part_channel_email: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_email", 69560, 56) }
    val aicc_srv_dialog_event_part_channel_manual: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_manual", 69617, 61) }
    val aicc_srv_dialog_event_part_channel_phone: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_phone", 69679, 56) }
    val aicc_srv_dialog_event_part_channel_schedule: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_schedule", 69736, 63) }
    val aicc_srv_dialog_event_part_channel_tg: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_tg", 69800, 57) }
    val aicc_srv_dialog_event_part_channel_unknown: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_unknown", 69858, 70) }
    val aicc_srv_dialog_event_part_channel_widget: StringResource by lazy { init("aicc_srv_dialog_event_part_channel_widget", 69929, 69) }
    val aicc_srv_dialog_event_part_client_tg: StringResource by lazy { init("aicc_srv_dialog_event_part_client_tg", 69999, 88) }
    val aicc_srv_dialog_event_part_client_widget: StringResource by lazy { init("aicc_srv_dialog_event_part_client_widget", 70088, 76) }
    val aicc_srv_dialog_event_part_connector_active: StringResource by lazy { init("aicc_srv_dialog_event_part_connector_active", 70165, 59) }
    val aicc_srv_dialog_event_part_connector_draft: StringResource by lazy { init("aicc_srv_dialog_event_part_connector_draft", 70225, 58) }
    val aicc_srv_dialog_event_part_connector_revoked: StringResource by lazy { init("aicc_srv_dialog_event_part_connector_revoked", 70284, 64) }
    val aicc_srv_dialog_event_part_connector_suspended: StringResource by lazy { init("aicc_srv_dialog_event_part_connector_suspended", 70349, 66) }
    val aicc_srv_dialog_event_part_handler_ai_agent: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_ai_agent", 70416, 63) }
    val aicc_srv_dialog_event_part_handler_any: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_any", 70480, 62) }
    val aicc_srv_dialog_event_part_handler_external_agent: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_external_agent", 70543, 77) }
    val aicc_srv_dialog_event_part_handler_managers: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_managers", 70621, 63) }
    val aicc_srv_dialog_event_part_handler_n8n: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_n8n", 70685, 58) }
    val aicc_srv_dialog_event_part_handler_named: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_named", 70744, 72) }
    val aicc_srv_dialog_event_part_handler_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_operator", 70817, 63) }
    val aicc_srv_dialog_event_part_handler_operator_queue: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_operator_queue", 70881, 77) }
    val aicc_srv_dialog_event_part_handler_person: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_person", 70959, 57) }
    val aicc_srv_dialog_event_part_handler_scenario: StringResource by lazy { init("aicc_srv_dialog_event_part_handler_scenario", 71017, 63) }
    val aicc_srv_dialog_event_part_item_ai: StringResource by lazy { init("aicc_srv_dialog_event_part_item_ai", 71081, 46) }
    val aicc_srv_dialog_event_part_item_bot: StringResource by lazy { init("aicc_srv_dialog_event_part_item_bot", 71128, 47) }
    val aicc_srv_dialog_event_part_item_call_client: StringResource by lazy { init("aicc_srv_dialog_event_part_item_call_client", 71176, 71) }
    val aicc_srv_dialog_event_part_item_call_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_item_call_operator", 71248, 73) }
    val aicc_srv_dialog_event_part_item_call_operator_named: StringResource by lazy { init("aicc_srv_dialog_event_part_item_call_operator_named", 71322, 79) }
    val aicc_srv_dialog_event_part_item_client: StringResource by lazy { init("aicc_srv_dialog_event_part_item_client", 71402, 54) }
    val aicc_srv_dialog_event_part_item_hint: StringResource by lazy { init("aicc_srv_dialog_event_part_item_hint", 71457, 60) }
    val aicc_srv_dialog_event_part_item_notice: StringResource by lazy { init("aicc_srv_dialog_event_part_item_notice", 71518, 54) }
    val aicc_srv_dialog_event_part_item_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_item_operator", 71573, 60) }
    val aicc_srv_dialog_event_part_item_system: StringResource by lazy { init("aicc_srv_dialog_event_part_item_system", 71634, 54) }
    val aicc_srv_dialog_event_part_item_transcript: StringResource by lazy { init("aicc_srv_dialog_event_part_item_transcript", 71689, 66) }
    val aicc_srv_dialog_event_part_level_ai_agent: StringResource by lazy { init("aicc_srv_dialog_event_part_level_ai_agent", 71756, 61) }
    val aicc_srv_dialog_event_part_level_lead: StringResource by lazy { init("aicc_srv_dialog_event_part_level_lead", 71818, 53) }
    val aicc_srv_dialog_event_part_level_none: StringResource by lazy { init("aicc_srv_dialog_event_part_level_none", 71872, 57) }
    val aicc_srv_dialog_event_part_level_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_level_operator", 71930, 61) }
    val aicc_srv_dialog_event_part_level_scenario: StringResource by lazy { init("aicc_srv_dialog_event_part_level_scenario", 71992, 61) }
    val aicc_srv_dialog_event_part_lines_few: StringResource by lazy { init("aicc_srv_dialog_event_part_lines_few", 72054, 64) }
    val aicc_srv_dialog_event_part_lines_many: StringResource by lazy { init("aicc_srv_dialog_event_part_lines_many", 72119, 65) }
    val aicc_srv_dialog_event_part_lines_one: StringResource by lazy { init("aicc_srv_dialog_event_part_lines_one", 72185, 60) }
    val aicc_srv_dialog_event_part_lines_other: StringResource by lazy { init("aicc_srv_dialog_event_part_lines_other", 72246, 66) }
    val aicc_srv_dialog_event_part_notice_call_answered: StringResource by lazy { init("aicc_srv_dialog_event_part_notice_call_answered", 72313, 83) }
    val aicc_srv_dialog_event_part_notice_call_timed_out: StringResource by lazy { init("aicc_srv_dialog_event_part_notice_call_timed_out", 72397, 80) }
    val aicc_srv_dialog_event_part_notice_session_ended: StringResource by lazy { init("aicc_srv_dialog_event_part_notice_session_ended", 72478, 79) }
    val aicc_srv_dialog_event_part_notice_session_started: StringResource by lazy { init("aicc_srv_dialog_event_part_notice_session_started", 72558, 85) }
    val aicc_srv_dialog_event_part_operator: StringResource by lazy { init("aicc_srv_dialog_event_part_operator", 72644, 55) }
    val aicc_srv_dialog_event_part_operator_ext: StringResource by lazy { init("aicc_srv_dialog_event_part_operator_ext", 72700, 71) }
    val aicc_srv_dialog_event_part_operator_named_ext: StringResource by lazy { init("aicc_srv_dialog_event_part_operator_named_ext", 72772, 77) }
    val aicc_srv_dialog_event_part_other_manager: StringResource by lazy { init("aicc_srv_dialog_event_part_other_manager", 72850, 68) }
    val aicc_srv_dialog_event_part_transcription_async: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_async", 72919, 74) }
    val aicc_srv_dialog_event_part_transcription_both: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_both", 72994, 85) }
    val aicc_srv_dialog_event_part_transcription_none: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_none", 73080, 77) }
    val aicc_srv_dialog_event_part_transcription_streaming: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_streaming", 73158, 66) }
    val aicc_srv_dialog_event_part_transcription_stt_fail: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_stt_fail", 73225, 93) }
    val aicc_srv_dialog_event_part_transcription_unset: StringResource by lazy { init("aicc_srv_dialog_event_part_transcription_unset", 73319, 66) }
    val aicc_srv_dialog_event_part_via_phone: StringResource by lazy { init("aicc_srv_dialog_event_part_via_phone", 73386, 56) }
    val aicc_srv_dialog_event_part_via_vpbx: StringResource by lazy { init("aicc_srv_dialog_event_part_via_vpbx", 73443, 75) }
    val aicc_srv_dialog_event_part_wrote_call: StringResource by lazy { init("aicc_srv_dialog_event_part_wrote_call", 73519, 57) }
    val aicc_srv_dialog_event_part_wrote_email: StringResource by lazy { init("aicc_srv_dialog_event_part_wrote_email", 73577, 58) }
    val aicc_srv_dialog_event_part_wrote_telegram: StringResource by lazy { init("aicc_srv_dialog_event_part_wrote_telegram", 73636, 65) }
    val aicc_srv_dialog_event_part_wrote_widget: StringResource by lazy { init("aicc_srv_dialog_event_part_wrote_widget", 73702, 75) }
    val aicc_srv_dialog_event_reason_abandoned: StringResource by lazy { init("aicc_srv_dialog_event_reason_abandoned", 73778, 58) }
    val aicc_srv_dialog_event_reason_ai_fallback: StringResource by lazy { init("aicc_srv_dialog_event_reason_ai_fallback", 73837, 72) }
    val aicc_srv_dialog_event_reason_ai_farewell: StringResource by lazy { init("aicc_srv_dialog_event_reason_ai_farewell", 73910, 76) }
    val aicc_srv_dialog_event_reason_assistant: StringResource by lazy { init("aicc_srv_dialog_event_reason_assistant", 73987, 70) }
    val aicc_srv_dialog_event_reason_busy: StringResource by lazy { init("aicc_srv_dialog_event_reason_busy", 74058, 49) }
    val aicc_srv_dialog_event_reason_call_ended: StringResource by lazy { init("aicc_srv_dialog_event_reason_call_ended", 74108, 67) }
    val aicc_srv_dialog_event_reason_call_timed_out: StringResource by lazy { init("aicc_srv_dialog_event_reason_call_timed_out", 74176, 75) }
    val aicc_srv_dialog_event_reason_client_left: StringResource by lazy { init("aicc_srv_dialog_event_reason_client_left", 74252, 68) }
    val aicc_srv_dialog_event_reason_client_silent: StringResource by lazy { init("aicc_srv_dialog_event_reason_client_silent", 74321, 78) }
    val aicc_srv_dialog_event_reason_completed: StringResource by lazy { init("aicc_srv_dialog_event_reason_completed", 74400, 58) }
    val aicc_srv_dialog_event_reason_continued: StringResource by lazy { init("aicc_srv_dialog_event_reason_continued", 74459, 58) }
    val aicc_srv_dialog_event_reason_cutover: StringResource by lazy { init("aicc_srv_dialog_event_reason_cutover", 74518, 60) }
    val aicc_srv_dialog_event_reason_imported: StringResource by lazy { init("aicc_srv_dialog_event_reason_imported", 74579, 57) }
    val aicc_srv_dialog_event_reason_manual: StringResource by lazy { init("aicc_srv_dialog_event_reason_manual", 74637, 55) }
    val aicc_srv_dialog_event_reason_moved: StringResource by lazy { init("aicc_srv_dialog_event_reason_moved", 74693, 50) }
    val aicc_srv_dialog_event_reason_needs_operator: StringResource by lazy { init("aicc_srv_dialog_event_reason_needs_operator", 74744, 79) }
    val aicc_srv_dialog_event_reason_new: StringResource by lazy { init("aicc_srv_dialog_event_reason_new", 74824, 44) }
    val aicc_srv_dialog_event_reason_no_candidates_left: StringResource by lazy { init("aicc_srv_dialog_event_reason_no_candidates_left", 74869, 87) }
    val aicc_srv_dialog_event_reason_no_reply: StringResource by lazy { init("aicc_srv_dialog_event_reason_no_reply", 74957, 57) }
    val aicc_srv_dialog_event_reason_not_mine: StringResource by lazy { init("aicc_srv_dialog_event_reason_not_mine", 75015, 73) }
    val aicc_srv_dialog_event_reason_notification: StringResource by lazy { init("aicc_srv_dialog_event_reason_notification", 75089, 65) }
    val aicc_srv_dialog_event_reason_operator: StringResource by lazy { init("aicc_srv_dialog_event_reason_operator", 75155, 65) }
    val aicc_srv_dialog_event_reason_operator_answered: StringResource by lazy { init("aicc_srv_dialog_event_reason_operator_answered", 75221, 82) }
    val aicc_srv_dialog_event_reason_operators_busy: StringResource by lazy { init("aicc_srv_dialog_event_reason_operators_busy", 75304, 83) }
    val aicc_srv_dialog_event_reason_owner_changed: StringResource by lazy { init("aicc_srv_dialog_event_reason_owner_changed", 75388, 74) }
    val aicc_srv_dialog_event_reason_owner_unavailable: StringResource by lazy { init("aicc_srv_dialog_event_reason_owner_unavailable", 75463, 90) }
    val aicc_srv_dialog_event_reason_released: StringResource by lazy { init("aicc_srv_dialog_event_reason_released", 75554, 57) }
    val aicc_srv_dialog_event_reason_replied: StringResource by lazy { init("aicc_srv_dialog_event_reason_replied", 75612, 56) }
    val aicc_srv_dialog_event_reason_session_closed: StringResource by lazy { init("aicc_srv_dialog_event_reason_session_closed", 75669, 83) }
    val aicc_srv_dialog_event_reason_silence: StringResource by lazy { init("aicc_srv_dialog_event_reason_silence", 75753, 56) }
    val aicc_srv_dialog_event_reason_smart: StringResource by lazy { init("aicc_srv_dialog_event_reason_smart", 75810, 62) }
    val aicc_srv_dialog_event_reason_spam: StringResource by lazy { init("aicc_srv_dialog_event_reason_spam", 75873, 49) }
    val aicc_srv_dialog_event_reason_unknown: StringResource by lazy { init("aicc_srv_dialog_event_reason_unknown", 75923, 64) }
    val aicc_srv_dialog_event_reply_dropped: StringResource by lazy { init("aicc_srv_dialog_event_reply_dropped", 75988, 63) }
    val aicc_srv_dialog_event_reply_dropped_epoch: StringResource by lazy { init("aicc_srv_dialog_event_reply_dropped_epoch", 76052, 109) }
    val aicc_srv_dialog_event_reply_failed: StringResource by lazy { init("aicc_srv_dialog_event_reply_failed", 76162, 58) }
    val aicc_srv_dialog_event_reply_sent: StringResource by lazy { init("aicc_srv_dialog_event_reply_sent", 76221, 56) }
    val aicc_srv_dialog_event_revoked: StringResource by lazy { init("aicc_srv_dialog_event_revoked", 76278, 49) }
    val aicc_srv_dialog_event_room_assigned: StringResource by lazy { init("aicc_srv_dialog_event_room_assigned", 76328, 63) }
    val aicc_srv_dialog_event_room_creating: StringResource by lazy { init("aicc_srv_dialog_event_room_creating", 76392, 67) }
    val aicc_srv_dialog_event_room_delivered: StringResource by lazy { init("aicc_srv_dialog_event_room_delivered", 76460, 72) }
    val aicc_srv_dialog_event_room_failed: StringResource by lazy { init("aicc_srv_dialog_event_room_failed", 76533, 77) }
    val aicc_srv_dialog_event_room_retry: StringResource by lazy { init("aicc_srv_dialog_event_room_retry", 76611, 48) }
    val aicc_srv_dialog_event_room_waiting_client_room: StringResource by lazy { init("aicc_srv_dialog_event_room_waiting_client_room", 76660, 90) }
    val aicc_srv_dialog_event_room_waiting_move: StringResource by lazy { init("aicc_srv_dialog_event_room_waiting_move", 76751, 83) }
    val aicc_srv_dialog_event_room_waiting_session: StringResource by lazy { init("aicc_srv_dialog_event_room_waiting_session", 76835, 78) }
    val aicc_srv_dialog_event_rts_closed: StringResource by lazy { init("aicc_srv_dialog_event_rts_closed", 76914, 76) }
    val aicc_srv_dialog_event_rts_opened: StringResource by lazy { init("aicc_srv_dialog_event_rts_opened", 76991, 76) }
    val aicc_srv_dialog_event_rts_rejected: StringResource by lazy { init("aicc_srv_dialog_event_rts_rejected", 77068, 78) }
    val aicc_srv_dialog_event_session_current: StringResource by lazy { init("aicc_srv_dialog_event_session_current", 77147, 65) }
    val aicc_srv_dialog_event_session_led: StringResource by lazy { init("aicc_srv_dialog_event_session_led", 77213, 61) }
    val aicc_srv_dialog_event_session_reassigned: StringResource by lazy { init("aicc_srv_dialog_event_session_reassigned", 77275, 72) }
    val aicc_srv_dialog_event_status_closed: StringResource by lazy { init("aicc_srv_dialog_event_status_closed", 77348, 51) }
    val aicc_srv_dialog_event_status_open: StringResource by lazy { init("aicc_srv_dialog_event_status_open", 77400, 49) }
    val aicc_srv_dialog_event_transcript_accepted: StringResource by lazy { init("aicc_srv_dialog_event_transcript_accepted", 77450, 77) }
    val aicc_srv_dialog_event_transcript_accepted_fallback: StringResource by lazy { init("aicc_srv_dialog_event_transcript_accepted_fallback", 77528, 94) }
    val aicc_srv_dialog_event_transcript_dropped: StringResource by lazy { init("aicc_srv_dialog_event_transcript_dropped", 77623, 72) }
    val aicc_srv_dialog_event_transcription_chosen: StringResource by lazy { init("aicc_srv_dialog_event_transcription_chosen", 77696, 86) }
    val aicc_srv_dialog_event_unknown: StringResource by lazy { init("aicc_srv_dialog_event_unknown", 77783, 57) }
    val aicc_srv_dialog_event_user_moved: StringResource by lazy { init("aicc_srv_dialog_event_user_moved", 77841, 56) }
    val aicc_srv_dialog_event_why_connector_mode: StringResource by lazy { init("aicc_srv_dialog_event_why_connector_mode", 77898, 84) }
    val aicc_srv_dialog_event_why_no_schema: StringResource by lazy { init("aicc_srv_dialog_event_why_no_schema", 77983, 67) }
    val aicc_srv_dialog_event_why_outgoing: StringResource by lazy { init("aicc_srv_dialog_event_why_outgoing", 78051, 82) }
    val aicc_srv_dialog_event_why_phone: StringResource by lazy { init("aicc_srv_dialog_event_why_phone", 78134, 75) }
    val aicc_srv_dialog_event_why_schema: StringResource by lazy { init("aicc_srv_dialog_event_why_schema", 78210, 60) }
    val aicc_srv_dialog_event_why_schema_absent: StringResource by lazy { init("aicc_srv_dialog_event_why_schema_absent", 78271, 75) }
    val aicc_srv_dialog_event_why_vpbx_failed: StringResource by lazy { init("aicc_srv_dialog_event_why_vpbx_failed", 78347, 77) }
    val aicc_srv_dialog_event_why_vpbx_not_configured: StringResource by lazy { init("aicc_srv_dialog_event_why_vpbx_not_configured", 78425, 93) }
    val aicc_srv_dialog_event_why_vpbx_schema_unknown: StringResource by lazy { init("aicc_srv_dialog_event_why_vpbx_schema_unknown", 78519, 97) }
    val aicc_srv_dialog_event_why_vpbx_unavailable: StringResource by lazy { init("aicc_srv_dialog_event_why_vpbx_unavailable", 78617, 94) }
    val aicc_srv_dialog_event_with_button: StringResource by lazy { init("aicc_srv_dialog_event_with_button", 78712, 61) }
    val aicc_srv_dialog_event_with_detail: StringResource by lazy { init("aicc_srv_dialog_event_with_detail", 78774, 57) }
    val aicc_srv_dialog_event_with_ext: StringResource by lazy { init("aicc_srv_dialog_event_with_ext", 78832, 58) }
    val aicc_srv_dialog_event_with_file: StringResource by lazy { init("aicc_srv_dialog_event_with_file", 78891, 55) }
    val aicc_srv_dialog_event_with_reason: StringResource by lazy { init("aicc_srv_dialog_event_with_reason", 78947, 61) }
    val aicc_srv_dialog_event_with_schema: StringResource by lazy { init("aicc_srv_dialog_event_with_schema", 79009, 61) }
    val aicc_srv_dialog_event_work_set: StringResource by lazy { init("aicc_srv_dialog_event_work_set", 79071, 54) }
    val aicc_srv_dialog_event_work_unset: StringResource by lazy { init("aicc_srv_dialog_event_work_unset", 79126, 56) }
    val aicc_srv_error_access_contragent_mismatch: StringResource by lazy { init("aicc_srv_error_access_contragent_mismatch", 79183, 93) }
    val aicc_srv_error_access_front_secret: StringResource by lazy { init("aicc_srv_error_access_front_secret", 79277, 74) }
    val aicc_srv_error_access_gateway_headers: StringResource by lazy { init("aicc_srv_error_access_gateway_headers", 79352, 81) }
    val aicc_srv_error_access_no_shared_secret: StringResource by lazy { init("aicc_srv_error_access_no_shared_secret", 79434, 90) }
    val aicc_srv_error_access_operator_not_in_contract: StringResource by lazy { init("aicc_srv_error_access_operator_not_in_contract", 79525, 102) }
    val aicc_srv_error_access_user_not_in_contract: StringResource by lazy { init("aicc_srv_error_access_user_not_in_contract", 79628, 94) }
    val aicc_srv_error_agents_ask_exists: StringResource by lazy { init("aicc_srv_error_agents_ask_exists", 79723, 88) }
    val aicc_srv_error_agents_bot_off: StringResource by lazy { init("aicc_srv_error_agents_bot_off", 79812, 65) }
    val aicc_srv_error_agents_default_fixed: StringResource by lazy { init("aicc_srv_error_agents_default_fixed", 79878, 91) }
    val aicc_srv_error_agents_default_missing: StringResource by lazy { init("aicc_srv_error_agents_default_missing", 79970, 81) }
    val aicc_srv_error_agents_email_hints_only: StringResource by lazy { init("aicc_srv_error_agents_email_hints_only", 80052, 106) }
    val aicc_srv_error_agents_external_missing: StringResource by lazy { init("aicc_srv_error_agents_external_missing", 80159, 90) }
    val aicc_srv_error_agents_hints_disabled: StringResource by lazy { init("aicc_srv_error_agents_hints_disabled", 80250, 88) }
    val aicc_srv_error_agents_hints_mode: StringResource by lazy { init("aicc_srv_error_agents_hints_mode", 80339, 104) }
    val aicc_srv_error_agents_key_short: StringResource by lazy { init("aicc_srv_error_agents_key_short", 80444, 67) }
    val aicc_srv_error_agents_no_key_secret: StringResource by lazy { init("aicc_srv_error_agents_no_key_secret", 80512, 79) }
    val aicc_srv_error_agents_no_own: StringResource by lazy { init("aicc_srv_error_agents_no_own", 80592, 76) }
    val aicc_srv_error_agents_not_found: StringResource by lazy { init("aicc_srv_error_agents_not_found", 80669, 59) }
    val aicc_srv_error_agents_not_in_session: StringResource by lazy { init("aicc_srv_error_agents_not_in_session", 80729, 88) }
    val aicc_srv_error_agents_on_scheme: StringResource by lazy { init("aicc_srv_error_agents_on_scheme", 80818, 87) }
    val aicc_srv_error_agents_question_missing: StringResource by lazy { init("aicc_srv_error_agents_question_missing", 80906, 70) }
    val aicc_srv_error_agents_replies_disabled: StringResource by lazy { init("aicc_srv_error_agents_replies_disabled", 80977, 86) }
    val aicc_srv_error_agents_reply_chat_only: StringResource by lazy { init("aicc_srv_error_agents_reply_chat_only", 81064, 89) }
    val aicc_srv_error_agents_stub_missing: StringResource by lazy { init("aicc_srv_error_agents_stub_missing", 81154, 86) }
    val aicc_srv_error_agents_text_only: StringResource by lazy { init("aicc_srv_error_agents_text_only", 81241, 71) }
    val aicc_srv_error_agents_unavailable: StringResource by lazy { init("aicc_srv_error_agents_unavailable", 81313, 73) }
    val aicc_srv_error_bridge_address_connector: StringResource by lazy { init("aicc_srv_error_bridge_address_connector", 81387, 99) }
    val aicc_srv_error_bridge_address_room_hidden: StringResource by lazy { init("aicc_srv_error_bridge_address_room_hidden", 81487, 85) }
    val aicc_srv_error_bridge_address_room_off: StringResource by lazy { init("aicc_srv_error_bridge_address_room_off", 81573, 86) }
    val aicc_srv_error_bridge_analysis_off: StringResource by lazy { init("aicc_srv_error_bridge_analysis_off", 81660, 74) }
    val aicc_srv_error_bridge_analysis_room_missing: StringResource by lazy { init("aicc_srv_error_bridge_analysis_room_missing", 81735, 95) }
    val aicc_srv_error_bridge_base_down: StringResource by lazy { init("aicc_srv_error_bridge_base_down", 81831, 79) }
    val aicc_srv_error_bridge_bind_keys: StringResource by lazy { init("aicc_srv_error_bridge_bind_keys", 81911, 71) }
    val aicc_srv_error_bridge_bind_off: StringResource by lazy { init("aicc_srv_error_bridge_bind_off", 81983, 66) }
    val aicc_srv_error_bridge_call_session_finish: StringResource by lazy { init("aicc_srv_error_bridge_call_session_finish", 82050, 101) }
    val aicc_srv_error_bridge_channel_kind: StringResource by lazy { init("aicc_srv_error_bridge_channel_kind", 82152, 66) }
    val aicc_srv_error_bridge_client_waits: StringResource by lazy { init("aicc_srv_error_bridge_client_waits", 82219, 86) }
    val aicc_srv_error_bridge_closed_since: StringResource by lazy { init("aicc_srv_error_bridge_closed_since", 82306, 90) }
    val aicc_srv_error_bridge_contact_actions_off: StringResource by lazy { init("aicc_srv_error_bridge_contact_actions_off", 82397, 89) }
    val aicc_srv_error_bridge_contragent_id_digits: StringResource by lazy { init("aicc_srv_error_bridge_contragent_id_digits", 82487, 102) }
    val aicc_srv_error_bridge_contragent_no_room: StringResource by lazy { init("aicc_srv_error_bridge_contragent_no_room", 82590, 80) }
    val aicc_srv_error_bridge_contragent_not_in_room: StringResource by lazy { init("aicc_srv_error_bridge_contragent_not_in_room", 82671, 96) }
    val aicc_srv_error_bridge_contragent_number: StringResource by lazy { init("aicc_srv_error_bridge_contragent_number", 82768, 75) }
    val aicc_srv_error_bridge_create_name_required: StringResource by lazy { init("aicc_srv_error_bridge_create_name_required", 82844, 66) }
    val aicc_srv_error_bridge_create_not_lead: StringResource by lazy { init("aicc_srv_error_bridge_create_not_lead", 82911, 85) }
    val aicc_srv_error_bridge_create_widget_only: StringResource by lazy { init("aicc_srv_error_bridge_create_widget_only", 82997, 112) }
    val aicc_srv_error_bridge_cursor_bad: StringResource by lazy { init("aicc_srv_error_bridge_cursor_bad", 83110, 68) }
    val aicc_srv_error_bridge_dialog_led_by: StringResource by lazy { init("aicc_srv_error_bridge_dialog_led_by", 83179, 107) }
    val aicc_srv_error_bridge_email_closes_itself: StringResource by lazy { init("aicc_srv_error_bridge_email_closes_itself", 83287, 101) }
    val aicc_srv_error_bridge_field_text_max: StringResource by lazy { init("aicc_srv_error_bridge_field_text_max", 83389, 72) }
    val aicc_srv_error_bridge_finish_off: StringResource by lazy { init("aicc_srv_error_bridge_finish_off", 83462, 72) }
    val aicc_srv_error_bridge_folders: StringResource by lazy { init("aicc_srv_error_bridge_folders", 83535, 53) }
    val aicc_srv_error_bridge_group_hot_normal: StringResource by lazy { init("aicc_srv_error_bridge_group_hot_normal", 83589, 90) }
    val aicc_srv_error_bridge_group_uuid: StringResource by lazy { init("aicc_srv_error_bridge_group_uuid", 83680, 60) }
    val aicc_srv_error_bridge_heartbeat_active_at: StringResource by lazy { init("aicc_srv_error_bridge_heartbeat_active_at", 83741, 77) }
    val aicc_srv_error_bridge_heartbeat_rooms: StringResource by lazy { init("aicc_srv_error_bridge_heartbeat_rooms", 83819, 65) }
    val aicc_srv_error_bridge_hint_delivered: StringResource by lazy { init("aicc_srv_error_bridge_hint_delivered", 83885, 92) }
    val aicc_srv_error_bridge_hint_missing: StringResource by lazy { init("aicc_srv_error_bridge_hint_missing", 83978, 74) }
    val aicc_srv_error_bridge_hint_remove_off: StringResource by lazy { init("aicc_srv_error_bridge_hint_remove_off", 84053, 77) }
    val aicc_srv_error_bridge_in_work_bool: StringResource by lazy { init("aicc_srv_error_bridge_in_work_bool", 84131, 70) }
    val aicc_srv_error_bridge_internal: StringResource by lazy { init("aicc_srv_error_bridge_internal", 84202, 66) }
    val aicc_srv_error_bridge_json_only: StringResource by lazy { init("aicc_srv_error_bridge_json_only", 84269, 67) }
    val aicc_srv_error_bridge_legal_type: StringResource by lazy { init("aicc_srv_error_bridge_legal_type", 84337, 64) }
    val aicc_srv_error_bridge_limit_range: StringResource by lazy { init("aicc_srv_error_bridge_limit_range", 84402, 77) }
    val aicc_srv_error_bridge_make_main_off: StringResource by lazy { init("aicc_srv_error_bridge_make_main_off", 84480, 95) }
    val aicc_srv_error_bridge_matrix_down: StringResource by lazy { init("aicc_srv_error_bridge_matrix_down", 84576, 85) }
    val aicc_srv_error_bridge_matrix_failed: StringResource by lazy { init("aicc_srv_error_bridge_matrix_failed", 84662, 87) }
    val aicc_srv_error_bridge_move_session_off: StringResource by lazy { init("aicc_srv_error_bridge_move_session_off", 84750, 86) }
    val aicc_srv_error_bridge_mxid_unknown: StringResource by lazy { init("aicc_srv_error_bridge_mxid_unknown", 84837, 66) }
    val aicc_srv_error_bridge_no_reply_in_work: StringResource by lazy { init("aicc_srv_error_bridge_no_reply_in_work", 84904, 142) }
    val aicc_srv_error_bridge_no_reply_not_email: StringResource by lazy { init("aicc_srv_error_bridge_no_reply_not_email", 85047, 112) }
    val aicc_srv_error_bridge_no_reply_off: StringResource by lazy { init("aicc_srv_error_bridge_no_reply_off", 85160, 86) }
    val aicc_srv_error_bridge_not_hint: StringResource by lazy { init("aicc_srv_error_bridge_not_hint", 85247, 74) }
    val aicc_srv_error_bridge_not_synapse_admin: StringResource by lazy { init("aicc_srv_error_bridge_not_synapse_admin", 85322, 107) }
    val aicc_srv_error_bridge_operator_banned: StringResource by lazy { init("aicc_srv_error_bridge_operator_banned", 85430, 77) }
    val aicc_srv_error_bridge_orchestrator_down: StringResource by lazy { init("aicc_srv_error_bridge_orchestrator_down", 85508, 95) }
    val aicc_srv_error_bridge_participant_email_phone: StringResource by lazy { init("aicc_srv_error_bridge_participant_email_phone", 85604, 97) }
    val aicc_srv_error_bridge_participant_phone_email: StringResource by lazy { init("aicc_srv_error_bridge_participant_phone_email", 85702, 97) }
    val aicc_srv_error_bridge_party_id_digits: StringResource by lazy { init("aicc_srv_error_bridge_party_id_digits", 85800, 97) }
    val aicc_srv_error_bridge_path_not_parsed: StringResource by lazy { init("aicc_srv_error_bridge_path_not_parsed", 85898, 69) }
    val aicc_srv_error_bridge_query_length: StringResource by lazy { init("aicc_srv_error_bridge_query_length", 85968, 78) }
    val aicc_srv_error_bridge_rebind_off: StringResource by lazy { init("aicc_srv_error_bridge_rebind_off", 86047, 72) }
    val aicc_srv_error_bridge_recipient_room_failed: StringResource by lazy { init("aicc_srv_error_bridge_recipient_room_failed", 86120, 99) }
    val aicc_srv_error_bridge_reidentify_off: StringResource by lazy { init("aicc_srv_error_bridge_reidentify_off", 86220, 88) }
    val aicc_srv_error_bridge_reopen_off: StringResource by lazy { init("aicc_srv_error_bridge_reopen_off", 86309, 72) }
    val aicc_srv_error_bridge_room_ids: StringResource by lazy { init("aicc_srv_error_bridge_room_ids", 86382, 58) }
    val aicc_srv_error_bridge_room_ids_max: StringResource by lazy { init("aicc_srv_error_bridge_room_ids_max", 86441, 62) }
    val aicc_srv_error_bridge_room_missing: StringResource by lazy { init("aicc_srv_error_bridge_room_missing", 86504, 62) }
    val aicc_srv_error_bridge_room_no_contragent: StringResource by lazy { init("aicc_srv_error_bridge_room_no_contragent", 86567, 80) }
    val aicc_srv_error_bridge_room_not_read: StringResource by lazy { init("aicc_srv_error_bridge_room_not_read", 86648, 75) }
    val aicc_srv_error_bridge_room_unknown_to_orchestrator: StringResource by lazy { init("aicc_srv_error_bridge_room_unknown_to_orchestrator", 86724, 110) }
    val aicc_srv_error_bridge_room_user_ids: StringResource by lazy { init("aicc_srv_error_bridge_room_user_ids", 86835, 79) }
    val aicc_srv_error_bridge_route_not_found: StringResource by lazy { init("aicc_srv_error_bridge_route_not_found", 86915, 77) }
    val aicc_srv_error_bridge_scope_address_domain: StringResource by lazy { init("aicc_srv_error_bridge_scope_address_domain", 86993, 98) }
    val aicc_srv_error_bridge_session_closed: StringResource by lazy { init("aicc_srv_error_bridge_session_closed", 87092, 72) }
    val aicc_srv_error_bridge_session_id_uuid: StringResource by lazy { init("aicc_srv_error_bridge_session_id_uuid", 87165, 69) }
    val aicc_srv_error_bridge_session_led_by_colleague: StringResource by lazy { init("aicc_srv_error_bridge_session_led_by_colleague", 87235, 102) }
    val aicc_srv_error_bridge_session_led_by_nobody: StringResource by lazy { init("aicc_srv_error_bridge_session_led_by_nobody", 87338, 95) }
    val aicc_srv_error_bridge_session_missing: StringResource by lazy { init("aicc_srv_error_bridge_session_missing", 87434, 69) }
    val aicc_srv_error_bridge_session_not_finished: StringResource by lazy { init("aicc_srv_error_bridge_session_not_finished", 87504, 94) }
    val aicc_srv_error_bridge_session_unknown: StringResource by lazy { init("aicc_srv_error_bridge_session_unknown", 87599, 65) }
    val aicc_srv_error_bridge_starting: StringResource by lazy { init("aicc_srv_error_bridge_starting", 87665, 102) }
    val aicc_srv_error_bridge_tags_max: StringResource by lazy { init("aicc_srv_error_bridge_tags_max", 87768, 58) }
    val aicc_srv_error_bridge_thread_missing: StringResource by lazy { init("aicc_srv_error_bridge_thread_missing", 87827, 68) }
    val aicc_srv_error_bridge_thread_root_required: StringResource by lazy { init("aicc_srv_error_bridge_thread_root_required", 87896, 90) }
    val aicc_srv_error_bridge_threads_mode: StringResource by lazy { init("aicc_srv_error_bridge_threads_mode", 87987, 94) }
    val aicc_srv_error_bridge_user_ids_range: StringResource by lazy { init("aicc_srv_error_bridge_user_ids_range", 88082, 80) }
    val aicc_srv_error_bridge_view_mode: StringResource by lazy { init("aicc_srv_error_bridge_view_mode", 88163, 47) }
    val aicc_srv_error_bridge_work_not_returnable: StringResource by lazy { init("aicc_srv_error_bridge_work_not_returnable", 88211, 93) }
    val aicc_srv_error_bridge_work_off: StringResource by lazy { init("aicc_srv_error_bridge_work_off", 88305, 70) }
    val aicc_srv_error_calls_schema_missing: StringResource by lazy { init("aicc_srv_error_calls_schema_missing", 88376, 71) }
    val aicc_srv_error_change_empty_edit: StringResource by lazy { init("aicc_srv_error_change_empty_edit", 88448, 48) }
    val aicc_srv_error_change_expired: StringResource by lazy { init("aicc_srv_error_change_expired", 88497, 69) }
    val aicc_srv_error_change_target_missing: StringResource by lazy { init("aicc_srv_error_change_target_missing", 88567, 68) }
    val aicc_srv_error_connector_replied: StringResource by lazy { init("aicc_srv_error_connector_replied", 88636, 80) }
    val aicc_srv_error_connector_replied_detail: StringResource by lazy { init("aicc_srv_error_connector_replied_detail", 88717, 103) }
    val aicc_srv_error_connectors_ai_assistant_bad: StringResource by lazy { init("aicc_srv_error_connectors_ai_assistant_bad", 88821, 86) }
    val aicc_srv_error_connectors_call_only: StringResource by lazy { init("aicc_srv_error_connectors_call_only", 88908, 75) }
    val aicc_srv_error_connectors_call_preview_bad: StringResource by lazy { init("aicc_srv_error_connectors_call_preview_bad", 88984, 86) }
    val aicc_srv_error_connectors_call_settings_bad: StringResource by lazy { init("aicc_srv_error_connectors_call_settings_bad", 89071, 79) }
    val aicc_srv_error_connectors_channel_unsupported: StringResource by lazy { init("aicc_srv_error_connectors_channel_unsupported", 89151, 101) }
    val aicc_srv_error_connectors_email_create_bad: StringResource by lazy { init("aicc_srv_error_connectors_email_create_bad", 89253, 98) }
    val aicc_srv_error_connectors_email_only: StringResource by lazy { init("aicc_srv_error_connectors_email_only", 89352, 76) }
    val aicc_srv_error_connectors_email_settings_bad: StringResource by lazy { init("aicc_srv_error_connectors_email_settings_bad", 89429, 80) }
    val aicc_srv_error_connectors_missing: StringResource by lazy { init("aicc_srv_error_connectors_missing", 89510, 65) }
    val aicc_srv_error_connectors_number_busy: StringResource by lazy { init("aicc_srv_error_connectors_number_busy", 89576, 73) }
    val aicc_srv_error_connectors_number_taken: StringResource by lazy { init("aicc_srv_error_connectors_number_taken", 89650, 86) }
    val aicc_srv_error_connectors_schema_taken: StringResource by lazy { init("aicc_srv_error_connectors_schema_taken", 89737, 82) }
    val aicc_srv_error_connectors_schema_taken_named: StringResource by lazy { init("aicc_srv_error_connectors_schema_taken_named", 89820, 116) }
    val aicc_srv_error_connectors_session_close_bad: StringResource by lazy { init("aicc_srv_error_connectors_session_close_bad", 89937, 91) }
    val aicc_srv_error_connectors_warn_too_late: StringResource by lazy { init("aicc_srv_error_connectors_warn_too_late", 90029, 87) }
    val aicc_srv_error_connectors_widget_only: StringResource by lazy { init("aicc_srv_error_connectors_widget_only", 90117, 77) }
    val aicc_srv_error_connectors_widget_too_large: StringResource by lazy { init("aicc_srv_error_connectors_widget_too_large", 90195, 94) }
    val aicc_srv_error_core_account_id: StringResource by lazy { init("aicc_srv_error_core_account_id", 90290, 62) }
    val aicc_srv_error_core_all_flag: StringResource by lazy { init("aicc_srv_error_core_all_flag", 90353, 60) }
    val aicc_srv_error_core_analysis_no_agent: StringResource by lazy { init("aicc_srv_error_core_analysis_no_agent", 90414, 73) }
    val aicc_srv_error_core_analysis_off: StringResource by lazy { init("aicc_srv_error_core_analysis_off", 90488, 72) }
    val aicc_srv_error_core_archive_before_date: StringResource by lazy { init("aicc_srv_error_core_archive_before_date", 90561, 71) }
    val aicc_srv_error_core_archive_pair: StringResource by lazy { init("aicc_srv_error_core_archive_pair", 90633, 72) }
    val aicc_srv_error_core_before_date: StringResource by lazy { init("aicc_srv_error_core_before_date", 90706, 55) }
    val aicc_srv_error_core_client_account_missing: StringResource by lazy { init("aicc_srv_error_core_client_account_missing", 90762, 82) }
    val aicc_srv_error_core_client_missing: StringResource by lazy { init("aicc_srv_error_core_client_missing", 90845, 66) }
    val aicc_srv_error_core_client_session_missing: StringResource by lazy { init("aicc_srv_error_core_client_session_missing", 90912, 82) }
    val aicc_srv_error_core_close_before_future: StringResource by lazy { init("aicc_srv_error_core_close_before_future", 90995, 99) }
    val aicc_srv_error_core_connector_id_uuid: StringResource by lazy { init("aicc_srv_error_core_connector_id_uuid", 91095, 69) }
    val aicc_srv_error_core_contracts_hidden: StringResource by lazy { init("aicc_srv_error_core_contracts_hidden", 91165, 72) }
    val aicc_srv_error_core_contragent_id: StringResource by lazy { init("aicc_srv_error_core_contragent_id", 91238, 65) }
    val aicc_srv_error_core_create_contragent_bad: StringResource by lazy { init("aicc_srv_error_core_create_contragent_bad", 91304, 89) }
    val aicc_srv_error_core_cursor_bad: StringResource by lazy { init("aicc_srv_error_core_cursor_bad", 91394, 66) }
    val aicc_srv_error_core_directory_down: StringResource by lazy { init("aicc_srv_error_core_directory_down", 91461, 82) }
    val aicc_srv_error_core_group_mode: StringResource by lazy { init("aicc_srv_error_core_group_mode", 91544, 62) }
    val aicc_srv_error_core_include_closed: StringResource by lazy { init("aicc_srv_error_core_include_closed", 91607, 82) }
    val aicc_srv_error_core_interaction_missing: StringResource by lazy { init("aicc_srv_error_core_interaction_missing", 91690, 75) }
    val aicc_srv_error_core_limit_positive: StringResource by lazy { init("aicc_srv_error_core_limit_positive", 91766, 82) }
    val aicc_srv_error_core_not_resettle_room: StringResource by lazy { init("aicc_srv_error_core_not_resettle_room", 91849, 81) }
    val aicc_srv_error_core_participant_phone_email: StringResource by lazy { init("aicc_srv_error_core_participant_phone_email", 91931, 95) }
    val aicc_srv_error_core_relative_account_missing: StringResource by lazy { init("aicc_srv_error_core_relative_account_missing", 92027, 88) }
    val aicc_srv_error_core_relative_missing: StringResource by lazy { init("aicc_srv_error_core_relative_missing", 92116, 76) }
    val aicc_srv_error_core_room_missing: StringResource by lazy { init("aicc_srv_error_core_room_missing", 92193, 60) }
    val aicc_srv_error_core_session_closed: StringResource by lazy { init("aicc_srv_error_core_session_closed", 92254, 70) }
    val aicc_srv_error_core_session_missing: StringResource by lazy { init("aicc_srv_error_core_session_missing", 92325, 67) }
    val aicc_srv_error_core_session_not_found: StringResource by lazy { init("aicc_srv_error_core_session_not_found", 92393, 69) }
    val aicc_srv_error_core_superscenario_missing: StringResource by lazy { init("aicc_srv_error_core_superscenario_missing", 92463, 81) }
    val aicc_srv_error_email_chain_other_session: StringResource by lazy { init("aicc_srv_error_email_chain_other_session", 92545, 100) }
    val aicc_srv_error_email_no_recipient: StringResource by lazy { init("aicc_srv_error_email_no_recipient", 92646, 61) }
    val aicc_srv_error_email_no_session: StringResource by lazy { init("aicc_srv_error_email_no_session", 92708, 75) }
    val aicc_srv_error_email_not_found: StringResource by lazy { init("aicc_srv_error_email_not_found", 92784, 62) }
    val aicc_srv_error_email_other_mailbox: StringResource by lazy { init("aicc_srv_error_email_other_mailbox", 92847, 94) }
    val aicc_srv_error_email_status: StringResource by lazy { init("aicc_srv_error_email_status", 92942, 63) }
    val aicc_srv_error_files_account_denied: StringResource by lazy { init("aicc_srv_error_files_account_denied", 93006, 87) }
    val aicc_srv_error_files_empty: StringResource by lazy { init("aicc_srv_error_files_empty", 93094, 54) }
    val aicc_srv_error_files_icon_limit: StringResource by lazy { init("aicc_srv_error_files_icon_limit", 93149, 59) }
    val aicc_srv_error_files_icon_too_large: StringResource by lazy { init("aicc_srv_error_files_icon_too_large", 93209, 71) }
    val aicc_srv_error_files_icon_types: StringResource by lazy { init("aicc_srv_error_files_icon_types", 93281, 83) }
    val aicc_srv_error_files_multipart_broken: StringResource by lazy { init("aicc_srv_error_files_multipart_broken", 93365, 89) }
    val aicc_srv_error_files_need_account: StringResource by lazy { init("aicc_srv_error_files_need_account", 93455, 65) }
    val aicc_srv_error_files_need_file: StringResource by lazy { init("aicc_srv_error_files_need_file", 93521, 58) }
    val aicc_srv_error_files_not_found: StringResource by lazy { init("aicc_srv_error_files_not_found", 93580, 58) }
    val aicc_srv_error_files_not_in_account: StringResource by lazy { init("aicc_srv_error_files_not_in_account", 93639, 87) }
    val aicc_srv_error_files_sound_missing: StringResource by lazy { init("aicc_srv_error_files_sound_missing", 93727, 70) }
    val aicc_srv_error_files_storage_id_shape: StringResource by lazy { init("aicc_srv_error_files_storage_id_shape", 93798, 65) }
    val aicc_srv_error_files_storage_off: StringResource by lazy { init("aicc_srv_error_files_storage_off", 93864, 76) }
    val aicc_srv_error_files_stored_limit: StringResource by lazy { init("aicc_srv_error_files_stored_limit", 93941, 81) }
    val aicc_srv_error_files_too_large: StringResource by lazy { init("aicc_srv_error_files_too_large", 94023, 66) }
    val aicc_srv_error_files_unknown_widget: StringResource by lazy { init("aicc_srv_error_files_unknown_widget", 94090, 63) }
    val aicc_srv_error_functions_body_required: StringResource by lazy { init("aicc_srv_error_functions_body_required", 94154, 82) }
    val aicc_srv_error_functions_unknown: StringResource by lazy { init("aicc_srv_error_functions_unknown", 94237, 64) }
    val aicc_srv_error_functions_wait_query: StringResource by lazy { init("aicc_srv_error_functions_wait_query", 94302, 67) }
    val aicc_srv_error_groups_bound: StringResource by lazy { init("aicc_srv_error_groups_bound", 94370, 63) }
    val aicc_srv_error_groups_connector_missing: StringResource by lazy { init("aicc_srv_error_groups_connector_missing", 94434, 91) }
    val aicc_srv_error_groups_missing: StringResource by lazy { init("aicc_srv_error_groups_missing", 94526, 57) }
    val aicc_srv_error_groups_name_taken: StringResource by lazy { init("aicc_srv_error_groups_name_taken", 94584, 76) }
    val aicc_srv_error_groups_unknown_users: StringResource by lazy { init("aicc_srv_error_groups_unknown_users", 94661, 79) }
    val aicc_srv_error_mail_address_required: StringResource by lazy { init("aicc_srv_error_mail_address_required", 94741, 68) }
    val aicc_srv_error_mail_already_sent: StringResource by lazy { init("aicc_srv_error_mail_already_sent", 94810, 84) }
    val aicc_srv_error_mail_attachment_missing: StringResource by lazy { init("aicc_srv_error_mail_attachment_missing", 94895, 74) }
}

@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
    map.put("aicc_monitoring_missed_hint", CommonMainString2.aicc_monitoring_missed_hint)
    map.put("aicc_monitoring_no_base_status", CommonMainString2.aicc_monitoring_no_base_status)
    map.put("aicc_monitoring_no_queue_stats", CommonMainString2.aicc_monitoring_no_queue_stats)
    map.put("aicc_monitoring_operators", CommonMainString2.aicc_monitoring_operators)
    map.put("aicc_monitoring_operators_empty", CommonMainString2.aicc_monitoring_operators_empty)
    map.put("aicc_monitoring_operators_in_queue", CommonMainString2.aicc_monitoring_operators_in_queue)
    map.put("aicc_monitoring_operators_in_queue_title", CommonMainString2.aicc_monitoring_operators_in_queue_title)
    map.put("aicc_monitoring_overdue_hint", CommonMainString2.aicc_monitoring_overdue_hint)
    map.put("aicc_monitoring_overdue_now", CommonMainString2.aicc_monitoring_overdue_now)
    map.put("aicc_monitoring_polling", CommonMainString2.aicc_monitoring_polling)
    map.put("aicc_monitoring_queue_answered_hint", CommonMainString2.aicc_monitoring_queue_answered_hint)
    map.put("aicc_monitoring_queue_members_empty", CommonMainString2.aicc_monitoring_queue_members_empty)
    map.put("aicc_monitoring_queue_title", CommonMainString2.aicc_monitoring_queue_title)
    map.put("aicc_monitoring_queue_waiting", CommonMainString2.aicc_monitoring_queue_waiting)
    map.put("aicc_monitoring_queues", CommonMainString2.aicc_monitoring_queues)
    map.put("aicc_monitoring_refresh_failed", CommonMainString2.aicc_monitoring_refresh_failed)
    map.put("aicc_monitoring_retry", CommonMainString2.aicc_monitoring_retry)
    map.put("aicc_monitoring_schedule_daily", CommonMainString2.aicc_monitoring_schedule_daily)
    map.put("aicc_monitoring_schedule_hint", CommonMainString2.aicc_monitoring_schedule_hint)
    map.put("aicc_monitoring_schedule_overnight", CommonMainString2.aicc_monitoring_schedule_overnight)
    map.put("aicc_monitoring_schedule_timezone", CommonMainString2.aicc_monitoring_schedule_timezone)
    map.put("aicc_monitoring_schedule_value", CommonMainString2.aicc_monitoring_schedule_value)
    map.put("aicc_monitoring_seconds", CommonMainString2.aicc_monitoring_seconds)
    map.put("aicc_monitoring_section_not_found", CommonMainString2.aicc_monitoring_section_not_found)
    map.put("aicc_monitoring_section_operators", CommonMainString2.aicc_monitoring_section_operators)
    map.put("aicc_monitoring_sections_empty", CommonMainString2.aicc_monitoring_sections_empty)
    map.put("aicc_monitoring_serving_now", CommonMainString2.aicc_monitoring_serving_now)
    map.put("aicc_monitoring_statistics", CommonMainString2.aicc_monitoring_statistics)
    map.put("aicc_monitoring_waiting_chart", CommonMainString2.aicc_monitoring_waiting_chart)
    map.put("aicc_monitoring_waiting_now", CommonMainString2.aicc_monitoring_waiting_now)
    map.put("aicc_monitoring_weekday_1", CommonMainString2.aicc_monitoring_weekday_1)
    map.put("aicc_monitoring_weekday_2", CommonMainString2.aicc_monitoring_weekday_2)
    map.put("aicc_monitoring_weekday_3", CommonMainString2.aicc_monitoring_weekday_3)
    map.put("aicc_monitoring_weekday_4", CommonMainString2.aicc_monitoring_weekday_4)
    map.put("aicc_monitoring_weekday_5", CommonMainString2.aicc_monitoring_weekday_5)
    map.put("aicc_monitoring_weekday_6", CommonMainString2.aicc_monitoring_weekday_6)
    map.put("aicc_monitoring_weekday_7", CommonMainString2.aicc_monitoring_weekday_7)
    map.put("aicc_relatives_failed", CommonMainString2.aicc_relatives_failed)
    map.put("aicc_relatives_unavailable", CommonMainString2.aicc_relatives_unavailable)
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
    map.put("aicc_rooms_idle_exited", CommonMainString2.aicc_rooms_idle_exited)
    map.put("aicc_rooms_missed_reason_away", CommonMainString2.aicc_rooms_missed_reason_away)
    map.put("aicc_rooms_missed_reason_offline", CommonMainString2.aicc_rooms_missed_reason_offline)
    map.put("aicc_rooms_missed_reason_silent", CommonMainString2.aicc_rooms_missed_reason_silent)
    map.put("aicc_rooms_missed_reason_unanswered", CommonMainString2.aicc_rooms_missed_reason_unanswered)
    map.put("aicc_rooms_missed_short_away", CommonMainString2.aicc_rooms_missed_short_away)
    map.put("aicc_rooms_missed_short_offline", CommonMainString2.aicc_rooms_missed_short_offline)
    map.put("aicc_rooms_missed_short_silent", CommonMainString2.aicc_rooms_missed_short_silent)
    map.put("aicc_rooms_missed_short_unanswered", CommonMainString2.aicc_rooms_missed_short_unanswered)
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
    map.put("aicc_rooms_session_work_free", CommonMainString2.aicc_rooms_session_work_free)
    map.put("aicc_rooms_session_work_in", CommonMainString2.aicc_rooms_session_work_in)
    map.put("aicc_rooms_session_work_in_by", CommonMainString2.aicc_rooms_session_work_in_by)
    map.put("aicc_rooms_speaker_bot", CommonMainString2.aicc_rooms_speaker_bot)
    map.put("aicc_rooms_tags_all", CommonMainString2.aicc_rooms_tags_all)
    map.put("aicc_settings_session_view", CommonMainString2.aicc_settings_session_view)
    map.put("aicc_settings_session_view_bubbles", CommonMainString2.aicc_settings_session_view_bubbles)
    map.put("aicc_settings_session_view_bubbles_hint", CommonMainString2.aicc_settings_session_view_bubbles_hint)
    map.put("aicc_settings_session_view_feed", CommonMainString2.aicc_settings_session_view_feed)
    map.put("aicc_settings_session_view_feed_hint", CommonMainString2.aicc_settings_session_view_feed_hint)
    map.put("aicc_settings_session_view_hint", CommonMainString2.aicc_settings_session_view_hint)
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
    map.put("aicc_srv_dialog_event_call_noted_bare", CommonMainString2.aicc_srv_dialog_event_call_noted_bare)
    map.put("aicc_srv_dialog_event_call_out", CommonMainString2.aicc_srv_dialog_event_call_out)
    map.put("aicc_srv_dialog_event_call_out_via", CommonMainString2.aicc_srv_dialog_event_call_out_via)
    map.put("aicc_srv_dialog_event_call_ringing", CommonMainString2.aicc_srv_dialog_event_call_ringing)
    map.put("aicc_srv_dialog_event_call_ringing_operator", CommonMainString2.aicc_srv_dialog_event_call_ringing_operator)
    map.put("aicc_srv_dialog_event_client_identified", CommonMainString2.aicc_srv_dialog_event_client_identified)
    map.put("aicc_srv_dialog_event_client_wrote", CommonMainString2.aicc_srv_dialog_event_client_wrote)
    map.put("aicc_srv_dialog_event_client_wrote_in", CommonMainString2.aicc_srv_dialog_event_client_wrote_in)
    map.put("aicc_srv_dialog_event_closed", CommonMainString2.aicc_srv_dialog_event_closed)
    map.put("aicc_srv_dialog_event_device_user_changed", CommonMainString2.aicc_srv_dialog_event_device_user_changed)
    map.put("aicc_srv_dialog_event_end_check_requested", CommonMainString2.aicc_srv_dialog_event_end_check_requested)
    map.put("aicc_srv_dialog_event_error_bot_blocked", CommonMainString2.aicc_srv_dialog_event_error_bot_blocked)
    map.put("aicc_srv_dialog_event_error_chat_not_found", CommonMainString2.aicc_srv_dialog_event_error_chat_not_found)
    map.put("aicc_srv_dialog_event_error_conflict", CommonMainString2.aicc_srv_dialog_event_error_conflict)
    map.put("aicc_srv_dialog_event_error_forbidden", CommonMainString2.aicc_srv_dialog_event_error_forbidden)
    map.put("aicc_srv_dialog_event_error_network", CommonMainString2.aicc_srv_dialog_event_error_network)
    map.put("aicc_srv_dialog_event_error_not_found", CommonMainString2.aicc_srv_dialog_event_error_not_found)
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
    map.put("aicc_srv_dialog_event_part_lines_few", CommonMainString2.aicc_srv_dialog_event_part_lines_few)
    map.put("aicc_srv_dialog_event_part_lines_many", CommonMainString2.aicc_srv_dialog_event_part_lines_many)
    map.put("aicc_srv_dialog_event_part_lines_one", CommonMainString2.aicc_srv_dialog_event_part_lines_one)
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
    map.put("aicc_srv_dialog_event_reason_released", CommonMainString2.aicc_srv_dialog_event_reason_released)
    map.put("aicc_srv_dialog_event_reason_replied", CommonMainString2.aicc_srv_dialog_event_reason_replied)
    map.put("aicc_srv_dialog_event_reason_session_closed", CommonMainString2.aicc_srv_dialog_event_reason_session_closed)
    map.put("aicc_srv_dialog_event_reason_silence", CommonMainString2.aicc_srv_dialog_event_reason_silence)
    map.put("aicc_srv_dialog_event_reason_smart", CommonMainString2.aicc_srv_dialog_event_reason_smart)
    map.put("aicc_srv_dialog_event_reason_spam", CommonMainString2.aicc_srv_dialog_event_reason_spam)
    map.put("aicc_srv_dialog_event_reason_unknown", CommonMainString2.aicc_srv_dialog_event_reason_unknown)
    map.put("aicc_srv_dialog_event_reply_dropped", CommonMainString2.aicc_srv_dialog_event_reply_dropped)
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
    map.put("aicc_srv_error_email_chain_other_session", CommonMainString2.aicc_srv_error_email_chain_other_session)
    map.put("aicc_srv_error_email_no_recipient", CommonMainString2.aicc_srv_error_email_no_recipient)
    map.put("aicc_srv_error_email_no_session", CommonMainString2.aicc_srv_error_email_no_session)
    map.put("aicc_srv_error_email_not_found", CommonMainString2.aicc_srv_error_email_not_found)
    map.put("aicc_srv_error_email_other_mailbox", CommonMainString2.aicc_srv_error_email_other_mailbox)
    map.put("aicc_srv_error_email_status", CommonMainString2.aicc_srv_error_email_status)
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
    map.put("aicc_srv_error_functions_body_required", CommonMainString2.aicc_srv_error_functions_body_required)
    map.put("aicc_srv_error_functions_unknown", CommonMainString2.aicc_srv_error_functions_unknown)
    map.put("aicc_srv_error_functions_wait_query", CommonMainString2.aicc_srv_error_functions_wait_query)
    map.put("aicc_srv_error_groups_bound", CommonMainString2.aicc_srv_error_groups_bound)
    map.put("aicc_srv_error_groups_connector_missing", CommonMainString2.aicc_srv_error_groups_connector_missing)
    map.put("aicc_srv_error_groups_missing", CommonMainString2.aicc_srv_error_groups_missing)
    map.put("aicc_srv_error_groups_name_taken", CommonMainString2.aicc_srv_error_groups_name_taken)
    map.put("aicc_srv_error_groups_unknown_users", CommonMainString2.aicc_srv_error_groups_unknown_users)
    map.put("aicc_srv_error_mail_address_required", CommonMainString2.aicc_srv_error_mail_address_required)
    map.put("aicc_srv_error_mail_already_sent", CommonMainString2.aicc_srv_error_mail_already_sent)
    map.put("aicc_srv_error_mail_attachment_missing", CommonMainString2.aicc_srv_error_mail_attachment_missing)
}

internal val Res.string.aicc_monitoring_missed_hint: StringResource
    get() = CommonMainString2.aicc_monitoring_missed_hint

internal val Res.string.aicc_monitoring_no_base_status: StringResource
    get() = CommonMainString2.aicc_monitoring_no_base_status

internal val Res.string.aicc_monitoring_no_queue_stats: StringResource
    get() = CommonMainString2.aicc_monitoring_no_queue_stats

internal val Res.string.aicc_monitoring_operators: StringResource
    get() = CommonMainString2.aicc_monitoring_operators

internal val Res.string.aicc_monitoring_operators_empty: StringResource
    get() = CommonMainString2.aicc_monitoring_operators_empty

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

internal val Res.string.aicc_monitoring_weekday_7: StringResource
    get() = CommonMainString2.aicc_monitoring_weekday_7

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

internal val Res.string.aicc_rooms_tags_all: StringResource
    get() = CommonMainString2.aicc_rooms_tags_all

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

internal val Res.string.aicc_srv_dialog_event_part_lines_few: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_lines_few

internal val Res.string.aicc_srv_dialog_event_part_lines_many: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_lines_many

internal val Res.string.aicc_srv_dialog_event_part_lines_one: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_part_lines_one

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

internal val Res.string.aicc_srv_dialog_event_work_unset: StringResource
    get() = CommonMainString2.aicc_srv_dialog_event_work_unset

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

internal val Res.string.aicc_srv_error_groups_unknown_users: StringResource
    get() = CommonMainString2.aicc_srv_error_groups_unknown_users

internal val Res.string.aicc_srv_error_mail_address_required: StringResource
    get() = CommonMainString2.aicc_srv_error_mail_address_required

internal val Res.string.aicc_srv_error_mail_already_sent: StringResource
    get() = CommonMainString2.aicc_srv_error_mail_already_sent

internal val Res.string.aicc_srv_error_mail_attachment_missing: StringResource
    get() = CommonMainString2.aicc_srv_error_mail_attachment_missing
