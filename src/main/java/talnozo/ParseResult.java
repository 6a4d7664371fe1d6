package talnozo;

import ji18n.Language;

import trader.common.ConversionException;

/** A parsed size, or the entered text with the two whole sizes around it when it was not whole. */
public class ParseResult {

	private final int value;
	private final String text;
	private final String maxText;
	private final String minText;

	public ParseResult(int value) {
		this.value = value;
		this.text = null;
		this.maxText = null;
		this.minText = null;
	}

	public ParseResult(String text, String maxText, String minText) {
		this.value = 0;
		this.text = text;
		this.maxText = maxText;
		this.minText = minText;
	}

	public int getValue() {
		return this.value;
	}

	public static boolean isValid(ParseResult result) {
		return result.text == null;
	}

	public static ConversionException getError(ParseResult result) {
		return new ConversionException(Language.format("invalid_size", result.text, result.maxText, result.minText));
	}
}
