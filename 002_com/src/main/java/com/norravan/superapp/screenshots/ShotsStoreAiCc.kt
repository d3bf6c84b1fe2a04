/*
 * Builds the screenshot list for three areas: the store catalog, the AI agent screens and the
 * Contact Center screens. Fixture functions create sample data and no-op callbacks: agents, the
 * editor state, voices, list rows and a thread. Each call to one of them returns a fresh list or
 * state. storeAiCcShots wraps each composable screen in a shot tagged with an area and a name.
 * Most variants come from calling copy() on a baseline fixture or from passing a different tab,
 * flag or connection state, so the shots differ only in the fields that are changed.
 */
package com.norravan.superapp.screenshots

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.socket.SocketConnectionState
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentEditorActions
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentEditorContent
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentEditorUi
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentModesSheetBody
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentPromptContent
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentVoiceContent
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsListBody
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterBodyUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterCustomerNameUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterDayUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterListActions
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterListContent
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterMessageLabel
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterMessageUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterPreviewPrefix
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterRowUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterTab
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterTabUiState
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadActions
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadContent
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadRowUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadUiState
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterUiState
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterWaitingUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterWaitingUnit
import com.norravan.softphone.kmp.presentation.screens.showcase.all.ShowcaseCatalogContent

// Capturas de tienda, AI Agents y Contact Center.

private const val STORE = "store"
/**
 * Area tag shared by every AI agent shot below.
 */
private const val AI = "ai-agents"
/**
 * Area tag shared by every Contact Center shot below.
 */
private const val CC = "contact-center"

/**
 * Gives the store shot a parameterless composable to call from its lambda.
 */
@Composable
internal fun StoreCatalog() {
    // The callbacks are no-ops because a captured frame has no navigation.
    ShowcaseCatalogContent(
        onBack = {},
        onNavigate = {},
        onPortNumber = {},
    )
}

// --- AI Agents ---

internal fun agents() = listOf(
    AiAgent("a1", "Секретарь", "Отвечает на входящие, когда никто не берёт трубку"),
    AiAgent("a2", "Запись к врачу", "Записывает клиентов на приём и переносит визиты"),
    AiAgent("a3", "Агент с очень длинным названием для проверки переноса строк", "Описание тоже длинное, чтобы было видно, как карточка ведёт себя с двумя и более строками"),
)

/**
 * Baseline editor state with canSave and isSaving both false. The new and saving shots derive from
 * it with copy(). The prompt and modes shots read instructions and modes from it, so all editor
 * shots show the same agent.
 */
internal fun editorUi() = AiAgentEditorUi(
    title = "Секретарь",
    isLoading = false,
    numberText = "+7 495 123-45-67",
    hasNumbers = true,
    modes = setOf(AiAgentCallModes.NO_ANSWER, AiAgentCallModes.BUSY),
    name = "Секретарь",
    description = "Отвечает на входящие, когда никто не берёт трубку",
    voiceName = "Алёна",
    instructions = "Представься секретарём компании Вектор. Узнай имя клиента и цель звонка.",
    canSave = false,
    isSaving = false,
    forwardFailed = false,
    updatedAt = "10.11.2026 18:30",
)

/**
 * Three voices with ids v1 to v3, and only v3 has forSupport set. The first voice's name matches
 * voiceName in editorUi, so the editor and the voice picker (which selects "v1") show the same
 * voice.
 */
private fun voices() = listOf(
    AiAgentVoice("v1", "Алёна", forSupport = false),
    AiAgentVoice("v2", "Филипп", forSupport = false),
    AiAgentVoice("v3", "Марина", forSupport = true),
)

// Positional: the back callback, two String callbacks, then five no-arg callbacks.
internal fun editorActions() = AiAgentEditorActions(
    {},
    {},
    {},
    {},
    {},
    {},
    {},
    {},
)

// --- Contact Center ---

private fun ccRows(canTake: Boolean) = listOf(
    ContactCenterRowUi(
        id = 1L,
        name = ContactCenterCustomerNameUi.Known("Мария Орлова"),
        time = "10:42",
        channel = "Telegram",
        preview = ContactCenterBodyUi.Text("Здравствуйте! Не проходит оплата картой"),
        previewPrefix = ContactCenterPreviewPrefix.NONE,
        canTake = canTake,
        waiting = if (canTake) ContactCenterWaitingUi(5, ContactCenterWaitingUnit.MINUTES) else null,
    ),
    ContactCenterRowUi(
        id = 2L,
        name = ContactCenterCustomerNameUi.Guest,
        time = "09:15",
        channel = "Web",
        preview = ContactCenterBodyUi.Text("Подскажите тарифы для бизнеса"),
        previewPrefix = ContactCenterPreviewPrefix.BOT,
        canTake = canTake,
        waiting = if (canTake) ContactCenterWaitingUi(2, ContactCenterWaitingUnit.HOURS) else null,
    ),
    ContactCenterRowUi(
        id = 3L,
        name = ContactCenterCustomerNameUi.MaskedGuest("192.168.10.24"),
        time = "09.11",
        channel = "Whatsapp",
        preview = ContactCenterBodyUi.Text("Очень длинное сообщение клиента, которое не помещается в строку и должно обрезаться"),
        previewPrefix = ContactCenterPreviewPrefix.YOU,
        canTake = canTake,
        waiting = if (canTake) ContactCenterWaitingUi(1, ContactCenterWaitingUnit.DAYS) else null,
    ),
)

/**
 * The current tab gets the rows that can be taken into work, with waiting times, and
 * waitingBadge "3" matching its three rows. The queue gets the same rows with canTakeIntoWork
 * false and no waiting time. The missed tab keeps its defaults, and the cc-missed-empty shot
 * depends on that.
 */
internal fun ccState() = ContactCenterUiState(
    current = ContactCenterTabUiState(rows = ccRows(canTake = true), waitingBadge = "3"),
    queue = ContactCenterTabUiState(rows = ccRows(canTake = false)),
    missed = ContactCenterTabUiState(),
)

// Positional: three tab callbacks, two row-id callbacks, then a no-arg retry; search keeps its
// default.
private fun ccListActions() = ContactCenterListActions(
    {},
    {},
    {},
    {},
    {},
    {},
)

/**
 * connection defaults to Connected. Only the cc-error-disconnected shot passes another value, so
 * the other list shots differ only in state and tab.
 */
@Composable
internal fun CcList(
    state: ContactCenterUiState,
    tab: ContactCenterTab,
    connection: SocketConnectionState = SocketConnectionState.Connected,
) {
    // selectedRowId 1L is the id of the first row in ccRows and the subdialogId of ccThread, so the list
    // and thread shots refer to the same conversation.
    ContactCenterListContent(
        state,
        0.dp,
        tab,
        connection,
        ccListActions(),
        null,
        selectedRowId = 1L,
    )
}

/**
 * canTake is the only input. Day separators with the distinct keys "day:y" and "day:t" split three
 * bubbles with ids 1 to 3. The first bubble repeats the preview text of row 1 in ccRows, and only
 * the third bubble is mine, with the NONE label. The BOT label appears on the second bubble.
 */
internal fun ccThread(canTake: Boolean) = ContactCenterThreadUiState(
    subdialogId = 1L,
    title = ContactCenterCustomerNameUi.Known("Мария Орлова"),
    canTake = canTake,
    rows = listOf(
        ContactCenterThreadRowUi.Day(ContactCenterDayUi.Yesterday, key = "day:y"),
        ContactCenterThreadRowUi.Bubble(
            ContactCenterMessageUi(
                id = 1L,
                body = ContactCenterBodyUi.Text("Здравствуйте! Не проходит оплата картой"),
                mine = false,
                label = ContactCenterMessageLabel.NONE,
                time = "18:02",
            ),
        ),
        ContactCenterThreadRowUi.Bubble(
            ContactCenterMessageUi(
                id = 2L,
                body = ContactCenterBodyUi.Text("Пожалуйста, уточните последние 4 цифры карты"),
                mine = false,
                label = ContactCenterMessageLabel.BOT,
                time = "18:02",
            ),
        ),
        ContactCenterThreadRowUi.Day(ContactCenterDayUi.Today, key = "day:t"),
        ContactCenterThreadRowUi.Bubble(
            ContactCenterMessageUi(
                id = 3L,
                body = ContactCenterBodyUi.Text("Добрый день, Мария! Сейчас проверю платёж"),
                mine = true,
                label = ContactCenterMessageLabel.NONE,
                time = "10:45",
            ),
        ),
    ),
)

// Positional: a String callback first, then four no-arg callbacks (the last is the back).
internal fun ccThreadActions() = ContactCenterThreadActions(
    {},
    {},
    {},
    {},
    {},
)

/**
 * The shots come out in the order listed. Each lambda calls its fixture functions anew, so no two
 * shots share a state instance.
 */
fun storeAiCcShots(): List<Shot> = listOf(
    // --- Store ---
    shot(
        area = STORE,
        name = "store-catalog",
        note = "ShowcaseCatalogContent con callbacks vacíos",
    ) { StoreCatalog() },

    // --- AI Agents ---
    shot(area = AI, name = "ai-agents-list") {
        // Full three-agent list with an empty query, creation allowed and selectedAgentId null, so
        // no agent is selected.
        AiAgentsListBody(agents(), query = "", onQueryChange = {}, onOpenAgent = {}, canCreate = true, selectedAgentId = null)
    },
    shot(area = AI, name = "ai-agents-empty") {
        // With no agents the empty state replaces the search field and the create button.
        AiAgentsListBody(emptyList(), query = "", onQueryChange = {}, onOpenAgent = {}, canCreate = true, selectedAgentId = null)
    },
    shot(area = AI, name = "ai-agents-search-no-results") {
        // The agents are there, but the query matches none of them.
        AiAgentsListBody(agents(), query = "регистратура", onQueryChange = {}, onOpenAgent = {}, canCreate = true, selectedAgentId = null)
    },
    shot(area = AI, name = "ai-agent-editor") {
        // Baseline editor, showing the existing agent with its title, number and update time.
        AiAgentEditorContent(ui = editorUi(), actions = editorActions())
    },
    shot(area = AI, name = "ai-agent-editor-new") {
        // The new-agent variant clears every text field the user fills in and drops the title and
        // the update time. Voice and call modes keep the baseline values.
        AiAgentEditorContent(ui = editorUi().copy(title = null, numberText = null, name = "", description = "", instructions = "", updatedAt = null), actions = editorActions())
    },
    shot(area = AI, name = "ai-agent-editor-saving") {
        // Same baseline with only isSaving set to true, so any difference from ai-agent-editor
        // comes from that flag.
        AiAgentEditorContent(ui = editorUi().copy(isSaving = true), actions = editorActions())
    },
    shot(area = AI, name = "ai-agent-prompt") {
        // The prompt, voice and modes shots show the editor's sub-screens with the baseline values.
        AiAgentPromptContent(text = editorUi().instructions, onTextChange = {}, onBack = {})
    },
    shot(area = AI, name = "ai-agent-voice") {
        // selectedVoiceId "v1" is the id of the first entry in voices(), and the query is empty,
        // so all three voices are passed.
        AiAgentVoiceContent(voices(), selectedVoiceId = "v1", query = "", onQueryChange = {}, onPick = {}, onBack = {})
    },
    shot(area = AI, name = "ai-agent-modes") {
        // The selected set is NO_ANSWER and BUSY from editorUi, the same modes the editor shot
        // holds.
        AiAgentModesSheetBody(selected = editorUi().modes, onToggle = {})
    },

    // --- Contact Center ---
    shot(area = CC, name = "cc-queue") {
        // The queue tab's rows were built with canTake false, so they carry no waiting time.
        CcList(ccState(), ContactCenterTab.QUEUE)
    },
    shot(area = CC, name = "cc-current") {
        // The current tab's rows have canTake true and waiting times of 5 minutes, 2 hours and 1
        // day, alongside waitingBadge "3".
        CcList(ccState(), ContactCenterTab.CURRENT)
    },
    shot(area = CC, name = "cc-missed-empty") {
        // The missed tab is a default ContactCenterTabUiState(), which this empty shot needs.
        CcList(ccState(), ContactCenterTab.MISSED)
    },
    shot(area = CC, name = "cc-loading") {
        // A default-constructed ContactCenterUiState with no fixture rows. The shot relies on that
        // constructor's defaults, not on ccState.
        CcList(ContactCenterUiState(), ContactCenterTab.CURRENT)
    },
    shot(area = CC, name = "cc-error-disconnected") {
        // Same state and tab as cc-current, so only the Disconnected connection differs between
        // the two shots.
        CcList(ccState(), ContactCenterTab.CURRENT, connection = SocketConnectionState.Disconnected)
    },
    shot(area = CC, name = "cc-thread-current") {
        // Current-tab thread: it cannot be taken (canTake false) and the agent can write (canWrite
        // true), with an empty draft.
        ContactCenterThreadContent(
            thread = ccThread(canTake = false),
            draft = "",
            canWrite = true,
            actions = ccThreadActions(),
        )
    },
    shot(area = CC, name = "cc-thread-queue") {
        // Queue-tab thread, the reverse of the current one: canTake true and canWrite false.
        ContactCenterThreadContent(
            thread = ccThread(canTake = true),
            draft = "",
            canWrite = false,
            actions = ccThreadActions(),
        )
    },
    shot(area = CC, name = "cc-thread-loading") {
        // Same rows as cc-thread-current with isLoading set through copy(), so only the loading
        // flag differs.
        ContactCenterThreadContent(
            thread = ccThread(canTake = false).copy(isLoading = true),
            draft = "",
            canWrite = true,
            actions = ccThreadActions(),
        )
    },
)
