/*
 * Defines the date-range tabs a picker can offer, each pairing a range with a localized label from
 * the generated string resources.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sms_screen_all_sms_date_picker_tab_month
import torbeto.composeapp.generated.resources.sms_screen_all_sms_date_picker_tab_week
import torbeto.composeapp.generated.resources.sms_screen_all_sms_date_picker_tab_yesterday

import org.jetbrains.compose.resources.StringResource

enum class DatePickerTabs(val labelResourceId: StringResource?) {
    FOR_YESTERDAY(
        labelResourceId = Res.string.sms_screen_all_sms_date_picker_tab_yesterday
    ),
    FOR_A_WEEK(
        labelResourceId = Res.string.sms_screen_all_sms_date_picker_tab_week
    ),
    FOR_THE_MONTH(
        labelResourceId = Res.string.sms_screen_all_sms_date_picker_tab_month
    ),
    /**
     * UNSPECIFIED has no label, so labelResourceId is nullable and any code that resolves labels
     * must handle null for this entry.
     */
    UNSPECIFIED(
        labelResourceId = null
    )
}
