// Stand-in for Pangle short-drama DJX's IDJXService (com.bytedance.sdk.djx; the drama SDK is not served here). The
// catalogue is on the vendor's servers, which can't be had: here it is the stand-in server's seed dramas (the seed file
// StubServer reads, `dramas`), with their ids, titles, covers (on the stand-in server the app is pointed at), types,
// totals (all out: status 0, finished) and categories. Answers come later on the main thread, as the SDK's network
// answers do.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvadex.syrotro.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

public class IDJXService {
    public interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);
        void onError(DJXError error);
    }

    public void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback) {
        List<DJXDrama> dramas = new ArrayList<>();
        for (Long id : ids) for (JsonObject d : catalogue()) if (d.get("shortplayId").getAsLong() == id) dramas.add(drama(d));
        later(() -> callback.onSuccess(dramas, new DJXOthers(false)));
    }

    public void requestDramaByCategory(String category, int page, int count, int order, IDJXCallback<List<DJXDrama>> callback) {
        List<DJXDrama> all = new ArrayList<>();
        for (JsonObject d : catalogue()) if (d.get("categoryName").getAsString().equals(category)) all.add(drama(d));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * count)), to = Math.min(all.size(), from + count);
        later(() -> callback.onSuccess(new ArrayList<>(all.subList(from, to)), new DJXOthers(to < all.size())));
    }

    public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
        List<String> categories = new ArrayList<>();
        for (JsonObject d : catalogue()) if (!categories.contains(d.get("categoryName").getAsString())) categories.add(d.get("categoryName").getAsString());
        later(() -> callback.onSuccess(categories, new DJXOthers(false)));
    }

    private static List<JsonObject> catalogue() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : StubServer.readSeed(StubServer.defaultSeed()).getAsJsonArray("dramas")) l.add(e.getAsJsonObject());
        return l;
    }

    private static DJXDrama drama(JsonObject d) {
        DJXDrama drama = new DJXDrama();
        drama.id = d.get("shortplayId").getAsLong();
        drama.title = d.get("title").getAsString();
        drama.coverImage = StubServer.absolute(d.get("coverImage"), System.getProperty("syrotro.base.url", "")).getAsString();
        drama.type = d.get("type").getAsString();
        drama.total = d.get("total").getAsInt();
        return drama;
    }

    private static void later(Runnable answer) { new Handler(Looper.getMainLooper()).post(answer); }
}
