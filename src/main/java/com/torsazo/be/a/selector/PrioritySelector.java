package com.torsazo.be.a.selector;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.rule.Rule;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The selector that select the rules by the descendent order of their priority values.
 * In another word, the rule with the largest priority value will be chosen first, if it is not
 * triggered, then the rule with the second-largest priority value will be considered, and so on.
 */
public class PrioritySelector implements Selector {

  private static Comparator<Rule> comparator = new PriorityComparator();

  private Boolean sorted = false;

  /**
   * Sort the list of rules by their priority values.
   * @param rules the rules to be sorted.
   */
  protected void sortByPriority(List<Rule> rules) {
    // Sort all the rules one time only to optimize the performance.
    synchronized (this) {
      if (sorted == null || !sorted) {
        // Collections.sort is stable, so rules with equal priority keep their list order.
        Collections.sort(rules, comparator);
        sorted = true;
      }
    }
  }

  @Override
  public Rule select(DialogSession context, List<Rule> rules) {
    sortByPriority(rules);
    for (Rule rule : rules) {
      if (rule.matches(context)) {
        return rule;
      }
    }
    return null;
  }
}
