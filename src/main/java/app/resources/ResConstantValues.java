/*
 * Converts plain Java values into wrapper objects, and parses a name made of a known prefix
 * followed by a decimal number. wrapValue picks a wrapper by runtime type. For primitive arrays it
 * first boxes the elements into a list and hands it to createValueList. createValueList wraps each
 * element through wrapValue again and pairs the surviving wrappers with a factory built from the
 * component type. parseEntryName finds the first kind whose package and name prefix match, then
 * reads the rest of the name as digits into an arity.
 */
package app.resources;

import D7.e_2;
import D7.g_2;
import D7.k_2;
import D7.s_2;
import D7.t_2;
import D7.u_2;
import D7.v_2;

import kotlin.collections.CollectionsKt;

import Y6.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * kotlin-reflect's constant-value factory and function-class name parser, which the minifier merged
 * into ResUtils. Nothing in the program calls them; it stands apart so that ResUtils builds.
 */
final class ResConstantValues {

    /**
     * Values that wrapValue cannot map (it returns null) are dropped, so the result may be shorter
     * than the input.
     */
    public static D7.b_2 createValueList(List values, l_2 componentType) {
        List result = new ArrayList<>();
        // The input is copied with toList before iterating, so the loop walks a snapshot rather
        // than the caller's list.
        Iterable asList = (Iterable) CollectionsKt.toList((Iterable) values);
        for (Object val : asList) {
            // Elements coming from a primitive array are boxed numbers, chars or booleans, so each
            // one takes a scalar branch of wrapValue and none is dropped. For example, int[]{3, 7}
            // arrives as [3, 7], each element hits the Integer branch, and the result holds two
            // k_2 wrappers.
            g_2 wrapped = wrapValue(val);
            if (wrapped != null) {
                result.add(wrapped);
            }
        }
        // The component type goes only into this factory; the wrapped elements themselves are
        // built without it.
        G2.c_2 typeFactory = new G2.c_2(20, componentType);
        // The result pairs the surviving wrappers, in input order, with that factory.
        return new D7.b_2(result, typeFactory);

    }

    /**
     * Boxed primitives, strings, primitive arrays and null are wrapped; any other object returns
     * null. Float and Double share one wrapper type.
     */
    public static g_2 wrapValue(Object value) {
        g_2 result;
        List aList;
        // The boxed types don't extend one another, so a value matches at most one scalar branch.
        // Each value is unboxed through Number before it is wrapped.
        if (value instanceof Byte) {
            result = new D7.d_2(((Number) value).byteValue());
        } else if (value instanceof Short) {
            result = new u_2(((Number) value).shortValue());
        } else if (value instanceof Integer) {
            result = new k_2(((Number) value).intValue());
        } else if (value instanceof Long) {
            result = new s_2(((Number) value).longValue());
        } else if (value instanceof Character) {
            // requireNonNull cannot fail here, because instanceof has already proved the value
            // non-null.
            result = new e_2(Objects.requireNonNull((Character) value));
        } else if (value instanceof Float) {
            result = new D7.c_2(((Number) value).floatValue());
        } else if (value instanceof Double) {
            result = new D7.c_2(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            result = new D7.c_2(((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            result = new v_2((String) value);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;

            // This check always passes, because instanceof has already ruled out a null array.
            Intrinsics.checkNotNullParameter(bytes, "<this>");
            int length;
            // Empty arrays use the shared empty list and single elements a one-item list; only
            // longer arrays are copied element by element.
            if ((length = bytes.length) != 0) {
                if (length != 1) {
                    // Sized to the array length up front, so copying the elements never grows the
                    // list.
                    aList = new ArrayList(bytes.length);
                    int i = 0;

                    for(int count = bytes.length; i < count; ++i) {
                        aList.add(Byte.valueOf(bytes[i]));
                    }
                } else {
                    // A one-item list from listOf is enough here, because createValueList copies
                    // it with toList and only reads it.
                    aList = CollectionsKt.listOf(bytes[0]);
                }
            } else {
                aList = CollectionsKt.emptyList();
            }

            // The boxed list goes back through createValueList, where each element takes
            // wrapValue's Byte branch. For {1, 2} that gives two byte wrappers under the BYTE
            // component type.
            result = createValueList(aList, l_2.BYTE);
        } else if (value instanceof short[]) {
            short[] shorts = (short[]) value;
            Intrinsics.checkNotNullParameter(shorts, "<this>");
            int length;
            if ((length = shorts.length) != 0) {
                if (length != 1) {
                    // This follows the same three-way split as the byte array: none, one, or a
                    // copy of every element.
                    aList = new ArrayList(shorts.length);
                    int i = 0;

                    for(int count = shorts.length; i < count; ++i) {
                        aList.add(Short.valueOf(shorts[i]));
                    }
                } else {
                    aList = CollectionsKt.listOf(shorts[0]);
                }
            } else {
                aList = CollectionsKt.emptyList();
            }

            // Each Short returns through the Short branch, so a short array never gains int
            // wrappers.
            result = createValueList(aList, l_2.SHORT);
        } else if (value instanceof int[]) {
            int[] ints = (int[]) value;
            Intrinsics.checkNotNullParameter(ints, "<this>");
            int length;
            if ((length = ints.length) != 0) {
                if (length != 1) {
                    aList = new ArrayList(ints.length);
                    int i = 0;

                    for(int count = ints.length; i < count; ++i) {
                        aList.add(Integer.valueOf(ints[i]));
                    }
                } else {
                    aList = CollectionsKt.listOf(ints[0]);
                }
            } else {
                aList = CollectionsKt.emptyList();
            }

            // For example, int[]{5} takes the single-element path, becomes [5], and yields one
            // Integer-branch wrapper under INT.
            result = createValueList(aList, l_2.INT);
        } else if (value instanceof long[]) {
            long[] longs = (long[]) value;
            Intrinsics.checkNotNullParameter(longs, "<this>");
            int length;
            if ((length = longs.length) != 0) {
                if (length != 1) {
                    aList = new ArrayList(longs.length);
                    int i = 0;

                    for(int count = longs.length; i < count; ++i) {
                        aList.add(Long.valueOf(longs[i]));
                    }
                } else {
                    aList = CollectionsKt.listOf(longs[0]);
                }
            } else {
                aList = CollectionsKt.emptyList();
            }

            // Each Long returns through the Long branch, keeping the full 64-bit value.
            result = createValueList(aList, l_2.LONG);
        } else if (value instanceof char[]) {
            char[] chars = (char[]) value;
            Intrinsics.checkNotNullParameter(chars, "<this>");
            int length;
            if ((length = chars.length) != 0) {
                if (length != 1) {
                    aList = new ArrayList(chars.length);
                    int i = 0;

                    for(int count = chars.length; i < count; ++i) {
                        // Each char is boxed to Character, so on the way back it meets the
                        // Character branch, where requireNonNull always passes.
                        aList.add(Character.valueOf(chars[i]));
                    }
                } else {
                    aList = CollectionsKt.listOf(chars[0]);
                }
            } else {
                aList = CollectionsKt.emptyList();
            }

            result = createValueList(aList, l_2.CHAR);
        } else if (value instanceof float[]) {
            float[] floats = (float[]) value;
            Intrinsics.checkNotNullParameter(floats, "<this>");
            int length;
            if ((length = floats.length) != 0) {
                if (length != 1) {
                    aList = new ArrayList(floats.length);
                    int i = 0;

                    for(int count = floats.length; i < count; ++i) {
                        aList.add(Float.valueOf(floats[i]));
                    }
                } else {
                    aList = CollectionsKt.listOf(floats[0]);
                }
            } else {
                aList = CollectionsKt.emptyList();
            }

            // The elements return as Float objects and take the Float branch, keeping single
            // precision.
            result = createValueList(aList, l_2.FLOAT);
        } else if (value instanceof double[]) {
            double[] doubles = (double[]) value;
            Intrinsics.checkNotNullParameter(doubles, "<this>");
            int length;
            if ((length = doubles.length) != 0) {
                if (length != 1) {
                    aList = new ArrayList(doubles.length);
                    int i = 0;

                    for(int count = doubles.length; i < count; ++i) {
                        aList.add(Double.valueOf(doubles[i]));
                    }
                } else {
                    aList = CollectionsKt.listOf(doubles[0]);
                }
            } else {
                aList = CollectionsKt.emptyList();
            }

            // The elements return as Double objects and take the double branch of the shared
            // floating-point wrapper.
            result = createValueList(aList, l_2.DOUBLE);
        } else if (value instanceof boolean[]) {
            boolean[] booleans = (boolean[]) value;
            Intrinsics.checkNotNullParameter(booleans, "<this>");
            int length;
            if ((length = booleans.length) != 0) {
                if (length != 1) {
                    aList = new ArrayList(booleans.length);
                    int i = 0;

                    for(int count = booleans.length; i < count; ++i) {
                        aList.add(Boolean.valueOf(booleans[i]));
                    }
                } else {
                    aList = CollectionsKt.listOf(booleans[0]);
                }
            } else {
                aList = CollectionsKt.emptyList();
            }

            // The elements return as Boolean objects and take wrapValue's Boolean branch.
            result = createValueList(aList, l_2.BOOLEAN);
        } else if (value == null) {
            // A null input is represented by a wrapper, not by returning null.
            result = new t_2(null);
        } else {
            // Any other type falls here and returns null, for example a List or a boxed array such
            // as Integer[], which is not an int[]. createValueList drops such values.
            result = null;
        }

        return result;


    }

    /**
     * Matches the name against each kind whose package equals packageFqName and whose prefix
     * starts the name, taking the first such kind; returns null when no kind matches or the rest
     * is not a plain decimal number.
     */
    public static Z6.a_2 parseEntryName(String name, y7.b_2 packageFqName) {
        Intrinsics.checkNotNullParameter(packageFqName, "packageFqName");
        // values() lists the kinds in declaration order. When two kinds share a package and one
        // prefix starts the other, the earlier-declared kind wins even if the later one is longer.
        var values = Z6.e_2.values();
        int count = values.length;
        Z6.e_2 kind = null;
        int index;
        for(index = 0; index < count; ++index) {
            var candidate = values[index];
            // A kind is taken only when its field a equals packageFqName and its field b starts
            // the name. The comparison is case-sensitive because the ignore-case flag is false.
            if(Intrinsics.areEqual(candidate.a, packageFqName) && StringsKt.startsWith(name, candidate.b, false)) {
                kind = candidate;
                break;
            }
        }

        if(kind == null) {
            return null;
        }

        // Strips the matched prefix; what remains must be the numeric arity.
        String suffix = name.substring(kind.b.length());
        Intrinsics.checkNotNullExpressionValue(suffix, "(this as java.lang.String).substring(startIndex)");

        // The suffix must consist of decimal digits only.
        Integer arity = null;
        // An empty suffix (name equal to the prefix) yields no arity and therefore null.
        if(suffix.length() != 0) {
            // The number builds up left to right: suffix "12" gives 0*10+1 = 1, then 1*10+2 = 12.
            int number = 0;
            boolean digitsOnly = true;
            for(index = 0; index < suffix.length(); ++index) {
                // 48 is the code of '0', so each character maps to its digit; any character
                // outside '0'..'9' makes the whole suffix invalid and the method returns null.
                int digit = suffix.charAt(index) - 48;
                if(digit < 0 || 9 < digit) {
                    // A sign also stops the scan here: in "-1", '-' minus 48 is -3, which is below
                    // 0, so no arity is kept.
                    digitsOnly = false;
                    break;
                }

                // No overflow check: a long digit run wraps around int silently rather than
                // failing.
                number = number * 10 + digit;
            }

            if(digitsOnly) {
                // arity is set only when every character passed the digit test, so "3a" leaves it
                // null even though the 3 was read first.
                arity = number;
            }
        }

        if(arity == null) {
            return null;
        }

        // A matched prefix followed by "2" gives that kind with arity 2. Leading zeros are
        // accepted, so "02" also gives 2.
        return new Z6.a_2(kind, arity.intValue());
    }
}
