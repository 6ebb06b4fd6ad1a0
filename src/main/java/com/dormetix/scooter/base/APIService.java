package com.dormetix.scooter.base;

import com.dormetix.scooter.bean.AccountResult;
import com.dormetix.scooter.bean.AdvertBean;
import com.dormetix.scooter.bean.AlipayResult;
import com.dormetix.scooter.bean.AppVersionBean;
import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.DayRidingStatistics;
import com.dormetix.scooter.bean.DeviceNoBean;
import com.dormetix.scooter.bean.ExpiredTime;
import com.dormetix.scooter.bean.FeedbackBean;
import com.dormetix.scooter.bean.FirmwareVersion;
import com.dormetix.scooter.bean.HomeMessageBean;
import com.dormetix.scooter.bean.LockState;
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.NewChoose;
import com.dormetix.scooter.bean.News;
import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.bean.OutletsDetail;
import com.dormetix.scooter.bean.OutletsEvaluation;
import com.dormetix.scooter.bean.PushSettings;
import com.dormetix.scooter.bean.RepairRecord;
import com.dormetix.scooter.bean.RepairRecordDetail;
import com.dormetix.scooter.bean.Report;
import com.dormetix.scooter.bean.RidingData;
import com.dormetix.scooter.bean.RouteRecord;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.bean.ScooterDetailBean;
import com.dormetix.scooter.bean.ScooterException;
import com.dormetix.scooter.bean.ScooterSettings;
import com.dormetix.scooter.bean.ServicePlans;
import com.dormetix.scooter.bean.UrlBean;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.bean.WechatResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Description:Retrofit接口
 */

public interface APIService {

    /**
     * 获取广告
     *
     * @return 广告
     */
    @GET("challenger/auth/app/getAd")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<AdvertBean>> getAdvert();

    /**
     * 下载文件
     *
     * @param url 下载链接
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 登录
     *
     * @return 用户信息
     */
    @POST("auth/login/app")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<UserBean>> toLogin(@Body RequestBody body);

    /**
     * 游客登录
     *
     * @return 用户信息
     */
    @GET("challenger/auth/app/tiyan/get")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<UserBean>> toLoginbyVisitor();

    /**
     * 重置密码
     *
     * @return 用户信息
     */
    @POST("auth/app/forgetPassword")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<UserBean>> toResetPassword(@Body RequestBody body);

    /**
     * 更新token
     *
     * @param oldToken 旧token
     * @return 用户信息
     */
    @POST("token/refresh")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<UserBean>> toRefreshToken(@Header("Authorization") String oldToken);

    /**
     * 注册
     *
     * @param signUp 注册报文
     * @return 用户信息
     */
    @POST("auth/signIn/app")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<UserBean>> toSignUp(@Body RequestBody signUp);

    /**
     * 注销
     */
    @GET("app/loginOut")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toLogout(@Header("Authorization") String token);

    /**
     * 编辑
     */
    @POST("challenger/app/editInfo")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toEditUser(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取验证码
     */
    @GET("challenger/auth/app/getcodeByPhone")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> getVerifyCode(@Header("Timestamp") long timestamp, @Query("phone") String phone, @Query("sign") String sign);

    /**
     * 修改密码
     */
    @POST("challenger/app/changePassword")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toChangePassword(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 修改手机
     */
    @POST("challenger/app/changePhone")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toChangePhone(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取车辆列表
     */
    @GET("columbia/app/v1/bindList")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseArrayBean<ScooterBean>> getScooterList(@Header("Authorization") String token);

    /**
     * 获取车辆配置信息
     */
    @GET("columbia/app/v1/getAllSetting")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<ScooterSettings>> getAllSettings(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 电车碰撞设置
     */
    @GET("columbia/app/command/setSecurity")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setSecurity(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("s1") int s1);

    /**
     * 远程开关
     */
    @GET("columbia/app/command/remoteControl")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> remoteControl(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("status") int status);

    /**
     * 车灯设置
     */
    @GET("columbia/app/command/setLight")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setLight(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("l1") int l1, @Query("l2") String l2, @Query("l3") int l3, @Query("l4") int l4, @Query("l5") int l5, @Query("l6") int l6);

    /**
     * 电机设置
     */
    @GET("columbia/app/command/setController")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setController(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("c1") int c1, @Query("c2") int c2, @Query("c3") int c3);

    /**
     * 仪表配置
     */
    @GET("columbia/app/command/setMeter")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setMeter(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("color") int color, @Query("brightness") int brightness);

    /**
     * 声音配置
     */
    @GET("columbia/app/command/setSound")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setSound(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("s1") int s1, @Query("s2") int s2, @Query("s3") int s3, @Query("s4") int s4, @Query("s5") int s5, @Query("s6") int s6, @Query("s7") int s7);

    /**
     * 九轴报警灯和锁同步状态
     */
    @GET("columbia/app/command/getAlarmLockStatus")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> getAlarmLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 九轴报警灯
     */
    @GET("columbia/app/command/setAlarmLock")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setAlarmLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("status") int status);

    /**
     * vcu和设备关联信息同步状态
     */
    @GET("columbia/app/command/getVehicleLockStatus")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> getScooterLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * vcu和设备关联
     */
    @GET("columbia/app/command/setVehicleLock")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setScooterLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("status") int status);

    /**
     * 获取车辆配置
     */
    @GET("columbia/app/command/getVehicleSetting")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> getScooterSettings(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("type") int type);

    /**
     * 座桶锁
     */
    @GET("columbia/app/command/setSeatLock")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setSeatLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 车辆体检
     */
    @GET("columbia/app/command/vehicleMedical")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toMedical(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 辅助信息
     */
    @GET("columbia/app/v1/vehicleCondition")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<ConditionBean>> getScooterCondition(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 蓝牙绑定
     */
    @POST("columbia/app/v1/bind")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<DeviceNoBean>> toBound(@Header("Timestamp") String timeStamp, @Header("Authorization") String token, @Body RequestBody body);

    /**
     * 车辆详情
     */
    @GET("columbia/app/v1/vehicleManegeDetail")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<ScooterDetailBean>> getScooterDetail(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 精准定位
     */
    @GET("columbia/app/v1/location")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<ConditionBean>> getLocation(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 蓝牙设备解绑
     */
    @POST("columbia/app/v1/bindCancel")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<NewChoose>> unBound(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 切换默认车辆
     */
    @GET("challenger/app/carSet")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> changeScooterChoose(@Header("Authorization") String token, @Query("dvcNo") String dvcNo);

    /**
     * 设置设备id
     */
    @GET("challenger/app/clientId/set")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setClientId(@Header("Authorization") String token, @Query("clientId") String clientId, @Query("type") String type);

    /**
     * 修改车辆名
     */
    @POST("columbia/app/v1/changeNick")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> changeScooterName(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 修改车辆VCU
     */
    @GET("columbia/app/v1/updateVcu")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> changeVcu(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("vcuNo") String vcuNo);

    /**
     * 推送消息设置
     */
    @POST("challenger/app/pushSet")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> setPush(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取推送消息设置
     */
    @GET("challenger/app/noticeSet/get")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<PushSettings>> getPushSettings(@Header("Authorization") String token);

    /**
     * 获取消息列表
     */
    @POST("challenger/app/notice/page")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<MessageBean>> getMessages(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 是否有新消息
     */
    @GET("challenger/app/newNorice")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<Boolean>> haveNewMessage(@Header("Authorization") String token, @Query("readTime") long readTime);

    /**
     * 发送反馈
     */
    @POST("challenger/app/feedback/add")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toFeedback(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取反馈
     */
    @POST("challenger/app/feedback/getPage")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<FeedbackBean>> getFeedbackRecords(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取设备锁定状态
     */
    @GET("columbia/app/v1/deviceLock")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<LockState>> getLockState(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 车辆报修
     */
    @POST("challenger/dealer/applyRepair")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toRepair(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 取消车辆报修
     */
    @POST("challenger/dealer/handleRepairApply")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toCancelRepair(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 评论报修单
     */
    @POST("challenger/dealer/serverEvaluate")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toEvaluate(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 查看报修详情
     */
    @GET("challenger/dealer/repairApplyDetail")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<RepairRecordDetail>> getRepairRecordDetail(@Header("Authorization") String token, @Query("repairApplyId") int repairApplyId);

    /**
     * 上传图片
     */
    @POST("zuul/mars/image/upload/challenger/applogo")
    Observable<BaseObjectBean<UrlBean>> toUploadImage(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取路线记录
     */
    @POST("columbia/app/v1/historyList")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<RouteRecord>> getRouteRecord(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取路线详情
     */
    @GET("columbia/app/v1/getTrack")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseArrayBean<String>> getRouteDetail(@Header("Authorization") String token, @Query("id") int recordId);

    /**
     * 获取指定范围内的服务商
     */
    @GET("challenger/dealer/getStoreByGps")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseArrayBean<OutletsBean>> getAllOutlets(@Header("Authorization") String token, @Query("lng") String lng, @Query("lat") String lat);

    /**
     * 获取电池状态
     */
    @GET("columbia/app/v1/battery")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> getBatteryInfo(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 获取收藏服务商列表
     */
    @GET("challenger/app/store/getCollect")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseArrayBean<OutletsBean>> getCollectOutlets(@Header("Authorization") String token, @Query("lng") String lng, @Query("lat") String lat);

    /**
     * 取消收藏服务商
     */
    @GET("challenger/app/store/cancleCollect")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> cancelCollect(@Header("Authorization") String token, @Query("storeId") int outletsId);

    /**
     * 收藏服务商
     */
    @GET("challenger/app/store/collect")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toCollect(@Header("Authorization") String token, @Query("storeId") int outletsId);

    /**
     * 获取服务商详情
     */
    @GET("challenger/dealer/getStoreDetail")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<OutletsDetail>> getOutletsDetail(@Header("Authorization") String token, @Query("storeId") int outletsId);

    /**
     * 获取服务商评价
     */
    @POST("challenger/serverEvaluateByPage")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<OutletsEvaluation>> getOutletsEvaluation(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取车辆预警
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("challenger/app/dvcNorice")
    Observable<BaseObjectBean<ScooterException>> getScooterException(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取车辆行驶数据
     */
    @GET("columbia/app/v1/ridingData")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<RidingData>> getRidingData(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("type") int type);

    /**
     * 获取报修记录
     */
    @POST("challenger/dealer/repairApply")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<RepairRecord>> getRepairRecord(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取车辆到期时间
     */
    @GET("columbia/app/v1/getExpired")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<ExpiredTime>> getExpiredTime(@Header("Authorization") String token, @Query("dvcNo") String deviceNo);

    /**
     * 获取套餐列表
     */
    @POST("columbia/app/v1/servingList")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<ServicePlans>> getPlanList(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 支付宝充值
     */
    @POST("challenger/app/fund/alipay/app")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<AlipayResult>> alipay(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 微信充值
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("challenger/app/fund/wxpay/unifiedorder")
    Observable<BaseObjectBean<WechatResult>> wxpay(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * 获取体检报告
     */
    @GET("columbia/app/v1/getMedicalReport")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<Report>> getMedicalReport(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 获取当日骑行统计
     */
    @GET("columbia/app/v1/dayRidingStatistics")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<DayRidingStatistics>> getDayRidingStatistics(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 获取首页消息
     */
    @GET("challenger/app/noticefirst/get")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseArrayBean<HomeMessageBean>> getHomeMessage(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 检查app升级
     */
    @GET("challenger/app/appversion/up")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<AppVersionBean>> checkAppVersion(@Header("Authorization") String token, @Query("appOpration") String platform, @Query("vesionCode") int version);

    /**
     * 获取固件信息
     */
    @GET("columbia/app/v1/checkOta")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<FirmwareVersion>> checkFirmware(@Header("Authorization") String token, @Query("dvcNo") String deviceNo);

    /**
     * 固件升级
     */
    @POST("columbia/app/v1/otaUpdate")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean> toUpdateFirmware(@Header("Authorization") String token, @Query("dvcNo") String deviceNo, @Query("version") String currentFirmwareVersion, @Query("otaId") int otaId);

    /**
     * 获取收藏新闻
     */
    @GET("home/get_collect_news")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<News>> getCollectedNews(@Query("token") String token, @Query("user_id") String userId, @Query("page") int page);

    /**
     * 获取子账户
     */
    @GET("columbia/app/v1/bindChild")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseObjectBean<AccountResult>> getChildAccount(@Header("Authorization") String token, @Query("dvcNo") String deviceNo);

    /**
     * 删除子账户
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("columbia/app/v1/bindCancelChild")
    Observable<BaseObjectBean> unBoundChildAccount(@Header("Authorization") String token, @Body RequestBody body);
}
