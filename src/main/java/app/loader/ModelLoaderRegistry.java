/*
 * Keeps an ordered list of ModelLoaderEntry records and builds loaders from the entries whose
 * model class is a supertype of the requested one; getModelLoader also requires the data class to
 * match. Each factory build runs with its entry held in activeEntries, so a factory that calls
 * back into this registry skips its own entry instead of recursing. A single match is returned as
 * it is, and several are combined in a MultiModelLoader that shares the pool. Any exception clears
 * activeEntries before it is rethrown, and every lookup is synchronized on the registry.
 */
package app.loader;

import androidx.appcompat.app.e_2;
import app.account.AccountHelper;
import app.core.MissingLoaderException;
import cache.Cache;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ModelLoaderRegistry {
   public static final CameraConfig EMPTY_LOADER = new CameraConfig(1);
   /**
    * Entries are scanned in insertion order, and that becomes the order of loaders inside a
    * MultiModelLoader.
    */
   public final ArrayList entries = new ArrayList();
   /**
    * Holds the entries whose factory is building right now; it is empty between calls, because
    * each build removes its entry and a failure clears the set.
    */
   public final HashSet activeEntries = new HashSet();
   public final Cache pool;
   public final AccountHelper listPool;
   public static final AccountHelper DEFAULT_LIST_POOL = new AccountHelper(10);

   public ModelLoaderRegistry(e_2 pool) {
      AccountHelper listPool = DEFAULT_LIST_POOL;
      this.pool = pool;
      this.listPool = listPool;
   }

   public final synchronized EffectDrawable getModelLoader(Class modelClass, Class dataClass) {
      try {
         ArrayList loaders = new ArrayList();
         Iterator iterator = this.entries.iterator();
         boolean skipped = false;

         while(iterator.hasNext()) {
            ModelLoaderEntry entry = (ModelLoaderEntry)iterator.next();
            HashSet current = this.activeEntries;
            if (!current.contains(entry)) {
               if (entry.modelClass.isAssignableFrom(modelClass) && entry.dataClass.isAssignableFrom(dataClass)) {
                  current.add(entry);
                  loaders.add(entry.factory.build(this));
                  this.activeEntries.remove(entry);
               }
               continue;
            }

            // Any entry already in activeEntries sets this flag, whatever its types, because a
            // lookup made from inside that entry's own factory must not fail outright.
            skipped = true;
         }

         int hit = loaders.size();
         if (hit > 1) {
            return new MultiModelLoader(loaders, this.pool);
         }

         if (hit == 1) {
            return (EffectDrawable)loaders.get(0);
         }

         // Example: a lookup with no match and no skipped entry throws; if an active entry was
         // skipped anywhere in the list, the method falls through and returns EMPTY_LOADER.
         if (!skipped) {
            throw new MissingLoaderException("Failed to find any ModelLoaders for model: " + modelClass + " and data: " + dataClass);
         }
      } catch (Throwable e) {
         this.activeEntries.clear();
         throw e;
      }

      return EMPTY_LOADER;
   }

   public final synchronized ArrayList getModelLoaders(Class modelClass) {
      try {
         ArrayList loaders = new ArrayList();
         Iterator iterator = this.entries.iterator();

         while(iterator.hasNext()) {
            ModelLoaderEntry entry = (ModelLoaderEntry)iterator.next();
            HashSet current = this.activeEntries;
            if (!current.contains(entry) && entry.modelClass.isAssignableFrom(modelClass)) {
               current.add(entry);
               loaders.add(entry.factory.build(this));
               this.activeEntries.remove(entry);
            }
         }

         return loaders;
      } catch (Throwable e) {
         this.activeEntries.clear();
         throw e;
      }
   }

   public final synchronized ArrayList getDataClasses(Class modelClass) {
      ArrayList entry = new ArrayList();
      Iterator iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         ModelLoaderEntry e = (ModelLoaderEntry)iterator.next();
         // Data classes are deduplicated with a linear contains check that keeps first-seen order;
         // activeEntries is not consulted here.
         if (!entry.contains(e.dataClass) && e.modelClass.isAssignableFrom(modelClass)) {
            entry.add(e.dataClass);
         }
      }

      return entry;
   }
}
