/*
 * Event with no constructor of its own, so code stays 0 and data stays null.
 */
package com.quavafen.stepaward.business.event;

public class EmptyBaseEvent extends BaseEvent2 {
}
