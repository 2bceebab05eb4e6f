package app.property

import kotlin.jvm.functions.Function2
import kotlin.Unit

/**
 * Represents a mutable property with receiver whose value can be read and set by a function call.
 *
 * @param T the type of the receiver.
 * @param V the type of the value.
 */
public interface MutableMemberProperty<T, V> : MemberProperty<T, V>, PropertyMetadata<V> {

    /**
     * Returns the setter function of this property.
     */
    val setter: MemberSetter<T, V>

    /**
     * Represents a setter function of a mutable property.
     */
    public interface MemberSetter<T, V> : PropertySetter<V>, Function2<T, V, Unit>
}
