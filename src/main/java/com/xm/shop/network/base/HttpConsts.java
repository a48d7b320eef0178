/*
 * Status codes, local error codes 11 to 16 with a network message, a mapping from a request
 * exception to one of the codes 12 to 16, and a 2xx success check.
 */
package com.xm.shop.network.base;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HttpConsts {

    public static final int Unauthorized = 401;

    public static final int HTTP_302 = 302;

    public static final int OK = 200;

    public static final int NOT_NETWORK = 11;
    
    public static final String NOT_NETWORK_DESC = "您的网络不给力，请稍后再试！";

    public static final int SOCKET_EXCEPTION = 12;
    
    public static final int CONNECT_EXCEPTION = 13;

    public static final int SOCKET_TIMEOUT_EXCEPTION = 14;
    
    public static final int UNKNOWN_HOST_EXCEPTION = 15;
    
    public static final int OTHER_EXCEPTION = 16;

    public static int getExceptionCode(Throwable e) {
        // Order matters: ConnectException is a subclass of SocketException, so testing
        // SocketException first would report a refused connection as 12 instead of 13.
        if (e instanceof UnknownHostException)// 没有网络或断网
		{
            return UNKNOWN_HOST_EXCEPTION;

		} else if (e instanceof ConnectException)// 服务器连接异常
		{
            return CONNECT_EXCEPTION;

		} else if (e instanceof SocketException)// 未知服务器异常，socket
                                                // 连接被关闭
		{
            return SOCKET_EXCEPTION;

		} else if (e instanceof SocketTimeoutException) // 接口超时
		{
            return SOCKET_TIMEOUT_EXCEPTION;
		}
        return OTHER_EXCEPTION;
    }

    public static boolean isSuccess(int code) {
        // Any 2xx counts: 204 passes, while 302 and 401 fail.
        if (code >= 200 && code < 300) {
            return true;
        }
        return false;
    }
}
