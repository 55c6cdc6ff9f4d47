package com.torsazo.be.a.selector;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.rule.Rule;

import java.util.List;

/**
 * An interface representing the rule selector for certain DialogSession context.
 */
public interface Selector {

  /**
   * Select a rule from the given list for the given DialogSession.
   * @param context containing all the information for this request.
   * @param rules all the candidate rules.
   * @return a Rule to trigger, or null if no rules are triggered.
   */
  public Rule select(DialogSession context, List<Rule> rules);
}
