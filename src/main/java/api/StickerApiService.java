package api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The content server's routes for the sticker and frame stores.
 */
public interface StickerApiService {
    /** The sticker packs as JSON text: {"flag":true,"data":[{title,thumbnail,assets,assets_size}]}. */
    @FormUrlEncoded
    @POST("Get_Sticker")
    Call<ResponseBody> getStickers(@Field("package_name") String packageName);
}
