package jclient;

import jsecdef.SecDefReply;

/**
 * Receives the answer to a contract-details request.
 */
public interface ContractListener
{
	void process(SecDefReply reply, ClientContext client, ReplyInfo replyInfo);

	void onError(ClientContext client, String errMsg);
}
