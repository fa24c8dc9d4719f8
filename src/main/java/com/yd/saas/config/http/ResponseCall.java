/*
 * Carries one HTTP outcome from a worker thread to a listener on the main thread by wrapping it in
 * a Message for a Handler bound to the main looper. setContext must have been called first, since
 * the constructors take the looper from the static context; without it, or with a null listener,
 * no handler exists and doSuccess, doJump and doFail do nothing. The what codes tie both sides: 0
 * success, 1 failure, 302 jump.
 */
package com.yd.saas.config.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResponseCall<T> {

    Handler handler;

    private static Context sContext;

    public static void setContext(Context sContext) {
        ResponseCall.sContext = sContext;
    }

    /**
     * Byte listeners have no jump case, so a 302 message sent to this handler is ignored.
     */
    public ResponseCall(final HttpCallbackBytesListener listener) {
        if (sContext == null) return;
        if (listener != null) {
            Looper mainLooper = sContext.getMainLooper();
            handler = new Handler(mainLooper) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {// 成功
                        listener.onSuccess((byte[]) msg.obj);
                    } else if (msg.what == 1) {// 失败
                        listener.onError((Exception) msg.obj);
                    }
                }
            };
        }
    }

    public ResponseCall(final HttpCallbackStringListener listener) {
        //初始化
        if (sContext == null) return;
        if (listener != null) {
            Looper mainLooper = sContext.getMainLooper();
            handler = new Handler(mainLooper) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {// 成功
                        // The result goes through toString, so a String arrives unchanged.
                        listener.onSuccess(msg.obj.toString());
                    } else if (msg.what == 1) {// 失败
                        listener.onError((Exception) msg.obj);
                    } else if (msg.what == 302) {// 跳转
                        listener.onJump(msg.obj.toString());
                    }
                }
            };
        }
    }

    public void doSuccess(T result) {
        final Message msg = Message.obtain();
        msg.obj = result;
        msg.what = 0;
        if (handler != null) {
            // sendMessage only queues the message, so the listener runs later on the main thread
            // while the worker moves on.
            handler.sendMessage(msg);
        }
    }

    public void doJump(T result) {
        final Message msg = Message.obtain();
        msg.obj = result;
        msg.what = 302;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public void doFail(Exception e) {
        final Message msg = Message.obtain();
        msg.obj = e;
        msg.what = 1;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
