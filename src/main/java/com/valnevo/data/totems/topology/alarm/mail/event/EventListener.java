/*
 * Callback that EventDispatcher invokes with each matching event.
 */
package com.valnevo.data.totems.topology.alarm.mail.event;

public interface EventListener {
    void handleEvent(Event evt) throws Throwable;
}
