package torbeto.composeapp.generated.resources

import kotlinx.coroutines.runBlocking
import androidx.compose.ui.unit.Density
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getStringArray
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

@OptIn(ExperimentalResourceApi::class)
class ComposeResourcesTest {
    @Test
    fun `strings take their arguments and every accessor reaches its value or file`() = runBlocking {
        val contract = getString(Res.string.widget_dashboard_contract, "C-7", "42")
        assertTrue("C-7" in contract && "42" in contract && "%" !in contract, contract)
        assertEquals("3 numbers", getPluralString(Res.plurals.aicc_connectors_call_numbers_count, 3, 3))
        // The linked part (index 1) must lie inside the full sentence (index 0) for the annotated text.
        Res.allStringArrayResources.values.forEach { array ->
            val items = getStringArray(array)
            assertTrue(items.size >= 2 && items[1] in items[0], items.toString())
        }
        // Every collected string loads: its offset and size cut one whole entry out of the values file.
        Res.allStringResources.values.forEach { getString(it) }
        val environment = getSystemResourceEnvironment()
        Res.allDrawableResources.values.forEach { drawable ->
            val vector = getDrawableResourceBytes(environment, drawable).decodeToImageVector(Density(1f))
            assertEquals(24f, vector.viewportWidth, drawable.toString())
        }
    }
}
