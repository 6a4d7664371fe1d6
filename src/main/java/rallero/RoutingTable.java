package rallero;

import java.util.Map;

import jconnection.service.ServiceType;

/** A farm's routing table: which ccp session serves each service type, answering the request of the given id. */
public class RoutingTable {
    private final String requestId;
    private final Map<ServiceType, String> table;

    public RoutingTable(String requestId, Map<ServiceType, String> table) {
        this.requestId = requestId;
        this.table = table;
    }

    public String getRequestId() {
        return requestId;
    }

    public Map<ServiceType, String> getTable() {
        return table;
    }
}
