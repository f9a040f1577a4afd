/*
 * Static publish/subscribe registry: listeners are held either per string type or in one untyped
 * set, and dispatchEvent picks the group by the event's type. All registrations share static state
 * across the program; the instance setters let that state be filled from configuration objects.
 */
package com.valnevo.data.totems.topology.alarm.mail.event;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventDispatcher {

    /**
     * Outer map is synchronized; the per-type inner sets are plain HashSets.
     */
    private static Map<String,Set<EventListener>> listenerMap = Collections.synchronizedMap(new HashMap<String,Set<EventListener>>());
    private static Set<EventListener> listenerSet = Collections.synchronizedSet(new HashSet<EventListener>());

    /**
     * Creates the type's set on first use; adding the same listener again is ignored by the set.
     */
    public static boolean addEventListener(String type,EventListener listener){
        if(listener==null||type==null)
            return false;
        Set<EventListener> set = listenerMap.get(type);
        if(set==null){
            set = new HashSet<>();
            listenerMap.put(type,set);
        }
        set.add(listener);
        return true;
    }

    public static boolean addEventListener(EventListener listener){
        if(listener==null )
            return false;
        listenerSet.add(listener);
        return true;
    }

    /**
     * Drops every listener of that type at once; returns whether the type was registered.
     */
    public static boolean removeEventListener(String type){
        if(type==null)
            return false;
        return listenerMap.remove(type) != null;
    }

    public static  void removeEventListener(EventListener listener){
        if(listener==null )
            return;
        listenerSet.remove(listener);
    }

    /**
     * A null type goes to the untyped set, any other type only to its own set, and an unregistered
     * type does nothing. If a listener throws, the loop stops, later listeners are skipped and the
     * error propagates.
     */
    public static void dispatchEvent(Event evt) throws Throwable{
        String type = evt.getType();
        // This local shadows the static field of the same name.
        Set<EventListener> listenerSet = null;
        if(type==null)
            listenerSet = EventDispatcher.listenerSet;
        else
            listenerSet = listenerMap.get(type);
        if(listenerSet!=null){
            for(EventListener listener : listenerSet){
                listener.handleEvent(evt);
            }
        }
    }

    /**
     * Instance method that writes the shared static set.
     */
    public void setListenerList(List<EventListener> list){
        if(list == null)return;
        listenerSet.addAll(list);
    }

    /**
     * Each entry registers one listener under its key; null keys or values are skipped by
     * addEventListener.
     */
    public void setListenerMap(Map<String,EventListener> map){
        if(map == null) return;
        Iterator<Map.Entry<String, EventListener>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, EventListener> next = iterator.next();
            addEventListener(next.getKey(),next.getValue());
        }
    }

}
