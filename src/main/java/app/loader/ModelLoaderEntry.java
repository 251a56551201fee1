package app.loader;

/**
 * Binds a model class and a data class to the factory that builds their loader; lookups match both
 * with isAssignableFrom.
 */
public final class ModelLoaderEntry {
   public final Class modelClass;
   public final Class dataClass;
   public final IdGenerator factory;

   public ModelLoaderEntry(Class modelClass, Class dataClass, IdGenerator factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
   }
}
