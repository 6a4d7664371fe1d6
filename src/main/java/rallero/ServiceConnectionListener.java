package rallero;

import jconnection.service.ServiceInfo;

/**
 * Used to handle result of an attempt to connect to a service.
 */
class ServiceConnectionListener extends ConnectionListenerAdapter {
    final ServiceInfo service;

    final ServiceConnector owner;
    
    ServiceConnectionListener(ServiceConnector owner, ServiceInfo service ) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void onConnected() {
        // Unregisters first so this one-shot listener handles only a single successful connection,
        // then hands off to the owner.
        owner.connectionManager().removeListener(service, this);
        ServiceConnector.onServiceConnected(owner, service);
    }
}
