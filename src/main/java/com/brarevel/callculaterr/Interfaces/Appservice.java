/*
 * Declares the server endpoints the app calls as a Retrofit interface, each as a relative path
 * resolved against the base URL. getuserNotification is a plain GET with no parameters. Every
 * other method is a form-encoded POST whose @Field names become the form keys. Each returns a Call
 * of its response model, which the caller runs, as the withdrawal fragments do with enqueue. Every
 * call is built fresh per request.
 */
package com.brarevel.callculaterr.Interfaces;

import com.brarevel.callculaterr.CommonClass.AppConstants;
import com.brarevel.callculaterr.Model.AddUserResponse;
import com.brarevel.callculaterr.Model.GroupResponse;
import com.brarevel.callculaterr.Model.HelpHistoryReponse;
import com.brarevel.callculaterr.Model.HelpResponse;
import com.brarevel.callculaterr.Model.LoginResponse;
import com.brarevel.callculaterr.Model.NiceWorkResponse;
import com.brarevel.callculaterr.Model.PendingWorkTaskResponse;
import com.brarevel.callculaterr.Model.RegisterResponse;
import com.brarevel.callculaterr.Model.UserBalance;
import com.brarevel.callculaterr.Model.UserNotificationResponse;
import com.brarevel.callculaterr.Model.WithdrawalHistoryResponse;
import com.brarevel.callculaterr.Model.WithdrawalResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Appservice {
    /**
     * An interface constant, implicitly public static final; the paths below have no leading
     * slash, so Retrofit resolves them under the base URL's own path.
     */
    String BASE_URL= AppConstants.MainUrl;
    /**
     * Sends no user identifier; the response does not depend on who asks.
     */
    @GET("Android/userNotification")
    Call<UserNotificationResponse> getuserNotification();

    /**
     * The form keys, not the parameter names, must match the server.
     */
    @FormUrlEncoded
    @POST("Android/authentication")
    Call<LoginResponse> getDataLogin (@Field("mobile_no") String mobile_no,
                                      @Field("user_password") String user_password,
                                      @Field("mob_imei") String mob_imei,
                                      @Field("mob_imei2") String mob_imei2,
                                      @Field("gcm_id") String gcm_id);
    /**
     * Registration sends the same device and push fields as login, plus the display name and a
     * referral value.
     */
    @FormUrlEncoded
    @POST("Android/register")
    Call<RegisterResponse> getDataRegister (@Field("user_name") String user_name,
                                           @Field("referral") String referral,
                                           @Field("mobile_no") String mobile_no,
                                           @Field("user_password") String user_password,
                                           @Field("mob_imei") String mob_imei,
                                           @Field("mob_imei2") String mob_imei2,
                                           @Field("gcm_id") String gcm_id);
    /**
     * Like most endpoints here, it takes only the user_unique_id form key.
     */
    @FormUrlEncoded
    @POST("Android/getUserBalance")
    Call<UserBalance> getDataUserBalance (@Field("user_unique_id") String user_unique_id);
    @FormUrlEncoded
    @POST("Android/UnderJoining")
    Call<GroupResponse> getGroup (@Field("user_unique_id") String user_unique_id);

    /**
     * Every value is a String, so the amount goes out as the text typed; WithdrawalFragment passes
     * "Paytm" as wallet_name.
     */
    @FormUrlEncoded
    @POST("Android/WalletWithdrawal")
    Call<WithdrawalResponse> getWithdrawal (@Field("user_unique_id") String user_unique_id,
                                            @Field("wallet_name") String wallet_name,
                                            @Field("mobile_no") String mobile_no,
                                            @Field("amount") String amount);

    /**
     * WithdrawalHFragment calls this with the stored user ID and reads the flag and entry list
     * from the response.
     */
    @FormUrlEncoded
    @POST("Android/withdrawalData")
    Call<WithdrawalHistoryResponse> getWithdrawalHistory (@Field("user_unique_id") String user_unique_id);

    /**
     * Adds a support request; description carries the user's free text alongside the ID.
     */
    @FormUrlEncoded
    @POST("Help_Support/add")
    Call<HelpResponse> getHelp (@Field("user_unique_id") String user_unique_id,
                                  @Field("description") String description);

    @FormUrlEncoded
    @POST("Help_Support/report")
    Call<HelpHistoryReponse> getDataHelpHistory (@Field("user_unique_id") String user_unique_id);

    /**
     * Alongside the user ID, task_name selects which pending task the server reports on.
     */
    @FormUrlEncoded
    @POST("Weekly/PendingWorkTask")
    Call<PendingWorkTaskResponse> getDataPendingWorkTask (@Field("user_unique_id") String user_unique_id,
                                                          @Field("task_name") String task_name);

    /**
     * NiceWork and AddUser below both post just the user ID under the Weekly path.
     */
    @FormUrlEncoded
    @POST("Weekly/NiceWork")
    Call<NiceWorkResponse> getDataNiceWork (@Field("user_unique_id") String user_unique_id);

    @FormUrlEncoded
    @POST("Weekly/AddUser")
    Call<AddUserResponse> getDataAddUser (@Field("user_unique_id") String user_unique_id);


}
