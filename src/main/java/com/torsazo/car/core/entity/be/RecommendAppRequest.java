/*
 * Asks for app recommendations by version, device id and user id.
 */
package com.torsazo.car.core.entity.be;

public class RecommendAppRequest
{
    public String version = "";
    public String device_id = "";
    public String user_id = "";
}
