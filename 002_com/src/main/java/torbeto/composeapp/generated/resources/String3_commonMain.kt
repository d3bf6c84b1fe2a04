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

private object CommonMainString3 {
    val aicc_srv_error_mail_attachments_too_large: StringResource by lazy { init("aicc_srv_error_mail_attachments_too_large", 94758, 89) }
    val aicc_srv_error_mail_bad_address: StringResource by lazy { init("aicc_srv_error_mail_bad_address", 94848, 67) }
    val aicc_srv_error_mail_connector_id: StringResource by lazy { init("aicc_srv_error_mail_connector_id", 94916, 64) }
    val aicc_srv_error_mail_connector_inactive: StringResource by lazy { init("aicc_srv_error_mail_connector_inactive", 94981, 90) }
    val aicc_srv_error_mail_connector_missing: StringResource by lazy { init("aicc_srv_error_mail_connector_missing", 95072, 77) }
    val aicc_srv_error_mail_create_failed: StringResource by lazy { init("aicc_srv_error_mail_create_failed", 95150, 77) }
    val aicc_srv_error_mail_delete_only_draft: StringResource by lazy { init("aicc_srv_error_mail_delete_only_draft", 95228, 81) }
    val aicc_srv_error_mail_draft_missing: StringResource by lazy { init("aicc_srv_error_mail_draft_missing", 95310, 61) }
    val aicc_srv_error_mail_draft_storage_off: StringResource by lazy { init("aicc_srv_error_mail_draft_storage_off", 95372, 81) }
    val aicc_srv_error_mail_email_missing: StringResource by lazy { init("aicc_srv_error_mail_email_missing", 95454, 65) }
    val aicc_srv_error_mail_field_bcc: StringResource by lazy { init("aicc_srv_error_mail_field_bcc", 95520, 57) }
    val aicc_srv_error_mail_field_cc: StringResource by lazy { init("aicc_srv_error_mail_field_cc", 95578, 56) }
    val aicc_srv_error_mail_field_to: StringResource by lazy { init("aicc_srv_error_mail_field_to", 95635, 56) }
    val aicc_srv_error_mail_mailbox_fixed: StringResource by lazy { init("aicc_srv_error_mail_mailbox_fixed", 95692, 81) }
    val aicc_srv_error_mail_mailbox_taken: StringResource by lazy { init("aicc_srv_error_mail_mailbox_taken", 95774, 81) }
    val aicc_srv_error_mail_mode: StringResource by lazy { init("aicc_srv_error_mail_mode", 95856, 52) }
    val aicc_srv_error_mail_new_no_source: StringResource by lazy { init("aicc_srv_error_mail_new_no_source", 95909, 77) }
    val aicc_srv_error_mail_no_credential: StringResource by lazy { init("aicc_srv_error_mail_no_credential", 95987, 77) }
    val aicc_srv_error_mail_no_recipients: StringResource by lazy { init("aicc_srv_error_mail_no_recipients", 96065, 61) }
    val aicc_srv_error_mail_not_configured: StringResource by lazy { init("aicc_srv_error_mail_not_configured", 96127, 70) }
    val aicc_srv_error_mail_original_missing: StringResource by lazy { init("aicc_srv_error_mail_original_missing", 96198, 88) }
    val aicc_srv_error_mail_rename_failed: StringResource by lazy { init("aicc_srv_error_mail_rename_failed", 96287, 65) }
    val aicc_srv_error_mail_reply_from_mailbox: StringResource by lazy { init("aicc_srv_error_mail_reply_from_mailbox", 96353, 82) }
    val aicc_srv_error_mail_source_required: StringResource by lazy { init("aicc_srv_error_mail_source_required", 96436, 63) }
    val aicc_srv_error_mail_too_many_recipients: StringResource by lazy { init("aicc_srv_error_mail_too_many_recipients", 96500, 75) }
    val aicc_srv_error_messages_action_delete: StringResource by lazy { init("aicc_srv_error_messages_action_delete", 96576, 53) }
    val aicc_srv_error_messages_action_edit: StringResource by lazy { init("aicc_srv_error_messages_action_edit", 96630, 51) }
    val aicc_srv_error_messages_call_no_send: StringResource by lazy { init("aicc_srv_error_messages_call_no_send", 96682, 52) }
    val aicc_srv_error_messages_channel_cannot: StringResource by lazy { init("aicc_srv_error_messages_channel_cannot", 96735, 94) }
    val aicc_srv_error_messages_channel_no_reactions: StringResource by lazy { init("aicc_srv_error_messages_channel_no_reactions", 96830, 104) }
    val aicc_srv_error_messages_connector_state_change: StringResource by lazy { init("aicc_srv_error_messages_connector_state_change", 96935, 62) }
    val aicc_srv_error_messages_connector_state_reaction: StringResource by lazy { init("aicc_srv_error_messages_connector_state_reaction", 96998, 132) }
    val aicc_srv_error_messages_connector_state_send: StringResource by lazy { init("aicc_srv_error_messages_connector_state_send", 97131, 60) }
    val aicc_srv_error_messages_deleted: StringResource by lazy { init("aicc_srv_error_messages_deleted", 97192, 71) }
    val aicc_srv_error_messages_edit_caption_long: StringResource by lazy { init("aicc_srv_error_messages_edit_caption_long", 97264, 81) }
    val aicc_srv_error_messages_email_editor_only: StringResource by lazy { init("aicc_srv_error_messages_email_editor_only", 97346, 105) }
    val aicc_srv_error_messages_email_missing_or_sent: StringResource by lazy { init("aicc_srv_error_messages_email_missing_or_sent", 97452, 121) }
    val aicc_srv_error_messages_expired_48h: StringResource by lazy { init("aicc_srv_error_messages_expired_48h", 97574, 107) }
    val aicc_srv_error_messages_not_ours: StringResource by lazy { init("aicc_srv_error_messages_not_ours", 97682, 72) }
    val aicc_srv_error_messages_participant_channel: StringResource by lazy { init("aicc_srv_error_messages_participant_channel", 97755, 99) }
    val aicc_srv_error_messages_reactions_foreign: StringResource by lazy { init("aicc_srv_error_messages_reactions_foreign", 97855, 105) }
    val aicc_srv_error_messages_telegram_delete_refused: StringResource by lazy { init("aicc_srv_error_messages_telegram_delete_refused", 97961, 107) }
    val aicc_srv_error_messages_telegram_empty: StringResource by lazy { init("aicc_srv_error_messages_telegram_empty", 98069, 82) }
    val aicc_srv_error_monitoring_disabled: StringResource by lazy { init("aicc_srv_error_monitoring_disabled", 98152, 74) }
    val aicc_srv_error_reply_reason_call_only: StringResource by lazy { init("aicc_srv_error_reply_reason_call_only", 98227, 65) }
    val aicc_srv_error_reply_reason_no_channel: StringResource by lazy { init("aicc_srv_error_reply_reason_no_channel", 98293, 82) }
    val aicc_srv_error_reply_reason_no_device: StringResource by lazy { init("aicc_srv_error_reply_reason_no_device", 98376, 77) }
    val aicc_srv_error_stat_access_any_user: StringResource by lazy { init("aicc_srv_error_stat_access_any_user", 98454, 99) }
    val aicc_srv_error_stat_actor_unknown: StringResource by lazy { init("aicc_srv_error_stat_actor_unknown", 98554, 57) }
    val aicc_srv_error_stat_content_type: StringResource by lazy { init("aicc_srv_error_stat_content_type", 98612, 64) }
    val aicc_srv_error_stat_down: StringResource by lazy { init("aicc_srv_error_stat_down", 98677, 72) }
    val aicc_srv_error_stat_mcn_only: StringResource by lazy { init("aicc_srv_error_stat_mcn_only", 98750, 96) }
    val aicc_srv_error_stat_not_configured: StringResource by lazy { init("aicc_srv_error_stat_not_configured", 98847, 78) }
    val aicc_srv_error_stat_not_found: StringResource by lazy { init("aicc_srv_error_stat_not_found", 98926, 65) }
    val aicc_srv_error_stat_sort_too_wide: StringResource by lazy { init("aicc_srv_error_stat_sort_too_wide", 98992, 69) }
    val aicc_srv_error_studio_binding_missing: StringResource by lazy { init("aicc_srv_error_studio_binding_missing", 99062, 81) }
    val aicc_srv_error_studio_graph_invalid: StringResource by lazy { init("aicc_srv_error_studio_graph_invalid", 99144, 79) }
    val aicc_srv_error_studio_scenario_missing: StringResource by lazy { init("aicc_srv_error_studio_scenario_missing", 99224, 70) }
    val aicc_srv_error_studio_version_missing: StringResource by lazy { init("aicc_srv_error_studio_version_missing", 99295, 81) }
    val aicc_srv_error_tags_color: StringResource by lazy { init("aicc_srv_error_tags_color", 99377, 57) }
    val aicc_srv_error_tags_ids: StringResource by lazy { init("aicc_srv_error_tags_ids", 99435, 51) }
    val aicc_srv_error_tags_missing: StringResource by lazy { init("aicc_srv_error_tags_missing", 99487, 55) }
    val aicc_srv_error_tags_name_empty: StringResource by lazy { init("aicc_srv_error_tags_name_empty", 99543, 62) }
    val aicc_srv_error_tags_name_long: StringResource by lazy { init("aicc_srv_error_tags_name_long", 99606, 69) }
    val aicc_srv_error_tags_name_taken: StringResource by lazy { init("aicc_srv_error_tags_name_taken", 99676, 78) }
    val aicc_srv_error_tags_patch_empty: StringResource by lazy { init("aicc_srv_error_tags_patch_empty", 99755, 67) }
    val aicc_srv_error_tags_unparsed: StringResource by lazy { init("aicc_srv_error_tags_unparsed", 99823, 72) }
    val aicc_srv_error_techlog_call_id: StringResource by lazy { init("aicc_srv_error_techlog_call_id", 99896, 58) }
    val aicc_srv_error_techlog_date: StringResource by lazy { init("aicc_srv_error_techlog_date", 99955, 51) }
    val aicc_srv_error_techlog_from_after_to: StringResource by lazy { init("aicc_srv_error_techlog_from_after_to", 100007, 92) }
    val aicc_srv_error_techlog_prod_down: StringResource by lazy { init("aicc_srv_error_techlog_prod_down", 100100, 84) }
    val aicc_srv_error_techlog_prod_off: StringResource by lazy { init("aicc_srv_error_techlog_prod_off", 100185, 79) }
    val aicc_srv_error_techlog_prod_status: StringResource by lazy { init("aicc_srv_error_techlog_prod_status", 100265, 74) }
    val aicc_srv_error_techlog_session_id: StringResource by lazy { init("aicc_srv_error_techlog_session_id", 100340, 65) }
    val aicc_srv_error_techlog_session_id_uuid: StringResource by lazy { init("aicc_srv_error_techlog_session_id_uuid", 100406, 70) }
    val aicc_srv_error_templates_missing: StringResource by lazy { init("aicc_srv_error_templates_missing", 100477, 64) }
    val aicc_srv_error_templates_name_taken: StringResource by lazy { init("aicc_srv_error_templates_name_taken", 100542, 91) }
    val aicc_srv_error_tenant_unknown: StringResource by lazy { init("aicc_srv_error_tenant_unknown", 100634, 65) }
    val aicc_srv_error_visits_before_cursor: StringResource by lazy { init("aicc_srv_error_visits_before_cursor", 100700, 83) }
    val aicc_srv_error_visits_mcn_id_empty: StringResource by lazy { init("aicc_srv_error_visits_mcn_id_empty", 100784, 66) }
    val aicc_srv_name_ai_agent: StringResource by lazy { init("aicc_srv_name_ai_agent", 100851, 50) }
    val aicc_srv_name_ai_assistant: StringResource by lazy { init("aicc_srv_name_ai_assistant", 100902, 50) }
    val aicc_srv_name_bot: StringResource by lazy { init("aicc_srv_name_bot", 100953, 29) }
    val aicc_srv_name_call: StringResource by lazy { init("aicc_srv_name_call", 100983, 34) }
    val aicc_srv_name_client: StringResource by lazy { init("aicc_srv_name_client", 101018, 36) }
    val aicc_srv_name_lk_user: StringResource by lazy { init("aicc_srv_name_lk_user", 101055, 41) }
    val aicc_srv_name_operator: StringResource by lazy { init("aicc_srv_name_operator", 101097, 42) }
    val aicc_srv_name_operator_number: StringResource by lazy { init("aicc_srv_name_operator_number", 101140, 57) }
    val aicc_srv_name_scenario: StringResource by lazy { init("aicc_srv_name_scenario", 101198, 42) }
    val aicc_srv_name_scenario_named: StringResource by lazy { init("aicc_srv_name_scenario_named", 101241, 56) }
    val aicc_srv_name_seat: StringResource by lazy { init("aicc_srv_name_seat", 101298, 46) }
    val aicc_srv_name_us: StringResource by lazy { init("aicc_srv_name_us", 101345, 28) }
    val aicc_srv_name_widget: StringResource by lazy { init("aicc_srv_name_widget", 101374, 44) }
    val aicc_srv_visits_summary_anonymous: StringResource by lazy { init("aicc_srv_visits_summary_anonymous", 101419, 65) }
    val aicc_srv_visits_summary_base_anonymous: StringResource by lazy { init("aicc_srv_visits_summary_base_anonymous", 101485, 86) }
    val aicc_srv_visits_summary_base_anonymous_showcase: StringResource by lazy { init("aicc_srv_visits_summary_base_anonymous_showcase", 101572, 91) }
    val aicc_srv_visits_summary_base_known: StringResource by lazy { init("aicc_srv_visits_summary_base_known", 101664, 78) }
    val aicc_srv_visits_summary_base_not_asked: StringResource by lazy { init("aicc_srv_visits_summary_base_not_asked", 101743, 82) }
    val aicc_srv_visits_summary_base_not_found: StringResource by lazy { init("aicc_srv_visits_summary_base_not_found", 101826, 86) }
    val aicc_srv_visits_summary_base_unavailable: StringResource by lazy { init("aicc_srv_visits_summary_base_unavailable", 101913, 84) }
    val aicc_srv_visits_summary_base_unavailable_error: StringResource by lazy { init("aicc_srv_visits_summary_base_unavailable_error", 101998, 98) }
    val aicc_srv_visits_summary_client_found: StringResource by lazy { init("aicc_srv_visits_summary_client_found", 102097, 60) }
    val aicc_srv_visits_summary_client_found_named: StringResource by lazy { init("aicc_srv_visits_summary_client_found_named", 102158, 66) }
    val aicc_srv_visits_summary_directory_unavailable: StringResource by lazy { init("aicc_srv_visits_summary_directory_unavailable", 102225, 81) }
    val aicc_srv_visits_summary_from: StringResource by lazy { init("aicc_srv_visits_summary_from", 102307, 44) }
    val aicc_srv_visits_summary_lk_not_asked: StringResource by lazy { init("aicc_srv_visits_summary_lk_not_asked", 102352, 72) }
    val aicc_srv_visits_summary_lk_user: StringResource by lazy { init("aicc_srv_visits_summary_lk_user", 102425, 55) }
    val aicc_srv_visits_summary_lk_user_contragent: StringResource by lazy { init("aicc_srv_visits_summary_lk_user_contragent", 102481, 78) }
    val aicc_srv_visits_summary_named: StringResource by lazy { init("aicc_srv_visits_summary_named", 102560, 57) }
    val aicc_srv_visits_summary_room_contragent: StringResource by lazy { init("aicc_srv_visits_summary_room_contragent", 102618, 75) }
    val aicc_srv_visits_summary_room_contragent_named: StringResource by lazy { init("aicc_srv_visits_summary_room_contragent_named", 102694, 81) }
    val aicc_srv_visits_summary_room_own: StringResource by lazy { init("aicc_srv_visits_summary_room_own", 102776, 60) }
    val aicc_srv_visits_summary_room_own_named: StringResource by lazy { init("aicc_srv_visits_summary_room_own_named", 102837, 66) }
    val aicc_srv_visits_summary_room_showcase: StringResource by lazy { init("aicc_srv_visits_summary_room_showcase", 102904, 73) }
    val aicc_srv_visits_summary_room_showcase_named: StringResource by lazy { init("aicc_srv_visits_summary_room_showcase_named", 102978, 79) }
    val aicc_srv_visits_summary_then: StringResource by lazy { init("aicc_srv_visits_summary_then", 103058, 44) }
    val aicc_srv_visits_summary_widget_id: StringResource by lazy { init("aicc_srv_visits_summary_widget_id", 103103, 49) }
    val aicc_srv_visits_summary_widget_named: StringResource by lazy { init("aicc_srv_visits_summary_widget_named", 103153, 52) }
    val aicc_srv_visits_summary_widget_on_site: StringResource by lazy { init("aicc_srv_visits_summary_widget_on_site", 103206, 70) }
    val aicc_srv_visits_summary_with_thread: StringResource by lazy { init("aicc_srv_visits_summary_with_thread", 103277, 63) }
    val aicc_srv_visits_summary_with_visitor: StringResource by lazy { init("aicc_srv_visits_summary_with_visitor", 103341, 68) }
    val aicc_tags_add: StringResource by lazy { init("aicc_tags_add", 103410, 33) }
    val aicc_tags_cancel: StringResource by lazy { init("aicc_tags_cancel", 103444, 32) }
    val aicc_tags_checking_existing_tags: StringResource by lazy { init("aicc_tags_checking_existing_tags", 103477, 72) }
    val aicc_tags_column_color: StringResource by lazy { init("aicc_tags_column_color", 103550, 38) }
    val aicc_tags_column_name: StringResource by lazy { init("aicc_tags_column_name", 103589, 37) }
    val aicc_tags_create_failed: StringResource by lazy { init("aicc_tags_create_failed", 103627, 63) }
    val aicc_tags_created: StringResource by lazy { init("aicc_tags_created", 103691, 41) }
    val aicc_tags_delete: StringResource by lazy { init("aicc_tags_delete", 103733, 32) }
    val aicc_tags_delete_action: StringResource by lazy { init("aicc_tags_delete_action", 103766, 39) }
    val aicc_tags_delete_text: StringResource by lazy { init("aicc_tags_delete_text", 103806, 45) }
    val aicc_tags_delete_title: StringResource by lazy { init("aicc_tags_delete_title", 103852, 38) }
    val aicc_tags_deleted: StringResource by lazy { init("aicc_tags_deleted", 103891, 41) }
    val aicc_tags_dialog_color_label: StringResource by lazy { init("aicc_tags_dialog_color_label", 103933, 44) }
    val aicc_tags_dialog_name_label: StringResource by lazy { init("aicc_tags_dialog_name_label", 103978, 43) }
    val aicc_tags_empty: StringResource by lazy { init("aicc_tags_empty", 104022, 35) }
    val aicc_tags_load_failed: StringResource by lazy { init("aicc_tags_load_failed", 104058, 69) }
    val aicc_tags_name_placeholder: StringResource by lazy { init("aicc_tags_name_placeholder", 104128, 46) }
    val aicc_tags_not_found: StringResource by lazy { init("aicc_tags_not_found", 104175, 47) }
    val aicc_tags_room_button: StringResource by lazy { init("aicc_tags_room_button", 104223, 37) }
    val aicc_tags_room_empty: StringResource by lazy { init("aicc_tags_room_empty", 104261, 40) }
    val aicc_tags_save: StringResource by lazy { init("aicc_tags_save", 104302, 30) }
    val aicc_tags_search_placeholder: StringResource by lazy { init("aicc_tags_search_placeholder", 104333, 48) }
    val aicc_tags_select: StringResource by lazy { init("aicc_tags_select", 104382, 40) }
    val aicc_tags_title: StringResource by lazy { init("aicc_tags_title", 104423, 31) }
    val aicc_tags_updated: StringResource by lazy { init("aicc_tags_updated", 104455, 41) }
    val aicc_templates_cancel: StringResource by lazy { init("aicc_templates_cancel", 104497, 37) }
    val aicc_templates_card_actions: StringResource by lazy { init("aicc_templates_card_actions", 104535, 47) }
    val aicc_templates_card_open: StringResource by lazy { init("aicc_templates_card_open", 104583, 44) }
    val aicc_templates_create_button: StringResource by lazy { init("aicc_templates_create_button", 104628, 44) }
    val aicc_templates_create_title: StringResource by lazy { init("aicc_templates_create_title", 104673, 43) }
    val aicc_templates_delete: StringResource by lazy { init("aicc_templates_delete", 104717, 37) }
    val aicc_templates_delete_text: StringResource by lazy { init("aicc_templates_delete_text", 104755, 50) }
    val aicc_templates_delete_title: StringResource by lazy { init("aicc_templates_delete_title", 104806, 43) }
    val aicc_templates_deleted: StringResource by lazy { init("aicc_templates_deleted", 104850, 54) }
    val aicc_templates_edit: StringResource by lazy { init("aicc_templates_edit", 104905, 35) }
    val aicc_templates_edit_title: StringResource by lazy { init("aicc_templates_edit_title", 104941, 49) }
    val aicc_templates_empty: StringResource by lazy { init("aicc_templates_empty", 104991, 44) }
    val aicc_templates_error_forbidden: StringResource by lazy { init("aicc_templates_error_forbidden", 105036, 70) }
    val aicc_templates_error_name_long: StringResource by lazy { init("aicc_templates_error_name_long", 105107, 66) }
    val aicc_templates_error_name_required: StringResource by lazy { init("aicc_templates_error_name_required", 105174, 58) }
    val aicc_templates_error_name_taken: StringResource by lazy { init("aicc_templates_error_name_taken", 105233, 75) }
    val aicc_templates_error_network: StringResource by lazy { init("aicc_templates_error_network", 105309, 88) }
    val aicc_templates_error_session: StringResource by lazy { init("aicc_templates_error_session", 105398, 100) }
    val aicc_templates_error_text_required: StringResource by lazy { init("aicc_templates_error_text_required", 105499, 62) }
    val aicc_templates_error_unknown: StringResource by lazy { init("aicc_templates_error_unknown", 105562, 64) }
    val aicc_templates_field_body: StringResource by lazy { init("aicc_templates_field_body", 105627, 41) }
    val aicc_templates_field_name: StringResource by lazy { init("aicc_templates_field_name", 105669, 41) }
    val aicc_templates_load_failed: StringResource by lazy { init("aicc_templates_load_failed", 105711, 82) }
    val aicc_templates_not_found: StringResource by lazy { init("aicc_templates_not_found", 105794, 56) }
    val aicc_templates_request_rejected: StringResource by lazy { init("aicc_templates_request_rejected", 105851, 67) }
    val aicc_templates_rich_notice: StringResource by lazy { init("aicc_templates_rich_notice", 105919, 146) }
    val aicc_templates_save: StringResource by lazy { init("aicc_templates_save", 106066, 35) }
    val aicc_templates_saved: StringResource by lazy { init("aicc_templates_saved", 106102, 48) }
    val aicc_templates_search_placeholder: StringResource by lazy { init("aicc_templates_search_placeholder", 106151, 53) }
    val aicc_templates_title: StringResource by lazy { init("aicc_templates_title", 106205, 40) }
    val aicc_unidentified_bind: StringResource by lazy { init("aicc_unidentified_bind", 106246, 50) }
    val aicc_unidentified_bind_by_account: StringResource by lazy { init("aicc_unidentified_bind_by_account", 106297, 65) }
    val aicc_unidentified_bind_by_contragent: StringResource by lazy { init("aicc_unidentified_bind_by_contragent", 106363, 68) }
    val aicc_unidentified_bind_by_inn: StringResource by lazy { init("aicc_unidentified_bind_by_inn", 106432, 73) }
    val aicc_unidentified_bind_by_name: StringResource by lazy { init("aicc_unidentified_bind_by_name", 106506, 58) }
    val aicc_unidentified_bind_failed: StringResource by lazy { init("aicc_unidentified_bind_failed", 106565, 73) }
    val aicc_unidentified_bind_hint: StringResource by lazy { init("aicc_unidentified_bind_hint", 106639, 83) }
    val aicc_unidentified_bind_label_accounts: StringResource by lazy { init("aicc_unidentified_bind_label_accounts", 106723, 57) }
    val aicc_unidentified_bind_label_contragent: StringResource by lazy { init("aicc_unidentified_bind_label_contragent", 106781, 59) }
    val aicc_unidentified_bind_label_inn: StringResource by lazy { init("aicc_unidentified_bind_label_inn", 106841, 64) }
    val aicc_unidentified_bind_none: StringResource by lazy { init("aicc_unidentified_bind_none", 106906, 59) }
    val aicc_unidentified_bind_search: StringResource by lazy { init("aicc_unidentified_bind_search", 106966, 57) }
    val aicc_unidentified_bind_searching: StringResource by lazy { init("aicc_unidentified_bind_searching", 107024, 56) }
    val aicc_unidentified_bind_submit: StringResource by lazy { init("aicc_unidentified_bind_submit", 107081, 45) }
    val aicc_unidentified_cancel: StringResource by lazy { init("aicc_unidentified_cancel", 107127, 40) }
    val aicc_unidentified_create: StringResource by lazy { init("aicc_unidentified_create", 107168, 52) }
    val aicc_unidentified_create_full_name: StringResource by lazy { init("aicc_unidentified_create_full_name", 107221, 54) }
    val aicc_unidentified_create_legal: StringResource by lazy { init("aicc_unidentified_create_legal", 107276, 50) }
    val aicc_unidentified_create_legal_type: StringResource by lazy { init("aicc_unidentified_create_legal_type", 107327, 59) }
    val aicc_unidentified_create_name: StringResource by lazy { init("aicc_unidentified_create_name", 107387, 53) }
    val aicc_unidentified_create_owner_name: StringResource by lazy { init("aicc_unidentified_create_owner_name", 107441, 59) }
    val aicc_unidentified_create_person: StringResource by lazy { init("aicc_unidentified_create_person", 107501, 55) }
    val aicc_unidentified_create_submit: StringResource by lazy { init("aicc_unidentified_create_submit", 107557, 47) }
    val aicc_unidentified_hot_badge: StringResource by lazy { init("aicc_unidentified_hot_badge", 107605, 47) }
    val aicc_unidentified_identify_again: StringResource by lazy { init("aicc_unidentified_identify_again", 107653, 60) }
    val aicc_unidentified_identify_again_confirm: StringResource by lazy { init("aicc_unidentified_identify_again_confirm", 107714, 60) }
    val aicc_unidentified_identify_again_title: StringResource by lazy { init("aicc_unidentified_identify_again_title", 107775, 74) }
    val aicc_verdict_account_different: StringResource by lazy { init("aicc_verdict_account_different", 107850, 94) }
    val aicc_verdict_account_expected: StringResource by lazy { init("aicc_verdict_account_expected", 107945, 89) }
    val aicc_verdict_account_unknown: StringResource by lazy { init("aicc_verdict_account_unknown", 108035, 68) }
    val aicc_verdict_cookies_none: StringResource by lazy { init("aicc_verdict_cookies_none", 108104, 57) }
    val aicc_verdict_cookies_with_session: StringResource by lazy { init("aicc_verdict_cookies_with_session", 108162, 69) }
    val aicc_verdict_cookies_without_session: StringResource by lazy { init("aicc_verdict_cookies_without_session", 108232, 92) }
    val aicc_verdict_host_allowed: StringResource by lazy { init("aicc_verdict_host_allowed", 108325, 77) }
    val aicc_verdict_host_not_allowed: StringResource by lazy { init("aicc_verdict_host_not_allowed", 108403, 85) }
    val aicc_verdict_host_not_configured: StringResource by lazy { init("aicc_verdict_host_not_configured", 108489, 68) }
    val aicc_verdict_http_forbidden: StringResource by lazy { init("aicc_verdict_http_forbidden", 108558, 55) }
    val aicc_verdict_http_forbidden_contract: StringResource by lazy { init("aicc_verdict_http_forbidden_contract", 108614, 84) }
    val aicc_verdict_http_ok: StringResource by lazy { init("aicc_verdict_http_ok", 108699, 52) }
    val aicc_verdict_http_redirect: StringResource by lazy { init("aicc_verdict_http_redirect", 108752, 62) }
    val aicc_verdict_http_server_error: StringResource by lazy { init("aicc_verdict_http_server_error", 108815, 54) }
    val aicc_verdict_http_unauthorized: StringResource by lazy { init("aicc_verdict_http_unauthorized", 108870, 94) }
    val aicc_verdict_http_unexpected: StringResource by lazy { init("aicc_verdict_http_unexpected", 108965, 72) }
    val aicc_verdict_http_unreachable: StringResource by lazy { init("aicc_verdict_http_unreachable", 109038, 73) }
    val aicc_visits_col_base: StringResource by lazy { init("aicc_visits_col_base", 109112, 36) }
    val aicc_visits_col_contragent: StringResource by lazy { init("aicc_visits_col_contragent", 109149, 50) }
    val aicc_visits_col_journey: StringResource by lazy { init("aicc_visits_col_journey", 109200, 43) }
    val aicc_visits_col_mcn_id: StringResource by lazy { init("aicc_visits_col_mcn_id", 109244, 34) }
    val aicc_visits_col_summary: StringResource by lazy { init("aicc_visits_col_summary", 109279, 43) }
    val aicc_visits_col_time: StringResource by lazy { init("aicc_visits_col_time", 109323, 36) }
    val aicc_visits_col_widget: StringResource by lazy { init("aicc_visits_col_widget", 109360, 38) }
    val aicc_visits_copy_all: StringResource by lazy { init("aicc_visits_copy_all", 109399, 40) }
    val aicc_visits_copy_json: StringResource by lazy { init("aicc_visits_copy_json", 109440, 41) }
    val aicc_visits_error_offline: StringResource by lazy { init("aicc_visits_error_offline", 109482, 53) }
    val aicc_visits_error_other: StringResource by lazy { init("aicc_visits_error_other", 109536, 47) }
    val aicc_visits_error_rejected: StringResource by lazy { init("aicc_visits_error_rejected", 109584, 62) }
    val aicc_visits_error_unavailable: StringResource by lazy { init("aicc_visits_error_unavailable", 109647, 69) }
    val aicc_visits_filter_all: StringResource by lazy { init("aicc_visits_filter_all", 109717, 34) }
    val aicc_visits_key_first_message: StringResource by lazy { init("aicc_visits_key_first_message", 109752, 57) }
    val aicc_visits_key_first_seen: StringResource by lazy { init("aicc_visits_key_first_seen", 109810, 50) }
    val aicc_visits_key_last_seen: StringResource by lazy { init("aicc_visits_key_last_seen", 109861, 45) }
    val aicc_visits_key_page: StringResource by lazy { init("aicc_visits_key_page", 109907, 36) }
    val aicc_visits_no: StringResource by lazy { init("aicc_visits_no", 109944, 26) }
    val aicc_visits_now: StringResource by lazy { init("aicc_visits_now", 109971, 27) }
    val aicc_visits_open_room: StringResource by lazy { init("aicc_visits_open_room", 109999, 41) }
    val aicc_visits_quoted: StringResource by lazy { init("aicc_visits_quoted", 110041, 42) }
    val aicc_visits_recheck: StringResource by lazy { init("aicc_visits_recheck", 110084, 43) }
    val aicc_visits_recheck_failed: StringResource by lazy { init("aicc_visits_recheck_failed", 110128, 70) }
    val aicc_visits_rechecking: StringResource by lazy { init("aicc_visits_rechecking", 110199, 46) }
    val aicc_visits_room_contragent: StringResource by lazy { init("aicc_visits_room_contragent", 110246, 51) }
    val aicc_visits_room_own: StringResource by lazy { init("aicc_visits_room_own", 110298, 40) }
    val aicc_visits_room_showcase: StringResource by lazy { init("aicc_visits_room_showcase", 110339, 53) }
    val aicc_visits_room_thread: StringResource by lazy { init("aicc_visits_room_thread", 110393, 55) }
    val aicc_visits_section_base: StringResource by lazy { init("aicc_visits_section_base", 110449, 52) }
    val aicc_visits_section_base_fresh: StringResource by lazy { init("aicc_visits_section_base_fresh", 110502, 74) }
    val aicc_visits_section_base_saved: StringResource by lazy { init("aicc_visits_section_base_saved", 110577, 66) }
    val aicc_visits_section_lk_user: StringResource by lazy { init("aicc_visits_section_lk_user", 110644, 51) }
    val aicc_visits_section_route: StringResource by lazy { init("aicc_visits_section_route", 110696, 41) }
    val aicc_visits_section_visit: StringResource by lazy { init("aicc_visits_section_visit", 110738, 41) }
    val aicc_visits_section_widget: StringResource by lazy { init("aicc_visits_section_widget", 110780, 42) }
    val aicc_visits_stage_missed: StringResource by lazy { init("aicc_visits_stage_missed", 110823, 40) }
    val aicc_visits_stage_opened: StringResource by lazy { init("aicc_visits_stage_opened", 110864, 40) }
    val aicc_visits_stage_room: StringResource by lazy { init("aicc_visits_stage_room", 110905, 38) }
    val aicc_visits_stage_waiting: StringResource by lazy { init("aicc_visits_stage_waiting", 110944, 45) }
    val aicc_visits_status_anonymous: StringResource by lazy { init("aicc_visits_status_anonymous", 110990, 48) }
    val aicc_visits_status_found: StringResource by lazy { init("aicc_visits_status_found", 111039, 40) }
    val aicc_visits_status_not_checked: StringResource by lazy { init("aicc_visits_status_not_checked", 111080, 54) }
    val aicc_visits_status_not_found: StringResource by lazy { init("aicc_visits_status_not_found", 111135, 48) }
    val aicc_visits_status_unavailable: StringResource by lazy { init("aicc_visits_status_unavailable", 111184, 58) }
    val aicc_visits_step_creating: StringResource by lazy { init("aicc_visits_step_creating", 111243, 53) }
    val aicc_visits_step_missed: StringResource by lazy { init("aicc_visits_step_missed", 111297, 39) }
    val aicc_visits_step_not_wrote: StringResource by lazy { init("aicc_visits_step_not_wrote", 111337, 50) }
    val aicc_visits_step_opened: StringResource by lazy { init("aicc_visits_step_opened", 111388, 55) }
    val aicc_visits_step_session: StringResource by lazy { init("aicc_visits_step_session", 111444, 52) }
    val aicc_visits_step_wrote: StringResource by lazy { init("aicc_visits_step_wrote", 111497, 38) }
    val aicc_visits_trace: StringResource by lazy { init("aicc_visits_trace", 111536, 37) }
    val aicc_visits_yes: StringResource by lazy { init("aicc_visits_yes", 111574, 27) }
    val app_already_running: StringResource by lazy { init("app_already_running", 111602, 63) }
    val app_menu_entry_add_desc: StringResource by lazy { init("app_menu_entry_add_desc", 111666, 95) }
    val app_menu_entry_add_title: StringResource by lazy { init("app_menu_entry_add_title", 111762, 64) }
    val app_menu_entry_remove_desc: StringResource by lazy { init("app_menu_entry_remove_desc", 111827, 98) }
    val app_menu_entry_remove_title: StringResource by lazy { init("app_menu_entry_remove_title", 111926, 75) }
    val audio_settings_header: StringResource by lazy { init("audio_settings_header", 112002, 37) }
    val audio_settings_input_section: StringResource by lazy { init("audio_settings_input_section", 112040, 44) }
    val audio_settings_no_devices: StringResource by lazy { init("audio_settings_no_devices", 112085, 57) }
    val audio_settings_output_section: StringResource by lazy { init("audio_settings_output_section", 112143, 45) }
    val audio_settings_select_input: StringResource by lazy { init("audio_settings_select_input", 112189, 63) }
    val audio_settings_select_output: StringResource by lazy { init("audio_settings_select_output", 112253, 60) }
    val audio_settings_stop_btn: StringResource by lazy { init("audio_settings_stop_btn", 112314, 39) }
    val audio_settings_test_btn: StringResource by lazy { init("audio_settings_test_btn", 112354, 39) }
    val back_office_chat: StringResource by lazy { init("back_office_chat", 112394, 48) }
    val backoffice_conn_access_denied: StringResource by lazy { init("backoffice_conn_access_denied", 112443, 69) }
    val backoffice_conn_core: StringResource by lazy { init("backoffice_conn_core", 112513, 48) }
    val backoffice_conn_details: StringResource by lazy { init("backoffice_conn_details", 112562, 55) }
    val backoffice_conn_diag_hint: StringResource by lazy { init("backoffice_conn_diag_hint", 112618, 69) }
    val backoffice_conn_initial_processing: StringResource by lazy { init("backoffice_conn_initial_processing", 112688, 86) }
    val backoffice_conn_initial_server: StringResource by lazy { init("backoffice_conn_initial_server", 112775, 94) }
    val backoffice_conn_initial_slow: StringResource by lazy { init("backoffice_conn_initial_slow", 112870, 88) }
    val backoffice_conn_login: StringResource by lazy { init("backoffice_conn_login", 112959, 53) }
    val backoffice_conn_login_failing: StringResource by lazy { init("backoffice_conn_login_failing", 113013, 69) }
    val backoffice_conn_login_retry_in: StringResource by lazy { init("backoffice_conn_login_retry_in", 113083, 86) }
    val backoffice_conn_no_response: StringResource by lazy { init("backoffice_conn_no_response", 113170, 83) }
    val backoffice_conn_retry: StringResource by lazy { init("backoffice_conn_retry", 113254, 53) }
    val backoffice_conn_session_expired: StringResource by lazy { init("backoffice_conn_session_expired", 113308, 75) }
    val backoffice_knowledge_absent: StringResource by lazy { init("backoffice_knowledge_absent", 113384, 83) }
    val backoffice_knowledge_add_title: StringResource by lazy { init("backoffice_knowledge_add_title", 113468, 66) }
    val backoffice_knowledge_agent: StringResource by lazy { init("backoffice_knowledge_agent", 113535, 42) }
    val backoffice_knowledge_agent_ask: StringResource by lazy { init("backoffice_knowledge_agent_ask", 113578, 42) }
    val backoffice_knowledge_agent_error: StringResource by lazy { init("backoffice_knowledge_agent_error", 113621, 88) }
    val backoffice_knowledge_agent_lost: StringResource by lazy { init("backoffice_knowledge_agent_lost", 113710, 79) }
    val backoffice_knowledge_agent_question: StringResource by lazy { init("backoffice_knowledge_agent_question", 113790, 55) }
    val backoffice_knowledge_agent_question_placeholder: StringResource by lazy { init("backoffice_knowledge_agent_question_placeholder", 113846, 87) }
    val backoffice_knowledge_agent_silent: StringResource by lazy { init("backoffice_knowledge_agent_silent", 113934, 85) }
    val backoffice_knowledge_agent_waiting: StringResource by lazy { init("backoffice_knowledge_agent_waiting", 114020, 86) }
    val backoffice_knowledge_archive: StringResource by lazy { init("backoffice_knowledge_archive", 114107, 48) }
    val backoffice_knowledge_archive_confirm: StringResource by lazy { init("backoffice_knowledge_archive_confirm", 114156, 56) }
    val backoffice_knowledge_archive_error: StringResource by lazy { init("backoffice_knowledge_archive_error", 114213, 78) }
    val backoffice_knowledge_archive_title: StringResource by lazy { init("backoffice_knowledge_archive_title", 114292, 70) }
    val backoffice_knowledge_archived_notice: StringResource by lazy { init("backoffice_knowledge_archived_notice", 114363, 64) }
    val backoffice_knowledge_author_bot: StringResource by lazy { init("backoffice_knowledge_author_bot", 114428, 43) }
    val backoffice_knowledge_back: StringResource by lazy { init("backoffice_knowledge_back", 114472, 41) }
    val backoffice_knowledge_cancel: StringResource by lazy { init("backoffice_knowledge_cancel", 114514, 43) }
    val backoffice_knowledge_collapse_wide: StringResource by lazy { init("backoffice_knowledge_collapse_wide", 114558, 54) }
    val backoffice_knowledge_copy_markdown: StringResource by lazy { init("backoffice_knowledge_copy_markdown", 114613, 66) }
    val backoffice_knowledge_create_entity: StringResource by lazy { init("backoffice_knowledge_create_entity", 114680, 54) }
    val backoffice_knowledge_create_error: StringResource by lazy { init("backoffice_knowledge_create_error", 114735, 77) }
    val backoffice_knowledge_create_label: StringResource by lazy { init("backoffice_knowledge_create_label", 114813, 49) }
    val backoffice_knowledge_create_question_answer: StringResource by lazy { init("backoffice_knowledge_create_question_answer", 114863, 83) }
    val backoffice_knowledge_description_placeholder: StringResource by lazy { init("backoffice_knowledge_description_placeholder", 114947, 68) }
    val backoffice_knowledge_detached: StringResource by lazy { init("backoffice_knowledge_detached", 115016, 97) }
    val backoffice_knowledge_discard_close: StringResource by lazy { init("backoffice_knowledge_discard_close", 115114, 54) }
    val backoffice_knowledge_discard_confirm: StringResource by lazy { init("backoffice_knowledge_discard_confirm", 115169, 92) }
    val backoffice_knowledge_discard_stay: StringResource by lazy { init("backoffice_knowledge_discard_stay", 115262, 57) }
    val backoffice_knowledge_discard_title: StringResource by lazy { init("backoffice_knowledge_discard_title", 115320, 66) }
    val backoffice_knowledge_draft_reset: StringResource by lazy { init("backoffice_knowledge_draft_reset", 115387, 60) }
    val backoffice_knowledge_draft_restored: StringResource by lazy { init("backoffice_knowledge_draft_restored", 115448, 75) }
    val backoffice_knowledge_edit: StringResource by lazy { init("backoffice_knowledge_edit", 115524, 41) }
    val backoffice_knowledge_entry_not_found: StringResource by lazy { init("backoffice_knowledge_entry_not_found", 115566, 80) }
    val backoffice_knowledge_expand: StringResource by lazy { init("backoffice_knowledge_expand", 115647, 43) }
    val backoffice_knowledge_expand_offer: StringResource by lazy { init("backoffice_knowledge_expand_offer", 115691, 109) }
    val backoffice_knowledge_expand_wide: StringResource by lazy { init("backoffice_knowledge_expand_wide", 115801, 52) }
    val backoffice_knowledge_field_description: StringResource by lazy { init("backoffice_knowledge_field_description", 115854, 62) }
    val backoffice_knowledge_field_name: StringResource by lazy { init("backoffice_knowledge_field_name", 115917, 47) }
    val backoffice_knowledge_field_required: StringResource by lazy { init("backoffice_knowledge_field_required", 115965, 63) }
    val backoffice_knowledge_field_title: StringResource by lazy { init("backoffice_knowledge_field_title", 116029, 48) }
    val backoffice_knowledge_name_placeholder: StringResource by lazy { init("backoffice_knowledge_name_placeholder", 116078, 61) }
    val backoffice_knowledge_open_window: StringResource by lazy { init("backoffice_knowledge_open_window", 116140, 76) }
    val backoffice_knowledge_return: StringResource by lazy { init("backoffice_knowledge_return", 116217, 51) }
    val backoffice_knowledge_save: StringResource by lazy { init("backoffice_knowledge_save", 116269, 41) }
    val backoffice_knowledge_save_failed: StringResource by lazy { init("backoffice_knowledge_save_failed", 116311, 60) }
    val backoffice_knowledge_save_markdown: StringResource by lazy { init("backoffice_knowledge_save_markdown", 116372, 70) }
    val backoffice_knowledge_save_to_knowledge: StringResource by lazy { init("backoffice_knowledge_save_to_knowledge", 116443, 78) }
    val backoffice_knowledge_saved_file: StringResource by lazy { init("backoffice_knowledge_saved_file", 116522, 55) }
    val backoffice_knowledge_saved_to_room: StringResource by lazy { init("backoffice_knowledge_saved_to_room", 116578, 90) }
    val backoffice_knowledge_shortcut_wide: StringResource by lazy { init("backoffice_knowledge_shortcut_wide", 116669, 74) }
    val backoffice_knowledge_show_window: StringResource by lazy { init("backoffice_knowledge_show_window", 116744, 68) }
    val backoffice_knowledge_tab: StringResource by lazy { init("backoffice_knowledge_tab", 116813, 44) }
    val backoffice_knowledge_title: StringResource by lazy { init("backoffice_knowledge_title", 116858, 46) }
    val backoffice_knowledge_title_placeholder: StringResource by lazy { init("backoffice_knowledge_title_placeholder", 116905, 62) }
    val backoffice_knowledge_unavailable: StringResource by lazy { init("backoffice_knowledge_unavailable", 116968, 84) }
    val backoffice_knowledge_update_document: StringResource by lazy { init("backoffice_knowledge_update_document", 117053, 64) }
    val backoffice_knowledge_update_entity: StringResource by lazy { init("backoffice_knowledge_update_entity", 117118, 58) }
    val backoffice_knowledge_update_error: StringResource by lazy { init("backoffice_knowledge_update_error", 117177, 69) }
    val backoffice_knowledge_window_title: StringResource by lazy { init("backoffice_knowledge_window_title", 117247, 85) }
    val backoffice_notifications_empty: StringResource by lazy { init("backoffice_notifications_empty", 117333, 62) }
    val backoffice_notifications_load_failed: StringResource by lazy { init("backoffice_notifications_load_failed", 117396, 80) }
    val backoffice_notifications_mark_all_failed: StringResource by lazy { init("backoffice_notifications_mark_all_failed", 117477, 96) }
    val backoffice_notifications_mark_all_read: StringResource by lazy { init("backoffice_notifications_mark_all_read", 117574, 70) }
    val backoffice_notifications_retry: StringResource by lazy { init("backoffice_notifications_retry", 117645, 46) }
    val backoffice_notifications_time_days: StringResource by lazy { init("backoffice_notifications_time_days", 117692, 58) }
    val backoffice_notifications_time_hours: StringResource by lazy { init("backoffice_notifications_time_hours", 117751, 59) }
    val backoffice_notifications_time_minutes: StringResource by lazy { init("backoffice_notifications_time_minutes", 117811, 61) }
    val backoffice_notifications_time_now: StringResource by lazy { init("backoffice_notifications_time_now", 117873, 53) }
    val backoffice_notifications_title: StringResource by lazy { init("backoffice_notifications_title", 117927, 58) }
    val backoffice_notifications_unread: StringResource by lazy { init("backoffice_notifications_unread", 117986, 47) }
    val backoffice_room_entry_failed: StringResource by lazy { init("backoffice_room_entry_failed", 118034, 76) }
    val backoffice_room_entry_offline: StringResource by lazy { init("backoffice_room_entry_offline", 118111, 89) }
    val backoffice_room_sync_pending: StringResource by lazy { init("backoffice_room_sync_pending", 118201, 124) }
    val backoffice_ws_back: StringResource by lazy { init("backoffice_ws_back", 118326, 46) }
    val backoffice_ws_chat_expand: StringResource by lazy { init("backoffice_ws_chat_expand", 118373, 65) }
    val backoffice_ws_close: StringResource by lazy { init("backoffice_ws_close", 118439, 51) }
    val backoffice_ws_copied: StringResource by lazy { init("backoffice_ws_copied", 118491, 52) }
    val backoffice_ws_copy: StringResource by lazy { init("backoffice_ws_copy", 118544, 46) }
    val backoffice_ws_open: StringResource by lazy { init("backoffice_ws_open", 118591, 46) }
    val backoffice_ws_resize: StringResource by lazy { init("backoffice_ws_resize", 118638, 52) }
    val backoffice_ws_unpin: StringResource by lazy { init("backoffice_ws_unpin", 118691, 51) }
    val biometric_login_auth_method_error: StringResource by lazy { init("biometric_login_auth_method_error", 118743, 89) }
    val biometric_login_error: StringResource by lazy { init("biometric_login_error", 118833, 61) }
    val bo_act_remove_label: StringResource by lazy { init("bo_act_remove_label", 118895, 35) }
    val bo_agents_access_token: StringResource by lazy { init("bo_agents_access_token", 118931, 46) }
    val bo_agents_active: StringResource by lazy { init("bo_agents_active", 118978, 44) }
    val bo_agents_already_exists: StringResource by lazy { init("bo_agents_already_exists", 119023, 84) }
    val bo_agents_archive: StringResource by lazy { init("bo_agents_archive", 119108, 37) }
    val bo_agents_archive_action: StringResource by lazy { init("bo_agents_archive_action", 119146, 44) }
    val bo_agents_archive_empty: StringResource by lazy { init("bo_agents_archive_empty", 119191, 55) }
    val bo_agents_archive_failed: StringResource by lazy { init("bo_agents_archive_failed", 119247, 92) }
    val bo_agents_archive_message: StringResource by lazy { init("bo_agents_archive_message", 119340, 109) }
    val bo_agents_archive_title: StringResource by lazy { init("bo_agents_archive_title", 119450, 55) }
    val bo_agents_archived: StringResource by lazy { init("bo_agents_archived", 119506, 58) }
    val bo_agents_col_archived_at: StringResource by lazy { init("bo_agents_col_archived_at", 119565, 45) }
    val bo_agents_col_duty: StringResource by lazy { init("bo_agents_col_duty", 119611, 38) }
    val bo_agents_col_mxid: StringResource by lazy { init("bo_agents_col_mxid", 119650, 38) }
    val bo_agents_col_name: StringResource by lazy { init("bo_agents_col_name", 119689, 34) }
    val bo_agents_copied: StringResource by lazy { init("bo_agents_copied", 119724, 32) }
    val bo_agents_create_confirm: StringResource by lazy { init("bo_agents_create_confirm", 119757, 80) }
    val bo_agents_create_failed: StringResource by lazy { init("bo_agents_create_failed", 119838, 67) }
    val bo_agents_create_open: StringResource by lazy { init("bo_agents_create_open", 119906, 37) }
    val bo_agents_create_submit: StringResource by lazy { init("bo_agents_create_submit", 119944, 39) }
    val bo_agents_duty_assign: StringResource by lazy { init("bo_agents_duty_assign", 119984, 45) }
    val bo_agents_duty_badge: StringResource by lazy { init("bo_agents_duty_badge", 120030, 40) }
    val bo_agents_duty_failed: StringResource by lazy { init("bo_agents_duty_failed", 120071, 77) }
    val bo_agents_duty_hint: StringResource by lazy { init("bo_agents_duty_hint", 120149, 63) }
    val bo_agents_duty_moves_from: StringResource by lazy { init("bo_agents_duty_moves_from", 120213, 61) }
    val bo_agents_duty_policy: StringResource by lazy { init("bo_agents_duty_policy", 120275, 45) }
    val bo_agents_duty_policy_default: StringResource by lazy { init("bo_agents_duty_policy_default", 120321, 89) }
    val bo_agents_duty_policy_edit: StringResource by lazy { init("bo_agents_duty_policy_edit", 120411, 42) }
    val bo_agents_duty_policy_hint: StringResource by lazy { init("bo_agents_duty_policy_hint", 120454, 74) }
    val bo_agents_duty_title: StringResource by lazy { init("bo_agents_duty_title", 120529, 36) }
    val bo_agents_duty_unassign: StringResource by lazy { init("bo_agents_duty_unassign", 120566, 51) }
    val bo_agents_empty: StringResource by lazy { init("bo_agents_empty", 120618, 35) }
    val bo_agents_field_slug: StringResource by lazy { init("bo_agents_field_slug", 120654, 40) }
    val bo_agents_issue_confirm: StringResource by lazy { init("bo_agents_issue_confirm", 120695, 71) }
    val bo_agents_issue_failed: StringResource by lazy { init("bo_agents_issue_failed", 120767, 66) }
    val bo_agents_issue_token: StringResource by lazy { init("bo_agents_issue_token", 120834, 45) }
    val bo_agents_load_failed: StringResource by lazy { init("bo_agents_load_failed", 120880, 57) }
    val bo_agents_not_archived: StringResource by lazy { init("bo_agents_not_archived", 120938, 66) }
    val bo_agents_not_found: StringResource by lazy { init("bo_agents_not_found", 121005, 51) }
    val bo_agents_purge: StringResource by lazy { init("bo_agents_purge", 121057, 43) }
    val bo_agents_purge_message: StringResource by lazy { init("bo_agents_purge_message", 121101, 127) }
    val bo_agents_purge_title: StringResource by lazy { init("bo_agents_purge_title", 121229, 65) }
    val bo_agents_purged: StringResource by lazy { init("bo_agents_purged", 121295, 60) }
    val bo_agents_restore: StringResource by lazy { init("bo_agents_restore", 121356, 37) }
    val bo_agents_restored: StringResource by lazy { init("bo_agents_restored", 121394, 46) }
    val bo_agents_save: StringResource by lazy { init("bo_agents_save", 121441, 30) }
    val bo_agents_setup_autojoin: StringResource by lazy { init("bo_agents_setup_autojoin", 121472, 108) }
    val bo_agents_setup_dedicated_room: StringResource by lazy { init("bo_agents_setup_dedicated_room", 121581, 82) }
    val bo_agents_setup_files: StringResource by lazy { init("bo_agents_setup_files", 121664, 73) }
    val bo_agents_setup_title: StringResource by lazy { init("bo_agents_setup_title", 121738, 37) }
    val bo_agents_setup_version: StringResource by lazy { init("bo_agents_setup_version", 121776, 87) }
    val bo_agents_slug_hint: StringResource by lazy { init("bo_agents_slug_hint", 121864, 59) }
    val bo_agents_slug_invalid: StringResource by lazy { init("bo_agents_slug_invalid", 121924, 142) }
    val bo_agents_subtitle: StringResource by lazy { init("bo_agents_subtitle", 122067, 34) }
    val bo_agents_token_not_issued: StringResource by lazy { init("bo_agents_token_not_issued", 122102, 102) }
    val bo_agents_token_shown_once: StringResource by lazy { init("bo_agents_token_shown_once", 122205, 94) }
    val bo_agents_token_title: StringResource by lazy { init("bo_agents_token_title", 122300, 45) }
    val bo_cat_agent_badge: StringResource by lazy { init("bo_cat_agent_badge", 122346, 54) }
    val bo_cat_archive: StringResource by lazy { init("bo_cat_archive", 122401, 42) }
    val bo_cat_archive_confirm: StringResource by lazy { init("bo_cat_archive_confirm", 122444, 42) }
    val bo_cat_archive_message: StringResource by lazy { init("bo_cat_archive_message", 122487, 62) }
    val bo_cat_archive_places: StringResource by lazy { init("bo_cat_archive_places", 122550, 61) }
    val bo_cat_archive_thread_message: StringResource by lazy { init("bo_cat_archive_thread_message", 122612, 77) }
    val bo_cat_archive_thread_places: StringResource by lazy { init("bo_cat_archive_thread_places", 122690, 76) }
    val bo_cat_archive_thread_title: StringResource by lazy { init("bo_cat_archive_thread_title", 122767, 67) }
    val bo_cat_archive_threads: StringResource by lazy { init("bo_cat_archive_threads", 122835, 70) }
    val bo_cat_archive_title: StringResource by lazy { init("bo_cat_archive_title", 122906, 48) }
    val bo_cat_archive_topics_elsewhere: StringResource by lazy { init("bo_cat_archive_topics_elsewhere", 122955, 83) }
    val bo_cat_archive_with_threads: StringResource by lazy { init("bo_cat_archive_with_threads", 123039, 75) }
    val bo_cat_cancel: StringResource by lazy { init("bo_cat_cancel", 123115, 41) }
    val bo_cat_done: StringResource by lazy { init("bo_cat_done", 123157, 35) }
    val bo_cat_draft: StringResource by lazy { init("bo_cat_draft", 123193, 40) }
    val bo_cat_edit: StringResource by lazy { init("bo_cat_edit", 123234, 35) }
    val bo_cat_err_conflict: StringResource by lazy { init("bo_cat_err_conflict", 123270, 59) }
    val bo_cat_err_delete_forbidden: StringResource by lazy { init("bo_cat_err_delete_forbidden", 123330, 75) }
    val bo_cat_err_edit_forbidden: StringResource by lazy { init("bo_cat_err_edit_forbidden", 123406, 73) }
    val bo_cat_err_favorite: StringResource by lazy { init("bo_cat_err_favorite", 123480, 59) }
    val bo_cat_err_forbidden: StringResource by lazy { init("bo_cat_err_forbidden", 123540, 60) }
    val bo_cat_err_group_archived: StringResource by lazy { init("bo_cat_err_group_archived", 123601, 73) }
    val bo_cat_err_has_threads: StringResource by lazy { init("bo_cat_err_has_threads", 123675, 66) }
    val bo_cat_err_icon_invalid: StringResource by lazy { init("bo_cat_err_icon_invalid", 123742, 67) }
    val bo_cat_err_icon_thread: StringResource by lazy { init("bo_cat_err_icon_thread", 123810, 66) }
    val bo_cat_err_kind_mismatch: StringResource by lazy { init("bo_cat_err_kind_mismatch", 123877, 68) }
    val bo_cat_err_member_invalid: StringResource by lazy { init("bo_cat_err_member_invalid", 123946, 73) }
    val bo_cat_err_member_open_room: StringResource by lazy { init("bo_cat_err_member_open_room", 124020, 75) }
    val bo_cat_err_member_protected: StringResource by lazy { init("bo_cat_err_member_protected", 124096, 75) }
    val bo_cat_err_move_forbidden: StringResource by lazy { init("bo_cat_err_move_forbidden", 124172, 73) }
    val bo_cat_err_network: StringResource by lazy { init("bo_cat_err_network", 124246, 54) }
    val bo_cat_err_not_a_thread: StringResource by lazy { init("bo_cat_err_not_a_thread", 124301, 67) }
    val bo_cat_err_not_archived: StringResource by lazy { init("bo_cat_err_not_archived", 124369, 67) }
    val bo_cat_err_not_found: StringResource by lazy { init("bo_cat_err_not_found", 124437, 60) }
    val bo_cat_err_parent_archived: StringResource by lazy { init("bo_cat_err_parent_archived", 124498, 74) }
    val bo_cat_err_purge_forbidden: StringResource by lazy { init("bo_cat_err_purge_forbidden", 124573, 74) }
    val bo_cat_err_request_conflict: StringResource by lazy { init("bo_cat_err_request_conflict", 124648, 75) }
    val bo_cat_err_request_not_found: StringResource by lazy { init("bo_cat_err_request_not_found", 124724, 80) }
    val bo_cat_err_roles_unavailable: StringResource by lazy { init("bo_cat_err_roles_unavailable", 124805, 80) }
    val bo_cat_err_room_archived: StringResource by lazy { init("bo_cat_err_room_archived", 124886, 68) }
    val bo_cat_err_same_parent: StringResource by lazy { init("bo_cat_err_same_parent", 124955, 66) }
    val bo_cat_err_topic_already_there: StringResource by lazy { init("bo_cat_err_topic_already_there", 125022, 82) }
    val bo_cat_err_topic_cycle: StringResource by lazy { init("bo_cat_err_topic_cycle", 125105, 66) }
    val bo_cat_err_topic_main_room: StringResource by lazy { init("bo_cat_err_topic_main_room", 125172, 74) }
    val bo_cat_err_topic_place_not_found: StringResource by lazy { init("bo_cat_err_topic_place_not_found", 125247, 76) }
    val bo_cat_err_unhandled: StringResource by lazy { init("bo_cat_err_unhandled", 125324, 60) }
    val bo_cat_favorite_add: StringResource by lazy { init("bo_cat_favorite_add", 125385, 55) }
    val bo_cat_favorite_move_down: StringResource by lazy { init("bo_cat_favorite_move_down", 125441, 69) }
    val bo_cat_favorite_move_up: StringResource by lazy { init("bo_cat_favorite_move_up", 125511, 63) }
    val bo_cat_favorite_remove: StringResource by lazy { init("bo_cat_favorite_remove", 125575, 62) }
    val bo_cat_folder_root: StringResource by lazy { init("bo_cat_folder_root", 125638, 54) }
    val bo_cat_form_name_required: StringResource by lazy { init("bo_cat_form_name_required", 125693, 69) }
    val bo_cat_form_save: StringResource by lazy { init("bo_cat_form_save", 125763, 48) }
    val bo_cat_icon: StringResource by lazy { init("bo_cat_icon", 125812, 35) }
    val bo_cat_icon_reset: StringResource by lazy { init("bo_cat_icon_reset", 125848, 49) }
    val bo_cat_loading: StringResource by lazy { init("bo_cat_loading", 125898, 42) }
    val bo_cat_mark_read: StringResource by lazy { init("bo_cat_mark_read", 125941, 48) }
    val bo_cat_members: StringResource by lazy { init("bo_cat_members", 125990, 42) }
    val bo_cat_members_add_hint: StringResource by lazy { init("bo_cat_members_add_hint", 126033, 63) }
}

@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String, StringResource>) {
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
    map.put("aicc_srv_error_tags_color", CommonMainString3.aicc_srv_error_tags_color)
    map.put("aicc_srv_error_tags_ids", CommonMainString3.aicc_srv_error_tags_ids)
    map.put("aicc_srv_error_tags_missing", CommonMainString3.aicc_srv_error_tags_missing)
    map.put("aicc_srv_error_tags_name_empty", CommonMainString3.aicc_srv_error_tags_name_empty)
    map.put("aicc_srv_error_tags_name_long", CommonMainString3.aicc_srv_error_tags_name_long)
    map.put("aicc_srv_error_tags_name_taken", CommonMainString3.aicc_srv_error_tags_name_taken)
    map.put("aicc_srv_error_tags_patch_empty", CommonMainString3.aicc_srv_error_tags_patch_empty)
    map.put("aicc_srv_error_tags_unparsed", CommonMainString3.aicc_srv_error_tags_unparsed)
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
    map.put("app_already_running", CommonMainString3.app_already_running)
    map.put("app_menu_entry_add_desc", CommonMainString3.app_menu_entry_add_desc)
    map.put("app_menu_entry_add_title", CommonMainString3.app_menu_entry_add_title)
    map.put("app_menu_entry_remove_desc", CommonMainString3.app_menu_entry_remove_desc)
    map.put("app_menu_entry_remove_title", CommonMainString3.app_menu_entry_remove_title)
    map.put("audio_settings_header", CommonMainString3.audio_settings_header)
    map.put("audio_settings_input_section", CommonMainString3.audio_settings_input_section)
    map.put("audio_settings_no_devices", CommonMainString3.audio_settings_no_devices)
    map.put("audio_settings_output_section", CommonMainString3.audio_settings_output_section)
    map.put("audio_settings_select_input", CommonMainString3.audio_settings_select_input)
    map.put("audio_settings_select_output", CommonMainString3.audio_settings_select_output)
    map.put("audio_settings_stop_btn", CommonMainString3.audio_settings_stop_btn)
    map.put("audio_settings_test_btn", CommonMainString3.audio_settings_test_btn)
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
    map.put("backoffice_ws_back", CommonMainString3.backoffice_ws_back)
    map.put("backoffice_ws_chat_expand", CommonMainString3.backoffice_ws_chat_expand)
    map.put("backoffice_ws_close", CommonMainString3.backoffice_ws_close)
    map.put("backoffice_ws_copied", CommonMainString3.backoffice_ws_copied)
    map.put("backoffice_ws_copy", CommonMainString3.backoffice_ws_copy)
    map.put("backoffice_ws_open", CommonMainString3.backoffice_ws_open)
    map.put("backoffice_ws_resize", CommonMainString3.backoffice_ws_resize)
    map.put("backoffice_ws_unpin", CommonMainString3.backoffice_ws_unpin)
    map.put("biometric_login_auth_method_error", CommonMainString3.biometric_login_auth_method_error)
    map.put("biometric_login_error", CommonMainString3.biometric_login_error)
    map.put("bo_act_remove_label", CommonMainString3.bo_act_remove_label)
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
    map.put("bo_cat_members_add_hint", CommonMainString3.bo_cat_members_add_hint)
}

internal val Res.string.aicc_srv_error_mail_attachments_too_large: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_attachments_too_large

internal val Res.string.aicc_srv_error_mail_bad_address: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_bad_address

internal val Res.string.aicc_srv_error_mail_connector_id: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_connector_id

internal val Res.string.aicc_srv_error_mail_connector_inactive: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_connector_inactive

internal val Res.string.aicc_srv_error_mail_connector_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_connector_missing

internal val Res.string.aicc_srv_error_mail_create_failed: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_create_failed

internal val Res.string.aicc_srv_error_mail_delete_only_draft: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_delete_only_draft

internal val Res.string.aicc_srv_error_mail_draft_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_draft_missing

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

internal val Res.string.aicc_srv_error_mail_no_recipients: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_no_recipients

internal val Res.string.aicc_srv_error_mail_not_configured: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_not_configured

internal val Res.string.aicc_srv_error_mail_original_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_original_missing

internal val Res.string.aicc_srv_error_mail_rename_failed: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_rename_failed

internal val Res.string.aicc_srv_error_mail_reply_from_mailbox: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_reply_from_mailbox

internal val Res.string.aicc_srv_error_mail_source_required: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_source_required

internal val Res.string.aicc_srv_error_mail_too_many_recipients: StringResource
    get() = CommonMainString3.aicc_srv_error_mail_too_many_recipients

internal val Res.string.aicc_srv_error_messages_action_delete: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_action_delete

internal val Res.string.aicc_srv_error_messages_action_edit: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_action_edit

internal val Res.string.aicc_srv_error_messages_call_no_send: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_call_no_send

internal val Res.string.aicc_srv_error_messages_channel_cannot: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_channel_cannot

internal val Res.string.aicc_srv_error_messages_channel_no_reactions: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_channel_no_reactions

internal val Res.string.aicc_srv_error_messages_connector_state_change: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_connector_state_change

internal val Res.string.aicc_srv_error_messages_connector_state_reaction: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_connector_state_reaction

internal val Res.string.aicc_srv_error_messages_connector_state_send: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_connector_state_send

internal val Res.string.aicc_srv_error_messages_deleted: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_deleted

internal val Res.string.aicc_srv_error_messages_edit_caption_long: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_edit_caption_long

internal val Res.string.aicc_srv_error_messages_email_editor_only: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_email_editor_only

internal val Res.string.aicc_srv_error_messages_email_missing_or_sent: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_email_missing_or_sent

internal val Res.string.aicc_srv_error_messages_expired_48h: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_expired_48h

internal val Res.string.aicc_srv_error_messages_not_ours: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_not_ours

internal val Res.string.aicc_srv_error_messages_participant_channel: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_participant_channel

internal val Res.string.aicc_srv_error_messages_reactions_foreign: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_reactions_foreign

internal val Res.string.aicc_srv_error_messages_telegram_delete_refused: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_telegram_delete_refused

internal val Res.string.aicc_srv_error_messages_telegram_empty: StringResource
    get() = CommonMainString3.aicc_srv_error_messages_telegram_empty

internal val Res.string.aicc_srv_error_monitoring_disabled: StringResource
    get() = CommonMainString3.aicc_srv_error_monitoring_disabled

internal val Res.string.aicc_srv_error_reply_reason_call_only: StringResource
    get() = CommonMainString3.aicc_srv_error_reply_reason_call_only

internal val Res.string.aicc_srv_error_reply_reason_no_channel: StringResource
    get() = CommonMainString3.aicc_srv_error_reply_reason_no_channel

internal val Res.string.aicc_srv_error_reply_reason_no_device: StringResource
    get() = CommonMainString3.aicc_srv_error_reply_reason_no_device

internal val Res.string.aicc_srv_error_stat_access_any_user: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_access_any_user

internal val Res.string.aicc_srv_error_stat_actor_unknown: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_actor_unknown

internal val Res.string.aicc_srv_error_stat_content_type: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_content_type

internal val Res.string.aicc_srv_error_stat_down: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_down

internal val Res.string.aicc_srv_error_stat_mcn_only: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_mcn_only

internal val Res.string.aicc_srv_error_stat_not_configured: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_not_configured

internal val Res.string.aicc_srv_error_stat_not_found: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_not_found

internal val Res.string.aicc_srv_error_stat_sort_too_wide: StringResource
    get() = CommonMainString3.aicc_srv_error_stat_sort_too_wide

internal val Res.string.aicc_srv_error_studio_binding_missing: StringResource
    get() = CommonMainString3.aicc_srv_error_studio_binding_missing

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

internal val Res.string.aicc_srv_error_tags_unparsed: StringResource
    get() = CommonMainString3.aicc_srv_error_tags_unparsed

internal val Res.string.aicc_srv_error_techlog_call_id: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_call_id

internal val Res.string.aicc_srv_error_techlog_date: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_date

internal val Res.string.aicc_srv_error_techlog_from_after_to: StringResource
    get() = CommonMainString3.aicc_srv_error_techlog_from_after_to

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

internal val Res.string.aicc_srv_name_client: StringResource
    get() = CommonMainString3.aicc_srv_name_client

internal val Res.string.aicc_srv_name_lk_user: StringResource
    get() = CommonMainString3.aicc_srv_name_lk_user

internal val Res.string.aicc_srv_name_operator: StringResource
    get() = CommonMainString3.aicc_srv_name_operator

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

internal val Res.string.aicc_srv_visits_summary_room_contragent: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_contragent

internal val Res.string.aicc_srv_visits_summary_room_contragent_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_contragent_named

internal val Res.string.aicc_srv_visits_summary_room_own: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_own

internal val Res.string.aicc_srv_visits_summary_room_own_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_own_named

internal val Res.string.aicc_srv_visits_summary_room_showcase: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_showcase

internal val Res.string.aicc_srv_visits_summary_room_showcase_named: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_room_showcase_named

internal val Res.string.aicc_srv_visits_summary_then: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_then

internal val Res.string.aicc_srv_visits_summary_widget_id: StringResource
    get() = CommonMainString3.aicc_srv_visits_summary_widget_id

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

internal val Res.string.aicc_tags_empty: StringResource
    get() = CommonMainString3.aicc_tags_empty

internal val Res.string.aicc_tags_load_failed: StringResource
    get() = CommonMainString3.aicc_tags_load_failed

internal val Res.string.aicc_tags_name_placeholder: StringResource
    get() = CommonMainString3.aicc_tags_name_placeholder

internal val Res.string.aicc_tags_not_found: StringResource
    get() = CommonMainString3.aicc_tags_not_found

internal val Res.string.aicc_tags_room_button: StringResource
    get() = CommonMainString3.aicc_tags_room_button

internal val Res.string.aicc_tags_room_empty: StringResource
    get() = CommonMainString3.aicc_tags_room_empty

internal val Res.string.aicc_tags_save: StringResource
    get() = CommonMainString3.aicc_tags_save

internal val Res.string.aicc_tags_search_placeholder: StringResource
    get() = CommonMainString3.aicc_tags_search_placeholder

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

internal val Res.string.aicc_templates_field_body: StringResource
    get() = CommonMainString3.aicc_templates_field_body

internal val Res.string.aicc_templates_field_name: StringResource
    get() = CommonMainString3.aicc_templates_field_name

internal val Res.string.aicc_templates_load_failed: StringResource
    get() = CommonMainString3.aicc_templates_load_failed

internal val Res.string.aicc_templates_not_found: StringResource
    get() = CommonMainString3.aicc_templates_not_found

internal val Res.string.aicc_templates_request_rejected: StringResource
    get() = CommonMainString3.aicc_templates_request_rejected

internal val Res.string.aicc_templates_rich_notice: StringResource
    get() = CommonMainString3.aicc_templates_rich_notice

internal val Res.string.aicc_templates_save: StringResource
    get() = CommonMainString3.aicc_templates_save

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

internal val Res.string.aicc_unidentified_bind_by_inn: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_by_inn

internal val Res.string.aicc_unidentified_bind_by_name: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_by_name

internal val Res.string.aicc_unidentified_bind_failed: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_failed

internal val Res.string.aicc_unidentified_bind_hint: StringResource
    get() = CommonMainString3.aicc_unidentified_bind_hint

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

internal val Res.string.aicc_visits_copy_all: StringResource
    get() = CommonMainString3.aicc_visits_copy_all

internal val Res.string.aicc_visits_copy_json: StringResource
    get() = CommonMainString3.aicc_visits_copy_json

internal val Res.string.aicc_visits_error_offline: StringResource
    get() = CommonMainString3.aicc_visits_error_offline

internal val Res.string.aicc_visits_error_other: StringResource
    get() = CommonMainString3.aicc_visits_error_other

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

internal val Res.string.aicc_visits_recheck_failed: StringResource
    get() = CommonMainString3.aicc_visits_recheck_failed

internal val Res.string.aicc_visits_rechecking: StringResource
    get() = CommonMainString3.aicc_visits_rechecking

internal val Res.string.aicc_visits_room_contragent: StringResource
    get() = CommonMainString3.aicc_visits_room_contragent

internal val Res.string.aicc_visits_room_own: StringResource
    get() = CommonMainString3.aicc_visits_room_own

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

internal val Res.string.backoffice_ws_open: StringResource
    get() = CommonMainString3.backoffice_ws_open

internal val Res.string.backoffice_ws_resize: StringResource
    get() = CommonMainString3.backoffice_ws_resize

internal val Res.string.backoffice_ws_unpin: StringResource
    get() = CommonMainString3.backoffice_ws_unpin

internal val Res.string.biometric_login_auth_method_error: StringResource
    get() = CommonMainString3.biometric_login_auth_method_error

internal val Res.string.biometric_login_error: StringResource
    get() = CommonMainString3.biometric_login_error

internal val Res.string.bo_act_remove_label: StringResource
    get() = CommonMainString3.bo_act_remove_label

internal val Res.string.bo_agents_access_token: StringResource
    get() = CommonMainString3.bo_agents_access_token

internal val Res.string.bo_agents_active: StringResource
    get() = CommonMainString3.bo_agents_active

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

internal val Res.string.bo_agents_issue_confirm: StringResource
    get() = CommonMainString3.bo_agents_issue_confirm

internal val Res.string.bo_agents_issue_failed: StringResource
    get() = CommonMainString3.bo_agents_issue_failed

internal val Res.string.bo_agents_issue_token: StringResource
    get() = CommonMainString3.bo_agents_issue_token

internal val Res.string.bo_agents_load_failed: StringResource
    get() = CommonMainString3.bo_agents_load_failed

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

internal val Res.string.bo_cat_archive_places: StringResource
    get() = CommonMainString3.bo_cat_archive_places

internal val Res.string.bo_cat_archive_thread_message: StringResource
    get() = CommonMainString3.bo_cat_archive_thread_message

internal val Res.string.bo_cat_archive_thread_places: StringResource
    get() = CommonMainString3.bo_cat_archive_thread_places

internal val Res.string.bo_cat_archive_thread_title: StringResource
    get() = CommonMainString3.bo_cat_archive_thread_title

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

internal val Res.string.bo_cat_icon_reset: StringResource
    get() = CommonMainString3.bo_cat_icon_reset

internal val Res.string.bo_cat_loading: StringResource
    get() = CommonMainString3.bo_cat_loading

internal val Res.string.bo_cat_mark_read: StringResource
    get() = CommonMainString3.bo_cat_mark_read

internal val Res.string.bo_cat_members: StringResource
    get() = CommonMainString3.bo_cat_members

internal val Res.string.bo_cat_members_add_hint: StringResource
    get() = CommonMainString3.bo_cat_members_add_hint
