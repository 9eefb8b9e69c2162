/*
 * Holds one item's id, title, imageId and integral as strings, filled through setters and read
 * back through getters with no checks or conversion.
 */
package com.example.amwtuk.aclprofessional.Data;

public class Commodity_Main {
    private String id;
    private String title;
    private String imageId;
    private String integral;

    public void setId(String id){
        this.id=id;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public void setImageId(String imageId){
        this.imageId=imageId;
    }
    public void setIntegral(String integral){
        this.integral=integral;
    }
    public String getId(){
        return  id;
    }
    public String getTitle(){
        return  title;
    }
    public String getImageId(){
        return  imageId;
    }
    /**
     * Returns the value stored by setIntegral, under this getter's own spelling.
     */
    public String getIntergral(){
        return  integral;
    }

}
