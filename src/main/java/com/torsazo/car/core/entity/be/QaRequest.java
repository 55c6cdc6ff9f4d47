/*
 * Request carrying a free-text query with task, user, device and app data, plus a recommendation
 * flag defaulting to false.
 */
package com.torsazo.car.core.entity.be;

public class QaRequest
{
    public String task = "";
    public String query = "";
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
