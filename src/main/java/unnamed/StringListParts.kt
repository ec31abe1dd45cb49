package unnamed

// What UnmodifiableStringList views: a string list's backing store and its read-only iterators.

interface ListElement

interface StringListView {
    fun asUnmodifiableList(): List<Any?>

    fun asRandomAccess(): StringListView

    fun getRaw(index: Int): Any?

    fun rejectAdd(element: ListElement)
}

class StringListBacking(@JvmField val items: MutableList<Any?> = ArrayList()) {
    fun get(index: Int): Any? = items[index]

    fun size(): Int = items.size
}

/** Iterates the list's backing store; removing throws. */
class UnmodifiableIterator(list: UnmodifiableStringList) : Iterator<Any?> by list.backing.items.iterator()

/** Iterates the list's backing store from [index]; set, add and remove throw. */
class UnmodifiableListIterator(list: UnmodifiableStringList, index: Int) :
    ListIterator<Any?> by list.backing.items.listIterator(index)
