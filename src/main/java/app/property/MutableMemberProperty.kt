package app.property

import lm.p_2
import zl.r_2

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
    public interface MemberSetter<T, V> : PropertySetter<V>, p_2<T, V, r_2>
}
