package com.torsazo.be.dm.state;

import com.torsazo.be.dm.rule.Rule;

import java.util.List;

/**
 * Interface which provides services to query
 * rules in its instances.
 */
public interface HasRules {
    /**
     * State returns its own mutable list, so additions through it change matching.
     */
    public List<Rule> getRules();
}
