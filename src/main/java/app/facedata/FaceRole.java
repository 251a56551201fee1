/*
 * Immutable value type pairing a role id with a non-null role name; equality and the hash both use
 * the two fields.
 */
package app.facedata;

import kotlin.jvm.internal.Intrinsics;

/**
 * 角色
 */
public final class FaceRole {
    // 角色id
    public final int roleId;
    // 角色名
    public final String roleName;

    public FaceRole(int id, String role) {
        // Rejecting a null name here lets hashCode call roleName.hashCode() without a guard.
        Intrinsics.checkNotNullParameter(role, "role");
        this.roleId = id;
        this.roleName = role;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FaceRole)) {
            return false;
        }
        FaceRole faceRole = (FaceRole) other;
        if (this.roleId != faceRole.roleId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.roleName, faceRole.roleName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals 31*roleId + nameHash: id 3 with name hash h gives 93 + h.
        return this.roleName.hashCode() + (Integer.hashCode(this.roleId) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FaceRole(id=");
        sb.append(this.roleId);
        sb.append(", role=");
        sb.append(this.roleName);
        sb.append(')');
        return sb.toString();
    }
}
