/*
 * Holds a mutable hash set of names; duplicates collapse and order is not kept.
 */
package app.names;

import java.util.HashSet;

public final class NameSet {
    public final HashSet<String> names = new HashSet<>();

}
