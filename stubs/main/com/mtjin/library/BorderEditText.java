// Stand-in for BorderEditText (com.mtjin.library is not served): an EditText whose background colour can be
// set from a colour string such as "#FFFFFFFF".
package com.mtjin.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class BorderEditText extends AppCompatEditText {
    public BorderEditText(Context context) { super(context); }

    public BorderEditText(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setBackgroundColor(String color) { setBackgroundColor(Color.parseColor(color)); }
}
