// Stand-in for the zbar QR code scan screen (com.zbar.lib.CaptureActivity), which reads codes with the
// camera: there is no camera to read, so the screen takes the code's text from a text field instead.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelratro.ydxgy.R;

/**
 * Started for result; on the button it answers RESULT_OK with the code's text in the String extra
 * "result". Back answers RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ewm_qr_scan);
		et_code = (EditText) findViewById(R.id.et_msg);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = et_code.getText().toString().trim();
				if (code.length() == 0) {
					et_code.setError(getString(R.string.scan_tips));
					return;
				}
				Intent data = new Intent();
				data.putExtra("result", code);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
