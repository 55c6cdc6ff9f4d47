/*
 * Top-level reply: a status that starts as "error", a list of responses, and error details.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class BEResponse {
    public String status = "error";
    public List<Response> content = new ArrayList<Response>();
    public ErrorMsg error_msg = new ErrorMsg();
}
