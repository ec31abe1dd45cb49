package unnamed

import java.lang.reflect.AnnotatedElement

// The Java type model of kotlin-reflect: elements, their annotations and the lookups over them.

abstract class AbstractJavaType

/** An element that carries annotations. */
interface AnnotationOwner {
    val annotations: Collection<*>

    fun findClassifier(fqName: FqName): FlowIterator?

    fun verify()
}

/** An element backed by a reflected Java element, null when it carries no annotations. */
interface JavaAnnotatedElement {
    val annotatedElement: AnnotatedElement?
}

/** One annotation of a Java element. */
data class FlowIterator(val annotation: Annotation)

/** The annotations declared on [owner]'s element, none when it has no element. */
fun StateFactory.getAnnotations(owner: JavaAnnotatedElement): List<FlowIterator> =
    owner.annotatedElement?.declaredAnnotations?.map(::FlowIterator).orEmpty()

/** [owner]'s annotation whose class is named [fqName], or null. */
fun StateFactory.findAnnotation(owner: JavaAnnotatedElement, fqName: FqName): FlowIterator? =
    getAnnotations(owner).firstOrNull { it.annotation.annotationClass.java.name == fqName.name }
