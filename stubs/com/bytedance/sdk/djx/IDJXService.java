// Stand-in for Pangle short-drama DJX's IDJXService (com.bytedance.sdk.djx; the drama SDK is not served here). The
// catalogue is on the vendor's servers, which can't be had: a drama asked for by id is answered with that id alone (no
// title, cover or episodes are known here); the category lists are empty, with no more pages, and come later on the main
// thread, as the SDK's network answers do.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.ArrayList;
import java.util.List;

public class IDJXService {
    public interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);
        void onError(DJXError error);
    }

    public void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback) {
        List<DJXDrama> dramas = new ArrayList<>();
        for (Long id : ids) {
            DJXDrama drama = new DJXDrama();
            drama.id = id;
            dramas.add(drama);
        }
        callback.onSuccess(dramas, new DJXOthers(false));
    }

    public void requestDramaByCategory(String category, int page, int count, int order, IDJXCallback<List<DJXDrama>> callback) {
        later(() -> callback.onSuccess(new ArrayList<>(), new DJXOthers(false)));
    }

    public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
        later(() -> callback.onSuccess(new ArrayList<>(), new DJXOthers(false)));
    }

    private static void later(Runnable answer) { new Handler(Looper.getMainLooper()).post(answer); }
}
