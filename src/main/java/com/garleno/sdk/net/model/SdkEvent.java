/*
 * Maps tracking event names to enum constants, each holding its exact wire string, and turns a
 * name-keyed map of URL lists into one keyed by SdkEvent.
 */
package com.garleno.sdk.net.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum SdkEvent {
    Start("start"),
    FirstQuartile("firstQuartile"),
    MidPoint("midpoint"),
    ThirdQuartile("thirdQuartile"),
    Complete("complete"),
    CreativeView("creativeView"),
    Mute("mute"),
    UnMute("unmute"),
    Resume("resume"),
    Pause("pause"),
    Close("close"),
    Click("click"),
    Skip("skip"),
    Impression("impression"),
    ClickThrough("ClickThrough"),
    Error("error"),
    VerificationNotExecuted("verificationNotExecuted");

    private String event;

    SdkEvent(String event) {
        this.event = event;
    }

    /**
     * Linear scan with case-sensitive equals; an unknown or null name returns null, so
     * "clickThrough" finds nothing because ClickThrough is stored capitalized.
     */
    public static SdkEvent toSdkEvent(String name) {
        for (SdkEvent event : SdkEvent.values()) {
            if (event.getEvent().equals(name)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Keys with no matching constant are dropped, e.g. {"start": a, "foo": b} yields {Start: a};
     * the URL lists are put as given.
     */
    public static HashMap<SdkEvent, List<String>> toSdkEventsMap(Map<String, List<String>> events) {
        HashMap<SdkEvent, List<String>> eventsMap = new HashMap<>();
        for (Map.Entry<String, List<String>> stringListEntry : events.entrySet()) {
            SdkEvent sdkEvent = SdkEvent.toSdkEvent(stringListEntry.getKey());
            if (sdkEvent != null) {
                eventsMap.put(sdkEvent, stringListEntry.getValue());
            }
        }
        return eventsMap;
    }

    public String getEvent() {
        return event;
    }
}
