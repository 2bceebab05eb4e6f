/*
 * Holds one text-label style as a set of mutable fields: font, glow, stroke, shadow layers,
 * background box, padding, gradient colors and a simulated shadow stroke. The class overrides
 * equals and hashCode so that its two array fields are compared by content rather than by
 * reference, as a data class would otherwise compare them. Both methods walk the same twenty-one
 * fields in the same order, so a field added to the constructor must be added to both, or equal
 * styles may hash differently.
 */
package com.talvavia.ninjiaslideshow.models

import android.graphics.Color
import app.text.Padding
import app.text.Shadow
import java.io.Serializable

/**
 * Java serialization of an instance also needs Shadow and Padding to be serializable, since
 * shadowList and padding are written out with it.
 */
data class StyleLabelModel(var styleName:String = "", //样式名称
                           var fontName : String, //字体名称
                           var coverId : Int, //字体封面图
                           var isGlowFont : Boolean = false, // 是否是发光字体样式
                           var isStrokeFont : Boolean = false, // 是否是描边字体样式
                           var shadowList: ArrayList<Shadow>  = ArrayList<Shadow>(), //布局样式的阴影参数 可能有多层
                           var strokeColor : Int = 0, //描边的颜色
                           var strokeWidth: Int = 0, //描边宽度
                           var bgColor : Int = 0, //背景的颜色
                           var bgStrokeColor: Int = 0, //背景描边的颜色
                           var bgRadius : Int = 0, //背景圆角大小
                           var bgStrokeWidth : Int = 0,  //背景描边的宽度
                           var padding : Padding = Padding(), //padding 的大小
                           var fontColor : Int = Color.BLACK, //字体颜色
                           var fontSize : Int = 24, //字体大小
                           // 渐变色字体样式相关
                           var isGradient : Boolean = false, // 是否是渐变色字体样式
                           var colors : IntArray = IntArray(0), //渐变色字体颜色数组
                           var positions : FloatArray = FloatArray(0), //渐变色字体位置数组

                           var isShadowStroke :Boolean = false,//是否是模拟阴影描边
                           var shadowStrokeWidth : Int = 0,  //模拟阴影描边的描边宽度
                           var shadowStrokeColor : Int = 0 //模拟阴影描边的描边颜色
       ):Serializable {

       override fun equals(o: Any?): Boolean {
              if (this === o) return true
              // Comparing runtime classes rejects null and any other type before the cast below.
              if (javaClass != o?.javaClass) return false

              o as StyleLabelModel

              if (styleName != o.styleName) return false
              if (fontName != o.fontName) return false
              if (coverId != o.coverId) return false
              if (isGlowFont != o.isGlowFont) return false
              if (isStrokeFont != o.isStrokeFont) return false
              if (shadowList != o.shadowList) return false
              if (strokeColor != o.strokeColor) return false
              if (strokeWidth != o.strokeWidth) return false
              if (bgColor != o.bgColor) return false
              if (bgStrokeColor != o.bgStrokeColor) return false
              if (bgRadius != o.bgRadius) return false
              if (bgStrokeWidth != o.bgStrokeWidth) return false
              if (padding != o.padding) return false
              if (fontColor != o.fontColor) return false
              if (fontSize != o.fontSize) return false
              if (isGradient != o.isGradient) return false
              // contentEquals compares elements, so two separate arrays such as intArrayOf(1, 2)
              // and intArrayOf(1, 2) count as equal here, and two empty default arrays also match.
              if (!colors.contentEquals(o.colors)) return false
              if (!positions.contentEquals(o.positions)) return false
              if (isShadowStroke != o.isShadowStroke) return false
              if (shadowStrokeWidth != o.shadowStrokeWidth) return false
              if (shadowStrokeColor != o.shadowStrokeColor) return false

              return true
       }

       /**
        * Each step multiplies the running value by 31 and adds the next field's hash, with Int
        * overflow simply wrapping; Int fields add their raw value.
        */
       override fun hashCode(): Int {
              var result = styleName.hashCode()
              result = 31 * result + fontName.hashCode()
              result = 31 * result + coverId
              result = 31 * result + isGlowFont.hashCode()
              result = 31 * result + isStrokeFont.hashCode()
              result = 31 * result + shadowList.hashCode()
              result = 31 * result + strokeColor
              result = 31 * result + strokeWidth
              result = 31 * result + bgColor
              result = 31 * result + bgStrokeColor
              result = 31 * result + bgRadius
              result = 31 * result + bgStrokeWidth
              result = 31 * result + padding.hashCode()
              result = 31 * result + fontColor
              result = 31 * result + fontSize
              result = 31 * result + isGradient.hashCode()
              // contentHashCode keeps the hash consistent with contentEquals above, so equal
              // arrays in separate instances give the same result, as HashMap and HashSet lookups
              // require.
              result = 31 * result + colors.contentHashCode()
              result = 31 * result + positions.contentHashCode()
              result = 31 * result + isShadowStroke.hashCode()
              result = 31 * result + shadowStrokeWidth
              result = 31 * result + shadowStrokeColor
              return result
       }

}
