// Stand-in for Tencent's map SDK MyLocationStyle (a renderer that can't be had here).
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
}
