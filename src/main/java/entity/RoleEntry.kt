package entity

/**
 * One row of table_role; status 1 marks a role the user added, 0 a seeded default.
 */
data class RoleEntry(
    @JvmField val id: Int,
    @JvmField val status: Int,
    @JvmField val roleName: String,
)
