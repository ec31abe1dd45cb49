/*
 * Holds one record id, fixed at construction and read-only.
 */
package unnamed

class IdHolder(val id: RecordId)
