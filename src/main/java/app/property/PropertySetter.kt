package app.property

import app.property.b_2
import zl.r_2

/**
 * Combines b_2 over V with zl.b_2 over r_2.
 */
interface PropertySetter<V> : b_2<V>, zl.b_2<r_2>
