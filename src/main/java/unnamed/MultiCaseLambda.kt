/*
 * A four-argument function whose behaviour is chosen by caseIndex, with the captured value as its
 * context. Case 0 resolves a font through the captured FontResolverState. Case 1 has the database
 * cursor factory shape: it binds the captured query before creating an SQLiteCursor. Cases 2 and 3
 * are composable item bodies that fill in the change bitmask before deciding whether to skip.
 * Every argument is cast, so an argument of the wrong type fails at its cast.
 */
package unnamed

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import kotlin.jvm.internal.Lambda

class MultiCaseLambda(captured: Any?, val caseIndex: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    val captured: Any? = captured

    /**
     * Ignores spec and always selects case 3, with the list as the captured value.
     */
    constructor(list: List<*>, spec: ItemSpec) : this(list, 3)

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val family = arg1 as FontFamilySpec
                val weight = arg2 as FontWeightSpec
                val style = (arg3 as FontStyleSpec).value
                val synthesis = (arg4 as FontSynthesisSpec).value
                val font = ((captured as FontResolverState).resolver as FontResolver).resolve(family, weight, style, synthesis)
                return when (font) {
                    is ResolvedFont -> {
                        font.value as Typeface
                    }
                    else -> {
                        // A result that is not a ResolvedFont is pushed onto the chain in
                        // lastResult, linked to the previous holder, before its value is returned
                        // as a Typeface.
                        val holder = ResultHolder(font, captured.lastResult)
                        captured.lastResult = holder
                        holder.value as Typeface
                    }
                }
            }

            1 -> {
                // The query argument must be non-null, because the !! below throws before any
                // binding or cursor is made.
                arg1 as SQLiteDatabase?
                val driver = arg2 as SQLiteCursorDriver?
                val editTable = arg3 as String?
                val query = arg4 as SQLiteQuery?
                (captured as BindableQuery).bindTo(QueryProgram(query!!))
                return SQLiteCursor(driver, editTable, query)
            }

            2 -> {
                val dataState = arg1 as ListItemScope
                @Suppress("NAME_SHADOWING") val index = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                @Suppress("NAME_SHADOWING") var changed = (arg4 as Number).toInt()

                // When the first-parameter bits are zero the composer is asked: 4 if dataState
                // changed, else 2. For changed = 0 and no change this gives 2, and 2 and 0x28B is
                // 2, not 130, so the body runs.
                if (changed and 0xE == 0) {
                    changed = changed or if (composer.changed(dataState)) 4 else 2
                }
                if (changed and 0x28B == 130 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the first-parameter bits are forwarded to the content.
                    @Suppress("UNCHECKED_CAST")
                    (captured as ContentLambda<ListItemScope, Composer, Int>).invoke(dataState, composer, changed and 0xE)
                }
                return Unit
            }

            else -> {
                val dataState = arg1 as ListItemScope
                @Suppress("NAME_SHADOWING") val index = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                @Suppress("NAME_SHADOWING") var changed = (arg4 as Number).toInt()

                if (changed and 0xE == 0) {
                    changed = changed or if (composer.changed(dataState)) 4 else 2
                }
                // The index bits are filled the same way, with 32 if the index changed and 16
                // otherwise.
                if (changed and 0x70 == 0) {
                    changed = changed or if (composer.changedInt(index)) 32 else 16
                }
                if (changed and 0x2DB == 146 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Only a null list element is accepted here; anything else fails the cast.
                    if ((captured as List<*>)[index] != null) {
                        throw ClassCastException()
                    }
                    composer.startReplaceGroup(1116704325)
                    ContentRenderer.render(PainterResult.composableLambda(composer, 2121636784, RenderLambda(18)), composer, 6)
                    composer.endGroup(false)
                }
                return Unit
            }
        }
    }

}
