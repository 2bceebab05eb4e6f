/*
 * Encoder for za_2 values, exposed through the singleton a. At class load it creates descriptors
 * b, c and d, named inferenceCommonLogEvent, options and imageInfo. Each is built from a name plus
 * an m1_2 numbered 1 to 3.
 */
package com.google.android.gms.internal.mlkit_vision_pose_common;

public final class c7_2 implements ib.e_2 {
    public static final c7_2 a = new c7_2();

    public static final ib.d_2 b;
    public static final ib.d_2 c;
    public static final ib.d_2 d;

    static {
        ib.d_2.b_2 inferenceCommonLogEventBuilder = ib.d_2.a("inferenceCommonLogEvent");
        m1_2 protoBuilder = new m1_2();
        // Each descriptor gets a fresh m1_2 whose number follows its field's position: 1 here,
        // then 2 for options and 3 for imageInfo.
        protoBuilder.a(1);
        b = inferenceCommonLogEventBuilder.b(protoBuilder.b()).a();

        ib.d_2.b_2 optionsBuilder = ib.d_2.a("options");
        m1_2 protoBuilder2 = new m1_2();
        protoBuilder2.a(2);
        c = optionsBuilder.b(protoBuilder2.b()).a();

        ib.d_2.b_2 imageInfoBuilder = ib.d_2.a("imageInfo");
        m1_2 protoBuilder3 = new m1_2();
        protoBuilder3.a(3);
        d = imageInfoBuilder.b(protoBuilder3.b()).a();
    }

    @Override
    public final void a(Object obj, Object obj2) {
        za_2 inferenceCommonLogEvent = (za_2) obj;
        ib.f_2 context = (ib.f_2) obj2;
        throw null;
    }
}
