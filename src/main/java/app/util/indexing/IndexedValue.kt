package app.util.indexing

/**
 * 带索引的元素
 */
data class IndexedValue<out T>(public val index: Int, public val value: T)
