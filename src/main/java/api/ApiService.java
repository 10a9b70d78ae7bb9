/*
 * Declares the remote calls the app makes, as a Retrofit interface that ApiClient turns into the
 * shared ApiService instance. Each method maps to one path under the base URL and returns a Call,
 * so nothing is sent until the caller runs execute() or enqueue() on it. Most methods post
 * form-encoded fields and send the session token in a header named "token". The GET and bodyless
 * POST calls take no fields, and the chat upload calls post multipart bodies. Replies are parsed
 * by ApiClient's lenient Gson, except the chart call, which returns the raw body.
 */
package api;

import com.taldarel.app.model.CurrentRoundModel;
import com.taldarel.app.model.GameHistoryModel;
import com.taldarel.app.model.MyHistoryModel;
import com.taldarel.app.model.MyResultModel;
import com.taldarel.app.model.PlaceBetModel;
import com.taldarel.app.model.WalletModel;
import com.taldarel.app.responseclass.ChatConversationResponse;
import com.taldarel.app.responseclass.ChatMessagesResponse;
import com.taldarel.app.responseclass.ChatSendResponse;
import com.taldarel.app.responseclass.DataApp;
import com.taldarel.app.responseclass.DataDesawarList;
import com.taldarel.app.responseclass.DataDisawarWin;
import com.taldarel.app.responseclass.DataGaliBidHistory;
import com.taldarel.app.responseclass.DataLogIN;
import com.taldarel.app.responseclass.DataMain;
import com.taldarel.app.responseclass.DataPlayTraining;
import com.taldarel.app.responseclass.DataProfileStatus;
import com.taldarel.app.responseclass.DataReferral;
import com.taldarel.app.responseclass.DataStarlineGameList;
import com.taldarel.app.responseclass.DataStarlineWin;
import com.taldarel.app.responseclass.DataValue;
import com.taldarel.app.responseclass.DataVerifyTransferCoin;
import com.taldarel.app.responseclass.DataWalletHistory;
import com.taldarel.app.responseclass.DataWin;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Paths have no leading slash, so Retrofit resolves them against ApiClient's base URL, which ends
 * in api/ApiController/. "login" becomes api/ApiController/login under that host, while "/login"
 * would resolve from the host root and drop that prefix.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("signup")
    Call<DataMain> getRegisterMethod(@Field("full_name") String username,
                                     @Field("mobile") String mobilenumber,
                                     @Field("pin") String pin,
                                     @Field("password") String password);

    /**
     * Takes no token header, unlike most calls, and returns the same DataLogIN type as the PIN,
     * OTP and password-reset calls.
     */
    @FormUrlEncoded
    @POST("login")
    Call<DataLogIN> getSignIn(@Field("mobile") String mobilenumber,
                              @Field("password") String password);

    /**
     * The argument named password is sent in the "pin" field, with the token in the header.
     */
    @FormUrlEncoded
    @POST("login_pin")
    Call<DataLogIN> signInPin(@Header("token") String token, @Field("pin") String password);

    @FormUrlEncoded
    @POST("forgot_password")
    Call<DataMain> forgotPassword(@Field("mobile") String mobilenumber);


    @FormUrlEncoded
    @POST("forgot_pin")
    Call<DataMain> forgotPin(@Field("mobile") String mobilenumber);

    /**
     * The code goes in the "mobile_token" field together with the new password. newPassword posts
     * the same path with the same header and fields, so the two methods build identical requests.
     */
    @FormUrlEncoded
    @POST("forgot_password_verify")
    Call<DataLogIN> forgotPassVerify(@Header("token") String token,
                                     @Field("mobile") String mobilenumber,
                                     @Field("mobile_token") String otp,
                                     @Field("password") String password);

    @FormUrlEncoded
    @POST("resend_otp")
    Call<DataMain> resendOtp(@Field("mobile") String mobilenumber);

    @FormUrlEncoded
    @POST("get_user_details")
    Call<DataLogIN> GetUserInfo(@Header("token") String token, @Field("string") String call);


    @FormUrlEncoded
    @POST("update_profile")
    Call<DataLogIN> updateUserInfo(@Header("token") String token,
                                   @Field("email") String mail,
                                   @Field("name") String name);

    /**
     * Both dates are passed through as the caller's strings; this interface applies no date format
     * of its own.
     */
    @FormUrlEncoded
    @POST("bid_history")
    Call<DataWin> HistoryOfBids(@Header("token") String token,
                                @Field("from_date") String fromdate,
                                @Field("to_date") String todate);


    @FormUrlEncoded
    @POST("win_history")
    Call<DataWin> HistoryOfWins(@Header("token") String token,
                                @Field("from_date") String fromdate,
                                @Field("to_date") String todate);


    /**
     * withdrawToBank posts this same "withdraw" path. The two requests differ only in the bank
     * fields that withdrawToBank adds.
     */
    @FormUrlEncoded
    @POST("withdraw")
    Call<DataMain> RetrieveAmnt(@Header("token") String token,
                                @Field("points") String points,
                                @Field("method") String string);

    /**
     * Amount, payment status and payment id all travel as plain strings and come back as a
     * DataMain.
     */
    @FormUrlEncoded
    @POST("add_fund")
    Call<DataMain> AddCoins(@Header("token") String token,
                            @Field("points") String string,
                            @Field("trans_status") String paymentstatus,
                            @Field("trans_id") String paymentid);

    @FormUrlEncoded
    @POST("app_details")
    Call<DataApp> getAppInfo(@Field("string") String string);


    @FormUrlEncoded
    @POST("user_status")
    Call<DataProfileStatus> Customer_status(@Header("token") String token,
                                            @Field("string") String string);


    @FormUrlEncoded
    @POST("update_paytm")
    Call<DataMain> updatePaytm(@Header("token") String token, @Field("paytm") String string);


    @FormUrlEncoded
    @POST("update_gpay")
    Call<DataMain> updateGpay(@Header("token") String token, @Field("gpay") String string);

    @FormUrlEncoded
    @POST("update_phonepe")
    Call<DataMain> updatePhonePe(@Header("token") String token, @Field("phonepe") String string);

    /**
     * The account number is sent as "account_no" here but as "bank_account_no" in withdrawToBank,
     * so the two field sets are not interchangeable.
     */
    @FormUrlEncoded
    @POST("update_bank_details")
    Call<DataMain> updateBankInfo(
            @Header("token") String token,
            @Field("account_holder_name") String accountHolderName,
            @Field("account_no") String accountNo,
            @Field("ifsc_code") String ifscCode,
            @Field("bank_name") String bankName,
            @Field("branch_address") String branchAddress
    );


    /**
     * Shares its DataStarlineWin reply type with starLineBidHistory, though the two post to
     * different paths.
     */
    @FormUrlEncoded
    @POST("starline_win_history")
    Call<DataStarlineWin> HistorySLBids(@Header("token") String token,
                                        @Field("from_date") String fdate,
                                        @Field("to_date") String todate);


    @FormUrlEncoded
    @POST("how_to_play")
    Call<DataPlayTraining> howToLearn(@Header("token") String token,
                                      @Field("string") String gametype);


    @FormUrlEncoded
    @POST("starline_bid_history")
    Call<DataStarlineWin> starLineBidHistory(@Header("token") String token,
                                             @Field("from_date") String fdate,
                                             @Field("to_date") String todate);


    @FormUrlEncoded
    @POST("starline_game")
    Call<DataStarlineGameList> slTurnament(@Header("token") String token,
                                           @Field("string") String fdate);

    /**
     * The whole bid list travels as one string in "game_bids". The caller must serialize it, since
     * form fields are only converted with toString. starlinePlaceBid and galiDesawarPlaceBid
     * follow the same form.
     */
    @FormUrlEncoded
    @POST("place_bid")
    Call<DataMain> makeoffer(@Header("token") String token,
                             @Field("game_bids") String fdate);


    @FormUrlEncoded
    @POST("starline_place_bid")
    Call<DataMain> starlinePlaceBid(@Header("token") String token,
                                    @Field("game_bids") String fdate);


    @FormUrlEncoded
    @POST("game_rate_list")
    Call<DataValue> tournamentValueList(@Header("token") String token,
                                        @Field("string") String fdate);


    /**
     * Takes no token, like getAppInfo, so it can be called without a session.
     */
    @FormUrlEncoded
    @POST("app_live_status")
    Call<DataPlayTraining> appLiveStatus(@Field("string") String string);


    /**
     * transmitVerify and transmitCoins name the recipient with the same "user_number" field.
     */
    @FormUrlEncoded
    @POST("transfer_verify")
    Call<DataVerifyTransferCoin> transmitVerify(@Header("token") String token,
                                                @Field("user_number") String usernumber);


    @FormUrlEncoded
    @POST("transfer_points")
    Call<DataMain> transmitCoins(@Header("token") String token,
                                 @Field("points") String points,
                                 @Field("user_number") String usernumber);


    @FormUrlEncoded
    @POST("referral_info")
    Call<DataReferral> referralInfo(@Header("token") String token,
                                    @Field("string") String string);


    @FormUrlEncoded
    @POST("wallet_statement")
    Call<DataWalletHistory> purseStatement(@Header("token") String token,
                                           @Field("string") String string);


    @FormUrlEncoded
    @POST("withdraw_statement")
    Call<DataWalletHistory> withdrawStatement(@Header("token") String token,
                                         @Field("string") String string);


    //DesawerGame
    @FormUrlEncoded
    @POST("gali_disawar_game")
    Call<DataDesawarList> GaliDesawarMethod(@Header("token") String token,
                                            @Field("string") String string);

    /**
     * desawarBidHistory posts to this same path. Here the reply is parsed into
     * DataGaliBidHistory, there into DataDisawarWin.
     */
    @FormUrlEncoded
    @POST("gali_disawar_bid_history")
    Call<DataGaliBidHistory> galiBidHistory(@Header("token") String token,
                                            @Field("from_date") String string,
                                            @Field("to_date") String todate);


    @FormUrlEncoded
    @POST("gali_disawar_win_history")
    Call<DataDisawarWin> desawarWinHistory(@Header("token") String token,
                                           @Field("from_date") String fromdate,
                                           @Field("to_date") String todate);


    @FormUrlEncoded
    @POST("gali_disawar_bid_history")
    Call<DataDisawarWin> desawarBidHistory(@Header("token") String token,
                                            @Field("from_date") String fromdate,
                                            @Field("to_date") String todate);


    @FormUrlEncoded
    @POST("gali_disawar_place_bid")
    Call<DataMain> galiDesawarPlaceBid(@Header("token") String token,
                                       @Field("game_bids") String string);

    /**
     * A GET with no parameters and no token header; gameHistory is built the same way.
     */
    @GET("current_round")
    Call<CurrentRoundModel> currentRound();

    @FormUrlEncoded
    @POST("wallet")
    Call<WalletModel> wallet(@Header("token") String token,
                             @Field("string") String string);

    /**
     * The int arguments are written as decimal text. For example, number 7 and amount 100 give the
     * body number=7&amount=100.
     */
    @FormUrlEncoded
    @POST("place_bet")
    Call<PlaceBetModel> placeBet(@Header("token") String token,
                                 @Field("number") int number,
                                 @Field("amount") int amount);


    /**
     * Sends the amount and method as in RetrieveAmnt, plus five bank and contact fields, to the
     * same path.
     */
    @FormUrlEncoded
    @POST("withdraw")
    Call<DataMain> withdrawToBank(@Header("token") String token,
                                  @Field("points") String amount,
                                  @Field("method") String method,
                                  @Field("bank_name") String bankName,
                                  @Field("account_holder_name") String accountHolderName,
                                  @Field("ifsc_code") String ifscCode,
                                  @Field("bank_account_no") String bankAccountNo,
                                  @Field("mobile_no") String mobileNo);

    @GET("game_history")
    Call<GameHistoryModel> gameHistory();

    /**
     * The period string is the only field besides the token header.
     */
    @FormUrlEncoded
    @POST("my_result")
    Call<MyResultModel> myResult(@Header("token") String token,
                                 @Field("period") String period);

    @POST("my_history")
    Call<MyHistoryModel> myHistory(@Header("token") String token);

    // ---------------- GALI DISAWAR CHART ----------------

    @FormUrlEncoded
    @POST("gali_disawar_chart")
    Call<ResponseBody> galiDisawarChart(
            @Field("month") String month,
            @Field("year") String year
    );

    // ------------------------------------------------------------------
    // CHAT API ENDPOINTS
    // ------------------------------------------------------------------

    @FormUrlEncoded
    @POST("chatMessages")
    Call<ChatMessagesResponse> chatMessages(
            @Header("token") String token,
            @Field("conversation_id") int conversationId,
            @Field("last_message_id") long lastMessageId
    );

    /**
     * Message kind and content are separate fields. The conversation id goes as an int, written as
     * decimal text.
     */
    @FormUrlEncoded
    @POST("chatSend")
    Call<ChatSendResponse> sendChatMessage(
            @Header("token") String token,
            @Field("conversation_id") int conversationId,
            @Field("message_type") String messageType,
            @Field("message") String message
    );

    /**
     * conversation_id is a RequestBody part. The file is a MultipartBody.Part with no name in its
     * annotation, because Retrofit requires that form and the part carries its own form name and
     * file name.
     */
    @Multipart
    @POST("chatUploadImage")
    Call<ChatSendResponse> uploadChatImage(
            @Header("token") String token,
            @Part("conversation_id") RequestBody conversationId,
            @Part MultipartBody.Part file
    );

    /**
     * Builds the same multipart shape and reply type as uploadChatImage; only the path differs.
     */
    @Multipart
    @POST("ChatUploadVoice")
    Call<ChatSendResponse> uploadChatVoice(
            @Header("token") String token,
            @Part("conversation_id") RequestBody conversationId,
            @Part MultipartBody.Part file
    );

    @POST("chatGet")
    Call<ChatConversationResponse> chatGet(
            @Header("token") String token
    );

    /**
     * Sends just the conversation id with the token; the reply reuses ChatSendResponse.
     */
    @FormUrlEncoded
    @POST("chatRead")
    Call<ChatSendResponse> markChatRead(
            @Header("token") String token,
            @Field("conversation_id") int conversationId
    );

    /**
     * Needs no token. A null referralCode is omitted from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("send_login_otp")
    Call<DataMain> sendLoginOtp(
            @Field("mobile") String mobilenumber,
            @Field("referral_code") String referralCode
    );

    /**
     * Returns DataLogIN, the same reply type as getSignIn.
     */
    @FormUrlEncoded
    @POST("verify_login_otp")
    Call<DataLogIN> verifyLoginOtp(
            @Field("mobile") String mobilenumber,
            @Field("otp") String otp
    );

    /**
     * Uses the "mobile_token" field name that the password-reset calls use, with the new PIN in
     * "pin".
     */
    @FormUrlEncoded
    @POST("create_pin")
    Call<DataLogIN> newPin(
            @Header("token") String token,
            @Field("mobile") String mobilenumber,
            @Field("mobile_token") String mobileToken,
            @Field("pin") String pin
    );



    /**
     * Identical in path, header and fields to forgotPassVerify, so either method produces the same
     * request.
     */
    @FormUrlEncoded
    @POST("forgot_password_verify")
    Call<DataLogIN> newPassword(
            @Header("token") String token,
            @Field("mobile") String mobilenumber,
            @Field("mobile_token") String mobileToken,
            @Field("password") String password
    );
}
