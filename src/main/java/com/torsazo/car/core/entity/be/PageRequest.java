/*
 * Request for a page of results within a session, carrying task, parameters, user, device and app
 * data.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class PageRequest
{
    public String session_id = "";
    public int start = 0;
    /**
     * With start at 0 and length at 20, an untouched request asks for 20 items from offset 0.
     */
    public int length = 20;
    public String task = "";
    public List<ParamItem> params = new ArrayList<ParamItem>();
    public String user_id = "";
    public String device_id = "";
    public String address = "";
    public String output = "";
    public String version = "";
    public Boolean need_recommend = false;
    public String appkey = "";
    public String query_type = "";
    public String msg_id = "";
    public String device_model = "";
}
