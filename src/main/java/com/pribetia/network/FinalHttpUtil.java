/*
 * Holds one shared FinalHttp client with a 10-second timeout (10 * 1000 ms) and one retry, and
 * passes POST requests straight through to it.
 */
package com.pribetia.network;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttpUtil {
    public static FinalHttp finalHttp = new FinalHttp();

    static {
        finalHttp.configTimeout(10 * 1000);
        finalHttp.configRequestExecutionRetryCount(1);
    }

    public static void post(String url,AjaxParams ajaxParams,AjaxCallBack<? extends Object> ajaxCallBack){
        finalHttp.post(url,ajaxParams,ajaxCallBack);
    }
}
