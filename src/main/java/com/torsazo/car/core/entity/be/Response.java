/*
 * One response: a status, a direct answer, a list of relevant answers and error details.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class Response {
    public String status = "";
    public Answer direct = new Answer();
    public List<Answer> relevant = new ArrayList<Answer>();
    public ErrorMsg error_msg = new ErrorMsg();
}
