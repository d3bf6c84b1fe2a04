package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.kmp.presentation.screens.showcase.SuperAppAdaptiveSheet
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_roaming_table_cost
import torbeto.composeapp.generated.resources.sa_roaming_table_fix
import torbeto.composeapp.generated.resources.sa_roaming_table_mobile
import torbeto.composeapp.generated.resources.sa_roaming_table_premium
import torbeto.composeapp.generated.resources.sa_roaming_type_incoming
import torbeto.composeapp.generated.resources.sa_roaming_type_internet
import torbeto.composeapp.generated.resources.sa_roaming_type_outgoing
import torbeto.composeapp.generated.resources.sa_roaming_type_sms
import org.jetbrains.compose.resources.StringResource

@Composable
private fun BodyCell(
    text: String,
    align: TextAlign,
    padding: Dp,
    modifier: Modifier,
) {
    val body = TypographyTokens.ds12Regular.toTextStyle()
    // Cell text is kept to one line and ellipsized; horizontal padding is added after the caller's
    // modifier.
    Text(
        modifier = modifier.padding(horizontal = padding),
        text = text,
        style = body,
        color = SuperAppTheme.colors.basicTextPrimary,
        textAlign = align,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}


/**
 * Single-select country sheet shown in a [SuperAppAdaptiveSheet]. The list is
 * filtered by the search query; selecting a row dispatches [onPick].
 */
@Composable
private fun CountrySheet(
    title: String,
    countries: List<Country>,
    selected: Country?,
    language: Languages,
    onPick: (Country) -> Unit,
    onDismiss: () -> Unit,
) {
    var query by remember { mutableStateOf("") }
    // The query lives in plain remember, so it resets to empty whenever the sheet leaves
    // composition and is not kept across configuration changes.
    val shown = remember(countries, query) { countries.matching(query) }
    SuperAppAdaptiveSheet(onDismiss = onDismiss) {
        val colors = SuperAppTheme.colors
        Text(
            text = title, style = TypographyTokens.ds20Bold.toTextStyle(),
            color = colors.textPrimaryLabel,
            modifier = Modifier.fillMaxWidth(),
        )
        CountrySearchField(
            query = query,
            onQueryChange = {
                query = it
            },
            language = language,
        )
        // Every filtered row is composed at once inside a scrolling Column rather than a lazy
        // list.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = 8.dp)
        ) {
            // Selection is matched by id, so a different Country instance with the same id still
            // shows as selected.
            shown.forEachIndexed { index, country ->
                SheetRow(
                    text = roamingCountryName(country, language),
                    selected = country.id == selected?.id,
                    onClick = {
                        onPick(country)
                    },
                )
                // Dividers go only between rows, never after the last one; with zero or one match
                // no divider is drawn.
                if (index != shown.lastIndex) {
                    HorizontalDivider(
                        thickness = DividerDefaults.Thickness,
                        color = colors.dividerStrong,
                    )
                }
            }
        }
    }
}


/** Selectable sheet row; the already selected row is not clickable. */
@Composable
internal fun SheetRow(text: String, selected: Boolean, onClick: () -> Unit) {
    val colors = SuperAppTheme.colors
    val body = TypographyTokens.regular16.toTextStyle()
    // Clicks are turned off for the selected row, so picking the current country again never calls
    // onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(enabled = !selected, onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = if (selected) colors.buttonTextAccent else colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = body,
        )
    }
}


/** Title of the roaming content type. */
private fun RoamingContentType.titleRes(): StringResource = when (this) {
    // This when must cover every entry, so adding a RoamingContentType entry fails to compile
    // until it gets a title here.
    RoamingContentType.INTERNET -> Res.string.sa_roaming_type_internet
    RoamingContentType.SMS -> Res.string.sa_roaming_type_sms
    RoamingContentType.INCOMING -> Res.string.sa_roaming_type_incoming
    RoamingContentType.OUTGOING -> Res.string.sa_roaming_type_outgoing
}

/** Heading for the cost column (tariff type). */
private fun SortType.headingRes(single: Boolean): StringResource = when {
    // The single flag wins over the sort type and always gives the generic cost heading.
    single -> Res.string.sa_roaming_table_cost
    // Any sort type other than MOBILE or FIX gets the premium heading.
    this == SortType.MOBILE -> Res.string.sa_roaming_table_mobile
    this == SortType.FIX -> Res.string.sa_roaming_table_fix
    else -> Res.string.sa_roaming_table_premium
}
