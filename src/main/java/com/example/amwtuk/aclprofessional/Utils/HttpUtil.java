/*
 * Runs HTTP GET and form POST requests, each on a new background thread, and hands the outcome to
 * an HttpListener. A 200 response body is read fully into memory and passed to onFinish as a
 * string. Any other status gives onFinish a null result, and any exception goes to onError. Both
 * callbacks run on the worker thread, so callers that touch views must switch to the main thread
 * themselves. The connection is disconnected in every case.
 */
package com.example.amwtuk.aclprofessional.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * Callback pair for one request. One of the two methods is called per request, but if onFinish
     * itself throws, the catch block also calls onError.
     */
    public interface  HttpListener{
        void onFinish(String response);
        void onError(Exception e);
    }

    /**
     * The URL string is parsed inside the thread, so a malformed address is reported through
     * onError rather than thrown to the caller. Connect and read timeouts are both five seconds.
     */
    public static void get(final String http, final HttpListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn=null;
                try{
                    String result=null;
                    URL url = new URL(http);
                    conn= (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    // Any status other than 200 skips the read and leaves result null, and
                    // onFinish still receives that null.
                    if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream dataout = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int num=0;
                        // Copies the body in 1024-byte chunks until read returns -1 at the end of
                        // the stream.
                        while ((num = in.read(buffer)) != -1) {
                            dataout.write(buffer, 0,num);
                        }
                        dataout.flush();
                        // Decodes with the platform default charset, not with any charset the
                        // server declares.
                        result = new String(dataout.toByteArray());
                        dataout.close();
                        in.close();
                    }
                    if(listener!=null){
                        listener.onFinish(result);
                    }
                }catch(Exception exception){
                    if(listener!=null){
                        listener.onError(exception);
                    }
                }finally {
                    if(conn!=null)
                        conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * Parameters are sent as a form body such as "a=1&b=2", each value URL-encoded in UTF-8; only a
     * thirty second connect timeout is set.
     */
    public static void post(final String http, final Map<String,String> map, final HttpListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn=null;
                try{
                    String result=null;
                    URL url = new URL(http);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true); //允许输入流，即允许下载
                    conn.setDoOutput(true); //允许输出流，即允许上传
                    conn.setConnectTimeout(30000); //设置连接超时时间
                    conn.setRequestMethod("POST");
                    conn.connect();
                    // without parameters nothing is sent and no result is reported
                    if (map != null) {
                        StringBuffer buffer = new StringBuffer();
                        for (Map.Entry<String,String> entry : map.entrySet() )
                        {
                            // Keys are appended as given and only values are URL-encoded, so {"q":
                            // "a b&c"} becomes q=a+b%26c&. A null value throws inside encode and
                            // ends in onError.
                            buffer.append(entry.getKey()).append( "=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                        }
                        // Drops the trailing &. An empty map leaves the buffer empty, so this
                        // delete gets -1 as its start index and throws, and the request ends in
                        // onError.
                        buffer.delete(buffer.length()-1, buffer.length()); //删除掉最后一个&
                        String parma= buffer.toString();
                        /* 向URL写入请求参数 */
                        OutputStreamWriter out = new OutputStreamWriter (conn.getOutputStream(), "UTF-8");
                        out.write(parma);
                        out.flush();
                        out.close();
                        // Same result rule as get: only a 200 body reaches onFinish, and any other
                        // status gives null.
                        int responseCode = conn.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            InputStream in = conn.getInputStream();
                            ByteArrayOutputStream dataout = new ByteArrayOutputStream();
                            byte[] buffer1 = new byte[1024];
                            int num=0;
                            while ((num = in.read(buffer1)) != -1) {
                                dataout.write(buffer1, 0,num);
                            }
                            dataout.flush();
                            result = new String(dataout.toByteArray());
                            in.close();
                            dataout.close();
                        }
                        if(listener!=null)
                            listener.onFinish(result);
                    }
                }catch (Exception exception){
                    if(listener!=null)
                        listener.onError(exception);
                }finally {
                    if(conn!=null)
                        conn.disconnect();
                }
            }
        }).start();
    }
}
