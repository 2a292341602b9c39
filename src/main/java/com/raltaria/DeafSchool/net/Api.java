/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: Retrofit generates the
 * implementation, and each method returns an RxJava 1 Observable that yields the response body
 * parsed into the declared bean type. Two request styles coexist. The older calls all POST one
 * form field named json to the single path app/mobile, so the server can only tell them apart by
 * the contents of that string. The newer calls address resources under Api/v1 through path
 * segments, query strings, form fields or caller-built request bodies. The interface holds no
 * state, so each call stands on its own.
 */
package com.raltaria.DeafSchool.net;

import com.raltaria.DeafSchool.bean.AuditInform;
import com.raltaria.DeafSchool.bean.AuditListBean;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BrowserBean;
import com.raltaria.DeafSchool.bean.ClassBean;
import com.raltaria.DeafSchool.bean.ClassCourseBean;
import com.raltaria.DeafSchool.bean.CourseBean;
import com.raltaria.DeafSchool.bean.DutyType;
import com.raltaria.DeafSchool.bean.DutyTypeBean;
import com.raltaria.DeafSchool.bean.DutyTypeList;
import com.raltaria.DeafSchool.bean.EvaluateBean;
import com.raltaria.DeafSchool.bean.FileBean;
import com.raltaria.DeafSchool.bean.FolderContentBean;
import com.raltaria.DeafSchool.bean.GroupBean;
import com.raltaria.DeafSchool.bean.GroupsAndMembers;
import com.raltaria.DeafSchool.bean.InfoBean;
import com.raltaria.DeafSchool.bean.IntegralBean;
import com.raltaria.DeafSchool.bean.IsChecker;
import com.raltaria.DeafSchool.bean.LeaveRecord;
import com.raltaria.DeafSchool.bean.LoginBean;
import com.raltaria.DeafSchool.bean.MeetingList;
import com.raltaria.DeafSchool.bean.MemberBean;
import com.raltaria.DeafSchool.bean.MyTeacher;
import com.raltaria.DeafSchool.bean.NewsBanner;
import com.raltaria.DeafSchool.bean.NewsListBean;
import com.raltaria.DeafSchool.bean.NewsSortBean;
import com.raltaria.DeafSchool.bean.NoticeBean;
import com.raltaria.DeafSchool.bean.OrdertimeInform;
import com.raltaria.DeafSchool.bean.OvertimeBean;
import com.raltaria.DeafSchool.bean.OvertimeDetailBean;
import com.raltaria.DeafSchool.bean.Peoplebean;
import com.raltaria.DeafSchool.bean.PlanBaseInfo;
import com.raltaria.DeafSchool.bean.PlanDetailBean;
import com.raltaria.DeafSchool.bean.PlanPassBean;
import com.raltaria.DeafSchool.bean.PlanRemarkBean;
import com.raltaria.DeafSchool.bean.RepairApply;
import com.raltaria.DeafSchool.bean.RepairDetailBean;
import com.raltaria.DeafSchool.bean.RepairListBean;
import com.raltaria.DeafSchool.bean.RepairMessage;
import com.raltaria.DeafSchool.bean.RepairProcess;
import com.raltaria.DeafSchool.bean.RepairProcessBean;
import com.raltaria.DeafSchool.bean.RewardBean;
import com.raltaria.DeafSchool.bean.SalaryBean;
import com.raltaria.DeafSchool.bean.SalaryListBean;
import com.raltaria.DeafSchool.bean.Scheduling;
import com.raltaria.DeafSchool.bean.ScoreBean;
import com.raltaria.DeafSchool.bean.SemesterBean;
import com.raltaria.DeafSchool.bean.SemesterList;
import com.raltaria.DeafSchool.bean.StudentCourse;
import com.raltaria.DeafSchool.bean.TeacherBean;
import com.raltaria.DeafSchool.bean.WalletBillBean;
import com.raltaria.DeafSchool.bean.WatchBean;
import com.raltaria.DeafSchool.bean.WeekDuty;
import com.raltaria.DeafSchool.bean.WeeksBean;
import com.raltaria.DeafSchool.bean.WeeksNoPassBean;
import com.raltaria.DeafSchool.bean.WorkOvertimeBean;
import com.raltaria.DeafSchool.bean.WorkOvertimeTypeBean;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.news.bean.GetTokenBean;
import com.raltaria.DeafSchool.feature.news.bean.GroupInfoBean;
import com.raltaria.DeafSchool.feature.news.bean.PersonInfoBean;
import com.raltaria.DeafSchool.feature.news.bean.SearchLinkmanBean;
import com.raltaria.DeafSchool.feature.news.bean.UserInfoBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.AddScoreBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.CheckDutyBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.CreateFolderBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.DutyDetailBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.GroupMessageStuBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.GroupMessageTeaBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.InvitMeetingListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.LeaveTypeBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MeetingDetailBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyInputLeaveRecBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyLeaveRecDetailBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyLeaveRecListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyMeetingListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.QuestionnaireListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.SemesterListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.SharedFilesBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentGradeBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoDetailBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentListBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit can only create this interface when the Retrofit instance has a base URL, a converter
 * able to produce every bean type below, and an RxJava 1 call adapter for rx.Observable. A method
 * with conflicting annotations fails when it is first invoked, not when the interface is created.
 */
public interface Api {

    /**
     * The json value goes out as application/x-www-form-urlencoded, and Retrofit percent-encodes
     * it. Callers therefore pass raw JSON text, not pre-encoded text. The reply is parsed into
     * LoginBean by the registered converter, not by this interface.
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<LoginBean> sendLogin(@Field("json") String json);

    //得到数据统计信息
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<CheckDutyBean> checkDuty(@Field("json") String json);

    //提交考评
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<DutyType> commitGrade(@Field("json") String json);

    /**
     * 新闻
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<NewsSortBean> getNewsSort(@Field("json") String json);

    /**
     * Same URL and form field as getNewsSort and getNewsList; only the declared return type
     * differs. A json payload must be sent through the method whose bean matches the reply the
     * server produces for it, or the reply is parsed into the wrong bean.
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<NewsBanner> getNewsBanner(@Field("json") String json);

    /**
     * Any paging or filtering for the news list has to travel inside the json string, because this
     * method has no other parameter.
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<NewsListBean> getNewsList(@Field("json") String json);

    /**
     * 通讯录部分
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<AllLinkmanBean> AllLinkman(@Field("json") String json);

    /**
     * Takes the same single json field as the other app/mobile calls; the reply is parsed as
     * PersonInfoBean from the news feature's bean package.
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<PersonInfoBean> PersonInfo(@Field("json") String json);

    /**
     * Parsed as SearchLinkmanBean; search terms can only be carried inside the json string.
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<SearchLinkmanBean> SearchLinkman(@Field("json") String json);

    /**
     * InfoBean is also the reply type of inputDuty, so changing that bean affects both calls.
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<InfoBean> changeInfo(@Field("json") String json);

    /**
     * 教务管理界面
     * 班级管理
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<ClassBean> getClassList(@Field("json") String json);

    /*删除表*/
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<WatchBean> deleteWatch(@Field("json") String json);

    /**
     * Shares InfoBean with changeInfo as its reply type, even though the request is a different
     * app/mobile operation.
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<InfoBean> inputDuty(@Field("json") String json);

    /**
     * 学生管理
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<StudentListBean> studentList(@Field("json") String json);

    /**
     * 学生管理-查看学生列表-设置学生成绩
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<StudentGradeBean> studentGrade(@Field("json") String json);

    /**
     * 学生管理-查看学生列表-设置学生成绩-保存
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<AddScoreBean> studyStyleDetail(@Field("json") String json);

    /**
     * 学生管理-查询成绩
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<ScoreBean> getScoreInfo(@Field("json") String json);

    /**
     * 学生管理-我的学生列表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<StudentInfoListBean> studentInfoList(@Field("json") String json);

    /**
     * 学生管理-我的学生详细信息
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<StudentInfoDetailBean> studentInfoDetail(@Field("json") String json);

    /**
     * 学生管理-获取个人信息
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<StudentInfoBean> studentInfo(@Field("json") String json);

    /**
     * 课程管理-教师课表管理项-查询课表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<TeacherBean> getTeacherList(@Field("json") String json);

    /**
     * 课程管理-教师课表管理项-添加教师课表-课程类型
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<CourseBean> getCourse(@Field("json") String json);

    /**
     * 课程管理-班级课表管理项-查询课表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<ClassCourseBean> getClassCourse(@Field("json") String json);

    /**
     * 课程管理-默认我的教师课表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<MyTeacher> getMyTeacherList(@Field("json") String json);

    /**
     * 课程管理-学生课表管理项-查询课表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<StudentCourse> getStuCourseList(@Field("json") String json);

    /**
     * 学期管理-学期列表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<SemesterList> getSemesterList(@Field("json") String json);

    /**
     * 考评管理-值日项
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<DutyTypeBean> getonDutyType(@Field("json") String json);

    /**
     * 考评管理-值日项-录入值日项
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<DutyType> getonDutyEntry(@Field("json") String json);

    /**
     * 考评管理-值日项-查看录入值日项表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<DutyTypeList> getonDutyList(@Field("json") String json);

    /**
     * Parsed into DutyDetailBean from the schooloffice package, unlike the neighbouring duty calls
     * that use beans from the shared bean package.
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<DutyDetailBean> dutyDetail(@Field("json") String json);


    /**
     * 学期管理-学期列表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<SemesterListBean> semesterList(@Field("json") String json);

    /**
     * 工资管理-查看工资(个人工资)
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<SalaryBean> getSalary(@Field("json") String json);

    /**
     * 工资管理-初始化--查看班级列表
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<SalaryListBean> getSalaryList(@Field("json") String json);

    /**
     * 报修-获取维修工
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<Peoplebean> getRepireMan(@Field("json") String json);

    /**
     * 奖惩查询
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<RewardBean> getRewardlist(@Field("json") String json);


    /**
     * 计划-浏览器界面
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<BrowserBean> getBrowser(@Field("json") String json);

    /**
     * 学生管理-获取学生相关信息界面
     */
    @FormUrlEncoded
    @POST("app/mobile")
    Observable<Peoplebean> getPeopleList(@Field("json") String json);

    /**
     * First of the Api/v1 calls. Instead of one json blob, it sends two named form fields, for
     * example Id=12&MobileDevice=android. A null argument drops that field from the body instead
     * of sending an empty value.
     */
    @FormUrlEncoded
    @POST("Api/v1/Login")
    Observable<GetTokenBean> getRongToken(@Field("Id") String memberId, @Field("MobileDevice") String mobileDevice);

    /**
     * limit and pageNo are passed as Strings and appended as query parameters. A null for any of
     * them omits that parameter entirely.
     */
    @GET("Api/v1/GroupMessage/TeacherNotices")
    Observable<GroupMessageTeaBean> groupMessageTea(@Query("memberId") String memberId,
                                                    @Query("limit") String limit,
                                                    @Query("pageNo") String pageNo);

    /**
     * Same query shape as groupMessageTea but a different path and reply bean, so teacher and
     * student notices are fetched separately.
     */
    @GET("Api/v1/GroupMessage/StudentNotices")
    Observable<GroupMessageStuBean> groupMessageStu(@Query("memberId") String memberId,
                                                    @Query("limit") String limit,
                                                    @Query("pageNo") String pageNo);

    /**
     * messageId is URL-encoded into the path, and memberId travels as a query parameter. Retrofit
     * throws IllegalArgumentException for a null path value, so messageId must be set.
     */
    @DELETE("Api/v1/GroupMessage/{messageId}")
    Observable<BaseBean> groupMessageDel(@Path("messageId") String messageId,
                                         @Query("memberId") String memberId);

    /**
     * An array field is expanded to one pair per element: {"7","9"} becomes
     * MemberIds=7&MemberIds=9. An empty array sends no MemberIds pair but still sends Content and
     * SendMemberId.
     */
    @FormUrlEncoded
    @POST("Api/v1/GroupMessage/Send")
    Observable<BaseBean> groupMessageSend(@Field("MemberIds") String[] MemberIds,
                                          @Field("Content") String Content,
                                          @Field("SendMemberId") String SendMemberId);


    /**
     * Both values are sent verbatim as query strings. Their format is whatever the caller
     * supplies, because nothing here converts a date.
     */
    @GET("Api/v1/Scheduling/WeekDuty")
    Observable<WeekDuty> getWeekDuty(@Query("weekId") String weekId,
                                     @Query("date") String date);

    /**
     * memberId is placed in the path, and the search and paging values go in the query. A null
     * keywords leaves the parameter out rather than sending it empty.
     */
    @GET("Api/v1/{memberId}/Meeting/Mys")
    Observable<MyMeetingListBean> myMeetingList(@Path("memberId") String memberId,
                                                @Query("keywords") String keywords,
                                                @Query("pageNo") String pageNo,
                                                @Query("limit") String limit);

    /**
     * Both identifiers are path segments, so neither may be null when the call is made.
     */
    @GET("Api/v1/{memberId}/Meeting/{id}")
    Observable<MeetingDetailBean> meetingDetail(@Path("memberId") String memberId,
                                                @Path("id") String id);

    /**
     * A PATCH that carries no parameters besides the path. Retrofit sends an empty request body,
     * because PATCH requires one.
     */
    @PATCH("Api/v1/{memberId}/Meeting/{id}/Confirm")
    Observable<BaseBean> meetingConfirm(@Path("memberId") String memberId,
                                        @Path("id") String id);

    /**
     * Same parameters and path prefix as myMeetingList; only the final segment and the reply bean
     * differ.
     */
    @GET("Api/v1/{memberId}/Meeting/Invitation")
    Observable<InvitMeetingListBean> invitMeetingList(@Path("memberId") String memberId,
                                                      @Query("keywords") String keywords,
                                                      @Query("pageNo") String pageNo,
                                                      @Query("limit") String limit);

    /**
     * The search term is sent as title, not keywords as in the meeting lists.
     */
    @GET("Api/v1/{memberId}/Questionnaire")
    Observable<QuestionnaireListBean> questionnaireList(@Path("memberId") String memberId,
                                                        @Query("title") String title,
                                                        @Query("pageNo") String pageNo,
                                                        @Query("limit") String limit);

    /**
     * The leading slash makes this path absolute, so it replaces any path part of the base URL.
     * The Api/v1 calls without the slash are resolved relative to the base URL. The same holds for
     * every /Api/v1/LeaveRecord and /Api/v1/LeaveType call below.
     */
    @GET("/Api/v1/LeaveRecord/{id}")
    Observable<MyLeaveRecDetailBean> myLeaveRecDetail(@Path("id") String id);

    /**
     * levelMemberId is a primitive int, so it is always sent, even as 0. The String filters are
     * dropped whenever they are null.
     */
    @GET("/Api/v1/LeaveRecord/{memberId}/MyInputs")
    Observable<MyInputLeaveRecBean> myInputLeaveRecord(@Path("memberId") String memberId,
                                                       @Query("type") String type,
                                                       @Query("startTime") String startTime,
                                                       @Query("endTime") String endTime,
                                                       @Query("pageNo") String pageNo,
                                                       @Query("limit") String limit,
                                                       @Query("levelMemberId") int levelMemberId);

    /**
     * Same filters as myInputLeaveRecord without levelMemberId. It reads the Mys collection and
     * parses into MyLeaveRecListBean.
     */
    @GET("/Api/v1/LeaveRecord/{memberId}/Mys")
    Observable<MyLeaveRecListBean> myLeaveRecord(@Path("memberId") String memberId,
                                                 @Query("type") String type,
                                                 @Query("startTime") String startTime,
                                                 @Query("endTime") String endTime,
                                                 @Query("pageNo") String pageNo,
                                                 @Query("limit") String limit);

    /**
     * Uses the same path as leaveRecord but with PATCH and an extra Id field, so the HTTP method
     * is what separates an update from a create. HasCourse is sent as the text true or false.
     */
    @FormUrlEncoded
    @PATCH("/Api/v1/LeaveRecord")
    Observable<BaseBean> updateLeaveRecord(@Field("Id") String id,
                                           @Field("MemberId") String memberId,
                                           @Field("LeaveType") String leaveType,
                                           @Field("StartTime") String startTime,
                                           @Field("EndTime") String endTime,
                                           @Field("Days") String days,
                                           @Field("Reason") String reason,
                                           @Field("Inputer") String inputer,
                                           @Field("HasCourse") boolean hasCourse
    );

    /**
     * The parameter order is id then memberId, while the path orders memberId first. Retrofit
     * binds by name, so callers must pass deleteLeaveRecord(id, memberId) and not follow the URL
     * order.
     */
    @DELETE("/Api/v1/{memberId}/LeaveRecord/{id}")
    Observable<BaseBean> deleteLeaveRecord(@Path("id") String id,
                                           @Path("memberId") String memberId);

    /**
     * A GET with no parameters; the reply lists the leave types, presumably for the LeaveType
     * field of leaveRecord and updateLeaveRecord.
     */
    @GET("/Api/v1/LeaveType")
    Observable<LeaveTypeBean> leavetype(

    );

    /**
     * Creates a record with the same fields as updateLeaveRecord minus Id. Days is sent as a
     * String, exactly as given.
     */
    @FormUrlEncoded
    @POST("/Api/v1/LeaveRecord")
    Observable<BaseBean> leaveRecord(@Field("MemberId") String memberId,
                                     @Field("LeaveType") String leaveType,
                                     @Field("StartTime") String startTime,
                                     @Field("EndTime") String endTime,
                                     @Field("Days") String days,
                                     @Field("Reason") String reason,
                                     @Field("Inputer") String inputer,
                                     @Field("HasCourse") boolean hasCourse
    );

    /**
     * Participants is repeated once per array element, as in groupMessageSend, and NeedSign is
     * sent as true or false. The other values pass through untouched as form text.
     */
    @FormUrlEncoded
    @POST("Api/v1/Meeting")
    Observable<BaseBean> meetingCommit(@Field("Theme") String Theme,
                                       @Field("StartTime") String StartTime,
                                       @Field("EstimatedDuration") String EstimatedDuration,
                                       @Field("MeetingType") String MeetingType,
                                       @Field("Address") String Address,
                                       @Field("Content") String Content,
                                       @Field("NeedSign") boolean NeedSign,
                                       @Field("Participants") String[] Participants,
                                       @Field("MemberId") String MemberId);

    /**
     * Like meetingConfirm, this is a body-less PATCH that differs only in its final path segment.
     */
    @PATCH("Api/v1/{memberId}/Meeting/{id}/Sign")
    Observable<BaseBean> meetingSign(@Path("memberId") String memberId,
                                     @Path("id") String id);

    /**
     * Also a body-less PATCH. Retrofit supplies the empty body.
     */
    @PATCH("Api/v1/{memberId}/Meeting/{id}/Cancel")
    Observable<BaseBean> cancelMeeting(@Path("memberId") String memberId,
                                       @Path("id") String id);

    /**
     * Takes no parameters; the whole semester list comes back as one SemesterBean.
     */
    @GET("Api/v1/Scheduling/Semesters")
    Observable<SemesterBean> getSemesters();

    /**
     * Returns the member profile as UserInfoBean from the news feature package.
     */
    @GET("Api/v1/{memberId}/Member")
    Observable<UserInfoBean> getUserInfo(@Path("memberId") String memberId);

    /**
     * Same URL as getWeeks but with an extra keyword filter. The reply is parsed into WeeksBean
     * instead of WeeksNoPassBean.
     */
    @GET("Api/v1/Scheduling/Weeks")
    Observable<WeeksBean> getWeeksList(@Query("semesterId") String semesterId,
                                       @Query("memberId") String memberId,
                                       @Query("keyword") String keyword);

    /**
     * Omits keyword entirely and parses into WeeksNoPassBean, the same bean returned by
     * getMyplanNopass.
     */
    @GET("Api/v1/Scheduling/Weeks")
    Observable<WeeksNoPassBean> getWeeks(@Query("semesterId") String semesterId,
                                         @Query("memberId") String memberId);

    /**
     * A single semesterId query; a null value would send the request with no filter at all.
     */
    @GET("Api/v1/Scheduling/PlanBaseInfo")
    Observable<PlanBaseInfo> getPlanBaseInfo(@Query("semesterId") String semesterId);

    /**
     * Returns whether the member is a checker as an IsChecker bean. The flag is not interpreted
     * here.
     */
    @GET("Api/v1/Scheduling/IsChecker")
    Observable<IsChecker> isChecker(@Query("memberId") String memberId);

    /**
     * Status is a primitive int sent as decimal text, for example 2 becomes Status=2. Its meaning
     * is defined by the server.
     */
    @FormUrlEncoded
    @PATCH("Api/v1/Plan/Audit")
    Observable<BaseBean> auditPlan(@Field("PlanId") String PlanId,
                                   @Field("MemberId") String MemberId,
                                   @Field("AuditRemark") String AuditRemark,
                                   @Field("Status") int Status);

    /**
     * Same field layout as auditPlan, but the identifier field is PlanRemarkId and the path
     * targets remarks.
     */
    @FormUrlEncoded
    @PATCH("Api/v1/PlanRemark/Audit")
    Observable<BaseBean> auditPlanRemark(@Field("PlanRemarkId") String PlanRemarkId,
                                         @Field("MemberId") String MemberId,
                                         @Field("AuditRemark") String AuditRemark,
                                         @Field("Status") int Status);

    /**
     * pageNo and limit are primitive ints here, so they are always sent. The String paging in the
     * group message calls can be omitted.
     */
    @GET("Api/v1/{memberId}/Notice/Meeting")
    Observable<MeetingList> meetList(@Path("memberId") String memberId,
                                     @Query("pageNo") int pageNo,
                                     @Query("limit") int limit);

    /**
     * Same paging pattern as meetList under a different notice category.
     */
    @GET("Api/v1/{memberId}/Notice/Scheduling")
    Observable<Scheduling> schedulingList(@Path("memberId") String memberId,
                                          @Query("pageNo") int pageNo,
                                          @Query("limit") int limit);

    /**
     * Parsed into WeeksNoPassBean although the path is under Plan rather than Scheduling.
     */
    @GET("Api/v1/Plan/MyPlans")
    Observable<WeeksNoPassBean> getMyplanNopass(@Query("weekId") String weekId,
                                                @Query("memberId") String memberId);

    /**
     * weekId is a path segment, while memberId stays a query parameter.
     */
    @GET("Api/v1/Scheduling/{weekId}/Plans")
    Observable<PlanPassBean> getPlansList(@Path("weekId") String weekId,
                                          @Query("memberId") String memberId);

    /**
     * Only the plan id is needed; the reply is a full PlanDetailBean.
     */
    @GET("Api/v1/Plan/{planId}")
    Observable<PlanDetailBean> getPlandetail(@Path("planId") String planId);

    /**
     * The caller builds the RequestBody, and its own media type becomes the Content-Type. No
     * converter touches it.
     */
    @PATCH("Api/v1/Plan/{planId}")
    Observable<BaseBean> changePlan(@Path("planId") String planId,
                                    @Body RequestBody body);

    /**
     * Same pattern as changePlan: the caller supplies the complete body and its content type.
     */
    @PATCH("Api/v1/PlanRemark/{planRemarkId}")
    Observable<BaseBean> changeRemark(@Path("planRemarkId") String planRemarkId,
                                      @Body RequestBody body);

    /**
     * Two form fields only. Publishing is addressed by WeekId, not by an individual plan.
     */
    @FormUrlEncoded
    @PATCH("Api/v1/Plan/Publish")
    Observable<BaseBean> publishWeek(@Field("WeekId") String WeekId,
                                     @Field("MemberId") String MemberId);

    /**
     * The body is sent untouched, so the caller decides both its encoding and its content.
     */
    @POST("Api/v1/PlanRemark")
    Observable<BaseBean> creatRemark(@Body RequestBody body);

    @HTTP(method = "DELETE", path = "Api/v1/PlanRemark", hasBody = true)
    Observable<BaseBean> deletePlaRemark(@Body RequestBody body);

    /**
     * Creates a plan from a caller-built body, the counterpart of deletePlan.
     */
    @POST("Api/v1/Plan")
    Observable<BaseBean> creatPlan(@Body RequestBody body);

    /**
     * Same DELETE-with-body pattern as deletePlaRemark; the body identifies the plans to remove.
     */
    @HTTP(method = "DELETE", path = "Api/v1/Plan", hasBody = true)
    Observable<BaseBean> deletePlan(@Body RequestBody body);

    @POST("Api/v1/File")
    Observable<FileBean> upLoadFile(@Body MultipartBody multipartBody);

    /**
     * Each map entry becomes one part, named by its key, with content from its RequestBody. OkHttp
     * refuses to build a multipart body with no parts, so an empty map makes the call fail before
     * any request goes out.
     */
    @Multipart
    @POST("Api/v1/File")
    Observable<FileBean> upLoadManyFile(@PartMap Map<String, RequestBody> params);

    /**
     * Both values are optional query parameters; a null keyword sends the request unfiltered.
     */
    @GET("Api/v1/File/SharedFiles")
    Observable<SharedFilesBean> sharedFiles(@Query("memberId") String memberId,
                                            @Query("keyword") String keyword);

    /**
     * Same parameters as sharedFiles but reads the member's root listing into RootFilesBean.
     */
    @GET("Api/v1/File/RootFiles")
    Observable<RootFilesBean> rootFiles(@Query("memberId") String memberId,
                                        @Query("keyword") String keyword);

    /**
     * Lists one folder's contents; folderId comes from an id previously returned by rootFiles or
     * createFolder.
     */
    @GET("Api/v1/File/FolderFiles")
    Observable<FolderContentBean> folderFiles(@Query("memberId") String memberId,
                                              @Query("folderId") String folderId);

    /**
     * Each id in FolderFileIdList becomes its own form pair. All listed entries are moved into the
     * single FolderId.
     */
    @FormUrlEncoded
    @POST("Api/v1/File/MoveFiles")
    Observable<BaseBean> moveFiles(@Field("FolderFileIdList") String[] FolderFileIdList,
                                   @Field("FolderId") String FolderId);

    /**
     * Both arrays expand independently: FileIdList {"a","b"} with SharedMemberIdList {"5"} gives
     * FileIdList=a&FileIdList=b&SharedMemberIdList=5.
     */
    @FormUrlEncoded
    @POST("Api/v1/File/UploadShared")
    Observable<BaseBean> uploadShared(@Field("MemberId") String MemberId,
                                      @Field("FileIdList") String[] FileIdList,
                                      @Field("SharedMemberIdList") String[] SharedMemberIdList);

    /**
     * Shares one FolderFileId with every member in MemberIdList, whereas uploadShared takes
     * several file ids.
     */
    @FormUrlEncoded
    @POST("Api/v1/File/Share")

    Observable<BaseBean> share(@Field("MemberId") String MemberId,
                               @Field("MemberIdList") String[] MemberIdList,
                               @Field("FolderFileId") String FolderFileId);

    /**
     * The time range is sent as Strings and can be omitted with null. The int paging values are
     * always present.
     */
    @GET("Api/v1/{memberId}/WorkOvertime")
    Observable<OvertimeBean> getOverTimeList(@Path("memberId") String memberId,
                                             @Query("startTime") String startTime,
                                             @Query("endTime") String endTime,
                                             @Query("pageNo") int pageNo,
                                             @Query("limit") int limit);

    /**
     * Overloads sendRepair with a form-encoded PATCH carrying id and an int Status. Java picks
     * this version when the arguments are (String, String, int).
     */
    @FormUrlEncoded
    @PATCH("Api/v1/{memberId}/Repair")
    Observable<BaseBean> sendRepair(@Path("memberId") String memberId,
                                    @Field("id") String id,
                                    @Field("Status") int Status);

    /**
     * Same path as the PATCH overload but a POST with a caller-built body. It is chosen when the
     * second argument is a RequestBody.
     */
    @POST("Api/v1/{memberId}/Repair")
    Observable<BaseBean> sendRepair(@Path("memberId") String memberId,
                                    @Body RequestBody body);

    /**
     * Both memberId and id are path segments, so a null in either fails before sending.
     */
    @GET("Api/v1/{memberId}/Repair/{id}")
    Observable<RepairDetailBean> getRepairDetail(@Path("memberId") String memberId,
                                                 @Path("id") String id);

    /**
     * Unlike most repair calls, the member id is not part of this path; only the repair id is.
     */
    @GET("Api/v1/Repair/{repairId}/Evaluate")
    Observable<EvaluateBean> getEvaluateDetail(@Path("repairId") String repairId);

    /**
     * type is an int sent as decimal text alongside the paging values. Its meaning is defined by
     * the server.
     */
    @GET("Api/v1/{memberId}/Repair")
    Observable<RepairListBean> getRepairList(@Path("memberId") String memberId,
                                             @Query("type") int type,
                                             @Query("pageNo") int pageNo,
                                             @Query("limit") int limit);

    /**
     * Posts an evaluation body to the same path that getEvaluateDetail reads.
     */
    @POST("Api/v1/Repair/{repairId}/Evaluate")
    Observable<BaseBean> sendEvaluate(@Path("repairId") String repairId,
                                      @Body RequestBody body);

    /**
     * Pages through the messages of one repair; both ids are path segments.
     */
    @GET("Api/v1/{memberId}/RepairMessage/{repairId}")
    Observable<RepairMessage> getRepairMessage(@Path("memberId") String memberId,
                                               @Path("repairId") String repairId,
                                               @Query("pageNo") int pageNo,
                                               @Query("limit") int limit);

    /**
     * RepairId and Content are form fields, while memberId stays in the path.
     */
    @FormUrlEncoded
    @POST("Api/v1/{memberId}/RepairMessage")
    Observable<BaseBean> sendRepairMessage(@Path("memberId") String memberId,
                                           @Field("RepairId") String RepairId,
                                           @Field("Content") String Content);

    /**
     * Fetches a single remark by id, the counterpart of changeRemark.
     */
    @GET("Api/v1/PlanRemark/{planRemarkId}")
    Observable<PlanRemarkBean> getRemarkDetail(@Path("planRemarkId") String planRemarkId);

    /**
     * Returns the member's notice summary as one NoticeBean, with no paging.
     */
    @GET("Api/v1/{memberId}/Notice")
    Observable<NoticeBean> getNotice(@Path("memberId") String memberId);

    /**
     * Same URL as getRepairApplyList but parsed into RepairApply instead of RepairProcessBean.
     */
    @GET("Api/v1/{memberId}/Notice/RepairApply")
    Observable<RepairApply> repairApplyList(@Path("memberId") String memberId,
                                            @Query("pageNo") int pageNo,
                                            @Query("limit") int limit);

    /**
     * Same paging shape as the other notice categories.
     */
    @GET("Api/v1/{memberId}/Notice/LeaveRecord")
    Observable<LeaveRecord> leaveRecordList(@Path("memberId") String memberId,
                                            @Query("pageNo") int pageNo,
                                            @Query("limit") int limit);

    /**
     * Same URL as getRepairProcessList; only the reply bean differs (RepairProcess here).
     */
    @GET("Api/v1/{memberId}/Notice/RepairProcess")
    Observable<RepairProcess> repairList(@Path("memberId") String memberId,
                                         @Query("pageNo") int pageNo,
                                         @Query("limit") int limit);

    /**
     * Parsed into RepairProcessBean, the same bean that getRepairProcessList uses for a different
     * notice path.
     */
    @GET("Api/v1/{memberId}/Notice/RepairApply")
    Observable<RepairProcessBean> getRepairApplyList(
            @Path("memberId") String memberId,
            @Query("pageNo") int pageNo,
            @Query("limit") int limit);

    /**
     * Shares its URL with repairList and its reply bean with getRepairApplyList.
     */
    @GET("Api/v1/{memberId}/Notice/RepairProcess")
    Observable<RepairProcessBean> getRepairProcessList(
            @Path("memberId") String memberId,
            @Query("pageNo") int pageNo,
            @Query("limit") int limit);

    /**
     * Notice path for overtime audits; the reply is parsed as AuditInform.
     */
    @GET("Api/v1/{memberId}/Notice/WorkOvertimeAudit")
    Observable<AuditInform> auditList(
            @Path("memberId") String memberId,
            @Query("pageNo") int pageNo,
            @Query("limit") int limit);

    /**
     * Notice path for overtime entries, parsed as OrdertimeInform.
     */
    @GET("Api/v1/{memberId}/Notice/WorkOvertime")
    Observable<OrdertimeInform> odertimeList(
            @Path("memberId") String memberId,
            @Query("pageNo") int pageNo,
            @Query("limit") int limit);

    /**
     * Here the repair id is a query parameter, unlike deleteOvertime, which puts its id in the
     * path.
     */
    @DELETE("Api/v1/{memberId}/Repair")
    Observable<BaseBean> deleteRepair(
            @Path("memberId") String memberId,
            @Query("id") String id);

    /**
     * A POST with no body parameter. Retrofit sends an empty body, and memberId in the path is the
     * only input.
     */
    @POST("Api/v1/{memberId}/Reward/AcademicGrade")
    Observable<BaseBean> academicGradeReward(
            @Path("memberId") String memberId
    );

    /**
     * Same empty-body POST pattern as academicGradeReward.
     */
    @POST("Api/v1/{memberId}/Reward/NightDuty")
    Observable<BaseBean> nightDutyReward(
            @Path("memberId") String memberId
    );

    /**
     * newsId identifies which news item the reward is tied to.
     */
    @POST("Api/v1/{memberId}/Reward/{newsId}/NewsView")
    Observable<BaseBean> newsViewReward(
            @Path("memberId") String memberId,
            @Path("newsId") String newsId
    );

    /**
     * Only memberId is sent, in the path.
     */
    @POST("Api/v1/{memberId}/Reward/GroupMessageView")
    Observable<BaseBean> groupMessageReward(
            @Path("memberId") String memberId
    );

    /**
     * Only memberId is sent, in the path.
     */
    @POST("Api/v1/{memberId}/Reward/DownloadFile")
    Observable<BaseBean> downloadFileReward(
            @Path("memberId") String memberId
    );

    /**
     * category is an int written into the path as decimal text: category 3 yields
     * Api/v1/{memberId}/Reward/3/FirstView.
     */
    @POST("Api/v1/{memberId}/Reward/{category}/FirstView")
    Observable<BaseBean> firstViewReward(
            @Path("memberId") String memberId,
            @Path("category") int category
    );


    /**
     * Sends exactly the same request as downloadFileReward: same method, path and empty body.
     */
    @POST("Api/v1/{memberId}/Reward/DownloadFile")
    Observable<BaseBean> downloadFile(@Path("memberId") String memberId
    );


    /**
     * Identical request to academicGradeReward.
     */
    @POST("Api/v1/{memberId}/Reward/AcademicGrade")
    Observable<BaseBean> getAcademicGrade(@Path("memberId") String memberId
    );

    /**
     * Identical request to newsViewReward.
     */
    @POST("Api/v1/{memberId}/Reward/{newsId}/NewsView")
    Observable<BaseBean> getNewsView(@Path("memberId") String memberId,
                                     @Path("newsId") String newsId
    );


    /**
     * Identical request to nightDutyReward.
     */
    @POST("Api/v1/{memberId}/Reward/NightDuty")
    Observable<BaseBean> getNightDuty(@Path("memberId") String memberId
    );

    /**
     * Identical request to firstViewReward; category is formatted the same way.
     */
    @POST("Api/v1/{memberId}/Reward/{category}/FirstView")
    Observable<BaseBean> getFirstView(@Path("memberId") String memberId,
                                      @Path("category") int category
    );

    /**
     * Returns groups and their members in one response for the given member.
     */
    @GET("Api/v1/{memberId}/GroupsAndMembers")
    Observable<GroupsAndMembers> getGroupsAndMembers(@Path("memberId") String memberId
    );

    /**
     * FileId is passed as a single form value beside the group name and creator.
     */
    @FormUrlEncoded
    @POST("Api/v1/MemberGroup")
    Observable<BaseBean> creatGroup(@Field("MemberId") String MemberId,
                                    @Field("GroupName") String GroupName,
                                    @Field("FileId") String FileId
    );


    /**
     * Adds members to an existing group with a form-encoded PATCH. Each id in MemberIds becomes a
     * separate pair.
     */
    @FormUrlEncoded
    @PATCH("Api/v1/MemberGroup")
    Observable<BaseBean> inviteGroupMember(@Field("GroupId") String GroupId,
                                           @Field("MemberIds") String[] MemberIds
    );

    /**
     * Removal uses DELETE with a caller-built body, so the body must name both the group and the
     * members to drop.
     */
    @HTTP(method = "DELETE", path = "Api/v1/MemberGroup", hasBody = true)
    Observable<BaseBean> deleteGroupMember(@Body RequestBody body
    );

    // 获取组员, name 可为空
    @GET("Api/v1/MemberGroup/{groupId}")
    Observable<MemberBean> getGroupMember(
            @Path("groupId") String groupId,
            @Query("name") String name
    );

    /**
     * Lists the groups of one member.
     */
    @GET("Api/v1/{memberId}/MemberGroup")
    Observable<GroupBean> getGroup(@Path("memberId") String memberId
    );

    /**
     * Reads a group's details by id alone.
     */
    @GET("Api/v1/MemberGroup/{groupId}/Info")
    Observable<GroupInfoBean> getGroupInfo(@Path("groupId") String groupId
    );

    /**
     * Both the member and the group are path segments.
     */
    @DELETE("Api/v1/{memberId}/MemberGroup/{groupId}")
    Observable<BaseBean> deleteGroup(@Path("memberId") String memberId,
                                     @Path("groupId") String groupId
    );

    /**
     * Reads the member's points balance as an IntegralBean.
     */
    @GET("Api/v1/{memberId}/Wallet/Integral")
    Observable<IntegralBean> getIntegral(@Path("memberId") String memberId
    );

    /**
     * billType, pageNo and limit are primitive ints, so all three are always sent.
     */
    @GET("Api/v1/{memberId}/WalletBill")
    Observable<WalletBillBean> getWalletBill(@Path("memberId") String memberId,
                                             @Query("billType") int billType,
                                             @Query("pageNo") int pageNo,
                                             @Query("limit") int limit
    );

    /*
     * 更新文件名称
     */
    @FormUrlEncoded
    @PATCH("Api/v1/File/UpdateFileName")
    Observable<BaseBean> updateFileName(@Field("FolderFileId") String FolderFileId, /*文件或文件夹id*/
                                        @Field("FileName") String FileName, /*文件名*/
                                        @Field("MemberId") String MemberId /*用户id*/
    );

    /**
     * 功能描述: 更新文件夹信息
     *
     * @param :FolderId:文件夹id
     * @param :FolderName:文件夹名称
     * @param :MemberId/Id:用户id
     */
    @FormUrlEncoded
    @PATCH("Api/v1/File/UpdateFolder")
    Observable<BaseBean> updateFolder(@Field("FolderId") String FolderId, /*文件夹id*/
                                      @Field("FolderName") String FolderName, /*文件夹名称*/
                                      @Field("MemberId") String MemberId /*创建人*/
    );

    /*
     * 创建文件夹
     */
    @FormUrlEncoded
    @POST("Api/v1/File/CreateFolder")
    Observable<CreateFolderBean> createFolder(@Field("MemberId") String MemberId, /*用户id*/
                                              @Field("FolderName") String FolderName  /*文件名*/
    );

    /**
     * 删除文件
     */
    @HTTP(method = "DELETE", path = "Api/v1/File/DeleteFile", hasBody = true)
    Observable<BaseBean> deleteFile(@Body RequestBody body);

    /**
     * 删除文件夹
     */
    @HTTP(method = "DELETE", path = "Api/v1/File/DeleteFolder", hasBody = true)
    Observable<BaseBean> deleteFolder(@Body RequestBody body);

    /**
     * A GET with memberId only. The unread count comes back inside a BaseBean.
     */
    @GET("Api/v1/{memberId}/UnReadCount")
    Observable<BaseBean> unReadCount(
            @Path("memberId") String memberId
    );

    /**
     * Creates an overtime record from a caller-built body. The reply is parsed into
     * WorkOvertimeBean instead of BaseBean.
     */
    @POST("Api/v1/WorkOvertime")
    Observable<WorkOvertimeBean> workOvertime(@Body RequestBody body);

    /**
     * Fetches a single overtime record by id; the member id is not needed.
     */
    @GET("Api/v1/WorkOvertime/{id}")
    Observable<OvertimeDetailBean> getovertimeDetial(@Path("id") String id);

    /**
     * Both ids are path segments, in the same order as the parameters.
     */
    @DELETE("Api/v1/{memberId}/WorkOvertime/{id}")
    Observable<BaseBean> deleteOvertime(@Path("memberId") String memberId,
                                        @Path("id") String id);

    /**
     * Sends the same PATCH as editWorkOvertime; only the bean the reply is parsed into differs.
     */
    @PATCH("Api/v1/WorkOvertime")
    Observable<BaseBean> changeOvertime(@Body RequestBody body);

    /**
     * Same request as changeOvertime but parsed into WorkOvertimeBean, so the caller can read
     * whatever that bean exposes.
     */
    @PATCH("Api/v1/WorkOvertime")
    Observable<WorkOvertimeBean> editWorkOvertime(@Body RequestBody body);

    /**
     * A form-encoded PATCH that records an audit decision. AuditResult is sent as decimal text.
     */
    @FormUrlEncoded
    @PATCH("Api/v1/WorkOvertime/Audit")
    Observable<BaseBean> getAudit(@Field("Id") String Id,
                                  @Field("AuditResult") int AuditResult,
                                  @Field("Auditor") String Auditor);/*审核*/


    /**
     * status is a primitive int filter, always sent together with the paging values. A null
     * keywords is left out.
     */
    @GET("Api/v1/{memberId}/WorkOvertime/Audit")
    Observable<AuditListBean> getAuditList(@Path("memberId") String memberId,
                                           @Query("keywords") String keywords,
                                           @Query("status") int status,
                                           @Query("pageNo") int pageNo,
                                           @Query("limit") int limit);/*获得审核*/

    /**
     * Takes no parameters and returns the overtime types in one WorkOvertimeTypeBean.
     */
    @GET("Api/v1/WorkOvertimeType")
    Observable<WorkOvertimeTypeBean> workOvertimeType();
}
