/*
 * Implements EffectDrawable in two ways, picked by kind. Kind 0 asks each wrapped loader that
 * handles the model for load data and merges the fetchers it gets into one MultiFetcher under a
 * single key. Kind 1 turns an Integer resource id into a URI built from the id's package, type and
 * entry names and hands that URI to its one wrapped loader. Both return null load data when
 * nothing can be built.
 */
package app.loader;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import app.option.Key;
import app.option.Options2;
import cache.Cache;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// kind 0 combines several loaders; kind 1 turns resource ids into android.resource URIs for the wrapped loader
public final class MultiModelLoader implements EffectDrawable {
   public final int kind;
   /**
    * Which constructor ran fixes the types: kind 0 keeps a Cache here and a List in loaders, kind
    * 1 keeps Resources here and one EffectDrawable in loaders.
    */
   public final Object resourcesOrPool;
   public final Object loaders;

   public MultiModelLoader(Resources resources, EffectDrawable loader) {
      this.kind = 1;
      this.resourcesOrPool = resources;
      this.loaders = loader;
   }

   public MultiModelLoader(ArrayList loaders, Cache pool) {
      this.kind = 0;
      this.loaders = loaders;
      this.resourcesOrPool = pool;
   }

   @Override
   public final DownloadStateHolder buildLoadData(Object data, int width, int height, Options2 options) {
      int index = this.kind;
      Object loaders = this.loaders;
      DownloadStateHolder result = null;
      Object resourcesOrPool = this.resourcesOrPool;
      switch (index) {
         case 0: {
            List loaderList = (List) loaders;
            int size = loaderList.size();
            ArrayList fetchers = new ArrayList(size);
            Key key = null;

            for (int i = 0; i < size; i++) {
               EffectDrawable loader = (EffectDrawable) loaderList.get(i);
               if (loader.handles(data)) {
                  DownloadStateHolder loadData = loader.buildLoadData(data, width, height, options);
                  if (loadData != null) {
                     fetchers.add(loadData.fetcher);
                     // The key of the last loader that returned load data wins. Example: if
                     // loaders A and B both handle the model, the result holds A's and B's
                     // fetchers under B's key.
                     key = loadData.key;
                  }
               }
            }

            // Null is returned when no loader produced load data, or when the last key taken was
            // null.
            return !fetchers.isEmpty() && key != null ? new DownloadStateHolder(key, new MultiFetcher(fetchers, (Cache) resourcesOrPool)) : result;
         }
         default: {
            Integer resId = (Integer) data;
            Object parsed = resId;

            try {
               parsed = Uri.parse("android.resource://" + ((Resources) resourcesOrPool).getResourcePackageName(resId) + '/' + ((Resources) resourcesOrPool).getResourceTypeName(resId) + '/' + ((Resources) resourcesOrPool).getResourceEntryName(resId));
            } catch (Resources.NotFoundException e) {
               // Level 5 is Log.WARN, so the warning is written only when that tag is loggable at
               // warn level; the id then yields null load data.
               if (Log.isLoggable("ResourceLoader", 5)) {
                  Log.w("ResourceLoader", "Received invalid resource id: " + resId, e);
               }
               parsed = null;
            }

            return parsed != null ? ((EffectDrawable) loaders).buildLoadData(parsed, width, height, options) : result;
         }
      }
   }

   @Override
   public final boolean handles(Object data) {
      int index = this.kind;
      switch (index) {
         case 0:
            for (EffectDrawable loader : (List<EffectDrawable>) this.loaders) {
               if (loader.handles(data)) {
                  return true;
               }
            }

            return false;
         default:
            // The cast throws ClassCastException for non-Integer data; any Integer is accepted,
            // even one that names no resource, and buildLoadData later answers that with null.
            Integer resId = (Integer) data;
            return true;
      }
   }

   @Override
   public final String toString() {
      int index = this.kind;
      switch (index) {
         case 0:
            return "MultiModelLoader{modelLoaders=" + Arrays.toString(((List) this.loaders).toArray()) + '}';
         default:
            // Kind 1 has no description of its own and falls back to Object.toString.
            return super.toString();
      }
   }
}
