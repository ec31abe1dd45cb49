/*
 * Models the backend's asset list as kotlinx.serialization classes nested under AssetsResponse:
 * each asset may carry an image and trading settings, and the settings hold plans, an optional
 * schedule and optional term values. Missing optional fields decode to null or empty lists, while
 * payload, an asset's id and the four plans are required.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The backend's asset list (bo-assets/v6/assets). */
@Serializable
data class AssetsResponse(val payload: Payload) {
    @Serializable
    data class Payload(val assets: List<Asset>)

    @Serializable
    data class Asset(
        val id: Int,
        val name: String? = null,
        @SerialName("category_id") val categoryId: Int = 0,
        val image: Image? = null,
        val trading: Trading? = null,
    )

    @Serializable
    data class Image(val path: String? = null)

    @Serializable
    data class Trading(val settings: Settings? = null)

    /**
     * plans has no default, so a settings object without it fails to decode; the snake_case keys
     * are mapped by SerialName.
     */
    @Serializable
    data class Settings(
        @SerialName("available_regions") val availableRegions: List<String> = emptyList(),
        @SerialName("option_types") val optionTypes: List<String> = emptyList(),
        val plans: Plans,
        val schedule: Schedule? = null,
        @SerialName("short_term_value") val shortTermValue: Int? = null,
        @SerialName("long_term_value") val longTermValue: Int? = null,
    )

    @Serializable
    data class Plans(val vip: Plan, val free: Plan, val gold: Plan, val standard: Plan)

    /**
     * Each plan is only its enabled flag.
     */
    @Serializable
    data class Plan(val enabled: Boolean)

    /** Each day's trading ranges as ["HH:mm", "HH:mm"] pairs, UTC. */
    @Serializable
    data class Schedule(
        val monday: List<List<String>> = emptyList(),
        val tuesday: List<List<String>> = emptyList(),
        val wednesday: List<List<String>> = emptyList(),
        val thursday: List<List<String>> = emptyList(),
        val friday: List<List<String>> = emptyList(),
        val saturday: List<List<String>> = emptyList(),
        val sunday: List<List<String>> = emptyList(),
    )
}
