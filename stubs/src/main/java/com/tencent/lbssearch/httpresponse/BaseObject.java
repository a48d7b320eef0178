// Stand-in for Tencent's lbssearch BaseObject (a server that can't be had here).
package com.tencent.lbssearch.httpresponse;

public class BaseObject {

    public int status;
    public String message;
}
