package app.property

import lm.l_2

/**
 * Represents a property with receiver whose value can be read by a function call.
 *
 * @param T the type of the object that declares the property.
 * @param V the type of the value.
 */
public interface MemberProperty<T, V> : PropertyMetadata<V>, l_2<T, V> {
    /**
     * Returns the getter function of the property.
     */
    val getter: MemberPropertyGetter<T, V>

    /**
     * Returns the delegate of the property for the given receiver.
     */
    public fun getDelegate(receiver: T): Any?

    /**
     * Represents a getter function of a property with receiver.
     */
    public interface MemberPropertyGetter<T, V> : PropertyMetadata.PropertyAccessor<V>, l_2<T, V>
}
