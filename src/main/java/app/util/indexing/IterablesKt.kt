package app.util.indexing

/**
 * 返回一个为每个元素附加索引的 Iterable
 */
fun <T> Iterable<T>.withIndex(): Iterable<IndexedValue<T>> {
    // The lambda defers iterator(), so every pass over the result restarts the indexes at 0.
    return IndexingIterable { iterator() }
}
