package app.property

import kotlin.jvm.functions.Function1

/**
 * Represents a property with receiver whose value can be read by a function call.
 *
 * @param T the type of the object that declares the property.
 * @param V the type of the value.
 */
public interface MemberProperty<T, V> : PropertyMetadata<V>, Function1<T, V> {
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
    public interface MemberPropertyGetter<T, V> : PropertyMetadata.PropertyAccessor<V>, Function1<T, V>
}
