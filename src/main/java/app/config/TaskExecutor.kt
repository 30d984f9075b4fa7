package app.config

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Runs the camera engine's work off the caller's thread: execute() hands a task to one background
 * thread, so tasks run one after another in the order given; scope() is the coroutine scope
 * for timers that outlive their caller.
 */
object TaskExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { task ->
        Thread(task, "TaskExecutor").apply { isDaemon = true }
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    fun scope(): CoroutineScope = scope
}
