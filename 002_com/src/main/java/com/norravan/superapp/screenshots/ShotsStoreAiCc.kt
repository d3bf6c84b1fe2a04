package com.norravan.superapp.screenshots

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.socket.SocketConnectionState
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AccordionSection
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentEditorActions
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentEditorScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentEditorUi
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsActions
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsUiState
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
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadPanel
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadRowUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadUiState
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterUiState
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterWaitingUi
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterWaitingUnit
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseCatalogContent
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseHeader
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_all_header
import org.jetbrains.compose.resources.stringResource

// Capturas de tienda, AI Agents y Contact Center.

private const val STORE = "store"
/**
 * These group keys are shared by every shot of their section.
 */
private const val AI = "ai-agents"
private const val CC = "contact-center"

@Composable
private fun StoreCatalog() {
    Column(
        Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
    ) {
        // The back callback is a no-op because a captured frame has no navigation.
        ShowcaseHeader(
            stringResource(Res.string.showcase_all_header),
            onBack = {},
        )
        // weight(1f) gives the content all the height left under the header. The maxWidth measured
        // by BoxWithConstraints is passed on as innerMaxWidth.
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
            ShowcaseCatalogContent(
                innerMaxWidth = maxWidth,
            )
        }
    }
}

// --- AI Agents ---

private fun agents() = listOf(
    AiAgent("a1", "Секретарь", "Отвечает на входящие, когда никто не берёт трубку"),
    AiAgent("a2", "Запись к врачу", "Записывает клиентов на приём и переносит визиты"),
    AiAgent("a3", "Агент с очень длинным названием для проверки переноса строк", "Описание тоже длинное, чтобы было видно, как карточка ведёт себя с двумя и более строками"),
)

/**
 * This is the baseline editor state. The other editor shots derive their variants from it with
 * copy, so changing a field here changes every editor capture.
 */
private fun editorUi() = AiAgentEditorUi(
    name = "Секретарь",
    nameAutoFilled = false,
    toNumber = "+7 495 123-45-67",
    isActive = true,
    callModes = setOf(AiAgentCallModes.NO_ANSWER, AiAgentCallModes.BUSY),
    fsmName = "Секретарь",
    fsmDescription = "Отвечает на входящие, когда никто не берёт трубку",
    selectedVoice = "Алёна",
    prompt = "Представься секретарём компании Вектор. Узнай имя клиента и цель звонка.",
    isEditMode = true,
    isSaving = false,
    hasUnsavedChanges = false,
    lastPublish = "10.11.2026 18:30",
)

// Positional: one no-arg callback, two String callbacks, then five no-arg callbacks.
private fun editorActions() = AiAgentEditorActions(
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
        customerName = ContactCenterCustomerNameUi.Known("Мария Орлова"),
        timeText = "10:42",
        sourceText = "Telegram",
        body = ContactCenterBodyUi.Text("Здравствуйте! Не проходит оплата картой"),
        previewPrefix = ContactCenterPreviewPrefix.NONE,
        canTakeIntoWork = canTake,
        waitingTime = if (canTake) ContactCenterWaitingUi(5, ContactCenterWaitingUnit.MINUTES) else null,
    ),
    ContactCenterRowUi(
        id = 2L,
        customerName = ContactCenterCustomerNameUi.Guest,
        timeText = "09:15",
        sourceText = "Web",
        body = ContactCenterBodyUi.Text("Подскажите тарифы для бизнеса"),
        previewPrefix = ContactCenterPreviewPrefix.BOT,
        canTakeIntoWork = canTake,
        waitingTime = if (canTake) ContactCenterWaitingUi(2, ContactCenterWaitingUnit.HOURS) else null,
    ),
    ContactCenterRowUi(
        id = 3L,
        customerName = ContactCenterCustomerNameUi.MaskedGuest("192.168.10.24"),
        timeText = "09.11",
        sourceText = "Whatsapp",
        body = ContactCenterBodyUi.Text("Очень длинное сообщение клиента, которое не помещается в строку и должно обрезаться"),
        previewPrefix = ContactCenterPreviewPrefix.YOU,
        canTakeIntoWork = canTake,
        waitingTime = if (canTake) ContactCenterWaitingUi(1, ContactCenterWaitingUnit.DAYS) else null,
    ),
)

/**
 * The current tab gets the rows that can be taken into work, with waiting times, and
 * lastLoadedCount "3" matching its three rows. The queue gets the same rows with canTakeIntoWork
 * false and no waiting time. The missed tab keeps its defaults, and the cc-missed-empty shot
 * depends on that.
 */
private fun ccState() = ContactCenterUiState(
    current = ContactCenterTabUiState(rows = ccRows(canTake = true), lastLoadedCount = "3"),
    queue = ContactCenterTabUiState(rows = ccRows(canTake = false)),
    missed = ContactCenterTabUiState(),
)

// Positional: three tab callbacks, two row-id callbacks, then a no-arg retry.
private fun ccListActions() = ContactCenterListActions(
    {},
    {},
    {},
    {},
    {},
    {},
)

/**
 * The connection defaults to Connected; only the disconnected shot passes another value.
 */
@Composable
private fun CcList(
    state: ContactCenterUiState,
    tab: ContactCenterTab,
    connection: SocketConnectionState = SocketConnectionState.Connected,
) {
    // selectedRowId 1L is the id of the first row in ccRows and the rowId of ccThread, so the list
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
 * The rows run in display order: a day marker, two incoming bubbles, a second day marker, then one
 * sent bubble. Day keys and message ids are distinct within the list. canTake is the only input
 * that differs between the current and queue thread shots.
 */
private fun ccThread(canTake: Boolean) = ContactCenterThreadUiState(
    rowId = 1L,
    customerName = ContactCenterCustomerNameUi.Known("Мария Орлова"),
    canTakeIntoWork = canTake,
    rows = listOf(
        ContactCenterThreadRowUi.Day(ContactCenterDayUi.Yesterday, dayKey = "day:y"),
        ContactCenterThreadRowUi.Bubble(
            ContactCenterMessageUi(
                id = 1L,
                body = ContactCenterBodyUi.Text("Здравствуйте! Не проходит оплата картой"),
                isSentByMe = false,
                label = ContactCenterMessageLabel.NONE,
                timeText = "18:02",
            ),
        ),
        ContactCenterThreadRowUi.Bubble(
            ContactCenterMessageUi(
                id = 2L,
                body = ContactCenterBodyUi.Text("Пожалуйста, уточните последние 4 цифры карты"),
                isSentByMe = false,
                label = ContactCenterMessageLabel.BOT,
                timeText = "18:02",
            ),
        ),
        ContactCenterThreadRowUi.Day(ContactCenterDayUi.Today, dayKey = "day:t"),
        ContactCenterThreadRowUi.Bubble(
            ContactCenterMessageUi(
                id = 3L,
                body = ContactCenterBodyUi.Text("Добрый день, Мария! Сейчас проверю платёж"),
                isSentByMe = true,
                label = ContactCenterMessageLabel.NONE,
                timeText = "10:45",
            ),
        ),
    ),
)

// Positional: a String callback first, then four no-arg callbacks.
private fun ccThreadActions() = ContactCenterThreadActions(
    {},
    {},
    {},
    {},
    {},
)

/**
 * Every fixture helper here is a function, not a val, so each shot builds its own fresh state and
 * no shot can see changes another made. The order of this list is the order in which the shots are
 * produced.
 */
fun storeAiCcShots(): List<Shot> = listOf(
    // --- Store ---
    shot(
        group = STORE,
        name = "store-catalog",
        description = "Copia de ShowcaseCatalogContent (privado) con las mismas piezas",
    ) { StoreCatalog() },

    // --- AI Agents ---
    shot(group = AI, name = "ai-agents-list") {
        AiAgentsScreen(uiState = AiAgentsUiState(agents = agents(), showSearch = true), actions = AiAgentsActions())
    },
    shot(group = AI, name = "ai-agents-empty") {
        // listLoaded true together with an empty agent list separates this empty case from a list
        // that has not loaded yet.
        AiAgentsScreen(uiState = AiAgentsUiState(agents = emptyList(), listLoaded = true), actions = AiAgentsActions())
    },
    shot(group = AI, name = "ai-agents-search-no-results") {
        // Only the query and the search flag are set here; agents keeps the default of
        // AiAgentsUiState.
        AiAgentsScreen(uiState = AiAgentsUiState(listLoaded = true, query = "регистратура", showSearch = true), actions = AiAgentsActions())
    },
    shot(group = AI, name = "ai-agent-editor") {
        AiAgentEditorScreen(editor = editorUi(), actions = editorActions())
    },
    shot(group = AI, name = "ai-agent-editor-new") {
        // The new-agent variant clears every text field the user fills in and turns off edit mode.
        // Voice, call modes and the active flag keep the baseline values.
        AiAgentEditorScreen(editor = editorUi().copy(isEditMode = false, toNumber = "", name = "", fsmName = "", fsmDescription = "", prompt = ""), actions = editorActions())
    },
    shot(group = AI, name = "ai-agent-editor-saving") {
        AiAgentEditorScreen(editor = editorUi().copy(isSaving = true), actions = editorActions())
    },
    shot(group = AI, name = "ai-agent-prompt") {
        // The prompt, voice and modes shots differ only in which accordion section initialOpen
        // opens.
        AiAgentEditorScreen(editor = editorUi(), actions = editorActions(), initialOpen = AccordionSection.Prompt)
    },
    shot(group = AI, name = "ai-agent-voice") {
        AiAgentEditorScreen(editor = editorUi(), actions = editorActions(), initialOpen = AccordionSection.Voice)
    },
    shot(group = AI, name = "ai-agent-modes") {
        AiAgentEditorScreen(editor = editorUi(), actions = editorActions(), initialOpen = AccordionSection.Modes)
    },

    // --- Contact Center ---
    shot(group = CC, name = "cc-queue") {
        CcList(ccState(), ContactCenterTab.QUEUE)
    },
    shot(group = CC, name = "cc-current") {
        CcList(ccState(), ContactCenterTab.CURRENT)
    },
    shot(group = CC, name = "cc-missed-empty") {
        CcList(ccState(), ContactCenterTab.MISSED)
    },
    shot(group = CC, name = "cc-loading") {
        // This shot uses only the defaults of ContactCenterUiState, so any change to those
        // defaults changes this capture.
        CcList(ContactCenterUiState(), ContactCenterTab.CURRENT)
    },
    shot(group = CC, name = "cc-error-disconnected") {
        // This shot uses the same state and tab as cc-current and differs only in the connection
        // state.
        CcList(ccState(), ContactCenterTab.CURRENT, connection = SocketConnectionState.Disconnected)
    },
    shot(group = CC, name = "cc-thread-current") {
        ContactCenterThreadPanel(
            thread = ccThread(canTake = false),
            isImeVisible = false,
            actions = ccThreadActions(),
        )
    },
    shot(group = CC, name = "cc-thread-queue") {
        ContactCenterThreadPanel(
            thread = ccThread(canTake = true),
            isImeVisible = false,
            actions = ccThreadActions(),
        )
    },
    shot(group = CC, name = "cc-thread-loading") {
        // This is the canTake = false thread with only isLoading switched on, so the loaded
        // content stays the same.
        ContactCenterThreadPanel(
            thread = ccThread(canTake = false).copy(isLoading = true),
            isImeVisible = false,
            actions = ccThreadActions(),
        )
    },
)
