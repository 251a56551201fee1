/*
 * Turns a model's label file into a class-index map, then filters a detection run down to distinct
 * readable labels. loadLabelMap gives the index-to-label map that matchLabels looks up, with a
 * second, coarser map as fallback.
 */
package app.label

import java.io.File

/** Lowest score a detection needs for its label to count. */
private const val MIN_SCORE = 0.5f

/**
 * Reads a model's label file: one label a line, the line's number (from 0) is the class index.
 * A missing or unreadable file gives an empty map.
 */
fun loadLabelMap(path: String): Map<Int, String> {
    val map = HashMap<Int, String>()
    try {
        // Blank lines get no entry but still use up their index, so lines "cat", "", "dog" give 0
        // to cat and 2 to dog.
        File(path).readLines().forEachIndexed { index, line ->
            if (line.isNotBlank()) map[index] = line.trim()
        }
    } catch (e: Exception) {
        // On any read failure the map is emptied, so no partial result is returned.
        map.clear()
    }
    return map
}

/**
 * The labels of a detection run's results (indexMap: result index to class index) whose score
 * reaches MIN_SCORE, each once; a class without a label of its own is named by its big class.
 */
fun matchLabels(
    scores: FloatArray,
    indices: IntArray,
    labelMap: Map<Int, String>,
    indexMap: Map<Int, Int>,
    bigClassMap: Map<Int, String>
): List<String> {
    // A LinkedHashSet drops repeated labels and keeps them in the order indexMap yields them.
    val labels = LinkedHashSet<String>()
    for ((result, cls) in indexMap) {
        // A result index past the end of either array is skipped, and a score of exactly 0.5
        // passes. With scores [0.9, 0.4] and indexMap {0 to 3, 1 to 5}, only class 3 is looked up;
        // if labelMap lacks it, bigClassMap's name is used.
        if (result >= indices.size || result >= scores.size || scores[result] < MIN_SCORE) continue
        (labelMap[cls] ?: bigClassMap[cls])?.let { labels.add(it) }
    }
    return labels.toList()
}
