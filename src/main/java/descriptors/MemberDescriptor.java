/*
 * Lets a caller hand a declaration a raw collection of members to add.
 */
package descriptors;

import java.util.Collection;

/** A declaration that holds members (the minified build's descriptor type); only what callers use. */
public interface MemberDescriptor {
    void addMembers(Collection members);
}
