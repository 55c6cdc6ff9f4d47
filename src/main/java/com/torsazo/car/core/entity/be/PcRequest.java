/*
 * Request built around a task and its parameters, with user, device, address, output, version, app
 * key, query type, message id, task name, device model and method strings, and a recommendation
 * flag defaulting to false.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class PcRequest
{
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
    public String task_name = "";
    public String device_model = "";
    public String method = "";
}
