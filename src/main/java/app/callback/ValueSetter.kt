/*
 * Functional interface that hands one value of type T to a lambda.
 */
package app.callback

/**
 * 数据回调接口
 */
fun interface ValueSetter<T> {
    fun setValue(value: T)
}
