/*
 * A public class that declares no fields or methods.
 */
package com.torsazo.be.dialogue;

public class EventTypes {
}
