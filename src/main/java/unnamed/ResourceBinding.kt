/*
 * Packs several unrelated roles into one class. The constructor chosen sets kind and decides what
 * first and second hold, and each method casts them back to the types its role expects. Kind 1
 * keeps a reusable int pair for setPair; kind 2 registers a broadcast receiver through the host's
 * context; kind 3 caches menu item wrappers; kind 4 links an operation to a signal for release and
 * isTransitionNoop; kind 5 holds text and parameters for findParameter, getText and toString. A
 * member used with the wrong kind can fail on its cast.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.util.ArrayMap
import android.view.MenuItem

abstract class ResourceBinding {
    /**
     * Set once by the constructor; toString formats only kind 5 and falls back to the default text
     * for every other kind.
     */
    val kind: Int
    var first: Any? = null
    var second: Any? = null

    constructor(first: Context) {
        kind = 3 // Ctx binding
        this.first = first
    }

    constructor(first: String, second: List<Parameter>) {
        kind = 5 // Params binding
        this.first = first
        this.second = second
    }

    constructor(first: Operation, second: Signal) {
        kind = 4 // OpSignal binding
        this.first = first
        this.second = second
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 1 gets a fresh two-slot array, while any other value builds a renderer source kept
        // in first and wrapped in second.
        when (kind) {
            1 -> second = IntArray(2)
            else -> {
                val source = ContentRenderer.create(1, 0, null, 6)
                first = source
                second = RenderWrapper(source)
            }
        }
    }

    constructor(second: ReceiverHost) {
        kind = 2 // Receiver binding
        this.second = second
    }

    abstract fun createFilter(): IntentFilter

    fun unregister() {
        // first holds the receiver only while registered. An IllegalArgumentException from
        // unregisterReceiver is ignored, and first is cleared either way, so the next register
        // builds a new receiver.
        val r = first as ActionReceiver?
        if (r != null) {
            try {
                (second as ReceiverHost).context.unregisterReceiver(r)
            } catch (_: IllegalArgumentException) {
            }
            first = null
        }
    }

    open fun release() {
        val operation = first as Operation
        val signal = second as Signal

        val signals: MutableSet<Signal> = operation.signals
        // The operation completes only when this removal empties its signal set. Releasing a
        // signal that is already gone changes nothing and does not complete the operation twice.
        if (signals.remove(signal) && signals.isEmpty()) {
            operation.complete()
        }
    }

    fun wrapMenuItem(item: MenuItem): MenuItem {
        // Items that are not SupportMenuItem pass through unchanged. The map is created on first
        // use, so repeated calls with the same item return the same wrapper.
        if (item !is SupportMenuItem) return item
        if (second == null) {
            second = ArrayMap<SupportMenuItem, MenuItem>(0)
        }
        @Suppress("UNCHECKED_CAST")
        val map = second as ArrayMap<SupportMenuItem, MenuItem>
        var wrapped = map.get(item)
        if (wrapped == null) {
            wrapped = MenuItemWrapper(first as Context, item)
            map.put(item, wrapped)
        }
        return wrapped
    }

    abstract fun computeOffsets(position: Int): IntArray?
    abstract fun computeRange(position: Int): IntArray?

    // True when the view's current state equals the final state, or neither of them is visible
    val isTransitionNoop: Boolean
        get() {
            val operation = first as Operation
            val currentState = FragmentStates.stateOf(operation.fragment.view)
            val finalState = operation.finalState
            return currentState == finalState ||
                    (currentState != State.VISIBLE && finalState != State.VISIBLE)
        }

    abstract val count: Int

    abstract fun update()

    fun setPair(o: Int, n: Int): IntArray? {
        // Returns null for a negative index or for two equal indices. Otherwise the same array is
        // refilled and returned each time: setPair(3, 5) yields [3, 5], and a later call
        // overwrites what an earlier caller still holds.
        if (o < 0 || n < 0 || o == n) return null
        val pair = second as IntArray
        pair[0] = o
        pair[1] = n
        return pair
    }

    /**
     * Throws when first was never set instead of returning null.
     */
    fun getText(): String =
        first as String?
            ?: throw UninitializedPropertyAccessException("lateinit property text has not been initialized")

    fun findParameter(name: String): String? {
        @Suppress("UNCHECKED_CAST")
        val params = second as List<Parameter>

        val lastIndex = params.lastIndex
        if (lastIndex < 0) return null

        // Names match ignoring case, so a lookup for Charset finds charset. The first match wins,
        // and an empty list returns null.
        var i = 0
        while (true) {
            val param = params[i]
            if (param.name.equals(name, ignoreCase = true)) {
                return param.value
            }
            if (i == lastIndex) break
            i++
        }
        return null
    }

    fun register() {
        // Any earlier receiver is dropped first. If the filter has no actions, nothing is
        // registered afterwards and the binding ends up unregistered.
        unregister()

        val filter = createFilter()
        val actionCount = filter.countActions()

        // Skip registration if no actions to match
        if (actionCount == 0) {
            return
        }

        // A receiver is created only here, tied to this binding.
        if (first == null) {
            first = ActionReceiver(this, 0)
        }
        (second as ReceiverHost).context.registerReceiver(first as ActionReceiver, filter)
    }

    override fun toString(): String {
        return when (kind) {
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val params = second as List<Parameter>
                val hasParams = params.isEmpty().not()
                val baseString = first as String

                if (!hasParams) return baseString

                // Pre-calculate capacity
                var capacity = baseString.length
                for (p in params) {
                    capacity += p.name.length + p.value.length + 3 // "; " and "="
                }

                val sb = StringBuilder(capacity)
                sb.append(baseString)

                val lastIndex = params.lastIndex
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        val p = params[i]
                        sb.append("; ")
                            .append(p.name)
                            .append("=")

                        val v = p.value
                        // A value wrapped in quotes whose inner quotes are all escaped is kept as it is
                        var alreadyQuoted = false
                        if (v.length >= 2 && v[0] == '"' && v.last() == '"') {
                            alreadyQuoted = true
                            // Scans each quote after index 0; a quote preceded by an odd number of
                            // backslashes counts as escaped. So "a\"b" with its outer quotes is
                            // kept as is, while "a"b" has an unescaped inner quote and goes on to
                            // the quoting check.
                            var s = 1
                            do {
                                val vIdx = v.indexOf('"', s)
                                if (vIdx == v.lastIndex) break
                                var slashCount = 0
                                var ii = vIdx - 1
                                while ((ii >= 0) && v[ii] == '\\') {
                                    slashCount++
                                    ii--
                                }
                                if (slashCount % 2 == 0) { // Even number of slashes -- unescaped quote
                                    alreadyQuoted = false
                                    break
                                }
                                s = vIdx + 1
                            } while (s < v.length)
                        }

                        // An empty value is never counted as already quoted, so it always gets
                        // quotes and prints as two quote marks.
                        val needsQuote = !alreadyQuoted &&
                                (v.isEmpty() || v.any { it in ParameterQuoting.specialChars })

                        if (!needsQuote) {
                            sb.append(v)
                        } else {
                            // Quote and escape
                            val quoted = StringBuilder("\"")
                            // Once quoting is chosen, backslash, newline, carriage return, tab and
                            // quote are each written as a backslash escape inside the added
                            // quotes.
                            for (c in v) {
                                when (c) {
                                    '\\' -> quoted.append("\\\\")
                                    '\n' -> quoted.append("\\n")
                                    '\r' -> quoted.append("\\r")
                                    '\t' -> quoted.append("\\t")
                                    '"' -> quoted.append("\\\"")
                                    else -> quoted.append(c)
                                }
                            }
                            quoted.append("\"")
                            sb.append(quoted.toString())
                        }

                        if (i == lastIndex) break
                        i++
                    }
                }

                sb.toString()
            }

            else -> super.toString()
        }
    }
}
