/*
 * Holds one record with id, name, stage and time as strings, an int image, and eleven string
 * slots: num plus num1 through num10. Each field has its own setter and getter. Values pass
 * through unchanged, so an unset string slot reads as null and an unset image reads as 0.
 */
package com.example.amwtuk.aclprofessional.Data;

public class KJ {
    private String id;
    private String name;
    /**
     * The only int field; it reads 0 until setImage is called, while unset string fields read
     * null.
     */
    private int image;
    private String stage;
    private String time;
    /**
     * The slots have no array or list form, so a caller that wants all eleven in order must call
     * getNum, then getNum1 through getNum10, one by one.
     */
    private String num;
    private String num1;
    private String num2;
    private String num3;
    private String num4;
    private String num5;
    private String num6;
    private String num7;
    private String num8;
    private String num9;
    private String num10;

    public void setId(String id){
        this.id=id;
    }
    public void setName(String name){
        this.name=name;
    }
    public void setImage(int image){
        this.image=image;
    }
    public void setStage(String stage){
        this.stage=stage;
    }
    public void setTime(String time){
        this.time=time;
    }
    /**
     * No code here ties num to num1 through num10; each slot is set and read on its own.
     */
    public void setNum(String num){
        this.num=num;
    }
    public void setNum1(String num1){
        this.num1=num1;
    }
    public void setNum2(String num2){
        this.num2=num2;
    }
    public void setNum3(String num3){
        this.num3=num3;
    }
    public void setNum4(String num4){
        this.num4=num4;
    }
    public void setNum5(String num5){
        this.num5=num5;
    }
    public void setNum6(String num6){
        this.num6=num6;
    }
    public void setNum7(String num7){
        this.num7=num7;
    }
    public void setNum8(String num8){
        this.num8=num8;
    }
    public void setNum9(String num9){
        this.num9=num9;
    }
    public void setNum10(String num10){
        this.num10=num10;
    }
    public String getId(){
        return  id;
    }
    public String getName(){
        return  name;
    }
    public int getImage(){
        return  image;
    }
    public String getStage(){
        return  stage;
    }
    public String getTime(){
        return  time;
    }
    public String getNum(){
        return  num;
    }
    public String getNum1(){
        return  num1;
    }
    public String getNum2(){
        return  num2;
    }
    public String getNum3(){
        return  num3;
    }
    public String getNum4(){
        return  num4;
    }
    public String getNum5(){
        return  num5;
    }
    public String getNum6(){
        return  num6;
    }
    public String getNum7(){
        return  num7;
    }
    public String getNum8(){
        return  num8;
    }
    public String getNum9(){
        return  num9;
    }
    public String getNum10(){
        return  num10;
    }

}
