package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/** Хранит переданную ссылку на функцию двух аргументов. */
class FunctionRefHolder(
    function: Function2<*, *, *>,
) {
    /**
     * The cast throws ClassCastException unless given a FunctionReferenceImpl.
     */
    @JvmField
    val reference: FunctionReferenceImpl = (function as FunctionReferenceImpl)

}
