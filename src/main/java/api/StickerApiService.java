package api;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils.FrameModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The content server's routes for the sticker and frame stores.
 */
public interface StickerApiService {
    /** The sticker packs as JSON text: {"flag":true,"data":[{title,thumbnail,assets,assets_size}]}. */
    @FormUrlEncoded
    @POST("Get_Sticker")
    Call<ResponseBody> getStickers(@Field("package_name") String packageName);

    /** Under FrameActivity's base "<base_url>frames/": the frames (111) or greeting cards (112). */
    @GET("{type}")
    Call<FrameModel> getFrames(@Path("type") int type);
}
