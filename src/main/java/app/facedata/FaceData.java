/*
 * Immutable value type for one enrolled face: id, avatar URL, optional nickname and optional role
 * name. Equality, hashing and the text form all use the four fields together, so two instances
 * with the same values are interchangeable in sets, maps and list diffs.
 */
package app.facedata;

import kotlin.jvm.internal.Intrinsics;


/**
 * 人脸数据
 */
public final class FaceData {
    // 人脸id
    public final int faceId;
    // 头像url
    public final String avatarUrl;
    // 昵称
    public final String nickname;
    // 关系
    public final String roleName;


    /**
     * The avatar URL must not be null and is rejected here by throwing; nickname and role name may
     * be null.
     */
    public FaceData(int faceId, String avtarUrl, String nickname, String roleName) {
        Intrinsics.checkNotNullParameter(avtarUrl, "avtarUrl");
        this.faceId = faceId;
        this.avatarUrl = avtarUrl;
        this.nickname = nickname;
        this.roleName = roleName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FaceData)) {
            return false;
        }
        FaceData faceData = (FaceData) other;
        if (this.faceId != faceData.faceId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarUrl, faceData.avatarUrl)) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so two faces without a nickname still
        // match on this field.
        if (!Intrinsics.areEqual(this.nickname, faceData.nickname)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.roleName, faceData.roleName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The avatar URL is hashed without a null guard because the constructor already rejects
        // null; the nullable fields add 0 when null. Example with faceId 2 and both nullable
        // fields null: ((2*31 + urlHash)*31 + 0)*31 + 0.
        int hash = (Integer.hashCode(this.faceId) * 31 + this.avatarUrl.hashCode()) * 31;
        String nickname = this.nickname;
        int hashCode = (hash + (nickname == null ? 0 : nickname.hashCode())) * 31;
        String roleName = this.roleName;
        return hashCode + (roleName != null ? roleName.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FaceData(faceId=");
        sb.append(this.faceId);
        sb.append(", avtarUrl=");
        sb.append(this.avatarUrl);
        sb.append(", nickname=");
        sb.append(this.nickname);
        sb.append(", roleName=");
        sb.append(this.roleName);
        sb.append(')');
        return sb.toString();
    }
}
