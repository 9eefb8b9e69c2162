/*
 * Pairs a time with a sign string for one record, stored and returned unchanged through setters
 * and getters.
 */
package com.example.amwtuk.aclprofessional.Data;

public class SignRecord {
    private String time;
    private String sign;

    public void setTime(String time){
        this.time=time;
    }
    public void setSign(String sign){
        this.sign=sign;
    }
    public String getTime(){
        return  time;
    }
    public String getSign(){
        return  sign;
    }

}
