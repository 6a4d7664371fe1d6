/*
 * Tasks are kept per service until that service connects. The first task queued for a service also
 * registers one ServiceConnectionListener for it. onServiceConnected takes the whole list out
 * under the connector's lock and runs the tasks outside it, in the order they were added. A task
 * queued after that starts a new list and registers a new listener.
 */
package rallero;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jconnection.ServiceControl;
import jconnection.service.ServiceInfo;

/** Runs tasks the next time a service connects, through a one-shot ServiceConnectionListener per service. */
public class ServiceConnector {
    private final ServiceControl control;
    private final Map<ServiceInfo, List<Runnable>> pending = new HashMap<ServiceInfo, List<Runnable>>();

    public ServiceConnector(ServiceControl control) {
        this.control = control;
    }

    ServiceControl connectionManager() {
        return control;
    }

    public synchronized void whenConnected(ServiceInfo service, Runnable task) {
        List<Runnable> tasks = pending.get(service);
        if (tasks == null) {
            tasks = new ArrayList<Runnable>();
            pending.put(service, tasks);
            // A listener is added only when the list is created, so several tasks queued for one
            // service share a single listener.
            control.addListener(service, new ServiceConnectionListener(this, service));
        }
        tasks.add(task);
    }

    static void onServiceConnected(ServiceConnector owner, ServiceInfo service) {
        List<Runnable> tasks;
        synchronized (owner) {
            // Removing the list, rather than clearing it, lets a later whenConnected register a
            // fresh listener; the tasks run after the lock is released.
            tasks = owner.pending.remove(service);
        }
        if (tasks != null) {
            for (Runnable task : tasks)
                task.run();
        }
    }
}
