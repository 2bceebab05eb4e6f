/*
 * Gathers one text item's settings in mutable fields with defaults: content, alignment, font,
 * stroke, background, padding, gradient colors with positions, and shadows. It implements
 * Serializable so an instance can go into a Java serialization stream.
 */
package app.text

import android.graphics.Color
import android.text.Layout
import java.io.Serializable

/**
 * copy() on this data class is shallow: shadowList, colors and positions stay shared with the
 * copy, so changing their contents alters both objects.
 */
data class TextModel(
    var uiStyle: Int = 0,
    var uiColor: Int = Color.WHITE,
    var textAlignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
    var content: String = "Enter Text",
    var isGlowFont: Boolean = false,
    var isStrokeFont: Boolean = false,
    var fontFamily: String = "  ",
    var fontStyle: Int = 0,
    var fontColor: Int = Color.WHITE,
    var fontSize: Int = 24,
    var shadowList: ArrayList<Shadow> = ArrayList(),
    var strokeColor: Int = 0,
    var strokeWidth: Int = 0,
    var bgColor: Int = 0,
    var bgStrokeColor: Int = 0,
    var bgRadius: Int = 24,
    var bgStrokeWidth: Int = 4,
    var padding: Padding = Padding(12F, 6F, 12F, 6F),
    var isGradient: Boolean = false,
    var colors: IntArray = intArrayOf(),
    var positions: FloatArray = floatArrayOf(),
    var isShadowStroke: Boolean = false,
    var shadowStrokeWidth: Int = 0,
    var shadowStrokeColor: Int = 0,
    var styleName: String = "",
    var fontName: String = ""
): Serializable
