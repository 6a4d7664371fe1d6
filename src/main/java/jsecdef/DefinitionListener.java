package jsecdef;

import jclient.RequestFlags;
import jclient.Requester;

/**
 * Receives the contract definitions a user chose.
 */
public interface DefinitionListener
{
	void execute(Requester requester, DefinitionList definitions, RequestFlags flags);
}
