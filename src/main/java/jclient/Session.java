package jclient;

import feature.configupload.CloudConfig;

/**
 * The user's session: what it shares through the cloud store.
 */
public class Session
{
	private final CloudConfig m_cloudConfig;

	public Session(CloudConfig cloudConfig)
	{
		m_cloudConfig= cloudConfig;
	}

	public CloudConfig getCloudConfig()
	{
		return m_cloudConfig;
	}
}
