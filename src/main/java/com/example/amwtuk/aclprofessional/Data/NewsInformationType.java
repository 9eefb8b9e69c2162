/*
 * Pairs a title with a cid string for one news type, set and read through plain accessors with no
 * checks.
 */
package com.example.amwtuk.aclprofessional.Data;

public class NewsInformationType {
    private String title;
    private String cid;

    public void setTitle(String title){
        this.title=title;
    }
    public void setCid(String cid){
        this.cid=cid;
    }
    public String getTitle(){
        return  title;
    }
    public String getCid(){
        return  cid;
    }

}
