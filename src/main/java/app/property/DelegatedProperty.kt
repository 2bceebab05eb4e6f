package app.property

import kotlin.jvm.functions.Function0

/**
 * Represents a property whose value can be read by calling it without arguments.
 *
 * @param V the type of the value.
 */
public interface DelegatedProperty<V> : PropertyMetadata<V>, Function0<V> {
    /**
     * Returns getter function of this property.
     */
    val getter: PropertyGetter<V>

    /**
     * Returns an instance of the custom delegate implementation.
     */
    public val delegate: Any?

    /**
     * Getter function of this property.
     */
    public interface PropertyGetter<V> : PropertyMetadata.PropertyAccessor<V>, Function0<V>
}
