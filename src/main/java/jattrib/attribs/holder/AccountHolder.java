/*
 * Provides one shared account attribute, with id 7044 under the account tag.
 */
package jattrib.attribs.holder;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The account of the order.
 */
public class AccountHolder extends Attribute
{
	public static final AccountHolder INSTANCE= new AccountHolder();

	private AccountHolder()
	{
		super(7044, ExerciseTags.ACCOUNT);
	}
}
