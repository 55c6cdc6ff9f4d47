// Stand-in for the Baidu map SDK's MKShareUrlResult: the stand-in search never gives one (only null).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
