package com.torsazo.be.a.selector;

import com.torsazo.be.dm.rule.Rule;

import java.util.Comparator;

/**
* A package-private class that is used to compare the order of the two rule based on THEIR priority values.
*/
class PriorityComparator implements Comparator {

  @Override
  public int compare(Object rule1, Object rule2) {
    return comparePriority((Rule) rule1, (Rule) rule2);
  }

  public int comparePriority(Rule rule1, Rule rule2) {
    // Descending order: priorities 5 and 3 give 3 - 5 = -2, so the rule with 5 comes first.
    return rule2.priority - rule1.priority;
  }
}
