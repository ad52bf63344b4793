/*
 * Opens the soft keyboard on a target field, and can replace a field's text with the combined text
 * of every clipboard item.
 */
package com.pelratro.ydxgy.takephoto;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelratro.ydxgy.utils.InputTools;
import com.pelratro.ydxgy.utils.KeyBoardUitl;

public class SscCjsrfs_Methods {
	/**
	 * Looked up on the first paste and then reused by later calls, because the field is static and
	 * shared across the class.
	 */
	static ClipboardManager mClipboard = null;
	static KeyBoardUitl keyBoardUitl=null;
	
	
	public static void showSrfs(Activity con,EditText targettext,LinearLayout show_input){
		// Only the target field is used here; the activity and layout arguments are not read.
		InputTools.KeyBoard(targettext, "open");
	}
		
	private static void pasteToResult(Activity activity,EditText editText) {
		if(mClipboard==null)
			mClipboard=(ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		
		// Stays empty when there is no primary clip, so the field is then cleared rather than left
		// unchanged.
		String resultString = "";  
			if (mClipboard.hasPrimaryClip()) {  
				ClipData clipData = mClipboard.getPrimaryClip();  
				int count = clipData.getItemCount();  
				for (int i = 0; i < count; ++i) {  
					ClipData.Item item = clipData.getItemAt(i);  
					// coerceToText turns non-text items into text, so every item adds something;
					// for example, items "ab" and "cd" give "abcd".
					CharSequence str = item.coerceToText(activity);  
					Log.i("clipboard", "item : " + i + ": " + str);  
					resultString += str;  
				}  
			}  
			editText.setText(resultString); 
	}
}
