package jconnection.service;

import java.util.concurrent.atomic.AtomicInteger;

import jfix.FixWriter;

/** Asks the farm for its routing table (35=RT); the answer carries the same request id (tag 262). */
public class RoutingTableRequest
{
    private static final String MSG_TYPE= "RT";
    private static final int REQUEST_ID_TAG= 262;
    private static final int VERSION_TAG= 6000;
    private static final AtomicInteger nextRequestId= new AtomicInteger();
    private final int requestId= nextRequestId.incrementAndGet();

    /** version: the table version the client already has, 0 for none. */
    public String encode(int version)
    {
        StringBuilder buf= new StringBuilder();
        FixWriter.append(buf, 35, MSG_TYPE);
        FixWriter.append(buf, REQUEST_ID_TAG, this.requestId);
        FixWriter.append(buf, VERSION_TAG, version);
        return buf.toString();
    }
}
