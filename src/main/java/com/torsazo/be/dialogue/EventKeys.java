/*
 * Holds NAME_KEY, a public static, reassignable key string set to "name".
 */
package com.torsazo.be.dialogue;

public class EventKeys {
    public static String NAME_KEY = "name";
}
