// Stand-in for EasingInterpolator's Ease (com.daasuu.ei is not served): the easing curves the app uses.
package com.daasuu.ei;

public enum Ease { LINEAR, QUAD_IN, QUAD_OUT, QUAD_IN_OUT }
