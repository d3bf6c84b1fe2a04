/*
 * Turns gallery groups into screenshot entries, one Shot per group, whose composable draws a sheet
 * with the component name, the watch-for note and each case in a labelled rounded box.
 * galleryShots joins three areas in a fixed order. The first two lay their cases out at phone
 * width in a wrapping row, while the shell area stacks full-width cases. Each Shot id is built
 * from the area, a two-digit 1-based index and a slug of the component name.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.gallery.GalleryCase
import com.norravan.superapp.gallery.GalleryGroup
import com.norravan.superapp.gallery.dsCanonGroups
import com.norravan.superapp.gallery.designSystemGroups
import com.norravan.superapp.gallery.shellGroups

/**
 * Регистр полок Gallery — dsCanonGroups + designSystemGroups + shellGroups.
 * GroupSheet сам рендерит каждый кейс.
 */
fun galleryShots(): List<Shot> =
    groupShots("ds-canon", dsCanonGroups, caseWidth = PHONE_CASE_WIDTH) +
        groupShots("ds-atoms", designSystemGroups, caseWidth = PHONE_CASE_WIDTH) +
        groupShots("shell", shellGroups, caseWidth = null)

/**
 * Width given to each case in the wrapping-row areas; passing null instead makes cases full width.
 */
private val PHONE_CASE_WIDTH = 412.dp

private const val CASE_RADIUS_DP = 10

private fun groupShots(area: String, groups: List<GalleryGroup>, caseWidth: Dp?): List<Shot> =
    groups.mapIndexed { index, group ->
        val num = (index + 1).toString().padStart(2, '0')
        // Example: the third group of "ds-canon" with component "Top Bar" gets the id
        // "ds-canon-03-top-bar".
        Shot(area, "$area-$num-${slug(group.component)}", group.watchFor, ShotChrome.GALLERY, true, false) {
            GroupSheet(group, caseWidth)
        }
    }

/**
 * Lowercases the text, turns each run of characters outside a-z and 0-9 into a single hyphen and
 * trims hyphens at the ends; a name made only of such characters, such as one in Cyrillic, falls
 * back to "grupo".
 */
private fun slug(text: String) =
    text.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-').ifEmpty { "grupo" }

@Composable
private fun GroupSheet(group: GalleryGroup, caseWidth: Dp?) {
    val colors = SuperAppTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = group.component,
            color = colors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.Monospace,
        )
        Text(
            text = "смотреть: ${group.watchFor}",
            color = colors.textSecondary,
            fontSize = 13.sp,
        )
        // With a null width, cases stack vertically; otherwise FlowRow moves a case to a new line
        // once the current row has no room for it.
        if (caseWidth == null) {
            group.cases.forEach { c -> CaseBlock(c, Modifier.fillMaxWidth()) }
        } else {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                group.cases.forEach { c -> CaseBlock(c, Modifier.width(caseWidth)) }
            }
        }
    }
}

@Composable
private fun CaseBlock(gc: GalleryCase, modifier: Modifier) {
    val colors = SuperAppTheme.colors
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text = gc.state,
            color = colors.textSecondary,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace,
        )
        val shape = RoundedCornerShape(CASE_RADIUS_DP.dp)
        // Clipping comes before background so the fill follows the rounded corners, and padding
        // comes after it so the 12dp inset stays inside the filled area.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(colors.textFieldContainer)
                .padding(12.dp),
        ) { gc.content() }
    }
}
