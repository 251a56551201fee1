package json;

import com.google.gson.Gson;

/** The one Gson instance the GPT kit serialises its requests with. */
public final class GsonHolder {
    public static final Gson gson = new Gson();

    private GsonHolder() {
    }
}
