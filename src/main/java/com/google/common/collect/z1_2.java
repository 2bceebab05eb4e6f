/*
 * Keeps the k smallest elements offered, in a buffer of 2k slots. b appends an element freely
 * until k are held. After that it appends only elements below the threshold e. When the buffer
 * fills, g moves the k smallest to the front and recomputes e. f sorts the held elements, trims
 * them to k and returns a read-only copy, and the instance can keep accepting elements afterwards.
 */
package com.google.common.collect;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import checks.Checks;
import mathutil.MathUtils;

/**
 * Keeps the k smallest elements offered, ordered by the given comparator.
 */
public final class z1_2<T> {
    public final Comparator<? super T> b;

    /* number of elements to keep */
    public final int a;

    /* candidate buffer of size 2k, pruned back to k when it fills up */
    public final T[] c;

    /* number of elements currently in the buffer */
    public int d;

    /* largest element among the kept ones */
    public T e;

    /**
     * The upper bound on k keeps the 2k buffer length from overflowing an int. With k = 0 the
     * buffer is empty and b ignores every element.
     */
    public z1_2(Comparator<? super T> comparator, int k) {
        this.b = Checks.checkNotNull(comparator, "comparator");
        this.a = k;
        Checks.checkArgument(k >= 0, "k (%s) must be >= 0", k);
        Checks.checkArgument(k <= 1073741823, "k (%s) must be <= Integer.MAX_VALUE / 2", k);
        this.c = (T[]) new Object[MathUtils.multiply(k, 2)];
        this.d = 0;
        this.e = null;
    }

    public static <T> z1_2<T> a(int k, Comparator<? super T> comparator) {
        return new z1_2<>(comparator, k);
    }

    /**
     * Once k elements are held, an element equal to or above e is dropped, so e stays an upper
     * bound for the whole buffer. Example with k = 2: offering 5, 3, 4, 1 stores 5 (e = 5) and 3,
     * then stores 4 and 1 because each is below 5. The last store makes d = 4 = 2k and calls g.
     */
    public void b(T element) {
        int k = this.a;
        if (k != 0) {
            int size = this.d;
            if (size == 0) {
                this.c[0] = element;
                this.e = element;
                this.d = 1;
            } else if (size < k) {
                T[] buffer = this.c;
                int index = this.d;
                this.d = index + 1;
                buffer[index] = element;
                // While the first k slots fill, e tracks the running maximum, since every one of
                // those elements is kept.
                if (this.b.compare(element, e1_2.a(this.e)) > 0) {
                    this.e = element;
                }
            } else if (this.b.compare(element, e1_2.a(this.e)) < 0) {
                T[] buffer = this.c;
                int index = this.d;
                this.d = index + 1;
                buffer[index] = element;
                if (this.d == this.a * 2) {
                    g();
                }
            }
        }
    }

    public void c(Iterator<? extends T> iterator) {
        while (iterator.hasNext()) {
            b(iterator.next());
        }
    }

    /* moves everything smaller than the pivot to the left of it and returns the pivot's new index */
    public final int d(int left, int right, int pivotIndex) {
        // This is a Lomuto partition. The pivot value is lifted out and the rightmost element
        // fills its slot. The scan swaps each smaller element into a growing prefix, then the
        // pivot goes to the end of that prefix and the displaced element moves to right. Elements
        // equal to the pivot end up on its right.
        T pivot = e1_2.a(this.c[pivotIndex]);
        this.c[pivotIndex] = this.c[right];
        int pivotNewIndex = left;
        int index = left;
        while (index < right) {
            if (this.b.compare(e1_2.a(this.c[index]), pivot) < 0) {
                e(pivotNewIndex, index);
                pivotNewIndex++;
            }
            index++;
        }
        this.c[right] = this.c[pivotNewIndex];
        this.c[pivotNewIndex] = pivot;
        return pivotNewIndex;
    }

    public final void e(int first, int second) {
        T element = this.c[first];
        this.c[first] = this.c[second];
        this.c[second] = element;
    }

    /**
     * Example with k = 2 and buffer 5, 3, 4 (d = 3): the sort gives 3, 4, 5, slots from index 2 on
     * are cleared, d becomes 2 and e becomes 4. When d is at most k, nothing is trimmed and e is
     * unchanged.
     */
    public List<T> f() {
        Arrays.sort(this.c, 0, this.d, this.b);
        int size = this.d;
        int k = this.a;
        if (size > k) {
            T[] buffer = this.c;
            Arrays.fill(buffer, k, buffer.length, null);
            this.d = this.a;
            this.e = this.c[this.d - 1];
        }
        return Collections.unmodifiableList(Arrays.asList(Arrays.copyOf(this.c, this.d)));
    }

    /* quickselect so the k smallest elements sit at the front, falling back to a sort after too many rounds */
    public final void g() {
        int left = 0;
        int right = (this.a * 2) - 1;
        // If the round cap is reached, only the current left..right range is sorted. That is
        // enough, because everything left of it is smaller and everything right of it is no
        // smaller.
        int maxIterations = MathUtils.log2(0 + right, RoundingMode.CEILING) * 3;
        int iterations = 0;
        int minThresholdPosition = 0;
        while (left < right) {
            int pivotNewIndex = d(left, right, (left + right) + 1 >>> 1);
            // A pivot that lands exactly at k has every element in slots 0..k-1 compare below it,
            // so selection is done. A pivot above k narrows the search to the left, and one below
            // k narrows it to the right.
            if (pivotNewIndex > this.a) {
                right = pivotNewIndex - 1;
            } else if (pivotNewIndex >= this.a) {
                break;
            } else {
                // Taking at least left + 1 ensures progress when the pivot was the smallest in the
                // range. The recorded pivot position compares no lower than anything before it.
                left = Math.max(pivotNewIndex, left + 1);
                minThresholdPosition = pivotNewIndex;
            }
            iterations++;
            if (iterations >= maxIterations) {
                Arrays.sort(this.c, left, right + 1, this.b);
                break;
            }
        }
        this.d = this.a;
        // e becomes the maximum of slots 0..k-1. The search can start at minThresholdPosition
        // because every earlier slot compares below that pivot. Slots k..2k-1 are then treated as
        // free and get overwritten by later stores.
        this.e = e1_2.a(this.c[minThresholdPosition]);
        for (int index = minThresholdPosition + 1; index < this.a; index++) {
            if (this.b.compare(e1_2.a(this.c[index]), e1_2.a(this.e)) > 0) {
                this.e = this.c[index];
            }
        }
    }
}
