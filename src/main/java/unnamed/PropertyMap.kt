/*
 * Exposes a PropertyObject as a string-keyed MutableMap. Size, keys and membership checks read
 * data directly, while get and the mutating methods go through getOptAnyProperty and
 * setOptAnyProperty, with removal written as null.
 */
package unnamed

public open class PropertyMap(parent: PropertyObject? = null, name: String? = null) : PropertyObject(parent, name),
    MutableMap<String, Any?> {
  /**
   * entries and values return new collections, so changing them leaves data untouched, while keys
   * returns data.keys itself.
   */
  override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>>
    get() = data.entries.toMutableSet()

  override val keys: MutableSet<String>
    get() = data.keys

  override val size: Int
    get() = data.size

  override val values: MutableCollection<Any?>
    get() = data.values.toMutableList()


  override fun clear() {
    // Clearing writes null for every key rather than emptying data.
    data.keys.forEach { setOptAnyProperty(it, null) }
  }

  override fun isEmpty(): Boolean = data.isEmpty()

  override fun putAll(from: Map<out String, Any?>) {
    from.forEach {
      setOptAnyProperty(it.key, it.value)
    }
  }

  override fun containsKey(key: String): Boolean = data.containsKey(key)

  override fun containsValue(value: Any?): Boolean = data.containsValue(value)

  override fun get(key: String): Any? = getOptAnyProperty(key)

  override fun put(key: String, value: Any?): Any? {
    // Read before storing, so the value the key held is returned.
    val previous = getOptAnyProperty(key)
    setOptAnyProperty(key, value)
    return previous
  }

  override fun remove(key: String): Any? {
    val previous = getOptAnyProperty(key)
    setOptAnyProperty(key, null)
    return previous
  }
}
