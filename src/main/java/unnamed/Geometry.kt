package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.node.LayoutNode
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda as composeLambda
import java.text.BreakIterator

// Sizes, densities and shapes as Compose packs and passes them.

/** Pixels per dp (Compose's Density). */
open class ScreenDensity(val density: Float) {
    fun toPx(dp: Float): Float = dp * density
}

/** Width and height packed into one Long as two float bit patterns, width high (Compose's Size). */
object DpConverter {
    fun width(size: Long): Float = Offsets.x(size)

    fun height(size: Long): Float = Offsets.y(size)
}

object ScaleFactor {
    /** Packs two floats the way [DpConverter] reads them. */
    fun pack(x: Float, y: Float): Long = Offsets.pack(x, y)

    fun requireOwner(node: LayoutNode): Owner = NodeOwners.requireOwner(node)
}

object RectFactory {
    fun fromOffsetAndSize(offset: PointerOffset, size: Long): OffsetRange =
        OffsetRange(offset.x, offset.y, offset.x + DpConverter.width(size), offset.y + DpConverter.height(size))
}

/** A shape's outline (Compose's Outline). */
abstract class PainterResult {
    companion object {
        fun composableLambda(composer: Composer, key: Int, block: Any): ComposableLambda = composeLambda(composer, key, true, block)
    }
}

/** A rectangular outline. */
class PainterImpl(val rect: OffsetRange) : PainterResult()

object Spacing {
    /** How far a scroll container's clip reaches past its sides, in dp (Compose's MaxSupportedElevation). */
    const val extent = 30f
}

/** Places items along a row or column (Compose's Arrangement helpers). */
object ArrangementUtils {
    /** Items start at 0, one after another; [reverse] walks them from the last. */
    fun placeAtStart(sizes: IntArray, outPositions: IntArray, reverse: Boolean) = place(0, sizes, outPositions, reverse)

    fun placeFromStart(sizes: IntArray, outPositions: IntArray, reverse: Boolean) = placeAtStart(sizes, outPositions, reverse)

    /** Items end at [totalSize]. */
    fun placeAtEnd(totalSize: Int, sizes: IntArray, outPositions: IntArray, reverse: Boolean) =
        place(totalSize - sizes.sum(), sizes, outPositions, reverse)

    private fun place(start: Int, sizes: IntArray, outPositions: IntArray, reverse: Boolean) {
        var current = start
        for (i in if (reverse) sizes.indices.reversed() else sizes.indices) {
            outPositions[i] = current
            current += sizes[i]
        }
    }
}

/** A text range packed into one Long, start high (Compose's TextRange). */
object TextRangeFactory {
    fun of(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)

    fun range(start: Int, end: Int): Long = of(start, end)
}

/** The word around an offset, by the word BreakIterator. */
object WordBoundaries {
    /** The offset itself at a word's start, else the boundary before it. */
    fun wordStart(offset: Int, text: CharSequence): Int {
        val words = iterator(text)
        return if (offset < text.length && words.isBoundary(offset)) offset else maxOf(words.preceding(offset), 0)
    }

    /** The boundary after [offset], or the text's end. */
    fun wordEnd(offset: Int, text: CharSequence): Int =
        if (offset >= text.length) text.length else iterator(text).following(offset)

    private fun iterator(text: CharSequence) = BreakIterator.getWordInstance().apply { setText(text.toString()) }
}

/** A laid-out text (Compose's TextLayoutResult): its input's annotated text. */
class TextLayoutInfo(val layoutInput: Input) {
    class Input(val annotatedText: AnnotatedText)

    class AnnotatedText(val content: Content)

    class Content(val text: String)
}

/** Text with style spans. */
interface StyledText : CharSequence

data class PointValue(val x: Float, val y: Float)
