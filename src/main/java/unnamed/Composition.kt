package unnamed

import android.graphics.Bitmap
import android.os.Build

// The app's own composer: a tree of keyed groups, each keeping the values its composables
// remembered, so that a second pass can tell what changed and skip the rest.

/** A composable body taking the composer and the changed flags. */
typealias Content = (Composer, Int) -> Unit

open class Composer {
    class Group(val key: Int) {
        val slots = ArrayList<Any?>()
        val children = ArrayList<Group>()
        var scope: RecomposeScopeImpl? = null
    }

    private class Frame(val group: Group) {
        var slot = 0
        var child = 0
    }

    protected val root = Group(0)
    private val frames = arrayListOf(Frame(root))

    /** True while the groups are being made for the first time. */
    var inserting = true
        private set

    protected fun begin() {
        inserting = root.children.isEmpty()
        frames.clear()
        frames.add(Frame(root))
    }

    protected fun end() {
        while (frames.size > 1) endGroup()
        frames.clear()
    }

    protected val currentGroup: Group get() = frames.last().group

    fun startGroup(key: Int) {
        val frame = frames.last()
        val children = frame.group.children
        if (frame.child >= children.size || children[frame.child].key != key) children.add(frame.child, Group(key))
        frames.add(Frame(children[frame.child++]))
    }

    fun startReplaceGroup(key: Int) = startGroup(key)

    /** Ends the current group; what the pass did not reach again is dropped. */
    fun endGroup(isNode: Boolean = false) {
        val frame = frames.removeAt(frames.size - 1)
        val group = frame.group
        while (group.slots.size > frame.slot) group.slots.removeAt(group.slots.size - 1)
        while (group.children.size > frame.child) group.children.removeAt(group.children.size - 1)
    }

    /** Keeps the current group's remembered values and children as they are. */
    fun skipToGroupEnd() {
        val frame = frames.last()
        frame.slot = frame.group.slots.size
        frame.child = frame.group.children.size
    }

    fun isSkipping(): Boolean = !inserting

    /** Stores [value] in the next slot; true when it differs from what the last pass stored there. */
    fun changed(value: Any?): Boolean {
        val frame = frames.last()
        val slots = frame.group.slots
        if (frame.slot < slots.size) {
            val old = slots[frame.slot]
            slots[frame.slot++] = value
            return old != value
        }
        slots.add(value)
        frame.slot++
        return true
    }

    fun changedInt(value: Int): Boolean = changed(value)

    fun updateValue(value: Any?) {
        changed(value)
    }

    fun withKey(key: Int, content: Content) {
        startGroup(key)
        content(this, 0)
        endGroup()
    }
}

/** The composer a host view composes with; restart groups leave scopes that re-run them. */
class ComposerImpl : Composer() {
    /** Starts a group that keeps a scope to re-run it; only such a group's end hands the scope out. */
    fun startRestartGroup(key: Int) {
        startGroup(key)
        currentGroup.scope = currentGroup.scope ?: RecomposeScopeImpl()
    }

    fun endRestartGroup(): RecomposeScopeImpl? {
        val group = currentGroup
        endGroup()
        return group.scope
    }

    fun compose(content: (ComposerImpl, Int) -> Unit) {
        begin()
        content(this, 0)
        end()
    }

    /** Re-runs the first top-level restart group through its scope; false when there is none. */
    fun recompose(): Boolean {
        val update = root.children.firstOrNull()?.scope?.updateScope ?: return false
        begin()
        update(this, 1)
        end()
        return true
    }
}

class RecomposeScopeImpl {
    @JvmField
    var updateScope: ((ComposerImpl, Int) -> Unit)? = null
}

/** Re-runs a host view's Content with the changed flags it was first called with. */
class ContentUpdateScope(private val changed: Int, private val view: AbstractComposeView, caseIndex: Int) :
    (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, force: Int) {
        view.Content(composer, ComposeUtils.updateChangedFlags(changed or 1))
    }
}

object ComposeUtils {
    private const val LOW_BITS = 0b001_001_001_001_001_001_001_001_001_001
    private const val HIGH_BITS = LOW_BITS shl 1

    /** Compose's rule: each parameter's "same" bit pair becomes "changed" where its high bit is set. */
    fun updateChangedFlags(flags: Int): Int {
        val low = flags and LOW_BITS
        val high = flags and HIGH_BITS
        return (flags and (LOW_BITS or HIGH_BITS).inv()) or (low or (high shr 1)) or ((low shl 1) and high)
    }

    fun isHardwareConfig(config: Bitmap.Config): Boolean =
        Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE
}
