/*
 * Runs PermitTask(0, this) as interruptible blocking work while holding one semaphore permit. The
 * finally block returns the permit even when the task throws or is cancelled.
 */
package app.tv

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

class PermitRunner(
    @JvmField val scope: CloseableSource,
    private val context: RequestOptions,
    private val semaphore: Semaphore,
    private val worker: PerformanceMode
) {
    suspend fun runWithPermit(): TaskResult {
        semaphore.acquire()
        try {
            return runInterruptible(block = PermitTask(0, this)) as TaskResult
        } finally {
            semaphore.release()
        }
    }
}
