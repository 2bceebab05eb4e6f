package app.property

import app.property.b_2
import kotlin.Function

/**
 * Represents a Kotlin property.
 *
 * @param V the type of the value.
 */
public interface PropertyMetadata<V> : b_2<V> {
    /** `true` if the property declared with the `lateinit` modifier. */
    val isLateinit: Boolean
    /** `true` if the property declared with the `const` modifier. */
    val isConst: Boolean

    /**
     * Represents a property accessor function.
     */
    public interface PropertyAccessor<V> : b_2<V>, Function<V>
}
