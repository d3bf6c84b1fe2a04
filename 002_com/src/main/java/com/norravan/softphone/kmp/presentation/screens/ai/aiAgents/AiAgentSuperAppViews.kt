/*
 * Renders the AI agent screens in Compose: a searchable agent list, an editor form with a pinned
 * save block, a full-height prompt editor, a searchable voice picker, and sheet bodies for picking
 * a number and call modes. The composables keep only scroll state, lazy-list state and remembered
 * lambdas. Every shown value arrives as a parameter, or as an AiAgentEditorUi that toEditorUi
 * builds from AiAgentsVMState, and every user change leaves through callbacks such as
 * onQueryChange, onPick, onToggle or the AiAgentEditorActions lambdas. Plain helpers do the query
 * matching, mode ordering and timestamp formatting, so that logic runs outside composition.
 * AiAgentCard and AiAgentSelectorField are shared by several screens so that their rows look and
 * announce themselves the same way.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.DashboardCard
import com.norravan.superapp.designsystem.components.DashboardCardShadow
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_always
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_busy
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_never
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_no_answer
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_not_in_contacts
import org.jetbrains.compose.resources.StringResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Alignment
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.KitSearchField
import com.norravan.superapp.designsystem.components.KitSearchFieldStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import torbeto.composeapp.generated.resources.sa_ai_agent_search_placeholder
import torbeto.composeapp.generated.resources.sa_ai_agents_create
import torbeto.composeapp.generated.resources.sa_ai_agents_empty
import torbeto.composeapp.generated.resources.sa_ai_agents_empty_subtitle
import torbeto.composeapp.generated.resources.sa_ai_agents_search_empty
import org.jetbrains.compose.resources.stringResource
import com.norravan.softphone.core.enums.LoadingStates
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.widthIn
import com.norravan.superapp.designsystem.components.Spinner
import torbeto.composeapp.generated.resources.sa_ai_agent_new_title
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.ImeAction
import com.norravan.softphone.lk.presentation.components.LkSectionHeader
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.sa_ai_agent_description_label
import torbeto.composeapp.generated.resources.sa_ai_agent_description_placeholder
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_title
import torbeto.composeapp.generated.resources.sa_ai_agent_name_label
import torbeto.composeapp.generated.resources.sa_ai_agent_name_placeholder
import torbeto.composeapp.generated.resources.sa_ai_agent_no_numbers
import torbeto.composeapp.generated.resources.sa_ai_agent_number_title
import torbeto.composeapp.generated.resources.sa_ai_agent_select_number
import torbeto.composeapp.generated.resources.sa_ai_agent_voice_default
import torbeto.composeapp.generated.resources.sa_ai_agent_voice_label
import androidx.compose.material3.Text
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.norravan.superapp.designsystem.components.KitSelectorBox
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.kitTextTertiary
import torbeto.composeapp.generated.resources.sa_ai_agent_prompt_label
import torbeto.composeapp.generated.resources.sa_ai_agent_prompt_placeholder
import androidx.compose.ui.text.style.TextAlign
import com.norravan.superapp.designsystem.components.ButtonSecondary
import torbeto.composeapp.generated.resources.sa_ai_agent_forward_failed
import torbeto.composeapp.generated.resources.sa_ai_agent_forward_retry
import torbeto.composeapp.generated.resources.sa_ai_agent_last_updated
import torbeto.composeapp.generated.resources.sa_ai_agent_save
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardCapitalization
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.escapeGoesBack
import com.norravan.superapp.services.LkSubScreenHeader
import torbeto.composeapp.generated.resources.sa_ai_agent_prompt_screen_header
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import torbeto.composeapp.generated.resources.sa_ai_agent_voice_screen_header
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.KitText
import com.norravan.superapp.designsystem.theme.AppColor
import com.norravan.superapp.designsystem.theme.AppType
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.selection.toggleable
import com.norravan.superapp.designsystem.components.KitCheckbox
import androidx.compose.foundation.layout.ColumnScope
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.components.KitRadio
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope

private const val DEFAULT_VOICE_KEY = "voice:default"

// Modes that can be enabled together, in the order they are shown.
internal val aiAgentCombinableModeOrder = listOf(
    AiAgentCallModes.NO_ANSWER,
    AiAgentCallModes.NOT_IN_CONTACTS,
    AiAgentCallModes.BUSY,
)

/**
 * Full top-to-bottom mode order: ALWAYS, then the three combinable modes, then NEVER. These are
 * the same five entries that labelRes maps, so every mode has a place here. It also matches the
 * row order of AiAgentModesSheetBody, so the editor summary lists modes the way the sheet shows
 * them.
 */
private val aiAgentModeDisplayOrder =
    listOf(AiAgentCallModes.ALWAYS) + aiAgentCombinableModeOrder + listOf(AiAgentCallModes.NEVER)

/**
 * The order comes from aiAgentModeDisplayOrder, not from iterating the set, so the result is
 * stable whatever set implementation is passed. For example, with label = { it.name } and modes
 * {BUSY, ALWAYS}, the filter keeps ALWAYS and then BUSY, giving "ALWAYS, BUSY". An empty set
 * yields "", which EditorFields turns into null to show the placeholder.
 */
internal fun aiAgentModesSummary(
    modes: Set<AiAgentCallModes>,
    label: (AiAgentCallModes) -> String,
): String {
    return aiAgentModeDisplayOrder
        .filter { it in modes }
        .joinToString(separator = ", ") { label(it) }
}

/**
 * The when has no else branch, so it is exhaustive over the enum. A new AiAgentCallModes entry
 * will not compile until it gets a label resource here.
 */
internal val AiAgentCallModes.labelRes: StringResource
    get() = when (this) {
        AiAgentCallModes.ALWAYS -> Res.string.sa_ai_agent_mode_always
        AiAgentCallModes.NO_ANSWER -> Res.string.sa_ai_agent_mode_no_answer
        AiAgentCallModes.BUSY -> Res.string.sa_ai_agent_mode_busy
        AiAgentCallModes.NEVER -> Res.string.sa_ai_agent_mode_never
        AiAgentCallModes.NOT_IN_CONTACTS -> Res.string.sa_ai_agent_mode_not_in_contacts
    }

/**
 * The query is trimmed first, so "  sal " searches for "sal". A blank or whitespace-only query
 * returns the very same list instead of a filtered copy. Otherwise an agent is kept when its name
 * or its description contains the text, ignoring case, and the input order is preserved.
 */
internal fun matchingAgents(agents: List<AiAgent>, query: String): List<AiAgent> {
    val text = query.trim()
    if (text.isEmpty()) return agents
    return agents.filter {
        it.name.contains(text, ignoreCase = true) ||
            it.description.contains(text, ignoreCase = true)
    }
}

/**
 * Uses the same trimming rule as matchingAgents but checks only the name. An empty query therefore
 * matches every name, including the default-voice label used by AiAgentVoiceContent.
 */
internal fun aiAgentNameMatches(name: String, query: String): Boolean {
    val text = query.trim()
    return text.isEmpty() || name.contains(text, ignoreCase = true)
}

// Formats as dd.MM.yyyy HH:mm in the system time zone; returns the input unchanged if it can't be parsed.
internal fun formatAiAgentUpdatedAt(raw: String): String = runCatching {
    // Instant.parse throws on text it cannot read, and runCatching turns that into the raw
    // fallback. The conversion to local time uses the device's current zone, so the same instant
    // can show different hours on different devices.
    val dt = Instant.parse(raw).toLocalDateTime(TimeZone.currentSystemDefault())
    buildString {
        // Day, month, hour and minute are left-padded to two digits: a day of 5 becomes "05" and a
        // minute of 7 becomes "07". The year is appended as is, without padding.
        append(dt.dayOfMonth.toString().padStart(2, '0'))
        append('.')
        append(dt.monthNumber.toString().padStart(2, '0'))
        append('.')
        append(dt.year)
        append(' ')
        append(dt.hour.toString().padStart(2, '0'))
        append(':')
        append(dt.minute.toString().padStart(2, '0'))
    }
}.getOrElse { raw }

@Composable
internal fun AiAgentCard(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    detail: String? = null,
    selected: Boolean? = null,
    highlighted: Boolean = false,
) {
    val colors = SuperAppTheme.colors
    // A null selected makes a plain button card. A non-null selected switches to radio-button
    // semantics through selectable, and aiAgentCardBody also draws a KitRadio. Callers pick the
    // mode just by passing or omitting selected.
    val selectionModifier = if (selected == null) {
        Modifier.clickable(role = Role.Button, onClick = onClick)
    } else {
        Modifier.selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
    }
    // highlighted only tints the row with chipContainer. It adds no selection semantics, which is
    // how the agent list marks the open agent without turning its cards into radios.
    val backgroundModifier =
        if (highlighted) Modifier.background(colors.chipContainer) else Modifier
    DashboardCard(
        modifier,
        0,
        0,
        16.dp,
        DashboardCardShadow.Soft,
    ) {
        // The background and click modifiers go into the inner row rather than onto DashboardCard.
        // That way the tint and the tap area cover the padded row inside the card, while the outer
        // modifier only places the card.
        aiAgentCardBody(
            mark = backgroundModifier,
            tap = selectionModifier,
            selected = selected,
            colors = colors,
            title = title,
            detail = detail,
        )
    }
}

// Lays out the AI agents list: the empty state, the search field,
// the scrollable agent list and the create button.
@Composable
fun AiAgentsListBody(
    agents: List<AiAgent>,
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenAgent: (AiAgent?) -> Unit,
    canCreate: Boolean,
    selectedAgentId: String?,
    modifier: Modifier = Modifier,
) {
    // With no agents at all, only the empty state is shown, with no search field or list, and the
    // function returns early. Its action reaches onOpenAgent(null) only when canCreate is true;
    // otherwise the tap does nothing.
    if (agents.isEmpty()) {
        EmptyState(
            icon = SoftphoneIcons.headsetMic,
            title = stringResource(Res.string.sa_ai_agents_empty),
            subtitle = stringResource(Res.string.sa_ai_agents_empty_subtitle),
            modifier = modifier,
            actionLabel = stringResource(Res.string.sa_ai_agents_create),
            onAction = { if (canCreate) onOpenAgent(null) },
        )
        return
    }
    // Filtering happens on every recomposition from the current query. An empty result here means
    // no agent matched, which is a different case from having no agents, handled above.
    val shown = matchingAgents(agents, query)
    Column(modifier = modifier.fillMaxSize()) {
        KitSearchField(
            value = query,
            onValueChange = onQueryChange,
            placeholder = stringResource(Res.string.sa_ai_agent_search_placeholder),
            style = KitSearchFieldStyle.Filled,
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 20.dp),
        )
        // The no-match state takes weight(1f), as the list box does, so the create button stays at
        // the bottom whichever branch is shown.
        if (shown.isEmpty()) {
            EmptyState(
                icon = SoftphoneIcons.headsetMic,
                title = stringResource(Res.string.sa_ai_agents_search_empty),
                subtitle = null,
                modifier = Modifier.weight(1f),
            )
        } else {
            // One LazyListState is shared by the LazyColumn and LkVerticalScrollbar, so the
            // scrollbar follows the list's real scroll position. The Box layers the scrollbar on
            // the right edge over the list.
            val listState = rememberLazyListState()
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = 20.dp,
                        end = 20.dp,
                        top = 20.dp,
                        bottom = 20.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    aiAgentsListItems(shown, onOpenAgent, selectedAgentId)
                }
                LkVerticalScrollbar(
                    listState = listState,
                    modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                )
            }
        }
        // The create button is always laid out under the list or the no-match state, but it is
        // disabled when canCreate is false. A null argument to onOpenAgent means a new agent
        // rather than an existing one.
        ButtonPrimary(
            text = stringResource(Res.string.sa_ai_agents_create),
            onClick = { onOpenAgent(null) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            enabled = canCreate,
        )
    }
}

// Maps the AI agents view state to the editor UI model.
fun AiAgentsVMState.toEditorUi(isDetailsLoading: Boolean): AiAgentEditorUi {
    // The title is null in create mode or when the name is blank. AiAgentEditorContent then shows
    // the new-agent title instead, so a blank name never produces an empty header.
    val createTitle = if (edit.isCreateMode) null else edit.name.takeIf { it.isNotBlank() }

    // Every field is read from the current state at call time, so the returned model is a snapshot
    // and must be rebuilt whenever the state changes.
    return AiAgentEditorUi(
        title = createTitle,
        isLoading = isDetailsLoading,
        numberText = edit.didWithForwards?.didFormatted,
        hasNumbers = didsWithForwards.isNotEmpty(),
        modes = edit.callModes,
        name = edit.name,
        description = edit.description,
        voiceName = edit.voice?.name?.ifBlank { null },
        instructions = edit.instructions,
        canSave = canSave,
        isSaving = loadingStates == LoadingStates.LOADING,
        forwardFailed = pendingForwardAgent != null,
        updatedAt = selection.details?.updatedAt?.let { raw ->
            if (edit.isCreateMode) null else formatAiAgentUpdatedAt(raw)
        },
    )
}

/**
 * True while the details of the selected existing agent are still loading.
 * */
fun AiAgentsVMState.isAgentDetailsLoading(): Boolean {
    // All five conditions must hold. For example, loading a new agent in create mode gives false,
    // and so does a load after details have already arrived. Only the first fetch of an existing
    // agent's details shows the full-screen spinner; other LOADING phases leave the form visible.
    return loadingStates == LoadingStates.LOADING &&
            selection.agent != null &&
            selection.details == null &&
            !edit.isCreateMode &&
            pendingForwardAgent == null
}

// Editor content screen: the header, a spinner while loading, otherwise the editor and save blocks.
@Composable
fun AiAgentEditorContent(
    ui: AiAgentEditorUi,
    actions: AiAgentEditorActions,
    modifier: Modifier = Modifier,
) {
    // imePadding on the whole column keeps the pinned save block above the on-screen keyboard, and
    // navigationBarsPadding keeps it clear of the system bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        AiAgentHeader(ui.title ?: stringResource(Res.string.sa_ai_agent_new_title), actions.onBack)
        // While loading, the spinner fills the rest of the screen and neither the fields nor the
        // save block are composed, so nothing can be edited or saved during the load.
        if (ui.isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Spinner()
            }
        } else {
            // The weighted box takes the height left after the header and save block, so only the
            // fields scroll and the save block stays pinned at the bottom. Both parts are capped
            // at 760dp and centred on wide screens.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                EditorFields(
                    ui = ui,
                    actions = actions,
                    modifier = Modifier.widthIn(max = 760.dp),
                )
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                SaveBlock(ui = ui, actions = actions, modifier = Modifier.widthIn(max = 760.dp))
            }
        }
    }
}

@Composable
private fun AiAgentHeader(
    title: String,
    onBack: (() -> Unit)?,
) {
    // onBack is passed straight through, including null.
    LkSectionHeader(title = title, onBack = onBack)
}

@Composable
private fun EditorFields(
    ui: AiAgentEditorUi,
    actions: AiAgentEditorActions,
    modifier: Modifier = Modifier,
) {
    // When there are no numbers, the placeholder changes to a no-numbers text and the field below
    // gets no click handler, so it renders dimmed and disabled.
    val numberPlaceholder = if (ui.hasNumbers) {
        Res.string.sa_ai_agent_select_number
    } else {
        Res.string.sa_ai_agent_no_numbers
    }
    // stringResource can only be called during composition, so every mode label is resolved into a
    // map here. The plain lambda passed to aiAgentModesSummary reads from that map, and because
    // the map is built from every enum entry, getValue always finds a label.
    val modeLabels = AiAgentCallModes.entries.associateWith { stringResource(it.labelRes) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        AiAgentSelectorField(
            label = stringResource(Res.string.sa_ai_agent_number_title),
            value = ui.numberText,
            onClick = if (ui.hasNumbers) actions.onOpenNumbers else null,
            placeholder = stringResource(numberPlaceholder),
        )
        // The label lambda is remembered with the map as its key, so it is only rebuilt when the
        // resolved labels change.
        AiAgentSelectorField(
            label = stringResource(Res.string.sa_ai_agent_mode_title),
            // An empty summary falls back to the placeholder
            value = aiAgentModesSummary(
                ui.modes,
                remember(modeLabels) { { mode: AiAgentCallModes -> modeLabels.getValue(mode) } },
            ).ifEmpty { null },
            onClick = actions.onOpenModes,
            placeholder = stringResource(Res.string.sa_ai_agent_mode_title),
        )
        TextInput(
            value = ui.name,
            onValueChange = actions.onNameChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.sa_ai_agent_name_label),
            placeholder = stringResource(Res.string.sa_ai_agent_name_placeholder),
        )
        TextInput(
            value = ui.description,
            onValueChange = actions.onDescriptionChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.sa_ai_agent_description_label),
            placeholder = stringResource(Res.string.sa_ai_agent_description_placeholder),
            imeAction = ImeAction.Done,
        )
        // This selector is always clickable. With no voice name it shows the default-voice label
        // as its value rather than as a placeholder.
        AiAgentSelectorField(
            label = stringResource(Res.string.sa_ai_agent_voice_label),
            value = ui.voiceName ?: stringResource(Res.string.sa_ai_agent_voice_default),
            onClick = actions.onOpenVoices,
        )
        AiAgentPromptArea(
            instructions = ui.instructions,
            onClick = actions.onOpenPrompt,
        )
    }
}

@Composable
private fun AiAgentSelectorField(
    label: String,
    value: String?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
) {
    // The text read by accessibility services is the value, or else the placeholder, or else an
    // empty string. For example, label "Voice" with neither value nor placeholder is announced as
    // "Voice: ".
    val spoken = value ?: placeholder.orEmpty()
    // Without a click handler the selector is shown dimmed.
    val mod =
        if (onClick == null) Modifier.alpha(0.6f) else Modifier

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AiAgentFieldLabel(label)

        // The semantics block replaces the box's description with "label: value", marks it as a
        // button, and flags it as disabled when there is no handler. When onClick is null a no-op
        // lambda is passed, so a tap does nothing.
        KitSelectorBox(
            modifier = mod
                .semantics {
                    contentDescription = "$label: $spoken"
                    role = Role.Button
                    if (onClick == null) disabled()
                },
            text = value,
            onClick = onClick ?: {},
            placeholder = placeholder,
        )
    }
}

@Composable
private fun AiAgentFieldLabel(text: String) {
    // The label is announced as part of the selector, so it is hidden from accessibility here.
    Text(
        modifier = Modifier.clearAndSetSemantics { },
        text = text,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextPrimary,
    )
}

// Prompt area: shows the instructions, or a placeholder when they are blank,
// in a bordered, clickable box below a field label.
@Composable
private fun AiAgentPromptArea(instructions: String, onClick: () -> Unit) {
    val colors = SuperAppTheme.colors
    // isBlank rather than isEmpty means whitespace-only instructions also show the placeholder, in
    // the tertiary text colour.
    val isEmpty = instructions.isBlank()
    val label = stringResource(Res.string.sa_ai_agent_prompt_label)
    val shown = if (isEmpty) stringResource(Res.string.sa_ai_agent_prompt_placeholder) else instructions
    val shape = RoundedCornerShape(8.dp)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        AiAgentFieldLabel(label)
        // Clipping comes before the background, so the fill gets the rounded corners. The border
        // uses the same shape, and padding comes last, so the click area covers the whole 200dp
        // box. Long instructions are cut off at the clipped bounds; editing happens on the prompt
        // screen opened by onClick.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .clip(shape)
                .background(colors.basicBackgroundPrimary)
                .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics { contentDescription = "$label: $shown" }
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = shown,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = if (isEmpty) SuperAppTheme.kitTextTertiary
                else colors.basicTextPrimary,
            )
        }
    }
}

// Save block of the AI agent editor: the save button, the forward-failed
// retry button, and the last-updated line.
@Composable
private fun SaveBlock(
    ui: AiAgentEditorUi,
    actions: AiAgentEditorActions,
    modifier: Modifier = Modifier.Companion
) {
    // Both the retry button and the primary button call onSave and share canSave. Retrying a
    // failed forward is therefore just a new save, and neither button is enabled while the other
    // is disabled.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        content = {
            if (ui.forwardFailed) {
                Text(
                    stringResource(Res.string.sa_ai_agent_forward_failed),
                    color = SuperAppTheme.colors.accentErrorPrimary,
                    style = TypographyTokens.ds14Regular.toTextStyle()
                )
                ButtonSecondary(
                    text = stringResource(Res.string.sa_ai_agent_forward_retry),
                    onClick = actions.onSave,
                    modifier = Modifier.Companion.fillMaxWidth(),
                    enabled = ui.canSave
                )
            }
            ButtonPrimary(
                text = stringResource(Res.string.sa_ai_agent_save),
                onClick = actions.onSave,
                modifier = Modifier.Companion.fillMaxWidth(),
                enabled = ui.canSave,
                loading = ui.isSaving
            )
            val updatedAt = ui.updatedAt
            if (updatedAt != null) {
                // The updated line appears only when toEditorUi produced an updatedAt, which means
                // an existing agent with loaded details.
                Text(
                    stringResource(Res.string.sa_ai_agent_last_updated, updatedAt),
                    modifier = Modifier.Companion.fillMaxWidth(),
                    color = SuperAppTheme.kitTextTertiary,
                    textAlign = TextAlign.Start,
                    style = TypographyTokens.ds14Regular.toTextStyle()
                )
            }
        }
    )
}

// Prompt screen: a sub-screen header above a full-height prompt text field.
@Composable
fun AiAgentPromptContent(
    text: String,
    onTextChange: (String) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same onBack goes to escapeGoesBack and to the header, so both exits leave the prompt
    // screen the same way.
    val colors = SuperAppTheme.colors
    val promptLabelText = stringResource(Res.string.sa_ai_agent_prompt_label)
    val promptPlaceholder = stringResource(Res.string.sa_ai_agent_prompt_placeholder)

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background)
            .navigationBarsPadding()
            .imePadding()
            .escapeGoesBack(onBack),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LkSubScreenHeader(
            title = stringResource(Res.string.sa_ai_agent_prompt_screen_header),
            onBack = onBack,
        )
        // weight(1f) gives the field all the height under the header. widthIn comes before
        // fillMaxWidth, so the field fills the width only up to 760dp and the column centres it.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier
                .weight(1f)
                .widthIn(max = 760.dp)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 20.dp)
                .semantics { contentDescription = promptLabelText },
            textStyle = TypographyTokens.ds14Regular.toTextStyle().copy(color = colors.basicTextPrimary),
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
            cursorBrush = SolidColor(colors.accentActivePrimaryForeground),
            decorationBox = { inner ->
                Box {
                    // The placeholder depends on isEmpty, unlike AiAgentPromptArea, which uses
                    // isBlank. A prompt of only spaces shows no placeholder here, but does show
                    // one in the editor's prompt area.
                    if (text.isEmpty()) {
                        Text(
                            text = promptPlaceholder,
                            style = TypographyTokens.ds14Regular.toTextStyle(),
                            color = colors.textTertiaryStatic,
                        )
                    }
                    // The inner field is drawn after the placeholder in the same Box, so the
                    // cursor and typed text start at the placeholder's position.
                    inner()
                }
            },
        )
    }
}

// ── Voice picker ─────────────────────────────────────────────────────────────
// Header + filled search field + either an empty state or a scrollable list of
// selectable voice rows, with a "Default voice" row matched against the query too.

@Composable
fun AiAgentVoiceContent(
    voices: List<AiAgentVoice>,
    selectedVoiceId: String?,
    query: String,
    onQueryChange: (String) -> Unit,
    onPick: (AiAgentVoice?) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The default-voice row is filtered by the same query as real voices, using its localized
    // label. A query that the label does not contain hides the default row.
    val defaultName = stringResource(Res.string.sa_ai_agent_voice_default)
    val shown = voices.filter { aiAgentNameMatches(it.name, query) }
    val showsDefaultRow = aiAgentNameMatches(defaultName, query)
    // A hardware back escape navigates like the header back arrow on a routed surface.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding()
            .escapeGoesBack(onBack),
    ) {
        LkSubScreenHeader(title = stringResource(Res.string.sa_ai_agent_voice_screen_header), onBack = onBack)

        KitSearchField(
            value = query,
            onValueChange = onQueryChange,
            placeholder = stringResource(Res.string.sa_ai_agent_search_placeholder),
            style = KitSearchFieldStyle.Filled,
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
        )

        // The empty state appears only when no voice matches and the default row is also hidden.
        // If only the default label matches, the list still shows that single row.
        if (shown.isEmpty() && !showsDefaultRow) {
            EmptyState(
                SoftphoneIcons.headsetMic,
                stringResource(Res.string.sa_ai_agents_search_empty),
                null,
                modifier = Modifier.weight(1f),
            )
        } else {
            val listState = rememberLazyListState()
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    voiceListItems(
                        showsDefaultRow = showsDefaultRow,
                        voices = shown,
                        defaultVoiceLabel = defaultName,
                        selectedVoiceId = selectedVoiceId,
                        onPick = onPick,
                    )
                }
                LkVerticalScrollbar(
                    listState = listState,
                    modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                )
            }
        }
    }
}

private fun LazyListScope.voiceListItems(
    showsDefaultRow: Boolean,
    voices: List<AiAgentVoice>,
    defaultVoiceLabel: String,
    selectedVoiceId: String?,
    onPick: (AiAgentVoice?) -> Unit,
) {
    if (showsDefaultRow) {
        // The default voice is represented by no voice. This row is selected when nothing is
        // chosen, and picking it reports null.
        item(key = "voice-default") {
            AiAgentVoiceRow(
                name = defaultVoiceLabel,
                selected = selectedVoiceId == null,
                onClick = { onPick(null) },
            )
        }
    }
    // Voice rows are keyed by their index in the filtered list. The default row uses a string key,
    // so it cannot clash with these integer keys.
    items(count = voices.size, key = { it }, contentType = { "voice-row" }) { index ->
        val v = voices[index]
        // A row is selected when its id equals selectedVoiceId. Picking reports the whole voice
        // object, not just its id.
        AiAgentVoiceRow(
            name = v.name,
            selected = selectedVoiceId == v.id,
            onClick = { onPick(v) },
        )
    }
}

@Composable
private fun AiAgentVoiceRow(name: String, selected: Boolean, onClick: () -> Unit) {
    // A non-null selected always gives voice rows radio semantics and a visible radio.
    AiAgentCard(title = name, onClick = onClick, selected = selected)
}

/**
 * The sheet lists every number without filtering. The selected number shows a check icon, and
 * tapping a row reports that number through onPick.
 */
@Composable
internal fun AiAgentNumberSheetBody(
    numbers: List<DidWithForwards>,
    selectedId: String?,
    onPick: (DidWithForwards) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        KitSheetHeader(
            title    = stringResource(Res.string.sa_ai_agent_select_number),
        )
        // weight(1f, fill = false) lets the list shrink to its content in a short sheet, but stops
        // it from growing past the space the sheet has.
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            // A rule is drawn before every row except the first, so dividers sit only between
            // numbers.
            itemsIndexed(numbers) { index, did ->
                if (index > 0) KitRule()
                // With a null selectedId no row matches, so no check icon is shown.
                val selected = did.id == selectedId
                Row(
                    modifier          = Modifier
                        .fillMaxWidth()
                        .clickable { onPick(did) }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Column {
                        KitText(
                            text  = did.didFormatted,
                            style = AppType.Mono.copy(
                                fontSize = 14.sp,
                                color    = AppColor.Ink,
                            ),
                        )
                    }
                    if (selected) {
                        // The check icon has no content description, so the selected state is only
                        // visual.
                        Icon(
                            imageVector        = Icons.Filled.Check,
                            contentDescription = null,
                            tint               = AppColor.Accent,
                            modifier           = Modifier.size(16.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The order is a rule, ALWAYS, a rule, the combinable modes, a rule, NEVER and a closing rule. The
 * sheet draws whatever set it is given and passes each tap to onToggle without changing that set
 * itself.
 */
@Composable
internal fun AiAgentModesSheetBody(
    selected: Set<AiAgentCallModes>,
    onToggle: (AiAgentCallModes) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        KitSheetHeader(
            title      = stringResource(Res.string.sa_ai_agent_mode_title),
            topPadding = 20.dp,
        )
        KitRule()
        SingleModeRow(
            mode     = AiAgentCallModes.ALWAYS,
            selected = selected,
            onToggle = onToggle,
        )
        KitRule()
        CombinableModesRow(selected = selected, onToggle = onToggle)
        KitRule()
        SingleModeRow(
            mode     = AiAgentCallModes.NEVER,
            selected = selected,
            onToggle = onToggle,
        )
        KitRule()
    }
}

/**
 * ROW_MIN_HEIGHT and CHECKBOX_TEXT_GAP are used by both SingleModeRow and CombinableModesRow. The
 * combinable row uses its own 16dp vertical padding and 12dp end padding instead of
 * ROW_PADDING_VERTICAL.
 */
private val ROW_PADDING_VERTICAL = 18.dp

private val ROW_PADDING_HORIZONTAL = 20.dp

private val ROW_MIN_HEIGHT = 56.dp

private val CHECKBOX_TEXT_GAP = 8.dp

private val MODE_ROW_GAP = 16.dp

// ──── Mode rows -------------------------------------------------

@Composable
private fun SingleModeRow(
    mode: AiAgentCallModes,
    selected: Set<AiAgentCallModes>,
    onToggle: (AiAgentCallModes) -> Unit,
) {
    // The whole row is toggleable with checkbox semantics, and KitCheckbox gets no handler of its
    // own. The row is therefore the only tap target and the only node announced as a checkbox.
    val isChecked = mode in selected
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = ROW_MIN_HEIGHT)
            .toggleable(
                value = isChecked,
                role = Role.Checkbox,
                onValueChange = { onToggle(mode) },
            )
            .padding(horizontal = ROW_PADDING_HORIZONTAL, vertical = ROW_PADDING_VERTICAL),
        horizontalArrangement = Arrangement.spacedBy(CHECKBOX_TEXT_GAP),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitCheckbox(checked = isChecked, onCheckedChange = null)
        ModeLabel(text = stringResource(mode.labelRes))
    }
}

/**
 * Wrapping row of the modes that can be selected together.
 */
@Composable
private fun CombinableModesRow(
    selected: Set<AiAgentCallModes>,
    onToggle: (AiAgentCallModes) -> Unit,
) {
    // FlowRow moves modes to a new line when the width runs out, keeping the 16dp gap between
    // them. Each mode is its own toggle target, so on a narrow sheet the three checkboxes can sit
    // on separate lines.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = ROW_MIN_HEIGHT)
            .padding(start = ROW_PADDING_HORIZONTAL, end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(MODE_ROW_GAP),
    ) {
        // Modes come from aiAgentCombinableModeOrder, so their left-to-right order here matches
        // their order in the editor summary.
        aiAgentCombinableModeOrder.forEach { mode ->
            val isChecked = mode in selected
            Row(
                modifier = Modifier
                    .heightIn(min = ROW_MIN_HEIGHT)
                    .toggleable(
                        value = isChecked,
                        role = Role.Checkbox,
                        onValueChange = { onToggle(mode) },
                    )
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(CHECKBOX_TEXT_GAP),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KitCheckbox(checked = isChecked, onCheckedChange = null)
                ModeLabel(text = stringResource(mode.labelRes))
            }
        }
    }
}

/**
 * Single-line trailing text in the kit's `ds14Regular` typography, ellipsized when too long.
 */
@Composable
private fun ModeLabel(text: String) {
    Text(
        text = text,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

// Card content: optional radio, title and an optional detail line.
@Composable
private fun ColumnScope.aiAgentCardBody(
    mark: Modifier,
    tap: Modifier,
    selected: Boolean?,
    colors: SuperAppColors,
    title: String,
    detail: String?,
) {
    // mark is applied before tap, and the padding after both, so the highlight and the click area
    // both cover the full padded row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(mark)
            .then(tap)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The radio shows selection only. Taps are handled by the tap modifier from AiAgentCard.
        if (selected != null) {
            KitRadio(selected)
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds18Medium.toTextStyle(),
            )
            // A null or blank detail leaves out the second line and its 8dp gap.
            if (!detail.isNullOrBlank()) {
                Text(
                    text = detail,
                    color = SuperAppTheme.kitTextTertiary,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                )
            }
        }
    }
}

/**
 * The arguments are passed by position in AiAgentCard's declaration order, so reordering that
 * function's parameters would silently swap values here.
 */
@Composable
private fun aiAgentCardReplay(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier,
    detail: String?,
    selected: Boolean?,
    highlighted: Boolean,
) {
    AiAgentCard(title, onClick, modifier, detail, selected, highlighted)
}

/**
 * Passes every parameter on by name to AiAgentsListBody.
 */
@Composable
private fun aiAgentsListBodyReplay(
    agents: List<AiAgent>,
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenAgent: (AiAgent?) -> Unit,
    canCreate: Boolean,
    selectedAgentId: String?,
    modifier: Modifier,
) {
    AiAgentsListBody(
        agents = agents,
        query = query,
        onQueryChange = onQueryChange,
        onOpenAgent = onOpenAgent,
        canCreate = canCreate,
        selectedAgentId = selectedAgentId,
        modifier = modifier,
    )
}

/**
 * Cards are keyed by agent id, so a row keeps its identity when filtering moves it. They get no
 * selected value, so they stay plain buttons, and the open agent is only tinted through
 * highlighted.
 */
private fun LazyListScope.aiAgentsListItems(
    shown: List<AiAgent>,
    onOpenAgent: (AiAgent?) -> Unit,
    selectedAgentId: String?,
) {
    items(
        items = shown,
        key = { it.id },
    ) { agent ->
        AiAgentCard(
            title = agent.name,
            onClick = { onOpenAgent(agent) },
            highlighted = agent.id == selectedAgentId,
        )
    }
}

/**
 * Passes the arguments by position, relying on AiAgentsListBody's parameter order.
 */
@Composable
private fun aiAgentsListBodyRestart(
    agents: List<AiAgent>,
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenAgent: (AiAgent?) -> Unit,
    canCreate: Boolean,
    selectedAgentId: String?,
    modifier: Modifier,
): Unit = AiAgentsListBody(
    agents, query, onQueryChange, onOpenAgent, canCreate,
    selectedAgentId, modifier,
)

@Composable
private fun aiAgentEditorContentReplay(
    ui: AiAgentEditorUi,
    actions: AiAgentEditorActions,
    modifier: Modifier,
) {
    // Passes the arguments to AiAgentEditorContent by position.
    AiAgentEditorContent(ui, actions, modifier)
}

@Composable
private fun aiAgentHeaderReplay(
    title: String,
    onBack: () -> Unit
) {
    // The non-null onBack goes into AiAgentHeader's nullable parameter, so this header always has
    // a back action.
    AiAgentHeader(title, onBack)
}

/**
 * The key is the voice id, so it stays the same wherever the voice sits in a filtered list.
 */
private fun voiceKey(voice: AiAgentVoice): Any = voice.id

/**
 * The index is accepted but not used; the key comes from the number's id alone.
 */
private fun numberKey(index: Int, number: DidWithForwards): Any = number.id

/**
 * Rows are keyed by numberKey, which uses ids. The row callback gets a number and forwards only
 * its id to onPick. The content from NumberSheetRowContent is called with the item scope and
 * index.
 */
private fun LazyListScope.numberItems(
    numbers: List<DidWithForwards>,
    selectedId: String?,
    onPick: (String) -> Unit,
) {
    items(
        count = numbers.size,
        key = { index ->
            numberKey(index, numbers[index])
        },
    ) { index ->
        NumberSheetRowContent(numbers, selectedId) { onPick(it.id) }(this, index)
    }
}

/**
 * Unlike CombinableModesRow, each item here puts the label before the checkbox with a 4dp gap and
 * no padding. The 56dp minimum height is written as a literal equal to ROW_MIN_HEIGHT.
 */
@Composable
private fun FlowRowScope.combinableModeItems(
    selected: Set<AiAgentCallModes>,
    onToggle: (AiAgentCallModes) -> Unit,
) {
    aiAgentCombinableModeOrder.forEach { mode ->
        val checked = mode in selected
        Row(
            Modifier
                .heightIn(min = 56.dp)
                .toggleable(
                    value = checked,
                    role = Role.Checkbox,
                    onValueChange = {
                        onToggle(mode)
                    },
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            ModeLabel(stringResource(mode.labelRes))
            KitCheckbox(
                checked = checked,
                onCheckedChange = null,
            )
        }
    }
}

// Default voice entry; picking it clears the selected voice.
@Composable
private fun LazyItemScope.voiceItem(
    defaultName: String,
    selectedVoiceId: String?,
    onPick: (String?) -> Unit,
) {
    // The click lambda is remembered per selectedVoiceId and onPick. It reports null only when a
    // voice is currently selected, so tapping the default row while it is already selected does
    // nothing.
    val onVoiceClick =
        remember(selectedVoiceId, onPick) {
            {
                if (selectedVoiceId != null) onPick(null)
            }
        }
    AiAgentCard(
        title = defaultName,
        selected = selectedVoiceId == null,
        onClick = onVoiceClick,
    )
}
