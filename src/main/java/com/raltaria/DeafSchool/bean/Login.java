/*
 * Plain holder of the user's profile: every field is a String with a getter and a setter, and
 * LoginBean.DataBean extends it, so a login reply's record is already a Login and can be stored or
 * passed as one. Numbers, dates and codes such as age, birth and gender stay strings, so any
 * comparison or arithmetic must parse them and handle null or blank values first. Fields a reply
 * does not fill stay null, since nothing here gives defaults.
 */
package com.raltaria.DeafSchool.bean;

/**
 * The logged-in user as UserLoginInfo keeps it: the login record's fields, all strings.
 */
public class Login {
    /**
     * The id is a string; compare ids with equals, not ==, as equal ids need not be the same
     * object.
     */
    private String user_id;
    private String name;
    /**
     * tel and mobile are separate fields; neither is checked or normalised here, so both may hold
     * the same number or be empty.
     */
    private String tel;
    private String qq;
    private String email;
    private String address;
    private String gender;
    private String certno;
    /**
     * The avatar string as received; nothing here turns it into a full address.
     */
    private String avatar;
    private String auth_id;
    /**
     * No allowed values are defined in this class, so code that branches on type must handle
     * unknown ones itself.
     */
    private String type;
    /**
     * Department and division each have a name and a role, four free strings with no link between
     * them checked here.
     */
    private String department_name;
    private String department_role;
    private String division_name;
    private String division_role;
    private String mobile;
    /**
     * m_leader, leader and weixiu are plain strings that this class does not interpret.
     */
    private String m_leader;
    private String leader;
    private String weixiu;
    private String nick;
    /**
     * As text, "10" sorts before "9", so parse age to a number before comparing.
     */
    private String age;
    private String class_name;
    /**
     * Kept in whatever format the server sends; nothing here parses or checks it.
     */
    private String birth;
    private String enrolgrade;
    /**
     * The five g1 fields are independent strings, so any of them may be set or null on its own.
     */
    private String g1age;
    private String g1name;
    private String g1tel;
    private String g1work;
    private String stunu;
    private String g1title;

    /**
     * Each getter returns the stored reference with no default, so null comes back for a field
     * never set.
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * Each setter takes any value, null included, without checks.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getDepartment_role() {
        return department_role;
    }

    public void setDepartment_role(String department_role) {
        this.department_role = department_role;
    }

    public String getDivision_name() {
        return division_name;
    }

    public void setDivision_name(String division_name) {
        this.division_name = division_name;
    }

    public String getDivision_role() {
        return division_role;
    }

    public void setDivision_role(String division_role) {
        this.division_role = division_role;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getM_leader() {
        return m_leader;
    }

    public void setM_leader(String m_leader) {
        this.m_leader = m_leader;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getWeixiu() {
        return weixiu;
    }

    public void setWeixiu(String weixiu) {
        this.weixiu = weixiu;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getEnrolgrade() {
        return enrolgrade;
    }

    public void setEnrolgrade(String enrolgrade) {
        this.enrolgrade = enrolgrade;
    }

    public String getG1age() {
        return g1age;
    }

    public void setG1age(String g1age) {
        this.g1age = g1age;
    }

    public String getG1name() {
        return g1name;
    }

    public void setG1name(String g1name) {
        this.g1name = g1name;
    }

    public String getG1tel() {
        return g1tel;
    }

    public void setG1tel(String g1tel) {
        this.g1tel = g1tel;
    }

    public String getG1work() {
        return g1work;
    }

    public void setG1work(String g1work) {
        this.g1work = g1work;
    }

    public String getStunu() {
        return stunu;
    }

    public void setStunu(String stunu) {
        this.stunu = stunu;
    }

    public String getG1title() {
        return g1title;
    }

    public void setG1title(String g1title) {
        this.g1title = g1title;
    }
}
