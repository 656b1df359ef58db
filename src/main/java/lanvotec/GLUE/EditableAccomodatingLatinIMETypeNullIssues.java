package lanvotec.GLUE;

import android.text.SpannableStringBuilder;

// The editable behind InputConnectionAccomodatingLatinIMETypeNullIssues: it keeps one placeholder character
// for the IME, so that an IME always has something to delete. Committed text replaces the placeholder,
// and a deletion (also the connection's clear after sending the text on) leaves the placeholder alone in it.
public class EditableAccomodatingLatinIMETypeNullIssues extends SpannableStringBuilder
{
	public static final CharSequence ONE_UNPROCESSED_CHARACTER = "/";

	public EditableAccomodatingLatinIMETypeNullIssues(CharSequence source)
	{
		super(source);
	}

	@Override
	public SpannableStringBuilder replace(int start, int end, CharSequence text, int textStart, int textEnd)
	{
		if (textEnd > textStart)
		{
			// Only the typed text goes on, never the placeholder
			return super.replace(0, length(), text, textStart, textEnd);
		}
		if (end > start)
		{
			return super.replace(0, length(), ONE_UNPROCESSED_CHARACTER, 0, 1);
		}
		return super.replace(start, end, text, textStart, textEnd);
	}
}
