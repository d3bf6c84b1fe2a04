/*
 * Renders the AI assistant settings as Compose UI, either as a tab of its own or inline, both
 * gated by aiccAiBlockState on the binding's assistant and the bots list. The shared fieldset
 * reads the assistant and draft from the binding and asks AiccAiAssistantRules.fieldView which
 * parts to show. It then draws the bot select, the purpose choice with its hint, and the
 * answer-after stepper. Every edit goes back through the binding via selectBot, choose and
 * editAnswerAfter, and the binding's pending flag disables all controls. The answer-after value
 * lives as raw text in the binding and is validated on each recomposition.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistant
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistantDraft
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistantRules
import com.norravan.softphone.core.model.aicc.connectors.AiccAiBotChoice
import com.norravan.softphone.core.model.aicc.connectors.AiccAiFieldHint
import com.norravan.softphone.core.model.aicc.connectors.AiccAiFieldView
import com.norravan.softphone.core.model.aicc.connectors.AiccAnswerAfterInput
import com.norravan.softphone.core.model.aicc.connectors.botSelectOptions
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_ai_answer_after
import torbeto.composeapp.generated.resources.aicc_connectors_ai_answer_after_hint
import torbeto.composeapp.generated.resources.aicc_connectors_ai_answer_after_less
import torbeto.composeapp.generated.resources.aicc_connectors_ai_answer_after_more
import torbeto.composeapp.generated.resources.aicc_connectors_ai_answer_after_range
import torbeto.composeapp.generated.resources.aicc_connectors_ai_answers_hint
import torbeto.composeapp.generated.resources.aicc_connectors_ai_bot_label
import torbeto.composeapp.generated.resources.aicc_connectors_ai_bot_none
import torbeto.composeapp.generated.resources.aicc_connectors_ai_choice_answers
import torbeto.composeapp.generated.resources.aicc_connectors_ai_choice_hints
import torbeto.composeapp.generated.resources.aicc_connectors_ai_empty
import torbeto.composeapp.generated.resources.aicc_connectors_ai_hints_hint
import torbeto.composeapp.generated.resources.aicc_connectors_ai_intro
import torbeto.composeapp.generated.resources.aicc_connectors_ai_mode_label
import torbeto.composeapp.generated.resources.aicc_connectors_ai_no_answers_email
import torbeto.composeapp.generated.resources.aicc_connectors_ai_no_hints_call
import torbeto.composeapp.generated.resources.aicc_connectors_ai_save_failed
import torbeto.composeapp.generated.resources.aicc_connectors_ai_title

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// AI assistant settings block: the bot select, the bot purpose choice with its
// contextual hint, and the answer-after stepper field. The mapping logic lives in
// `AiccAiAssistantRules`.

private const val SECONDS_FIELD_WIDTH_DP = 100
private const val STEP_BUTTON_DP = 32
private const val STEP_ICON_DP = 18
private const val DISABLED_ALPHA = 0.5f
/**
 * Select value meaning "no bot"; AiccAiBotField turns it back into null before calling selectBot,
 * and it is also the value shown when the draft has no bot.
 */
private const val BOT_NONE = ""

/// One ∓ press on the seconds field, clamped to 5..3600; a non-numeric text
/// restarts from [fallback].
internal fun aiccStepSeconds(text: String, fallback: Int, delta: Int): String {
    // Blank or non-numeric text restarts from the fallback, so "abc" with fallback 30 and delta 1
    // gives "31". The result is always clamped: " 3600 " plus 1 gives 3601, which becomes "3600".
    // A typed "2" minus 1 gives 1, which becomes "5".
    val base = text.trim().toIntOrNull() ?: fallback
    return (base + delta).coerceIn(5, 3600).toString()
}

/// The AI block on its own tab: a spinner while loading, an empty-state hint when
/// hidden, otherwise the fieldset.
@Composable
internal fun AiccAiSettingsTab(
    binding: AiccAiAssistantBinding,
    bots: List<AiccRoomBot>?,
) {
    // Both the assistant and a possibly null bots list go into the state check, so a null list can
    // still yield LOADING here.
    when (aiccAiBlockState(binding.assistant, bots)) {
        AiccAiBlockState.LOADING -> {
            Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                Spinner(Modifier.size(24.dp))
            }
        }

        AiccAiBlockState.HIDDEN -> CatalogHint(stringResource(Res.string.aicc_connectors_ai_empty))

        // A SHOWN state may still arrive with null bots, so the fieldset gets an empty list and
        // the select then offers only "None" plus whatever botSelectOptions adds.
        AiccAiBlockState.SHOWN -> AiccAiAssistantFieldset(binding, bots ?: emptyList())
    }
}

/// The same block inline, rendered only in the shown state.
@Composable
internal fun AiccAiAssistantBlock(
    binding: AiccAiAssistantBinding,
    bots: List<AiccRoomBot>?,
) {
    // Unlike the tab, the inline form draws nothing at all while loading or hidden, with no
    // spinner and no empty-state hint.
    if (aiccAiBlockState(binding.assistant, bots) != AiccAiBlockState.SHOWN) return
    AiccAiAssistantFieldset(binding, bots ?: emptyList())
}

/**
 * Fieldset shared by the tab and the inline block, ordered as intro, bot select, optional purpose
 * choice, optional answer-after field, then the save failure.
 */
@Composable
private fun AiccAiAssistantFieldset(
    binding: AiccAiAssistantBinding,
    bots: List<AiccRoomBot>,
) {
    // Even in the SHOWN state, a missing assistant or draft renders nothing rather than a partial
    // block.
    val ai = binding.assistant ?: return
    val draft = binding.draft ?: return
    // The view decides showChoice, showAnswerAfter, the available choices, the selected choice and
    // the hint, so visibility rules belong in AiccAiAssistantRules, not here.
    val view = AiccAiAssistantRules.fieldView(ai, draft)
    val controlsEnabled = !binding.pending
    AiccFieldset(title = stringResource(Res.string.aicc_connectors_ai_title), spacing = 12) {
        CatalogHint(stringResource(Res.string.aicc_connectors_ai_intro))
        AiccAiBotField(ai, draft, bots, controlsEnabled, binding)
        if (view.showChoice) AiccAiBotChoiceField(view, controlsEnabled, binding)
        if (view.showAnswerAfter) AiccAiAnswerAfter(ai, binding)
        // A failure is shown as an error hint at the bottom and stays until the binding clears it.
        binding.failure?.let { failure ->
            CatalogHint(
                text = stringResource(Res.string.aicc_connectors_ai_save_failed, aiccFailureText(failure)),
                isError = true,
            )
        }
    }
}

/// "Bot purpose" — a segmented control when there is more than one choice,
/// otherwise the single choice as a plain read-only line; followed by the
/// contextual hint, if any.
@Composable
private fun AiccAiBotChoiceField(
    view: AiccAiFieldView,
    controlsEnabled: Boolean,
    binding: AiccAiAssistantBinding,
) {
    val purposeLabel = stringResource(Res.string.aicc_connectors_ai_mode_label)
    // This is null both when there are no choices and when there are several; the size check below
    // tells those two cases apart.
    val onlyChoice = view.choices.singleOrNull()
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        CatalogFieldLabel(purposeLabel)
        if (view.choices.size > 1) {
            // onSelect checks controlsEnabled again as well as passing enabled, so a tap that
            // lands during pending never reaches binding.choose.
            AiccSegmentedControl(
                options = view.choices,
                selected = view.choice,
                label = { stringResource(it.labelRes()) },
                onSelect = { choice -> if (controlsEnabled) binding.choose(choice) },
                description = purposeLabel,
                enabled = controlsEnabled,
                role = Role.RadioButton,
            )
        } else if (onlyChoice != null && view.choice != null) {
            Text(
                text = stringResource(onlyChoice.labelRes()),
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.basicTextPrimary,
            )
        }
        // The hint comes from the view, independent of how many choices exist.
        view.hint?.let { CatalogHint(stringResource(it.textRes())) }
    }
}

/**
 * These when expressions are exhaustive over the enums, so adding an enum constant fails
 * compilation until a string resource is mapped here.
 */
private fun AiccAiBotChoice.labelRes(): StringResource = when (this) {
    AiccAiBotChoice.HINTS -> Res.string.aicc_connectors_ai_choice_hints
    AiccAiBotChoice.ANSWERS -> Res.string.aicc_connectors_ai_choice_answers
}

private fun AiccAiFieldHint.textRes(): StringResource = when (this) {
    AiccAiFieldHint.NO_HINTS_CALL -> Res.string.aicc_connectors_ai_no_hints_call
    AiccAiFieldHint.NO_ANSWERS_EMAIL -> Res.string.aicc_connectors_ai_no_answers_email
    AiccAiFieldHint.HINTS -> Res.string.aicc_connectors_ai_hints_hint
    AiccAiFieldHint.ANSWERS -> Res.string.aicc_connectors_ai_answers_hint
}

/// "Answer after, sec" — a numeric field flanked by ∓ steppers. Digits may be typed
/// inline; a value out of 5..3600 shows the range hint as an error.
@Composable
private fun AiccAiAnswerAfter(
    ai: AiccAiAssistant,
    binding: AiccAiAssistantBinding,
) {
    val text = binding.answerAfterText
    // This one flag drives both the error border and the switch from the default hint to the range
    // hint.
    val invalid = AiccAiAssistantRules.parseAnswerAfter(text) == AiccAnswerAfterInput.Invalid
    val controlsEnabled = !binding.pending
    val fieldLabel = stringResource(Res.string.aicc_connectors_ai_answer_after)
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    // Keying on text matters because the lambda captures it. Without that key, a press after
    // typing would step from the old text.
    val step: (Int) -> Unit = remember(binding, text, ai) {
        { delta -> binding.editAnswerAfter(aiccStepSeconds(text, ai.answerAfterDefaultSec, delta)) }
    }
    // A null here, from blank or non-numeric text, leaves both steppers enabled so that a press
    // can restart from the default.
    val numeric = text.trim().toIntOrNull()
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        CatalogFieldLabel(fieldLabel)
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AiccStepButton(
                icon = Icons.Rounded.Remove,
                label = stringResource(Res.string.aicc_connectors_ai_answer_after_less),
                enabled = controlsEnabled && (numeric == null || numeric > 5),
                onClick = { step(-1) },
            )
            BasicTextField(
                value = text,
                onValueChange = binding::editAnswerAfter,
                modifier = Modifier
                    .width(SECONDS_FIELD_WIDTH_DP.dp)
                    .semantics { contentDescription = fieldLabel },
                enabled = controlsEnabled,
                readOnly = false,
                textStyle = TypographyTokens.ds14Regular.toTextStyle().copy(
                    color = if (controlsEnabled) colors.basicTextPrimary else colors.basicTextSecondary,
                    textAlign = TextAlign.Center,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                cursorBrush = SolidColor(colors.accentActivePrimaryForeground),
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier
                            .size(SECONDS_FIELD_WIDTH_DP.dp, STEP_BUTTON_DP.dp)
                            .clip(shape)
                            .border(
                                1.dp,
                                if (invalid) colors.textFieldErrorBorder else colors.basicBorderPrimary,
                                shape,
                            )
                            .padding(horizontal = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) { inner() }
                },
            )
            AiccStepButton(
                icon = Icons.Rounded.Add,
                label = stringResource(Res.string.aicc_connectors_ai_answer_after_more),
                enabled = controlsEnabled && (numeric == null || numeric < 3600),
                onClick = { step(1) },
            )
        }
        // With a default of 30, valid text shows the default hint with 30. Out-of-range or
        // unparsable text instead shows the 5 to 3600 range as an error.
        CatalogHint(
            text = if (invalid) {
                stringResource(Res.string.aicc_connectors_ai_answer_after_range, 5, 3600)
            } else {
                stringResource(Res.string.aicc_connectors_ai_answer_after_hint, ai.answerAfterDefaultSec)
            },
            isError = invalid,
        )
    }
}

/// One ∓ button of the stepper: a square with a brand-colored 1dp border and icon,
/// dimmed when disabled.
@Composable
private fun AiccStepButton(
    icon: ImageVector,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val accent = SuperAppTheme.elementBrand
    val shape = RoundedCornerShape(8.dp)
    // The alpha only dims the button; clicks are blocked by clickable's enabled flag.
    Box(
        modifier = Modifier
            .size(STEP_BUTTON_DP.dp)
            .alpha(if (enabled) 1f else DISABLED_ALPHA)
            .clip(shape)
            .border(1.dp, accent, shape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no content description because the Box's semantics already carry the label,
        // which avoids announcing the button twice.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(STEP_ICON_DP.dp),
            tint = accent,
        )
    }
}

/// "Bot" — a select over "None" plus the room's bots. The draft's bot is the selected
/// value; the option list falls back to the saved bot when the draft has none.
@Composable
private fun AiccAiBotField(
    ai: AiccAiAssistant,
    draft: AiccAiAssistantDraft,
    bots: List<AiccRoomBot>,
    controlsEnabled: Boolean,
    binding: AiccAiAssistantBinding,
) {
    // An empty bot id in the draft counts the same as no bot.
    val current = draft.bot?.takeIf { it.isNotEmpty() }
    val noneLabel = stringResource(Res.string.aicc_connectors_ai_bot_none)
    val botFieldLabel = stringResource(Res.string.aicc_connectors_ai_bot_label)
    // "None" always comes first. botSelectOptions gets the room bots plus the draft's bot, or the
    // saved bot when the draft has none.
    val options = listOf(AiccSelectOption(BOT_NONE, noneLabel)) +
        botSelectOptions(bots, current ?: ai.bot?.takeIf { it.isNotEmpty() }).map { bot ->
            AiccSelectOption(bot.mxid, bot.name)
        }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        CatalogFieldLabel(botFieldLabel)
        AiccSelectField(
            label = null,
            value = current ?: BOT_NONE,
            options = options,
            onValueChange = { chosen ->
                val selectedBot = chosen.takeIf { it != BOT_NONE }
                if (selectedBot != current) binding.selectBot(selectedBot)
            },
            placeholder = noneLabel,
            enabled = controlsEnabled,
        )
    }
}
