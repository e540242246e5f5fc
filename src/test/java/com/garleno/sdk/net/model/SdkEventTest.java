package com.garleno.sdk.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkEventTest {

    @Test
    public void eventsMapKeepsKnownWireNamesOnly() {
        List<String> startUrls = Collections.singletonList("https://track.example/start");
        List<String> clickThroughUrls = Collections.singletonList("https://track.example/click");
        Map<String, List<String>> events = new HashMap<>();
        events.put("start", startUrls);
        events.put("ClickThrough", clickThroughUrls);
        events.put("Start", Arrays.asList("https://track.example/cased"));
        events.put("clickThrough", Arrays.asList("https://track.example/cased"));
        events.put("unknown", Arrays.asList("https://track.example/unknown"));

        // Keys must match wire names exactly. "start" and "ClickThrough" map; their other casings
        // and the unknown key are dropped.
        Map<SdkEvent, List<String>> map = SdkEvent.toSdkEventsMap(events);

        assertEquals(2, map.size());
        // assertSame: the URL lists are kept as the same objects, not copied.
        assertSame(startUrls, map.get(SdkEvent.Start));
        assertSame(clickThroughUrls, map.get(SdkEvent.ClickThrough));
    }

    @Test
    public void unknownOrDifferentlyCasedNameIsNoEvent() {
        // toSdkEvent is case-sensitive. It returns null rather than throwing for an unknown or
        // null name.
        assertEquals(SdkEvent.ThirdQuartile, SdkEvent.toSdkEvent("thirdQuartile"));
        assertNull(SdkEvent.toSdkEvent("ThirdQuartile"));
        assertNull(SdkEvent.toSdkEvent(null));
    }
}
