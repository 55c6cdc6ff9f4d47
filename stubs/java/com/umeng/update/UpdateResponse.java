// Stand-in for the Umeng update SDK's UpdateResponse; the stand-in agent never has one to give.
package com.umeng.update;

public class UpdateResponse {
}
