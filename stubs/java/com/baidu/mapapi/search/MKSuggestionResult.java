// Stand-in for the Baidu map SDK's MKSuggestionResult: the stand-in search never gives one (only null).
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
