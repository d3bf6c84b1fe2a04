/*
 * Renders a fixed sample call history for a what's-new preview, in either the older or the updated
 * call log style. The composable reads a localized contact name and builds three SipCallLog
 * entries from it. It then passes each entry to the item composable for the chosen design, with
 * callbacks that do nothing. Only the first entry has a device contact attached; the other two
 * carry just a number, one answered incoming and one missed.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.presentation.screens.main.views.CallLogItem
import com.norravan.softphone.kmp.presentation.screens.main.views.UpdatedCallLogItem

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.whats_new_preview_contact_name

import org.jetbrains.compose.resources.stringResource

@Composable
fun WhatsNewPreviewCallLogList(
    isDarkTheme: Boolean,
    isUpdatedDesignEnabled: Boolean,
) {
    val contactName = stringResource(Res.string.whats_new_preview_contact_name)
    // Keyed on contactName, so the list is rebuilt only when the localized string changes, such as
    // after a locale switch, and later recompositions reuse the same list.
    val previewCallLogs = remember(contactName) {
        whatsNewPreviewCallLogs(contactName)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = if (isUpdatedDesignEnabled) {
            Arrangement.Top
        } else {
            Arrangement.spacedBy(Theme.spacers.x2)
        },
        horizontalAlignment = Alignment.Start,
    ) {
        previewCallLogs.forEach { item ->
            if (isUpdatedDesignEnabled) {
                // Rows stay collapsed with an empty account line and no-op callbacks, so tapping
                // the preview neither expands a row nor places a call.
                UpdatedCallLogItem(
                    isDarkTheme = isDarkTheme,
                    callLog = item,
                    sipAccountLine = "",
                    isExpanded = false,
                    onExpandedChange = {},
                    makeSipCall = {},
                )
            } else {
                CallLogItem(
                    isDarkTheme = isDarkTheme,
                    callLog = item,
                    makeSipCall = {},
                )
            }
        }
    }
}

private fun whatsNewPreviewCallLogs(contactName: String): List<SipCallLog> =
    listOf(
        previewCallLog(
            "whats_new_preview_named",
            contactName,
            PREVIEW_NAMED_NUMBER,
            "14:32",
            SipCallDirs.OUTGOING,
            SipCallLogTypes.SUCCESS,
        ),
        previewCallLog(
            "whats_new_preview_unknown",
            null,
            PREVIEW_UNKNOWN_NUMBER,
            "12:05",
            SipCallDirs.INCOMING,
            SipCallLogTypes.SUCCESS,
        ),
        previewCallLog(
            "whats_new_preview_missed",
            null,
            PREVIEW_MISSED_NUMBER,
            "09:18",
            SipCallDirs.INCOMING,
            SipCallLogTypes.MISSED,
        ),
    )

// Builds a call log entry; a device contact is attached only when a name is given.
private fun previewCallLog(
    id: String,
    contactName: String?,
    number: String,
    time: String,
    direction: SipCallDirs,
    callType: SipCallLogTypes,
): SipCallLog {
    // A null name yields a null contact, so those rows show only the number; the log id is reused
    // as the contact id.
    val contact = contactName?.let {
        Contact(
            id = id,
            displayName = it,
            phones = linkedSetOf(number),
            defaultPhoneNumber = number,
            source = ContactSources.DEVICE,
        )
    }
    // The same number is passed in four consecutive positional arguments, so every number-related
    // field of the entry holds one value.
    return SipCallLog(id, direction, number, number, number, number, contact, time, 0, callType, "")
}

/**
 * Each preview row gets its own number so the three entries look distinct.
 */
private const val PREVIEW_NAMED_NUMBER = "495 555-01-23"
private const val PREVIEW_UNKNOWN_NUMBER = "495 555-67-89"
private const val PREVIEW_MISSED_NUMBER = "495 555-45-67"
