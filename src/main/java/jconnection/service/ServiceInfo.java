package jconnection.service;

/** The identity of one farm service: its name. */
public class ServiceInfo
{
    private final String name;

    public ServiceInfo(String name)
    {
        this.name= name;
    }

    public String getName()
    {
        return this.name;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
