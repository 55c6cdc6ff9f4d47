/*
 * Error details held as code, description and exception text, each defaulting to empty.
 */
package com.torsazo.car.core.entity.be;

public class ErrorMsg {
    public String code = "";
    public String desc = "";
    public String exception = "";
}
