/*
 * Shows a bottom sheet where the user picks an SMS fetch period, either from preset tabs or by
 * marking a range on a calendar. Two effects share three pieces of state: the highlighted tab, an
 * initialized flag and the picker state. The effect keyed on range copies the caller's range into
 * the tab and the picker, then sets the flag. After that, the effect keyed on the picker's
 * selection reports each complete hand-picked range as CUSTOM. Tab clicks skip the picker and
 * report their preset through onChangeRange.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.kmp.presentation.screens.newSms.Range
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsFetchRanges
import com.norravan.softphone.kmp.utils.currentYear
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sms_screen_all_sms_bottom_sheet_date_picker_title
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Stateless toward its caller: the period comes in through range, and every user choice goes out
 * through onChangeRange rather than being kept here.
 */
@Composable
fun DateRangePickerContent(
    modifier: Modifier = Modifier,
    range: SmsFetchRanges,
    onChangeRange: (range: SmsFetchRanges) -> Unit
) {
    // A null tab means no preset is active, and only then are picker selections reported as
    // CUSTOM; it starts as UNSPECIFIED, not null, so nothing is reported until the user edits the
    // picker.
    var selectedTab: DatePickerTabs? by remember { mutableStateOf(DatePickerTabs.UNSPECIFIED) }
    // Stays false until the range effect has seeded the picker, so the selection effect ignores
    // the selection that seeding itself writes.
    var initialized by remember { mutableStateOf(false) }
    // Years run from 2022 through currentYear(); PastOrPresentSelectableDates decides which days
    // can be tapped.
    val dateRangeState = rememberDateRangePickerState(
        yearRange = IntRange(2022, currentYear()),
        initialDisplayMode = DisplayMode.Picker,
        selectableDates = PastOrPresentSelectableDates
    )

    // Keyed on both ends, so it restarts whenever the user taps a start or an end day.
    LaunchedEffect(dateRangeState.selectedEndDateMillis,
        dateRangeState.selectedStartDateMillis) {
        if(!initialized) return@LaunchedEffect
        // A half-finished selection, with a start but no end yet, clears the tab, so the range the
        // user then completes counts as custom even if a preset was active before.
        if(dateRangeState.selectedEndDateMillis == null || dateRangeState.selectedStartDateMillis == null) selectedTab = null
        if (dateRangeState.selectedEndDateMillis != null && dateRangeState.selectedStartDateMillis != null && selectedTab == null) {
            // This writes timeRange on the shared CUSTOM value and passes that same value on, so
            // the range effect's CUSTOM branch later reads it back. Example: an end of 0 ms
            // (midnight UTC) becomes 86,399,999 ms, while the start keeps its picked value.
            onChangeRange(
                SmsFetchRanges.CUSTOM.apply {
                    // The end of the range is extended to the last millisecond of the selected day (UTC)
                    timeRange =
                        Range(
                            start = dateRangeState.selectedStartDateMillis,
                            end = Instant.fromEpochMilliseconds(dateRangeState.selectedEndDateMillis!!)
                                .toLocalDateTime(TimeZone.UTC).date
                                .atTime(23, 59, 59, 999_000_000)
                                .toInstant(TimeZone.UTC)
                                .toEpochMilliseconds()
                        )
                }
            )
        }
    }

    // Runs on first composition and on each new range from the caller. It also runs after the
    // caller echoes back a value reported by a tab click or by the selection effect.
    LaunchedEffect(range) {
        when (range) {
            // Each preset branch sets the matching tab and copies the preset's timeRange into the
            // picker; the !! requires every preset to carry a timeRange here.
            SmsFetchRanges.FOR_YESTERDAY -> {
                selectedTab = DatePickerTabs.FOR_YESTERDAY
                dateRangeState.setSelection(
                    SmsFetchRanges.FOR_YESTERDAY.timeRange!!.start,
                    SmsFetchRanges.FOR_YESTERDAY.timeRange!!.end
                )
            }
            SmsFetchRanges.FOR_A_WEEK -> {
                selectedTab = DatePickerTabs.FOR_A_WEEK
                dateRangeState.setSelection(
                    SmsFetchRanges.FOR_A_WEEK.timeRange!!.start,
                    SmsFetchRanges.FOR_A_WEEK.timeRange!!.end
                )
            }
            SmsFetchRanges.FOR_THE_MONTH -> {
                dateRangeState.setSelection(
                    SmsFetchRanges.FOR_THE_MONTH.timeRange!!.start,
                    SmsFetchRanges.FOR_THE_MONTH.timeRange!!.end
                )
                selectedTab = DatePickerTabs.FOR_THE_MONTH
            }
            // CUSTOM uses safe calls instead, so a null timeRange leaves the picker with no
            // selection, and the tab keeps its previous value.
            SmsFetchRanges.CUSTOM -> {
                dateRangeState.setSelection(
                    SmsFetchRanges.CUSTOM.timeRange?.start,
                    SmsFetchRanges.CUSTOM.timeRange?.end
                )
            }
        }
        // Set only after the first seeding, so from then on picker changes are reported.
        initialized = true
    }

    DefaultBottomSheetContent(
        title = stringResource(Res.string.sms_screen_all_sms_bottom_sheet_date_picker_title)
    ) {
        Box(
            modifier = modifier
                .background(Theme.colors.primaryBackgroundColor)
                .padding(horizontal = Defaults.secondaryScreenHorizontalPadding)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                DefaultSpacer(size = SpacerSizes.SECONDARY)


                // A null tab maps to entries.size, one past the last tab, so no tab counts as
                // selected.
                TabRow(
                    selectedTabIndex = selectedTab?.ordinal ?: DatePickerTabs.entries.size,
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = Theme.colors.primaryBackgroundColor,
                    indicator = { tabPositions ->
                        selectedTab?.ordinal?.takeIf { it < tabPositions.size }?.let { index ->
                            TabRowDefaults.SecondaryIndicator(
                                modifier = Modifier.tabIndicatorOffset(tabPositions[index]),
                                height = 2.dp,
                                color = Theme.colors.tertiaryTextColor
                            )
                        }
                    },
                    divider = {},
                    tabs = {
                        DatePickerTabs.entries.forEachIndexed { index, tab ->
                            val isSelected = selectedTab?.ordinal == index

                            // Entries whose labelResourceId is null get no Tab at all.
                            tab.labelResourceId?.let { labelId ->
                                Tab(
                                    selected = isSelected,
                                    onClick = {
                                        selectedTab = tab
                                        when (tab) {
                                            // The tab is set before the range is reported. The
                                            // picker only shows the preset's days after the caller
                                            // passes the new range back in and the range effect
                                            // runs again.
                                            DatePickerTabs.FOR_YESTERDAY -> {
                                                onChangeRange(SmsFetchRanges.FOR_YESTERDAY)
                                            }
                                            DatePickerTabs.FOR_A_WEEK -> {
                                                onChangeRange(SmsFetchRanges.FOR_A_WEEK)
                                            }
                                            DatePickerTabs.FOR_THE_MONTH -> {
                                                onChangeRange(SmsFetchRanges.FOR_THE_MONTH)
                                            }
                                            else -> {

                                            }
                                        }
                                    },
                                    modifier = Modifier
                                        .clip(
                                            RoundedCornerShape(
                                                ButtonSizes.SECONDARY.shape
                                            )
                                        )
                                        .height(ButtonSizes.SECONDARY.height),
                                    selectedContentColor = Theme.colors.rippleColor,
                                    content = {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth(),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // Text colour, rather than a filled background, marks
                                            // the selected tab.
                                            Text(
                                                text = stringResource(labelId),
                                                color = if (isSelected) Theme.colors.tertiaryTextColor else Theme.colors.secondaryTextColor,
                                                style = Theme.typography.medium16
                                            )
                                        }
                                    },
                                )
                            }
                        }
                    }
                )

                DefaultSpacer()

                // The title, headline and mode toggle are switched off, so the sheet's title names
                // this picker and input stays in calendar mode. Any tap here flows into the
                // selection effect above.
                DateRangePicker(
                    state = dateRangeState,
                    colors = DatePickerDefaults.colors().copy(
                        containerColor = Theme.colors.primaryBackgroundColor,
                        weekdayContentColor = Theme.colors.primaryTextColor,
                        subheadContentColor = Theme.colors.secondaryTextColor,
                        dayContentColor = Theme.colors.primaryTextColor,
                        disabledDayContentColor = Theme.colors.secondaryTextColor,
                        selectedDayContainerColor = Theme.colors.buttonFilledContainerColor,
                        todayContentColor = Theme.colors.tertiaryTextColor,
                        todayDateBorderColor = Theme.colors.tertiaryTextColor.copy(alpha = .7f),
                        dayInSelectionRangeContainerColor = Theme.colors.buttonFilledContainerColor.copy(alpha = 0.6f),
                        dayInSelectionRangeContentColor = Theme.colors.buttonFilledContentColor,
                    ),
                    title = null,
                    headline = null,
                    showModeToggle = false,
                )
            }
        }
    }


}

/**
 * Starts on CUSTOM, so the picker shows whatever timeRange the shared CUSTOM value currently
 * holds; the callback does nothing, so tab clicks never change range in the preview.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDateRangePickerContent() {
    DateRangePickerContent(
        range = SmsFetchRanges.CUSTOM,
        onChangeRange = {}
    )
}
