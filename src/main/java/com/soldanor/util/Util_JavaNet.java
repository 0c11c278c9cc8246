/*
 * Fetches a URL over HTTP and returns the response body as bytes, either directly or through the
 * fixed GATEWAY address, which is told the real host in an X-Online-Host header. getHttpContent is
 * the entry point: getConn rewrites the URL and builds a configured connection, then a GET or POST
 * helper sends the request and read collects the body. The proxy flag is fixed per instance and
 * picks the route for every request. Exceptions and OutOfMemoryError stop at getHttpContent and
 * yield null. Two test methods post a fixed string to a fixed address, one on a new thread and one
 * on the caller's thread.
 */
package com.soldanor.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class Util_JavaNet{
    /**
     * When true, getConn builds every connection through getWAPConn instead of opening the URL
     * directly; each constructor call sets it.
     */
    private boolean proxy=true;
    private final static String GATEWAY="10.0.0.172";
    private final static String HOSTHEADER="X-Online-Host";
    /**
     * Extra request headers that getConn copies onto every connection when the table is non-null.
     */
    private Hashtable<String, String> headers=null;
    
    public Util_JavaNet(boolean proxy){
        this.proxy=proxy;
    }

    /**
     * Runs the test POST on a new thread so the caller does not wait for the network, then logs
     * the body decoded as UTF-8 and hands it to Util_File for sample_test.txt in private mode.
     */
    public void myTestHttp_Asynchronization(){
        Thread thread = new Thread(){
            public void run(){
                Util_G.debug("myTestHttp(), running!! ");
                String url="http://203.0.113.9/test/index.do";
                String[] postStrArray={"hi在吗？"};
                // A non-null byte array here makes getHttpContent take the POST path.
                byte[] postByteArray=Util_G.stringArray2byteArray(postStrArray);
                byte [] ret=Util_JavaNet.this.getHttpContent(url, postByteArray, null, -1);
                Util_G.debug("retContent:"+Util_G.utf8Decode(ret));
                Util_File.writeFile(ret,"sample_test.txt",Context.MODE_PRIVATE);
            }            
        };
        thread.start();
    }

    public boolean myTestHttp_synchronization(){
        Util_G.debug("myTestHttp_synchronization(), running!! ");
        String url="http://203.0.113.9/test/index.do";
        String[] postStrArray={"hi在吗？"};
        byte[] postByteArray=Util_G.stringArray2byteArray(postStrArray);
        byte [] ret=getHttpContent(url, postByteArray, null, -1);
        String retContent=Util_G.utf8Decode(ret);
        // Only a decoded body that contains "yes" gives true; a null decode result, such as after
        // a failed request, gives false.
        return ((retContent!=null)&&(retContent.indexOf("yes")!=-1));
    }

    /**
     * A null postData selects GET, otherwise POST. A len of -1 reads the whole body and follows
     * 302 redirects on GET, while any other len caps the GET body at len bytes. A non-null ref
     * becomes the Referer header. Returns null when the request fails.
     */
    public byte[] getHttpContent(String url, byte[] postData, String ref, long len){
        byte[] content=null;
        HttpURLConnection conn=null;
        try{
            conn=getConn(url, ref);
            if(postData==null){
                content=getHttpContentByGet(conn, len);
            }else{
                content=getHttpContentByPost(conn, postData, len);
            }    
        }catch(Exception e){
            String errorText=e.toString();
            Util_G.debug("getHttpContent()_Exception: "+errorText);
            // MODE_APPEND keeps the text of earlier failures in the file.
            Util_File.writeFile(errorText,"getHttpContent_ex.txt",Context.MODE_APPEND);
        }catch(OutOfMemoryError err){
        }finally{
            // Runs on success and on failure, even when the helper has already disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }        
        return content;
    }
    
    private final byte[] getHttpContentByGet(HttpURLConnection conn, long len)throws Exception{
        // With a length, a Range header asks for bytes 0 through len, and no redirect check is
        // made.
        if (len != -1) {
            conn.setRequestProperty("Range","bytes=0-" + len);
        } else {
            // checkRedirect may return a different connection, and the rest of this method reads
            // from that one.
            conn = checkRedirect(conn);
        }         
        conn.connect();        
        InputStream inputStream = conn.getInputStream();
        byte[] retData=null;
        try {
            // A failed or out-of-memory read leaves retData null, so the caller gets null without
            // an exception.
            retData = read(inputStream, len);
        } catch (Exception|OutOfMemoryError ex) {
        }        
        inputStream.close();
        conn.disconnect();
        return retData;
      }

    private final byte[] getHttpContentByPost(HttpURLConnection conn, byte[] postData, long len)throws Exception{
        // Replaces the GET method that getConn set, and sizes Content-Length from postData.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Content-Length", "" + postData.length);
        conn.setRequestProperty("Content-Type","application/octet-stream");
        conn.connect();
        OutputStream out=conn.getOutputStream();
        out.write(postData);
        out.flush();
        if (out!=null){
            out.close();
        }
        InputStream inputStream = conn.getInputStream();
        // The POST path always reads to the end of the stream and ignores len.
        byte[] retData=read(inputStream,-1);
        inputStream.close();
        conn.disconnect();
        return retData;
    }   

    private final HttpURLConnection checkRedirect(HttpURLConnection conn) throws Exception{
        // getResponseCode sends the request. Only 302 is followed, and each hop goes through
        // getConn, so it keeps the proxy route and extra headers but drops the Referer. The loop
        // goes on while the server keeps answering 302.
        while (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            String newUrl = conn.getHeaderField("Location");
            conn.disconnect();
            conn = getConn(newUrl, null);
        }
        return conn;
    }

    private final HttpURLConnection getConn(String url, String ref) throws Exception{
        int wp = url.indexOf("?");
        if(wp!=-1){
            String qs = url.substring(wp);
            int hp = qs.indexOf("http://");
            if(hp!=-1){
                qs = Util_G.replace(qs, "http://", "");
                url = url.substring(0, wp)+qs;
            }
        }

        HttpURLConnection conn=null;
        if (proxy) {
            conn = getWAPConn(url);
        } else {
            conn = getNETConn(url);
        }
        

        // Connect and read each time out after 30 seconds. GET is the default method, which the
        // POST helper overrides.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Charset", "utf-8, gb2312");
        conn.setRequestProperty("Accept","image/jpeg, text/vnd.wap.wml, text/vnd.sun.j2me.app-descriptor, application/java-archive, application/java, text/plain, image/png, text/html, application/octet-stream, *.*");
        conn.setRequestProperty("Connection", "Keep-Alive");
        if (headers!=null) {
            Enumeration<String> e=headers.keys();
            while(e.hasMoreElements()){
                String key=e.nextElement();
                conn.setRequestProperty(key,headers.get(key));
            }            
        }
        if (ref != null) {
            conn.setRequestProperty("Referer", ref);
        }
        return conn;
    }

    // Sends the request through the WAP gateway, passing the real host in a header
    private final HttpURLConnection getWAPConn(String url) throws Exception{
        String purl="http://"+GATEWAY;
        String root = getURLRoot(url);
        String host = root.substring(7);
        if (url.equals(root)) {
            purl+="/";
        } else {
            purl += url.substring(root.length());
        }
        HttpURLConnection conn=(HttpURLConnection)new URL(purl).openConnection();
        conn.setRequestProperty(HOSTHEADER, host);
        return conn;
    }

    private final String getURLRoot(String url) {
        if (url.startsWith("http://")) {
            int idx = url.substring(7).indexOf("/");
            if (idx != -1) {
                url = url.substring(0, idx + 7);
            }
        } else {
            url = null;
        }
        return url;
    }

    private final HttpURLConnection getNETConn(String url) throws Exception{
        return (HttpURLConnection)new URL(url).openConnection();
    }

    /**
     * Copies the stream into memory in chunks of up to 100 bytes. A len of -1 reads to end of
     * stream; any other len stops once that many bytes have arrived.
     */
    private final byte[] read(InputStream in, long len){
        byte[] res=null;
        try{
            byte[] buff=new byte[100];
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            int size=0;
            while(true){
                // When fewer than 100 bytes remain, the read is capped at the remaining count so
                // it never goes past len.
                if(len<100&&len!=-1) {
                    size=in.read(buff, 0, (int)len);
                }else {
                    size=in.read(buff);
                }
                if(size==-1) {
                    in.close();
                    break;
                }
                bo.write(buff,0,size);
                if(len==-1) {
                    continue;
                }
                len-=size;
                // For len 250 the reads ask for 100, 100 and then 50 bytes, and len reaches 0. A
                // stream that ends early breaks out through the -1 check instead.
                if(len==0) {
                    break;
                }
            }
            res=bo.toByteArray();
            bo.close();
        }catch(Exception ex){
            // An I/O failure discards any partial data and returns null; an out-of-memory error
            // also leaves res null.
            res = null;
        }catch(OutOfMemoryError err){
            err.printStackTrace();
        }
        return res;
    }
}
