/*
 * Finds the first LabeledEnum constant whose text StringMatcher.matches the input, returning null
 * when none matches.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class StringEnumLookup private constructor() {
	// Public constructor taking the default-constructor marker.
	constructor(marker: DefaultConstructorMarker?) : this()

	public fun fromString(input: String?): LabeledEnum? =
		LabeledEnum.values().find { StringMatcher.matches(it.text, input) }
}
