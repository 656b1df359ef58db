/*
 * Gives the soft keyboard an editable that always holds one placeholder character with the cursor
 * after it, so the IME always has something to delete. A one-character backspace is turned into
 * DEL key down/up events, which GameView's onKeyUp sends to the engine as 127.
 */
package lanvotec.GLUE;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class InputConnectionAccomodatingLatinIMETypeNullIssues extends BaseInputConnection
{
	
	Editable myEditable = null;
	
	public InputConnectionAccomodatingLatinIMETypeNullIssues (View targetView, boolean fullEditor)
	{
		super (targetView, fullEditor);
	}
	
	@Override
	public Editable getEditable()
	{
		// Keep one placeholder character in the editable with the cursor behind it
		if(myEditable == null)
		{
			myEditable = new EditableAccomodatingLatinIMETypeNullIssues(EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER);
			// Putting the selection at 1 places the caret after the placeholder. The placeholder
			// is re-added whenever the base connection has cleared the text.
			Selection.setSelection(myEditable,1);
		}
		else
		{
			if(myEditable.length() == 0)
			{
				myEditable.append(EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER);
				Selection.setSelection(myEditable,1);
			}
		}
		
		return myEditable;
	}
	
	@Override
	public boolean deleteSurroundingText (int leftLength, int rightLength)
	{
		// Any other deletion goes to the default handling in the editable. Using & instead of &&
		// makes sure the up event is sent even if sending the down event returns false.
		if (leftLength == 1 && rightLength == 0)
		{
			// Send a backspace key event
			return	super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) & 
					super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		}
		return super.deleteSurroundingText(leftLength, rightLength);
	}
}
