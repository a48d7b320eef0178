// Stand-in for Tencent's lbssearch Address2GeoParam (a server that can't be had here).
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {

    public final String address;

    public Address2GeoParam(String address) {
        this.address = address;
    }
}
