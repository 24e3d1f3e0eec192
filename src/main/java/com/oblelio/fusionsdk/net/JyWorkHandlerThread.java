/*
 * Runs SDK network requests on one background thread named "work", one message at a time.
 * startRequestData packs the URL, form body, callback and request id into a Message. handleMessage
 * then calls JyNetUtil.postRequest, whose retries and callback run on this thread. When a Context
 * is given, a loading dialog is shown before queueing and dismissed after the request finishes.
 */
package com.oblelio.fusionsdk.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

/**
 * Handler 内部工作线程
 *
 */
public class JyWorkHandlerThread extends HandlerThread{

    private WorkHandler mLwWorkHandler;

    /**
     * Values for Message.arg2 that tell handleMessage whether a loading dialog was shown for this
     * request and must be dismissed.
     */
    private final int lw_no_dismiss_load_dialog = -1;
    private static final int lw_dismiss_load_dialog=1;
    private static JyWorkHandlerThread mLwWorkHandlerThread=null;
    private JyWorkHandlerThread(String name) {
        super(name);
    }
    /**
     * Stops the worker thread once the requests already queued are done, and drops the reference.
     */
    public static void destroyObj() {
        if(mLwWorkHandlerThread!=null)
            mLwWorkHandlerThread.quitSafely();
        mLwWorkHandlerThread=null;
    }
    /**
     * Creates and starts the thread on first use under the class lock; getLooper blocks until the
     * started thread has prepared its looper, so the handler binds to a running looper.
     */
    public static JyWorkHandlerThread getInstance(){

        synchronized (JyWorkHandlerThread.class) {
            if(mLwWorkHandlerThread==null){
                mLwWorkHandlerThread=new JyWorkHandlerThread("work");
                mLwWorkHandlerThread.start();
                mLwWorkHandlerThread.mLwWorkHandler=new WorkHandler(mLwWorkHandlerThread.getLooper());
            }
            return mLwWorkHandlerThread;
        }
    }

    private WorkHandler getWorkHandler(Context context){

        // Recreates the handler if it is missing, bound to the singleton's looper.
        if(mLwWorkHandler==null){
            mLwWorkHandler=new WorkHandler(getInstance().getLooper());
        }
        if(context!=null)
            LoadingProgressDialog.getInstance().showProgressDialog(context,"");
        return mLwWorkHandler;
    }

    public void startRequestData(Context context,String url_key, String parames, JyRequestCallback callback,int what){

        WorkHandler workHandler = getWorkHandler(context);
        Message message =Message.obtain();
        Bundle bundler = new Bundle();
        bundler.putString("parames", parames);
        bundler.putString("url_key", url_key);
        message.setData(bundler);
        message.what = what;
        message.obj = callback;
        // The flag ties the dismissal to the same condition that showed the dialog in
        // getWorkHandler.
        if(context!=null){
            message.arg2 =lw_dismiss_load_dialog;
        }else{
            message.arg2 =lw_no_dismiss_load_dialog;
        }
        workHandler.sendMessage(message);
    }

    public static class WorkHandler extends Handler{
        public WorkHandler(Looper myLooper) {
            super(myLooper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            String parames = data.getString("parames");
            // Blocks this thread until every retry attempt finishes, so queued requests wait their
            // turn.
            JyNetUtil.postRequest(data.getString("url_key"), (JyRequestCallback)msg.obj, msg.what, parames);
            if(msg.arg2 == lw_dismiss_load_dialog){
                LoadingProgressDialog.getInstance().disProgressDialog();
            }
        }
    }

}
