/*
 * Account profile entity with the email, the login way code, the phone number, the userPass held
 * after login, jjId and the registration time, exposed through getters and setters and a debug
 * string. It also inherits whatever EntityBase provides.
 */
package com.prinero.auvilink.bean;

public class AccountInfoBean extends EntityBase {
    private String email;          //邮箱
    private int loginWay;          //登录方式
    private String phoneNo;        //登录手机
    private String userPass;       //登录后的userPass
    private String jjId;           //JJ号
    private String regTime;        //注册时间
    public String getEmail() {
        return email;
    }
    public int getLoginWay() {
        return loginWay;
    }
    public String getPhoneNo() {
        return phoneNo;
    }
    public String getRegTime() {
        return regTime;
    }
    public String getUserPass() {
        return userPass;
    }
    public String getJjId() {
        return jjId;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }
    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }
    public void setJjId(String jjId) {
        this.jjId = jjId;
    }

    /**
     * Lists all six fields in declaration order, with strings single-quoted and loginWay printed
     * bare; a null string prints as null.
     */
    @Override
    public String toString() {
        return "AccountInfoBean{" +
                "email='" + email + '\'' +
                ", loginWay=" + loginWay +
                ", phoneNo='" + phoneNo + '\'' +
                ", userPass='" + userPass + '\'' +
                ", jjId='" + jjId + '\'' +
                ", regTime='" + regTime + '\'' +
                '}';
    }
}
