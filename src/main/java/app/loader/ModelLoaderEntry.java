/*
 * Immutable record that pairs a model class and a data class with the Glide ModelLoaderFactory
 * that builds loaders for that pair.
 */
package app.loader;

import com.bumptech.glide.load.model.ModelLoaderFactory;

public final class ModelLoaderEntry {
   public final Class modelClass;
   public final Class dataClass;
   public final ModelLoaderFactory factory;

   public ModelLoaderEntry(Class modelClass, Class dataClass, ModelLoaderFactory factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
   }
}
