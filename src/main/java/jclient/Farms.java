package jclient;

import java.util.ArrayList;
import java.util.List;

import jconnection.service.ServiceType;

import rallero.FarmConnection;

/** The program's farm connections, grouped by the data they serve. */
public class Farms
{
	private final List<FarmConnection> m_connections= new ArrayList<FarmConnection>();

	public synchronized void add(FarmConnection farm)
	{
		m_connections.add(farm);
	}

	public Group marketData()
	{
		return new Group(ServiceType.MARKET_DATA);
	}

	public Group historical()
	{
		return new Group(ServiceType.HISTORICAL_DATA);
	}

	/** The connections of one service type, as they are now. */
	public class Group
	{
		private final ServiceType m_type;

		Group(ServiceType type)
		{
			m_type= type;
		}

		public List<FarmConnection> connections()
		{
			List<FarmConnection> found= new ArrayList<FarmConnection>();
			synchronized(Farms.this)
			{
				for(FarmConnection farm : m_connections)
				{
					if(farm.getServiceType() == m_type)
						found.add(farm);
				}
			}
			return found;
		}
	}
}
