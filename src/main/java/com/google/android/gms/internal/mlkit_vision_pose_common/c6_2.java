/*
 * Encoder for y4_2 values with one shared instance, a. Its static block builds three ib.d_2 field
 * descriptors, named logEventKey, eventCount and inferenceDurationStats. Each descriptor carries
 * its own m1_2 numbered 1, 2 or 3.
 */
package com.google.android.gms.internal.mlkit_vision_pose_common;

public final class c6_2 implements ib.e_2 {
    public static final c6_2 a = new c6_2();

    public static final ib.d_2 b;
    public static final ib.d_2 c;
    public static final ib.d_2 d;

    static {
        ib.d_2.b_2 logEventBuilder = ib.d_2.a("logEventKey");
        m1_2 protoBuilder = new m1_2();
        // The number set on m1_2 before b() is the number the descriptor carries, so logEventKey
        // gets 1, eventCount 2 and inferenceDurationStats 3.
        protoBuilder.a(1);
        b = logEventBuilder.b(protoBuilder.b()).a();

        ib.d_2.b_2 eventCountBuilder = ib.d_2.a("eventCount");
        m1_2 protoBuilder2 = new m1_2();
        protoBuilder2.a(2);
        c = eventCountBuilder.b(protoBuilder2.b()).a();

        ib.d_2.b_2 durationBuilder = ib.d_2.a("inferenceDurationStats");
        m1_2 protoBuilder3 = new m1_2();
        protoBuilder3.a(3);
        d = durationBuilder.b(protoBuilder3.b()).a();
    }

    @Override
    public final void a(Object obj, Object obj2) {
        y4_2 inferenceStats = (y4_2) obj;
        ib.f_2 context = (ib.f_2) obj2;
        throw null;
    }
}
