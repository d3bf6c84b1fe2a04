package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_retry
import torbeto.composeapp.generated.resources.sa_sp_sms_empty_subtitle
import torbeto.composeapp.generated.resources.sa_sp_sms_empty_title
import torbeto.composeapp.generated.resources.sa_sp_sms_error_title
import torbeto.composeapp.generated.resources.sa_sp_sms_no_numbers_subtitle
import torbeto.composeapp.generated.resources.sa_sp_sms_no_numbers_title
import torbeto.composeapp.generated.resources.sa_sp_sms_nothing_found_subtitle
import torbeto.composeapp.generated.resources.sa_sp_sms_nothing_found_title
import org.jetbrains.compose.resources.stringResource

// Picks between the loading, error, empty and thread-list states of the SMS list.
@Composable
private fun ColumnScope.SmsListBody(
    initState: InitStates,
    isLoading: Boolean,
    hasNumbers: Boolean,
    hasAnyThread: Boolean,
    threads: List<Sms>,
    selectedDst: String,
    onRetry: () -> Unit,
    onOpenThread: (Sms) -> Unit,
) {
    val contentPadding = updatedDesignBottomClearance()
    when {
        // Branch order matters. DEFAULT shows the spinner before any other check. While loading,
        // the spinner shows only if no thread exists yet, so a refresh keeps the current list on
        // screen.
        initState == InitStates.DEFAULT || (isLoading && !hasAnyThread) -> {
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(bottom = contentPadding),
                contentAlignment = Alignment.Center,
            ) {
                Spinner()
            }
        }

        // This is checked before the empty states so that a failed load is not shown as an empty
        // list.
        initState == InitStates.ERROR -> {
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(bottom = contentPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(Res.string.sa_sp_sms_error_title),
                    style = TypographyTokens.medium16.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                )
                PrimaryButton(
                    text = stringResource(Res.string.sa_sp_retry),
                    onClick = onRetry,
                    modifier = Modifier.padding(top = 16.dp),
                )
            }
        }

        // Having no numbers takes precedence over having no threads. Both would otherwise give an
        // empty list.
        !hasNumbers -> {
            SmsEmptyState(
                title = stringResource(Res.string.sa_sp_sms_no_numbers_title),
                subtitle = stringResource(Res.string.sa_sp_sms_no_numbers_subtitle),
                modifier = Modifier.weight(1f).padding(bottom = contentPadding),
            )
        }

        // No thread exists at all.
        !hasAnyThread -> {
            SmsEmptyState(
                title = stringResource(Res.string.sa_sp_sms_empty_title),
                subtitle = stringResource(Res.string.sa_sp_sms_empty_subtitle),
                modifier = Modifier.weight(1f).padding(bottom = contentPadding),
            )
        }

        // Threads exist but the list passed in is empty, so a separate "nothing found" message is
        // shown.
        threads.isEmpty() -> {
            SmsEmptyState(
                title = stringResource(Res.string.sa_sp_sms_nothing_found_title),
                subtitle = stringResource(Res.string.sa_sp_sms_nothing_found_subtitle),
                modifier = Modifier.weight(1f).padding(bottom = contentPadding),
            )
        }

        else -> {
            // Remembered inside this branch, so the scroll position resets whenever another state
            // replaces the list.
            val listState = rememberLazyListState()
            val listFocusManager = LocalFocusManager.current
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The bottom clearance is list content padding rather than Box padding. The list
                // still fills to the bottom edge, while the last item can scroll clear of it.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().softphoneArrowNavigation(listFocusManager),
                    state = listState,
                    contentPadding = PaddingValues(bottom = contentPadding + FAB_CLEARANCE),
                ) {
                    smsListContent(
                        threads = threads,
                        selectedDst = selectedDst,
                        onOpenThread = onOpenThread,
                        listScope = this,
                    )
                }
                // Placed after the list in the Box so it draws on top, pinned to the right edge.
                SoftphoneLazyScrollbar(listState = listState, modifier = Modifier.align(Alignment.CenterEnd))
            }
        }
    }
}

/**
 * Added to the list's bottom padding. At 0.dp that padding equals the bottom clearance alone.
 */
private val FAB_CLEARANCE = 0.dp
