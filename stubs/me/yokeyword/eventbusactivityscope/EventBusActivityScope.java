// Stand-in for me.yokeyword.eventbusactivityscope.EventBusActivityScope: one EventBus per activity,
// so pages of one activity talk to each other without reaching other activities. The bus is the
// served EventBus, which queues an event posted while another is delivered on the same thread.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

public class EventBusActivityScope {
    private static final Map<Activity, EventBus> BUSES = new WeakHashMap<>();

    /** The activity's bus; the global default bus when activity is null. */
    public static EventBus getDefault(Activity activity) {
        if (activity == null) {
            return EventBus.getDefault();
        }
        synchronized (BUSES) {
            EventBus bus = BUSES.get(activity);
            if (bus == null) {
                bus = new EventBus();
                BUSES.put(activity, bus);
            }
            return bus;
        }
    }
}
