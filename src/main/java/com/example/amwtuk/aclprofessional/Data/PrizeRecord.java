/*
 * Stores a record's id, uid, time and integral as strings. Only time and integral can be read
 * back; id and uid can be set but not read here.
 */
package com.example.amwtuk.aclprofessional.Data;

public class PrizeRecord {
    private String id;
    private String uid;
    private String time;
    private String integral;

    public void setId(String id){
        this.id=id;
    }
    public void setUid(String uid){
        this.uid=uid;
    }
    public void setTime(String time){
        this.time=time;
    }
    public void setIntegral(String integral){
        this.integral=integral;
    }
    public String getTime(){
        return  time;
    }
    public String getIntegral(){
        return  integral;
    }

}
