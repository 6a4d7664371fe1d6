package jattrib.algo;

import belvalio.Settings;

/**
 * The algos a destination offers, as the settings define them: algo.<destination> lists its algos, and
 * algo.<destination>.<algo> the algo's parameters as key:Type[:default], comma-separated.
 */
public class AlgoExchanges
{
	/** The parameter of every algo order that names its algo. */
	public static final String ALGO_NAME_KEY= "algoStrategy";

	private final ValueMap<AlgoExchange> m_exchanges= new ValueMap<AlgoExchange>();

	/** The destination's algos; null when the settings define none for it. */
	public static AlgoExchanges load(Settings settings, String destination)
	{
		String algos= settings.get("algo." + destination, "");
		if(algos.isEmpty())
			return null;
		AlgoExchanges exchanges= new AlgoExchanges();
		AlgoExchange exchange= new AlgoExchange(destination);
		for(String name : algos.split(","))
		{
			Algorithm algorithm= new Algorithm(name.trim());
			algorithm.getAttributes().add(new AlgoAttribute(nameParameter()));
			for(String definition : settings.get("algo." + destination + "." + name.trim(), "").split(","))
			{
				if(definition.trim().isEmpty())
					continue;
				String[] parts= definition.trim().split(":", 3);
				algorithm.getAttributes().add(new AlgoAttribute(new AlgoParameter(parts[0], parts[0], parts.length > 1 ? parts[1] : "String", parts.length > 2 ? parts[2] : null, false)));
			}
			exchange.getAlgorithms().put(algorithm.getName(), algorithm);
		}
		exchanges.m_exchanges.put(destination, exchange);
		return exchanges;
	}

	/** The parameter that names the algo; without a default of its own, the first algo offered is taken. */
	public static AlgoParameter nameParameter()
	{
		return new AlgoParameter(ALGO_NAME_KEY, "Algo", "String", null, true);
	}

	public ValueMap<AlgoExchange> getExchanges()
	{
		return m_exchanges;
	}

	/** The exchange that offers the algo; null for none. */
	public AlgoExchange findByAlgo(String algoName)
	{
		for(AlgoExchange exchange : m_exchanges.values())
		{
			if(exchange.getAlgorithms().containsKey(algoName))
				return exchange;
		}
		return null;
	}
}
