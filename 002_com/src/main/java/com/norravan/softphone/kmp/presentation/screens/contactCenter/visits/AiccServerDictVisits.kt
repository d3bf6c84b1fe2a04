package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_anonymous
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_base_anonymous
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_base_anonymous_showcase
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_base_known
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_base_not_asked
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_base_not_found
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_base_unavailable
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_base_unavailable_error
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_client_found
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_client_found_named
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_directory_unavailable
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_from
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_lk_not_asked
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_lk_user
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_lk_user_contragent
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_named
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_room_contragent
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_room_contragent_named
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_room_own
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_room_own_named
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_room_showcase
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_room_showcase_named
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_then
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_widget_id
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_widget_named
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_widget_on_site
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_with_thread
import torbeto.composeapp.generated.resources.aicc_srv_visits_summary_with_visitor
import org.jetbrains.compose.resources.StringResource

// Словарь текстов серверных данных визитов:
//   ключ = поле данных сервера; значение = локализованный StringResource.
val AICC_SERVER_DICT_VISITS: Map<String, StringResource> = mapOf(
    "visits_summary_from" to Res.string.aicc_srv_visits_summary_from,
    "visits_summary_then" to Res.string.aicc_srv_visits_summary_then,
    "visits_summary_widget_id" to Res.string.aicc_srv_visits_summary_widget_id,
    "visits_summary_widget_named" to Res.string.aicc_srv_visits_summary_widget_named,
    "visits_summary_widget_on_site" to Res.string.aicc_srv_visits_summary_widget_on_site,
    "visits_summary_named" to Res.string.aicc_srv_visits_summary_named,
    "visits_summary_lk_user" to Res.string.aicc_srv_visits_summary_lk_user,
    "visits_summary_lk_user_contragent" to Res.string.aicc_srv_visits_summary_lk_user_contragent,
    "visits_summary_lk_not_asked" to Res.string.aicc_srv_visits_summary_lk_not_asked,
    "visits_summary_base_not_asked" to Res.string.aicc_srv_visits_summary_base_not_asked,
    "visits_summary_base_known" to Res.string.aicc_srv_visits_summary_base_known,
    "visits_summary_base_anonymous_showcase" to Res.string.aicc_srv_visits_summary_base_anonymous_showcase,
    "visits_summary_base_anonymous" to Res.string.aicc_srv_visits_summary_base_anonymous,
    "visits_summary_with_visitor" to Res.string.aicc_srv_visits_summary_with_visitor,
    "visits_summary_base_not_found" to Res.string.aicc_srv_visits_summary_base_not_found,
    "visits_summary_base_unavailable_error" to Res.string.aicc_srv_visits_summary_base_unavailable_error,
    "visits_summary_base_unavailable" to Res.string.aicc_srv_visits_summary_base_unavailable,
    "visits_summary_room_showcase" to Res.string.aicc_srv_visits_summary_room_showcase,
    "visits_summary_room_showcase_named" to Res.string.aicc_srv_visits_summary_room_showcase_named,
    "visits_summary_with_thread" to Res.string.aicc_srv_visits_summary_with_thread,
    "visits_summary_room_contragent" to Res.string.aicc_srv_visits_summary_room_contragent,
    "visits_summary_room_contragent_named" to Res.string.aicc_srv_visits_summary_room_contragent_named,
    "visits_summary_room_own" to Res.string.aicc_srv_visits_summary_room_own,
    "visits_summary_room_own_named" to Res.string.aicc_srv_visits_summary_room_own_named,
    "visits_summary_client_found" to Res.string.aicc_srv_visits_summary_client_found,
    "visits_summary_client_found_named" to Res.string.aicc_srv_visits_summary_client_found_named,
    "visits_summary_directory_unavailable" to Res.string.aicc_srv_visits_summary_directory_unavailable,
    "visits_summary_anonymous" to Res.string.aicc_srv_visits_summary_anonymous,
)
