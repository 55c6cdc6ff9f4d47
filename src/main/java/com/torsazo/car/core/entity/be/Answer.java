/*
 * One answer: a header of metadata plus an ordered list of answer items.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class Answer
{
        public Header header = new Header();
        public List<AnswerItem> body = new ArrayList<AnswerItem>();
}
