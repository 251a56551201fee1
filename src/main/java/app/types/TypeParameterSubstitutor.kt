/*
 * Substitutes each listed type constructor with a projection of its type parameter; any other
 * constructor yields null.
 */
package app.types

import descriptors.TypeParameterDescriptor

class TypeParameterSubstitutor(parameters: ArrayList<TypeConstructor>) : TypeSubstitution() {
    @JvmField
    val parameters: MutableList<TypeConstructor> = parameters

    override fun substitute(key: TypeConstructor): TypeProjection? {
        if (parameters.contains(key)) {
            // Throws ClassCastException if the descriptor isn't a type parameter.
            return makeProjection((key.declarationDescriptor as TypeParameterDescriptor))
        }
        return null
    }

}
