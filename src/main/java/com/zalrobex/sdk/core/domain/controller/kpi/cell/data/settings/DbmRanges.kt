package com.zalrobex.sdk.core.domain.controller.kpi.cell.data.settings

import com.zalrobex.weplansdk.CellDataSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.Spliterator

class DbmRanges(
    private val originalRangeList: List<IntRange> = emptyList()
) : List<IntRange> {

    override val size: Int
        get() = extendedList.size

    private val extendedList: List<IntRange>

    override fun contains(element: IntRange): Boolean = extendedList.contains(element)
    override fun containsAll(elements: Collection<IntRange>): Boolean = extendedList.containsAll(elements)
    override fun get(index: Int): IntRange = extendedList[index]
    override fun indexOf(element: IntRange): Int = extendedList.indexOf(element)
    override fun isEmpty(): Boolean = extendedList.isEmpty()
    override fun iterator(): Iterator<IntRange> = extendedList.iterator()
    override fun lastIndexOf(element: IntRange): Int = extendedList.lastIndexOf(element)
    override fun listIterator(): ListIterator<IntRange> = extendedList.listIterator()
    override fun listIterator(index: Int): ListIterator<IntRange> = extendedList.listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int): List<IntRange> = extendedList.subList(fromIndex, toIndex)
    override fun spliterator(): Spliterator<IntRange> = extendedList.spliterator()

    init {

        // associateBy keeps one entry per distinct range, dropping duplicates while keeping
        // first-seen order.
        val extendedRanges = originalRangeList.associateBy { it }.values.toMutableList()

        if (originalRangeList.isNotEmpty()) {
            val minStart = originalRangeList.minOfOrNull { it.first }
            // The guard keeps minStart - 1 from wrapping around to Int.MAX_VALUE.
            if (minStart != null && minStart > Int.MIN_VALUE) {
                // Prepended so the list covers every value below the lowest start, e.g. ranges
                // -100..-90 gives MIN..-101 at index 0.
                extendedRanges.add(0, Int.MIN_VALUE..(minStart - 1))
            }

            val maxEnd = originalRangeList.maxOfOrNull { it.last }
            // The guard keeps maxEnd + 1 from overflowing.
            if (maxEnd != null && maxEnd < Int.MAX_VALUE) {
                extendedRanges.add((maxEnd + 1)..Int.MAX_VALUE)
            }

        } else {
            // With no input ranges, the list holds only the settings default range, never an empty
            // list.
            extendedRanges.add(CellDataSettings.getDefaultRange())
        }

        extendedList = extendedRanges
    }

    override fun toString(): String {
        return extendedList.toString()
    }

    companion object {

        private val gson: Gson = GsonBuilder()
            .create()
        /**
         * This type is not used by the code in this class.
         */
        private val listType = object : TypeToken<List<Int>>() {}.type

        /**
         * Construct a [DbmRanges] instance from a list of range elements.
         *
         * The constructor automatically will ensure a path (infinite ranges) for dbm to go all the way
         * to [Int.MIN_VALUE] and [Int.MAX_VALUE] to avoid missing values after indexOf.
         *
         * @param rangeElements List of integers representing the bounds of the ranges.
         * "a, b, c, d" would create ranges: [MIN, a-1], [a, b-1], [b, c-1], [c, d], [d+1, MAX].
         * "a, b" would create ranges: [MIN, a-1], [a, b], [b+1, MAX]
         * @return DbmRanges instance with constructed ranges.
         */
        fun fromElements(rangeElements: List<Int>): DbmRanges {
            val ranges = mutableListOf<IntRange>()

            val lastIndex = rangeElements.size - 1
            // Fewer than two elements gives no iterations, so an empty input yields an empty list
            // and DbmRanges falls back to the default range.
            for (i in 0 until lastIndex) {
                val start = rangeElements[i]
                // Subtract 1 from the next element to avoid overlap, except when it's the last range
                val end = if (i == rangeElements.size - 2) {
                    rangeElements[i + 1]
                } else {
                    rangeElements[i + 1] - 1
                }
                ranges.add(start..end)
            }

            // One element is split into two halves around it: -100 gives MIN..-101 and -100..MAX.
            if (ranges.isEmpty() && rangeElements.size == 1) {

                val single = rangeElements.firstOrNull()

                if (single != null) {
                    if (single > Int.MIN_VALUE) {
                        ranges.add(Int.MIN_VALUE..(single - 1))
                    }

                    if (single < Int.MAX_VALUE) {
                        ranges.add(single..Int.MAX_VALUE)
                    }
                }
            }

            return DbmRanges(ranges)
        }
    }
}
