// Stand-in for the Baidu map SDK's Overlay: something a MapView holds; the stand-in map draws none.
package com.baidu.mapapi.map;

public class Overlay {
}
