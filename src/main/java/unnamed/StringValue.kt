/*
 * A string constant typed as the module's built-in string; toString quotes it, so abc prints as
 * "abc".
 */
package unnamed

class StringValue : ConstantValueBase {

    constructor(value: String) : super(value)

    constructor(value: Any?) : super(value)

    override fun getType(module: ModuleInfo): TypeRef {
        return module.builtIns.stringType
    }

    override fun toString(): String {
        return "\"" + (value as String) + '"'
    }
}
