/*
 * Carries a fixed encoded data string together with mutable last-id, last-time and last-count
 * fields, which start as null, 0 and 0 and are left for other code to update.
 */
package app.report;

import android.content.Context;

public final class SdkConfig {
    public String lastId;
    public long lastTime;
    public long lastCount;
    public final String data;

    public SdkConfig(Context context) {
        this.lastTime = 0;
        this.lastId = null;
        this.lastCount = 0;
        context.getApplicationContext();
        this.data = "IBkgIP8PAA8AAAAAu6xC0RVrllWdGE5rcEHnq1jBxSoPWQSwx8Adxt8ARIK15t1b7T63FmNDRUjXW0HQZLDiDzvtk8bXWu5PsYPixj-Ssa9M8-usQYT3nQt1j28vU5G7njsAuqpx_PSNG7sMRkBAQ1f_0wiOW8OhSnQa4FrLDiczK_Fp5J4z5BTd5rFfANIz7oNLbD4cTlw3W6cbVvNS2d3FDYn3PDZkOAET85IjcJTSXgUWbu-CXEZ06I5yolqBYcGdGUiu_DEOYZzil-94SH3z6703Y1ItolGC8oBYH6erJKKlQJ5EjN2-K0HN60PXZOv5yZUDiXGyEt2LXiuAYJ4yQjxGc65tMW958g==";
    }
}
