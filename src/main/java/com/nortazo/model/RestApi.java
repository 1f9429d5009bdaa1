/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, and Retrofit builds an
 * implementation of it at runtime. Each method names one server path. Its arguments are sent as
 * fields of a URL-encoded form body, except for the single GET call, and the reply is converted
 * into the declared model type or left as a raw JsonObject for the caller to read. The methods
 * hold no state and share nothing. A call only builds a Call object, which sends nothing until it
 * is executed or enqueued.
 */
package com.nortazo.model;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestApi {

    /**
     * Sends the credentials as plain form fields. The reply stays an untyped JsonObject, so the
     * caller must pick out its keys itself.
     */
    @FormUrlEncoded
    @POST("mob_login_v1")
    Call<JsonObject> login(@Field("app_id") long appId, @Field("email") String email,
                           @Field("pwd") String pwd);

    /**
     * Posts only the user id and app id, and the result is parsed into Flag.
     */
    @FormUrlEncoded
    @POST("reset_user_sync")
    Call<Flag> resetUserSync(@Field("user_id") String userId, @Field("app_id") long appId);


    /**
     * is_secure travels as an int form field next to the email and password, so it is always
     * present. The reply is untyped JSON.
     */
    @FormUrlEncoded
    @POST("verify_reg_pin_v1")
    Call<JsonObject> verifyRegPin(@Field("user_email") String user_email,
                                  @Field("app_id") long app_id,
                                  @Field("is_secure") int is_secure,
                                  @Field("user_password") String user_password);

    /**
     * The fields go out as app_id then user_id, the reverse of resetUserSync, because form field
     * order follows parameter order.
     */
    @FormUrlEncoded
    @POST("user_permission_access")
    Call<Flag> askPermissionAccess(@Field("app_id") long app_id,
                                  @Field("user_id") String user_id);

    /**
     * registerUserOld, registerUser10 and registerUser share one response type and most fields,
     * but each posts to a different path. This method and registerUser10 send the same eighteen
     * fields, and streamId goes out under the key stream.
     */
    @FormUrlEncoded
    @POST("register_user_v8")
    Call<RegisterRepo> registerUserOld(@Field("uFname") String uFname,
                                    @Field("uLname") String uLname,
                                    @Field("mobNo") String mobNo,
                                    @Field("uEmail") String uEmail,
                                    @Field("uEduQual") String uEduQual,
                                    @Field("uCity") String uCity,
                                    @Field("uState") String uState,
                                    @Field("uCountry") String uCountry,
                                    @Field("source") String source,
                                    @Field("gcm_id") String gcm_id,
                                    @Field("version_code") long version_code,
                                    @Field("app_id") long app_id,
                                    @Field("social_id") String social_id,
                                    @Field("uImage") String uImage,
                                    @Field("uType") String uType,
                                    @Field("latitude") String latitude,
                                    @Field("longitude") String longitude,
                                    @Field("stream") String streamId);


    /**
     * Has the same parameter list and keys as registerUserOld; only the path differs.
     */
    @FormUrlEncoded
    @POST("register_user_v10")
    Call<RegisterRepo> registerUser10(@Field("uFname") String uFname,
                                    @Field("uLname") String uLname,
                                    @Field("mobNo") String mobNo,
                                    @Field("uEmail") String uEmail,
                                    @Field("uEduQual") String uEduQual,
                                    @Field("uCity") String uCity,
                                    @Field("uState") String uState,
                                    @Field("uCountry") String uCountry,
                                    @Field("source") String source,
                                    @Field("gcm_id") String gcm_id,
                                    @Field("version_code") long version_code,
                                    @Field("app_id") long app_id,
                                    @Field("social_id") String social_id,
                                    @Field("uImage") String uImage,
                                    @Field("uType") String uType,
                                    @Field("latitude") String latitude,
                                    @Field("longitude") String longitude,
                                    @Field("stream") String streamId);

    /**
     * Sends fifteen fields. It drops social_id, latitude and longitude compared with the other two
     * registration calls, and its last parameter is still sent as stream.
     */
    @FormUrlEncoded
    @POST("register_user_v11")
    Call<RegisterRepo> registerUser(@Field("uFname") String uFname,
                                    @Field("uLname") String uLname,
                                    @Field("mobNo") String mobNo,
                                    @Field("uEmail") String uEmail,
                                    @Field("uEduQual") String uEduQual,
                                    @Field("uCity") String uCity,
                                    @Field("uState") String uState,
                                    @Field("uCountry") String uCountry,
                                    @Field("source") String source,
                                    @Field("gcm_id") String gcm_id,
                                    @Field("version_code") long version_code,
                                    @Field("app_id") long app_id,
                                    @Field("uImage") String uImage,
                                    @Field("uType") String uType,
                                    @Field("stream") String stream);

    /**
     * version_code is a long and is always sent. A null app_hash or gcm_id is omitted, and the
     * reply is parsed as CheckVersion.
     */
    @FormUrlEncoded
    @POST("check_version_v11")
    Call<CheckVersion> checkVersion(@Field("user_id") String userId,
                                    @Field("version_code") long versionCode,
                                    @Field("app_hash") String appHash,
                                    @Field("gcm_id") String gcmId);

    /**
     * Identifies the institute by app_hash instead of the numeric app_id that other calls use, and
     * returns raw JSON.
     */
    @FormUrlEncoded
    @POST("get_inst_details_v1")
    Call<JsonObject> getInstDetails(@Field("user_id") String userId,
                                    @Field("app_hash") String appHash);

    /**
     * pref_community_ids is a single String, so several ids have to be combined into one string
     * before this call. The body is read as a JSON array of Community.
     */
    @FormUrlEncoded
    @POST("sync_app_group_list_v3")
    Call<List<Community>> syncGroupList(@Field("user_id") String userId,
                                        @Field("app_id") long appId,
                                        @Field("pref_community_ids") String prefCommunityIds);

    /**
     * Besides the user, the app and the preferred communities, this sends limit, post_count and
     * max_user_post_sync_id. The first two are longs and are always present, while a null sync id
     * is dropped from the body.
     */
    @FormUrlEncoded
    @POST("sync_post_list_v9")
    Call<PostRepo> syncPostList(@Field("user_id") String userId,
                                @Field("app_id") long appId,
                                @Field("pref_community_ids") String prefCommunityIds,
                                @Field("limit") long limit,
                                @Field("post_count") long postCount,
                                @Field("max_user_post_sync_id") String maxUserPostSyncId);

    /**
     * post_type is passed as a string. The reply is read as a bare JSON array of Post rather than
     * a wrapper object.
     */
    @FormUrlEncoded
    @POST("get_inst_post")
    Call<List<Post>> getInstPost(@Field("app_id") long appId,
                                 @Field("user_id") String userId,
                                 @Field("post_type") String post_type);

    /**
     * Takes the same four fields as syncAppReading plus language, and posts to a different path.
     * Both parse into AppReadingRepo.
     */
    @FormUrlEncoded
    @POST("get_app_reading_v13")
    Call<AppReadingRepo> getAppReadingByLanguage(@Field("user_id") String userId,
                                                 @Field("app_hash") String appHash,
                                                 @Field("row_count") long rowCount,
                                                 @Field("max_reading_sync_id") String maxReadingSyncId,
                                                 @Field("language") String language);

    /**
     * max_reading_sync_id is a String here, whereas syncTestList sends its sync id as a long.
     */
    @FormUrlEncoded
    @POST("get_app_reading_v12")
    Call<AppReadingRepo> syncAppReading(@Field("user_id") String userId,
                                        @Field("app_hash") String appHash,
                                        @Field("row_count") long rowCount,
                                        @Field("max_reading_sync_id") String maxReadingSyncId);

    /**
     * Both max_test_sync_id and test_count are longs, so they are sent even when zero.
     */
    @FormUrlEncoded
    @POST("sync_test_list_v11")
    Call<TestRepo> syncTestList(@Field("user_id") String userId,
                                @Field("app_hash") String appHash,
                                @Field("max_test_sync_id") long maxTestSyncId,
                                @Field("test_count") long testCount);

    /**
     * Fetches questions by test_hash and rgcmid for the given user, and the reply is a
     * QuestionResponse.
     */
    @FormUrlEncoded
    @POST("get_ots_test_questions_v2")
    Call<QuestionResponse> getTestQuestions(@Field("user_id") String userId,
                                            @Field("test_hash") String testHash,
                                            @Field("rgcmid") String rgcmId);

    /**
     * There are two submitTestResult overloads, and Java picks this one when the two Double marks
     * are passed; it posts to a different path from the four-argument form. The marks are boxed
     * Doubles, so a null mark is omitted from the body instead of failing at the call site.
     */
    @FormUrlEncoded
    @POST("ots_result_submit_v5")
    Call<ResultRepo> submitTestResult(@Field("user_id") String userId,
                                      @Field("test_hash") String testHash,
                                      @Field("positive_mark") Double positiveMark,
                                      @Field("negative_mark") Double negativeMark,
                                      @Field("ques_string") String quesString,
                                      @Field("rgcmid") String rgcmId);

    /**
     * This overload sends no mark fields, so a call with exactly these four String arguments goes
     * to this path.
     */
    @FormUrlEncoded
    @POST("ots_result_submit_v4")
    Call<ResultRepo> submitTestResult(@Field("user_id") String userId,
                                      @Field("test_hash") String testHash,
                                      @Field("ques_string") String quesString,
                                      @Field("rgcmid") String rgcmId);

    /**
     * tot_ques is sent as a String, not a number, and takes the parameter totalQuestion.
     */
    @FormUrlEncoded
    @POST("fetch_ots_result_v3")
    Call<ResultRepo> getResult(@Field("user_id") String userId,
                               @Field("test_hash") String testHash,
                               @Field("tot_ques") String totalQuestion,
                               @Field("rgcmid") String rgcmId);


    /**
     * The only field is user_id, and the reply maps directly onto User.
     */
    @FormUrlEncoded
    @POST("view_user_profile_v2")
    Call<User> getUserDetails(@Field("user_id") String userId);

    /**
     * Returns a single Community object, unlike the array returned by syncGroupList. community_id
     * is a String while app_id is a long.
     */
    @FormUrlEncoded
    @POST("edu_community_about_v1")
    Call<Community> getCommunityAbout(@Field("user_id") String userId,
                                      @Field("app_id") long appId,
                                      @Field("community_id") String communityId);

    /**
     * Sends thirteen profile fields in one request. prevPercentage goes out as
     * prev_exam_percentage, and any null value is left out of the form.
     */
    @FormUrlEncoded
    @POST("mob_update_profile_v9")
    Call<JsonObject> updateProfile(@Field("user_id") String userId,
                                   @Field("role") String role,
                                   @Field("user_qual") String userQual,
                                   @Field("stream") String stream,
                                   @Field("prev_exam_percentage") String prevPercentage,
                                   @Field("location") String location,
                                   @Field("user_contact_no") String userContactNo,
                                   @Field("uImage") String uImage,
                                   @Field("user_first_name") String userFirstName,
                                   @Field("user_last_name") String userLastName,
                                   @Field("city_name") String cityName,
                                   @Field("state_name") String stateName,
                                   @Field("country_name") String countryName);

    /**
     * Keyed by user, app_hash, test_code and school_code; the result is untyped JSON.
     */
    @FormUrlEncoded
    @POST("get_exp_answers")
    Call<JsonObject> getExpAnswers(@Field("user_id") String userId,
                                   @Field("app_hash") String appHash,
                                   @Field("test_code") String testCode,
                                   @Field("school_code") String schoolCode);

    /**
     * comment_limit is an int, so it is always sent, even when it is 0. The reply is a JSON array
     * of Comment.
     */
    @FormUrlEncoded
    @POST("edu_comments_v1")
    Call<List<Comment>> getComments(@Field("user_id") String userId,
                                    @Field("app_id") long appId,
                                    @Field("post_id") String postId,
                                    @Field("comment_limit") int commentLimit);

    /**
     * The author's name, image URL and type are sent with each comment, alongside the post id.
     * comment_image is a String field like the comment text.
     */
    @FormUrlEncoded
    @POST("add_edu_post_comment_v3")
    Call<JsonObject> addComment(@Field("user_id") String userId,
                                @Field("app_id") long appId,
                                @Field("user_first_name") String userFirstName,
                                @Field("user_last_name") String userLastName,
                                @Field("user_image_url") String userImageUrl,
                                @Field("user_type") String userType,
                                @Field("post_id") String postId,
                                @Field("comment") String comment,
                                @Field("comment_image") String commentImage);

    /**
     * The int parameter delete is sent under the key delete_image, next to the new text and image.
     */
    @FormUrlEncoded
    @POST("edu_comment_update_v1")
    Call<JsonObject> updateComment(@Field("user_id") String userId,
                                   @Field("comment_id") String commentId,
                                   @Field("comment") String comment,
                                   @Field("comment_image") String commentImage,
                                   @Field("delete_image") int delete);

    /**
     * Identifies the comment only by comment_id together with the acting user_id, and the reply is
     * a Flag.
     */
    @FormUrlEncoded
    @POST("delete_edu_comment")
    Call<Flag> deleteComment(@Field("user_id") String userId,
                             @Field("comment_id") String commentId);

    /**
     * post_id is an int here, whereas other post calls such as deletePost send it as a String. A
     * post id outside the int range cannot be passed through this method.
     */
    @FormUrlEncoded
    @POST("edu_post_upvote_v1")
    Call<Flag> upvotePost(@Field("user_id") String userId,
                          @Field("app_id") long appId,
                          @Field("post_id") int postId);

    /**
     * Sends the user's response to a post as a String under user_response.
     */
    @FormUrlEncoded
    @POST("edu_ques_action")
    Call<JsonObject> submitPostQuesAnswer(@Field("user_id") String userId,
                                          @Field("post_id") String postId,
                                          @Field("user_response") String userResponse);

    /**
     * The parameter postId is sent as post_comment_id, and typeCode is sent as type.
     */
    @FormUrlEncoded
    @POST("mark_spam_v2")
    Call<Flag> spamComment(@Field("user_id") String userId,
                           @Field("post_comment_id") String postId,
                           @Field("community_id") String communityId,
                           @Field("type") String typeCode);

    /**
     * Differs from addPost by path and by one extra field, post_type. The parameter icon is sent
     * under the key tag, and hashTag under group_hash_tag. Both calls return a Post.
     */
    @FormUrlEncoded
    @POST("add_inst_post")
    Call<Post> addInstitutePost(@Field("user_id") String userId,
                                @Field("app_id") long appId,
                                @Field("post_id") String postId,
                                @Field("user_first_name") String userFirstName,
                                @Field("user_last_name") String userLastName,
                                @Field("user_image_url") String userImageUrl,
                                @Field("user_type") String userType,
                                @Field("user_job_title") String userJobTitle,
                                @Field("user_org_name") String userOrg,
                                @Field("user_city_name") String userCity,
                                @Field("community_id") String communityId,
                                @Field("edu_title") String eduTitle,
                                @Field("edu_description") String eduDescription,
                                @Field("tag") String icon,
                                @Field("post_image") String postImage,
                                @Field("video_url") String videoUrl,
                                @Field("group_hash_tag") String hashTag,
                                @Field("post_status") String postStatus,
                                @Field("post_type") String postType,
                                @Field("do_notify") String notifyStatus,
                                @Field("is_admin") String isAdminPost);

    /**
     * Sends the same keys as addInstitutePost minus post_type, twenty in all. notifyStatus is sent
     * as do_notify and isAdminPost as is_admin, both as Strings.
     */
    @FormUrlEncoded
    @POST("add_edu_post_v10")
    Call<Post> addPost(@Field("user_id") String userId,
                                @Field("app_id") long appId,
                                @Field("post_id") String postId,
                                @Field("user_first_name") String userFirstName,
                                @Field("user_last_name") String userLastName,
                                @Field("user_image_url") String userImageUrl,
                                @Field("user_type") String userType,
                                @Field("user_job_title") String userJobTitle,
                                @Field("user_org_name") String userOrg,
                                @Field("user_city_name") String userCity,
                                @Field("community_id") String communityId,
                                @Field("edu_title") String eduTitle,
                                @Field("edu_description") String eduDescription,
                                @Field("tag") String icon,
                                @Field("post_image") String postImage,
                                @Field("video_url") String videoUrl,
                                @Field("group_hash_tag") String hashTag,
                                @Field("post_status") String postStatus,
                                @Field("do_notify") String notifyStatus,
                                @Field("is_admin") String isAdminPost);

    /**
     * Like deleteComment, it sends only the user id and the target id, and the reply is parsed
     * into Flag.
     */
    @FormUrlEncoded
    @POST("delete_edu_post")
    Call<Flag> deletePost(@Field("user_id") String userId,
                          @Field("post_id") String postId);

    /**
     * The feedback text is sent as one String field next to user_id and app_id.
     */
    @FormUrlEncoded
    @POST("student_feedback")
    Call<JsonObject> submitFeedback(@Field("user_id") String userId,
                                    @Field("app_id") long appId,
                                    @Field("user_feedback") String userFeedback);

    /**
     * Sends no user_id; the enquirer is identified only by the name, email and mobile number sent
     * with app_id.
     */
    @FormUrlEncoded
    @POST("student_inquiry")
    Call<JsonObject> studentEnquiry(@Field("app_id") long appId,
                                    @Field("user_name") String userName,
                                    @Field("email") String email,
                                    @Field("mobile_no") String mobileNo,
                                    @Field("user_query") String userQuery);

    /**
     * The parameter resumeImageCode is sent under the key check, alongside the applicant's contact
     * and qualification fields.
     */
    @FormUrlEncoded
    @POST("edu_job_action")
    Call<JsonObject> applyForJob(@Field("user_id") String userId,
                                 @Field("app_id") long appId,
                                 @Field("post_id") String postId,
                                 @Field("user_first_name") String userFirstName,
                                 @Field("user_last_name") String userLastName,
                                 @Field("user_contact") String userContact,
                                 @Field("user_email") String userEmail,
                                 @Field("user_city_name") String cityName,
                                 @Field("user_qual") String userQual,
                                 @Field("check") String resumeImageCode);

    @GET("/institute/{filename}")
    Call<JsonObject> getInstituteContactInfo(@Path("filename") String filename);

    /**
     * Needs only app_id, and the reply is parsed as BatchData.
     */
    @FormUrlEncoded
    @POST("get_b2c_batch_name_v1")
    Call<BatchData> getBatchData(@Field("app_id") long appId);

    /**
     * ce_tag is sent with the comment text and author fields. Unlike addComment, there is no post
     * id.
     */
    @FormUrlEncoded
    @POST("add_career_comment_v2")
    Call<JsonObject> addCareerComment(@Field("user_id") String userId,
                                      @Field("app_id") long appId,
                                      @Field("user_first_name") String userFirstName,
                                      @Field("user_last_name") String userLastName,
                                      @Field("user_image_url") String userImageUrl,
                                      @Field("user_type") String userType,
                                      @Field("comment") String comment,
                                      @Field("ce_tag") String ceTag);

    /**
     * comment_limit and last_comment_id are primitives and are always sent. The reply is one
     * CareerCommentList object.
     */
    @FormUrlEncoded
    @POST("list_career_comments_v5")
    Call<CareerCommentList> getCareerComments(@Field("user_id") String userId,
                                              @Field("app_id") long appId,
                                              @Field("comment_limit") int commentLimit,
                                              @Field("last_comment_id") long lastCommentId);

    /**
     * seenDate goes out as seendate, and startLimit, an int that is always sent, keeps its own
     * name. category, subcategory and type are free Strings.
     */
    @FormUrlEncoded
    @POST("list_data_v1")
    Call<ContentDataRepo> getListData(@Field("user_id") String userId,
                                      @Field("category") String category,
                                      @Field("subcategory") String subcategory,
                                      @Field("type") String type,
                                      @Field("seendate") String seenDate,
                                      @Field("startLimit") int startLimit,
                                      @Field("rgcmid") String rgcmId);

    /**
     * Sends the same first four fields as getListData but not seendate, startLimit or rgcmid, and
     * posts to a different path. Both parse into ContentDataRepo.
     */
    @FormUrlEncoded
    @POST("all_list_data")
    Call<ContentDataRepo> getAllListData(@Field("user_id") String userId,
                                      @Field("category") String category,
                                      @Field("subcategory") String subcategory,
                                      @Field("type") String type);

    /**
     * Returns a bare JSON array of StudyZoneData selected by the type string.
     */
    @FormUrlEncoded
    @POST("list_app_data_v1")
    Call<List<StudyZoneData>> getSZData(@Field("app_id") long appId,
                                            @Field("type") String type);

    /**
     * Takes only app_hash and returns StudyZoneRepo. That object holds separate pdf and video
     * lists instead of the flat list that getSZData returns.
     */
    @FormUrlEncoded
    @POST("list_app_data_v2")
    Call<StudyZoneRepo> getSZDataNew(@Field("app_hash") String appHash);

    /**
     * Sends only user_id and app_id, and parses the reply as ExamSection.
     */
    @FormUrlEncoded
    @POST("get_ots_exam_section")
    Call<ExamSection> getOtsExamSection(@Field("user_id") String userId,
                                        @Field("app_id") long appId);

    /**
     * sectionId is sent under the key subject_id, next to test_id.
     */
    @FormUrlEncoded
    @POST("fetch_ots_question")
    Call<Question> getOtsQuestion(@Field("user_id") String userId,
                                  @Field("app_id") long appId,
                                  @Field("subject_id") String sectionId,
                                  @Field("test_id") String testId);

    /**
     * inst_hash selects the institute, and the reply is a single CareerInstitute.
     */
    @FormUrlEncoded
    @POST("get_career_inst_details")
    Call<CareerInstitute> getCareerInstituteDetails(@Field("user_id") String userId,
                                                    @Field("app_id") long appId,
                                                    @Field("inst_hash") String instHash);

    /**
     * categoryId goes out as category and date as add_date. The date is a String, so its format is
     * whatever the caller passes.
     */
    @FormUrlEncoded
    @POST("get_current_affairs")
    Call<JsonObject> getCurrentAffairs(@Field("user_id") String userId,
                                       @Field("category") String categoryId,
                                       @Field("add_date") String date);

    /**
     * Also sends sectionId as subject_id, plus response as tag_response, and parses into Question
     * like getOtsQuestion.
     */
    @FormUrlEncoded
    @POST("ots_update_mobile_friendly")
    Call<Question> updateQuestionStatusForMobile(@Field("user_id") String userId,
                                                 @Field("app_id") long appId,
                                                 @Field("ques_id") String quesId,
                                                 @Field("user_name") String userName,
                                                 @Field("subject_id") String sectionId,
                                                 @Field("tag_response") String response,
                                                 @Field("test_id") String testId);

    /**
     * data_hash alone picks the data, and the result is untyped JSON.
     */
    @FormUrlEncoded
    @POST("fetch_data_hash")
    Call<JsonObject> fetchData(@Field("user_id") String userId,
                               @Field("data_hash") String dataHash);


    /**
     * user_id is a long here, unlike the String user id that the other methods take, so a String
     * id must be converted before this call.
     */
    @FormUrlEncoded
    @POST("get_explain_ans")
    Call<List<Explanatory>> getExplanatoryData(@Field("user_id") long userId,
                                               @Field("app_hash") String appHash);


    /**
     * The parameter named appHash is sent under the key exam_id. The reply is a JSON array of
     * AppReading.
     */
    @FormUrlEncoded
    @POST("list_faqs")
    Call<List<AppReading>> getFaqs(@Field("user_id") String userId,
                                   @Field("exam_id") String appHash);


    /**
     * pin is sent with the user's mobile number and email, and the reply is untyped JSON.
     */
    @FormUrlEncoded
    @POST("activate_user_test")
    Call<JsonObject> activateUserTest(@Field("user_id") String userId,
                                      @Field("app_id") long appId,
                                      @Field("pin") String pin,
                                      @Field("user_mob_no") String userMobNo,
                                      @Field("user_email") String userEmail);

    /**
     * Takes only user_id and returns a JSON array of CareerInstitute, a list form of the single
     * object from getCareerInstituteDetails.
     */
    @FormUrlEncoded
    @POST("sync_inst_microsite")
    Call<List<CareerInstitute>> getMicrositeInstitute(@Field("user_id") String userId);



}
