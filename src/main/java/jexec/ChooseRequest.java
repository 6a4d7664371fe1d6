package jexec;

import java.util.Arrays;
import java.util.List;

import jfix.FixMessage;

/**
 * A question of the back-end that the user answers by picking one of its choices (35=CH): the instruction it is about
 * (11), the message id (6970), the prompt (6971), the choices (6972, ';' between them) and the one picked at first (6973).
 */
public class ChooseRequest
{
	private final String m_id;
	private final int m_messageId;
	private final String m_prompt;
	private final List<String> m_choices;
	private final int m_optionIndex;

	public ChooseRequest(FixMessage message)
	{
		m_id= message.get(11);
		m_messageId= message.getInt(6970);
		m_prompt= message.get(6971);
		m_choices= Arrays.asList(message.get(6972).split(";"));
		m_optionIndex= message.get(6973) == null ? 0 : message.getInt(6973);
	}

	public String getId()
	{
		return m_id;
	}

	public int getMessageId()
	{
		return m_messageId;
	}

	public String getPrompt()
	{
		return m_prompt;
	}

	public List<String> getChoices()
	{
		return m_choices;
	}

	public int getOptionIndex()
	{
		return m_optionIndex;
	}
}
