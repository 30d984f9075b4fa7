/*
 * Holds whether a context menu is closed or open at a given offset. Status is kept in Compose
 * state so that assigning it recomposes readers, and both the holder and Open compare by value.
 */
package app.contextmenu

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified

class ContextMenuState(status: Status = Status.Closed) {
    /**
     * mutableStateOf uses structural equality by default, so assigning an Open equal to the
     * current one does not count as a change.
     */
    var status by mutableStateOf(status)

    /**
     * Two holders are equal when their statuses are equal, so equality and hashCode change
     * whenever status is reassigned.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other !is ContextMenuState -> false
            else -> other.status == status
        }
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }

    override fun toString(): String {
        return "ContextMenuState(status=$status)"
    }

    sealed class Status {
        object Closed : Status() {
            override fun toString() = "Closed"
        }

        class Open(
            val offset: Offset,
        ) : Status() {

            /**
             * An unspecified offset throws IllegalStateException at construction, so every Open
             * carries a usable position.
             */
            init {
                if (offset.isSpecified.not()) {
                    error(
                        "ContextMenuState.Status should never be open with an unspecified offset. " +
                            "Use ContextMenuState.Status.Closed instead.",
                    )
                }
            }

            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is Open) return false
                return offset == other.offset
            }

            override fun hashCode(): Int {
                return offset.hashCode()
            }

            override fun toString(): String {
                return "Open(offset=$offset)"
            }
        }
    }
}
