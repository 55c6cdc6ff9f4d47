// Stand-in for the Baidu map SDK's MKBusLineResult: the stand-in search never gives one (only null).
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
