/*
 * Renders the numbers field of a contact-center connector form when calls are bound to VPBX
 * schemas, and builds the short text summaries used for those settings. AiccVpbxSchemasField
 * builds the option list from the loaded number rows and the connectors list. It merges the form's
 * selection with the saved settings into display rows and offers only unselected options in
 * AiccSelectField. Adding and removing go through form.addSchema and form.removeSchema, so the
 * form owns the selection, while the search query and the expanded-row set are local Compose
 * state. Each added schema is drawn by AiccSchemaRowView, which reports clicks back through
 * callbacks. aiccCallSummary reuses aiccNumbersCount and the same AiccCallSchemas helpers to
 * produce one summary line.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSchemas
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSettings
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccVpbxSchemaOption
import com.norravan.softphone.core.model.aicc.connectors.AiccVpbxSchemaRow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_call_number_search
import torbeto.composeapp.generated.resources.aicc_connectors_call_numbers_count
import torbeto.composeapp.generated.resources.aicc_connectors_call_schema_missing
import torbeto.composeapp.generated.resources.aicc_connectors_call_schema_no_numbers
import torbeto.composeapp.generated.resources.aicc_connectors_call_schema_not_checked
import torbeto.composeapp.generated.resources.aicc_connectors_call_schema_remove
import torbeto.composeapp.generated.resources.aicc_connectors_call_schema_taken
import torbeto.composeapp.generated.resources.aicc_connectors_call_schema_unnamed
import torbeto.composeapp.generated.resources.aicc_connectors_call_schemas_add
import torbeto.composeapp.generated.resources.aicc_connectors_call_schemas_all_selected
import torbeto.composeapp.generated.resources.aicc_connectors_call_schemas_empty
import torbeto.composeapp.generated.resources.aicc_connectors_call_schemas_hint
import torbeto.composeapp.generated.resources.aicc_connectors_call_schemas_label
import torbeto.composeapp.generated.resources.aicc_connectors_call_schemas_legacy
import torbeto.composeapp.generated.resources.aicc_connectors_call_schemas_more
import torbeto.composeapp.generated.resources.aicc_connectors_call_schemas_unavailable
import torbeto.composeapp.generated.resources.aicc_connectors_common_loading
import torbeto.composeapp.generated.resources.aicc_connectors_not_found
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** «N номеров» с учётом множественного числа. */
@Composable
fun aiccNumbersCount(count: Int): String =
    pluralStringResource(Res.plurals.aicc_connectors_call_numbers_count, count, count)

/** Плейсхолдер для схемы без названия. */
@Composable
fun aiccSchemaUnnamed(): String = stringResource(Res.string.aicc_connectors_call_schema_unnamed)

/**
 * Сводка звонков коннектора: тип, названия выбранных схем VPBX и число номеров; без схем — обычная
 * сводка правил.
 */
@Composable
fun aiccCallSummary(call: AiccCallSettings, labels: AiccConnectorLabels): String =
    AiccCallSchemas.summary(call, aiccSchemaUnnamed()).let { summary ->
        if (summary == null) {
            // A null summary falls back to the rule-based call summary, so the same function
            // serves connectors configured with or without schemas.
            AiccConnectorRules.callSummary(call, labels)
        } else {
            // When summary.more is positive, the listed names and the hidden count both go into
            // the "more" resource, e.g. names [A, B] with more = 3 are formatted with "A, B" and
            // 3; otherwise the names are just comma-joined.
            val names =
                if (summary.more > 0) {
                    stringResource(
                        Res.string.aicc_connectors_call_schemas_more,
                        summary.names.joinToString(", "),
                        summary.more,
                    )
                } else {
                    summary.names.joinToString(", ")
                }
            // Empty parts are dropped before joining with " · ", so an empty kind label or empty
            // names string leaves no doubled separator; e.g. kind "Inbound", names "Sales", 5
            // numbers gives "Inbound · Sales · " followed by the plural count text.
            listOf(labels.callKind(call.kind), names, aiccNumbersCount(summary.numbers))
                .filter { it.isNotEmpty() }
                .joinToString(" · ")
        }
    }

/**
 * Поле «Номера» в режиме выбора VPBX-схем: добавленные схемы (строки с раскрытием номеров) + селектор
 * добавления свободных схем. Схема, уже занятая другим коннектором, видна в селекторе, но недоступна.
 */
@Composable
fun AiccVpbxSchemasField(
    form: AiccCallForm,
    numbers: AiccNumbersState,
    connectors: List<AiccConnector>,
    labels: AiccConnectorLabels,
    saved: AiccCallSettings?,
    selfId: String?,
    error: String?,
) {
    // The placeholder is resolved here and used as a remember key, so a change of the resolved
    // string recomputes options and rows.
    val unnamed = aiccSchemaUnnamed()
    // Options are recomputed only when rows, connectors, selfId or the placeholder change; while
    // rows are still null the list is built from an empty list.
    val options =
        remember(numbers.rows, connectors, selfId, unnamed) {
            AiccCallSchemas.options(numbers.rows.orEmpty(), connectors, selfId, unnamed)
        }
    val selected = form.schemas
    // Display rows combine the current selection, the schemas from the saved settings and the
    // current options, and are cached until one of these four keys changes.
    val selectedRows =
        remember(
            selected,
            saved,
            options,
            unnamed,
        ) { AiccCallSchemas.selectedRows(selected, AiccCallSchemas.schemasOf(saved), options, unnamed) }
    // В выпадающем списке — только ещё не добавленные; набранный запрос фильтрует их.
    val free = options.filter { option -> selected.none { it.ivrSchemaId == option.ivrSchemaId } }
    // The search query is plain local state with no key, so it is kept across recompositions and
    // is not cleared when a schema is added.
    var query by remember { mutableStateOf("") }
    // The query filter runs on every recomposition over the unselected options only, so selected
    // schemas never reappear in the dropdown.
    val visible = AiccCallSchemas.filterOptions(free, query)
    // Какие строки раскрыты (по ivrSchemaId).
    var open by remember { mutableStateOf(emptySet<String>()) }
    // Loading counts only while no rows have arrived yet; a reload that already has rows keeps the
    // selector usable.
    val loading = numbers.loading && numbers.rows == null
    // Номер из настроек до VPBX-схем показываем справочной подсказкой.
    val legacy = AiccCallSchemas.legacyNumber(saved)

    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            CatalogFieldLabel(stringResource(Res.string.aicc_connectors_call_schemas_label))
            if (selectedRows.isNotEmpty()) {
                // The header count sums numbers over all added schemas, e.g. schemas with 3 and 2
                // numbers show the count for 5; with nothing added the count is not shown at all.
                val total = selectedRows.sumOf { it.numbers.size }
                Text(
                    text = aiccNumbersCount(total),
                    color = SuperAppTheme.colors.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                )
            }
        }
        // The hint appears only when legacyNumber returns a value, and the phone is passed through
        // formatPhone before insertion.
        legacy?.let {
            CatalogHint(
                stringResource(
                    Res.string.aicc_connectors_call_schemas_legacy,
                    AiccConnectorRules.formatPhone(it),
                ),
            )
        }
        // An id stays in the open set after its schema is removed, so adding the same schema back
        // shows it expanded again.
        selectedRows.forEach { row ->
            AiccSchemaRowView(
                row = row,
                open = row.ivrSchemaId in open,
                labels = labels,
                onToggle = {
                    open = if (row.ivrSchemaId in open) {
                        // Assigning a new set instead of mutating the old one is what makes the
                        // state change visible to Compose and triggers recomposition.
                        open - row.ivrSchemaId
                    } else {
                        open + row.ivrSchemaId
                    }
                },
                onRemove = { form.removeSchema(row.ivrSchemaId) },
            )
        }
        // In manual mode the selector is replaced by a hint, but already added schemas are still
        // listed and can still be removed.
        if (numbers.manual) {
            CatalogHint(stringResource(Res.string.aicc_connectors_call_schemas_unavailable))
        } else {
            // Value is always null, so the selector acts as an "add" control showing only its
            // placeholder; it is disabled while loading or when no free options remain. The chosen
            // id is looked up in the full options list, and taken schemas are shown but disabled.
            AiccSelectField(
                label = null,
                value = null,
                options = visible.map { option ->
                    AiccSelectOption(
                        value = option.ivrSchemaId,
                        label = schemaOptionLabel(option),
                        disabled = option.takenBy != null,
                    )
                },
                onValueChange = { id ->
                    options.firstOrNull { it.ivrSchemaId == id }?.let { form.addSchema(it) }
                },
                placeholder = when {
                    // Branch order matters: while loading, options are also empty, so the loading
                    // text must be checked before the "no schemas" text, and "all selected"
                    // applies only when options exist but none are free.
                    loading ->
                        stringResource(Res.string.aicc_connectors_common_loading)

                    options.isEmpty() ->
                        stringResource(Res.string.aicc_connectors_call_schemas_empty)

                    free.isEmpty() ->
                        stringResource(Res.string.aicc_connectors_call_schemas_all_selected)

                    else -> stringResource(Res.string.aicc_connectors_call_schemas_add)
                },
                enabled = !loading && free.isNotEmpty(),
                isError = error != null,
                filter = query,
                onFilterChange = { query = it },
                filterPlaceholder = stringResource(Res.string.aicc_connectors_call_number_search),
                empty = stringResource(Res.string.aicc_connectors_not_found),
            )
        }
        // An error is shown both as the selector's error state and as a red hint under it; the
        // general hint always comes last.
        error?.let { CatalogHint(it, isError = true) }
        CatalogHint(stringResource(Res.string.aicc_connectors_call_schemas_hint))
    }
}

/**
 * Подпись свободной схемы в селекторе: «Название · N номеров · занята …». Занятая схема в селекторе
 * недоступна.
 */
@Composable
private fun schemaOptionLabel(option: AiccVpbxSchemaOption): String =
    listOfNotNull(
        option.name,
        aiccNumbersCount(option.numbers.size),
        option.takenBy?.let {
            // A taken option names the connector that holds it, appended after the name and the
            // number count.
            stringResource(Res.string.aicc_connectors_call_schema_taken, it.name)
        },
    ).joinToString(" · ")

/**
 * Одна добавленная схема: заголовок (шеврон раскрытия · название · «N номеров · распознавание», кнопка
 * удаления), ниже — предупреждение, если схема пропала, и раскрытый список «номер — комментарий».
 */
@Composable
private fun AiccSchemaRowView(
    row: AiccVpbxSchemaRow,
    open: Boolean,
    labels: AiccConnectorLabels,
    onToggle: () -> Unit,
    onRemove: () -> Unit,
) {
    val t = SuperAppTheme.colors
    // The same shape is used for clip and border, so the header's click ripple stays inside the
    // rounded outline.
    val shape = RoundedCornerShape(12.dp)
    // A null transcription value is shown as "not checked" rather than hidden, so the header
    // always has the count and a status.
    val transcription =
        row.transcription?.let { labels.transcription(it) }
            ?: stringResource(Res.string.aicc_connectors_call_schema_not_checked)
    // The remove label serves both as the tooltip and as the button's accessibility description;
    // the inner icon has a null description so it is not announced twice.
    val removeLabel = stringResource(Res.string.aicc_connectors_call_schema_remove, row.name)
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .border(1.dp, t.basicBorderPrimary, shape),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The toggle area takes all width left by the remove button, so the button stays at
            // the end and is not part of the expand click target; padding comes after clickable,
            // so the padded area is clickable too.
            Row(
                modifier =
                    Modifier
                        .weight(1f)
                        .clickable(role = Role.Button, onClick = onToggle)
                        .padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The chevron has no description of its own because the whole header row is the
                // button; it turns by CHEVRON_OPEN_DEG when the row is open.
                Icon(
                    Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(18.dp)
                            .rotate(if (open) CHEVRON_OPEN_DEG else 0f),
                    tint = t.basicTextSecondary,
                )
                // With fill = false the name takes only the width it needs, but as a weighted
                // child it is measured after the count text, so a long name is ellipsized first.
                Text(
                    text = row.name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = t.basicTextPrimary,
                    style = TypographyTokens.ds14Medium.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The count and transcription text is unweighted, so the Row measures it before
                // the name and it keeps its full width when space runs short.
                Text(
                    text = "${aiccNumbersCount(row.numbers.size)} · $transcription",
                    color = t.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            BackofficeTooltip(text = removeLabel) {
                IconButton(
                    onClick = onRemove,
                    modifier = Modifier
                        .size(32.dp)
                        .semantics { contentDescription = removeLabel },
                ) {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = t.basicTextSecondary,
                    )
                }
            }
        }
        // The warning sits between the header and the number list and is shown whether or not the
        // row is expanded.
        if (row.missing) {
            AiccWarningText(
                text = stringResource(Res.string.aicc_connectors_call_schema_missing),
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
            )
        }
        // The expanded list is indented past the chevron and shows either the empty hint or one
        // line per number.
        if (open) {
            Column(
                modifier = Modifier.padding(start = 32.dp, end = 8.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (row.numbers.isEmpty()) {
                    CatalogHint(stringResource(Res.string.aicc_connectors_call_schema_no_numbers))
                }
                row.numbers.forEach { phone ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // formatPhone receives both the raw number and the number's formatted
                        // field.
                        Text(
                            text = AiccConnectorRules.formatPhone(phone.number, phone.formatted),
                            color = t.basicTextPrimary,
                            style = TypographyTokens.ds14Regular.toTextStyle(),
                        )
                        // Only a null comment is skipped; an empty comment still adds an empty
                        // Text beside the number.
                        phone.comment?.let {
                            Text(
                                text = it,
                                color = t.basicTextSecondary,
                                style = TypographyTokens.ds12Regular.toTextStyle(),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A quarter turn applied to the right-pointing chevron marks an expanded row.
 */
private const val CHEVRON_OPEN_DEG = 90f
