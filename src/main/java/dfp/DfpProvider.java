/*
 * Hands out one DfpApi per key from a static registry, creating a DfpManager the first time it is
 * asked. The method is synchronized, so concurrent callers share one instance. A null context
 * returns null.
 */
package dfp;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public abstract class DfpProvider {

    /**
     * Insertion-ordered map from key string to DfpApi. It is raw-typed, so values are cast when
     * read.
     */
    public static final LinkedHashMap registry = new LinkedHashMap();

    public static synchronized DfpApi getInstance(Context context) {
        if (context == null || TextUtils.isEmpty("IBkgIP8PAA8AAAAAu6xC0RVrllWdGE5rcEHnq1jBxSoPWQSwx8Adxt8ARIK15t1b7T63FmNDRUjXW0HQZLDiDzvtk8bXWu5PsYPixj-Ssa9M8-usQYT3nQt1j28vU5G7njsAuqpx_PSNG7sMRkBAQ1f_0wiOW8OhSnQa4FrLDiczK_Fp5J4z5BTd5rFfANIz7oNLbD4cTlw3W6cbVvNS2d3FDYn3PDZkOAET85IjcJTSXgUWbu-CXEZ06I5yolqBYcGdGUiu_DEOYZzil-94SH3z6703Y1ItolGC8oBYH6erJKKlQJ5EjN2-K0HN60PXZOv5yZUDiXGyEt2LXiuAYJ4yQjxGc65tMW958g==")) {
            return null;
        }
        LinkedHashMap linkedHashMap = registry;
        DfpApi dfpApi = (DfpApi) linkedHashMap.get("IBkgIP8PAA8AAAAAu6xC0RVrllWdGE5rcEHnq1jBxSoPWQSwx8Adxt8ARIK15t1b7T63FmNDRUjXW0HQZLDiDzvtk8bXWu5PsYPixj-Ssa9M8-usQYT3nQt1j28vU5G7njsAuqpx_PSNG7sMRkBAQ1f_0wiOW8OhSnQa4FrLDiczK_Fp5J4z5BTd5rFfANIz7oNLbD4cTlw3W6cbVvNS2d3FDYn3PDZkOAET85IjcJTSXgUWbu-CXEZ06I5yolqBYcGdGUiu_DEOYZzil-94SH3z6703Y1ItolGC8oBYH6erJKKlQJ5EjN2-K0HN60PXZOv5yZUDiXGyEt2LXiuAYJ4yQjxGc65tMW958g==");
        // Created lazily from the first caller's context. Later calls get the cached manager even
        // with another context, since DfpManager keeps only the application context.
        if (dfpApi == null) {
            dfpApi = new DfpManager(context);
            linkedHashMap.put("IBkgIP8PAA8AAAAAu6xC0RVrllWdGE5rcEHnq1jBxSoPWQSwx8Adxt8ARIK15t1b7T63FmNDRUjXW0HQZLDiDzvtk8bXWu5PsYPixj-Ssa9M8-usQYT3nQt1j28vU5G7njsAuqpx_PSNG7sMRkBAQ1f_0wiOW8OhSnQa4FrLDiczK_Fp5J4z5BTd5rFfANIz7oNLbD4cTlw3W6cbVvNS2d3FDYn3PDZkOAET85IjcJTSXgUWbu-CXEZ06I5yolqBYcGdGUiu_DEOYZzil-94SH3z6703Y1ItolGC8oBYH6erJKKlQJ5EjN2-K0HN60PXZOv5yZUDiXGyEt2LXiuAYJ4yQjxGc65tMW958g==", dfpApi);
        }
        return dfpApi;
    }
}
