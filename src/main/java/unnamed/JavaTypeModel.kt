package unnamed

import java.lang.reflect.AnnotatedElement

// The Java type model of kotlin-reflect: elements, their annotations and the lookups over them.

abstract class AbstractJavaType

/** An element that carries annotations. */
interface AnnotationOwner {
    val annotations: Collection<*>

    fun findAnnotation(fqName: FqName): JavaAnnotation?

    fun verify()
}

/** An element backed by a reflected Java element, null when it carries no annotations. */
interface JavaAnnotatedElement {
    val annotatedElement: AnnotatedElement?

    companion object {
        /** The annotations declared on [owner]'s element, none when it has no element. */
        fun getAnnotations(owner: JavaAnnotatedElement): List<JavaAnnotation> =
            owner.annotatedElement?.declaredAnnotations?.map(::JavaAnnotation).orEmpty()

        /** [owner]'s annotation whose class is named [fqName], or null. */
        fun findAnnotation(owner: JavaAnnotatedElement, fqName: FqName): JavaAnnotation? =
            getAnnotations(owner).firstOrNull { it.annotation.annotationClass.java.name == fqName.name }
    }
}

/** One annotation of a Java element. */
data class JavaAnnotation(val annotation: Annotation)
