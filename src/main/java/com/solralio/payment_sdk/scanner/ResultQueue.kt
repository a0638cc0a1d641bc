package com.solralio.payment_sdk.scanner

import java.util.AbstractQueue
import java.util.LinkedList

class ResultQueue(val maxSize: Int) : AbstractQueue<QueueEntry>() {

    private val queue = LinkedList<QueueEntry>()

    override val size: Int
        get() = queue.size

    override fun offer(e: QueueEntry?): Boolean {
        // Queue contract forbids null elements, so null is rejected rather than stored.
        if (e == null) {
            throw NullPointerException("Null entries are not allowed")
        } else {
            // Bounded FIFO: when full, the oldest entry is dropped before adding, so offer always
            // returns true.
            if (size == maxSize) {
                queue.remove()
            }
            queue.add(e)
        }
        return true
    }

    override operator fun iterator(): MutableIterator<QueueEntry> = queue.iterator()

    override fun peek(): QueueEntry? =
            if (queue.isEmpty()) null else queue.first

    override fun poll(): QueueEntry? =
            if (queue.isEmpty()) null else queue.remove()

    override fun contains(element: QueueEntry): Boolean {
        return super.contains(element)
    }

    override fun remove(element: QueueEntry): Boolean {
        return super.remove(element)
    }

    /**
     * Checks if the queue has enough entries to produce a final result.
     *
     * For each entry in the queue, collects all entries whose barcode equals both
     * that entry's barcode and the barcode of the most recent entry. The first time
     * at least [confidenceCount] such entries are found, the last [confidenceCount]
     * of them are returned. Otherwise an empty list is returned.
     */
    fun resultMatch(confidenceCount: Int): List<QueueEntry> {
        // Null on an empty queue, where the loop never runs and an empty list is returned.
        val end = queue.peekLast()
        for (entry in queue) {
            // Only entries equal to the newest barcode can match, e.g. A,B,A with count 2 returns
            // both A entries.
            val matching = queue.filter { it.barcode == entry.barcode && end?.barcode == it.barcode }
            val count = matching.size
            if (matching.size >= confidenceCount) {
                // Keeps the newest matches, e.g. 4 matches with count 2 gives indices 2..3.
                return matching.slice(count - confidenceCount..count - 1)
            }
        }
        return emptyList()
    }

}
