/*
 * Wraps a reflected Java type variable so it can be asked for annotations through the shared
 * JavaAnnotatedElement helpers. Equality, hashing and the string form all come from the wrapped
 * variable.
 */
package unnamed

import java.lang.reflect.AnnotatedElement
import java.lang.reflect.TypeVariable

class JavaTypeVariable(@JvmField val typeVariable: TypeVariable<*>) : AbstractJavaType(), AnnotationOwner, JavaAnnotatedElement {

    override val annotations: Collection<*>
        get() {
            return JavaAnnotatedElement.getAnnotations(this)
        }

    override val annotatedElement: AnnotatedElement?
        get() {
            // Null when the wrapped variable does not implement AnnotatedElement.
            return typeVariable as? AnnotatedElement
        }

    override fun verify() {
    }

    override fun findAnnotation(fqName: FqName): JavaAnnotation? {
        return JavaAnnotatedElement.findAnnotation(this, fqName)
    }

    /**
     * Two wrappers are equal exactly when their type variables are equal, which keeps equals in
     * step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other is JavaTypeVariable) {
            if (typeVariable == other.typeVariable) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return typeVariable.hashCode()
    }

    override fun toString(): String {
        return JavaTypeVariable::class.java.name + ": " + typeVariable
    }
}
