/*
 * Holds an id and a raw list of NameList objects. toString prints them as "id: <id> {…}" plus a
 * newline, which is the form PackageDescriptor.toString appends per entry. For example, id "7"
 * with one list a:[x] gives "id: 7 {a:[x,]; }\n".
 */
package pkgdata;

import java.util.ArrayList;
import java.util.Iterator;

public final class IdEntry {
    public String id;
    public ArrayList names;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("id: ");
        sb.append(this.id);
        sb.append(" {");
        Iterator it = this.names.iterator();
        while (it.hasNext()) {
            // Every element of names is cast to NameList, so any other element type throws
            // ClassCastException here.
            NameList nameList = (NameList) it.next();
            sb.append(nameList.toString());
            sb.append("; ");
        }
        sb.append("}\n");
        return sb.toString();
    }
}
