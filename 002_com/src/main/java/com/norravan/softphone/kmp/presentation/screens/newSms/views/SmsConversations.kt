/*
 * Renders the body of an SMS conversation list: a search field, then either a not-found message or
 * a scrolling list of conversation rows. The query text and the list come from the caller. Text
 * edits go back through onChangeQuery, and a row tap goes back through onClick with a phone
 * number. The list is not filtered here. UpdatedDesignSearchListLayout passes a searchTopClearance
 * value to the content lambda, and the list uses it as its top padding.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core_ui.composition.updatedDesignFabClearance
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultTextInput
import com.norravan.softphone.core_ui.views.UpdatedDesignSearchListLayout
import com.norravan.softphone.core_ui.views.defaultTextInputTokens
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.search_placeholder_text
import torbeto.composeapp.generated.resources.sms_screen_sms_not_found_text
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SmsConversations(
    modifier: Modifier = Modifier,
    searchQuery: String,
    isDarkTheme: Boolean,
    smsMessages: ImmutableList<Sms>,
    onChangeQuery: (String) -> Unit,
    onClick: (String) -> Unit,
) {
    // Only the new text is forwarded from the input's change callback; its second argument is
    // ignored.
    UpdatedDesignSearchListLayout(
        search = {
            DefaultTextInput(
                value = searchQuery,
                onChangeValue = { text, _ ->
                    onChangeQuery(text)
                },
                placeholderText = stringResource(Res.string.search_placeholder_text),
                withSearchLeadingIcon = true,
                withCleanTrailingIcon = true,
                tokens = defaultTextInputTokens(
                    fillScreenBackground = true,
                ),
            )
        },
    ) { searchTopClearance ->

        Column {
            if (smsMessages.isEmpty()) {
                // The weight(1f) makes the box take the height left in the Column, so the message
                // sits centred in that space. The caller's modifier is applied only to the
                // LazyColumn in the other branch.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(Res.string.sms_screen_sms_not_found_text),
                        color = Theme.colors.secondaryTextColor,
                        style = Theme.typography.medium16,
                    )
                }
            } else {
                // Clearance is given as contentPadding rather than an offset, so rows start below
                // the search field and end above the FAB area but can still scroll through those
                // padded regions.
                LazyColumn(
                    modifier = modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        top = searchTopClearance,
                        bottom = updatedDesignFabClearance(),
                    ),
                ) {
                    items(smsMessages) { sms ->
                        SmsConversationItem(isDarkTheme = isDarkTheme, sms = sms) {
                            // Report the number of the other party of the conversation
                            onClick(
                                if (sms.direction == SmsDirections.INCOMING) {
                                    // For an incoming message, the sender's number is the other
                                    // party.
                                    sms.srcNumber
                                } else {
                                    // Every direction other than INCOMING takes the destination
                                    // number, so an outgoing message reports its recipient.
                                    sms.dstNumber
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewSmsConversations() {
    // The empty list makes the preview show the not-found message branch.
    val sampleSms = persistentListOf<Sms>()
    SmsConversations(
        searchQuery = "",
        isDarkTheme = false,
        smsMessages = sampleSms,
        onChangeQuery = {},
        onClick = {},
    )
}
