/*
 * Describes a package by name and a non-negative type code, with a list of IdEntry objects and a
 * map and two sets that this class creates empty and never fills. toString prints a header and
 * then each IdEntry in list order.
 */
package pkgdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class PackageDescriptor {
    public final ArrayList ids;
    public final HashMap entries;
    public final HashSet flagsA;
    public final HashSet flagsB;
    public final String packageName;
    public final int type;

    public PackageDescriptor(String packageName) {
        // Type defaults to 1000 when only a name is given.
        this(packageName, 1000);
    }

    public PackageDescriptor(String packageName, int type) {
        this.ids = new ArrayList();
        this.entries = new HashMap();
        this.flagsA = new HashSet();
        this.flagsB = new HashSet();
        // Zero is accepted and any negative type throws, so no instance is ever built with a
        // negative type.
        if (type >= 0) {
            this.type = type;
            this.packageName = packageName;
            return;
        }
        throw new RuntimeException("Type not right");
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Package: ");
        sb.append(this.packageName);
        sb.append(", Type: ");
        sb.append(this.type);
        // The header ends with ": \n ", so output looks like "Package: p, Type: 1000: \n id: …".
        // Only ids is printed; entries, flagsA and flagsB do not appear.
        sb.append(": \n ");
        Iterator it = this.ids.iterator();
        while (it.hasNext()) {
            sb.append(((IdEntry) it.next()).toString());
        }
        return sb.toString();
    }
}
