/*
 * Holds shared constants: string keys, two int codes, a scale factor, and pairs of arrays that
 * match service labels to icon resource ids. Each label array lines up with an icon array of the
 * same length, and the same index gives a label and its icon. It also holds duty-type labels and,
 * on instances only, a list of image addresses.
 */
package com.raltaria.DeafSchool.widget.gallery;

import com.raltaria.DeafSchool.R;

public class Constant {

    public static final String ONDUTYSUC = "ondutysuc";

    public static final String AUDITSUC = "AUDITSUC";

    public static final String SENDSUC = "sendsuc";

    public static final String DELETESUC = "deletesuc";

    public static final String REFUSESUC = "refusesuc";

    public static final String LINKMANONE = "linkmanone";

    public static final String PUBLISHSUC = "publishsuc";

    public static final String SEEOK = "seeok";

    public static final String WAITNUMBER = "waitnumber";

    public static final String ADDOVERTIMESUC = "addovertimesuc";
    /**
     * Unlike the keys above, this is not final, so any code can change the value for every reader
     * at once; it starts at 0.9.
     */
    public static float GALLEY_SCALE_RATE = 0.9f;

    /**
     * REQ_PHOTO and CALL_PHONE have the distinct values 1 and 2, so a code compared against them
     * matches at most one.
     */
    public static final int REQ_PHOTO = 1;

    public static final int CALL_PHONE = 2;


    public static  final String REPAIR_OK="repair_ok";

    /**
     * 服务名称数组，与 serviceGAllP 中的图标一一对应
     */
    public static String[] serviceGAll = {
            "文件资料", "学生信息", "学风评分", "请假", "加班",
            "周工作安排", "值班晚自习", "会议", "工资查询", "加班审批", "群发消息"
    };
    /**
     * Must keep the length and order of serviceGAll: entry i here is the icon for label i, eleven
     * of each.
     */
    public static Integer[] serviceGAllP = {
            R.mipmap.icon_file, R.mipmap.icon_student_news, R.mipmap.icon_pingfen,
            R.mipmap.icon_ask_off, R.mipmap.icon_overtime_work, R.mipmap.icon_work_plan,
            R.mipmap.icon_wanzixi, R.mipmap.icon_meeting, R.mipmap.icon_money_find,
            R.mipmap.icon_askoff_check, R.mipmap.icon_note
    };
    /**
     * Pairs with serviceGAllPS in the same way, five entries each.
     */
    public static String[] serviceGAllS = {
            "文件资料", "周工作安排", "电子成绩册", "群发消息", "获奖情况"
    };
    public static Integer[] serviceGAllPS = {
            R.mipmap.icon_file, R.mipmap.icon_work_plan,
            R.mipmap.icon_score, R.mipmap.icon_note, R.mipmap.icon_rewards
    };
    /**
     * Pairs with serviceSAllP, two entries each.
     */
    public static String[] serviceSAll = {
            "问卷", "设备报修"
    };
    public static Integer[] serviceSAllP = {
            R.mipmap.icon_wenjuan, R.mipmap.icon_baoxiu

    };
    /**
     * Valid indexes are 0 to 2.
     */
    public static final String[] dutyType = {"工作日", "双休日", "节假日"};
    /**
     * An instance field, not static, so it is reached only through a Constant object.
     */
    public String[] images = {"http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c1800a542e5fdb43533fa838b4779.jpg"};


}
