/*
 * Paging counters for a result list: start, length and total, all starting at zero.
 */
package com.torsazo.car.core.entity.be;

public class Page
{
    public int start = 0;
    public int length = 0;
    public int total = 0;
}
