package com.norravan.softphone.core.model.aicc.markdown

/**
 * Keeps adjacent [AiccMarkdownInline.Text] nodes merged without
 * rescanning the output.
 */
private class InlineSink {
    private val out = ArrayList<AiccMarkdownInline>()
    private var pending: StringBuilder? = null

    fun text(value: String) {
        // Empty text is skipped so it never opens a pending buffer that would flush as an empty
        // Text node.
        if (value.isEmpty()) return
        pending?.append(value) ?: run { pending = StringBuilder(value) }
    }

    fun push(node: AiccMarkdownInline) {
        flush()
        out.add(node)
    }

    fun pushAll(nodes: List<AiccMarkdownInline>) {
        flush()
        out.addAll(nodes)
        // Trailing text stays pending so that following text merges into it.
        val last = out.lastOrNull()
        if (last is AiccMarkdownInline.Text) {
            out.removeAt(out.lastIndex)
            pending = StringBuilder(last.text)
        }
    }

    /**
     * Flushes any pending text, then returns the sink's own list, not a copy.
     */
    fun done(): MutableList<AiccMarkdownInline> {
        flush()
        return out
    }

    private fun flush() {
        pending?.let { out.add(AiccMarkdownInline.Text(it.toString())) }
        pending = null
    }
}
