/*
 * Turns contact-center server data into localized text for Compose screens. rememberAiccServerDict
 * loads every template from the four key-to-resource tables into an AiccServerDict for the current
 * app language. aiccServerText and aiccFailureText read whichever dictionary is supplied through
 * LocalAiccServerDict, which is an empty ru dictionary unless a caller provides one.
 * aiccServerName does not use the dictionary: it parses a participant name and resolves it
 * straight to a string resource.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.AiccServerNameKey
import com.norravan.softphone.core.model.aicc.AiccServerNames
import com.norravan.softphone.kmp.LocalAppLanguage
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AICC_SERVER_DICT_FEED
import com.norravan.softphone.kmp.presentation.screens.contactCenter.visits.AICC_SERVER_DICT_VISITS

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_srv_name_ai_agent
import torbeto.composeapp.generated.resources.aicc_srv_name_ai_assistant
import torbeto.composeapp.generated.resources.aicc_srv_name_bot
import torbeto.composeapp.generated.resources.aicc_srv_name_call
import torbeto.composeapp.generated.resources.aicc_srv_name_client
import torbeto.composeapp.generated.resources.aicc_srv_name_lk_user
import torbeto.composeapp.generated.resources.aicc_srv_name_operator
import torbeto.composeapp.generated.resources.aicc_srv_name_operator_number
import torbeto.composeapp.generated.resources.aicc_srv_name_scenario
import torbeto.composeapp.generated.resources.aicc_srv_name_scenario_named
import torbeto.composeapp.generated.resources.aicc_srv_name_seat
import torbeto.composeapp.generated.resources.aicc_srv_name_us
import torbeto.composeapp.generated.resources.aicc_srv_name_widget

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

/** Локали, эталонные тексты которых написаны кириллицей. */
internal val CYRILLIC_LANGUAGES: Set<String> = setOf("ru", "uk")

/** Диапазон символов кириллицы. */
internal val CYRILLIC = '\u0400'..'\u04FF'

/** Композишн-лок для доступа к словарю из любых дочерних composable без проброса через всё дерево. Дефолт = пустой словарь на опорном ru. */
val LocalAiccServerDict: ProvidableCompositionLocal<AiccServerDict> =
    staticCompositionLocalOf { AiccServerDict("ru", emptyMap()) }

/** Объединение всех типизированных таблиц `key → StringResource`, из которых собирается словарь. */
internal val AICC_SERVER_DICT_TABLES: List<Map<String, StringResource>>
  get() = listOf(AICC_SERVER_DICT_FEED,
                 AICC_SERVER_DICT_ERRORS,
                 AICC_SERVER_DICT_DIALOG,
                 AICC_SERVER_DICT_VISITS)

/**
 * Собирает словарь для активной локали: все строки из [AICC_SERVER_DICT_TABLES] загружаются в фоне и
 * пересобираются при смене языка. Пока загрузка не завершена, словарь пустой.
 */
@Composable
fun rememberAiccServerDict(): AiccServerDict {
  val language = LocalAppLanguage.current.code
  // Keying on the language restarts the producer and cancels an unfinished load when the language
  // changes. Until the new load completes, callers get an empty dictionary tagged with the new
  // language.
  val dict by produceState(initialValue = AiccServerDict(language, emptyMap()), key1 = language) {
    // Resolving every resource runs on the Default dispatcher so that the composition is not
    // blocked while the strings load.
    value = withContext(Dispatchers.Default) {
      val templates = HashMap<String, String>()
      // Tables are merged in list order into one map, so a key that appears in more than one table
      // keeps the string from the last table listed.
      for (table in AICC_SERVER_DICT_TABLES) {
        for ((key, resource) in table) templates[key] = getString(resource)
      }
      AiccServerDict(language, templates)
    }
  }
  // Returning the state value means callers recompose once the loaded dictionary replaces the
  // empty one.
  return dict
}

/** Текст сообщения сервера в текущей локали (через [LocalAiccServerDict]). */
@Composable
fun aiccServerText(msg: AiccServerMsg?): String? {
  val dict = LocalAiccServerDict.current
  // The dictionary is part of the remember key, so the text is recomputed when the loaded
  // dictionary arrives or the language changes, not only when msg changes.
  return remember(msg, dict) { dict.text(msg) }
}

/** Локализованное имя участника; нераспознанное имя возвращается как есть. */
@Composable
fun aiccServerName(name: String): String {
  // The `?: return name` applies to the remembered parse result, so a name that AiccServerNames
  // does not recognize is shown unchanged.
  val parsed = remember(name) { AiccServerNames.parse(name) } ?: return name
  val param = parsed.param
  val resource = resource(parsed.key)
  return if (param == null) {
    stringResource(resource)
  } else {
    // The parameter is localized recursively before it is inserted into the template. An
    // unrecognized parameter such as "X" is passed through unchanged into the parameterized
    // resource.
    stringResource(resource, aiccServerName(param))
  }
}

/** Текст сбоя [failure] в текущей локали, иначе [fallback]. */
@Composable
fun aiccFailureText(failure: AiccFailure, fallback: String): String {
  val dict = LocalAiccServerDict.current
  // The fallback is part of the remember key, so a new fallback string is picked up even when the
  // failure and dictionary stay the same.
  return remember(failure, fallback, dict) { dict.failureText(failure, fallback) }
}

/**
 * The when is an expression with no else branch, so the compiler requires a branch here for every
 * AiccServerNameKey value.
 */
private fun resource(key: AiccServerNameKey): StringResource = when (key) {
  AiccServerNameKey.OPERATOR -> Res.string.aicc_srv_name_operator
  AiccServerNameKey.SEAT -> Res.string.aicc_srv_name_seat
  AiccServerNameKey.AI_ASSISTANT -> Res.string.aicc_srv_name_ai_assistant
  AiccServerNameKey.US -> Res.string.aicc_srv_name_us
  AiccServerNameKey.CLIENT -> Res.string.aicc_srv_name_client
  AiccServerNameKey.BOT -> Res.string.aicc_srv_name_bot
  AiccServerNameKey.CALL -> Res.string.aicc_srv_name_call
  AiccServerNameKey.SCENARIO -> Res.string.aicc_srv_name_scenario
  AiccServerNameKey.WIDGET -> Res.string.aicc_srv_name_widget
  AiccServerNameKey.LK_USER -> Res.string.aicc_srv_name_lk_user
  AiccServerNameKey.AI_AGENT -> Res.string.aicc_srv_name_ai_agent
  AiccServerNameKey.SCENARIO_NAMED -> Res.string.aicc_srv_name_scenario_named
  AiccServerNameKey.OPERATOR_NUMBER -> Res.string.aicc_srv_name_operator_number
}
