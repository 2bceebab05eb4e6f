/*
 * Extends i2_2 with overrides of a, which takes a g4_2, and b, which takes an i4_2 and a value.
 */
package com.google.android.gms.internal.mlkit_vision_pose_common;

public final class c3_2 extends i2_2 {
    @Override
    public final Object a(g4_2 jsonReader) {
        throw null;
    }

    @Override
    public final void b(i4_2 jsonWriter, Object obj) {
        throw null;
    }
}
