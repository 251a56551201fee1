/*
 * Runs a list of DataFetchers one after another and stops at the first that delivers non-null
 * data. It registers itself as the callback of each fetcher, so a null result or a failure
 * advances currentIndex and calls loadData again with the saved priority and outer callback.
 * Failures are gathered in an exceptions list taken from the pool. When the last fetcher fails
 * they are reported together as one FetchException. cancel and cleanup reach every fetcher, not
 * only the current one.
 */
package app.loader;

import app.compat2.AgentUtils;
import app.core.Priority;
import app.data.DataCallback;
import app.data.DataFetcher;
import app.engine.FetchException;
import app.option.DataSource;
import cache.Cache;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultiFetcher implements DataFetcher, DataCallback {
   public final List fetchers;
   public final Cache pool;
   public int currentIndex;
   public Priority priority;
   public DataCallback callback;
   public List exceptions;
   public boolean isCancelled;

   public MultiFetcher(ArrayList fetchers, Cache pool) {
      this.pool = pool;
      // An empty list is rejected because getDataClass, getDataSource and the first loadData all
      // read index 0.
      if (!fetchers.isEmpty()) {
         this.fetchers = fetchers;
         this.currentIndex = 0;
      } else {
         throw new IllegalArgumentException("Must not be empty.");
      }
   }

   @Override
   public final Class getDataClass() {
      return ((DataFetcher) this.fetchers.get(0)).getDataClass();
   }

   @Override
   public final DataSource getDataSource() {
      return ((DataFetcher) this.fetchers.get(0)).getDataSource();
   }

   @Override
   public final void loadData(Priority priority, DataCallback callback) {
      this.priority = priority;
      this.callback = callback;
      // Only the first call takes a list from the pool; later calls from startNextOrFail reuse it,
      // so earlier failures are kept.
      if (this.exceptions == null) {
         this.exceptions = (List) this.pool.getValue();
      }
      ((DataFetcher) this.fetchers.get(this.currentIndex)).loadData(priority, this);
      // Once isCancelled is set, each fetcher that is started is cancelled again right after its
      // loadData call.
      if (this.isCancelled) {
         this.cancel();
      }

   }

   @Override
   public final void cleanup() {
      if (this.exceptions != null) {
         this.pool.contains(this.exceptions);
      }

      this.exceptions = null;
      Iterator iterator = this.fetchers.iterator();

      while (iterator.hasNext()) {
         ((DataFetcher) iterator.next()).cleanup();
      }

   }

   @Override
   public final void cancel() {
      this.isCancelled = true;
      Iterator iterator = this.fetchers.iterator();

      while (iterator.hasNext()) {
         ((DataFetcher) iterator.next()).cancel();
      }

   }

   @Override
   public final void onDataReady(Object data) {
      if (data != null) {
         this.callback.onDataReady(data);
      } else {
         this.startNextOrFail();
      }

   }

   @Override
   public final void onLoadFailed(Exception e) {
      List exceptions = this.exceptions;
      // Requires loadData to have run first, because exceptions is filled in there.
      AgentUtils.checkNotNull(exceptions, "Argument must not be null");
      exceptions.add(e);
      this.startNextOrFail();
   }

   public final void startNextOrFail() {
      if (!this.isCancelled) {
         // Example with three fetchers: failures at index 0 and 1 move on to 1 and 2, and a
         // failure at index 2 (size - 1) reports every collected exception. A null result adds
         // nothing to the list, and the report gets a copy rather than the pooled list.
         if (this.currentIndex < this.fetchers.size() - 1) {
            ++this.currentIndex;
            this.loadData(this.priority, this.callback);
         } else {
            AgentUtils.requireNonNull(this.exceptions);
            this.callback.onLoadFailed(new FetchException("Fetch failed", new ArrayList(this.exceptions)));
         }

      }
   }
}
