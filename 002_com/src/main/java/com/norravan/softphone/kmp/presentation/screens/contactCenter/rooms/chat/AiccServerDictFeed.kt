package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_author
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_started_in
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_started_out
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_answered
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_answered_name
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_answered_ext
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_answered_name_ext
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_ended
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_ended_duration
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_ended_unanswered
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_ended_unanswered_duration
import torbeto.composeapp.generated.resources.aicc_chat_srv_call_timed_out
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_client_silent_after
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_client_silent
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_client_left
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_operator
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_replied
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_no_reply
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_ai_farewell
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_moved
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_notification
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_imported
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_cutover
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_closed_spam
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_span_minutes
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_span_hours_minutes
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_span_hours
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_span_days_hours
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_span_days
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_session_finished
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_unknown_command
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_reply_to_imported
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_reply_no_device
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_reply_call_only
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_reply_no_channel
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_reply_failed
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_email_failed
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_party_us
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_party_scenario
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_party_scenario_named
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_party_ai_agent_named
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_party_n8n
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_party_seat
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_party_operator
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_party_operator_queue
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_decision_assigned
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_decision_revoked
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_decision_declined
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_decision_escalated_people
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_decision_escalated_ai
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_with_reason
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_reason_agent_transfer
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_notice_operator_requested
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_notice_needs_operator
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_notice_abandoned
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_notice_released
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_notice_default
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_notice_topic
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_agent_hint
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_agent_hint_qa
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_agent_down
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_agent_down_reply
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_agent_no_answer
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_agent_no_answer_reply
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_ident_history
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_identified
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_identified_named
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_rehome_bot_missing
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_rehome_backoffice
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_bind_suggestion
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_buttons
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_buttons_after_text
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_pressed_title
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_pressed_payload
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_line
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_line_link
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_join
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_session
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_session_at
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_session_id
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_led_by
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_reason
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_channel_call
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_channel_email
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_channel_widget
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_channel_unknown
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_reason_silence
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_reason_client_left
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_reason_manual
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_reason_smart
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_reason_call_ended
import torbeto.composeapp.generated.resources.aicc_chat_srv_feed_analysis_reason_call_timed_out
import org.jetbrains.compose.resources.StringResource

/**
 * Диалог-фид сессии/переноса/action/ошибок: серверный ключ → строковый ресурс.
 */
internal val AICC_SERVER_DICT_FEED: Map<String, StringResource> = mapOf(
    "rooms_call_notice_author" to Res.string.aicc_chat_srv_call_author,
    "rooms_call_notice_started_in" to Res.string.aicc_chat_srv_call_started_in,
    "rooms_call_notice_started_out" to Res.string.aicc_chat_srv_call_started_out,
    "rooms_call_notice_answered" to Res.string.aicc_chat_srv_call_answered,
    "rooms_call_notice_answered_name" to Res.string.aicc_chat_srv_call_answered_name,
    "rooms_call_notice_answered_ext" to Res.string.aicc_chat_srv_call_answered_ext,
    "rooms_call_notice_answered_name_ext" to Res.string.aicc_chat_srv_call_answered_name_ext,
    "rooms_call_notice_ended" to Res.string.aicc_chat_srv_call_ended,
    "rooms_call_notice_ended_duration" to Res.string.aicc_chat_srv_call_ended_duration,
    "rooms_call_notice_ended_unanswered" to Res.string.aicc_chat_srv_call_ended_unanswered,
    "rooms_call_notice_ended_unanswered_duration" to Res.string.aicc_chat_srv_call_ended_unanswered_duration,
    "rooms_call_notice_timed_out" to Res.string.aicc_chat_srv_call_timed_out,
    "feed_closed_client_silent_after" to Res.string.aicc_chat_srv_feed_closed_client_silent_after,
    "feed_closed_client_silent" to Res.string.aicc_chat_srv_feed_closed_client_silent,
    "feed_closed_client_left" to Res.string.aicc_chat_srv_feed_closed_client_left,
    "feed_closed_operator" to Res.string.aicc_chat_srv_feed_closed_operator,
    "feed_closed_replied" to Res.string.aicc_chat_srv_feed_closed_replied,
    "feed_closed_no_reply" to Res.string.aicc_chat_srv_feed_closed_no_reply,
    "feed_closed_ai_farewell" to Res.string.aicc_chat_srv_feed_closed_ai_farewell,
    "feed_closed_moved" to Res.string.aicc_chat_srv_feed_closed_moved,
    "feed_closed_notification" to Res.string.aicc_chat_srv_feed_closed_notification,
    "feed_closed_imported" to Res.string.aicc_chat_srv_feed_closed_imported,
    "feed_closed_cutover" to Res.string.aicc_chat_srv_feed_closed_cutover,
    "feed_closed_spam" to Res.string.aicc_chat_srv_feed_closed_spam,
    "feed_span_minutes" to Res.string.aicc_chat_srv_feed_span_minutes,
    "feed_span_hours_minutes" to Res.string.aicc_chat_srv_feed_span_hours_minutes,
    "feed_span_hours" to Res.string.aicc_chat_srv_feed_span_hours,
    "feed_span_days_hours" to Res.string.aicc_chat_srv_feed_span_days_hours,
    "feed_span_days" to Res.string.aicc_chat_srv_feed_span_days,
    "feed_session_finished" to Res.string.aicc_chat_srv_feed_session_finished,
    "feed_unknown_command" to Res.string.aicc_chat_srv_feed_unknown_command,
    "feed_reply_to_imported" to Res.string.aicc_chat_srv_feed_reply_to_imported,
    "feed_reply_no_device" to Res.string.aicc_chat_srv_feed_reply_no_device,
    "feed_reply_call_only" to Res.string.aicc_chat_srv_feed_reply_call_only,
    "feed_reply_no_channel" to Res.string.aicc_chat_srv_feed_reply_no_channel,
    "feed_reply_failed" to Res.string.aicc_chat_srv_feed_reply_failed,
    "feed_email_failed" to Res.string.aicc_chat_srv_feed_email_failed,
    "feed_party_us" to Res.string.aicc_chat_srv_feed_party_us,
    "feed_party_scenario" to Res.string.aicc_chat_srv_feed_party_scenario,
    "feed_party_scenario_named" to Res.string.aicc_chat_srv_feed_party_scenario_named,
    "feed_party_ai_agent_named" to Res.string.aicc_chat_srv_feed_party_ai_agent_named,
    "feed_party_n8n" to Res.string.aicc_chat_srv_feed_party_n8n,
    "feed_party_seat" to Res.string.aicc_chat_srv_feed_party_seat,
    "feed_party_operator" to Res.string.aicc_chat_srv_feed_party_operator,
    "feed_party_operator_queue" to Res.string.aicc_chat_srv_feed_party_operator_queue,
    "feed_decision_assigned" to Res.string.aicc_chat_srv_feed_decision_assigned,
    "feed_decision_revoked" to Res.string.aicc_chat_srv_feed_decision_revoked,
    "feed_decision_declined" to Res.string.aicc_chat_srv_feed_decision_declined,
    "feed_decision_escalated_people" to Res.string.aicc_chat_srv_feed_decision_escalated_people,
    "feed_decision_escalated_ai" to Res.string.aicc_chat_srv_feed_decision_escalated_ai,
    "feed_with_reason" to Res.string.aicc_chat_srv_feed_with_reason,
    "feed_reason_agent_transfer" to Res.string.aicc_chat_srv_feed_reason_agent_transfer,
    "feed_notice_operator_requested" to Res.string.aicc_chat_srv_feed_notice_operator_requested,
    "feed_notice_needs_operator" to Res.string.aicc_chat_srv_feed_notice_needs_operator,
    "feed_notice_abandoned" to Res.string.aicc_chat_srv_feed_notice_abandoned,
    "feed_notice_released" to Res.string.aicc_chat_srv_feed_notice_released,
    "feed_notice_default" to Res.string.aicc_chat_srv_feed_notice_default,
    "feed_notice_topic" to Res.string.aicc_chat_srv_feed_notice_topic,
    "feed_agent_hint" to Res.string.aicc_chat_srv_feed_agent_hint,
    "feed_agent_hint_qa" to Res.string.aicc_chat_srv_feed_agent_hint_qa,
    "feed_agent_down" to Res.string.aicc_chat_srv_feed_agent_down,
    "feed_agent_down_reply" to Res.string.aicc_chat_srv_feed_agent_down_reply,
    "feed_agent_no_answer" to Res.string.aicc_chat_srv_feed_agent_no_answer,
    "feed_agent_no_answer_reply" to Res.string.aicc_chat_srv_feed_agent_no_answer_reply,
    "feed_ident_history" to Res.string.aicc_chat_srv_feed_ident_history,
    "feed_identified" to Res.string.aicc_chat_srv_feed_identified,
    "feed_identified_named" to Res.string.aicc_chat_srv_feed_identified_named,
    "feed_rehome_bot_missing" to Res.string.aicc_chat_srv_feed_rehome_bot_missing,
    "feed_rehome_backoffice" to Res.string.aicc_chat_srv_feed_rehome_backoffice,
    "feed_bind_suggestion" to Res.string.aicc_chat_srv_feed_bind_suggestion,
    "feed_buttons" to Res.string.aicc_chat_srv_feed_buttons,
    "feed_buttons_after_text" to Res.string.aicc_chat_srv_feed_buttons_after_text,
    "feed_pressed_title" to Res.string.aicc_chat_srv_feed_pressed_title,
    "feed_pressed_payload" to Res.string.aicc_chat_srv_feed_pressed_payload,
    "feed_analysis_line" to Res.string.aicc_chat_srv_feed_analysis_line,
    "feed_analysis_line_link" to Res.string.aicc_chat_srv_feed_analysis_line_link,
    "feed_analysis_join" to Res.string.aicc_chat_srv_feed_analysis_join,
    "feed_analysis_session" to Res.string.aicc_chat_srv_feed_analysis_session,
    "feed_analysis_session_at" to Res.string.aicc_chat_srv_feed_analysis_session_at,
    "feed_analysis_session_id" to Res.string.aicc_chat_srv_feed_analysis_session_id,
    "feed_analysis_led_by" to Res.string.aicc_chat_srv_feed_analysis_led_by,
    "feed_analysis_reason" to Res.string.aicc_chat_srv_feed_analysis_reason,
    "feed_analysis_channel_call" to Res.string.aicc_chat_srv_feed_analysis_channel_call,
    "feed_analysis_channel_email" to Res.string.aicc_chat_srv_feed_analysis_channel_email,
    "feed_analysis_channel_widget" to Res.string.aicc_chat_srv_feed_analysis_channel_widget,
    "feed_analysis_channel_unknown" to Res.string.aicc_chat_srv_feed_analysis_channel_unknown,
    "feed_analysis_reason_silence" to Res.string.aicc_chat_srv_feed_analysis_reason_silence,
    "feed_analysis_reason_client_left" to Res.string.aicc_chat_srv_feed_analysis_reason_client_left,
    "feed_analysis_reason_manual" to Res.string.aicc_chat_srv_feed_analysis_reason_manual,
    "feed_analysis_reason_smart" to Res.string.aicc_chat_srv_feed_analysis_reason_smart,
    "feed_analysis_reason_call_ended" to Res.string.aicc_chat_srv_feed_analysis_reason_call_ended,
    "feed_analysis_reason_call_timed_out" to Res.string.aicc_chat_srv_feed_analysis_reason_call_timed_out,
)
