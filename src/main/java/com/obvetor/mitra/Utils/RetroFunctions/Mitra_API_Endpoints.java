package com.obvetor.mitra.Utils.RetroFunctions;

import com.obvetor.mitra.Models.Analytics_Model;
import com.obvetor.mitra.Models.ChangePass_Model;
import com.obvetor.mitra.Models.ContactDetails_Model;
import com.obvetor.mitra.Models.Feedback_Model;
import com.obvetor.mitra.Models.Home_Details_Model;
import com.obvetor.mitra.Models.Node_Model;
import com.obvetor.mitra.Models.Nomination_Model;
import com.obvetor.mitra.Models.NotificationGroupModel;
import com.obvetor.mitra.Models.NotificationNodeModel;
import com.obvetor.mitra.Models.OTP_Model;
import com.obvetor.mitra.Models.Profile_Model;
import com.obvetor.mitra.Models.RoleAssign_Model;
import com.obvetor.mitra.Models.Role_Model;
import com.obvetor.mitra.Models.SOE_YearMonth_Model;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.Models.TokenModel;
import com.obvetor.mitra.Models.Version_Model;
import com.obvetor.mitra.Utils.Response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's methods. The token is sent as the Authorization header ("bearer ..."); a model goes as
 * the JSON body; any other String as the query parameter "value".
 */
public interface Mitra_API_Endpoints {

    // OAuth style password login; password is "sha512hex,md5hex"
    @FormUrlEncoded
    @POST("token")
    Call<TokenModel> login(@Field("username") String username, @Field("password") String password, @Field("grant_type") String grantType);

    // sends an OTP for the mobile number (ID) and returns it with the user name
    @POST("api/getOTP")
    Call<ApiResponse<OTP_Model>> getOTP(@Body OTP_Model otp_model);

    // compares the app version with the latest one; also returns the unread notification count
    @POST("api/checkForUpdate")
    Call<ApiResponse<Version_Model>> checkForUpdate(@Header("Authorization") String token, @Body Version_Model version_model);

    // profile of the PID ("1" = the signed-in person)
    @POST("api/fetchProfile")
    Call<ApiResponse<Profile_Model>> fetchProfile(@Header("Authorization") String token, @Query("value") String pid);

    // invalidates all tokens of the signed-in person
    @POST("api/logout")
    Call<ApiResponse<Profile_Model>> logout(@Header("Authorization") String token);

    // usage counts, summary or per date range
    @POST("api/getAnalyticsReport")
    Call<ApiResponse<Analytics_Model>> getAnalyticsReport(@Header("Authorization") String token, @Body Analytics_Model analytics_model);

    // miscellaneous records (laptop) of the signed-in person
    @POST("api/getMiscellaneous")
    Call<ApiResponse<Nomination_Model>> getMiscellaneous(@Header("Authorization") String token, @Body Nomination_Model nomination_model);

    // SOE years, or the months of the given year
    @POST("api/getYearsMonths")
    Call<ApiResponse<SOE_YearMonth_Model>> getYearsMonths(@Header("Authorization") String token, @Query("value") String tabOrYear);

    // URL of the SOE file of the given year and month
    @POST("api/getSOEDownloadUrl")
    Call<ApiResponse<SOE_YearMonth_Model>> getSOEDownloadUrl(@Header("Authorization") String token, @Body SOE_YearMonth_Model model);

    // years with a Form16
    @POST("api/getYearsForm16")
    Call<ApiResponse<SOE_YearMonth_Model>> getYearsForm16(@Header("Authorization") String token);

    // URL of the Form16 of the given year
    @POST("api/getform16URL")
    Call<ApiResponse<SOE_YearMonth_Model>> getform16URL(@Header("Authorization") String token, @Body SOE_YearMonth_Model model);

    // notification groups and notifications by TypeofOperation (1 create group: name in GROUP_LIST[0].SHORT, members PID_LIST, units NOTIFICATION_NODE_LIST; 2 list groups, 4/5/6 send/schedule/draft, 7/8/9 sent/scheduled/draft lists, 10/14 delete, 11 received (10 per page from OFFSET))
    @POST("api/getMyGroupsList")
    Call<ApiResponse<NotificationGroupModel>> getMyGroupsList(@Header("Authorization") String token, @Body NotificationGroupModel model);

    // roles assigned to the signed-in person
    @POST("api/getMyRoles")
    Call<ApiResponse<RoleAssign_Model>> getMyRoles(@Header("Authorization") String token, @Body RoleAssign_Model model);

    // members of a group, paged by OFFSET
    @POST("api/getPIDsByGroupId")
    Call<ApiResponse<Search_Model>> getPIDsByGroupId(@Header("Authorization") String token, @Body NotificationGroupModel model);

    // the notifier node tree visible to the signed-in person
    @POST("api/getMyNodes")
    Call<ApiResponse<NotificationNodeModel>> getMyNodes(@Header("Authorization") String token);

    // personnel under the selected nodes
    @POST("api/getPersonnelByNodesSelected")
    Call<ApiResponse<Search_Model>> getPersonnelByNodesSelected(@Header("Authorization") String token, @Body NotificationGroupModel model);

    // personnel whose name matches SHORT
    @POST("api/searchByName")
    Call<ApiResponse<Search_Model>> searchByName(@Header("Authorization") String token, @Body Search_Model model);

    // personnel holding the role RID
    @POST("api/getSelectedPID")
    Call<ApiResponse<Search_Model>> getSelectedPID(@Header("Authorization") String token, @Body Role_Model model);

    // op 1 assign the role RID to List_PID; op 3 set a person's USER_FEATURE for RID
    @POST("api/assignRole")
    Call<ApiResponse<Search_Model>> assignRole(@Header("Authorization") String token, @Body RoleAssign_Model model);

    // roles: op 1 add, 2 edit, 3 delete, 4 list
    @POST("api/getAllRoles")
    Call<ApiResponse<Role_Model>> getAllRoles(@Header("Authorization") String token, @Body Role_Model model);

    // all nodes (op 4)
    @POST("api/getAllNodes")
    Call<ApiResponse<Node_Model>> getAllNodes(@Header("Authorization") String token, @Body Node_Model model);

    // feedback: op 1 new, op 4 reply
    @POST("api/sendFeedback")
    Call<ApiResponse<Feedback_Model>> sendFeedback(@Header("Authorization") String token, @Body Feedback_Model model);

    // support contact details
    @POST("api/getContactSupportDetails")
    Call<ApiResponse<ContactDetails_Model>> getContactSupportDetails(@Header("Authorization") String token);

    // checks the old password hashes and stores the new one
    @POST("api/changePassword")
    Call<ApiResponse<TokenModel>> changePassword(@Header("Authorization") String token, @Body ChangePass_Model model);

    // op 7 OTP to the PID's mobile (returned in PID); op 8 the signed-in person's notifier nodes
    @POST("api/getMyNodesByToken")
    Call<ApiResponse<Node_Model>> getMyNodesByToken(@Header("Authorization") String token, @Body Node_Model model);

    // node incharges: op 5 main incharge (PID), op 6 sub-incharge (RECOVER_PID); Node_Details: op 1 set / op 2 remove the main-notifier slot whose field (PID, PID1..PID4) is set, op 3 set / op 4 remove RECOVER_PID; ops 1-4 reply with the updated node
    @POST("api/assignNode")
    Call<ApiResponse<Node_Model>> assignNode(@Header("Authorization") String token, @Body Node_Model model);

    // distinct ranks (SHORT filters)
    @POST("api/searchByRank")
    Call<ApiResponse<Search_Model>> searchByRank(@Header("Authorization") String token, @Body Search_Model model);

    // distinct units
    @POST("api/searchByUnit")
    Call<ApiResponse<Search_Model>> searchByUnit(@Header("Authorization") String token, @Body Search_Model model);

    // distinct stations
    @POST("api/searchByStation")
    Call<ApiResponse<Search_Model>> searchByStation(@Header("Authorization") String token, @Body Search_Model model);

    // personnel (Profile_Model) whose name contains SHORT (if given) and whose rank/unit/station is in RANK_LIST/UNIT_LIST/STATION_LIST (an empty list matches all), 10 per page from OFFSET
    @POST("api/searchPersonnel")
    Call<ApiResponse<Profile_Model>> searchPersonnel(@Header("Authorization") String token, @Body Search_Model model);

    // the signed-in person's records of kind HitFrom, 10 per page from OffSet
    @POST("api/getHomeDetails")
    Call<ApiResponse<Home_Details_Model>> getHomeDetails(@Header("Authorization") String token, @Body Home_Details_Model model);

    // the signed-in person's nominations of kind HitFrom (OffSet -1 = all)
    @POST("api/getNomination")
    Call<ApiResponse<Nomination_Model>> getNomination(@Header("Authorization") String token, @Body Nomination_Model model);

    // the signed-in person's feedback with replies, newest first (op 2), paged by OFFSET
    @POST("api/getFeedbacks")
    Call<ApiResponse<Feedback_Model>> getFeedbacks(@Header("Authorization") String token, @Body Feedback_Model model);

    // forgot password (no token; the OTP was checked before): sets NewPassword ("sha512hex,md5hex") for PhoneNumber, only if an OTP went to that number lately
    @POST("api/createNewPassword")
    Call<ApiResponse<ChangePass_Model>> createNewPassword(@Body ChangePass_Model model);
}
