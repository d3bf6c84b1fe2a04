/*
 * Checks that parseKnowledgeMarkdown turns an HTML pre block into one Code block with no language,
 * decoding entities only once: &lt;b&gt; becomes <b> and &amp;lt; becomes the literal &lt;.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import kotlin.test.Test
import kotlin.test.assertEquals

class KnowledgeMarkdownTest {
    @Test
    fun `an HTML pre block keeps its escaped tags and entities as written code`() {
        assertEquals(
            listOf(KmdBlock.Code("<b>bold</b> &lt;", null)),
            parseKnowledgeMarkdown("<pre>&lt;b&gt;bold&lt;/b&gt; &amp;lt;</pre>"),
        )
    }
}
