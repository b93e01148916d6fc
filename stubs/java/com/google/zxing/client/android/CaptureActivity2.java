package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gartetor.superlibshangyin.R;

/**
 * Stand-in for the camera scanner (a device): the code is entered as the camera would read it and
 * returned as "CaptureIsbn"; the manual-input button returns "inputIsbn" = true.
 */
public class CaptureActivity2 extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.btnScanDone).setOnClickListener(this);
		findViewById(R.id.btnManualInput).setOnClickListener(this);
	}

	public void onClick(View v) {
		Intent data = new Intent();
		if (v.getId() == R.id.btnManualInput) {
			data.putExtra("inputIsbn", true);
		} else {
			data.putExtra("CaptureIsbn", ((EditText) findViewById(R.id.etCode)).getText().toString());
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
