/*
 * Carries the six string fields of one exchange record (time, name, tell, addr, integral and
 * state), each with a plain setter and getter. Nothing is parsed, validated or defaulted, so a
 * field that was never set reads back as null.
 */
package com.example.amwtuk.aclprofessional.Data;

public class ExchangeRecord {
    private String time;
    private String name;
    private String tell;
    private String addr;
    private String integral;
    private String state;

    public void setTime(String time){
        this.time=time;
    }
    public void setName(String name){
        this.name=name;
    }
    public void setTell(String tell){
        this.tell=tell;
    }
    public void setAddr(String addr){
        this.addr=addr;
    }
    public void setIntegral(String integral){
        this.integral=integral;
    }
    public void setState(String state){
        this.state=state;
    }
    public String getTime(){
        return  time;
    }
    public String getName(){
        return  name;
    }
    public String getTell(){
        return  tell;
    }
    public String getAddr(){
        return  addr;
    }
    /**
     * integral is kept as text, so any arithmetic on it needs the caller to parse it first.
     */
    public String getIntegral(){
        return  integral;
    }
    public String getState(){
        return  state;
    }

}
