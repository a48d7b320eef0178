/*
 * Result callbacks that a caller implements; the NM callback classes forward to it on the main
 * thread, with onComplete last for each request.
 */
package com.xm.shop.common.http.back;

public abstract class NMCommonCallBack<DATA> {


    public abstract void onSuccess(int msgcode, DATA data, String msg, String reponseData);

    public abstract void onIntercept(int msgcode, int flag, String msg, String reponseData);

    public abstract void onFailure(int status, int code, String msg, String data);

    public abstract void onComplete();

}
