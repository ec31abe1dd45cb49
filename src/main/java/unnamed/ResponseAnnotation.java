package unnamed;

import java.lang.annotation.Annotation;

import kotlinx.serialization.json.JsonIgnoreUnknownKeys;

/**
 * The trading response's JsonIgnoreUnknownKeys, as an instance; in Java because Kotlin classes
 * cannot implement an annotation.
 */
public final class ResponseAnnotation implements JsonIgnoreUnknownKeys {
    @Override
    public Class<? extends Annotation> annotationType() {
        return JsonIgnoreUnknownKeys.class;
    }
}
