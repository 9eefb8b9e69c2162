/*
 * Plain holder for one saved item's title, url, newsId and uid strings. Each field has its own
 * unchecked setter and getter and stays null until set.
 */
package com.example.amwtuk.aclprofessional.Data;

public class MyCollection {
    private String title;
    private String url;
    private String newsId;
    private String uid;

    public void setTitle(String title){
        this.title=title;
    }
    public void setUrl(String url){
        this.url=url;
    }
    public void setNewsId(String newsId){
        this.newsId=newsId;
    }
    public void setUid(String uid){
        this.uid=uid;
    }
    public String getTitle(){
        return  title;
    }
    public String getUrl(){
        return  url;
    }
    public String getNewsId(){
        return  newsId;
    }
    public String getUid(){
        return  uid;
    }

}
