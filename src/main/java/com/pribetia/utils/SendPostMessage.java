/*
 * Talks to the server through the afinal FinalHttp client. getFriendMessage sends a blocking form
 * POST carrying pid, from and access_token, parses the reply with GsonParser, stores the result in
 * the shared static field and returns it. sendMessageToHost posts a JSON body asynchronously and
 * only logs the outcome, returning nothing to the caller.
 */
package com.pribetia.utils;

import com.pribetia.network.RequestMapDev;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.pribetia.model.CircleMessageList;
import com.pribetia.network.response.GsonParser;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;

public class SendPostMessage {
    /**
     * Overwritten by every getFriendMessage call, so it holds only the latest parsed reply.
     */
    public static CircleMessageList circlePersonalMessageList;
    public static CircleMessageList getFriendMessage(String tok, String pid, String from){
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pid", pid);
        ajaxParams.put("from", from);
        ajaxParams.put("access_token",tok);
        FinalHttp finalHttp =new FinalHttp();
        // 同步请求：在调用者的线程上等到回复（不可在主线程调用），失败时返回null
        String t = (String) finalHttp.postSync(RequestMapDev.SERVER + "yisuo/api/post/friendList.mapi", ajaxParams);
        Log.e("获取某个好友动态", "" + t);
        circlePersonalMessageList = GsonParser.get(t, new TypeToken<CircleMessageList>(){}.getType());
        return circlePersonalMessageList;
    }

    public static void sendMessageToHost(String url ,String json){
        FinalHttp finalHttp = new FinalHttp();
        try {
            // The charset is fixed to UTF-8; if the entity cannot be built, the exception is
            // caught below and no request is sent.
            StringEntity stringEntity = new StringEntity(json, "UTF-8");
            stringEntity.setContentType("application/json");
            finalHttp.post(url, stringEntity, "application/json", new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    Log.e("发布朋友圈信息成功",t);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Log.e("发布朋友圈信息失败",strMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
