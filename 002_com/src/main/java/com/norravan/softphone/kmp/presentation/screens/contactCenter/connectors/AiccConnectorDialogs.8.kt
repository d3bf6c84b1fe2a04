package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import com.norravan.softphone.core.model.aicc.connectors.AiccTokenCheckState
import com.norravan.softphone.core.model.aicc.connectors.isRejected
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_field_api_base
import torbeto.composeapp.generated.resources.aicc_connectors_field_api_base_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_field_bot_token
import torbeto.composeapp.generated.resources.aicc_connectors_field_bot_token_replace
import torbeto.composeapp.generated.resources.aicc_connectors_telegram_rejected_token
import org.jetbrains.compose.resources.stringResource

// Content of the Telegram connector dialog frame: tabs, the selected tab's fields and any update failure.
@Composable
internal fun ColumnScope.AiccTelegramDialogContent(
    connector: AiccConnector,
    editor: AiccTelegramEditor,
    state: AiccConnectorsState,
    tabs: List<AiccConnectorTab>,
    aiShown: Boolean,
    labels: AiccConnectorLabels,
    groupsView: AiccGroupsFieldView,
    tokenState: State<AiccTokenCheckState>,
    tokenFocused: MutableState<Boolean>,
    copier: AiccCopier,
    save: () -> Unit,
) {
    // Tabs are flagged from editor state: sessions when session close is blocked, and the enabled
    // tab through the AI assistant's alert for the current aiShown value.
    AiccConnectorTabs(
        tabs = tabs,
        active = editor.tab,
        onChange = { editor.tab = it },
        sessionsAlerted = editor.sessionClose.blocked,
        enabledAlerted = editor.aiAssistant.alert(aiShown),
    )
    // Only SESSIONS and AI have their own content; every other tab value returned here falls
    // through to the main fields.
    when (aiccShownTab(tabs, editor.tab)) {
        AiccConnectorTab.SESSIONS -> AiccSessionCloseFieldset(editor.sessionClose)
        AiccConnectorTab.AI -> AiccAiTab(editor.aiAssistant, state)
        else -> {
            // Main tab: name, connector facts, bot token, mode, API base and groups.
            AiccNameField(editor.name, save)
            AiccConnectorFacts(
                connector = connector,
                labels = labels,
                idCopyEnabled = true,
                onCopyId = {
                    copier.copy(
                        key = connector.id,
                        done = AiccConnectorsNotice.IdCopied,
                        failed = AiccConnectorsNotice.CopyFailed,
                    )
                },
            )
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The message is null unless the last check rejected the token, and isError is
                // derived from it, so the error flag and its text always appear together.
                val rejected = if (tokenState.value.isRejected) {
                    stringResource(Res.string.aicc_connectors_telegram_rejected_token)
                } else {
                    null
                }
                // The IME action saves directly, as it does on the name and API base fields.
                TextInput(
                    value = editor.botToken,
                    setValue = { editor.botToken = it },
                    modifier = Modifier.onFocusChanged { focus ->
                        // Verify the token once the field loses focus.
                        if (tokenFocused.value && !focus.hasFocus) editor.verifyToken()
                        // Stored after the check above so that the check sees the previous focus;
                        // this limits verification to the focused-to-unfocused change, so a focus
                        // event that leaves focus unchanged never triggers it.
                        tokenFocused.value = focus.hasFocus
                    },
                    label = stringResource(Res.string.aicc_connectors_field_bot_token),
                    placeholder = stringResource(Res.string.aicc_connectors_field_bot_token_replace),
                    errorMessage = rejected,
                    isError = rejected != null,
                    onImeAction = save,
                )
                AiccTokenCheckHint(tokenState.value)
            }
            AiccTelegramModeField(
                mode = editor.mode,
                onModeChange = { editor.mode = it },
            )
            TextInput(
                value = editor.apiBase,
                setValue = { editor.apiBase = it },
                label = stringResource(Res.string.aicc_connectors_field_api_base),
                placeholder = stringResource(Res.string.aicc_connectors_field_api_base_placeholder),
                onImeAction = save,
            )
            AiccGroupsField(
                editor = editor.groups,
                status = state.groups,
                view = groupsView,
                failure = state.groupsFailure,
            )
        }
    }
    // Kept outside the tab switch so an update failure stays visible whichever tab is active.
    editor.updateFailure?.let { AiccErrorBox(it.aiccFailureText()) }
}
