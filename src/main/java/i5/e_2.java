/*
 * Two-argument function over a char sequence and a start index. It finds the first position at or
 * after the start where any string from list b occurs and returns a pair of that index and the
 * matched length, or null. The flag d selects case-insensitive comparison. A case-sensitive
 * single-string list goes through f_2.B; otherwise each position is tried in turn, testing the
 * strings in list order.
 */
package i5;

import app.functions.p_2;

import reflect.h_2;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class e_2 extends h_2 implements p_2 {
    public final List<String> b;
    public final boolean d;

    public e_2(List<String> list, boolean z) {
        super(2);
        this.b = list;
        this.d = z;
    }

    @Override
    public final Object e(Object o, Object o1) {
        CharSequence charSequence = (CharSequence) o;
        int i = ((Number) o1).intValue();
        t4.d_2 result;
        List<String> list = this.b;
        boolean z = this.d;
        // The single-search path is used only when the list has exactly one string and d is false;
        // everything else uses the position scan.
        if (z || list.size() != 1) {
            // A negative start is clamped to 0.
            i = i < 0 ? 0 : i;
            // The scan runs from i toward the sequence length, stopping at the range's b value and
            // moving by its d_4 step.
            f5.f_2 indicesRange = new f5.h_2(i, charSequence.length());
            if (charSequence instanceof String) {
                int last = indicesRange.b;
                int step = indicesRange.d_4;
                // An empty range returns null without scanning; for example, start 10 on a
                // 5-character string with step 1 has i greater than last.
                if ((step <= 0 || i > last) && (step >= 0 || last > i)) {
                    result = null;
                } else {
                    int currentIndex = i;
                    while (true) {
                        // At each position the strings are tried in list order and the first match
                        // wins. With ["ab","abc"] at a position holding "abc", the result is "ab"
                        // with length 2.
                        Iterator<String> it = list.iterator();
                        String said;
                        while (true) {
                            if (!it.hasNext()) {
                                said = null;
                                break;
                            }
                            said = it.next();
                            // The candidate is compared from its offset 0 against the text at
                            // currentIndex for its full length; a candidate that runs past the end
                            // of the text does not match.
                            if (d_2.v(said, 0, (String) charSequence, currentIndex, said.length(), z)) {
                                break;
                            }
                        }
                        if (said != null) {
                            result = new t4.d_2(currentIndex, said);
                            break;
                        } else if (currentIndex == last) {
                            result = null;
                            break;
                        } else {
                            currentIndex += step;
                        }
                    }
                }
            } else {
                // Sequences that are not Strings follow the same scan, but compare through f_2.C.
                int last = indicesRange.b;
                int step = indicesRange.d_4;
                if ((step <= 0 || i > last) && (step >= 0 || last > i)) {
                    result = null;
                } else {
                    int currentIndex = i;
                    while (true) {
                        Iterator<String> it = list.iterator();
                        String next;
                        while (true) {
                            if (!it.hasNext()) {
                                next = null;
                                break;
                            }
                            next = it.next();
                            if (f_2.C(next, charSequence, currentIndex, next.length(), z)) {
                                break;
                            }
                        }
                        if (next != null) {
                            result = new t4.d_2(currentIndex, next);
                            break;
                        } else if (currentIndex == last) {
                            result = null;
                            break;
                        } else {
                            currentIndex += step;
                        }
                    }
                }
            }
        } else {
            int size = list.size();
            if (size == 0) {
                throw new NoSuchElementException("List is empty.");
            }
            if (size != 1) {
                throw new IllegalArgumentException("List has more than one element.");
            }
            String secondObj = list.get(0);
            // A negative index means the single string does not occur from position i on, and the
            // result is null.
            int index = f_2.B(charSequence, secondObj, i, false, 4);
            result = index >= 0 ? new t4.d_2(index, secondObj) : null;
        }
        if (result != null) {
            // The matched string is swapped for its length. For "xxabc" with list ["abc","q"] from
            // 0, the match (2, "abc") becomes (2, 3).
            return new t4.d_2<>(result.a, Integer.valueOf(((String) result.b).length()));
        }
        return null;
    }
}
