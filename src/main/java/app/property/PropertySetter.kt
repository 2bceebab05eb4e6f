package app.property

import app.property.b_2
import kotlin.Unit
import kotlin.Function

/**
 * Combines b_2 over V with Function over Unit.
 */
interface PropertySetter<V> : b_2<V>, Function<Unit>
