/*
 * Stand-in for StatsInternal of the BCore analytics module (an outside analytics service). It sends
 * nothing: it keeps each report, as "<event id> <description>", so a run can read what was reported.
 */
package com.elvano.bcore.module.stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StatsInternal {

    private static final StatsInternal INSTANCE = new StatsInternal();

    /** What was reported, in order. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public static StatsInternal getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, String desc, String stack, Map<String, String> params) {
        reports.add(eventId + " " + desc);
    }
}
