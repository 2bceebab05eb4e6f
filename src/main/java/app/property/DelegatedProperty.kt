package app.property

import lm.a_2

/**
 * Represents a property whose value can be read by calling it without arguments.
 *
 * @param V the type of the value.
 */
public interface DelegatedProperty<V> : PropertyMetadata<V>, a_2<V> {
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
    public interface PropertyGetter<V> : PropertyMetadata.PropertyAccessor<V>, a_2<V>
}
