/*
 * Declares the server's endpoints for Retrofit, which ApiClient turns into its api instance. Each
 * endpoint is a form-encoded POST: the caller supplies a field map and gets an Observable of the
 * ApiResponse envelope around that endpoint's model. Before a request is sent, SignInterceptor
 * reads every form field back, adds the shared market, version, nonce, device, session and
 * language fields, and appends a sign. Callers therefore pass only the fields that belong to each
 * call. Several methods share one path and differ only in how the reply is parsed, so for those it
 * is the params, not the method chosen, that decide what the server sends.
 */
package app.network

import com.talvavia.ninjiaslideshow.models.ActivityModelConfigResponse
import com.talvavia.ninjiaslideshow.models.AllThemesResponse
import com.talvavia.ninjiaslideshow.models.AnimeJobResult
import com.talvavia.ninjiaslideshow.models.AnimeTaskResult
import com.talvavia.ninjiaslideshow.models.ApiResponse
import com.talvavia.ninjiaslideshow.models.AppConfigResponse
import com.talvavia.ninjiaslideshow.models.CateConfigResponse
import com.talvavia.ninjiaslideshow.models.CategoryFilterModel
import com.talvavia.ninjiaslideshow.models.CheckImgContentResponse
import com.talvavia.ninjiaslideshow.models.CheckOrderFinishModel
import com.talvavia.ninjiaslideshow.models.FontResourceResponse
import com.talvavia.ninjiaslideshow.models.MaterialsResponse
import com.talvavia.ninjiaslideshow.models.MusicResponse
import com.talvavia.ninjiaslideshow.models.PortrayConfigListResponse
import com.talvavia.ninjiaslideshow.models.PortrayListResponse
import com.talvavia.ninjiaslideshow.models.PortrayResult
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskListResponse
import com.talvavia.ninjiaslideshow.models.ProductListResponse
import com.talvavia.ninjiaslideshow.models.ProfileModel
import com.talvavia.ninjiaslideshow.models.PurchaseProductConfigResponse
import com.talvavia.ninjiaslideshow.models.QAConfigResponse
import com.talvavia.ninjiaslideshow.models.StickerResponse
import com.talvavia.ninjiaslideshow.models.TemplateDataResponse
import com.talvavia.ninjiaslideshow.models.TemplateTypeResponse
import com.talvavia.ninjiaslideshow.models.WXLoginModel
import com.talvavia.ninjiaslideshow.models.WXRequestOrderModel
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable

/**
 * Without this, Kotlin would expose Map<String, Any> to Java as a map with a wildcard value type,
 * and Retrofit rejects parameter types that contain wildcards.
 */
@JvmSuppressWildcards
interface ApiService {
    //用户信息
    @FormUrlEncoded
    @POST("/user_api/get_user_info")
    fun getUserInfo(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXLoginModel>>

    /**
     * wxLogin, visitorLogin and getUserInfo all parse their replies into the same WXLoginModel.
     */
    @FormUrlEncoded
    @POST("/user_api/wx_login")
    fun wxLogin(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXLoginModel>>

    @FormUrlEncoded
    @POST("/user_api/visitor_login")
    fun visitorLogin(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXLoginModel>>

    /**
     * getAppConfig, getPurchaseConfig, getCateConfig and getQaConfig post to this one path, and
     * the server only sees the params. The params a caller passes must therefore select the config
     * that matches the type its method parses.
     */
    @FormUrlEncoded
    @POST("/video_api/get_config_by_name")
    fun getAppConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<AppConfigResponse>>

    @FormUrlEncoded
    @POST("/video_api/get_config_by_name")
    fun getPurchaseConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<PurchaseProductConfigResponse>>

    @FormUrlEncoded
    @POST("/video_api/get_config_by_name")
    fun getCateConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<CateConfigResponse>>

    @FormUrlEncoded
    @POST("/order_api/create_order")
    fun createOrder(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXRequestOrderModel>>

    @FormUrlEncoded
    @POST("/order_api/check_order_finish")
    fun checkOrderFinish(@FieldMap params: Map<String, Any>): Observable<ApiResponse<CheckOrderFinishModel>>

    @FormUrlEncoded
    @POST("/video_api/get_config_by_name")
    fun getQaConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<QAConfigResponse>>

    /**
     * This path and the one for getFontConfig have no leading slash. With a base URL that carries
     * a path, they resolve beneath it, while slash-led paths replace it; with a bare host, both
     * forms reach the same place.
     */
    @FormUrlEncoded
    @POST("video_api/sticker_conf")
    fun getStickers(@FieldMap params: Map<String, Any>): Observable<ApiResponse<StickerResponse>>

    @FormUrlEncoded
    @POST("video_api/font_conf")
    fun getFontConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<FontResourceResponse>>

    @FormUrlEncoded
    @POST("/video_api/search_music")
    fun searchMusic(@FieldMap params: Map<String, Any>): Observable<ApiResponse<MusicResponse>>

    @FormUrlEncoded
    @POST("/video_api/get_all_collection")
    fun getAllCollections(@FieldMap params: Map<String, Any>): Observable<ApiResponse<AllThemesResponse>>

    @FormUrlEncoded
    @POST("/video_api/get_home_config")
    fun getHomeConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<ActivityModelConfigResponse>>

    @FormUrlEncoded
    @POST("/video_api/query_template_by_type")
    fun queryTemplatesByType(@FieldMap params: Map<String, Any>): Observable<ApiResponse<TemplateTypeResponse>>

    @FormUrlEncoded
    @POST("/video_api/get_transitions_conditional")
    fun getTransitions(@FieldMap params: Map<String, Any>): Observable<ApiResponse<ProductListResponse>>

    @FormUrlEncoded
    @POST("/ai_paint/portray_submit")
    fun submitPortray(@FieldMap params: Map<String, Any>): Observable<ApiResponse<ProfileModel>>

    /**
     * retryPortray posts to this same path but parses the reply loosely as Any?.
     */
    @FormUrlEncoded
    @POST("/ai_paint/portray_add_job")
    fun addPortrayJob(@FieldMap params: Map<String, Any>): Observable<ApiResponse<PortrayResult>>

    /**
     * Re-queues a failed job: the same path as addPortrayJob, with only retry_id in the params.
     */
    @FormUrlEncoded
    @POST("/ai_paint/portray_add_job")
    fun retryPortray(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any?>>

    @FormUrlEncoded
    @POST("/video_api/cate_template_list")
    fun getCateTemplates(@FieldMap params: Map<String, Any>): Observable<ApiResponse<TemplateDataResponse>>

    @FormUrlEncoded
    @POST("/ai_paint/portray_list")
    fun getPortrayList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<PortrayListResponse>>

    @FormUrlEncoded
    @POST("/ai_paint/portray_job_list")
    fun getPortrayJobList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<PortrayResultTaskListResponse>>

    /**
     * With Any as the data type, callers can only read the envelope and not a typed result; the
     * same holds for checkPortrayJob and addReview.
     */
    @FormUrlEncoded
    @POST("/ai_paint/portray_del")
    fun deletePortray(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/ai_paint/portray_job_check")
    fun checkPortrayJob(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    /**
     * Here the envelope's data is a bare list rather than a wrapper object.
     */
    @FormUrlEncoded
    @POST("/video_api/filter_list")
    fun getFilterList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<List<CategoryFilterModel>>>

    @FormUrlEncoded
    @POST("/video_api/get_package_config")
    fun getPackageConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<MaterialsResponse>>

    @FormUrlEncoded
    @POST("/ai_paint/portray_conf")
    fun getPortrayConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<PortrayConfigListResponse>>

    /**
     * The AliyunToken inside the reply is what AliyunUploader.upload needs to post a file.
     */
    @FormUrlEncoded
    @POST("/video_api/get_token")
    fun getToken(@FieldMap params: Map<String, Any>): Observable<ApiResponse<AliyunTokenResponse>>

    /**
     * A submitted job is later polled through checkAnimeJob.
     */
    @FormUrlEncoded
    @POST("/ai_paint/submit")
    fun submitAnimeJob(@FieldMap params: Map<String, Any>): Observable<ApiResponse<AnimeJobResult>>

    /**
     * With encoded = true, names and values go into the form unescaped, so callers must pass them
     * already percent-encoded; the same applies to addReview.
     */
    @FormUrlEncoded
    @POST("/video_api/check_img")
    fun checkImage(@FieldMap(encoded = true) params: Map<String, Any>): Observable<ApiResponse<CheckImgContentResponse>>

    @FormUrlEncoded
    @POST("/ai_paint/check_job")
    fun checkAnimeJob(@FieldMap params: Map<String, Any>): Observable<ApiResponse<AnimeTaskResult>>

    @FormUrlEncoded
    @POST("/tool_api/add_review")
    fun addReview(@FieldMap(encoded = true) params: Map<String,Any>): Observable<ApiResponse<Any>>

}
