package unnamed

/** The user's setting: switched on or off, its choices and the current one. */
data class UserSettings(val isEnabled: Boolean, val entries: List<String>, val currentValue: String?)
