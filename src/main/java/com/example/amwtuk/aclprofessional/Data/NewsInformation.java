/*
 * Holds one news item's id, title, image, pl, zan, time and content as strings. Every field has a
 * setter, but time alone has no getter, so it can be stored here but not read back.
 */
package com.example.amwtuk.aclprofessional.Data;

public class NewsInformation {
    private String id;
    private String title;
    private String image;
    private String pl;
    private String zan;
    private String time;
    private String content;

    public void setId(String id){
        this.id=id;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public void setImage(String image){
        this.image=image;
    }
    public void setPl(String pl){
        this.pl=pl;
    }
    public void setZan(String zan){
        this.zan=zan;
    }
    /**
     * Stored only: there is no getTime, so code that reads a NewsInformation cannot see this
     * value.
     */
    public void setTime(String time){
        this.time=time;
    }
    public void setContent(String content){
        this.content=content;
    }
    public String getId(){
        return  id;
    }
    public String getTitle(){
        return  title;
    }
    public String getImage(){
        return  image;
    }
    public String getPl(){
        return  pl;
    }
    public String getZan(){
        return  zan;
    }
    public String getContent(){
        return  content;
    }

}
