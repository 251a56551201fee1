/*
 * Pairs a name with a raw list of strings and prints them as "name:[v1,v2,]". Every value is
 * followed by a comma, an empty list prints "name:[]", and a null name prints as "null".
 */
package pkgdata;

import java.util.ArrayList;
import java.util.Iterator;

public final class NameList {
    public String name;
    public ArrayList values;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append(":[");
        Iterator it = this.values.iterator();
        while (it.hasNext()) {
            // Elements are cast to String, so a non-string element throws ClassCastException.
            String str = (String) it.next();
            sb.append(str);
            sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }
}
