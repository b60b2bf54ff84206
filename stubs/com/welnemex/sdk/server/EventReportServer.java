package com.welnemex.sdk.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's event-report server: it receives named events with their fields and
 * keeps them, so a run can read what was reported.
 */
public class EventReportServer {

    private static final EventReportServer instance = new EventReportServer();
    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public static EventReportServer getInstance() {
        return instance;
    }

    public void receive(String name, Map<String, String> fields) {
        events.add(new Event(name, fields));
    }

    public List<Event> getEvents() {
        return events;
    }

    public static class Event {

        public final String name;
        public final Map<String, String> fields;

        Event(String name, Map<String, String> fields) {
            this.name = name;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return name + fields;
        }
    }
}
