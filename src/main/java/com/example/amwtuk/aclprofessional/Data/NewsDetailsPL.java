/*
 * Stores five strings: title, newsId, content, username and url. Only title, content and username
 * have getters, so newsId and url can be set but not read back through this class.
 */
package com.example.amwtuk.aclprofessional.Data;

public class NewsDetailsPL {
    private String title;
    private String newsId;
    private String content;
    private String username;
    private String url;

    public void setTitle(String title){
        this.title=title;
    }
    public void setNewsId(String newsId){
        this.newsId=newsId;
    }
    public void setContent(String content){
        this.content=content;
    }
    public void setUsername(String username){
        this.username=username;
    }
    public void setUrl(String url){
        this.url=url;
    }
    public String getTitle(){
        return  title;
    }
    public String getContent(){
        return  content;
    }
    public String getUsername(){
        return  username;
    }

}
