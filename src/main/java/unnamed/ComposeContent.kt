package unnamed

import android.database.sqlite.SQLiteProgram
import android.graphics.Typeface
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

// Composables and their inputs: the icon, the dialog content, list items and font resolution.

typealias ContentLambda<A, B, C> = (A, B, C) -> Unit

/** An icon's modifier: what it is announced as. */
class IconSpec(val description: String?)

/** Lays out an icon of [size] showing a value between [minValue] and [maxValue]; skipped when nothing changed. */
fun Icon(modifier: IconSpec, size: Long, minValue: Float, maxValue: Float, composer: Composer, changed: Int, flags: Int) {
    composer.startGroup(-1380582716)
    val inputsChanged = composer.changed(modifier) or composer.changed(size) or composer.changed(minValue) or composer.changed(maxValue)
    if (!inputsChanged && changed and 1 == 0 && composer.isSkipping()) composer.skipToGroupEnd()
    composer.endGroup()
}

/** A dialog's shown title and icon. */
class DialogState {
    var title: String? = null
        private set
    var icon: IconSpec? = null
        private set

    fun show(title: String, icon: IconSpec?) {
        this.title = title
        this.icon = icon
    }
}

class DialogColors(val container: Long, val content: Long)

class DialogButtonsShapes(val cornerRadius: Float)

/** Whether the dialog's button is pressed. */
class InteractionState(val pressed: Boolean)

interface ListItemScope
interface ItemSpec

/** A list item without content. */
class RenderLambda(val caseIndex: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.isSkipping()) composer.skipToGroupEnd()
    }
}

object ContentRenderer {
    /** MutableSharedFlow with Kotlin's defaults: mask bit 2 the extra capacity (0), bit 4 the overflow (SUSPEND). */
    fun create(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow?, mask: Int): MutableSharedFlow<Any?> =
        MutableSharedFlow(
            replay,
            if (mask and 2 != 0) 0 else extraBufferCapacity,
            if (mask and 4 != 0 || onBufferOverflow == null) BufferOverflow.SUSPEND else onBufferOverflow,
        )

    /** Runs a composable body of the app's composer in its own group. */
    fun render(content: Any, composer: Composer, changed: Int) {
        composer.startGroup(-1027516349)
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 0xE)
        composer.endGroup()
    }

    /** The dialog's content: shows [title] and [icon] when they changed or the caller forces it (bit 0). */
    fun render(
        state: DialogState, title: String, icon: IconSpec?, colors: DialogColors, shape: DialogButtonsShapes,
        elevation: Float, interactionSource: InteractionState, composer: androidx.compose.runtime.Composer, changed: Int, default: Int,
    ) {
        composer.startReplaceGroup(1464306591)
        if ((composer.changed(title) or composer.changed(icon) or (changed and 1 != 0)) || !composer.skipping) state.show(title, icon)
        composer.endReplaceGroup()
    }
}

class FontFamilySpec(val name: String)
class FontWeightSpec(val weight: Int)
class FontStyleSpec(val value: Int)
class FontSynthesisSpec(val value: Int)

/** A typeface lookup's result; [ResolvedFont] when the family itself was found. */
open class FontResult(val value: Any)

class ResolvedFont(value: Typeface) : FontResult(value)

/** Results handed out before their family loaded, newest first. */
class ResultHolder(val result: Any, val next: ResultHolder?) {
    val value: Any get() = (result as FontResult).value
}

/** Resolves families through [loader]; one it cannot load yet falls back to the default typeface. */
class FontResolver(private val loader: (FontFamilySpec) -> Typeface?) {
    /** [style] 1 is italic. */
    fun resolve(family: FontFamilySpec, weight: FontWeightSpec, style: Int, synthesis: Int): Any {
        val loaded = loader(family)
        val styled = Typeface.create(loaded ?: Typeface.DEFAULT, weight.weight.coerceIn(1, 1000), style == 1)
        return if (loaded != null) ResolvedFont(styled) else FontResult(styled)
    }
}

class FontResolverState(val resolver: Any) {
    var lastResult: ResultHolder? = null
}

/** A query that binds its arguments to a compiled program (Room's SupportSQLiteQuery). */
interface BindableQuery {
    fun bindTo(program: QueryProgram)
}

/** A query whose [args] are bound in order from index 1 (Room's SimpleSQLiteQuery). */
class ArgsQuery(private val args: Array<out Any?>) : BindableQuery {
    override fun bindTo(program: QueryProgram) = args.forEachIndexed { i, arg ->
        when (arg) {
            null -> program.bindNull(i + 1)
            is String -> program.bindString(i + 1, arg)
            is Long -> program.bindLong(i + 1, arg)
            is Int -> program.bindLong(i + 1, arg.toLong())
            else -> throw IllegalArgumentException("Cannot bind $arg at index ${i + 1}")
        }
    }
}

class QueryProgram(private val program: SQLiteProgram) {
    fun bindString(index: Int, value: String) = program.bindString(index, value)
    fun bindLong(index: Int, value: Long) = program.bindLong(index, value)
    fun bindNull(index: Int) = program.bindNull(index)
}

/** The app composer's composable lambda: runs [block] in a group under [key]. */
fun PainterResult.Companion.composableLambda(composer: Composer, key: Int, block: Any): Content = { c, changed ->
    c.startGroup(key)
    @Suppress("UNCHECKED_CAST")
    (block as Content).invoke(c, changed)
    c.endGroup()
}
