package unnamed

import androidx.compose.runtime.mutableStateOf

// Small observable values and the scroll and pager states built on them.

typealias FloatState = StateValue<Float>
typealias IntState = StateValue<Int>

class StateValue<T>(initial: T) {
    private val state = mutableStateOf(initial)

    fun current(): T = state.value

    fun update(value: T) {
        state.value = value
    }
}

object Rounding {
    fun toInt(value: Float): Int = Math.round(value)
}

/** A scroll position clamped to 0..maxValue; [accumulator] keeps the unused fraction of a pixel. */
class ScrollHolder(initial: Float, maxValue: Int) {
    val position = FloatState(initial)
    val maxValue = IntState(maxValue)
    var accumulator = 0f
}

/** One laid-out page: where it starts, and its placeables' offsets as (x, y) pairs. */
class MeasuredPage(val index: Int, var offset: Int, val placeableOffsets: IntArray, val isVertical: Boolean)

/** The pages a pager measure produced. */
class PageLayoutResult(
    val visiblePages: List<MeasuredPage>,
    val pageSize: Int,
    val spacing: Int,
    val viewportStart: Int,
    val viewportEnd: Int,
    var firstPageOffset: Int,
    var offsetFraction: Float,
    val firstPage: MeasuredPage?,
    val currentPage: MeasuredPage?,
    var canScrollBackward: Boolean,
    val remeasureNeeded: Boolean,
)

/** A pager's state (Compose's PagerState): the page position and the last layout. */
class PagedScrollState(val maxScroll: Float, initialLayout: PageLayoutResult) {
    class ScrollPosition(val owner: PagedScrollState) {
        val currentPage = IntState(0)
        val pageOffset = FloatState(0f)
    }

    val scrollPosition = ScrollPosition(this)
    var pendingScroll = 0f
    var lastConsumed = 0f
    val scrollingForward = StateFactory.mutableStateWithDefaultPolicy(false)
    val layoutInfo = StateFactory.mutableStateWithDefaultPolicy(initialLayout)
    val placementTrigger = StateFactory.mutableStateWithDefaultPolicy(Unit)
    val remeasurement = StateFactory.mutableStateWithDefaultPolicy(null)

    fun pageStride(): Int {
        val layout = layoutInfo.getValue() as PageLayoutResult
        return layout.pageSize + layout.spacing
    }

    /** Takes a new layout; the page position follows its current page unless the visible pages stayed the same. */
    fun applyMeasureResult(result: PageLayoutResult, visibleItemsStayedTheSame: Boolean) {
        layoutInfo.setValue(result)
        if (!visibleItemsStayedTheSame) result.currentPage?.let { scrollPosition.currentPage.update(it.index) }
        scrollPosition.pageOffset.update(result.offsetFraction)
    }
}

/** A pager's restored state: page, offset fraction and its page count. */
class PositionState(val currentPage: Int, val currentPageOffsetFraction: Float, val pageCount: () -> Any?)

/** Reads one element of a captured list. */
class ListLambda(val index: Int, val list: List<*>) : () -> Any? {
    override fun invoke(): Any? = list[index]
}

class SliderState(steps: Int) {
    val thumbState = mutableStateOf<Any?>(null)
    val offset = mutableStateOf(0f)
    val isReversed = mutableStateOf(false)
    val steps = mutableStateOf(steps)
    val target = mutableStateOf(0f)
    private val position = mutableStateOf(0f)

    fun fraction(): Float = position.value

    fun currentStep(): Int = Math.round(fraction() * steps.value)

    /** Moves to the nearest step and drops the drag offset. */
    fun snap() {
        position.value = currentStep().toFloat() / steps.value
        target.value = position.value
        offset.value = 0f
    }
}

/** Tracks a pointer's last offset while [tracking]. */
class PointerTracker {
    val offsetState = mutableStateOf<Any>(PointerOffset.ZERO)
    var tracking = false
}

class RatingScreen {
    class RatingModel {
        val selectedRating = StateValue<String?>(null)
    }

    val ratingModel = RatingModel()
}
